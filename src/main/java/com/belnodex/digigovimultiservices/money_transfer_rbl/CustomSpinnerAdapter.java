/*
 * Spinner adapter that shows each bank's name from a list passed in by reference, so the row count
 * follows that list. getView fills the closed spinner from the spinnertext layout, and
 * getDropDownView fills each popup row from dropdownspinnertext; both index the list by position.
 * getItem returns null and getItemId returns 0, so callers map a selected position back to their
 * own list.
 */
package com.belnodex.digigovimultiservices.money_transfer_rbl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.pojo.get_ifsc_from_service.BankList;

import java.util.List;

public class CustomSpinnerAdapter extends BaseAdapter {
    Context context;
    List<BankList> masterBankList;
    LayoutInflater inflter;

    public CustomSpinnerAdapter(Context applicationContext, List<BankList> bankList) {
        this.context = applicationContext;
        this.masterBankList = bankList;
        inflter = (LayoutInflater.from(applicationContext));
    }
    @Override
    public int getCount() {
        // The list must be non-null, because its size is read directly.
        return masterBankList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates a new view on each call and ignores the recycled one. With a null parent, no
        // parent layout parameters are applied.
        view = inflter.inflate(R.layout.spinnertext, null);
        TextView names = (TextView) view.findViewById(R.id.spinerItem);
        names.setText(masterBankList.get(i).getBankName());
        return view;
    }
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Inflate your custom view
        View view = inflter.inflate(R.layout.dropdownspinnertext, parent, false);
        TextView names = (TextView) view.findViewById(R.id.dropdownItem);
        names.setText(masterBankList.get(position).getBankName());
        // return your custom view
        return view;
    }

}
