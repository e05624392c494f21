/*
 * Lists store orders filtered by status "100" in a pull-to-refresh list, 20 per page, from
 * terminal_store_orders/list. preLoad and a pull-down reload page 1 and replace the rows;
 * onPullUpToRefresh requests the next page and appends it. freshFlag says whether the pending
 * response replaces or appends, and pageIndex is advanced before each append and stepped back if
 * that request fails. Unlike the all-orders list, rows here have no pick callback.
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

public class StoreCompleteOrderFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {

	protected Context mContext;
	protected View mMainView;
	/**
	 * pageSize is fixed; pageIndex is 1-based and names the page currently requested.
	 */
	private int pageSize = 20;
	private int pageIndex = 1;
	private LoadingWhite loading;
	private String token;
	private ListView listView;
	private StoreOrderListAdapter orderListAdapter;
	private PullToRefreshListView pull_to_refresh_listView;
	/**
	 * Total order count on the server, used to decide whether more pages remain.
	 */
	private int totalCount;
	/**
	 * freshFlag true means replace the list on the next response, false means append; isPrepared
	 * guards preLoad until the views exist.
	 */
	private boolean freshFlag, isPrepared;
	private LinearLayout ll_order_empty; //没有回单时候的提示
	/**
	 * Sent as the "status" query parameter on every request, so only orders with this status are
	 * listed.
	 */
	private String status = "100";
	//订单数据
	private ArrayList<StoreOrderInfo> orderlists = new ArrayList<StoreOrderInfo>();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity.getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.order_fragment_list, container, false);
		return mMainView;
	}

	private void initView() {
		token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
		// getView() is the view inflated in onCreateView, which has already run by
		// onActivityCreated.
		loading = (LoadingWhite) getView().findViewById(R.id.loading);
		loading.setLoadingBackground(R.color.white);
		loading.setTextcolor(R.color.black);

		pull_to_refresh_listView = (PullToRefreshListView) getView().findViewById(R.id.pull_to_refresh_listView);

		ll_order_empty = (LinearLayout) mMainView.findViewById(R.id.ll_order_empty);
		//下拉刷新设置
		pull_to_refresh_listView.setPullRefreshEnabled(true);
		pull_to_refresh_listView.setPullLoadEnabled(false);
		pull_to_refresh_listView.setScrollLoadEnabled(true);
		pull_to_refresh_listView.setOnRefreshListener(this);

		listView = pull_to_refresh_listView.getRefreshableView();

		// No listener is set, so rows here cannot start the send flow.
		orderListAdapter = new StoreOrderListAdapter(getActivity(), orderlists);

		listView.setAdapter(orderListAdapter);

		loading.show("页面加载中...");
		// Set before preLoad so the first load is not skipped.
		isPrepared = true;
		preLoad();

	}

	/**
	 * 
	 * 获取订单列表
	 */
	private void getMyOrder() {
		token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
		RequestParams params = new RequestParams();
		// A new RequestParams is built each call, so only the status filter is sent besides the
		// paging values.
		params.put("status", status);
		HttpRequestUtils.getPageTwo(getActivity(), baseHanlder, "https://api.store-app.example/api/v1/",
				"terminal_store_orders/list", pageIndex, pageSize, params, token, true);
	}

	@Override
	public void successCallBack(String reqCode, String response) {
		super.successCallBack(reqCode, response);
		loading.dismiss();
		if (reqCode.equals("terminal_store_orders/list")) {
			try {
				JSONObject object = new JSONObject(response);
				// With 20 per page and TotalCount 30, page 1 leaves more data, and page 2 brings
				// the loaded count to 30, which ends paging.
				totalCount = object.getInt("TotalCount");
				String datas = object.getString("ArrayList");
				Gson gson = new Gson();
				List<StoreOrderInfo> tempOrderList = new ArrayList<StoreOrderInfo>();

				tempOrderList = gson.fromJson(datas, new TypeToken<ArrayList<StoreOrderInfo>>() {
				}.getType());

				// Only a refresh empties the list; otherwise the new page is appended.
				if (freshFlag) {
					orderlists.clear();
				} else {
					freshFlag = false;
				}
				// Both completions are signalled because either gesture may have started the
				// request.
				pull_to_refresh_listView.onPullUpRefreshComplete();
				pull_to_refresh_listView.onPullDownRefreshComplete();
				orderlists.addAll(tempOrderList);
				orderListAdapter.notifyDataSetChanged();
				if (orderlists.size() >= totalCount) {
					// set show end flag, no more data label will show
					pull_to_refresh_listView.setHasMoreData(false);
				} else {
					pull_to_refresh_listView.setHasMoreData(true);
				}

				// Shows the empty-state layout instead of the list when nothing was loaded.
				if (orderlists.size() <= 0) {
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
	public void failCallBack(String reqCode, String msg) {
		super.failCallBack(reqCode, msg);
		loading.dismiss();
		// Only a failed list request resets the pull state and the page number.
		if (reqCode.equals("terminal_store_orders/list")) {
			pull_to_refresh_listView.onPullUpRefreshComplete();
			pull_to_refresh_listView.onPullDownRefreshComplete();
			// The pageIndex > 1 check keeps the page number at 1 or above even after repeated
			// failures.
			if (!freshFlag && pageIndex > 1) {
				pageIndex--;
			}
		}
		// Returns before the generic toast, so an expired login shows only the timeout message.
		if (msg.equals("Unauthorized")) {// token超时跳到登录页面
			CommonUtils.showToast(getActivity(), "登录超时");
			CommonUtils.goLogin(getActivity());
			return;
		}
		// The fragment may be detached by the time the failure arrives, leaving getActivity null.
		if (getActivity() != null) {
			CommonUtils.showToast(getActivity(), msg);
		}

	}

	/**
	 * Fragment 当前状态是否可见
	 */
	@Override
	protected void preLoad() {
		// Loads only when the views exist and isVisible is true, always from page 1 with the list
		// replaced.
		if (isPrepared && isVisible) {
			CommonUtils.DebugLog(getActivity(), "刷新===");
			pageIndex = 1;
			freshFlag = true;
			getMyOrder();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Matches onPageStart in onResume under the same name for Umeng page tracking.
		MobclickAgent.onPageEnd("StoreCompleteOrderFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("StoreCompleteOrderFragment");
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		freshFlag = true;
		pageIndex = 1;
		long now = System.currentTimeMillis();
		// Stamps the header with the local time of this refresh.
		SimpleDateFormat sTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String tempUpdatetime = sTime.format(new Date(now));
		refreshView.getHeaderLoadingLayout().setLastUpdatedLabel(tempUpdatetime);
		getMyOrder();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		freshFlag = false;
		// Advanced before the request; a failure steps it back in failCallBack.
		pageIndex++;
		getMyOrder();

	}

}
