/*
 * Renders each order item as a row with title, price, summary, bought quantity and an IMEI status
 * badge that compares ImeiCount with BuyCount. The list is the caller's own instance, so the
 * caller's changes show after notifyDataSetChanged. Tapping a badge reports the row position to
 * the StoreImeiInputLisenter set through setLisenter.
 */
package com.raltetor.txg.offer.mytools.mystore.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.StroeOrderDetailInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 列表数据
 */

public class StoreSendDetailListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must be set before a badge is tapped, since each tap calls it directly.
     */
    private StoreImeiInputLisenter lisenter;

    /**
     * Replaced in the constructor by the caller's list, so both sides share one instance.
     */
    ArrayList<StroeOrderDetailInfo> Details = new ArrayList<StroeOrderDetailInfo>();
    /**
     * Gives at least one integer digit and exactly two decimals, e.g. 1299 becomes "1299.00" and
     * 0.5 becomes "0.50".
     */
    private DecimalFormat df = new DecimalFormat("######0.00");


    public StoreSendDetailListAdapter(Context context, ArrayList<StroeOrderDetailInfo> details) {
        this.context = context;
        Details = details;
    }

    public void setLisenter(StoreImeiInputLisenter lisenter) {
        this.lisenter = lisenter;
    }

    @Override
    public int getCount() {
        return Details.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when no recycled view is offered; otherwise the holder stored
        // in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store_detail_list, null);
            holder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.tv_product_price = (TextView) convertView.findViewById(R.id.tv_product_price);
            holder.tv_product_remark = (TextView) convertView.findViewById(R.id.tv_product_remark);
            holder.tv_buy_count = (TextView) convertView.findViewById(R.id.tv_buy_counts);
            holder.tv_imei_input = (TextView) convertView.findViewById(R.id.tv_imei_input);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StroeOrderDetailInfo stroeOrderDetailInfo = Details.get(position);
        holder.tv_product_name.setText("" + stroeOrderDetailInfo.getTitle());
        holder.tv_product_price.setText("" + df.format(stroeOrderDetailInfo.getPrice()));
        holder.tv_product_remark.setText(stroeOrderDetailInfo.getSummary());
        holder.tv_buy_count.setText("" + stroeOrderDetailInfo.getBuyCount());
        // Three badge states: counts equal shows a green done label; some IMEIs entered shows
        // orange "entered/bought", e.g. "2/3"; none entered shows an orange prompt. A BuyCount of
        // 0 with no IMEIs counts as equal.
        if (stroeOrderDetailInfo.getBuyCount() == stroeOrderDetailInfo.getImeiCount()) {
            holder.tv_imei_input.setBackgroundResource(R.drawable.shap_border_green);
            holder.tv_imei_input.setTextColor(context.getResources().getColor(R.color.green));
            holder.tv_imei_input.setText("已录入");
        } else {
            if (stroeOrderDetailInfo.getImeiCount() > 0) {
                holder.tv_imei_input.setBackgroundResource(R.drawable.shap_border_orange);
                holder.tv_imei_input.setTextColor(context.getResources().getColor(R.color.orange));
                holder.tv_imei_input.setText(stroeOrderDetailInfo.getImeiCount() + "/" + stroeOrderDetailInfo.getBuyCount());
            } else {
                holder.tv_imei_input.setBackgroundResource(R.drawable.shap_border_orange);
                holder.tv_imei_input.setTextColor(context.getResources().getColor(R.color.orange));
                holder.tv_imei_input.setText("录入串码");
            }
        }
        // Set again on every bind so a recycled row reports its current position, not the one it
        // was first created for.
        holder.tv_imei_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lisenter.inputImei(position);
            }
        });

        return convertView;
    }


    class ViewHolder {
        TextView tv_product_name;
        TextView tv_product_price;
        TextView tv_product_remark;
        TextView tv_buy_count;
        TextView tv_imei_input;
    }
}
