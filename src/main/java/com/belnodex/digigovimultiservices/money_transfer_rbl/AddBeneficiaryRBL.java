/*
 * Android screen that registers a money-transfer beneficiary from a name, an account number typed
 * twice and an IFSC code. The IFSC can be typed, or found through a lookup dialog: picking a bank
 * loads its states, a state loads its cities, a city loads its branches, and a branch writes its
 * IFSC into the form. Each lookup step is a Retrofit call whose reply replaces a shared list
 * field, and the next listener reads that field by spinner position. Submitting runs field checks
 * in order, then sends the add request with credentials kept in preferences. A response code of
 * "0" opens an OTP dialog fragment, and its "Success" callback shows an alert whose button closes
 * the screen.
 */
package com.belnodex.digigovimultiservices.money_transfer_rbl;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.kyleduo.switchbutton.SwitchButton;
import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.helper.CustomProgressDialog;
import com.belnodex.digigovimultiservices.helper.PrefUtils;
import com.belnodex.digigovimultiservices.money_transfer_rbl.dialog_fragment.OTPDialogFragment;
import com.belnodex.digigovimultiservices.money_transfer_rbl.pojo.add_ben.AddBeneficiaryResponse;
import com.belnodex.digigovimultiservices.money_transfer_rbl.utils.RandomJenerator;
import com.belnodex.digigovimultiservices.money_transfer_rbl.utils.ServiceCallApiRBL;
import com.belnodex.digigovimultiservices.pojo.get_ifsc_from_service.BankBranchList;
import com.belnodex.digigovimultiservices.pojo.get_ifsc_from_service.BankCityList;
import com.belnodex.digigovimultiservices.pojo.get_ifsc_from_service.BankList;
import com.belnodex.digigovimultiservices.pojo.get_ifsc_from_service.BankStateList;
import com.belnodex.digigovimultiservices.pojo.get_ifsc_from_service.RBLBank;
import com.belnodex.digigovimultiservices.pojo.get_ifsc_from_service.RBLBankCITY;
import com.belnodex.digigovimultiservices.pojo.get_ifsc_from_service.RBLBankCityBranch;
import com.belnodex.digigovimultiservices.pojo.get_ifsc_from_service.RBLBankState;
import com.belnodex.digigovimultiservices.utils.ApiServiceGenerator;
import com.belnodex.digigovimultiservices.utils.ApplicationConstant;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the add button through onClick and receives the OTP outcome through
 * OnOTPSUCCESSListener; the OTP fragment is shown from this activity's support fragment manager.
 */
public class AddBeneficiaryRBL extends AppCompatActivity implements View.OnClickListener, OTPDialogFragment.OnOTPSUCCESSListener {
    android.support.v7.widget.Toolbar mToolbar;
    private Context mContext;
    private ImageView mIconName;
    private EditText mEdittextName;
    private ImageView mIconAccount;
    private EditText mEdBankAccountNumber;
    private ImageView mIconConfirmAccount;
    private EditText mEdConfirmAccountNumber;
    private ImageView mIconBank;
    private Spinner mSpinnerBank;
    PrefUtils prefs;
    private ImageView mIconIFSC;
    private EditText mEdIFSCCode;
    private Button mButtonAddBeneficiary;
    LinearLayout defaultIFCLayout;
    /**
     * Checked hides defaultIFCLayout and unchecked shows it; onClick also reads its state when the
     * IFSC field is empty.
     */
    SwitchButton ifscSwitch;

    /**
     * Every request method reassigns this from ApiServiceGenerator just before its call, so no
     * method depends on an instance made by another.
     */
    ServiceCallApiRBL serviceCallApiRBL;
    /**
     * Banks from the last bankname reply. The bank spinner's positions index into it, and the Find
     * button tests it before closing the dialog.
     */
    private List<BankList> masterBankLIst = new ArrayList<>();
    /**
     * States from the last getbankSateList reply, read by position in the state spinner's
     * listener.
     */
    private List<BankStateList> masterBankStateList = new ArrayList<>();
    /**
     * Cities from the last getBankCity reply, read by position in the city spinner's listener.
     */
    private List<BankCityList> masterBankStateCityList = new ArrayList<>();
    /**
     * Branches from the last getBranch reply; the branch listener copies the IFSC at the selected
     * position into the IFSC field.
     */
    private List<BankBranchList> masterBankStateCityBRANCHList = new ArrayList<>();

    /**
     * Link that opens the IFSC lookup dialog.
     */
    TextView  TextGetIFSCBYBank;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_beneficiary);
        // Must come after setContentView, because bindViews looks up every view in that layout.
        bindViews();
    }

    private void bindViews() {
        mToolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        mToolbar.setVisibility(View.VISIBLE);
        mToolbar.setNavigationIcon(R.mipmap.ic_navigation_arrow_back);
        mToolbar.setTitle("Add Beneficiary");
        // The back arrow closes the screen without sending anything.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Later dialogs, toasts and preference reads all go through mContext.
        mContext = this;
        mIconName = (ImageView) findViewById(R.id.iconName);
        mEdittextName = (EditText) findViewById(R.id.edittextName);
        mIconAccount = (ImageView) findViewById(R.id.iconAccount);
        mEdBankAccountNumber = (EditText) findViewById(R.id.edBankAccountNumber);
        mIconConfirmAccount = (ImageView) findViewById(R.id.iconConfirmAccount);
        mEdConfirmAccountNumber = (EditText) findViewById(R.id.edConfirmAccountNumber);
        mIconBank = (ImageView) findViewById(R.id.iconBank);
        mIconIFSC = (ImageView) findViewById(R.id.iconIFSC);
        mEdIFSCCode = (EditText) findViewById(R.id.edIFSCCode);
        defaultIFCLayout = findViewById(R.id.DefaultIfcLayout);
        ifscSwitch = findViewById(R.id.ifscSwitch);

        TextGetIFSCBYBank = findViewById(R.id.txtGetIFSCBYBank);

        mButtonAddBeneficiary = (Button) findViewById(R.id.buttonAddBeneficiary);
        // The activity itself handles the add button; see onClick.
        mButtonAddBeneficiary.setOnClickListener(this);

        ifscSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Hide the manual IFSC entry while the switch is on
                if(isChecked) {
                    defaultIFCLayout.setVisibility(View.GONE);
                }else {
                    defaultIFCLayout.setVisibility(View.VISIBLE);
                }
            }


        });

        // Each tap builds a new lookup dialog and starts a new bank list request.
        TextGetIFSCBYBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIfscDialog();
            }
        });


    }

    /**
     * These views belong to the lookup dialog and are reassigned each time showIfscDialog opens one.
     * The network callbacks write to these fields, so they always fill the most recently opened
     * dialog.
     */
    private Button mBtnFind;
    Spinner GetmSpinnerBank;
    Spinner  mSpinnerState;
    Spinner mSpinnerCity;
    Spinner  mSpinnerBranch;

    /**
     * Builds the lookup dialog, points the shared spinner fields at its views, then requests
     * banks. Retrofit delivers the reply later on the main thread, so the bank listener is already
     * attached when the adapter is set. The spinner then reports its first item as selected, which
     * starts the state, city and branch requests without a tap. If each list has entries, the IFSC
     * field fills with the first branch of the first bank.
     */
    private void showIfscDialog() {
        final View view = LayoutInflater.from(this).inflate(R.layout.bank_ifsc_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);
        builder.setTitle("Get IFSC");
        final AlertDialog alertDialog = builder.create();
        GetmSpinnerBank = (Spinner) view.findViewById(R.id.spinnerBank);
        mSpinnerState = (Spinner) view.findViewById(R.id.spinnerState);
        mSpinnerCity = (Spinner) view.findViewById(R.id.spinnerCity);
        mSpinnerBranch = (Spinner) view.findViewById(R.id.spinnerBranch);
        mBtnFind = view.findViewById(R.id.btnFind);
        mBtnFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes only when the bank list has entries; a null or empty list
                // keeps it open and shows a toast. The IFSC field already holds whatever branch
                // was last selected.
                if(masterBankLIst != null && masterBankLIst.size() > 0) {
                    alertDialog.dismiss();
                }else {
                    Toast.makeText(mContext, "No branch found for this bank", Toast.LENGTH_LONG).show();
                }
            }
        });
        alertDialog.show();
        // Touching outside the dialog does not close it.
        alertDialog.setCanceledOnTouchOutside(false);



        bankname();
        GetmSpinnerBank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i matches masterBankLIst because the bank adapter was built from that
                // same list.
                getbankSateList(masterBankLIst.get(i).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Loads the states for one bank and rebinds the state spinner. No progress dialog is shown. On
     * failure (whose error is shown) or an empty body nothing changes, and the state, city and
     * branch spinners keep their earlier contents.
     */
    private void getbankSateList(final String ID) {
        ApplicationConstant.hideKeypad(AddBeneficiaryRBL.this);
        serviceCallApiRBL = ApiServiceGenerator.createService(ServiceCallApiRBL.class);

        serviceCallApiRBL.getRBLBANKstate(ID).enqueue(new Callback<RBLBankState>() {
            @Override
            public void onResponse(Call<RBLBankState> call, Response<RBLBankState> response) {
                if (response != null) {

                    if (response != null && response.body() != null) {
                        // Replaced before the adapter is built, so the state listener reads the
                        // same list the spinner shows.
                        masterBankStateList = response.body().getBankStateList();

                        CustomSpinnerBankStateAdapter customSpinnerAdapter = new
                                CustomSpinnerBankStateAdapter(getApplicationContext(),  masterBankStateList);

                        mSpinnerState.setAdapter(customSpinnerAdapter);
                        // Installs the state listener with this bank's ID, replacing any listener
                        // left from an earlier bank.
                        getcity(ID);

                    }

                }
            }

            @Override
            public void onFailure(Call<RBLBankState> call, Throwable t) {
                ApplicationConstant.DisplayMessageDialog(AddBeneficiaryRBL.this, "Error", t.getMessage());
            }
        });
    }

    /**
     * Only installs the state spinner listener. The bank ID is captured so that each picked state
     * is sent together with its bank, and the state goes out by name.
     */
    private void getcity(final String ID){
        mSpinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                getBankCity(ID, masterBankStateList.get(i).getStateName());
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    /**
     * Loads cities for a bank ID and state name, rebinds the city spinner and installs a city
     * listener that carries the bank ID on to getBranch. A failed call shows the error; an empty
     * body changes nothing, and the city and branch spinners keep their rows in both cases.
     */
    private void getBankCity(final String bankid , String stateName) {
        ApplicationConstant.hideKeypad(AddBeneficiaryRBL.this);
        serviceCallApiRBL = ApiServiceGenerator.createService(ServiceCallApiRBL.class);

        serviceCallApiRBL.getRBLBANKstateCITY(bankid,stateName).enqueue(new Callback<RBLBankCITY>() {
            @Override
            public void onResponse(Call<RBLBankCITY> call, Response<RBLBankCITY> response) {
                if (response != null) {

                    if (response != null && response.body() != null) {
                        // Replaced before binding, so positions seen by the city listener match
                        // the adapter.
                        masterBankStateCityList = response.body().getBankCityList();

                        CustomSpinnerBankCityAdapter customSpinnerAdapter = new
                                CustomSpinnerBankCityAdapter(getApplicationContext(), masterBankStateCityList);
                        mSpinnerCity.setAdapter(customSpinnerAdapter);

                        mSpinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                // The city goes out by name, paired with the bank ID; the state is
                                // not sent.
                                getBranch(bankid, masterBankStateCityList.get(i).getCITY());
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                    }

                }
            }

            @Override
            public void onFailure(Call<RBLBankCITY> call, Throwable t) {
                ApplicationConstant.DisplayMessageDialog(AddBeneficiaryRBL.this, "Error", t.getMessage());
            }
        });
    }

    /**
     * Loads branches for a bank ID and city name and rebinds the branch spinner without a progress
     * dialog. On failure the error is shown and the spinner keeps its old rows.
     */
    private void getBranch(String bankId, String city) {
        ApplicationConstant.hideKeypad(AddBeneficiaryRBL.this);
        serviceCallApiRBL = ApiServiceGenerator.createService(ServiceCallApiRBL.class);

        serviceCallApiRBL.getRBLBANKstateCityBranch(bankId,city).enqueue(new Callback<RBLBankCityBranch>() {
            @Override
            public void onResponse(Call<RBLBankCityBranch> call, Response<RBLBankCityBranch> response) {
                if (response != null) {

                    if (response != null && response.body() != null) {
                        masterBankStateCityBRANCHList = response.body().getBankBranchList();

                        CustomSpinnerBankCityBranchAdapter customSpinnerAdapter = new
                                CustomSpinnerBankCityBranchAdapter(getApplicationContext(), masterBankStateCityBRANCHList);
                        mSpinnerBranch.setAdapter(customSpinnerAdapter);

                        mSpinnerBranch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                // Overwrites any IFSC the user typed. For example, typing a code
                                // and then picking a branch leaves the branch's IFSC in the field,
                                // and onClick submits that value.
                                mEdIFSCCode.setText(masterBankStateCityBRANCHList.get(i).getIFSC());
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });


                    }

                }
            }

            @Override
            public void onFailure(Call<RBLBankCityBranch> call, Throwable t) {
                ApplicationConstant.DisplayMessageDialog(AddBeneficiaryRBL.this, "Error", t.getMessage());
            }
        });
    }




    /**
     * Loads every bank for the lookup dialog behind a progress dialog. Both the reply and the
     * failure handler close the dialog first, so it does not stay open after the call ends.
     */
    private void bankname() {
        ApplicationConstant.hideKeypad(AddBeneficiaryRBL.this);
        final ProgressDialog pDialog = CustomProgressDialog.ctor(mContext);
        pDialog.show();

        serviceCallApiRBL = ApiServiceGenerator.createService(ServiceCallApiRBL.class);

        serviceCallApiRBL.BankName().enqueue(new Callback<RBLBank>() {
            @Override
            public void onResponse(Call<RBLBank> call, Response<RBLBank> response) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }

                if (response != null) {

                    if (response != null && response.body() != null) {
                        // The Find button reads this field, so a reply with an empty list keeps
                        // the lookup dialog from closing.
                        masterBankLIst = response.body().getBankList();

                           CustomSpinnerAdapter customSpinnerAdapter = new
                                CustomSpinnerAdapter(getApplicationContext(), masterBankLIst);
                        // Binds to the spinner of the most recently opened dialog, since
                        // GetmSpinnerBank is reassigned on each open.
                        GetmSpinnerBank.setAdapter(customSpinnerAdapter);

                    }

                }
            }

            @Override
            public void onFailure(Call<RBLBank> call, Throwable t) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                ApplicationConstant.DisplayMessageDialog(AddBeneficiaryRBL.this, "Error", t.getMessage());
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buttonAddBeneficiary) {
            if (TextUtils.isEmpty(mEdittextName.getText().toString().trim())) {
                mEdittextName.setError("Enter Beneficary Name");
            } else {
                mEdittextName.setError(null);
                if (TextUtils.isEmpty(mEdBankAccountNumber.getText().toString().trim())) {
                    mEdBankAccountNumber.setError("Enter Acount Number");
                } else {
                    mEdBankAccountNumber.setError(null);
                    if (TextUtils.isEmpty(mEdConfirmAccountNumber.getText().toString().trim())) {
                        mEdConfirmAccountNumber.setError("Enter Acount Number");
                    } else {
                        mEdConfirmAccountNumber.setError(null);

                        if (mEdBankAccountNumber.getText().toString().trim().equals(mEdConfirmAccountNumber.getText().toString().trim())) {
                            mEdBankAccountNumber.setError(null);
                            // An empty IFSC blocks submission whether it was meant to be typed or
                            // filled by the lookup; with the switch on, a toast reports it as
                            // well.
                            if (TextUtils.isEmpty(mEdIFSCCode.getText().toString().trim())) {
                                mEdIFSCCode.setError("Enter IFSC Code");
                                if (ifscSwitch.isChecked()) {
                                    Toast.makeText(mContext, "Enter IFSC Code", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                mEdIFSCCode.setError(null);
                                String name = mEdittextName.getText().toString().trim();
                                String bankAccountNumber = mEdBankAccountNumber.getText().toString().trim();
                                String ifsc_code = mEdIFSCCode.getText().toString().trim();
                                // The beneficiary mobile is not a form field. It is the stored
                                // "mobile" preference, or an empty string when none is stored.
                                String beneficiaryMobile = PrefUtils.getFromPrefs(mContext, "mobile", "");

                                addBeneficary(name, bankAccountNumber, ifsc_code, beneficiaryMobile);
                            }

                        } else {
                            mEdConfirmAccountNumber.setError("Acount Number not match");
                        }

                    }
                }

            }
        }
    }

    /**
     * Sends userName, password and sessionID from preferences, a random number from
     * RandomJenerator between 10000 and 99999, and the form values. The progress dialog is closed
     * first on both paths. The mobile is final because the reply handler passes it to the OTP
     * dialog.
     */
    private void addBeneficary(String name, String bankAccountNumber, String ifsc_code, final String beneficiaryMobile) {

        ApplicationConstant.hideKeypad(AddBeneficiaryRBL.this);
        final ProgressDialog pDialog = CustomProgressDialog.ctor(mContext);
        pDialog.show();

        serviceCallApiRBL = ApiServiceGenerator.createService(ServiceCallApiRBL.class);

        serviceCallApiRBL.addBeneficiary(PrefUtils.getFromPrefs(mContext, "userName", ""), PrefUtils.getFromPrefs(mContext, "password", ""), PrefUtils.getFromPrefs(mContext, "sessionID", ""),
                RandomJenerator.nextIntInRange(10000, 99999), name, bankAccountNumber, ifsc_code, beneficiaryMobile).enqueue(new Callback<AddBeneficiaryResponse>() {
            @Override
            public void onResponse(Call<AddBeneficiaryResponse> call, Response<AddBeneficiaryResponse> response) {

                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }

                if (response != null) {
                    if (response != null && response.body() != null) {
                        AddBeneficiaryResponse responseBeneficiary = response.body();

                        if(responseBeneficiary != null) {
                            if (responseBeneficiary.getResponseCode() != null) {
                                // Code "0" is the only success path. It toasts the server message
                                // and opens the OTP dialog with the acknowledgement number as
                                // "otcRef", the mobile as "benNumber" and the beneficiary code as
                                // "benCode". Any other code shows the message with the status as
                                // title, and a null code shows nothing.
                                if (responseBeneficiary.getResponseCode().equals("0")) {
                                    ApplicationConstant.displayToastMessage(AddBeneficiaryRBL.this, responseBeneficiary.getResponseMessage());
                                    FragmentManager supportFragmentManager = getSupportFragmentManager();
                                    OTPDialogFragment otpDialogFragment = new OTPDialogFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("otcRef",responseBeneficiary.getAckNo());
                                    bundle.putString("benNumber",beneficiaryMobile);
                                    bundle.putString("benCode",responseBeneficiary.getBeneficiaryCode());
                                    otpDialogFragment.setArguments(bundle);
                                    otpDialogFragment.show(supportFragmentManager, "otpDialogFragment");
                                } else {
                                    ApplicationConstant.DisplayMessageDialog(AddBeneficiaryRBL.this, responseBeneficiary.getStatus(), responseBeneficiary.getResponseMessage());
                                }
                            }
                        }

                    }

                }
            }

            // A network failure closes the progress dialog and shows the error.
            @Override
            public void onFailure(Call<AddBeneficiaryResponse> call, Throwable t) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                ApplicationConstant.DisplayMessageDialog(AddBeneficiaryRBL.this, "Error", t.getMessage());
            }
        });

    }



    @Override
    public void OnOTPSUCCESSListener(String result, String message) {
        if(result.equals("Success")) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(AddBeneficiaryRBL.this);
            builder.setMessage(message);
            builder.setCancelable(true);
            builder.setTitle(result);
            builder.setPositiveButton(
                    "Okay",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // Closing the alert also ends this activity, so the user returns to
                            // the screen that opened it.
                            finish();
                        }
                    });

            android.support.v7.app.AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

    }
}
