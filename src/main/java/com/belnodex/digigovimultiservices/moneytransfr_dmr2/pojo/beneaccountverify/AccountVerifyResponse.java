package com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.beneaccountverify;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The reply to verifying an account before it is added: on "SUCCESS" data holds the account
 * holder's name; otherwise reason says why.
 */
public class AccountVerifyResponse {

    @SerializedName("error_msg")
    @Expose
    private String errorMsg;
    @SerializedName("reason")
    @Expose
    private String reason;
    @SerializedName("data")
    @Expose
    private Data data;

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getReason() {
        return reason;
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
