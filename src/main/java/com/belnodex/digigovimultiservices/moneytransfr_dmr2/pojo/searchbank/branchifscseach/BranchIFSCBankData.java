/*
 * Gson fills both fields from the upper-case "BRANCH" and "IFSC" keys; the branch adapter shows
 * only the branch, so the IFSC is read from the record.
 */
package com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.searchbank.branchifscseach;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A branch and its IFSC.
 */
public class BranchIFSCBankData {

    @SerializedName("BRANCH")
    @Expose
    private String branch;

    @SerializedName("IFSC")
    @Expose
    private String ifsc;

    public String getBRANCH() {
        return branch;
    }

    public String getIFSC() {
        return ifsc;
    }
}
