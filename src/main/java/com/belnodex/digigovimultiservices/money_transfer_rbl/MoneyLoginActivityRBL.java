/*
 * Logs a user into one of two money-transfer services by mobile number, routing each number either
 * to the matching dashboard or to a registration screen. When the screen is built it shows a
 * progress dialog, fetches an RBL session ID into shared preferences, and loads a news text into a
 * banner. The DMR button checks the remitter with the DMR service. The RBL button, which is hidden
 * here, checks the remitter with the RBL service and, for an unknown number, requests an OTP
 * before opening registration. The RBL calls share the session ID through preferences: each
 * successful response stores a new one, and the next call reads it back.
 */
package com.belnodex.digigovimultiservices.money_transfer_rbl;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belnodex.digigovimultiservices.MainActivity;
import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.helper.CustomProgressDialog;
import com.belnodex.digigovimultiservices.helper.PrefUtils;
import com.belnodex.digigovimultiservices.money_transfer_rbl.pojo.check_remitter.CheckRemitter;
import com.belnodex.digigovimultiservices.money_transfer_rbl.pojo.otp_sent.OTPSentResponse;
import com.belnodex.digigovimultiservices.money_transfer_rbl.pojo.session_check.LoginRBL;
import com.belnodex.digigovimultiservices.money_transfer_rbl.utils.RandomJenerator;
import com.belnodex.digigovimultiservices.money_transfer_rbl.utils.ServiceCallApiRBL;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.activity.MoneyDashboardDMR2;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.activity.MoneyRegisterDMR;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.validcust.DMR2ValidCsutomerResponse;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.utilsdmr.ServiceCallApiDMR;
import com.belnodex.digigovimultiservices.utils.ApiServiceGenerator;
import com.belnodex.digigovimultiservices.utils.ApplicationConstant;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Builds its content inside the parent activity's frame and reuses a confirmation-dialog layout,
 * so the view IDs describe OTP controls while the widgets act as the RBL button, the DMR button
 * and the mobile-number field.
 */
public class MoneyLoginActivityRBL extends MainActivity implements View.OnClickListener {

    private Button mBtnRbl;
    private EditText mEditMobileNumber;
    private Button mBtnDmr ;
    /**
     * Recreated by each RBL request method before use, so it holds whichever service was built
     * last.
     */
    ServiceCallApiRBL serviceCallApiRBL;
    /**
     * Holds the session ID from the startup call; the later RBL calls read the copy in preferences
     * rather than this field.
     */
    String sessionID;
    PrefUtils prefs;
    Context mContext ;
    /**
     * Sent as the request type when asking the RBL service to send an OTP to a new customer.
     */
    String RequestType = "R";
     /**
      * Stays null until the news call on startup creates it; the DMR remitter check then replaces
      * it with a new service.
      */
     ServiceCallApiDMR serviceCallApiDMR=null;
    TextView mMoneyTrnsfernews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates into the frame layout supplied by the parent activity, so the parent's own
        // views stay around this screen's content.
        getLayoutInflater().inflate(R.layout.dialog_confirm,frameLayout);
        bindViews();
    }

    /**
     * Finds the widgets, sets their labels and listeners, and starts the session and news
     * requests. The mobile number field needs no input before these requests run.
     */
    private void bindViews() {
        mContext = this;
        mBtnRbl = findViewById(R.id.verifyOtpBtn);
        mEditMobileNumber = findViewById(R.id.otpET);
        mMoneyTrnsfernews = findViewById(R.id.MoneyTrnsfernews);
        mMoneyTrnsfernews.setVisibility(View.VISIBLE);
        mMoneyTrnsfernews.setSelected(true);
        mBtnDmr = findViewById(R.id.resendOtpBtn);
        // Hides the RBL button, so from this screen only the DMR path can be reached by tapping.
        mBtnRbl.setVisibility(View.GONE);
        mBtnRbl.setText("RBL ");
        mBtnDmr.setText("DMR ");

        mBtnDmr.setVisibility(View.VISIBLE);
        mBtnRbl.setOnClickListener(this);
        mBtnDmr.setOnClickListener(this);
        mEditMobileNumber.setHint("Mobile Number");
        // Runs asynchronously; a tap can happen before the session ID arrives, in which case the
        // RBL remitter check sends whatever value preferences already hold, or an empty string.
        getSessionID();
        callDMRBanknews();
    }

    /**
     * Shows the plain-text response body in the news view. A failed call or a non-success status
     * leaves the text as the layout set it.
     */
    private void callDMRBanknews() {
        serviceCallApiDMR = ApiServiceGenerator.createService(ServiceCallApiDMR.class);
        serviceCallApiDMR.getdmrnabknews().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response != null && response.isSuccessful()) {
                    try {
                        // Reading the body consumes it; an IOException here is printed and the
                        // banner is left unchanged.
                        String resopnseMessage = response.body().string();
                        if (resopnseMessage != null) {
                            mMoneyTrnsfernews.setText(resopnseMessage);
                            // Sets the view as selected again after the text changes, which a
                            // TextView needs for marquee scrolling.
                            mMoneyTrnsfernews.setSelected(true);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Both branches reject blank input, but only the DMR branch also requires exactly ten
        // characters. For example, "98765" passes the RBL check but gets the invalid-number dialog
        // on DMR.
        switch (view.getId()) {
            case R.id.verifyOtpBtn:
                if (TextUtils.isEmpty(mEditMobileNumber.getText().toString().trim())) {
                    mEditMobileNumber.setError("Enter UserName");
                } else {
                    mEditMobileNumber.setError(null);
                    getUserDetails(mEditMobileNumber.getText().toString().trim());
                }
                break;

            case R.id.resendOtpBtn:
                if (TextUtils.isEmpty(mEditMobileNumber.getText().toString().trim())) {
                    mEditMobileNumber.setError("Enter UserName");
                } else {
                    mEditMobileNumber.setError(null);
                   if(  mEditMobileNumber.getText().toString().trim().length()==10) {
                       checkRemitterDMR(mEditMobileNumber.getText().toString().trim());
                   }else {
                       ApplicationConstant.DisplayMessageDialog(MoneyLoginActivityRBL.this, "Response", "Enter Valid Mobile Number");                    }
                }
                break;
        }
    }

    /**
     * Sends the stored credentials and the number to the DMR service. A SUCCESS reply (case
     * ignored) saves the customer ID, wallet balance, name and number under DMR2 keys and opens
     * the DMR dashboard. Any other message opens DMR registration with the number as the
     * MOBILENUMBER extra. An unsuccessful HTTP status or an empty body does nothing beyond closing
     * the progress dialog.
     */
    private void checkRemitterDMR(String mobilenumber) {
        // Hides the keyboard first so the progress dialog and the next screen are not covered by
        // it.
        ApplicationConstant.hideKeypad(this);
        final ProgressDialog pDialog = CustomProgressDialog.ctor(mContext);
        pDialog.show();
        serviceCallApiDMR = ApiServiceGenerator.createService(ServiceCallApiDMR.class);
        serviceCallApiDMR.checkRemitter(PrefUtils.getFromPrefs(mContext, "userName", ""), PrefUtils.getFromPrefs(mContext, "password", ""),
                        mobilenumber)
                .enqueue(new Callback<DMR2ValidCsutomerResponse>() {
                    @Override
                    public void onResponse(Call<DMR2ValidCsutomerResponse> call, Response<DMR2ValidCsutomerResponse> response) {

                        // Closes the dialog before anything else, so it goes away whatever the
                        // body contains; the failure callback does the same.
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        if (response != null && response.isSuccessful()) {
                            DMR2ValidCsutomerResponse customerResponse = response.body();
                            if (response.body() != null) {

                                if (customerResponse.getErrorMsg().equalsIgnoreCase("SUCCESS")) {
                                    prefs.saveToPrefs(mContext, "DMR2customerId", customerResponse.getData().getCustomerId());
                                    prefs.saveToPrefs(mContext, "DMR2BALANCE", customerResponse.getData().getWalletbal());
                                    prefs.saveToPrefs(mContext, "DMR2NAME", customerResponse.getData().getName());
                                    prefs.saveToPrefs(mContext, "DMR2MOBILE", mobilenumber);

                                    Intent intent = new Intent(mContext, MoneyDashboardDMR2.class);
                                    startActivity(intent);
                                    // Clears the number only on success, so after registration
                                    // opens the user still sees the number they typed.
                                    mEditMobileNumber.setText("");
                                } else {
                                    Intent intent = new Intent(mContext, MoneyRegisterDMR.class);
                                    intent.putExtra("MOBILENUMBER", mobilenumber);
                                    startActivity(intent);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DMR2ValidCsutomerResponse> call, Throwable e) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }

                    }
                });
    }


    /**
     * Requests a session with the stored user name and password, which default to empty strings. A
     * reply with any non-null response code is enough: its session ID is stored without the code's
     * value being checked.
     */
    private void getSessionID() {
        final ProgressDialog pDialog = CustomProgressDialog.ctor(mContext);
        pDialog.show();
        serviceCallApiRBL = ApiServiceGenerator.createService(ServiceCallApiRBL.class);
        serviceCallApiRBL.getSessionDetails(PrefUtils.getFromPrefs(mContext, "userName", ""), PrefUtils.getFromPrefs(mContext, "password", ""))
                .enqueue(new Callback<LoginRBL>() {
                    @Override
                    public void onResponse(Call<LoginRBL> call, Response<LoginRBL> response) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        // This path does not check the HTTP status, so a body parsed from an error
                        // response is handled the same way as one from a success.
                        if (response != null && response.body() != null) {
                            LoginRBL loginRBL = response.body();
                            if (loginRBL != null && loginRBL.getResponseCode() != null) {

                                sessionID = loginRBL.getSessionID();
                                prefs.saveToPrefs(mContext, "sessionID", sessionID);

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginRBL> call, Throwable e) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Sends credentials, the stored session ID, a random number between 10000 and 999999 and the
     * mobile number to the RBL remitter check. Code "0" means a known remitter: the profile, the
     * refreshed session ID and the available limit are saved, and the RBL dashboard opens. Code
     * "274" starts OTP registration. Any other code shows the service's status and message in a
     * dialog.
     */
    private void getUserDetails(final String mobileNumber) {
        ApplicationConstant.hideKeypad(this);
        final ProgressDialog pDialog = CustomProgressDialog.ctor(mContext);
        pDialog.show();
        serviceCallApiRBL  = ApiServiceGenerator.createService(ServiceCallApiRBL.class);
        // A new random value is drawn for every request, so two taps with the same number send
        // different values.
        serviceCallApiRBL .checkRemitter(PrefUtils.getFromPrefs(mContext, "userName", ""), PrefUtils.getFromPrefs(mContext, "password", ""),PrefUtils.getFromPrefs(mContext, "sessionID", ""),
                RandomJenerator.nextIntInRange(10000,999999),mobileNumber)
                .enqueue(new Callback<CheckRemitter>() {
                    @Override
                    public void onResponse(Call<CheckRemitter> call, Response<CheckRemitter> response) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        if (response != null && response.body() != null) {
                            CheckRemitter userDetailResp = response.body();
                            if (userDetailResp != null && userDetailResp.getResponseCode() != null) {

                                // Compares the codes as strings, so a code such as "00" would be
                                // treated as an error rather than as success.
                                if (userDetailResp.getResponseCode().equals("0")) {

                                    prefs.saveMoneyPref(mContext, userDetailResp.getFirstName(), userDetailResp.getLastName(),
                                            userDetailResp.getMobile(), userDetailResp.getDateOfBirth(),
                                            userDetailResp.getPinCode(), userDetailResp.getTransactionStatus());

                                    // Overwrites the session ID from startup, so later RBL calls
                                    // carry the one issued by this reply.
                                    prefs.saveToPrefs(mContext,"sessionID",userDetailResp.getSessionID());
                                    prefs.saveToPrefs(mContext,"availLimit",userDetailResp.getAvailLimit());
                                    Intent intent = new Intent(mContext, MoneyDashboardRBL.class);
                                    startActivity(intent);

                                } else if (userDetailResp.getResponseCode().equals("274")) {


                                    // The OTP request reads the session ID from preferences, which
                                    // by this point still holds the value from startup because
                                    // this reply is not code "0".
                                    sendOtpToUserForNewCustomer(mobileNumber);


                                } else {
                                    ApplicationConstant.DisplayMessageDialog(MoneyLoginActivityRBL.this, userDetailResp.getStatus(), userDetailResp.getResponseMessage());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CheckRemitter> call, Throwable e) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Asks the RBL service to send an OTP to a new customer, using request type "R" and the
     * current session ID. Code "0" stores the session ID that came back and opens RBL registration
     * with the number as the mobileNumber extra. Other codes show the service's status and
     * message.
     */
    private void sendOtpToUserForNewCustomer(final String mobileNumber) {
        final ProgressDialog pDialog = CustomProgressDialog.ctor(mContext);
        pDialog.show();
        serviceCallApiRBL = ApiServiceGenerator.createService(ServiceCallApiRBL.class);
        serviceCallApiRBL.getOTPForNewUser(PrefUtils.getFromPrefs(mContext, "userName", ""), PrefUtils.getFromPrefs(mContext, "password", ""),
                        mobileNumber, RequestType, PrefUtils.getFromPrefs(mContext,"sessionID",""))
                .enqueue(new Callback<OTPSentResponse>() {
                    @Override
                    public void onResponse(Call<OTPSentResponse> call, Response<OTPSentResponse> response) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        if (response != null && response.body() != null) {
                            OTPSentResponse otpSentResponse = response.body();
                            if (otpSentResponse != null && otpSentResponse.getResponseCode() != null) {

                                if (otpSentResponse.getResponseCode().equals("0")) {

                                    // Saved before registration starts, so that screen can read
                                    // the session tied to this OTP from preferences.
                                    prefs.saveToPrefs(mContext,"sessionID",otpSentResponse.getSessionID());

                                    Intent intent = new Intent(mContext, MoneyRegisterRBL.class);
                                    intent.putExtra("mobileNumber", mobileNumber);
                                    startActivity(intent);

                                } else {
                                    ApplicationConstant.DisplayMessageDialog(MoneyLoginActivityRBL.this, otpSentResponse.getStatus(), otpSentResponse.getResponseMessage());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<OTPSentResponse> call, Throwable e) {
                        // On a network failure only the dialog is closed; no message is shown and
                        // the user stays on this screen.
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                });
    }
}
