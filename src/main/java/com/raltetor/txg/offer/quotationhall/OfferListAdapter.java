/*
 * Feeds a list view with one row per OfferInfo, showing its logo, product and sku names, and three
 * prices with two decimals. getView reuses recycled rows through a ViewHolder kept in the row's
 * tag, then binds the item at the given position.
 */
package com.raltetor.txg.offer.quotationhall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.OfferInfo;
import com.raltetor.txg.offer.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OfferListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<OfferInfo> offerLists = new ArrayList<OfferInfo>();


    public OfferListAdapter(Context context, ArrayList<OfferInfo> offerLists) {
        super();
        this.context = context;
        // Keeps the caller's list itself rather than a copy; a null list makes getCount throw.
        this.offerLists = offerLists;
    }

    @Override
    public int getCount() {
        return offerLists.size();
    }

    @Override
    public Object getItem(int position) {

        return offerLists.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position serves as the id, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // With no recycled row, one is inflated and its child views are cached in a ViewHolder
        // tag. A recycled row must carry that tag, so every row has to come from this branch.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_offer_list, null);
            viewHolder = new ViewHolder();

            viewHolder.img_product_logo = (ImageView) convertView.findViewById(R.id.img_product_logo);
            viewHolder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
            viewHolder.tv_minprice = (TextView) convertView.findViewById(R.id.tv_minprice);
            viewHolder.tv_maxprice = (TextView) convertView.findViewById(R.id.tv_maxprice);
            viewHolder.tv_yesterday_price = (TextView) convertView.findViewById(R.id.tv_yesterday_price);
            viewHolder.tv_product_attr = (TextView) convertView.findViewById(R.id.tv_product_attr);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        OfferInfo offerInfo = offerLists.get(position);

        // Without a context, or off the main thread, no load starts and a recycled row keeps the
        // logo it showed before.
        if (context != null && Util.isOnMainThread()) {
            Glide.with(context)
                    .load(offerInfo.getLogo())
                    .apply(CommonUtils.getRequestOptions())
                    .into(viewHolder.img_product_logo);
        }

        viewHolder.tv_product_name.setText(offerInfo.getProductName());
        viewHolder.tv_product_attr.setText(offerInfo.getSkuName());
        // Two fixed decimals with at least one integer digit: 3.5 gives "3.50", 0.126 gives "0.13"
        // and 1234.5 gives "1234.50".
        DecimalFormat df = new DecimalFormat("######0.00");
        viewHolder.tv_minprice.setText(df.format(offerInfo.getMinPrice()));
        viewHolder.tv_maxprice.setText(df.format(offerInfo.getMaxPrice()));
        viewHolder.tv_yesterday_price.setText(df.format(offerInfo.getYesterdayAvgPrice()));

        return convertView;
    }

    class ViewHolder {
        private ImageView img_product_logo;
        private TextView tv_product_name;
        private TextView tv_minprice;
        private TextView tv_yesterday_price;
        private TextView tv_maxprice;
        private TextView tv_product_attr;
    }
}
