/*
 * Reply to getSessionDetails: a ResponseCode and the SessionID that most other calls send back as
 * their SessionID query value.
 */
package com.belnodex.digigovimultiservices.money_transfer_rbl.pojo.session_check;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginRBL {

    @SerializedName("ResponseCode")
    @Expose
    private String responseCode;
    @SerializedName("SessionID")
    @Expose
    private String sessionID;

    public String getResponseCode() {
        return responseCode;
    }

    public String getSessionID() {
        return sessionID;
    }
}
