package com.belnodex.digigovimultiservices.fragments;

import com.belnodex.digigovimultiservices.utils.ServiceCallApi;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * History tab: the money put into the wallet between From and To, by kind of deposit.
 */
public class WalletReportFragment extends PassbookReportFragment {

    @Override
    protected Call<ResponseBody> report(ServiceCallApi apiService, String userName, String password) {
        return apiService.getBillingSummaryHistory(userName, password, from(), to());
    }
}
