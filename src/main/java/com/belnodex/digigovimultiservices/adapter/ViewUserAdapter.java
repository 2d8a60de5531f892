/*
 * Feeds a list widget from a String array, one row per string, each showing the string as its
 * title beside the same avatar icon. getView reuses recycled rows through a ViewHolder kept in the
 * view's tag, and inflates list_row_mobile_operator only when no row is passed in for reuse.
 */
package com.belnodex.digigovimultiservices.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnodex.digigovimultiservices.R;
import com.belnodex.digigovimultiservices.pojo.operator.OperatorData;

import java.util.List;

public class ViewUserAdapter extends BaseAdapter {
    String[] mResourcesTravelsName;
    /**
     * Static, so all instances share it, and each call to the String-array constructor replaces
     * it.
     */
    private static LayoutInflater inflater = null;
    Context mContext;

    public ViewUserAdapter(Context context, List<OperatorData> mListDatum) {
    }

    public ViewUserAdapter(Context context, String[] mResources) {
        mContext = context;
        mResourcesTravelsName = mResources;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mResourcesTravelsName.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the string at that position; a caller who wants the
        // text must index the array.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        TextView title;
        ImageView list_image1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means there is no row to reuse, so a new one is inflated and its
        // views cached in the tag. Otherwise the cached holder is read back.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.list_row_mobile_operator, null);

            holder = new ViewHolder();

            holder.title = (TextView)convertView.findViewById(R.id.title1);
            holder.list_image1 = (ImageView) convertView.findViewById(R.id.list_image1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        holder.title.setText(mResourcesTravelsName[position]);
        holder.list_image1.setImageResource(R.mipmap.ic_avatar);
        // The single-float setTextSize uses sp units, so every title is 18sp.
        holder.title.setTextSize(18);

        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });

        return convertView;
    }
}
