/*
 * Lists second-level categories by name and highlights each one whose isSelect flag is set. Rows
 * are recycled through a holder kept in the view tag and are restyled in full on every bind.
 */
package com.raltetor.txg.offer.classify;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.ProductCategoryFirstInfo;

import java.util.ArrayList;

public class SecondCategoryAdapter extends BaseAdapter{
	private Context context;

	/**
	 * The constructor replaces this empty list with its argument, so the adapter reads the
	 * caller's list.
	 */
	private ArrayList<ProductCategoryFirstInfo> CategorySecondInfos = new ArrayList<ProductCategoryFirstInfo>();
	public SecondCategoryAdapter(Context context, ArrayList<ProductCategoryFirstInfo> CategorySecondInfos){
		this.context = context;
		this.CategorySecondInfos = CategorySecondInfos;
	}
	public int getCount() {
		return CategorySecondInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return CategorySecondInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates only when no view is offered for reuse; otherwise the holder tag saves the view
		// lookups.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_classify_brand_pop_list, null);
			holder.tv_brand_name = (TextView) convertView.findViewById(R.id.tv_brand_name);	
			holder.right_line = convertView.findViewById(R.id.right_line);	
			holder.left_orange_line = convertView.findViewById(R.id.left_orange_line);	
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}		
		ProductCategoryFirstInfo categorySecondInfo = CategorySecondInfos.get(position);
		holder.tv_brand_name.setText(categorySecondInfo.getName());
		// Selected rows get a white background, orange text and a visible left line. Other rows
		// get a transparent background, tab_press_color text and an INVISIBLE left line that still
		// keeps its space. right_line is GONE in both states, and both branches run so recycled
		// rows are reset.
		if(categorySecondInfo.isSelect()){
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
