/*
 * Top of the getBeneficiaryList reply, shaped {"ResponseCode": ..., "BeneficiaryDetails":
 * {"BeneficiaryDetail": [...]}}. Reaching a beneficiary takes both getters, and either level may
 * be null.
 */
package com.belnodex.digigovimultiservices.money_transfer_rbl.pojo.beneficiary_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BeneficiaryListRBL {

    @SerializedName("ResponseCode")
    @Expose
    private String responseCode;
    @SerializedName("BeneficiaryDetails")
    @Expose
    private BeneficiaryDetails beneficiaryDetails;

    public String getResponseCode() {
        return responseCode;
    }

    public BeneficiaryDetails getBeneficiaryDetails() {
        return beneficiaryDetails;
    }
}
