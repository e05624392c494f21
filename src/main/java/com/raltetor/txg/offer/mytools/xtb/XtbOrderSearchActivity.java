/*
 * Lets the user search orders by keyword and shows the results in a paged pull-to-refresh list. A
 * tap on search or a pull-down resets to page 1 and sets freshFlag. A scroll to the bottom
 * increments pageindex. Each of these paths calls getOrderSearchResultData, which sends the
 * keyword and state to the "policy" endpoint. The reply returns through successCallBack or
 * failCallBack inherited from BaseActivity, where freshFlag decides whether the new page replaces
 * or extends orderlists, the list the adapter renders.
 */
package com.raltetor.txg.offer.mytools.xtb;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.XtbOrderInfo;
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

public class XtbOrderSearchActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
	private Context context;
	private EditText edt_search_content;//搜索内容
	private String searchContent = "";
	private TextView tv_search_order;
	private PullToRefreshListView pull_to_refresh_listView;
	private ListView listView;
	private XtbOrderAdapter waitXtbOrderAdapter;
	private String token;
	private LoadingWhite loading;
	/**
	 * True when the next reply should replace orderlists (page 1), false when it should be
	 * appended to it (load more).
	 */
	private boolean freshFlag;
	/**
	 * Total matching records reported by the server, compared with orderlists.size() to decide
	 * whether more pages exist.
	 */
	private int totalCount;
	private LinearLayout ll_order_empty;
	private int pagesize = 20;//每页显示记录数
	private int pageindex = 1;//当前页的索引
	/**
	 * State value sent with every search request; nothing in this class changes it.
	 */
	private String state = "0";
	/**
	 * Backing list shared with the adapter; it is changed in place and never reassigned, so
	 * notifyDataSetChanged is enough to redraw.
	 */
	private ArrayList<XtbOrderInfo> orderlists = new ArrayList<>();
	private Dialog loadingDialog;
	private ImageView iv_delete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xtb_order_search);
		initView();
	}

	private void initView() {
		context = this;
		loadingDialog = CommonUtils.LoadingProcess(this, "正在加载...");

		edt_search_content = (EditText) findViewById(R.id.edt_search_content);
		edt_search_content.addTextChangedListener(mTextWatcher);
		iv_delete = (ImageView) findViewById(R.id.iv_delete);
		iv_delete.setOnClickListener(this);
		tv_search_order = (TextView) findViewById(R.id.tv_search_order);
		tv_search_order.setOnClickListener(this);
		// Starts disabled because the field starts empty; mTextWatcher toggles it afterwards.
		tv_search_order.setEnabled(false);

		pull_to_refresh_listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listView);
		ll_order_empty = (LinearLayout) findViewById(R.id.ll_order_empty);
		// Pull-down refresh is on, while load-more is triggered by scrolling to the bottom rather
		// than by pulling up.
		pull_to_refresh_listView.setPullRefreshEnabled(true);
		pull_to_refresh_listView.setPullLoadEnabled(false);
		pull_to_refresh_listView.setScrollLoadEnabled(true);
		// 设置监听，如果不设置监听，那就不会刷新
		pull_to_refresh_listView.setOnRefreshListener(this);

		listView = pull_to_refresh_listView.getRefreshableView();
		waitXtbOrderAdapter = new XtbOrderAdapter(context, orderlists);
		listView.setAdapter(waitXtbOrderAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the detail screen for the tapped row, passing that order's id as the
				// OrderId extra.
				startActivity(new Intent(context, XtbOrderDetailActivity.class).putExtra("OrderId", orderlists.get(position).getId()));
			}
		});

	}

	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			temp = s;
			// Any non-empty text, even spaces only, shows the clear icon and enables search;
			// onClick later trims and rejects blank input with a toast.
			if (temp.length() > 0) {
				iv_delete.setVisibility(View.VISIBLE);
				tv_search_order.setEnabled(true);
			}
			else{
				iv_delete.setVisibility(View.INVISIBLE);
				tv_search_order.setEnabled(false);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_delete:
				// Clearing also resets the stored keyword, so a later pull-down refresh empties
				// the result list instead of repeating the old search.
				edt_search_content.setText("");
				searchContent = "";
				break;
			case R.id.tv_search_order:
				searchContent = edt_search_content.getText().toString().trim();
				if (searchContent.isEmpty()) {
					CommonUtils.showToast(context, "搜索内容不能为空");
					return;
				}
				// A new search always starts over at page 1 and replaces the current results.
				freshFlag = true;
				pageindex = 1;
				getOrderSearchResultData();
				break;
		}

	}

	@Override
	protected void onResume() {
		// Umeng analytics session tracking is paired here and in onPause.
		super.onResume();
		/* umeng 统计*/
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	private void getOrderSearchResultData() {
		// The token is read again on every request, so a token saved after this screen opened is
		// still used.
		token = SharedPreferenceUtils.getInstance(context).getUserToken();
		RequestParams params = new RequestParams();
		// With no keyword, no request is made: the refresh indicators are stopped and the list is
		// emptied.
		if (searchContent.isEmpty()) {
			pull_to_refresh_listView.onPullUpRefreshComplete();
			pull_to_refresh_listView.onPullDownRefreshComplete();
			orderlists.clear(); //清除所有元素
			waitXtbOrderAdapter.notifyDataSetChanged();
			return;
		} else {
			loadingDialog.show();
		}
		params.put("state", state);
		params.put("keyWord", searchContent);
		// The tag "policy" routes the reply back to successCallBack or failCallBack; the page
		// index and size go along with the state and keyWord params.
		HttpRequestUtils.getPageTwo(context, baseHanlder, "https://api.shop.example/api/v1/", "policy", pageindex, pagesize, params, token, true);

	}

	@Override
	public void successCallBack(String tag, String response) {
		super.successCallBack(tag, response);
		// The dialog is closed before the tag check, so any successful reply dismisses it.
		loadingDialog.dismiss();
		if (tag.equals("policy")) {
			CommonUtils.DebugLog(context,  "保单列表信息==" + response);
			try {
				JSONObject response1 = new JSONObject(response);
				// The body must hold TotalCount and an ArrayList field whose string value is a
				// JSON array of orders. If either is missing, the JSONException is only printed
				// and orderlists stays as it was.
				totalCount = response1.getInt("TotalCount");
				String ArrayList = response1.getString("ArrayList");
				Gson gson = new Gson();
				List<XtbOrderInfo> list = new ArrayList<XtbOrderInfo>();
				list = gson.fromJson(ArrayList, new TypeToken<ArrayList<XtbOrderInfo>>() {
				}.getType());
				//判断是否刷新
				if (freshFlag) {
					// A refresh or new search replaces the list; a load-more keeps it and appends
					// below.
					orderlists.clear();
				} else {
					freshFlag = false;
				}
				pull_to_refresh_listView.onPullUpRefreshComplete();
				pull_to_refresh_listView.onPullDownRefreshComplete();
				orderlists.addAll(list);
				waitXtbOrderAdapter.notifyDataSetChanged();
				// With TotalCount 45 and pages of 20, the list holds 20 after page 1, and 20 < 45,
				// so more data remains. After page 3 it holds 45, and 45 >= 45, so scroll loading
				// stops.
				if (orderlists.size() >= totalCount) {//分页已完成
					//不允许上拉加载更多
					pull_to_refresh_listView.setHasMoreData(false);
				} else {
					pull_to_refresh_listView.setHasMoreData(true);
				}

				// Swaps in the empty-state layout when nothing matched, and hides the list.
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
		CommonUtils.showToast(context, errorresult);
		loadingDialog.dismiss();
		// Only a failed load-more is rolled back. If page 3 fails, pageindex returns to 2, so the
		// next scroll asks for page 3 again; a failed refresh keeps page 1.
		if (tag.equals("policy") && !freshFlag && pageindex > 1) {
			pageindex--;
		}
		pull_to_refresh_listView.onPullUpRefreshComplete();
		pull_to_refresh_listView.onPullDownRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		freshFlag = true;
		pageindex = 1;
		long currentTimeMillis = System.currentTimeMillis();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String currentDateandTime = simpleDateFormat.format(new Date(currentTimeMillis));
		// Shows the local time of this refresh in the header, formatted as yyyy-MM-dd HH:mm:ss.
		refreshView.getHeaderLoadingLayout().setLastUpdatedLabel(currentDateandTime);
		getOrderSearchResultData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		freshFlag = false;
		// Incremented before requesting; failCallBack undoes this step if the request fails.
		pageindex++;
		getOrderSearchResultData();
	}
}
