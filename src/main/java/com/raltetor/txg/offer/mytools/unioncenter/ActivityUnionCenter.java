/*
 * Shows a summary dashboard for the union and opens a detail screen when one of its tiles is
 * tapped. Each time the screen resumes, it makes a chain of two GET requests. The index_data
 * response fills the product, member, order, resource and income figures, and its handling fires
 * the simple_list request. The simple_list response sets the red-packet balance and dismisses the
 * loading dialog. Both responses arrive through successCallBack from BaseActivity and are told
 * apart by API name. Any failure dismisses the dialog and shows the message as a toast.
 */
package com.raltetor.txg.offer.mytools.unioncenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 365联盟
 * </pre>
 */

public class ActivityUnionCenter extends BaseActivity implements View.OnClickListener {

    private TextView topbase_center_text;
    private Context context;
    private Dialog loadingDialog;
    private FrameLayout ll_union_redbag, ll_union_member, ll_union_profit, ll_union_resources, ll_union_product,
            ll_union_order;
    private TextView tv_redbag_number, tv_order_number, tv_member_number, tv_product_count, tv_resources_count,
            tv_profit_count;
    private String token;
    /**
     * These fields cache the last parsed figures. They keep their old values if a later response
     * fails to parse.
     */
    private int UnionProductCount;

    private double ResourceWarehouse;
    private double UnionIncome;
    private double CustomerHbAmount;
    private int CustomerCount;
    private int UnionOrderCount;
    /**
     * The pattern always prints two decimals and at least one integer digit, so 12.5 prints as
     * "12.50" and 0.456 rounds to "0.46".
     */
    private DecimalFormat df = new DecimalFormat("######0.00");

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_union_center);

        initView();
    }

    private void initView() {
        context = this;
        // The loading dialog is created once and reused, shown by getData and dismissed only by
        // the simple_list branch or by failCallBack.
        loadingDialog = CommonUtils.LoadingProcess(this, "正在加载...");
        topbase_center_text = findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("365联盟");
        ll_union_redbag = findViewById(R.id.ll_union_redbag);
        ll_union_redbag.setOnClickListener(this);
        ll_union_member = findViewById(R.id.ll_union_member);
        ll_union_member.setOnClickListener(this);
        ll_union_profit = findViewById(R.id.ll_union_profit);
        ll_union_profit.setOnClickListener(this);
        ll_union_resources = findViewById(R.id.ll_union_resources);
        ll_union_resources.setOnClickListener(this);
        ll_union_product = findViewById(R.id.ll_union_product);
        ll_union_product.setOnClickListener(this);
        ll_union_order = findViewById(R.id.ll_union_order);
        ll_union_order.setOnClickListener(this);

        tv_redbag_number = findViewById(R.id.tv_redbag_number);
        tv_order_number = findViewById(R.id.tv_order_number);
        tv_member_number = findViewById(R.id.tv_member_number);
        tv_profit_count = findViewById(R.id.tv_profit_count);
        tv_resources_count = findViewById(R.id.tv_resources_count);
        tv_product_count = findViewById(R.id.tv_product_count);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fetch runs in onResume, not onCreate, so the figures reload on first display and on
        // each return from a detail screen.
        getData();
    }

    @Override
    public void onClick(View view) {
        // A tapped view with no matching case starts nothing.
        switch (view.getId()) {
            case R.id.ll_union_redbag:
                startActivity(new Intent(context, UnionRedbagDetailActivity.class));
                break;
            case R.id.ll_union_profit:
                startActivity(new Intent(context, UnionProfitCenterActivty.class)
                        .putExtra("UnionIncome", UnionIncome));
                break;
            case R.id.ll_union_resources:
                startActivity(new Intent(context, UnionResourcesActivity.class));
                break;
            case R.id.ll_union_product:
                startActivity(new Intent(context, UnionProductListActivity.class));
                break;
            case R.id.ll_union_order:
                startActivity(new Intent(context, UnionOrderListActivity.class));
                break;
        }
    }

    private void getData() {
        loadingDialog.show();
        // The token is read again on each request, so a token changed in preferences is picked up
        // on the next resume.
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        HttpRequestUtils.Get(context, baseHanlder, "https://api.shopunion.example/api/v1/", "365union/index_data", null, token, true);
    }

    private void gethbData() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        HttpRequestUtils.Get(context, baseHanlder, "https://api.shopunion.example/api/v1/", "365union/simple_list", null, token, true);
    }

    @Override
    public void successCallBack(String apiName, String response) {
        super.successCallBack(apiName, response);

        // Each callback is routed by comparing the API name with the same path string passed to
        // HttpRequestUtils.Get.
        if (apiName.equals("365union/index_data")) {
            CommonUtils.DebugLog(context, "获取联盟数据===" + response);

            // The second request is sent before parsing. If the JSON below throws, the red-packet
            // request still goes out and still dismisses the dialog.
            gethbData();
            try {
                JSONObject reobj = new JSONObject(response);
                JSONObject jsonObject = reobj.getJSONObject("ReObj");
                UnionProductCount = jsonObject.getInt("UnionProductCount");
                CustomerCount = jsonObject.getInt("CustomerCount");
                UnionOrderCount = jsonObject.getInt("UnionOrderCount");
                ResourceWarehouse = jsonObject.getDouble("ResourceWarehouse");
                UnionIncome = jsonObject.getDouble("UnionIncome");
                // This value is replaced by the simple_list response, which is the one shown in
                // tv_redbag_number.
                CustomerHbAmount = jsonObject.getDouble("CustomerHbAmount");
                // Product and order counts get a "+" suffix and the member count gets a "人"
                // suffix; the money figures go through df.
                tv_product_count.setText(UnionProductCount + "+");
                tv_resources_count.setText(df.format(ResourceWarehouse));
                tv_profit_count.setText(df.format(UnionIncome));
                tv_member_number.setText(CustomerCount + "人");
                tv_order_number.setText(UnionOrderCount + "+");

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (apiName.equals("365union/simple_list")) {
            // The dialog is dismissed before parsing, so a malformed balance response still clears
            // it.
            loadingDialog.dismiss();
            try {
                JSONObject jObject = new JSONObject(response);
                // The balance is read as a number from the Message field. If that field is not
                // numeric, a JSONException leaves the old text in place.
                CustomerHbAmount = jObject.getDouble("Message");
                tv_redbag_number.setText(df.format(CustomerHbAmount));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failCallBack(String apiName, String message) {
        super.failCallBack(apiName, message);
        // The dialog is dismissed for a failure on either request. A failure of index_data means
        // simple_list is never sent, because only the index_data success branch sends it.
        loadingDialog.dismiss();
        CommonUtils.showToast(context, message);
    }

}
