/*
 * Adapter that shows a list of strings, one TextView per row, with each row prefixed by its
 * 1-based position and a fixed label. The caller's list is kept by reference.
 */
package com.raltetor.txg.offer.membercenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;

import java.util.ArrayList;

public class PhoneListAdapter extends BaseAdapter {

    private ArrayList<String> phoneLists = new ArrayList<String>();
    private Context context;


    public PhoneListAdapter(Context context, ArrayList<String> phoneLists) {
        super();
        this.context = context;
        this.phoneLists = phoneLists;
    }


    @Override
    public int getCount() {
        return phoneLists.size();
    }

    @Override
    public Object getItem(int position) {
        return phoneLists.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated only when no recycled view is given. Otherwise the holder is taken
        // from its tag.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_phone_list, null);
            holder.tv_sku_name = (TextView) view.findViewById(R.id.tv_sku_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The position is 0-based, so one is added. For example, position 2 with value v shows
        // "3", then the label, then v.
        holder.tv_sku_name.setText((position + 1) + "线 : " + phoneLists.get(position));



        return view;
    }

    class ViewHolder {
        private TextView tv_sku_name;

    }
}
