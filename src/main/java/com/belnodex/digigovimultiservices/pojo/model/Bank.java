/*
 * Holds a bank's id, name and IFSC code as text, each stored by its own setter; the class has no
 * getters and checks nothing it is given.
 */
package com.belnodex.digigovimultiservices.pojo.model;

/**
 * A bank read by utils.JSONParser from banks.json or master_ifsc_banks.json.
 */
public class Bank {
    private String bankId;
    private String bankName;
    private String ifscCode;

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }
}
