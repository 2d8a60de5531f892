/*
 * Feeds an AdapterView with operator rows built from list_row_mobile_operator, reusing rows
 * through the convertView and tag-holder pattern. Each row shows the operator name and a logo
 * loaded by Glide. Its colors follow the theme_switch entry in the default shared preferences,
 * which is read again on every getView call.
 */
package com.belnodex.digigovimultiservices.adapter;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.pojo.operator.OperatorData;

import java.util.List;

public class OperatorAdapter extends BaseAdapter {

    Context mContext;
    List<OperatorData> data;
    /**
     * Static, so all instances share it and each constructor call replaces it with an inflater
     * from the context passed in.
     */
    private static LayoutInflater inflater = null;


    public OperatorAdapter(Context context , List<OperatorData> operatorData) {
        mContext = context;
        data = operatorData;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position itself, not the OperatorData, so the item at position 3 is the Integer
     * 3.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }
    static class ViewHolder {
        TextView title;
        ImageView list_image1;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        final ViewHolder holder;
        // A null convertView means there is no row to recycle. The row is inflated with no parent,
        // and its holder is stored as the tag; on reuse that tag is read back, which avoids new
        // findViewById calls.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.list_row_mobile_operator, null);
            holder = new ViewHolder();
            holder.title = (TextView) vi.findViewById(R.id.title1);
            holder.list_image1 = (ImageView) vi.findViewById(R.id.list_image1);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }


        holder.title.setText(data.get(position).getOperatorName());
        Glide.with(mContext)
                .load("http://login.recharge-portal.example/images/Recharge/Operators/"+data.get(position).getImage())
                .error(R.mipmap.ic_launcher)
                .placeholder(R.mipmap.ic_launcher)
                .into(holder.list_image1);
        holder.list_image1.setVisibility(View.VISIBLE);
        // Both branches set the background and the text color, so a recycled row from the other
        // theme is fully repainted. A missing preference counts as false, which gives the white
        // background with black text.
        if (PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("theme_switch",false)){
            vi.setBackgroundColor(ContextCompat.getColor(mContext, R.color.dark_theme_rect_background));
            holder.title.setTextColor(ContextCompat.getColor(mContext,R.color.white));
        }else {
            vi.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            holder.title.setTextColor(ContextCompat.getColor(mContext,R.color.black));
        }

        return vi;
    }
}
