/*
 * Collects an OTP in a centred, full-width dialog and talks to the OTP service. Verify rejects an
 * empty field and sends the trimmed OTP; Resend asks for a new one. Both requests send user name,
 * password, session ID and mobile from preferences, a random number between 10000 and 99999, and
 * the "benCode" string from the fragment's arguments, so those arguments must be set before the
 * dialog is shown. A verification with response code "0" closes the dialog and reports to the host
 * activity through OnOTPSUCCESSListener, which onAttach requires it to implement.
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
import com.belnodex.digigovimultiservices.money_transfer_rbl.utils.RandomJenerator;
import com.belnodex.digigovimultiservices.money_transfer_rbl.utils.ServiceCallApiRBL;
import com.belnodex.digigovimultiservices.utils.ApiServiceGenerator;
import com.belnodex.digigovimultiservices.utils.ApplicationConstant;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OTPDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Set in bindViews and used for every preference read in both requests.
     */
    Context mContext;
    private Button mVerifyOtpBtn;
    private TextView mResendOtpBtn;
    private EditText mOtpET;
    PrefUtils prefs;
    /**
     * Each request replaces this with a newly created service.
     */
    ServiceCallApiRBL serviceCallApiRBL;

    public OTPDialogFragment() {
        // Empty constructor is required for DialogFragment
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.otp_dialog, container, false);
        this.setStyle(DialogFragment.STYLE_NORMAL, 0);


        bindViews(rootView);
        return rootView;
    }

    /**
     * Both buttons share this fragment as their listener; onClick tells them apart by view id.
     */
    private void bindViews(View rootView) {

        mContext = getContext();
        mOtpET = (EditText) rootView.findViewById(R.id.otpET);
        mResendOtpBtn = (TextView) rootView.findViewById(R.id.resendOtpBtn);
        mVerifyOtpBtn = (Button) rootView.findViewById(R.id.verifyOtpBtn);
        mResendOtpBtn.setOnClickListener(this);
        mVerifyOtpBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.resendOtpBtn:
                resendOTP();
                break;
            case R.id.verifyOtpBtn:
                ApplicationConstant.hideKeypad(getActivity());
                // The text is trimmed first, so whitespace-only input such as "  " shows the
                // "Enter OTP" error instead of sending a request.
                if (TextUtils.isEmpty(mOtpET.getText().toString().trim())) {
                    mOtpET.setError("Enter OTP");
                } else {
                    verifyBeneficiary(mOtpET.getText().toString().trim());
                }
                break;
        }
    }

    /**
     * Sends the OTP for the beneficiary named by the "benCode" argument. On success the dialog
     * closes and the host is notified. Other codes keep the dialog open for another try, and
     * transport failures show an error dialog.
     */
    private void verifyBeneficiary(final String otp) {

        final ProgressDialog pDialog = CustomProgressDialog.ctor(getActivity());
        pDialog.show();

        serviceCallApiRBL = ApiServiceGenerator.createService(ServiceCallApiRBL.class);
        // Values are sent in this order: stored user name, password, session ID, a number from
        // RandomJenerator.nextIntInRange with bounds 10000 and 99999, benCode, stored mobile, then
        // the OTP.
        serviceCallApiRBL.verifyBeneficiary(prefs.getFromPrefs(mContext, "userName", ""), prefs.getFromPrefs
                        (mContext, "password", ""), prefs.getFromPrefs(mContext, "sessionID", ""),
                RandomJenerator.nextIntInRange(10000, 99999), getArguments().getString("benCode"), prefs.getFromPrefs
                        (mContext, "mobile", ""), otp).enqueue(
                new Callback<OTPSentResponse>() {
                    @Override
                    public void onResponse(Call<OTPSentResponse> call, Response<OTPSentResponse> response) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        if (response != null && response.body() != null) {
                            OTPSentResponse otpValidation = response.body();
                            if (otpValidation != null && otpValidation.getResponseCode() != null) {
                                // The dialog is dismissed before the listener runs, so the host
                                // takes over with the OTP dialog already gone.
                                if (otpValidation.getResponseCode().equals("0")) {
                                    if (getDialog() != null) {
                                        getDialog().dismiss();
                                    }
                                    mListener.OnOTPSUCCESSListener("Success", otpValidation.getResponseMessage());

                                } else {
                                    // A non-zero code leaves the OTP field and dialog in place and
                                    // shows the server's status and message.
                                    ApplicationConstant.DisplayMessageDialog(getActivity(), otpValidation.getStatus
                                            (), otpValidation.getResponseMessage());
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<OTPSentResponse> call, Throwable t) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        // The throwable's message becomes the text of the error dialog.
                        ApplicationConstant.DisplayMessageDialog(getActivity(), "Error", t.getMessage());
                    }
                });

    }

    /**
     * Asks the service to send a new OTP with the same credentials, random value, benCode and
     * mobile that verification uses.
     */
    private void resendOTP() {
        ApplicationConstant.hideKeypad(getActivity());
        final ProgressDialog pDialog = CustomProgressDialog.ctor(getActivity());
        pDialog.show();

        serviceCallApiRBL = ApiServiceGenerator.createService(ServiceCallApiRBL.class);
        serviceCallApiRBL.resendOTP(prefs.getFromPrefs(mContext, "userName", ""), prefs.getFromPrefs(mContext,
                "password", ""), prefs.getFromPrefs(mContext, "sessionID", ""), RandomJenerator.nextIntInRange(10000,
                99999), getArguments().getString("benCode"), prefs.getFromPrefs(mContext, "mobile", "")).enqueue(
                new Callback<OTPSentResponse>() {
                    @Override
                    public void onResponse(Call<OTPSentResponse> call, Response<OTPSentResponse> response) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        if (response != null && response.body() != null) {
                            OTPSentResponse resendResponse = response.body();
                            if (resendResponse != null && resendResponse.getResponseCode() != null) {
                                // The message is toasted whatever the response code, so an
                                // accepted resend and a rejected one look the same apart from
                                // their text.
                                ApplicationConstant.displayToastMessage(getActivity(), resendResponse
                                        .getResponseMessage());
                            }
                        }
                    }

                    // A failed resend closes the progress dialog and shows the error.
                    @Override
                    public void onFailure(Call<OTPSentResponse> call, Throwable t) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        ApplicationConstant.DisplayMessageDialog(getActivity(), "Error", t.getMessage());
                    }
                });
    }

    /**
     * Implemented by the host activity. It receives "Success" and the server's message after a
     * verified OTP.
     */
    public interface OnOTPSUCCESSListener {
        public void OnOTPSUCCESSListener(String status, String responseMessage);
    }

    /**
     * Assigned in onAttach, which throws if it can't be set, so it is non-null once the fragment
     * is attached.
     */
    private OnOTPSUCCESSListener mListener;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // If the host activity doesn't implement the interface, attaching throws
        // ClassCastException before any OTP request can reach the listener.
        if (activity instanceof OnOTPSUCCESSListener) {
            mListener = (OnOTPSUCCESSListener) activity;
        } else {
            throw new ClassCastException(activity.toString() + " must implement OnCompleteListener");
        }
    }
}
