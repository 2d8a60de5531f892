/*
 * Holds one payment request as Gson reads it: its id, RPCode, amount, the date it was added, its
 * status, and the user's name and id. All values are text behind getters only.
 */
package com.belnodex.digigovimultiservices.pojo.payment_request_history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentRequestHistoryData {

    /**
     * The key is the upper-case "ID", unlike the "Id" of the other history rows; Gson matches keys
     * with exact case.
     */
    @SerializedName("ID")
    @Expose
    private String id;

    @SerializedName("RPCode")
    @Expose
    private String rPCode;

    @SerializedName("Amount")
    @Expose
    private String amount;

    @SerializedName("DateAdded")
    @Expose
    private String dateAdded;

    @SerializedName("Status")
    @Expose
    private String status;

    @SerializedName("Username")
    @Expose
    private String username;

    @SerializedName("UserId")
    @Expose
    private String userId;

    public String getID() {
        return id;
    }

    public String getRPCode() {
        return rPCode;
    }

    public String getAmount() {
        return amount;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public String getStatus() {
        return status;
    }

    public String getUsername() {
        return username;
    }

    public String getUserId() {
        return userId;
    }
}
