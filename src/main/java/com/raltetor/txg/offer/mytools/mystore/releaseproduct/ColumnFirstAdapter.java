/*
 * Binds a list of ColumnFirstModel entries to list rows that show each entry's name and highlight
 * checked entries. A checked entry gets a visible orange left line, a white background and a
 * hidden right line; an unchecked entry shows the right line on a transparent background. The
 * adapter keeps the caller's list by reference, so changes the caller makes to the list or its
 * checked flags appear once the adapter is notified. Rows are recycled, and each one keeps its
 * child views in a ViewHolder stored in its tag.
 */
package com.raltetor.txg.offer.mytools.mystore.releaseproduct;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.mystore.productcolumn.ColumnFirstModel;

import java.util.ArrayList;

public class ColumnFirstAdapter extends BaseAdapter {

    private ArrayList<ColumnFirstModel> columnFirstModels = new ArrayList<>();
    private Context context;

    //构造方法
    public ColumnFirstAdapter(Context context, ArrayList<ColumnFirstModel> columnFirstModels) {
        this.context = context;
        // This replaces the field's initial empty list, so a null argument makes getCount fail.
        this.columnFirstModels = columnFirstModels;
    }

    @Override
    public int getCount() {
        return columnFirstModels.size();
    }

    @Override
    public Object getItem(int position) {
        return columnFirstModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // Only a fresh row is inflated and searched for its child views; a recycled row reuses the
        // holder saved in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_classify_brand_pop_list, null);
            holder.tv_brand_name = (TextView) view.findViewById(R.id.tv_brand_name);
            holder.right_line = view.findViewById(R.id.right_line);
            holder.left_orange_line = view.findViewById(R.id.left_orange_line);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        ColumnFirstModel columnFirstModel = columnFirstModels.get(position);
        holder.tv_brand_name.setText(columnFirstModel.getName());
        // Both branches set the same three properties, because a recycled row may still show the
        // previous item's state.
        if (columnFirstModel.isChecked()) {
            holder.right_line.setVisibility(View.GONE);
            holder.left_orange_line.setVisibility(View.VISIBLE);
            holder.tv_brand_name.setBackgroundResource(android.R.color.white);
        } else {
            holder.right_line.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the left line's space reserved in the layout.
            holder.left_orange_line.setVisibility(View.INVISIBLE);
            holder.tv_brand_name.setBackgroundResource(android.R.color.transparent);
        }
        return view;
    }

    class ViewHolder {
        private TextView tv_brand_name;
        private View right_line;
        private View left_orange_line;
    }
}
