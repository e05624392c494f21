/*
 * Draws one row per product from the list it shares with the caller: a title, a price with two
 * decimals, a summary, the first picture loaded with Glide, and a checkbox. When the isCheck flag
 * is set, the checkbox shows each product's isChoose flag. Because the list is held by reference,
 * changes the caller makes to it appear after notifyDataSetChanged.
 */
package com.raltetor.txg.offer.mytools.mystore.hotproduct;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.StoreProductInfo;
import com.raltetor.txg.offer.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SelectProductListAdapter extends BaseAdapter {
    /**
     * Assigned the caller's list in the constructor, so both sides work on the same object.
     */
    private ArrayList<StoreProductInfo> storeProductInfos = new ArrayList<>();
    private Context context;
    /**
     * Always two decimals, e.g. 12.5 shows as "12.50".
     */
    private DecimalFormat df = new DecimalFormat("######0.00");
    /**
     * Decides whether the row checkbox is shown at all.
     */
    private boolean isCheck;

    public SelectProductListAdapter(Context context, ArrayList<StoreProductInfo> storeProductInfos, boolean isCheck) {
        this.context = context;
        this.storeProductInfos = storeProductInfos;
        this.isCheck = isCheck;
    }


    @Override
    public int getCount() {
        return storeProductInfos.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflates a row only when no recycled view is given; otherwise it reuses the holder
        // stored in the view's tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store_select_hot_product, null);
            viewHolder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
            viewHolder.tv_phone_price = (TextView) convertView.findViewById(R.id.tv_phone_price);
            viewHolder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
            viewHolder.che_product = (CheckBox) convertView.findViewById(R.id.che_product);
            viewHolder.img_url = (ImageView) convertView.findViewById(R.id.img_url);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        StoreProductInfo storeProductInfo = storeProductInfos.get(position);
        viewHolder.tv_product_name.setText(""+storeProductInfo.getTitle());
        viewHolder.tv_phone_price.setText(""+df.format(storeProductInfo.getPrice()));
        // An empty summary sets blank text, so a recycled row does not keep the previous summary.
        if (TextUtils.isEmpty(storeProductInfo.getSummary())) {
            viewHolder.tv_remark.setText("");
        } else {
            viewHolder.tv_remark.setText(""+storeProductInfo.getSummary());
        }

        // Loads only the first comma-separated entry, e.g. "a.jpg,b.jpg" loads "a.jpg", and only
        // on the main thread with a context.
        if (storeProductInfo.getPicBig()!=null&&context != null&& Util.isOnMainThread()){
            Glide.with(context).load(storeProductInfo.getPicBig().split(",")[0]).apply(CommonUtils.getIconRequestOptions()).into(viewHolder.img_url);
        } else {
            // Clears any pending load and the drawable, so a recycled row shows no stale picture.
            if (context != null && Util.isOnMainThread()) {
                Glide.with(context).clear(viewHolder.img_url);
            }
            viewHolder.img_url.setImageDrawable(null);
        }


        // The checked state is set in both branches because a recycled checkbox keeps the state it
        // had for its last row.
        if (isCheck) {
            viewHolder.che_product.setVisibility(View.VISIBLE);
            if (storeProductInfo.isChoose()){
                viewHolder.che_product.setChecked(true);
            }else {
                viewHolder.che_product.setChecked(false);
            }
        } else {
            viewHolder.che_product.setVisibility(View.GONE);
            viewHolder.che_product.setChecked(false);
        }

        return convertView;
    }

    class ViewHolder {
        private ImageView img_url;
        private TextView tv_product_name;
        private TextView tv_phone_price;
        private TextView tv_remark;
        private CheckBox che_product;
    }


}
