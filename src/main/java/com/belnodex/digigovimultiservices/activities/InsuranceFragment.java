/*
 * Runs the insurance payment screen: an activity built on MainActivity that inflates the shared
 * utility layout into its frame, hides the fields other bill types use, and fills an operator
 * spinner with Insurance operators from the local database, fetching them first when the stored
 * count check does not match. A click on the due-date field opens a date picker whose choice is
 * written back into that field. A click on submit checks the policy number, amount and operator,
 * then hands the values in a Bundle to UtilityRechargeDialogFragment. The result comes back
 * through onComplete, which shows a message and, for any non-zero code, also clears the form.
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

public class InsuranceFragment extends MainActivity implements View.OnClickListener, UtilityRechargeDialogFragment.OnCompleteListener {

    Context mContext;
    private TextView mTxtOperator, mTxtValidate, mTxtCycle, mTxtBillingUnit, mTxtBillDueDate, mTxtAmount, mTxtConsumerNumber;
    private Button mSubmitRequest;
    private EditText mEditTextCycleNumber, mEdSubscriberId, mEditTextBillingUnit, mEddueDate,mEdAmount;
    private Spinner mSpinnerOperator;
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Holds the chosen due date, while myCalendar keeps the creation-time date that the picker
     * uses as its start and minimum.
     */
    Calendar myDueDate = Calendar.getInstance();
    /**
     * Backing list of the spinner adapter; setDataToSpinner is always given this same list object,
     * so a spinner position indexes straight into it on submit.
     */
    List<OperatorList> operatorDataArrayList = new ArrayList<>();
    ArrayAdapter<OperatorList> adapterOperator;
    PrefUtils prefs;
    DBHelper dbHelper;

    /**
     * Stores the picked day in myDueDate and shows it in the due-date field; monthOfYear is
     * zero-based, which matches Calendar.MONTH, so no adjustment is needed.
     */
    DatePickerDialog.OnDateSetListener dueDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear,
                              int dayOfMonth) {
            myDueDate.set(Calendar.YEAR, year);
            myDueDate.set(Calendar.MONTH, monthOfYear);
            myDueDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel(mEddueDate, myDueDate);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates into frameLayout, the container inherited from MainActivity, so this screen
        // sits inside the parent's layout instead of replacing it.
        getLayoutInflater().inflate(R.layout.utility_screen, frameLayout);
        bindViews();
    }

    private void bindViews() {
        mContext = this;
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
        mEddueDate.setOnClickListener(this);

        // The shared layout carries fields for other bill types; for insurance only the operator,
        // policy number, due date and amount stay visible.
        mTxtValidate.setVisibility(View.GONE);

        dbHelper = new DBHelper(mContext);
        mTxtBillingUnit.setVisibility(View.GONE);
        mTxtBillDueDate.setVisibility(View.VISIBLE);
        mTxtCycle.setVisibility(View.GONE);
        mEditTextBillingUnit.setVisibility(View.GONE);
        // Operators are read straight from the database only when the count returns exactly 1; any
        // other count fetches them first.
        if (dbHelper.countNumberOfRecord("operator") == 1) {
            operatorDataArrayList.clear();
            operatorDataArrayList = dbHelper.fetchAllOperatorByType("Insurance");
            setDataToSpinner(operatorDataArrayList);
        } else {
            getInsuranceOperator();
        }

        mSubmitRequest = (Button) findViewById(R.id.submitRequest);
        mSubmitRequest.setText("Submit Request");
        mSubmitRequest.setOnClickListener(this);
        mEddueDate.setOnClickListener(this);
        mEditTextCycleNumber.setVisibility(View.GONE);

        mTxtConsumerNumber.setHint("Policy Number");


    }

    /**
     * Shows a progress dialog and passes it, with a callback, to the inherited refreshOperators.
     * The callback re-reads the Insurance operators from the database and rebinds the spinner, so
     * the list field is replaced rather than appended to.
     */
    private void getInsuranceOperator() {
        ProgressDialog progressDialog = CustomProgressDialog.ctor(mContext);
        progressDialog.show();

        refreshOperators(progressDialog, new Runnable() {
            @Override
            public void run() {
                operatorDataArrayList = dbHelper.fetchAllOperatorByType("Insurance");
                setDataToSpinner(operatorDataArrayList);
            }
        });
    }

    private void setDataToSpinner(List<OperatorList> operatorDataArrayList) {
        // Items display through OperatorList.toString(), and DoRecharge later sends that same text
        // as the operator name.
        adapterOperator = new ArrayAdapter<OperatorList>(this, android.R.layout.simple_spinner_item, operatorDataArrayList);
        adapterOperator.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        mSpinnerOperator.setAdapter(adapterOperator);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eddueDate:
                // The picker opens on myCalendar, which the listener never changes, so it starts
                // at the screen's creation date each time and not at the last chosen date.
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(dueDateListener,
                        myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
                datePickerDialog.setAccentColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // Days before myCalendar are disabled, so the chosen due date cannot come
                    // before the screen's creation date.
                    datePickerDialog.setMinDate(myCalendar);
                }
                break;
            case R.id.submitRequest:
                // Checks run in order and stop at the first failure (policy number, then amount,
                // then operator), so only the first missing value gets an error marker.
                if (TextUtils.isEmpty(mEdSubscriberId.getText().toString().trim())) {
                    mEdSubscriberId.setError("Enter Policy Number");
                } else {
                    mEdSubscriberId.setError(null);
                    if(TextUtils.isEmpty(mEdAmount.getText().toString().trim()))
                    {
                        mEdAmount.setError("Enter Amount");
                    }
                    else if (mSpinnerOperator.getSelectedItemPosition() < 0)
                    {
                        // getSelectedItemPosition returns -1 when nothing is selected, as happens
                        // with an empty operator list.
                        ApplicationConstant.DisplayMessageDialog(InsuranceFragment.this, "invalid Request", "Select Operator");
                    }
                    else
                    {
                        mEdAmount.setError(null);
                        // The policy number travels in the mobile slot and the due-date text in
                        // params1. The due date is not checked and may be empty, circle is fixed
                        // to 0, and the remaining params are empty strings.
                        DoRecharge(mEdAmount.getText().toString().trim(), mEdSubscriberId.getText().toString().trim(), operatorDataArrayList.get(mSpinnerOperator.getSelectedItemPosition()).getOpId(), "0", "Electricity", mEddueDate.getText().toString().trim(), "", "", "", "", "");
                    }

                }
                break;
            default:
                break;
        }

    }

    private void DoRecharge(String amount, String mobile, String opCode, String circle, String Mode,
                            String params1, String params2, String Param3, String Param4, String Param5, String Param6) {
        // Packs each argument into a Bundle under fixed, case-sensitive keys (params2 and Param3
        // are distinct spellings), adds Extra set to Utility and the spinner's display text, then
        // shows the dialog through the support fragment manager.
        FragmentManager fm = getSupportFragmentManager();
        UtilityRechargeDialogFragment utilityRechargeDialogFragment = new UtilityRechargeDialogFragment();
        Bundle args = new Bundle();
        args.putString("amount", amount);
        args.putString("mobile", mobile);
        args.putString("opcode", opCode);
        args.putString("circle", circle);
        args.putString("Mode", Mode);
        args.putString("params1", params1);
        args.putString("params2", params2);
        args.putString("Param3", Param3);
        args.putString("Param4", Param4);
        args.putString("Param5", Param5);
        args.putString("Param6", Param6);
        args.putString("Extra", "Utility");
        args.putString("operator", mSpinnerOperator.getSelectedItem().toString().trim());
        utilityRechargeDialogFragment.setArguments(args);
        utilityRechargeDialogFragment.show(fm, "operatorSelectionDialog");
    }

    private void updateLabel(EditText editText, Calendar myCalendar) {
        // Locale.US keeps the digits ASCII; a Calendar with MONTH 0 and DAY_OF_MONTH 7, for
        // example, prints as 01/07 followed by the four-digit year.
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        editText.setText(sdf.format(myCalendar.getTime()));

    }

    @Override
    public void onComplete(int resultCode, String title, String message) {
        // Code 0 only reports the message and leaves the form as entered. Any other code resets
        // the inputs, hidden ones included, returns the spinner to its first operator, and then
        // reports.
        if (resultCode == 0) {
            ApplicationConstant.DisplayMessageDialog(InsuranceFragment.this, title, message);
        } else {
            mEdAmount.setText("");
            mEdSubscriberId.setText("");
            mEddueDate.setText("");
            mEditTextBillingUnit.setText("");
            mEditTextCycleNumber.setText("");
            // Asks the platform to rebuild the options menu, so the menu callbacks of the activity
            // chain run again.
            invalidateOptionsMenu();
            mSpinnerOperator.setSelection(0);
            ApplicationConstant.DisplayMessageDialog(InsuranceFragment.this, title, message);
        }
    }
}
