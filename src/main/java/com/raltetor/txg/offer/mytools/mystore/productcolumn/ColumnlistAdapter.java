/*
 * Renders each top-level column as a row with its title, an add-sub-column control and a nested
 * grid of its children. Clicks are forwarded to the ColumnItemClickLisenter given to setLisenter,
 * tagged with the row position and, for grid cells, the child position as well. The handlers call
 * the listener with no null check, so setLisenter must run before the user can tap anything. The
 * list belongs to the caller, which refills it in place and then calls notifyDataSetChanged.
 */
package com.raltetor.txg.offer.mytools.mystore.productcolumn;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.views.MyGridView;

import java.util.ArrayList;

public class ColumnlistAdapter extends BaseAdapter {

	Context context;
	ColumnItemClickLisenter lisenter;

	private ArrayList<ColumnFirstModel> columnFirstModels = new ArrayList<ColumnFirstModel>();

	public ColumnlistAdapter(Context context,ArrayList<ColumnFirstModel> columnFirstModels) {
		this.context=context;
		this.columnFirstModels=columnFirstModels;
	}

	public void setLisenter(ColumnItemClickLisenter lisenter) {
		this.lisenter = lisenter;
	}

	@Override
	public int getCount() {

		return columnFirstModels.size();
	}

	@Override
	public Object getItem(int arg0) {

		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		final ViewHolder holder;

		// Row views are recycled. Only the view lookups are cached in the holder; everything bound
		// below is redone on every call.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_list_column, null);
			holder.tv_attr_title = (TextView) convertView.findViewById(R.id.tv_attr_title);
			holder.grid_attr = (MyGridView) convertView.findViewById(R.id.grid_attr);
			holder.ll_prarent=(LinearLayout) convertView.findViewById(R.id.ll_prarent);
			holder.tv_add_child=(TextView) convertView.findViewById(R.id.tv_add_child);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		//获取当前子栏目的数据
		ColumnFirstModel model=columnFirstModels.get(position);
		// A fresh grid adapter is built on every bind, recycled rows included, so the grid always
		// shows the current parent's Childs and never those of the row the view last held.
		ColumnGridAdapter adapter=new ColumnGridAdapter(context, model.getChilds());
		holder.grid_attr.setAdapter(adapter);
		// The listeners are replaced on every bind, and each one captures the final position. This
		// keeps a recycled row from reporting the index of the row it showed before.
		holder.grid_attr.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int childPosition, long arg3) {
				
				// childPosition indexes into model.getChilds(). For example, tapping the second
				// cell of the first row calls EditChild(0, 1).
				lisenter.EditChild(position,childPosition);
			}
		});
		//修改父栏目点击事件
		holder.ll_prarent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				lisenter.EditParentName(position);
			}
		});
		//添加子栏目点击事件
		holder.tv_add_child.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				lisenter.AddChild(position);
			}
		});
		
		holder.tv_attr_title.setText(model.getName());
		
		return convertView;
	}

	/**
	 * Holds the four sub-views of one row so that rebinding skips findViewById.
	 */
	class ViewHolder {
		private TextView tv_attr_title;
		private TextView tv_add_child;
		private MyGridView grid_attr;
		private LinearLayout ll_prarent;
	}

}
