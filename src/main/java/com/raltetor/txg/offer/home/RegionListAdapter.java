/*
 * Lists regions as OverallRankInfo entries in one of two row styles fixed at construction: a
 * detail style with a divider line above every row but the first, or the same rank-list row
 * OverallRankListAdapter uses. Either way a mark shows beside entries whose selected flag is set.
 */
package com.raltetor.txg.offer.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.OverallRankInfo;

import java.util.ArrayList;

/**区域列表
 *
 *
 */
public class RegionListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<OverallRankInfo> regionLists;
    private boolean isDetial ;//是否是区域详情界面

    public RegionListAdapter(Context context, ArrayList<OverallRankInfo> regionLists, boolean isDetial) {
        this.context = context;
        this.regionLists = regionLists;
        this.isDetial = isDetial;
    }

    @Override
    public int getCount() {
        return regionLists.size();
    }

    @Override
    public Object getItem(int position) {
        return regionLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // The layout is chosen only when a row is first inflated; because isDetial never changes
        // after construction, a recycled row always has the holder fields its style needs, and the
        // others stay null.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            if (isDetial) {
                convertView = View.inflate(context, R.layout.item_location_list, null);

                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                viewHolder.top_line = convertView.findViewById(R.id.top_line);
            } else {
                convertView = View.inflate(context, R.layout.item_rank_list, null);

                viewHolder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
                viewHolder.iv_item_select = (ImageView) convertView.findViewById(R.id.iv_item_select);
            }

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OverallRankInfo rankInfo = regionLists.get(position);
        if (isDetial) {
            viewHolder.tv_name.setText(rankInfo.getRankName());
            // Both visibility states are set since recycled rows keep old state; INVISIBLE keeps
            // the mark's space.
            if (rankInfo.isSelect()) {
                viewHolder.iv_select.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_select.setVisibility(View.INVISIBLE);
            }
            // Row 0 hides its top line and every later row shows it, so dividers appear only
            // between rows.
            if (position == 0) {
                viewHolder.top_line.setVisibility(View.GONE);
            } else {
                viewHolder.top_line.setVisibility(View.VISIBLE);
            }
        } else {
            // The rank-list style binds the same name and selected flag through its own view ids.
            viewHolder.tv_item_name.setText(rankInfo.getRankName());
            if (rankInfo.isSelect()) {
                viewHolder.iv_item_select.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_item_select.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    /**
     * One holder type serves both styles; only the fields of the adapter's style are filled.
     */
    class ViewHolder {
        private TextView tv_item_name;
        private ImageView iv_item_select;

        private TextView tv_name;
        private ImageView iv_select;
        private View top_line;
    }
}
