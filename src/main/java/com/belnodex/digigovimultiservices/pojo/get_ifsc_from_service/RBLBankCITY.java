/*
 * Gson wrapper for a city lookup response, holding a status string, an error message and the
 * BankCityList array of BankCityList items. The caller reads getStatus and getErrorMsg to judge
 * the outcome before iterating the list.
 */
package com.belnodex.digigovimultiservices.pojo.get_ifsc_from_service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RBLBankCITY {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Typed as Object so that any JSON value fits: Gson gives a String for a JSON string, a Map
     * for an object, or null.
     */
    @SerializedName("error_msg")
    @Expose
    private Object errorMsg;
    /**
     * Stays null, not empty, when the key is missing, so null-check before iterating.
     */
    @SerializedName("BankCityList")
    @Expose
    private List<BankCityList> bankCityList = null;

    public List<BankCityList> getBankCityList() {
        return bankCityList;
    }

    public void setBankCityList(List<BankCityList> bankCityList) {
        this.bankCityList = bankCityList;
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
