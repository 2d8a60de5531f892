/*
 * Collects a one-time code in a dialog and submits it, together with four values read from
 * preferences and the "benCode" fragment argument, to a beneficiary deactivation validation call.
 * A second button asks the service to send the code again for the same beneficiary. The host
 * activity is captured as OnOTPSUCCESSListener in onAttach and is told "Success" with the server
 * message only when the response code is "0", after the dialog has been dismissed. Each network
 * call shows its own progress dialog and dismisses it on both response and failure.
 */
package com.belnodex.digigovimultiservices.money_transfer_rbl.dialog_fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.helper.CustomProgressDialog;
import com.belnodex.digigovimultiservices.helper.PrefUtils;
import com.belnodex.digigovimultiservices.money_transfer_rbl.pojo.otp_sent.OTPSentResponse;
import com.belnodex.digigovimultiservices.money_transfer_rbl.utils.ServiceCallApiRBL;
import com.belnodex.digigovimultiservices.utils.ApiServiceGenerator;
import com.belnodex.digigovimultiservices.utils.ApplicationConstant;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OTPDialogFragmentDELETE extends DialogFragment implements View.OnClickListener {

    /**
     * Assigned in onAttach and invoked from the asynchronous success callback, so it is only
     * called after a network round trip.
     */
    private OnOTPSUCCESSListener mListener;
    private EditText mOtpET;
    private TextView mResendOtpBtn;
    private Button mVerifyOtpBtn;

    /**
     * Captured in bindViews from getContext(), so it is null until onCreateView has run; every
     * preference read below depends on it.
     */
    Context mContext;
    PrefUtils prefs;
    /**
     * Reassigned on every request instead of being built once, so each call gets a freshly
     * generated service.
     */
    ServiceCallApiRBL serviceCallApiRBL;

    @Override
    public void onClick(View v) {
        // Dispatches by view id; clicks from any other view match no case and do nothing.
        switch (v.getId()) {
            case R.id.resendOtpBtn:
                resendOTP();
                break;
            case R.id.verifyOtpBtn:
                ApplicationConstant.hideKeypad(getActivity());
                // The text is trimmed before the check, so input of only spaces such as "   "
                // counts as empty and shows the field error instead of reaching the service.
                if (TextUtils.isEmpty(mOtpET.getText().toString().trim())) {
                    mOtpET.setError("Enter OTP");
                } else {
                    deleteBeneficiary(mOtpET.getText().toString().trim());
                }
                break;
        }
    }

    /**
     * Builds the validation request from the stored user name, password, session id and mobile
     * (each defaulting to "" when absent), the "benCode" argument and the entered code, then
     * enqueues it so the result arrives on a callback.
     */
    private void deleteBeneficiary(String otp) {
        final ProgressDialog pDialog = CustomProgressDialog.ctor(getActivity());
        pDialog.show();
        serviceCallApiRBL = ApiServiceGenerator.createService(ServiceCallApiRBL.class);
        // The fragment must have been given an arguments bundle containing "benCode" before it is
        // shown, since getArguments() returns null when no bundle was set.
        Call<OTPSentResponse> call = serviceCallApiRBL.ValidateBeneficiaryDeactivation(prefs.getFromPrefs(mContext,"userName",""),
                prefs.getFromPrefs(mContext,"password",""),
                prefs.getFromPrefs(mContext,"sessionID",""),
                prefs.getFromPrefs(mContext,"mobile",""),
                getArguments().getString("benCode"),otp);

        call.enqueue(new Callback<OTPSentResponse>() {
            @Override
            public void onResponse(Call<OTPSentResponse> call, Response<OTPSentResponse> response) {
                // The progress dialog is closed first, so it goes away whatever the outcome below.
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // Each nested check ends silently when its value is null, so an empty body or a
                // missing response code shows nothing to the user.
                if(response!=null) {
                    if(response.body()!=null) {
                        OTPSentResponse verifyOTPResponse = response.body();
                        if (verifyOTPResponse != null) {
                            if (verifyOTPResponse.getResponseCode() != null) {
                                // "0" is the only success code. The dialog closes before the
                                // listener runs. Any other code shows the server status and
                                // message and leaves this dialog open for another attempt.
                                if (verifyOTPResponse.getResponseCode().equals("0")) {
                                    if (getDialog() != null) {
                                        getDialog().dismiss();
                                    }
                                    mListener.OnOTPSUCCESSListener("Success",verifyOTPResponse.getResponseMessage());
                                } else {
                                    ApplicationConstant.DisplayMessageDialog(getActivity(),verifyOTPResponse.getStatus(),verifyOTPResponse.getResponseMessage());
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<OTPSentResponse> call, Throwable t) {
                // A transport failure only clears the progress indicator; no message is shown.
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });
    }

  /**
   * Requests a new code for the same "benCode". The server message is toasted whenever a response
   * code is present, whatever its value.
   */
  private void resendOTP(){
      ApplicationConstant.hideKeypad(getActivity());
        final ProgressDialog pDialog = CustomProgressDialog.ctor(getActivity());
        pDialog.show();
        serviceCallApiRBL = ApiServiceGenerator.createService(ServiceCallApiRBL.class);
        Call<OTPSentResponse> call = serviceCallApiRBL.SendBeneficiaryDeactivationOTP(prefs.getFromPrefs(mContext,"userName",""),
                prefs.getFromPrefs(mContext,"password",""),
                prefs.getFromPrefs(mContext,"sessionID",""),
                prefs.getFromPrefs(mContext,"mobile",""),
                getArguments().getString("benCode"));

        call.enqueue(new Callback<OTPSentResponse>() {
            @Override
            public void onResponse(Call<OTPSentResponse> call, Response<OTPSentResponse> response) {
                if(pDialog!=null && pDialog.isShowing()){
                    pDialog.dismiss();
                }
                if(response!=null){
                    if(response.body()!=null){
                        OTPSentResponse otpSentResponse = response.body();
                        if(otpSentResponse!=null){
                            if(otpSentResponse.getResponseCode()!=null){
                                ApplicationConstant.displayToastMessage(getActivity(),otpSentResponse.getResponseMessage());
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<OTPSentResponse> call, Throwable t) {
                if(pDialog!=null && pDialog.isShowing()){
                    pDialog.dismiss();
                }
            }
        });

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast makes a host that lacks the interface fail at attach time rather than
            // later, when the success callback runs.
            mListener = (OnOTPSUCCESSListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnCompleteListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // here we set layout params according to our needs
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // A fresh LayoutParams replaces the window's attributes, keeping only the centered gravity
        // set here.
        lp.gravity = Gravity.CENTER;
        //noinspection ConstantConditions
        window.setAttributes(lp);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Applied each time the fragment starts, stretching the window to full width while its
            // height wraps the content.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.otp_dialog, container, false);
        // Style is set after inflation.
        setStyle(DialogFragment.STYLE_NORMAL, 0);
        bindViews(view);
        return view;
    }

    /**
     * Must run before any click, since onClick reads mOtpET and the requests read mContext.
     */
    private void bindViews(View view) {
        mContext = getContext();
        mOtpET = (EditText) view.findViewById(R.id.otpET);
        mResendOtpBtn = (TextView) view.findViewById(R.id.resendOtpBtn);
        mVerifyOtpBtn = (Button) view.findViewById(R.id.verifyOtpBtn);

        //setListeners
        mResendOtpBtn.setOnClickListener(this);
        mVerifyOtpBtn.setOnClickListener(this);
    }

    /**
     * The only call site in this class passes the literal "Success" as status.
     */
    public interface OnOTPSUCCESSListener {
        void  OnOTPSUCCESSListener(String status, String msg);
    }
}
