/*
 * Feeds a list view with store categories, inflating one row per category and reusing rows through
 * a holder kept in each row's tag. Each row shows the category name, and the category's select
 * flag decides whether the mark image shows and which text color the name gets.
 */
package com.raltetor.txg.offer.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.StoreCategoryInfo;

import java.util.ArrayList;
import java.util.List;

public class StoreCategoryListAdapter extends BaseAdapter{
	
	private Context context;
	/**
	 * The constructor replaces this empty list with the caller's list itself, not a copy, so later
	 * edits to that list show up on the next redraw.
	 */
	private List<StoreCategoryInfo> categoryLists = new ArrayList<StoreCategoryInfo>();

	public StoreCategoryListAdapter(Context context, List<StoreCategoryInfo> categoryLists) {
		super();
		this.context = context;
		this.categoryLists = categoryLists;
	}
	
	@Override
	public int getCount() {
		return categoryLists.size();
	}

	@Override
	public Object getItem(int position) {
		return categoryLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an id follows the row slot rather than the category if the
		// list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when there is no recycled one; its child views are looked up once
		// and stored in the tag, so recycled rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_store_v2_category, null);
			holder.tv_item_name = (TextView) convertView
					.findViewById(R.id.tv_item_name);
			holder.iv_item_select = (ImageView) convertView.findViewById(R.id.iv_item_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		StoreCategoryInfo categoryInfo = categoryLists.get(position);
		holder.tv_item_name.setText(categoryInfo.getName());
		if(categoryInfo.isSelect()){
			holder.iv_item_select.setVisibility(View.VISIBLE);
			holder.tv_item_name.setTextColor(context.getResources().getColor(R.color.orange_light));
		}else {
			// INVISIBLE rather than GONE keeps the mark's space, so names stay aligned whether or
			// not a row is selected.
			holder.iv_item_select.setVisibility(View.INVISIBLE);
			holder.tv_item_name.setTextColor(context.getResources().getColor(R.color.black_222));
		}
		return convertView;
	}

	class ViewHolder {
		private TextView tv_item_name;
		private ImageView iv_item_select;
	}
}
