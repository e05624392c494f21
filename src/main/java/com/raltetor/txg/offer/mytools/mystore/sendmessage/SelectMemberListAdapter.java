/*
 * Draws each customer in a shared list as a row with its mobile number and a check box that
 * mirrors the customer's choosed flag. It reads the caller's list object directly, so it shows
 * changes once notified.
 */
package com.raltetor.txg.offer.mytools.mystore.sendmessage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.MessageCustomersInfo;

import java.util.ArrayList;

public class SelectMemberListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Replaced in the constructor by the caller's list, so both sides see the same entries.
     */
    private ArrayList<MessageCustomersInfo> customersInfos = new ArrayList<MessageCustomersInfo>();

    public SelectMemberListAdapter(Context context, ArrayList<MessageCustomersInfo> customersInfos) {
        this.context = context;
        this.customersInfos = customersInfos;
    }

    @Override
    public int getCount() {
        return customersInfos.size();
    }

    /**
     * getView reads rows by position from the list rather than through getItem.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Reuses a recycled row's holder when one is given; otherwise it inflates the layout and
     * caches its two views in the tag.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_select_member_list, null);
            holder.tv_mobile = (TextView) view.findViewById(R.id.tv_mobile);
            holder.che_member = (CheckBox) view.findViewById(R.id.che_member);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        MessageCustomersInfo customersInfo = customersInfos.get(i);
        holder.tv_mobile.setText(customersInfo.getMobile());
        // Set on every call because a recycled row may still show the previous customer's state.
        holder.che_member.setChecked(customersInfo.isChoosed());
        return view;
    }

    class ViewHolder {
        private TextView tv_mobile;
        private CheckBox che_member;
    }
}
