/*
 * Shows each money-transfer history record as a row of money_history_row. Status and amount are
 * coloured by whether the record is pending, failed or anything else, and a Refund button appears
 * only for the first two. Tapping Refund calls the refund service; on response code "0" it posts a
 * MoneyHistoryReiniateClick event on the default EventBus with the record's remitter, beneficiary,
 * type, amount, ack and reference values. Tapping check status calls the status service and toasts
 * its message. Both requests read user name, password and session ID from preferences through
 * prefs, and show a progress dialog that closes on response or failure.
 */
package com.belnodex.digigovimultiservices.money_transfer_rbl.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.helper.CustomProgressDialog;
import com.belnodex.digigovimultiservices.helper.PrefUtils;
import com.belnodex.digigovimultiservices.money_transfer_rbl.events.MoneyHistoryReiniateClick;
import com.belnodex.digigovimultiservices.money_transfer_rbl.pojo.history_check.HistoryCheckStatusResponse;
import com.belnodex.digigovimultiservices.money_transfer_rbl.pojo.money_history.MoneyList;
import com.belnodex.digigovimultiservices.money_transfer_rbl.pojo.otp_sent.OTPSentResponse;
import com.belnodex.digigovimultiservices.money_transfer_rbl.utils.ServiceCallApiRBL;
import com.belnodex.digigovimultiservices.utils.ApiServiceGenerator;
import com.belnodex.digigovimultiservices.utils.ApplicationConstant;
import com.belnodex.digigovimultiservices.utils.ConvertData;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RBLMoneyHistoryRecyclerAdapter extends RecyclerView.Adapter<RBLMoneyHistoryRecyclerAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The caller's list is held by reference and not copied. Every bind and getItemCount index
     * into it, so changes to it must be matched by the usual adapter notify calls.
     */
    List<MoneyList> transDetails;
    /**
     * Host for the progress dialogs, keypad hiding and message dialogs that both requests use.
     */
    private Activity activity;
    PrefUtils prefs;
    /**
     * Each request replaces this with a freshly created service instead of reusing one.
     */
    ServiceCallApiRBL serviceCallApiRBL;

    public RBLMoneyHistoryRecyclerAdapter(Context context,
                                          List<MoneyList> transDetails, Activity activity) {
        this.mContext = context;
        this.transDetails = transDetails;
        this.activity = activity;
    }

    /**
     * View lookup cache
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTxtOrderDetails, mTxtStatus, mTxtDate, mTxtAmount, mTxtRaiseComplain, mTxtAcNo, mTxtImpsRefNo, mTxtReIniate, mTxtResponseMessage,mTxtCheckStatus;

        public ViewHolder(View view) {
            super(view);

            this.mTxtOrderDetails = (TextView) view.findViewById(R.id.txtOrderDetails);
            this.mTxtStatus = (TextView) view.findViewById(R.id.txtStatus);
            this.mTxtDate = (TextView) view.findViewById(R.id.txtDate);
            this.mTxtAmount = (TextView) view.findViewById(R.id.txtAmount);
            this.mTxtRaiseComplain = (TextView) view.findViewById(R.id.txtRaiseComplain);
            this.mTxtAcNo = (TextView) view.findViewById(R.id.txtAcNo);
            this.mTxtImpsRefNo = (TextView) view.findViewById(R.id.txtImpsRefNo);
            mTxtReIniate = (TextView) view.findViewById(R.id.txtReIniate);
            this.mTxtResponseMessage = (TextView) view.findViewById(R.id.txtResponseMessage);
            this.mTxtCheckStatus = (TextView) view.findViewById(R.id.txtcheckStatus);
            // Made visible once when the holder is created. onBindViewHolder never hides it, so
            // every row offers a status check whatever its status.
            this.mTxtCheckStatus.setVisibility(View.VISIBLE);
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RBLMoneyHistoryRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                        int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.money_history_row, parent, false);

        // create ViewHolder
        RBLMoneyHistoryRecyclerAdapter.ViewHolder viewHolder =
                new RBLMoneyHistoryRecyclerAdapter.ViewHolder(itemLayoutView);
        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final RBLMoneyHistoryRecyclerAdapter.ViewHolder viewHolder, final int position) {
        // The amount is prefixed with the R.string.Rs text and a space; an amount of "500" shows
        // as that text followed by " 500".
        viewHolder.mTxtAmount.setText(mContext.getString(R.string.Rs) + " " + transDetails.get(position).getAmount());
        viewHolder.mTxtDate.setText(ConvertData.changeFormat(transDetails.get(position).getAddDate()));
        viewHolder.mTxtImpsRefNo.setText("Ref No #" + transDetails.get(position).getTranRefNo());
        viewHolder.mTxtImpsRefNo.setVisibility(View.VISIBLE);
        viewHolder.mTxtStatus.setText(transDetails.get(position).getStatus());
        viewHolder.mTxtOrderDetails.setText(transDetails.get(position).getParam1());
        // Refund styling is set again on every bind because holders are recycled between rows.
        viewHolder.mTxtReIniate.setBackgroundResource(R.drawable.button_shape_green);
        viewHolder.mTxtReIniate.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        viewHolder.mTxtReIniate.setGravity(Gravity.CENTER);
        // The match ignores case, so "pending" and "PENDING" both land here. getStatus must not
        // return null, since equalsIgnoreCase is called on it.
        if (transDetails.get(position).getStatus().equalsIgnoreCase("PENDING")) {
            viewHolder.mTxtReIniate.setVisibility(View.VISIBLE);
            viewHolder.mTxtStatus.setTextColor(ContextCompat.getColor(mContext, android.R.color.holo_orange_dark));
            viewHolder.mTxtAmount.setTextColor(ContextCompat.getColor(mContext, android.R.color.holo_orange_dark));
        } else if (transDetails.get(position).getStatus().equalsIgnoreCase("Failed")) {
            viewHolder.mTxtReIniate.setVisibility(View.VISIBLE);
            viewHolder.mTxtStatus.setTextColor(ContextCompat.getColor(mContext, R.color.red));
            viewHolder.mTxtAmount.setTextColor(ContextCompat.getColor(mContext, R.color.red));
        } else {
            viewHolder.mTxtReIniate.setVisibility(View.GONE);
            viewHolder.mTxtStatus.setTextColor(ContextCompat.getColor(mContext, R.color.green));
            viewHolder.mTxtAmount.setTextColor(ContextCompat.getColor(mContext, R.color.green));
        }
        viewHolder.mTxtAcNo.setVisibility(View.VISIBLE);
        viewHolder.mTxtAcNo.setText("Trans Type: " + transDetails.get(position).getRemittanceType());
        // The button text is fixed to "Refund" for every row, whatever the record's state.
        viewHolder.mTxtReIniate.setText("Refund");
        viewHolder.mTxtResponseMessage.setText(transDetails.get(position).getResponseMsg());
        viewHolder.mTxtReIniate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status is checked again at click time, reading the list at the position captured
                // when the row was bound. Because Refund is hidden for other statuses, the error
                // dialog appears only if the entry at that index changed after binding.
                if (transDetails.get(position).getStatus().equalsIgnoreCase("PENDING") || transDetails.get(position)
                        .getStatus().equalsIgnoreCase("FAILED")) {
                    CallReiniateTransaction(transDetails.get(position).getRemitterCode(), transDetails.get(position)
                                    .getBeneficiaryCode(), transDetails.get(position).getRemittanceType(),
                            transDetails.get(position).getAmount(), transDetails.get(position).getAckNo(),
                            transDetails.get(position).getTranRefNo());
                } else {
                    ApplicationConstant.DisplayMessageDialog(activity, "Error", "Sorry you can't Re-Iniate.Select a " +
                            "valid record..!!");
                }
            }
        });

        viewHolder.mTxtCheckStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the record's session ID, ack number and reference number to checkstatus.
                checkstatus(transDetails.get(position).getSessionId(), transDetails.get(position).getAckNo(), transDetails.get(position).getTranRefNo());
            }
        });
    }

    /**
     * Sends a refund for one record, using the stored credentials and the record's six fields.
     * Code "0" hands the flow on through an EventBus event. Any other code shows the server's
     * status and message in a dialog. A null body or null code only closes the progress dialog.
     */
    private void CallReiniateTransaction(final String remitterCode, final String benCode, final String remittanceType, final String amount,
                                         final String ackNo, final String tranRefNo) {

        // The keypad is hidden before the blocking progress dialog appears over it.
        ApplicationConstant.hideKeypad(activity);
        final ProgressDialog pDialog = CustomProgressDialog.ctor(activity);
        pDialog.show();

        serviceCallApiRBL = ApiServiceGenerator.createService(ServiceCallApiRBL.class);
        serviceCallApiRBL.refundTransaction(prefs.getFromPrefs(mContext, "userName", ""), prefs.getFromPrefs
                        (mContext, "password", ""), prefs.getFromPrefs(mContext, "sessionID", ""), remitterCode, benCode,
                remittanceType, amount, ackNo, tranRefNo).enqueue(
                new Callback<OTPSentResponse>() {
                    @Override
                    public void onResponse(Call<OTPSentResponse> call, Response<OTPSentResponse> response) {
                        // The progress dialog is dismissed first, so it closes whatever the body
                        // contains.
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        if (response != null && response.body() != null) {
                            OTPSentResponse refundResponse = response.body();
                            if (refundResponse != null && refundResponse.getResponseCode() != null) {
                                if (refundResponse.getResponseCode().equals("0")) {
                                    // The event carries the same six values passed in, so its
                                    // subscriber can continue without reading the adapter's list
                                    // again.
                                    EventBus.getDefault().post(new MoneyHistoryReiniateClick(remitterCode, benCode,
                                            remittanceType, amount, ackNo, tranRefNo));

                                } else {
                                    ApplicationConstant.DisplayMessageDialog(activity, refundResponse.getStatus(),
                                            refundResponse.getResponseMessage());
                                }

                            }
                        }
                    }

                    // A network or conversion failure only closes the progress dialog; nothing is
                    // shown to the user.
                    @Override
                    public void onFailure(Call<OTPSentResponse> call, Throwable t) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                });

    }

    /**
     * Asks the service for the state of one transaction, identified by ack and reference number
     * with the stored credentials and session. The server's message is shown as a toast.
     */
    private void checkstatus(String sessionID, String ackn, String trn) {

        ApplicationConstant.hideKeypad(activity);
        final ProgressDialog pDialog = CustomProgressDialog.ctor(activity);
        pDialog.show();

        serviceCallApiRBL = ApiServiceGenerator.createService(ServiceCallApiRBL.class);
        serviceCallApiRBL.checkStatus(prefs.getFromPrefs(mContext, "userName", ""), prefs.getFromPrefs
                        (mContext, "password", ""), prefs.getFromPrefs(mContext, "sessionID", ""), ackn, trn).enqueue(
                new Callback<HistoryCheckStatusResponse>() {
                    @Override
                    public void onResponse(Call<HistoryCheckStatusResponse> call, Response<HistoryCheckStatusResponse> response) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        // body() is null for a non-successful HTTP response; in that case nothing
                        // is shown.
                        HistoryCheckStatusResponse statusResponse = response.body();
                        if (statusResponse != null) {
                            Toast.makeText(mContext, statusResponse.getResponseMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(Call<HistoryCheckStatusResponse> call, Throwable t) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return transDetails.size();
    }
}
