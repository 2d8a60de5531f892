/*
 * Provides a data card recharge form built on the shared recharge_screen layout. It relabels the
 * number field and hides the circle and plan-browsing controls. Operators of type "Data Card" are
 * loaded from the local DBHelper table into a spinner. Tapping Recharge checks the number, the
 * amount and the operator in that order, then hands the details to RechargeDialogFragment. When
 * that dialog reports back through onComplete, the form is cleared and the result is shown.
 */
package com.belnodex.digigovimultiservices.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.belnodex.digigovimultiservices.MainActivity;
import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.fragments.RechargeDialogFragment;
import com.belnodex.digigovimultiservices.helper.PrefUtils;
import com.belnodex.digigovimultiservices.pojo.MobileCircle;
import com.belnodex.digigovimultiservices.pojo.OperatorList;
import com.belnodex.digigovimultiservices.utils.ApplicationConstant;
import com.belnodex.digigovimultiservices.utils.DBHelper;
import com.belnodex.digigovimultiservices.utils.JSONParser;

import java.util.ArrayList;
import java.util.List;

/**
 * onComplete is this screen's RechargeDialogFragment.OnCompleteListener callback, used to reset
 * the form after a recharge attempt.
 */
public class DatacardFragment extends MainActivity implements View.OnClickListener, RechargeDialogFragment.OnCompleteListener {

    private EditText mEdittextAmount;
    private EditText mEdittextNumber;
    private Spinner mSpinnerCircle;
    private Spinner mSpinnerOperator;
    private TextView mTxtMobile;
    private TextView mTxtBrowsePlans;
    private TextView mTxtCirlce;
    private TextView mTxtOperator;
    private TextView mTxtAmount;
    private Button mMbtnRecharge;
    private Context mContext;

    ArrayAdapter<MobileCircle> mobileCircleArrayAdapter;
    ArrayAdapter<OperatorList> adapterOperator;

    /**
     * After bindViews this is the very list behind the operator spinner, so a spinner position
     * indexes it directly in onClick; replacing it without rebuilding the adapter would break that
     * match.
     */
    List<MobileCircle> mobileCircleList = new ArrayList<>();
    List<OperatorList> operatorDataArrayList = new ArrayList<>();
    DBHelper dbHelper;
    private LinearLayout mTopLayout;
    PrefUtils prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.recharge_screen, frameLayout);
        bindViews();

    }

    private void bindViews() {
        mContext = this;
        dbHelper = new DBHelper(mContext);
        mTopLayout = (LinearLayout) findViewById(R.id.topLayout);
        mTxtMobile = (TextView) findViewById(R.id.txtMobile);
        mEdittextNumber = (EditText) findViewById(R.id.EdittextNumber);
        mTxtOperator = (TextView) findViewById(R.id.txtOperator);
        mSpinnerOperator = (Spinner) findViewById(R.id.spinnerOperator);
        mTxtCirlce = (TextView) findViewById(R.id.txtCirlce);
        mSpinnerCircle = (Spinner) findViewById(R.id.spinnerCircle);
        mTxtBrowsePlans = (TextView) findViewById(R.id.txtBrowsePlans);
        mTxtAmount = (TextView) findViewById(R.id.txtAmount);
        mEdittextAmount = (EditText) findViewById(R.id.EdittextAmount);
        mMbtnRecharge = (Button) findViewById(R.id.mbtnRecharge);
        mEdittextNumber.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mMbtnRecharge.setOnClickListener(this);
        mTxtBrowsePlans.setOnClickListener(this);

        // The circle spinner still gets its adapter even though it is hidden below, so the
        // setSelection(0) in onComplete has items to act on.
        mobileCircleList = JSONParser.getCircleList(mContext);
        mobileCircleArrayAdapter = new ArrayAdapter<MobileCircle>(DatacardFragment.this, android.R.layout.simple_spinner_item, mobileCircleList);
        mobileCircleArrayAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        mSpinnerCircle.setAdapter(mobileCircleArrayAdapter);
        mTxtBrowsePlans.setVisibility(View.GONE);
        mTxtMobile.setText("Datacard Number");
        // Caps the datacard number at 18 characters.
        ApplicationConstant.setEditTextMaxLength(mEdittextNumber, 18);
        // Operators load only when countNumberOfRecord("operator") returns exactly 1. Otherwise
        // the spinner has no adapter, and getSelectedItemPosition returns -1, which onClick
        // catches.
        if (dbHelper.countNumberOfRecord("operator") == 1) {
            operatorDataArrayList.clear();
            // The clear acts on the old list; the assignment then replaces it with the list
            // fetched for "Data Card".
            operatorDataArrayList = dbHelper.fetchAllOperatorByType("Data Card");
            setDataToSpinner(operatorDataArrayList);
        }

        mSpinnerCircle.setVisibility(View.GONE);
        mTxtCirlce.setVisibility(View.GONE);
    }

    private void setDataToSpinner(List<OperatorList> operatorDataArrayList) {
        // ArrayAdapter shows each OperatorList by its toString, the same text DoRecharge later
        // passes as "operator".
        adapterOperator = new ArrayAdapter<OperatorList>(this, android.R.layout.simple_spinner_item, operatorDataArrayList);
        adapterOperator.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        mSpinnerOperator.setAdapter(adapterOperator);
    }

    private void DoRecharge(String opCode, String flag, String amount, String mobile, String remark,
                            String username,
                            String category,
                            String password) {
        FragmentManager fm = getSupportFragmentManager();
        RechargeDialogFragment rechargeDialog = new RechargeDialogFragment();
        // Puts the amount, number, opcode, an empty circle and the selected operator's text into
        // the dialog's arguments; the recharge itself is left to RechargeDialogFragment.
        Bundle bundle = new Bundle();
        bundle.putString("amount", amount);
        bundle.putString("mobile", mobile);
        bundle.putString("mobile", mobile);
        bundle.putString("opcode", opCode);
        bundle.putString("circle", "");
        bundle.putString("operator", mSpinnerOperator.getSelectedItem().toString().trim());
        rechargeDialog.setArguments(bundle);

        // Shown under the tag "operatorSelectionDialog" through the support FragmentManager.
        rechargeDialog.show(fm, "operatorSelectionDialog");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mbtnRecharge:
                // The checks stop at the first problem: the number, then the amount (only
                // emptiness is tested), then the operator, so later fields keep any earlier error
                // until re-validated.
                if (TextUtils.isEmpty(mEdittextNumber.getText().toString().trim())) {
                    mEdittextNumber.setError("Enter Number");
                } else {
                    mEdittextNumber.setError(null);
                    if (TextUtils.isEmpty(mEdittextAmount.getText().toString().trim())) {
                        mEdittextAmount.setError("Enter Valid Amount");
                    } else if (mSpinnerOperator.getSelectedItemPosition() < 0) {
                        // No operator is loaded, so there is none to pay.
                        ApplicationConstant.DisplayMessageDialog(DatacardFragment.this, "invalid Request", "Select Operator");
                    } else {
                        mEdittextAmount.setError(null);
                        // Works only because operatorDataArrayList is the adapter's own list, so
                        // the selected position maps to the same OperatorList whose op id is sent.
                        String opcode = operatorDataArrayList.get(mSpinnerOperator.getSelectedItemPosition()).getOpId();
                        DoRecharge(opcode , "0", mEdittextAmount.getText().toString().trim() , mEdittextNumber.getText().toString().trim() , "Recharge From APP" , PrefUtils.getFromPrefs(mContext, "userName", "") , "Mobile" , PrefUtils.getFromPrefs(mContext, "password", ""));
                    }
                }
                break;
        }

    }


    @Override
    public void onComplete(String status, String msg) {

        mEdittextAmount.setText("");
        mEdittextNumber.setText("");
        // Resets both spinners to their first entry and clears the text fields before showing the
        // status and msg that the dialog reported.
        mSpinnerOperator.setSelection(0);
        mSpinnerCircle.setSelection(0);
        ApplicationConstant.DisplayMessageDialog(this, status, msg);
    }
}
