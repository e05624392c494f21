/*
 * Adapter that turns a list of order detail items into rows showing an image, title, price,
 * struck-through original price and quantity. Rows are reused through a ViewHolder kept in the
 * view's tag. Each getView call rebinds every field, so a recycled row keeps nothing from its
 * former item.
 */
package com.raltetor.txg.offer.mytools.unioncenter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.UnionOrderDetailInfo;
import com.raltetor.txg.offer.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class UnionOrderDetailListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<UnionOrderDetailInfo> Details = new ArrayList<>();
    private DecimalFormat df = new DecimalFormat("######0.00");

    public UnionOrderDetailListAdapter(Context context, ArrayList<UnionOrderDetailInfo> profitInfolist) {
        this.context = context;
        // Keeps the caller's list object, not a copy, so after a notify the rows reflect changes
        // the caller made to that list.
        this.Details = profitInfolist;
    }

    @Override
    public int getCount() {
        return Details.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem always returns null and getItemId always returns 0, so items cannot be looked up
        // through the adapter.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_union_detail_list, null);
            holder.img_url = (ImageView) view.findViewById(R.id.img_url);
            holder.tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
            holder.tv_phone_price = (TextView) view.findViewById(R.id.tv_phone_price);
            holder.tv_old_price = (TextView) view.findViewById(R.id.tv_old_price);
            holder.tv_count = (TextView) view.findViewById(R.id.tv_count);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        UnionOrderDetailInfo info = Details.get(i);

        // Concatenating with "" gives a String, so a null title shows as the text "null".
        holder.tv_product_name.setText(info.getTitle() + "");       //标题

        holder.tv_phone_price.setText(df.format(info.getPrice()) + "");     //价格

        // Only the first of a comma-separated list of image URLs is loaded: "a.jpg,b.jpg" shows
        // a.jpg. Glide is called only with a context and on the main thread.
        if (info.getProductImg() != null && context != null && Util.isOnMainThread()) {
            Glide.with(context).load(info.getProductImg().split(",")[0])
                    .apply(CommonUtils.getIconRequestOptions()).into(holder.img_url);
        } else {
            if (context != null && Util.isOnMainThread()) {
                // Clearing the Glide request and the drawable keeps a recycled row from showing
                // the previous item's picture.
                Glide.with(context).clear(holder.img_url);
            }
            holder.img_url.setImageDrawable(null);
        }


        holder.tv_old_price.setText("¥" + df.format(info.getOrignalPrice()));
        holder.tv_old_price.getPaint().setAntiAlias(true);//抗锯齿
        // The strike-through flag is OR-ed into the existing flags, so setting it again on a
        // reused row changes nothing.
        holder.tv_old_price.getPaint().setFlags(holder.tv_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);   //中划线

        // The quantity is prefixed with "x", so a buy count of 3 shows as x3.
        holder.tv_count.setText("x" + info.getBuyCount());

        return view;
    }

    class ViewHolder {
        private ImageView img_url;
        private TextView tv_product_name, tv_phone_price, tv_old_price, tv_count;
    }
}
