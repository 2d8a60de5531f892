/*
 * Carries one dispute history entry, read by Gson from the keys named in each @SerializedName: the
 * transaction it concerns, the message, status and response, their dates, and the user type. Every
 * value is read-only text, and a key missing from the JSON leaves its field null.
 */
package com.belnodex.digigovimultiservices.pojo.dispute_history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("TransId")
    @Expose
    private String transId;

    @SerializedName("Message")
    @Expose
    private String message;

    @SerializedName("Status")
    @Expose
    private String status;

    @SerializedName("Response")
    @Expose
    private String response;

    /**
     * Kept exactly as the server sent it; nothing here parses or formats the date.
     */
    @SerializedName("ResponseDate")
    @Expose
    private String responseDate;

    @SerializedName("Date")
    @Expose
    private String date;

    @SerializedName("UserType")
    @Expose
    private String userType;

    public String getTransId() {
        return transId;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getResponse() {
        return response;
    }

    public String getResponseDate() {
        return responseDate;
    }

    public String getDate() {
        return date;
    }

    public String getUserType() {
        return userType;
    }
}
