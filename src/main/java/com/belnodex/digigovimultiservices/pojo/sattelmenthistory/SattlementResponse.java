/*
 * Carries one settlement request as Gson reads it: its id, amount, request date, status, account
 * number and transaction number, each as text with a getter and no setter.
 */
package com.belnodex.digigovimultiservices.pojo.sattelmenthistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SattlementResponse {

    @SerializedName("Id")
    @Expose
    private String id;

    @SerializedName("Amount")
    @Expose
    private String amount;

    @SerializedName("RequestDate")
    @Expose
    private String requestDate;

    @SerializedName("Status")
    @Expose
    private String status;

    /**
     * Kept as text, so an account number sent as a JSON string keeps its leading zeros.
     */
    @SerializedName("AccountNo")
    @Expose
    private String accountNo;

    @SerializedName("TranNo")
    @Expose
    private String tranNo;

    public String getId() {
        return id;
    }

    public String getAmount() {
        return amount;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public String getStatus() {
        return status;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getTranNo() {
        return tranNo;
    }
}
