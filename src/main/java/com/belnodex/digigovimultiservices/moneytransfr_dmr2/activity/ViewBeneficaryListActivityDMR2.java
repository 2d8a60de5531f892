/*
 * Lists the money-transfer beneficiaries saved for the mobile number in preferences, and lets the
 * user open a transfer, verify an account or delete an entry from each row. onCreate starts
 * getBeneficaryList, whose Retrofit callback fills the ListView through the inner adapter and
 * keeps the same entries in the beneficiaries field. Each row's verify and delete icons open a
 * DMR2ConfirmationDialogFragment carrying a type string, and onComplete, the confirmation listener
 * this activity implements, routes that type to validateBeneficiary or deleteBeneficiary. A
 * successful delete and the OTP success callback both reload the list from the server so the rows
 * match it.
 */
package com.belnodex.digigovimultiservices.moneytransfr_dmr2.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.helper.CustomProgressDialog;
import com.belnodex.digigovimultiservices.helper.PrefUtils;
import com.belnodex.digigovimultiservices.money_transfer_rbl.dialog_fragment.OTPDialogFragmentDELETE;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.fragment.DMR2ConfirmationDialogFragment;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.accountverify.DMR2AccountVerifyResponse;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.allrecepeint.DMR2GetRecipientResponse;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.allrecepeint.RecipientListItem;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.deletebene.DeleteBeneResponse;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.utilsdmr.ServiceCallApiDMR;
import com.belnodex.digigovimultiservices.utils.ApiServiceGenerator;
import com.belnodex.digigovimultiservices.utils.ApplicationConstant;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.text.WordUtils;

import retrofit2.Response;

/**
 * Implements both dialog listener interfaces so the confirmation and OTP fragments shown over this
 * screen can call back into it.
 */
public class ViewBeneficaryListActivityDMR2 extends AppCompatActivity implements DMR2ConfirmationDialogFragment.DMR2OnCompleteListener, OTPDialogFragmentDELETE.OnOTPSUCCESSListener  {

    Context mContext;
    /**
     * Holds the entries from the latest successful load; the row click handlers read it by
     * position, so it has to stay in step with the list the adapter shows.
     */
    List<RecipientListItem> beneficiaries=new ArrayList<>();
    private ListView mListView;
    private ProgressBar mProgressabr;
    private TextView mTxtEmptyView;
    /**
     * Source of the saved login name, password, mobile number and customer id read before each
     * request, each read with an empty-string default.
     */
    PrefUtils prefs;
    /**
     * Recreated by ApiServiceGenerator.createService at the start of every request method.
     */
    ServiceCallApiDMR serviceCallApiDMR;
    private Toolbar mToolbar;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.money_benefiary_main );
        mContext = this;
        mListView = (ListView) findViewById( R.id.listView );
        mProgressabr = (ProgressBar) findViewById( R.id.progressabr );
        mTxtEmptyView = (TextView) findViewById( R.id.txtEmptyView );
        mToolbar = (Toolbar) findViewById( R.id.toolbar );
        mToolbar.setVisibility( View.VISIBLE );
        mToolbar.setNavigationIcon(  R.mipmap.ic_navigation_arrow_back );
        mToolbar.setTitle( "Beneficiary List" );
        // The back arrow just finishes the activity, returning to whatever screen opened it.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



            // The list is loaded once here; later reloads come only from a successful delete and
            // from the OTP success callback.
            getBeneficaryList();



    }

    private void getBeneficaryList() {
        // All three views are hidden for the duration of the request so only the progress dialog
        // shows; the callback makes visible just the view that fits the result.
        mTxtEmptyView.setVisibility( View.GONE );
        mProgressabr.setVisibility( View.GONE );
        mListView.setVisibility( View.GONE );
        // Each request gets its own dialog, captured by its callback, so a reload started from a
        // delete callback does not share the delete's dialog.
        ProgressDialog pDialog = CustomProgressDialog.ctor( mContext );
        pDialog.show();
        serviceCallApiDMR = ApiServiceGenerator.createService( ServiceCallApiDMR.class );
        // The list request sends the saved userName, password and DMR2MOBILE values.
        retrofit2.Call<DMR2GetRecipientResponse> call = this.serviceCallApiDMR.getBeneficiaryList( prefs.getFromPrefs( mContext,  "userName","" ),
                prefs.getFromPrefs( mContext, "password", "" ),  prefs.getFromPrefs( mContext, "DMR2MOBILE", "" ));
        // enqueue returns at once; the callback runs later on the main thread, which is why it can
        // touch the views directly.
        call.enqueue( new retrofit2.Callback<DMR2GetRecipientResponse>() {
            @Override
            public void onResponse(retrofit2.Call<DMR2GetRecipientResponse> call, Response<DMR2GetRecipientResponse> response) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                if (response != null && response.body() != null) {
                    DMR2GetRecipientResponse recipientResponse = response.body();
                    // Only an errorMsg equal to SUCCESS, in any letter case, changes the views;
                    // any other value leaves the list and the empty text hidden.
                    if (recipientResponse != null && recipientResponse.getErrorMsg().equalsIgnoreCase("SUCCESS")) {
                        if (recipientResponse.getData().getRecipientList().size() > 0) {
                            beneficiaries.clear();
                            // The field is pointed at the response's recipient list, the same
                            // source the adapter is built from, so the click handlers and the rows
                            // agree on what sits at each position.
                            beneficiaries=recipientResponse.getData().getRecipientList();
                            // A new adapter is built on every load instead of updating the old
                            // one, so a reload fully replaces the rows.
                            BenefiacryAdapterDMR2 adapter = new BenefiacryAdapterDMR2( mContext, recipientResponse.getData().getRecipientList() );
                            mListView.setAdapter( adapter );
                            mListView.setVisibility( View.VISIBLE );
                        } else {
                            // A successful reply with zero recipients shows this message in place
                            // of the list, for example after deleting the only beneficiary and
                            // reloading.
                            mTxtEmptyView.setVisibility( View.VISIBLE );
                            mTxtEmptyView.setText( "No Beneficiary found ..!" );
                        }
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<DMR2GetRecipientResponse> call, Throwable t) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // A network failure shows its error where the list would be.
                mTxtEmptyView.setVisibility( View.VISIBLE );
                mTxtEmptyView.setText( t.getMessage() );
            }
        } );


    }
    /**
     * Deletes by sending the saved customer id and the row's recipient id; on success it shows the
     * server message and then reloads, on failure it only shows the message.
     */
    private void deleteBeneficiary(final RecipientListItem beneficiary) {
        ProgressDialog pDialog = CustomProgressDialog.ctor( this );
        pDialog.show();
        serviceCallApiDMR = ApiServiceGenerator.createService( ServiceCallApiDMR.class );
        retrofit2.Call<DeleteBeneResponse> call = this.serviceCallApiDMR.dmr2DeleteBeneficiary( prefs.getFromPrefs( mContext,  "userName","" ),
                prefs.getFromPrefs( mContext, "password", "" ),
                prefs.getFromPrefs( mContext, "DMR2customerId", "" ),beneficiary.getRecipientId() );
        call.enqueue( new retrofit2.Callback<DeleteBeneResponse>() {
            @Override
            public void onResponse(retrofit2.Call<DeleteBeneResponse> call, Response<DeleteBeneResponse> response) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                if (response != null && response.body() != null) {
                    DeleteBeneResponse deleteResponse = response.body();
                    if (deleteResponse != null) {
                        if (deleteResponse.getErrorMsg().equalsIgnoreCase( "SUCCESS" )) {
                            // The cast holds because mContext is set to this activity in onCreate.
                            ApplicationConstant.DisplayMessageDialog((Activity) mContext, "Response", deleteResponse.getErrorMsg());
                              // The reload runs after the message dialog is shown, so the deleted
                              // row disappears from the list behind it.
                              getBeneficaryList();
                        }else {
                            ApplicationConstant.DisplayMessageDialog((Activity) mContext, "Response", deleteResponse.getErrorMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<DeleteBeneResponse> call, Throwable t) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                ApplicationConstant.DisplayMessageDialog(ViewBeneficaryListActivityDMR2.this, "Error", t.getMessage());
            }
        } );
    }



    /**
     * Verifies an account by sending the saved mobile number and customer id together with the
     * row's udf1 and udf2, the same two values the row shows as account number and bank name.
     */
    private void validateBeneficiary(final RecipientListItem beneficiary) {
        ProgressDialog pDialog = CustomProgressDialog.ctor( this );
        pDialog.show();
        serviceCallApiDMR = ApiServiceGenerator.createService( ServiceCallApiDMR.class );
        retrofit2.Call<DMR2AccountVerifyResponse> call = this.serviceCallApiDMR.validateBeneficiar( prefs.getFromPrefs( mContext,  "userName","" ),
                prefs.getFromPrefs( mContext, "password", "" ),  prefs.getFromPrefs( mContext, "DMR2MOBILE", "" ),prefs.getFromPrefs( mContext, "DMR2customerId", "" ),
                beneficiary.getUdf1(),beneficiary.getUdf2());
        call.enqueue( new retrofit2.Callback<DMR2AccountVerifyResponse>() {
            @Override
            public void onResponse(retrofit2.Call<DMR2AccountVerifyResponse> call, Response<DMR2AccountVerifyResponse> response) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                if (response != null && response.body() != null) {
                    DMR2AccountVerifyResponse verifyResponse = response.body();
                    if (verifyResponse != null) {
                        if (verifyResponse.getErrorMsg().equalsIgnoreCase( "SUCCESS" )) {
                            // On success the dialog title is the errorMsg text itself and the body
                            // is the name returned in the response data.
                            ApplicationConstant.DisplayMessageDialog(ViewBeneficaryListActivityDMR2.this, verifyResponse.getErrorMsg(), verifyResponse.getData().getName());
                        }else {
                            ApplicationConstant.DisplayMessageDialog(ViewBeneficaryListActivityDMR2.this, "Response", verifyResponse.getErrorMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<DMR2AccountVerifyResponse> call, Throwable t) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                ApplicationConstant.DisplayMessageDialog(ViewBeneficaryListActivityDMR2.this, "Error", t.getMessage());
            }
        } );
    }

    /**
     * Both arguments are ignored; any OTP success just reloads the list.
     */
    @Override
    public void OnOTPSUCCESSListener(String response, String message) {
        getBeneficaryList();
    }

    @Override
    public void onComplete(String type, RecipientListItem item) {
        // These strings must match the type values the adapter puts in the dialog bundle; any
        // other type does nothing.
        if (type.equals( "VALIDATERBL" )) {
            validateBeneficiary(item);
        }else if (type.equals( "DELETERBL" )) {
            deleteBeneficiary(item);
        }
    }

    /**
     * Shows one row per recipient, binding the name, udf1 and udf2 and wiring the transfer, verify
     * and delete actions for that position.
     */
    class BenefiacryAdapterDMR2 extends BaseAdapter {
        Context mContext;
        List<RecipientListItem> beneficaryList;

        public BenefiacryAdapterDMR2(Context context, List<RecipientListItem> recipientlist) {
            this.mContext = context;
            this.beneficaryList = recipientlist;
        }
        @Override
        public int getCount() {
            return beneficaryList.size();
        }

        @Override
        public RecipientListItem getItem(int i) {
            return beneficaryList.get( i );
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as its id, so ids are not stable across reloads.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            ViewHolder holder;

            // A new row is inflated only when no recycled view is offered; the ViewHolder
            // constructor stores itself as the view's tag, which is what the else branch reads
            // back.
            if (view == null) {
                view = View.inflate(getApplicationContext(), R.layout.beneficiary_row, null);
                holder = new ViewHolder(view);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Concatenating with an empty string turns a null udf1 into the text null instead of
            // throwing.
            holder.mTxtAcountNumber.setText(""+beneficaryList.get( i ).getUdf1());
            // Lowercasing before capitalize normalises each word, so RAM KUMAR is shown as Ram
            // Kumar.
            holder.mTxtName.setText(""+ WordUtils.capitalize(beneficaryList.get( i ).getRecipientName().toLowerCase()));
            holder.mTxtBankName.setText(""+beneficaryList.get( i ).getUdf2());
            // Listeners are set on every bind because a recycled view still carries the listener
            // for the position it showed before; resetting it binds the click to the current i.
            view.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, DMR2FundTransferActivity.class);
                    // The item from the activity's list at this position is passed to the transfer
                    // screen under the key BeneficiaryList.
                    intent.putExtra("BeneficiaryList", beneficiaries.get(i));
                    mContext.startActivity(intent);
                }
            } );

            // A fresh random colour is picked on each bind, so a row's avatar colour can change
            // when it scrolls out and back in.
            int color = ColorGenerator.MATERIAL.getRandomColor();
            // The avatar is the first character of the recipient name, uppercased and bold on a
            // round background; substring(0, 1) needs a name of at least one character.
            TextDrawable drawable = TextDrawable.builder()
                    .beginConfig()
                    .bold()
                    .toUpperCase()
                    .endConfig()
                    .buildRound(beneficaryList.get( i ).getRecipientName().substring(0, 1), color);

            holder.image.setImageDrawable(drawable);

            // The verify and delete icons open the same dialog under the same tag and differ only
            // in the type string, which decides what onComplete runs once the user confirms.
            holder.mImageValidate.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentManager supportFragmentManager = getSupportFragmentManager();
                    DMR2ConfirmationDialogFragment confirmationDialogFragment = new DMR2ConfirmationDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "VALIDATERBL");
                    bundle.putSerializable("beneficiaryData", beneficiaries.get(i));
                    confirmationDialogFragment.setArguments(bundle);
                    confirmationDialogFragment.show(supportFragmentManager, "confirmationDialogFragment");
                }
            } );
            // The delete path goes through the same confirmation dialog, so nothing is deleted
            // until the user confirms and onComplete receives DELETERBL.
            holder.mImageDelete.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentManager supportFragmentManager = getSupportFragmentManager();
                    DMR2ConfirmationDialogFragment confirmationDialogFragment = new DMR2ConfirmationDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "DELETERBL");
                    bundle.putSerializable("beneficiaryData", beneficiaries.get(i));
                    confirmationDialogFragment.setArguments(bundle);
                    confirmationDialogFragment.show(supportFragmentManager, "confirmationDialogFragment");
                }
            } );


            return view;
        }

        /**
         * Caches the six child views of a row so recycled rows skip the findViewById lookups;
         * registering itself as the tag is what lets getView reuse it.
         */
        class ViewHolder {
            private TextView mTxtName, mTxtAcountNumber,mTxtBankName;
            private ImageView image,mImageValidate,mImageDelete;
            public ViewHolder(View view) {
                mTxtName = (TextView) view.findViewById( R.id.txtName);
                mTxtAcountNumber = (TextView) view.findViewById( R.id.txtAcountNumber);
                mTxtBankName = (TextView) view.findViewById( R.id.txtBankName);
                image = (ImageView) view.findViewById(R.id.image_view);
                mImageValidate = (ImageView) view.findViewById( R.id.imageValidate);
                mImageDelete = (ImageView) view.findViewById( R.id.imageDelete);
                view.setTag(this);

            }
        }
    }
}
