package com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.searchbank.citysearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The cities in which a bank has branches in one state.
 */
public class SearchCityBank {

    @SerializedName("BankCityList")
    @Expose
    private List<SearchCityBankData> bankCityList;

    public List<SearchCityBankData> getBankCityList() {
        return bankCityList;
    }
}
