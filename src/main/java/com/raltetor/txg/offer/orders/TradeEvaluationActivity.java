/*
 * Lists the user's orders that are waiting for a rating (status "70") in a pull-to-refresh list
 * loaded five at a time, and lets the user rate one of them and submit a comment. getEvaluateOrder
 * requests a page. successCallBack either replaces or extends orderlists, which the adapter
 * shares, depending on freshFlag. When a row's evaluate action fires EevaluteOrder, the form is
 * filled in and shown. onClick checks the form and calls commitEvaluate. A successful submit
 * clears the form and reloads page 1. Both callbacks tell the two requests apart by their path
 * string.
 */
package com.raltetor.txg.offer.orders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.listener.OrderStatusChangeListenner;
import com.raltetor.txg.offer.logistics.LogisticsDetialActivity;
import com.raltetor.txg.offer.model.OrderInfo;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshBase;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshListView;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易评价：列出待评价（状态70）的订单，选一个订单的"评价"后打分、写评价并提交，订单变为交易成功。
 */
public class TradeEvaluationActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, OrderStatusChangeListenner, View.OnClickListener {
    /**
     * Set to this activity in initView, then used for every request, toast and intent.
     */
    private Context context;
    private PullToRefreshListView pull_to_refresh_listView;
    private LinearLayout ll_order_empty, ll_evaluate;
    private TextView tv_evaluate_order;
    private RatingBar rb_score;   //评分
    private EditText edt_comment;   //评价内容
    private OrderFragmentAdapter adapter;
    /**
     * Shared with the adapter, so it is only ever cleared and refilled in place and never
     * reassigned.
     */
    private ArrayList<OrderInfo> orderlists = new ArrayList<>();
    private String token;
    /**
     * True when the next list response must replace the list (first load, pull-down, after a
     * comment), false when it appends a further page (pull-up).
     */
    private boolean freshFlag;
    private int pagesize = 5;
    /**
     * 1-based page number. failCallBack decrements it when a pull-up request fails.
     */
    private int pageindex = 1;
    /**
     * Server-wide count of matching orders, taken from each list response and used to stop further
     * paging.
     */
    private int totalCount;
    private String status = "70";   //待评价
    /**
     * Set by EevaluteOrder when the form opens, read by commitEvaluate and cleared to null after a
     * successful submit.
     */
    private OrderInfo evaluateOrder;    //正在评价的订单

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_evaluation);
        initView();
    }

    private void initView() {
        context = this;
        TextView topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("交易评价");
        pull_to_refresh_listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listView);
        pull_to_refresh_listView.setPullRefreshEnabled(true);
        pull_to_refresh_listView.setPullLoadEnabled(false);
        // Pull-down reloads from page 1. The pull-up gesture is turned off and scroll loading is
        // turned on instead, and more pages arrive through onPullUpToRefresh.
        pull_to_refresh_listView.setScrollLoadEnabled(true);
        pull_to_refresh_listView.setOnRefreshListener(this);
        ListView listView = pull_to_refresh_listView.getRefreshableView();
        // Row actions come back through the OrderStatusChangeListenner methods of this activity.
        adapter = new OrderFragmentAdapter(context, orderlists, false);
        listView.setAdapter(adapter);
        adapter.setOrderStatusChangeListenner(this);
        ll_order_empty = (LinearLayout) findViewById(R.id.ll_order_empty);
        ll_evaluate = (LinearLayout) findViewById(R.id.ll_evaluate);
        tv_evaluate_order = (TextView) findViewById(R.id.tv_evaluate_order);
        rb_score = (RatingBar) findViewById(R.id.rb_score);
        edt_comment = (EditText) findViewById(R.id.edt_comment);
        findViewById(R.id.btn_commit_evaluate).setOnClickListener(this);
        // Makes the first response replace the (empty) list rather than append to it.
        freshFlag = true;
        getEvaluateOrder();
    }

    private void getEvaluateOrder() {
        // The token is read again on every request rather than cached from an earlier call.
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        RequestParams params = new RequestParams();
        params.put("status", status);
        // Sends the status filter plus pageindex and pagesize. The reply comes back to
        // successCallBack or failCallBack under the path "orders/user_parts_order".
        HttpRequestUtils.getPageTwo(context, baseHanlder, "https://api.shop.example/api/v1/", "orders/user_parts_order", pageindex, pagesize, params, token, true);
    }

    /**
     * 提交评价
     */
    private void commitEvaluate() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        ByteArrayEntity entity = null;
        try {
            JSONObject jObject = new JSONObject();
            jObject.put("OrderId", evaluateOrder.getId());
            // The float rating is truncated, so 3.5 stars is sent as 3. onClick has already
            // rejected ratings below 1.
            jObject.put("Stars", (int) rb_score.getRating());
            jObject.put("Content", edt_comment.getText().toString().trim());
            // The body is the JSON object encoded as UTF-8 bytes.
            entity = new ByteArrayEntity(jObject.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v1/", "orders/comment_order", entity, token, true);
    }

    @Override
    public void successCallBack(String path, String result) {
        super.successCallBack(path, result);
        // Only the list request and the comment request are handled here. Other paths get only the
        // base class handling.
        if (path.equals("orders/user_parts_order")) {
            try {
                JSONObject object = new JSONObject(result);
                totalCount = object.getInt("TotalCount");
                Type type = new TypeToken<ArrayList<OrderInfo>>() {
                }.getType();
                // The page of orders is the "ArrayList" field, a JSON array string that Gson maps
                // to OrderInfo objects.
                ArrayList<OrderInfo> details = new Gson().fromJson(object.getString("ArrayList"), type);
                if (freshFlag) {
                    orderlists.clear();
                }
                // Both completions are signalled because either gesture, or neither, may have
                // started this request.
                pull_to_refresh_listView.onPullUpRefreshComplete();
                pull_to_refresh_listView.onPullDownRefreshComplete();
                orderlists.addAll(details);
                adapter.notifyDataSetChanged();
                // With TotalCount 12 and pagesize 5, pages 1 to 3 bring the list to 5, 10 and 12
                // entries, and at 12 >= 12 further loading is switched off.
                if (orderlists.size() >= totalCount) {
                    pull_to_refresh_listView.setHasMoreData(false);
                }
                // With no orders at all, the list is swapped for the empty view.
                if (orderlists.size() <= 0) {
                    ll_order_empty.setVisibility(View.VISIBLE);
                    pull_to_refresh_listView.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (path.equals("orders/comment_order")) {
            CommonUtils.showToast(context, "评价成功");
            // Resets the form so the next order starts from zero stars and an empty text box.
            evaluateOrder = null;
            rb_score.setRating(0);
            edt_comment.setText("");
            ll_evaluate.setVisibility(View.GONE);
            // Reloads from page 1 with replacement so the list matches the server after the
            // comment.
            pageindex = 1;
            freshFlag = true;
            getEvaluateOrder();
        }
    }

    @Override
    public void failCallBack(String path, String errMsg) {
        super.failCallBack(path, errMsg);
        if (path.equals("orders/user_parts_order")) {
            pull_to_refresh_listView.onPullUpRefreshComplete();
            pull_to_refresh_listView.onPullDownRefreshComplete();
            // A failed pull-up undoes its page increment: if page 3 fails, pageindex returns to 2,
            // so the next pull-up asks for page 3 again.
            if (!freshFlag && pageindex > 1) {
                pageindex -= 1;
            }
        }
        // The "Unauthorized" check applies to both requests and sends the user to log in.
        if (errMsg.equals("Unauthorized")) {
            CommonUtils.showToast(context, "登录超时");
            CommonUtils.goLogin(context);
        } else {
            CommonUtils.showToast(context, errMsg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit_evaluate://提交评价
                // A rating of zero means no star has been chosen.
                if (rb_score.getRating() < 1) {
                    CommonUtils.showToast(context, "请选择评分");
                    return;
                }
                // Whitespace-only text counts as empty, which matches the trimmed value
                // commitEvaluate sends.
                if (TextUtils.isEmpty(edt_comment.getText().toString().trim())) {
                    CommonUtils.showToast(context, "请输入评价内容");
                    return;
                }
                commitEvaluate();
                break;
        }
    }

    @Override
    public void EevaluteOrder(int position, OrderInfo orderInfo) {
        //评价订单
        evaluateOrder = orderInfo;
        // Shows which order the form applies to.
        tv_evaluate_order.setText("订单编号：" + orderInfo.getOrderNo());
        ll_evaluate.setVisibility(View.VISIBLE);
    }

    @Override
    public void viewLogistics(int position, OrderInfo orderInfo) {
        //查看物流
        startActivity(new Intent(context, LogisticsDetialActivity.class)
                .putExtra("OrderId", orderInfo.getId())
                .putExtra("LogisticsNo", orderInfo.getLogisticsNo()));
    }

    /**
     * This and the other empty callbacks below ignore actions this screen does not offer.
     */
    @Override
    public void CancelOrder(int position, OrderInfo orderInfo) {
    }

    @Override
    public void OrderDelete(int position, OrderInfo orderInfo) {
    }

    @Override
    public void goToPay(int position, OrderInfo orderInfo) {
    }

    @Override
    public void ConfirmReceipt(int position, OrderInfo orderInfo) {
    }

    @Override
    public void QueryProgress(int position, OrderInfo orderInfo) {
    }

    @Override
    public void ContactSeller(int position, OrderInfo orderInfo) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Starts over from page 1 and replaces the list.
        freshFlag = true;
        pageindex = 1;
        getEvaluateOrder();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        freshFlag = false;
        // Asks for the next page, which successCallBack appends because freshFlag is false.
        pageindex += 1;
        getEvaluateOrder();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page session to the analytics agent. onPause closes it before the activity
        // pauses.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }
}
