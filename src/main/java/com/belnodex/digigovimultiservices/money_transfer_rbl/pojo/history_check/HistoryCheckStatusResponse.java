/*
 * Reply to checkStatus; only ResponseMessage is mapped, so Gson drops every other key in the JSON.
 */
package com.belnodex.digigovimultiservices.money_transfer_rbl.pojo.history_check;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HistoryCheckStatusResponse {

    @SerializedName("ResponseMessage")
    @Expose
    private String responseMessage;

    public String getResponseMessage() {
        return responseMessage;
    }
}
