package com.belnodex.digigovimultiservices.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.belnodex.digigovimultiservices.MainActivity;
import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.fragments.RechargeDialogFragment;
import com.belnodex.digigovimultiservices.pojo.OperatorList;
import com.belnodex.digigovimultiservices.utils.ApplicationConstant;
import com.belnodex.digigovimultiservices.utils.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Postpaid bill payment: recharge_screen without circle and plans, the postpaid operators, then
 * RechargeDialogFragment.
 */
public class PostpaidFragment extends MainActivity implements View.OnClickListener, RechargeDialogFragment.OnCompleteListener {
    private TextView mTxtMobile;
    private EditText mEdittextNumber;
    private Spinner mSpinnerOperator;
    private TextView mTxtCirlce;
    private Spinner mSpinnerCircle;
    private TextView mTxtBrowsePlans;
    private EditText mEdittextAmount;
    private Button mMbtnRecharge;
    private Context mContext;
    DBHelper dbHelper;

    ArrayAdapter<OperatorList> adapterOperator;
    List<OperatorList> operatorDataArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.recharge_screen, frameLayout);
        bindViews();
    }

    private void bindViews() {
        mContext = this;
        dbHelper = new DBHelper(mContext);

        mTxtMobile = (TextView) findViewById(R.id.txtMobile);
        mEdittextNumber = (EditText) findViewById(R.id.EdittextNumber);
        mSpinnerOperator = (Spinner) findViewById(R.id.spinnerOperator);
        mTxtCirlce = (TextView) findViewById(R.id.txtCirlce);
        mSpinnerCircle = (Spinner) findViewById(R.id.spinnerCircle);
        mTxtBrowsePlans = (TextView) findViewById(R.id.txtBrowsePlans);
        mEdittextAmount = (EditText) findViewById(R.id.EdittextAmount);
        mMbtnRecharge = (Button) findViewById(R.id.mbtnRecharge);

        mMbtnRecharge.setOnClickListener(this);
        mMbtnRecharge.setText("Pay Bill");
        mTxtMobile.setText("Postpaid Number");
        ApplicationConstant.setEditTextMaxLength(mEdittextNumber, 10);
        if (dbHelper.countNumberOfRecord("operator") == 1) {
            operatorDataArrayList = dbHelper.fetchAllOperatorByType("Postpaid");
            setDataToSpinner(operatorDataArrayList);
        }
        mTxtBrowsePlans.setVisibility(View.GONE);
        mSpinnerCircle.setVisibility(View.GONE);
        mTxtCirlce.setVisibility(View.GONE);
    }

    private void setDataToSpinner(List<OperatorList> OperatorArray) {
        adapterOperator = new ArrayAdapter<OperatorList>(this, android.R.layout.simple_spinner_item, OperatorArray);
        adapterOperator.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        mSpinnerOperator.setAdapter(adapterOperator);
    }

    private void DoRecharge(String op, String amount, String mobile) {
        FragmentManager fm = getSupportFragmentManager();
        RechargeDialogFragment rechargeDialog = new RechargeDialogFragment();
        Bundle args = new Bundle();
        args.putString("amount", amount);
        args.putString("mobile", mobile);
        args.putString("opcode", op);
        args.putString("circle", "");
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
                        ApplicationConstant.DisplayMessageDialog(PostpaidFragment.this, "invalid Request", "Select Operator");
                    } else {
                        mEdittextAmount.setError(null);
                        DoRecharge(operatorDataArrayList.get(mSpinnerOperator.getSelectedItemPosition()).getOpId(),
                                mEdittextAmount.getText().toString().trim(), mEdittextNumber.getText().toString().trim());
                    }
                }
                break;
        }
    }

    @Override
    public void onComplete(String status, String message) {
        mEdittextAmount.setText("");
        mEdittextNumber.setText("");
        mSpinnerOperator.setSelection(0);
        invalidateOptionsMenu();
        ApplicationConstant.DisplayMessageDialog(PostpaidFragment.this, status, message);
    }
}
