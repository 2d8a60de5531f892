/*
 * Gson maps the top-level "BankBranchList" array into branch records; the list stays null when
 * that key is absent.
 */
package com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.searchbank.branchifscseach;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A bank's branches in one city.
 */
public class BranchIFSCBank {

    @SerializedName("BankBranchList")
    @Expose
    private List<BranchIFSCBankData> bankBranchList;

    public List<BranchIFSCBankData> getBankBranchList() {
        return bankBranchList;
    }
}
