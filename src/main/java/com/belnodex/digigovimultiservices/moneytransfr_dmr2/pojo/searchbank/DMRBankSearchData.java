package com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.searchbank;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A bank of the IFSC search: its id keys the state, city and branch look-ups.
 */
public class DMRBankSearchData {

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
