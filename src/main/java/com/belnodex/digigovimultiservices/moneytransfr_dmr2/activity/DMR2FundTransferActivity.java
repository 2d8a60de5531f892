/*
 * Shows one recipient and sends a fund transfer for the amount typed on the on-screen keyboard.
 * The recipient arrives as a serialized intent extra and fills the name, account and IFSC views
 * and a round initial badge. A Pay Now click checks the amount, reads the selected mode from the
 * spinner and hands both to transferAmount. transferAmount posts the stored credentials, customer
 * data and recipient fields through Retrofit asynchronously. It then shows the server's raw reply
 * text in a dialog whose Okay button closes the screen.
 */
package com.belnodex.digigovimultiservices.moneytransfr_dmr2.activity;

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
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.allrecepeint.RecipientListItem;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.utilsdmr.ServiceCallApiDMR;
import com.belnodex.digigovimultiservices.utils.ApiServiceGenerator;
import com.belnodex.digigovimultiservices.utils.ApplicationConstant;
import com.belnodex.digigovimultiservices.utils.KeyboardView;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DMR2FundTransferActivity extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;
    private Toolbar mToolbar;
    private ImageView mImage_view;
    private TextView mTxtName;
    private TextView mTxtAcountNumber;
    private TextView mTxtIFSC;
    private KeyboardView mKeyboardView;
    private Spinner mSpinnerTransferType;
    private Button mButtonPayNow;
    RecipientListItem beneficiary;
    PrefUtils prefs;
    ServiceCallApiDMR serviceCallApiDMR;

    /**
     * The spinner lists these choices in this order, and the selected string is sent unchanged as
     * the transfer mode; a spinner preselects position 0, so IMPS is used unless the user changes
     * it.
     */
    String[] transferType = {"IMPS", "NEFT"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fund_transfer_spaisa);
        // Must run after setContentView, because every findViewById inside it needs the inflated
        // layout.
        bindViews();
    }


    private void bindViews() {

        mContext = this;

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setVisibility(View.VISIBLE);
        mToolbar.setNavigationIcon(R.mipmap.ic_navigation_arrow_back);
        mToolbar.setTitle("Fund Transfer");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mImage_view = (ImageView) findViewById(R.id.image_view);
        mTxtName = (TextView) findViewById(R.id.txtName);
        mTxtAcountNumber = (TextView) findViewById(R.id.txtAcountNumber);
        mTxtIFSC = (TextView) findViewById(R.id.txtIFSC);
        mKeyboardView = (KeyboardView) findViewById(R.id.keyboardView);
        mSpinnerTransferType = (Spinner) findViewById(R.id.spinnerTransferType);
        mButtonPayNow = (Button) findViewById(R.id.buttonPayNow);


        // The caller has to put a RecipientListItem under the key BeneficiaryList; the lines below
        // dereference it straight away, so a missing extra stops the screen here.
        beneficiary = (RecipientListItem) getIntent().getSerializableExtra("BeneficiaryList");

        mTxtName.setText(beneficiary.getRecipientName());
        // The account-number view shows getUdf1 and the IFSC view shows getUdf2, exactly as the
        // recipient object carries them.
        mTxtAcountNumber.setText(beneficiary.getUdf1());
        mTxtIFSC.setText(beneficiary.getUdf2());


        // A random material colour is picked on each launch, so the same recipient's badge can
        // change colour between visits.
        ColorGenerator generator = ColorGenerator.MATERIAL;
        int color = generator.getRandomColor();

        // The badge text is the name's first character, upper-cased, so "abc" gives "A";
        // substring(0, 1) needs a name at least one character long.
        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .bold()
                .toUpperCase()
                .endConfig()
                .buildRound(beneficiary.getRecipientName().substring(0, 1), color);
        mImage_view.setImageDrawable(drawable);


        ArrayAdapter<String> transferTypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, transferType);
        transferTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerTransferType.setAdapter(transferTypeAdapter);

        mButtonPayNow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Pay Now is the only view registered with this listener.
        if (v.getId() == R.id.buttonPayNow) {
            // Trimming makes a whitespace-only entry count as empty; otherwise the trimmed text
            // goes on as the amount with no numeric check here.
            if (TextUtils.isEmpty(mKeyboardView.getInputText().trim())) {
                Toast.makeText(mContext, "Enter Amount", Toast.LENGTH_LONG).show();
            } else {
                transferAmount(mKeyboardView.getInputText().trim(), mSpinnerTransferType.getSelectedItem().toString().trim());

            }
        }
    }


    private void transferAmount(String amount, String transferMode) {

        // Closes the soft keyboard before the progress dialog covers the screen.
        ApplicationConstant.hideKeypad(DMR2FundTransferActivity.this);
        final ProgressDialog pDialog = CustomProgressDialog.ctor(this);
        pDialog.show();
        serviceCallApiDMR = ApiServiceGenerator.createService(ServiceCallApiDMR.class);


        // Arguments must follow the order of the fundTransfer interface: user name, password,
        // DMR2customerId, DMR2MOBILE, recipient id, amount, recipient name, mode and a trailing
        // empty string. A missing preference is sent as an empty string.
        Call<ResponseBody> call = serviceCallApiDMR.fundTransfer(prefs.getFromPrefs(mContext, "userName", ""),
                prefs.getFromPrefs(mContext, "password", ""), prefs.getFromPrefs(mContext, "DMR2customerId", ""),
                prefs.getFromPrefs(mContext, "DMR2MOBILE", ""), beneficiary.getRecipientId(), amount, beneficiary.getRecipientName(),
                transferMode, "");


        // enqueue returns at once, and Retrofit on Android delivers both callbacks on the main
        // thread, so they may build dialogs directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if ((pDialog != null) && pDialog.isShowing())
                    pDialog.dismiss();

                // Retrofit gives a null body for non-2xx responses, so those replies take no
                // branch here; the progress dialog closes and no message appears.
                if (response != null && response.body() != null) {
                    try {
                        // string() reads the whole body and closes it, so it can be read only
                        // once; a read failure lands in the catch below.
                        String str = response.body().string();
                        if (str != null) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(DMR2FundTransferActivity.this);
                            builder.setMessage(str);
                            builder.setCancelable(true);
                            builder.setTitle("Response");
                            builder.setPositiveButton("Okay",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            // Okay ends the activity whatever the reply text says,
                                            // success or failure, so the user goes back to the
                                            // previous screen.
                                            finish();
                                        }
                                    });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }


                    } catch (IOException e) {
                        e.printStackTrace();
                        ApplicationConstant.DisplayMessageDialog(DMR2FundTransferActivity.this, "Error", e.getMessage());
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if ((pDialog != null) && pDialog.isShowing())
                    pDialog.dismiss();
                // On a network failure the screen stays open with the amount still entered, so the
                // transfer can be retried.
                ApplicationConstant.DisplayMessageDialog(DMR2FundTransferActivity.this, "Error", t.getMessage());
            }
        });


    }


}
