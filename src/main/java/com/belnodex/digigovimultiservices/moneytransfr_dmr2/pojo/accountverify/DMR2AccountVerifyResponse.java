package com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.accountverify;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The reply to validating a saved beneficiary: on "SUCCESS" data holds the name the bank has for
 * the account.
 */
public class DMR2AccountVerifyResponse {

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

        @SerializedName("name")
        @Expose
        private String name;

        public String getName() {
            return name;
        }
    }
}
