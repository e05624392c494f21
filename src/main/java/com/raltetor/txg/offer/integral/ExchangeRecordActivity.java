/*
 * Shows the user's integral exchange records as a paged list, ten per request, using a
 * refresh-or-append scheme. Pull-down sets freshFlag and page 1 so the response replaces
 * recordlists, while scroll loading clears freshFlag and moves to the next page so the response is
 * appended. onCreate loads page 1 once, and onResume only reports to analytics without reloading.
 * Responses come back through successCallBack and failCallBack, which the base class calls with
 * the relative path.
 */
package com.raltetor.txg.offer.integral;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.IntegralRecordInfo;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshBase;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshListView;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeRecordActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>{
	/**
	 * Set to this activity in initView before any request or adapter uses it.
	 */
	private Context context;  
	private PullToRefreshListView pull_to_refresh_listView;
	private ListView list_record;
	private int pagesize = 10;
	private int pageindex = 1;
	/**
	 * Shared with the adapter, so it is only changed in place.
	 */
	private ArrayList<IntegralRecordInfo> recordlists = new ArrayList<IntegralRecordInfo>();
	private ExchangeRecordAdapter mAdapter;//积分记录列表适配器
	private String token;
	private int totalCount;
	/**
	 * Starts false, which still works for the first load from onCreate because the list is empty
	 * then.
	 */
	private boolean freshFlag;//刷新的标识，true表示刷新的是头部，放到集合后需要清空，否则在原有基础上增加
	private LinearLayout ll_no_record;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_record);
		initView();
	}

	private void initView() {
		context = this;
		pull_to_refresh_listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listView);
		pull_to_refresh_listView.setPullRefreshEnabled(true);
		pull_to_refresh_listView.setPullLoadEnabled(false);
		pull_to_refresh_listView.setScrollLoadEnabled(true);
		pull_to_refresh_listView.setOnRefreshListener(this);
		list_record = pull_to_refresh_listView.getRefreshableView();
		mAdapter = new ExchangeRecordAdapter(context, recordlists);
		list_record.setAdapter(mAdapter);
		ll_no_record = (LinearLayout)findViewById(R.id.ll_no_record);
		//网络请求获取记录
		getRecord();
	}
	protected void onResume() {
		super.onResume();
		// Analytics session timing follows the activity; pause is reported before the superclass
		// call.
		MobclickAgent.onResume(this);
	}
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	/**
	 * 获取积分兑换记录列表的接口
	 */
	private void getRecord() {
		// The token is read on every request, so a new login is used by the next page.
		token = SharedPreferenceUtils.getInstance(context).getUserToken();
		HttpRequestUtils.getPage(context,baseHanlder,"https://api.shop.example/api/v1/", "integralstore/record/",
				pageindex, pagesize, null, token, true);
	}
	public void successCallBack(String url, String responseInfo) {
		super.successCallBack(url, responseInfo);
		try {
			// Responses for other paths are ignored here.
			if(url.equals("integralstore/record/")){
				// Logs the raw response before parsing.
				CommonUtils.DebugLog(context, "兑换记录=="+responseInfo);
				JSONObject job = new JSONObject(responseInfo);
				totalCount=job.getInt("TotalCount");
				String list = job.getString("ArrayList");
				Gson gson = new Gson();
				ArrayList<IntegralRecordInfo> recordlists_temp = new ArrayList<IntegralRecordInfo>();;
				// Gson turns the "ArrayList" JSON string into records and replaces the empty list
				// made above.
				recordlists_temp=gson.fromJson(list, new TypeToken<ArrayList<IntegralRecordInfo>>() {}.getType());
				if(freshFlag){
					recordlists.clear();
				}else{
					freshFlag =false;
				}
				// Both completion calls run since the response does not tell which gesture asked
				// for it.
				pull_to_refresh_listView.onPullUpRefreshComplete();
				pull_to_refresh_listView.onPullDownRefreshComplete();
				recordlists.addAll(recordlists_temp);
				mAdapter.notifyDataSetChanged();//刷新列表
				// Example: with TotalCount 12, page 1 gives 10 rows and loading stays on; page 2
				// adds 2, 12 >= 12, and scroll loading stops.
				if (recordlists.size() >= totalCount) {
					pull_to_refresh_listView.setHasMoreData(false);
				}
				// No records after a response swaps the list for the no-record layout.
				if(recordlists.size()<=0){
					//表示没有记录
					ll_no_record.setVisibility(View.VISIBLE);
					pull_to_refresh_listView.setVisibility(View.GONE);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void failCallBack(String url, String strMsg) {
		super.failCallBack(url, strMsg);
		// A failed scroll load gives its page back so the next scroll load asks for it again.
		if(!freshFlag && pageindex > 1){
			pageindex--;
		}
		// The indicators are reset for failures on any path.
		pull_to_refresh_listView.onPullUpRefreshComplete();
		pull_to_refresh_listView.onPullDownRefreshComplete();
		// "Unauthorized" shows a login timeout toast and opens login through the application
		// context; other messages are shown as they are.
		if(strMsg.equals("Unauthorized")){
			CommonUtils.showToast(getApplicationContext(), "登录超时");
			CommonUtils.goLogin(getApplicationContext());
		}else{
			CommonUtils.showToast(context, strMsg);
		}
	
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always restarts from page 1, and the success path then clears the list before
		// adding.
		freshFlag = true;
		pageindex = 1;
		// 下拉刷新
		long now = System.currentTimeMillis();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String da = format.format(new Date(now));
		// The header label shows when this pull started, as year-month-day hour:minute:second.
		refreshView.getHeaderLoadingLayout().setLastUpdatedLabel(da);
		getRecord();//重新刷新数据的网络请求
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Scroll loading asks for the next page; on failure failCallBack takes the increment back.
		freshFlag = false;
		pageindex++;
		getRecord();
		
	}
}
