/*
 * Lists the products of one order inside an order card: name, image, price with two decimals,
 * summary and bought count. The Details list is held by reference. Glide loads the image only when
 * a context exists and the bind runs on the main thread.
 */
package com.raltetor.txg.offer.mytools.mystore.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.StroeOrderDetailInfo;
import com.raltetor.txg.offer.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class StoreOrderListDetailAdapter extends BaseAdapter {
	
	/**
	 * The empty initial list is replaced by the constructor argument.
	 */
	ArrayList<StroeOrderDetailInfo> Details = new ArrayList<StroeOrderDetailInfo>();
	private Context context;
	
	private DecimalFormat df = new DecimalFormat(
			"######0.00");
	public StoreOrderListDetailAdapter(Context context,ArrayList<StroeOrderDetailInfo> Details) {
		this.context = context;
		this.Details = Details;
	}
	@Override
	public int getCount() {
		return Details.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	class ViewHolder{
		ImageView iv_product;
		TextView tv_product_name;
		TextView tv_product_price;
		TextView tv_product_remark;
		TextView tv_buy_counts;
		
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			// The inflated row's views are cached in a ViewHolder stored as its tag and reused
			// when the row is recycled.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_store_order_list_detail, null);
			holder.iv_product = (ImageView) convertView.findViewById(R.id.iv_product);
			holder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
			holder.tv_product_price = (TextView) convertView.findViewById(R.id.tv_product_price);
			holder.tv_product_remark = (TextView) convertView.findViewById(R.id.tv_product_remark);
			holder.tv_buy_counts = (TextView) convertView.findViewById(R.id.tv_buy_counts);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		StroeOrderDetailInfo  info = Details.get(position);
		// Concatenating with "" turns a null title into the text "null" rather than throwing.
		holder.tv_product_name.setText(""+info.getTitle());
		// Glide.with must be called on the main thread, so otherwise the image load is skipped for
		// this bind.
		if (context != null && Util.isOnMainThread()) {
		Glide.with(context).load(info.getProductImg()).apply(CommonUtils.getIconRequestOptions()).into(holder.iv_product);
		} 
		// Same two-decimal pattern as the order card: 99.5 shows as "99.50".
		holder.tv_product_price.setText(""+df.format(info.getPrice()));
		holder.tv_product_remark.setText(info.getSummary());
		// The count is turned into text by concatenation, since setText(int) would treat an int as
		// a resource id.
		holder.tv_buy_counts.setText(""+info.getBuyCount());
		return convertView;
	}
}
