/*
 * Holds the server's reply to addBeneficiary. Gson fills each field from the JSON key in its
 * @SerializedName and leaves any absent key null. Besides the usual code, Status and message, it
 * carries AckNo and a BeneficiaryCode, the key that the verify, resend and deactivation calls
 * take.
 */
package com.belnodex.digigovimultiservices.money_transfer_rbl.pojo.add_ben;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddBeneficiaryResponse {

    @SerializedName("ResponseCode")
    @Expose
    private String responseCode;
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("ResponseMessage")
    @Expose
    private String responseMessage;
    @SerializedName("AckNo")
    @Expose
    private String ackNo;
    @SerializedName("BeneficiaryCode")
    @Expose
    private String beneficiaryCode;

    public String getResponseCode() {
        return responseCode;
    }

    public String getStatus() {
        return status;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public String getAckNo() {
        return ackNo;
    }

    public String getBeneficiaryCode() {
        return beneficiaryCode;
    }
}
