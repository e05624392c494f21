/*
 * Shows one store order's line items, lets the user attach IMEIs to each item, choose how the
 * order is delivered, and posts the shipment. initView fetches the order; successCallBack routes
 * each response by its TAG to fill the item list, open the staff picker, or close the screen after
 * a send. A row tap from the adapter calls inputImei, which records TempPosition and opens a
 * chooser. The chooser leads to the scanner (result read in onActivityResult) or a typed-entry
 * dialog, and both append to the same Details entry. Details is shared by reference with the
 * adapter, and SendNow serialises it together with the DeliveryType-specific fields.
 */
package com.raltetor.txg.offer.mytools.mystore.order;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.SendProductInfo;
import com.raltetor.txg.offer.mytools.modle.StaffInfo;
import com.raltetor.txg.offer.mytools.modle.StroeOrderDetailInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.PermissionsManager;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.BaseDialog;
import com.raltetor.txg.offer.views.EditViewDialog;
import com.raltetor.txg.offer.views.MyListView;
import com.raltetor.txg.offer.views.TipsListPopwindows;
import com.raltetor.txg.offer.zxing.activity.CaptureActivity;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 具体订单,发货页面
 */

public class StoreSendActivity extends BaseActivity implements View.OnClickListener, StoreImeiInputLisenter {
    private Context context;
    private TextView topbase_center_text;
    private MyListView lv_order_list_detail;
    private StoreSendDetailListAdapter storeSendDetailListAdapter;
    private String OrderId, token;
    private TextView tv_order_number, tv_contact_customer, tv_send, tv_select, tv_input, tv_dialog_title, tv_send_name, tv_mobile;
    private LinearLayout ll_select_my, ll_select_express, ll_select_customer, ll_my_send, ll_my_express;
    private CheckBox che_customer_chekbox, che_express_chekbox, che_my_chekbox;
    private int DeliveryType = 0;   // 配送类型 0—客户 1—自配送（配送人姓名、电话） 2—快递配送（快递公司、快递单号）
    /**
     * Set only when a staff member is picked in showStaff; tv_send refuses delivery type 1 while
     * DeliveryName is empty, and both values go into the send body for that type.
     */
    private String DeliveryName, Mobile;
    /**
     * ShipperName and LogisticsNo are read from the express inputs at send time; CustomerMobile
     * comes from the order detail response and is used by the dial button.
     */
    private String ShipperName, LogisticsNo, CustomerMobile;
    private RelativeLayout rl_selected_member;
    private Dialog loadingDialog;
    private ImageView img_close;

    private ArrayList<SendProductInfo> sendProductInfos = new ArrayList<>();

    private ArrayList<StaffInfo> staffInfos = new ArrayList<>();
    private SelectStaffListAdapter staffListAdapter;

    private BaseDialog SelectDialog;
    private Dialog EditDialog;
    private MyListView tips_listView;
    private Dialog TipsDialog;
    /**
     * The same list instance is handed to StoreSendDetailListAdapter, so appending to it or
     * editing an entry followed by notifyDataSetChanged updates the rows.
     */
    ArrayList<StroeOrderDetailInfo> Details = new ArrayList<>();
    private EditText edt_text, edt_express_name, edt_express_num;

    /**
     * Row index of the item last tapped for IMEI entry; both the scan result and the typed entry
     * are written to Details at this index.
     */
    private int TempPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_send);
        initView();
    }

    private void initView() {
        context = this;
        // Created once here, shown only by SendNow, and dismissed by both the success and the fail
        // callback.
        loadingDialog = CommonUtils.LoadingProcess(this, "正在提交...");
        // Used as the path segment of the detail request and as the "Id" field of the send body.
        OrderId = getIntent().getStringExtra("orderId");

        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("立即发货");
        tv_order_number = (TextView) findViewById(R.id.tv_order_number);
        lv_order_list_detail = (MyListView) findViewById(R.id.lv_order_list_detail);
        ll_select_my = (LinearLayout) findViewById(R.id.ll_select_my);
        ll_select_my.setOnClickListener(this);
        ll_select_express = (LinearLayout) findViewById(R.id.ll_select_express);
        ll_select_express.setOnClickListener(this);
        ll_select_customer = (LinearLayout) findViewById(R.id.ll_select_customer);
        ll_select_customer.setOnClickListener(this);
        che_customer_chekbox = (CheckBox) findViewById(R.id.che_customer_chekbox);
        che_express_chekbox = (CheckBox) findViewById(R.id.che_express_chekbox);
        che_my_chekbox = (CheckBox) findViewById(R.id.che_my_chekbox);
        ll_my_send = (LinearLayout) findViewById(R.id.ll_my_send);
        ll_my_express = (LinearLayout) findViewById(R.id.ll_my_express);
        // 我是店长自己送的
        tv_send_name = (TextView) findViewById(R.id.tv_send_name);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        // 快递信息
        edt_express_name = (EditText) findViewById(R.id.edt_express_name);
        edt_express_num = (EditText) findViewById(R.id.edt_express_num);

        tv_contact_customer = (TextView) findViewById(R.id.tv_contact_customer);
        tv_send = (TextView) findViewById(R.id.tv_send);
        tv_contact_customer.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        rl_selected_member = (RelativeLayout) findViewById(R.id.rl_selected_member);
        rl_selected_member.setOnClickListener(this);

        // The adapter receives Details by reference, so the rows appear once the detail response
        // fills the list.
        storeSendDetailListAdapter = new StoreSendDetailListAdapter(context, Details);
        lv_order_list_detail.setAdapter(storeSendDetailListAdapter);
        storeSendDetailListAdapter.setLisenter(this);
        // Matches the initial DeliveryType of 0, so the screen starts in customer delivery mode
        // with both detail panels hidden.
        che_customer_chekbox.setChecked(true);    // 默认
        // Runs last, after the adapter is attached, so the response always has a list to notify.
        getDetail();
    }

    @Override
    public void onClick(View v) {
        // Handles the activity's own views and the views inside SelectDialog, because showSelect
        // registers this activity as their listener.
        switch (v.getId()) {
            case R.id.img_close:
                if (SelectDialog != null && SelectDialog.isShowing()) {
                    SelectDialog.dismiss();
                }
                break;
            case R.id.tv_select:
                if (SelectDialog != null && SelectDialog.isShowing()) {
                    SelectDialog.dismiss();
                }
                Intent i = new Intent(context, CaptureActivity.class);
                // Request code 555 is the one onActivityResult checks before reading the scanned
                // value.
                startActivityForResult(i, 555);
                break;
            case R.id.tv_input:
                if (SelectDialog != null && SelectDialog.isShowing()) {
                    SelectDialog.dismiss();
                }
                showEditDialog();
                break;
            case R.id.tv_send:  // 立即发货
                // Type 2 needs both express fields, read here so SendNow posts the current text;
                // type 1 needs a picked staff member; type 0 has no checks. IMEI counts are not
                // checked here.
                if (DeliveryType == 2) {
                    ShipperName = edt_express_name.getText().toString();
                    LogisticsNo = edt_express_num.getText().toString();
                    if (TextUtils.isEmpty(ShipperName)) {
                        CommonUtils.showToast(context, "请输入物流公司");
                        return;
                    }
                    if (TextUtils.isEmpty(LogisticsNo)) {
                        CommonUtils.showToast(context, "请输入物流单号");
                        return;
                    }
                } else if (DeliveryType == 1) {
                    if (TextUtils.isEmpty(DeliveryName)) {
                        CommonUtils.showToast(context, "请选择配送人");
                        return;
                    }
                }
                SendNow();
                break;
            // The three delivery rows act as a radio group: each click sets DeliveryType, checks
            // exactly one box, and shows only the matching panel (type 1 ll_my_send, type 2
            // ll_my_express, type 0 neither).
            case R.id.ll_select_my:
                DeliveryType = 1;
                che_my_chekbox.setChecked(true);
                che_express_chekbox.setChecked(false);
                che_customer_chekbox.setChecked(false);
                ll_my_send.setVisibility(View.VISIBLE);
                ll_my_express.setVisibility(View.GONE);
                break;
            case R.id.ll_select_express:
                DeliveryType = 2;
                che_express_chekbox.setChecked(true);
                che_my_chekbox.setChecked(false);
                che_customer_chekbox.setChecked(false);
                ll_my_send.setVisibility(View.GONE);
                ll_my_express.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_selected_member:  // 选择员工
                // The staff list is fetched again on every tap; the picker opens only from the
                // response callback.
                getStaffData();
                break;
            case R.id.ll_select_customer:
                DeliveryType = 0;
                che_customer_chekbox.setChecked(true);
                che_my_chekbox.setChecked(false);
                che_express_chekbox.setChecked(false);
                ll_my_send.setVisibility(View.GONE);
                ll_my_express.setVisibility(View.GONE);
                break;
            case R.id.tv_contact_customer:  // 打电话给客户
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call; nothing happens unless the permission helper returns true.
                if (PermissionsManager.Get_CALL_PHONE(this)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + CustomerMobile));
                    context.startActivity(intent);
                }
                break;
        }
    }

    // 1、获取数据
    private void getDetail() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // successCallBack recognises this response by the TAG "terminal_store_orders/", the same
        // string passed here as the path.
        HttpRequestUtils.Get(context, baseHanlder, "https://api.shop.example/api/v1/", "terminal_store_orders/", OrderId, token, true);
    }

    // 去发货
    private void SendNow() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        ByteArrayEntity entity = null;
        // Each Details entry becomes a SendProductInfo holding only its id and IMEI list. Gson
        // output is parsed back into a JSONArray so "Products" nests as a real array, not a quoted
        // string. disableHtmlEscaping keeps characters such as < and = unescaped.
        try {
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            // Cleared first so a second tap on send does not post every product twice.
            sendProductInfos.clear();
            for (int i = 0; i < Details.size(); i++) {
                SendProductInfo info = new SendProductInfo();
                info.setId(Details.get(i).getId());
                info.setImeis(Details.get(i).getImeis());
                sendProductInfos.add(info);
            }
            String Products = gson.toJson(sendProductInfos);
            JSONArray array = new JSONArray(Products);

            JSONObject jsb = new JSONObject();
            jsb.put("Id", OrderId);
            // Posted as a string, e.g. "2" for express delivery.
            jsb.put("DeliveryType", "" + DeliveryType);
            // Only the chosen mode's fields are added: type 1 adds DeliveryName and Mobile, type 2
            // adds ShipperName and LogisticsNo, and type 0 posts just Id, DeliveryType and
            // Products.
            if (DeliveryType == 1) {
                jsb.put("DeliveryName", DeliveryName);
                jsb.put("Mobile", Mobile);
            } else if (DeliveryType == 2) {
                jsb.put("ShipperName", ShipperName);
                jsb.put("LogisticsNo", LogisticsNo);
            }
            jsb.put("Products", array);
            entity = new ByteArrayEntity(jsb.toString().getBytes("UTF-8"));
            CommonUtils.DebugLog(context, "entity参数为:" + jsb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shown before the request; whichever callback arrives dismisses it.
        loadingDialog.show();
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v1/", "terminal_store_orders/send_order", entity, token, true);
    }

    // 提取员工数据
    private void getStaffData() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // The list request has no id segment, hence null; its TAG is
        // "terminal_store_employee/list".
        HttpRequestUtils.Get(context, baseHanlder, "https://api.shop.example/api/v1/", "terminal_store_employee/list", null, token, true);
    }

    // 回调
    @Override
    public void successCallBack(String TAG, String result) {
        super.successCallBack(TAG, result);
        // Dismissed for every successful response, including the detail and staff requests that
        // never showed it.
        loadingDialog.dismiss();
        if (TAG.equals("terminal_store_orders/")) {
            CommonUtils.DebugLog(context, "获取地订单详情===" + result);
            try {
                JSONObject object = new JSONObject(result);
                JSONObject ReObj = object.getJSONObject("ReObj");
                // The local String shadows the Details field, which is why the list is reached
                // through this.Details below.
                String Details = ReObj.getString("Details");
                Gson gson = new Gson();
                ArrayList<StroeOrderDetailInfo> stroeOrderDetailInfos = new ArrayList<StroeOrderDetailInfo>();
                stroeOrderDetailInfos = gson.fromJson(Details, new TypeToken<ArrayList<StroeOrderDetailInfo>>() {
                }.getType());
                // Appends rather than replaces; getDetail is called only from initView.
                this.Details.addAll(stroeOrderDetailInfos);
                storeSendDetailListAdapter.notifyDataSetChanged();
                tv_order_number.setText("订单号：" + ReObj.getString("OrderNo"));
                CustomerMobile = ReObj.getString("CustomerMobile");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (TAG.equals("terminal_store_employee/list")) {
            // 员工
            try {
                JSONObject object = new JSONObject(result);
                // Here ReObj is read as a string holding the staff array, unlike the detail
                // response where it is an object.
                String ReObj = object.getString("ReObj");
                Gson gson = new Gson();
                ArrayList<StaffInfo> tempA = new ArrayList<>();
                tempA = gson.fromJson(ReObj, new TypeToken<ArrayList<StaffInfo>>() {
                }.getType());
                // Replaces the previous staff list; an empty result shows a toast and opens no
                // picker.
                staffInfos.clear();
                staffInfos.addAll(tempA);
                if (staffInfos.size() > 0) {
                    showStaff();
                } else {
                    CommonUtils.showToast(context, "您还没有添加员工");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (TAG.equals("terminal_store_orders/send_order")) {
            CommonUtils.showToast(context, "发货成功");
            // Result code 999 tells the calling screen that the shipment was posted.
            setResult(999);
            finish();
        }
    }

    @Override
    public void failCallBack(String TAG, String result) {
        super.failCallBack(TAG, result);
        // The failure text passed in is shown to the user as is.
        CommonUtils.showToast(context, result);
        loadingDialog.dismiss();
    }

    // 展示员工
    private void showStaff() {
        // A new picker dialog and a new adapter over staffInfos are built each time the list
        // arrives.
        TipsListPopwindows.Builder builder = new TipsListPopwindows.Builder(context);
        builder.setTitle("选择配送人");
        TipsDialog = builder.create();
        TipsDialog = builder.create();
        tips_listView = (MyListView) TipsDialog.findViewById(R.id.tips_listView);
        staffListAdapter = new SelectStaffListAdapter(context, staffInfos);
        tips_listView.setAdapter(staffListAdapter);
        tips_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() { // 条目点击事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes staffInfos; the picked name and mobile are stored for the send
                // body and shown in the self-delivery panel.
                DeliveryName = staffInfos.get(position).getTrueName();
                Mobile = staffInfos.get(position).getMobile();
                tv_send_name.setText(DeliveryName);
                tv_mobile.setText(Mobile);
                TipsDialog.dismiss();
            }
        });
        TipsDialog.show();
    }

    // 产品IMEI录入回调
    @Override
    public void inputImei(int position) {
        // Called by the adapter's IMEI badge; the position is kept so the later scan or typed
        // entry reaches the right item.
        TempPosition = position;
        showSelect();
    }

    private void showSelect() {
        // A new chooser dialog is built on each call; its scan, type and close views route to
        // onClick by id.
        SelectDialog = new BaseDialog(this, R.style.BaseDialog, R.layout.dialog_select_content);
        img_close = (ImageView) SelectDialog.findViewById(R.id.img_close);
        tv_dialog_title = (TextView) SelectDialog.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText("方式选择");
        tv_select = (TextView) SelectDialog.findViewById(R.id.tv_select);
        tv_select.setText("扫描录入");
        tv_select.setOnClickListener(this);
        tv_input = (TextView) SelectDialog.findViewById(R.id.tv_input);
        tv_input.setOnClickListener(this);
        img_close.setOnClickListener(this);
        SelectDialog.show();
    }

    private void showEditDialog() {
        EditViewDialog.Builder builder = new EditViewDialog.Builder(context);
        // On save, empty input shows a toast and returns before anything is added or the dialog is
        // dismissed.
        builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String imei = edt_text.getText().toString();
                if (TextUtils.isEmpty(imei)) {
                    CommonUtils.showToast(context, "请输入IMEI");
                    return;
                }
                // Appends the IMEI and raises ImeiCount by one, which drives the adapter badge;
                // e.g. BuyCount 3 after two saves shows "2/3", and after three shows the done
                // state.
                Details.get(TempPosition).getImeis().add(imei);
                Details.get(TempPosition).setImeiCount(Details.get(TempPosition).getImeiCount() + 1);
                storeSendDetailListAdapter.notifyDataSetChanged();
                EditDialog.dismiss();
            }
        });
        EditDialog = builder.create();
        // The input is looked up only after create(), once the dialog's layout exists.
        edt_text = (EditText) EditDialog.findViewById(R.id.edt_text);
        edt_text.requestFocus();
        EditDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 555 with a returned intent is handled; the "result" extra is appended and
        // counted the same way as a typed IMEI.
        if (requestCode == 555 && data != null) {
            String result = data.getStringExtra("result");
            Details.get(TempPosition).getImeis().add(result);
            Details.get(TempPosition).setImeiCount(Details.get(TempPosition).getImeiCount() + 1);
            storeSendDetailListAdapter.notifyDataSetChanged();
        }
    }
}
