/*
 * Supplies grid cells for a list of HandleFlowModel entries and shows only each entry's name, with
 * at most four cells. getCount caps the cell count. getView inflates item_tips_gridview only when
 * no recycled view is passed in, and stores the TextView in a ViewHolder tag so that reused cells
 * skip findViewById.
 */
package com.raltetor.txg.offer.parts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.HandleFlowModel;

import java.util.ArrayList;

public class DetailTipsGridAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HandleFlowModel> tipsInfos = new ArrayList<HandleFlowModel>();
	
	public DetailTipsGridAdapter(Context context,ArrayList<HandleFlowModel> tipsInfos){
		this.context = context;
		this.tipsInfos = tipsInfos;
	}
	
	@Override
	public int getCount() {
		// Caps the cell count: a list of 6 tips gives 4 and a list of 3 gives 3, so getView is
		// only asked for positions up to 3.
		return tipsInfos.size()>=4?4:tipsInfos.size();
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
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_tips_gridview, null);
			holder.tv_tips_name = (TextView) convertView.findViewById(R.id.tv_tips_name);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		HandleFlowModel item = tipsInfos.get(position);
		holder.tv_tips_name.setText(item.getName()+"");
		return convertView;
	}

	class ViewHolder{
		TextView tv_tips_name;
	}
	
}
