/*
 * Acts as the money-transfer dashboard: it shows the stored balance against a fixed 25000 limit,
 * as text and as a pie percentage, with the stored customer name and the current time. Its buttons
 * open the beneficiary list or the add-beneficiary screen. The edit icon opens a rename dialog:
 * callUpdate sends the new name, then refreshCustomerName re-queries the remitter by the stored
 * mobile number. That query writes the returned name to the view and to preferences under
 * DMR2NAME. All of its values come from preferences (DMR2BALANCE, DMR2NAME, DMR2MOBILE and the
 * credentials), which have to be written before this screen opens.
 */
package com.belnodex.digigovimultiservices.moneytransfr_dmr2.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import az.plainpie.PieView;

import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.helper.CustomProgressDialog;
import com.belnodex.digigovimultiservices.helper.PrefUtils;
import com.belnodex.digigovimultiservices.money_transfer_rbl.utils.ServiceCallApiRBL;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.deletebene.DeleteBeneResponse;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.validcust.DMR2ValidCsutomerResponse;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.utilsdmr.ServiceCallApiDMR;
import com.belnodex.digigovimultiservices.utils.ApiServiceGenerator;
import com.belnodex.digigovimultiservices.utils.ApplicationConstant;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoneyDashboardDMR2 extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;
    private PieView mPieView;
    private TextView mTxtAvailableLimit;
    private TextView mTxtRemainingLimit;
    private TextView mTxtAvailableBalancet;
    private TextView mLbldate;
    private TextView mMobile_id;
    private Button mButtonSelectBeneficiary;
    private Button mButtonAddBeneficiary;
    ImageView mImageUpdateCustomerName;
    PrefUtils prefs;
    ServiceCallApiRBL serviceCallApiRBL;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.money_dashboard);
        bindViews();
    }


    private void bindViews() {
        mContext = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar_about);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.mipmap.ic_navigation_arrow_back);
        toolbar.setTitle("Money Transfer");
        // Makes the toolbar the activity's action bar, so the title set just above is what shows.
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mPieView = (PieView) findViewById(R.id.pieView);
        mImageUpdateCustomerName = (ImageView) findViewById(R.id.ImageUpdateCustomerName);
        mTxtAvailableLimit = (TextView) findViewById(R.id.txtAvailableLimit);
        mTxtRemainingLimit = (TextView) findViewById(R.id.txtRemainingLimit);
        mTxtAvailableBalancet = (TextView) findViewById(R.id.txtAvailableBalancet);
        mLbldate = (TextView) findViewById(R.id.lbldate);
        mButtonSelectBeneficiary = (Button) findViewById(R.id.buttonSelectBeneficiary);
        mButtonAddBeneficiary = (Button) findViewById(R.id.buttonAddBeneficiary);
        mMobile_id = (TextView) findViewById(R.id.mobile_id);

        // The balance is stored as text; the empty default reaches DisplayLimit unchanged.
        String remlimit = prefs.getFromPrefs(mContext, "DMR2BALANCE", "");

        DisplayLimit(remlimit);

        mButtonSelectBeneficiary.setOnClickListener(this);
        mButtonAddBeneficiary.setOnClickListener(this);
        mImageUpdateCustomerName.setOnClickListener(this);

    }

    /**
     * Takes the balance text and drops any decimal part by splitting on a literal dot, so
     * "1234.50" becomes "1234". That whole part is shown as the available balance and drives the
     * pie. parseInt needs digits before any dot and throws NumberFormatException otherwise,
     * including for the empty default.
     */
    private void DisplayLimit(String remlimit) {

        mTxtAvailableLimit.setText(remlimit + " RS");
        // The 25000 in this label and in totalLImit below have to be changed together, or the text
        // and the pie will disagree.
        mTxtRemainingLimit.setText(" Of 25000 Remaining:  ");
        String wholeLimit = remlimit;
        try {
            String[] parts = remlimit.split("\\.");
            wholeLimit = parts[0];
        } catch (Exception e) {

        }

        mTxtAvailableBalancet.setText("Available Balance " + wholeLimit);

        int remaingLimit = Integer.parseInt(wholeLimit);
        int totalLImit = 25000;
        // For example, 5000 remaining of 25000 gives 20.0, which the pie draws as a fifth filled.
        float percentage = getPercentage(remaingLimit, totalLImit);


        mPieView.setPercentageBackgroundColor(ContextCompat.getColor(mContext, R.color.sage));
        mPieView.setMainBackgroundColor(getResources().getColor(R.color.darker_gray));
        mPieView.setInnerBackgroundColor(getResources().getColor(R.color.white));
        mPieView.setInnerText("A");
        mPieView.setPercentage(percentage);
        mPieView.setTextColor(getResources().getColor(R.color.colorPrimary));

        mMobile_id.setText(prefs.getFromPrefs(mContext, "DMR2NAME", ""));

        // The pattern gives day, short month name and 12-hour time with an AM/PM marker, with no
        // year, in the device's default locale and time zone.
        DateFormat dateFormat = new SimpleDateFormat("dd MMM, hh:mm a");
        Calendar cal = Calendar.getInstance();
        mLbldate.setText("As On " + dateFormat.format(cal.getTime()));

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ImageUpdateCustomerName:
                CallUpdateCustomerName();
                break;
            case R.id.buttonSelectBeneficiary:
                Intent intentBeneficiaryList = new Intent(mContext, ViewBeneficaryListActivityDMR2.class);
                startActivity(intentBeneficiaryList);
                break;
            case R.id.buttonAddBeneficiary:
                Intent intent = new Intent(mContext, DMR2AddBeneficiary.class);
                startActivity(intent);
                break;

        }
    }


    private void CallUpdateCustomerName() {
        // Inflated with no parent because the AlertDialog attaches it through setView.
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.custupdate, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(dialogView);
        // The window feature has to be requested before the dialog builds its content, which
        // show() does, so this call comes before show().
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.show();

        // The dialog's views are attached only when show() creates it, so these lookups must come
        // after show() or they find nothing.
        Button BtnUpdate = (Button) dialog.findViewById(R.id.BtnUpdate);
        final EditText EditCustName = (EditText) dialog.findViewById(R.id.EditCustName);

        BtnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty name marks the field with an error and leaves the dialog open with no
                // request sent.
                if (TextUtils.isEmpty(EditCustName.getText().toString().trim())) {
                    EditCustName.setError("Enter Customer Name");
                } else {
                    EditCustName.setError(null);


                    // The dialog is passed along so it closes only after the server answers; after
                    // a network failure it stays open so the name can be sent again.
                    callUpdate(EditCustName.getText().toString().trim(), dialog);

                }
            }
        });
    }

    /**
     * Sends the new name for the customer on the stored mobile number, using the
     * DeleteBeneResponse type for the reply. Both reply branches do the same things: show the
     * reply's message, close the rename dialog and call refreshCustomerName. The name on screen is
     * therefore reloaded from the server even when the update was not accepted.
     */
    private void callUpdate(String customerName, final AlertDialog dialog) {

        final ProgressDialog pDialog = CustomProgressDialog.ctor(mContext);
        pDialog.show();
        ServiceCallApiDMR serviceCallApiDMR = ApiServiceGenerator.createService(ServiceCallApiDMR.class);
        Call<DeleteBeneResponse> call = serviceCallApiDMR.getupdatecustName(prefs.getFromPrefs(mContext, "userName", ""), prefs.getFromPrefs(mContext, "password", ""),
                prefs.getFromPrefs(mContext, "DMR2MOBILE", ""), customerName);

        call.enqueue(new Callback<DeleteBeneResponse>() {
            @Override
            public void onResponse(Call<DeleteBeneResponse> call, Response<DeleteBeneResponse> response) {

                if ((pDialog != null) && pDialog.isShowing())
                    pDialog.dismiss();

                if (response != null && response.body() != null) {

                    DeleteBeneResponse deleteBeneResponse = response.body();

                    if (deleteBeneResponse != null) {

                        // The check ignores case, so "success" and "Success" count as success too.
                        if (deleteBeneResponse.getErrorMsg().equalsIgnoreCase("SUCCESS")) {

                            ApplicationConstant.DisplayMessageDialog(MoneyDashboardDMR2.this, "Response", deleteBeneResponse.getErrorMsg());
                            dialog.dismiss();
                            refreshCustomerName(prefs.getFromPrefs(mContext, "DMR2MOBILE", ""));

                        } else {
                            ApplicationConstant.DisplayMessageDialog(MoneyDashboardDMR2.this, "Response", deleteBeneResponse.getErrorMsg());
                            dialog.dismiss();
                            refreshCustomerName(prefs.getFromPrefs(mContext, "DMR2MOBILE", ""));
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<DeleteBeneResponse> call, Throwable t) {
                if ((pDialog != null) && pDialog.isShowing())
                    pDialog.dismiss();
                // Only the error dialog appears here; the rename dialog stays open.
                ApplicationConstant.DisplayMessageDialog(MoneyDashboardDMR2.this, "Error", t.getMessage());
            }
        });

    }


    /**
     * Asks the server for the remitter on this mobile number and uses only the name from the
     * reply. The view and the DMR2NAME preference are updated only when the HTTP call succeeds and
     * the message is SUCCESS. Any other reply changes nothing and shows nothing; only a network
     * failure shows an error.
     */
    private void refreshCustomerName(String mobileNumber) {

        ApplicationConstant.hideKeypad(MoneyDashboardDMR2.this);
        final ProgressDialog pDialog = CustomProgressDialog.ctor(mContext);
        pDialog.show();

        ServiceCallApiDMR serviceCallApiDMR = ApiServiceGenerator.createService(ServiceCallApiDMR.class);
        Call<DMR2ValidCsutomerResponse> call = serviceCallApiDMR.checkRemitter(prefs.getFromPrefs(mContext, "userName", ""),
                prefs.getFromPrefs(mContext, "password", ""),
                mobileNumber);


        call.enqueue(new Callback<DMR2ValidCsutomerResponse>() {
            @Override
            public void onResponse(Call<DMR2ValidCsutomerResponse> call, Response<DMR2ValidCsutomerResponse> response) {

                if ((pDialog != null) && pDialog.isShowing())
                    pDialog.dismiss();

                // isSuccessful is true only for HTTP 2xx replies.
                if (response != null && response.isSuccessful()) {

                    DMR2ValidCsutomerResponse dmr2ValidCsutomerResponse = response.body();

                    if (response.body() != null && dmr2ValidCsutomerResponse.getErrorMsg().equalsIgnoreCase("SUCCESS")) {


                        mMobile_id.setText(dmr2ValidCsutomerResponse.getData().getName());
                        // Saving the name means the next launch's DisplayLimit shows it without
                        // another request.
                        PrefUtils.saveToPrefs(mContext, "DMR2NAME", dmr2ValidCsutomerResponse.getData().getName());

                    }
                }


            }

            @Override
            public void onFailure(Call<DMR2ValidCsutomerResponse> call, Throwable t) {
                if ((pDialog != null) && pDialog.isShowing())
                    pDialog.dismiss();
                ApplicationConstant.DisplayMessageDialog(MoneyDashboardDMR2.this, "Error", t.getMessage());
            }
        });
    }


    /**
     * Casting both values to float avoids integer division, so 1234 of 25000 gives 4.936 rather
     * than 0. A part larger than the whole gives more than 100. A zero whole gives Infinity, or
     * NaN when the part is also 0.
     */
    public float getPercentage(int part, int whole) {
        return ((float) part / (float) whole) * 100;
    }
}
