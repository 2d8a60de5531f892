package com.belnodex.digigovimultiservices.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * The bill-payment form of RechargeDialogFragment (gas, insurance, water): it also shows the due
 * date ("params1") and tells the host whether the bill was paid, 1, or not, 0.
 */
public class UtilityRechargeDialogFragment extends RechargeDialogFragment {
    private OnCompleteListener mListener;

    public UtilityRechargeDialogFragment() {
        // Empty constructor is required for DialogFragment
    }

    @Override
    protected String details(Bundle args) {
        String details = super.details(args);
        if (!TextUtils.isEmpty(args.getString("params1"))) {
            details = details + "\nDue Date: " + args.getString("params1");
        }
        return details;
    }

    @Override
    protected void onAnswer(boolean success, String status, String message) {
        mListener.onComplete(success ? 1 : 0, status, message);
    }

    public interface OnCompleteListener {
        void onComplete(int resultCode, String title, String message);
    }

    @Override
    protected void takeListener(Activity activity) {
        if (activity instanceof OnCompleteListener) {
            mListener = (OnCompleteListener) activity;
        } else {
            throw new ClassCastException(activity.toString() + " must implement OnCompleteListener");
        }
    }
}
