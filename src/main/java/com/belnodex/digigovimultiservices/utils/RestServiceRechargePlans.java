/*
 * Fetches recharge plans for an operator and circle through Retrofit and reports the result
 * through a RestCallback. The Retrofit interface is created on the first search and kept in a
 * static field shared by all instances. The reply's status string decides which callback method
 * runs.
 */
package com.belnodex.digigovimultiservices.utils;

import com.belnodex.digigovimultiservices.pojo.plans.RechargePlans;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class RestServiceRechargePlans {

    private static final String TAG = "RestService";

    private interface RestInterface {
        @GET("api/Recharge/Plans")
        Call<RechargePlans> searchRechargePlans(@Query("Operator") String operator, @Query("Circle") String circle);
    }

    private static RestInterface restInterface;


    /**
     * Asks the server for the plans of the operator code and circle id: success with the plans,
     * invalid when the server does not know the operator or circle, failure otherwise.
     */
    public void searchRechargePlans(String operator, String circle, final RestCallback<RechargePlans> callback) {
        if (restInterface == null) {
            restInterface = ApiServiceGenerator.createService(RestInterface.class);
        }
        // enqueue returns at once, and Retrofit calls back later, on Android by default on the
        // main thread.
        restInterface.searchRechargePlans(operator, circle).enqueue(new Callback<RechargePlans>() {
            @Override
            public void onResponse(Call<RechargePlans> call, Response<RechargePlans> response) {
                RechargePlans plans = response.body();
                // The body is null on a non-2xx status or an empty reply; the HTTP reason phrase
                // is then passed as the failure message.
                if (plans == null) {
                    callback.failure(response.message());
                } else if ("Success".equals(plans.getStatus())) {
                    callback.success(plans);
                } else if ("Invalid".equals(plans.getStatus())) {
                    callback.invalid();
                } else {
                    // Any other status, including a missing one, becomes a failure carrying the
                    // server's message text.
                    callback.failure(plans.getMessage());
                }
            }

            @Override
            public void onFailure(Call<RechargePlans> call, Throwable t) {
                // Network or conversion errors end up here; t.getMessage() may be null.
                callback.failure(t.getMessage());
            }
        });
    }

}
