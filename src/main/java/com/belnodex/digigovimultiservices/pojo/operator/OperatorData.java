/*
 * Holds an operator's name and image as text, which Gson fills from "OperatorName" and "Image"; a
 * missing key leaves the field null.
 */
package com.belnodex.digigovimultiservices.pojo.operator;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OperatorData {

    @SerializedName("OperatorName")
    @Expose
    private String operatorName;

    @SerializedName("Image")
    @Expose
    private String image;

    public String getOperatorName() {
        return operatorName;
    }

    public String getImage() {
        return image;
    }
}
