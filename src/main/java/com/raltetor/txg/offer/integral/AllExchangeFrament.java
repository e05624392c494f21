/*
 * Shows a paged list of integral store goods, ten per request, kept in one list that the adapter
 * reads directly. onResume, onHiddenChanged and pull-down set freshFlag and reset pageindex to 1,
 * so the next successful response replaces the list. Scroll loading clears freshFlag and advances
 * pageindex, so its response is appended. getAllExchange sends the request through the base class
 * handler, and the answer comes back in successCallBack or failCallBack, matched by the relative
 * path. getAllExchange relies on initView having run, because it uses the loading overlay and the
 * callbacks use the list views.
 */
package com.raltetor.txg.offer.integral;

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
import com.raltetor.txg.offer.BaseFragment;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.IntegralRecordInfo;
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

import org.json.JSONException;
import org.json.JSONObject;

public class AllExchangeFrament extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>{

	private PullToRefreshListView pull_to_refresh_listView;
	private ListView list_view;
	private int pagesize = 10;
	private int pageindex = 1;
	/**
	 * The same list object is handed to the adapter, so it is changed in place with clear and
	 * addAll; assigning a new list here would leave the adapter showing the old one.
	 */
	private ArrayList<IntegralRecordInfo> recordlists = new ArrayList<IntegralRecordInfo>();
	private String token;
	ExchangeFragmentAdapter mAdapter;//商品列表适配器
	private int totalCount;
	private LoadingWhite loading;
	/**
	 * True while the pending request should replace the list (page 1) and show the overlay; false
	 * while it should append the next page.
	 */
	private boolean freshFlag;
	private LinearLayout ll_no_record;//没有数据时显示
	//定义外部布局view
	private View mMainView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//绑定布局
		mMainView = inflater.inflate(R.layout.fragment_all_exchange, container,false);
		initView();
		return mMainView;
	}
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd("AllExchangeFrament");
	}
	public void onResume(){
		super.onResume();
		MobclickAgent.onPageStart("AllExchangeFrament"); // 统计页面
		// Every return to the foreground reloads from page 1 and replaces whatever was shown
		// before.
		freshFlag = true;
		pageindex = 1;
		getAllExchange();

	}
	/**
	 * This method will be called when the hidden status of Fragment changes by user
	 * operation. If hidden is true, it means Fragment becomes invisible and vice
	 * versa.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		CommonUtils.LogZZ(getActivity(),"隐藏=="+hidden);
		// Only becoming visible reloads; hiding does nothing beyond the log line.
		if (!hidden) {
			freshFlag = true;
			pageindex = 1;
			getAllExchange();
		}
	}
	//初始化各种控件
	private void initView() {
		loading = (LoadingWhite) mMainView.findViewById(R.id.loading);
		pull_to_refresh_listView = (PullToRefreshListView) mMainView.findViewById(R.id.pull_to_refresh_listView);
		pull_to_refresh_listView.setPullRefreshEnabled(true);
		// Pull-up is off and scroll loading is on, so further pages are requested when the list
		// reaches its end.
		pull_to_refresh_listView.setPullLoadEnabled(false);
		pull_to_refresh_listView.setScrollLoadEnabled(true);
		pull_to_refresh_listView.setOnRefreshListener(this);
		list_view = pull_to_refresh_listView.getRefreshableView();
		ll_no_record = (LinearLayout)mMainView.findViewById(R.id.ll_no_record);

		mAdapter = new ExchangeFragmentAdapter(getActivity(), recordlists);
		list_view.setAdapter(mAdapter);
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped record's id goes to the detail screen as the "productId" extra.
				startActivity(new Intent(getActivity(),IntegralProductDetailActivity.class).putExtra("productId",recordlists.get(position).getId()));
			}
		});
		
	}
	//http请求成功后的回调
	public void successCallBack(String url, String responseInfo) {
		super.successCallBack(url, responseInfo);
		//当请求数据回来后隐藏加载界面
		if(loading!=null){
			loading.dismiss();
		}
		try {
			// Responses for other paths also reach this callback and are ignored here.
			if(url.equals("integralstore/goods/")){//商品列表
				JSONObject job = new JSONObject(responseInfo);
				totalCount=job.getInt("TotalCount");
				String list = job.getString("ArrayList");
				Gson gson = new Gson();
				ArrayList<IntegralRecordInfo> recordlists_temp = new ArrayList<IntegralRecordInfo>();;
				recordlists_temp=gson.fromJson(list, new TypeToken<ArrayList<IntegralRecordInfo>>() {}.getType());
				if(freshFlag){//只有执行列表刷新的操作才需要将列表集合清空
					recordlists.clear();
				}else{
					freshFlag =false;
				}
				// Both completion calls run because the response does not tell whether it answered
				// a pull-down or a scroll load.
				pull_to_refresh_listView.onPullUpRefreshComplete();
				pull_to_refresh_listView.onPullDownRefreshComplete();
				recordlists.addAll(recordlists_temp);
				mAdapter.notifyDataSetChanged();//刷新列表
				// Example: with TotalCount 25, after page 2 the list holds 20 and scroll loading
				// stays on; after page 3 it holds 25, 25 >= 25, and it stops.
				if (recordlists.size() >= totalCount) {
					pull_to_refresh_listView.setHasMoreData(false);
				}else{
					pull_to_refresh_listView.setHasMoreData(true);
				}
				// An empty result swaps the list for the no-record layout; any records swap them
				// back.
				if(recordlists.size()<=0){
					//表示没有记录
					ll_no_record.setVisibility(View.VISIBLE);
					pull_to_refresh_listView.setVisibility(View.GONE);
				}else{
					ll_no_record.setVisibility(View.GONE);
					pull_to_refresh_listView.setVisibility(View.VISIBLE);
				}
			}
		} catch (JSONException e) {
			// A missing TotalCount or ArrayList key throws before the list is cleared, so the old
			// rows stay and the error is only printed.
			e.printStackTrace();
		}
	}

	@Override
	protected void preLoad() {

	}

	public void failCallBack(String url, String strMsg) {
		super.failCallBack(url, strMsg);
		if(url.equals("integralstore/goods/")){
			if(loading!=null){
				loading.dismiss();
			}
			pull_to_refresh_listView.onPullUpRefreshComplete();
			pull_to_refresh_listView.onPullDownRefreshComplete();
			// A failed scroll load gives back its page; e.g. page 3 fails, pageindex returns to 2,
			// and the next scroll asks for 3 again. Refreshes stay on page 1.
			if(!freshFlag && pageindex > 1){
				pageindex--;
			}
		}
		// "Unauthorized" from any path shows a login timeout toast and sends the user to login;
		// other messages are shown as they are.
		if(strMsg.equals("Unauthorized")){
			CommonUtils.showToast(getActivity(), "登录超时");
			CommonUtils.goLogin(getActivity());
		}else{
			CommonUtils.showToast(getActivity(), strMsg);
		}
	}
	//商品接口
	private void getAllExchange() {
		//加载界面显示出来
		if(freshFlag){
			// Only refreshes show the overlay; scroll loads rely on the list's own footer.
			loading.show("页面加载中...");
		}
		///请求获取全部交换的商品
		token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
		HttpRequestUtils.getPage(getActivity(),baseHanlder, "https://api.shop.example/api/v1/",
				"integralstore/goods/",
				pageindex, pagesize, null, token, true);
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		freshFlag = true;
		pageindex = 1;
		// 下拉刷新
		long now = System.currentTimeMillis();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String da = format.format(new Date(now));
		refreshView.getHeaderLoadingLayout().setLastUpdatedLabel(da);
		getAllExchange();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Appending the next page; successCallBack adds it after the rows already shown.
		freshFlag = false;
		pageindex++;
		getAllExchange();
	}

}
