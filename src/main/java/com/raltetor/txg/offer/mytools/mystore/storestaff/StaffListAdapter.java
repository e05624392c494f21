/*
 * Binds a list of staff records to list rows, showing each record's true name and mobile number in
 * an item_staff_list row. The adapter keeps the list it is given, so the caller changes that list
 * and calls notifyDataSetChanged to refresh. Rows are recycled through a ViewHolder kept in each
 * row view's tag.
 */
package com.raltetor.txg.offer.mytools.mystore.storestaff;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.StaffInfo;

import java.util.ArrayList;

public class StaffListAdapter extends BaseAdapter{
    private Context context;
    /**
     * The empty list here is replaced by the constructor argument, so getCount and getView read
     * the caller's list directly.
     */
    private ArrayList<StaffInfo> staffInfos=new ArrayList<>();
    public StaffListAdapter(Context context,ArrayList<StaffInfo> staffInfos){
        this.context=context;
        this.staffInfos=staffInfos;
    }
    @Override
    public int getCount() {
        return staffInfos.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and has its two TextViews looked up. A recycled row gets
        // back the holder from its tag, so findViewById runs once per row view.
        if(convertView==null){
            holder=new ViewHolder();
            convertView=View.inflate(context, R.layout.item_staff_list,null);
            holder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
            holder.tv_mobile=(TextView)convertView.findViewById(R.id.tv_mobile);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }
        StaffInfo staffinfo=staffInfos.get(position);
        holder.tv_name.setText(staffinfo.getTrueName());
        holder.tv_mobile.setText(staffinfo.getMobile());
        return convertView;
    }
    /**
     * Caches the two row TextViews so they are not looked up again on reuse.
     */
    class ViewHolder{
        TextView tv_name,tv_mobile;
    }
}
