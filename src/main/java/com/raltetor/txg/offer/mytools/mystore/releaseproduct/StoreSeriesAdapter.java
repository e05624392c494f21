/*
 * Renders series names as a single-column list for the brand screen, reading the list it was given
 * by reference so the owner's in-place updates appear after notifyDataSetChanged. Rows reuse their
 * views through a ViewHolder kept in the view's tag, and each row's look depends only on its
 * entry's select flag.
 */
package com.raltetor.txg.offer.mytools.mystore.releaseproduct;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.StoreSeriesInfo;

import java.util.ArrayList;

public class StoreSeriesAdapter extends BaseAdapter{

    private Context context;
    private ArrayList<StoreSeriesInfo> seriesInfos = new ArrayList<>();

    /**
     * Stores the caller's list itself, replacing the field's initial empty list.
     */
    public StoreSeriesAdapter(Context context, ArrayList<StoreSeriesInfo> seriesInfos) {
        this.context=context;
        this.seriesInfos=seriesInfos;
    }

    @Override
    public int getCount() {
        return seriesInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        // A row is inflated only when no recycled view is offered; otherwise the holder saved in
        // its tag supplies the child views.
        if (convertView==null){
            holder=new ViewHolder();
            convertView=View.inflate(context, R.layout.item_classify_brand_pop_list,null);
            holder.tv_brand_name = (TextView) convertView.findViewById(R.id.tv_brand_name);
            holder.right_line=convertView.findViewById(R.id.right_line);
            holder.left_orange_line=convertView.findViewById(R.id.left_orange_line);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        StoreSeriesInfo info=seriesInfos.get(position);
        holder.tv_brand_name.setText(info.getProductName());
        // Both branches set every attribute, because a recycled row may still carry the other
        // state's look; the unselected marker is INVISIBLE rather than GONE so it keeps its space.
        if (info.isSelect()){
            holder.right_line.setVisibility(View.GONE);
            holder.left_orange_line.setVisibility(View.VISIBLE);
            holder.tv_brand_name.setBackgroundResource(android.R.color.white);
            holder.tv_brand_name.setTextColor(context.getResources().getColor(R.color.orange));
        }else {
            holder.right_line.setVisibility(View.VISIBLE);
            holder.left_orange_line.setVisibility(View.INVISIBLE);
            holder.tv_brand_name.setBackgroundResource(android.R.color.transparent);
            holder.tv_brand_name.setTextColor(context.getResources().getColor(R.color.tab_press_color));
        }
        return convertView;
    }

    class ViewHolder{
        private TextView tv_brand_name;
        private View right_line,left_orange_line;
    }
}
