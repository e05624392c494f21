/*
 * Loads a single order, using the id passed in the "OrderId" extra, with a GET request on
 * "policy/". It then fills the detail text views from the "ReObj" object in the reply. The
 * service-terms address from that reply is kept for the agreement row, and a tap on that row opens
 * it in WebViewLoadDataActivity.
 */
package com.raltetor.txg.offer.mytools.xtb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.WebViewLoadDataActivity;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class XtbOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private String OrderId;
    private String token;
    private TextView tv_order_number, tv_order_type, tv_order_time, tv_order_mobile, tv_customer_name, tv_id_number
            , tv_product_name, tv_device_imei;
    private RelativeLayout rl_attach, rl_xieyi;
    /**
     * Filled from the reply together with Reason and ServiceTerms; these start empty and get
     * values only after a successful load.
     */
    private int State;
    private String Reason, ServiceTerms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xtb_order_detail);
        initView();
    }

    private void initView() {
        context = this;
        // This key matches the extra that the list fragment puts on the Intent when a row is
        // tapped.
        OrderId = getIntent().getStringExtra("OrderId");
        tv_order_number = (TextView) findViewById(R.id.tv_order_number);
        tv_order_type = (TextView) findViewById(R.id.tv_order_type);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_order_mobile = (TextView) findViewById(R.id.tv_order_mobile);
        tv_customer_name = (TextView) findViewById(R.id.tv_customer_name);
        tv_id_number = (TextView) findViewById(R.id.tv_id_number);
        tv_product_name = (TextView) findViewById(R.id.tv_product_name);
        tv_device_imei = (TextView) findViewById(R.id.tv_device_imei);

        rl_attach = (RelativeLayout) findViewById(R.id.rl_attach);
        rl_attach.setOnClickListener(this);
        rl_xieyi = (RelativeLayout) findViewById(R.id.rl_xieyi);
        rl_xieyi.setOnClickListener(this);
        // The views are looked up before getData, so they exist when the reply arrives.
        getData();

    }

    private void getData() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // The "policy/" path with OrderId added after it is also the flag that successCallBack
        // checks.
        HttpRequestUtils.Get(context, baseHanlder, "https://api.shop.example/api/v1/", "policy/",
                OrderId, token, true);
    }

    @Override
    public void successCallBack(String flag, String smg) {
        super.successCallBack(flag, smg);
        if (flag.equals("policy/")) {
            CommonUtils.DebugLog(context, "单个保单详情==" + smg);
            try {
                JSONObject data = new JSONObject(smg);
                // Each getString or getInt call throws when its key is missing, which skips every
                // view set after that point.
                JSONObject reObj = data.getJSONObject("ReObj");
                State = reObj.getInt("State");
                Reason = reObj.getString("Reason");
                tv_order_number.setText(reObj.getString("PolicyNo"));
                tv_order_type.setText(reObj.getString("ScreenInsuranceName"));
                ServiceTerms = reObj.getString("ServiceTerms");
                // org.json returns the text "null" for a JSON null, so this check compares with
                // that text; in that case the time view keeps its layout text.
                if (!reObj.getString("EndTime").equals("null")) {
                    tv_order_time.setText(CommonUtils.FormatOrderTime(reObj.getString("EndTime")));
                }
                tv_customer_name.setText(reObj.getString("CustomerName"));
                tv_order_mobile.setText(reObj.getString("Mobile"));
                tv_id_number.setText(reObj.getString("IdCard"));
                tv_product_name.setText(reObj.getString("ProductName"));
                tv_device_imei.setText(reObj.getString("Ime"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failCallBack(String flag, String msg) {
        super.failCallBack(flag, msg);
        // Shows a toast for every failure, whatever its flag.
        CommonUtils.showToast(context, msg);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_xieyi) {
            Intent intent = new Intent();
            // ServiceTerms has a value only after a successful load, so a tap before then passes a
            // null url.
            intent.putExtra("url", ServiceTerms);
            intent.setClass(context, WebViewLoadDataActivity.class);
            startActivity(intent);
        }
    }
}
