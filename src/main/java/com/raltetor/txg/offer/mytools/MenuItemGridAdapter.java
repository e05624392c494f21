/*
 * Fills a grid with one cell per menu entry, showing its name and an icon loaded by Glide, and
 * recycles cells through a ViewHolder kept as the view tag.
 */
package com.raltetor.txg.offer.mytools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.ToolsMenusInfo;
import com.raltetor.txg.offer.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MenuItemGridAdapter extends BaseAdapter {

	private List<ToolsMenusInfo> recyclerItems=new ArrayList<>();
	private Context context;

	public MenuItemGridAdapter(Context context, List<ToolsMenusInfo> recyclerItems) {
		this.context = context;
		// The given list is kept by reference, not copied.
		this.recyclerItems = recyclerItems;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells.
		if (recyclerItems != null) {
			return recyclerItems.size();
		}
		return 0;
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
		ViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new ViewHolder();
			view = View.inflate(context, R.layout.item_tools_menu_grid, null);
			holder.tv_name = (TextView) view.findViewById(R.id.desc);
			holder.iv_icon=(ImageView)view.findViewById(R.id.pic);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		ToolsMenusInfo info=recyclerItems.get(position);
		// The icon load is skipped when there is no context or the call is off the main thread,
		// and a recycled cell then keeps its previous image.
		if(context!=null&&Util.isOnMainThread()){
			Glide.with(context).load(info.getIconPath()).apply(CommonUtils.getRequestOptions()).into(holder.iv_icon);
		}
		// Concatenation turns a null name into the text null instead of throwing.
		holder.tv_name.setText(""+info.getName());

		return view;
	}
	class ViewHolder{
		private TextView tv_name;
		private ImageView iv_icon;
	}
}
