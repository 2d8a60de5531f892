/*
 * Collects a new money-transfer beneficiary (name, account number typed twice and an IFSC) and
 * sends it to the DMR2 service. When the screen starts, a default bank list is loaded into a
 * searchable spinner, and choosing a bank there fills the IFSC. Alternatively, a dialog walks
 * bank, then state, then city, then branch, where each Retrofit response fills the next spinner
 * and installs the listener that starts the next request, so the lookups can only run in that
 * order. The fields BankCode and BANKNAME and the master lists are shared between these callbacks
 * and the final submit. Verify asks the server for the account holder's name and writes it into
 * the name field, while Add sends the form and closes the screen once the user confirms the
 * success dialog.
 */
package com.belnodex.digigovimultiservices.moneytransfr_dmr2.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.kyleduo.switchbutton.SwitchButton;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;
import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.helper.CustomProgressDialog;
import com.belnodex.digigovimultiservices.helper.PrefUtils;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.adapter.DMR2CustomSpinnerAdapter;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.adapter.DMR2CustomSpinnerBankCityAdapter;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.adapter.DMR2CustomSpinnerBankCityBranchAdapter;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.adapter.DMR2CustomSpinnerBankStateAdapter;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.banklist.BankListItem;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.banklist.BankListResponse;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.beneaccountverify.AccountVerifyResponse;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.deletebene.DeleteBeneResponse;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.searchbank.DMRBankSearch;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.searchbank.DMRBankSearchData;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.searchbank.branchifscseach.BranchIFSCBank;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.searchbank.branchifscseach.BranchIFSCBankData;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.searchbank.citysearch.SearchCityBank;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.searchbank.citysearch.SearchCityBankData;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.searchbank.stateseach.SearchStateBankResponse;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.searchbank.stateseach.SearchStateBankResponseData;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.utilsdmr.ServiceCallApiDMR;
import com.belnodex.digigovimultiservices.utils.ApiServiceGenerator;
import com.belnodex.digigovimultiservices.utils.ApplicationConstant;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the click listener for the verify and add buttons, so one onClick switch handles
 * both by view id.
 */
public class DMR2AddBeneficiary extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;
    private ImageView mIconName;
    private EditText mEdittextName;
    private ImageView mIconAccount;
    private EditText mEdBankAccountNumber;
    private ImageView mIconConfirmAccount;
    private EditText mEdConfirmAccountNumber;
    private ImageView mIconBank;
    SearchableSpinner mSerchableBankSpiner;
    private Spinner mSpinnerBank;
    private ImageView mIconIFSC;
    private EditText mEdIFSCCode;
    SwitchButton ifscSwitch;
    LinearLayout defaultIFCLayout;
    TextView TextGetIFSCBYBank;
    /**
     * Each master list is replaced as a whole by the latest response for its level, and every
     * spinner listener reads its list by the selected position, so a list and the adapter
     * currently on its spinner must stay the same object.
     */
    private List<DMRBankSearchData> masterBankLIst = new ArrayList<>();
    private List<SearchStateBankResponseData> masterBankStateList = new ArrayList<>();
    private List<SearchCityBankData> masterBankStateCityList = new ArrayList<>();
    private List<BranchIFSCBankData> masterBankStateCityBRANCHList = new ArrayList<>();
    private Button mButtonAddBeneficiary, mbuttonAccountVerify, mBtnFind;
    PrefUtils prefs;
    ServiceCallApiDMR serviceCallApiDMR;
    Toolbar mToolbar;
    /**
     * These four spinners live inside the IFSC dialog's inflated view. They are reassigned every
     * time the dialog opens, so callbacks always write into the most recently opened dialog.
     */
    Spinner GetmSpinnerBank, mSpinnerState, mSpinnerCity, mSpinnerBranch;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, because every findViewById there reads from it.
        setContentView(R.layout.dmr2add_beneficiary);
        bindViews();
    }

    private void bindViews() {
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setVisibility(View.VISIBLE);
        mToolbar.setNavigationIcon(R.mipmap.ic_navigation_arrow_back);
        mToolbar.setTitle("Add Beneficiary");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // mContext has to be assigned before defaultbanklist runs, since that method builds its
        // progress dialog and adapter from it.
        mContext = DMR2AddBeneficiary.this;

        mIconName = (ImageView) findViewById(R.id.iconName);
        mEdittextName = (EditText) findViewById(R.id.edittextName);
        mIconAccount = (ImageView) findViewById(R.id.iconAccount);
        mEdBankAccountNumber = (EditText) findViewById(R.id.edBankAccountNumber);
        mIconConfirmAccount = (ImageView) findViewById(R.id.iconConfirmAccount);
        mEdConfirmAccountNumber = (EditText) findViewById(R.id.edConfirmAccountNumber);
        mIconBank = (ImageView) findViewById(R.id.iconBank);
        mIconIFSC = (ImageView) findViewById(R.id.iconIFSC);
        mEdIFSCCode = (EditText) findViewById(R.id.edIFSCCode);
        defaultIFCLayout = (LinearLayout) findViewById(R.id.DefaultIfcLayout);
        ifscSwitch = (SwitchButton) findViewById(R.id.ifscSwitch);
        TextGetIFSCBYBank = (TextView) findViewById(R.id.txtGetIFSCBYBank);
        mButtonAddBeneficiary = (Button) findViewById(R.id.buttonAddBeneficiary);
        mSerchableBankSpiner = (SearchableSpinner) findViewById(R.id.SerchableBankSpiner);

        mbuttonAccountVerify = (Button) findViewById(R.id.buttonAccountVerify);
        // Both buttons route to this activity's onClick, which tells them apart by id.
        mbuttonAccountVerify.setOnClickListener(this);
        mButtonAddBeneficiary.setOnClickListener(this);
        // Started only after every view is bound, because its response callback writes into
        // mSerchableBankSpiner and mEdIFSCCode.
        defaultbanklist();

        // Checked hides the default bank/IFSC selection layout
        ifscSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    defaultIFCLayout.setVisibility(View.GONE);
                } else {
                    defaultIFCLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Tapping this text opens a fresh IFSC lookup dialog each time; earlier dialogs' spinners
        // are dropped from the fields.
        TextGetIFSCBYBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIfscDialog();
            }
        });
    }

    /**
     * Starts empty and is replaced by the server's list on success; the default-spinner listener
     * reads it by position.
     */
    List<BankListItem> defaultBankList = new ArrayList<>();

    /**
     * Loads the default bank list without sending any stored credentials, unlike the other lookups
     * in this screen.
     */
    private void defaultbanklist() {
        // The progress dialog is closed in both the response and failure callbacks, so it never
        // outlives the request.
        final ProgressDialog pDialog = CustomProgressDialog.ctor(mContext);
        pDialog.show();
        // This local service shadows the field of the same name; the field is left untouched here.
        ServiceCallApiDMR serviceCallApiDMR = ApiServiceGenerator.createService(ServiceCallApiDMR.class);
        Call<BankListResponse> call = serviceCallApiDMR.getdefaultbanklist();
        call.enqueue(new Callback<BankListResponse>() {
            @Override
            public void onResponse(Call<BankListResponse> call, retrofit2.Response<BankListResponse> response) {
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();

                if ((response != null) && (response.body() != null)) {
                    BankListResponse bankListResponse = response.body();
                    // Only an errorMsg equal to SUCCESS, ignoring case, fills the spinner; any
                    // other message leaves the spinner without an adapter and shows nothing.
                    if (bankListResponse != null && bankListResponse.getErrorMsg().equalsIgnoreCase("SUCCESS")) {
                        defaultBankList = bankListResponse.getData().getBankList();

                        ArrayAdapter<BankListItem> bankListItemArrayAdapter = new ArrayAdapter<BankListItem>(mContext,
                                android.R.layout.simple_list_item_1,defaultBankList );
                        mSerchableBankSpiner.setAdapter(bankListItemArrayAdapter);

                        // The listener is installed only after the adapter is set, so positions
                        // always index into the list that was just loaded.
                        mSerchableBankSpiner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                // Items without an IFSC are ignored. Selecting one with an IFSC
                                // copies it into the form and records its bank code and name, and
                                // addBeneficary later sends that BankCode.
                                if(defaultBankList.get(i).getIfsc() != null){
                                    mEdIFSCCode.setText(defaultBankList.get(i).getIfsc());
                                    BankCode = defaultBankList.get(i).getBankCode();
                                    BANKNAME = defaultBankList.get(i).getBankName();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<BankListResponse> call, Throwable t) {
                // A network failure closes the dialog and shows the error; the default list stays
                // empty.
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
                ApplicationConstant.DisplayMessageDialog(DMR2AddBeneficiary.this, "Error", t.getMessage());
            }
        });
    }

    /**
     * Shared selection state, empty until a bank is chosen. The last selection wins: picking a
     * default bank sets both values, while a later bank choice in the IFSC dialog overwrites
     * BankCode with that bank's id and leaves BANKNAME unchanged.
     */
    String BankCode = "", BANKNAME = "";

    /**
     * Builds the lookup dialog, binds its four spinners to the fields, starts the bank list
     * request, and wires bank selection to the state lookup; the branch step later fills the IFSC
     * field directly.
     */
    private void showIfscDialog() {
        final View bankView = LayoutInflater.from(this).inflate(R.layout.bank_ifsc_layout, null);
        final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext);
        alertBuilder.setView(bankView);
        alertBuilder.setTitle("Get IFSC");
        final AlertDialog alertDialog = alertBuilder.create();

        GetmSpinnerBank = bankView.findViewById(R.id.spinnerBank);
        mSpinnerState = bankView.findViewById(R.id.spinnerState);
        mSpinnerCity = bankView.findViewById(R.id.spinnerCity);
        mSpinnerBranch = bankView.findViewById(R.id.spinnerBranch);

        mBtnFind = (Button) bankView.findViewById(R.id.btnFind);
        // Find does not read any spinner; the IFSC is already written by the branch listener, so
        // Find only closes the dialog once a bank list has arrived.
        mBtnFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: if the bank request failed or returned no banks, masterBankLIst is
                // empty, so the dialog stays open and a toast is shown instead.
                if (masterBankLIst != null && masterBankLIst.size() > 0) {
                    alertDialog.dismiss();
                } else {
                    Toast.makeText(mContext, "No branch found for this bank", Toast.LENGTH_LONG).show();
                }
            }
        });
        alertDialog.show();
        // Touches outside the dialog are ignored, so the dialog closes only through Find or the
        // back button.
        alertDialog.setCanceledOnTouchOutside(false);

        // Called after the spinner fields are bound, because the response callback sets its
        // adapter on GetmSpinnerBank.
        bankname();

       // A Spinner reports position 0 as selected once its adapter is laid out, so the state
       // lookup for the first bank starts without any user action.
       GetmSpinnerBank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The bank id from the dialog list is passed on and also stored as BankCode,
                // replacing any code set from the default list.
                getbankSateList(masterBankLIst.get(position).getId());
                BankCode = masterBankLIst.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    /**
     * Fetches the states served by the given bank id, sending the stored userName and password
     * from prefs along with it.
     */
    private void getbankSateList(final String ID) {
        ApplicationConstant.hideKeypad(DMR2AddBeneficiary.this);
        serviceCallApiDMR = ApiServiceGenerator.createService(ServiceCallApiDMR.class);
        Call<SearchStateBankResponse> responseCall = serviceCallApiDMR.getRBLBANKstate(
                prefs.getFromPrefs(mContext, "userName", ""),
                prefs.getFromPrefs(mContext, "password", ""),
                ID
        );
        responseCall.enqueue(new Callback<SearchStateBankResponse>() {
            @Override
            public void onResponse(Call<SearchStateBankResponse> call, retrofit2.Response<SearchStateBankResponse> response) {
                // State, city and branch calls show no progress dialog; a failed call shows the
                // error and leaves the spinner with its previous adapter.
                if (response != null && response.body() != null) {
                    SearchStateBankResponse searchStateBankResponse = response.body();
                    // The new state list replaces the previous one before the adapter is built, so
                    // the state listener indexes the same list.
                    masterBankStateList = searchStateBankResponse.getBankStateList();
                    DMR2CustomSpinnerBankStateAdapter stateAdapter = new DMR2CustomSpinnerBankStateAdapter(
                            getApplicationContext(), masterBankStateList
                    );
                    mSpinnerState.setAdapter(stateAdapter);
                    // Binds state selection to the city lookup, keeping this bank id for later
                    // requests.
                    getcity(ID);

                }
            }

            @Override
            public void onFailure(Call<SearchStateBankResponse> call, Throwable t) {
                ApplicationConstant.DisplayMessageDialog(DMR2AddBeneficiary.this, "Error", t.getMessage());
            }
        });
    }

    /**
     * Makes no request itself; it installs the state listener that carries the bank id captured
     * when the bank was chosen. Choosing another bank installs a new listener with the new id.
     */
    private void getcity(final String ID) {
        mSpinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The state name, not an id, is sent to the city lookup.
                getBankCity(ID,
                        masterBankStateList.get(position).getStateName());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Fetches the cities for a bank and state name; the response fills the city spinner and chains
     * into the branch lookup.
     */
    private void getBankCity(final String bankid, final String stateName) {
        ApplicationConstant.hideKeypad(DMR2AddBeneficiary.this);
        serviceCallApiDMR = ApiServiceGenerator.createService(ServiceCallApiDMR.class);
        Call<SearchCityBank> responseCall = serviceCallApiDMR.getRBLBANKstateCITY(
                prefs.getFromPrefs(mContext, "userName", ""),
                prefs.getFromPrefs(mContext, "password", ""),
                bankid,
                stateName
        );
        responseCall.enqueue(new Callback<SearchCityBank>() {
            @Override
            public void onResponse(Call<SearchCityBank> call, retrofit2.Response<SearchCityBank> response) {
                if (response != null && response.body() != null) {
                    SearchCityBank searchCityBank = response.body();
                    // Replacing the list before the adapter and listener are set keeps the city
                    // positions in step with masterBankStateCityList.
                    masterBankStateCityList = searchCityBank.getBankCityList();
                    DMR2CustomSpinnerBankCityAdapter cityAdapter = new DMR2CustomSpinnerBankCityAdapter(
                            getApplicationContext(), masterBankStateCityList
                    );
                    mSpinnerCity.setAdapter(cityAdapter);
                    // Selecting a city, including the automatic first selection, requests the
                    // branches for this bank id and city name.
                    mSpinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            getBranch(bankid,
                                    masterBankStateCityList.get(position).getCITY());
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<SearchCityBank> call, Throwable t) {
                ApplicationConstant.DisplayMessageDialog(DMR2AddBeneficiary.this, "Error", t.getMessage());
            }
        });
    }

    /**
     * Last level of the chain: fetches branches for a bank id and city, and each branch carries
     * its own IFSC.
     */
    private void getBranch(String id, String city) {
        ApplicationConstant.hideKeypad(DMR2AddBeneficiary.this);
        serviceCallApiDMR = ApiServiceGenerator.createService(ServiceCallApiDMR.class);
        Call<BranchIFSCBank> responseCall = serviceCallApiDMR.getRBLBANKstateCityBranch(
                prefs.getFromPrefs(mContext, "userName", ""),
                prefs.getFromPrefs(mContext, "password", ""),
                id,
                city
        );
        responseCall.enqueue(new Callback<BranchIFSCBank>() {
            @Override
            public void onResponse(Call<BranchIFSCBank> call, retrofit2.Response<BranchIFSCBank> response) {
                if (response != null && response.body() != null) {
                    BranchIFSCBank branchIFSCBank = response.body();
                    // Replaced as a whole, like the other levels, so a branch position always
                    // indexes the list just shown.
                    masterBankStateCityBRANCHList = branchIFSCBank.getBankBranchList();
                    DMR2CustomSpinnerBankCityBranchAdapter branchAdapter = new DMR2CustomSpinnerBankCityBranchAdapter(
                            getApplicationContext(), masterBankStateCityBRANCHList
                    );
                    mSpinnerBranch.setAdapter(branchAdapter);
                    mSpinnerBranch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Writes the branch IFSC straight into the main form field; BankCode
                            // and BANKNAME are not changed here.
                            mEdIFSCCode.setText(masterBankStateCityBRANCHList.get(position).getIFSC());
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<BranchIFSCBank> call, Throwable t) {
                ApplicationConstant.DisplayMessageDialog(DMR2AddBeneficiary.this, "Error", t.getMessage());
            }
        });
    }

    /**
     * Loads the bank list for the lookup dialog with a progress dialog, sending the stored
     * credentials from prefs.
     */
    private void bankname() {
        ApplicationConstant.hideKeypad(DMR2AddBeneficiary.this);
        final ProgressDialog pDialog = CustomProgressDialog.ctor(mContext);
        pDialog.show();
        ServiceCallApiDMR serviceCallApiDMR = ApiServiceGenerator.createService(ServiceCallApiDMR.class);
        Call<DMRBankSearch> call = serviceCallApiDMR.BankName(
                prefs.getFromPrefs(mContext, "userName", ""),
                prefs.getFromPrefs(mContext, "password", "")
        );
        call.enqueue(new Callback<DMRBankSearch>() {
            @Override
            public void onResponse(Call<DMRBankSearch> call, retrofit2.Response<DMRBankSearch> response) {
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
                if (response != null && response.body() != null) {
                    DMRBankSearch dmrBankSearch = response.body();
                    // Stored so that the bank listener and the Find check both see the same list
                    // the spinner shows.
                    masterBankLIst = dmrBankSearch.getBankList();
                    DMR2CustomSpinnerAdapter dmrCustomSpinnerAdapter = new DMR2CustomSpinnerAdapter(
                            getApplicationContext(), masterBankLIst
                    );
                    // Setting the adapter is what starts the bank, state, city, branch chain
                    // through the automatic first selection.
                    GetmSpinnerBank.setAdapter(dmrCustomSpinnerAdapter);

                }
            }
            @Override
            public void onFailure(Call<DMRBankSearch> call, Throwable t) {
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
                ApplicationConstant.DisplayMessageDialog(DMR2AddBeneficiary.this, "Error", t.getMessage());
            }
        });
    }

    /**
     * Both branches check fields in a fixed order and stop at the first failure, which gets an
     * error marker. For example, an empty confirm field is flagged before the two numbers are
     * compared.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonAccountVerify:
                if (TextUtils.isEmpty(mEdBankAccountNumber.getText().toString().trim())) {
                    mEdBankAccountNumber.setError("Enter Acount Number");
                } else {
                    mEdBankAccountNumber.setError(null);
                    if (TextUtils.isEmpty(mEdConfirmAccountNumber.getText().toString().trim())) {
                        mEdConfirmAccountNumber.setError("Enter Acount Number");
                    } else {
                        mEdConfirmAccountNumber.setError(null);
                        // Comparison happens after trimming, so "123 " and "123" count as a match.
                        if (mEdBankAccountNumber.getText().toString().trim().equals(mEdConfirmAccountNumber.getText().toString().trim())) {
                            mEdBankAccountNumber.setError(null);
                            if (TextUtils.isEmpty(mEdIFSCCode.getText().toString().trim())) {
                                mEdIFSCCode.setError("Enter IFSC Code");
                            } else {
                                mEdIFSCCode.setError(null);
                                // Verify needs only the account number and IFSC; the name field is
                                // the one this call fills in.
                                addBeneficaryaccountverify(mEdBankAccountNumber.getText().toString()
                                        .trim(), mEdIFSCCode.getText().toString().trim());
                            }
                        } else {
                            mEdConfirmAccountNumber.setError("Acount Number not match");
                        }
                    }
                }
                break;

            case R.id.buttonAddBeneficiary:
                // Adding runs the same checks as verify, with the beneficiary name checked first.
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
                                if (TextUtils.isEmpty(mEdIFSCCode.getText().toString().trim())) {
                                    mEdIFSCCode.setError("Enter IFSC Code");
                                } else {
                                    mEdIFSCCode.setError(null);
                                    // The mobile number comes from prefs under DMR2MOBILE, and
                                    // BANKNAME is whatever the last default-list selection set.
                                    addBeneficary(mEdittextName.getText().toString().trim(), mEdBankAccountNumber.getText().
                                                    toString().trim(), mEdIFSCCode.getText().toString().trim(),
                                            prefs.getFromPrefs(mContext, "DMR2MOBILE", ""), BANKNAME);

                                }
                            } else {
                                mEdConfirmAccountNumber.setError("Acount Number not match");
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Asks the server to verify the account, sending the stored credentials, mobile number and
     * customer id from prefs with the account number and IFSC.
     */
    private void addBeneficaryaccountverify(String account, String IFSC) {
        ApplicationConstant.hideKeypad(DMR2AddBeneficiary.this);
        final ProgressDialog pDialog = CustomProgressDialog.ctor(mContext);
        pDialog.show();
        serviceCallApiDMR = ApiServiceGenerator.createService(ServiceCallApiDMR.class);
        Call<AccountVerifyResponse> responseCall = serviceCallApiDMR.addBeneficiaryAccountverify(
                prefs.getFromPrefs(mContext, "userName", ""),
                prefs.getFromPrefs(mContext, "password", ""),
                prefs.getFromPrefs(mContext, "DMR2MOBILE", ""),
                prefs.getFromPrefs(mContext, "DMR2customerId", ""),
                account,
                IFSC
        );
        responseCall.enqueue(new Callback<AccountVerifyResponse>() {
            @Override
            public void onResponse(Call<AccountVerifyResponse> call, Response<AccountVerifyResponse> response) {
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
                // A non-2xx HTTP status shows a generic toast. A 2xx response with data either
                // fills the name (SUCCESS) or shows the server's reason, and a 2xx body without
                // data shows nothing.
                if (response.isSuccessful()) {
                    if (response != null && response.body() != null) {
                        AccountVerifyResponse accountVerifyResponse = response.body();
                        if (accountVerifyResponse != null && accountVerifyResponse.getData() != null) {
                            if (accountVerifyResponse.getErrorMsg().equalsIgnoreCase("SUCCESS")) {
                                // The holder name returned by the server overwrites whatever the
                                // user typed.
                                mEdittextName.setText(accountVerifyResponse.getData().getName());
                            } else {
                                ApplicationConstant.DisplayMessageDialog(DMR2AddBeneficiary.this,
                                        "Response", accountVerifyResponse.getReason());
                            }
                        }
                    }
                } else {
                    ApplicationConstant.displayToastMessage(mContext, "Something went wrong");
                }
            }

            @Override
            public void onFailure(Call<AccountVerifyResponse> call, Throwable t) {
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
                ApplicationConstant.DisplayMessageDialog(DMR2AddBeneficiary.this, "Error", t.getMessage());
            }
        });
    }

    /**
     * Sends the beneficiary using BankCode from the shared field rather than any parameter; the
     * reply is parsed as DeleteBeneResponse.
     */
    private void addBeneficary(String Bname, String bAccount, String bIFSC, String Mobile, String BankName) {
        ApplicationConstant.hideKeypad(DMR2AddBeneficiary.this);
        final ProgressDialog pDialog = CustomProgressDialog.ctor(mContext);
        pDialog.show();

        serviceCallApiDMR = ApiServiceGenerator.createService(ServiceCallApiDMR.class);
        // Arguments go in this order: credentials, customer id, account number, name, mobile, IFSC
        // and bank code.
        Call<DeleteBeneResponse> responseCall = serviceCallApiDMR.addBeneficiary(
                prefs.getFromPrefs(mContext, "userName", ""),
                prefs.getFromPrefs(mContext, "password", ""),
                prefs.getFromPrefs(mContext, "DMR2customerId", ""),
                bAccount,
                Bname,
                Mobile,
                bIFSC,
                BankCode
        );
        responseCall.enqueue(new Callback<DeleteBeneResponse>() {
            @Override
            public void onResponse(Call<DeleteBeneResponse> call, Response<DeleteBeneResponse> response) {
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
                if (response != null && response.isSuccessful() && response.body() != null) {
                    // Success is matched ignoring case. Any other errorMsg is shown in a dialog
                    // and the screen stays open with the form intact.
                    if (response.body().getErrorMsg().equalsIgnoreCase("Success")) {
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(DMR2AddBeneficiary.this);
                        builder.setMessage(response.body().getErrorMsg());
                        // The dialog can be cancelled with back, which leaves the screen open;
                        // only Okay closes it.
                        builder.setCancelable(true);
                        builder.setTitle("Response");
                        builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface alert, int id) {
                                alert.cancel();
                                // Closes the add screen after the user acknowledges a successful
                                // add.
                                finish();
                            }
                        });

                        android.support.v7.app.AlertDialog alert = builder.create();
                        alert.show();
                    } else {
                        // The cast holds because mContext was set to this activity in bindViews.
                        ApplicationConstant.DisplayMessageDialog((Activity) mContext, "Response", response.body().getErrorMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<DeleteBeneResponse> call, Throwable t) {
                // A failed call closes the progress dialog and shows the error; the form stays
                // filled so the user can submit again.
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
                ApplicationConstant.DisplayMessageDialog(DMR2AddBeneficiary.this, "Error", t.getMessage());
            }
        });
    }
}
