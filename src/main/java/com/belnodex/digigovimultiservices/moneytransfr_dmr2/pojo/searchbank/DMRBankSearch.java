/*
 * Gson maps the reply's top-level "BankList" array straight into this list; unlike the DMR2 status
 * replies there is no error_msg or data wrapper.
 */
package com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.searchbank;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The banks of the IFSC search.
 */
public class DMRBankSearch {

    @SerializedName("BankList")
    @Expose
    private List<DMRBankSearchData> bankList;

    public List<DMRBankSearchData> getBankList() {
        return bankList;
    }
}
