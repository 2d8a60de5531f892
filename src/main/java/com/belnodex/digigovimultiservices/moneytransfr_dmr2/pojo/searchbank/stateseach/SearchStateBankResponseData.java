/*
 * Gson fills its single field from the "StateName" key; the state adapter shows it as row text.
 */
package com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.searchbank.stateseach;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A state of the IFSC search.
 */
public class SearchStateBankResponseData {

    @SerializedName("StateName")
    @Expose
    private String stateName;

    public String getStateName() {
        return stateName;
    }
}
