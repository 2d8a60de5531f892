/*
 * Money-transfer home screen. On creation it shows the stored available limit as text and as a pie
 * percentage of a fixed 25000, plus the user's stored first and last name and the current time.
 * The two buttons open the beneficiary list or the add-beneficiary screen. The history menu item
 * fetches transaction history through Retrofit. A non-empty list is passed to MoneyHistory as a
 * Serializable extra under "value"; otherwise a toast reports no records.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import az.plainpie.PieView;

import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.helper.CustomProgressDialog;
import com.belnodex.digigovimultiservices.helper.PrefUtils;
import com.belnodex.digigovimultiservices.money_transfer_rbl.pojo.money_history.MoneyHistoryRBL;
import com.belnodex.digigovimultiservices.money_transfer_rbl.utils.ServiceCallApiRBL;
import com.belnodex.digigovimultiservices.utils.ApiServiceGenerator;
import com.belnodex.digigovimultiservices.utils.ApplicationConstant;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoneyDashboardRBL extends AppCompatActivity implements  View.OnClickListener {

    private Button mButtonSelectBeneficiary;
    private Button mButtonAddBeneficiary;
    private TextView mLbldate;
    private TextView mTxtAvailableBalancet;
    private TextView mTxtAvailableLimit;
    private PieView mPieView;
    private TextView mTxtRemainingLimit;
    ImageView mImageUpdateCustomerName;
    private TextView mMobile_id;
    private Context mContext;
    ServiceCallApiRBL serviceCallApiRBL;
    PrefUtils prefs;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.money_dashboard);
        bindViews();

    }

    private void bindViews() {
        mContext=this;
        Toolbar mToolbar = (Toolbar) findViewById(R.id.tool_bar_about);
        mToolbar.setVisibility(View.VISIBLE);
        mToolbar.setNavigationIcon(R.mipmap.ic_navigation_arrow_back);
        mToolbar.setTitle("Money Transfer");

        // Making the toolbar the action bar is what lets onCreateOptionsMenu place the history
        // item in it.
        setSupportActionBar(mToolbar);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mPieView=(PieView) findViewById(R.id.pieView);
        mImageUpdateCustomerName=(ImageView) findViewById(R.id.ImageUpdateCustomerName);
        mImageUpdateCustomerName.setVisibility(View.GONE);
        mTxtAvailableLimit=(TextView) findViewById(R.id.txtAvailableLimit);
        mTxtRemainingLimit=(TextView) findViewById(R.id.txtRemainingLimit);
        mTxtAvailableBalancet=(TextView) findViewById(R.id.txtAvailableBalancet);
        mLbldate=(TextView) findViewById(R.id.lbldate);
        mButtonSelectBeneficiary=(Button) findViewById(R.id.buttonSelectBeneficiary);
        mButtonAddBeneficiary=(Button) findViewById(R.id.buttonAddBeneficiary);
        mMobile_id=findViewById(R.id.mobile_id);

        // The limit comes from preferences, with "" as the default when nothing is stored.
        DisplayLimit(prefs.getFromPrefs(mContext, "availLimit", ""));


        mButtonSelectBeneficiary.setOnClickListener(this);
        mButtonAddBeneficiary.setOnClickListener(this);
    }

    /**
     * availLimit must be a whole-number string, because it is both displayed and parsed with
     * Integer.parseInt below.
     */
    private void DisplayLimit(String availLimit) {

        mTxtAvailableLimit.setText(availLimit+" RS");

        // 25000 is the fixed total that the pie percentage below is measured against.
        mTxtRemainingLimit.setText(" Of 25000 Remaining:  ");
        mTxtAvailableBalancet.setText("Available Balance " + availLimit);
        // Example: an availLimit of "5000" gives 5000 / 25000 * 100 = 20.0, so the pie fills a
        // fifth.
        float availablePercentage = getPercentage(Integer.parseInt(availLimit), 25000);

        mPieView.setPercentageBackgroundColor(ContextCompat.getColor(mContext, R.color.sage));
        mPieView.setMainBackgroundColor(getResources().getColor(R.color.darker_gray));
        mPieView.setInnerBackgroundColor(getResources().getColor(R.color.white));
        mPieView.setInnerText("A");
        mPieView.setPercentage(availablePercentage);
        mPieView.setTextColor(getResources().getColor(R.color.colorPrimary));

        mMobile_id.setText(prefs.getFromPrefs(mContext,"firstName","")+" "+prefs.getFromPrefs(mContext,"lastName",""));

        // Uses the device's default locale and a 12-hour clock with an AM/PM marker. The time is
        // taken once here, so the label does not update while the screen stays open.
        DateFormat dateFormat = new SimpleDateFormat("dd MMM, hh:mm a");
        Calendar cal = Calendar.getInstance();

        mLbldate.setText("As On "+dateFormat.format(cal.getTime()));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);


        // Returning true is what makes the inflated menu appear.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the history item is handled here; every item, including this one, still goes on to
        // the superclass.
        if (item.getItemId() == R.id.menu_history) {


            getMoneyHistory();


        }


        return super.onOptionsItemSelected(item);
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonSelectBeneficiary:
                Intent intent = new Intent(mContext, ViewBeneficaryListActivityRBL.class);
                startActivity(intent);
                break;
            case R.id.buttonAddBeneficiary:
                Intent intentAdd= new Intent(mContext, AddBeneficiaryRBL.class);
                startActivity(intentAdd);
                break;
        }
    }
    /**
     * Same request pattern as the other RBL calls. A progress dialog is shown, a service is built
     * for this call, and the reply is handled asynchronously on the main thread.
     */
    private void getMoneyHistory() {
        //progress dialog
        ProgressDialog pDialog = CustomProgressDialog.ctor(MoneyDashboardRBL.this);
        pDialog.show();

        serviceCallApiRBL = ApiServiceGenerator.createService(ServiceCallApiRBL.class);
        Call<MoneyHistoryRBL> call = serviceCallApiRBL.getMoneyHistory(prefs.getFromPrefs(mContext, "userName", ""),
                prefs.getFromPrefs(mContext, "password", ""),prefs.getFromPrefs(mContext, "mobile", ""));
        call.enqueue(new Callback<MoneyHistoryRBL>() {
            @Override
            public void onResponse(Call<MoneyHistoryRBL> call, Response<MoneyHistoryRBL> response) {

                // Dismissed first so the dialog closes even when the body is null, in which case
                // nothing else happens.
                if (pDialog != null && pDialog.isShowing()) pDialog.dismiss();
                if (response != null && response.body() != null) {
                    MoneyHistoryRBL  moneyHistory = response.body();
                    if (moneyHistory != null) {
                        // A null or empty list shows the toast instead of opening an empty history
                        // screen.
                        if (moneyHistory.getMoneyList() != null && moneyHistory.getMoneyList().size() > 0) {
                            Intent intent = new Intent(mContext, MoneyHistory.class);
                            Bundle bundle = new Bundle();
                            // The list is cast to Serializable for the Bundle, so its runtime
                            // class must be serializable. MoneyHistory reads it back under the
                            // same "value" key.
                            bundle.putSerializable("value",(Serializable)moneyHistory.getMoneyList());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        else {
                            Toast.makeText(mContext,  "No Record Found", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<MoneyHistoryRBL> call, Throwable t) {


                if (pDialog != null && pDialog.isShowing()) pDialog.dismiss();
                ApplicationConstant.DisplayMessageDialog(MoneyDashboardRBL.this, "Error", t.getMessage());
            }
        });
    }

    /**
     * part is cast to float before the division; plain int division would turn 5000 / 25000 into
     * 0. With the cast, 5000 and 25000 give 20.0.
     */
    public float getPercentage(int part, int whole) {
        return (float) part / whole * 100.0f;
    }
}
