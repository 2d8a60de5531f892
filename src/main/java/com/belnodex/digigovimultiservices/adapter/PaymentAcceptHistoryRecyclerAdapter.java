/*
 * Shows a list of payment request history entries as rows and lets the user act on pending ones.
 * onCreateViewHolder inflates the shared transaction row, and ViewHolder caches that row's child
 * views. onBindViewHolder then fills a cached row from the list entry at the given position. It
 * formats the added date three ways through ConvertData, and it picks a colour, an icon and
 * whether the action label shows from the status string. For a Pending row, tapping the
 * "Approve/Reject" label posts a PaymentAcceptEvent with the entry's ID and username to the
 * default EventBus, so a registered subscriber handles the decision rather than this adapter.
 */
package com.belnodex.digigovimultiservices.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.helper.PrefUtils;
import com.belnodex.digigovimultiservices.pojo.PaymentAcceptEvent;
import com.belnodex.digigovimultiservices.pojo.payment_request_history.PaymentRequestHistoryData;
import com.belnodex.digigovimultiservices.utils.ConvertData;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PaymentAcceptHistoryRecyclerAdapter extends RecyclerView.Adapter<PaymentAcceptHistoryRecyclerAdapter
        .ViewHolder> {
    /**
     * Held as passed, not copied, so each bind and getItemCount read this same list.
     */
    List<PaymentRequestHistoryData> transactionReport;
    private Context mContext;
    PrefUtils prefs;
    Activity mActivity;

    public PaymentAcceptHistoryRecyclerAdapter(Context context, List<PaymentRequestHistoryData> transactionReport, Activity activity) {
        this.transactionReport = transactionReport;
        this.mContext = context;
        this.mActivity = activity;
    }

    /**
     * Every row uses the same layout, so viewType is ignored; attachToRoot is false because
     * RecyclerView attaches the row view itself.
     */
    @Override
    public PaymentAcceptHistoryRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_tansaction_layout, parent, false);
        PaymentAcceptHistoryRecyclerAdapter.ViewHolder viewHolder = new PaymentAcceptHistoryRecyclerAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PaymentAcceptHistoryRecyclerAdapter.ViewHolder holder, final int position) {
        // The owner name is the part of the RP code after the "/"
        String str[] = transactionReport.get(position).getRPCode().split("/");
        // With a code such as "ABC/Owner", str is {"ABC", "Owner"} and str[1] is "Owner". A code
        // without "/" gives a one-element array, so str[1] throws ArrayIndexOutOfBoundsException,
        // which is caught here as an IndexOutOfBoundsException so the rest of the row still binds.
        try {
            holder.mOwnerNameTextVIew.setText(str[1]);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        holder.mAmountTextView.setText(mContext.getString(R.string.Rs) + " " + transactionReport.get(position).getAmount());
        holder.mMonthAndYearTextView.setText(ConvertData.getYearandMonth(transactionReport.get(position).getDateAdded()));
        holder.mTimeTextView.setText(ConvertData.getTime(transactionReport.get(position).getDateAdded()));
        holder.mDateTextView.setText(ConvertData.getDate(transactionReport.get(position).getDateAdded()));
        // The phone field of the shared row layout is not used in this list, so it is hidden on
        // every bind.
        holder.mR_phone_number.setVisibility(View.GONE);
        holder.mStatusTextVIew.setText(transactionReport.get(position).getStatus());
        holder.mTransaction_id_textView.setText("Trans ID : " + transactionReport.get(position).getID());
        holder.mOperatorNameTextView.setText(transactionReport.get(position).getUsername());
        // Made visible on each bind so the owner name shows whatever state the recycled view had
        // before.
        holder.mOwnerNameTextVIew.setVisibility(View.VISIBLE);
        // Same owner-name step as above, guarded by length so a code without "/" clears the text a
        // recycled holder may still show instead of throwing.
        holder.mOwnerNameTextVIew.setText(str.length > 1 ? str[1] : "");

        // The status sets three things for the row: whether the action label shows, the status
        // colour and the icon. Each branch sets the label's visibility explicitly, because a
        // recycled holder that last showed a Pending row would otherwise keep its label visible.
        // Only the exact string "Pending" shows the action; "pending" in lower case falls to the
        // else branch.
        if (transactionReport.get(position).getStatus().equals("Pending")) {
            holder.mDisputeTextView.setVisibility(View.VISIBLE);
            holder.mStatusTextVIew.setTextColor(ContextCompat.getColor(mContext, android.R.color.holo_orange_dark));
            holder.mStatus_imageView.setImageResource(R.drawable.fail_icon_light);
        } else if (transactionReport.get(position).getStatus().equals("Rejected")) {
            holder.mDisputeTextView.setVisibility(View.GONE);
            holder.mStatusTextVIew.setTextColor(ContextCompat.getColor(mContext, R.color.red));
            holder.mStatus_imageView.setImageResource(R.drawable.fail_icon_light);

        } else if (transactionReport.get(position).getStatus().equals("Aprooved")) {
            holder.mDisputeTextView.setVisibility(View.GONE);
            holder.mStatusTextVIew.setTextColor(ContextCompat.getColor(mContext, R.color.green));
            holder.mStatus_imageView.setImageResource(R.drawable.success_icon);
        } else {
            holder.mDisputeTextView.setVisibility(View.GONE);
            holder.mStatusTextVIew.setTextColor(ContextCompat.getColor(mContext, R.color.green));
            holder.mStatus_imageView.setImageResource(R.drawable.success_icon);
        }

        // The text is set on every row, but the label is only visible for Pending entries, so only
        // those rows can be tapped.
        holder.mDisputeTextView.setText("Approve/Reject");

        // Each bind replaces the previous listener. When tapped, it reads the entry through the
        // captured position and sends only its ID and username, leaving the approve or reject work
        // to the event's subscriber.
        holder.mDisputeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new PaymentAcceptEvent(transactionReport.get(position).getID(),transactionReport.get(position).getUsername()));
            }
        });

    }

    @Override
    public int getItemCount() {
        // Size of the list given to the constructor; an empty list shows no rows.
        return transactionReport.size();
    }

    /**
     * Looks up each child view of one inflated row once, so later binds reuse the references
     * instead of searching the view tree again.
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
        private TextView mOwnerNameTextVIew;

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
            mOwnerNameTextVIew = (TextView) itemView.findViewById(R.id.OwnerNameTextView);
        }
    }
}
