/*
 * Shows third-level categories (ProductCategoryFirstInfo entries) as rows with a name and a check
 * icon on the selected entry. The ListView pulls rows through getView, which recycles views via a
 * tagged ViewHolder and applies the selection style on every bind. The adapter keeps the caller's
 * list itself, so toggling isSelect and refreshing the adapter changes which row is marked.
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

public class GoodsThirdCategoryAdapter extends BaseAdapter {
    private Context context;
    /**
     * This empty list is overwritten by the constructor. A null argument makes getCount throw.
     */
    private ArrayList<ProductCategoryFirstInfo> CategoryThirdInfos = new ArrayList<>();


    public GoodsThirdCategoryAdapter(Context context, ArrayList<ProductCategoryFirstInfo> CategoryThirdInfos) {
        this.context = context;
        this.CategoryThirdInfos = CategoryThirdInfos;

    }

    @Override
    public int getCount() {
        return CategoryThirdInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return CategoryThirdInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position serves as the id, so ids are not stable across list changes.
        return position;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are found once per inflated row and cached in the tag. Recycled rows skip
        // the inflation.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.item_series_list, null);


            viewHolder.tv_series_name = (TextView) view.findViewById(R.id.tv_series_name);
            viewHolder.iv_item_select=(ImageView)view.findViewById(R.id.iv_item_select);

            view.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) view.getTag();
        ProductCategoryFirstInfo productCategoryFirstInfo = CategoryThirdInfos.get(position);
        viewHolder.tv_series_name.setText(productCategoryFirstInfo.getName());

        // Selected rows get a visible check and orange_light text. Others get an INVISIBLE check,
        // which keeps the name aligned, and tab_press_color. Setting both in each branch clears
        // styling left on a recycled row.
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
