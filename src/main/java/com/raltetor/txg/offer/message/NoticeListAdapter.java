package com.raltetor.txg.offer.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.NoticeListInfo;
import com.raltetor.txg.offer.utils.CommonUtils;

import java.util.ArrayList;

/**
 * Binds the list passed in, so the activity's changes appear after notifyDataSetChanged.
 */
public class NoticeListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<NoticeListInfo> messages = new ArrayList<NoticeListInfo>();
    public NoticeListAdapter(Context context, ArrayList<NoticeListInfo> messages){
        this.context = context;
        // Keeps the caller's list itself, not a copy.
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids do not follow an item across a refresh.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_notice_list, null);
            viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tv_summary = (TextView) view.findViewById(R.id.tv_summary);
            viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.img_notice = (ImageView) view.findViewById(R.id.img_notice);
            viewHolder.tv_status = (TextView) view.findViewById(R.id.tv_status);
            view.setTag(viewHolder);
        }else{
            // Recycled rows reuse the holder stored in the tag, avoiding repeated findViewById.
            viewHolder = (ViewHolder) view.getTag();
        }
        NoticeListInfo noticeListInfo = messages.get(position);
        viewHolder.tv_title.setText(noticeListInfo.getTitle());
        viewHolder.tv_summary.setText(noticeListInfo.getSummary());
        //时间显示
        String addTime = noticeListInfo.getAddTime();
        String time = CommonUtils.FormatTimeLong(addTime);
        if(!time.equals("")){
            // Drops the first five characters and everything from the last colon. A "yyyy-MM-dd
            // HH:mm:ss" value becomes "MM-dd HH:mm".
            String s = time.substring(5, time.lastIndexOf(":"));
            viewHolder.tv_time.setText(s);
        }

        //显示消息图片
        if(noticeListInfo.getLogo()!=null){
            viewHolder.img_notice.setVisibility(View.VISIBLE);
            // Off the main thread the image view is still made visible, but no image is loaded.
            if (context != null && Util.isOnMainThread()) {
                Glide.with(context).load(noticeListInfo.getLogo()).apply(CommonUtils.getRequestOptions()).into(viewHolder.img_notice);
            }
        }else{
            viewHolder.img_notice.setVisibility(View.GONE);
        }
        //标记已读未读
        if(noticeListInfo.isView()){
            viewHolder.tv_title.setTextColor(context.getResources().getColor(R.color.grey_color3));
            viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.grey_color3));
            viewHolder.tv_status.setText("已读");
        }else{
            viewHolder.tv_title.setTextColor(context.getResources().getColor(R.color.grey_color2));
            viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.orange));
            viewHolder.tv_status.setText("未读");
        }
        return view;
    }
    class ViewHolder{
        TextView tv_title;//消息标题
        TextView tv_summary;//消息简介
        TextView tv_time;//消息时间
        ImageView img_notice;//消息图片
        TextView tv_status;//状态：未读，已读
    }
}
