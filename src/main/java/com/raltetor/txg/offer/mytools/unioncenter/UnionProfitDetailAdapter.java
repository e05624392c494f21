/*
 * Backs a list of profit records, where each row shows a remark, a time string and a signed amount
 * with two decimals. getView reuses recycled rows through a ViewHolder stored in the row view's
 * tag. The adapter keeps a reference to the caller's list rather than a copy, so later changes to
 * that list show once the adapter is notified.
 */
package com.raltetor.txg.offer.mytools.unioncenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.UnionProfitInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class UnionProfitDetailAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The empty initial list is replaced by the constructor argument.
	 */
	private ArrayList<UnionProfitInfo> AccountInfolist = new ArrayList<UnionProfitInfo>();
	
	/**
	 * Always prints two decimals, so 12.5 becomes "12.50" and 0.3 becomes "0.30".
	 */
	DecimalFormat df = new DecimalFormat("####0.00");

	public UnionProfitDetailAdapter(Context context, ArrayList<UnionProfitInfo> accountInfolist) {
		super();
		this.context = context;
		this.AccountInfolist = accountInfolist;
		
	}

	@Override
	public int getCount() {
		return AccountInfolist.size();
	}

	@Override
	public Object getItem(int position) {
		return AccountInfolist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the row position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// A row is inflated and its views are looked up only when no recycled view is passed in.
		// Otherwise the holder is taken back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_account_detail, null);

			viewHolder.tv_money_time = (TextView) convertView.findViewById(R.id.tv_money_time);
			viewHolder.tv_money_num = (TextView) convertView.findViewById(R.id.tv_money_num);
			viewHolder.tv_money_source = (TextView) convertView.findViewById(R.id.tv_money_source);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		UnionProfitInfo accountInfo = AccountInfolist.get(position);
		viewHolder.tv_money_source.setText(accountInfo.getRemark());
		viewHolder.tv_money_time.setText(accountInfo.getAddTimeStr());
		

		// A MoneyFlow of 0 is shown as an outflow, with a minus sign in green. Any other value
		// gets a plus sign in orange, so an amount of 3 with flow 0 reads "-3.00".
		if (accountInfo.getMoneyFlow() == 0) {
			viewHolder.tv_money_num.setText("-" +df.format(accountInfo.getAmount()));
			viewHolder.tv_money_num.setTextColor(context.getResources().getColor(R.color.green));
		} else {
			viewHolder.tv_money_num.setText("+" + df.format(accountInfo.getAmount()));
			viewHolder.tv_money_num.setTextColor(context.getResources().getColor(R.color.orange_light));

		}

		return convertView;

	}

	class ViewHolder {

		private TextView tv_money_time;
		private TextView tv_money_num;
		private TextView tv_money_source;
		

	}

}
