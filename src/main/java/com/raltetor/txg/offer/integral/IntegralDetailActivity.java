/*
 * Shows the user's available points and a list of point history entries. On create it shows a
 * loading overlay and sends two GETs, "integral/user" for the balance and "integral/details" for
 * the history, each with the stored user id as a query parameter. successCallBack handles each
 * reply by tag, filling the balance text or refilling the list the adapter shares. Three rows open
 * the exchange records, earn-points and points-mall screens.
 */
package com.raltetor.txg.offer.integral;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.SignListInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.LoadingWhite;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralDetailActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_get_integral;
    private LinearLayout ll_record;
    private Context context;
    private LinearLayout ll_mall;
    private String token;
    private ListView list_payment_detials;
    private PaymentDetialAdapter paymentDetialAdapter;
    private TextView tv_can_use_integral;
    private int pageindex = 1;
    private int pagesize = 1000;
    private String userID;
    /**
     * Shared with the adapter, so it is changed in place and followed by notifyDataSetChanged
     * instead of being replaced.
     */
    private List<SignListInfo> signListInfos = new ArrayList<>();
    private LoadingWhite loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_detial);
        initView();
    }

    private void initView() {
        context = this;
        list_payment_detials = (ListView) findViewById(R.id.list_payment_detials);
        tv_can_use_integral = (TextView) findViewById(R.id.tv_can_use_integral);
        loading = (LoadingWhite) findViewById(R.id.loading);
        // The overlay is dismissed on the first callback, success or failure, from either of the
        // two requests.
        loading.show("页面加载中...");
        initData();
        ll_record = (LinearLayout) findViewById(R.id.ll_record);
        ll_get_integral = (LinearLayout) findViewById(R.id.ll_get_integral);
        ll_mall = (LinearLayout) findViewById(R.id.ll_mall);
        ll_mall.setOnClickListener(this);
        ll_record.setOnClickListener(this);
        ll_get_integral.setOnClickListener(this);
    }

    private void initData() {
        // The adapter must be attached before the details request, because its reply fills this
        // same list.
        paymentDetialAdapter = new PaymentDetialAdapter(context, signListInfos);
        list_payment_detials.setAdapter(paymentDetialAdapter);
        getIntegralNum();
        getIntegralDetial();
    }

    private void getIntegralNum() {
        userID = SharedPreferenceUtils.getInstance(context).getSettingUserID();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // The query string is passed as its own argument; successCallBack recognises the reply by
        // the "integral/user" tag.
        HttpRequestUtils.Get(context, baseHanlder, "https://api.shop.example/api/v1/", "integral/user", "?userId=" + userID, token, true);
    }

    private void getIntegralDetial() {
        String userToken = SharedPreferenceUtils.getInstance(context).getUserToken();
        String userID = SharedPreferenceUtils.getInstance(context).getSettingUserID();
        HttpRequestUtils.Get(context, baseHanlder, "https://api.shop.example/api/v1/", "integral/details", "?userId=" + userID, userToken, true);
    }

    @Override
    public void successCallBack(String tag, String response) {
        super.successCallBack(tag, response);
        loading.dismiss();
        if (tag.equals("integral/user")) {
            CommonUtils.LogZZ(context, "获取积分的数据为：：" + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject ReObj = jsonObject.getJSONObject("ReObj");
                // ReObj is an object here whose integer Num is the available balance; adding ""
                // turns it into text for setText.
                int integarlNum = ReObj.getInt("Num");
                tv_can_use_integral.setText(integarlNum + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (tag.equals("integral/details")) {
            CommonUtils.LogZZ(context, "积分详情数据为：：" + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                String ReObj = jsonObject.getString("ReObj");
                // Old entries are cleared before parsing, so each reply replaces the list instead
                // of adding to it.
                signListInfos.clear();
                Gson gson = new Gson();
                List<SignListInfo> signListInfos1 = new ArrayList<>();
                signListInfos1 = gson.fromJson(ReObj, new TypeToken<ArrayList<SignListInfo>>() {
                }.getType());
                // Gson returns null when ReObj is the JSON null; the list then stays empty and the
                // adapter still refreshes.
                if (signListInfos1 != null) {
                    signListInfos.addAll(signListInfos1);
                }
                paymentDetialAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failCallBack(String tag, String error) {
        super.failCallBack(tag, error);
        loading.dismiss();
        // "Unauthorized" sends the user to login; any other error text is shown as is.
        if (error.equals("Unauthorized")) {      //登录已过期
            CommonUtils.showToast(getApplicationContext(), "登录超时");
            CommonUtils.goLogin(getApplicationContext());
        } else      //出现异常
        {
            CommonUtils.showToast(context, error);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_record: //兑换记录
                startActivity(new Intent(context, ExchangeRecordActivity.class));
                break;
            case R.id.ll_get_integral://获取积分
                startActivity(new Intent(context, IntegralGetMoreActivity.class));
                break;
            case R.id.ll_mall:  //积分商城
                startActivity(new Intent(context, IntegralMallActivity.class));
                break;
        }
    }
}
