/*
 * Shows the money_transfer_re_iniate layout as a dialog. onCreateDialog centres the window,
 * onStart widens it to full width with wrapped height, and onCreateView inflates the layout and
 * records the context.
 */
package com.belnodex.digigovimultiservices.money_transfer_rbl.dialog_fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.money_transfer_rbl.pojo.beneficiary_list.BeneficiaryDetail;

import java.util.List;

public class MoneyReiniateDialogFragment extends DialogFragment {


    private Button mBtnSubmit;
    private Spinner mSpinnerTransferType, mSpinnerBeneficiaryList;
    private EditText mEditTransId, mEditAcountNumber, mEditIFSCCode, mEditAmount;
    Context mContext;

    String transID, amount;

    String[] transferType = {"IMPS", "NEFT"};

    /**
     * The public no-argument constructor lets the framework recreate the fragment when it restores
     * state.
     */
    public MoneyReiniateDialogFragment() {
        // Empty constructor is required for DialogFragment
    }

    public static MoneyReiniateDialogFragment newInstance(String transID, String amount,
                                                          List<BeneficiaryDetail> beneficiaryList) {
        MoneyReiniateDialogFragment frag = new MoneyReiniateDialogFragment();
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // A new LayoutParams replaces the window's attributes with one whose only change is centre
        // gravity. The width is then set in onStart.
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
            // At onStart the dialog's window exists, so its width is set to match the parent and
            // its height to wrap content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.money_transfer_re_iniate, container, false);
        this.setStyle(DialogFragment.STYLE_NORMAL, 0);


        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View rootView) {

        // The context is only available once the fragment is attached, so it is read here rather
        // than in the constructor.
        mContext = getContext();

    }
}
