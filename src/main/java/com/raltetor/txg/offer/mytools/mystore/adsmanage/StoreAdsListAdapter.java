/*
 * Shows each StoreAdsInfo as one item_store_ads_list row: its name, plus a top marker that is
 * visible only when isTop() is true. The constructor keeps the caller's list rather than copying
 * it, so the owning activity changes that list and then calls notifyDataSetChanged to refresh the
 * rows.
 */
package com.raltetor.txg.offer.mytools.mystore.adsmanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.StoreAdsInfo;

import java.util.ArrayList;

public class StoreAdsListAdapter extends BaseAdapter {
    Context context;
    /**
     * The initial empty list is replaced in the constructor by the caller's list.
     */
    private ArrayList<StoreAdsInfo> adsInfos = new ArrayList<>();

    public StoreAdsListAdapter(Context context, ArrayList<StoreAdsInfo> contents) {
        this.context = context;
        this.adsInfos = contents;
    }

    @Override
    public int getCount() {
        // The row count is read from the shared list on each call, so it follows that list's
        // current size.
        return adsInfos.size();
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
        // Rows are inflated only when no recycled view is offered; the holder is kept in the
        // view's tag so later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store_ads_list, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_top = (TextView) convertView.findViewById(R.id.tv_top);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StoreAdsInfo adsInfo = adsInfos.get(position);
        holder.tv_title.setText(adsInfo.getName());
        // Visibility is set both ways because a recycled row keeps the marker state of the item it
        // showed before.
        if (adsInfo.isTop()) {
            holder.tv_top.setVisibility(View.VISIBLE);
        } else {
            holder.tv_top.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tv_title;
        private TextView tv_top;
    }


}
