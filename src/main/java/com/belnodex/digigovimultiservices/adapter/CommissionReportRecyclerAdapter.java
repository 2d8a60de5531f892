/*
 * Shows per-operator commission records in a RecyclerView, with one commission_layout row per
 * record. The constructor and updateData keep the caller's list reference, and updateData then
 * calls notifyDataSetChanged so every visible row is rebound. onBindViewHolder reads the record at
 * the row's position and fills the views cached by the nested ViewHolder. It also loads the
 * operator logo with Glide from a fixed base address plus the record's image name.
 */
package com.belnodex.digigovimultiservices.adapter;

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
import com.belnodex.digigovimultiservices.pojo.commission_history.CommissionData;

import java.util.List;

public class CommissionReportRecyclerAdapter extends RecyclerView.Adapter<CommissionReportRecyclerAdapter.ViewHolder> {

    /**
     * Read directly by getItemCount and onBindViewHolder, so it must not be null, and any change
     * the caller makes to it shows on the next rebind.
     */
    List<CommissionData> commissionReport;
    PrefUtils prefs;
    private Context mContext;

    public CommissionReportRecyclerAdapter(Context context , List<CommissionData> commissionReport){
        this.commissionReport = commissionReport;
        this.mContext=context;

    }
    /**
     * Swaps the whole list instead of diffing it, so notifyDataSetChanged rebinds all rows.
     */
    public void updateData(List<CommissionData>commissionReport){
        this.commissionReport = commissionReport;
        notifyDataSetChanged();
    }


    @Override
    public CommissionReportRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.commission_layout,parent,false);
        return new CommissionReportRecyclerAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.mTxtOprId.setText("Operator ID "+commissionReport.get(position).getId());
        holder.mTxtOperatorName.setText(commissionReport.get(position).getOperators());
        // Charge and percentage are boxed as Double and formatted to two decimals, so a charge of
        // 2.5 shows as 2.50 and 1 as 1.00.
        holder.mTxtSurCharge.setText(""+String.format("%.2f",new Double(commissionReport.get(position).getCharge())));
        holder.mTxtCommission.setText(""+String.format("%.2f",new Double(commissionReport.get(position).getPercentage())));
        // The app logo shows while the image loads and also when loading fails.
        Glide.with(mContext).load("http://login.recharge-portal.example/images/Recharge/Operators/"+commissionReport.get(position).getImage()).placeholder(R.drawable.app_logo).error(R.drawable.app_logo).into(holder.mImageOperator);

    }
    @Override
    public int getItemCount() {
        return commissionReport.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTxtOprId;
        private TextView mTxtSurCharge;
        private TextView mTxtCommission;
        private ImageView mImageOperator;
        private TextView mTxtOperatorName;

        public ViewHolder(View view) {
            super(view);
            mTxtOprId=(TextView) view.findViewById(R.id.txtOprId);
            mTxtSurCharge=(TextView) view.findViewById(R.id.txtSurCharge);
            mTxtCommission=(TextView) view.findViewById(R.id.txtCommission);
            mImageOperator=(ImageView) view.findViewById(R.id.imageOperator);
            mTxtOperatorName=(TextView) view.findViewById(R.id.txtOperatorName);
        }
    }

}
