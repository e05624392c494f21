/*
 * Shows first-level ProductCategoryFirstInfo entries as rows that reuse the brand popup layout and
 * view ids. Each row shows the category name and marks the selected entry. The ListView asks for
 * rows through getView, which recycles views via a tagged ViewHolder and restyles every row on
 * each bind. The adapter keeps the caller's list itself, so changing isSelect and refreshing the
 * adapter moves the highlight.
 */
package com.raltetor.txg.offer.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.ProductCategoryFirstInfo;

import java.util.ArrayList;

public class GoodsFirstCategoryAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor overwrites this initial list with its argument. A null argument fails at the
     * first getCount.
     */
    private ArrayList<ProductCategoryFirstInfo> CategoryFirstInfos = new ArrayList<>();


    public GoodsFirstCategoryAdapter(Context context, ArrayList<ProductCategoryFirstInfo> CategoryFirstInfos) {
        this.context = context;
        this.CategoryFirstInfos = CategoryFirstInfos;

    }

    @Override
    public int getCount() {
        return CategoryFirstInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return CategoryFirstInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids are not stable when the list changes.
        return position;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // The row is inflated only when no recycled view is passed. The found child views are then
        // kept in the tag for later binds.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.item_classify_brand_pop_list, null);


            viewHolder.tv_brand_name = (TextView) view.findViewById(R.id.tv_brand_name);
            viewHolder.right_line = view.findViewById(R.id.right_line);
            viewHolder.left_orange_line=view.findViewById(R.id.left_orange_line);
            view.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) view.getTag();
        ProductCategoryFirstInfo productCategoryFirstInfo = CategoryFirstInfos.get(position);
        viewHolder.tv_brand_name.setText(productCategoryFirstInfo.getName());
        // A selected row gets a white background, the orange left bar and no right divider (GONE).
        // An unselected row gets a transparent background, the bar INVISIBLE but still taking
        // space, and the divider shown. Both branches must set every view, or a recycled row would
        // keep the old look.
        if(productCategoryFirstInfo.isSelect()){
            viewHolder.right_line.setVisibility(View.GONE);
            viewHolder.left_orange_line.setVisibility(View.VISIBLE);
            viewHolder.tv_brand_name.setBackgroundResource(android.R.color.white);

        }else{
            viewHolder.right_line.setVisibility(View.VISIBLE);
            viewHolder.left_orange_line.setVisibility(View.INVISIBLE);
            viewHolder.tv_brand_name.setBackgroundResource(android.R.color.transparent);
        }


        return view;

    }

    class ViewHolder {
        private TextView tv_brand_name;
        private View right_line;
        private View left_orange_line;

    }
}
