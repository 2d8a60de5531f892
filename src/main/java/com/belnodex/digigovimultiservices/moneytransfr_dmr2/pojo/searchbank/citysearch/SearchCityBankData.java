/*
 * Gson fills its only field from the upper-case "CITY" key, which the city adapter shows as row
 * text.
 */
package com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.searchbank.citysearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A city of the IFSC search.
 */
public class SearchCityBankData {

    @SerializedName("CITY")
    @Expose
    private String city;

    public String getCITY() {
        return city;
    }
}
