/*
 * Adapter that shows a list of strings, one text row per entry, inside the list dialogs. It keeps
 * the caller's list reference rather than a copy, so any later change to that list shows up when
 * the list view is next refreshed.
 */
package com.raltetor.txg.offer.mytools.xtb;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;

import java.util.ArrayList;

public class ListviewDialogAdapter extends BaseAdapter {

    ArrayList<String> reasonInfos = new ArrayList<>();
	private Context context;

	class ViewHolder {
		TextView tv_express_name;
	}

	public ListviewDialogAdapter(Context context,
								 ArrayList<String> reasonInfos) {
		this.context = context;
		this.reasonInfos = reasonInfos;

	}

	@Override
	public int getCount() {
		return reasonInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return reasonInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// A new row is inflated once, and its TextView is cached in a ViewHolder stored as the
		// view's tag. Recycled rows fetch that holder and skip the findViewById lookup.
		if (convertView == null) {// 没有缓存
			holder = new ViewHolder();
			view = View.inflate(context, R.layout.item_list_dialog, null);
			holder.tv_express_name = (TextView) view
					.findViewById(R.id.tv_express_name);
			view.setTag(holder);

		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		holder.tv_express_name.setText(reasonInfos.get(position) + "");

		
		return view;
	}

}
