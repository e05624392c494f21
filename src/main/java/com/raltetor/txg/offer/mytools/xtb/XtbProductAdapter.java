/*
 * Binds a list of XtbProductInfo items to item_series_list rows, showing each product name and
 * marking the checked ones with an icon and a highlight color. The list is held by reference, so a
 * caller changes an item's check flag and then refreshes the adapter, and each row reads isCheck()
 * again when it is drawn. Rows are recycled through a ViewHolder kept as the view's tag.
 */
package com.raltetor.txg.offer.mytools.xtb;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.XtbProductInfo;

import java.util.ArrayList;

/**
 * 产品系列适配器
 */

public class XtbProductAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Kept by reference, not copied, and read live by getCount and getView, so a caller must call
	 * notifyDataSetChanged after changing it.
	 */
	private ArrayList<XtbProductInfo> productSeriesInfos;

	public XtbProductAdapter(Context context, ArrayList<XtbProductInfo> productSeriesInfos) {
		this.context = context;
		this.productSeriesInfos = productSeriesInfos;
	}

	@Override
	public int getCount() {
		return productSeriesInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return productSeriesInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id stays tied to an item only while the list order
		// is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_series_list, null);
			holder.tv_series_name = (TextView) convertView.findViewById(R.id.tv_series_name);
			holder.iv_item_select = (ImageView) convertView.findViewById(R.id.iv_item_select);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		XtbProductInfo info = productSeriesInfos.get(position);
		holder.tv_series_name.setText(info.getProductName());
		// Both branches set visibility and color because a recycled row may still carry the other
		// state's settings.
		if(info.isCheck()){
			holder.iv_item_select.setVisibility(View.VISIBLE);
			holder.tv_series_name.setTextColor(context.getResources().getColor(R.color.orange_light));
		}else{
			holder.iv_item_select.setVisibility(View.INVISIBLE);
			holder.tv_series_name.setTextColor(context.getResources().getColor(R.color.tab_press_color));
		}
		
		return convertView;
	}

	class ViewHolder {
		private TextView tv_series_name;
		private ImageView iv_item_select;
	}

}
