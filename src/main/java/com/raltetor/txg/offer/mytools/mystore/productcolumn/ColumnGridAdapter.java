/*
 * Feeds a grid with one text cell per sub-column, showing each model's Name. It keeps the list it
 * was given rather than a copy, so changes the caller makes to that list appear after
 * notifyDataSetChanged. ColumnlistAdapter builds one of these for each row from that parent's
 * Childs.
 */
package com.raltetor.txg.offer.mytools.mystore.productcolumn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;

import java.util.ArrayList;

public class ColumnGridAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<ColumnFirstModel> columnFirstModels=new ArrayList<ColumnFirstModel>();
	
	public ColumnGridAdapter(Context context,ArrayList<ColumnFirstModel> columnFirstModels) {

		this.context=context;
		this.columnFirstModels=columnFirstModels;
	}
	@Override
	public int getCount() {

		return columnFirstModels.size();
	}

	@Override
	public Object getItem(int position) {

		return 0;
	}

	@Override
	public long getItemId(int position) {

		// The id is just the position, so a cell's id changes whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A view is inflated only when the grid has no recycled cell to offer. The holder kept in
		// the view's tag saves repeating findViewById when that cell is reused.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_screen_attr_grid, null);
			holder.tv_attr_name = (TextView) convertView.findViewById(R.id.tv_attr_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Throws if position is past the end, which can happen when the list shrinks without
		// notifyDataSetChanged being called.
		ColumnFirstModel model=columnFirstModels.get(position);
		
		holder.tv_attr_name.setText(model.getName());
		return convertView;		
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	/**
	 * Caches the one label view per cell so that rebinding only changes its text.
	 */
	class ViewHolder {
		private TextView tv_attr_name;

	}

}
