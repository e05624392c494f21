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
import com.raltetor.txg.offer.model.ShortMessageIndex;
import com.raltetor.txg.offer.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Binds one row per message category: type label, logo, last title, time and unread badge.
 */
public class MessageListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ShortMessageIndex> shortMessages = new ArrayList<>();
    private int[] icons = {R.mipmap.icon_notice, R.mipmap.icon_excrcise, R.mipmap.icon_order_message};
    private String nowTime;

    public MessageListAdapter(Context context, ArrayList<ShortMessageIndex> shortMessages, String nowTime) {
        this.context = context;
        // Keeps the caller's list rather than a copy, so the activity and the adapter share its
        // contents.
        this.shortMessages = shortMessages;
        this.nowTime = nowTime;
    }

    @Override
    public int getCount() {
        return shortMessages.size();
    }

    @Override
    public Object getItem(int i) {
        return shortMessages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_message_notice_list, null);
            viewHolder.tv_content_type = (TextView) view.findViewById(R.id.tv_content_type);
            viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            viewHolder.tv_not_read_message_num = (TextView) view.findViewById(R.id.tv_not_read_message_num);
            viewHolder.img_view = (ImageView) view.findViewById(R.id.img_view);
            viewHolder.bottom_view = view.findViewById(R.id.bottom_view);
            viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        ShortMessageIndex shortMessageIndex = shortMessages.get(i);
        int smType = shortMessageIndex.getSmsType();
        int notRead = shortMessageIndex.getNotReadCount();
        String lastTime = shortMessageIndex.getLastTime();
        // A null, empty or "null" lastTime leaves tv_time unset for this row.
        if (lastTime != null && !lastTime.equals("") && !lastTime.equals("null")) {
            Date date = CommonUtils.stringToDate(lastTime);
            Date nowTime1 = CommonUtils.stringToDate(nowTime);
            // The gap in days between the row's time and the server time picks the format. At 0
            // days the clock part is shown: "x 09:05:30" becomes " 09:05", with the leading space
            // kept. At 1 day "昨天" is shown. At 2 days or more yyyy/MM/dd is shown. A negative gap
            // sets nothing.
            int days = CommonUtils.getGapCount(date, nowTime1);
            CommonUtils.LogZZ(context, "间隔时间" + days);
            if (days == 0) {
                String dealTime = CommonUtils.FormatTimeLong(lastTime);
                dealTime = dealTime.substring(dealTime.indexOf(" "), dealTime.lastIndexOf(":"));
                viewHolder.tv_time.setText(dealTime);
            } else if (days == 1) {
                viewHolder.tv_time.setText("昨天");
            } else if (days >= 2) {
                SimpleDateFormat simpleDateFormatEven = new SimpleDateFormat("yyyy/MM/dd");
                viewHolder.tv_time.setText(simpleDateFormatEven.format(date));
            }
        }
        // A type outside 0–2 leaves the label unchanged.
        if (smType == 0) {
            viewHolder.tv_content_type.setText("系统通知");
        } else if (smType == 1) {
            viewHolder.tv_content_type.setText("精选活动");
        } else if (smType == 2) {
            viewHolder.tv_content_type.setText("订单相关");
        }
        if (shortMessageIndex.getLogo() != null && context != null) {
            // Glide.with is called only on the main thread.
            if(Util.isOnMainThread()){
            Glide.with(context)
                    .load(shortMessageIndex.getLogo())
                    .apply(CommonUtils.getRequestOptions())
                    .into(viewHolder.img_view);}
        }
        viewHolder.tv_content.setText(shortMessageIndex.getLastTitle());
        // Badge rules: 1–99 shows the number, 100 or more shows "···", and 0 or less hides it.
        // INVISIBLE keeps the row layout the same width.
        if (notRead >= 1) {
            viewHolder.tv_not_read_message_num.setVisibility(View.VISIBLE);
            if (notRead <= 99) {
                viewHolder.tv_not_read_message_num.setText("" + notRead);
            } else {
                viewHolder.tv_not_read_message_num.setText("···");
            }
        } else {
            viewHolder.tv_not_read_message_num.setVisibility(View.INVISIBLE);
        }
        // The divider is hidden under the last row only.
        if (i == shortMessages.size() - 1) {
            viewHolder.bottom_view.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.bottom_view.setVisibility(View.VISIBLE);
        }


        return view;
    }

    class ViewHolder {
        private TextView tv_content_type, tv_content, tv_time, tv_not_read_message_num;
        private ImageView img_view;
        private View bottom_view;
    }
}
