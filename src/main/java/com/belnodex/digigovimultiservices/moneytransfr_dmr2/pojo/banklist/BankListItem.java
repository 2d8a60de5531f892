package com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.banklist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A bank of the default list, with its default IFSC (null when the bank has none, so the branch
 * IFSC must be found). Serializable for the searchable spinner's dialog.
 */
public class BankListItem implements Serializable {

    @SerializedName("bank_name")
    @Expose
    private String bankName;
    @SerializedName("bank_code")
    @Expose
    private String bankCode;
    @SerializedName("ifsc")
    @Expose
    private String ifsc;

    public String getBankName() {
        return bankName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getIfsc() {
        return ifsc;
    }

    /**
     * The bank name, which the searchable spinner lists and filters by.
     */
    @Override
    public String toString() {
        return bankName;
    }
}
