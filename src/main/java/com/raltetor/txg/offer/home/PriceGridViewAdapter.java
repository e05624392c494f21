/*
 * Shows each price option as a text cell in a grid, using a pressed background for options marked
 * checked and the plain one otherwise, with cells reused through a tagged holder.
 */
package com.raltetor.txg.offer.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.ScreenPrice;

import java.util.ArrayList;

public class PriceGridViewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ScreenPrice> screenPriceData;
	
	public PriceGridViewAdapter(Context context, ArrayList<ScreenPrice> screenPriceData){
		super();
		this.context=context;
		this.screenPriceData=screenPriceData;
	}
	@Override
	public int getCount() {
		return screenPriceData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		// Lookups run only for a new cell; recycled cells take the holder from their tag.
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=View.inflate(context, R.layout.item_screen_textview, null);
			viewHolder.tv_brand_attr=(TextView) convertView.findViewById(R.id.tv_brand_attr);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		ScreenPrice brand=screenPriceData.get(position);
		viewHolder.tv_brand_attr.setText(brand.getPrice());
		// Both backgrounds are set explicitly because a recycled cell still carries the one from
		// its previous option.
		if(brand.isChecked()){
			viewHolder.tv_brand_attr.setBackgroundResource(R.drawable.screen_edittext_shape_press);
		}else{
			viewHolder.tv_brand_attr.setBackgroundResource(R.drawable.screen_edittext_shape);
		}
		return convertView;
	}
	class ViewHolder{
		private TextView tv_brand_attr;
	}
}
