/*
 * Lists IMEI strings in a list view, one numbered row each, reusing row views through the inner
 * ViewHolder kept in each view's tag.
 */
package com.raltetor.txg.offer.orders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;

import java.util.ArrayList;

public class IMEIListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> imeisLists = new ArrayList<>();

    public IMEIListAdapter(Context context, ArrayList<String> imeisLists) {
        this.context = context;
        // Holds the caller's list directly, so later edits to it appear after
        // notifyDataSetChanged.
        this.imeisLists = imeisLists;
    }

    @Override
    public int getCount() {
        return imeisLists.size();
    }

    @Override
    public Object getItem(int position) {
        return imeisLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // Inflates a row and tags it with a new holder only when there is no view to recycle;
        // otherwise it reuses the tagged holder.
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_imei_list, null);
            holder.tv_sku_name = (TextView) view.findViewById(R.id.tv_sku_name);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // Labels are 1-based: the entry at position 0 with value v shows as "IMEI1:v".
        int position1 = position + 1;
        holder.tv_sku_name.setText("IMEI" + position1 + ":" + imeisLists.get(position));
        return view;
    }

    class ViewHolder {
        private TextView tv_sku_name;
    }

}
