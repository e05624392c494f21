/*
 * Turns each order in the list it is given into a row of item_xtb_order, using a ViewHolder so
 * each row's views are looked up only once. Because the list is the caller's own object, any
 * change the caller makes followed by notifyDataSetChanged redraws the rows.
 */
package com.raltetor.txg.offer.mytools.xtb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.XtbOrderInfo;
import com.raltetor.txg.offer.utils.CommonUtils;

import java.util.ArrayList;

/**
 * Description:保单列表的适配器
 *
 */
public class XtbOrderAdapter extends BaseAdapter {
    private Context context;
    /**
     * The empty list set here is replaced by the constructor argument.
     */
    private ArrayList<XtbOrderInfo> xtbOrderInfos = new ArrayList<>();

    public XtbOrderAdapter(Context context, ArrayList<XtbOrderInfo> xtbOrderInfos) {
        this.context = context;
        this.xtbOrderInfos = xtbOrderInfos;

    }


    @Override
    public int getCount() {
        // The row count always follows the current size of the shared list.
        return xtbOrderInfos.size();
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
        ViewHolder holder;
        // A view is inflated and its holder filled only when there is no recycled view; a reused
        // view gets its holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_xtb_order, null);
            holder.tv_order_number = (TextView) convertView.findViewById(R.id.tv_order_number);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_device_name= (TextView) convertView.findViewById(R.id.tv_device_name);
            holder.tv_device_imei= (TextView) convertView.findViewById(R.id.tv_device_imei);
            holder.tv_customer_name= (TextView) convertView.findViewById(R.id.tv_customer_name);
            holder.tv_time= (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_reason= (TextView) convertView.findViewById(R.id.tv_reason);
            holder.ll_reason = (LinearLayout) convertView.findViewById(R.id.ll_reason);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field is set on every call, because a recycled row still shows the last order it
        // displayed.
        XtbOrderInfo info = xtbOrderInfos.get(position);
        holder.tv_order_number.setText("编号："+info.getPolicyNo());
        holder.tv_type.setText(info.getScreenInsuranceName());
        // The end time is formatted only when it is non-null and non-empty; otherwise it is
        // cleared so a recycled row does not keep an old date.
        if(info.getEndTime()!=null&&!info.getEndTime().equals("")){
            holder.tv_time.setText(CommonUtils.FormatOrderTime(info.getEndTime()));
        }else{
            holder.tv_time.setText("");
        }
        holder.tv_customer_name.setText(info.getCustomerName());
        holder.tv_device_imei.setText(info.getIme());
        holder.tv_device_name.setText(info.getProductName());
        // Only state 1 shows the reason row; other states hide it and clear the text.
        if(info.getState() ==1){
            holder.ll_reason.setVisibility(View.VISIBLE);
            holder.tv_reason.setText(info.getReason());
        }else{
            holder.ll_reason.setVisibility(View.GONE);
            holder.tv_reason.setText("");
        }




        return convertView;
    }

    /**
     * Keeps the row's child views after the first findViewById calls, and is stored as the row
     * view's tag.
     */
    class ViewHolder {
        private TextView tv_order_number;
        private TextView tv_type;
        private TextView tv_device_name;
        private TextView tv_device_imei;
        private TextView tv_customer_name;
        private TextView tv_time;
        private TextView tv_reason;//驳回原因
        private LinearLayout ll_xtb_order,ll_reason;
    }
}
