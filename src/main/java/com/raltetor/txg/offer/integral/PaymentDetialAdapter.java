/*
 * Binds a list of SignListInfo records to rows that show each record's remark, formatted happen
 * time and point change. Rows are recycled through a ViewHolder kept in the view's tag. The sign
 * and colour of the amount are chosen from the record's happen status.
 */
package com.raltetor.txg.offer.integral;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.SignListInfo;
import com.raltetor.txg.offer.utils.CommonUtils;

import java.util.List;

/**
 * 类需求描述：支付详情适配器
 */
public class PaymentDetialAdapter extends BaseAdapter {

    private Context context;
    private List<SignListInfo> signListInfos;

    public PaymentDetialAdapter(Context context, List<SignListInfo> signListInfos) {
        this.context = context;
        this.signListInfos = signListInfos;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must not be null; it is read directly for every count
        // and row.
        return signListInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return signListInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated only when there is no recycled view; otherwise the holder stored
        // in its tag is reused, which avoids repeated findViewById calls.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_payment_detial_list, null);
            viewHolder.tv_payment_time = (TextView) convertView.findViewById(R.id.tv_payment_time);
            viewHolder.tv_integral_num = (TextView) convertView.findViewById(R.id.tv_integral_num);
            viewHolder.tv_payment_source = (TextView) convertView.findViewById(R.id.tv_payment_source);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SignListInfo signListInfo = signListInfos.get(position);
        viewHolder.tv_payment_source.setText(signListInfo.getRemark());

        viewHolder.tv_payment_time.setText(CommonUtils.FormatTimeLong(signListInfo.getHappenTime()));
        // Status 0 counts as a gain: happenNum 5 shows "+5" in orange, and any other status shows
        // "-5" in green. Both branches set the colour so that a recycled row never keeps the
        // previous row's colour.
        if (signListInfo.getHappenStatus() == 0) {
            viewHolder.tv_integral_num.setText("+" + signListInfo.getHappenNum());
            viewHolder.tv_integral_num.setTextColor(context.getResources().getColor(R.color.orange_light));
        } else {
            viewHolder.tv_integral_num.setText("-" + signListInfo.getHappenNum());
            viewHolder.tv_integral_num.setTextColor(context.getResources().getColor(R.color.green_light));
        }
        return convertView;

    }

    /**
     * Caches the three text views of one row, and is stored in that row's tag.
     */
    class ViewHolder {
        private TextView tv_payment_source;
        private TextView tv_payment_time;
        private TextView tv_integral_num;
    }
}
