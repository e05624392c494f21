/*
 * Shows a pick list of first-level categories in the same item_rank_list row layout as the brand
 * picker. A row's check image appears when its ProductCategoryFirstInfo is selected. Rows are
 * recycled through a ViewHolder in the view tag. Selection is only read from the list here, never
 * changed.
 */
package com.raltetor.txg.offer.classify;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.ProductCategoryFirstInfo;

import java.util.ArrayList;

public class CategorySelectAdapter extends BaseAdapter {
    private ArrayList<ProductCategoryFirstInfo> CategorySecondInfos = new ArrayList<>();
    private Context context;

    public CategorySelectAdapter(Context context, ArrayList<ProductCategoryFirstInfo> CategorySecondInfos) {
        this.context = context;
        this.CategorySecondInfos = CategorySecondInfos;
    }

    @Override
    public int getCount() {
        return CategorySecondInfos.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem and getItemId return null and 0 for every position, so callers must index the
        // list themselves.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_rank_list, null);
            holder.tv_item_name = view.findViewById(R.id.tv_item_name);
            holder.iv_item_select = view.findViewById(R.id.iv_item_select);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ProductCategoryFirstInfo productCategoryFirstInfo = CategorySecondInfos.get(i);
        holder.tv_item_name.setText(productCategoryFirstInfo.getName());
        // Visibility is set in both branches so a recycled row drops a stale check. INVISIBLE
        // keeps the layout steady.
        if (productCategoryFirstInfo.isSelect()) {
            holder.iv_item_select.setVisibility(View.VISIBLE);
        } else {
            holder.iv_item_select.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    class ViewHolder {
        private TextView tv_item_name;
        private ImageView iv_item_select;
    }

}
