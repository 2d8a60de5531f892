/*
 * Middle layer of the list reply: wraps the "BeneficiaryDetail" array, which stays null when that
 * key is absent.
 */
package com.belnodex.digigovimultiservices.money_transfer_rbl.pojo.beneficiary_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BeneficiaryDetails {

    @SerializedName("BeneficiaryDetail")
    @Expose
    private List<BeneficiaryDetail> beneficiaryDetail = null;

    public List<BeneficiaryDetail> getBeneficiaryDetail() {
        return beneficiaryDetail;
    }
}
