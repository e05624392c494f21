/*
 * Supplies brand rows for a list view from a list of XtbBrandsInfo, showing each brand name and
 * marking checked brands. A checked row hides its right line, shows the left orange line and gets
 * a white background. An unchecked row shows the reverse, with a transparent background. Rows are
 * recycled through a ViewHolder kept in each view's tag, and getView resets all three row views
 * every time so a reused row never keeps an earlier row's marking.
 */
package com.raltetor.txg.offer.mytools.xtb;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.XtbBrandsInfo;

import java.util.ArrayList;

/**
 * 西太保品牌适配器
 */

public class XtbBrandAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this empty list with the caller's own list reference, so later
     * changes to that list show here once the list view refreshes.
     */
    private ArrayList<XtbBrandsInfo> BrandsInfos = new ArrayList<XtbBrandsInfo>();

    public XtbBrandAdapter(Context context, ArrayList<XtbBrandsInfo> list) {
        this.context = context;
        BrandsInfos = list;
    }

    @Override
    public int getCount() {
        return BrandsInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return BrandsInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the current order rather than the brand
        // itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A new row is inflated only when there is no view to reuse; otherwise the holder saved in
        // the tag skips the findViewById lookups.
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

        final XtbBrandsInfo info = BrandsInfos.get(position);

        holder.tv_brand_name.setText(info.getName());
        if (info.isCheck()) {
            holder.right_line.setVisibility(View.GONE);
            holder.left_orange_line.setVisibility(View.VISIBLE);
            holder.tv_brand_name.setBackgroundResource(android.R.color.white);
        } else {
            holder.right_line.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the orange line's space in the row while it is
            // hidden.
            holder.left_orange_line.setVisibility(View.INVISIBLE);
            holder.tv_brand_name.setBackgroundResource(android.R.color.transparent);
        }

        return convertView;
    }

    class ViewHolder {
        private TextView tv_brand_name;    //品牌名称
        private View right_line;        //线条1（默认）
        private View left_orange_line;  //左边线条（选择后显示）

    }
}
