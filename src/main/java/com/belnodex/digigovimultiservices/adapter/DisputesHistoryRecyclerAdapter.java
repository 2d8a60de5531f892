/*
 * Lists dispute records in a RecyclerView, reusing the transection_report row layout. Each bind
 * writes the transaction id, message and status into three views. It then picks which date and
 * which text to show, depending on whether the record already has a response. The nested
 * ViewHolder looks up the row's views once, when the row is created, so binds reuse the cached
 * references.
 */
package com.belnodex.digigovimultiservices.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.helper.PrefUtils;
import com.belnodex.digigovimultiservices.pojo.dispute_history.Datum;
import com.belnodex.digigovimultiservices.utils.ConvertData;

import java.util.List;

public class DisputesHistoryRecyclerAdapter extends RecyclerView.Adapter<DisputesHistoryRecyclerAdapter.ViewHolder> {

    /**
     * Held by reference and read on every bind and count. The adapter offers no method to swap it,
     * so it must not be null.
     */
    List<Datum> disputeReport;
    PrefUtils prefs;
    private Context mContext;

    public DisputesHistoryRecyclerAdapter(Context context, List<Datum> disputeReport) {
        this.disputeReport = disputeReport;
        this.mContext = context;

    }

    @Override
    public DisputesHistoryRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.transection_report, parent, false);
        return new DisputesHistoryRecyclerAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.mTxtTransectionID.setText(disputeReport.get(position).getTransId());
        holder.mTxtmobileNo.setText(disputeReport.get(position).getMessage());
        holder.mTxtTransectionStatusID.setText(disputeReport.get(position).getStatus());
        // A record with a non-empty response shows its response date in the order-id view and the
        // response text in the amount view. Otherwise the original date and the user type go
        // there. A response of "Refunded" shows with its response date, while a null or ""
        // response falls back to the date and the user type. Both branches set both views, so a
        // recycled row never keeps text from its previous record.
        if (disputeReport.get(position).getResponse() != null && !TextUtils.isEmpty(disputeReport.get(position).getResponse())) {
            holder.mTxtOrderId.setText(ConvertData.changeDateFormat(disputeReport.get(position).getResponseDate()));
            holder.mTxtAmount.setText(disputeReport.get(position).getResponse());
        } else {
            holder.mTxtOrderId.setText(ConvertData.changeDateFormat(disputeReport.get(position).getDate()));
            holder.mTxtAmount.setText(disputeReport.get(position).getUserType());
        }
    }

    @Override
    public int getItemCount() {
        return disputeReport.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mTxtmobileNo;
        private TextView mTxtOrderId;
        private TextView mTxtAmount;
        private TextView mTxtDateTime;
        private TextView mTxtOPRID;
        private TextView mTxtTransectionText;
        private TextView mTxtTransectionID;
        private TextView mTxtTransectionStatusID;


        public ViewHolder(View view) {
            super(view);
            mTxtmobileNo = (TextView) view.findViewById(R.id.txtmobileNo);
            mTxtOrderId = (TextView) view.findViewById(R.id.txtOrderId);
            mTxtAmount = (TextView) view.findViewById(R.id.txtAmount);
            mTxtDateTime = (TextView) view.findViewById(R.id.txtDateTime);
            mTxtOPRID = (TextView) view.findViewById(R.id.txtOPRID);
            mTxtTransectionText = (TextView) view.findViewById(R.id.txtTransectionText);
            mTxtTransectionID = (TextView) view.findViewById(R.id.txtTransectionID);
            mTxtTransectionStatusID = (TextView) view.findViewById(R.id.txtTransectionStatusID);
        }

        @Override
        public void onClick(View view) {
        }
    }

}
