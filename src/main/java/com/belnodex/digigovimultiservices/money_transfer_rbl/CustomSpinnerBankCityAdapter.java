/*
 * Spinner adapter that shows each city name from a list passed in by reference, so the row count
 * follows that list. getView uses the spinnertext layout for the closed spinner, and
 * getDropDownView uses dropdownspinnertext for popup rows; both read the list at the given
 * position. getItem returns null and getItemId returns 0, so a selected position is mapped back
 * through the caller's own list.
 */
package com.belnodex.digigovimultiservices.money_transfer_rbl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.pojo.get_ifsc_from_service.BankCityList;

import java.util.List;

class CustomSpinnerBankCityAdapter extends BaseAdapter {
    Context context;
    List<BankCityList> cityList;
    LayoutInflater inflter;

    public CustomSpinnerBankCityAdapter(Context applicationContext, List<BankCityList> cityList) {
        this.context = applicationContext;
        this.cityList = cityList;
        inflter = (LayoutInflater.from(applicationContext));
    }
    @Override
    public int getCount() {
        // The list must be non-null, because its size is read directly.
        return cityList.size();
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
        // A new view is inflated on each call and the recycled one is ignored; the null parent
        // leaves out parent layout parameters.
        view = inflter.inflate(R.layout.spinnertext, null);
        TextView names = (TextView) view.findViewById(R.id.spinerItem);
        names.setText(cityList.get(i).getCITY());
        return view;
    }
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Inflate your custom view
        View view = inflter.inflate(R.layout.dropdownspinnertext, parent, false);
        TextView names = (TextView) view.findViewById(R.id.dropdownItem);
        names.setText(cityList.get(position).getCITY());
        // return your custom view
        return view;
    }

}
