/*
 * Fills rows of a sent-SMS history list from StoreSmsListModel entries: send count, use count,
 * content, length and a formatted send time, plus the current user's mobile number from stored
 * settings. The adapter holds the caller's list object, so the caller updates that list and calls
 * notifyDataSetChanged. Rows are recycled through a ViewHolder kept as the view tag. Each getView
 * call sets all six text views, so a recycled row shows none of an earlier entry's values.
 */
package com.raltetor.txg.offer.mytools.mystore.sendmessage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.StoreSmsListModel;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;

import java.util.ArrayList;

public class MessageHistoryListAdapter extends BaseAdapter {

    private ArrayList<StoreSmsListModel> storeSmsListModels = new ArrayList<>();
    private Context context;

    public MessageHistoryListAdapter(Context context, ArrayList<StoreSmsListModel> infos) {
        this.context = context;
        this.storeSmsListModels = infos;
    }

    @Override
    public int getCount() {
        return storeSmsListModels.size();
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
        View view;
        ViewHolder mViewHolder;
        // Views are inflated and the six children looked up only for a new row; a recycled row
        // reuses the holder stored in its tag.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_message_history_list, null);
            mViewHolder.tv_store_mobile = (TextView) view.findViewById(R.id.tv_store_mobile);
            mViewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            mViewHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            mViewHolder.tv_message_length = (TextView) view.findViewById(R.id.tv_message_length);
            mViewHolder.tv_consume_number = (TextView) view.findViewById(R.id.tv_consume_number);
            mViewHolder.tv_send_number = (TextView) view.findViewById(R.id.tv_send_number);
            view.setTag(mViewHolder);
        } else {
            view = convertView;
            mViewHolder = (ViewHolder) view.getTag();
        }
        StoreSmsListModel storeSmsListModel = storeSmsListModels.get(position);
        // Each value is concatenated with "" so that any numeric value goes through
        // setText(CharSequence) rather than the resource-id overload, and a null object shows as
        // the text null.
        mViewHolder.tv_send_number.setText(storeSmsListModel.getCount() + "");
        mViewHolder.tv_consume_number.setText(storeSmsListModel.getUseCount() + "");
        mViewHolder.tv_content.setText(storeSmsListModel.getContent() + "");
        mViewHolder.tv_message_length.setText(storeSmsListModel.getLength() + "");
        // This mobile is the same on every row: it comes from SharedPreferenceUtils, read again
        // for each row, not from the model.
        mViewHolder.tv_store_mobile.setText(SharedPreferenceUtils.getInstance(context).getSettingUserMobile() + "");
        mViewHolder.tv_time.setText(CommonUtils.FormatTime(storeSmsListModel.getSendTime()) + "");
        return view;
    }

    class ViewHolder {
        private TextView tv_store_mobile;
        private TextView tv_time;
        private TextView tv_content;
        private TextView tv_message_length;
        private TextView tv_consume_number;
        private TextView tv_send_number;

    }
}
