/*
 * Reads its type and beneficiary from the fragment arguments when the view is built and shows one
 * confirmation sentence; either button dismisses it. onAttach captures the host as the listener
 * before any of this happens.
 */
package com.belnodex.digigovimultiservices.money_transfer_rbl.dialog_fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.money_transfer_rbl.pojo.beneficiary_list.BeneficiaryDetail;

/**
 * Asks the user to confirm validating ("VALIDATERBL") or deleting ("DELETERBL") the beneficiary in
 * the "beneficiaryData" argument. Confirm hands the same type and beneficiary back to the host
 * activity, which must implement OnCompleteListener; cancel only closes the dialog.
 */
public class ConfirmationDialogFragment extends DialogFragment implements View.OnClickListener {

    private OnCompleteListener mListener;
    private String type;
    private BeneficiaryDetail beneficiary;

    /**
     * Rethrows a failed cast with the host's name, so a host that doesn't implement the listener
     * fails at attach time.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnCompleteListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnCompleteListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.confirmation_dialog, container, false);
        // Both arguments are required: without them getArguments() or beneficiary is null, and
        // building the message throws.
        type = getArguments().getString("type");
        beneficiary = (BeneficiaryDetail) getArguments().getSerializable("beneficiaryData");
        // Only "DELETERBL" reads as Delete; any other type, including null, reads as Validate,
        // e.g. "Validate beneficiary A (A/c 1234)?".
        String action = "DELETERBL".equals(type) ? "Delete" : "Validate";
        ((TextView) view.findViewById(R.id.txtConfirmMessage)).setText(action + " beneficiary "
                + beneficiary.getName() + " (A/c " + beneficiary.getBankAccountNumber() + ")?");
        view.findViewById(R.id.btnConfirm).setOnClickListener(this);
        view.findViewById(R.id.btnCancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dismisses before notifying, so the host's handler runs after the dialog is closed;
        // cancel sends nothing back.
        dismiss();
        if (v.getId() == R.id.btnConfirm) {
            mListener.onComplete(type, beneficiary);
        }
    }

    public interface OnCompleteListener {
        void onComplete(String from, BeneficiaryDetail beneficiaryDetail);
    }
}
