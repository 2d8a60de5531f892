/*
 * Runs an AEPS cash-withdrawal or balance-enquiry flow through the Paymonk redirection screens in
 * three stages. On start it fetches the merchant ID, agent code and reference number from the
 * app's backend, has the backend sign a "merchantID|agentCode|timestamp" payload, and opens the
 * Login screen with that checksum under request code 1. A successful login reply supplies the
 * token and owner details, which become headers for downloading the bank list. The user then picks
 * a transaction type, device and bank on this form, and the transaction button opens
 * AepsAuthenication under request code 2, whose result is passed on to AEPSRecipetActivity. The
 * string fields carry state between these asynchronous callbacks, and TOKEN is filled only once
 * the Login result has arrived.
 */
package com.belnodex.digigovimultiservices.aeps_pack;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.helper.CustomProgressDialog;
import com.belnodex.digigovimultiservices.helper.PrefUtils;
import com.belnodex.digigovimultiservices.pojo.AEPS_Response;
import com.belnodex.digigovimultiservices.pojo.BanksResponse;
import com.belnodex.digigovimultiservices.pojo.ListPayloadItem;
import com.belnodex.digigovimultiservices.utils.ApiServiceGenerator;
import com.belnodex.digigovimultiservices.utils.ApplicationConstant;
import com.belnodex.digigovimultiservices.utils.ServiceCallApi;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import www.paymonk.com.aepsredirection.AepsAuthenication;
import www.paymonk.com.aepsredirection.CommonNameEnums;
import www.paymonk.com.aepsredirection.Login;

/**
 * Implements the adapter's selectedItemListner so the bank picker can report the chosen bank name
 * to SelectedValue, which turns it into BANK_ID.
 */
public class PaymonkAepsActivity extends Activity implements DeviceSelectionAdapter.selectedItemListner {

    private Context context;
    private CheckBox mCheck_bal_enquiry, mCheck_cash_withdrawl;
    private EditText mEdit_mob_number, mEdit_amount, mEdit_aadhar_no, mEdit_bank_ifsc;
    private RadioGroup mRadioGroup;
    private RadioButton mRadioMorpho, mRadioMantra, mRadioStartek, mRadioSecugen;
    private Button mBtn_transaction;


    PrefUtils pref;
    /**
     * Holds "merchantID|agentCode|timeStamp", built once the credentials arrive and sent to the
     * backend to get its checksum.
     */
    private String payload= "";
    /**
     * Session values filled from the Login result and from the form's selections. All start as
     * empty strings, so the isEmpty checks behind the transaction button never meet null.
     */
    private String TOKEN= "", OWNER_ID= "", OWNER_TYPE= "", ENVIRONMENT= ""
            , MOBILE_NO= "", AMOUNT= "", DEVICE_TYPE= ""
            , AADHAR_NO= "", BANK_ID= "", AEPS_TXN_TYPE= "";
    /**
     * merchantID, agentCode, refNo and timeStamp are set in getUserCredentials and passed to
     * Login; the timeStamp sent there must be the same string that was signed into the payload.
     * LoginData and TxnData hold raw result extras.
     */
    private String merchantID= "", agentCode= "", refNo= "",
            timeStamp= "", LoginData= "", TxnData= "";

    /**
     * Adapter of the bank picker that is currently open; it is replaced every time the picker
     * opens, and filter() pushes search results into it.
     */
    private DeviceSelectionAdapter deviceListAdapter;
    /**
     * Bank records from the bank-list call; empty until that call succeeds, so the picker shows no
     * names before login completes.
     */
    private List<ListPayloadItem> bankLists = new ArrayList<>();
    /**
     * Display names rebuilt from bankLists when the picker opens; filter() always searches this
     * full list, so deleting search text brings names back.
     */
    private ArrayList<String> bankNames = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paymonk_aeps);
        // Views must be bound before the listeners below are attached, or the view fields would
        // still be null.
        bindViews();

        // Starts the asynchronous credential, checksum and Login chain; Retrofit delivers its
        // callbacks on the main thread after onCreate returns, so the listeners below are in place
        // by then.
        getUserCredentials();



        // The two checkboxes act like a radio pair. Checking one unchecks the other, which
        // re-enters the other listener; that listener sees its own box off and this one on, so it
        // leaves AEPS_TXN_TYPE alone and the value set here stands. Unchecking the only checked
        // box clears AEPS_TXN_TYPE, which the transaction button treats as no selection.
        mCheck_bal_enquiry.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (mCheck_bal_enquiry.isChecked()){
                    mCheck_cash_withdrawl.setChecked(false);
                    AEPS_TXN_TYPE = CommonNameEnums.aepsTxnType.BALANCEENQUIRY.name();
                    // Balance enquiry moves no money, so the amount is fixed to "00" and locked
                    // against touch editing; "00" also passes the non-empty amount check.
                    mEdit_amount.setText("00");
                    mEdit_amount.setFocusableInTouchMode(false);
                } else if (!mCheck_cash_withdrawl.isChecked()) {
                    AEPS_TXN_TYPE = "";
                }
            }
        });

        mCheck_cash_withdrawl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (mCheck_cash_withdrawl.isChecked()){
                    mCheck_bal_enquiry.setChecked(false);
                    AEPS_TXN_TYPE = CommonNameEnums.aepsTxnType.CASHWITHDRAWAL.name();
                    // Touch editing comes back, but a "00" left by a balance enquiry stays in the
                    // field until the user overwrites it.
                    mEdit_amount.setFocusableInTouchMode(true);
                } else if (!mCheck_bal_enquiry.isChecked()) {
                    AEPS_TXN_TYPE = "";
                }
            }
        });

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = group.findViewById(checkedId);
                // checkedId is -1 when the group is cleared, and then nothing changes.
                if (null != radioButton && checkedId > -1){
                    // Maps the button label to the library's device enum name. A label matching
                    // none of the four leaves DEVICE_TYPE at its earlier value, which the toast
                    // then shows.
                    if (radioButton.getText().toString().trim().equals("Morpho")){
                        DEVICE_TYPE = CommonNameEnums.deviceName.MORPHO.name();
                    }
                    else if (radioButton.getText().toString().trim().equals("Mantra")){
                        DEVICE_TYPE = CommonNameEnums.deviceName.MANTRA.name();
                    }

                    else if (radioButton.getText().toString().trim().equals("Startek")){
                        DEVICE_TYPE = CommonNameEnums.deviceName.STARTEK.name();
                    }
                    else if (radioButton.getText().toString().trim().equals("Secugen")){
                        DEVICE_TYPE = CommonNameEnums.deviceName.SECUGEN.name();
                    }
                    Toast.makeText(PaymonkAepsActivity.this, DEVICE_TYPE, Toast.LENGTH_SHORT).show();
                }
            }
        });

        mEdit_bank_ifsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tap builds a fresh dialog and adapter, so nothing from an earlier picker is
                // reused.
                LayoutInflater inflate_bank = getLayoutInflater();
                View dialogLayout = inflate_bank.inflate(R.layout.layout_device_display, null);

                final AlertDialog.Builder builder = new AlertDialog.Builder(PaymonkAepsActivity.this);
                // Both Ok and the delete icon only dismiss; a bank is chosen by tapping a name in
                // the list.
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                final AlertDialog alertDialog = builder.create();
                alertDialog.setView(dialogLayout);


                RecyclerView mRecycler = (RecyclerView) dialogLayout.findViewById(R.id.view_bank_list);
                ImageView mImg_delete = (ImageView) dialogLayout.findViewById(R.id.image_delete);
                EditText mEdit_search = (EditText) dialogLayout.findViewById(R.id.edit_searchbank);

                mEdit_search.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Every keystroke refilters the full name list.
                        filter(charSequence.toString(), "BRAND");
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });

                mImg_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });

                alertDialog.show();

                // rebuild the name list so reopening the picker doesn't duplicate entries
                bankNames.clear();
                // If the bank list has not loaded yet, bankLists is empty and the picker opens
                // with no names.
                for (int i = 0; i< bankLists.size(); i++){
                    bankNames.add(bankLists.get(i).getBankName());
                }

                // The adapter receives the bank field and the dialog, and listenToThis registers
                // this activity so that a pick reaches SelectedValue.
                deviceListAdapter = new DeviceSelectionAdapter(PaymonkAepsActivity.this, bankNames, mEdit_bank_ifsc, alertDialog);
                mRecycler.setLayoutManager(new LinearLayoutManager(PaymonkAepsActivity.this));
                deviceListAdapter.listenToThis(PaymonkAepsActivity.this);
                mRecycler.setAdapter(deviceListAdapter);

            }
        });

        mBtn_transaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in a fixed order and stop at the first gap: transaction type, mobile,
                // amount, Aadhaar, bank, device. Only the first failing field is flagged per tap.
                if (AEPS_TXN_TYPE.isEmpty()){
                    Toast.makeText(PaymonkAepsActivity.this, "Select Transaction Type", Toast.LENGTH_SHORT).show();
                }
               else if (mEdit_mob_number.getText().toString().trim().isEmpty()){
                    mEdit_mob_number.setError("enter mobile number");
                    mEdit_mob_number.requestFocus();
                }
                else if (mEdit_amount.getText().toString().trim().isEmpty()){
                    mEdit_amount.setError("enter amount");
                    mEdit_amount.requestFocus();
                }
                else if (mEdit_aadhar_no.getText().toString().trim().isEmpty()){
                    mEdit_aadhar_no.setError("enter aadhar number");
                    mEdit_aadhar_no.requestFocus();
                }

                else if (mEdit_bank_ifsc.getText().toString().trim().isEmpty() || BANK_ID.isEmpty()){
                    mEdit_bank_ifsc.setError("enter Ifsc code of bank");
                    mEdit_bank_ifsc.requestFocus();
                }
                else if (DEVICE_TYPE.isEmpty()){
                    Toast.makeText(PaymonkAepsActivity.this, "Select Device Type", Toast.LENGTH_SHORT).show();
                }
                else {
                    Intent aepsIntent=new Intent(PaymonkAepsActivity.this,AepsAuthenication.class);
                    aepsIntent.putExtra("token",TOKEN.trim());
                    aepsIntent.putExtra("ownerId",OWNER_ID.trim());
                    // Owner type and environment are fixed enum names here; OWNER_TYPE from the
                    // login reply is used only in the bank-list headers.
                    aepsIntent.putExtra("ownerType",CommonNameEnums.ownerType.RETAILER.name());
                    aepsIntent.putExtra("environment",CommonNameEnums.environmentType.P.name());
                    aepsIntent.putExtra("mobileNumber",mEdit_mob_number.getText().toString().trim());
                    aepsIntent.putExtra("amount",mEdit_amount.getText().toString().trim());
                    // Coordinates are sent as double zeros.
                    aepsIntent.putExtra("longitude",0.00);
                    aepsIntent.putExtra("latitude",0.00);
                    aepsIntent.putExtra("deviceType",DEVICE_TYPE);//MORPHO/MANTRA/STARTEK/SECUGEN
                    aepsIntent.putExtra("aadharNumber",mEdit_aadhar_no.getText().toString().trim());
                    aepsIntent.putExtra("bankID",BANK_ID);
                    aepsIntent.putExtra("aepsTxnType",AEPS_TXN_TYPE);//CASHWITHDRAWAL/BALANCEENQUIRY

                    // Request code 2 routes the result to the transaction branch of
                    // onActivityResult.
                    startActivityForResult(aepsIntent,2);
                }
            }
        });

    }

    /**
     * Reads the stored user name and password, with empty strings when absent, and asks the
     * backend for this user's Paymonk details. With a body it sets the Login fields, builds
     * payload and hands it to getCheckSomeFromRequest. A null body shows the HTTP message, and a
     * network failure only dismisses the progress dialog, so no login is started.
     */
    private void getUserCredentials() {
        final ProgressDialog pDialog = CustomProgressDialog.ctor(this);
        pDialog.show();

        ServiceCallApi servicecall = ApiServiceGenerator.createService(ServiceCallApi.class);
        Call<AEPS_Response> caller = servicecall.GetAEPSPaymonkDetails(PrefUtils.getFromPrefs(this, "userName", ""),PrefUtils.getFromPrefs(this, "password", ""));
        caller.enqueue(new Callback<AEPS_Response>() {
            @Override
            public void onResponse(Call<AEPS_Response> call, Response<AEPS_Response> response) {
                try {
                    if (null != pDialog && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    if (null != response) {
                        if (null != response.body()) {
                            AEPS_Response resp = response.body();
                            if (resp != null) {

                                // The current time in milliseconds plus 10000, that is 10 seconds
                                // ahead: a clock reading of 5000 gives "15000". This exact string
                                // is both signed and sent to Login, so it must not be regenerated
                                // in between.
                                timeStamp = String.valueOf(System.currentTimeMillis() + 10000);
                                merchantID = resp.getMID().trim();
                                agentCode = resp.getAGENTCODE().trim();

                                // With merchant ID "M1" and agent code "A7" this gives
                                // "M1|A7|15000".
                                payload = merchantID +"|"+agentCode+"|"+timeStamp;

                                try {
                                    // METADATA is a JSON string whose "refno" becomes the Login
                                    // reference number; if it is missing or not JSON, a dialog
                                    // shows the error and no checksum is requested.
                                    JSONObject jsonObject = new JSONObject(resp.getMETADATA());
                                    refNo = jsonObject.getString("refno");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ApplicationConstant.DisplayMessageDialog(PaymonkAepsActivity.this, "Warning", e.getMessage());
                                    return;
                                }

                                getCheckSomeFromRequest(payload.trim());
                            }

                        } else {
                            ApplicationConstant.DisplayMessageDialog(PaymonkAepsActivity.this, "Warning", response.message());
                        }
                    }
                } catch (NullPointerException ne) {
                    ne.printStackTrace();
                    ApplicationConstant.DisplayMessageDialog(PaymonkAepsActivity.this, "Warning", "AEPS details are missing");
                }
            }

            @Override
            public void onFailure(Call<AEPS_Response> call, Throwable t) {
                if (null != pDialog && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });

    }

    /**
     * Sends the payload to the backend, uses the response body as the checksum, and opens the
     * Login screen with the same agentCode, refNo, timeStamp and merchantID that went into the
     * payload. Request code 1 routes the login result to the first branch of onActivityResult. A
     * null body shows the HTTP message; a network failure only dismisses the progress dialog.
     */
    private void getCheckSomeFromRequest(String payload_request) {

        final ProgressDialog pDialog = CustomProgressDialog.ctor(this);
        pDialog.show();

        ServiceCallApi servicecall = ApiServiceGenerator.createService(ServiceCallApi.class);
        Call<String> caller = servicecall.GetAEPSPaymonkHMACSHA256Data(payload_request);
        caller.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    if (null != pDialog && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    if (null != response) {
                        if (null != response.body()) {
                            // Trimming drops surrounding whitespace such as a trailing newline
                            // from the response before it becomes the checksum extra.
                            String resp = response.body().trim();

                            Intent loginIntent=new Intent(PaymonkAepsActivity.this, Login.class);
                            loginIntent.putExtra("serverName", CommonNameEnums.ServerName.PRODUCTION.name());
                            loginIntent.putExtra("agentCode",agentCode.trim());
                            loginIntent.putExtra("refrenceNumber",refNo.trim());
                            loginIntent.putExtra("timeStamp",timeStamp);
                            loginIntent.putExtra("checkSum",resp.trim());
                            loginIntent.putExtra("merchantID",merchantID.trim());

                            startActivityForResult(loginIntent,1);

                        } else {
                            ApplicationConstant.DisplayMessageDialog(PaymonkAepsActivity.this, "Warning", response.message());
                        }
                    }
                } catch (NullPointerException ne) {
                    ne.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (null != pDialog && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });



    }

    /**
     * Computes an HMAC-SHA256 of data keyed with the bytes of key and returns it Base64-encoded.
     * Both strings are converted with the platform default charset, and Base64.DEFAULT adds line
     * breaks, including one at the end of the output. An empty key makes SecretKeySpec throw
     * IllegalArgumentException before the try block; a missing algorithm or invalid key is
     * rethrown as RuntimeException.
     */
    public String calculateHmac(String data, String key) {

        Mac sha256_HMAC=null;
        SecretKeySpec secret_key = new SecretKeySpec(key.getBytes(), "HmacSHA256");
        try {
            sha256_HMAC = Mac.getInstance("HmacSHA256");
            sha256_HMAC.init(secret_key);

        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            throw new RuntimeException("Exception hashing payload",e);
        }
        return Base64.encodeToString(sha256_HMAC.doFinal(data.getBytes()), Base64.DEFAULT);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data){
        // For both requests, result code 1 is success and -1 is an error with "error" and
        // "statusCode" extras, statusCode defaulting to 0. Any other code, such as RESULT_CANCELED
        // (0), is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1:
                if(resultCode==1){
                    Bundle bundle=data.getExtras();
                    if(bundle!=null){
                        // Every extra is visited, but LoginData is overwritten on each pass, so it
                        // ends with the value of the last key visited; the parse below expects
                        // that value to be the JSON login reply.
                        Set<String> keys=bundle.keySet();
                        Iterator<String> it=keys.iterator();
                        while (it.hasNext()){
                            String key=it.next();
                            LoginData = bundle.get(key).toString();

                            // the login payload carries the auth token, so only the key is logged
                            Log.e("AEPS",key+" : "+(bundle.get(key) != null?"<present>":"NULL"));
                        }

                        try {
                            // Expects result.payload.token and result.payload.ownerInfo with
                            // identificationId and ownerType; any missing key throws
                            // JSONException, shows a dialog and skips the bank-list fetch.
                            JSONObject loginResponse = new JSONObject(LoginData);
                            JSONObject responseObject = loginResponse.getJSONObject("result").getJSONObject("payload");
                            TOKEN = responseObject.getString("token");

                            JSONObject ownerInfo = responseObject.getJSONObject("ownerInfo");
                            OWNER_ID = ownerInfo.getString("identificationId");
                            OWNER_TYPE = ownerInfo.getString("ownerType");


                            // The bank list is requested only after TOKEN and the owner fields are
                            // set, because they become its headers.
                            getAllBankList();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ApplicationConstant.DisplayMessageDialog(PaymonkAepsActivity.this, "Response", e.getMessage());
                        }

                    }
                }else if(resultCode==-1){
                    String statusText=data.getStringExtra("error");
                    ApplicationConstant.DisplayMessageDialog(PaymonkAepsActivity.this, "Response", data.getIntExtra("statusCode",0)+"  "+statusText);
                }
                break;
            case 2:
                if(resultCode==1){
                    Bundle bundle=data.getExtras();
                    if(bundle!=null){
                        // As with login, TxnData keeps only the last visited value, and that is
                        // what the receipt screen receives.
                        Set<String> keys=bundle.keySet();
                        Iterator<String> it=keys.iterator();
                        while (it.hasNext()){
                            String key=it.next();
                            TxnData = bundle.get(key).toString();

                            // the transaction result carries the customer's details, so only the key is logged
                            Log.e("TXN",key+" : "+(bundle.get(key) != null?"<present>":"NULL"));
                        }
                        String success = data.getStringExtra("success");

                        Intent intent = new Intent(PaymonkAepsActivity.this,AEPSRecipetActivity.class);
                        intent.putExtra("aepsData",TxnData);
                        startActivity(intent);
                        // finish() removes this form from the back stack, so going back from the
                        // receipt does not return to a completed transaction.
                        finish();

                    }
                }else if(resultCode==-1){
                    String statusText=data.getStringExtra("error");
                    ApplicationConstant.DisplayMessageDialog(PaymonkAepsActivity.this, "Response", data.getIntExtra("statusCode",0)+"  "+statusText);
                }
                break;
        }
    }

    /**
     * Downloads the bank list with the login token and owner details as headers, using
     * createServiceBank rather than the generator used for the backend calls. A successful body
     * replaces bankLists; a null result throws NullPointerException before the assignment, which
     * is caught and keeps the old list. A null body shows the HTTP message, and a network failure
     * only dismisses the progress dialog.
     */
    private void getAllBankList() {

        HashMap<String, String> header = new HashMap<String, String>();
        header.put("auth-token", TOKEN);
        header.put("cache-control", "no-cache");
        header.put("ownerid", OWNER_ID);
        header.put("ownertype", OWNER_TYPE);

        final ProgressDialog pDialog = CustomProgressDialog.ctor(this);
        pDialog.show();

        ServiceCallApi servicecall = ApiServiceGenerator.createServiceBank(ServiceCallApi.class);
        Call<BanksResponse> caller = servicecall.getAllBanks(header);
        caller.enqueue(new Callback<BanksResponse>() {
            @Override
            public void onResponse(Call<BanksResponse> call, Response<BanksResponse> response) {
                try {
                    if (null != pDialog && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    if (null != response) {
                        if (null != response.body()) {
                            BanksResponse resp = response.body();
                            if (resp != null) {
                                bankLists = response.body().getResult().getListPayload();
                            }
                        } else {
                            ApplicationConstant.DisplayMessageDialog(PaymonkAepsActivity.this, "Warning", response.message());
                        }
                    }
                } catch (NullPointerException ne) {
                    ne.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BanksResponse> call, Throwable t) {
                if (null != pDialog && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });
    }



    /**
     * Looks up each form view by id; the casts expect the layout to declare these ids with
     * matching view types.
     */
    private void bindViews() {
        mCheck_bal_enquiry = (CheckBox)findViewById(R.id.check_bal_enquiry);
        mCheck_cash_withdrawl = (CheckBox)findViewById(R.id.check_cash_withdrawl);
        mEdit_mob_number = (EditText) findViewById(R.id.edit_mob_number);
        mEdit_amount = (EditText) findViewById(R.id.edit_amount);
        mEdit_aadhar_no = (EditText) findViewById(R.id.edit_aadhar_no);
        mEdit_bank_ifsc = (EditText) findViewById(R.id.edit_bank_ifsc);
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        mRadioMorpho = (RadioButton) findViewById(R.id.radioMorpho);
        mRadioMantra = (RadioButton) findViewById(R.id.radioMantra);
        mRadioStartek = (RadioButton) findViewById(R.id.radioStartek);
        mRadioSecugen = (RadioButton) findViewById(R.id.radioSecugen);
        mBtn_transaction = (Button) findViewById(R.id.btn_transaction);

    }

    @Override
    public void SelectedValue(String value) {
        for(int i = 0; i< bankLists.size(); i++){
            if(value.trim().equalsIgnoreCase(bankLists.get(i).getBankName().trim()))
            {
                BANK_ID = bankLists.get(i).getId();
            }
        }
    }

    /**
     * Case-insensitive substring filter over the full bankNames list; empty text keeps every name,
     * and the type argument does not affect the result. The filtered list goes to
     * deviceListAdapter, the adapter of the picker currently open.
     */
    private void filter(String text,String type) {
        //new array list that will hold the filtered data
        List<String> filterdNames = new ArrayList<>();
        //looping through existing elements
        for (String bankName : bankNames) {
            //if the existing elements contains the search input
            if (bankName.toLowerCase().contains(text.toLowerCase())) {
                //adding the element to filtered list
                filterdNames.add(bankName);
            }
        }
        //calling a method of the adapter class and passing the filtered list
        deviceListAdapter.update_List(filterdNames);

    }
}
