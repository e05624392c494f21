/*
 * Shows a pick list of brand names in the item_rank_list row layout. A row shows its check image
 * when its ProductBrandsInfo reports selected. Only the select flags are read here; nothing in
 * this class changes them, so toggling and refreshing are left to whoever owns the list.
 */
package com.raltetor.txg.offer.classify;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.ProductBrandsInfo;

import java.util.ArrayList;

public class BrandListSelectAdapter extends BaseAdapter {
    private ArrayList<ProductBrandsInfo> productBrandsInfos = new ArrayList<>();
    private Context context;

    public BrandListSelectAdapter(Context context, ArrayList<ProductBrandsInfo> productBrandsInfos) {
        this.context = context;
        this.productBrandsInfos = productBrandsInfos;
    }

    @Override
    public int getCount() {
        return productBrandsInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every position, so click handlers must
        // look up the entry in the list themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_rank_list, null);
            holder.tv_item_name = convertView.findViewById(R.id.tv_item_name);
            holder.iv_item_select = convertView.findViewById(R.id.iv_item_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProductBrandsInfo productBrandsInfo = productBrandsInfos.get(position);
        holder.tv_item_name.setText(productBrandsInfo.getName());
        // Both branches set visibility so a recycled row never keeps an old check. INVISIBLE keeps
        // the image's space, so the name stays in place.
        if (productBrandsInfo.isSelect()) {
            holder.iv_item_select.setVisibility(View.VISIBLE);
        } else {
            holder.iv_item_select.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tv_item_name;
        private ImageView iv_item_select;


    }

}
