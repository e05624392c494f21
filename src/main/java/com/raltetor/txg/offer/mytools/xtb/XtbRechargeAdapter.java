/*
 * Fills grid cells of item_xtb_recharge_list from XtbRechargeInfo items: a whole-number value with
 * a fixed unit label, a price with a yuan sign, and a summary. The list is shared by reference
 * with its owner, which refills it and then calls notifyDataSetChanged. Cells are recycled through
 * a ViewHolder kept as the view's tag.
 */
package com.raltetor.txg.offer.mytools.xtb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.XtbRechargeInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class XtbRechargeAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<XtbRechargeInfo> rechargeInfos;
    /**
     * Price format with two decimals and no grouping, e.g. 30 shows as ¥30.00.
     */
    DecimalFormat df = new DecimalFormat("####0.00");
    /**
     * Value format that rounds to a whole number with DecimalFormat's default half-even mode, e.g.
     * 100.5 shows as 100.
     */
    DecimalFormat intdf = new DecimalFormat("####0");
    private String unit;

    public XtbRechargeAdapter(Context context, ArrayList<XtbRechargeInfo> rechargeInfos, String unit) {
        this.context = context;
        this.rechargeInfos = rechargeInfos;
        this.unit = unit;
    }

    @Override
    public int getCount() {
        return rechargeInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null here and 0 as the id for every position, so callers read rechargeInfos
        // directly, as XtbRechargeActivity does by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_xtb_recharge_list, null);
            holder.tv_values = (TextView) convertView.findViewById(R.id.tv_values);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
            holder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each bind so that a recycled cell keeps no text from its earlier
        // item.
        XtbRechargeInfo rechargeInfo = rechargeInfos.get(position);
        holder.tv_values.setText("" + intdf.format(rechargeInfo.getValue()));
        holder.tv_money.setText("¥" + df.format(rechargeInfo.getAmount()));
        holder.tv_unit.setText(unit);
        holder.tv_remark.setText(rechargeInfo.getSummary());
        return convertView;
    }

    class ViewHolder {
        private TextView tv_values,tv_money, tv_remark, tv_unit;
    }

}
