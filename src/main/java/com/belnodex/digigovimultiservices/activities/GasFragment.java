/*
 * Collects a gas bill's subscriber ID, amount, operator and an optional due date, then passes them
 * in a Bundle to UtilityRechargeDialogFragment. bindViews adapts the shared utility screen for
 * gas: it hides the cycle and billing-unit fields, shows the due date, and fills the operator
 * spinner. A tap on the due-date field opens a date picker, and dueDateListener and updateLabel
 * write the chosen date back into the field. Submit checks the fields before DoRecharge builds the
 * arguments. onComplete, the dialog fragment's listener method, either only shows the result or
 * also clears the form.
 */
package com.belnodex.digigovimultiservices.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.belnodex.digigovimultiservices.MainActivity;
import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.fragments.UtilityRechargeDialogFragment;
import com.belnodex.digigovimultiservices.helper.CustomProgressDialog;
import com.belnodex.digigovimultiservices.helper.PrefUtils;
import com.belnodex.digigovimultiservices.pojo.OperatorList;
import com.belnodex.digigovimultiservices.utils.ApplicationConstant;
import com.belnodex.digigovimultiservices.utils.DBHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class GasFragment extends MainActivity implements View.OnClickListener, UtilityRechargeDialogFragment.OnCompleteListener {

    Context mContext;
    PrefUtils prefs;
    Calendar myCalendar = Calendar.getInstance();
    Calendar myDueDate = Calendar.getInstance();

    private TextView mTxtOperator, mTxtConsumerNumber;
    private Spinner mSpinnerOperator;
    private EditText mEdSubscriberId, mEdAmount;
    private TextView mTxtValidate,  mTxtCycle, mTxtBillingUnit, mTxtBillDueDate, mTxtAmount;
    private EditText mEditTextCycleNumber, mEditTextBillingUnit, mEddueDate;
    private Button mSubmitRequest;
    ArrayAdapter<OperatorList> adapterOperator;
    List<OperatorList> operatorDataArrayList = new ArrayList<>();
    DBHelper dbHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.utility_screen, frameLayout);

        bindViews();
    }

    private void bindViews() {
        mContext = GasFragment.this;
        dbHelper = new DBHelper(mContext);

        mTxtOperator = (TextView) findViewById(R.id.txtOperator);
        mSpinnerOperator = (Spinner) findViewById(R.id.spinnerOperator);
        mEdSubscriberId = (EditText) findViewById(R.id.edSubscriberId);
        mTxtValidate = (TextView) findViewById(R.id.txtValidate);

        mTxtCycle = (TextView) findViewById(R.id.txtCycle);
        mEditTextCycleNumber = (EditText) findViewById(R.id.editTextCycleNumber);

        mTxtBillingUnit = (TextView) findViewById(R.id.txtBillingUnit);
        mEditTextBillingUnit = (EditText) findViewById(R.id.editTextBillingUnit);

        mTxtBillDueDate = (TextView) findViewById(R.id.txtBillDueDate);
        mEddueDate = (EditText) findViewById(R.id.eddueDate);

        mTxtAmount = (TextView) findViewById(R.id.txtAmount);
        mEdAmount = (EditText) findViewById(R.id.edAmount);

        mTxtConsumerNumber = (TextView) findViewById(R.id.txtConsumerNumber);

        mSubmitRequest = (Button) findViewById(R.id.submitRequest);

        mSubmitRequest.setOnClickListener(this);

        // Taps on the due-date field open the date picker in onClick.
        mEddueDate.setOnClickListener(this);
        mTxtValidate.setVisibility(View.GONE);

        dbHelper = new DBHelper(mContext);

        // Of the optional rows, only the due date stays visible; the cycle EditText is hidden
        // separately further down.
        mTxtBillingUnit.setVisibility(View.GONE);
        mTxtBillDueDate.setVisibility(View.VISIBLE);
        mTxtCycle.setVisibility(View.GONE);
        mEditTextBillingUnit.setVisibility(View.GONE);

        // When countNumberOfRecord returns exactly 1, rows of type "Gas" fill the spinner.
        // For any other count getGasOperator runs instead.
        if (dbHelper.countNumberOfRecord("operator") == 1) {
            //////get Data from local Database
            operatorDataArrayList.clear();
            // An empty result leaves the spinner with no items, and submit then stops at the
            // selected-position check.
            operatorDataArrayList = dbHelper.fetchAllOperatorByType("Gas");
            setDataToSpinner(operatorDataArrayList);
        } else {
            getGasOperator();
        }

        mSubmitRequest = (Button) findViewById(R.id.submitRequest);

        // The button label is set in code here, after the operator list is loaded.
        mSubmitRequest.setText("Submit Request");
        mSubmitRequest.setOnClickListener(this);

        mEddueDate.setOnClickListener(this);
        mEditTextCycleNumber.setVisibility(View.GONE);
        // The hint goes on the consumer-number label, so that row reads as the subscriber ID.
        mTxtConsumerNumber.setHint("Subscriber ID");

    }



    /**
     * Shows a progress dialog and passes it to refreshOperators with a Runnable; the Runnable
     * reloads the Gas rows from the local table and rebuilds the spinner.
     */
    private void getGasOperator() {
        final ProgressDialog pDialog = CustomProgressDialog.ctor(mContext);
        pDialog.show();

        refreshOperators(pDialog, new Runnable() {
            @Override
            public void run() {
                operatorDataArrayList = dbHelper.fetchAllOperatorByType("Gas");
                setDataToSpinner(operatorDataArrayList);
            }
        });
    }

    /**
     * The adapter wraps the same list that submit indexes, so the spinner position maps straight
     * to operatorDataArrayList.
     */
    private void setDataToSpinner(List<OperatorList> operators) {
        adapterOperator = new ArrayAdapter<OperatorList>(this,
                android.R.layout.simple_spinner_item, operators);
        adapterOperator.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        mSpinnerOperator.setAdapter(adapterOperator);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.eddueDate:
                // The picker opens on, and cannot go earlier than, the date held in myCalendar,
                // which was captured when this activity was created.
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(dueDateListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
                datePickerDialog.setAccentColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                // The minimum date is set only on API level HONEYCOMB or later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    datePickerDialog.setMinDate(myCalendar);
                }

                break;

            case R.id.submitRequest:
                if (TextUtils.isEmpty(mEdSubscriberId.getText().toString().trim())) {
                    mEdSubscriberId.setError("Enter Subscriber Id");
                } else {
                    mEdSubscriberId.setError(null);
                    if (TextUtils.isEmpty(mEdAmount.getText().toString().trim())) {
                        mEdAmount.setError("Enter Amount");
                    } else if (mSpinnerOperator.getSelectedItemPosition() < 0) {
                        ApplicationConstant.DisplayMessageDialog(GasFragment.this, "invalid Request", "Select Operator");
                    } else {
                        mEdAmount.setError(null);
                        // The amount stays as text, the subscriber ID goes in as "mobile", and the
                        // due-date text (possibly empty) goes in as params1; the circle, the mode
                        // and the remaining parameters are fixed literals.
                        DoRecharge(mEdAmount.getText().toString().trim(), mEdSubscriberId.getText().toString().trim(), operatorDataArrayList.get(mSpinnerOperator.getSelectedItemPosition()).getOpId(), "0", "Electricity", mEddueDate.getText().toString().trim(), "", "", "", "", "");
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Copies each argument into a Bundle under a key that matches its parameter name, adds the
     * "Extra" and "operator" entries, and shows the dialog fragment under the tag
     * "operatorSelectionDialog".
     */
    private void DoRecharge(String amount, String mobile, String opcode, String circle, String Mode, String params1 ,
                            String params2 , String Param3 , String Param4 , String Param5 ,
                            String Param6 ) {

        FragmentManager fm = getSupportFragmentManager();
        UtilityRechargeDialogFragment dialogFragment = new UtilityRechargeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("amount", amount);
        bundle.putString("mobile", mobile);
        bundle.putString("opcode", opcode);
        bundle.putString("circle", circle);
        bundle.putString("Mode", Mode);
        bundle.putString("params1", params1);
        bundle.putString("params2", params2);
        bundle.putString("Param3", Param3);
        bundle.putString("Param4", Param4);
        bundle.putString("Param5", Param5);
        bundle.putString("Param6", Param6);
        bundle.putString("Extra", "Utility");
        // The operator label is the selected item's toString, which is the same text the spinner
        // shows.
        bundle.putString("operator", mSpinnerOperator.getSelectedItem().toString().trim());
        dialogFragment.setArguments(bundle);
        dialogFragment.show(fm, "operatorSelectionDialog");
    }

    /**
     * Stores the chosen year, zero-based month and day in myDueDate, then shows it in the due-date
     * field.
     */
    DatePickerDialog.OnDateSetListener dueDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            myDueDate.set(Calendar.YEAR, year);
            myDueDate.set(Calendar.MONTH, monthOfYear);
            myDueDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel(mEddueDate, myDueDate);
        }
    };



    /**
     * The month is zero-based going in, but the output is one-based; month index 0 with day 7
     * shows as "01/07/" followed by the four-digit year.
     */
    private void updateLabel(EditText editText, Calendar myDate) {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        editText.setText(sdf.format(myDate.getTime()));
    }

    /**
     * A result code of 0 only shows the message and leaves the form as it is; any other code
     * clears every input, refreshes the options menu, selects the first operator and then shows
     * the message.
     */
    @Override
    public void onComplete(int resultCode, String title, String message) {
        if(resultCode == 0) {
            ApplicationConstant.DisplayMessageDialog(GasFragment.this, title, message);
        } else {
            mEdAmount.setText("");
            mEdSubscriberId.setText("");

            mEddueDate.setText("");
            mEditTextBillingUnit.setText("");
            mEditTextCycleNumber.setText("");

            GasFragment.this.invalidateOptionsMenu();

            mSpinnerOperator.setSelection(0);

            ApplicationConstant.DisplayMessageDialog(GasFragment.this, title, message);
        }
    }
}
