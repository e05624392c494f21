/*
 * Binds a list of XTCardInfo to rows of item_cxt_available, one row per card. Each row shows the
 * usable amount with a ¥ prefix, the total amount with a 元 suffix, and the assign-to-expire date
 * range.
 */
package com.raltetor.txg.offer.xtc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.XTCardInfo;
import com.raltetor.txg.offer.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CXTCardAvailableListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<XTCardInfo> xtCardlists = new ArrayList<>();
	/**
	 * Always two decimals and no grouping: 12.5 becomes "12.50" and 1234.567 becomes "1234.57".
	 */
	DecimalFormat df = new DecimalFormat("###0.00");

	public CXTCardAvailableListAdapter(Context context,ArrayList<XTCardInfo> xtCardlists) {
		this.context = context;
		this.xtCardlists = xtCardlists;
	}

	@Override
	public int getCount() {
		return xtCardlists.size();
	}

	@Override
	public Object getItem(int position) {
		return xtCardlists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A recycled row already carries its ViewHolder in its tag, so findViewById runs only
		// once, when a row is first inflated.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_cxt_available, null);
			holder = new ViewHolder();
			holder.tv_card_price = (TextView) convertView.findViewById(R.id.tv_card_price);//使用金额

			holder.tv_total_price = (TextView) convertView.findViewById(R.id.tv_total_price);//总金额
			holder.tv_expiry_date = (TextView) convertView.findViewById(R.id.tv_expiry_date);//过期时间


			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		XTCardInfo card = xtCardlists.get(position);


		//卡金额
		holder.tv_card_price.setText("¥"+df.format(card.getUsePrice()));
		//总的卡券的金额
		holder.tv_total_price.setText(df.format(card.getPrice())+"元");


		//卡的开始时间 卡的截止时间
		final String AssignTime = card.getAssignTime();
		final String ExpireTime = card.getExpireTime();

		// If either time is missing, the row shows just " - " and FormatTime is never called with
		// null.
		if (AssignTime!=null&&ExpireTime!=null) {

			// FormatTime's result then has every hyphen replaced with a dot before the two ends
			// are joined with " - ".
			String startTime = CommonUtils.FormatTime(AssignTime).replace("-", ".");
			String endTime = CommonUtils.FormatTime(ExpireTime).replace("-", ".");
			holder.tv_expiry_date.setText(startTime+" - "+endTime);
		}else{
			holder.tv_expiry_date.setText(" - ");
		}



		return convertView;
	}

	class ViewHolder {
		private TextView tv_card_price,tv_total_price,tv_expiry_date;
		private CheckBox che_select_card;
	}
}
