/*
 * Shows the signed-in user's orders for the status filter "100" as a paged pull-to-refresh list,
 * and handles the per-order actions that OrderFragmentAdapter reports back. initView wires up the
 * list and calls preLoad, which fetches page 1. getCompleteorder sends every request, and
 * successCallBack or failCallBack handles the reply. pageindex and freshFlag are shared state: a
 * refresh sets page 1 and freshFlag true so the reply replaces the list, while a pull-up raises
 * pageindex and clears freshFlag so the reply is appended. Contact actions open a popup held in
 * cPopupWindow and closed through onPopDismiss.
 */
package com.raltetor.txg.offer.orders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseFragment;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.afterSales.ExamineProgressActivity;
import com.raltetor.txg.offer.listener.OrderStatusChangeListenner;
import com.raltetor.txg.offer.logistics.LogisticsDetialActivity;
import com.raltetor.txg.offer.model.OrderInfo;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshBase;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshListView;
import com.raltetor.txg.offer.store.StoreActivity;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.LoadingWhite;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已完成的订单
 */
public class CompleteFragment extends BaseFragment implements
        PullToRefreshBase.OnRefreshListener<ListView>,OrderStatusChangeListenner,View.OnClickListener {
    /**
     * Set once initView has built the views; preLoad requests nothing until it is true.
     */
    private boolean isPrepared;
    /**
     * Order status filter sent with every request as the "status" parameter.
     */
    private String status = "100";
    /**
     * Page size 5 with a 1-based page index, so page n covers orders 5(n-1)+1 to 5n.
     */
    private int pagesize = 5;
    private int pageindex = 1;
    /**
     * Backing list that is handed to the adapter by reference; every change to it must be followed
     * by adapter.notifyDataSetChanged.
     */
    private ArrayList<OrderInfo> orderlists = new ArrayList<OrderInfo>();
    private PullToRefreshListView pull_to_refresh_listView;
    private ListView listView;
    private LoadingWhite loading;
    /**
     * True when the pending reply should replace the list (first load, pull-down refresh, return
     * from cancellation), false when it should be appended as the next page.
     */
    private boolean freshFlag;
    /**
     * Total order count reported by the server, compared with the list size to stop scroll
     * loading.
     */
    private int totalCount;
    private String token;
    private OrderFragmentAdapter adapter;
    /**
     * Passed to the adapter as false for this tab.
     */
    private boolean waitPayFlag = false;

    /** The m context. */
    protected Context mContext;

    /** Root view */
    protected View mMainView;
    private PopupWindow cPopupWindow;
    private LinearLayout ll_order_empty;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called here rather than in onCreateView because initView uses getView(), which is only
        // set after onCreateView has returned.
        initView();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Application context, used for the cancel intent, the QQ check and toasts.
        this.mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.order_fragment_list, container,false);
        return mMainView;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CompleteFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CompleteFragment");
    }
    private void initView() {
        token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
        loading = (LoadingWhite) getView().findViewById(R.id.loading);
        loading.setLoadingBackground(R.color.white);
        loading.setTextcolor(R.color.black);
        loading.show("页面加载中...");
        pull_to_refresh_listView = (PullToRefreshListView) getView().findViewById(
                R.id.pull_to_refresh_listView);
        ll_order_empty = (LinearLayout) mMainView.findViewById(R.id.ll_order_empty);
        // Pull-down refresh is on, the pull-up gesture is off, and loading when scrolled to the
        // end is on; both routes call back into this fragment through OnRefreshListener.
        pull_to_refresh_listView.setPullRefreshEnabled(true);
        pull_to_refresh_listView.setPullLoadEnabled(false);
        pull_to_refresh_listView.setScrollLoadEnabled(true);
        pull_to_refresh_listView.setOnRefreshListener(this);
        listView = pull_to_refresh_listView.getRefreshableView();
        adapter = new OrderFragmentAdapter(getActivity(),orderlists,waitPayFlag);
        listView.setAdapter(adapter);
        adapter.setOrderStatusChangeListenner(this);
        loading.show("页面加载中...");
        // Must be set before preLoad, otherwise its guard returns and the first page is never
        // requested.
        isPrepared = true;
        preLoad();
    }
    private void getCompleteorder() {
        // The token is re-read on every request, so a token saved after a new login is used
        // without rebuilding the fragment.
        token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();

        RequestParams params = new RequestParams();
        params.put("status", status);
        // Paged request for pageindex and pagesize; the reply arrives in successCallBack or
        // failCallBack under the endpoint name "orders/user_parts_order".
        HttpRequestUtils.getPageTwo(getActivity(), baseHanlder,
                "https://api.orders.example/api/v1/", "orders/user_parts_order", pageindex, pagesize, params,
                token, true);
    }

    @Override
    public void successCallBack(String requestName, String json) {
        super.successCallBack(requestName, json);
        loading.dismiss();
        // The callbacks are shared by every request from this fragment, so the endpoint name
        // selects the order-list reply.
        if(requestName.equals("orders/user_parts_order")) {
            CommonUtils.LogZZ(getActivity(), "待发货订单的数据为：" + json);
            try {
                JSONObject obj = new JSONObject(json);
                // The reply is an object with "TotalCount" and the order array under "ArrayList";
                // the array is read back as JSON text and parsed by Gson into OrderInfo objects.
                totalCount = obj.getInt("TotalCount");
                String date = obj.getString("ArrayList");
                Gson gson = new Gson();
                ArrayList<OrderInfo> lists = new ArrayList<OrderInfo>();
                Type listType = new TypeToken<ArrayList<OrderInfo>>() {
                }.getType();
                // Clearing before addAll makes a refresh replace the rows; without it, page 1
                // would be appended after the old rows.
                if (freshFlag) {
                    orderlists.clear();
                } else {
                    freshFlag = false;
                }
                lists = gson.fromJson(date, listType);
                orderlists.addAll(lists);
                adapter.notifyDataSetChanged();
                // Both completion calls are made so that whichever gesture started the load stops
                // its indicator.
                pull_to_refresh_listView.onPullUpRefreshComplete();
                pull_to_refresh_listView.onPullDownRefreshComplete();
                // Example: TotalCount 12 arrives as pages of 5, 5 and 2; after the third page the
                // list holds 12 rows and scroll loading stops.
                if(orderlists.size() >= totalCount){
                    pull_to_refresh_listView.setHasMoreData(false);
                }

                // An empty result swaps the list for the empty-state layout, and any rows swap it
                // back.
                if(orderlists.size()<=0){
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
    public void failCallBack(String requestName, String json)
    {
        super.failCallBack(requestName, json);
        loading.dismiss();
        pull_to_refresh_listView.onPullUpRefreshComplete();
        pull_to_refresh_listView.onPullDownRefreshComplete();
        // Undoes the increment from onPullUpToRefresh so the failed page is retried: a failure on
        // page 3 leaves pageindex at 2, and the next pull-up asks for page 3 again.
        if (!freshFlag && pageindex > 1)
        {
            pageindex--;
        }
        // A reply body of "Unauthorized" sends the user to log in; any other body becomes the
        // toast text.
        if (json.equals("Unauthorized"))
        {
            CommonUtils.showToast(getActivity(), "登录超时");
            CommonUtils.goLogin(getActivity());
        }
        else
        {
            // Skips the toast when the fragment is no longer attached to an activity.
            if (getActivity() != null)
            {
                CommonUtils.showToast(getActivity(), json);
            }
        }
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        freshFlag = true;
        pageindex = 1;
        // 下拉刷新
        long currentTimeMillis = System.currentTimeMillis();
        // Refresh-header label in the form year-month-day hours:minutes:seconds, using the
        // device's default time zone.
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String label = formater.format(new Date(currentTimeMillis));
        refreshView.getHeaderLoadingLayout().setLastUpdatedLabel(label);
        getCompleteorder();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        freshFlag = false;
        // Moves to the next page; failCallBack rolls this back if the request fails.
        pageindex++;
        getCompleteorder();
    }

    @Override
    public void CancelOrder(int position,OrderInfo orderInfo) {
        // Request code 888 marks the cancel screen, so its result reaches the check in
        // onActivityResult.
        startActivityForResult(new Intent(mContext, ApplyCancelOrderActivity.class).putExtra("orderOrderNo",orderInfo.getOrderNo()),888);
    }

    @Override
    public void ConfirmReceipt(int position,OrderInfo orderInfo) {

    }

    @Override
    public void viewLogistics(int position,OrderInfo orderInfo) {
        startActivity(new Intent(getActivity(),LogisticsDetialActivity.class)
                .putExtra("OrderId",orderInfo.getId())
                .putExtra("LogisticsNo",orderInfo.getLogisticsNo()));
    }

    @Override
    public void EevaluteOrder(int position,OrderInfo orderInfo) {
        startActivity(new Intent(getActivity(),TradeEvaluationActivity.class));
    }

    @Override
    public void ContactSeller(int position, final OrderInfo orderInfo) {
        // Builds a full-screen, focusable popup that fades in and is anchored at the bottom of
        // this fragment's root view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.order_popwindow_consultation, null);
        cPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        cPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        Animation startAlpha = AnimationUtils.loadAnimation(getActivity(),R.anim.anim_alpha);

        view.setAnimation(startAlpha);
        View rootview = getView();
        cPopupWindow.showAtLocation(rootview, Gravity.BOTTOM,0, 0);

        // Both the backdrop and the close icon route to onClick, which dismisses the popup.
        view.findViewById(R.id.main_layout).setOnClickListener(this);
        view.findViewById(R.id.iv_consult_close).setOnClickListener(this);

        TextView tv_contact_store = (TextView)view.findViewById(R.id.tv_contact_store);
        TextView tv_contact = (TextView)view.findViewById(R.id.tv_contact);
        TextView tv_QQ = (TextView)view.findViewById(R.id.tv_QQ);
        TextView tv_detail = (TextView)view.findViewById(R.id.tv_detail);

        // The store name is filled in only when the order has a store; each option below checks
        // again and just closes the popup when there is none.
        if (orderInfo.getUStore() != null){
            tv_contact_store.setText(orderInfo.getUStore().getStoreName());
        }

        tv_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderInfo.getUStore() == null)
                {
                    onPopDismiss();
                }
                else
                {
                    // Area code and number are joined with no separator and passed to ACTION_DIAL,
                    // which opens the dialer without placing the call.
                    String phone_book_phone = orderInfo.getUStore().getPhoneAreaCode() + orderInfo.getUStore().getPhone();
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone_book_phone));
                    startActivity(intent);
                    onPopDismiss();
                }
            }
        });
        tv_QQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderInfo.getUStore() == null)
                {
                    onPopDismiss();
                }
                else
                {
                    String qq = orderInfo.getUStore().getConnectQQ();
                    // When the QQ client is installed, opens a chat with the store's QQ number
                    // through the mqqwpa scheme; otherwise shows a toast. The popup closes either
                    // way.
                    if (CommonUtils.isQQClientAvailable(mContext)) {
                        final String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin="+qq;
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
                    } else {
                        CommonUtils.showToast(mContext, "请先在您的手机上安装QQ");
                    }
                    onPopDismiss();
                }
            }
        });
        tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderInfo.getUStore()  == null)
                {
                    onPopDismiss();
                }
                else {
                    // Opens the seller's store page by seller id, with "Flag" set to false.
                    startActivity(new Intent(getActivity(), StoreActivity.class).putExtra("userid", orderInfo.getSellerId()).putExtra("Flag", false));
                    onPopDismiss();
                }
            }
        });
    }

    @Override
    public void OrderDelete(int position,OrderInfo orderInfo) {

    }

    @Override
    public void goToPay(int position,OrderInfo orderInfo) {

    }

    @Override
    public void QueryProgress(int position, OrderInfo orderInfo) {
        // The progress screen opens only for status "20"; any other status does nothing.
        if (orderInfo.getStatus().equals("20"))
        {
            startActivity(new Intent(getActivity(),ExamineProgressActivity.class)
                    .putExtra("WorkOrderId",orderInfo.getWorkOrderId()));
        }
    }

    /**
     * Does nothing before the first popup exists; after that, it dismisses the most recently
     * created one.
     */
    public void onPopDismiss() {
        if (cPopupWindow != null) {
            cPopupWindow.dismiss();
        }
    }

    /**
     * 提前加载
     */
    @Override
    protected void preLoad() {
        // isVisible comes from BaseFragment, so a load starts only once the views exist and the
        // fragment is visible.
        if (!isPrepared || !isVisible) {
            return;
        }
        // Same reset as a pull-down refresh, so this load replaces the list rather than appending
        // to it.
        pageindex = 1;
        freshFlag = true;
        getCompleteorder();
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
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent i)
    {
        super.onActivityResult(requestCode, resultCode, i);

        // Only request 888 answered with 999 reloads, and it reloads from page 1.
        if (requestCode == 888 && resultCode == 999)
        {
            pageindex = 1;
            freshFlag = true;
            getCompleteorder();
        }

    }
}
