package com.belnodex.digigovimultiservices.pojo.model;

/**
 * A state read by utils.JSONParser from indian_states.json.
 */
public class IndianState {
    private String stateId;
    private String stateName;

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }
}
