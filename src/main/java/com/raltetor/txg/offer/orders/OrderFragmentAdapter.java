/*
 * Binds a list of OrderInfo orders into ListView rows, each showing a status label, action buttons
 * chosen from the order's status string, item and price totals, and a nested list of the order's
 * detail lines. getView builds a new OrderListAdapter on every bind. That adapter shows at most
 * two detail lines until the row's moreClickListener raises its count to the full list, and lowers
 * it again on the next tap. Action-button taps go through lvButtonListener to the
 * OrderStatusChangeListenner given to setOrderStatusChangeListenner, and checkbox taps go to the
 * WaitPayOrderListener given to setOrderChecked. Taps on the row body or on a detail line open
 * OrderDetialActivity with an "OrderId" extra.
 */
package com.raltetor.txg.offer.orders;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.listener.OrderStatusChangeListenner;
import com.raltetor.txg.offer.listener.WaitPayOrderListener;
import com.raltetor.txg.offer.model.OrderInfo;
import com.raltetor.txg.offer.model.OrderListInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.UiUtils;
import com.raltetor.txg.offer.views.MyListView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 全部订单列表适配器
 */
public class OrderFragmentAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The caller's list itself is stored, not a copy, so later changes the caller makes to it show
	 * on the next notifyDataSetChanged.
	 */
	private ArrayList<OrderInfo> orderlists;
	/**
	 * Overwritten on every getView call with the details of the row being bound, so between binds
	 * it holds the last bound row's lines, not any particular order's.
	 */
	private ArrayList<OrderListInfo> details;
	private OrderStatusChangeListenner OrderStatusChangeListenner;

	/**
	 * Used by the nested OrderListAdapter for detail-line prices; getView formats its totals with
	 * its own local formatter instead. Either pattern prints two decimals, e.g. 12.5 becomes
	 * "12.50".
	 */
	DecimalFormat df = new DecimalFormat("####0.00");
	/**
	 * Fixed for the adapter's lifetime, so the checkbox visibility it controls only needs setting
	 * when a row view is first inflated.
	 */
	private boolean waitPayFlag;

	/**
	 * The temp flag decides whether rows show the selection checkbox used for picking orders
	 * awaiting payment.
	 */
	public OrderFragmentAdapter(Context context, ArrayList<OrderInfo> mlist,boolean temp) {
		this.context = context;
		this.orderlists = mlist;
		this.waitPayFlag = temp;
	}

	/**
	 * Must be called before any action button can be tapped, because lvButtonListener calls this
	 * listener without a null check.
	 */
	public void setOrderStatusChangeListenner(OrderStatusChangeListenner OrderStatusChangeListenner) {
		this.OrderStatusChangeListenner = OrderStatusChangeListenner;
	}

	@Override
	public int getCount() {
		return orderlists.size();
	}

	@Override
	public Object getItem(int position) {
		return orderlists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they change whenever items before a row are added or
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Views are reused through a ViewHolder stored in the view's tag, so every bind below must
		// reset each text, visibility and listener it touches, or a recycled row keeps the
		// previous order's values.
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_order_all, null);
			holder.lv_order_listview = (MyListView) convertView.findViewById(R.id.lv_order_listview);
			holder.tv_seller_name = (TextView) convertView.findViewById(R.id.tv_seller_name);
			holder.tv_status_desc = (TextView) convertView.findViewById(R.id.tv_status_desc);
			holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
			holder.tv_view_logistics = (TextView) convertView.findViewById(R.id.tv_view_logistics);
			holder.tv_cancle_order = (TextView) convertView.findViewById(R.id.tv_cancle_order);
			holder.tv_evalute = (TextView) convertView.findViewById(R.id.tv_evalute);
			holder.tv_pay = (TextView) convertView.findViewById(R.id.tv_pay);
			holder.tv_confirm = (TextView) convertView.findViewById(R.id.tv_confirm);
			holder.tv_contact_seller = (TextView) convertView.findViewById(R.id.tv_contact_seller);
			holder.tv_total_count = (TextView) convertView.findViewById(R.id.tv_total_count);
			holder.tv_total_price = (TextView) convertView.findViewById(R.id.tv_total_price);
			holder.tv_total_freight = (TextView) convertView.findViewById(R.id.tv_total_freight);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_product_status = (TextView) convertView.findViewById(R.id.tv_product_status);
			holder.tv_order_number = (TextView) convertView.findViewById(R.id.tv_order_number);
			holder.tv_total_last = (TextView) convertView.findViewById(R.id.tv_total_last);
			holder.img_more = (ImageView) convertView.findViewById(R.id.img_more);
			holder.ll_more = (LinearLayout) convertView.findViewById(R.id.ll_more);
			holder.ll_main = (LinearLayout) convertView.findViewById(R.id.ll_main);
			holder.che_select = (CheckBox) convertView.findViewById(R.id.che_select);
			holder.tv_query_progress = (TextView) convertView.findViewById(R.id.tv_query_progress);
			// Set only at inflation because waitPayFlag never changes after construction, so a
			// recycled view already has the right visibility.
			if(waitPayFlag){
				holder.che_select.setVisibility(View.VISIBLE);
			}else{
				holder.che_select.setVisibility(View.GONE);
			}
			convertView.setTag(holder);


		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final OrderInfo orderInfo = orderlists.get(position);
		holder.tv_order_number.setText(""+orderInfo.getOrderNo());
		// Each bind gives every button a fresh listener holding the current position, so a
		// recycled view never dispatches for the order it showed before.
		holder.tv_delete.setOnClickListener(new lvButtonListener(position));
		holder.tv_view_logistics.setOnClickListener(new lvButtonListener(position));
		holder.tv_cancle_order.setOnClickListener(new lvButtonListener(position));
		holder.tv_evalute.setOnClickListener(new lvButtonListener(position));
		holder.tv_pay.setOnClickListener(new lvButtonListener(position));
		holder.tv_confirm.setOnClickListener(new lvButtonListener(position));
		holder.tv_contact_seller.setOnClickListener(new lvButtonListener(position));
		holder.tv_query_progress.setOnClickListener(new lvButtonListener(position));
		// The order time is read from the first detail line, so every order here needs at least
		// one detail.
		holder.tv_time.setText("下单时间："+ CommonUtils.FormatOrderTime(orderInfo.getDetails().get(0).getCreateDate()));
		details = orderInfo.getDetails();
		// A new child adapter is made on every bind, so an expanded row falls back to two visible
		// lines whenever it is rebound, for example after scrolling or a data change.
		holder.adapter = new OrderListAdapter(context, details);
		holder.lv_order_listview.setAdapter(holder.adapter);

		// The toggle gets the same adapter and detail list as the nested list, so its count
		// changes apply to exactly this row's lines.
		holder.ll_more.setOnClickListener(new moreClickListener(holder.adapter,details,holder.tv_total_last,holder.img_more));
		holder.ll_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context,OrderDetialActivity.class).putExtra("OrderId",orderInfo.getId()));
			}
		});
		// The toggle only appears when there are more than two lines, which is what makes the
		// getCount() == 2 test in moreClickListener mean "collapsed". With 5 details it reads
		// "显示其余3件商品" and points down.
		if(details.size()>2){
			holder.ll_more.setVisibility(View.VISIBLE);
			holder.img_more.setImageDrawable(UiUtils.getResources().getDrawable(R.mipmap.icon_more_down));
			holder.tv_total_last.setText("显示其余"+(details.size()-2)+"件商品");
		}else{
			holder.ll_more.setVisibility(View.GONE);
		}

		String status = orderInfo.getStatus();
		// Cleared on every bind because only the status "20" branch may fill it, and a recycled
		// row would otherwise keep an old value.
		holder.tv_product_status.setText("");
		// Each branch sets the label and the visibility of all eight action buttons, so the status
		// alone decides which actions a row offers.
		if(status.equals("0")){
			holder.tv_status_desc.setText("待确定");
			holder.tv_cancle_order.setVisibility(View.GONE);
			holder.tv_pay.setVisibility(View.GONE);
			holder.tv_view_logistics.setVisibility(View.GONE);
			holder.tv_confirm.setVisibility(View.GONE);
			holder.tv_evalute.setVisibility(View.GONE);
			holder.tv_delete.setVisibility(View.GONE);
			holder.tv_contact_seller.setVisibility(View.GONE);
			holder.tv_query_progress.setVisibility(View.GONE);
		}else if(status.equals("10")){
			holder.tv_status_desc.setText("等待付款");
			holder.tv_cancle_order.setVisibility(View.VISIBLE);
			holder.tv_pay.setVisibility(View.VISIBLE);
			holder.tv_view_logistics.setVisibility(View.GONE);
			holder.tv_confirm.setVisibility(View.GONE);
			holder.tv_evalute.setVisibility(View.GONE);
			holder.tv_delete.setVisibility(View.GONE);
			holder.tv_contact_seller.setVisibility(View.GONE);
			holder.tv_query_progress.setVisibility(View.GONE);
		}else if (status.equals("20")){
			// tv_product_status is cleared above and only filled for status "20" with a store that has
			// replaceDeliver. States 20, 21 and 30 share one label.
			holder.tv_status_desc.setText("等待发货");
			if(orderInfo.getUStore()!=null){
				holder.tv_status_desc.setText("等待发货");
				if(orderInfo.getUStore().isReplaceDeliver()){
					if(orderInfo.getState()==10){
						holder.tv_product_status.setText("等待配货");
					}else if(orderInfo.getState()==20){
						holder.tv_product_status.setText("商家已配货");
					}else if(orderInfo.getState()==21){
						holder.tv_product_status.setText("商家已配货");
					}else if(orderInfo.getState()==30){
						holder.tv_product_status.setText("商家已配货");
					}
				}else{
					holder.tv_status_desc.setText("等待发货");
				}

			}
			// For a waiting-to-ship order, an existing work order swaps the cancel button for the
			// progress query button; contact seller shows in both cases.
			if(orderInfo.getWorkOrderId() !=null){
				holder.tv_cancle_order.setVisibility(View.GONE);
				holder.tv_query_progress.setVisibility(View.VISIBLE);
			}else{
				holder.tv_cancle_order.setVisibility(View.VISIBLE);
				holder.tv_query_progress.setVisibility(View.GONE);
			}
			holder.tv_pay.setVisibility(View.GONE);
			holder.tv_view_logistics.setVisibility(View.GONE);
			holder.tv_confirm.setVisibility(View.GONE);
			holder.tv_evalute.setVisibility(View.GONE);
			holder.tv_delete.setVisibility(View.GONE);
			holder.tv_contact_seller.setVisibility(View.VISIBLE);
		}else if (status.equals("30")){
			holder.tv_status_desc.setText("等待收货");
			holder.tv_cancle_order.setVisibility(View.GONE);
			holder.tv_pay.setVisibility(View.GONE);
			holder.tv_view_logistics.setVisibility(View.VISIBLE);
			// Confirm receipt is shown only when the source type is known (not -1) and is not 3;
			// both of those cases hide it.
			if(orderInfo.getSourceType() != -1){
				if(orderInfo.getSourceType()==3){
					holder.tv_confirm.setVisibility(View.GONE);
				}else{
					holder.tv_confirm.setVisibility(View.VISIBLE);
				}
			}else{
				holder.tv_confirm.setVisibility(View.GONE);
			}
			holder.tv_evalute.setVisibility(View.GONE);
			holder.tv_delete.setVisibility(View.GONE);
			holder.tv_contact_seller.setVisibility(View.GONE);
			holder.tv_query_progress.setVisibility(View.GONE);
		}else if (status.equals("40")){
			// Only cancelled orders offer delete.
			holder.tv_status_desc.setText("取消");
			holder.tv_cancle_order.setVisibility(View.GONE);
			holder.tv_pay.setVisibility(View.GONE);
			holder.tv_view_logistics.setVisibility(View.GONE);
			holder.tv_confirm.setVisibility(View.GONE);
			holder.tv_evalute.setVisibility(View.GONE);
			holder.tv_delete.setVisibility(View.VISIBLE);
			holder.tv_contact_seller.setVisibility(View.GONE);
			holder.tv_query_progress.setVisibility(View.GONE);
		}else if (status.equals("50")){
			holder.tv_status_desc.setText("无效");
			holder.tv_cancle_order.setVisibility(View.GONE);
			holder.tv_pay.setVisibility(View.GONE);
			holder.tv_view_logistics.setVisibility(View.GONE);
			holder.tv_confirm.setVisibility(View.GONE);
			holder.tv_evalute.setVisibility(View.GONE);
			holder.tv_delete.setVisibility(View.GONE);
			holder.tv_contact_seller.setVisibility(View.GONE);
			holder.tv_query_progress.setVisibility(View.GONE);
		}else if (status.equals("60")){
			holder.tv_status_desc.setText("退货");
			holder.tv_cancle_order.setVisibility(View.GONE);
			holder.tv_pay.setVisibility(View.GONE);
			holder.tv_view_logistics.setVisibility(View.GONE);
			holder.tv_confirm.setVisibility(View.GONE);
			holder.tv_evalute.setVisibility(View.GONE);
			holder.tv_delete.setVisibility(View.GONE);
			holder.tv_contact_seller.setVisibility(View.GONE);
			holder.tv_query_progress.setVisibility(View.GONE);
		}else if (status.equals("61")){
			holder.tv_status_desc.setText("拒签");
			holder.tv_cancle_order.setVisibility(View.GONE);
			holder.tv_pay.setVisibility(View.GONE);
			holder.tv_view_logistics.setVisibility(View.GONE);
			holder.tv_confirm.setVisibility(View.GONE);
			holder.tv_evalute.setVisibility(View.GONE);
			holder.tv_delete.setVisibility(View.GONE);
			holder.tv_contact_seller.setVisibility(View.GONE);
			holder.tv_query_progress.setVisibility(View.GONE);
		}else if (status.equals("62")){
			holder.tv_status_desc.setText("待退货退款");
			holder.tv_cancle_order.setVisibility(View.GONE);
			holder.tv_pay.setVisibility(View.GONE);
			holder.tv_view_logistics.setVisibility(View.GONE);
			holder.tv_confirm.setVisibility(View.GONE);
			holder.tv_evalute.setVisibility(View.GONE);
			holder.tv_delete.setVisibility(View.GONE);
			holder.tv_contact_seller.setVisibility(View.GONE);
			holder.tv_query_progress.setVisibility(View.GONE);
		}else if (status.equals("70")){
			// Awaiting review offers logistics and review together.
			holder.tv_status_desc.setText("待评价");
			holder.tv_cancle_order.setVisibility(View.GONE);
			holder.tv_pay.setVisibility(View.GONE);
			holder.tv_view_logistics.setVisibility(View.VISIBLE);
			holder.tv_confirm.setVisibility(View.GONE);
			holder.tv_evalute.setVisibility(View.VISIBLE);
			holder.tv_delete.setVisibility(View.GONE);
			holder.tv_contact_seller.setVisibility(View.GONE);
			holder.tv_query_progress.setVisibility(View.GONE);
		}else if (status.equals("80")){
			holder.tv_status_desc.setText("已拆分");
			holder.tv_cancle_order.setVisibility(View.GONE);
			holder.tv_pay.setVisibility(View.GONE);
			holder.tv_view_logistics.setVisibility(View.GONE);
			holder.tv_confirm.setVisibility(View.GONE);
			holder.tv_evalute.setVisibility(View.GONE);
			holder.tv_delete.setVisibility(View.GONE);
			holder.tv_contact_seller.setVisibility(View.GONE);
			holder.tv_query_progress.setVisibility(View.GONE);
		}else if (status.equals("90")){
			holder.tv_status_desc.setText("关闭");
			holder.tv_cancle_order.setVisibility(View.GONE);
			holder.tv_pay.setVisibility(View.GONE);
			holder.tv_view_logistics.setVisibility(View.GONE);
			holder.tv_confirm.setVisibility(View.GONE);
			holder.tv_evalute.setVisibility(View.GONE);
			holder.tv_delete.setVisibility(View.GONE);
			holder.tv_contact_seller.setVisibility(View.GONE);
			holder.tv_query_progress.setVisibility(View.GONE);
		}else if (status.equals("99")){
			holder.tv_status_desc.setText("异常");
			holder.tv_cancle_order.setVisibility(View.GONE);
			holder.tv_pay.setVisibility(View.GONE);
			holder.tv_view_logistics.setVisibility(View.GONE);
			holder.tv_confirm.setVisibility(View.GONE);
			holder.tv_evalute.setVisibility(View.GONE);
			holder.tv_delete.setVisibility(View.GONE);
			holder.tv_contact_seller.setVisibility(View.GONE);
			holder.tv_query_progress.setVisibility(View.GONE);
		}else if (status.equals("100")){
			// Completed orders keep only the logistics button.
			holder.tv_status_desc.setText("交易成功");
			holder.tv_cancle_order.setVisibility(View.GONE);
			holder.tv_pay.setVisibility(View.GONE);
			holder.tv_view_logistics.setVisibility(View.VISIBLE);
			holder.tv_confirm.setVisibility(View.GONE);
			holder.tv_evalute.setVisibility(View.GONE);
			holder.tv_delete.setVisibility(View.GONE);
			holder.tv_contact_seller.setVisibility(View.GONE);
			holder.tv_query_progress.setVisibility(View.GONE);
		}
		// This local formatter shadows the field df inside getView only; child rows still use the
		// field.
		DecimalFormat df = new DecimalFormat("###0.00");
		String sellerName = orderInfo.getSellerName();
		holder.tv_seller_name.setText(sellerName);




		// A detail counts its buyCount when isIsStandard is null or true and its partsCount
		// otherwise, matching what the child row shows as the quantity. Example: one standard line
		// with buyCount 2 and one non-standard line with partsCount 3 give "共5件商品".
		ArrayList<OrderListInfo> mDetail = orderInfo.getDetails();
		int totalNum = 0;
		for (int i =0;i<mDetail.size();i++){
			if(mDetail.get(i).isIsStandard() ==null || mDetail.get(i).isIsStandard()){
				totalNum += mDetail.get(i).getBuyCount();
			}else{
				totalNum += mDetail.get(i).getPartsCount();
			}
		}

		holder.tv_total_count.setText("共"+totalNum+"件商品");
		double priceTotal = orderInfo.getTotal();
		holder.tv_total_price.setText("¥" + df.format(priceTotal));
		double total_freight = orderInfo.getTotalFreight();
		// Exactly zero freight hides the freight note; any other amount, e.g. 8, shows
		// "(含运费¥8.00)".
		if(total_freight == 0){
			holder.tv_total_freight.setVisibility(View.GONE);
		}else{
			holder.tv_total_freight.setVisibility(View.VISIBLE);
			holder.tv_total_freight.setText("(含运费¥" + df.format(total_freight) + ")");
		}
		// The checkbox only reports the tapped position; whether it appears checked is taken from
		// the model's isCheck just below, so the listener is expected to update that flag and
		// refresh the list.
		holder.che_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(waitPayOrderListener !=null){
					waitPayOrderListener.setChecked(position);
				}
			}
		});
		// Set from the model on every bind so a recycled checkbox does not keep another order's
		// checked state.
		if(orderInfo.isCheck()){
			holder.che_select.setChecked(true);
		}else{
			holder.che_select.setChecked(false);
		}
		return convertView;
	}

	class ViewHolder {
		MyListView lv_order_listview;//商品列表
		TextView tv_seller_name;//商店名字
		TextView tv_status_desc;//订单状态描述
		TextView tv_delete;//删除按钮：刪除
		TextView tv_view_logistics;//查看物流
		TextView tv_cancle_order;//取消订单
		TextView tv_evalute;//评价
		TextView tv_pay;//付款
		TextView tv_confirm;//确认收货
		TextView tv_contact_seller;//联系卖家
		TextView tv_product_status;//配货状态
		TextView tv_total_count,tv_total_price,tv_order_number,tv_total_freight;//商品数量，总价，订单编号、运费
		TextView tv_time;//下单时间
		TextView tv_total_last;//展开/收起提示
		ImageView img_more;//向上 向下箭头
		LinearLayout ll_more,ll_main;

		/**
		 * Replaced on each bind by getView, and shared with that bind's moreClickListener.
		 */
		private OrderListAdapter adapter;
		CheckBox che_select;
		TextView tv_query_progress;
	}
	/**
	 * Public and null until setOrderChecked is called; checkbox taps are ignored while it is null.
	 */
	public WaitPayOrderListener waitPayOrderListener;
	public void setOrderChecked(WaitPayOrderListener waitPayOrderListener) {
		this.waitPayOrderListener = waitPayOrderListener;
	}

	/**
		*取消订单，付款，查看物流，评论，删除订单，确认收货，联系卖家，查询进度
		*/
	class lvButtonListener implements View.OnClickListener{
		/**
		 * Captured when the listener is made during a bind, so it indexes orderlists as it was at
		 * that bind.
		 */
		private int position;
		lvButtonListener(int position){
			this.position=position;
		}
		@Override
		public void onClick(View v) {
			// One listener class serves all eight buttons and picks the callback by the tapped
			// view's id; each callback gets both the position and the OrderInfo at that position.
			switch (v.getId()) {
				case R.id.tv_view_logistics:
					OrderStatusChangeListenner.viewLogistics(position,orderlists.get(position));
					break;
				case R.id.tv_cancle_order:
					OrderStatusChangeListenner.CancelOrder(position,orderlists.get(position));
					break;
				case R.id.tv_evalute:
					OrderStatusChangeListenner.EevaluteOrder(position,orderlists.get(position));
					break;
				case R.id.tv_pay:
					OrderStatusChangeListenner.goToPay(position,orderlists.get(position));
					break;
				case R.id.tv_delete:
					OrderStatusChangeListenner.OrderDelete(position,orderlists.get(position));
					break;
				case R.id.tv_confirm:
					OrderStatusChangeListenner.ConfirmReceipt(position,orderlists.get(position));
					break;
				case R.id.tv_contact_seller:
					OrderStatusChangeListenner.ContactSeller(position,orderlists.get(position));
					break;
				case R.id.tv_query_progress:
					OrderStatusChangeListenner.QueryProgress(position,orderlists.get(position));
					break;
				default:
					break;
			}
		}
	}
	/**
		**
		**内嵌的listView 的适配器
		**
		***/
	class OrderListAdapter extends BaseAdapter{
		
		private Context context;
		private ArrayList<OrderListInfo> details;
		/**
		 * The number of lines shown once the list has more than two details; it starts at 2 and
		 * addItemNum sets it to the full size or back to 2.
		 */
		private int DEFAULT_SHOW_COUNT = 2;
		public OrderListAdapter(Context context,ArrayList<OrderListInfo> details){
			this.context=context;
			this.details=details;
		}
		@Override
		public int getCount() {
			// Lists of two or fewer lines always show every line, whatever addItemNum set; longer
			// lists show DEFAULT_SHOW_COUNT lines.
			if(details.size()>2){
			return DEFAULT_SHOW_COUNT;
			}else{
					return details.size();
				}
		}

		@Override
		public Object getItem(int position) {
			return details.get(position);
		}
	
		@Override
		public long getItemId(int position) {
			return position;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			childViewHolder holder;
			if(convertView==null){
				holder = new childViewHolder();
				convertView = View.inflate(context, R.layout.item_listview_to_listview,null);
				holder.iv_product = (ImageView) convertView.findViewById(R.id.iv_product);
				holder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
				holder.tv_product_price = (TextView) convertView.findViewById(R.id.tv_product_price);
				holder.tv_buy_count = (TextView) convertView.findViewById(R.id.tv_buy_count);
				holder.ll_order_item = (LinearLayout) convertView.findViewById(R.id.ll_order_item);
				convertView.setTag(holder);
			}else{
				holder = (childViewHolder) convertView.getTag();
			}
			
			final OrderListInfo detail = details.get(position);
			// Glide is called only with a context and only on the main thread; otherwise the image
			// view keeps whatever image it already had, which may come from a recycled row.
			if(context!=null&&Util.isOnMainThread()){
				Glide.with(context).load(detail.getProductImg()).apply(CommonUtils.getRequestOptions()).into(holder.iv_product);
			}
			// Non-null, non-standard lines show the RProductName alone with partsCount; the rest
			// show product and SKU names with buyCount. Both use the same price formatting.
			if(detail.isIsStandard()==null||detail.isIsStandard()){
				String productName = detail.getProductName();
				String skuName = detail.getSkuName();
				holder.tv_product_name.setText(productName+" "+skuName);
				holder.tv_product_price.setText("¥" + df.format(detail.getPrice()));
				holder.tv_buy_count.setText(""+detail.getBuyCount());
			}else{
				String productName = detail.getRProductName();
				holder.tv_product_name.setText(productName);
				holder.tv_product_price.setText("¥" + df.format(detail.getPrice()));
				holder.tv_buy_count.setText(""+detail.getPartsCount());
			}
			holder.ll_order_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the detail screen using the line's own order id rather than the
					// enclosing OrderInfo's id.
					context.startActivity(new Intent(context,OrderDetialActivity.class).putExtra("OrderId",detail.getOrderId()));
				}
			});
	
			return convertView;
		}
		class childViewHolder{
			ImageView iv_product;
			TextView tv_product_name,tv_product_price,tv_buy_count;
			LinearLayout ll_order_item;
		}
	
		/**
		 * Sets how many lines getCount reports for lists longer than two; a notifyDataSetChanged
		 * call is needed before the nested list shows the change.
		 */
		public void addItemNum(int i) {
			this.DEFAULT_SHOW_COUNT=i;
		}
	}
	class moreClickListener implements View.OnClickListener {

		private OrderListAdapter adapter;
		/**
		 * The same detail list the adapter displays, used for its size when expanding and for the
		 * "remaining" count.
		 */
		private ArrayList<OrderListInfo> sizedetails;
		private TextView tv_more;
		private ImageView img_more;

		moreClickListener(OrderListAdapter adapter,ArrayList<OrderListInfo> details,TextView tv_more,ImageView img_more) {
			this.adapter = adapter;
			this.sizedetails = details;
			this.tv_more = tv_more;
			this.img_more = img_more;
		}

		@Override
		public void onClick(View v) {
			// A count of 2 means collapsed, because this toggle only exists for lists longer than
			// two. Example with 4 details: the first tap sets the count to 4 and shows "收起", and
			// the next tap sets it back to 2 and shows "显示其余2件商品".
			if (adapter.getCount() == 2) {
				adapter.addItemNum(sizedetails.size());
				tv_more.setText("收起");
				img_more.setImageDrawable(UiUtils.getResources().getDrawable(R.mipmap.icon_more_up));
				// Needed after changing the count so the nested list re-queries getCount and
				// redraws its rows.
				adapter.notifyDataSetChanged();
			} else {
				adapter.addItemNum(2);
				img_more.setImageDrawable(UiUtils.getResources().getDrawable(R.mipmap.icon_more_down));
				tv_more.setText("显示其余" + (sizedetails.size() - 2) + "件商品");
				adapter.notifyDataSetChanged();
			}
		}
	}

}
