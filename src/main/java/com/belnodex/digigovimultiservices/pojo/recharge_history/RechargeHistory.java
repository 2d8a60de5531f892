/*
 * Carries one recharge as Gson reads it: its id, amount, date, the number recharged, its status
 * and its operator, all as text behind getters only.
 */
package com.belnodex.digigovimultiservices.pojo.recharge_history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RechargeHistory {

    @SerializedName("Id")
    @Expose
    private String id;

    @SerializedName("Amount")
    @Expose
    private String amount;

    /**
     * When this is passed to ConvertData, its start must match yyyy-MM-dd'T'HH:mm:ss; otherwise
     * ConvertData returns the text unchanged.
     */
    @SerializedName("RechargeDate")
    @Expose
    private String rechargeDate;

    @SerializedName("Number")
    @Expose
    private String number;

    @SerializedName("Status")
    @Expose
    private String status;

    @SerializedName("Operator")
    @Expose
    private String operator;

    public String getId() {
        return id;
    }

    public String getAmount() {
        return amount;
    }

    public String getRechargeDate() {
        return rechargeDate;
    }

    public String getNumber() {
        return number;
    }

    public String getStatus() {
        return status;
    }

    public String getOperator() {
        return operator;
    }
}
