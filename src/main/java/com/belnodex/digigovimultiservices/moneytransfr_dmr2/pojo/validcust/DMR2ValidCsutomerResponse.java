package com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.validcust;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The customer look-up reply: error_msg is "SUCCESS" for a registered customer, whose details
 * (with the remaining monthly limit as walletbal) are in data.
 */
public class DMR2ValidCsutomerResponse {

    @SerializedName("error_msg")
    @Expose
    private String errorMsg;
    @SerializedName("data")
    @Expose
    private Data data;

    public String getErrorMsg() {
        return errorMsg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("customer_id")
        @Expose
        private String customerId;
        @SerializedName("walletbal")
        @Expose
        private String walletbal;
        @SerializedName("name")
        @Expose
        private String name;

        public String getCustomerId() {
            return customerId;
        }

        public String getWalletbal() {
            return walletbal;
        }

        public String getName() {
            return name;
        }
    }
}
