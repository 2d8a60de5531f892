/*
 * Reply to checkRemitter, read by MoneyRegisterRBL.callDetails. On ResponseCode "0" it passes the
 * name, mobile, birth date, pin code and TransactionStatus to PrefUtils.saveMoneyPref, and saves
 * SessionID and AvailLimit as preferences. Any other code shows Status and ResponseMessage in a
 * dialog.
 */
package com.belnodex.digigovimultiservices.money_transfer_rbl.pojo.check_remitter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckRemitter {

    @SerializedName("ResponseCode")
    @Expose
    private String responseCode;
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("ResponseMessage")
    @Expose
    private String responseMessage;
    /**
     * Replaces the stored "sessionID" after a successful lookup.
     */
    @SerializedName("SessionID")
    @Expose
    private String sessionID;
    @SerializedName("FirstName")
    @Expose
    private String firstName;
    @SerializedName("LastName")
    @Expose
    private String lastName;
    @SerializedName("Mobile")
    @Expose
    private String mobile;
    @SerializedName("DateOfBirth")
    @Expose
    private String dateOfBirth;
    @SerializedName("PinCode")
    @Expose
    private String pinCode;
    @SerializedName("TransactionStatus")
    @Expose
    private String transactionStatus;
    /**
     * Kept as the server's string and saved under "availLimit" without being parsed.
     */
    @SerializedName("AvailLimit")
    @Expose
    private String availLimit;

    public String getResponseCode() {
        return responseCode;
    }

    public String getStatus() {
        return status;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public String getSessionID() {
        return sessionID;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getPinCode() {
        return pinCode;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public String getAvailLimit() {
        return availLimit;
    }
}
