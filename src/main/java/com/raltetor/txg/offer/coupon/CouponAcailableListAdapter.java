/*
 * Binds CouponInfo entries to rows inflated from a fixed layout, reusing row views through a
 * holder stored as the view tag. The expiry time goes through CommonUtils.FormatTime before
 * display.
 */
package com.raltetor.txg.offer.coupon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 可用优惠券列表：每行显示券名和有效期。
 * Keeps the caller's list by reference, so the owner refills it in place and calls
 * notifyDataSetChanged.
 */
public class CouponAcailableListAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this empty list with the caller's list, so counts and rows always
	 * come from the list the caller passed.
	 */
	private ArrayList<CouponInfo> couponInfos = new ArrayList<CouponInfo>();
	private Context context;

	public CouponAcailableListAdapter(Context context, ArrayList<CouponInfo> couponInfos) {
		this.context = context;
		this.couponInfos = couponInfos;
	}

	@Override
	public int getCount() {
		return couponInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return couponInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_list_coupon_available, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		CouponInfo info = couponInfos.get(position);
		// Concatenating with an empty string turns the name into text even when it is null, which
		// then shows as "null".
		viewHolder.tv_name.setText("" + info.getName());
		viewHolder.tv_time.setText("有效期至：" + CommonUtils.FormatTime(info.getExpireTime()));
		return convertView;
	}

	class ViewHolder {
		private TextView tv_name, tv_time;
	}
}
