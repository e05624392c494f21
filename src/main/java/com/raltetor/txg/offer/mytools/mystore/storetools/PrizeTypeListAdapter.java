/*
 * Adapts gift types to selectable rows with a name, a checkbox and an image. The caller owns the
 * list and its selection flags. The adapter only reflects isSelected, so toggling a selection
 * means changing the item and calling notifyDataSetChanged. Rows are recycled through a ViewHolder
 * kept in the view tag, and images are loaded with Glide.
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
import com.raltetor.txg.offer.mytools.mystore.storetools.model.GiftTypeInfo;
import com.raltetor.txg.offer.utils.CommonUtils;

import java.util.ArrayList;

public class PrizeTypeListAdapter extends BaseAdapter {

    private Context context;
    /**
     * This initial empty list is replaced by the caller's list in the constructor. getCount and
     * getView read that shared list directly.
     */
    private ArrayList<GiftTypeInfo> giftTypeInfos = new ArrayList<>();

    public PrizeTypeListAdapter(Context context, ArrayList<GiftTypeInfo> giftTypeInfos) {
        this.context = context;
        this.giftTypeInfos = giftTypeInfos;
    }

    @Override
    public int getCount() {
        return giftTypeInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null and getItemId always returns 0. A click handler must
        // therefore look the entry up in its own list by position.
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

        // Concatenating with "" turns a null name into the text "null" rather than throwing.
        viewHolder.tv_type_name.setText("" + giftTypeInfos.get(position).getName());

        // The checkbox is set both ways on every bind, because a recycled row would otherwise keep
        // the checked state of the item it showed before.
        if (giftTypeInfos.get(position).isSelected()) {
            viewHolder.che_isChecked.setChecked(true);
        } else {
            viewHolder.che_isChecked.setChecked(false);
        }

        // Only the first comma-separated entry is loaded, so "a.jpg,b.jpg" loads a.jpg. When imgs
        // is null any earlier load is cleared so the ImageView shows no picture.
        if (giftTypeInfos.get(position).getImgs() != null) {
            Glide.with(context)

                    .load(giftTypeInfos.get(position).getImgs().split(",")[0])
                    .apply(CommonUtils.getRequestOptions())
                    .into(viewHolder.iv_type);

        } else {
            Glide.with(context).clear(viewHolder.iv_type);
        }

        return view;
    }


    /**
     * Holds the row's name, checkbox and image views so that recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView tv_type_name;
        private CheckBox che_isChecked;
        private ImageView iv_type;
    }

}
