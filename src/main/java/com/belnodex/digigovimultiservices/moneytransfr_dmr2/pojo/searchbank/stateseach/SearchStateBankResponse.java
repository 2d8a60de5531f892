/*
 * Gson maps the top-level "BankStateList" array into state records; there is no status field, and
 * the list is null when the key is missing.
 */
package com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.searchbank.stateseach;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The states in which a bank has branches.
 */
public class SearchStateBankResponse {

    @SerializedName("BankStateList")
    @Expose
    private List<SearchStateBankResponseData> bankStateList;

    public List<SearchStateBankResponseData> getBankStateList() {
        return bankStateList;
    }
}
