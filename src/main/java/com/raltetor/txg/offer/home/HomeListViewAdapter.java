/*
 * Shows HotProductInfo items in cells that reuse the goods grid layout. getView recycles cells
 * through a tagged ViewHolder, loads the picture with Glide, and sets the name and a price whose
 * two decimal digits are drawn at 15sp. The layout's seller and sold-count fields are hidden,
 * because this data does not fill them.
 */
package com.raltetor.txg.offer.home;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.HotProductInfo;
import com.raltetor.txg.offer.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class HomeListViewAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HotProductInfo> productInfos = new ArrayList<>();

    /**
     * Always gives two decimals and at least one integer digit, so 8 becomes "8.00" and 0.5
     * becomes "0.50". The price span depends on this.
     */
    DecimalFormat df = new DecimalFormat("####0.00");

    public HomeListViewAdapter(Context context, ArrayList<HotProductInfo> productInfos) {
        this.context = context;
        this.productInfos = productInfos;
    }

    @Override
    public int getCount() {
        return productInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return productInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it is not stable when items move.
        return position;
    }


    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflation and the five lookups run only for a new cell. The holder is kept in the tag
        // for reuse.
        if (v == null) {
            viewHolder = new ViewHolder();
            v = View.inflate(context, R.layout.item_goods_sku_grid, null);

            viewHolder.img_big_url = (ImageView) v.findViewById(R.id.img_big_url);
            viewHolder.tv_big_product_name = (TextView) v.findViewById(R.id.tv_big_product_name);
            viewHolder.tv_big_phone_price = (TextView) v.findViewById(R.id.tv_big_phone_price);
            viewHolder.tv_big_seller_num = (TextView) v.findViewById(R.id.tv_big_seller_num);
            viewHolder.tv_big_month_volume = (TextView) v.findViewById(R.id.tv_big_month_volume);
            v.setTag(viewHolder);

        } else
            viewHolder = (ViewHolder) v.getTag();
        HotProductInfo hotProductInfo = productInfos.get(position);

        Glide.with(context).load(hotProductInfo.getPictureImage()).apply(CommonUtils.getRequestOptions()).into(viewHolder.img_big_url);

        viewHolder.tv_big_product_name.setText(hotProductInfo.getRProductName());
        // DecimalFormat.format already returns a String.
        String phone_price = df.format(hotProductInfo.getPrice()).toString();

        Spannable wordtoSpan3 = new SpannableString(phone_price);
        // The last two characters are always the decimals. For "199.00" the span covers positions
        // 4 to 6 ("00"), sized at 15sp converted to pixels.
        wordtoSpan3.setSpan(new AbsoluteSizeSpan(CommonUtils.sp2px(context, 15)), phone_price.length() - 2, phone_price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        viewHolder.tv_big_phone_price.setText(wordtoSpan3);

        // INVISIBLE rather than GONE keeps the space of the seller and sold-count fields. These
        // are set on every bind, so they stay hidden on recycled cells too.
        viewHolder.tv_big_seller_num.setVisibility(View.INVISIBLE);

        viewHolder.tv_big_month_volume.setVisibility(View.INVISIBLE);
        return v;

    }

    class ViewHolder {
        private ImageView img_big_url;
        private TextView tv_big_product_name;
        private TextView tv_big_phone_price;
        private TextView tv_big_seller_num;
        private TextView tv_big_month_volume;
    }
}
