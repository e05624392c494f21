/*
 * Shows the outcome of an order payment, driven by extras from the paying screen: PayStatus false
 * shows the failure screen, PayStatus true with PayRecord false shows success at once, and both
 * true show a progress state and poll the server for the result. All network replies come back
 * through successCallBack and failCallBack, which branch on the request path string ("pay_order/",
 * "ads/" or "pay_order/cash_back/") that was passed to HttpRequestUtils.Get. Once a payment counts
 * as successful, select becomes 2 and the cash-back records are fetched and appended to the list
 * shown by CashBackAdapter. The bottom ad is requested in every case. Buttons and back-key
 * handling then move on to the orders, home, cart, follow or pay-again screens.
 */
package com.raltetor.txg.offer.orders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.MainActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.SystemApplication;
import com.raltetor.txg.offer.WebViewActivity;
import com.raltetor.txg.offer.cashierdesk.DiscountAndLogisticsActivity;
import com.raltetor.txg.offer.concern.MyConcernActivityV2;
import com.raltetor.txg.offer.model.AdsInfo;
import com.raltetor.txg.offer.model.CashbackRecordModel;
import com.raltetor.txg.offer.shopcartthreelevel.ShopCartThreeLevelActivity;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.ConfirmView;
import com.raltetor.txg.offer.views.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderSuccessActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    /**
     * PayStatus is the payment result the previous screen reported; PayRecord, when true, means
     * that result is confirmed by polling the server instead of being shown directly.
     */
    private boolean PayStatus, PayRecord;
    private ConfirmView confirm_view;
    private TextView topbase_center_text, tv_pay_price, tv_pay_type, tv_pay_status, tv_back_rule, tv_timeout, tv_fail;
    private LinearLayout ll_pay_type, ll_other, ll_my_focus, ll_my_cart, ll_my_order, ll_error, ll_cash_back;
    private Button btn_go_order, btn_gon_home, btn_pay_again;
    private ImageView img_ads_bottom;
    private String BottomAdsId;
    private String BottomAdsUrl;
    DecimalFormat df = new DecimalFormat("##0.00");
    private String payType;
    private String PayOrderId;
    private String token;
    /**
     * Holds the ad slot number that getBottomImageData requests; the "ads/" reply is only used
     * while it still equals that slot.
     */
    private int position;
    /**
     * Counts delayed polls of the payment state; it starts at 0 and caps the retries in
     * successCallBack.
     */
    private int step;
    private String message;
    private double totalPrice = 0;
    private MyListView myListView;
    private CashBackAdapter mAdapter;
    private JSONArray orderIds = new JSONArray();
    /**
     * Sent as the "select" extra to MyOrdersActivity; it stays 1 until the payment counts as
     * successful, then becomes 2.
     */
    private int select = 1;
    /**
     * The same list instance is handed to mAdapter, so appending here and notifying the adapter is
     * how cash-back rows appear.
     */
    private ArrayList<CashbackRecordModel> cashbackRecordModels = new ArrayList<>();
    /**
     * Schedules the delayed payment polls; onDestroy clears it.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_success);
        SystemApplication.getInstance().addActivity(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending poll so checkRecord does not run after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView() {
        context = this;
        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("订单支付");
        confirm_view = (ConfirmView) findViewById(R.id.confirm_view);
        ll_other = (LinearLayout) findViewById(R.id.ll_other);
        ll_pay_type = (LinearLayout) findViewById(R.id.ll_pay_type);
        ll_error = (LinearLayout) findViewById(R.id.ll_error);
        tv_pay_price = (TextView) findViewById(R.id.tv_pay_price);
        tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
        ll_my_focus = (LinearLayout) findViewById(R.id.ll_my_focus);
        ll_my_focus.setOnClickListener(this);
        ll_my_cart = (LinearLayout) findViewById(R.id.ll_my_cart);
        ll_my_cart.setOnClickListener(this);
        ll_my_order = (LinearLayout) findViewById(R.id.ll_my_order);
        ll_my_order.setOnClickListener(this);
        tv_pay_status = (TextView) findViewById(R.id.tv_pay_status);
        ll_cash_back = (LinearLayout) findViewById(R.id.ll_cash_back);
        myListView = (MyListView) findViewById(R.id.listview);
        btn_go_order = (Button) findViewById(R.id.btn_go_order);
        btn_go_order.setOnClickListener(this);
        btn_gon_home = (Button) findViewById(R.id.btn_gon_home);
        btn_gon_home.setOnClickListener(this);
        btn_pay_again = (Button) findViewById(R.id.btn_pay_again);
        btn_pay_again.setOnClickListener(this);
        tv_pay_status = (TextView) findViewById(R.id.tv_pay_status);
        tv_timeout = (TextView) findViewById(R.id.tv_timeout);
        tv_fail = (TextView) findViewById(R.id.tv_fail);
        // The extras are read only when "totalPrice" is present; otherwise every field keeps its
        // default, PayStatus stays false and the failure screen is shown with a null message.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("totalPrice")) {
                totalPrice = bundle.getDouble("totalPrice");
                payType = bundle.getString("payType");
                PayStatus = bundle.getBoolean("PayStatus");
                PayRecord = bundle.getBoolean("PayRecord");
                PayOrderId = bundle.getString("PayOrderId");
                message = bundle.getString("message");
                tv_pay_type.setText(payType);
                // Two-decimal formatting turns 12.5 into "¥12.50".
                tv_pay_price.setText("¥" + df.format(totalPrice));
                try {
                    orderIds = new JSONArray(bundle.getString("orderIds"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CommonUtils.DebugLog(context, "订单号=====" + orderIds);
            }
        }
        if (PayStatus) {
            if (PayRecord) {
                // The progress state stays until a poll reply in successCallBack or failCallBack
                // replaces it.
                confirm_view.animatedWithState(ConfirmView.State.Progressing);
                checkRecord();
                ll_other.setVisibility(View.GONE);
                ll_error.setVisibility(View.GONE);
                tv_pay_status.setText("正在付款");
            } else {
                ll_pay_type.setVisibility(View.VISIBLE);
                ll_other.setVisibility(View.VISIBLE);
                confirm_view.animatedWithState(ConfirmView.State.Success);
                ll_pay_type.setVisibility(View.VISIBLE);
                ll_other.setVisibility(View.VISIBLE);
                ll_error.setVisibility(View.GONE);
                tv_pay_status.setText("支付成功");
                btn_go_order.setVisibility(View.VISIBLE);
                btn_gon_home.setVisibility(View.VISIBLE);
                btn_pay_again.setVisibility(View.GONE);
                // Marks success before the cash-back request so that later order-screen navigation
                // uses select 2.
                select = 2;
                getCashBack();
            }
        } else {
            /** 支付失败 */
            ll_pay_type.setVisibility(View.GONE);
            ll_other.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
            tv_timeout.setVisibility(View.GONE);
            tv_fail.setVisibility(View.VISIBLE);
            tv_pay_status.setText("支付失败");
            btn_go_order.setVisibility(View.VISIBLE);
            btn_gon_home.setVisibility(View.GONE);
            btn_pay_again.setVisibility(View.VISIBLE);
            // Cash-back rows are hidden on failure because getCashBack is never called on this
            // path.
            ll_cash_back.setVisibility(View.GONE);
            tv_fail.setText("失败原因\n" + message);
            confirm_view.animatedWithState(ConfirmView.State.Fail);
        }

        img_ads_bottom = (ImageView) findViewById(R.id.img_ads_bottom);
        img_ads_bottom.setOnClickListener(this);
        tv_back_rule = (TextView) findViewById(R.id.tv_back_rule);
        tv_back_rule.setOnClickListener(this);
        // The adapter gets the shared record list; it is empty until a cash-back reply fills it.
        mAdapter = new CashBackAdapter(context, cashbackRecordModels);
        myListView.setAdapter(mAdapter);
        getBottomImageData();
    }

    private void checkRecord() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // The "pay_order/" path string is the key successCallBack and failCallBack use to
        // recognise this reply; the user token is read again on each poll.
        HttpRequestUtils.Get(context, baseHanlder, "https://api.mall.example/api/v1/", "pay_order/", PayOrderId, token, true);
    }

    private void getBottomImageData() {
        position = 2008;
        // The slot number is sent as a string argument; the same "ads/" path selects the matching
        // branch in successCallBack.
        HttpRequestUtils.Get(context, baseHanlder, "https://api.mall.example/api/v1/", "ads/", position + "", null, true);
    }

    private void getCashBack() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // Cash-back records come from the v2 base path; its reply is matched on
        // "pay_order/cash_back/".
        HttpRequestUtils.Get(context, baseHanlder, "https://api.mall.example/api/v2/", "pay_order/cash_back/", PayOrderId, token, true);
    }

    @Override
    public void successCallBack(String requestUrl, String response) {
        super.successCallBack(requestUrl, response);
        if (requestUrl.equals("pay_order/")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // ReObj 2 means paid, 3 means failed with the reason in "Message", and any other
                // value is treated as still pending.
                int reObj = jsonObject.getInt("ReObj");
                if (reObj == 2) {
                    CommonUtils.showToast(context, "订单支付成功。");
                    ll_pay_type.setVisibility(View.VISIBLE);
                    ll_other.setVisibility(View.VISIBLE);
                    confirm_view.animatedWithState(ConfirmView.State.Success);
                    ll_pay_type.setVisibility(View.VISIBLE);
                    ll_other.setVisibility(View.VISIBLE);
                    ll_error.setVisibility(View.GONE);
                    tv_pay_status.setText("支付成功");
                    btn_go_order.setVisibility(View.VISIBLE);
                    btn_gon_home.setVisibility(View.VISIBLE);
                    btn_pay_again.setVisibility(View.GONE);
                    select = 2;
                    getCashBack();
                } else if (reObj == 3) {
                    ll_pay_type.setVisibility(View.GONE);
                    ll_other.setVisibility(View.GONE);
                    ll_error.setVisibility(View.VISIBLE);
                    tv_timeout.setVisibility(View.GONE);
                    tv_fail.setVisibility(View.VISIBLE);
                    tv_pay_status.setText("支付失败");
                    btn_go_order.setVisibility(View.VISIBLE);
                    btn_gon_home.setVisibility(View.GONE);
                    btn_pay_again.setVisibility(View.VISIBLE);
                    confirm_view.animatedWithState(ConfirmView.State.Fail);
                    tv_fail.setText("失败原因\n" + jsonObject.getString("Message"));
                } else {
                    // A pending reply schedules another poll 2 seconds later while step is below
                    // 5. The first request plus five retries gives at most six requests; a pending
                    // reply to the sixth shows the timeout screen.
                    if (step < 5) {
                        step++;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkRecord();
                            }
                        }, 2 * 1000);
                    } else {
                        ll_pay_type.setVisibility(View.GONE);
                        ll_other.setVisibility(View.GONE);
                        ll_error.setVisibility(View.VISIBLE);
                        tv_timeout.setVisibility(View.VISIBLE);
                        tv_fail.setVisibility(View.GONE);
                        tv_pay_status.setText("支付超时");
                        btn_go_order.setVisibility(View.VISIBLE);
                        btn_gon_home.setVisibility(View.VISIBLE);
                        btn_pay_again.setVisibility(View.GONE);
                        // On timeout the go-to-orders button is restyled in red as the suggested
                        // next step.
                        btn_go_order.setTextColor(getResources().getColor(R.color.red_orange));
                        btn_go_order.setBackgroundResource(R.drawable.textview_red_bg);
                        confirm_view.animatedWithState(ConfirmView.State.TimeOut);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestUrl.equals("ads/")) {
            // Ignores ad replies for any slot other than the one this screen asked for.
            if (position == 2008) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String modelListJson = jsonObject.getString("ReObj");
                    Gson gson = new Gson();
                    List<AdsInfo> modelList = new ArrayList<>();
                    Type type = new TypeToken<ArrayList<AdsInfo>>() {
                    }.getType();
                    modelList = gson.fromJson(modelListJson, type);
                    // Only the first ad is shown; its link and id are kept for the click handler,
                    // and an empty list hides the image.
                    if (modelList != null && modelList.size() > 0) {
                        img_ads_bottom.setVisibility(View.VISIBLE);
                        BottomAdsUrl = modelList.get(0).getLinkUrl();
                        BottomAdsId = modelList.get(0).getId();
                        if ((context != null) && Util.isOnMainThread()) {
                            Glide.with(context).load(modelList.get(0).getBigUrl()).apply(CommonUtils.getRequestOptions()).into(img_ads_bottom);
                        }
                    } else {
                        img_ads_bottom.setVisibility(View.GONE);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        } else if (requestUrl.equals("pay_order/cash_back/")) {
            CommonUtils.DebugLog(context, "订单返回信息===" + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                String modelListJson = jsonObject.getString("ReObj");
                List<CashbackRecordModel> entities = new ArrayList<>();
                Type type = new TypeToken<ArrayList<CashbackRecordModel>>() {
                }.getType();
                entities = new Gson().fromJson(modelListJson, type);
                // Records are appended to the list the adapter displays, and the section is shown
                // only when at least one record exists.
                cashbackRecordModels.addAll(entities);
                if (cashbackRecordModels.size() <= 0) {
                    ll_cash_back.setVisibility(View.GONE);
                } else {
                    ll_cash_back.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void failCallBack(String requestUrl, String response) {
        super.failCallBack(requestUrl, response);
        // An "Unauthorized" reply to any request is checked first and sends the user to log in
        // instead of changing this screen.
        if (response.equals("Unauthorized")) {
            CommonUtils.showToast(getApplicationContext(), "登录超时");
            CommonUtils.goLogin(getApplicationContext());
        } else if (requestUrl.equals("pay_order/")) {
            ll_pay_type.setVisibility(View.GONE);
            ll_other.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
            tv_timeout.setVisibility(View.GONE);
            tv_fail.setVisibility(View.VISIBLE);
            tv_pay_status.setText("支付失败");
            btn_go_order.setVisibility(View.VISIBLE);
            btn_gon_home.setVisibility(View.GONE);
            btn_pay_again.setVisibility(View.VISIBLE);
            confirm_view.animatedWithState(ConfirmView.State.Fail);
            tv_fail.setText("失败原因\n" + response);
        }
    }

    @Override
    public void onClick(View v) {
        // One intent is shared by the cases that fill in extras before choosing the target class.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_gon_home:
                // Going home opens MainActivity with "changeFlag" and asks SystemApplication to go
                // home before this screen closes.
                startActivity(new Intent(context, MainActivity.class).putExtra("changeFlag", true));
                SystemApplication.getInstance().goHome();
                finish();
                break;
            case R.id.btn_go_order:
                startActivity(new Intent(context, MyOrdersActivity.class).putExtra("select", select));
                finish();
                break;
            case R.id.btn_pay_again:
                // Paying again passes the order ids, as the JSON text they arrived in, back to the
                // discount and logistics screen.
                Bundle bundle = new Bundle();
                bundle.putString("orderIds", orderIds.toString());
                intent.setClass(context, DiscountAndLogisticsActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                break;
            case R.id.img_ads_bottom:
                // An ad with a link opens that link; otherwise the help-details page for the ad id
                // is opened.
                if ((BottomAdsUrl != null) && (!BottomAdsUrl.equals(""))) {
                    intent.putExtra("url", "http://m.mall.example/app/goto?url=" + BottomAdsUrl);
                } else {
                    intent.putExtra("url", "http://m.mall.example/app/goto?url=/help/helpdetails/" + BottomAdsId);
                }
                intent.setClass(context, WebViewActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_my_cart:
                startActivity(new Intent(context, ShopCartThreeLevelActivity.class));
                finish();
                break;
            case R.id.ll_my_focus:
                startActivity(new Intent(context, MyConcernActivityV2.class));
                finish();
                break;
            case R.id.ll_my_order:
                startActivity(new Intent(context, MyOrdersActivity.class).putExtra("select", select));
                finish();
                break;
            case R.id.tv_back_rule:
                intent.putExtra("url", "http://m.mall.example/help/HelpContent/1d3cf1db-ee3b-467a-9654-c693e5f83698?s=app");
                intent.setClass(context, WebViewActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the orders screen on tab 2 whatever the payment outcome, calls PaySuccess and
        // closes this screen; the key event is still passed on to the base class.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                SystemApplication.getInstance().PaySuccess();
                startActivity(new Intent(OrderSuccessActivity.this, MyOrdersActivity.class).putExtra("select", 2));
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
