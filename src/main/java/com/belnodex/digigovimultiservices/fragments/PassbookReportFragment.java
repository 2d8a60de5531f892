/*
 * Gives ReportFragment the passbook request for the chosen days and turns its JSON array into
 * ledger rows. WalletReportFragment reuses rows and changes only the request.
 */
package com.belnodex.digigovimultiservices.fragments;

import android.support.v7.widget.RecyclerView;

import com.belnodex.digigovimultiservices.adapter.LedgerHistoryRecyclerAdapter;
import com.belnodex.digigovimultiservices.pojo.billing_history.BillingData;
import com.belnodex.digigovimultiservices.utils.ServiceCallApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * History tab: every wallet movement between From and To, with the balance before and after.
 */
public class PassbookReportFragment extends ReportFragment {

    @Override
    protected Call<ResponseBody> report(ServiceCallApi apiService, String userName, String password) {
        // The range runs from the start of the From day to the end of the To day.
        return apiService.getBalancePassbookHistory(userName, password, from(), to());
    }

    @Override
    protected RecyclerView.Adapter rows(String json) {
        // The TypeToken keeps the generic element type for Gson; each array element becomes one
        // BillingData row.
        List<BillingData> walletHistoryDataList = new Gson().fromJson(json, new TypeToken<List<BillingData>>() {
        }.getType());
        return new LedgerHistoryRecyclerAdapter(mContext, walletHistoryDataList);
    }
}
