/*
 * Lists device names in a RecyclerView inside an AlertDialog and turns a tap into a selection.
 * Each row's click writes the name into the supplied EditText, passes it to the listener set by
 * listenToThis, then dismisses the dialog, so listenToThis must be called before any row is
 * tapped. update_List swaps the backing list and rebinds all rows.
 */
package com.belnodex.digigovimultiservices.aeps_pack;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belnodex.digigovimultiservices.R;

import java.util.List;

public class DeviceSelectionAdapter extends RecyclerView.Adapter<DeviceSelectionAdapter.MyViewHolder> {

    private selectedItemListner selectedItemListner;
    private Context context;
    private List<String> deviceList ;
    private EditText text_display ;
    private String Item_selected = "" ;
    private AlertDialog alertDialog ;
    public DeviceSelectionAdapter(Context context, List<String> deviceList, EditText text_display, AlertDialog alertDialog) {
        this.context =context ;
        this.deviceList =deviceList ;
        this.text_display =text_display ;
        this.alertDialog =alertDialog ;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_device_name,parent,false);
        return new MyViewHolder(view) ;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        holder.text_bank.setText(deviceList.get(position));
        // The click handler keeps the position from bind time. notifyDataSetChanged in update_List
        // rebinds every row, so those positions stay in step with the current list.
        holder.card_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //update text view
                text_display.setText(deviceList.get(position));
                selectedItemListner.SelectedValue(deviceList.get(position));
                alertDialog.dismiss();
            }
        });
        // The adapter never sets text_ifsc, so its text comes from the row layout. When it is
        // blank, GONE removes the view from layout instead of leaving empty space.
        if (holder.text_ifsc.getText().toString().trim().isEmpty()){
            holder.text_ifsc.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return        deviceList.size() ;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView text_bank , text_ifsc;
        private CardView card_bank;

        public MyViewHolder(View itemView) {
            super(itemView);

            text_bank = (TextView) itemView.findViewById(R.id.text_bank);
            text_ifsc = (TextView) itemView.findViewById(R.id.text_ifsc);
            card_bank = (CardView) itemView.findViewById(R.id.card_bank);
        }
    }

    public interface selectedItemListner {
        void SelectedValue(String selectedBankValue);
    }
    public void listenToThis(selectedItemListner selectedItemListner){
        this.selectedItemListner =selectedItemListner ;
    }


    /**
     * Assigns the caller's list reference without copying it, so later changes to that list show
     * up on the next rebind.
     */
    public void update_List(List<String> deviceList){
        this.deviceList =deviceList ;
        notifyDataSetChanged();
    }
}
