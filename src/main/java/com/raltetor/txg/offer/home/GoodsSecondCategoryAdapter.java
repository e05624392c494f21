/*
 * Shows second-level categories (ProductCategoryFirstInfo entries) as rows with a name and a check
 * icon for the selected entry. getView reuses a recycled row through a tagged ViewHolder and sets
 * the text color and icon visibility on every bind. The adapter holds the caller's list itself, so
 * changing isSelect on entries and refreshing the adapter updates the marks.
 */
package com.raltetor.txg.offer.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.ProductCategoryFirstInfo;

import java.util.ArrayList;

public class GoodsSecondCategoryAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor's argument replaces this empty list, so a null argument fails when getCount
     * runs.
     */
    private ArrayList<ProductCategoryFirstInfo> CategorySecondInfos = new ArrayList<>();


    public GoodsSecondCategoryAdapter(Context context, ArrayList<ProductCategoryFirstInfo> CategorySecondInfos) {
        this.context = context;
        this.CategorySecondInfos = CategorySecondInfos;

    }

    @Override
    public int getCount() {
        return CategorySecondInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return CategorySecondInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position and shifts when the list changes.
        return position;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflating and the two findViewById calls happen only for a new row. Recycled rows take
        // the holder from the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.item_series_list, null);


            viewHolder.tv_series_name = (TextView) view.findViewById(R.id.tv_series_name);
            viewHolder.iv_item_select=(ImageView)view.findViewById(R.id.iv_item_select);

            view.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) view.getTag();
        ProductCategoryFirstInfo productCategoryFirstInfo = CategorySecondInfos.get(position);
        viewHolder.tv_series_name.setText(productCategoryFirstInfo.getName());

        // A selected row shows the check icon and orange_light text. Any other row keeps the icon
        // INVISIBLE, which holds its space, and uses tab_press_color. Both branches are needed so
        // a recycled row does not keep the previous item's mark.
        if(productCategoryFirstInfo.isSelect()){
            viewHolder.iv_item_select.setVisibility(View.VISIBLE);
            viewHolder.tv_series_name.setTextColor(context.getResources().getColor(R.color.orange_light));

        }else{
            viewHolder.iv_item_select.setVisibility(View.INVISIBLE);
            viewHolder.tv_series_name.setTextColor(context.getResources().getColor(R.color.tab_press_color));
        }


        return view;

    }

    class ViewHolder {
        private TextView tv_series_name;
        private ImageView iv_item_select;

    }
}
