/*
 * Gson wrapper whose only content is the "result" object; the bank list is read through
 * getResult().getListPayload().
 */
package com.belnodex.digigovimultiservices.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The AEPS provider's bank list: {"result":{"listPayload":[...]}}.
 */
public class BanksResponse {
    @SerializedName("result")
    @Expose
    private BanksResult result;

    public BanksResult getResult() {
        return result;
    }
}
