package com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.dmrtrsansactiostatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The status of one DMR-2 transfer, as a text in error_msg.
 */
public class DMRTrsacrionResponse {

    @SerializedName("error_msg")
    @Expose
    private String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }
}
