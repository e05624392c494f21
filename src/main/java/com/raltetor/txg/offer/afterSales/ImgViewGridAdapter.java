/*
 * Shows a fixed array of image URLs as grid cells, loading each into a recycled ImageView through
 * Glide with the shared request options from CommonUtils. A null array gives an empty grid, and
 * getItem returns the URL at that position.
 */
package com.raltetor.txg.offer.afterSales;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.CommonUtils;

/**
 * 留言中图片地址的九宫格，每个地址一格，只做展示；点击由页面打开大图浏览。
 */
public class ImgViewGridAdapter extends BaseAdapter {
    private Context context;
    private String[] imgUrls;

    public ImgViewGridAdapter(Context context, String[] imgUrls) {
        this.context = context;
        this.imgUrls = imgUrls;
    }

    @Override
    public int getCount() {
        return imgUrls == null ? 0 : imgUrls.length;
    }

    @Override
    public Object getItem(int position) {
        return imgUrls[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_img_view_grid, parent, false);
            holder = new ViewHolder();
            holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The Glide load is skipped when the context is null or the call is off the main thread,
        // which leaves whatever image a recycled cell already held.
        if (context != null && Util.isOnMainThread()) {
            Glide.with(context).load(imgUrls[position]).apply(CommonUtils.getRequestOptions()).into(holder.iv_image);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv_image;
    }
}
