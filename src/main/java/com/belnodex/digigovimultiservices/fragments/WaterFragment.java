/*
 * Shows a water bill payment screen. It inflates the utility layout into the inherited
 * frameLayout, fills an operator spinner with water operators read from DBHelper, and shows the
 * optional inputs that the chosen operator needs. Operators are read from the local table when its
 * record count is exactly 1; otherwise refreshOperators runs first and the list is read in its
 * callback. The validate label sends the consumer details to the validateBill service and shows
 * the server's Status and Message, while the submit button packs the inputs into a bundle for
 * UtilityRechargeDialogFragment. Spinner positions index straight into operatorDataArrayList, so
 * the list and the adapter must stay in step.
 */
package com.belnodex.digigovimultiservices.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.belnodex.digigovimultiservices.MainActivity;
import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.helper.CustomProgressDialog;
import com.belnodex.digigovimultiservices.helper.PrefUtils;
import com.belnodex.digigovimultiservices.pojo.OperatorList;
import com.belnodex.digigovimultiservices.utils.ApiServiceGenerator;
import com.belnodex.digigovimultiservices.utils.ApplicationConstant;
import com.belnodex.digigovimultiservices.utils.DBHelper;
import com.belnodex.digigovimultiservices.utils.ServiceCallApi;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WaterFragment extends MainActivity implements View.OnClickListener, UtilityRechargeDialogFragment.OnCompleteListener {

    /**
     * Taken when the screen is created. The due date picker opens on this date and uses it as its
     * minimum, so earlier days cannot be chosen.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Holds the date last picked in the dialog. Only its year, month and day are set, so the time
     * of day stays as it was at creation.
     */
    Calendar myDueDate = Calendar.getInstance();

    Context mContext;
    /**
     * Backs the spinner. onItemSelected and onClick read entries by spinner position, so every
     * list assigned here must also be passed to setDataToSpinner.
     */
    List<OperatorList> operatorDataArrayList = new ArrayList<>();
    ArrayAdapter<OperatorList> adapterOperator;
    private EditText mEdAmount, mEdSubscriberId,mEddueDate;
    private TextView mTxtAmount, mTxtValidate, mTxtOperator,mTxtCycle, mTxtBillingUnit, mTxtBillDueDate;
    private EditText mEditTextCycleNumber, mEditTextBillingUnit;
    private Button  mSubmitRequest;
    private Spinner mSpinnerOperator;

    PrefUtils prefs;
    DBHelper dbHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the utility layout to the inherited frameLayout. The findViewById calls in
        // bindViews only find their views after this inflation.
        getLayoutInflater().inflate(R.layout.utility_screen,frameLayout);
        bindViews();
    }

    private void bindViews(){
        // Set first because the progress dialogs in getWaterOperator and ValidateOperator
        // are built from mContext.
        mContext=this;
        dbHelper = new DBHelper(mContext);
        mTxtOperator=(TextView)findViewById(R.id.txtOperator);
        mSpinnerOperator=(Spinner) findViewById(R.id.spinnerOperator);
        mEdSubscriberId=(EditText) findViewById(R.id.edSubscriberId);
        mTxtValidate=(TextView) findViewById(R.id.txtValidate);

        mTxtCycle=(TextView) findViewById(R.id.txtCycle);
        mEditTextCycleNumber=(EditText)findViewById(R.id.editTextCycleNumber);
        mTxtBillingUnit=(TextView) findViewById(R.id.txtBillingUnit);
        mEditTextBillingUnit=(EditText)findViewById(R.id.editTextBillingUnit);
        mTxtBillDueDate=(TextView) findViewById(R.id.txtBillDueDate);
        mEddueDate=(EditText)findViewById(R.id.eddueDate);

        mTxtAmount=(TextView) findViewById(R.id.txtAmount);
        mEdAmount=(EditText) findViewById(R.id.edAmount);
        mSubmitRequest = (Button) findViewById(R.id.submitRequest);
        mSubmitRequest.setText("Submit Request");

        mSubmitRequest.setOnClickListener(this);
        mTxtBillDueDate.setOnClickListener(this);
        mEddueDate.setOnClickListener(this);
        mTxtValidate.setOnClickListener(this);

        // The optional inputs start hidden. setValidationData shows those the selected operator
        // needs and hides the others; tapping the due date label shows the date field.
        SetVisibilityGone(mEddueDate);
        SetVisibilityGone(mEditTextCycleNumber);
        SetVisibilityGone(mEditTextBillingUnit);

        mEdSubscriberId.setHint("Consumer Number");

        // Use cached operators when present, otherwise fetch them
        if(dbHelper.countNumberOfRecord("operator") == 1){
            operatorDataArrayList.clear();
            // Replaces the reference rather than refilling the cleared list, so the adapter built
            // next must be given this new list.
            operatorDataArrayList = dbHelper.fetchAllOperatorByType("Water");
            setDataToSpinner(operatorDataArrayList);
        }else{
            getWaterOperator();
        }

        mSpinnerOperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Guards the get call while no operators have loaded.
                if (operatorDataArrayList.size()>0){
                    setValidationData(operatorDataArrayList.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setValidationData(OperatorList operatorData){
        // Both fields and the hint are reset first because the ET branch turns the cycle field
        // into a City field. Without the reset, switching operators would keep the previous
        // operator's fields and hint. Text already typed is not cleared.
        SetVisibilityGone(mEditTextCycleNumber);
        SetVisibilityGone(mEditTextBillingUnit);
        mEditTextCycleNumber.setHint("Cycle Number");
        // ER shows only the cycle field, and EM shows both cycle and billing unit. ET shows the
        // cycle field as a text City field, and any other operator id shows neither field.
        if (operatorData.getOpId().equals("ER")){
            SetVisibilityVisible(mEditTextCycleNumber);
            mEditTextCycleNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        }else if (operatorData.getOpId().equals("EM")){
            SetVisibilityVisible(mEditTextCycleNumber);
            SetVisibilityVisible(mEditTextBillingUnit);
            mEditTextCycleNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
            mEditTextBillingUnit.setInputType(InputType.TYPE_CLASS_NUMBER);
        }else if (operatorData.getOpId().equals("ET")){
            mEditTextCycleNumber.setHint("City");
            SetVisibilityVisible(mEditTextCycleNumber);
            mEditTextCycleNumber.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        mTxtValidate.setVisibility(View.VISIBLE);
    }

    private void getWaterOperator() {
        // The dialog is handed to refreshOperators together with a callback that reloads the water
        // operators from DBHelper and rebuilds the spinner.
        final ProgressDialog pDialog = CustomProgressDialog.ctor(mContext);
        pDialog.show();
        refreshOperators(pDialog, new Runnable() {
            @Override
            public void run() {
                operatorDataArrayList = dbHelper.fetchAllOperatorByType("Water");
                setDataToSpinner(operatorDataArrayList);
            }
        });
    }

    private void setDataToSpinner(List<OperatorList> arrayList){
        // The adapter displays each OperatorList through its toString. A new adapter is built on
        // every call, replacing the previous one.
        adapterOperator = new ArrayAdapter<OperatorList>(this, android.R.layout.simple_spinner_item, arrayList);
        adapterOperator.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        mSpinnerOperator.setAdapter(adapterOperator);
    }

    private void SetVisibilityGone(EditText editText){
        editText.setVisibility(View.GONE);
    }

    private void SetVisibilityVisible(EditText editText){
        editText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtValidate:
                ApplicationConstant.hideKeypad(this);
                // Checks run in this order: consumer id, then a selection (getSelectedItemPosition
                // returns -1 when there is none), then the operator-specific fields.
                if (TextUtils.isEmpty(mEdSubscriberId.getText().toString().trim())){
                    mEdSubscriberId.setError("Enter ConsumerID");
                }else if (mSpinnerOperator.getSelectedItemPosition() < 0) {
                    ApplicationConstant.DisplayMessageDialog(WaterFragment.this, "invalid Request", "Select Operator");
                }else {
                    mEdSubscriberId.setError(null);
                    // The spinner has a current selection backed by operatorDataArrayList.
                    if (operatorDataArrayList.get(mSpinnerOperator.getSelectedItemPosition()).getOpId()
                            .equals("ER")){
                        // ER sends empty billing unit and cycle values, as does any operator other
                        // than EM in the last branch.
                        ValidateOperator(operatorDataArrayList.get(mSpinnerOperator.getSelectedItemPosition()).getOpId(),
                                mEdSubscriberId.getText().toString().trim(),"","");
                    }else if (operatorDataArrayList.get(mSpinnerOperator.getSelectedItemPosition()).getOpId()
                            .equals("EM")){
                        // EM requires the billing unit before the cycle. Each empty field gets its
                        // own error and stops the request.
                        if (TextUtils.isEmpty(mEditTextBillingUnit.getText().toString().trim())){
                            mEditTextBillingUnit.setError("Enter Bil Unit");
                        }else {
                            mEditTextBillingUnit.setError(null);
                            if (TextUtils.isEmpty(mEditTextCycleNumber.getText().toString().trim())){
                                mEditTextCycleNumber.setError("Enter Cycle");
                            }else {
                                mEditTextCycleNumber.setError(null);
                                ValidateOperator(operatorDataArrayList.get(mSpinnerOperator.getSelectedItemPosition()).getOpId(),
                                        mEdSubscriberId.getText().toString().trim(),
                                        mEditTextBillingUnit.getText().toString().trim(),
                                        mEditTextCycleNumber.getText().toString().trim());
                            }
                        }
                    }else {
                        ValidateOperator(operatorDataArrayList.get(mSpinnerOperator.getSelectedItemPosition()).getOpId(),
                                mEdSubscriberId.getText().toString().trim(),"","");
                    }
                }
                break;
            case R.id.submitRequest:
                // Submission checks the consumer id, then the amount, then the operator selection.
                // The amount error is cleared only once all three checks pass.
                if (TextUtils.isEmpty(mEdSubscriberId.getText().toString().trim())) {
                    mEdSubscriberId.setError("Enter ConsumerID");
                } else {
                    mEdSubscriberId.setError(null);
                    if (TextUtils.isEmpty(mEdAmount.getText().toString().trim())) {
                        mEdAmount.setError("Enter Amount");
                    } else if (mSpinnerOperator.getSelectedItemPosition() < 0) {
                        ApplicationConstant.DisplayMessageDialog(WaterFragment.this, "invalid Request", "Select Operator");
                    } else {
                        mEdAmount.setError(null);
                        // Maps the form onto the dialog arguments: circle is fixed at "0" and Mode
                        // is "Water". params1 carries the due date text, params2 the billing unit
                        // and Param3 the cycle, while Param4 to Param6 are empty. Hidden fields
                        // are read too, so they pass whatever text they last held, or nothing.
                        DoRecharge(mEdAmount.getText().toString().trim(), mEdSubscriberId.getText().toString().trim(), operatorDataArrayList.get(mSpinnerOperator.getSelectedItemPosition()).getOpId(), "0", "Water", mEddueDate.getText().toString().trim(), mEditTextBillingUnit.getText().toString().trim(), mEditTextCycleNumber.getText().toString().trim(), "", "", "");
                    }
                }
                break;
            case R.id.txtBillDueDate:
                // The label shows the hidden date field, then opens the picker as the field does.
                SetVisibilityVisible(mEddueDate);
            case R.id.eddueDate:
            // The month is zero-based here, as in Calendar.MONTH. The picker always opens on
            // myCalendar rather than on the last picked date.
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(dueDateListener,myCalendar.get(Calendar.YEAR),
                    myCalendar.get(Calendar.MONTH),myCalendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
            datePickerDialog.setAccentColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                datePickerDialog.setMinDate(myCalendar);
            }
            break;
        }
    }
    DatePickerDialog.OnDateSetListener dueDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
            // Writes the picked date into myDueDate, which keeps its creation time of day, and
            // then formats it into the date field.
            myDueDate.set(Calendar.YEAR,year);
            myDueDate.set(Calendar.MONTH,monthOfYear);
            myDueDate.set(Calendar.DAY_OF_MONTH,dayOfMonth);
            updateLabel(mEddueDate,myDueDate);
        }
    };
    private void updateLabel(EditText editText,Calendar calendar) {
        // monthOfYear is zero-based while MM prints one-based, so a picked month index of 0 shows
        // as 01.
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        editText.setText(sdf.format(calendar.getTime()));
    }

    /**
     * Asks the server whether the consumer is known to the operator and shows its answer.
     */
    private void ValidateOperator(String opId, String subscriberId, String billinUnit, String cycle) {
        // Credentials are read from preferences under userName and password, defaulting to empty
        // strings.
        final ProgressDialog pDialog = CustomProgressDialog.ctor(mContext);
        pDialog.show();
        ServiceCallApi service = ApiServiceGenerator.createService(ServiceCallApi.class);
        service.validateBill(prefs.getFromPrefs(mContext, "userName", ""), prefs.getFromPrefs(mContext, "password", ""),
                opId, subscriberId, billinUnit, cycle).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is dismissed before parsing, so it closes even when the body fails to
                // parse.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                try {
                    if (response.body() != null) {
                        // optString gives an empty string for a missing Status or Message key, so
                        // the dialog still opens. A null body, which Retrofit returns for
                        // unsuccessful HTTP codes, shows the HTTP reason phrase instead.
                        JSONObject json = new JSONObject(response.body().string());
                        ApplicationConstant.DisplayMessageDialog(WaterFragment.this, json.optString("Status"), json.optString("Message"));
                    } else {
                        ApplicationConstant.DisplayMessageDialog(WaterFragment.this, "Warning", response.message());
                    }
                } catch (IOException e) {
                    // Read and parse failures are only logged, and no dialog is shown to the user.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure just closes the progress dialog without any message.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });
    }

    private void DoRecharge(String amount, String mobile, String opcode, String circle, String Mode, String params1,
                            String params2, String Param3, String Param4, String Param5, String Param6) {
        // Every argument goes into the bundle under its parameter name, plus Extra set to Utility
        // and operator set to the spinner's displayed text.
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
        // getSelectedItem has a value here because onClick only reaches DoRecharge after
        // confirming a selected position.
        bundle.putString("operator", mSpinnerOperator.getSelectedItem().toString().trim());
        dialogFragment.setArguments(bundle);
        // This class implements the dialog's OnCompleteListener, and onComplete below handles the
        // outcome.
        dialogFragment.show(fm, "operatorSelectionDialog");
    }

    @Override
    public void onComplete(int resultCode, String title, String message) {
        // A nonzero code clears every input and resets the spinner to its first operator, while a
        // zero code leaves the form as filled. In both cases the title and message are shown.
        if (resultCode != 0) {
            mEdAmount.setText("");
            mEdSubscriberId.setText("");
            mEddueDate.setText("");
            mEditTextBillingUnit.setText("");
            mEditTextCycleNumber.setText("");
            invalidateOptionsMenu();
            mSpinnerOperator.setSelection(0);
        }
        ApplicationConstant.DisplayMessageDialog(WaterFragment.this, title, message);
    }
}
