/*
 * Shows the dashboard of service tiles and sends each tap to the matching screen. It inflates its
 * layout into the frame that MainActivity provides. The Datacard tile starts the AEPS activity for
 * a result, and onActivityResult picks a dialog title from the returned status code and message
 * text. The file also holds a time-plus-random transaction id builder and a withdrawal request.
 * That request posts stored credentials through Retrofit, keeps a progress dialog up while it
 * runs, and turns the JSON reply into a message dialog.
 */
package com.belnodex.digigovimultiservices.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belnodex.digigovimultiservices.MainActivity;
import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.aeps_pack.PaymonkAepsActivity;
import com.belnodex.digigovimultiservices.helper.CustomProgressDialog;
import com.belnodex.digigovimultiservices.helper.PrefUtils;
import com.belnodex.digigovimultiservices.money_transfer_rbl.MoneyLoginActivityRBL;
import com.belnodex.digigovimultiservices.utils.ApiServiceGenerator;
import com.belnodex.digigovimultiservices.utils.ApplicationConstant;
import com.belnodex.digigovimultiservices.utils.ServiceCallApi;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashBoardFragment extends MainActivity implements View.OnClickListener {
    private ScrollView mTopLayput;
    private LinearLayout mLayoutMobile;
    private AppCompatImageView mButtonTintMobile;
    private TextView mTextViewMobile;
    private LinearLayout mLayoutDth;
    private AppCompatImageView mButtonTintDTH;
    private TextView mTextViewDTH;
    private LinearLayout mLayoutDatacard;
    private AppCompatImageView mButtonTintDatacard;
    private TextView mTextViewDatacard;
    private LinearLayout mLayoutPostpaid;
    private AppCompatImageView mButtonTintPostPaid;
    private TextView mTextViewPostPaid;
    private LinearLayout mLayoutElectricity;
    private AppCompatImageView mButtonTintElectricity;
    private TextView mTextViewElectricity;
    private LinearLayout mLayoutUpdatePayment;
    private AppCompatImageView mButtonTintUpdatePayment;
    private TextView mTextViewUpdatePayment;
    private LinearLayout mLayoutSPaisa;
    private AppCompatImageView mButtonTintSPaisa;
    private TextView mTextViewSPaisa;
    private LinearLayout mLayoutAddMoney;
    /**
     * Set to this activity in bindViews and later cast back to Activity for the dialogs, so it
     * stays null until onCreate has run bindViews.
     */
    Context mContext;
    PrefUtils prefs;
    private LinearLayout mLinSattelmentRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the dashboard layout into the inherited frameLayout rather than replacing the
        // content view; bindViews must come after it because findViewById only finds the tiles
        // once they are inflated.
        getLayoutInflater().inflate(R.layout.dashboard, frameLayout);
        bindViews();
    }

    /**
     * Looks up the dashboard views and registers this activity as the click listener on nine rows;
     * onClick tells them apart by view id, so a row added to the layout needs both a listener here
     * and a case there.
     */
    private void bindViews() {
        mContext = this;
        mTopLayput = (ScrollView) findViewById(R.id.topLayput);
        mLayoutMobile = (LinearLayout) findViewById(R.id.layoutMobile);
        mButtonTintMobile = (AppCompatImageView) findViewById(R.id.buttonTintMobile);
        mTextViewMobile = (TextView) findViewById(R.id.TextViewMobile);
        mLayoutDth = (LinearLayout) findViewById(R.id.layoutDth);
        mButtonTintDTH = (AppCompatImageView) findViewById(R.id.buttonTintDTH);
        mTextViewDTH = (TextView) findViewById(R.id.TextViewDTH);
        mLayoutDatacard = (LinearLayout) findViewById(R.id.layoutDatacard);
        mButtonTintDatacard = (AppCompatImageView) findViewById(R.id.buttonTintDatacard);
        mTextViewDatacard = (TextView) findViewById(R.id.TextViewDatacard);
        mLayoutPostpaid = (LinearLayout) findViewById(R.id.layoutPostpaid);
        mButtonTintPostPaid = (AppCompatImageView) findViewById(R.id.buttonTintPostPaid);
        mTextViewPostPaid = (TextView) findViewById(R.id.TextViewPostPaid);
        mLayoutElectricity = (LinearLayout) findViewById(R.id.layoutElectricity);
        mButtonTintElectricity = (AppCompatImageView) findViewById(R.id.buttonTintElectricity);
        mTextViewElectricity = (TextView) findViewById(R.id.TextViewElectricity);
        mLayoutUpdatePayment = (LinearLayout) findViewById(R.id.layoutUpdatePayment);
        mButtonTintUpdatePayment = (AppCompatImageView) findViewById(R.id.buttonTintUpdatePayment);
        mTextViewUpdatePayment = (TextView) findViewById(R.id.TextViewUpdatePayment);
        mLayoutSPaisa = (LinearLayout) findViewById(R.id.layoutSPaisa);
        mButtonTintSPaisa = (AppCompatImageView) findViewById(R.id.buttonTintSPaisa);
        mTextViewSPaisa = (TextView) findViewById(R.id.TextViewSPaisa);
        mLayoutAddMoney = (LinearLayout) findViewById(R.id.layoutAddMoney);

        mLinSattelmentRequest = (LinearLayout) findViewById(R.id.LinSattelmentRequest);

        mLinSattelmentRequest.setOnClickListener(this);

        mLayoutMobile.setOnClickListener(this);
        mLayoutDth.setOnClickListener(this);
        mLayoutDatacard.setOnClickListener(this);
        mLayoutPostpaid.setOnClickListener(this);
        mLayoutElectricity.setOnClickListener(this);
        mLayoutUpdatePayment.setOnClickListener(this);
        mLayoutAddMoney.setOnClickListener(this);
        mLayoutSPaisa.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Tiles map to screens exactly as coded here: Datacard goes to callaeps, AddMoney opens
        // HistoryActivity, and an id with no case does nothing.
        switch (v.getId()) {
            case R.id.layoutMobile:
                startActivity(new Intent(this, MobileFragment.class));
                break;
            case R.id.layoutDth:
                startActivity(new Intent(this, DTHFragment.class));
                break;
            case R.id.layoutDatacard:
                callaeps();
                break;
            case R.id.layoutPostpaid:
                startActivity(new Intent(this, PostpaidFragment.class));
                break;
            case R.id.layoutElectricity:
                startActivity(new Intent(this, ElectricityFragment.class));
                break;
            case R.id.layoutUpdatePayment:
                startActivity(new Intent(this, Payment_Request.class));
                break;
            case R.id.layoutSPaisa:
                startActivity(new Intent(mContext, MoneyLoginActivityRBL.class));
                break;
            case R.id.layoutAddMoney:
                startActivity(new Intent(this, HistoryActivity.class));
                break;
            case R.id.LinSattelmentRequest:
                startActivity(new Intent(mContext, SattelmentRequestActvity.class));
                break;
        }
    }

    private void callaeps() {

        // Uses startActivityForResult so the AEPS screen's outcome comes back to onActivityResult
        // tagged with REQUEST_CODE_PAYMONK.
        startActivityForResult(new Intent(this, PaymonkAepsActivity.class), REQUEST_CODE_PAYMONK);
    }

    /**
     * Joins a yyMMddHHmmssSS time stamp with a six-digit random number. low is 100000 and high is
     * 1000000, so nextInt(900000) gives 0..899999 and the sum lies in 100000..999999, which is
     * always six digits. SS pads milliseconds to at least two digits without cutting them, so the
     * stamp is 14 characters below 100 ms and 15 otherwise, giving ids of 20 or 21 characters.
     */
    public final String createMultipleTransactionID() {
        String transid = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmssSS");
            String currentDateandTime = sdf.format(new Date());
            Random r = new Random();
            int low = (int) Math.pow(10, 5);
            int high = (int) Math.pow(10, 6);
            int randomSixDigits = low + r.nextInt(high - low);
            transid = currentDateandTime + String.valueOf(randomSixDigits);
        } catch (Throwable t) {
            // Any Throwable yields an empty string instead of propagating.
            transid = "";
        }
        return transid;
    }


    /**
     * Only needs to differ from this activity's other request codes, so that onActivityResult can
     * pick out the AEPS reply.
     */
    private static final int REQUEST_CODE_PAYMONK = 300;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only the AEPS reply, and only with RESULT_OK; a cancelled or failed result shows
        // nothing.
        if (requestCode == REQUEST_CODE_PAYMONK) {
            if (resultCode == RESULT_OK) {
                // Get String data from Intent

                String message = data.getStringExtra("message");
                // The AEPS screen reports its outcome in the string extras message, statusCode and
                // data.
                String statusCode = data.getStringExtra("statusCode");

                // A statusCode of "0" counts as success. A balance enquiry is then recognised only
                // by the phrase "Available Balance is" inside the message and gets the title
                // "Response_Bal".
                if (statusCode.equals("0")) {

                    if (message.contains("Available Balance is")) {

                        ApplicationConstant.DisplayMessageDialog(this, "Response_Bal", message);
                    } else {

                        try {
                            ApplicationConstant.DisplayMessageDialog(this, "Response", message);

                            // The data extra is parsed only after the dialog is shown; a
                            // JSONException is just logged, so a malformed payload does not change
                            // what the user sees.
                            JSONObject jsonObject = new JSONObject(data.getStringExtra("data"));

                        } catch (JSONException e) {

                            e.printStackTrace();
                        }

                    }

                } else {


                    // Matching is by substring on the exact text, including the double space, so
                    // any change in the server's wording falls through to the generic "Response_2"
                    // title.
                    if (message.contains("CURRENTLY THIS BANK AEPS SERVICES IS NOT AVAILAVLE, PLEASE TRY AFTER SOME TIME.") || message.contains("BIOMETRIC DATA DID NOT  MATCH")) {

                        ApplicationConstant.DisplayMessageDialog(this, "Bank_notavailable", message);
                    } else {
                        ApplicationConstant.DisplayMessageDialog(this, "Response_2", message);
                    }
                }

            }
        }
    }


    /**
     * Hides the keypad, shows a progress dialog and posts a cash withdrawal. The request carries
     * the userName and password saved in PrefUtils, together with mobilenumbe and name.
     */
    private void requestWithdrawal(String amountstr, String mobilenumbe, String small_addr, String TRp, String madsf, String name, String holder, String s, String s1)

    {
        ApplicationConstant.hideKeypad(this);
        final ProgressDialog progressDialog = CustomProgressDialog.ctor(this);
        progressDialog.show();


        Call<ResponseBody> call = ApiServiceGenerator.createService(ServiceCallApi.class).withdrwalcash(PrefUtils.getFromPrefs(mContext, "userName", ""), PrefUtils.getFromPrefs(mContext, "password", ""), "12321", "testpaytech", mobilenumbe, "9632587412", "remark", name);
        // enqueue runs the request in the background, and both callbacks dismiss the progress
        // dialog so it never stays up after the call ends.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.isSuccessful()) {

                    String strResponse;
                    if (response != null) {
                        try {
                            // string() reads the whole body in one go; a read error lands in the
                            // IOException handler below with a generic message.
                            strResponse = response.body().string();
                            if (strResponse != null) {


                                JSONObject json = new JSONObject(strResponse);
                                // These defaults mean a reply with neither ExceptionMessage nor
                                // Status ends in a failure dialog showing "Failure".
                                String status = "Failure";
                                String message = "Failure";

                                if (json.has("ExceptionMessage")) {
                                    status = json.getString("ExceptionMessage");

                                } else if (json.has("Status")) {

                                    status = json.getString("Status");
                                    if (status.equalsIgnoreCase("Success")) {
                                        status = json.getString("Status");
                                        message = json.getString("Message");

                                    } else {
                                        message = json.getString("Message");

                                    }
                                }

                                // Traced: {"Status":"success","Message":"Done"} passes the
                                // case-insensitive check and shows title "success" with "Done".
                                // {"ExceptionMessage":"X"} sets status to "X" and shows "Response"
                                // with "X". On failure the status text, not message, becomes the
                                // dialog body.
                                if (status.equalsIgnoreCase("Success")) {
                                    ApplicationConstant.DisplayMessageDialog((Activity) mContext, status, message);
                                } else {
                                    ApplicationConstant.DisplayMessageDialog((Activity) mContext, "Response", status);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            ApplicationConstant.DisplayMessageDialog((Activity) mContext, "Response", "An error has occurred");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ApplicationConstant.DisplayMessageDialog((Activity) mContext, "Response", "An error has occurred");
                        }
                    }
                } else {
                    // A non-2xx HTTP reply shows only the generic error, without reading the error
                    // body.
                    ApplicationConstant.DisplayMessageDialog((Activity) mContext, "Response", "An error has occurred");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // A network failure only closes the progress dialog; no message is shown to the
                // user.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
