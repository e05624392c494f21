/*
 * Fills an AdapterView with price ranges, one row each, showing the entry's remark and a mark
 * visible only when isSelect is true. It uses the same row layout as the category list and reuses
 * rows through convertView, with a tagged ViewHolder holding their views. The caller's list is
 * stored directly, so changing selection flags on its entries shows after the list redraws.
 */
package com.raltetor.txg.offer.gift;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.PriceAreaInfo;

import java.util.ArrayList;
import java.util.List;

public class PriceListAdapter extends BaseAdapter {

    /**
     * The empty list is replaced by the constructor argument.
     */
    List<PriceAreaInfo> priceAreaInfos = new ArrayList<>();
    private Context context;

    public PriceListAdapter(Context context, ArrayList<PriceAreaInfo> category) {
        this.context = context;
        this.priceAreaInfos = category;
    }

    @Override
    public int getCount() {
        return priceAreaInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return priceAreaInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids do not survive reordering.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = null;
        // Only a missing recycled row is inflated. Reused rows already hold their views in the
        // tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.item_rank_list, null);
            viewHolder.tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
            viewHolder.iv_item_select = (ImageView) view.findViewById(R.id.iv_item_select);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        PriceAreaInfo info = priceAreaInfos.get(position);
        // The row shows the remark, not a number built from the range.
        viewHolder.tv_item_name.setText(info.getRemark());

        // Both branches run because recycled rows may still show a mark from an earlier entry.
        if (info.isSelect()) {
            viewHolder.iv_item_select.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_item_select.setVisibility(View.INVISIBLE);
        }

        return view;
    }


    class ViewHolder {
        private TextView tv_item_name;
        private ImageView iv_item_select;
    }

}
