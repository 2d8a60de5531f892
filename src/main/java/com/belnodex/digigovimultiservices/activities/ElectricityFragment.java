/*
 * Lets a signed-in user pay an electricity bill from the shared utility screen. The layout is
 * drawn into the parent activity's frame, and the operator spinner is filled from the local
 * operator table. A submit click checks the subscriber, amount, billing-unit and cycle fields in
 * turn, then makes one bill-pay request. DoRecharge builds that request from stored credentials
 * and the field values and sends it asynchronously through the generated Retrofit service. The
 * parsed reply or the error text is passed to onComplete, which shows it in a single message
 * dialog.
 */
package com.belnodex.digigovimultiservices.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.belnodex.digigovimultiservices.MainActivity;
import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.helper.CustomProgressDialog;
import com.belnodex.digigovimultiservices.helper.PrefUtils;
import com.belnodex.digigovimultiservices.pojo.OperatorList;
import com.belnodex.digigovimultiservices.pojo.UtilityBill;
import com.belnodex.digigovimultiservices.utils.ApiServiceGenerator;
import com.belnodex.digigovimultiservices.utils.ApplicationConstant;
import com.belnodex.digigovimultiservices.utils.DBHelper;
import com.belnodex.digigovimultiservices.utils.ServiceCallApi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs as a full activity despite its name; it uses the inherited frameLayout to host its content
 * instead of calling setContentView.
 */
public class ElectricityFragment extends MainActivity implements View.OnClickListener {

    Context mContext;
    PrefUtils prefs;
    Calendar myCalendar = Calendar.getInstance();
    Calendar myDueDate = Calendar.getInstance();

    private TextView mTxtOperator;
    private Spinner mSpinnerOperator;
    private EditText mEdSubscriberId, mEdAmount;
    private TextView mTxtValidate,  mTxtCycle, mTxtBillingUnit, mTxtBillDueDate, mTxtAmount;
    private EditText mEditTextCycleNumber, mEditTextBillingUnit, mEddueDate;
    private Button mSubmitRequest;
    ArrayAdapter<OperatorList> adapterOperator;
    List<OperatorList> operatorDataArrayList = new ArrayList<>();
    DBHelper dbHelper;
    /**
     * Raw text of the most recently submitted amount, stored just before it is parsed to an int.
     */
    String amount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before bindViews, because every findViewById lookup there expects views from
        // utility_screen to be attached already.
        getLayoutInflater().inflate(R.layout.utility_screen, frameLayout);

        bindViews();
    }

    private void bindViews() {
        mContext = ElectricityFragment.this;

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

        mSubmitRequest = (Button) findViewById(R.id.submitRequest);

        mSubmitRequest.setOnClickListener(this);

        mTxtBillDueDate.setOnClickListener(this);
        mTxtValidate.setOnClickListener(this);

        // Starts with the due-date, cycle and billing-unit rows hidden; the cycle and billing-unit
        // rows are turned back on further down, so only the due date stays hidden.
        SetVisibilityGone(mEddueDate);
        SetVisibilityGone(mEditTextCycleNumber);
        SetVisibilityGone(mEditTextBillingUnit);
        mTxtBillingUnit.setVisibility(View.GONE);
        mTxtBillDueDate.setVisibility(View.GONE);
        mTxtCycle.setVisibility(View.GONE);

        dbHelper = new DBHelper(mContext);

        // The spinner is filled here only when countNumberOfRecord reports exactly 1; an empty
        // Electricity result then falls back to getElectricityOperator, and any other count leaves
        // the spinner without an adapter.
        if (dbHelper.countNumberOfRecord("operator") == 1) {
            //////get Data from local Database
            operatorDataArrayList.clear();
            operatorDataArrayList = dbHelper.fetchAllOperatorByType("Electricity");
            if (operatorDataArrayList.size() > 0) {
                setDataToSpinner(operatorDataArrayList);
            } else {
                getElectricityOperator();
            }
        }

        // Subscriber, cycle and billing-unit fields get a numeric keyboard, and the validate link
        // is hidden, so submit is the screen's only action.
        SetVisibilityVisible(mEditTextCycleNumber);
        mEdSubscriberId.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEditTextCycleNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        mTxtCycle.setVisibility(View.VISIBLE);
        mTxtBillingUnit.setVisibility(View.VISIBLE);
        mEditTextBillingUnit.setVisibility(View.VISIBLE);
        mEditTextBillingUnit.setInputType(InputType.TYPE_CLASS_NUMBER);
        mTxtValidate.setVisibility(View.GONE);

    }


    /**
     * Inserts one Electricity operator row with the given strings, then reads all Electricity rows
     * back and fills the spinner only if at least one came back.
     */
    private void getElectricityOperator() {
        dbHelper.insertOperator("MSEDC", "Electricity", "120");

        operatorDataArrayList.clear();
        operatorDataArrayList = dbHelper.fetchAllOperatorByType("Electricity");
        if (operatorDataArrayList.size() > 0) {
            setDataToSpinner(operatorDataArrayList);
        }
    }

    /**
     * The adapter wraps the given list directly, so spinner position i is operators.get(i), and
     * each label is the item's toString as ArrayAdapter renders it.
     */
    private void setDataToSpinner(List<OperatorList> operators) {
        adapterOperator = new ArrayAdapter<OperatorList>(this,
                android.R.layout.simple_spinner_item, operators);
        adapterOperator.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        mSpinnerOperator.setAdapter(adapterOperator);
    }

    private void SetVisibilityGone(EditText editText) {
        editText.setVisibility(View.GONE);
    }

    private void SetVisibilityVisible(EditText editText) {
        editText.setVisibility(View.VISIBLE);
    }

    /**
     * Fields are checked in a fixed order and checking stops at the first empty one; only that
     * field gets an error, and fields already passed have their errors cleared.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.submitRequest:
                if (TextUtils.isEmpty(mEdSubscriberId.getText().toString().trim())) {
                    mEdSubscriberId.setError("Enter Subscriber Id");
                } else {
                    mEdSubscriberId.setError(null);
                    if (TextUtils.isEmpty(mEdAmount.getText().toString().trim())) {
                        mEdAmount.setError("Enter Amount");
                    } else {
                        mEdAmount.setError(null);
                        if (TextUtils.isEmpty(mEditTextBillingUnit.getText().toString().trim())) {
                            mEditTextBillingUnit.setError("Enter Billing Unit");
                        } else {
                            mEditTextBillingUnit.setError(null);
                            if (TextUtils.isEmpty(mEditTextCycleNumber.getText().toString().trim())) {
                                mEditTextCycleNumber.setError("Enter Cycle Number");
                            } else {
                                mEditTextCycleNumber.setError(null);
                                if (TextUtils.isEmpty(mEdAmount.getText().toString().trim())) {
                                    mEdAmount.setError("Enter Amount");
                                } else {
                                    mEdAmount.setError(null);
                                    amount = mEdAmount.getText().toString();
                                    // A value that fails to parse stays 0 and is reported like an
                                    // empty amount; examples are "12.50", text beyond int range,
                                    // or text with spaces around it (the parse uses the untrimmed
                                    // text).
                                    int intAmount = 0;
                                    try {
                                        intAmount = Integer.parseInt(amount);
                                    } catch (NumberFormatException e) {

                                    }

                                    if (intAmount == 0) {
                                        mEdAmount.setError("Enter Amount");
                                    } else {
                                        mEdAmount.setError(null);
                                        // Subscriber, billing unit and cycle number are passed
                                        // trimmed, in that order, after the parsed amount.
                                        DoRecharge(intAmount, mEdSubscriberId.getText().toString().trim(), mEditTextBillingUnit.getText().toString().trim(), mEditTextCycleNumber.getText().toString().trim());
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Fills a UtilityBill from preferences and the checked inputs, shows a progress dialog and
     * enqueues the MSEDC bill-pay call; both callbacks dismiss the dialog first and then report
     * through onComplete.
     */
    private void DoRecharge(int amount, String subscriberNo, String billingUnit, String cycleNo) {
        UtilityBill utilityBill = new UtilityBill();

        // Credentials come from the "userName" and "password" preference keys, and an empty string
        // is used when a key is absent.
        utilityBill.Username = prefs.getFromPrefs(mContext, "userName", "");
        utilityBill.Password = prefs.getFromPrefs(mContext, "password", "");
        utilityBill.CONSUMERNUMBER = subscriberNo;
        utilityBill.AMOUNT = amount;
        utilityBill.BILLINGUNIT = billingUnit;
        utilityBill.PROCESSINGCYCLE = cycleNo;
        // The keypad is hidden before the progress dialog appears, so it does not stay over the
        // dialog.
        ApplicationConstant.hideKeypad(ElectricityFragment.this);
        final ProgressDialog pDialog = CustomProgressDialog.ctor(mContext);
        pDialog.show();

        ServiceCallApi service = ApiServiceGenerator.createService(ServiceCallApi.class);
        Call<ResponseBody> call = service.MSEDCBillPay(utilityBill);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is dismissed before the body is parsed, so it closes even when
                // parsing throws.
                if (pDialog != null) {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
                String message = null;
                JSONObject json = null;
                if (response != null) {
                    try {
                        if (response.body() != null) {
                            message = response.body().string();
                            if (message != null) {

                                json = new JSONObject(message);
                                // A reply without a "Status" key is treated as "Failure", which
                                // then requires a "Message" key.
                                String MessageStatus = "Failure";
                                if (json.has("Status")) {
                                    MessageStatus = json.getString("Status");
                                }

                                // The transaction ID is appended only when present and not the
                                // literal text "null"; for example,
                                // {"Status":"Success","Message":"Paid","TranID":"77"} is shown as
                                // "Paid Trans ID 77" under the title "Success".
                                String tranIdSuffix = "";
                                if (json.has("TranID")) {
                                    if (!json.getString("TranID").equals("null")) {
                                        tranIdSuffix = " Trans ID " + json.getString("TranID");
                                    }
                                }
                                if (MessageStatus.equals("Failure")) {
                                    onComplete(MessageStatus, json.getString("Message"));
                                } else {
                                    // An empty Status selects the "ErrorWarning" field under the
                                    // title "Warning"; any other status is used as the dialog
                                    // title as it stands.
                                    if (MessageStatus.equals("")) {
                                        onComplete("Warning", json.getString("ErrorWarning"));
                                    } else {
                                        onComplete(MessageStatus, json.getString("Message") + tranIdSuffix);
                                    }
                                }

                            }

                        } else {
                            // With no body (a non-2xx reply in Retrofit), only the HTTP reason
                            // phrase is shown, under "Warning".
                            onComplete("Warning", response.message());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        onComplete("Error", e.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onComplete("Warning", message);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (pDialog != null) {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
                onComplete("Error", t.getMessage());
            }
        });


    }


    /**
     * One place for the dialog that presents every title and message produced by DoRecharge's
     * callbacks.
     */
    private void onComplete(String title, String message) {
        ApplicationConstant.DisplayMessageDialog(ElectricityFragment.this, title, message);
    }
}
