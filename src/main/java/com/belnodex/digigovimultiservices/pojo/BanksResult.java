/*
 * Gson fills listPayload from the result object's array and leaves it null when that key is
 * absent.
 */
package com.belnodex.digigovimultiservices.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BanksResult {
    @SerializedName("listPayload")
    @Expose
    private List<ListPayloadItem> listPayload;

    public List<ListPayloadItem> getListPayload() {
        return listPayload;
    }
}
