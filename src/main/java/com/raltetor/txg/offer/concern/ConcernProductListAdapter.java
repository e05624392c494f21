/*
 * Builds the rows of a product list from GoodSkuSummaryInfo items. Each row shows an image, a
 * title, store text and a price whose last two digits get their own text size. The list given to
 * the constructor is read directly by getCount, getItem and getView. An edit flag decides whether
 * each row shows its checkbox or the tv_margin view instead. Checkbox taps are not applied here:
 * they are reported by position to the registered CheckListener, and the tick is redrawn from each
 * item's isCheck value on every bind.
 */
package com.raltetor.txg.offer.concern;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.GoodSkuSummaryInfo;
import com.raltetor.txg.offer.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ConcernProductListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<GoodSkuSummaryInfo> productConcernInfos = new ArrayList<GoodSkuSummaryInfo>();
    /**
     * Always two decimals and at least one integer digit, with no grouping, so 7 formats as 7.00
     * and 1234.5 as 1234.50; getView relies on the last two characters being the fraction.
     */
    DecimalFormat df = new DecimalFormat("####0.00");
    /**
     * Only read inside getView, so a change made through setEditable shows once the list binds its
     * rows again.
     */
    private boolean isEdit;

    public ConcernProductListAdapter(Context context, ArrayList<GoodSkuSummaryInfo> infos, boolean isEdit) {
        this.context = context;
        this.productConcernInfos = infos;
        this.isEdit = isEdit;
    }

    public void setEditable(boolean isEdit) {
        this.isEdit = isEdit;
    }

    @Override
    public int getCount() {
        return productConcernInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return productConcernInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup arg2) {
        ViewHolder viewHolder;
        // Views are inflated and looked up only when the ListView has no recycled row to reuse.
        // tv_month_volume is hidden once here and never shown again, so recycled rows keep it
        // hidden.
        if (contentView == null) {
            contentView = View.inflate(context, R.layout.item_goods_skusummary, null);
            viewHolder = new ViewHolder();
            viewHolder.che_product = contentView.findViewById(R.id.che_product);
            viewHolder.tv_margin = contentView.findViewById(R.id.tv_margin);
            viewHolder.tv_month_volume = contentView.findViewById(R.id.tv_month_volume);
            viewHolder.tv_month_volume.setVisibility(View.GONE);
            viewHolder.img_url = contentView.findViewById(R.id.img_url);
            viewHolder.tv_product_name = contentView.findViewById(R.id.tv_product_name);
            viewHolder.tv_store_name = contentView.findViewById(R.id.tv_store_name);
            viewHolder.tv_phone_price = contentView.findViewById(R.id.tv_phone_price);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) contentView.getTag();
        }

        // Both branches set both views because a recycled row may still carry the other mode's
        // visibility.
        if (isEdit) {
            viewHolder.che_product.setVisibility(View.VISIBLE);
            viewHolder.tv_margin.setVisibility(View.GONE);
        } else {
            viewHolder.che_product.setVisibility(View.GONE);
            viewHolder.tv_margin.setVisibility(View.VISIBLE);
        }

        // A fresh listener is set on every bind so it captures this call's position; the one from
        // the row's first bind would report a stale position after recycling.
        viewHolder.che_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (checkListener != null) {
                    checkListener.setChecked(position);
                }
            }
        });

        GoodSkuSummaryInfo information = productConcernInfos.get(position);
        // 判断选中
        if (information.isCheck()) {
            viewHolder.che_product.setChecked(true);
        } else {
            viewHolder.che_product.setChecked(false);
        }

        // 图片
        Glide.with(context).load(information.getMiddleImg()).apply(CommonUtils.getRequestOptions()).into(viewHolder.img_url);

        // 名称
        viewHolder.tv_product_name.setText("" + information.getTitle());
        // 供应商
        int storeCount = information.getStoreCount();
        // A count below 1 clears the store text.
        if (storeCount >= 2) {
            // For example, storeName A with storeCount 3 shows "A 等3个商家".
            viewHolder.tv_store_name.setText(information.getStoreName() + " 等" + information.getStoreCount() + "个商家");
        } else if (storeCount == 1) {
            viewHolder.tv_store_name.setText(information.getStoreName());
        } else {
            viewHolder.tv_store_name.setText("");
        }

        // 供货价
        String price = df.format(information.getMinPrice()).toString();
        // With minPrice 12.5 the text is 12.50, so the span below covers characters 3 to 5, the
        // 50.
        Spannable spannable = new SpannableString(price);
        // The one-argument AbsoluteSizeSpan takes a pixel size, so the value sp2px returns for 15
        // is used.
        int calculateTextAbateSize = CommonUtils.sp2px(context, 15);
        AbsoluteSizeSpan priceSize = new AbsoluteSizeSpan(calculateTextAbateSize);
        spannable.setSpan(priceSize
                , price.length() - 2, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.tv_phone_price.setText(spannable);

        return contentView;
    }

    class ViewHolder { // 存储当前View
        CheckBox che_product; // 是否选择产品的Checkbox
        TextView tv_month_volume; // 销量
        TextView tv_margin;
        ImageView img_url; // 产品的图标
        TextView tv_product_name; // 产品的名称
        TextView tv_store_name;
        TextView tv_phone_price; // 价格
    }


    /**
     * Receives the adapter position of the row whose checkbox was tapped.
     */
    public interface CheckListener {
        void setChecked(int position);
    }

    /**
     * May stay null; getView checks for null, so rows still work without a listener.
     */
    public CheckListener checkListener;

    public void setOnCheckedListener(CheckListener listener) {
        this.checkListener = listener;
    }


}
