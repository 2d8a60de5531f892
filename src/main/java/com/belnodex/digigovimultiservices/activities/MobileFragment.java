package com.belnodex.digigovimultiservices.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.belnodex.digigovimultiservices.pojo.MobileCircle;
import com.belnodex.digigovimultiservices.pojo.OperatorList;
import com.belnodex.digigovimultiservices.utils.ApplicationConstant;
import com.belnodex.digigovimultiservices.utils.DBHelper;
import com.belnodex.digigovimultiservices.utils.JSONParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Prepaid mobile recharge: operator, circle, number and amount (typed or picked in the plan
 * browser), then RechargeDialogFragment.
 */
public class MobileFragment extends MainActivity implements View.OnClickListener, RechargeDialogFragment.OnCompleteListener {
    private static final int REQUEST_PLAN = 101;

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

    List<MobileCircle> mobileCircleList = new ArrayList<>();

    ArrayAdapter<OperatorList> adapterOperator;
    ArrayAdapter<MobileCircle> mobileCircleArrayAdapter;
    List<OperatorList> operatorDataArrayList = new ArrayList<>();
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

        mMbtnRecharge.setOnClickListener(this);
        mTxtBrowsePlans.setOnClickListener(this);
        mobileCircleList = JSONParser.getCircleList(mContext);
        mobileCircleArrayAdapter = new ArrayAdapter<MobileCircle>(this, android.R.layout.simple_spinner_item, mobileCircleList);
        mobileCircleArrayAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        mSpinnerCircle.setAdapter(mobileCircleArrayAdapter);
        mTxtMobile.setText("Mobile Number");
        ApplicationConstant.setEditTextMaxLength(mEdittextNumber, 10);
        if (dbHelper.countNumberOfRecord("operator") == 1) {
            operatorDataArrayList = dbHelper.fetchAllOperatorByType("Mobile");
            setDataToSpinner(operatorDataArrayList);
        }
    }

    private void setDataToSpinner(List<OperatorList> OperatorArray) {
        adapterOperator = new ArrayAdapter<OperatorList>(this, android.R.layout.simple_spinner_item, OperatorArray);
        adapterOperator.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        mSpinnerOperator.setAdapter(adapterOperator);
    }

    private void DoRecharge(String op, String circle, String amount, String mobile) {
        FragmentManager fm = getSupportFragmentManager();
        RechargeDialogFragment rechargeDialog = new RechargeDialogFragment();
        Bundle args = new Bundle();
        args.putString("amount", amount);
        args.putString("mobile", mobile);
        args.putString("opcode", op);
        args.putString("circle", circle);
        args.putString("operator", mSpinnerOperator.getSelectedItem().toString().trim());
        rechargeDialog.setArguments(args);
        rechargeDialog.show(fm, "operatorSelectionDialog");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtBrowsePlans:
                if (mSpinnerOperator.getSelectedItemPosition() < 0) {
                    ApplicationConstant.DisplayMessageDialog(MobileFragment.this, "invalid Request", "Select Operator");
                    break;
                }
                Intent intent = new Intent(mContext, BrowsePlansActivity.class);
                intent.putExtra("operator", operatorDataArrayList.get(mSpinnerOperator.getSelectedItemPosition()).getOpId());
                intent.putExtra("circle", mobileCircleList.get(mSpinnerCircle.getSelectedItemPosition()).getCirlceID());
                startActivityForResult(intent, REQUEST_PLAN);
                break;
            case R.id.mbtnRecharge:
                if (TextUtils.isEmpty(mEdittextNumber.getText().toString().trim())) {
                    mEdittextNumber.setError("Enter Number");
                } else {
                    mEdittextNumber.setError(null);
                    if (TextUtils.isEmpty(mEdittextAmount.getText().toString().trim())) {
                        mEdittextAmount.setError("Enter Valid Amount");
                    } else if (mSpinnerOperator.getSelectedItemPosition() < 0) {
                        ApplicationConstant.DisplayMessageDialog(MobileFragment.this, "invalid Request", "Select Operator");
                    } else {
                        mEdittextAmount.setError(null);
                        DoRecharge(operatorDataArrayList.get(mSpinnerOperator.getSelectedItemPosition()).getOpId(),
                                mobileCircleList.get(mSpinnerCircle.getSelectedItemPosition()).getCirlceID(),
                                mEdittextAmount.getText().toString().trim(), mEdittextNumber.getText().toString().trim());
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PLAN && resultCode == Activity.RESULT_OK && data != null) {
            mEdittextAmount.setText(data.getStringExtra("amount"));
            mEdittextAmount.setError(null);
        }
    }

    @Override
    public void onComplete(String status, String message) {
        mEdittextAmount.setText("");
        mEdittextNumber.setText("");
        mSpinnerOperator.setSelection(0);
        mSpinnerCircle.setSelection(0);
        invalidateOptionsMenu();
        ApplicationConstant.DisplayMessageDialog(MobileFragment.this, status, message);
    }
}
