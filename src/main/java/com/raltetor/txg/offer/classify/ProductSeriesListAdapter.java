/*
 * Fills a list with product series names and highlights each entry whose isSelect flag is set.
 * getView reuses a recycled row and its ViewHolder tag when one is offered, then restyles the row
 * from the current data, so selection changes appear once the caller updates the flags and
 * notifies.
 */
package com.raltetor.txg.offer.classify;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.ProductSeriesInfo;

import java.util.ArrayList;

public class ProductSeriesListAdapter extends BaseAdapter{
	private Context context;

	private ArrayList<ProductSeriesInfo> productSeriesInfos;
	public ProductSeriesListAdapter(Context context, ArrayList<ProductSeriesInfo> productSeriesInfos){
		this.context = context;
		this.productSeriesInfos = productSeriesInfos;
	}
	public int getCount() {
		return productSeriesInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return productSeriesInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when there is no view to recycle; the holder is stored as the tag
		// so recycled rows skip the findViewById lookups.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_product_series_list, null);
			holder.tv_brand_name = (TextView) convertView.findViewById(R.id.tv_brand_name);	
			holder.right_line = convertView.findViewById(R.id.right_line);	
			holder.left_orange_line = convertView.findViewById(R.id.left_orange_line);	
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}		
		ProductSeriesInfo productSeriesInfo = productSeriesInfos.get(position);
		holder.tv_brand_name.setText(productSeriesInfo.getName());
		// Every row is marked selected whatever isSelect says; the highlight below depends on
		// isSelect alone.
		holder.tv_brand_name.setSelected(true);
		// Both branches set each styled view because a recycled row may still show the other
		// state. When a row is not selected, the left line is INVISIBLE rather than GONE, so it
		// keeps its space and the text does not shift between states.
		if(productSeriesInfo.isSelect()){
			holder.right_line.setVisibility(View.GONE);	
			holder.left_orange_line.setVisibility(View.VISIBLE);
			holder.tv_brand_name.setBackgroundResource(android.R.color.white);	
			holder.tv_brand_name.setTextColor(context.getResources().getColor(R.color.orange_light));;	
		}else{
			holder.right_line.setVisibility(View.GONE);	
			holder.left_orange_line.setVisibility(View.INVISIBLE);
			holder.tv_brand_name.setBackgroundResource(android.R.color.transparent);
			holder.tv_brand_name.setTextColor(context.getResources().getColor(R.color.tab_press_color));	
		}		
		return convertView;
	}

	class ViewHolder{
		private TextView tv_brand_name;
		private View left_orange_line;
		private View right_line;
	}
}
