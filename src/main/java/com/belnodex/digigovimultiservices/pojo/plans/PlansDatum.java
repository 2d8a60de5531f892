/*
 * Gson fills the four text fields from the plan's JSON; there are no setters, so an absent key
 * stays null.
 */
package com.belnodex.digigovimultiservices.pojo.plans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One recharge plan: its type (the plan tab it belongs to), amount, validity and benefits.
 */
public class PlansDatum {

    @SerializedName("RechargeType")
    @Expose
    private String rechargeType;
    /**
     * Amount and Validity are kept as the text that was sent, so sorting or comparing plans by
     * them means parsing them first.
     */
    @SerializedName("Amount")
    @Expose
    private String amount;
    @SerializedName("Validity")
    @Expose
    private String validity;
    @SerializedName("Description")
    @Expose
    private String description;

    public String getRechargeType() {
        return rechargeType;
    }

    public String getAmount() {
        return amount;
    }

    public String getValidity() {
        return validity;
    }

    public String getDescription() {
        return description;
    }
}
