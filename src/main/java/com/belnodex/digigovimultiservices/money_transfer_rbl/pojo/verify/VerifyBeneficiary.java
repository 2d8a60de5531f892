/*
 * Reply to validateBeneficiar. It maps no ResponseCode, so the outcome has to be judged from
 * Status and ResponseMessage alone.
 */
package com.belnodex.digigovimultiservices.money_transfer_rbl.pojo.verify;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifyBeneficiary {

    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("ResponseMessage")
    @Expose
    private String responseMessage;

    public String getStatus() {
        return status;
    }

    public String getResponseMessage() {
        return responseMessage;
    }
}
