/*
 * Binds earning records into earning_transaction_history rows of a RecyclerView. The adapter keeps
 * the caller's list, and updateData swaps it and triggers a full rebind. Each bind fills in the
 * amount after the Rs string resource, the date through ConvertData.getDate, the operator, the
 * order number, the service type and the commission. It also loads the operator image with Glide,
 * showing the launcher icon while loading or on failure.
 */
package com.belnodex.digigovimultiservices.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.helper.PrefUtils;
import com.belnodex.digigovimultiservices.pojo.earning_reports.MyEarningData;
import com.belnodex.digigovimultiservices.utils.ConvertData;

import java.util.List;

public class EarningReportRecyclerAdapter  extends  RecyclerView.Adapter<EarningReportRecyclerAdapter.ViewHolder>{


   PrefUtils prefs;
   private Context mContext;
    /**
     * Held by reference, not copied, and read directly by getItemCount and onBindViewHolder, so it
     * must not be null.
     */
    List<MyEarningData> myEarningDataList;
    Activity activity;

    public EarningReportRecyclerAdapter(Context mContext, List<MyEarningData> myEarningDataList) {
        this.mContext = mContext;
        this.myEarningDataList = myEarningDataList;
    }

    @Override
    public EarningReportRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.earning_transaction_history, parent, false);
        return new EarningReportRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The amount is formatted to two decimals after the localized Rs text and a space, so 150
        // becomes the Rs text followed by " 150.00".
        holder.mTxnValue.setText(mContext.getString(R.string.Rs) + " " + String.format("%.2f", new Double(myEarningDataList.get(position).getAmount())));
        holder.mTxtDate.setText(ConvertData.getDate(myEarningDataList.get(position).getRechargeDate()));
        holder.mTxtOperatorName.setText(myEarningDataList.get(position).getOperator());
        holder.mTxtOrderDetails.setText("Order No #" + myEarningDataList.get(position).getId());
        // The view named for a percentage receives the record's service type text.
        holder.mTxnPercentage.setText(myEarningDataList.get(position).getServiceType());
        // The commission gets two decimals with no currency prefix, so 7.5 shows as 7.50.
        holder.mTxnCommission.setText(String.format("%.2f", new Double(myEarningDataList.get(position).getCommission())));

        Glide.with(mContext)
                .load("http://login.recharge-portal.example/images/Recharge/Operators/"+myEarningDataList.get(position).getImage())
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(holder.mImageOperator);
        // Set on every bind so that a recycled row shows the operator name whatever visibility the
        // view had before.
        holder.mTxtOperatorName.setVisibility(View.VISIBLE);
        holder.mTxtDate.setText(ConvertData.getDate(myEarningDataList.get(position).getRechargeDate()));
    }

    @Override
    public int getItemCount() {
        return myEarningDataList.size();
    }

    /**
     * Replaces the list reference and rebinds every row through notifyDataSetChanged, since no
     * finer change events are sent.
     */
    public void updateData(List<MyEarningData> myEarningDataList) {
        this.myEarningDataList = myEarningDataList;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mTxtOrderDetails;
        private TextView mTxnValue;
        private TextView mTxnCommission;
        private TextView mTxnPercentage;
        private TextView mTxtDate;
        private ImageView mImageOperator;
        private TextView mTxtAmount;
        private TextView mTxtOperatorName;

        public ViewHolder(View view) {
            super(view);
            mTxtOrderDetails = (TextView) view.findViewById(R.id.txtOrderDetails);
            mTxnValue = (TextView) view.findViewById(R.id.txnValue);
            mTxnCommission = (TextView) view.findViewById(R.id.txnCommission);
            mTxnPercentage = (TextView) view.findViewById(R.id.txnPercentage);
            mTxtDate = (TextView) view.findViewById(R.id.txtDate);
            mImageOperator = (ImageView) view.findViewById(R.id.imageOperator);
            mTxtAmount = (TextView) view.findViewById(R.id.txtAmount);
            mTxtOperatorName = (TextView) view.findViewById(R.id.txtOperatorName);
        }

        @Override
        public void onClick(View view) {

        }
    }
}
