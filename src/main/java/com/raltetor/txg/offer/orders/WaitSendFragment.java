/*
 * Shows the user's orders with status "20" in a list with pull-down refresh and paging, and looks
 * up customer-service phone numbers when the seller is contacted. initView builds the list and
 * adapter and calls preLoad, which requests page 1 once the fragment is prepared and visible. Both
 * requests report back through successCallBack and failCallBack, which tell them apart by the
 * request path string. The shared pageindex and freshFlag fields decide whether a response
 * replaces the list or is appended to it. A phone lookup with one number opens the dialer
 * directly, and with several it shows a popup list to pick from.
 */
package com.raltetor.txg.offer.orders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseFragment;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.afterSales.ExamineProgressActivity;
import com.raltetor.txg.offer.listener.OrderStatusChangeListenner;
import com.raltetor.txg.offer.membercenter.PhoneListAdapter;
import com.raltetor.txg.offer.model.OrderInfo;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshBase;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshListView;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.LoadingWhite;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class WaitSendFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>,
		OrderStatusChangeListenner, View.OnClickListener {

	protected Context mContext;
	protected View mMainView;
	private OrderFragmentAdapter adapter;// 订单adapter
	private String token;
	private ListView listView;
	private LoadingWhite loading;

	/**
	 * Sent as the status filter of every order request.
	 */
	private String status = "20";// 待发货--20
	private PullToRefreshListView pull_to_refresh_listView;// 下拉刷新控件
	/**
	 * True makes the next order response clear the list before adding, as for page 1; false
	 * appends the response as the next page.
	 */
	private boolean freshFlag; // 标记是上拉还是下拉
	private int pagesize = 20; // 每页数据条数
	private int pageindex = 1; // 页数
	private int totalCount;
	private LinearLayout ll_order_empty;
	/**
	 * Responses change this list in place and then notify the adapter it was handed to in
	 * initView.
	 */
	private ArrayList<OrderInfo> orderlists = new ArrayList<OrderInfo>();
	/**
	 * Set at the end of initView; until then preLoad returns without requesting.
	 */
	private boolean isPrepared;
	private boolean waitPayFlag =false;
	private PopupWindow cPopupWindow;
    /**
     * Numbers from the latest client_phones response; item clicks in the popup index into it by
     * position.
     */
    private ArrayList<String> PhoneInfos = new ArrayList<String>();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept as the application context; CancelOrder builds its intent with it.
		mContext = activity.getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.order_fragment_list, container,false);
		return mMainView;
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WaitSendFragment");
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WaitSendFragment");
	}

	/**
	 * Runs from onActivityCreated, so getView() already returns the inflated layout. Pull-down
	 * refresh is on and pull-up loading is off, so paging comes from scroll loading, which calls
	 * onPullUpToRefresh.
	 */
	private void initView() {
		token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
		loading = (LoadingWhite) getView().findViewById(R.id.loading);
		loading.setLoadingBackground(R.color.white);
		loading.setTextcolor(R.color.black);
		loading.show("页面加载中...");
		pull_to_refresh_listView = (PullToRefreshListView) getView()
				.findViewById(R.id.pull_to_refresh_listView);
		ll_order_empty = (LinearLayout) mMainView
				.findViewById(R.id.ll_order_empty);
		pull_to_refresh_listView.setPullRefreshEnabled(true);
		pull_to_refresh_listView.setPullLoadEnabled(false);
		pull_to_refresh_listView.setScrollLoadEnabled(true);
		pull_to_refresh_listView.setOnRefreshListener(this);

		listView = pull_to_refresh_listView.getRefreshableView();
		adapter = new OrderFragmentAdapter(getActivity(), orderlists, waitPayFlag);
		listView.setAdapter(adapter);
		this.adapter.setOrderStatusChangeListenner(this);
		loading.show("页面加载中...");
		// Must be set before preLoad, whose guard checks it.
		this.isPrepared = true;
		preLoad();
	}

	private void getWaitSendorder() {
		// The token is read again on each request, so a token saved after initView is still used.
		token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
    	RequestParams params = new RequestParams();
        params.put("status", status);
        // Sends the current pageindex and pagesize; the path "orders/user_parts_order" is the type
        // the callbacks match on.
        HttpRequestUtils.getPageTwo(getActivity(), baseHanlder, "https://api.orders.example/api/v1/", "orders/user_parts_order", pageindex, pagesize, params, token, true);
	}

	private void getServicePhone(){
		token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
    	// The response comes back with type "topsystem/client_phones" and is handled in
    	// successCallBack.
    	HttpRequestUtils.Get(getActivity(), baseHanlder, "https://api.orders.example/api/v1/", "topsystem/client_phones", "", token, false);
    }   
	@Override
	public void successCallBack(String type, String result) {
		super.successCallBack(type, result);
		// The loading view is dismissed for both response types before dispatching.
		loading.dismiss();
		if (type.equals("orders/user_parts_order")) {
			CommonUtils.LogZZ(getActivity(), "待发货订单的数据为：" +result);
			try {
				JSONObject json = new JSONObject(result);
				totalCount = json.getInt("TotalCount");
				String array = json.getString("ArrayList");
				Gson gson = new Gson();
				ArrayList<OrderInfo> array1 = new ArrayList<OrderInfo>();
				Type type1 = new TypeToken<ArrayList<OrderInfo>>() {
				}.getType();
				// Only a page-1 load clears the list; a scroll load keeps the earlier pages and
				// adds to them.
				if (freshFlag) {
					orderlists.clear();
				} else {
					freshFlag = false;
				}
				array1 = gson.fromJson(array, type1);
				orderlists.addAll(array1);
				
				adapter.notifyDataSetChanged();
				// Both indicators are ended, because the listener does not record which gesture
				// started the request.
				pull_to_refresh_listView.onPullUpRefreshComplete();
				pull_to_refresh_listView.onPullDownRefreshComplete();
				// Paging stops once the loaded count reaches TotalCount. With TotalCount 45 and
				// pagesize 20, pages 1 to 3 give 20, 40 and 45 rows, and only the third load
				// disables further loading.
				if (orderlists.size() >= totalCount) {
					pull_to_refresh_listView.setHasMoreData(false);
				}
				// With no rows, the list is hidden and the empty-state layout is shown instead.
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
		}else if(type.equals("topsystem/client_phones")){
    		// Cleared first so repeated lookups do not pile up duplicate numbers.
    		PhoneInfos.clear();
    		try {
				JSONObject json = new JSONObject(result);
				String array = json.getString("ReObj");
				
				Gson gson = new Gson();
				ArrayList<String> array1 = new ArrayList<String>();
				Type type1 = new TypeToken<ArrayList<String>>(){}.getType();
				array1 = gson.fromJson(array, type1);
				PhoneInfos.addAll(array1);
				// One number dials at once; several open the chooser popup; none shows a toast.
				if(PhoneInfos.size()>0){
					showPhone();
				}else{
					CommonUtils.showToast(getActivity(), "暂无客服电话");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
	}

	@Override
	public void failCallBack(String type, String result) {
		super.failCallBack(type, result);
		loading.dismiss();
		// A failed scroll load undoes its page step, so the next scroll retries the same page. For
		// example, if page 3 fails, pageindex goes back to 2 and the next scroll asks for 3 again.
		if (type.equals("orders/user_parts_order")) {
			pull_to_refresh_listView.onPullUpRefreshComplete();
			pull_to_refresh_listView.onPullDownRefreshComplete();
			if (!freshFlag && pageindex > 1) {
				pageindex--;
			}
		}
		// The literal result "Unauthorized" sends the user to login; any other result text is
		// shown as a toast.
		if (result.equals("Unauthorized")) {
			CommonUtils.showToast(getActivity(), "登录超时");
			CommonUtils.goLogin(getActivity());
		} else {
			if (getActivity() != null) {
				CommonUtils.showToast(getActivity(), result);
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down restarts from page 1 and replaces the list.
		freshFlag = true;
		pageindex = 1;
		String label = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date(System.currentTimeMillis()));
		// 显示最后更新的时间
		refreshView.getHeaderLoadingLayout().setLastUpdatedLabel(label);
		getWaitSendorder();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		freshFlag = false;
		// The page number moves ahead before the request; failCallBack steps it back if the
		// request fails.
		pageindex++;
		getWaitSendorder();
	}


	@Override
	public void CancelOrder(int position, OrderInfo info) {
		// Request code 888 is what onActivityResult checks before it reloads.
		startActivityForResult(new Intent(mContext, ApplyCancelOrderActivity.class).
				putExtra("orderOrderNo", info.getOrderNo()), 888);
	}
	/**
     * 查询进度
     */
	@Override
	public void QueryProgress(int position, OrderInfo info) {
		// The progress screen opens only for orders whose status is "20"; other orders do nothing
		// here.
		if(info.getStatus().equals("20")){
			startActivity(new Intent(getActivity(), ExamineProgressActivity.class).
					putExtra("WorkOrderId", info.getWorkOrderId()));
		}
	}
	public void onPopDismiss() {
        if (this.cPopupWindow != null) {
            this.cPopupWindow.dismiss();
        }
    }
	@Override
	protected void preLoad() {
		if (!this.isPrepared || !this.isVisible) {
			return;
		}
		pageindex = 1;
		freshFlag = true;
		getWaitSendorder();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_consult_close:
			onPopDismiss();
			break;
		case R.id.main_layout:
			onPopDismiss();
			break;
		default:
			break;
		}
	}
	private void showPhone(){
		// ACTION_DIAL opens the dialer with the number filled in and does not place the call
		// itself.
		if(PhoneInfos.size() == 1){
			Intent intent = new Intent(Intent.ACTION_DIAL);
	        Uri data = Uri.parse("tel:" + PhoneInfos.get(0));
	        intent.setData(data);
	        startActivity(intent);
		}else{
			View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_service_phone, null);

	        // The popup fills the screen and takes focus, so the back key reaches the content
	        // view's key listener below.
	        cPopupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT,true);
	        cPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	        contentView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.anim_alpha));
	        View parentView = mMainView;
	        cPopupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
	        // A translucent dark background dims the list behind the popup.
	        ColorDrawable dw = new ColorDrawable(0xb0000000);
	        cPopupWindow.setBackgroundDrawable(dw);
	        cPopupWindow.setFocusable(true);
	        ListView lv_phonelist = (ListView) contentView.findViewById(R.id.lv_list_phone);
            PhoneListAdapter adapter = new PhoneListAdapter(getActivity(),PhoneInfos);
            lv_phonelist.setAdapter(adapter);
            lv_phonelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
	                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	                	Intent intent = new Intent(Intent.ACTION_DIAL);
	                    // Positions line up with PhoneInfos because the popup adapter was built
	                    // from that same list.
	                    Uri data = Uri.parse("tel:" +PhoneInfos.get(position));
	                    intent.setData(data);
	                    startActivity(intent);
	                }
	            });
            Button btn_cancle = (Button)contentView.findViewById(R.id.btn_cancle);
            btn_cancle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onPhonePopDismiss();
				}
			});
            contentView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Back closes the popup and consumes the key; every other key falls through.
                    if(keyCode == KeyEvent.KEYCODE_BACK){
                    	onPhonePopDismiss();
                        return true;
                    }
                    return false;
                }
            });
		}
	}
	public void onPhonePopDismiss() {
        if (this.cPopupWindow != null) {
            this.cPopupWindow.dismiss();
        }
    }
	/**
	 *联系卖家
	 */
	@Override
	public void ContactSeller(int position, OrderInfo info) {
		// The order itself is ignored; every order leads to the same phone lookup, and the result
		// is shown from successCallBack.
		getServicePhone();
	}
	/**
	 *取消申请之后刷新数据
	 **/
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads from page 1 after a cancel reports success with 999.
		if (requestCode == 888 && resultCode == 999) {
			// Resets to page 1 in replace mode, the same way as a pull-down.
			pageindex = 1;
			freshFlag = true;
			getWaitSendorder();
		}
	}

	/**
	 * These remaining listener callbacks have empty bodies, so these order actions do nothing in
	 * this list.
	 */
	@Override
	public void goToPay(int position, OrderInfo info) {
	}

	@Override
	public void ConfirmReceipt(int position, OrderInfo info) {
	}

	@Override
	public void EevaluteOrder(int position, OrderInfo info) {
	}

	@Override
	public void OrderDelete(int position, OrderInfo info) {
	}

	@Override
	public void viewLogistics(int position, OrderInfo info) {
	}

}
