package com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.deletebene;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The plain status reply of the DMR2 write calls (OTP, registration, name update, add and delete
 * beneficiary): "SUCCESS" or the server's reason.
 */
public class DeleteBeneResponse {

    @SerializedName("error_msg")
    @Expose
    private String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }
}
