/*
 * Fills the order message list with a fixed seven rows inflated from item_order_message_list. Each
 * new row gets a ViewHolder of its layout and text references, stored as the view's tag so
 * recycled rows skip the lookups. No data is bound to these references, so each row shows the
 * layout as inflated.
 */
package com.raltetor.txg.offer.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.txg.offer.R;

public class OrderMessageListAdapter extends BaseAdapter {
    private Context context;

    public OrderMessageListAdapter(Context context){
        this.context = context;
    }
    @Override
    public int getCount() {
        // Constant count that ignores any data, so the list always has seven rows.
        return 7;
    }

    @Override
    public Object getItem(int position) {
        // Returns null and getItemId returns 0 for every position, so callers cannot identify rows
        // by item or id.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView==null){
            holder = new ViewHolder();
            // Inflating with a null parent means the layout's root layout parameters are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_message_list, null);
            holder.ll_order_num = (LinearLayout) convertView.findViewById(R.id.ll_order_num);//订单号
            holder.ll_buyer_username = (LinearLayout) convertView.findViewById(R.id.ll_buyer_username);//买家username
            holder.ll_cancle_reason = (LinearLayout) convertView.findViewById(R.id.ll_cancle_reason);//取消原因
            holder.ll_after_sale_type = (LinearLayout) convertView.findViewById(R.id.ll_after_sale_type);//售后类型
            holder.ll_apply_reason = (LinearLayout) convertView.findViewById(R.id.ll_apply_reason);//申请原因
            holder.ll_order_price = (LinearLayout) convertView.findViewById(R.id.ll_order_price);//订单金额
            holder.ll_logistics_company = (LinearLayout) convertView.findViewById(R.id.ll_logistics_company);//物流公司
            holder.ll_waybill_num = (LinearLayout) convertView.findViewById(R.id.ll_waybill_num);//运单号
            holder.ll_operator = (LinearLayout) convertView.findViewById(R.id.ll_operator);//操作人类型
            holder.tv_cancle_instruction = (TextView) convertView.findViewById(R.id.tv_cancle_instruction);//取消说明
            holder.tv_question_desc = (TextView) convertView.findViewById(R.id.tv_question_desc);//问题描述
            holder.tv_product_detial = (TextView) convertView.findViewById(R.id.tv_product_detial);//产品明细
            holder.tv_reason = (TextView) convertView.findViewById(R.id.tv_reason);//原因
            // Storing the holder on the view lets a recycled convertView reuse its references
            // through getTag.
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    /**
     * One instance per inflated row, holding its layout sections and text fields.
     */
    class ViewHolder{
        private LinearLayout ll_order_num;//订单号
        private LinearLayout ll_buyer_username;//买家username
        private LinearLayout ll_cancle_reason;//取消原因
        private LinearLayout ll_after_sale_type;//售后类型
        private LinearLayout ll_apply_reason;//申请原因
        private LinearLayout ll_order_price;//订单金额
        private LinearLayout ll_logistics_company;//物流公司
        private LinearLayout ll_waybill_num;//运单号
        private LinearLayout ll_operator;//操作人
        private TextView tv_cancle_instruction;//取消说明
        private TextView tv_question_desc;//问题描述
        private TextView tv_product_detial;//产品明细
        private TextView tv_reason;//原因
    }
}
