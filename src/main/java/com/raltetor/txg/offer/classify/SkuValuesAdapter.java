/*
 * Shows one SKU attribute's values as grid cells. A checked value is drawn with the pressed shape
 * and every other value with the plain shape.
 */
package com.raltetor.txg.offer.classify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.SkuValueInfo;

import java.util.ArrayList;

public class SkuValuesAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<SkuValueInfo> searchParaValues;
	public SkuValuesAdapter(Context context , ArrayList<SkuValueInfo> searchParaValues){
		this.context = context;
		this.searchParaValues = searchParaValues;
	}
	public int getCount() {
		return searchParaValues.size();
	}

	@Override
	public Object getItem(int position) {
		return searchParaValues.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates with no parent and keeps the ViewHolder as the tag so recycled cells reuse the
		// TextView already found.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_screen_attr_grid, null);
			holder.tv_attr_name = (TextView) convertView.findViewById(R.id.tv_attr_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		if(searchParaValues.size()>0){
			SkuValueInfo spValues = searchParaValues.get(position);
			holder.tv_attr_name.setText(spValues.getName());	
			// Both branches set the background, so a recycled cell never keeps the checked look of
			// a value it showed earlier. Changes to isChecked appear after notifyDataSetChanged.
			if(spValues.isChecked()){
				holder.tv_attr_name.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.screen_edittext_shape_press));
			}else{
				holder.tv_attr_name.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.screen_edittext_shape));
			}
		}
			
		return convertView;
	}
	/**
	 * Only forwards to BaseAdapter, which tells attached views to redraw and so runs getView again
	 * for visible cells.
	 */
	public void notifyDataSetChanged(){
		super.notifyDataSetChanged();
	}
	class ViewHolder{
		private TextView tv_attr_name;
		
	}
}
