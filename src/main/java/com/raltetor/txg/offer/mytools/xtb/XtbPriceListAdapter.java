/*
 * Binds a list of price tiers to rows that show a price band, a coin amount and a check mark. Each
 * band runs from a tier's minimum price up to one less than the next tier's minimum, and the last
 * tier is open-ended.
 */
package com.raltetor.txg.offer.mytools.xtb;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.XtbPriceInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class XtbPriceListAdapter extends BaseAdapter {
	/**
	 * Replaced by the caller's list in the constructor, so changes the caller makes appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<XtbPriceInfo> priceInfos = new ArrayList<>();
	private DecimalFormat intdf = new DecimalFormat("######0");
	private Context context;

	public XtbPriceListAdapter(Context context, ArrayList<XtbPriceInfo> priceInfos) {
		this.context = context;
		this.priceInfos = priceInfos;
	}

	@Override
	public int getCount() {
		return priceInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return priceInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Rows are inflated once, and their views are cached in a ViewHolder tag and reused for
		// later positions.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_xtb_prices_list, null);
			viewHolder.tv_express_name = (TextView) convertView.findViewById(R.id.tv_express_name);
			viewHolder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
			viewHolder.cb_express = (CheckBox) convertView.findViewById(R.id.cb_express);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Bands read correctly only when the list is sorted by ascending minimum price: with
		// minimums 0, 100 and 500, the rows read 0—99元, 100—499元 and 500元以上.
		if (position == priceInfos.size() - 1)
			viewHolder.tv_express_name.setText(intdf.format(priceInfos.get(position).getMinPrice()) + "元以上");
		else
			viewHolder.tv_express_name.setText(intdf.format(priceInfos.get(position).getMinPrice()) + "—" + intdf.format(priceInfos.get(position + 1).getMinPrice() - 1.0) + "元");

		viewHolder.tv_amount.setText(intdf.format(priceInfos.get(position).getAmount()) + "币");
		// The check state is set from the item on every bind, so a recycled row does not keep
		// another row's check.
		viewHolder.cb_express.setChecked(priceInfos.get(position).isCheck());
		return convertView;
	}

	class ViewHolder {
		TextView tv_express_name;
		TextView tv_amount;
		CheckBox cb_express;
	}
}
