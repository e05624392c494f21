/*
 * Hosts the order screens as tabs. supplyTabs adds five tabs (all, awaiting payment, awaiting
 * shipment, awaiting receipt, completed), each backed by its own fragment class, and returns the
 * tab to select first. onCreate sets the title and wires both the search icon and the search bar
 * to the order search screen. onResume and onPause report this screen to the analytics agent.
 */
package com.raltetor.txg.offer.orders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.SystemApplication;
import com.raltetor.txg.offer.fragmentui.IndicatorFragmentActivity;
import com.raltetor.txg.offer.orders.search.OrderSearchActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * The type My orders activity.
 */
public class MyOrdersActivity extends IndicatorFragmentActivity implements
        View.OnClickListener {

	/** The Constant FRAGMENT_ONE. */
	public static final int FRAGMENT_ONE = 0;
	
	/** The Constant FRAGMENT_TWO. */
	public static final int FRAGMENT_TWO = 1;
	
	/** The Constant FRAGMENT_THR. */
	public static final int FRAGMENT_THR = 2;
	
	/** The Constant FRAGMENT_FOU. */
	public static final int FRAGMENT_FOU = 3;
	
	/** The Constant FRAGMENT_FIV. */
	public static final int FRAGMENT_FIV = 4;

	/** The tv title content. */
	private TextView topbase_center_text;
	
	/** The tv_right. */
	private TextView tv_right;

	/** 选中的标签 */
	private int SELECT_ID = 0;
	private Context context;
	private ImageView img_search;
	private LinearLayout ll_order_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are looked up after super.onCreate, which has to have set the content view for
		// these lookups to find anything.
		super.onCreate(savedInstanceState);
		SystemApplication.getInstance().addActivity(this);
		context = this;

		topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
		topbase_center_text.setText("我的订单");

		img_search = (ImageView) findViewById(R.id.img_search);
		img_search.setOnClickListener(this);

		ll_order_search = (LinearLayout) findViewById(R.id.ll_order_search);
		ll_order_search.setOnClickListener(this);

	}

	/**
	 * Tab ids 0 to 4 match the order in which the tabs are added. The return value is the tab to
	 * select, taken from the "select" extra: select 4 opens the completed tab shown by
	 * CompleteFragment, and a missing extra gives 0, the all-orders tab.
	 */
	@Override
	protected int supplyTabs(List<TabInfo> tabs) {
		tabs.add(new TabInfo(FRAGMENT_ONE, "全部", AllOrderFragment.class));
		tabs.add(new TabInfo(FRAGMENT_TWO, "待支付", WaitPayFragment.class));
		tabs.add(new TabInfo(FRAGMENT_THR, "待发货",  WaitSendFragment.class));
		tabs.add(new TabInfo(FRAGMENT_FOU, "待收货",  WaitReceiveFragment.class));
		tabs.add(new TabInfo(FRAGMENT_FIV, "交易成功", CompleteFragment.class));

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
		// The analytics pause is reported before super.onPause, while onResume reports after
		// super.onResume.
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// The search icon and the search bar share one case, so both open the same search screen.
		switch (v.getId()) {
			case R.id.img_search:
			case R.id.ll_order_search:
				startActivity(new Intent(context, OrderSearchActivity.class));
				break;
			default:
				break;
		}
	}
	

}
