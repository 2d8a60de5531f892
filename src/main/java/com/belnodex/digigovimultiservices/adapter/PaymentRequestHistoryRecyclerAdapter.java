/*
 * Shows payment request history entries as display-only rows in the shared transaction row layout.
 * onCreateViewHolder inflates the row, and ViewHolder caches its child views. onBindViewHolder
 * fills those views from the entry at the position, formats the added date through ConvertData and
 * picks the status colour and icon from the status string. Unlike the accepting list, the action
 * label is always hidden. The phone field shows the entry's user ID prefixed with "Type : ", and
 * the RP code is shown whole in the operator name field.
 */
package com.belnodex.digigovimultiservices.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.helper.PrefUtils;
import com.belnodex.digigovimultiservices.pojo.payment_request_history.PaymentRequestHistoryData;
import com.belnodex.digigovimultiservices.utils.ConvertData;

import java.util.List;

public class PaymentRequestHistoryRecyclerAdapter extends RecyclerView.Adapter<PaymentRequestHistoryRecyclerAdapter
        .ViewHolder> {
    /**
     * Held as passed, not copied; the rows and the count come straight from this list.
     */
    List<PaymentRequestHistoryData> transactionReport;
    private Context mContext;
    PrefUtils prefs;

    public PaymentRequestHistoryRecyclerAdapter(Context context, List<PaymentRequestHistoryData> transactionReport) {
        this.transactionReport = transactionReport;
        this.mContext = context;
    }

    @Override
    public PaymentRequestHistoryRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Same row layout as the accepting list; viewType is ignored and RecyclerView attaches the
        // view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_tansaction_layout, parent, false);
        PaymentRequestHistoryRecyclerAdapter.ViewHolder viewHolder = new PaymentRequestHistoryRecyclerAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PaymentRequestHistoryRecyclerAdapter.ViewHolder holder, final int position) {
        holder.mAmountTextView.setText(mContext.getString(R.string.Rs) + " " + transactionReport.get(position).getAmount());
        holder.mMonthAndYearTextView.setText(ConvertData.getYearandMonth(transactionReport.get(position).getDateAdded()));
        holder.mTimeTextView.setText(ConvertData.getTime(transactionReport.get(position).getDateAdded()));
        holder.mDateTextView.setText(ConvertData.getDate(transactionReport.get(position).getDateAdded()));
        // The status is rendered as HTML, so markup in it shows as formatting rather than as
        // literal tags.
        holder.mStatusTextVIew.setText(Html.fromHtml(transactionReport.get(position).getStatus()));
        holder.mTransaction_id_textView.setText("Trans ID : " + transactionReport.get(position).getID());
       holder.mR_phone_number.setText("Type : "+transactionReport.get(position).getUserId());
        holder.mOperatorNameTextView.setText(transactionReport.get(position).getRPCode());
        // These checks compare the raw status string, not the rendered text. Only an exact plain
        // "Pending", "Rejected" or "Aprooved" gets its own style; anything else, such as
        // "<b>Pending</b>", falls to the else branch and is drawn green with the success icon.
        if (transactionReport.get(position).getStatus().equals("Pending")) {
            holder.mStatusTextVIew.setTextColor(ContextCompat.getColor(mContext, android.R.color.holo_orange_dark));
            holder.mStatus_imageView.setImageResource(R.drawable.fail_icon_light);
        } else if (transactionReport.get(position).getStatus().equals("Rejected")) {
            holder.mStatusTextVIew.setTextColor(ContextCompat.getColor(mContext, R.color.red));
            holder.mStatus_imageView.setImageResource(R.drawable.fail_icon_light);

        } else if (transactionReport.get(position).getStatus().equals("Aprooved")) {
            holder.mStatusTextVIew.setTextColor(ContextCompat.getColor(mContext, R.color.green));
            holder.mStatus_imageView.setImageResource(R.drawable.success_icon);
        } else {
            holder.mStatusTextVIew.setTextColor(ContextCompat.getColor(mContext, R.color.green));
            holder.mStatus_imageView.setImageResource(R.drawable.success_icon);
        }

        // Hidden on every bind because this list offers no approve or reject action, so a recycled
        // row never shows the label.
        holder.mDisputeTextView.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        // Row count equals the list size; an empty list shows nothing.
        return transactionReport.size();
    }

    /**
     * Caches the child views of one inflated row so that binding does not repeat findViewById; it
     * uses the same IDs as the accepting list's holder, minus the owner name field.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mMonthAndYearTextView;
        private TextView mDateTextView;
        private TextView mTimeTextView;
        private TextView mR_phone_number;
        private TextView mTransaction_id_textView;
        private TextView mOperatorNameTextView;
        private ImageView mStatus_imageView;
        private ImageView mOperatorImageView;
        private TextView mAmountTextView;
        private TextView mStatusTextVIew;
        private TextView mDisputeTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            mMonthAndYearTextView = (TextView) itemView.findViewById(R.id.monthAndYearTextView);
            mDateTextView = (TextView) itemView.findViewById(R.id.dateTextView);
            mTimeTextView = (TextView) itemView.findViewById(R.id.timeTextView);
            mR_phone_number = (TextView) itemView.findViewById(R.id.r_phone_number);
            mTransaction_id_textView = (TextView) itemView.findViewById(R.id.transaction_id_textView);
            mOperatorNameTextView = (TextView) itemView.findViewById(R.id.operatorNameTextView);
            mStatus_imageView = (ImageView) itemView.findViewById(R.id.status_imageView);
            mOperatorImageView = (ImageView) itemView.findViewById(R.id.operatorImageView);
            mAmountTextView = (TextView) itemView.findViewById(R.id.amountTextView);
            mStatusTextVIew = (TextView) itemView.findViewById(R.id.statusTextVIew);
            mDisputeTextView = (TextView) itemView.findViewById(R.id.DisputeTextView);
        }
    }
}
