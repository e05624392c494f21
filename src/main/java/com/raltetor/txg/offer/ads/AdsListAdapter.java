/*
 * Supplies ListView rows for a list of AdsInfo, each with the ad name and a banner image sized
 * from the screen width. The list is the caller's own ArrayList, so changes the caller makes to it
 * are what the rows show. Rows are recycled through a ViewHolder stored as the view tag.
 */
package com.raltetor.txg.offer.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.AdsInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.ScreenUtil;

import java.util.ArrayList;

public class AdsListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<AdsInfo> topAdsInfos = new ArrayList<>();

    public AdsListAdapter(Context context, ArrayList<AdsInfo> msnAdsInfos) {
        this.context = context;
        // Keeps the caller's list itself, replacing the empty list from the field initializer.
        this.topAdsInfos = msnAdsInfos;
    }

    @Override
    public int getCount() {
        return topAdsInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return topAdsInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the position, not the ad.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row is inflated and its child views looked up once; a recycled row reuses the
        // ViewHolder in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ads_list, null);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.img_notice = (ImageView) convertView.findViewById(R.id.img_notice);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AdsInfo messageInfo = topAdsInfos.get(position);
        viewHolder.tv_title.setText(messageInfo.getName());
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The image is 120 narrower than the width ScreenUtil reports and half as tall, e.g. 1080
        // gives 960 by 480, a 2:1 banner.
        linearParams.width = ScreenUtil.getScreenWidth(context) - 120;
        linearParams.height = linearParams.width / 2;
        linearParams.gravity = Gravity.CENTER;
        viewHolder.img_notice.setLayoutParams(linearParams);
        // Visibility is set in both branches because recycled rows may carry the previous ad's
        // state; without a big image URL the image takes no space.
        if (messageInfo.getBigUrl() != null) {
            viewHolder.img_notice.setVisibility(View.VISIBLE);
            Glide.with(context).load(messageInfo.getBigUrl()).apply(CommonUtils.getRequestOptions()).into(viewHolder.img_notice);
        } else {
            viewHolder.img_notice.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_title;
        ImageView img_notice;
    }


}
