/*
 * Feeds the gift grid with one extra cell ahead of the items: position 0 shows the add layout, and
 * each later position shows the item at position minus one with its name, its amount followed by
 * the points suffix, and its first image. Views are reused through a ViewHolder stored as the tag,
 * and every cell sets its image to a square of half the screen width less 30 pixels. The list is
 * the activity's own, so the activity changes it and then calls notifyDataSetChanged.
 */
package com.raltetor.txg.offer.mytools.mystore.integral;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.StroeGiftInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.ScreenUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class StoreIntegralGiftAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<StroeGiftInfo> storeProductInfos = new ArrayList<>();
    /**
     * The pattern prints whole numbers only, rounding half to even: an amount of 12.5 shows as 12
     * and 13.5 as 14.
     */
    private DecimalFormat df = new DecimalFormat("######0");

    public StoreIntegralGiftAdapter(Context context, ArrayList<StroeGiftInfo> storeProductInfos) {
        this.context = context;
        this.storeProductInfos = storeProductInfos;
    }

    @Override
    public int getCount() {
        // One more than the list for the add cell, so an empty list still gives a single cell.
        return storeProductInfos.size() + 1;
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
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store_integral_gift, null);
            holder.img_big_url = (ImageView) convertView.findViewById(R.id.img_big_url);
            holder.tv_big_product_name = (TextView) convertView.findViewById(R.id.tv_big_product_name);
            holder.tv_big_phone_price = (TextView) convertView.findViewById(R.id.tv_big_phone_price);
            holder.ll_grid_content = (LinearLayout) convertView.findViewById(R.id.ll_grid_content);
            holder.ll_add_product = (LinearLayout) convertView.findViewById(R.id.ll_add_product);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ViewGroup.LayoutParams layoutParams = holder.img_big_url.getLayoutParams();
        // Integer math on a 1080-pixel-wide screen gives (1080 - 30) / 2 = 525 pixels for both
        // sides.
        layoutParams.height = (ScreenUtil.getScreenWidth(context) - 30) / 2;
        layoutParams.width = (ScreenUtil.getScreenWidth(context) - 30) / 2;
        holder.img_big_url.setLayoutParams(layoutParams);
        if (position == 0) {
            holder.ll_add_product.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the content's space, so the add cell is laid out at the size of an
            // item cell.
            holder.ll_grid_content.setVisibility(View.INVISIBLE);
        } else {
            StroeGiftInfo storeProductInfo = storeProductInfos.get(position - 1);
            // A recycled view may have been the add cell, so both visibilities are set again here.
            holder.ll_add_product.setVisibility(View.GONE);
            holder.ll_grid_content.setVisibility(View.VISIBLE);
            holder.tv_big_product_name.setText(storeProductInfo.getName());
            holder.tv_big_phone_price.setText(df.format(storeProductInfo.getAmount()) + "积分");
            // Images holds comma-separated URLs and only the first is loaded; Glide is called only
            // on the main thread, with a non-null context and image string.
            if (storeProductInfo.getImages() != null && context != null && Util.isOnMainThread()) {
                Glide.with(context).load(storeProductInfo.getImages().split(",")[0]).apply(CommonUtils.getIconRequestOptions()).into(holder.img_big_url);
            }
        }
        return convertView;
    }

    class ViewHolder {
        private ImageView img_big_url;
        private TextView tv_big_product_name, tv_big_phone_price;
        private LinearLayout ll_grid_content, ll_add_product;
    }
}
