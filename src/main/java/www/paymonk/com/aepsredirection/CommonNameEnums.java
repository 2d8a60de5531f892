package www.paymonk.com.aepsredirection;

import com.belnodex.digigovimultiservices.utils.ApiServiceGenerator;

/**
 * The names the AEPS screens pass to each other and send to the provider.
 */
public class CommonNameEnums {

    public enum aepsTxnType { CASHWITHDRAWAL, BALANCEENQUIRY }

    public enum deviceName { MORPHO, MANTRA, STARTEK, SECUGEN }

    public enum ownerType { RETAILER }

    public enum environmentType { P, PP }

    public enum paymentMode { PPI }

    /** The provider's servers; Login stores the chosen one's URL as "serverName". */
    public enum ServerName {
        PRODUCTION(ApiServiceGenerator.BANK_BASE_URL);

        public final String url;

        ServerName(String url) {
            this.url = url;
        }
    }
}
