/*
 * Gson model of an AEPS response, mapping upper-case JSON keys such as MID, AGENT_CODE and
 * CHECKSUM onto private fields that are read and written through accessors with matching
 * upper-case names. Every field carries @Expose, so the fields still serialize when Gson is built
 * to exclude fields without that annotation.
 */
package com.belnodex.digigovimultiservices.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AEPS_Response {
    @SerializedName("MID")
    @Expose
    private String mid;
    @SerializedName("AGENT_CODE")
    @Expose
    private String agentCode;
    @SerializedName("TIMESTAMP")
    @Expose
    private String timestamp;
    @SerializedName("CHECKSUM")
    @Expose
    private String checksum;
    /**
     * Boxed Integer, so a missing or null USERID in the JSON is left as null rather than 0, and
     * callers must check for it before unboxing.
     */
    @SerializedName("USERID")
    @Expose
    private Integer userId;
    @SerializedName("METADATA")
    @Expose
    private String metadata;
    @SerializedName("DATE_ADDED")
    @Expose
    private String dateAdded;
    @SerializedName("UNIQUEID")
    @Expose
    private String uniqueId;
    @SerializedName("URL")
    @Expose
    private String url;
    /**
     * Unlike the other keys, "Status" is mixed case, and Gson matches names exactly, so "STATUS"
     * would not fill this field.
     */
    @SerializedName("Status")
    @Expose
    private String status;

    /**
     * Accessor names follow the JSON keys rather than the field names; for example getMID returns
     * the field mid.
     */
    public String getMID() {
        return mid;
    }

    public void setMID(String mid) {
        this.mid = mid;
    }

    public String getAGENTCODE() {
        return agentCode;
    }

    public void setAGENTCODE(String agentCode) {
        this.agentCode = agentCode;
    }

    public String getTIMESTAMP() {
        return timestamp;
    }

    public void setTIMESTAMP(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getCHECKSUM() {
        return checksum;
    }

    public void setCHECKSUM(String checksum) {
        this.checksum = checksum;
    }

    public Integer getUSERID() {
        return userId;
    }

    public void setUSERID(Integer userId) {
        this.userId = userId;
    }

    public String getMETADATA() {
        return metadata;
    }

    public void setMETADATA(String metadata) {
        this.metadata = metadata;
    }

    public String getDATEADDED() {
        return dateAdded;
    }

    public void setDATEADDED(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getUNIQUEID() {
        return uniqueId;
    }

    public void setUNIQUEID(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getURL() {
        return url;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
