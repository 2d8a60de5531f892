/*
 * Screen for sending money to one beneficiary, which arrives as a BeneficiaryDetail in the
 * launching Intent. bindViews fills the name, account, IFSC, a round initial-letter avatar and an
 * IMPS/NEFT spinner, and wires Pay Now to onClick. onClick checks that an amount was typed on the
 * custom KeyboardView and hands the amount and mode to transferAmount. transferAmount posts them,
 * with the beneficiary code, name and stored credentials, through Retrofit and shows a progress
 * dialog until the reply. A response code of "0" shows a dialog whose Okay closes the screen; any
 * other code shows a message dialog and leaves the screen open.
 */
package com.belnodex.digigovimultiservices.money_transfer_rbl;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.helper.CustomProgressDialog;
import com.belnodex.digigovimultiservices.helper.PrefUtils;
import com.belnodex.digigovimultiservices.money_transfer_rbl.pojo.beneficiary_list.BeneficiaryDetail;
import com.belnodex.digigovimultiservices.money_transfer_rbl.pojo.otp_sent.OTPSentResponse;
import com.belnodex.digigovimultiservices.money_transfer_rbl.utils.ServiceCallApiRBL;
import com.belnodex.digigovimultiservices.utils.ApiServiceGenerator;
import com.belnodex.digigovimultiservices.utils.ApplicationConstant;
import com.belnodex.digigovimultiservices.utils.KeyboardView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FundTransferActivity extends AppCompatActivity implements  View.OnClickListener {

    private Toolbar mToolbar;
    ServiceCallApiRBL serviceCallApiRBL;
    PrefUtils prefs;
    private Context mContext;
    private ImageView mImage_view;
    private TextView mTxtName;
    private TextView mTxtAcountNumber;
    private TextView mTxtIFSC;
    private KeyboardView mKeyboardView;
    private Spinner mSpinnerTransferType;
    /**
     * The spinner lists these in this order, and the selected text is sent unchanged as the
     * transfer mode.
     */
    String [] transferType = new String[]{"IMPS", "NEFT"};
    private Button mButtonPayNow;
    /**
     * Set once in bindViews and read again in transferAmount for the beneficiary code and name.
     */
    BeneficiaryDetail beneficiary = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fund_transfer_spaisa);
        bindViews();

    }

    private void bindViews() {
        mContext=this;
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setVisibility(View.VISIBLE);
        mToolbar.setNavigationIcon(R.mipmap.ic_navigation_arrow_back);
        mToolbar.setTitle("Fund Transfer");

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mImage_view=(ImageView) findViewById(R.id.image_view);
        mTxtName=(TextView) findViewById(R.id.txtName);
        mTxtAcountNumber=(TextView) findViewById(R.id.txtAcountNumber);
        mTxtIFSC=(TextView) findViewById(R.id.txtIFSC);

        mKeyboardView=(KeyboardView) findViewById(R.id.keyboardView);
        mSpinnerTransferType=(Spinner) findViewById(R.id.spinnerTransferType);
        mButtonPayNow=(Button) findViewById(R.id.buttonPayNow);

        // The "BeneficiaryList" extra must hold a BeneficiaryDetail, because the next lines call
        // its getters straight away.
        beneficiary  = (BeneficiaryDetail) getIntent().getSerializableExtra("BeneficiaryList");

        mTxtName.setText(beneficiary.getName());
        mTxtAcountNumber.setText(beneficiary.getBankAccountNumber());
        mTxtIFSC.setText(beneficiary.getBankIfscode());

        // A new random colour is picked each time the screen is built, so the avatar colour can
        // differ between visits.
        int color = ColorGenerator.MATERIAL.getRandomColor();

        // substring(0,1) takes the first character of the name, for example "ravi" gives "r",
        // which toUpperCase draws as "R". The name therefore needs at least one character.
        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .bold()
                .toUpperCase()
                .endConfig()
                .buildRound(beneficiary.getName().substring(0,1), color);


        mImage_view.setImageDrawable(drawable);


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, transferType);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerTransferType.setAdapter(adapter);
        mButtonPayNow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonPayNow:

                // Trimming first means an amount made only of spaces counts as empty. No numeric
                // check is made here, and the amount is sent to the server as text.
                if (TextUtils.isEmpty(mKeyboardView.getInputText().toString().trim())) {
                    Toast.makeText(mContext, "Enter Amount", Toast.LENGTH_LONG).show();
                } else {
                    // The text is read and trimmed again rather than reused from the check, so
                    // both reads must stay in step if the input source changes.
                    transferAmount(mKeyboardView.getInputText().toString().trim(),
                            mSpinnerTransferType.getSelectedItem().toString().trim());

                }

                break;
        }

    }

    private void transferAmount(String amount, String trasnferMode) {
        //hide keypad
        ApplicationConstant.hideKeypad(FundTransferActivity.this);

        //progress dialog
        ProgressDialog pDialog = CustomProgressDialog.ctor(FundTransferActivity.this);
        // Shown before the request and dismissed in both callbacks, so every path out of the call
        // closes it.
        pDialog.show();

        serviceCallApiRBL = ApiServiceGenerator.createService(ServiceCallApiRBL.class);

        // Login name, password, session id and mobile come from preferences with "" defaults. The
        // argument order must match the fundTransfer method of ServiceCallApiRBL.
        Call<OTPSentResponse> call = serviceCallApiRBL.fundTransfer(prefs.getFromPrefs(mContext, "userName", ""),
                prefs.getFromPrefs(mContext, "password", ""),
                prefs.getFromPrefs(mContext, "sessionID", ""), prefs.getFromPrefs(mContext, "mobile", ""),
                amount, trasnferMode, beneficiary.getBeneficiaryCode(), beneficiary.getName());
        // enqueue returns at once. Retrofit on Android runs these callbacks on the main thread,
        // which is why they can show dialogs directly.
        call.enqueue(new Callback<OTPSentResponse>() {
            @Override
            public void onResponse(Call<OTPSentResponse> call, Response<OTPSentResponse> response) {
                // The dialog is dismissed before the body is checked. A null body or a null
                // response code therefore just closes the progress dialog and shows nothing else.
                if (pDialog != null && pDialog.isShowing()) pDialog.dismiss();

                if (response != null && response.body() != null) {
                    OTPSentResponse sentResponse = response.body();

                    if (sentResponse != null && sentResponse.getResponseCode() != null) {
                        // Success is the string "0", compared with equals rather than parsed, so a
                        // code such as "00" takes the failure branch.
                        if (sentResponse.getResponseCode().equals("0")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(FundTransferActivity.this);
                            builder.setMessage(sentResponse.getResponseMessage());
                            builder.setCancelable(true);
                            builder.setTitle(sentResponse.getStatus());
                            builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancelling and then finishing closes the activity after a
                                    // successful transfer, returning the user to the previous
                                    // screen.
                                    dialog.cancel();
                                    finish();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        } else {
                            // The server's status becomes the dialog title and its message the
                            // body. The user stays on this screen to retry.
                            ApplicationConstant.DisplayMessageDialog(FundTransferActivity.this, sentResponse.getStatus(), sentResponse.getResponseMessage());

                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<OTPSentResponse> call, Throwable t) {


                if (pDialog != null && pDialog.isShowing()) pDialog.dismiss();
                // Reached on network or conversion errors. The throwable's message is shown as is,
                // and it may be null.
                ApplicationConstant.DisplayMessageDialog(FundTransferActivity.this, "Error", t.getMessage());
            }
        });
    }
}
