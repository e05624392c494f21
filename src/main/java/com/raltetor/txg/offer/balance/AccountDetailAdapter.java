/*
 * Binds each AccountInfo of the supplied list to one row that shows the transaction type (with the
 * remark when present), the formatted time and a signed, coloured amount. Rows are recycled
 * through a ViewHolder kept in the view's tag. The adapter keeps the caller's list reference, so
 * rows added to or cleared from that list appear after notifyDataSetChanged.
 */
package com.raltetor.txg.offer.balance;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.AccountInfo;
import com.raltetor.txg.offer.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**帐户明细的适配器
 */
public class AccountDetailAdapter extends BaseAdapter {
	/**
	 * The empty list is only a placeholder; the constructor replaces it with the caller's list.
	 */
	private ArrayList<AccountInfo> AccountInfolist = new ArrayList<>();
	private Context context;
	/**
	 * Always two decimals and at least one integer digit, so 5 becomes "5.00" and 1234.5 becomes
	 * "1234.50".
	 */
	DecimalFormat df = new DecimalFormat("####0.00");
	
	public AccountDetailAdapter(Context context, ArrayList<AccountInfo> list) {
		super();
		this.context = context;
		this.AccountInfolist = list;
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
		// The row position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// Inflation and view lookups happen only when there is no recycled row; reused rows get
		// their cached holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_account_detail, null);
			holder.tv_money_time = 	(TextView) convertView.findViewById(R.id.tv_money_time);
			holder.tv_money_num = (TextView) convertView.findViewById(R.id.tv_money_num);
			holder.tv_money_source = (TextView) convertView.findViewById(R.id.tv_money_source);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		AccountInfo info = AccountInfolist.get(position);
		// A null or empty remark shows the type alone; otherwise the two are joined, for example
		// "type—remark".
		if (null == info.getRemark() || info.getRemark().equals("")) {
			holder.tv_money_source.setText(info.getTransTypeStr());
		}else{
			holder.tv_money_source.setText(info.getTransTypeStr() + "—" + info.getRemark());
		}
		holder.tv_money_time.setText(CommonUtils.FormatTimeLong(info.getAddTime()));
		// A moneyFlow of 1 means an outflow, shown with a minus sign in green_deep; any other
		// value shows a plus sign in orange_light, so payMoney 12.5 with flow 1 reads "-12.50".
		if (info.getMoneyFlow() == 1) {
			holder.tv_money_num.setText("-" + df.format(info.getPayMoney()));
			holder.tv_money_num.setTextColor(context.getResources().getColor(R.color.green_deep));
		}else{
			holder.tv_money_num.setTextColor(context.getResources().getColor(R.color.orange_light));
			holder.tv_money_num.setText("+" + df.format(info.getPayMoney()));
		}
		return convertView;
	}
	
	/**
	 * Caches the three TextViews of one row so getView need not look them up again.
	 */
	class ViewHolder{
		private TextView tv_money_source,tv_money_time,tv_money_num;
	}

}
