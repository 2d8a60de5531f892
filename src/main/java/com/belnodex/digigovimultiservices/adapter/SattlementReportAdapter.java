/*
 * Shows settlement requests as display-only rows in a settlement layout that uses the same view
 * IDs as the transaction row, so the ViewHolder looks the views up the same way. onBindViewHolder
 * fills each cached row from the SattlementResponse at the position. ConvertData formats the
 * request date, the account number goes in the operator name field and the transaction number goes
 * in the phone field. The status picks the colour and icon, and the action label is always hidden.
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
import com.belnodex.digigovimultiservices.pojo.sattelmenthistory.SattlementResponse;
import com.belnodex.digigovimultiservices.utils.ConvertData;

import java.util.List;

public class SattlementReportAdapter extends RecyclerView.Adapter<SattlementReportAdapter.ViewHolder> {
    /**
     * Held as passed, not copied; the rows and the count come straight from this list.
     */
    List<SattlementResponse> transactionReport;
    private Context mContext;
    PrefUtils prefs;

    public SattlementReportAdapter(Context context, List<SattlementResponse> transactionReport) {
        this.transactionReport = transactionReport;
        this.mContext = context;
    }

    @Override
    public SattlementReportAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the settlement layout; viewType is ignored and RecyclerView attaches the
        // view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sattelmentreport_layout, parent, false);
        SattlementReportAdapter.ViewHolder viewHolder = new SattlementReportAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SattlementReportAdapter.ViewHolder holder, final int position) {
        holder.mAmountTextView.setText(mContext.getString(R.string.Rs) + " " + transactionReport.get(position).getAmount());
        holder.mMonthAndYearTextView.setText(ConvertData.getYearandMonth(transactionReport.get(position).getRequestDate()));
        holder.mTimeTextView.setText(ConvertData.getTime(transactionReport.get(position).getRequestDate()));
        holder.mDateTextView.setText(ConvertData.getDate(transactionReport.get(position).getRequestDate()));
        // The status is rendered as HTML, so markup in it shows as formatting rather than as tags.
        holder.mStatusTextVIew.setText(Html.fromHtml(transactionReport.get(position).getStatus()));
        holder.mTransaction_id_textView.setText(" ID : " + transactionReport.get(position).getId());
        holder.mOperatorNameTextView.setText(transactionReport.get(position).getAccountNo());
        holder.mR_phone_number.setText("Txt : "+transactionReport.get(position).getTranNo());

        // Matching uses the rendered text. Html.fromHtml drops the markup before toString, so
        // "<b>Pending</b>" compares as "Pending" and gets the orange style. Text that still
        // differs after parsing, for example in letter case, goes to the else branch. Each check
        // parses the status again.
        if (Html.fromHtml(transactionReport.get(position).getStatus()).toString().equals("Pending")) {
            holder.mStatusTextVIew.setTextColor(ContextCompat.getColor(mContext, android.R.color.holo_orange_dark));
            holder.mStatus_imageView.setImageResource(R.drawable.fail_icon_light);
        } else if (Html.fromHtml(transactionReport.get(position).getStatus()).toString().equals("Rejected")) {
            holder.mStatusTextVIew.setTextColor(ContextCompat.getColor(mContext, R.color.red));
            holder.mStatus_imageView.setImageResource(R.drawable.fail_icon_light);

        } else if (Html.fromHtml(transactionReport.get(position).getStatus()).toString().equals("Aprooved")) {
            holder.mStatusTextVIew.setTextColor(ContextCompat.getColor(mContext, R.color.green));
            holder.mStatus_imageView.setImageResource(R.drawable.success_icon);
        } else {
            holder.mStatusTextVIew.setTextColor(ContextCompat.getColor(mContext, R.color.green));
            holder.mStatus_imageView.setImageResource(R.drawable.success_icon);
        }

        // Hidden on every bind because settlement rows have no action, so a recycled row never
        // shows the label.
        holder.mDisputeTextView.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        // Row count equals the list size; an empty list shows nothing.
        return transactionReport.size();
    }

    /**
     * Finds each child view of one inflated settlement row once, so later binds reuse the
     * references instead of searching the view tree.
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
