/*
 * Backs the top-level template grid with one cell per ColumnFirstModel, showing its name. The list
 * is held by reference, so the activity's in-place refresh plus notifyDataSetChanged redraws it.
 * Cells are inflated once from item_temp_column and reused through a tag-stored holder.
 */
package com.raltetor.txg.offer.mytools.mystore.productcolumn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;

import java.util.ArrayList;

public class TemplateColumnAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ColumnFirstModel> columnFirstModels = new ArrayList<>();

    public TemplateColumnAdapter(Context context, ArrayList<ColumnFirstModel> columnFirstModels) {
        this.context = context;
        // Shares the activity's list object rather than copying it.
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
        // The id is simply the position, so it shifts whenever list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates only when no recycled cell is offered; otherwise the cached holder is read from
        // the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_temp_column, null);
            viewHolder.tv_attr_name = convertView.findViewById(R.id.tv_attr_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ColumnFirstModel columnFirstModel = columnFirstModels.get(position);
        viewHolder.tv_attr_name.setText(columnFirstModel.getName());
        return convertView;

    }


    /**
     * Holds the single name view so it is found once per inflated cell.
     */
    class ViewHolder {
        private TextView tv_attr_name;
    }
}
