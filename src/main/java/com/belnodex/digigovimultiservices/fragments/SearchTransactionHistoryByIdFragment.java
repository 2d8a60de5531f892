package com.belnodex.digigovimultiservices.fragments;

import com.belnodex.digigovimultiservices.utils.ServiceCallApi;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * History tab: one transaction looked up by its id, shown as the recharge report shows it.
 */
public class SearchTransactionHistoryByIdFragment extends OrderHistory {

    @Override
    protected boolean searchById() {
        return true;
    }

    @Override
    protected Call<ResponseBody> report(ServiceCallApi apiService, String userName, String password) {
        return apiService.getRechargeHistoryByID(userName, password, mEdSearch.getText().toString().trim());
    }
}
