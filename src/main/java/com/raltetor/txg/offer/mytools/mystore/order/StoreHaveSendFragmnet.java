/*
 * Shows the store's orders with status "30" (the list adapter labels it 已发货) in a pull-to-refresh
 * list, fetched page by page from terminal_store_orders/list. initView binds the list to the
 * shared orderlists buffer, then calls preLoad, which resets to page 1 and sends the first
 * request. The pull gestures set pageIndex and freshFlag before calling getMyOrder. The reply
 * comes back through successCallBack or failCallBack, which read freshFlag to decide whether to
 * replace or append the page and whether to roll pageIndex back. The empty layout and the list
 * swap visibility depending on whether any orders are held.
 */
package com.raltetor.txg.offer.mytools.mystore.order;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseFragment;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.StoreOrderInfo;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshBase;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshListView;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.LoadingWhite;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreHaveSendFragmnet extends BaseFragment implements 
PullToRefreshBase.OnRefreshListener<ListView>  {


	private ListView listView;
	private PullToRefreshListView pull_to_refresh_listView;
	private StoreOrderListAdapter orderListAdapter;

	/**
	 * pageSize is fixed at 20 rows per request and pageIndex counts from 1; totalCount holds the
	 * server's total from the last successful reply.
	 */
	private int pageSize = 20;
	private int pageIndex = 1;
	private int totalCount;
	private String token;
	/**
	 * True means the next successful reply replaces the list (a page-1 load); false means it is
	 * appended as a further page.
	 */
	private boolean freshFlag;
	/**
	 * Set only at the end of initView, so preLoad cannot fire a request before the views and
	 * adapter exist.
	 */
	private boolean isPrepared;
	/**
	 * Status filter sent with every list request.
	 */
	private String status = "30";
	/**
	 * This same instance is handed to the adapter, so it must be changed in place (clear/addAll),
	 * never reassigned, or the adapter would keep showing the old list.
	 */
	private ArrayList<StoreOrderInfo> orderlists = new ArrayList<StoreOrderInfo>();
	private LoadingWhite loading; // 加载的loading
	protected View mMainView;
	protected Context mContext;
	private LinearLayout ll_order_empty;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs here rather than in onCreateView because initView reads getView(), which is only
		// set once onCreateView has returned.
		initView();
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Keeps the application context, not the activity itself.
		mContext =  activity.getApplicationContext();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.order_fragment_list, container,
				false);
		return mMainView;
	
	}

	private void initView() {
	
		// 得到token
		token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
		loading = (LoadingWhite) getView().findViewById(R.id.loading);
		loading.setLoadingBackground(R.color.white);
		loading.setTextcolor(R.color.black);
		pull_to_refresh_listView = (PullToRefreshListView) getView().findViewById(R.id.pull_to_refresh_listView);
		ll_order_empty = (LinearLayout) mMainView.findViewById(R.id.ll_order_empty);
		// 设置可以刷新
		pull_to_refresh_listView.setPullRefreshEnabled(true);
		// 不可以加载更多
		pull_to_refresh_listView.setPullLoadEnabled(false);
		pull_to_refresh_listView.setScrollLoadEnabled(true);
		pull_to_refresh_listView.setOnRefreshListener(this);
		listView = pull_to_refresh_listView.getRefreshableView();
		orderListAdapter = new StoreOrderListAdapter(getActivity(), orderlists);
		listView.setAdapter(orderListAdapter);

		// The loading view shown here is dismissed by either callback, whatever URL the reply
		// belongs to.
		loading.show("页面加载中...");
		isPrepared = true;
		preLoad();
	}
	
	/** 获取商户模块下的订单列表 */
	private void getMyOrder() {
		// The token is read again on each request so it matches whatever is stored at that moment.
		token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
				
		RequestParams params = new RequestParams();
		params.put("status", status);
		// The path string passed here is the key both callbacks compare url against to recognise
		// this reply.
		HttpRequestUtils.getPageTwo(getActivity(), baseHanlder,
				"https://api.example/api/v1/",
				"terminal_store_orders/list", pageIndex, pageSize, params, token, true);
	}

	@Override
	public void successCallBack(String url, String response) {
		super.successCallBack(url, response);
		loading.dismiss();
		if (url.equals("terminal_store_orders/list")) {
			try {
				JSONObject json = new JSONObject(response);
				// TotalCount is the server-side total of matching orders; ArrayList holds only
				// this page, as a JSON array that Gson turns into StoreOrderInfo objects.
				totalCount = json.getInt("TotalCount");
				String data = json.getString("ArrayList");
				Gson gson = new Gson();
				List<StoreOrderInfo> myOrderinfoLists = new ArrayList<StoreOrderInfo>();
				myOrderinfoLists = gson.fromJson(
						data,
						new TypeToken<ArrayList<StoreOrderInfo>>() {
						}.getType());
				// A refresh clears the buffer first, so page 1 replaces the old rows; a load-more
				// keeps them and the new page is appended below.
				if (freshFlag) {
					orderlists.clear();
				} else {
					freshFlag = false;
				}

				// Both completions are called because the reply does not say which gesture started
				// the request.
				pull_to_refresh_listView.onPullUpRefreshComplete();
				pull_to_refresh_listView.onPullDownRefreshComplete();

				orderlists.addAll(myOrderinfoLists);
				orderListAdapter.notifyDataSetChanged();

				// Example with 45 orders in total: after page 2 the list holds 40, so more data
				// remains; after page 3 it holds 45, so loading more is turned off.
				if (orderlists.size() >= totalCount) {
					pull_to_refresh_listView.setHasMoreData(false);
				} else {
					pull_to_refresh_listView.setHasMoreData(true);
				}
				// The empty layout replaces the list only when no orders at all are held after
				// merging.
				if(orderlists.size() <= 0){
					ll_order_empty.setVisibility(View.VISIBLE);
					pull_to_refresh_listView.setVisibility(View.GONE);
				} else {
					ll_order_empty.setVisibility(View.GONE);
					pull_to_refresh_listView.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void failCallBack(String url, String response) {
		super.failCallBack(url, response);
		loading.dismiss();
		if (url.equals("terminal_store_orders/list")) {
			pull_to_refresh_listView.onPullUpRefreshComplete();
			pull_to_refresh_listView.onPullDownRefreshComplete();
			// Undoes the increment from a failed pull-up so the next pull-up asks for the same
			// page again: pageIndex 3 fails, drops to 2, and the next pull-up requests 3.
			if (!freshFlag && pageIndex > 1) {
				pageIndex -= 1;
			}
		}
		// An "Unauthorized" reply shows a login-timeout toast and sends the user to login instead
		// of showing the raw response.
		if(response.equals("Unauthorized")){
			CommonUtils.showToast(getActivity(), "登录超时");
			CommonUtils.goLogin(getActivity());
			return;
		}
		// getActivity() is null once the fragment is detached, so the toast is skipped then.
		if (getActivity() != null) {
			CommonUtils.showToast(getActivity(), response);
		}
	}
	@Override
	protected void preLoad() {
		// isVisible comes from BaseFragment; both it and isPrepared must be true before anything
		// is loaded.
		if(!isPrepared || !isVisible){
			return;
		}
		CommonUtils.DebugLog(getActivity(), "刷新===");
		pageIndex = 1;
		freshFlag = true;
		getMyOrder();
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume so the analytics page session covers only the time
		// this fragment is resumed.
		MobclickAgent.onPageEnd("StoreHaveSendFragmnet");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("StoreHaveSendFragmnet");
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		freshFlag = true;
		pageIndex = 1;
		// The current time, formatted like "2000-01-01 12:00:00", becomes the header's
		// last-updated label.
		long now = System.currentTimeMillis();
		SimpleDateFormat dataFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String timnStamp = dataFormat.format(new Date(now));
		refreshView.getHeaderLoadingLayout().setLastUpdatedLabel(timnStamp);
		getMyOrder();
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		freshFlag = false;
		// Requests the following page; failCallBack steps it back if the request fails.
		pageIndex += 1;
		getMyOrder();
	}
}
