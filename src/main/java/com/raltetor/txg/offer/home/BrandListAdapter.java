/*
 * Shows a list of ProductBrandsInfo entries, one row per brand, and highlights the selected brand.
 * A ListView calls getCount and then getView for each visible position. getView reuses a recycled
 * row through the ViewHolder stored in its tag, then sets the name and the selection style on
 * every call. The adapter holds the caller's list itself, so the owner can flip isSelect on
 * entries and refresh the adapter to move the highlight.
 */
package com.raltetor.txg.offer.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.ProductBrandsInfo;

import java.util.ArrayList;

public class BrandListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The empty list is replaced by the constructor's argument, so a null argument makes getCount
     * throw.
     */
    private ArrayList<ProductBrandsInfo> productBrandsInfos = new ArrayList<>();


    public BrandListAdapter(Context context, ArrayList<ProductBrandsInfo> productBrandsInfos) {
        this.context = context;
        this.productBrandsInfos = productBrandsInfos;

    }

    @Override
    public int getCount() {
        return productBrandsInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return productBrandsInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it changes whenever entries are inserted or removed.
        return position;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // With no recycled row, the row is inflated and its three child lookups are cached in the
        // tag, so they run once per inflated row.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.item_classify_brand_pop_list, null);


            viewHolder.tv_brand_name = (TextView) view.findViewById(R.id.tv_brand_name);
            viewHolder.right_line = view.findViewById(R.id.right_line);
            viewHolder.left_orange_line=view.findViewById(R.id.left_orange_line);
            view.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) view.getTag();
        ProductBrandsInfo productBrandsInfo = productBrandsInfos.get(position);
        viewHolder.tv_brand_name.setText(productBrandsInfo.getName());
        // Both branches set all three views because a recycled row still carries the previous
        // item's style. INVISIBLE keeps the orange bar's space, so the text does not shift between
        // states.
        if(productBrandsInfo.isSelect()){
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
