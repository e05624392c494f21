/*
 * Binds ColumnFirstModel entries to rows of series names. A checked entry shows a selection icon
 * and orange text; an unchecked entry hides the icon and uses the tab_press_color text colour.
 * Like the first-column adapter, it holds the caller's list by reference, so checked flags changed
 * on the models take effect after the adapter is notified. A ViewHolder kept in each row's tag
 * spares recycled rows from looking up their views again.
 */
package com.raltetor.txg.offer.mytools.mystore.releaseproduct;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.mystore.productcolumn.ColumnFirstModel;

import java.util.ArrayList;

public class ColumnSecondAdapter extends BaseAdapter {

    private ArrayList<ColumnFirstModel> columnSecondModels = new ArrayList<>();
    private Context context;

    //构造方法
    public ColumnSecondAdapter(Context context, ArrayList<ColumnFirstModel> columnSecondModels) {
        this.context = context;
        // The caller's list replaces the initial empty list, so a null argument makes getCount
        // fail.
        this.columnSecondModels = columnSecondModels;
    }

    @Override
    public int getCount() {
        return columnSecondModels.size();
    }

    @Override
    public Object getItem(int position) {
        return columnSecondModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id is not stable across reordering.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // Child views are looked up only when a row is first inflated; a recycled row gets them
        // back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_series_list, null);
            holder.tv_series_name = (TextView) view.findViewById(R.id.tv_series_name);
            holder.iv_item_select = (ImageView) view.findViewById(R.id.iv_item_select);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        ColumnFirstModel columnFirstModel = columnSecondModels.get(position);
        holder.tv_series_name.setText(columnFirstModel.getName());
        // The icon visibility and text colour are both set in each branch, so a recycled row never
        // keeps the previous item's highlight.
        if (columnFirstModel.isChecked()) {
            holder.iv_item_select.setVisibility(View.VISIBLE);
            holder.tv_series_name.setTextColor(context.getResources().getColor(R.color.orange_light));
        } else {
            // INVISIBLE keeps the icon's space reserved, so the row layout stays the same in both
            // states.
            holder.iv_item_select.setVisibility(View.INVISIBLE);
            holder.tv_series_name.setTextColor(context.getResources().getColor(R.color.tab_press_color));
        }
        return view;
    }

    class ViewHolder {
        private TextView tv_series_name;
        private ImageView iv_item_select;
    }
}
