/*
 * Gson wrapper for a branch lookup response, holding a status string, an error message and the
 * BankBranchList array of BankBranchList rows. It has the same shape as RBLBankCITY and
 * RBLBankState, differing only in the list key and element type.
 */
package com.belnodex.digigovimultiservices.pojo.get_ifsc_from_service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RBLBankCityBranch {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Declared Object because the JSON type of error_msg is not fixed; Gson maps a string to
     * String and an object to a Map.
     */
    @SerializedName("error_msg")
    @Expose
    private Object errorMsg;
    /**
     * Remains null when "BankBranchList" is absent from the response, so callers must check it
     * before use.
     */
    @SerializedName("BankBranchList")
    @Expose
    private List<BankBranchList> bankBranchList = null;

    public List<BankBranchList> getBankBranchList() {
        return bankBranchList;
    }

    public void setBankBranchList(List<BankBranchList> bankBranchList) {
        this.bankBranchList = bankBranchList;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Object getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(Object errorMsg) {
        this.errorMsg = errorMsg;
    }

}
