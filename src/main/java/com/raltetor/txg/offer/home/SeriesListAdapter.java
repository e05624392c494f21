/*
 * Shows one list row per product series, with the series name and a selection mark. getView
 * inflates a row only when no recycled one is passed in, and keeps the row's two child views in a
 * ViewHolder stored as the row's tag. It then sets both the mark and the text colour from the
 * entry's select flag on every call. The list is kept as the same object the caller passed, so the
 * adapter reads the caller's current contents each time.
 */
package com.raltetor.txg.offer.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.ProductSeriesInfo;

import java.util.ArrayList;

public class SeriesListAdapter extends BaseAdapter {
    /**
     * getCount and getView read this list directly on every call, so it must not be null.
     */
    private ArrayList<ProductSeriesInfo> productSeriesInfos;
    private Context context;
    public SeriesListAdapter(Context context,ArrayList<ProductSeriesInfo> productSeriesInfos){
        this.context=context;
        this.productSeriesInfos=productSeriesInfos;
    }
    @Override
    public int getCount() {
        return productSeriesInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return productSeriesInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids are not stable if entries are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        // The holder lookups run only for a new row; a recycled row gets its views back from the
        // tag set below.
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView=View.inflate(context, R.layout.item_series_list,null);
            viewHolder.tv_series_name=(TextView)convertView.findViewById(R.id.tv_series_name);
            viewHolder.iv_item_select=(ImageView)convertView.findViewById(R.id.iv_item_select);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder) convertView.getTag();
        }
        ProductSeriesInfo productSeriesInfo=productSeriesInfos.get(position);
        viewHolder.tv_series_name.setText(productSeriesInfo.getName());
        // Both branches set the icon and the colour, because a recycled row still shows the state
        // of the entry it last displayed; an unselected row reusing a selected one would otherwise
        // keep the mark and orange text.
        if(productSeriesInfo.isSelect()){
            viewHolder.iv_item_select.setVisibility(View.VISIBLE);
            viewHolder.tv_series_name.setTextColor(context.getResources().getColor(R.color.orange_light));
        }else{
            // INVISIBLE rather than GONE keeps the icon's space, so the name does not shift when
            // selection changes.
            viewHolder.iv_item_select.setVisibility(View.INVISIBLE);
            viewHolder.tv_series_name.setTextColor(context.getResources().getColor(R.color.tab_press_color));
        }
        return convertView;
    }
    class ViewHolder{
        private TextView tv_series_name;
        private ImageView iv_item_select;
    }
}
