/*
 * Lets a user buy a message-credit package and pay for it by Alipay, WeChat or account balance. On
 * start it fetches the package list into a grid, and each list reply then triggers a balance
 * fetch. Tapping a package opens a pay dialog that records its RechargeId. A payment choice posts
 * a recharge order and keeps its Type code in RechargeType. The server reply is routed by that
 * code: a balance order shows success at once, while the Alipay and WeChat routes hand the
 * returned sign to that SDK. Every server reply arrives through successCallBack or failCallBack,
 * keyed by the request path.
 */
package com.raltetor.txg.offer.mytools.mystore.sendmessage;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.SystemApplication;
import com.raltetor.txg.offer.mytools.modle.XtbRechargeInfo;
import com.raltetor.txg.offer.mytools.xtb.XtbRechargeAdapter;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.Consts;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.MyGridView;
import com.raltetor.txg.offer.views.PayDialog;
import com.raltetor.txg.offer.views.PayPassRectView;
import com.raltetor.txg.offer.views.PayPasswordPopwindow;
import com.raltetor.txg.offer.wxapi.WXPrepareModel;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the pay dialog rows and as the completion listener of the
 * password box, so both pay paths end in Recharge.
 */
public class MessageRechargeActivity extends BaseActivity implements View.OnClickListener, PayPassRectView.InputCompleteListener {
    private MyGridView recharge_gridview;
    private Context context;
    /**
     * Backing list shared with the grid adapter; it is cleared and refilled in place so the
     * adapter keeps seeing the same object.
     */
    private ArrayList<XtbRechargeInfo> rechargeInfos = new ArrayList<XtbRechargeInfo>();
    private XtbRechargeAdapter rechargeAdapter;
    private Dialog payDialog, loadingDialog;
    private ImageView iv_username_delete;
    private String token;
    private LinearLayout ll_wein_pay, ll_alipay, ll_blance_pay;//微信支付，支付宝支付，余额支付
    private TextView tv_money, tv_remark;
    /**
     * TotalBalance from the last balance reply, parsed from its string form; it stays 0.0 until
     * that reply arrives.
     */
    private double Blance;
    /**
     * Money format with at least one integer digit and exactly two decimals, so an amount of 50
     * shows as 50.00 and 0.5 as 0.50.
     */
    DecimalFormat df = new DecimalFormat("####0.00");
    /**
     * Id of the package last shown in the pay dialog; every recharge request sends this value.
     */
    private String RechargeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xtb_recharge);
        SystemApplication.getInstance().addPayActivity(this);
        initView();

    }

    private void initView() {
        context = this;
        // Created once and reused: it is shown when an order is posted and dismissed on a balance
        // success, on any failure, or just before an external SDK takes over.
        loadingDialog = CommonUtils.LoadingProcess(this, "正在提交...");
        recharge_gridview = (MyGridView) findViewById(R.id.recharge_gridview);
        // The adapter holds rechargeInfos itself, so calling notifyDataSetChanged after refilling
        // that list is enough to redraw the grid.
        rechargeAdapter = new XtbRechargeAdapter(context, rechargeInfos, "条");
        recharge_gridview.setAdapter(rechargeAdapter);
        recharge_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes rechargeInfos directly, which matches the grid because the
                // adapter was built on that same list.
                showDialog(rechargeInfos.get(position));
            }
        });

        // Only the package list is requested here; the balance request is chained from its reply
        // in successCallBack.
        getRechargeData();
    }


    private void getBalanceNum() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // Post with no body; its reply is handled in the witness/balance branch of
        // successCallBack.
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.mall.example/api/v1/", "witness/balance", null, token, true);

    }

    private void getRechargeData() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // The reply comes back to successCallBack in the recharge_item/ branch, which refills the
        // grid.
        HttpRequestUtils.Get(context, baseHanlder, "https://api.mall.example/api/v1/", "recharge_item/", "1", token, true);
    }

    /**
     * Payment route of the order in flight: 0 for balance, 41 for Alipay, 42 for WeChat, -1 for
     * none; the recharge reply reads it to pick a branch.
     */
    private int RechargeType = -1;

    /**
     * Posts a recharge order as a UTF-8 JSON body with both values sent as strings, so choosing
     * WeChat sends {"Type":"42","RechargeId":"<id>"}. RechargeType is set before the post so the
     * reply handler sees the current route.
     */
    private void Recharge(int type) {
        loadingDialog.show();
        RechargeType = type;
        ByteArrayEntity entity;
        try {
            JSONObject object = new JSONObject();
            object.put("Type", "" + type);
            object.put("RechargeId", "" + RechargeId);
            // The pay password is added only for balance payments, and only once one has been
            // entered through the password box.
            if (type == 0 && Password != null) {//如果是余额支付
                object.put("Paypwd", "" + Password);
            }
            entity = new ByteArrayEntity(object.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            entity = null;
        }

        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.mall.example/api/v1/", "recharge", entity, token, true);
    }

    @Override
    public void successCallBack(String flag, String info) {
        super.successCallBack(flag, info);
        // Each branch matches the path string of one request made by this class.
        if (flag.equals("recharge_item/")) {
            // Chaining the balance fetch here means it runs only after the package list has
            // loaded.
            getBalanceNum();
            try {
                // ReObj holds the package array as JSON text; Gson reads it through a TypeToken so
                // the element type is kept.
                String ReObj = new JSONObject(info).getString("ReObj");
                // Cleared before addAll so that a repeat load replaces the packages rather than
                // appending to them.
                rechargeInfos.clear();
                Gson gson = new Gson();
                List<XtbRechargeInfo> rechargeInfoList = new ArrayList<XtbRechargeInfo>();
                Type type = new TypeToken<ArrayList<XtbRechargeInfo>>() {
                }.getType();
                rechargeInfoList = gson.fromJson(ReObj, type);
                rechargeInfos.addAll(rechargeInfoList);
                rechargeAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (flag.equals("witness/balance")) {//获取积分余额
            try {
                // TotalBalance is read as a string and converted, so "12.50" becomes 12.5; a
                // JSONException leaves the old value in place.
                Blance = Double.valueOf(new JSONObject(info).getJSONObject("ReObj").getString("TotalBalance"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (flag.equals("recharge")) {
            try {
                JSONObject object = new JSONObject(info);
                CommonUtils.LogZZ(context, "ReObj==" + object.getJSONObject("ReObj"));
                if (object.getJSONObject("ReObj") != null) {
                    JSONObject jsonObject = object.getJSONObject("ReObj");
                    // A balance order needs no external step, so success is shown at once and the
                    // method returns before any sign is read.
                    if (RechargeType == 0) {
                        CommonUtils.showToast(context, "充值成功");
                        loadingDialog.dismiss();
                        return;
                    }
                    // A sign is used only when it is present and matches the chosen route; any
                    // other combination takes no action.
                    if (jsonObject.has("AlipaySign") && RechargeType == 41) {
                        AliPay(jsonObject.getString("AlipaySign"));
                        CommonUtils.LogZZ(context, "支付宝签名：" + jsonObject.getString("AlipaySign"));
                    } else if (jsonObject.has("WxSign") && RechargeType == 42) {
                        CommonUtils.LogZZ(context, "微信签名：" + jsonObject.getString("WxSign"));
                        WeinxinPay(jsonObject.getString("WxSign"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failCallBack(String flag, String info) {
        super.failCallBack(flag, info);
        // Any failed request, including the list and balance fetches, shows the server's message
        // and closes the loading dialog.
        CommonUtils.showToast(context, info);
        loadingDialog.dismiss();

    }

    /**
     * Builds a fresh PayDialog on each tap and wires its close and pay rows to onClick. The
     * balance row is hidden, which leaves WeChat and Alipay as the visible choices.
     */
    private void showDialog(XtbRechargeInfo rechargeInfo) {
        payDialog = new PayDialog.Builder(context).create();
        iv_username_delete = (ImageView) payDialog.findViewById(R.id.iv_username_delete);
        iv_username_delete.setOnClickListener(this);
        ll_wein_pay = (LinearLayout) payDialog.findViewById(R.id.ll_wein_pay);
        ll_wein_pay.setOnClickListener(this);
        ll_alipay = (LinearLayout) payDialog.findViewById(R.id.ll_alipay);
        ll_alipay.setOnClickListener(this);
        ll_blance_pay = (LinearLayout) payDialog.findViewById(R.id.ll_blance_pay);//余额支付
        ll_blance_pay.setOnClickListener(this);
        ll_blance_pay.setVisibility(View.GONE);
        tv_money = (TextView) payDialog.findViewById(R.id.tv_money);
        tv_remark = (TextView) payDialog.findViewById(R.id.tv_remark);
        tv_money.setText("" + df.format(rechargeInfo.getAmount()));
        tv_remark.setText(rechargeInfo.getSummary());
        // Stored for Recharge; a later tap on another package overwrites it.
        RechargeId = rechargeInfo.getRechargeId();
        payDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_username_delete:
                if (payDialog != null && payDialog.isShowing()) {
                    payDialog.dismiss();
                }
                break;
            case R.id.ll_wein_pay:// 微信支付
                Recharge(42);
                break;
            case R.id.ll_alipay:// 支付宝支付
                Recharge(41);
                break;
            // Balance payment goes through the password pop-up first; Recharge(0) runs only from
            // InputComplete.
            case R.id.ll_blance_pay://余额支付
                showPop();
                break;
        }
    }


    /**
     * The message code that marks an Alipay result for mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    // 支付宝支付
    private void AliPay(final String orderInfo) {
        // Both dialogs close before the Alipay SDK takes over the screen.
        loadingDialog.dismiss();
        payDialog.dismiss();
        try {
            PayTask pay = new PayTask(this);
            pay.getVersion();
            // PayTask.pay blocks until the user finishes in Alipay, so it runs on a worker thread
            // and posts its result string back through mHandler.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(MessageRechargeActivity.this);
                    // 调用支付接口
                    String result = alipay.pay(orderInfo, true);

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    // Hands the result to the handler, which runs on the main thread, where toasts
                    // and finish are allowed.
                    mHandler.sendMessage(msg);
                    CommonUtils.LogZZ(context, "支付宝返回====" + result);
                }
            };
            thread.start();
        } catch (Exception pe) {
            pe.printStackTrace();
        }
    }

    /**
     * Created without a looper argument while the activity is being built, so it is bound to the
     * main thread's looper.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            String ret = (String) msg.obj;
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // Only a result that starts with this exact prefix counts as success and
                    // closes the screen; any other result shows a failure toast and keeps the
                    // screen open.
                    if (ret.startsWith("resultStatus={9000}")) {
                        CommonUtils.showToast(context, "充值成功");
                        finish();
                    } else {
                        CommonUtils.showToast(context, "支付失败");
                    }
                    break;
                // Message code 2 closes the screen without a toast.
                case 2:
                    finish();
                    break;
            }
        }

        ;
    };
    IWXAPI msgApi;
    PayReq req;
    private WXPrepareModel wxPrepareModel;

    // 微信支付
    private void WeinxinPay(String wxSign) {
        // Created with a null app id; registerApp below supplies the id before the request is
        // sent.
        msgApi = WXAPIFactory.createWXAPI(context, null);
        try {
            Gson gson = new Gson();
            // WxSign is a JSON string whose fields map onto WXPrepareModel; if parsing throws, the
            // error is only printed.
            wxPrepareModel = gson.fromJson(wxSign, WXPrepareModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingDialog.dismiss();
        payDialog.dismiss();
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        req = new PayReq();
        Consts.setIsUnion(true);
        // The PayReq is filled from the parsed model and sent on the UI thread; nothing in this
        // class waits for WeChat's result.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                req.appId = wxPrepareModel.getAppid();
                req.partnerId = wxPrepareModel.getPartnerid();
                req.prepayId = wxPrepareModel.getPrepayid();
                req.nonceStr = wxPrepareModel.getNoncestr();
                req.timeStamp = wxPrepareModel.getTimestamp();
                req.packageValue = wxPrepareModel.getPackageval();
                req.sign = wxPrepareModel.getSign();
                msgApi.sendReq(req);
            }
        });
    }

    //***********************************余额支付**********************************************//

    private PayPasswordPopwindow payPop;
    private PayPassRectView payview;

    //设置屏幕透明度
    public void backgroundAlpha(float alpha) { // 0.0-1.0
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    //显示键盘
    private void showPop() {
        // Closes the pay dialog and clears RechargeType, so no route is pending until the
        // six-digit password triggers Recharge(0).
        payDialog.dismiss();
        RechargeType = -1;
        // Hides any soft keyboard using the grid's window token before the pop-up appears.
        hideInput(recharge_gridview);
        payPop = new PayPasswordPopwindow(this);
        View rootview = payPop.getContentView();
        payview = (PayPassRectView) rootview.findViewById(R.id.pay_rect);
        payview.setInputCompleteListener(this);
        // The grid serves only to supply a window; the gravity places the pop-up at the bottom
        // centre.
        payPop.showAtLocation(findViewById(R.id.recharge_gridview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dimmed here and undone by the dismiss listener, so any way of closing the pop-up
        // restores full brightness.
        backgroundAlpha(0.3f);
        payPop.setOnDismissListener(new poponDismissListener());
    }

    @Override
    public void InputComplete(String inputPass) {
        // Called on each completion; input of any length other than exactly six characters is
        // ignored and the pop-up stays open.
        if (inputPass.length() == 6) {
            // Password must be set before Recharge(0), which reads it to add Paypwd.
            Password = inputPass;
            Recharge(0);
            payPop.dismiss();
        }
    }

    /**
     * Kept after use, so a later balance order sends the latest entered value.
     */
    private String Password;

    //隐藏键盘事件
    private void hideInput(View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Dismiss listener for the password pop-up that undoes the dimming.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // 设置背景颜色变亮
            backgroundAlpha(1f);
        }
    }
}
