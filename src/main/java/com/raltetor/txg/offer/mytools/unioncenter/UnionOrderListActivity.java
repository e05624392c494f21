/*
 * Shows union orders as a paged list with pull-down refresh and loading as the user scrolls,
 * twenty orders per page. initView wires the list and adapter and loads page 1. A pull-down resets
 * to page 1 and sets freshFlag; a pull-up advances pageIndex; each then calls getOrderData.
 * successCallBack replaces or extends the list, marks the end once TotalCount orders are held, and
 * switches to the empty view when no order is loaded. failCallBack rolls back a failed page step.
 */
package com.raltetor.txg.offer.mytools.unioncenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.UnionOderInfo;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshBase;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshListView;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联盟订单
 */
public class UnionOrderListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
    private Context context;
    private TextView topbase_center_text;
    private PullToRefreshListView pull_to_refresh_listView;
    private ListView listView;
    private UnionOrderListAdapter unionOrderListAdapter;
    /**
     * pageSize is sent with every request; pageIndex is 1-based, and totalCount holds the server's
     * full count from the latest answer.
     */
    private int pageSize = 20;
    private int pageIndex = 1;
    private int totalCount;
    /**
     * Set true by a pull-down and false by a pull-up; successCallBack reads it to decide whether
     * old rows are cleared.
     */
    private boolean freshFlag;
    private LinearLayout ll_order_empty;
    private Dialog loadingDialog;
    private String token;
    /**
     * Holds every order loaded since the last refresh; the adapter is built over this list.
     */
    private ArrayList<UnionOderInfo> unionOderInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_order_list);
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        context = this;
        loadingDialog = CommonUtils.LoadingProcess(this, "正在加载...");
        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("联盟订单");
        ll_order_empty = (LinearLayout) findViewById(R.id.ll_order_empty);
        pull_to_refresh_listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listView);
        pull_to_refresh_listView.setPullRefreshEnabled(true);
        pull_to_refresh_listView.setPullLoadEnabled(false);
        pull_to_refresh_listView.setScrollLoadEnabled(true);
        pull_to_refresh_listView.setOnRefreshListener(this);
        listView = pull_to_refresh_listView.getRefreshableView();
        unionOrderListAdapter = new UnionOrderListAdapter(context, unionOderInfos);
        listView.setAdapter(unionOrderListAdapter);
        getOrderData();
    }

    /**
     * 获取订单数据
     */
    private void getOrderData() {
        loadingDialog.show();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // Uses getPage, while the resource record screen uses getPageTwo with the same argument
        // order.
        HttpRequestUtils.getPage(context, baseHanlder, "https://api.shop.example/api/v1/",
                "365union/list/", pageIndex, pageSize, null, token, true);
    }

    @Override
    public void successCallBack(String responseUrl, String response) {
        super.successCallBack(responseUrl, response);
        loadingDialog.dismiss();
        if (responseUrl.equals("365union/list/")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                totalCount = jsonObject.getInt("TotalCount");
                String ArrayList = jsonObject.getString("ArrayList");
                Gson gson = new Gson();
                ArrayList<UnionOderInfo> arrayListInfos;
                arrayListInfos = new ArrayList<>();
                arrayListInfos = gson.fromJson(ArrayList, new TypeToken<ArrayList<UnionOderInfo>>() {
                }.getType());
                // Refresh answers replace the rows and load-more answers append to them. The else
                // branch leaves freshFlag false, as it already was.
                if (freshFlag) {
                    unionOderInfos.clear();
                } else {
                    freshFlag = false;
                }
                pull_to_refresh_listView.onPullUpRefreshComplete();
                pull_to_refresh_listView.onPullDownRefreshComplete();
                unionOderInfos.addAll(arrayListInfos);
                // With TotalCount 45, pages bring 20, 40, then 45 orders; at 45 the view is told
                // there is no more data.
                if (unionOderInfos.size() >= totalCount) {
                    pull_to_refresh_listView.setHasMoreData(false);
                }
                // The empty view shows only when nothing is loaded at all; a later empty page
                // keeps the existing rows visible.
                if (unionOderInfos.size() >= 1) {
                    pull_to_refresh_listView.setVisibility(View.VISIBLE);
                    ll_order_empty.setVisibility(View.GONE);
                } else {
                    pull_to_refresh_listView.setVisibility(View.GONE);
                    ll_order_empty.setVisibility(View.VISIBLE);
                }
                unionOrderListAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                // A malformed answer is only printed. The refresh indicators and empty view stay
                // as they were, though the dialog is already closed.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failCallBack(String responseUrl, String message) {
        super.failCallBack(responseUrl, message);
        loadingDialog.dismiss();
        // The page rollback and indicator reset run only for the order list request, but the toast
        // appears for any failed request. A failed load-more from page 4 goes back to 3, so the
        // next pull-up asks for 4 again.
        if (responseUrl.equals("365union/list/")) {
            if (!freshFlag && pageIndex > 1) {
                pageIndex = pageIndex - 1;
            }
            pull_to_refresh_listView.onPullUpRefreshComplete();
            pull_to_refresh_listView.onPullDownRefreshComplete();
        }
        CommonUtils.showToast(context, message);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        freshFlag = true;
        pageIndex = 1;
        long currentTime = System.currentTimeMillis();
        // The header label shows the local time of this refresh, in yyyy-MM-dd HH:mm:ss form.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String label = format.format(new Date(currentTime));
        refreshView.getHeaderLoadingLayout().setLastUpdatedLabel(label);
        getOrderData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        freshFlag = false;
        // pageIndex is advanced before the request; failCallBack undoes the step if this page
        // fails.
        pageIndex = pageIndex + 1;
        getOrderData();
    }
}
