/*
 * Shows AdsInfo banners as image cells whose width depends on how many ads there are. getView
 * inflates a cell, sizes it from the screen width and the list size, caches the image view in a
 * ViewHolder tag, and loads getBigUrl with Glide on every bind. The width is fixed when a cell is
 * created, so recycled cells keep the width from the list size at that time.
 */
package com.raltetor.txg.offer.home;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.othershe.library.NiceImageView;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.AdsInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.ScreenUtil;

import java.util.ArrayList;

public class HomeHorizontalAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<AdsInfo> topAdsInfos = new ArrayList<>();


    public HomeHorizontalAdapter(Context context, ArrayList<AdsInfo> topAdsInfos) {
        this.context = context;
        this.topAdsInfos = topAdsInfos;

    }

    @Override
    public int getCount() {
        // An empty list gives no cells, so the width branches in getView never run.
        return topAdsInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return topAdsInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.item_home_recycler, null);


            // Uses integer math on the screen width. With a 1080px screen, three or more ads give
            // 1080*2/5 = 432 each, two give 540, and one gives 1080.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.MATCH_PARENT);

            int screenWidth= ScreenUtil.getScreenWidth(context);
            if(topAdsInfos.size()>=3)
              params.width=screenWidth*2/5;
            else if(topAdsInfos.size()==2)
              params.width=screenWidth/2;
            else
              params.width= screenWidth;
            params.gravity=Gravity.LEFT;
            view.setLayoutParams(params);

            viewHolder.img_ads_bg = (NiceImageView) view.findViewById(R.id.img_ads_bg);

            view.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) view.getTag();

        // The image loads on every bind, so a recycled cell is refilled with the ad for its new
        // position.
        Glide.with(context).load(topAdsInfos.get(position).getBigUrl()).apply(CommonUtils.getRequestOptions()).into(viewHolder.img_ads_bg);
        return view;

    }

    class ViewHolder {
        NiceImageView img_ads_bg;
    }
}
