/*
 * Gson model of one branch row, holding the BRANCH, IFSC and ADDRESS JSON keys; RBLBankCityBranch
 * collects these in its BankBranchList array. The accessors are named after the upper-case keys,
 * so getIFSC returns ifsc.
 */
package com.belnodex.digigovimultiservices.pojo.get_ifsc_from_service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BankBranchList {

    @SerializedName("BRANCH")
    @Expose
    private String branch;
    @SerializedName("IFSC")
    @Expose
    private String ifsc;
    @SerializedName("ADDRESS")
    @Expose
    private String address;

    public String getBRANCH() {
        return branch;
    }

    public void setBRANCH(String branch) {
        this.branch = branch;
    }

    public String getIFSC() {
        return ifsc;
    }

    public void setIFSC(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getADDRESS() {
        return address;
    }

    public void setADDRESS(String address) {
        this.address = address;
    }

}
