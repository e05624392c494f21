/*
 * Lists ReasonModel entries using the item_express_list row layout, one row each, with the entry's
 * description beside a checkbox that mirrors its isCheck flag. The adapter keeps the list it is
 * given, so the owner changes selection in that list and calls notifyDataSetChanged.
 */
package com.raltetor.txg.offer.afterSales;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.ReasonModel;

import java.util.ArrayList;

public class ReasonAdapter extends BaseAdapter {

    private Context context;
    ArrayList<ReasonModel> reasonInfos = new ArrayList<>();

    public ReasonAdapter(Context context, ArrayList<ReasonModel> reasonInfos) {
        this.context = context;
        this.reasonInfos = reasonInfos;
    }

    @Override
    public int getCount() {
        return reasonInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return reasonInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows are inflated; recycled ones reuse the holder stored in their tag.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_express_list, null);
            holder.tv_express_name = convertView.findViewById(R.id.tv_express_name);
            holder.cb_express = convertView.findViewById(R.id.cb_express);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_express_name.setText(""+reasonInfos.get(position).getDes());
        // The checkbox is set from the model on every bind, so a recycled row never keeps the tick
        // from the entry it showed before.
        holder.cb_express.setChecked(reasonInfos.get(position).isCheck());
        return convertView;
    }

    class ViewHolder{
        CheckBox cb_express;
        TextView tv_express_name;
    }
}
