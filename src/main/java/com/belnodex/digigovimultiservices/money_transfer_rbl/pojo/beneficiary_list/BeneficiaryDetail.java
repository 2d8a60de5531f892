/*
 * One beneficiary from the list reply, filled by Gson. It is Serializable so it can travel in a
 * Bundle, where ConfirmationDialogFragment reads it back with getSerializable under
 * "beneficiaryData".
 */
package com.belnodex.digigovimultiservices.money_transfer_rbl.pojo.beneficiary_list;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BeneficiaryDetail implements Serializable {

    /**
     * The value the validate and deactivation calls send as BeneficiaryCode.
     */
    @SerializedName("BeneficiaryCode")
    @Expose
    private String beneficiaryCode;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("BankAccountNumber")
    @Expose
    private String bankAccountNumber;
    @SerializedName("BankIfscode")
    @Expose
    private String bankIfscode;

    public String getBeneficiaryCode() {
        return beneficiaryCode;
    }

    public String getName() {
        return name;
    }

    public String getBankAccountNumber() {
        return bankAccountNumber;
    }

    public String getBankIfscode() {
        return bankIfscode;
    }
}
