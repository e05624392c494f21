/*
 * Fills a grid with home menu entries, each cell showing an icon loaded through Glide and the
 * entry's name. No holder is used, so the icon and name views are looked up by id on every getView
 * call. The icon request always goes through Glide with the options from CommonUtils, even when an
 * entry has no icon path.
 */
package com.raltetor.txg.offer.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.HomeMenuApp;
import com.raltetor.txg.offer.utils.CommonUtils;

import java.util.ArrayList;

public class TopConstantGridViewAdapter extends BaseAdapter {

    /**
     * The empty list created here is replaced by the constructor argument, so only the caller's
     * list is read.
     */
    private ArrayList<HomeMenuApp> homeMenuApps = new ArrayList<>();
    private Context context;

    public TopConstantGridViewAdapter(Context context, ArrayList<HomeMenuApp> homeMenuApps) {
        this.context = context;
        this.homeMenuApps = homeMenuApps;
    }

    @Override
    public int getCount() {
        return homeMenuApps.size();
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
        // A cell is inflated only when none is passed in; icon and name are bound on every call,
        // so a recycled cell shows its new entry.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_home_gridview, null);
        }
        // Looked up on each call because this adapter stores no tag on the cell.
        ImageView iv_grid_item = (ImageView) convertView.findViewById(R.id.iv_grid_item);//图标
        TextView tv_name_grid_item = (TextView) convertView.findViewById(R.id.tv_name_grid_item);//名称
        String pathIcon = homeMenuApps.get(position).getIconPath();
        // A null or empty path still issues a Glide load into this ImageView, which replaces any
        // earlier request on a recycled cell, so the previous entry's icon does not remain.
        if (pathIcon == null || pathIcon.equals("")) {
            Glide.with(context).load("").apply(CommonUtils.getIconRequestOptions()).into(iv_grid_item);
        } else {
            Glide.with(context).load(homeMenuApps.get(position).getIconPath()).apply(CommonUtils.getIconRequestOptions()).into(iv_grid_item);
        }
        // Concatenating with an empty string gives setText a String; a null name appears as the
        // text "null".
        tv_name_grid_item.setText("" + homeMenuApps.get(position).getName());
        return convertView;
    }

}
