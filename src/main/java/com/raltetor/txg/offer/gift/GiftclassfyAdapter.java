/*
 * Fills an AdapterView such as a ListView with first-level product categories, one row each,
 * showing the name and a mark that is visible when the entry's isSelect is true. Rows are inflated
 * once and reused through convertView, with their views kept in a ViewHolder stored as the row's
 * tag. The caller's list is kept by reference, so selection flags changed on its entries appear
 * when the list is redrawn.
 */
package com.raltetor.txg.offer.gift;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.ProductCategoryFirstInfo;

import java.util.ArrayList;
import java.util.List;

public class GiftclassfyAdapter extends BaseAdapter {

    /**
     * The empty list is replaced by the constructor argument.
     */
    List<ProductCategoryFirstInfo> categoryFirstInfos = new ArrayList<>();
    private Context context;

    public GiftclassfyAdapter(Context context, ArrayList<ProductCategoryFirstInfo> category) {
        this.context = context;
        this.categoryFirstInfos = category;
    }

    @Override
    public int getCount() {
        return categoryFirstInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return categoryFirstInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change if entries are reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = null;
        // A null convertView means there is no recycled row, so a new one is inflated and tagged.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.item_rank_list, null);
            viewHolder.tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
            viewHolder.iv_item_select = (ImageView) view.findViewById(R.id.iv_item_select);
            view.setTag(viewHolder);
        } else {
            // A recycled row always carries the holder attached when it was inflated.
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        ProductCategoryFirstInfo info = categoryFirstInfos.get(position);
        viewHolder.tv_item_name.setText(info.getName());

        // INVISIBLE rather than GONE keeps the mark's space, so names line up whether selected or
        // not.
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
