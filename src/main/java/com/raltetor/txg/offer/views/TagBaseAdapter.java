/*
 * Turns each string in a caller-owned list into one view inflated from item_tag_cloud, with the
 * string set as the text of tv_tag.
 */
package com.raltetor.txg.offer.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;

import java.util.List;

/**
 * 标签云的适配器：每个字符串一个标签。保存调用方的列表引用，列表变化后 notifyDataSetChanged 即可。
 */
public class TagBaseAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mList;

    public TagBaseAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero tags, but getItem and getView still read the list directly,
        // so positions must stay below this count.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only names the same tag while the list order
        // stays unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A passed-in view is reused as it is; TagCloudLayout always passes null, so it gets a
        // freshly inflated view each time.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tag_cloud, parent, false);
        }
        TextView tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
        tv_tag.setText(mList.get(position));
        return convertView;
    }
}
