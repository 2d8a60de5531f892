/*
 * Gson maps one billing-history record from its capitalized keys; every value, amounts and
 * balances included, stays a String, so arithmetic or sorting needs parsing first.
 */
package com.belnodex.digigovimultiservices.pojo.billing_history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BillingData {

    @SerializedName("Id")
    @Expose
    private String id;

    @SerializedName("Amount")
    @Expose
    private String amount;

    /**
     * Kept as the server's text; no date format is parsed or checked here.
     */
    @SerializedName("Date")
    @Expose
    private String date;

    /**
     * Credit/debit marker as raw text; this class enforces no set of values.
     */
    @SerializedName("CrDrType")
    @Expose
    private String crDrType;

    @SerializedName("NewBalance")
    @Expose
    private String newBalance;

    @SerializedName("OldBalance")
    @Expose
    private String oldBalance;

    @SerializedName("TransType")
    @Expose
    private String transType;

    public String getId() {
        return id;
    }

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getCrDrType() {
        return crDrType;
    }

    public String getNewBalance() {
        return newBalance;
    }

    public String getOldBalance() {
        return oldBalance;
    }

    public String getTransType() {
        return transType;
    }
}
