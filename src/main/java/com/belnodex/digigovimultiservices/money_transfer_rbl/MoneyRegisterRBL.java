/*
 * Collects the remitter's details on one form, checks them locally, and drives up to three server
 * calls through a newly created ServiceCallApiRBL. Register leads to registerUser, and only a
 * ResponseCode of "0" there goes on to callDetails. That step stores the returned profile, session
 * and limit in preferences and replaces this screen with MoneyDashboardRBL. The resend button
 * calls callResendOTP on its own, without the form checks. Every call reads the "userName",
 * "password" and "sessionID" preferences, and blocks the screen with a progress dialog that both
 * callbacks dismiss. A transport failure closes that dialog and shows nothing else.
 */
package com.belnodex.digigovimultiservices.money_transfer_rbl;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.helper.CustomProgressDialog;
import com.belnodex.digigovimultiservices.helper.PrefUtils;
import com.belnodex.digigovimultiservices.money_transfer_rbl.pojo.check_remitter.CheckRemitter;
import com.belnodex.digigovimultiservices.money_transfer_rbl.pojo.otp_sent.OTPSentResponse;
import com.belnodex.digigovimultiservices.money_transfer_rbl.utils.RandomJenerator;
import com.belnodex.digigovimultiservices.money_transfer_rbl.utils.ServiceCallApiRBL;
import com.belnodex.digigovimultiservices.utils.ApiServiceGenerator;
import com.belnodex.digigovimultiservices.utils.ApplicationConstant;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers a new RBL remitter with the OTP the server sent to the mobile number (extra
 * "mobileNumber"), then looks the remitter up as the login does and opens the dashboard.
 */
public class MoneyRegisterRBL extends AppCompatActivity implements View.OnClickListener {
    private Button mBtnRegister;
    /**
     * Captured once when the activity instance is created. The date picker opens on this day and
     * uses it as its latest selectable date, so a birth date can't be later than the moment the
     * screen opened.
     */
    Calendar myCalendar = Calendar.getInstance();
    Context mContext;
    private EditText mEditNumber, mEditFirstName, mEditLastName, mEditDOB, mEditPinCode, mEditOTP;
    private Button mbtnResendOTPRegister;
    /**
     * Writes the picked date into the DOB field as yyyy-MM-dd, the text registerUser sends as
     * DateOfBirth. The picker's month is zero-based like Calendar's, so picking 5 March 1990
     * arrives as (1990, 2, 5) and is shown as "1990-03-05". Locale.US keeps the digits ASCII
     * whatever the device language.
     */
    DatePickerDialog.OnDateSetListener dateOfBirthListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            Calendar c = Calendar.getInstance();
            c.set(year, monthOfYear, dayOfMonth);
            mEditDOB.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime()));
        }
    };
    /**
     * Replaced by a new service instance at the start of each network call rather than built once.
     */
    ServiceCallApiRBL serviceCallApiRBL;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.money_register);
        bindViews();
    }

    /**
     * Must run after setContentView, since every findViewById here looks in that layout. It also
     * sets mContext, which the click handlers and callbacks use.
     */
    private void bindViews() {
        mContext = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.mipmap.ic_navigation_arrow_back);
        toolbar.setTitle("Register");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mEditNumber = (EditText) findViewById(R.id.editNumber);
        mEditFirstName = (EditText) findViewById(R.id.editFirstName);
        mEditLastName = (EditText) findViewById(R.id.editLastName);
        mEditDOB = (EditText) findViewById(R.id.editDOB);
        mEditPinCode = (EditText) findViewById(R.id.editPinCode);
        mEditOTP = (EditText) findViewById(R.id.editOTP);
        mBtnRegister = (Button) findViewById(R.id.btnRegister);
        mbtnResendOTPRegister = (Button) findViewById(R.id.btnResendOTPRegister);
        // Pre-fills the number the previous screen passed; a missing extra leaves the field empty.
        // The field stays editable, so every request sends whatever it holds at click time.
        mEditNumber.setText(getIntent().getStringExtra("mobileNumber"));
        mbtnResendOTPRegister.setVisibility(View.VISIBLE);

        mBtnRegister.setOnClickListener(this);
        mbtnResendOTPRegister.setOnClickListener(this);
        mEditDOB.setOnClickListener(this);
    }

    /**
     * Routes the three clickable views by id; a tap on the DOB field opens the date picker.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRegister:
                // Checks run in order and stop at the first failure, which gets an inline error,
                // so only one field is flagged per tap. The number must be exactly 10 characters
                // after trimming; "98765 43210" fails because the inner space makes it 11. Its
                // content isn't otherwise checked, and the other fields only need to be non-blank.
                if (mEditNumber.getText().toString().trim().length() != 10) {
                    mEditNumber.setError("Enter Mobile Number");
                } else if (TextUtils.isEmpty(mEditFirstName.getText().toString().trim())) {
                    mEditFirstName.setError("Enter First Name");
                } else if (TextUtils.isEmpty(mEditLastName.getText().toString().trim())) {
                    mEditLastName.setError("Enter Last Name");
                } else if (TextUtils.isEmpty(mEditDOB.getText().toString().trim())) {
                    mEditDOB.setError("Enter DOB");
                } else if (TextUtils.isEmpty(mEditPinCode.getText().toString().trim())) {
                    mEditPinCode.setError("Enter Pin Code");
                } else if (TextUtils.isEmpty(mEditOTP.getText().toString().trim())) {
                    mEditOTP.setError("Enter OTP");
                } else {
                    // Every value is trimmed again here, so leading or trailing spaces never reach
                    // the server.
                    registerUser(mEditNumber.getText().toString().trim(), mEditFirstName.getText().toString().trim(),
                            mEditLastName.getText().toString().trim(), mEditDOB.getText().toString().trim(),
                            mEditPinCode.getText().toString().trim(), mEditOTP.getText().toString().trim());
                }
                break;

            case R.id.btnResendOTPRegister:
                // Sends whatever is in the number field with none of the Register checks, so an
                // empty or short number still goes to the server.
                callResendOTP(mEditNumber.getText().toString().trim());
                break;

            case R.id.editDOB:
                // Opens on the captured day; Calendar's month is already zero-based, as the picker
                // expects.
                DatePickerDialog dpd = DatePickerDialog.newInstance(dateOfBirthListener, myCalendar.get
                        (Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                dpd.show(getFragmentManager(), "Datepickerdialog");
                dpd.setAccentColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                // The cap is the day the activity was created, not the current time.
                dpd.setMaxDate(myCalendar);
                break;
        }
    }

    /**
     * Asks the server to send the OTP again for the given number. Any body that has a ResponseCode
     * is shown in a dialog whether it reports success or not. A body without one, a null body or a
     * failure only closes the progress dialog.
     */
    private void callResendOTP(String mobileNumber) {
        ApplicationConstant.hideKeypad(MoneyRegisterRBL.this);
        // Each request gets its own dialog, held final so that request's callbacks can dismiss it.
        final ProgressDialog pDialog = CustomProgressDialog.ctor(mContext);
        pDialog.show();
        serviceCallApiRBL = ApiServiceGenerator.createService(ServiceCallApiRBL.class);
        // The literal "R" is passed as RequestType. Here the SessionID goes last, after the
        // number.
        serviceCallApiRBL.getOTPForNewUser(PrefUtils.getFromPrefs(mContext, "userName", ""), PrefUtils.getFromPrefs(mContext, "password", ""),
                mobileNumber, "R", PrefUtils.getFromPrefs(mContext, "sessionID", ""))
                .enqueue(new Callback<OTPSentResponse>() {
                    @Override
                    public void onResponse(Call<OTPSentResponse> call, Response<OTPSentResponse> response) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        if (response != null && response.body() != null && response.body().getResponseCode() != null) {
                            ApplicationConstant.DisplayMessageDialog(MoneyRegisterRBL.this, response.body().getStatus(),
                                    response.body().getResponseMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<OTPSentResponse> call, Throwable t) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Sends the validated form and the OTP. On ResponseCode "0" it shows the server message as a
     * toast and moves on to callDetails with the same number. Any other code shows Status and
     * ResponseMessage in a dialog and leaves the form for another try. A missing body or code
     * shows nothing.
     */
    private void registerUser(final String mobileNumber, String firstName, String lastName, String dob, String pinCode, String otp) {
        ApplicationConstant.hideKeypad(MoneyRegisterRBL.this);
        final ProgressDialog pDialog = CustomProgressDialog.ctor(mContext);
        pDialog.show();
        serviceCallApiRBL = ApiServiceGenerator.createService(ServiceCallApiRBL.class);
        // Argument order follows the interface: session before mobile number, the reverse of
        // getOTPForNewUser. All of these are Strings, so a swap would still compile.
        serviceCallApiRBL.registerRemitter(PrefUtils.getFromPrefs(mContext, "userName", ""), PrefUtils.getFromPrefs(mContext, "password", ""),
                PrefUtils.getFromPrefs(mContext, "sessionID", ""), mobileNumber, firstName, lastName, dob, pinCode, otp)
                .enqueue(new Callback<OTPSentResponse>() {
                    @Override
                    public void onResponse(Call<OTPSentResponse> call, Response<OTPSentResponse> response) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        if (response != null && response.body() != null) {
                            OTPSentResponse registration = response.body();
                            if (registration.getResponseCode() != null) {
                                if (registration.getResponseCode().equals("0")) {
                                    Toast.makeText(mContext, registration.getResponseMessage(), Toast.LENGTH_SHORT).show();
                                    // mobileNumber is final so this anonymous callback can capture
                                    // it.
                                    callDetails(mobileNumber);
                                } else {
                                    ApplicationConstant.DisplayMessageDialog(MoneyRegisterRBL.this, registration.getStatus(),
                                            registration.getResponseMessage());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<OTPSentResponse> call, Throwable t) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Looks the new remitter up as MoneyLoginActivityRBL does and keeps what the RBL screens read.
     */
    private void callDetails(String mobileNumber) {
        // No hideKeypad call here: this runs from registerUser's callback, which already hid the
        // keypad.
        final ProgressDialog pDialog = CustomProgressDialog.ctor(mContext);
        pDialog.show();
        serviceCallApiRBL = ApiServiceGenerator.createService(ServiceCallApiRBL.class);
        // RequestNo is a random number from 10000 to 999999. nextIntInRange draws nextInt(999999 -
        // 10000 + 1) = nextInt(990000), which gives 0 to 989999, then adds 10000.
        serviceCallApiRBL.checkRemitter(PrefUtils.getFromPrefs(mContext, "userName", ""), PrefUtils.getFromPrefs(mContext, "password", ""),
                PrefUtils.getFromPrefs(mContext, "sessionID", ""), RandomJenerator.nextIntInRange(10000, 999999), mobileNumber)
                .enqueue(new Callback<CheckRemitter>() {
                    @Override
                    public void onResponse(Call<CheckRemitter> call, Response<CheckRemitter> response) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        if (response != null && response.body() != null) {
                            CheckRemitter remitter = response.body();
                            // "0".equals is false for a null code, so a body without ResponseCode
                            // goes to the dialog branch instead of throwing.
                            if ("0".equals(remitter.getResponseCode())) {
                                PrefUtils.saveMoneyPref(mContext, remitter.getFirstName(), remitter.getLastName(), remitter.getMobile(),
                                        remitter.getDateOfBirth(), remitter.getPinCode(), remitter.getTransactionStatus());
                                // Overwrites the stored session with the one this lookup returned,
                                // so any later call reading "sessionID" gets it.
                                PrefUtils.saveToPrefs(mContext, "sessionID", remitter.getSessionID());
                                PrefUtils.saveToPrefs(mContext, "availLimit", remitter.getAvailLimit());
                                startActivity(new Intent(mContext, MoneyDashboardRBL.class));
                                // finish() removes the register screen, so going back from the
                                // dashboard doesn't return to the filled form.
                                finish();
                            } else {
                                ApplicationConstant.DisplayMessageDialog(MoneyRegisterRBL.this, remitter.getStatus(),
                                        remitter.getResponseMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CheckRemitter> call, Throwable t) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                });
    }
}
