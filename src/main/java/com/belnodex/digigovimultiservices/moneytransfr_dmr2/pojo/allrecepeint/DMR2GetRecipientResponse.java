/*
 * Gson fills this from the beneficiary-list reply, mapping error_msg to errorMsg and the nested
 * data object to Data, whose recipient_list becomes RecipientListItem objects.
 */
package com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.allrecepeint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The customer's beneficiaries: on "SUCCESS" data.recipient_list holds them (empty when none).
 */
public class DMR2GetRecipientResponse {

    @SerializedName("error_msg")
    @Expose
    private String errorMsg;
    @SerializedName("data")
    @Expose
    private Data data;

    public String getErrorMsg() {
        return errorMsg;
    }

    public Data getData() {
        return data;
    }

    /**
     * Null when the reply carries no data object, so getData returns null then.
     */
    public static class Data {

        @SerializedName("recipient_list")
        @Expose
        private List<RecipientListItem> recipientList;

        public List<RecipientListItem> getRecipientList() {
            return recipientList;
        }
    }
}
