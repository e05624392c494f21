/*
 * Renders each StroeGiftInfo as a row with its name and its amount formatted to two decimals. It
 * holds the very list that PrettyNumberActivity passes in, so the activity changes that list and
 * calls notifyDataSetChanged to refresh the rows.
 */
package com.raltetor.txg.offer.mytools.mystore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.StroeGiftInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PrettyNumberListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this with the caller's list, so the count follows that shared list.
     */
    private ArrayList<StroeGiftInfo> stroeGiftInfos = new ArrayList<>();
    private DecimalFormat df = new DecimalFormat("######0.00");

    public PrettyNumberListAdapter(Context context, ArrayList<StroeGiftInfo> stroeGiftInfos) {
        this.context = context;
        this.stroeGiftInfos = stroeGiftInfos;
    }

    @Override
    public int getCount() {
        return stroeGiftInfos.size();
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pretty_list, null);
            viewHolder.tv_mobile = (TextView) convertView.findViewById(R.id.tv_mobile);
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        StroeGiftInfo mdyInfo = stroeGiftInfos.get(i);
        viewHolder.tv_mobile.setText("" + mdyInfo.getName());
        // The amount is formatted to two decimals, e.g. 12.5 shows as 12.50.
        viewHolder.tv_money.setText("" + df.format(mdyInfo.getAmount()));
        return convertView;
    }

    class ViewHolder {
        private TextView tv_mobile, tv_money;
    }
}
