/*
 * Shows one order fetched by its id. initView hides the content until data arrives. onResume
 * requests the order each time the page becomes visible. successCallBack parses ReObj with Gson,
 * stores it in orderDetialInfo and calls showOrder to fill the views. The order is wrapped in a
 * one-item list so OrderDetialAdapter can draw its goods. This activity receives the adapter's
 * after-sale and IMEI callbacks. The click handlers and those callbacks read orderDetialInfo, so
 * they expect an order to have been loaded first.
 */
package com.raltetor.txg.offer.orders;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.afterSales.ApplyAfterSalesActivity;
import com.raltetor.txg.offer.listener.OrderDetialListButtonListener;
import com.raltetor.txg.offer.logistics.LogisticsDetialActivity;
import com.raltetor.txg.offer.model.OrderDetialInfo;
import com.raltetor.txg.offer.model.OrderListInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.LoadingWhite;
import com.raltetor.txg.offer.views.MyListView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 订单详情：由 extra "OrderId" 取订单（GET orders/{OrderId}，ReObj 为 OrderDetialInfo），
 * 显示状态、收货信息、商品、金额和订单信息。商品行的"申请售后"打开 ApplyAfterSalesActivity，
 * "查看串号"弹出该商品的 IMEI 列表；有运单号时可查看物流。
 */
public class OrderDetialActivity extends BaseActivity implements OrderDetialListButtonListener, View.OnClickListener {
    private Context context;
    private String token;
    private String orderId;
    /**
     * The pattern always prints two decimals and no grouping separator. Example: 1234.5 becomes
     * 1234.50.
     */
    private DecimalFormat df = new DecimalFormat("###0.00");
    /**
     * Null until the first successful load. It also decides whether the loading view is shown on
     * later reloads.
     */
    private OrderDetialInfo orderDetialInfo;
    /**
     * Holds the current order as the adapter's list. After each load it has exactly one element.
     */
    private ArrayList<OrderDetialInfo> orderDetialInfos = new ArrayList<OrderDetialInfo>();
    private OrderDetialAdapter adapter;

    private LoadingWhite loading;
    private View sv_content;
    private MyListView lv_order_detial;
    private TextView tv_status, tv_consignee, tv_mobile, tv_address, tv_seller_name, tv_contact_seller;
    private TextView tv_total_price, tv_total_freight, tv_pay_price;
    private TextView tv_order_no, tv_create_time, tv_pay_time, tv_pay_type, tv_remark;
    private LinearLayout ll_bottom;
    private TextView tv_view_logistics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detial);
        initView();
    }

    private void initView() {
        context = this;
        orderId = getIntent().getStringExtra("OrderId");
        TextView topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("订单详情");
        loading = (LoadingWhite) findViewById(R.id.loading);
        sv_content = findViewById(R.id.sv_content);
        lv_order_detial = (MyListView) findViewById(R.id.lv_order_detial);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_consignee = (TextView) findViewById(R.id.tv_consignee);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_seller_name = (TextView) findViewById(R.id.tv_seller_name);
        tv_contact_seller = (TextView) findViewById(R.id.tv_contact_seller);
        tv_contact_seller.setOnClickListener(this);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_total_freight = (TextView) findViewById(R.id.tv_total_freight);
        tv_pay_price = (TextView) findViewById(R.id.tv_pay_price);
        tv_order_no = (TextView) findViewById(R.id.tv_order_no);
        tv_create_time = (TextView) findViewById(R.id.tv_create_time);
        tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
        tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tv_view_logistics = (TextView) findViewById(R.id.tv_view_logistics);
        tv_view_logistics.setOnClickListener(this);
        // INVISIBLE keeps the layout's space while the still-empty fields stay hidden until
        // showOrder runs.
        sv_content.setVisibility(View.INVISIBLE);
        // The logistics bar starts hidden; showOrder reveals it only when a waybill number exists.
        ll_bottom.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session calls come in pairs: onResume here and onPause in onPause.
        MobclickAgent.onResume(this);
        // 每次回到本页都重新取订单，申请售后后回来能看到最新状态
        getOrderDetial();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    private void getOrderDetial() {
        // An empty id closes the page at once, before any token read or request.
        if (orderId == null || orderId.equals("")) {
            CommonUtils.showToast(context, "订单不存在");
            finish();
            return;
        }
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // The full-screen loading view appears only on the first load. Later refreshes keep the
        // old data on screen while the request runs.
        if (orderDetialInfo == null) {
            loading.show("页面加载中...");
        }
        // The path "orders/" plus orderId forms orders/{OrderId}. successCallBack matches only
        // "orders/", so that string identifies this response.
        HttpRequestUtils.Get(context, baseHanlder, "https://api.shop.example/api/v1/", "orders/", orderId, token, false);
    }

    @Override
    public void successCallBack(String apiPath, String result) {
        super.successCallBack(apiPath, result);
        if (apiPath.equals("orders/")) {
            // Loading is dismissed before parsing, so it also goes away when the response cannot
            // be parsed.
            loading.dismiss();
            try {
                JSONObject object = new JSONObject(result);
                String reObj = object.getString("ReObj");
                OrderDetialInfo info = new Gson().fromJson(reObj, OrderDetialInfo.class);
                // A response without Details is treated as a missing order. Any previously loaded
                // orderDetialInfo stays in place.
                if (info == null || info.getDetails() == null) {
                    CommonUtils.showToast(context, "订单不存在");
                    return;
                }
                orderDetialInfo = info;
                showOrder();
            } catch (JSONException e) {
                // A malformed response is only logged, and the views keep whatever they showed
                // before.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failCallBack(String apiPath, String errorInfo) {
        super.failCallBack(apiPath, errorInfo);
        loading.dismiss();
        // The exact error text "Unauthorized" sends the user to the login page. Any other message
        // is shown as it is.
        if (errorInfo.equals("Unauthorized")) {
            CommonUtils.showToast(context, "登录超时");
            CommonUtils.goLogin(context);
        } else {
            CommonUtils.showToast(context, errorInfo);
        }
    }

    private void showOrder() {
        sv_content.setVisibility(View.VISIBLE);
        tv_status.setText(statusText(orderDetialInfo.getStatus()));
        tv_consignee.setText(textOf(orderDetialInfo.getConsignee()));
        tv_mobile.setText(textOf(orderDetialInfo.getMobile()));
        tv_address.setText(textOf(orderDetialInfo.getAddress()));
        tv_seller_name.setText(textOf(orderDetialInfo.getSellerName()));
        // The contact button is shown only when a seller phone number exists.
        tv_contact_seller.setVisibility(isEmpty(orderDetialInfo.getSellerTel()) ? View.GONE : View.VISIBLE);

        // Clearing before adding keeps a single order in the list across reloads.
        orderDetialInfos.clear();
        orderDetialInfos.add(orderDetialInfo);
        // The adapter is created once. Later loads only notify it, because its list is the same
        // object refilled above.
        if (adapter == null) {
            adapter = new OrderDetialAdapter(context, orderDetialInfos);
            adapter.setOnOrderDetialListener(this);
            lv_order_detial.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // All three amounts go through df. Example: a pay price of 99.9 shows as ¥99.90.
        tv_total_price.setText("¥" + df.format(orderDetialInfo.getTotalPrice()));
        tv_total_freight.setText("¥" + df.format(orderDetialInfo.getTotalFreight()));
        tv_pay_price.setText("¥" + df.format(orderDetialInfo.getPayPrice()));
        tv_order_no.setText(textOf(orderDetialInfo.getOrderNo()));
        // Times are formatted only when present. An empty or "null" value shows as blank and is
        // never passed to FormatTimeLong.
        tv_create_time.setText(isEmpty(orderDetialInfo.getCreateDate()) ? "" : CommonUtils.FormatTimeLong(orderDetialInfo.getCreateDate()));
        tv_pay_time.setText(isEmpty(orderDetialInfo.getPayTime()) ? "" : CommonUtils.FormatTimeLong(orderDetialInfo.getPayTime()));
        tv_pay_type.setText(textOf(orderDetialInfo.getPayMentName()));
        tv_remark.setText(textOf(orderDetialInfo.getRemark()));

        // 有运单号（已发货）时可查看物流
        ll_bottom.setVisibility(isEmpty(orderDetialInfo.getLogisticsNo()) ? View.GONE : View.VISIBLE);
    }

    /**
     * 状态文字与订单列表一致
     */
    private String statusText(int status) {
        // Each known code maps to one label; for example, 62 gives 待退货退款. Any code not listed
        // returns an empty string, so the status line is left blank.
        switch (status) {
            case 0:
                return "待确定";
            case 10:
                return "等待付款";
            case 20:
                return "等待发货";
            case 30:
                return "等待收货";
            case 40:
                return "取消";
            case 50:
                return "无效";
            case 60:
                return "退货";
            case 61:
                return "拒签";
            case 62:
                return "待退货退款";
            case 70:
                return "待评价";
            case 80:
                return "已拆分";
            case 90:
                return "关闭";
            case 99:
                return "异常";
            case 100:
                return "交易成功";
            default:
                return "";
        }
    }

    private static boolean isEmpty(String s) {
        // Treats null, empty and the text "null" alike. It is used for every optional string from
        // the order.
        return s == null || s.equals("") || s.equals("null");
    }

    private static String textOf(String s) {
        // Returns the value for display, or an empty string when isEmpty says there is none.
        return isEmpty(s) ? "" : s;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_view_logistics:
                // Passes the order id and the waybill number to the logistics page.
                startActivity(new Intent(context, LogisticsDetialActivity.class)
                        .putExtra("OrderId", orderDetialInfo.getId())
                        .putExtra("LogisticsNo", orderDetialInfo.getLogisticsNo()));
                break;
            case R.id.tv_contact_seller:
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + orderDetialInfo.getSellerTel()));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void applyAfterSale(int position, OrderListInfo orderInfo) {
        // The tapped item comes from the adapter as orderInfo, while the store phone, store name
        // and order number come from the loaded order. Returning to this page triggers onResume,
        // which reloads the order.
        startActivity(new Intent(context, ApplyAfterSalesActivity.class)
                .putExtra("OrderListInfo", orderInfo)
                .putExtra("StoreTel", orderDetialInfo.getSellerTel())
                .putExtra("StoreName", orderDetialInfo.getSellerName())
                .putExtra("OrderNo", orderDetialInfo.getOrderNo()));
    }

    /**
     * 弹出该商品的串号列表，Imeis 为逗号分隔的串号
     */
    @Override
    public void seeIMEI(int position, OrderListInfo orderInfo) {
        // Example: "A1, ,B2," gives A1 and B2, because each piece is trimmed and blank pieces are
        // dropped.
        ArrayList<String> imeis = new ArrayList<String>();
        if (!isEmpty(orderInfo.getImeis())) {
            for (String imei : orderInfo.getImeis().split(",")) {
                if (!imei.trim().equals("")) {
                    imeis.add(imei.trim());
                }
            }
        }
        // When no usable IMEI remains, a toast is shown instead of the dialog.
        if (imeis.size() <= 0) {
            CommonUtils.showToast(context, "暂无串号信息");
            return;
        }
        // A new dialog is built for each tap. It closes on the confirm button or on a touch
        // outside.
        final Dialog dialog = new Dialog(context, R.style.Translucent_NoTitle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_imei_list, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        ListView lv_imei = (ListView) view.findViewById(R.id.lv_imei);
        lv_imei.setAdapter(new IMEIListAdapter(context, imeis));
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Centering is set on the dialog's window before it is shown.
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }
}
