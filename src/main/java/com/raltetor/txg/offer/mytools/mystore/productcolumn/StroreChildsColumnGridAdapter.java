/*
 * Backs a grid of child columns: one cell per ColumnFirstModel showing its name, plus one trailing
 * add cell, all inflated from item_childs_column. The constructor keeps the caller's list object
 * itself, so changes made to that list and followed by notifyDataSetChanged show up without a new
 * adapter. getCount adds one to the list size for the add cell.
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

public class StroreChildsColumnGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ColumnFirstModel> columnFirstModels = new ArrayList<>();

    public StroreChildsColumnGridAdapter(Context context, ArrayList<ColumnFirstModel> columnFirstModels) {
        this.context = context;
        this.columnFirstModels = columnFirstModels;
    }

    @Override
    public int getCount() {
        return columnFirstModels.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // Index size() is the add cell and has no entry here, so only positions of real columns
        // may be passed.
        return columnFirstModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder vh;
        // A new item view gets a ViewHolder stored in its tag, which later calls read back instead
        // of searching for the views again.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_childs_column, null);
            vh.tv_attr_name = (TextView) convertView.findViewById(R.id.tv_attr_name);
            vh.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
            vh.rl_add = (RelativeLayout) convertView.findViewById(R.id.rl_add);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Visibility is reset on both layouts in each branch, since a reused view may come from
        // the other kind of cell.
        if (i == columnFirstModels.size()) {//添加
            vh.rl_add.setVisibility(View.VISIBLE);
            vh.rl_content.setVisibility(View.GONE);
        } else {
            vh.rl_add.setVisibility(View.GONE);
            vh.rl_content.setVisibility(View.VISIBLE);
            ColumnFirstModel columnFirstModel = columnFirstModels.get(i);
            vh.tv_attr_name.setText(columnFirstModel.getName());
        }

        return convertView;
    }

    class ViewHolder {
        private TextView tv_attr_name;
        private RelativeLayout rl_content;
        private RelativeLayout rl_add;
    }
}
