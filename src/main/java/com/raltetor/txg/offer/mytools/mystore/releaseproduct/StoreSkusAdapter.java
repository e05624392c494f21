/*
 * Supplies list rows for a list of StroeSkusInfo entries, showing each entry's SKU name and
 * marking the entry whose isSelect flag is true. The adapter holds the same list object the caller
 * passes in, so a caller that changes entries or selection flags in that list must call
 * notifyDataSetChanged for rows to redraw. Rows are recycled through a ViewHolder kept as the view
 * tag.
 */
package com.raltetor.txg.offer.mytools.mystore.releaseproduct;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.StroeSkusInfo;

import java.util.ArrayList;

public class StoreSkusAdapter extends BaseAdapter{

	private ArrayList<StroeSkusInfo> SkusInfos = new ArrayList<>();
	private Context context;
	public StoreSkusAdapter(Context context,ArrayList<StroeSkusInfo> ProductTypeInfos){
		this.context = context;
		this.SkusInfos = ProductTypeInfos;
	}
	@Override
	public int getCount() {
		return SkusInfos.size();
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
		View view;
		ViewHolder  mViewHolder;
		// A row is inflated and its three child views looked up only when no recycled view is
		// offered; otherwise the holder is read back from the tag.
		if(convertView==null){
			mViewHolder = new ViewHolder();	
			view = View.inflate(context, R.layout.item_classify_brand_pop_list,null);
			mViewHolder.tv_brand_name = (TextView) view.findViewById(R.id.tv_brand_name);
			mViewHolder.right_line = view.findViewById(R.id.right_line);
			mViewHolder.left_orange_line = view.findViewById(R.id.left_orange_line);
			
			view.setTag(mViewHolder);
		}else{
			view = convertView;
			mViewHolder = (ViewHolder) view.getTag();
		}
		
		StroeSkusInfo ProductTypeInfo = SkusInfos.get((position));
		mViewHolder.tv_brand_name.setText(ProductTypeInfo.getSkuName());
		// Both branches set all four properties (two line visibilities, background and text
		// colour) because a recycled row may still carry the other state from an earlier position.
		if(ProductTypeInfo.isSelect()){
			mViewHolder.right_line.setVisibility(View.GONE);
			mViewHolder.left_orange_line.setVisibility(View.VISIBLE);
			mViewHolder.tv_brand_name.setBackgroundResource(android.R.color.white);
			mViewHolder.tv_brand_name.setTextColor(context.getResources().getColor(R.color.orange));		
		}else{
			mViewHolder.right_line.setVisibility(View.VISIBLE);
			mViewHolder.left_orange_line.setVisibility(View.INVISIBLE);
			mViewHolder.tv_brand_name.setBackgroundResource(android.R.color.transparent);
			mViewHolder.tv_brand_name.setTextColor(context.getResources().getColor(R.color.tab_press_color));
		}
		return view;
	}
	
	 class ViewHolder {
		private TextView tv_brand_name;	
		private View left_orange_line;
		private View right_line;		 
	  }

}
