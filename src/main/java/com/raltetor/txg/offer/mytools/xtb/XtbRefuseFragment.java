/*
 * Shows a paged, pull-to-refresh list of policy orders filtered by state "5", and opens
 * XtbOrderDetailActivity for a tapped order. Loading starts from preLoad once initView has marked
 * the fragment prepared, and only while isVisible is set. freshFlag and pageindex decide how a
 * reply is merged: a refresh requests page 1 and replaces the list, and a pull-up requests the
 * next page and appends to it. Replies come back through successCallBack and failCallBack, keyed
 * by endpoint name.
 */
package com.raltetor.txg.offer.mytools.xtb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseFragment;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.XtbOrderInfo;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshBase;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshListView;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.LoadingWhite;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class XtbRefuseFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	protected Context mContext;
	protected View mMainView;
	private LinearLayout ll_order_empty;
	private ListView listView;
	private PullToRefreshListView pull_to_refresh_listView;
	private LoadingWhite loading;
	/**
	 * Set at the end of initView, so preLoad does nothing until the views exist.
	 */
	private boolean isPrepared;
	private String token;
	/**
	 * Rows per page; with 45 orders, pages 1 to 3 return 20, 20 and 5.
	 */
	private int pagesize = 20;
	private int pageindex = 1;
	/**
	 * True for page-1 loads, whose reply replaces the list; false for pull-up loads, whose reply
	 * is appended and whose failure rolls pageindex back.
	 */
	private boolean freshFlag;
	/**
	 * The total reported by the server; once the list holds this many rows, scroll loading stops.
	 */
	private int totalCount;
	/**
	 * Sent as the state filter on every request.
	 */
	private String state = "5";
	// 被拒绝
	private XtbOrderAdapter waitXtbOrderAdapter;
	// 订单列表
	private ArrayList<XtbOrderInfo> orderlists = new ArrayList<XtbOrderInfo>();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The application context is kept, so it does not depend on the activity's lifetime.
		mContext = activity.getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.xtb_order_list_fragment,
				container, false);
		return mMainView;
	}

	private void initView() {
		token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
		loading = (LoadingWhite) getView().findViewById(R.id.loading);
		loading.setLoadingBackground(R.color.white);
		loading.setTextcolor(R.color.black);
		loading.show("页面加载中...");
		pull_to_refresh_listView = (PullToRefreshListView) getView()
				.findViewById(R.id.pull_to_refresh_listView);
		ll_order_empty=(LinearLayout) mMainView.findViewById(R.id.ll_order_empty);
		pull_to_refresh_listView.setPullRefreshEnabled(true);
		pull_to_refresh_listView.setPullLoadEnabled(false);
		pull_to_refresh_listView.setScrollLoadEnabled(true);
		pull_to_refresh_listView.setOnRefreshListener(this);
		listView = pull_to_refresh_listView.getRefreshableView();
		waitXtbOrderAdapter = new XtbOrderAdapter(getActivity(), orderlists);
		listView.setAdapter(waitXtbOrderAdapter);
		 listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent= new Intent(getActivity(), XtbOrderDetailActivity.class);
					// Passes the tapped order's id for the detail screen to load.
					intent.putExtra("OrderId",orderlists.get(position).getId());
					startActivity(intent);	
				}
			});
		loading.show("页面加载中...");
		isPrepared = true;
		// The first load happens here if the fragment is already visible; otherwise this call
		// returns without loading.
		preLoad();
	}

	// 被拒绝
	private  void getWaitorder() {
		token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
		RequestParams params = new RequestParams();
		params.put("state", state);
		// Page index and size are sent along with the state filter, and the reply is dispatched
		// under "policy".
		HttpRequestUtils.getPageTwo(getActivity(), baseHanlder,
				"https://api.offer.example/api/v1/", "policy", pageindex, pagesize,
				params, token, true);
	}

	@Override
	public void successCallBack(String interfaceName, String obj) {
		super.successCallBack(interfaceName, obj);
		// The loading view is hidden for any successful reply, whatever the endpoint.
		loading.dismiss();
		if (interfaceName.equals("policy")) {
			CommonUtils.DebugLog(getActivity(), "保单列表信息==" + obj);
			try {
				JSONObject root = new JSONObject(obj);
				totalCount = root.getInt("TotalCount");
				String ArrayList = root.getString("ArrayList");
				Gson gson = new Gson();
				ArrayList<XtbOrderInfo> sessionlist = new ArrayList<XtbOrderInfo>();
				sessionlist = gson.fromJson(ArrayList,
						new TypeToken<ArrayList<XtbOrderInfo>>() {
						}.getType());
				// The list is cleared only after the new page has parsed, so a bad reply keeps the
				// old rows.
				if (freshFlag) {
					orderlists.clear();
				} else {
					freshFlag = false;
				}
				pull_to_refresh_listView.onPullUpRefreshComplete();
				pull_to_refresh_listView.onPullDownRefreshComplete();
				orderlists.addAll(sessionlist);
				waitXtbOrderAdapter.notifyDataSetChanged();
				// E.g. 40 loaded of 45 still has more to load, while 45 of 45 stops scroll
				// loading.
				if (orderlists.size() >= totalCount) {
					pull_to_refresh_listView.setHasMoreData(false);
				} else {
					pull_to_refresh_listView.setHasMoreData(true);
				}
				// An empty result shows the empty-state layout in place of the list.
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
	public void failCallBack(String interfaceName, String obj) {
		super.failCallBack(interfaceName, obj);
		loading.dismiss();
		if (interfaceName.equals("policy")) {
			// A failed pull-up undoes its increment, so the same page is asked for again; e.g. if
			// page 3 fails, pageindex returns to 2 and the next pull-up requests 3 again.
			if (!freshFlag) {
				pageindex--;
			}
			pull_to_refresh_listView.onPullUpRefreshComplete();
			pull_to_refresh_listView.onPullDownRefreshComplete();
		}
		// "Unauthorized" sends the user to log in again; any other message is shown only while the
		// fragment is attached to an activity.
		if (obj.equals("Unauthorized")) {
			CommonUtils.showToast(getActivity(), "登录超时");
			CommonUtils.goLogin(getActivity());
		} else {
			if (getActivity() != null) {
				CommonUtils.showToast(getActivity(), obj);
			}
		}

	}

	@Override
	protected void preLoad() {
		if (!isPrepared || !isVisible) {
			return;
		}
		CommonUtils.DebugLog(getActivity(), "刷新===");
		// Each load from preLoad starts again at page 1 and replaces the list.
		pageindex = 1;
		freshFlag = true;
		getWaitorder();

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reset before the request so that its reply replaces the list.
		freshFlag = true;
		pageindex = 1;
		// 下拉刷新
		SimpleDateFormat sdFormatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		long timeMillis = System.currentTimeMillis();
		Date date = new Date(timeMillis);
		String time = sdFormatter.format(date);
		// 更新标题栏时间
		refreshView.getHeaderLoadingLayout().setLastUpdatedLabel(time);
		getWaitorder();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 上拉加载更多
		freshFlag = false;
		// The index is advanced first, and failCallBack steps it back if the request fails.
		pageindex++;
		getWaitorder();

	}

}
