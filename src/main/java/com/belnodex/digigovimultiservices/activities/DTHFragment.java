/*
 * Collects a DTH subscriber number, an operator and an amount, then hands them to
 * RechargeDialogFragment. It reuses the mobile recharge layout, relabelling the number field and
 * hiding the circle picker and plan browser. Operators come from the local DBHelper store,
 * filtered by type "DTH", and fill the operator spinner. The recharge button validates input and
 * builds the dialog arguments from the selected operator's id. When the dialog reports back
 * through onComplete, the form is reset and the status and message are shown.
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

public class DTHFragment extends MainActivity implements View.OnClickListener, RechargeDialogFragment.OnCompleteListener {
    private TextView mTxtMobile;
    private EditText mEdittextNumber;
    private TextView mTxtOperator;
    private Spinner mSpinnerOperator;
    private TextView mTxtCirlce;
    private Spinner mSpinnerCircle;
    private TextView mTxtBrowsePlans;
    private TextView mTxtAmount;
    private EditText mEdittextAmount;
    private Button mMbtnRecharge;
    private Context mContext;
    DBHelper dbHelper;


    /**
     * Filled from JSONParser.getCircleList in bindViews and backs the circle spinner, which is
     * hidden on this screen.
     */
    List<MobileCircle> mobileCircleList = new ArrayList<>();

    ArrayAdapter<OperatorList> adapterOperator;
    ArrayAdapter<MobileCircle> mobileCircleArrayAdapter;
    /**
     * Must stay in the same order as the operator adapter, because onClick looks up the selected
     * operator by spinner position in this list.
     */
    List<OperatorList> operatorDataArrayList = new ArrayList<>();
    PrefUtils prefs;
    private LinearLayout mTopLayout;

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

        // Clears every compound drawable on the number field, leaving it as plain text input.
        mEdittextNumber.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mMbtnRecharge.setOnClickListener(this);
        mTxtBrowsePlans.setOnClickListener(this);
        mobileCircleList = JSONParser.getCircleList(mContext);
        mobileCircleArrayAdapter = new ArrayAdapter<MobileCircle>(this, android.R.layout.simple_spinner_item, mobileCircleList);
        mobileCircleArrayAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        mSpinnerCircle.setAdapter(mobileCircleArrayAdapter);
        mTxtBrowsePlans.setVisibility(View.GONE);
        mTxtMobile.setText("DTH Number");
        // Allows up to 18 characters in the number field.
        ApplicationConstant.setEditTextMaxLength(mEdittextNumber, 18);
        // Operators load only when this count is exactly 1. Otherwise the list stays empty and the
        // spinner gets no adapter. The position check in onClick then blocks the recharge with a
        // "Select Operator" dialog.
        if (dbHelper.countNumberOfRecord("operator") == 1) {
            operatorDataArrayList.clear();
            // The fetched list replaces the field, and setDataToSpinner receives this same object,
            // so spinner positions line up with list indexes.
            operatorDataArrayList = dbHelper.fetchAllOperatorByType("DTH");
            setDataToSpinner(operatorDataArrayList);
        }
        mSpinnerCircle.setVisibility(View.GONE);
        mTxtCirlce.setVisibility(View.GONE);


    }

    /**
     * Builds a fresh adapter on each call. Spinner rows show OperatorList.toString(), and
     * list-style single-choice rows are used for the dropdown.
     */
    private void setDataToSpinner(List<OperatorList> OperatorArray) {
        adapterOperator = new ArrayAdapter<OperatorList>(this, android.R.layout.simple_spinner_item, OperatorArray);
        adapterOperator.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        mSpinnerOperator.setAdapter(adapterOperator);
    }

    /**
     * The dialog receives the amount, the number under "mobile", the operator id as "opcode" and
     * the operator's display text. Circle is passed as an empty string. The fragment is shown with
     * the tag "operatorSelectionDialog".
     */
    private void DoRecharge(String op, String circle, String amount, String number, String remarks, String userName, String mode, String uPass) {
        FragmentManager fm = getSupportFragmentManager();
        RechargeDialogFragment rechargeDialog = new RechargeDialogFragment();
        Bundle args = new Bundle();
        args.putString("amount", amount);
        args.putString("mobile", number);
        args.putString("mobile", number);
        args.putString("opcode", op);
        args.putString("circle", "");
        // Uses the spinner's selected item text, which is OperatorList.toString(), as the operator
        // name given to the dialog.
        args.putString("operator", mSpinnerOperator.getSelectedItem().toString().trim());
        rechargeDialog.setArguments(args);
        rechargeDialog.show(fm, "operatorSelectionDialog");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mbtnRecharge:
                if (TextUtils.isEmpty(mEdittextNumber.getText().toString().trim())) {
                    mEdittextNumber.setError("Enter Number");
                } else {
                    mEdittextNumber.setError(null);
                    if (TextUtils.isEmpty(mEdittextAmount.getText().toString().trim())) {
                        mEdittextAmount.setError("Enter Valid Amount");
                    } else if (mSpinnerOperator.getSelectedItemPosition() < 0) {
                        ApplicationConstant.DisplayMessageDialog(DTHFragment.this, "invalid Request", "Select Operator");
                    } else {
                        mEdittextAmount.setError(null);

                        // The spinner position indexes operatorDataArrayList directly, because the
                        // adapter was built on that same list.
                        String op = operatorDataArrayList.get(mSpinnerOperator.getSelectedItemPosition()).getOpId();
                        String circle = "0";
                        String amount = mEdittextAmount.getText().toString().trim();
                        String number = mEdittextNumber.getText().toString().trim();
                        String remarks = "Recharge From APP";
                        DoRecharge(op, circle, amount, number, remarks, prefs.getFromPrefs(mContext, "userName", ""), "Mobile", prefs.getFromPrefs(mContext, "password", ""));
                    }
                }

                break;
        }

    }


    /**
     * Called back by RechargeDialogFragment when it finishes. The form is cleared and both
     * spinners reset to their first entry before the status and message are shown.
     */
    @Override
    public void onComplete(String status, String message) {
        mEdittextAmount.setText("");
        mEdittextNumber.setText("");
        mSpinnerOperator.setSelection(0);
        mSpinnerCircle.setSelection(0);
        ApplicationConstant.DisplayMessageDialog(DTHFragment.this, status, message);
    }
}
