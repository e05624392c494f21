/*
 * Binds XTCardInfo items to rows of item_cxt_card_list. Each row shows the usable amount and the
 * date range, plus a checkbox that is shown only when the adapter was built with selectflag true.
 * The list passed to the constructor is the one the adapter keeps reading, so callers change that
 * list and then call notifyDataSetChanged.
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

/**讯通卡列表适配器
 */
public class CXTCardListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<XTCardInfo> xtCardlists;
	/**
	 * Fixed at construction; it decides whether every row shows its checkbox or keeps it
	 * INVISIBLE.
	 */
	private boolean selectflag;//true,显示checkbox
	DecimalFormat df = new DecimalFormat("###0.00");



	public CXTCardListAdapter(Context context, boolean selectflag,ArrayList<XTCardInfo> xtCardlists) {
		this.context = context;
		this.selectflag = selectflag;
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

		// Rows are inflated and their views looked up only when there is no recycled view;
		// otherwise the holder comes back from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_cxt_card_list, null);
			holder = new ViewHolder();
			holder.che_select_card = (CheckBox) convertView.findViewById(R.id.che_select_card);//是否选中标志
			holder.tv_card_price = (TextView) convertView.findViewById(R.id.tv_card_price);//使用金额
			holder.tv_total_price = (TextView) convertView.findViewById(R.id.tv_total_price);//总金额
			holder.tv_expiry_date = (TextView) convertView.findViewById(R.id.tv_expiry_date);//过期时间


			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		XTCardInfo card = xtCardlists.get(position);
		//卡金额
		holder.tv_card_price.setText(df.format(card.getUsePrice()));

		//卡的开始时间 卡的过期时间
		final String AssignTime = card.getAssignTime();
		final String ExpireTime = card.getExpireTime();
		// Both times go through FormatTime, and then every hyphen is replaced with a dot.
		String startTime = CommonUtils.FormatTime(AssignTime).replace("-", ".");
		String endTime = CommonUtils.FormatTime(ExpireTime).replace("-", ".");
		holder.tv_expiry_date.setText(startTime+" - "+endTime);

		if (selectflag) {
			// The checked state comes from the card model, not the recycled view, so a reused row
			// cannot keep another card's tick.
			holder.che_select_card.setChecked(card.isIsCheck());
			holder.che_select_card.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the checkbox's space, so the row layout is the same
			// in both modes.
			holder.che_select_card.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	class ViewHolder {
		private TextView tv_card_price,tv_total_price,tv_expiry_date;
		private CheckBox che_select_card;
	}
}
