/*
 * Registers a new money-transfer customer from mobile number, first name, date of birth, address
 * and OTP, then looks the customer up and opens the dashboard. The register button runs ordered
 * field checks in onClick, and when all pass it calls registerUser. A "Success" reply there chains
 * into calldetails, which on "SUCCESS" stores the customer's id, wallet balance, name and mobile
 * in preferences, starts MoneyDashboardDMR2 and finishes. A second button asks the service to
 * resend the registration OTP. Every request sends the userName and password read from preferences
 * and shows a progress dialog that both callbacks dismiss.
 */
package com.belnodex.digigovimultiservices.moneytransfr_dmr2.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.helper.CustomProgressDialog;
import com.belnodex.digigovimultiservices.helper.PrefUtils;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.deletebene.DeleteBeneResponse;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.validcust.DMR2ValidCsutomerResponse;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.utilsdmr.ServiceCallApiDMR;
import com.belnodex.digigovimultiservices.utils.ApiServiceGenerator;
import com.belnodex.digigovimultiservices.utils.ApplicationConstant;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One onClick serves three views: the register button, the resend-OTP button and the date-of-birth
 * field.
 */
public class MoneyRegisterDMR extends AppCompatActivity implements View.OnClickListener {
    private Button mBtnRegister;
    /**
     * Captured once, when the activity object is created; the date picker uses it both as its
     * starting date and as its latest selectable date.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Only year, month and day are ever set on this calendar, so its time of day stays at creation
     * time, but updateLabel formats that away.
     */
    Calendar dateOfBirthCalendar = Calendar.getInstance();
    Context mContext;
    private EditText mEditNumber, mEditFirstName, mEditLastName, mEditDOB, mEditAddress, mEditOTP;
    private Button mbtnResendOTPRegister;
    /**
     * monthOfYear is zero-based, as Calendar.MONTH expects, so it is stored unchanged; picking 5
     * March 1990 arrives as (1990, 2, 5) and the field shows 1990-03-05.
     */
    DatePickerDialog.OnDateSetListener dateOfBirthListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            dateOfBirthCalendar.set(Calendar.YEAR, year);
            dateOfBirthCalendar.set(Calendar.MONTH, monthOfYear);
            dateOfBirthCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel(mEditDOB, dateOfBirthCalendar);
        }
    };
    /**
     * Reassigned by each request method just before it is used, so no request depends on an
     * earlier one having run.
     */
    ServiceCallApiDMR serviceCallApiDMR;
    PrefUtils prefs;
    LinearLayout mlayoutLastname;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.money_register);
        // Must follow setContentView, because every findViewById in bindViews needs the inflated
        // layout.
        bindViews();
    }

    private void bindViews() {

        mContext = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.mipmap.ic_navigation_arrow_back);
        toolbar.setTitle("Register");

        if (toolbar != null) {
            // The back arrow closes this screen without sending anything.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        mEditNumber = (EditText) findViewById(R.id.editNumber);
        mEditFirstName = (EditText) findViewById(R.id.editFirstName);
        mEditLastName = (EditText) findViewById(R.id.editLastName);
        mBtnRegister = (Button) findViewById(R.id.btnRegister);
        mEditDOB = (EditText) findViewById(R.id.editDOB);
        mEditAddress = (EditText) findViewById(R.id.editPinCode);
        mBtnRegister.setOnClickListener(this);
        // Prefills the number passed in the "MOBILENUMBER" extra; if the extra is absent,
        // setText(null) leaves the field empty.
        mEditNumber.setText(getIntent().getStringExtra("MOBILENUMBER"));
        mEditOTP = (EditText) findViewById(R.id.editOTP);
        mbtnResendOTPRegister = (Button) findViewById(R.id.btnResendOTPRegister);
        // The pin code field is reused to enter the address
        mEditAddress.setHint("Address");
        // The last-name row and field are hidden, and registerUser sends no last name.
        mlayoutLastname = (LinearLayout) findViewById(R.id.layoutLastname);
        mlayoutLastname.setVisibility(View.GONE);
        mEditLastName.setVisibility(View.GONE);
        // Plain text input, so the address field accepts letters and not only the keys its layout
        // might allow.
        mEditAddress.setInputType(InputType.TYPE_CLASS_TEXT);
        mbtnResendOTPRegister.setVisibility(View.VISIBLE);

        mbtnResendOTPRegister.setOnClickListener(this);
        // Tapping the date field opens the picker in onClick instead of typing a date.
        mEditDOB.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRegister:
                // Checks run in a fixed order and stop at the first failure, marking only that
                // field; for example, a 9-digit number with an empty first name shows only the
                // first-name error, and the length error appears only once the address is filled.
                if (TextUtils.isEmpty(mEditNumber.getText().toString().trim())) {
                    mEditNumber.setError("Enter Number");
                } else {
                    mEditNumber.setError(null);
                    if (TextUtils.isEmpty(mEditFirstName.getText().toString().trim())) {
                        mEditFirstName.setError("Enter First Name");
                    } else {
                        mEditFirstName.setError(null);

                        if (TextUtils.isEmpty(mEditDOB.getText().toString().trim())) {
                            mEditDOB.setError("Enter DOB");
                        } else {
                            mEditDOB.setError(null);

                            if (TextUtils.isEmpty(mEditAddress.getText().toString().trim())) {
                                mEditAddress.setError("Enter Address");
                            } else {
                                mEditAddress.setError(null);

                                // Requires exactly 10 characters after trimming, so both 9 and 11
                                // characters are rejected; the content is not checked for digits.
                                if (!(mEditNumber.getText().toString().trim().length() == 10)) {
                                    mEditNumber.setError("Enter Mobile Number");
                                } else {
                                    mEditNumber.setError(null);

                                    if (TextUtils.isEmpty(mEditOTP.getText().toString().trim())) {
                                        mEditOTP.setError("Enter OTP");
                                    } else {
                                        mEditOTP.setError(null);
                                        // Every value is trimmed before it is sent.
                                        registerUser(mEditNumber.getText().toString().trim(),
                                                mEditFirstName.getText().toString().trim(),
                                                mEditDOB.getText().toString().trim(),
                                                mEditAddress.getText().toString().trim(),
                                                mEditOTP.getText().toString().trim());
                                    }
                                }
                            }
                        }
                    }
                }
                break;

            case R.id.btnResendOTPRegister:
                // Sends whatever is in the number field without the register path's checks, so an
                // empty or short number goes to the service as it is.
                callResendOTP(mEditNumber.getText().toString().trim());
                break;

            case R.id.editDOB:
                // Opens at the myCalendar date each time, not at a date picked earlier.
                DatePickerDialog dpd = DatePickerDialog.newInstance(dateOfBirthListener, myCalendar.get
                        (Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                dpd.show(getFragmentManager(), "Datepickerdialog");
                dpd.setAccentColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                // Caps selection at myCalendar, so no date after the activity was created can be
                // chosen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    dpd.setMaxDate(myCalendar);
                }
                break;
        }
    }
    private void callResendOTP(String mobileNumber) {
        // Hides the keyboard, then shows the dialog before the request; a missing stored
        // credential is sent as an empty string.
        ApplicationConstant.hideKeypad(MoneyRegisterDMR.this);
        final ProgressDialog pDialog = CustomProgressDialog.ctor(mContext);
        pDialog.show();
        serviceCallApiDMR = ApiServiceGenerator.
                createService(ServiceCallApiDMR.class);
        Call<DeleteBeneResponse> responseCall = serviceCallApiDMR.CustomerResendOTPRegistration(
                PrefUtils.getFromPrefs(mContext, "userName", ""),
                PrefUtils.getFromPrefs(mContext, "password", ""),
                mobileNumber);
        responseCall.enqueue(new Callback<DeleteBeneResponse>() {
            @Override
            public void onResponse(Call<DeleteBeneResponse> call, Response<DeleteBeneResponse> response) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // Any parsed body shows its getErrorMsg under "Response", whatever the outcome;
                // Retrofit leaves body null for non-2xx replies, and those show the HTTP status
                // message under "Warning".
                if (response != null) {

                    if (response.body() != null) {
                        DeleteBeneResponse deleteBeneResponse  = response.body();
                        if (deleteBeneResponse  != null) {
                            ApplicationConstant.DisplayMessageDialog
                                    (MoneyRegisterDMR.this, "Response", deleteBeneResponse.getErrorMsg());
                        }
                    } else {
                        ApplicationConstant.DisplayMessageDialog(MoneyRegisterDMR.this, "Warning", response.message());
                    }
                }

            }

            @Override
            public void onFailure(Call<DeleteBeneResponse> call, Throwable throwable) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // Reached on network or conversion errors, never for an HTTP error status.
                ApplicationConstant.DisplayMessageDialog(MoneyRegisterDMR.this, "Error", throwable.getMessage());
            }
        });
    }

    /**
     * Locale.US keeps the digits and separators of the yyyy-MM-dd text the same on every device
     * locale.
     */
    private void updateLabel(EditText edittext, Calendar c) {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        edittext.setText(sdf.format(c.getTime()));
    }
    /**
     * The mobile number is final because the success callback passes it on to calldetails.
     */
    private void registerUser(final String registermobileno, String firstName, String dob, String address, String otp) {
        ApplicationConstant.hideKeypad(MoneyRegisterDMR.this);
        final ProgressDialog pDialog = CustomProgressDialog.ctor(mContext);
        pDialog.show();
        serviceCallApiDMR = ApiServiceGenerator.
                createService(ServiceCallApiDMR.class);
        // Arguments go in the order number, first name, address, dob, otp, which differs from this
        // method's own parameter order, so the two must be matched by position against the service
        // interface.
        Call<DeleteBeneResponse> responseCall = serviceCallApiDMR.CustomerRegistration(
                PrefUtils.getFromPrefs(mContext, "userName", ""),
                PrefUtils.getFromPrefs(mContext, "password", ""),
                registermobileno,
                firstName,
                address,
                dob,
                otp
        );
        responseCall.enqueue(new Callback<DeleteBeneResponse>() {
            @Override
            public void onResponse(Call<DeleteBeneResponse> call, Response<DeleteBeneResponse> response) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                if (response != null) {

                    if (response.body() != null) {
                        DeleteBeneResponse deleteBeneResponse  = response.body();
                        if (deleteBeneResponse  != null) {
                            // A case-insensitive "Success" counts as accepted: it shows a toast
                            // and then looks the customer up, and any other message is shown in a
                            // dialog and the screen stays open.
                            if (deleteBeneResponse.getErrorMsg().equalsIgnoreCase("Success")){
                                Toast.makeText(MoneyRegisterDMR.this, deleteBeneResponse.getErrorMsg(), Toast.LENGTH_SHORT).show();
                                calldetails(registermobileno);
                            }else{
                                ApplicationConstant.DisplayMessageDialog
                                        (MoneyRegisterDMR.this, "Response", deleteBeneResponse.getErrorMsg());
                            }
                        }
                    } else {
                        ApplicationConstant.DisplayMessageDialog(MoneyRegisterDMR.this, "Warning", response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<DeleteBeneResponse> call, Throwable t) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                ApplicationConstant.DisplayMessageDialog(MoneyRegisterDMR.this, "Error", t.getMessage());
            }
        });
    }

    /**
     * Runs only after a successful registration; on success it ends this activity.
     */
    private void calldetails(final String registermobileno) {
        ApplicationConstant.hideKeypad(MoneyRegisterDMR.this);
        final ProgressDialog pDialog = CustomProgressDialog.ctor(mContext);
        pDialog.show();
        serviceCallApiDMR = ApiServiceGenerator.
                createService(ServiceCallApiDMR.class);
        Call<DMR2ValidCsutomerResponse> responseCall = serviceCallApiDMR.checkRemitter(
                PrefUtils.getFromPrefs(mContext, "userName", ""),
                PrefUtils.getFromPrefs(mContext, "password", ""), registermobileno);
        responseCall.enqueue(new Callback<DMR2ValidCsutomerResponse>() {
            @Override
            public void onResponse(Call<DMR2ValidCsutomerResponse> call, Response<DMR2ValidCsutomerResponse> response) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                if (response != null) {

                    // Unlike the other two callbacks, this one tests isSuccessful first, so a
                    // non-2xx reply goes straight to the "Warning" branch.
                    if (response.isSuccessful()) {
                        DMR2ValidCsutomerResponse validCsutomerResponse = response.body();
                        if (response.body() != null) {
                            // A case-insensitive "SUCCESS" clears the form fields and saves four
                            // values under the DMR2 preference keys before navigating away.
                            if (validCsutomerResponse.getErrorMsg().equalsIgnoreCase("SUCCESS")) {
                                mEditNumber.setText("");
                                mEditFirstName.setText("");
                                mEditLastName.setText("");
                                mEditDOB.setText("");
                                mEditAddress.setText("");
                                PrefUtils.saveToPrefs(mContext, "DMR2customerId",
                                        validCsutomerResponse.getData().getCustomerId());
                                PrefUtils.saveToPrefs(mContext, "DMR2BALANCE",
                                        validCsutomerResponse.getData().getWalletbal());
                                PrefUtils.saveToPrefs(mContext, "DMR2NAME",
                                        validCsutomerResponse.getData().getName());
                                // Stores the number this screen sent, not a value from the
                                // response.
                                PrefUtils.saveToPrefs(mContext, "DMR2MOBILE",
                                        registermobileno);

                                Intent intent = new Intent(mContext, MoneyDashboardDMR2.class);
                                startActivity(intent);
                                // Finishing removes the registration screen from the back stack,
                                // so Back from the dashboard does not return here.
                                MoneyRegisterDMR.this.finish();

                            } else {
                                // Any other message, such as a lookup refusal, is shown and the
                                // form keeps its entered values.
                                ApplicationConstant.DisplayMessageDialog(MoneyRegisterDMR.this, "Response", validCsutomerResponse.getErrorMsg());
                            }
                        }
                    } else {
                        ApplicationConstant.DisplayMessageDialog(MoneyRegisterDMR.this, "Warning", response.message());
                    }
                }

            }

            @Override
            public void onFailure(Call<DMR2ValidCsutomerResponse> call, Throwable throwable) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // Failure after a successful registration only shows the error; the customer stays
                // registered, and tapping Register again sends the registration once more.
                ApplicationConstant.DisplayMessageDialog(MoneyRegisterDMR.this, "Error", throwable.getMessage());
            }
        });
    }
}
