/*
 * Shows one product image per entry of an untyped URL list in a grid, loading each with Glide
 * using the shared request options from CommonUtils and reusing cells through a tagged holder.
 */
package com.raltetor.txg.offer.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.CommonUtils;

import java.util.ArrayList;

public class PreferGridViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * Raw list: each entry is turned into a load string with toString, so the element type is not
     * fixed.
     */
    private ArrayList Urls;
    public PreferGridViewAdapter(Context context,ArrayList Urls){
        super();
        this.context=context;
        this.Urls=Urls;
    }
    @Override
    public int getCount() {
        return Urls.size();
    }

    @Override
    public Object getItem(int position) {
        return Urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView=View.inflate(context, R.layout.item_prefer_gridview, null);
            viewHolder.img_product=(ImageView) convertView.findViewById(R.id.img_product);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder) convertView.getTag();
        }
        // A null entry starts no load; for other entries Glide loads into the cell's image view,
        // which also replaces any request the recycled cell still had.
        if(Urls.get(position)!=null){
            Glide.with(context).load(Urls.get(position).toString()).apply(CommonUtils.getRequestOptions()).into(viewHolder.img_product);            }
        return convertView;
    }
    class ViewHolder{
        private ImageView img_product;
    }
}
