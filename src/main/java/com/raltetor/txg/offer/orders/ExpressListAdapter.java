/*
 * Supplies ExpressInfo carriers to a list view, one row per entry showing its name and a check box
 * that mirrors its chosen flag. Row views are recycled through an ExpressHolder stored in each
 * view's tag.
 */
package com.raltetor.txg.offer.orders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.ExpressInfo;

import java.util.ArrayList;

public class ExpressListAdapter extends BaseAdapter {
	ArrayList<ExpressInfo> expressInfos = new ArrayList<ExpressInfo>();
	private Context context;

	public ExpressListAdapter(ArrayList<ExpressInfo> expressInfos, Context context) {
		// Keeps the caller's list itself, so changes the caller makes appear once
		// notifyDataSetChanged is called.
		this.expressInfos = expressInfos;
		this.context = context;
	}

	/**
	 * 返回条目的数量
	 */
	@Override
	public int getCount() {
		return expressInfos.size();
	}

	/**
	 * 返回条目的对应的值
	 */
	@Override
	public Object getItem(int position) {
		return expressInfos.get(position);
	}

	/**
	 * 返回id
	 */
	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	/**
	 * 返回条目对应的view对象
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ExpressHolder holder;
		// A null convertView means there is no row to reuse, so one is inflated and tagged with a
		// new holder; a recycled view hands back its holder from the tag.
		if (convertView == null) {
			holder = new ExpressHolder();
			// 1,加载布局文件
			view = View.inflate(context, R.layout.item_express_list, null);
			// 2,初始化控件
			holder.tv_express_name  = (TextView) view.findViewById(R.id.tv_express_name);
			holder.cb_express = (CheckBox) view.findViewById(R.id.cb_express);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ExpressHolder) view.getTag();
		}
		//3，初始化控件的数据       设置是否被选中
		if (expressInfos.get(position).isChoosed()){
			holder.cb_express.setChecked(true);
		}else{
			holder.cb_express.setChecked(false);
		}
		holder.tv_express_name.setText(expressInfos.get(position).getName());

		return view;
	}

}
