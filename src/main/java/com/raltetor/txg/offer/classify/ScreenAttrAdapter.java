/*
 * Lists screening attributes, with each row showing an attribute name above a nested grid of that
 * attribute's values. getView builds a new ScreenGridAttrAdapter for the row's values on every
 * bind. Taps in that grid go to the listener set by setGridItemClickListener, with the tapped
 * index and the row's value list.
 */
package com.raltetor.txg.offer.classify;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.listener.ScreenAttrGridItemClickListener;
import com.raltetor.txg.offer.model.ScreenAttrInfo;
import com.raltetor.txg.offer.model.SearchParaValues;
import com.raltetor.txg.offer.views.MyGridView;

import java.util.ArrayList;

public class ScreenAttrAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<ScreenAttrInfo> screenAttrInfos;
	/**
	 * Holds only the grid adapter made by the latest getView call; each row's grid keeps its own
	 * adapter.
	 */
	private ScreenGridAttrAdapter adapter;
	private ScreenAttrGridItemClickListener screenAttrGridListener;
	public ScreenAttrAdapter(Context context, ArrayList<ScreenAttrInfo> screenAttrInfos){
		this.context = context;
		this.screenAttrInfos = screenAttrInfos;
	}
	public int getCount() {
		return screenAttrInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return screenAttrInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_screen_attr_list, null);
			holder.tv_attr_title = (TextView) convertView.findViewById(R.id.tv_attr_title);	
			holder.grid_attr = (MyGridView) convertView.findViewById(R.id.grid_attr);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		if(screenAttrInfos.size()>0){
			holder.tv_attr_title.setText(screenAttrInfos.get(position).getName());
			final ArrayList<SearchParaValues> searchParaValues = screenAttrInfos.get(position).getValues();
			// A new adapter on each bind means a recycled row shows the values of its current
			// position, never those of the row it showed before.
			adapter = new ScreenGridAttrAdapter(context, searchParaValues);
			holder.grid_attr.setAdapter(adapter);		
			// The position here is the index inside this row's grid, not the outer row. The
			// listener also receives this row's own value list, so the index can be resolved
			// against the right values.
			holder.grid_attr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
					// The field is read at tap time, so a listener set after the rows were built
					// still gets taps.
					if (screenAttrGridListener != null) {
						screenAttrGridListener.AttrItemClick(position, searchParaValues);
					}
				}
			});
		}
		return convertView;
	}
	public void setGridItemClickListener(
			ScreenAttrGridItemClickListener screenAttrGridListener) {
		this.screenAttrGridListener = screenAttrGridListener;
	}
	class ViewHolder{
		private TextView tv_attr_title;
		private MyGridView grid_attr;
	}
}
