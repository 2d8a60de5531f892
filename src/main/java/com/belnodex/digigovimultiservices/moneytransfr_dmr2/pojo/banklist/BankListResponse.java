/*
 * Gson fills this from the default bank list reply: error_msg into errorMsg and data.bank_list
 * into BankListItem objects, reached through getData().getBankList().
 */
package com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.banklist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The default bank list: on "SUCCESS" data.bank_list holds the banks.
 */
public class BankListResponse {

    @SerializedName("error_msg")
    @Expose
    private String errorMsg;
    @SerializedName("data")
    @Expose
    private Data data;

    public String getErrorMsg() {
        return errorMsg;
    }

    public Data getData() {
        return data;
    }

    /**
     * Left null when the reply has no data object, and bankList likewise when bank_list is absent.
     */
    public static class Data {

        @SerializedName("bank_list")
        @Expose
        private List<BankListItem> bankList;

        public List<BankListItem> getBankList() {
            return bankList;
        }
    }
}
