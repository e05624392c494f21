/*
 * Supplies brand rows to a list, one row per StoreBrandInfo, showing the brand name styled by that
 * item's select flag. Rows are recycled: a ViewHolder caching the three child views is stored as
 * the row's tag, so getView inflates the layout only when no convertView is passed in.
 */
package com.raltetor.txg.offer.mytools.mystore.releaseproduct;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.StoreBrandInfo;

import java.util.ArrayList;

/*品牌下拉列表适配器*/
public class StoreBrandAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this initial list with the caller's list, so the adapter reads the
     * same list instance the caller changes before calling notifyDataSetChanged.
     */
    private ArrayList<StoreBrandInfo> brandInfos = new ArrayList<>();
    public StoreBrandAdapter(Context context, ArrayList<StoreBrandInfo>brandInfos) {
        this.context = context;
        this.brandInfos = brandInfos;
    }

    @Override
    public int getCount() {
        // The row count comes straight from the shared list's size.
        return brandInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and findViewById happen once per new row; a recycled row reuses its holder
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_classify_brand_pop_list, null);
            holder.tv_brand_name = (TextView) convertView.findViewById(R.id.tv_brand_name);
            holder.right_line = convertView.findViewById(R.id.right_line);
            holder.left_orange_line = convertView.findViewById(R.id.left_orange_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StoreBrandInfo brandInfo = brandInfos.get(position);
        holder.tv_brand_name.setText(brandInfo.getName());
        // Both branches set all four properties (divider, marker, background, text colour), so a
        // recycled row never keeps the previous item's styling.
        if (brandInfo.isSelect()) {
            holder.right_line.setVisibility(View.GONE);
            holder.left_orange_line.setVisibility(View.VISIBLE);
            holder.tv_brand_name.setBackgroundResource(android.R.color.white);
            holder.tv_brand_name.setTextColor(context.getResources().getColor(R.color.orange));
        } else {
            holder.right_line.setVisibility(View.VISIBLE);
            holder.left_orange_line.setVisibility(View.INVISIBLE);
            holder.tv_brand_name.setBackgroundResource(android.R.color.transparent);
            holder.tv_brand_name.setTextColor(context.getResources().getColor(R.color.tab_press_color));
        }
        return convertView;
    }

    /**
     * Holds the row's name text and its left and right line views so binding skips repeated
     * lookups.
     */
    class ViewHolder {
        private TextView tv_brand_name;
        private View left_orange_line;
        private View right_line;
    }
}
