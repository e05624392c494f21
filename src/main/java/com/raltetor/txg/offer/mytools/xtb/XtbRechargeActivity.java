/*
 * Lets the user buy a recharge item: it loads the item list, opens a payment dialog for the tapped
 * item, then posts a recharge order and hands the returned signature to Alipay or WeChat. Every
 * network reply comes back through successCallBack, keyed by endpoint name, and the item-list
 * reply triggers the balance request, so those two loads run in that order. RechargeId is set when
 * the dialog opens and RechargeType when Recharge runs, and the recharge reply is read against the
 * most recent type chosen. The Alipay result comes from a background thread and is posted to
 * mHandler on the main thread.
 */
package com.raltetor.txg.offer.mytools.xtb;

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

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class XtbRechargeActivity extends BaseActivity implements View.OnClickListener, PayPassRectView.InputCompleteListener {
    private Context context;
    private MyGridView recharge_gridview;
    private String token;
    //充值列表
    private ArrayList<XtbRechargeInfo> rechargeInfos = new ArrayList<XtbRechargeInfo>();
    private XtbRechargeAdapter rechargeAdapter;
    private Dialog payDialog;
    private Dialog loadingDialog;
    private ImageView iv_username_delete;
    //微信支付
    private LinearLayout ll_wein_pay, ll_alipay;
    //支付方式
    private LinearLayout ll_blance_pay;

    private TextView tv_money, tv_remark;
    /**
     * Two decimals and no grouping, e.g. 12.5 shows as 12.50.
     */
    DecimalFormat df = new DecimalFormat("####0.00");
    /**
     * Set by showDialog from the tapped item and read by Recharge when a payment row is tapped.
     */
    private String RechargeId;//充值项Id
    /**
     * Set only by InputComplete after a six-character entry, and sent only with type 0.
     */
    private String Password;
    /**
     * Parsed from the balance reply's TotalBalance, and 0.0 until that reply arrives.
     */
    private double Blance;
    /**
     * -1 means no order is pending; Recharge sets 0, 41 or 42, and the recharge reply branch
     * compares against it.
     */
    private int RechargeType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xtb_recharge);
        SystemApplication.getInstance().addPayActivity(this);
        initView();
    }

    private void initView() {
        context = this;
        loadingDialog = CommonUtils.LoadingProcess(this, "正在提交...");

        recharge_gridview = (MyGridView) findViewById(R.id.recharge_gridview);
        // Shares rechargeInfos with the activity, and the unit text is shown beside every value.
        rechargeAdapter = new XtbRechargeAdapter(context, rechargeInfos, "币");
        recharge_gridview.setAdapter(rechargeAdapter);

        recharge_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opening the dialog records this item's id, which the chosen payment row then
                // sends.
                showDialog(rechargeInfos.get(position));
            }
        });
        // Only the item list is requested here; its success reply starts the balance request.
        getRechargeData();
    }

    private void getBalanceNum() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // Posts with no body; the reply is dispatched to successCallBack under "witness/balance".
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.offer.example/api/v1/", "witness/balance", null, token, true);
    }

    private void getRechargeData() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // The reply is dispatched to successCallBack under "recharge_item/", which must match the
        // name checked there.
        HttpRequestUtils.Get(context, baseHanlder, "https://api.offer.example/api/v1/", "recharge_item/", "0", token, true);
    }

    //支付方式 0、余额;41、支付宝;42、微信
    private void Recharge(int type) {
        // The loading dialog stays up until failCallBack, the balance-pay success branch, or the
        // Alipay or WeChat handoff closes it.
        this.loadingDialog.show();
        ByteArrayEntity entity = null;
        // Recorded before the request goes out so the reply branch knows which payment flow the
        // reply belongs to.
        RechargeType = type;
        try {
            JSONObject object = new JSONObject();
            // Concatenation sends each value as text, e.g. type 41 goes as "41".
            object.put("Type", "" + type);
            object.put("RechargeId", "" + RechargeId);
            // The password is included only for balance payment, and only once InputComplete has
            // set it.
            if(type==0&&Password!=null)
            object.put("Paypwd", "" + Password);
            entity = new ByteArrayEntity(object.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Posted even if building the body threw, in which case entity is still null; the token is
        // the one cached by the last list or balance request.
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.offer.example/api/v1/", "recharge", entity, token, true);
    }


    @Override
    public void successCallBack(String interfaceName, String obj) {
        super.successCallBack(interfaceName, obj);
        // Dispatch is by endpoint name, so these strings must match the names used when the
        // requests were sent.
        if (interfaceName.equals("recharge_item/")) {
            // The balance request goes out as soon as the list reply arrives, before the list is
            // parsed.
            getBalanceNum();
            try {
                JSONObject object = new JSONObject(obj);
                String ReObj = object.getString("ReObj");
                // Cleared only after ReObj has been read, so a reply without ReObj throws first
                // and leaves the old items showing.
                rechargeInfos.clear();
                Gson gson = new Gson();
                ArrayList<XtbRechargeInfo> sessionlist = new ArrayList<XtbRechargeInfo>();
                // ReObj holds JSON array text, which Gson turns into the item list.
                sessionlist = gson.fromJson(ReObj, new TypeToken<ArrayList<XtbRechargeInfo>>() {
                }.getType());
                rechargeInfos.addAll(sessionlist);
                rechargeAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (interfaceName.equals("witness/balance")) {
            try {
                JSONObject RootObj = new JSONObject(obj);
                JSONObject ReObj = RootObj.getJSONObject("ReObj");
                // TotalBalance comes as text and is parsed to a double, e.g. "12.50" gives 12.5.
                Blance = Double.valueOf(ReObj.getString("TotalBalance"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (interfaceName.equals("recharge")) {
            try {
                JSONObject RootObj = new JSONObject(obj);
                CommonUtils.LogZZ(context, "ReObj==" + RootObj.getJSONObject("ReObj"));
                if (RootObj.getJSONObject("ReObj") != null) {
                    JSONObject ReObj = RootObj.getJSONObject("ReObj");
                    // Balance payment finishes on the server, so only a toast is needed; for 41
                    // and 42 the reply must also carry the matching signature field, otherwise no
                    // branch runs.
                    if (RechargeType == 0) {
                        CommonUtils.showToast(context, "充值成功");
                        loadingDialog.dismiss();
                    } else if (ReObj.has("AlipaySign") && RechargeType == 41) {
                        AliPay(ReObj.getString("AlipaySign"));
                        CommonUtils.LogZZ(context, "支付宝签名：" + ReObj.getString("AlipaySign"));
                    } else if (ReObj.has("WxSign") && RechargeType == 42) {
                        CommonUtils.LogZZ(context, "微信签名：" + ReObj.getString("WxSign"));
                        WeinxinPay(ReObj.getString("WxSign"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failCallBack(String interfaceName, String obj) {
        super.failCallBack(interfaceName, obj);
        // Any failing endpoint shows the message it returned and closes the loading dialog.
        CommonUtils.showToast(context, obj);
        loadingDialog.dismiss();
    }

    private void showDialog(XtbRechargeInfo rechargeInfo) {
        // A new dialog is built on every tap, so the listeners are attached again each time and
        // payDialog always refers to the latest one.
        payDialog = new PayDialog.Builder(context).create();
        iv_username_delete = (ImageView) payDialog.findViewById(R.id.iv_username_delete);
        iv_username_delete.setOnClickListener(this);
        ll_wein_pay = (LinearLayout) payDialog.findViewById(R.id.ll_wein_pay);
        ll_wein_pay.setOnClickListener(this);
        ll_alipay = (LinearLayout) payDialog.findViewById(R.id.ll_alipay);
        ll_alipay.setOnClickListener(this);
        ll_blance_pay = (LinearLayout) payDialog.findViewById(R.id.ll_blance_pay);
        ll_blance_pay.setOnClickListener(this);
        // The balance row is hidden, so in this dialog only the WeChat and Alipay rows can be
        // tapped.
        ll_blance_pay.setVisibility(View.GONE);
        tv_money = (TextView) payDialog.findViewById(R.id.tv_money);
        tv_remark = (TextView) payDialog.findViewById(R.id.tv_remark);
        tv_money.setText("" + df.format(rechargeInfo.getAmount()));
        tv_remark.setText(rechargeInfo.getSummary());
        RechargeId = rechargeInfo.getRechargeId();
        payDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Each payment row maps to the type code Recharge sends: 42 for WeChat and 41 for Alipay,
        // while balance payment goes through the password popup.
        switch (v.getId()) {
            case R.id.iv_username_delete:
                if (payDialog != null && payDialog.isShowing()) {
                    payDialog.dismiss();
                }
                break;
            case R.id.ll_wein_pay:
                Recharge(42);
                break;
            case R.id.ll_alipay:
                Recharge(41);
                break;
            case R.id.ll_blance_pay:
                showPop();
                break;
        }
    }

    /**
     * The message code for Alipay results posted from the payment thread.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created on the main thread, so messages sent from payThread are handled there and may touch
     * the UI.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            String resultStatus = (String) msg.obj;
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Only a result string that starts with this status prefix counts as success
                    // and closes the activity; any other result keeps it open so the user can try
                    // again.
                    if (resultStatus.startsWith("resultStatus={9000}")) {
                        CommonUtils.showToast(context, "充值成功");
                        finish();
                    } else {
                        CommonUtils.showToast(context, "支付失败");
                    }
                    break;
                }
                // A message with code 2 just closes the activity.
                case 2: {
                    finish();
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    private void AliPay(String info) {
        final String orderInfo = info;
        // Both dialogs are closed before control passes to the Alipay SDK.
        loadingDialog.dismiss();
        payDialog.dismiss();
        try {
            PayTask payTask = new PayTask(this);
            payTask.getVersion();
            Thread payThread = new Thread() {
                @Override
                public void run() {
                    // pay() waits for the user to finish in Alipay, which is why it runs on its
                    // own thread rather than the main one.
                    PayTask alipay = new PayTask(XtbRechargeActivity.this);
                    String result = alipay.pay(orderInfo, true);

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    // The raw result string goes as msg.obj for handleMessage to check.
                    mHandler.sendMessage(msg);
                    CommonUtils.LogZZ(context, "支付宝返回====" + result);
                }
            };

            payThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    IWXAPI msgApi;
    PayReq req;
    private WXPrepareModel wxPrepareModel;

    private void WeinxinPay(String weinxinsign) {
        msgApi = WXAPIFactory.createWXAPI(context, null);
        try {
            Gson gson = new Gson();
            // WxSign is JSON text holding the prepay fields; if parsing throws, wxPrepareModel
            // keeps its earlier value, which is null the first time.
            wxPrepareModel = gson.fromJson(weinxinsign, WXPrepareModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadingDialog.dismiss();
        payDialog.dismiss();
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        req = new PayReq();
        Consts.setIsUnion(true);

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each prepay field is copied into the request, and sendReq then hands the payment
                // to WeChat.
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

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Dims the whole activity window, e.g. 0.3 while the password popup is up and 1 to restore
        // it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    private PayPasswordPopwindow payPop;
    private PayPassRectView payview;

    private void showPop() {
        // RechargeType is reset to -1 so a late reply is not taken as a balance payment before
        // InputComplete calls Recharge(0).
        payDialog.dismiss();
        RechargeType = -1;
        // Hides the soft keyboard before the password popup opens at the bottom of the screen.
        hideInput(recharge_gridview);
        payPop = new PayPasswordPopwindow(this);
        payview = (PayPassRectView) payPop.getContentView().findViewById(R.id.pay_rect);
        payview.setInputCompleteListener(this);
        payPop.showAtLocation(findViewById(R.id.recharge_gridview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        backgroundAlpha(0.3f);
        // Restores full opacity however the popup is closed.
        payPop.setOnDismissListener(new poponDismissListener());
    }

    @Override
    public void InputComplete(String password) {
        // Only a full six-character entry submits; shorter input is ignored and the popup stays
        // open.
        if (password.length() == 6) {
            Password = password;
            Recharge(0);
            // Dismissing the popup triggers poponDismissListener, which undoes the dimming.
            payPop.dismiss();
        }
    }

    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    private void hideInput(View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the grid's window token, so whatever soft keyboard is open for this window is
        // closed.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
