/*
 * Holds one commission row as Gson fills it from the server's JSON: id, operator, charge,
 * percentage and image, each kept as text. Only getters exist, so Gson alone sets the values, and
 * a key absent from the JSON leaves its field null.
 */
package com.belnodex.digigovimultiservices.pojo.commission_history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommissionData {

    @SerializedName("Id")
    @Expose
    private String id;

    @SerializedName("Operators")
    @Expose
    private String operators;

    @SerializedName("Charge")
    @Expose
    private String charge;

    @SerializedName("Percentage")
    @Expose
    private String percentage;

    @SerializedName("Image")
    @Expose
    private String image;

    public String getId() {
        return id;
    }

    public String getOperators() {
        return operators;
    }

    public String getCharge() {
        return charge;
    }

    public String getPercentage() {
        return percentage;
    }

    public String getImage() {
        return image;
    }
}
