/*
 * onAttach takes the listener from the host, and onCreateView fills in the confirm text from the
 * arguments. Confirm builds a Recharge from the arguments and the saved credentials, then posts
 * it. A 2xx answer is parsed as JSON, the dialog is dismissed, and only then does onAnswer pass
 * the result on. Subclasses can change the confirm text, how the answer is handed over and which
 * listener type is required, through details, onAnswer and takeListener.
 */
package com.belnodex.digigovimultiservices.fragments;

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
import android.widget.TextView;

import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.helper.CustomProgressDialog;
import com.belnodex.digigovimultiservices.helper.PrefUtils;
import com.belnodex.digigovimultiservices.pojo.Recharge;
import com.belnodex.digigovimultiservices.utils.ApiServiceGenerator;
import com.belnodex.digigovimultiservices.utils.ApplicationConstant;
import com.belnodex.digigovimultiservices.utils.ServiceCallApi;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the user to confirm a recharge ("operator", "mobile", "amount" arguments), sends it to
 * api/Recharge/Recharge and hands the server's Status and Message to the host activity, which
 * must implement OnCompleteListener.
 */
public class RechargeDialogFragment extends DialogFragment implements View.OnClickListener {
    Context mContext;
    private TextView mTxtConfirmDetails;
    private Button mBtnConfirm;
    private Button mBtnCancel;
    /**
     * Only used by the default onAnswer; a subclass that overrides onAnswer keeps its own
     * listener.
     */
    private OnCompleteListener mListener;

    public RechargeDialogFragment() {
        // Empty constructor is required for DialogFragment
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The base dialog is kept. A fresh LayoutParams replaces the window's attributes, with
        // only gravity set to center.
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
            // getDialog is null when the fragment is used as an embedded view rather than a
            // dialog. The full-width size is set here, once the dialog window is being shown.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recharge_confirm_dialog, container, false);
        // Kept for the preference reads in doRecharge.
        mContext = getContext();
        mTxtConfirmDetails = (TextView) rootView.findViewById(R.id.txtConfirmDetails);
        mBtnConfirm = (Button) rootView.findViewById(R.id.btnConfirm);
        mBtnCancel = (Button) rootView.findViewById(R.id.btnCancel);
        // The arguments bundle must be set; a null one throws here.
        mTxtConfirmDetails.setText(details(getArguments()));
        mBtnConfirm.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        return rootView;
    }

    /** The lines the user confirms. */
    protected String details(Bundle args) {
        // An amount argument of "10" gives the line "Amount: ", the R.string.Rs text, then " 10".
        return "Operator: " + args.getString("operator") + "\nNumber: " + args.getString("mobile")
                + "\nAmount: " + getString(R.string.Rs) + " " + args.getString("amount");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                dismiss();
                break;
            case R.id.btnConfirm:
                doRecharge();
                break;
        }
    }

    private void doRecharge() {
        Recharge recharge = new Recharge();
        // The operator sent is the "opcode" argument; "operator" is only shown in the confirm
        // text, so the caller must supply both.
        recharge.Amount = getArguments().getString("amount");
        recharge.Number = getArguments().getString("mobile");
        recharge.Operator = getArguments().getString("opcode");
        // Missing credentials fall back to "".
        recharge.Username = PrefUtils.getFromPrefs(mContext, "userName", "");
        recharge.Password = PrefUtils.getFromPrefs(mContext, "password", "");

        // The wait dialog is built on the activity and stays up until a callback closes it.
        final ProgressDialog pDialog = CustomProgressDialog.ctor(getActivity());
        pDialog.show();
        ServiceCallApi service = ApiServiceGenerator.createService(ServiceCallApi.class);
        service.recharge(recharge).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                try {
                    if (response.body() != null) {
                        JSONObject json = new JSONObject(response.body().string());
                        // A missing Status counts as "Failure". Success is only the exact text
                        // "Success".
                        String status = json.optString("Status", "Failure");
                        String message = json.optString("Message");
                        // A missing TranID gets the fallback "null", the same text as a JSON null,
                        // so both, and an empty id, are left out. A Message of "Done" with TranID
                        // "123" gives "Done\nTrans ID 123".
                        String tranId = json.optString("TranID", "null");
                        if (!TextUtils.isEmpty(tranId) && !tranId.equals("null")) {
                            message = message + "\nTrans ID " + tranId;
                        }
                        // The dialog is dismissed before the host is told, so the host gets the
                        // result after this dialog has gone.
                        dismiss();
                        onAnswer(status.equals("Success"), status, message);
                    } else {
                        // For a non-2xx answer only the HTTP reason text is shown and this dialog
                        // stays open, so the user can confirm again or cancel.
                        ApplicationConstant.DisplayMessageDialog(getActivity(), "Warning", response.message());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // On a network failure this dialog also stays open under the error message.
                ApplicationConstant.DisplayMessageDialog(getActivity(), "Error", t.getMessage());
            }
        });
    }

    /** Hands the server's answer to the host. */
    protected void onAnswer(boolean success, String status, String message) {
        // The success flag is not used here; it is there for subclasses such as the bill-payment
        // form.
        mListener.onComplete(status, message);
    }

    public interface OnCompleteListener {
        void onComplete(String status, String message);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        takeListener(activity);
    }

    /** The listener is taken from the host activity; a host that does not implement it throws. */
    protected void takeListener(Activity activity) {
        // A host of the wrong type fails as soon as the dialog is attached, not when the answer
        // arrives.
        if (activity instanceof OnCompleteListener) {
            mListener = (OnCompleteListener) activity;
        } else {
            throw new ClassCastException(activity.toString() + " must implement OnCompleteListener");
        }
    }
}
