/*
 * Runs on IntentService's worker thread, where the blocking token fetch and the synchronous
 * execute() are allowed. The token is requested for the gcm_defaultSenderId sender and posted with
 * the saved "userName", or an empty string when none is saved. Any exception, including a failed
 * token fetch, stores false, and the broadcast is sent after either branch.
 */
package com.belnodex.digigovimultiservices.notification;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.helper.PrefUtils;
import com.belnodex.digigovimultiservices.utils.ApiServiceGenerator;
import com.belnodex.digigovimultiservices.utils.ServiceCallApi;
import com.google.android.gms.iid.InstanceID;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Gets this device's push token and sends it to the server (UpdateDeviceID) for the saved user,
 * then records whether that worked ("sentTokenToServer") and broadcasts "registrationComplete".
 */
public class RegistrationIntentService extends IntentService {
    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            String token = InstanceID.getInstance(this).getToken(getString(R.string.gcm_defaultSenderId), "GCM");
            Response<ResponseBody> response = ApiServiceGenerator.createService(ServiceCallApi.class)
                    .registerUserForNotification(PrefUtils.getFromPrefs(this, "userName", ""), token).execute();
            // isSuccessful reflects only an HTTP 2xx status; the body is never read, so a 2xx
            // carrying an error text still stores true.
            sharedPreferences.edit().putBoolean("sentTokenToServer", response.isSuccessful()).apply();
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }
        // Sent after the flag is saved, so a receiver can read it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }
}
