/*
 * Runs the sign-in screen. On creation it fills in saved credentials when "remember me" was
 * stored, prepares a receiver for the local registrationComplete broadcast, and starts
 * RegistrationIntentService when Google Play services are usable. Submitting checks both fields
 * and calls the login endpoint. On an accepted status it saves profile values to preferences and
 * chains into an operator download that rebuilds the local operator table, saves the credentials
 * and opens DashBoardFragment. One progress dialog is shared across both network calls and is
 * dismissed by whichever step ends the chain.
 */
package com.belnodex.digigovimultiservices.activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.helper.CustomProgressDialog;
import com.belnodex.digigovimultiservices.helper.PrefUtils;
import com.belnodex.digigovimultiservices.notification.RegistrationIntentService;
import com.belnodex.digigovimultiservices.pojo.login.LoginCheck;
import com.belnodex.digigovimultiservices.utils.ApiServiceGenerator;
import com.belnodex.digigovimultiservices.utils.ApplicationConstant;
import com.belnodex.digigovimultiservices.utils.DBHelper;
import com.belnodex.digigovimultiservices.utils.ServiceCallApi;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code passed to the Play services error dialog when the user can resolve the problem.
     */
    private static final int RESOLUTION_REQUEST = 9000;
    private static final String TAG = "SplashActivity";
    Context mContext;
    private EditText mEditText_username,mEditText_password;
    private TextView mTxtForgetPassword;
    private Button mBtnLogIn;
    ServiceCallApi service;
    private AppCompatCheckBox mCbRememberMe;
    PrefUtils prefs;
    DBHelper dbHelper;
    /**
     * Receiver for the local registrationComplete broadcast; it is registered only between
     * onResume and onPause.
     */
    private BroadcastReceiver mReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_screen);
        bindViews();
    }

    private void bindViews() {
        mContext = this;
        dbHelper = new DBHelper(mContext);

        mEditText_username = (EditText)findViewById(R.id.editText_username);
        mEditText_password = (EditText)findViewById(R.id.editText_password);
        mTxtForgetPassword = (TextView)findViewById(R.id.txtForgetPassword);
        mCbRememberMe = (AppCompatCheckBox)findViewById(R.id.cbRememberMe);
        mBtnLogIn = (Button)findViewById(R.id.btnLogIn);
        mBtnLogIn.setOnClickListener(this);
        mTxtForgetPassword.setOnClickListener(this);

        // Runs after the fields are bound because it may write saved values into them.
        checkUserLoggedIn();

        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SharedPreferences sharedPreferences =
                        PreferenceManager.getDefaultSharedPreferences(context);
                boolean sentToken = sharedPreferences
                        .getBoolean("sentTokenToServer", false);

            }
        };
        // Registration is attempted on every creation; when Play services are missing and the
        // problem cannot be resolved, this activity finishes instead.
        startRegistration();
    }


    private void startRegistration() {
        if (isGooglePlayServiceAvailable()) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
                new IntentFilter("registrationComplete"));
    }

    @Override
    protected void onPause() {
        // Unregistering here pairs with the registration in onResume, so the receiver is never
        // registered twice.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        super.onPause();
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. A resolvable problem shows the library's
     * fix-up dialog; an unresolvable one logs and finishes this activity. Both return false, so
     * the registration service is not started.
     */
    private boolean isGooglePlayServiceAvailable(){
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode =   apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return  true;
    }

    /**
     * Fills the fields only when a non-empty userName is stored and rememberMe equals the string
     * true. userName is written only after a full login with operator download, while rememberMe
     * is written as soon as the login status is accepted.
     */
    private void checkUserLoggedIn() {
        if(prefs.getFromPrefs(mContext, "userName","")!=null && !TextUtils.isEmpty(prefs.getFromPrefs(mContext, "userName","")))
        {
            if(prefs.getFromPrefs(mContext,"rememberMe","")!=null && prefs.getFromPrefs(mContext,"rememberMe","").equals("true"))
            {
                mEditText_username.setText(prefs.getFromPrefs(mContext,"userName",""));
                mEditText_password.setText(prefs.getFromPrefs(mContext,"password",""));
            }

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.btnLogIn:
                 // The username is checked first, and the password is checked only once the
                 // username is present; both are trimmed before use.
                 if(TextUtils.isEmpty(mEditText_username.getText().toString().trim()))
                 {
                     mEditText_username.setError("Enter UserName");
                 }
                 else
                 {
                     mEditText_username.setError(null);
                     if(TextUtils.isEmpty(mEditText_password.getText().toString().trim()))
                     {
                         mEditText_password.setError("Enter Password");
                     }
                     else
                     {
                         mEditText_password.setError(null);
                         GetLoginInfo(mEditText_username.getText().toString().trim(),mEditText_password.getText().toString().trim());
                     }
                 }
                break;

            case R.id.txtForgetPassword:
                startActivity(new Intent(this,ForgetPassword.class));
                break;
            default:
                break;
        }
    }

    /**
     * Hides the keypad, shows one progress dialog and calls the login endpoint asynchronously.
     * Retrofit on Android delivers the callbacks on the main thread, which lets them touch views
     * and dialogs directly.
     */
    private void GetLoginInfo(String userName, String password) {
        ApplicationConstant.hideKeypad(LoginActivity.this);
        ProgressDialog progressDialog = CustomProgressDialog.ctor(LoginActivity.this);
        progressDialog.show();
        service = ApiServiceGenerator.createService(ServiceCallApi.class);
        service.login(userName, password).enqueue(new Callback<LoginCheck>() {
                    @Override
                    public void onResponse(Call<LoginCheck> call, Response<LoginCheck> response) {
                        if (response.body() != null) {
                            LoginCheck check = response.body();
                            // A status containing invalid or Invalid is a rejection shown to the
                            // user; any other status, including other casings, counts as success.
                            if (!check.getStatus().contains("invalid") && !check.getStatus().contains("Invalid")) {

                                // rememberMe is stored as the string true or false, the form
                                // checkUserLoggedIn compares against.
                                if (mCbRememberMe.isChecked()) {
                                    prefs.saveToPrefs(mContext, "rememberMe", "true");
                                } else {
                                    prefs.saveToPrefs(mContext, "rememberMe", "false");
                                }
                                prefs.saveToPrefs(mContext, "userLoggedIn", "true");
                                prefs.saveToPrefs(mContext, "userType", check.getUsertype());
                                prefs.saveToPrefs(mContext, "Name", check.getName());
                                prefs.saveToPrefs(mContext, "ID", check.getId());
                                prefs.saveToPrefs(mContext, "AgentCode", check.getAgentCode());

                                // The dialog is kept open and handed on, so it covers both calls
                                // and is closed only in GetOperator.
                                GetOperator(progressDialog);

                            } else {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                ApplicationConstant.DisplayMessageDialog(LoginActivity.this, "Error", check.getStatus());
                            }
                        } else {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // A null body, as Retrofit gives for a non-2xx reply, shows the HTTP
                            // status message instead.
                            ApplicationConstant.DisplayMessageDialog(LoginActivity.this, "Error", response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginCheck> call, Throwable throwable) {
                        // A network failure only closes the dialog; no message is shown and the
                        // fields keep their values.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }

        );
    }

    /**
     * Downloads the operator list, replaces the local operator table with it, saves the typed
     * credentials and opens the dashboard. It also takes over the progress dialog started by
     * GetLoginInfo.
     */
    private void GetOperator(final ProgressDialog progressDialog) {
        service = ApiServiceGenerator.createService(ServiceCallApi.class);
        service.getOperator().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {

                // The dialog is closed before parsing, so any error dialog below appears without
                // the spinner behind it.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                String jsonResponse= null;
                try {
                    // The body stream is read once into a string; a null body leaves jsonResponse
                    // null, so nothing further happens and no navigation occurs.
                    jsonResponse = response.body() != null ? response.body().string() : null;

                    if (jsonResponse != null) {
                        // The body must be a top-level JSON array; an object or plain text throws
                        // JSONException, which is caught below.
                        JSONArray jsonArray = new JSONArray(jsonResponse);
                        int totalLength = jsonArray.length();
                        // Replace the stored operators with the fetched ones
                        DBHelper dbHelper = new DBHelper(mContext);
                        // Rows are deleted before any insert, so a JSONException from a missing
                        // OperatorName, ServiceType or OperatorCode part-way through leaves only
                        // the rows inserted so far.
                        dbHelper.deleteAllExistingOperatorOperator();
                        JSONObject jsonObject = null;
                        for (int i = 0; i < totalLength; i++) {

                            jsonObject = jsonArray.getJSONObject(i);
                            dbHelper.insertOperator(jsonObject.getString("OperatorName"),jsonObject.getString("ServiceType"),jsonObject.getString("OperatorCode"));
                        }
                        // Credentials are saved from the text fields as they read now, and only
                        // after the operator table has been rebuilt.
                        prefs.saveToPrefs(mContext,"userName",mEditText_username.getText().toString().trim());
                        prefs.saveToPrefs(mContext,"password",mEditText_password.getText().toString().trim());
                        Intent intent = new Intent(LoginActivity.this,DashBoardFragment.class);
                        // FLAG_ACTIVITY_CLEAR_TOP brings an existing DashBoardFragment to the top
                        // and closes the activities above it in the task; this login screen is not
                        // finished here.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Read and parse errors both end in a dialog showing the exception message,
                    // and no credentials are saved.
                    ApplicationConstant.DisplayMessageDialog(LoginActivity.this, "Error", e.getMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                    ApplicationConstant.DisplayMessageDialog(LoginActivity.this, "Error", e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // This failure only closes the dialog; the profile values saved by the login
                // callback stay in preferences.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

}
