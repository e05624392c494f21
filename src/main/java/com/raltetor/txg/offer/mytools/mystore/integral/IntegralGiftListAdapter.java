/*
 * Supplies a list view with twenty rows, each inflated from the item_pretty_list layout without
 * binding any values.
 */
package com.raltetor.txg.offer.mytools.mystore.integral;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;

public class IntegralGiftListAdapter extends BaseAdapter {
     private Context context;
    public IntegralGiftListAdapter(Context context) {
        this.context = context;
    }
    @Override
    public int getCount() {
        return 20;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row is reused and its ViewHolder is read back from the tag; only a new row is
        // inflated and tagged, so the tag read here is always a ViewHolder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pretty_list, null);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

   class ViewHolder {
        private TextView tv_mobile;
        private TextView tv_money;
    }
}
