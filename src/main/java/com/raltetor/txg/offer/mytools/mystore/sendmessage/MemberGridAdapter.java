/*
 * Shows each recipient in a MessageCustomersInfo list as a grid cell holding its mobile number. It
 * holds the list object the caller passes, so EditMessageActivity appends to that list and calls
 * notifyDataSetChanged to redraw the grid. Cells are recycled through a ViewHolder kept as the
 * view tag.
 */
package com.raltetor.txg.offer.mytools.mystore.sendmessage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.MessageCustomersInfo;

import java.util.ArrayList;

public class MemberGridAdapter extends BaseAdapter {

    private ArrayList<MessageCustomersInfo> customersInfos = new ArrayList<>();
    private Context context;

    public MemberGridAdapter(Context context, ArrayList<MessageCustomersInfo> infos) {
        this.context = context;
        this.customersInfos = infos;
    }

    @Override
    public int getCount() {
        return customersInfos.size();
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
        View view;
        ViewHolder mViewHolder;
        // A new cell is inflated only when no recycled view is offered; otherwise the holder is
        // read back from the tag.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_screen_attr_grid, null);
            mViewHolder.tv_attr_name = (TextView) view.findViewById(R.id.tv_attr_name);
            view.setTag(mViewHolder);
        } else {
            view = convertView;
            mViewHolder = (ViewHolder) view.getTag();
        }
        MessageCustomersInfo storeAttributeValueList = customersInfos.get(position);
        // Concatenating with "" turns the value into a String, so a null mobile is shown as the
        // text null.
        mViewHolder.tv_attr_name.setText(storeAttributeValueList.getMobile()+"");
        return view;
    }

    class ViewHolder {
        private TextView tv_attr_name;
    }
}
