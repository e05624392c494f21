/*
 * Adapts tool templates to selectable rows that show a name, a checkbox and a logo. The caller
 * owns the list and each item's selection flag, and it calls notifyDataSetChanged after changing
 * them. Rows are recycled through a ViewHolder stored in the view tag. Each bind loads the
 * template's logo with Glide.
 */
package com.raltetor.txg.offer.mytools.mystore.storetools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.mystore.storetools.model.ToolsTempInfo;
import com.raltetor.txg.offer.utils.CommonUtils;

import java.util.ArrayList;

public class ToolsTypeListAdapter extends BaseAdapter {

    /**
     * Replaced by the caller's list in the constructor. All three list methods read that list.
     */
    private ArrayList<ToolsTempInfo> toolsTempInfos = new ArrayList<>();

    private Context context;

    public ToolsTypeListAdapter(Context context, ArrayList<ToolsTempInfo> toolsTempInfos) {
        this.context = context;

        this.toolsTempInfos = toolsTempInfos;
    }

    @Override
    public int getCount() {
        return toolsTempInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null and getItemId always returns 0, so callers index their own
        // list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.item_tools_select_type, null);

            viewHolder.tv_type_name = (TextView) view.findViewById(R.id.tv_type_name);
            viewHolder.iv_type = (ImageView) view.findViewById(R.id.iv_type);
            viewHolder.che_isChecked = (CheckBox) view.findViewById(R.id.che_isChecked);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.tv_type_name.setText("" + toolsTempInfos.get(position).getName());

        // The checkbox is set on both branches, so a recycled row cannot keep another item's
        // checked state.
        if (toolsTempInfos.get(position).isSelected()) {
            viewHolder.che_isChecked.setChecked(true);
        } else {
            viewHolder.che_isChecked.setChecked(false);
        }

        // The logo is loaded even when it is null. Loading into the same view replaces any earlier
        // request for that view.
        Glide.with(context)
                .load(toolsTempInfos.get(position).getLogo())
                .apply(CommonUtils.getRequestOptions())
                .into(viewHolder.iv_type);
        return view;
    }

    /**
     * Keeps the row's name, checkbox and image views for reuse when the row is recycled.
     */
    class ViewHolder {
        TextView tv_type_name;
        private CheckBox che_isChecked;
        private ImageView iv_type;
    }

}
