/*
 * Supplies rows for an account detail list from XtbAccountInfo entries, showing each entry's
 * remark, time text and amount. The amount is printed as a whole number with a sign and colour
 * chosen from the money-flow value. A value of 0 gives a minus sign in green, and any other value
 * gives a plus sign in orange_light. Rows are recycled through a ViewHolder stored in each view's
 * tag, and every field is set again on each call.
 */
package com.raltetor.txg.offer.mytools.xtb;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.XtbAccountInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 西太保消费明细适配器
 */

public class XtbConsumeAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list reference, so the adapter
     * shows that list as it changes.
     */
    private ArrayList<XtbAccountInfo> AccountInfolist = new ArrayList<XtbAccountInfo>();

    public XtbConsumeAdapter(Context context, ArrayList<XtbAccountInfo> list) {
        this.context = context;
        this.AccountInfolist = list;
    }

    /**
     * The pattern "####0" prints no fraction digits and no grouping separators, rounding half-even
     * by default; for example, 12.6 prints as "13" and 1500 as "1500".
     */
    DecimalFormat df = new DecimalFormat("####0");

    @Override
    public int getCount() {
        return AccountInfolist.size();
    }

    @Override
    public Object getItem(int position) {
        return AccountInfolist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when there is no view to reuse; a reused row gets its holder back
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_account_detail, null);
            holder.tv_money_time = (TextView) convertView.findViewById(R.id.tv_money_time);//时间
            holder.tv_money_num = (TextView) convertView.findViewById(R.id.tv_money_num);//西太币
            holder.tv_money_source = (TextView) convertView.findViewById(R.id.tv_money_source);//消费用途
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final XtbAccountInfo info = AccountInfolist.get(position);

        holder.tv_money_source.setText(info.getRemark()); //消费用途
        holder.tv_money_time.setText(info.getAddTimeStr());//消费时间

        // Only 0 counts as spending; for example, a money-flow value of 1 with amount 20 shows
        // "+20" in orange_light, while 0 with 20 shows "-20" in green.
        if (info.getMoneyFlow() == 0) {//0 是支出 ，1 是收入
            holder.tv_money_num.setText("-" + df.format(info.getAmount()));
            holder.tv_money_num.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            holder.tv_money_num.setText("+" + df.format(info.getAmount()));
            holder.tv_money_num.setTextColor(context.getResources().getColor(R.color.orange_light));
        }

        return convertView;
    }

    class ViewHolder {
        private TextView tv_money_time;       //消费时间
        private TextView tv_money_num;      //消费西太币
        private TextView tv_money_source;      //消费用途
    }
}
