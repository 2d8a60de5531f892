/*
 * Shows the saved money-transfer beneficiaries for the mobile number stored in preferences and
 * lets the user start a transfer, validate or delete each one. onCreate binds the views and
 * fetches the list through Retrofit. The fetched list is shared by the adapter and the beneficiary
 * field, so row positions index both. Validate and delete icons open a ConfirmationDialogFragment
 * tagged with a type string, which comes back through onComplete. Delete only requests an OTP
 * here; the OTP dialog's success callback reloads the list.
 */
package com.belnodex.digigovimultiservices.money_transfer_rbl;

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
import com.belnodex.digigovimultiservices.money_transfer_rbl.dialog_fragment.ConfirmationDialogFragment;
import com.belnodex.digigovimultiservices.money_transfer_rbl.dialog_fragment.OTPDialogFragmentDELETE;
import com.belnodex.digigovimultiservices.money_transfer_rbl.pojo.beneficiary_list.BeneficiaryDetail;
import com.belnodex.digigovimultiservices.money_transfer_rbl.pojo.beneficiary_list.BeneficiaryListRBL;
import com.belnodex.digigovimultiservices.money_transfer_rbl.pojo.otp_sent.OTPSentResponse;
import com.belnodex.digigovimultiservices.money_transfer_rbl.pojo.verify.VerifyBeneficiary;
import com.belnodex.digigovimultiservices.money_transfer_rbl.utils.ServiceCallApiRBL;
import com.belnodex.digigovimultiservices.utils.ApiServiceGenerator;
import com.belnodex.digigovimultiservices.utils.ApplicationConstant;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.text.WordUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity implements both listener interfaces, and their callbacks onComplete and
 * OnOTPSUCCESSListener are what drive validation, deletion and reloading after the dialogs close.
 */
public class ViewBeneficaryListActivityRBL extends AppCompatActivity implements ConfirmationDialogFragment.OnCompleteListener, OTPDialogFragmentDELETE.OnOTPSUCCESSListener {
    private ListView mListView;
    Context mContext;
    PrefUtils prefs;
    private ProgressBar mProgressabr;
    private TextView mTxtEmptyView;
    private Toolbar mToolbar;
    ServiceCallApiRBL serviceCallApiRBL;
    /**
     * Replaced by the list from the latest successful fetch, and the adapter is given that same
     * list object, so the row click handlers can index this field with the adapter's position.
     */
    List<BeneficiaryDetail> beneficiary = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.money_benefiary_main);
        // Set before initWidgets and getBeneficaryList because both the progress dialog and the
        // preference reads use this context.
        mContext = this;
        initWidgets();
        // Must run after initWidgets, since it toggles the visibility of the views found there.
        getBeneficaryList();
    }

    private void initWidgets() {
        mListView = (ListView) findViewById(R.id.listView);
        mProgressabr = (ProgressBar) findViewById(R.id.progressabr);
        mTxtEmptyView = (TextView) findViewById(R.id.txtEmptyView);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setVisibility(View.VISIBLE);
        mToolbar.setNavigationIcon(R.mipmap.ic_navigation_arrow_back);
        mToolbar.setTitle("Beneficiary List");

        // Back arrow simply finishes this activity and returns to the previous screen.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Hides the list, empty text and inline progress bar first, then shows a blocking dialog; only
     * the outcome of the call decides which view becomes visible again.
     */
    private void getBeneficaryList() {
        mTxtEmptyView.setVisibility(View.GONE);
        mProgressabr.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
        final ProgressDialog pDialog = CustomProgressDialog.ctor(mContext);
        pDialog.show();
        // A fresh service is built for every request, and each of the three requests stores it in
        // the same field.
        serviceCallApiRBL = ApiServiceGenerator.createService(ServiceCallApiRBL.class);
        // Session values are read from preferences on every call, each defaulting to an empty
        // string when absent; Retrofit on Android delivers these callbacks on the main thread, so
        // views can be touched directly.
        serviceCallApiRBL.getBeneficiaryList(PrefUtils.getFromPrefs(mContext, "userName", ""), PrefUtils.getFromPrefs(mContext, "password", ""), PrefUtils.getFromPrefs(mContext, "sessionID", ""), PrefUtils.getFromPrefs(mContext, "mobile", "")).enqueue(new Callback<BeneficiaryListRBL>() {
            @Override
            public void onResponse(Call<BeneficiaryListRBL> call, Response<BeneficiaryListRBL> response) {
                // Dismissed before anything else on both success and failure so the blocking
                // dialog never outlives the request.
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                if (response != null && response.body() != null) {
                    BeneficiaryListRBL beneficiaryList = response.body();
                    // A body with no response code leaves all three views hidden.
                    if (beneficiaryList != null && beneficiaryList.getResponseCode() != null) {
                        // Only a non-empty detail list shows the ListView; a missing details
                        // wrapper or zero entries shows the empty text instead.
                        if (beneficiaryList.getBeneficiaryDetails() != null && beneficiaryList.getBeneficiaryDetails().getBeneficiaryDetail().size() > 0) {
                            beneficiary.clear();
                            // The field now points at the same list handed to the adapter below,
                            // keeping click positions in step with displayed rows.
                            beneficiary = beneficiaryList.getBeneficiaryDetails().getBeneficiaryDetail();
                            BenefiacryAdapter adapter = new BenefiacryAdapter(mContext, beneficiaryList.getBeneficiaryDetails().getBeneficiaryDetail());
                            mListView.setAdapter(adapter);
                            mListView.setVisibility(View.VISIBLE);
                        } else {
                            mTxtEmptyView.setVisibility(View.VISIBLE);
                            mTxtEmptyView.setText("No Beneficiary found ..!");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BeneficiaryListRBL> call, Throwable t) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // A network failure is shown exactly like an empty result.
                mTxtEmptyView.setVisibility(View.VISIBLE);
                mTxtEmptyView.setText("No Beneficiary found ..!");
            }
        });
    }

    /**
     * First half of deletion: asks the server to send a deactivation OTP for this beneficiary
     * code; nothing is removed until the OTP dialog succeeds.
     */
    private void deleteBeneficiary(final BeneficiaryDetail beneficiaryDetail) {
        final ProgressDialog pDialog = CustomProgressDialog.ctor(this);
        pDialog.show();
        serviceCallApiRBL = ApiServiceGenerator.createService(ServiceCallApiRBL.class);
        serviceCallApiRBL.SendBeneficiaryDeactivationOTP(PrefUtils.getFromPrefs(mContext, "userName", ""),
                PrefUtils.getFromPrefs(mContext, "password", ""), PrefUtils.getFromPrefs(mContext, "sessionID", ""),
                PrefUtils.getFromPrefs(mContext, "mobile", ""), beneficiaryDetail.getBeneficiaryCode())
                .enqueue(new Callback<OTPSentResponse>() {
                    @Override
                    public void onResponse(Call<OTPSentResponse> call, Response<OTPSentResponse> response) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        if (response != null && response.body() != null) {
                            OTPSentResponse otpSentResponse = response.body();
                            // Needs a non-null status; response code "0" opens the OTP dialog, and
                            // any other code shows the status as the title and the response
                            // message as the body.
                            if (otpSentResponse != null && otpSentResponse.getStatus() != null) {
                                if ("0".equals(otpSentResponse.getResponseCode())) {
                                    FragmentManager fm = getSupportFragmentManager();
                                    OTPDialogFragmentDELETE otpDialogFragment = new OTPDialogFragmentDELETE();
                                    Bundle bundle = new Bundle();
                                    // The acknowledgement number from the server and the
                                    // beneficiary code are passed to the OTP dialog under the keys
                                    // otcRef and benCode.
                                    bundle.putString("otcRef", otpSentResponse.getAckNo());
                                    bundle.putString("benCode", beneficiaryDetail.getBeneficiaryCode());
                                    otpDialogFragment.setArguments(bundle);
                                    otpDialogFragment.show(fm, "otpDialogFragment");
                                } else {
                                    ApplicationConstant.DisplayMessageDialog(ViewBeneficaryListActivityRBL.this, otpSentResponse.getStatus(), otpSentResponse.getResponseMessage());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<OTPSentResponse> call, Throwable t) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        // The throwable's message is shown under an "Error" title.
                        ApplicationConstant.DisplayMessageDialog(ViewBeneficaryListActivityRBL.this, "Error", t.getMessage());
                    }
                });
    }

    /**
     * Sends the beneficiary code, account number, IFSC code and name with the session values; the
     * result is only displayed and the list is not reloaded afterwards.
     */
    private void validateBeneficiary(final BeneficiaryDetail beneficiaryData) {
        final ProgressDialog pDialog = CustomProgressDialog.ctor(this);
        pDialog.show();
        serviceCallApiRBL = ApiServiceGenerator.createService(ServiceCallApiRBL.class);
        serviceCallApiRBL.validateBeneficiar(PrefUtils.getFromPrefs(mContext, "userName", ""), PrefUtils.getFromPrefs(mContext, "password", ""), PrefUtils.getFromPrefs(mContext, "sessionID", ""), beneficiaryData.getBeneficiaryCode(),
                beneficiaryData.getBankAccountNumber(), beneficiaryData.getBankIfscode(), beneficiaryData.getName(),
                PrefUtils.getFromPrefs(mContext, "mobile", ""), PrefUtils.getFromPrefs(mContext, "mobile", ""))
                .enqueue(new Callback<VerifyBeneficiary>() {
                    @Override
                    public void onResponse(Call<VerifyBeneficiary> call, Response<VerifyBeneficiary> response) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        if (response != null && response.body() != null) {
                            VerifyBeneficiary verifyBeneficiary = response.body();
                            if (verifyBeneficiary != null && verifyBeneficiary.getStatus() != null) {
                                // Shown for any non-null status, success or not.
                                ApplicationConstant.DisplayMessageDialog(ViewBeneficaryListActivityRBL.this, verifyBeneficiary.getStatus(), verifyBeneficiary.getResponseMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<VerifyBeneficiary> call, Throwable t) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        ApplicationConstant.DisplayMessageDialog(ViewBeneficaryListActivityRBL.this, "Error", t.getMessage());
                    }
                });
    }

    /**
     * Both arguments are ignored; a fresh fetch redraws the list so a deactivated beneficiary
     * drops out.
     */
    @Override
    public void OnOTPSUCCESSListener(String successMessage, String otpData) {
        getBeneficaryList();
    }


    @Override
    public void onComplete(String from, BeneficiaryDetail beneficiaryDetail) {
        if (from.equals("VALIDATERBL")) {
            validateBeneficiary(beneficiaryDetail);
        } else if (from.equals("DELETERBL")) {
            deleteBeneficiary(beneficiaryDetail);
        }
    }

    /**
     * Renders one row per BeneficiaryDetail in the list it is given.
     */
    class BenefiacryAdapter extends BaseAdapter {
        List<BeneficiaryDetail> beneficaryList;
        Context mContext;

        public BenefiacryAdapter(Context mContext, List<BeneficiaryDetail> beneficaryList) {
            this.mContext = mContext;
            this.beneficaryList = beneficaryList;
        }

        @Override
        public int getCount() {
            return beneficaryList.size();
        }

        @Override
        public BeneficiaryDetail getItem(int position) {
            return beneficaryList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row position doubles as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates only when no recycled view is offered; the holder constructor tags the
            // view, so getTag below always yields a holder.
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.beneficiary_row, null);
                // the holder attaches itself to the view as its tag
                new ViewHolder(convertView);
            }
            holder = (ViewHolder) convertView.getTag();
            // Concatenating with "" turns whatever the getter returns into a string for setText.
            holder.mTxtAcountNumber.setText("" + beneficaryList.get(position).getBankAccountNumber());
            // The name is lower-cased and then each word capitalised, so "RAM KUMAR" becomes "Ram
            // Kumar".
            holder.mTxtName.setText("" + WordUtils.capitalize(beneficaryList.get(position).getName().toLowerCase()));
            // This label is filled with the IFSC code.
            holder.mTxtBankName.setText("" + beneficaryList.get(position).getBankIfscode());

            // Listeners are reattached on every bind because a recycled view still carries the
            // previous row's listeners; the final position pins each listener to this row.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, FundTransferActivity.class);
                    // Reads from the beneficiary field, which holds the same list as the adapter,
                    // and passes that detail to FundTransferActivity.
                    intent.putExtra("BeneficiaryList", beneficiary.get(position));
                    mContext.startActivity(intent);
                }
            });
            // A new random colour is picked on every bind, so a row's avatar colour can change as
            // it scrolls back into view.
            int color = ColorGenerator.MATERIAL.getRandomColor();
            // The avatar shows the first character of the name, bold and upper-cased, in a round
            // badge.
            TextDrawable drawable = TextDrawable.builder().beginConfig().bold().toUpperCase().endConfig().buildRound(beneficaryList.get(position).getName().substring(0, 1), color);
            holder.image.setImageDrawable(drawable);
            // Opens the confirmation dialog tagged VALIDATERBL; confirming reaches
            // validateBeneficiary through onComplete.
            holder.mImageValidate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentManager fm = getSupportFragmentManager();
                    ConfirmationDialogFragment globalBeneficiaryValidationConfirmationDialog = new ConfirmationDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "VALIDATERBL");
                    bundle.putSerializable("beneficiaryData", beneficiary.get(position));
                    globalBeneficiaryValidationConfirmationDialog.setArguments(bundle);
                    globalBeneficiaryValidationConfirmationDialog.show(fm, "confirmationDialogFragment");

                }
            });

            // Same flow as validate but tagged DELETERBL, leading to deleteBeneficiary through
            // onComplete.
            holder.mImageDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentManager fm = getSupportFragmentManager();
                    ConfirmationDialogFragment globalBeneficiaryDeleteConfirmationDialog = new ConfirmationDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "DELETERBL");
                    bundle.putSerializable("beneficiaryData", beneficiary.get(position));
                    globalBeneficiaryDeleteConfirmationDialog.setArguments(bundle);
                    globalBeneficiaryDeleteConfirmationDialog.show(fm, "confirmationDialogFragment");
                }
            });
            return convertView;
        }

        /**
         * Caches the six child views of a row so findViewById runs once per inflated view rather
         * than on every bind.
         */
        class ViewHolder {
            private TextView mTxtName;
            private TextView mTxtAcountNumber;
            private TextView mTxtBankName;
            private ImageView image;
            private ImageView mImageValidate;
            private ImageView mImageDelete;

            public ViewHolder(View v) {
                mTxtName = (TextView) v.findViewById(R.id.txtName);
                mTxtAcountNumber = (TextView) v.findViewById(R.id.txtAcountNumber);
                mTxtBankName = (TextView) v.findViewById(R.id.txtBankName);
                image = (ImageView) v.findViewById(R.id.image_view);
                mImageValidate = (ImageView) v.findViewById(R.id.imageValidate);
                mImageDelete = (ImageView) v.findViewById(R.id.imageDelete);
                // This tag is what getView reads back for both new and recycled rows.
                v.setTag(this);
            }
        }
    }
}
