/*
 * Renders each store order as a card: a nested MyListView of its line items backed by a fresh
 * StoreOrderListDetailAdapter, plus the order number, a status label, the item count and the
 * amount. The list passed in is held by reference, so its owner fills it and calls
 * notifyDataSetChanged. The contact button dials the order's mobile number. The distribution
 * button is visible only for status 20 and reports the row position to the OrderSendListenner
 * registered through SetLisenter.
 */
package com.raltetor.txg.offer.mytools.mystore.order;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.StoreOrderInfo;
import com.raltetor.txg.offer.views.MyListView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class StoreOrderListAdapter extends BaseAdapter {
	
	private Context context;
	private OrderSendListenner listenner;
	
	private ArrayList<StoreOrderInfo> orderlists = new ArrayList<StoreOrderInfo>();
	/**
	 * Always shows two decimals: 5 becomes "5.00" and 1234.5 becomes "1234.50".
	 */
	private DecimalFormat df = new DecimalFormat(
			"######0.00");
	 
	public StoreOrderListAdapter(Context context,ArrayList<StoreOrderInfo> orderlists) {
		this.context = context;
		// The caller's list is stored, not copied, so later changes to it show after
		// notifyDataSetChanged.
		this.orderlists = orderlists;
	}
	
	public void SetLisenter(OrderSendListenner listenner) {
		this.listenner = listenner;
	}
	
	

	@Override
	public int getCount() {
		return orderlists.size();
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
		private MyListView lv_order_list_detail;
		private TextView tv_order_number;
		private TextView tv_stutas;
		private TextView tv_total;
		private TextView tv_contact_customer;
		private TextView tv_distribution;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_store_order_list, null);
			holder.lv_order_list_detail = (MyListView)convertView.findViewById(R.id.lv_order_list_detail);
			holder.tv_order_number = (TextView)convertView.findViewById(R.id.tv_order_number);
			holder.tv_stutas = (TextView)convertView.findViewById(R.id.tv_stutas);
			holder.tv_total = (TextView)convertView.findViewById(R.id.tv_total);
			holder.tv_contact_customer = (TextView)convertView.findViewById(R.id.tv_contact_customer);
			holder.tv_distribution = (TextView)convertView.findViewById(R.id.tv_distribution);
			// The holder rides on the row's tag so a recycled convertView skips the findViewById
			// lookups.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		final StoreOrderInfo info = orderlists.get(position);
		// A new detail adapter is built on every bind, so a recycled row always shows the current
		// order's items.
		StoreOrderListDetailAdapter adapter = new StoreOrderListDetailAdapter(context,info.getDetails());
		holder.lv_order_list_detail.setAdapter(adapter);
		holder.tv_order_number.setText("订单号："+info.getOrderNo());
		// Maps status codes to labels; a code not listed here sets no text.
		if(info.getStatus() == 10){
			holder.tv_stutas.setText("等待付款");
		}else if(info.getStatus() == 20){
			holder.tv_stutas.setText("等待发货");
		}else if(info.getStatus() == 30){
			holder.tv_stutas.setText("已发货");
		}else if(info.getStatus() == 40){
			holder.tv_stutas.setText("已取消");
		}else if(info.getStatus() == 60){
			holder.tv_stutas.setText("退货");
		}else if(info.getStatus() == 100){
			holder.tv_stutas.setText("已完成");
		}
		holder.tv_total.setText("共"+info.getTotalCount()+"件商品，合计：¥"+df.format(info.getAmount()));
		
		holder.tv_contact_customer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in and places no call
				// itself.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:"+info.getMobile()));
				context.startActivity(intent);
			}
		});
		// 仅待发货订单显示配送按钮
		if(info.getStatus() == 20){
			holder.tv_distribution.setVisibility(View.VISIBLE);
		}else{
			holder.tv_distribution.setVisibility(View.GONE);
		}
		// The listener is attached on every bind, even while the button is hidden; position is
		// captured per bind, and SetLisenter must have been called before a click.
		holder.tv_distribution.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listenner.pickOrder(position);
			}
		});
		return convertView;
	}
}
