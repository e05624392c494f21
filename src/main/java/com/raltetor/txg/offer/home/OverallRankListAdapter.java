/*
 * Lists rank options by name in a ListView and shows a mark beside each entry whose selected flag
 * is set, reusing row views through a holder stored in each view's tag.
 */
package com.raltetor.txg.offer.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.OverallRankInfo;

import java.util.ArrayList;

public class OverallRankListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<OverallRankInfo> rankLists;
	
	public OverallRankListAdapter(Context context, ArrayList<OverallRankInfo> rankLists) {
		this.context = context;
		this.rankLists = rankLists;
	}

	@Override
	public int getCount() {
		return rankLists.size();
	}

	@Override
	public Object getItem(int position) {
		return rankLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		// A new row is inflated and its child views are looked up once; recycled rows reuse the
		// holder kept in their tag.
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=View.inflate(context, R.layout.item_rank_list, null);            
			viewHolder.tv_item_name=(TextView) convertView.findViewById(R.id.tv_item_name);
			viewHolder.iv_item_select=(ImageView) convertView.findViewById(R.id.iv_item_select);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		OverallRankInfo rankInfo=rankLists.get(position); 
		viewHolder.tv_item_name.setText(rankInfo.getRankName());
		// Both branches set visibility because a recycled row keeps its previous state; INVISIBLE
		// keeps the mark's space so the row layout does not shift.
		if(rankInfo.isSelect()){
			viewHolder.iv_item_select.setVisibility(View.VISIBLE);
		}else{
			viewHolder.iv_item_select.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	class ViewHolder{
		private TextView tv_item_name;
		private ImageView iv_item_select;
	}
}
