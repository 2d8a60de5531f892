/*
 * Gson wrapper for a state lookup response, holding a status string, an error message and a list
 * of BankStateList entries read from the "BankStateList" key. It shares the status and error
 * layout of RBLBankCITY and RBLBankCityBranch.
 */
package com.belnodex.digigovimultiservices.pojo.get_ifsc_from_service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RBLBankState {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Held as Object, so it can be a String, a Map or null depending on the JSON; cast with care.
     */
    @SerializedName("error_msg")
    @Expose
    private Object errorMsg;
    /**
     * Null unless the response contains the key; an empty JSON array yields an empty list instead.
     */
    @SerializedName("BankStateList")
    @Expose
    private List<BankStateList> bankStateList = null;

    public List<BankStateList> getBankStateList() {
        return bankStateList;
    }

    public void setBankStateList(List<BankStateList> bankStateList) {
        this.bankStateList = bankStateList;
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
