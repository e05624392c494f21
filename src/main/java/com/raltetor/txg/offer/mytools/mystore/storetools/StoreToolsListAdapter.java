/*
 * Adapts store activities to list rows with a title, a type name, a date range, a status badge and
 * a type logo. It reads the list the activity refills in place, so notifyDataSetChanged on that
 * list updates the rows. Each row is inflated once and then recycled through a ViewHolder kept in
 * its tag. Logos are loaded with Glide on every bind.
 */
package com.raltetor.txg.offer.mytools.mystore.storetools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.mystore.storetools.model.ToolsInfo;
import com.raltetor.txg.offer.utils.CommonUtils;

import java.util.ArrayList;

public class StoreToolsListAdapter extends BaseAdapter {

    private Context context;
    /**
     * This empty list is replaced in the constructor by the activity's list, which is shared, not
     * copied.
     */
    private ArrayList<ToolsInfo> toolsInfos = new ArrayList<>();

    public StoreToolsListAdapter(Context context, ArrayList<ToolsInfo> toolsInfos) {
        this.context = context;

        this.toolsInfos = toolsInfos;
    }

    @Override
    public int getCount() {
        return toolsInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0, so the activity finds the tapped row in
        // its own list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_store_tools_list, null);

            viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tv_type_name = (TextView) view.findViewById(R.id.tv_type_name);
            viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.tv_status = (TextView) view.findViewById(R.id.tv_status);
            viewHolder.img_type = (ImageView) view.findViewById(R.id.img_type);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        ToolsInfo info = toolsInfos.get(position);
        // The "" prefix turns a null name or type name into the text "null".
        viewHolder.tv_title.setText(""+info.getName());
        viewHolder.tv_type_name.setText(""+info.getTempName());
        // Without a begin date the time text is cleared, so a recycled row does not keep the
        // previous item's time. The result reads "begin--end".
        if(info.getBeginDate()!=null){
            String begin = CommonUtils.FormatToolsTime(info.getBeginDate());
            String end = CommonUtils.FormatToolsTime(info.getEndDate());
            viewHolder.tv_time.setText(begin+"--"+end);
        }else{
            viewHolder.tv_time.setText("");
        }
        // State 0 means waiting for a gift (red), 1 means put up (green) and 2 means taken down
        // (gray). For any other value neither text nor background is set, so the row keeps what
        // that view showed before.
        if(info.getState()==0){
            viewHolder.tv_status.setText("待设置礼品");
            viewHolder.tv_status.setBackgroundResource(R.drawable.shape_red_fd_radius);
        }else if(info.getState()==1){
            viewHolder.tv_status.setText("已上架");
            viewHolder.tv_status.setBackgroundResource(R.drawable.shape_green_radius);
        }else if(info.getState()==2){
            viewHolder.tv_status.setText("已下架");
            viewHolder.tv_status.setBackgroundResource(R.drawable.shape_gray_raduis);
        }

        // Each bind starts a Glide load into this row's ImageView. The request options come from
        // CommonUtils.
        Glide.with(context)
                .load(info.getTempLogo())
                .apply(CommonUtils.getRequestOptions())
                .into(viewHolder.img_type);
        return view;
    }
    /**
     * Holds the row's four text views and its logo view, so that recycled rows skip findViewById.
     */
    class ViewHolder {
        private TextView tv_time,tv_status,tv_title,tv_type_name;
        private ImageView img_type;
    }

}
