/*
 * Shows a list of union orders, one row per order. Each row holds the order number, the formatted
 * order time, a delivery-type label, a commission line shown only when the amount is positive, a
 * status label, the customer's name and mobile, and a nested list of the order's detail lines.
 * getView reuses recycled rows through a ViewHolder kept in the view tag, so every field is set
 * again on every bind.
 */
package com.raltetor.txg.offer.mytools.unioncenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.UnionOderInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.views.MyListView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class UnionOrderListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this list with the caller's own list reference. The caller's later
     * changes show up after notifyDataSetChanged.
     */
    private ArrayList<UnionOderInfo> unionOderInfos=new ArrayList<>();
    /**
     * Prints exactly two decimals with at least one integer digit: 3.5 becomes "3.50" and 0.5
     * becomes "0.50".
     */
    private DecimalFormat df = new DecimalFormat("######0.00");
    /**
     * getView uses getDeliveryType() directly as an index into this array, so only codes 0, 1 and
     * 2 have a label.
     */
    private String[]DeliveryTypes={"客户自提","自主配送","物流配送"};
    public UnionOrderListAdapter(Context context, ArrayList<UnionOderInfo> unionOderInfos){
        this.context=context;
        this.unionOderInfos=unionOderInfos;
    }

    @Override
    public int getCount() {
        return unionOderInfos.size();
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
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder = null;
        // The layout is inflated and its views are looked up only for a fresh row. A recycled row
        // gets its holder back from the tag and skips the findViewById calls.
        if (view == null) {
            holder =new ViewHolder();
            view= View.inflate(context, R.layout.item_union_order_list,null);
            holder.tv_order_number = (TextView) view.findViewById(R.id.tv_order_number);
            holder.tv_status_desc = (TextView) view.findViewById(R.id.tv_status_desc);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.tv_return_money = (TextView) view.findViewById(R.id.tv_return_money);
            holder.tv_customer = (TextView) view.findViewById(R.id.tv_customer);
            holder.tv_send_type = (TextView) view.findViewById(R.id.tv_send_type);
            holder.lv_order_listview = (MyListView) view.findViewById(R.id.lv_order_listview);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        UnionOderInfo unionOderInfo=unionOderInfos.get(i);
        holder.tv_order_number.setText(unionOderInfo.getOrderNo());
        holder.tv_time.setText("下单时间："+ CommonUtils.FormatOrderTime(unionOderInfo.getAddTime()));
        holder.tv_send_type.setText(DeliveryTypes[unionOderInfo.getDeliveryType()]);
        // Visibility is set in both branches because a recycled row may still show the previous
        // order's commission. A zero or negative amount hides the line.
        if(unionOderInfo.getSettleAmount()>0){
            holder.tv_return_money.setVisibility(View.VISIBLE);
            holder.tv_return_money.setText("返佣"+df.format(unionOderInfo.getSettleAmount()));
        }else{
            holder.tv_return_money.setVisibility(View.GONE);
        }
        // Only codes 10, 20, 30, 40, 60 and 100 set a label; any other code clears the label.
        if(unionOderInfo.getStatus()==10){
            holder.tv_status_desc.setText("待付款");
        }else if(unionOderInfo.getStatus()==20){
            holder.tv_status_desc.setText("待发货");
        }else if(unionOderInfo.getStatus()==30){
            holder.tv_status_desc.setText("待收货");
        }else if(unionOderInfo.getStatus()==40){
            holder.tv_status_desc.setText("取消");
        }else if(unionOderInfo.getStatus()==60){
            holder.tv_status_desc.setText("退货");
        }else if(unionOderInfo.getStatus()==100){
            holder.tv_status_desc.setText("完成");
        }else{
            holder.tv_status_desc.setText("");
        }
        // A new detail adapter is built on each bind because a recycled row may now show a
        // different order's detail lines.
        UnionOrderDetailListAdapter unionOrderDetailListAdapter=new UnionOrderDetailListAdapter(context,unionOderInfo.getDetails());
        holder.lv_order_listview.setAdapter(unionOrderDetailListAdapter);
        // The customer line has the form name, then an em dash, then mobile. For example, "Li" and
        // "138" give "Li—138".
        holder.tv_customer.setText(unionOderInfo.getCustomerName()+"—"+unionOderInfo.getCustomerMobile());
        return view;
    }
    class ViewHolder{
        private TextView tv_order_number,tv_status_desc,tv_time,tv_return_money,tv_customer,tv_send_type;
        private MyListView lv_order_listview;
    }
}
