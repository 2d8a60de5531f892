/*
 * Shows wallet ledger entries in wallet_history_row rows of a RecyclerView. A bind writes the
 * amount, date, time, credit/debit type and order number from each BillingData record and hides
 * the complaint view. It then colors the type and the amount by the credit/debit type and prints
 * the opening and closing balances. Finally it shows the transaction type, shortened when long, in
 * the operator-name view. Date and time both come from the same record date through ConvertData.
 */
package com.belnodex.digigovimultiservices.adapter;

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
import com.belnodex.digigovimultiservices.pojo.billing_history.BillingData;
import com.belnodex.digigovimultiservices.utils.ConvertData;

import java.util.List;

public class LedgerHistoryRecyclerAdapter extends RecyclerView.Adapter<LedgerHistoryRecyclerAdapter.ViewHolder> {


    PrefUtils prefs;
    /**
     * Held by reference and read on every bind and count, so it must not be null. No method here
     * replaces it.
     */
    List<BillingData> walletHistoryDataList;
    private Context mContext;

    public LedgerHistoryRecyclerAdapter(Context mContext, List<BillingData> walletHistoryDataList) {
        this.walletHistoryDataList = walletHistoryDataList;
        this.mContext = mContext;
    }

    @Override
    public LedgerHistoryRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.wallet_history_row, parent, false);
        return new LedgerHistoryRecyclerAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The amount is formatted to two decimals after the localized Rs text and a space, so 250
        // shows as the Rs text followed by " 250.00".
        holder.mTxtAmount.setText( mContext.getString(R.string.Rs) + " " + String.format("%.2f", new Double(walletHistoryDataList.get(position).getAmount())));
        holder.mTxtDate.setText(ConvertData.getDate(walletHistoryDataList.get(position).getDate()));
        holder.mTxtTime.setText(ConvertData.getTime(walletHistoryDataList.get(position).getDate()));
        holder.mTxtStatus.setText(walletHistoryDataList.get(position).getCrDrType());
        holder.mTxtOrderDetails.setText("Order No #" + walletHistoryDataList.get(position).getId()+"   ");
        // INVISIBLE, not GONE, keeps the complaint view's space in the layout, so every row keeps
        // the same arrangement.
        holder.mTxtRaiseComplain.setVisibility(View.INVISIBLE);


        // Matching is exact and case-sensitive. "Credit" is green, "Initial Balance Deposit"
        // orange, "Payment Request Deposit" red, and any other non-null type gets the primary
        // color. Status and amount always share one color. When the type is null, neither color
        // call runs, so both views keep the color they had before this bind.
        if (walletHistoryDataList.get(position).getCrDrType()!=null){
            if (walletHistoryDataList.get(position).getCrDrType().equals("Credit")){
                holder.mTxtStatus.setTextColor(ContextCompat.getColor(mContext,R.color.green));
                holder.mTxtAmount.setTextColor(ContextCompat.getColor(mContext,R.color.green));
            }else if (walletHistoryDataList.get(position).getCrDrType().equals("Initial Balance Deposit")){
                holder.mTxtStatus.setTextColor(ContextCompat.getColor(mContext,R.color.orange));
                holder.mTxtAmount.setTextColor(ContextCompat.getColor(mContext,R.color.orange));
            }else if (walletHistoryDataList.get(position).getCrDrType().equals("Payment Request Deposit")){
                holder.mTxtStatus.setTextColor(ContextCompat.getColor(mContext,R.color.red));
                holder.mTxtAmount.setTextColor(ContextCompat.getColor(mContext,R.color.red));
            }else {
                holder.mTxtStatus.setTextColor(ContextCompat.getColor(mContext,R.color.colorPrimary));
                holder.mTxtAmount.setTextColor(ContextCompat.getColor(mContext,R.color.colorPrimary));
            }

        }
        // Each balance is written only when present; when it is absent, the view keeps its
        // previous text. A new balance of 1234.5 shows as "CL 1234.50", and an old balance of 0 as
        // "OP 0.00".
        if (walletHistoryDataList.get(position).getNewBalance()!=null){
            holder.mTxtClosingBalance.setText("CL "+String.format("%.2f", new Double(walletHistoryDataList.get(position).getNewBalance())));
        }
        if (walletHistoryDataList.get(position).getOldBalance()!=null){
            holder.mTxtOpeningBalance.setText("OP "+String.format("%.2f", new Double(walletHistoryDataList.get(position).getOldBalance())));
        }
        if (walletHistoryDataList.get(position).getTransType()!=null){
            // Types longer than 24 characters are cut to their first 14. A 30-character type shows
            // 14 characters, while one of exactly 24 characters shows whole.
            if (walletHistoryDataList.get(position).getTransType().length()>24){
                holder.mTxtOperatorName.setText(walletHistoryDataList.get(position).getTransType().substring(0,14));
            }else {
                holder.mTxtOperatorName.setText(walletHistoryDataList.get(position).getTransType());
            }
        }

        // Forced visible on every bind so that a recycled row shows the type whatever visibility
        // the view had before.
        holder.mTxtOperatorName.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return walletHistoryDataList.size();
    }

    /**
     * Looks up all of the row's views once, in the constructor, so onBindViewHolder only reads the
     * cached references.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mTxtOrderDetails;
        private TextView mTxtDate;
        private ImageView mImageOperator;
        private TextView mTxtAmount;
        private TextView mTxtTime;
        private TextView mTxtNumber;
        private TextView mTxtStatus;
        private TextView mTxtOrder;
        private TextView mTxtRaiseComplain;
        private TextView mtxtOPRID;
        private TextView mTxtClosingBalance;
        private TextView mTxtOpeningBalance;
        private TextView mTxtStatus1;
        private TextView mTxtOperatorName;

        public ViewHolder(View view) {
            super(view);
            mTxtOrderDetails = (TextView) view.findViewById(R.id.txtOrderDetails);
            mTxtDate = (TextView) view.findViewById(R.id.txtDate);
            mImageOperator = (ImageView) view.findViewById(R.id.imageOperator);
            mTxtAmount = (TextView) view.findViewById(R.id.txtAmount);
            mTxtTime = (TextView) view.findViewById(R.id.txtTime);
            mTxtNumber = (TextView) view.findViewById(R.id.txtNumber);
            mTxtStatus = (TextView) view.findViewById(R.id.txtStatus);
            mTxtOrder = (TextView) view.findViewById(R.id.txtOrder);
            mTxtRaiseComplain = (TextView) view.findViewById(R.id.txtRaiseComplain);
            mtxtOPRID = (TextView) view.findViewById(R.id.txtOPRID);
            mTxtClosingBalance = (TextView) view.findViewById(R.id.txtClosingBalance);
            mTxtOpeningBalance = (TextView) view.findViewById(R.id.txtOpeningBalance);
            mTxtStatus1 = (TextView) view.findViewById(R.id.txtStatus1);
            mTxtOperatorName = (TextView) view.findViewById(R.id.txtOperatorName);
        }

        @Override
        public void onClick(View view) {

        }
    }
}
