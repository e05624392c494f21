/*
 * Backs a grid of child templates with one cell per ColumnFirstModel, showing only the model's
 * name. It keeps the caller's list by reference, so the owning activity refills that same list and
 * calls notifyDataSetChanged to redraw. Each cell is inflated once and its looked-up views are
 * cached in a ViewHolder stored as the view's tag for reuse.
 */
package com.raltetor.txg.offer.mytools.mystore.productcolumn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetor.txg.offer.R;

import java.util.ArrayList;

public class TemplateChildsGridAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ColumnFirstModel> columnFirstModels = new ArrayList<>();

    public TemplateChildsGridAdapter(Context context, ArrayList<ColumnFirstModel> columnFirstModels) {
        this.context = context;
        // Keeps the caller's list object itself, so in-place clear and addAll in the activity are
        // what this adapter sees.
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
        // The position is the id, so ids follow list order and change if items are reordered or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh layout is inflated only when the grid has no recycled cell; recycled cells carry
        // their holder in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_childs_column, null);
            viewHolder.tv_attr_name = convertView.findViewById(R.id.tv_attr_name);
            viewHolder.rl_content = convertView.findViewById(R.id.rl_content);
            viewHolder.rl_add = convertView.findViewById(R.id.rl_add);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ColumnFirstModel columnFirstModel = columnFirstModels.get(position);
        viewHolder.tv_attr_name.setText(columnFirstModel.getName());
        return convertView;

    }


    /**
     * Caches the cell's child views so findViewById runs once per inflated cell rather than on
     * every bind.
     */
    class ViewHolder {
        private RelativeLayout rl_content, rl_add;
        private TextView tv_attr_name;
    }
}
