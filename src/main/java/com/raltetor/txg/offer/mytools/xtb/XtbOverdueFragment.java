/*
 * Shows the orders in state "4" as a paged pull-to-refresh list inside a lazily loaded fragment.
 * initView runs once the host activity exists, sets isPrepared and calls preLoad, which fetches
 * page 1 only when the fragment is also visible. Pull-down refresh and scroll load-more reuse the
 * same request method. Replies arrive through successCallBack and failCallBack from BaseFragment,
 * which hide a full-screen loading view; on success, freshFlag picks between replacing and
 * appending orderlists, the list the adapter renders.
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XtbOverdueFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {
	protected Context mContext;
	protected View mMainView;
	/**
	 * Set once the views are built; preLoad refuses to fetch before that.
	 */
	private boolean isPrepared;
	private PullToRefreshListView pull_to_refresh_listView;
	private ListView listView;
	private XtbOrderAdapter waitXtbOrderAdapter;
	private String token;
	private LoadingWhite loading;
	private boolean freshFlag;
	private int totalCount;
	private LinearLayout ll_order_empty;
	private int pagesize = 20;//每页显示记录数
	private int pageindex = 1;//当前页的索引
	/**
	 * State filter sent with each request; it is fixed for this fragment.
	 */
	private String state = "4";
	private ArrayList<XtbOrderInfo> orderlists = new ArrayList<>();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Keeps the application context rather than the activity itself.
		mContext = activity.getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xtb_order_list_fragment, container, false);
		// The same view is later returned by getView(), and initView looks up child views through
		// both.
		mMainView = view;
		return view;
	}


	private void initView() {
		token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
		loading = (LoadingWhite) getView().findViewById(R.id.loading);
		loading.setLoadingBackground(R.color.white);
		loading.setTextcolor(R.color.black);
		loading.show("页面加载中...");

		pull_to_refresh_listView = (PullToRefreshListView) getView().findViewById(R.id.pull_to_refresh_listView);
		ll_order_empty = (LinearLayout) mMainView.findViewById(R.id.ll_order_empty);
		pull_to_refresh_listView.setPullRefreshEnabled(true);
		pull_to_refresh_listView.setPullLoadEnabled(false);
		pull_to_refresh_listView.setScrollLoadEnabled(true);
		// 设置监听，如果不设置监听，那就不会刷新
		pull_to_refresh_listView.setOnRefreshListener(this);

		listView = pull_to_refresh_listView.getRefreshableView();
		waitXtbOrderAdapter = new XtbOrderAdapter(getActivity(), orderlists);
		listView.setAdapter(waitXtbOrderAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(getActivity(), XtbOrderDetailActivity.class).putExtra("OrderId", orderlists.get(position).getId()));
			}
		});

		loading.show("页面加载中...");

		// Views must be marked ready before preLoad, since preLoad returns early while isPrepared
		// is false.
		isPrepared = true;
		preLoad();
	}

	/**
	 * Requests page pageindex of orders in this state. Unlike the search screen, it sends no
	 * keyword and shows no dialog, relying on the loading view instead.
	 */
	private void getWaitorder() {
		token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
		RequestParams params = new RequestParams();
		params.put("state", state);
		HttpRequestUtils.getPageTwo(getActivity(), baseHanlder, "https://api.shop.example/api/v1/", "policy", pageindex, pagesize, params, token, true);
	}

	@Override
	public void successCallBack(String tag, String response) {
		super.successCallBack(tag, response);
		// Any successful reply hides the loading view, even one with another tag.
		loading.dismiss();
		if (tag.equals("policy")) {
			CommonUtils.DebugLog(getActivity(),  "保单列表信息==" + response);
			try {
				JSONObject response1 = new JSONObject(response);
				// Expects the same reply shape as the search screen: TotalCount plus an ArrayList
				// string holding a JSON array of orders.
				totalCount = response1.getInt("TotalCount");
				String ArrayList = response1.getString("ArrayList");
				Gson gson = new Gson();
				List<XtbOrderInfo> list = new ArrayList<XtbOrderInfo>();
				list = gson.fromJson(ArrayList, new TypeToken<ArrayList<XtbOrderInfo>>() {
				}.getType());
				//判断是否刷新
				if (freshFlag) {
					orderlists.clear();
				} else {
					freshFlag = false;
				}
				pull_to_refresh_listView.onPullUpRefreshComplete();
				pull_to_refresh_listView.onPullDownRefreshComplete();
				orderlists.addAll(list);
				waitXtbOrderAdapter.notifyDataSetChanged();

				// With TotalCount 0 the first reply leaves size 0 >= 0, which disables load-more
				// and shows the empty layout below.
				if (orderlists.size() >= totalCount) {//分页已完成
					//不允许上拉加载更多
					pull_to_refresh_listView.setHasMoreData(false);
				} else {
					pull_to_refresh_listView.setHasMoreData(true);
				}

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
	public void failCallBack(String tag, String errorresult) {
		super.failCallBack(tag, errorresult);
		loading.dismiss();
		// Rolled back for any tag: a failed load-more of page 2 returns pageindex to 1, so the
		// next scroll retries page 2.
		if (!freshFlag && pageindex > 1) {
			pageindex--;
		}
		pull_to_refresh_listView.onPullUpRefreshComplete();
		pull_to_refresh_listView.onPullDownRefreshComplete();
		// An "Unauthorized" error sends the user to login. Other errors are toasted only while the
		// fragment is attached, since getActivity() is null otherwise.
		if (errorresult.equals("Unauthorized")) {
			CommonUtils.showToast(getActivity(), "登录超时");
			CommonUtils.goLogin(getActivity());
		} else {
			if(getActivity()!= null)
				CommonUtils.showToast(getActivity(), errorresult);
		}
	}

	/**
	 * 预加载
	 */
	@Override
	protected void preLoad() {
		// Both flags must be true, so the call from initView fetches only if the fragment is
		// already visible; otherwise the fetch waits for a later preLoad call.
		if (!isPrepared || !isVisible) {
			return;
		}
		//在这里实现Fragment数据的缓加载
		CommonUtils.DebugLog(getActivity(), "刷新===");
		// Each preLoad reloads from page 1 and replaces the list.
		pageindex = 1;
		freshFlag = true;
		getWaitorder();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		freshFlag = true;
		pageindex = 1;
		long currentTimeMillis = System.currentTimeMillis();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String currentDateandTime = simpleDateFormat.format(new Date(currentTimeMillis));
		refreshView.getHeaderLoadingLayout().setLastUpdatedLabel(currentDateandTime);
		getWaitorder();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		freshFlag = false;
		pageindex++;
		getWaitorder();
	}
}
