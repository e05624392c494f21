/*
 * Lists store orders with status "20" in a pull-to-refresh view, fetching 20 per request and
 * adding later pages when the user scrolls to the end. onActivityCreated builds the views and
 * adapter, then preLoad sends the first request when the fragment is both prepared and visible.
 * Responses flow through successCallBack, which uses freshFlag to either replace or extend
 * orderlists, while failCallBack steps pageIndex back after a failed page load. pickOrder opens
 * StoreSendActivity for one order, and any return from it reloads from page one.
 */
package com.raltetor.txg.offer.mytools.mystore.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class StoreWaitSendFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>, OrderSendListenner {
    protected Context mContext;
    protected View mMainView;
    private PullToRefreshListView pull_to_refresh_listView;
    /**
     * Orders requested per page; a TotalCount of 30 needs two requests, 20 then 10.
     */
    private int pageSize = 20;
    /**
     * Page sent with the next request, starting at 1; only onPullUpToRefresh raises it.
     */
    private int pageIndex = 1;
    private ListView listView;
    private LoadingWhite loading;
    private String status = "20";
    /**
     * Same list instance the adapter displays, so clearing or adding here changes the rows shown
     * after notifyDataSetChanged.
     */
    private ArrayList<StoreOrderInfo> orderlists = new ArrayList<>();
    /**
     * Guards preLoad against running before initView has bound the views.
     */
    private boolean isPrepared;
    private String token;
    private StoreOrderListAdapter orderListAdapter;
    /**
     * Tells successCallBack whether the response is a fresh first page to replace the list or an
     * extra page to append.
     */
    private boolean freshFlag;
    /**
     * Total reported by the server on the last successful load.
     */
    private int totalCount;
    private LinearLayout ll_order_empty;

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

    /**
     * Binds the views and adapter, registers this fragment for refresh and order-pick callbacks,
     * shows the loading overlay, then marks itself prepared and tries the first load.
     */
    private void initView() {
        token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
        loading = (LoadingWhite) getView().findViewById(R.id.loading);
        loading.setLoadingBackground(R.color.white);
        loading.setTextcolor(R.color.black);
        pull_to_refresh_listView = (PullToRefreshListView) getView().findViewById(R.id.pull_to_refresh_listView);
        ll_order_empty = (LinearLayout) mMainView.findViewById(R.id.ll_order_empty);
        // Only pull-down and scroll-to-end loading are enabled; the pull-up gesture is turned off.
        pull_to_refresh_listView.setPullRefreshEnabled(true);
        pull_to_refresh_listView.setPullLoadEnabled(false);
        pull_to_refresh_listView.setScrollLoadEnabled(true);
        pull_to_refresh_listView.setOnRefreshListener(this);
        listView = pull_to_refresh_listView.getRefreshableView();
        orderListAdapter = new StoreOrderListAdapter(getActivity(), orderlists);
        listView.setAdapter(orderListAdapter);
        orderListAdapter.SetLisenter(this);
        loading.show("页面加载中...");
        isPrepared = true;
        preLoad();

    }

    /**
     * Builds the status filter and sends the paged list request with the freshly read token; the
     * action path here is what both callbacks match on.
     */
    private void getMyOrder() {
        token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
        RequestParams params = new RequestParams();
        params.put("status", status);
        HttpRequestUtils.getPageTwo(getActivity(), baseHanlder, "https://api.store.example/api/v1/", "terminal_store_orders/list", pageIndex, pageSize, params, token, true);
    }

    @Override
    public void successCallBack(String action, String response) {
        super.successCallBack(action, response);
        loading.dismiss();
        // Responses for other actions are left to the superclass.
        if (action.equals("terminal_store_orders/list")) {
            try {
                JSONObject json = new JSONObject(response);
                // Reads the total and the order array, which is taken as a JSON string and parsed
                // with Gson into a typed list.
                totalCount = json.getInt("TotalCount");
                String orders = json.getString("ArrayList");
                Gson gson = new Gson();
                List<StoreOrderInfo> ordersbean = new ArrayList<StoreOrderInfo>();
                ordersbean = gson.fromJson(orders, new TypeToken<ArrayList<StoreOrderInfo>>() {
                }.getType());
                // On a reload the previous rows are dropped, so the new page 1 is not shown after
                // stale orders.
                if (freshFlag) {
                    orderlists.clear();
                } else {
                    freshFlag = false;
                }
                // Both refresh indicators are finished regardless of which gesture started the
                // request.
                pull_to_refresh_listView.onPullUpRefreshComplete();
                pull_to_refresh_listView.onPullDownRefreshComplete();
                orderlists.addAll(ordersbean);
                orderListAdapter.notifyDataSetChanged();
                // Example: TotalCount 30, page 1 gives 20 < 30 so more data stays on; page 2 adds
                // 10 to reach 30 and disables further loading.
                if (orderlists.size() >= totalCount) {
                    pull_to_refresh_listView.setHasMoreData(false);
                } else {
                    pull_to_refresh_listView.setHasMoreData(true);
                }
                // An empty result hides the list and shows the placeholder layout.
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
    public void failCallBack(String action, String error) {
        super.failCallBack(action, error);
        loading.dismiss();
        if (action.equals("terminal_store_orders/list")) {
            pull_to_refresh_listView.onPullUpRefreshComplete();
            pull_to_refresh_listView.onPullDownRefreshComplete();
            // A failed next-page request steps pageIndex back, so scrolling again asks for the
            // same page; a failed page 2 returns it to 1.
            if (!freshFlag && pageIndex > 1) {
                pageIndex--;
            }
        }
        // Runs whatever the action; an "Unauthorized" error shows a toast and opens the login
        // screen.
        if (error.equals("Unauthorized")) {
            CommonUtils.showToast(getActivity(), "登录超时");
            CommonUtils.goLogin(getActivity());
        } else {
            // Skipped once the fragment has no activity, since the toast needs one.
            if (getActivity() != null) {
                CommonUtils.showToast(getActivity(), error);
            }

        }
    }

    @Override
    protected void preLoad() {
        // Requires both initView to have finished and the inherited isVisible flag; then it
        // reloads from page 1 after a debug log.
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
        // Ends the analytics page started in onResume, keyed by this fragment's name.
        MobclickAgent.onPageEnd("StoreWaitSendFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("StoreWaitSendFragment");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        freshFlag = true;
        pageIndex = 1;
        long currentTime = System.currentTimeMillis();
        // Current local time formatted for the header's last-updated label.
        String label = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(currentTime));
        refreshView.getHeaderLoadingLayout().setLastUpdatedLabel(label);
        getMyOrder();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        freshFlag = false;
        // Next page is requested with freshFlag false, so the response is appended.
        pageIndex++;
        getMyOrder();
    }

    @Override
    public void pickOrder(int position) {
        Intent intent = new Intent(getActivity(), StoreSendActivity.class);
        // The id comes from the row at the given position in orderlists; request code 888 ties the
        // return to onActivityResult.
        intent.putExtra("orderId", orderlists.get(position).getId());
        startActivityForResult(intent, 888);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request 888, whatever its result code, triggers a reload from page one.
        if (requestCode == 888) {
            freshFlag = true;
            pageIndex = 1;
            getMyOrder();
        }
    }
}
