/*
 * Feeds a grid of brand cells from the caller's ProductBrandsInfo list, reusing inflated cells
 * through a ViewHolder kept in the view tag. Each call sizes the cell from the screen width with a
 * 3:2 width-to-height ratio. When the logo string is empty the cell shows the brand name on white;
 * otherwise Glide loads the logo as the text view's background. The list is kept by reference, so
 * the caller's later edits are what later calls to getView see.
 */
package com.raltetor.txg.offer.classify;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.Util;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.ProductBrandsInfo;
import com.raltetor.txg.offer.utils.ScreenUtil;

import java.util.ArrayList;

//品牌网格的内容适配器
public class BrandGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * Always overwritten by the constructor, so the list passed in must not be null or getCount
     * fails.
     */
    private ArrayList<ProductBrandsInfo> productBrandsInfos = new ArrayList<>();

    public BrandGridAdapter(Context context,ArrayList<ProductBrandsInfo> productBrandsInfos) {
        this.context = context;
        this.productBrandsInfos = productBrandsInfos;
    }

    @Override
    public int getCount() {
        return productBrandsInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return productBrandsInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_classify_grid, null);
            holder.tv_brand_name = convertView.findViewById(R.id.tv_brand_name);
            holder.ll_brand = convertView.findViewById(R.id.ll_brand);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //设置按比例的网格
        int about = (ScreenUtil.getScreenWidth(context) - 30) / 4;
        // The size is set again on every call, recycled cells included, so each cell follows the
        // current screen width.
        ViewGroup.LayoutParams layoutParams_ll = holder.ll_brand.getLayoutParams();
        layoutParams_ll.width = about;
        layoutParams_ll.height = about * 2 / 3;
        holder.ll_brand.setLayoutParams(layoutParams_ll);
        ProductBrandsInfo infoClick = productBrandsInfos.get(position);
        if (TextUtils.isEmpty(infoClick.getLogo())) {//图片地址为空的时候
            holder.tv_brand_name.setText(infoClick.getName());
            // Glide is only called on the main thread. Clearing cancels any logo load a recycled
            // cell started, so a late logo cannot land on this name-only cell.
            if (context != null && Util.isOnMainThread()) {
                Glide.with(context).clear(holder.tv_brand_name);
            }
            // White replaces any logo drawable still set as the background of a recycled cell.
            holder.tv_brand_name.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            // Blanked so a recycled cell's brand name is not drawn over the logo.
            holder.tv_brand_name.setText("");
            if (context != null && Util.isOnMainThread()) {
                // A ViewTarget is needed because the target is a TextView, not an ImageView; the
                // drawable becomes its background and so fills the cell.
                Glide.with(context).load(infoClick.getLogo()).into(new ViewTarget<View, Drawable>(holder.tv_brand_name) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        view.setBackground(resource.getCurrent());
                    }
                });
            }
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tv_brand_name;
        private LinearLayout ll_brand;
    }
}
