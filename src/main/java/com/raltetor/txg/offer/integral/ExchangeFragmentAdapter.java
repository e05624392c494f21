/*
 * Binds integral store goods to list rows, showing each product's image through Glide, its name, a
 * struck-through price in yuan and its integral count. It reads the caller's list directly, so
 * rows change only after the owner edits that list and calls notifyDataSetChanged. Rows are
 * recycled through a ViewHolder kept as the view tag.
 */
package com.raltetor.txg.offer.integral;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.IntegralRecordInfo;
import com.raltetor.txg.offer.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ExchangeFragmentAdapter extends BaseAdapter {
    /**
     * The empty list is replaced in the constructor by the caller's list.
     */
    private ArrayList<IntegralRecordInfo> recordlists = new ArrayList<IntegralRecordInfo>();
    private Context context;
    DecimalFormat df;//保留2位小数

    public ExchangeFragmentAdapter(Context context, ArrayList<IntegralRecordInfo> recordlists) {
        this.context = context;
        this.recordlists = recordlists;
        // Always two decimals and at least one integer digit, e.g. 5 becomes "5.00" and 0.5
        // becomes "0.50".
        df = new DecimalFormat("####0.00");
    }

    @Override
    public int getCount() {
        return recordlists.size();
    }

    @Override
    public Object getItem(int position) {
        return recordlists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, not the product id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // Child views are looked up once per inflated row; recycled rows take them from the tag.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_integral_list, null);
            mHolder.img_url = (ImageView) convertView.findViewById(R.id.img_url);
            mHolder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
            mHolder.tv_integral_num = (TextView) convertView.findViewById(R.id.tv_integral_num);
            mHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            mHolder.bottom_view = convertView.findViewById(R.id.bottom_view);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        IntegralRecordInfo  recordInfo = recordlists.get(position);
        // Glide loads into the recycled ImageView and replaces any earlier request for that view,
        // so a reused row does not end up with the old image.
        Glide.with(context)
                .load(recordInfo.getImage())
                .apply(CommonUtils.getIconRequestOptions())
                .into(mHolder.img_url);
        mHolder.tv_product_name.setText(recordInfo.getName());
        String price = df.format(recordInfo.getPrice()).toString();
        mHolder.tv_price.setText(price+"元");
        // Adds the strike-through flag while keeping the paint's other flags.
        mHolder.tv_price.getPaint().setFlags(mHolder.tv_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The number is turned into text first, since an int passed straight to setText is taken
        // as a resource id.
        mHolder.tv_integral_num.setText(""+recordInfo.getIntegralNum());
            // Both branches set visibility because a recycled row keeps the state of the row it
            // showed before; only the last row hides its bottom view.
            if (position == recordlists.size() - 1) {//最后一行的时候，隐藏最下方的view
                mHolder.bottom_view.setVisibility(View.INVISIBLE);
            } else {
                mHolder.bottom_view.setVisibility(View.VISIBLE);
            }
        return convertView;
    }

    /**
     * 商品列表的item
     */
    class ViewHolder {
        private ImageView img_url;
        private TextView tv_product_name;
        private TextView tv_integral_num;
        private TextView tv_price;
        private View bottom_view;
    }
}
