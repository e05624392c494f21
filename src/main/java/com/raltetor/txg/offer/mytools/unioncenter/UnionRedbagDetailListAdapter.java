/*
 * Renders ranked rows showing name, mobile and amount. Positions 0 to 2 get medal icons as the
 * background with empty text. Later rows get a grey circle showing the 1-based rank. Like the
 * other adapter, it keeps a reference to the caller's list.
 */
package com.raltetor.txg.offer.mytools.unioncenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.UnionHBinfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class UnionRedbagDetailListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<UnionHBinfo> unionHBinfos = new ArrayList<UnionHBinfo>();
	
	private DecimalFormat df= new DecimalFormat("######0.00");
	public UnionRedbagDetailListAdapter(Context context, ArrayList<UnionHBinfo> unionHBinfos) {
		super();
		this.context = context;
		this.unionHBinfos = unionHBinfos;
	}

	@Override
	public int getCount() {
		return unionHBinfos.size() ;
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

		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_union_redbag_detail_list, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_sort = (TextView) convertView.findViewById(R.id.tv_sort);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_mobile = (TextView) convertView.findViewById(R.id.tv_mobile);
			viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		//列表前三名需要获得排名图标
		if (position == 0) {
			viewHolder.tv_sort.setText("");
			viewHolder.tv_sort.setBackgroundResource(R.mipmap.icon_first);
		} else if (position == 1) {
			viewHolder.tv_sort.setText("");
			viewHolder.tv_sort.setBackgroundResource(R.mipmap.icon_second);
		} else if (position == 2) {
			viewHolder.tv_sort.setText("");
			viewHolder.tv_sort.setBackgroundResource(R.mipmap.icon_third);
		} else {
			viewHolder.tv_sort.setBackgroundResource(R.mipmap.icon_grey_cricle);
			viewHolder.tv_sort.setText("" + (position + 1));
		}
		
		UnionHBinfo binfo=unionHBinfos.get(position);

		viewHolder.tv_name.setText(binfo.getTrueName());
		viewHolder.tv_mobile.setText(binfo.getMobile());
		// The amount is formatted with two decimals.
		viewHolder.tv_money.setText(""+df.format(binfo.getHbAmount()));
		return convertView;

	}

	class ViewHolder {
		private TextView tv_sort;
		private TextView tv_name;
		private TextView tv_mobile;
		private TextView tv_money;
	}

}
