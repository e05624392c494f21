/*
 * Backs a list of search-history entries, each row showing a name and a delete area. Taps on the
 * name or on the delete area are forwarded by row position to the SearchRecordListener given to
 * setOnDeleterecord. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.raltetor.txg.offer.orders.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.listener.SearchRecordListener;
import com.raltetor.txg.offer.model.SearchRecordInfo;

import java.util.ArrayList;

//历史搜索记录的列表显示
public class SearchRecordListAdapter extends BaseAdapter {
    /**
     * The empty initializer is replaced by the constructor's list. The caller changes that list
     * and must then notify this adapter.
     */
    private ArrayList<SearchRecordInfo> searchRecords = new ArrayList<SearchRecordInfo>();
    private Context context;

    /**
     * Null until setOnDeleterecord is called, and taps are ignored while it is null.
     */
    public SearchRecordListener searchRecordListener;

    public SearchRecordListAdapter(Context context, ArrayList<SearchRecordInfo> searchRecords) {
        this.context = context;
        this.searchRecords = searchRecords;
    }

    @Override
    public int getCount() {
        return searchRecords.size();
    }

    @Override
    public Object getItem(int position) {
        return searchRecords.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, matching the position passed to the listener.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_search_record, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            holder.rl_delete = (RelativeLayout) convertView.findViewById(R.id.rl_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SearchRecordInfo info = searchRecords.get(position);
        holder.tv_name.setText(info.getName());
        // Listeners are set again on every bind, so a recycled row reports its current position
        // rather than the one it was first created for.
        holder.rl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//删除事件的实现
                if (searchRecordListener != null) {
                    searchRecordListener.onDeleteRecord(position);
                }
            }
        });
        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//设置搜索事件的实现
                if (searchRecordListener != null) {
                    searchRecordListener.onSetContent(position);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        private TextView tv_name;
        /**
         * Bound but given no listener. Delete taps are handled on rl_delete, which holds it.
         */
        private ImageView iv_delete;
        private RelativeLayout rl_delete;
    }

    public void setOnDeleterecord(SearchRecordListener searchRecordListener) {
        this.searchRecordListener = searchRecordListener;

    }
}
