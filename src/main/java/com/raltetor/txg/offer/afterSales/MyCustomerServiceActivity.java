/*
 * Shows the signed-in user's after-sales work orders as a paged list that loads 20 rows per
 * request and starts again from page 1 on pull-down. initView binds the pull-to-refresh list to an
 * adapter that shares the worklists object, then requests page 1. Each reply reaches
 * successCallBack, which parses the page, appends or replaces rows, and updates the empty view and
 * the end-of-data flag. The refresh handlers set freshFlag and pageindex before each request, and
 * the callbacks read them when the reply arrives.
 */
package com.raltetor.txg.offer.afterSales;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.WorkOrdersApplyInfo;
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

public class MyCustomerServiceActivity extends BaseActivity implements MyCustomerServiceAdapter.QueryProgressInterface, PullToRefreshBase.OnRefreshListener<ListView>{
    private Context context;
    private ListView lv_listview;
    private LinearLayout ll_empty;
    private LoadingWhite loading;
    /**
     * The adapter holds this same list object, so a change here reaches the screen only after
     * notifyDataSetChanged.
     */
    private ArrayList<WorkOrdersApplyInfo> worklists = new ArrayList<>();
    private MyCustomerServiceAdapter myCustomerServiceAdapter;
    private int pagesize = 20;
    /**
     * 1-based page number sent with each request; pull-down resets it to 1, pull-up advances it,
     * and a failed later page steps it back.
     */
    private int pageindex = 1 ;
    private int totalCount;
    private PullToRefreshListView pull_to_refresh_listView;
    private ListView listView;
    /**
     * True while the pending reply answers a pull-down, which tells successCallBack to clear the
     * old rows first and failCallBack not to rewind pageindex.
     */
    private boolean freshFlag;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_customer_service);
        initView();
    }

    private void initView() {
        context = this;
        lv_listview = findViewById(R.id.lv_listview);
        ll_empty = findViewById(R.id.ll_empty);
        loading = findViewById(R.id.loading);
        loading.show("页面加载中...");
        pull_to_refresh_listView = findViewById(R.id.pull_to_refresh_listView);
        //允许下拉刷新
        pull_to_refresh_listView.setPullRefreshEnabled(true);
        //不允许上拉加载
        pull_to_refresh_listView.setPullLoadEnabled(false);
        //滑动到底部自动加载
        pull_to_refresh_listView.setScrollLoadEnabled(true);
        //刷新监听
        pull_to_refresh_listView.setOnRefreshListener(this);
        listView = pull_to_refresh_listView.getRefreshableView();
        myCustomerServiceAdapter = new MyCustomerServiceAdapter(context, worklists);
        listView.setAdapter(myCustomerServiceAdapter);
        myCustomerServiceAdapter.setQueryProgressInterface(this);
        getServiceList();
    }

    private void getServiceList(){
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // The token is reread from preferences on every request; the callbacks below pick out the
        // reply by the api name work_orders/applies.
        HttpRequestUtils.getPageTwo(context, baseHanlder, "https://api.shop.example/api/v1/", "work_orders/applies", pageindex, pagesize,null,  token, true);
    }

    @Override
    public void successCallBack(String apiName, String values) {
        super.successCallBack(apiName, values);
        loading.dismiss();
        if(apiName.equals("work_orders/applies")) {
            CommonUtils.LogZZ(context, "获取售后列表数据为：" + values);
            try {
                JSONObject jsonObject = new JSONObject(values);
                // The reply is a JSON object: its ArrayList field is read as raw JSON text so Gson
                // can map it to WorkOrdersApplyInfo objects, and TotalCount holds the server's
                // full row count.
                String arrayList = jsonObject.getString("ArrayList");
                totalCount = jsonObject.getInt("TotalCount");
                Gson gson = new Gson();
                ArrayList<WorkOrdersApplyInfo> list = new ArrayList<>();
                list = gson.fromJson(arrayList, new TypeToken<ArrayList<WorkOrdersApplyInfo>>(){}.getType());
                // A pull-down reply replaces the list, while the first load and pull-up pages
                // append to it.
                if (freshFlag) {
                    worklists.clear();
                } else {
                    freshFlag = false;
                }
                pull_to_refresh_listView.onPullUpRefreshComplete();
                pull_to_refresh_listView.onPullDownRefreshComplete();
                worklists.addAll(list);
                myCustomerServiceAdapter.notifyDataSetChanged();
                // Example: with TotalCount 45 and 20 rows per page, the size goes 20, 40, 45, and
                // paging stops after the third page.
                if (worklists.size() >= totalCount){
                    pull_to_refresh_listView.setHasMoreData(false);
                }
                // The empty view is shown while there are no rows and hidden once rows arrive; the
                // refreshable list stays visible so the user can still pull to refresh.
                if(worklists.size() <= 0){
                    ll_empty.setVisibility(View.VISIBLE);
                    pull_to_refresh_listView.setVisibility(View.VISIBLE);
                } else {
                    ll_empty.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failCallBack(String apiName, String values) {
        super.failCallBack(apiName, values);
        loading.dismiss();
        if(apiName.equals("work_orders/applies")) {
            // Rewinds a failed pull-up so the next one asks for the same page. For example, if
            // page 3 fails, pageindex returns to 2 and the next pull-up requests 3 again; a
            // refresh or page 1 needs no rewind.
            if (!freshFlag && pageindex > 1) {
                pageindex--;
            }
            pull_to_refresh_listView.onPullUpRefreshComplete();
            pull_to_refresh_listView.onPullDownRefreshComplete();
        }
        // An Unauthorized reply sends the user to login instead of showing the message, and this
        // check runs for every api name.
        if(values.equals("Unauthorized")){
            CommonUtils.showToast(getApplicationContext(), "登录超时");
            CommonUtils.goLogin(getApplicationContext());
        }else {
            CommonUtils.showToast(context, values);
        }
    }

    @Override
    public void queryProgress(int position) {
        startActivity(new Intent(context, ExamineProgressActivity.class).putExtra("WorkOrderId", worklists.get(position).getId()));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Set before the request so that the reply clears the old rows instead of adding page 1
        // after them.
        freshFlag = true;
        pageindex = 1;
        long now = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = format.format(new Date(now));
        // Stamps the refresh header with the local time of this pull, as year-month-day
        // hours:minutes:seconds.
        refreshView.getHeaderLoadingLayout().setLastUpdatedLabel(date);
        getServiceList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        freshFlag = false;
        pageindex ++;
        getServiceList();
    }
}
