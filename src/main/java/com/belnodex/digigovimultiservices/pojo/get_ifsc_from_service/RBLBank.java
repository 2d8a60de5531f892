package com.belnodex.digigovimultiservices.pojo.get_ifsc_from_service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RBLBank {

    /**
     * Stays null when "BankList" is absent, so check it before iterating.
     */
    @SerializedName("BankList")
    @Expose
    private List<BankList> bankList = null;

    public List<BankList> getBankList() {
        return bankList;
    }
}
