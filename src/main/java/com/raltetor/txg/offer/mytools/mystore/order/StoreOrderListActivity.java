/*
 * Hosts the store order-management screen as five tabbed fragments, each registered with its index
 * in supplyTabs, and hides the shared top bar's search controls. The first tab shown comes from
 * the "select" intent extra and defaults to 0. Umeng session tracking is started on resume and
 * stopped on pause.
 */
package com.raltetor.txg.offer.mytools.mystore.order;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.SystemApplication;
import com.raltetor.txg.offer.fragmentui.IndicatorFragmentActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class StoreOrderListActivity extends IndicatorFragmentActivity {
	
	/**
	 * These constants equal the tab indices 0 to 4 registered in supplyTabs.
	 */
	public static final int STORE_ORDER_ONE = 0;
	public static final int STORE_ORDER_TWO = 1;
	public static final int STORE_ORDER_THR = 2;
	public static final int STORE_ORDER_FOU = 3;
	public static final int STORE_ORDER_FIV = 4;
	
	private TextView topbase_center_text;
	private ImageView img_search;
	private LinearLayout ll_order_search;;
	
	private Context context;
	private int SELECT_ID=0;// 列表值

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemApplication.getInstance().addActivity(this); 
		context = StoreOrderListActivity.this;
		// These ids must exist in the content view already set up by the superclass's onCreate, or
		// findViewById returns null.
		topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
		topbase_center_text.setText("订单管理");
		img_search = (ImageView) findViewById(R.id.img_search);
		ll_order_search = (LinearLayout) findViewById(R.id.ll_order_search);
		img_search.setVisibility(View.GONE);
		ll_order_search.setVisibility(View.GONE);
		
	}
	
	// 选择tab
	@Override
	protected int supplyTabs(List<TabInfo> tabs) {
		tabs.add(new TabInfo(0, "待付款", StoreWaitPayOrderFragment.class));
		tabs.add(new TabInfo(1, "待发货", StoreWaitSendFragment.class));
		tabs.add(new TabInfo(2, "已发货", StoreHaveSendFragmnet.class));
		tabs.add(new TabInfo(3, "已完成", StoreCompleteOrderFragment.class));
		tabs.add(new TabInfo(4, "全部", StoreAllOrderFragment.class));
		// The returned index picks the tab shown first; with no "select" extra it is 0, the 待付款
		// tab.
		SELECT_ID = getIntent().getIntExtra("select", 0);
		return SELECT_ID;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		// Analytics pause is recorded before the superclass pause, the reverse of the order used
		// in onResume.
		MobclickAgent.onPause(this);
		super.onPause();
	}

	

	
}
