/*
 * Renders the left brand list, styling each row from its ProductBrandsInfo select flag. A selected
 * row shows the orange marker on white with orange text; other rows hide the marker and use a
 * transparent background with the normal text colour. Rows are recycled through a ViewHolder in
 * the view tag. Both branches set every property, so no styling carries over from a reused row.
 */
package com.raltetor.txg.offer.classify;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.ProductBrandsInfo;

import java.util.ArrayList;

//品牌列表的左侧适配器
public class BrandListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ProductBrandsInfo> leftBrandsInfos = new ArrayList<>();


    public BrandListAdapter(Context context,ArrayList<ProductBrandsInfo> leftBrandsInfos) {
        this.context = context;
        this.leftBrandsInfos = leftBrandsInfos;
    }

    @Override
    public int getCount() {
        return leftBrandsInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return leftBrandsInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_classify_brand_pop_list, null);
            holder.tv_brand_name = view.findViewById(R.id.tv_brand_name);
            holder.right_line = view.findViewById(R.id.right_line);
            holder.left_orange_line = view.findViewById(R.id.left_orange_line);
            view.setTag(holder);
        } else holder = (ViewHolder) view.getTag();
        ProductBrandsInfo info = leftBrandsInfos.get(i);
        holder.tv_brand_name.setText(info.getName());
        // Every row is marked selected. Android TextViews only run a marquee while selected, so
        // this matters if the layout enables marquee.
        holder.tv_brand_name.setSelected(true);
        if (info.isSelect()) {//被选中
            // right_line is hidden in both branches.
            holder.right_line.setVisibility(View.GONE);
            holder.left_orange_line.setVisibility(View.VISIBLE);
            holder.tv_brand_name.setBackgroundResource(android.R.color.white);
            holder.tv_brand_name.setTextColor(context.getResources().getColor(R.color.orange_light));
        } else {
            holder.right_line.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the marker's space, so the name does not shift when
            // the selection moves.
            holder.left_orange_line.setVisibility(View.INVISIBLE);
            holder.tv_brand_name.setBackgroundResource(android.R.color.transparent);
            holder.tv_brand_name.setTextColor(context.getResources().getColor(R.color.tab_press_color));
        }
        return view;
    }

    class ViewHolder {
        private TextView tv_brand_name;
        private View right_line, left_orange_line;
    }
}
