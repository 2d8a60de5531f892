/*
 * Describes one earning entry as Gson reads it: the recharge's id, amount, date, operator, service
 * type, commission and image. There are no setters, so the fields hold exactly what the JSON held,
 * as text, or null where a key was absent.
 */
package com.belnodex.digigovimultiservices.pojo.earning_reports;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyEarningData {

    @SerializedName("Id")
    @Expose
    private String id;

    @SerializedName("Amount")
    @Expose
    private String amount;

    @SerializedName("RechargeDate")
    @Expose
    private String rechargeDate;

    @SerializedName("Operator")
    @Expose
    private String operator;

    @SerializedName("ServiceType")
    @Expose
    private String serviceType;

    /**
     * Text, not a number, so code that totals commissions must parse it first.
     */
    @SerializedName("Commission")
    @Expose
    private String commission;

    @SerializedName("Image")
    @Expose
    private String image;

    public String getId() {
        return id;
    }

    public String getAmount() {
        return amount;
    }

    public String getRechargeDate() {
        return rechargeDate;
    }

    public String getOperator() {
        return operator;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getCommission() {
        return commission;
    }

    public String getImage() {
        return image;
    }
}
