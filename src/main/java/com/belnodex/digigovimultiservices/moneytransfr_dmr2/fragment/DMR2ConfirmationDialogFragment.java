/*
 * Reads "type" and "beneficiaryData" from its arguments in onCreateView, so it must be created
 * with both set, and builds the prompt from them. onAttach casts the host once and keeps it for
 * the callback. onClick dismisses first for either button, then calls the host only for the
 * confirm button, passing back the stored type and beneficiary unchanged.
 */
package com.belnodex.digigovimultiservices.moneytransfr_dmr2.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.allrecepeint.RecipientListItem;

/**
 * Asks the user to confirm validating ("VALIDATERBL") or deleting ("DELETERBL") the beneficiary in
 * the "beneficiaryData" argument. Confirm hands the same type and beneficiary back to the host
 * activity, which must implement DMR2OnCompleteListener; cancel only closes the dialog.
 */
public class DMR2ConfirmationDialogFragment extends DialogFragment implements View.OnClickListener {

    private DMR2OnCompleteListener mListener;
    private String type;
    private RecipientListItem beneficiary;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (DMR2OnCompleteListener) activity;
        } catch (ClassCastException e) {
            // Rethrown with the host's name, so a host lacking the interface fails at attach time,
            // not at the first confirm.
            throw new ClassCastException(activity.toString() + " must implement DMR2OnCompleteListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.confirmation_dialog, container, false);
        type = getArguments().getString("type");
        // A missing beneficiary is null here, and the message statement below then throws.
        beneficiary = (RecipientListItem) getArguments().getSerializable("beneficiaryData");
        // Only "DELETERBL" reads as Delete; "VALIDATERBL", null or any other type reads as
        // Validate, so "DELETERBL" yields "Delete beneficiary <name> (A/c <udf1>)?".
        String action = "DELETERBL".equals(type) ? "Delete" : "Validate";
        ((TextView) view.findViewById(R.id.txtConfirmMessage)).setText(action + " beneficiary "
                + beneficiary.getRecipientName() + " (A/c " + beneficiary.getUdf1() + ")?");
        view.findViewById(R.id.btnConfirm).setOnClickListener(this);
        view.findViewById(R.id.btnCancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.btnConfirm) {
            mListener.onComplete(type, beneficiary);
        }
    }

    public interface DMR2OnCompleteListener {
        void onComplete(String type, RecipientListItem item);
    }
}
