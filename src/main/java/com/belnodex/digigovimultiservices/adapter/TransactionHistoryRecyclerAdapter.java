/*
 * Binds recharge history records into transaction rows for a RecyclerView, and starts one of two
 * server calls from a row when it is tapped. onBindViewHolder fills the row's text from a
 * RechargeHistory, colours the status by its exact text, and shows the status-check link for only
 * one operator. Click listeners pass that row's id to CallDmr2Status or CallDispute. Both calls
 * read the stored credentials from PrefUtils, show a progress dialog and enqueue an asynchronous
 * Retrofit call. On a response they dismiss the dialog and show the server's message in a dialog
 * tied to mActivity.
 */
package com.belnodex.digigovimultiservices.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.helper.CustomProgressDialog;
import com.belnodex.digigovimultiservices.helper.PrefUtils;
import com.belnodex.digigovimultiservices.moneytransfr_dmr2.pojo.dmrtrsansactiostatus.DMRTrsacrionResponse;
import com.belnodex.digigovimultiservices.pojo.recharge_history.RechargeHistory;
import com.belnodex.digigovimultiservices.utils.ApiServiceGenerator;
import com.belnodex.digigovimultiservices.utils.ApplicationConstant;
import com.belnodex.digigovimultiservices.utils.ConvertData;
import com.belnodex.digigovimultiservices.utils.ServiceCallApi;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransactionHistoryRecyclerAdapter extends RecyclerView.Adapter<TransactionHistoryRecyclerAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Backing list, indexed directly by adapter position, so its size is the row count. It is kept
     * by reference, so any change to it must be followed by a notify call on the adapter.
     */
    List<RechargeHistory> transactionReport;
    /**
     * Hosts the result dialogs; the constructor fills it from a FragmentActivity.
     */
    Activity mActivity;
    PrefUtils prefs;
    /**
     * Caches the views of one inflated row_tansaction_layout row so that binding does not repeat
     * findViewById lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mOperatorImageView;
        private TextView mAmountTextView;
        private TextView mStatusTextVIew;
        private TextView mMonthAndYearTextView;
        private TextView mTimeTextView;
        private TextView mDateTextView;
        private TextView mR_phone_number;
        private TextView mTransaction_id_textView;
        private TextView mOperatorNameTextView;
        private ImageView mStatus_imageView;
        TextView mTxtCheck;
        private TextView mDisputeTextView;
        private TextView mTxtRefund;
        public ViewHolder(View view) {
            super(view);
            mTxtCheck=view.findViewById(R.id.TxtCheck);
            mTxtRefund=view.findViewById(R.id.TxtRefund);
            mMonthAndYearTextView = (TextView) view.findViewById(R.id.monthAndYearTextView);
            mDateTextView = (TextView) view.findViewById(R.id.dateTextView);
            mTimeTextView = (TextView) view.findViewById(R.id.timeTextView);
            mR_phone_number = (TextView) view.findViewById(R.id.r_phone_number);
            mTransaction_id_textView = (TextView) view.findViewById(R.id.transaction_id_textView);
            mOperatorNameTextView = (TextView) view.findViewById(R.id.operatorNameTextView);
            mStatus_imageView = (ImageView) view.findViewById(R.id.status_imageView);
            mOperatorImageView = (ImageView) view.findViewById(R.id.operatorImageView);
            mAmountTextView = (TextView) view.findViewById(R.id.amountTextView);
            mStatusTextVIew = (TextView) view.findViewById(R.id.statusTextVIew);
            mDisputeTextView = (TextView) view.findViewById(R.id.DisputeTextView);
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * context supplies the strings, colours and progress dialogs. The list is stored as given, not
     * copied.
     */
    public TransactionHistoryRecyclerAdapter(Context context, List<RechargeHistory> transactionReport, FragmentActivity activity) {
        this.mContext = context;
        this.transactionReport = transactionReport;
        this.mActivity=activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent to get layout params, with attachToRoot false because
        // RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_tansaction_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The amount gets the currency string resource and a space in front of it, so an
            // amount of "150" shows as that resource followed by " 150".
            holder.mAmountTextView.setText(mContext.getString(R.string.Rs) + " " + this.transactionReport.get(position).getAmount());
            // One recharge date value goes through three ConvertData helpers to fill the three
            // date-related fields.
            holder.mMonthAndYearTextView.setText(ConvertData.getYearandMonth(this.transactionReport.get(position).getRechargeDate()));
            holder.mTimeTextView.setText(ConvertData.getTime(this.transactionReport.get(position).getRechargeDate()));
            holder.mDateTextView.setText(ConvertData.getDate(this.transactionReport.get(position).getRechargeDate()));
            holder.mR_phone_number.setText(this.transactionReport.get(position).getNumber());
            holder.mStatusTextVIew.setText(this.transactionReport.get(position).getStatus());
            holder.mTransaction_id_textView.setText("Trans ID : " + this.transactionReport.get(position).getId());
            holder.mOperatorNameTextView.setText(this.transactionReport.get(position).getOperator());

            // Matching is exact and case-sensitive, and getStatus() must not return null or
            // binding throws. Pending is dark orange, Failure and Reversal are red, and Success
            // and anything else are green. Pending and Failure get the fail icon; the other
            // statuses get the success icon.
            if (transactionReport.get(position).getStatus().equals("Pending")) {
                holder.mStatusTextVIew.setTextColor(ContextCompat.getColor(mContext, android.R.color.holo_orange_dark));
                holder.mStatus_imageView.setImageResource(R.drawable.fail_icon_light);
            } else if (transactionReport.get(position).getStatus().equals("Failure")) {
                holder.mStatusTextVIew.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                holder.mStatus_imageView.setImageResource(R.drawable.fail_icon_light);
            } else if (transactionReport.get(position).getStatus().equals("Success")) {
                holder.mStatusTextVIew.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                holder.mStatus_imageView.setImageResource(R.drawable.success_icon);
            }else if (transactionReport.get(position).getStatus().equals("Reversal")) {
                holder.mStatusTextVIew.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                holder.mStatus_imageView.setImageResource(R.drawable.success_icon);
            }
            else {
                holder.mStatusTextVIew.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                holder.mStatus_imageView.setImageResource(R.drawable.success_icon);
            }

        // The status check is only offered for DMR-2 transactions
        if (transactionReport.get(position).getOperator().equalsIgnoreCase("DMR-2")){
            holder.mTxtCheck.setVisibility(View.VISIBLE);
        }else {
            // Set in both branches because holders are reused; a holder recycled from a DMR-2 row
            // would otherwise keep the link visible. getOperator() must not be null here either.
            holder.mTxtCheck.setVisibility(View.GONE);
        }
            // Listeners are set again on every bind so that a recycled holder acts on its new row.
            // Each captures the bound position and reads the id from the list when clicked.
            holder.mTxtCheck.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CallDmr2Status(transactionReport.get(position).getId());
                }
            });

            holder.mTxtRefund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });



        // Files a dispute using this row's id, amount and number.
        holder.mDisputeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallDispute(transactionReport.get(position).getId(), transactionReport.get(position).getAmount(),
                        transactionReport.get(position).getNumber());
            }
        });

    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return transactionReport.size();
    }

    /**
     * Files a support ticket of type "dispute" for one transaction and shows the server's
     * plain-text reply.
     */
    private void CallDispute(String trasid, String amount, String mobileno) {
            // Amount and number are joined into one comma-separated field, so "150" and "12345"
            // give "150,12345".
            final String details = amount + "," + mobileno;


        // Shown before the request and dismissed in both callbacks, so it stays up until the call
        // ends, whether it succeeds or fails.
        ProgressDialog pDialog = CustomProgressDialog.ctor(this.mContext);
        pDialog.show();

        ServiceCallApi apiService = ApiServiceGenerator.createService(ServiceCallApi.class);
        // The credentials come from the stored "userName" and "password" preferences, with an
        // empty-string default when a key is absent.
        Call<ResponseBody> call = apiService.AddSupportTicket(
                PrefUtils.getFromPrefs(mContext, "userName", ""),
                PrefUtils.getFromPrefs(mContext, "password", ""),
                trasid, "dispute", details);
        // enqueue runs the request off the main thread, and on Android Retrofit delivers the
        // callbacks on the main thread, so dialogs can be shown from them directly.
        call.enqueue(new Callback<ResponseBody>() {
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                if (response != null) {
                    try {
                        if (response.body() != null) {
                            // string() reads the whole body and can throw IOException, which the
                            // catch below only prints. The full text becomes the dialog message
                            // with an empty title.
                            String messageString = response.body().string();
                            if (messageString != null) {
                                ApplicationConstant.DisplayMessageDialog(mActivity, "", messageString);
                            }
                        } else {
                            // A null body, as Retrofit gives for a non-2xx status, falls back to
                            // the HTTP status message under a "Warning" title.
                            ApplicationConstant.DisplayMessageDialog(mActivity, "Warning", response.message());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            // On a network or conversion failure only the dialog is closed, and the user sees no
            // message.
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });
    }
    /**
     * Asks the server for the status of a DMR-2 transaction and shows the reply's error-message
     * field under a "Response" title.
     */
    private void CallDmr2Status( String TransId) {
        ProgressDialog pDialog = CustomProgressDialog.ctor(mContext);
        pDialog.show();


        ServiceCallApi apiService = ApiServiceGenerator.createService(ServiceCallApi.class);
        // Uses the same stored credentials as CallDispute. The reply arrives already parsed into a
        // DMRTrsacrionResponse.
        Call<DMRTrsacrionResponse> call = apiService.dmttransactionstatus(PrefUtils.getFromPrefs(mContext, "userName", ""),
                PrefUtils.getFromPrefs(mContext, "password", ""),
                TransId);
        call.enqueue(new Callback<DMRTrsacrionResponse>() {
            public void onResponse(Call<DMRTrsacrionResponse> call, Response<DMRTrsacrionResponse> response) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                if (response != null) {
                    try {
                        if (response.body() != null) {
                           DMRTrsacrionResponse server_response = response.body();
                            if (server_response != null) {
                                // Only the error-message field of the parsed reply is displayed.
                                ApplicationConstant.DisplayMessageDialog(mActivity, "Response",
                                        server_response.getErrorMsg());
                            }
                        } else {
                            ApplicationConstant.DisplayMessageDialog(mActivity, "Warning", response.message());
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
            // As with disputes, a failed call only closes the dialog.
            public void onFailure(Call<DMRTrsacrionResponse> call, Throwable t) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });
    }


}
