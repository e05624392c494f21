/*
 * Renders MyLogisticsInfo groups as an expandable timeline: each group row shows its date text and
 * each child row shows a trace's time, station and remark. It holds the caller's list by
 * reference, so counts and rows reflect that list's current contents. Group 0 and its first child
 * get green markers; all other rows get plain ones.
 */
package com.raltetor.txg.offer.logistics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.LogisticsInfo;
import com.raltetor.txg.offer.model.MyLogisticsInfo;
import com.raltetor.txg.offer.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 物流状态适配器
 */

public class StatusExpandAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list itself, so the activity's
     * later additions show up after notifyDataSetChanged.
     */
    private ArrayList<MyLogisticsInfo> MyLogistics=new ArrayList<>();
    public StatusExpandAdapter(Context context, ArrayList<MyLogisticsInfo> MyLogistics) {
        this.context = context;
        this.MyLogistics = MyLogistics;
    }

    @Override
    public int getGroupCount() {
        return MyLogistics.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes every group has a non-null logistics list, which initMyData always sets.
        return MyLogistics.get(groupPosition).getLogistics().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return MyLogistics.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return MyLogistics.get(groupPosition).getLogistics().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids, and hasStableIds returns false, so ids do not survive data
        // changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A null convertView means a fresh row: inflate it and cache its views in a holder tag;
        // recycled rows reuse that holder.
        if (convertView == null) {
            holder=new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_logistics_group,
                    null);
            holder.imageView_group= (ImageView) convertView.findViewById(R.id.imageView_group);
            holder.tv_status_day= (TextView) convertView.findViewById(R.id.tv_status_day);
            convertView.setTag(holder);
        } else {
            holder=(GroupViewHolder) convertView.getTag();
        }

        MyLogisticsInfo mGroup = (MyLogisticsInfo) getGroup(groupPosition);
        holder.tv_status_day.setText(mGroup.getDateTime());
        // Because initMyData reverses its groups, group 0 is the date that appears last in Traces,
        // and only it gets the green circle.
        if (groupPosition==0){
            CommonUtils.LogZZ(context,"groupPosition======="+groupPosition);
            holder.imageView_group.setBackgroundResource(R.mipmap.group_status_circle_green);
        }else {
            holder.imageView_group.setBackgroundResource(R.mipmap.group_status_circle);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder=new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_logistics_child,
                    null);
            holder.imageView_child= (ImageView) convertView.findViewById(R.id.imageView_child);
            holder.tv_child_time= (TextView) convertView.findViewById(R.id.tv_child_time);
            holder.tv_child_address= (TextView) convertView.findViewById(R.id.tv_child_address);
            convertView.setTag(holder);
        } else {
            holder=(ChildViewHolder) convertView.getTag();
        }

        LogisticsInfo loginfo = (LogisticsInfo) getChild(groupPosition, childPosition);
        // Shows only hours and minutes; the date text is already in the group header.
        holder.tv_child_time.setText(CommonUtils.format(loginfo.getAcceptTime(),"HH:mm"));
        // Station and remark share one TextView, separated by a line break.
        holder.tv_child_address.setText(loginfo.getAcceptStation()+"\n"+loginfo.getRemark());
        // Only the first child of group 0 gets the green marker; every other child, including the
        // first child of each later group, is plain.
        if (childPosition==0&&groupPosition==0){
            holder.imageView_child.setBackgroundResource(R.mipmap.child_status_circle_green);
        }else {
            holder.imageView_child.setBackgroundResource(R.mipmap.child_status_circle);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so child rows react to no taps.
        return false;
    }

    /**
     * The holders cache looked-up views so getGroupView and getChildView skip findViewById on
     * recycled rows.
     */
    class GroupViewHolder {//控件
        ImageView imageView_group;
        TextView tv_status_day;
    }

    class ChildViewHolder {//控件
        ImageView imageView_child;
        TextView tv_child_time;
        TextView tv_child_address;
    }
}
