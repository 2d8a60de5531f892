package com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.allrecepeint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One beneficiary: udf1 is the account number and udf2 the IFSC. Serializable, as it travels in
 * intents and fragment arguments.
 */
public class RecipientListItem implements Serializable {

    @SerializedName("recipient_id")
    @Expose
    private String recipientId;
    @SerializedName("recipient_name")
    @Expose
    private String recipientName;
    @SerializedName("udf1")
    @Expose
    private String udf1;
    @SerializedName("udf2")
    @Expose
    private String udf2;

    public String getRecipientId() {
        return recipientId;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public String getUdf1() {
        return udf1;
    }

    public String getUdf2() {
        return udf2;
    }
}
