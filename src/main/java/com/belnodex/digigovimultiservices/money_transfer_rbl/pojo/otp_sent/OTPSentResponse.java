/*
 * Shared reply type for nine of the interface's POST calls, from the OTP and registration requests
 * to fund transfer and refund. MoneyRegisterRBL reads only ResponseCode, Status and
 * ResponseMessage from it.
 */
package com.belnodex.digigovimultiservices.money_transfer_rbl.pojo.otp_sent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OTPSentResponse {

    @SerializedName("ResponseCode")
    @Expose
    private String responseCode;
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("ResponseMessage")
    @Expose
    private String responseMessage;
    @SerializedName("SessionID")
    @Expose
    private String sessionID;
    @SerializedName("AckNo")
    @Expose
    private String ackNo;

    public String getResponseCode() {
        return responseCode;
    }

    public String getStatus() {
        return status;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public String getSessionID() {
        return sessionID;
    }

    public String getAckNo() {
        return ackNo;
    }
}
