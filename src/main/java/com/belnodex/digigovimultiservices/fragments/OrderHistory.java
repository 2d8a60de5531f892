/*
 * Gives ReportFragment the recharge-history request for the chosen days and turns the JSON array
 * answer into rows. ReportFragment calls report each time it loads, then passes the body text to
 * rows.
 */
package com.belnodex.digigovimultiservices.fragments;

import android.support.v7.widget.RecyclerView;

import com.belnodex.digigovimultiservices.adapter.TransactionHistoryRecyclerAdapter;
import com.belnodex.digigovimultiservices.pojo.recharge_history.RechargeHistory;
import com.belnodex.digigovimultiservices.utils.ServiceCallApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * History tab: the recharges, bills and transfers between From and To.
 */
public class OrderHistory extends ReportFragment {

    @Override
    protected Call<ResponseBody> report(ServiceCallApi apiService, String userName, String password) {
        // from() and to() give the From day at 00:00:00 and the To day at 23:59:59, so both days
        // are included.
        return apiService.getRechargeHistory(userName, password, from(), to());
    }

    @Override
    protected RecyclerView.Adapter rows(String json) {
        // The TypeToken keeps the generic element type for Gson. A JSON array of n objects gives n
        // rows.
        List<RechargeHistory> transactionReport = new Gson().fromJson(json, new TypeToken<List<RechargeHistory>>() {
        }.getType());
        // Unlike the passbook tab, this adapter also gets the hosting activity.
        return new TransactionHistoryRecyclerAdapter(mContext, transactionReport, getActivity());
    }
}
