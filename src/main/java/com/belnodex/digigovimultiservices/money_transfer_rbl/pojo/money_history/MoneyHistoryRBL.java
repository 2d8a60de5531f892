package com.belnodex.digigovimultiservices.money_transfer_rbl.pojo.money_history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MoneyHistoryRBL {

    /**
     * Stays null when "MoneyList" is absent (a refused request), so check it before iterating.
     */
    @SerializedName("MoneyList")
    @Expose
    private List<MoneyList> moneyList = null;

    public List<MoneyList> getMoneyList() {
        return moneyList;
    }
}
