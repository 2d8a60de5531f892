/*
 * Holds one district's state id, name and id as text, each written through its own setter with no
 * check, so an unset field stays null.
 */
package com.belnodex.digigovimultiservices.pojo.model;

/**
 * A district read by utils.JSONParser from indian_cities.json.
 */
public class DistrictList {
    private String stateId;
    private String districtName;
    private String districtId;

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }
}
