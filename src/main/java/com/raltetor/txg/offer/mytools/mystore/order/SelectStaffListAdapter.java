/*
 * Binds a list of StaffInfo to rows showing each person's true name and mobile number, reusing
 * recycled row views through a holder stored in the view tag.
 */
package com.raltetor.txg.offer.mytools.mystore.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.StaffInfo;

import java.util.ArrayList;

public class SelectStaffListAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<StaffInfo> staffInfos = new ArrayList<StaffInfo>();

	public SelectStaffListAdapter(Context context, ArrayList<StaffInfo> staffInfos) {
		super();
		this.context = context;
		// The caller's list is kept by reference, so changes the caller makes appear after
		// notifyDataSetChanged.
		this.staffInfos = staffInfos;
	}

	@Override
	public int getCount() {
		return staffInfos.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null, as getItemId always returns 0, so callers must look up staffInfos by
		// position themselves.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// 判断是否缓存
		if (convertView == null) {
			holder = new ViewHolder();
			// 加载列表项布局
			convertView = View.inflate(context, R.layout.item_staff_select_list, null);
			// 初始化视图
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_mobile = (TextView) convertView.findViewById(R.id.tv_mobile);

			// Storing the holder lets a recycled row skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			// 利用缓存下来的convertView
			holder = (ViewHolder) convertView.getTag();
		}

		// The list view asks only for positions below getCount, so this index stays within
		// staffInfos.
		StaffInfo staffInfo = staffInfos.get(position);
		holder.tv_name.setText(staffInfo.getTrueName());
		holder.tv_mobile.setText(staffInfo.getMobile());

		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_mobile;
	}

}
