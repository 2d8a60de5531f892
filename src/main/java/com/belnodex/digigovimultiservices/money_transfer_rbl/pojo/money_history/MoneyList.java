/*
 * One row of the money history reply. It is Serializable so a row can be passed whole through a
 * Bundle or Intent. Its RemitterCode, BeneficiaryCode, RemittanceType, Amount, AckNo and TranRefNo
 * are the six values that refundTransaction takes and MoneyHistoryReiniateClick carries.
 */
package com.belnodex.digigovimultiservices.money_transfer_rbl.pojo.money_history;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MoneyList implements Serializable {

    /**
     * A String here, as refundTransaction takes it. verifyRefundTransaction instead takes a long
     * in paise, so the value has to be converted before that call.
     */
    @SerializedName("Amount")
    @Expose
    private String amount;
    @SerializedName("AddDate")
    @Expose
    private String addDate;
    /**
     * Together with AckNo, this is what checkStatus takes to look up a transaction.
     */
    @SerializedName("TranRefNo")
    @Expose
    private String tranRefNo;
    @SerializedName("AckNo")
    @Expose
    private String ackNo;
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Param1")
    @Expose
    private String param1;
    @SerializedName("RemittanceType")
    @Expose
    private String remittanceType;
    @SerializedName("ResponseMsg")
    @Expose
    private String responseMsg;
    @SerializedName("RemitterCode")
    @Expose
    private String remitterCode;
    @SerializedName("BeneficiaryCode")
    @Expose
    private String beneficiaryCode;
    @SerializedName("SessionId")
    @Expose
    private String sessionId;

    public String getAmount() {
        return amount;
    }

    public String getAddDate() {
        return addDate;
    }

    public String getTranRefNo() {
        return tranRefNo;
    }

    public String getAckNo() {
        return ackNo;
    }

    public String getStatus() {
        return status;
    }

    public String getParam1() {
        return param1;
    }

    public String getRemittanceType() {
        return remittanceType;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public String getRemitterCode() {
        return remitterCode;
    }

    public String getBeneficiaryCode() {
        return beneficiaryCode;
    }

    public String getSessionId() {
        return sessionId;
    }
}
