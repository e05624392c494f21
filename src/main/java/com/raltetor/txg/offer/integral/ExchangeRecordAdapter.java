/*
 * Binds exchange records to list rows, showing each record's name, its integral amount with a
 * leading minus sign and its draw time formatted by CommonUtils. It reads the caller's list
 * directly, so the owner edits that list and calls notifyDataSetChanged. Rows are recycled through
 * a ViewHolder kept as the view tag.
 */
package com.raltetor.txg.offer.integral;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.IntegralRecordInfo;
import com.raltetor.txg.offer.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 交换记录的adapter
 */
public class ExchangeRecordAdapter extends BaseAdapter {
	/**
	 * The empty list is replaced in the constructor by the caller's list.
	 */
	private ArrayList<IntegralRecordInfo> recordlists = new ArrayList<IntegralRecordInfo>();
	private Context context;

	public ExchangeRecordAdapter(Context context, ArrayList<IntegralRecordInfo> recordlists) {
		this.context = context;
		this.recordlists = recordlists;
	}

	@Override
	public int getCount() {
		return recordlists.size();
	}

	@Override
	public Object getItem(int position) {
		return recordlists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, not a record id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// Child views are looked up once per inflated row; recycled rows take them from the tag.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_integral_record_list, null);
			mHolder.tv_payment_time = (TextView) convertView.findViewById(R.id.tv_payment_time);
			mHolder.tv_integral_num = (TextView) convertView.findViewById(R.id.tv_integral_num);
			mHolder.tv_payment_source = (TextView) convertView.findViewById(R.id.tv_payment_source);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		IntegralRecordInfo recordInfo = recordlists.get(position);
		mHolder.tv_payment_source.setText(recordInfo.getName());
		// The amount is shown as a deduction, e.g. an integral number of 200 appears as "-200".
		mHolder.tv_integral_num.setText("-"+recordInfo.getIntegralNum());
		mHolder.tv_payment_time.setText(CommonUtils.FormatTimeLong(recordInfo.getDrawTime()));

		return convertView;
	}

	/**
	 * 兑换记录列表的item
	 */
	class ViewHolder {
		private TextView tv_payment_time;
		private TextView tv_integral_num;
		private TextView tv_payment_source;
	}
}
