/*
 * Adapter that feeds a Spinner from a list of BankStateList entries and shows each entry's state
 * name in the closed spinner and in its drop-down. The count is the list size, and both view
 * methods use the Spinner's position directly as a list index, so the list must not shrink while
 * the spinner is showing it.
 */
package com.belnodex.digigovimultiservices.money_transfer_rbl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.pojo.get_ifsc_from_service.BankStateList;

import java.util.List;

class CustomSpinnerBankStateAdapter extends BaseAdapter {
    Context context;

    List<BankStateList> stateList;
    LayoutInflater inflter;

    public CustomSpinnerBankStateAdapter(Context applicationContext, List<BankStateList> stateList) {
        this.context = applicationContext;
        this.stateList = stateList;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return stateList.size();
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
        // A new row is inflated on every call and the recycled view passed in is ignored. The null
        // parent means layout params from the XML root are not applied to the closed-spinner row.
        view = inflter.inflate(R.layout.spinnertext, null);
        TextView label = (TextView) view.findViewById(R.id.spinerItem);
        label.setText(stateList.get(i).getStateName());
        return view;
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewgroup) {
        // Passing the parent with attachToRoot false lets the drop-down row keep its XML layout
        // params, while the Spinner attaches the row itself.
        view = inflter.inflate(R.layout.dropdownspinnertext, viewgroup, false);
        TextView txt = view.findViewById(R.id.dropdownItem);
        txt.setText(stateList.get(i).getStateName());
        return view;
    }

}
