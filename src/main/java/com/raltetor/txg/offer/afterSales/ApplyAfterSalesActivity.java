/*
 * Collects an after-sales request (return, exchange or repair) for one order line passed in
 * through the launching intent, and submits it as a JSON body. On start it fills the product card
 * from the order data and requests the user's addresses; that response then requests the agreement
 * entries shown before returns and exchanges. Every network call reports back through
 * successCallBack or failCallBack, which branch on the request path, so reasons, IMEIs and service
 * phones arrive asynchronously and open their dialogs from there. Pictures live in Bimp's static
 * lists, shared with the camera and the picture picker, and are uploaded first so their result can
 * go into the request.
 */
package com.raltetor.txg.offer.afterSales;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.WebViewActivity;
import com.raltetor.txg.offer.listener.UploadCallback;
import com.raltetor.txg.offer.membercenter.MyAddressActivity;
import com.raltetor.txg.offer.membercenter.PhoneListAdapter;
import com.raltetor.txg.offer.model.AddiAttributesInfo;
import com.raltetor.txg.offer.model.HandleFlowModel;
import com.raltetor.txg.offer.model.ImeiInfo;
import com.raltetor.txg.offer.model.OrderListInfo;
import com.raltetor.txg.offer.model.ReasonModel;
import com.raltetor.txg.offer.model.UserAddress;
import com.raltetor.txg.offer.publishmood.MyAlertDialog;
import com.raltetor.txg.offer.publishmood.MyPopupWindow;
import com.raltetor.txg.offer.publishmood.PicActivity;
import com.raltetor.txg.offer.utils.Bimp;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.FileUtil;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.utils.SystemUtils;
import com.raltetor.txg.offer.utils.UploadUtils;
import com.raltetor.txg.offer.utils.Utils;
import com.raltetor.txg.offer.views.ListviewDialog;
import com.raltetor.txg.offer.views.MyGridView;
import com.raltetor.txg.offer.views.MyListView;
import com.raltetor.txg.offer.views.MyScrollView;
import com.raltetor.txg.offer.views.TipsListPopwindows;
import com.raltetor.txg.offer.views.XCFlowLayout;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.File;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form state is kept in fields rather than read back from views: Type, the chosen reason code,
 * Counts, the confirmed IMEIs and AddressId are checked together only when the submit button is
 * pressed.
 */
public class ApplyAfterSalesActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_product;
    private TextView tv_product_name;
    private TextView tv_product_price;
    private TextView tv_buy_count;
    private TextView tv_product_attr;
    private TextView tv_lable;
    private TextView tv_seller_name;
    private TextView tv_reason;
    private TextView tv_imeis;
    private TextView tv_total_money;
    private TextView tv_add;
    private TextView tv_reduce;
    private TextView tv_count;
    private TextView tv_user_name;
    private TextView tv_user_phone;
    private TextView tv_user_address_detail;
    private TextView tv_select_imei;
    private TextView tv_summit_apply;
    private TextView tv_attrs;

    private EditText edt_express_name;
    private EditText edt_express_num;

    private RelativeLayout rl_count;
    private RelativeLayout rl_new_address;
    private RelativeLayout rl_selected_address;
    private RelativeLayout rl_imei;
    private RelativeLayout rl_reason;
    private LinearLayout ll_desc;

    private Button btn_retreat;
    private Button btn_exchange;
    private Button btn_repair;
    private Button btn_imei_confirm;
    private Dialog loadingDialog;
    private Dialog TipsDialog;

    private LinearLayout ll_address;
    private LinearLayout ll_contact_seller;

    private EditText edt_input;

    private XCFlowLayout flow_layout;

    /**
     * Reasons for the current Type only; ChangeType empties it so the next tap on the reason row
     * fetches the list for the new type.
     */
    private ArrayList<ReasonModel> reasonInfos = new ArrayList<>();
    /**
     * After-sales type: -1 until a type button is pressed, then 2 for return, 3 for exchange, 4
     * for repair. It is appended to the reason-list request and sent as the "Type" field of the
     * application.
     */
    private int Type = -1;
    /**
     * Two fixed decimals with no grouping, e.g. 1234.5 is shown as "1234.50".
     */
    private DecimalFormat df = new DecimalFormat("###0.00");
    private String token;
    private ReasonAdapter reasonAdapter;
    private String SummitReason;
    private String Content;
    /**
     * Quantity being claimed. It starts at the bought count, the plus and minus buttons keep it
     * between 1 and that count, and for IMEI products it is replaced by the number of confirmed
     * IMEIs.
     */
    private int Counts;
    private String OrderDetailId;
    /**
     * Result string of the picture upload; set only in the upload callback in UpdateData.
     */
    private String Images;
    private String ShipperName;
    private String LogisticNo;
    /**
     * Return address id, set from the address list or from MyAddressActivity; required for
     * exchange and repair.
     */
    private String AddressId;
    private Context context;
    private String StoreName;
    private String StoreTel;
    private String city;
    private String OrderNo;
    private UserAddress addressInfo;
    private ArrayList<UserAddress> addrssInfos = new ArrayList<>();
    private String Imeis;
    /**
     * Agreement entries loaded after the address list; showTips shows whatever is here at that
     * moment, so it can be empty if that request has not returned yet.
     */
    private ArrayList<HandleFlowModel> tipsInfos = new ArrayList<>();
    private String OrderDetailSkuId;
    private ArrayList<String> PhoneInfos = new ArrayList<>();
    private PopupWindow cPopupWindow;
    private PopupWindow MyPopWindow;
    private OrderListInfo orderListInfo;
    /**
     * Reason code of the chosen reason, taken from ReasonModel.getReason; null means none chosen,
     * which blocks submission.
     */
    private String selectpositon = null;
    /**
     * Display text of the chosen reason; copied to tv_reason only when the reason dialog is
     * confirmed.
     */
    private String selectReason = "";
    /**
     * Every IMEI of the order line with its check state; cleared and rebuilt on each fetch.
     */
    private ArrayList<ImeiInfo> imeiInfos = new ArrayList<>();
    /**
     * IMEIs confirmed in the IMEI dialog; this list, not imeiInfos, builds Imeis on submit.
     */
    private ArrayList<ImeiInfo> TempimeiInfos = new ArrayList<>();
    private ListView lv_list_imeis;
    private MyScrollView scrollView;
    private MyListView tips_listView;
    private AgreementListAdapter agreementListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_aftersale);
        initView();
    }

    private void initView() {
        context = ApplyAfterSalesActivity.this;
        // One loading dialog reused for the whole screen: UpdateData shows it, and the apply
        // response or any failed request dismisses it.
        loadingDialog = CommonUtils.LoadingProcess(ApplyAfterSalesActivity.this, "正在提交...");
        // The order line, OrderNo and the store name and phone all come from the launching intent.
        orderListInfo = (OrderListInfo) this.getIntent().getSerializableExtra("OrderListInfo");
        StoreTel = getIntent().getStringExtra("StoreTel");
        StoreName = getIntent().getStringExtra("StoreName");
        OrderNo = getIntent().getStringExtra("OrderNo");
        OrderDetailId = orderListInfo.getId();
        OrderDetailSkuId = orderListInfo.getOrderDetailSkuId();

        mGridView = (MyGridView) findViewById(R.id.gv_gridview);
        edt_input = (EditText) findViewById(R.id.edt_input);
        edt_input.addTextChangedListener(mTextWatcher);
        btn_retreat = (Button) findViewById(R.id.btn_retreat);
        btn_retreat.setOnClickListener(this);
        btn_exchange = (Button) findViewById(R.id.btn_exchange);
        btn_exchange.setOnClickListener(this);
        btn_repair = (Button) findViewById(R.id.btn_repair);
        btn_repair.setOnClickListener(this);

        iv_product = (ImageView) findViewById(R.id.iv_product);
        tv_product_name = (TextView) findViewById(R.id.tv_product_name);
        tv_product_price = (TextView) findViewById(R.id.tv_product_price);
        tv_buy_count = (TextView) findViewById(R.id.tv_buy_count);

        tv_attrs = (TextView) findViewById(R.id.tv_attrs);

        tv_product_attr = (TextView) findViewById(R.id.tv_product_attr);

        tv_lable = (TextView) findViewById(R.id.tv_lable);

        tv_seller_name = (TextView) findViewById(R.id.tv_seller_name);
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        tv_imeis = (TextView) findViewById(R.id.tv_imeis);
        tv_total_money = (TextView) findViewById(R.id.tv_total_money);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_reduce = (TextView) findViewById(R.id.tv_reduce);
        tv_add.setOnClickListener(this);
        tv_reduce.setOnClickListener(this);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_user_phone = (TextView) findViewById(R.id.tv_user_phone);
        tv_user_address_detail = (TextView) findViewById(R.id.tv_user_address_detail);
        tv_select_imei = (TextView) findViewById(R.id.tv_select_imei);
        tv_summit_apply = (TextView) findViewById(R.id.tv_summit_apply);
        tv_summit_apply.setOnClickListener(this);

        rl_selected_address = (RelativeLayout) findViewById(R.id.rl_selected_address);
        rl_selected_address.setOnClickListener(this);
        rl_new_address = (RelativeLayout) findViewById(R.id.rl_new_address);
        rl_new_address.setOnClickListener(this);

        rl_reason = (RelativeLayout) findViewById(R.id.rl_reason);
        rl_reason.setOnClickListener(this);
        rl_imei = (RelativeLayout) findViewById(R.id.rl_imei);
        rl_imei.setOnClickListener(this);

        rl_count = (RelativeLayout) findViewById(R.id.rl_count);

        rl_new_address = (RelativeLayout) findViewById(R.id.rl_new_address);
        rl_new_address.setOnClickListener(this);

        ll_contact_seller = (LinearLayout) findViewById(R.id.ll_contact_seller);
        ll_contact_seller.setOnClickListener(this);


        flow_layout = (XCFlowLayout) findViewById(R.id.flow_layout);

        edt_express_name = (EditText) findViewById(R.id.edt_express_name);
        edt_express_num = (EditText) findViewById(R.id.edt_express_num);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        ll_desc = (LinearLayout) findViewById(R.id.ll_desc);

        mAdapter = new GridAdapter(context);
        // Bimp's lists are static and shared with the picture screens, so they are cleared here to
        // start each visit with no pictures.
        Bimp.mBmps.clear();
        Bimp.mDrr.clear();
        Bimp.mMax = 0;
        mImagePath = null;
        mAdapter.update();
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The grid has one cell per bitmap plus a trailing add cell; with 2 bitmaps only
                // position 2 opens the chooser, and taps on existing pictures do nothing here.
                if (position == Bimp.mBmps.size()) {
                    showPopupWindow();
                }
            }
        });

        if (orderListInfo != null) {
            initData();
        }
        scrollView = (MyScrollView) findViewById(R.id.detail_scrollView);
        scrollView.smoothScrollTo(0, 0);
        // Loads addresses; its response also starts getTipData, so the agreement list depends on
        // this call.
        getAddressData();
    }

    private void initData() {
        // The image load runs only with a live context on the main thread and is skipped
        // otherwise.
        if (context != null && Util.isOnMainThread()) {
            Glide.with(context)
                    .load(orderListInfo.getProductImg())
                    .apply(CommonUtils.getRequestOptions())
                    .into(iv_product);
        }
        // Products with IMEIs get their quantity from the IMEI selection; the others use the plus
        // and minus counter.
        if (orderListInfo.getProductAttr() == -1) {//无串号信息的商品

            rl_imei.setVisibility(View.GONE);
            rl_count.setVisibility(View.VISIBLE);
        } else {
            rl_imei.setVisibility(View.VISIBLE);
            rl_count.setVisibility(View.GONE);
        }
        //获取商品标签数据
        if (orderListInfo.getAddiAttributes() != null && orderListInfo.getAddiAttributes().size() > 0) {
            ArrayList<AddiAttributesInfo> addiAttributes = orderListInfo.getAddiAttributes();
            flow_layout.setVisibility(View.VISIBLE);
            flow_layout.removeAllViews();
            // One LayoutParams object is shared by every label; each pass sets the same margins,
            // so all labels get equal spacing.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < addiAttributes.size(); i++) {
                TextView view = new TextView(context);
                view.setPadding(10, 2, 10, 2);
                lp.setMargins(0, 14, 14, 0);
                view.setLayoutParams(lp);
                view.setGravity(Gravity.CENTER);
                view.setTextSize(10);
                view.setText(addiAttributes.get(i).getValue());
                //0,1 绿色边框，2 灰色边框
                if (addiAttributes.get(i).getUIStyle() == 0 || addiAttributes.get(i).getUIStyle() == 1) {
                    view.setBackgroundResource(R.drawable.shap_border_green);
                    view.setTextColor(context.getResources().getColor(R.color.green));
                } else if (addiAttributes.get(i).getUIStyle() == 2) {

                    view.setBackgroundResource(R.drawable.shape_border_grey_6d);
                    view.setTextColor(context.getResources().getColor(R.color.grey_color2));

                }
                // A UIStyle other than 0, 1 or 2 keeps the default TextView background and text
                // color.
                flow_layout.addView(view);
            }
        } else {
            flow_layout.setVisibility(View.GONE);
        }

        // A null IsStandard counts as standard: the name joins product and SKU names and the
        // quantity ceiling is BuyCount. Custom products use PartsCount as the ceiling and show the
        // parts SKU line.
        if (orderListInfo.isIsStandard() == null || orderListInfo.isIsStandard()) {
            tv_attrs.setVisibility(View.GONE);
            tv_product_name.setText(orderListInfo.getProductName() + " " + orderListInfo.getSkuName());
            tv_product_price.setText("¥" + df.format(orderListInfo.getPrice()));
            tv_buy_count.setText("" + orderListInfo.getBuyCount());
            Counts = orderListInfo.getBuyCount();

        } else {//定制商品
            tv_product_name.setText(orderListInfo.getRProductName());
            tv_product_price.setText("¥" + df.format(orderListInfo.getPrice()));
            tv_buy_count.setText("" + orderListInfo.getPartsCount());
            Counts = orderListInfo.getPartsCount();
            tv_attrs.setVisibility(View.VISIBLE);
            if (orderListInfo.getPartsSkuName() != null) {
                tv_attrs.setText(CommonUtils.getPartsSkus(orderListInfo.getPartsSkuName(), orderListInfo.getPartsSkuValue()));
            }

        }
        // The description row appears only for a non-null, non-empty summary.
        if (orderListInfo.getSummary() != null && !orderListInfo.getSummary().equals("")) {
            tv_product_attr.setText(orderListInfo.getSummary());
            ll_desc.setVisibility(View.VISIBLE);
        } else {
            ll_desc.setVisibility(View.GONE);
        }
        tv_count.setText(Counts + "");
        tv_seller_name.setText("" + StoreName);
        // Total is unit price times Counts, e.g. 12.5 with Counts 2 gives "¥25.00".
        tv_total_money.setText("¥" + df.format(orderListInfo.getPrice() * Counts));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the resume to the analytics agent.
        MobclickAgent.onResume(this);
    }

    /**
     * 获取客服电话列表
     */
    private void getServicePhone() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // Handled by the "topsystem/client_phones" branch of successCallBack, which dials or opens
        // the phone chooser.
        HttpRequestUtils.Get(context, baseHanlder, "https://api.shop.example/api/v1/", "topsystem/client_phones", "", token, false);
    }

    /**
     * 获取可退款金额
     */
    private void getRefundMoney() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        HttpRequestUtils.Get(context, baseHanlder, "https://api.shop.example/api/v1.0/", "orders/can_refund_money/", "" + OrderNo, token, false);
    }

    /**
     * 获取订单所有串号信息
     */
    private void getOrderDetialIMEI(String OrderDetailId) {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // Each call refetches the list; the IMEI dialog is opened from the "orders/detail_imeis/"
        // branch of successCallBack.
        HttpRequestUtils.Get(context, baseHanlder, "https://api.shop.example/api/v2/", "orders/detail_imeis/", OrderDetailId, token, true);
    }

    /**
     * 获取提示信息
     */
    private void getTipData() {
        // Uses the token field already read by getAddressData; this runs only from the address
        // response, so that read has happened.
        HttpRequestUtils.Get(context, baseHanlder, "https://api.shop.example/api/v1/", "work_orders/customer_service_index_data", "", token, true);
    }

    /**
     * 获取申请售后原因
     */
    private void getReasons() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // Type is appended to the path, so each after-sales type has its own reason list; the
        // response opens the dialog through showReason.
        HttpRequestUtils.Get(context, baseHanlder, "https://api.shop.example/api/v1/", "work_orders/reasons/", "" + Type, token, false);
    }

    /**
     * 申请售后单接口
     */
    private void ApplySales() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        ByteArrayEntity entity = null;
        try {
            JSONObject object = new JSONObject();
            object.put("Type", "" + Type);
            // Reason carries the reason code, not the display text shown in tv_reason.
            object.put("Reason", selectpositon);
            object.put("OrderNo", OrderNo);
            object.put("OrderDetailSkuId", OrderDetailSkuId);
            object.put("Content", Content);
            // Optional fields are added only when non-empty, so blank express fields and a missing
            // picture result are left out of the body.
            if (OrderDetailSkuId != null && !OrderDetailSkuId.equals("")) {
                object.put("OrderDetailSkuId", OrderDetailSkuId);
            }
            if (OrderDetailId != null && !OrderDetailId.equals("")) {
                object.put("OrderDetailId", OrderDetailId);
            }
            if (Images != null && !Images.equals("")) {
                // Double quotes are stripped from the upload result, so a value written as "x"
                // with its quotes is sent as x.
                object.put("Images", Images.replace("\"", ""));
            }
            if (Imeis != null && !Imeis.equals("")) {
                object.put("Imeis", Imeis);
            }
            if (ShipperName != null && !ShipperName.equals("")) {
                object.put("ShipperName", ShipperName);
            }
            if (LogisticNo != null && !LogisticNo.equals("")) {
                object.put("LogisticNo", LogisticNo);
            }
            object.put("Count", Counts);
            // For returns AddressId can still be null; org.json's put with a null value removes
            // the key instead of sending null.
            object.put("AddressId", AddressId);
            // Encoded as UTF-8 so Chinese text in Content keeps its bytes.
            entity = new ByteArrayEntity(object.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On success the "work_orders/apply" branch dismisses the loading dialog and closes the
        // screen with result 999.
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v1/", "work_orders/apply", entity, token, true);
    }

    /**
     * 获取地址列表
     */
    private void getAddressData() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        HttpRequestUtils.requestGet(context, baseHanlder, "https://api.shop.example/api/v1/", "user_address", token, false);
    }

    @Override
    public void successCallBack(String url, String message) {
        // Each branch compares url with the fixed path used by one request method above.
        super.successCallBack(url, message);
        if (url.equals("work_orders/reasons/")) {//原因
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(message);
                // Each branch reads the "ReObj" field as JSON text and lets Gson turn it into a
                // typed list.
                String ReObj = jsonObject.getString("ReObj");
                Gson gson = new Gson();
                List<ReasonModel> temp = new ArrayList<ReasonModel>();
                Type type = new TypeToken<ArrayList<ReasonModel>>() {
                }.getType();
                temp = gson.fromJson(ReObj, type);
                reasonInfos.clear();
                reasonInfos.addAll(temp);
                // The dialog opens only once the list has arrived, for whatever Type is current
                // then.
                showReason(Type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (url.equals("user_address")) {//地址
            // Starts the agreement request as soon as the address response arrives, before and
            // regardless of the parsing below.
            getTipData();
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(message);
                String ReObj = jsonObject.getString("ReObj");
                Type type = new TypeToken<ArrayList<UserAddress>>() {
                }.getType();
                Gson gson = new Gson();
                List<UserAddress> temp = new ArrayList<UserAddress>();
                addrssInfos.clear();
                temp = gson.fromJson(ReObj, type);
                addrssInfos.addAll(temp);
                // setAddressInfo falls back to element 0, so it is only called for a non-empty
                // list.
                if (addrssInfos.size() > 0) {
                    setAddressInfo();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.equals("work_orders/apply")) {//提交售后
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            CommonUtils.showToast(context, "申请成功");
            // Result code 999 tells the launching screen the application was filed.
            setResult(999);
            this.finish();
        } else if (url.equals("orders/detail_imeis/")) {//获取商品所有的串号信息
            CommonUtils.LogZZ(context, "获取订单详情串码的数据为：" + message);
            imeiInfos.clear();
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(message);
                String ReObj = jsonObject.getString("ReObj");
                Gson gson = new Gson();
                List<String> temp = new ArrayList<String>();
                Type type = new TypeToken<ArrayList<String>>() {
                }.getType();
                temp = gson.fromJson(ReObj, type);
                // Every IMEI starts checked, so confirming the dialog unchanged selects all of
                // them; unchecks from an earlier fetch are lost because the list is rebuilt.
                if (temp.size() > 0) {
                    for (int i = 0; i < temp.size(); i++) {
                        ImeiInfo mImeiInfo = new ImeiInfo();
                        mImeiInfo.setImei(temp.get(i));
                        mImeiInfo.setCheck(true);
                        imeiInfos.add(mImeiInfo);
                    }
                    ShowImeis();
                } else {
                    CommonUtils.showToast(context, "暂无IMEI串号");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (url.equals("work_orders/customer_service_index_data")) {//提示
            CommonUtils.DebugLog(context, "tipsInfos====获取到数据===");
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(message);
                String ReObj = jsonObject.getString("ReObj");
                Type type = new TypeToken<LinkedList<HandleFlowModel>>() {
                }.getType();
                Gson gson = new Gson();
                tipsInfos.clear();
                List<HandleFlowModel> temp = new ArrayList<HandleFlowModel>();
                temp = gson.fromJson(ReObj, type);
                tipsInfos.addAll(temp);
                CommonUtils.DebugLog(context, "tipsInfos=======" + tipsInfos.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.equals("topsystem/client_phones")) {//电话
            PhoneInfos.clear();
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(message);
                String ReObj = jsonObject.getString("ReObj");
                Gson gson = new Gson();
                List<String> temp = new ArrayList<String>();
                Type type = new TypeToken<ArrayList<String>>() {
                }.getType();
                temp = gson.fromJson(ReObj, type);

                PhoneInfos.addAll(temp);
                if (PhoneInfos.size() > 0) {
                    showPhone();
                } else {
                    CommonUtils.showToast(context, "暂无客服电话");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failCallBack(String url, String message) {
        super.failCallBack(url, message);
        // Any failed request, not only the submission, closes the loading dialog and re-enables
        // the submit button.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        tv_summit_apply.setEnabled(true);
        // The message "Unauthorized" is treated as an expired session and sends the user to login;
        // anything else is shown as a toast.
        if (message.equals("Unauthorized")) {
            CommonUtils.showToast(getApplicationContext(), "登录超时");
            CommonUtils.goLogin(getApplicationContext());
        } else {
            CommonUtils.showToast(context, message);
            CommonUtils.DebugLog(ApplyAfterSalesActivity.this, "申请售后+" + url + "====" + message);
        }
    }

    private void showPhone() {
        // A single number is dialed directly with no popup; ACTION_DIAL only opens the dialer with
        // the number filled in.
        if (PhoneInfos.size() == 1) {
            Intent it = new Intent(Intent.ACTION_DIAL);
            it.setData(Uri.parse("tel:" + PhoneInfos.get(0)));
            startActivity(it);
        } else {
            View menuView = LayoutInflater.from(context).inflate(R.layout.popwindow_service_phone, null);
            // Focusable full-screen popup listing every number; tapping one opens the dialer,
            // while cancel or back closes the popup.
            cPopupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            cPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_alpha);
            menuView.setAnimation(anim);
            View layout = LayoutInflater.from(context).inflate(R.layout.activity_main, null);
            cPopupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            cPopupWindow.setBackgroundDrawable(dw);
            cPopupWindow.setFocusable(true);

            ListView listView = (ListView) menuView.findViewById(R.id.lv_list_phone);
            PhoneListAdapter adapter = new PhoneListAdapter(context, PhoneInfos);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent it = new Intent(Intent.ACTION_DIAL);
                    it.setData(Uri.parse("tel:" + PhoneInfos.get(position)));
                    startActivity(it);
                }
            });
            Button btn_cancle = (Button) menuView.findViewById(R.id.btn_cancle);
            btn_cancle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onPhonePopDismiss();
                }
            });

            // Back is caught on the popup's content view so it closes the popup instead of
            // reaching the activity's onKeyDown.
            menuView.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    //按返回键，则关闭弹窗
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        onPhonePopDismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 关闭客服电话弹窗
     */
    public void onPhonePopDismiss() {
        if (cPopupWindow != null) {
            cPopupWindow.dismiss();
        }
    }


    /**
     * Called only when the type really changes: clearing reasonInfos forces a fetch for the new
     * type, and clearing the selection stops a reason of the old type from being submitted.
     */
    private void ChangeType() {
        reasonInfos.clear();
        selectpositon = null;
        selectReason = "";
        tv_reason.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_retreat://退货
                // Reasons reset only when switching from another type; the return-address block is
                // hidden because only exchange and repair require an address.
                if (Type != 2)
                    ChangeType();
                Type = 2;
                btn_exchange.setSelected(false);
                btn_repair.setSelected(false);
                btn_retreat.setSelected(true);
                tv_summit_apply.setText("提交退货申请");
                ll_address.setVisibility(View.GONE);
                tv_count.setText("" + Counts);
                break;
            case R.id.btn_exchange://换货
                if (Type != 3)
                    ChangeType();
                Type = 3;
                btn_retreat.setSelected(false);
                btn_repair.setSelected(false);
                btn_exchange.setSelected(true);
                ll_address.setVisibility(View.VISIBLE);
                tv_summit_apply.setText("提交换货申请");
                break;
            case R.id.btn_repair://维修
                if (Type != 4)
                    ChangeType();
                Type = 4;
                btn_retreat.setSelected(false);
                btn_exchange.setSelected(false);
                btn_repair.setSelected(true);
                ll_address.setVisibility(View.VISIBLE);
                tv_summit_apply.setText("提交维修申请");
                break;
            case R.id.ll_contact_seller://联系客服
                getServicePhone();
                break;
            case R.id.rl_imei://选择imei串号
                // Each tap refetches the IMEIs; the dialog opens from the response.
                getOrderDetialIMEI(orderListInfo.getId());
                break;
            case R.id.rl_new_address://添加地址
                Intent intent = new Intent(context, MyAddressActivity.class);
                intent.putExtra("flag", true);
                // Request code 555 pairs with result code 666 in onActivityResult, which carries
                // the chosen address.
                startActivityForResult(intent, 555);
                break;
            case R.id.rl_reason://选择原因
                // Reasons depend on Type, so a type must be chosen first; a loaded list is reused
                // until ChangeType clears it.
                if (Type == -1) {
                    CommonUtils.showToast(context, "请选择售后类型");
                    return;
                }
                if (reasonInfos.size() > 0) {
                    showReason(Type);
                } else {
                    getReasons();
                }
                break;
            case R.id.rl_selected_address://地址已选中
                Intent intent1 = new Intent(context, MyAddressActivity.class);
                intent1.putExtra("flag", true);
                intent1.putExtra("AddressId", AddressId);
                startActivityForResult(intent1, 555);
                break;
            case R.id.tv_add://加
                // Plus stops at the ordered quantity, BuyCount for standard and PartsCount for
                // custom products; with BuyCount 3 and Counts 3, pressing plus keeps 3.
                if (orderListInfo.isIsStandard() == null || orderListInfo.isIsStandard()) {
                    if (Counts >= orderListInfo.getBuyCount()) {
                        Counts = orderListInfo.getBuyCount();
                    } else {
                        Counts += 1;
                    }
                } else {
                    if (Counts >= orderListInfo.getPartsCount()) {
                        Counts = orderListInfo.getPartsCount();
                    } else {
                        Counts += 1;
                    }
                }
                tv_count.setText(Counts + "");
                tv_total_money.setText("¥" + df.format(orderListInfo.getPrice() * Counts));
                break;
            case R.id.tv_reduce://减
                // Minus never goes below 1; the total is recomputed after each change.
                if (Counts <= 1) {
                    Counts = 1;
                } else {
                    Counts -= 1;
                }
                tv_count.setText(Counts + "");
                tv_total_money.setText("¥" + df.format(orderListInfo.getPrice() * Counts));
                break;
            case R.id.tv_summit_apply://提交申请
                // Checks run in order: type, reason, IMEI selection for IMEI products,
                // description, then return address for exchange or repair. The first failure shows
                // a toast and stops.
                if (Type == -1) {
                    CommonUtils.showToast(context, "请选择售后类型");
                    return;
                } else if (selectpositon == null) {
                    CommonUtils.showToast(context, "请选择申请原因");
                    return;
                }
                ShipperName = edt_express_name.getText().toString().trim();
                LogisticNo = edt_express_num.getText().toString().trim();
                Content = edt_input.getText().toString().trim();
                if (orderListInfo.getProductAttr() != -1) {
                    if (TempimeiInfos.size() <= 0) {
                        CommonUtils.showToast(context, "请选择IMEI串号");
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        return;
                    }
                    // Joins confirmed IMEIs with commas, e.g. A, B and C give "A,B,C"; it is reset
                    // to null first so a previous attempt does not leave extra entries.
                    Imeis = null;
                    for (int i = 0; i < TempimeiInfos.size(); i++) {
                        if (Imeis != null && !Imeis.equals("")) {
                            Imeis = Imeis + "," + TempimeiInfos.get(i).getImei();
                        } else {
                            Imeis = TempimeiInfos.get(i).getImei();
                        }
                    }
                }
                if (Content == null || Content.equals("")) {
                    CommonUtils.showToast(context, "请输入详细问题描述");
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    return;
                }
                if (Type == 3 || Type == 4) {
                    if (AddressId == null || AddressId.equals("")) {
                        CommonUtils.showToast(context, "请选择手机寄回地址");
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        return;
                    }
                }
                //维修直接提交，退货和换货先展示协议
                if (Type != 4) {
                    showTips();
                } else {
                    UpdateData();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Uploads pictures first when there are any and submits only after the upload reports a
     * non-empty result; with no pictures it submits at once.
     */
    private void UpdateData() {
        if (Bimp.mDrr.size() > 0) {
            File[] file = new File[Bimp.mDrr.size()];
            for (int i = 0; i < Bimp.mDrr.size(); i++) {
                String path = Bimp.mDrr.get(i);
                // Takes the base name between the last slash and the last dot, or up to the end
                // when no dot follows the slash: "/d/img_1.jpg" gives "img_1", "/a.b/photo" gives
                // "photo". The uploaded file is that name plus ".JPEG" in FileUtil's save
                // directory, not the picked path itself.
                String filename = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".") > path.lastIndexOf("/") ? path.lastIndexOf(".") : path.length());
                file[i] = new File(FileUtil.getSaveFilePath() + (filename) + ".JPEG");
            }
            loadingDialog.show();
            UploadUtils.UploadFile(context, file, new UploadCallback() {

                @Override
                public void setUrl(String url) {
                    Images = url;
                    if (Images != null && !Images.equals("")) {
                        ApplySales();
                    } else {
                        // An empty upload result only closes the loading dialog; nothing is
                        // submitted and the user can tap submit again.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                }
            }, "");
        } else {
            loadingDialog.show();
            ApplySales();
        }

    }

    /**
     * Uses the address matching AddressId when one is set, otherwise the default address,
     * otherwise the first; callers only pass a non-empty list.
     */
    private void setAddressInfo() {
        UserAddress address = null;
        if (AddressId != null) {
            for (int i = 0; i < addrssInfos.size(); i++) {
                if (addrssInfos.get(i).getId().equals(AddressId)) {
                    address = addrssInfos.get(i);
                    break;
                }
            }
        } else {
            for (int i = 0; i < addrssInfos.size(); i++) {
                if (addrssInfos.get(i).isIsDefault()) {
                    address = addrssInfos.get(i);
                    break;
                }
            }
            if (address == null)
                address = addrssInfos.get(0);
        }
        AddressId = address.getId();
        city = address.getCityId();
        rl_new_address.setVisibility(View.GONE);
        rl_selected_address.setVisibility(View.VISIBLE);
        tv_user_name.setText(address.getContacts());
        tv_user_phone.setText(address.getMobile());
        tv_user_address_detail.setText(address.getProvinceName() + address.getCityName() + address.getRegionName() + address.getAddress());
    }

    /**
     * Types 2 and 3 get a reason title, type 4 a problem-type title.
     */
    private void showReason(int type) {
        ListviewDialog.Builder builder = new ListviewDialog.Builder(context);
        if (type == 2 || type == 3) {
            builder.setTitle("请选择申请原因");
        } else if (type == 4) {
            builder.setTitle("请选择问题类型");
        }
        builder.setSummit(true);
        // Row taps write selectpositon and selectReason immediately, so the values from before the
        // dialog opened are captured here and restored on cancel.
        final String prevPosition = selectpositon;
        final String prevReason = selectReason;
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        selectpositon = prevPosition;
                        selectReason = prevReason;
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Confirming without picking a row shows a toast and leaves the dialog
                        // open.
                        if (selectpositon == null) {
                            CommonUtils.showToast(context, "请选择退货原因");
                            return;
                        }
                        tv_reason.setText(selectReason);
                        dialog.dismiss();
                    }
                });
        // The dialog is created and shown before its content view is searched for the list.
        builder.create().show();
        ListView listView = (ListView) builder.getContentView().findViewById(R.id.lv_list);
        reasonAdapter = new ReasonAdapter(context, reasonInfos);
        listView.setAdapter(reasonAdapter);
        reasonAdapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single choice: every row's check is cleared before the tapped row is checked.
                selectpositon = reasonInfos.get(position).getReason();
                selectReason = reasonInfos.get(position).getDes();
                for (int i = 0; i < reasonInfos.size(); i++) {
                    reasonInfos.get(i).setCheck(false);
                }
                reasonInfos.get(position).setCheck(true);
                reasonAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Confirming copies the checked IMEIs into TempimeiInfos and uses their number as the claimed
     * quantity; with 3 checked at a price of 100, Counts becomes 3 and the total "¥300.00".
     */
    private void ShowImeis() {
        ListviewDialog.Builder builder = new ListviewDialog.Builder(context);
        builder.setSummit(true);
        builder.setTitle("选择IMEI");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                TempimeiInfos.clear();
                for (int i = 0; i < imeiInfos.size(); i++) {
                    if (imeiInfos.get(i).isCheck()) {
                        TempimeiInfos.add(imeiInfos.get(i));
                    }
                }
                // With nothing checked Counts becomes 0, and submission then stops at the IMEI
                // check.
                Counts = TempimeiInfos.size();
                tv_total_money.setText("¥" + df.format(orderListInfo.getPrice() * Counts));
                if (TempimeiInfos.size() > 0) {
                    tv_select_imei.setText("已选择IMEI");
                    if (TempimeiInfos.size() == 1) {
                        tv_imeis.setText("" + TempimeiInfos.get(0).getImei());
                    } else {
                        // Several IMEIs show as the first IMEI followed by the total count.
                        tv_imeis.setText(TempimeiInfos.get(0).getImei() + "等" + Counts + "个");
                    }
                } else {
                    tv_imeis.setText("");
                    tv_select_imei.setText("选择IMEI");
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
        ListView listView = (ListView) builder.getContentView().findViewById(R.id.lv_list);
        ImeiAdapter adapter = new ImeiAdapter(imeiInfos, context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                imeiInfos.get(position).setCheck(!imeiInfos.get(position).isCheck());
                adapter.notifyDataSetChanged();
            }
        });
        // Limits the list height through Utils so a long IMEI list stays within the dialog.
        Utils.setMaxHeight(listView);
    }

    /**
     * 选择照片
     */
    private void showPopupWindow() {
        // Hides the keyboard before the bottom chooser appears.
        isKeyboardShownToHideKeyboard();
        MyPopupWindow myPopupWindow = new MyPopupWindow(this);
        myPopupWindow.showPopupWindowForFoot(new String[]{"拍照", "从相册中选择"}, new MyPopupWindow.Callback() {

            @Override
            public void callback(String text, int pos) {
                switch (pos) {
                    case 0:
                        // Option 0 takes a photo; option 1 opens PicActivity, whose "flag" extra
                        // names this screen as the caller.
                        photo();
                        break;
                    case 1:
                        Intent intent = new Intent(context, PicActivity.class);
                        intent.putExtra("flag", "ApplyAfterSalesActivity");
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * 判断输入法是否处于打开状态,如果打开就隐藏
     */
    private void isKeyboardShownToHideKeyboard() {
        if (SystemUtils.isKeyboardShown(edt_input.getRootView())) {
            SystemUtils.hideKeyboard(this, edt_input
                    .getApplicationWindowToken());
        }
    }

    private GridAdapter mAdapter;
    /**
     * Request code for the camera, handled in onActivityResult.
     */
    private static final int TAKE_PICTURE = 0x000000;
    /**
     * Path of the last photo taken; static, so it outlives this instance.
     */
    public static String mImagePath;
    private String mImageFileName;
    private MyGridView mGridView;

    /**
     * 传入 null 时返回空串，否则返回 null
     */
    public String getString(String message) {
        if (message == null)
            return "";
        for (int i = message.length() - 1; i > 0; i--) {

            message.charAt(i);
        }
        return null;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the picture grid when the screen comes back, for example from the camera or
        // PicActivity.
        mAdapter.update();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through exitHint; returning false without calling super skips the default
        // handling, so exitHint decides whether to finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitHint();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 有已选图片时提示是否舍弃，否则直接退出
     */
    private void exitHint() {
        // mImagePath is static but is reset in initView, so only a photo taken on this visit
        // counts as unsaved content here.
        if (Bimp.mDrr.size() > 0 || !TextUtils.isEmpty(mImagePath)) {
            isKeyboardShownToHideKeyboard();
            MyAlertDialog.showDialogForIOS(this, "提示", "确认要舍弃内容并退出当前页面吗？", new MyAlertDialog.OnCallbackListener() {
                @Override
                public void onConfrimClick(AlertDialog dialog) {
                    dialog.dismiss();
                    Bimp.mBmps.clear();
                    Bimp.mDrr.clear();
                    Bimp.mMax = 0;
                    // Discarding also empties Bimp and deletes FileUtil's save directory before
                    // finishing.
                    FileUtil.DeleteFile(new File(FileUtil.getSaveFilePath()));
                    finish();
                }

                @Override
                public void onCancelClick(AlertDialog dialog) {
                    dialog.dismiss();
                }
            });
        } else {
            finish();
        }
    }

    public void photo() {
        // Time-based file name kept in mImageFileName; onActivityResult rebuilds the same path
        // from it to find the photo.
        mImageFileName = FileUtil.getFileNameForSystemTime(".jpg");
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), mImageFileName)));
            startActivityForResult(intent, TAKE_PICTURE);
        } else {
            CommonUtils.showToast(this, "内存卡不存在");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_PICTURE:
                    // At most 9 pictures are kept; a photo taken when 9 are already listed is
                    // ignored.
                    if (Bimp.mDrr.size() < 9 && resultCode == RESULT_OK) {
                        mImagePath = new File(Environment.getExternalStorageDirectory()+"/"+mImageFileName).getPath();
                        Bimp.mDrr.add(mImagePath);
                    }
                    break;
            }
        } else {
            // The address picker returns result code 666 rather than RESULT_OK, which is why it is
            // handled in this branch.
            if (requestCode == 555 && resultCode == 666) {
                addressInfo = (UserAddress) data.getExtras().getSerializable("data");
                if (addressInfo != null) {
                    AddressId = addressInfo.getId();
                    city = addressInfo.getCityId();
                    rl_new_address.setVisibility(View.GONE);
                    rl_selected_address.setVisibility(View.VISIBLE);
                    tv_user_name.setText(addressInfo.getContacts());
                    tv_user_phone.setText(addressInfo.getMobile());
                    tv_user_address_detail.setText(addressInfo.getProvinceName() + addressInfo.getCityName() + addressInfo.getRegionName() + addressInfo.getAddress());
                }
            }
        }
    }

    /**
     * 设置窗口透明度，用于弹出菜单的阴影效果
     */
    public void backgroundAlpha(float bgAlpha) {
        // An alpha of 1 is fully opaque; lower values dim the window behind a popup.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Restores full window opacity when a popup it is attached to closes.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Shown before returns and exchanges; agreeing dismisses the dialog and TipsDialog and
     * continues to UpdateData.
     */
    private void showTips() {
        TipsListPopwindows.Builder builder = new TipsListPopwindows.Builder(context);
        builder.setTitle("请认真阅读以下协议");
        builder.setPositiveButton("同意协议并继续", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (TipsDialog != null) {
                    TipsDialog.dismiss();
                }
                UpdateData();
            }
        });
        // TipsDialog is created before its list can be found inside it.
        TipsDialog = builder.create();
        tips_listView = (MyListView) TipsDialog.findViewById(R.id.tips_listView);
        agreementListAdapter = new AgreementListAdapter(context, tipsInfos);
        tips_listView.setAdapter(agreementListAdapter);
        tips_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Entries with a URL open WebViewActivity with "?s=app" appended, e.g. ".../rule"
                // becomes ".../rule?s=app"; entries without one do nothing.
                if (tipsInfos.get(position).getUrl() != null) {
                    Intent it = new Intent();
                    it.putExtra("url", tipsInfos.get(position).getUrl() + "?s=app");
                    it.setClass(context, WebViewActivity.class);
                    startActivity(it);
                }
            }
        });
        TipsDialog.show();
    }

    /**
     * Keeps the problem description at 80 characters or fewer.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = edt_input.getSelectionStart();
            editEnd = edt_input.getSelectionEnd();
            // Over 80 characters, the character before the cursor is removed: typing an 81st
            // character at the end removes it again. setText runs this watcher once more, but at
            // 80 characters the check no longer fires.
            if (temp.length() > 80) {
                CommonUtils.showToast(context, "你输入的字数已经超过了限制！");
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                edt_input.setText(s);
                edt_input.setSelection(tempSelection);
            }
        }

    };
}
