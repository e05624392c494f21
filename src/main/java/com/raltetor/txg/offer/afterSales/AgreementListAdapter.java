/*
 * Shows a list of HandleFlowModel items as rows of the item_agreement_list layout, each row
 * holding one text view with the item's name, and reuses recycled rows through the ViewHolder kept
 * in each row's tag.
 */
package com.raltetor.txg.offer.afterSales;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.HandleFlowModel;

import java.util.ArrayList;

public class AgreementListAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<HandleFlowModel> tipsInfos = new ArrayList<>();

	/**
	 * Keeps the caller's list itself, replacing the empty list the field starts with, so edits to
	 * that list show after notifyDataSetChanged.
	 */
	public AgreementListAdapter(Context context,ArrayList<HandleFlowModel> tipsInfos) {
			this.context = context;
			this.tipsInfos = tipsInfos;
	}

	@Override
	public int getCount() {
		return tipsInfos.size();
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
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_agreement_list, null);
			viewHolder.tv_tips_name= (TextView) convertView.findViewById(R.id.tv_tips_name);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HandleFlowModel tipsInfo = tipsInfos.get(position);
		// Prefixing an empty string turns a null name into the text null rather than passing null
		// to setText.
		viewHolder.tv_tips_name.setText(""+tipsInfo.getName());
		return convertView;
	}

	class ViewHolder {
		TextView tv_tips_name;
	}
}
