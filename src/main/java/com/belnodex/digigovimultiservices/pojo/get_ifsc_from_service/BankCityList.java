/*
 * Gson model of one city entry, filled from the "CITY" key and used as the element type of
 * RBLBankCITY's list.
 */
package com.belnodex.digigovimultiservices.pojo.get_ifsc_from_service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BankCityList {

    @SerializedName("CITY")
    @Expose
    private String city;

    public String getCITY() {
        return city;
    }

    public void setCITY(String city) {
        this.city = city;
    }

    /**
     * Lets adapters display the city name directly; returns null when the key was absent.
     */
    @Override
    public String toString() {
        return getCITY();
    }

}
