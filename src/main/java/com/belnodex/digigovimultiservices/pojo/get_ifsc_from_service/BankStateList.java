/*
 * Wraps one state name from the IFSC look-up, which Gson sets from the "StateName" key.
 */
package com.belnodex.digigovimultiservices.pojo.get_ifsc_from_service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BankStateList {

    @SerializedName("StateName")
    @Expose
    private String stateName;

    public String getStateName() {
        return stateName;
    }
}
