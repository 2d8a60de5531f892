/*
 * Holds the list and an inflater built once from the context. The spinner asks getCount for the
 * row total, then getView for the closed display and getDropDownView for each open row. Both
 * inflate a new layout and set its one TextView to the subclass label at that position.
 */
package com.belnodex.digigovimultiservices.moneytransfr_dmr2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnodex.digigovimultiservices.R;

import java.util.List;

/**
 * Spinner adapter of the IFSC search that shows one label per item. It keeps the caller's list by
 * reference, so the activity resolves a selected position against that same list.
 */
abstract class DMR2LabelSpinnerAdapter<T> extends BaseAdapter {
    List<T> items;
    LayoutInflater inflter;

    DMR2LabelSpinnerAdapter(Context applicationContext, List<T> items) {
        this.items = items;
        inflter = LayoutInflater.from(applicationContext);
    }

    /**
     * Each subclass picks the field shown; both view methods call it per row.
     */
    abstract String label(T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they change if the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The recycled view argument is overwritten, so every call inflates anew.
        view = inflter.inflate(R.layout.spinnertext, viewGroup, false);
        TextView names = (TextView) view.findViewById(R.id.spinerItem);
        names.setText(label(items.get(i)));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = inflter.inflate(R.layout.dropdownspinnertext, parent, false);
        TextView names = (TextView) view.findViewById(R.id.dropdownItem);
        names.setText(label(items.get(position)));
        return view;
    }
}
