/*
 * Binds ProductDistributionInfo records to list rows. Each row is inflated from
 * item_distribution_list once and then reused through a ViewHolder kept as the view's tag. The
 * caller's list is kept by reference, so getCount and getView read whatever it holds when the list
 * view asks. Money values are shown with a yuan sign and two decimals.
 */
package com.raltetor.txg.offer.shippingList;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.ProductDistributionInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DistributionListAdapter extends BaseAdapter {
    private Context context;
    private List<ProductDistributionInfo> detailedLists = new ArrayList<>();
    /**
     * Gives at least one integer digit and exactly two decimals, e.g. 3.5 becomes "3.50" and 0
     * becomes "0.00".
     */
    DecimalFormat df = new DecimalFormat("#######0.00");
    public DistributionListAdapter(Context context, List<ProductDistributionInfo> detailedLists)
    {
        this.context = context;
        // Keeps the caller's list itself, not a copy, so changes the caller makes to it show up on
        // the next redraw.
        this.detailedLists = detailedLists;
    }
    @Override
    public int getCount() {
        return detailedLists.size();
    }

    @Override
    public Object getItem(int i) {
        return detailedLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it changes when the list is reordered.
        return i;
    }
    /**
     * Holds the six TextViews of one row, so findViewById runs only when the row is first
     * inflated.
     */
    class ViewHolder {
             private TextView tv_logistics_no,tv_shipper_name,tv_order_count,tv_product_count,tv_order_price,tv_dai_money;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView==null)
        {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_distribution_list,null);
            holder.tv_logistics_no = (TextView) convertView.findViewById(R.id.tv_logistics_no);
            holder.tv_shipper_name = (TextView) convertView.findViewById(R.id.tv_shipper_name);
            holder.tv_order_count = (TextView) convertView.findViewById(R.id.tv_order_count);
            holder.tv_product_count = (TextView) convertView.findViewById(R.id.tv_product_count);
            holder.tv_order_price = (TextView) convertView.findViewById(R.id.tv_order_price);
            holder.tv_dai_money = (TextView) convertView.findViewById(R.id.tv_dai_money);
            // Keeping the holder on the view lets the else branch below reuse it when the list
            // recycles this row.
            convertView.setTag(holder);
        }else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        ProductDistributionInfo  info = detailedLists.get(position);
        // A literal "null" string counts as missing. Both branches set the text, so a recycled row
        // never keeps the previous record's number.
        if (info.getLogisticsNo()!=null&&!info.getLogisticsNo().equals("null"))
        {
            holder.tv_logistics_no.setText(info.getLogisticsNo());
        }else
        {
            holder.tv_logistics_no.setText("");
        }
        // The empty-string branch clears text left over from the record this recycled row showed
        // before.
        if (info.getShipperName()!=null)
        {
            holder.tv_shipper_name.setText(info.getShipperName());
        }else
        {
            holder.tv_shipper_name.setText("");
        }
        // The counts get unit suffixes as they are, with no formatting.
        holder.tv_order_count.setText(info.getOrderCount()+"单");
        holder.tv_product_count.setText(info.getProductCount()+"件");
        holder.tv_order_price.setText("¥"+df.format(info.getOrderTotal()));
        // Collected money and freight share one line, e.g. cltMoney 120 and freight 8.5 give
        // "¥120.00，其中含运费8.50".
        holder.tv_dai_money.setText("¥"+df.format(info.getCltMoney())+"，其中含运费"+df.format(info.getFreight()));
        return convertView;
    }
}
