/*
 * Shows the signed-in user's account transactions as a paged, pull-to-refresh list that can be
 * filtered to all, income or outflow through a popup. getData requests page pageindex of size
 * pagesize, with an optional flow filter. successCallBack either replaces or appends rows,
 * depending on freshFlag, then updates the "has more data" state and switches to the empty view
 * when nothing is loaded. A pull-down or a filter choice resets to page 1 and sets freshFlag. A
 * pull-up advances the page, and failCallBack undoes that advance so the same page is requested
 * again.
 */
package com.raltetor.txg.offer.balance;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.AccountInfo;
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

/**帐户明细的activity
 */
public class AccountDetailsActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>{

	private PullToRefreshListView pull_to_refresh_listView;
	private ListView listView;
	private ArrayList<AccountInfo> AccountInfolist = new ArrayList<>();
    private Context context;
	private AccountDetailAdapter mAdapter;
	/**
	 * Pages are 1-based; reset to 1 on every refresh or filter change.
	 */
	private int pageindex = 1;//当前页
	private int pagesize = 10;//每页的数目
	/**
	 * Server-reported total, compared with the number of loaded rows to decide whether more pages
	 * exist.
	 */
	private int totalCount;//总条目数
	/**
	 * True means the next successful response replaces the list instead of appending to it.
	 */
	private boolean freshFlag;
	private TextView tv_select,tv_all,tv_income,tv_cost;//全部，收入，支出的选择项
	private int flow = -1;//支出 1,收入 0,全部 -1
	private PopupWindow popupWindow;
	private LinearLayout layout;
	private String userid;
	private String token;
	private View mGrayLayout;
	/**
	 * Set when the popup opens and cleared by its dismiss listener, so the tv_select click toggles
	 * the popup.
	 */
	private boolean isPopWindowShowing = false;
	private LoadingWhite loading;
	private LinearLayout ll_order_empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_detail);
		initView();
	}

	/**
	 * Sets up the list and the filter trigger, then loads the first page with the loading overlay
	 * shown.
	 */
	private void initView() {
		context = this;
		
		loading = (LoadingWhite) findViewById(R.id.loading);
		loading.show("页面加载中...");
		
		ll_order_empty = (LinearLayout) findViewById(R.id.ll_order_empty);
		pull_to_refresh_listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listView);
		pull_to_refresh_listView.setPullRefreshEnabled(true);
		pull_to_refresh_listView.setPullLoadEnabled(false);
		pull_to_refresh_listView.setScrollLoadEnabled(true);
		pull_to_refresh_listView.setOnRefreshListener(this);
		listView = pull_to_refresh_listView.getRefreshableView();
		// The adapter shares AccountInfolist, so the clear and addAll in successCallBack, followed
		// by notifyDataSetChanged, are what update the visible rows.
		mAdapter = new AccountDetailAdapter(context,AccountInfolist);
		listView.setAdapter(mAdapter);
		tv_select = (TextView) findViewById(R.id.tv_select);
		mGrayLayout = findViewById(R.id.gray_layout);
		mGrayLayout.setOnClickListener(this);
		
		tv_select.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//弹出pop
				if(!isPopWindowShowing){
					showPop();
				}else{
					popupWindow.dismiss();
				}
			}
		});
		
		// First load: page 1, flow -1, freshFlag false; appending works because the list starts
		// empty.
		getData();
	}

	/**
	 * The user id and token are read fresh on each request. With flow -1 the params stay null and
	 * no filter is sent; otherwise flow goes out as the string "0" or "1".
	 */
	private void getData() {
		userid = SharedPreferenceUtils.getInstance(context).getSettingUserID();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        RequestParams params = null;
        if (flow != -1) {
        	params = new RequestParams();
        	params.put("flow", "" + flow);
		}
		HttpRequestUtils.getPageByUserId(context, baseHanlder, "https://api.shop.example/api/v1/",
				"pay_order/user_in_out/", pageindex, pagesize, params, token, userid);
	}
	@Override
	public void successCallBack(final String apiPath, String content) {

		super.successCallBack(apiPath, content);
		loading.dismiss();
		// Only responses for this path are handled; other paths fall through to the base class
		// alone.
		if (apiPath.equals("pay_order/user_in_out/")) {
			try {
				JSONObject json = new JSONObject(content);
				// The response must carry TotalCount and ArrayList keys; if either is missing, a
				// JSONException is logged and the list is left as it was.
				totalCount = json.getInt("TotalCount");
				String RemindData = json.getString("ArrayList");
				Gson gson = new Gson();
				ArrayList<AccountInfo> paseredlist = new ArrayList<>();
				paseredlist = gson.fromJson(RemindData, new TypeToken<ArrayList<AccountInfo>>() {
				}.getType());
				// Refreshes and filter changes drop the old rows before the new page is added.
				if (freshFlag) {
					AccountInfolist.clear();
				}else{
					freshFlag = false;
				}
				// Both indicators are completed, because the same callback serves pull-down and
				// pull-up requests.
				pull_to_refresh_listView.onPullUpRefreshComplete();
				pull_to_refresh_listView.onPullDownRefreshComplete();
				AccountInfolist.addAll(paseredlist);
				mAdapter.notifyDataSetChanged();
				// For example, with totalCount 23 and pagesize 10, the third page brings the list
				// to 23 rows and further loading is turned off.
				if(AccountInfolist.size() >= totalCount){
					pull_to_refresh_listView.setHasMoreData(false);
				} else {
					pull_to_refresh_listView.setHasMoreData(true);
				}
				// With no rows, the empty placeholder replaces the list.
				if (AccountInfolist.size() <= 0) {
					ll_order_empty.setVisibility(View.VISIBLE);
					pull_to_refresh_listView.setVisibility(View.GONE);
				}else{
					ll_order_empty.setVisibility(View.GONE);
					pull_to_refresh_listView.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void failCallBack(final String apiPath, String content) {

		super.failCallBack(apiPath, content);
		CommonUtils.showToast(context, content);
		// The toast shows for any failed path; the recovery below applies only to the transaction
		// request.
		if (apiPath.equals("pay_order/user_in_out/")) {
			loading.dismiss();
			pull_to_refresh_listView.onPullUpRefreshComplete();
			pull_to_refresh_listView.onPullDownRefreshComplete();
			// Only a failed append rolls back: if loading page 3 fails, pageindex returns to 2 so
			// the next pull-up asks for page 3 again. Refresh failures keep page 1.
			if (!freshFlag && pageindex > 1) {
				pageindex = pageindex - 1;
			}
		}
	}
	
	/**
	 * Builds a new popup on each opening, full screen width and half the screen height, placed 40
	 * px below tv_select. The gray overlay stays visible until the popup is dismissed, and the
	 * option for the current flow is highlighted in blue.
	 */
	private void showPop(){
		layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.pop_account_select, null);
		tv_all = (TextView) layout.findViewById(R.id.tv_all);
		tv_all.setOnClickListener(this);
		tv_income = (TextView) layout.findViewById(R.id.tv_income);
		tv_income.setOnClickListener(this);
		tv_cost = (TextView) layout.findViewById(R.id.tv_cost);
		tv_cost.setOnClickListener(this);
		
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);  
		popupWindow = new PopupWindow(layout,wm.getDefaultDisplay().getWidth(),wm.getDefaultDisplay().getHeight()/2);  
		popupWindow.setOutsideTouchable(false);  
		popupWindow.setFocusable(false);
		mGrayLayout.setVisibility(View.VISIBLE);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(tv_select, 0,40);  
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				mGrayLayout.setVisibility(View.GONE);
				isPopWindowShowing = false;
			}
		});
		if (flow == -1) {
			tv_all.setTextColor(context.getResources().getColor(R.color.blue));
		}else if (flow == 0) {
			tv_income.setTextColor(context.getResources().getColor(R.color.blue));
		} else if (flow == 1) {
			tv_cost.setTextColor(context.getResources().getColor(R.color.blue));
		}
		isPopWindowShowing = true;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gray_layout:
			if (popupWindow != null && isPopWindowShowing) {
				popupWindow.dismiss();
			}
			break;
		case R.id.tv_all:
			flow = -1;
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			freshFlag = true;
			pageindex = 1;
			getData();
			break;
		case R.id.tv_income:
			flow = 0;
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			freshFlag = true;
			pageindex = 1;
			getData();
			break;
		case R.id.tv_cost:
			flow = 1;
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			freshFlag = true;
			pageindex = 1;
			getData();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		freshFlag = true;
		pageindex = 1;
		long time = System.currentTimeMillis();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String timestring = format.format(new Date(time));
		refreshView.getHeaderLoadingLayout().setLastUpdatedLabel(timestring);
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		freshFlag = false;
		pageindex = pageindex + 1;
		getData();
	}

}
