/*
 * Supplies list rows for HandleFlowModel entries, and every entry in the list gets a row. Each row
 * shows the name, the description and a right-side icon when the entry has a URL. getView inflates
 * item_tips_listview only for a fresh view and reuses the ViewHolder stored in a recycled view's
 * tag.
 */
package com.raltetor.txg.offer.parts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.HandleFlowModel;

import java.util.ArrayList;

public class DetailTipsListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HandleFlowModel> tipsInfos = new ArrayList<HandleFlowModel>();
	
	public DetailTipsListAdapter(Context context,ArrayList<HandleFlowModel> tipsInfos){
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
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_tips_listview, null);
			holder.tv_tips_name = (TextView) convertView.findViewById(R.id.tv_tips_name);
			holder.tv_tips_remark = (TextView) convertView.findViewById(R.id.tv_tips_remark);
			holder.img_right_tips = (ImageView) convertView.findViewById(R.id.img_right_tips);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		HandleFlowModel item = tipsInfos.get(position);
		holder.tv_tips_name.setText(item.getName()+"");
		holder.tv_tips_remark.setText(item.getDes()+"");
		// The icon shows only when the URL is non-null and is not the literal text "null".
		// INVISIBLE rather than GONE keeps the icon's space, so the text keeps the same width in
		// every row. Both branches set the visibility because a recycled row may still carry the
		// other state.
		if(item.getUrl()!=null&&!item.getUrl().equals("null")){
			holder.img_right_tips.setVisibility(View.VISIBLE);
		}else{
			holder.img_right_tips.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	class ViewHolder{
		TextView tv_tips_name;
		TextView tv_tips_remark;
		ImageView img_right_tips;
	}
	
}
