// Stand-in for the outside servers (their start-up and HTTP plumbing), not part of the app: see the class comment and the README.
package standin;

/**
 * Starts the server stand-ins on this machine: the company's server on 127.0.0.1:18089 and the
 * AEPS provider's server on 127.0.0.1:18090 (the app's base-URL settings in
 * utils.ApiServiceGenerator point there). Tests call {@link #start()}; run alone, main() keeps them up.
 */
public class StandInServers {

    public static final int COMPANY_PORT = 18089;
    public static final int PROVIDER_PORT = 18090;

    private static CompanyState state;

    /** Starts both servers once per process and returns the company's state. */
    public static synchronized CompanyState start() throws Exception {
        if (state == null) {
            CompanyState s = new CompanyState();
            StubHttp company = new StubHttp();
            CoreApi.register(company, s);
            RechargeApi.register(company, s);
            WalletApi.register(company, s);
            DmrApi.register(company, s);
            RblApi.register(company, s);
            AepsApi.register(company, s);
            company.start(COMPANY_PORT);
            StubHttp provider = new StubHttp();
            ProviderApi.register(provider, s);
            provider.start(PROVIDER_PORT);
            state = s;
        }
        return state;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Company server stand-in on http://127.0.0.1:" + COMPANY_PORT + "/, AEPS provider stand-in on http://127.0.0.1:"
                + PROVIDER_PORT + "/ (Ctrl-C stops them)");
        Thread.currentThread().join();
    }
}
