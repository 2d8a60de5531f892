package com.belnodex.digigovimultiservices.pojo.get_ifsc_from_service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One bank of the IFSC look-up; its Id is what the state, city and branch look-ups are asked for.
 */
public class BankList {

    @SerializedName("Id")
    @Expose
    private String id;
    @SerializedName("BankName")
    @Expose
    private String bankName;

    public String getId() {
        return id;
    }

    public String getBankName() {
        return bankName;
    }
}
