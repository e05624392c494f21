/*
 * Recharges the account balance from one of the user's bank cards through a payment confirmed by
 * SMS code, then polls the order until it settles. onResume loads the card list and picks a
 * default card. The next button checks the amount and, based on the card's support type (1 or 2),
 * asks one of two SMS endpoints for a code. Every network reply arrives in successCallBack or
 * failCallBack, which branch on the same path strings the request methods send. The SMS reply
 * stores PayOrderId, opens the code dialog and starts the countdown; confirming the code pays, and
 * checkRecord then polls the order status into a status dialog.
 */
package com.raltetor.txg.offer.balance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.raltetor.txg.offer.bank.AddLargeAmountBankActivity;
import com.raltetor.txg.offer.bank.UnionPayActivity;
import com.raltetor.txg.offer.keyboard.OfoKeyboard;
import com.raltetor.txg.offer.model.UserCardInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.ConfirmView;
import com.raltetor.txg.offer.views.LoadingWhite;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every view registered with setOnClickListener(this), and as the
 * adapter's selection callback, so a card tapped in the popup lands in selectBank.
 */
public class QuickRechargeActivity extends BaseActivity implements OnClickListener, RechargePayAdapter.BankSelectCallListener {

    private TextView tv_more_recharge;
    private Context context;
    private TextView tv_summit_next;
    private LoadingWhite loading;
    private String token;
    private TextView tv_bank_name;
    private TextView tv_bank_remark;
    private ImageView iv_bank_logo;
    private ImageView img_close;
    private RelativeLayout rl_add_new;

    private RelativeLayout rl_balance_pay;
    private EditText edt_money_num;
    private ImageView img_pay_type;
    /**
     * The same list object is handed to RechargePayAdapter, so each reload clears and refills it
     * in place instead of assigning a new list.
     */
    private ArrayList<UserCardInfo> userCardInfos = new ArrayList<>();
    /**
     * Card used by the next payment; null until the first load picks a default or the user taps
     * one. The SMS, pay and code-dialog code all read it, so both submit paths in onClick check it
     * first.
     */
    private UserCardInfo PayCardInfo;
    private ListView lv_bank_cart;
    private PopupWindow SelectBankPopupWindow;
    private View rootview;
    private RechargePayAdapter adapter;
    private ConfirmView confirm_view;
    /**
     * Order id taken from the ReObj of either SMS reply; the code-confirm request and every status
     * poll send it back.
     */
    private String PayOrderId;
    /**
     * Total length of the SMS resend countdown in milliseconds; with 1000 ms ticks this gives 90
     * one-second steps.
     */
    public static final int TIMEOUT = 90000;
    /**
     * Amount parsed from the input on each submit, sent as Amount by both SMS requests; reset to
     * 0.00 when the input is below the minimum of 1.
     */
    private double OrderMoney = 0.00;

    private Dialog loadingDialog;
    private Dialog alertDialog;
    private EditText edt_identy_code;
    private TextView tv_dialog_hint;
    private Button btn_dialog_cancel;
    private Button btn_dialog_confirm;
    private TextView tv_get_code;
    private TimeCount time;
    private Dialog loadingStatus;
    private boolean PayStatus;
    private TextView tv_pay_status;
    private CheckBox che_large;
    private CheckBox che_small;
    private RelativeLayout rl_large;
    private RelativeLayout rl_small;
    private Dialog bankDialog;
    private View code_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qucick_recharge);
        initView();
    }

    /**
     * Counts status polls for the current payment; set to 0 by the code dialog's confirm handler
     * and compared against 5 in the pay_order/ branch.
     */
    private int step;

    private void initView() {
        context = this;
        // One countdown instance is reused; each SMS reply calls start() on it again.
        time = new TimeCount(TIMEOUT, 1000);
        keyboard = new OfoKeyboard(this);
        // Spinner shown while an SMS or confirm request is in flight; checkRecord and the
        // callbacks dismiss it.
        loadingDialog = CommonUtils.LoadingProcess(context, "正在提交...");
        loading = findViewById(R.id.loading);
        // The full-page loader stays up until the card-list request answers, in either callback.
        loading.show("页面加载中...");
        //充值码
        tv_more_recharge = findViewById(R.id.tv_more_recharge);
        tv_more_recharge.setOnClickListener(this);
        //确认
        tv_summit_next = findViewById(R.id.tv_summit_next);
        tv_summit_next.setOnClickListener(this);
        //银行名称
        tv_bank_name = findViewById(R.id.tv_bank_name);
        tv_bank_remark = findViewById(R.id.tv_bank_remark);
        iv_bank_logo = findViewById(R.id.iv_bank_logo);

        rl_balance_pay = findViewById(R.id.rl_balance_pay);
        rl_balance_pay.setOnClickListener(this);
        edt_money_num = findViewById(R.id.edt_money_num);
        img_pay_type = findViewById(R.id.img_pay_type);

        edt_money_num.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboard.attachTo(edt_money_num, false);
            }
        });

        // This simulated click runs the listener above, so the custom keyboard is attached to the
        // amount field as soon as the page opens.
        edt_money_num.performClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is loaded here rather than in onCreate, so it is fetched again each time the
        // page returns to the foreground, for example after a bind screen started from here
        // closes.
        getUserCardList();
    }

    @Override
    protected void onDestroy() {
        if (time != null) {
            // Stops the countdown so its ticks no longer write to the dialog views after the
            // activity is destroyed.
            time.cancel();
        }
        super.onDestroy();
    }

    /**
     * 获取用户银行卡的列表
     */
    private void getUserCardList() {
        // The token is read again from preferences before every request rather than cached, so
        // each call uses the login that is currently stored.
        token = SharedPreferenceUtils.getInstance(QuickRechargeActivity.this).getUserToken();
        HttpRequestUtils.Get(QuickRechargeActivity.this,
                baseHanlder, "https://api.recharge.example/api/v1/",
                "orange_e/all_pay_banks",
                "",
                token, true);
    }

    /**
     * 绑定银行卡
     */
    private void BandBank() {
        token = SharedPreferenceUtils.getInstance(QuickRechargeActivity.this).getUserToken();
        // Posts with no body; the reply's signing fields are forwarded to UnionPayActivity in
        // successCallBack.
        HttpRequestUtils.bodyPost(QuickRechargeActivity.this,
                baseHanlder, "https://api.recharge.example/api/v1/",
                "quick_pay/open_bank",
                null,
                token, true);
    }

    /**
     * 获取充值码
     */
    private void getRechargeCode() {
        token = SharedPreferenceUtils.getInstance(QuickRechargeActivity.this).getUserToken();
        // Unlike the other requests, this passes false as the last helper argument.
        HttpRequestUtils.Get(QuickRechargeActivity.this,
                baseHanlder, "https://api.recharge.example/api/v1/",
                "user_recharge/recharge_no",
                null,
                token, false);
    }

    //发送短信验证码
    private void LargePaySms() {
        token = SharedPreferenceUtils.getInstance(QuickRechargeActivity.this).getUserToken();
        ByteArrayEntity entity = null;
        try {
            JSONObject object = new JSONObject();
            // This card type is identified by getCardId, while the support-type-1 requests send
            // getOpenId as OpenId.
            object.put("PayType", 4);//充值类型
            object.put("OpenId", PayCardInfo.getCardId());//必填OpenID
            object.put("TransType", 0);// 必填充值方式
            object.put("Amount", OrderMoney);//必填充值金额
            entity = new ByteArrayEntity(object.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shows the spinner only if it is not already up; the orange_e/sms branch or failCallBack
        // dismisses it.
        if (null != loadingDialog && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        CommonUtils.DebugLog(context, "请求====url===" + entity.toString());
        HttpRequestUtils.bodyPost(QuickRechargeActivity.this,
                baseHanlder, "https://api.recharge.example/api/v1/",
                "orange_e/sms",
                entity,
                token, true);
    }

    //大额支付
    private void LargeCheckSms(String code) {
        token = SharedPreferenceUtils.getInstance(QuickRechargeActivity.this).getUserToken();
        ByteArrayEntity entity = null;
        try {
            JSONObject object = new JSONObject();
            object.put("VCode", code);//验证码
            // TradeNo carries the PayOrderId stored from the orange_e/sms reply.
            object.put("TradeNo", PayOrderId);//交易流水号
            entity = new ByteArrayEntity(object.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != loadingDialog && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // The reply is handled in the orange_e/check_sms branch, which hands off to checkRecord.
        HttpRequestUtils.bodyPost(QuickRechargeActivity.this,
                baseHanlder, "https://api.recharge.example/api/v1/",
                "orange_e/check_sms",
                entity,
                token, true);
    }

    //发送短信验证码
    private void UnionPaySms() {
        token = SharedPreferenceUtils.getInstance(QuickRechargeActivity.this).getUserToken();
        ByteArrayEntity entity = null;
        try {
            JSONObject object = new JSONObject();
            object.put("OpenId", PayCardInfo.getOpenId());//必填OpenID
            object.put("TransType", 0);// 必填充值方式
            object.put("Amount", OrderMoney);//必填充值金额
            entity = new ByteArrayEntity(object.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != loadingDialog && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        HttpRequestUtils.bodyPost(QuickRechargeActivity.this,
                baseHanlder, "https://api.recharge.example/api/v1/",
                "quick_pay/sms",
                entity,
                token, true);
    }

    //银联快捷支付
    private void quickPay(String code) {
        token = SharedPreferenceUtils.getInstance(QuickRechargeActivity.this).getUserToken();
        ByteArrayEntity entity = null;
        try {
            JSONObject object = new JSONObject();
            object.put("OpenId", PayCardInfo.getOpenId());//必填OpenID
            // This path does not show the spinner itself; the code dialog's confirm handler shows
            // it before calling quickPay.
            object.put("PayOrderId", PayOrderId);//交易流水号
            object.put("TransType", 0);// 必填充值方式
            object.put("Code", code);//验证码
            entity = new ByteArrayEntity(object.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequestUtils.bodyPost(QuickRechargeActivity.this,
                baseHanlder, "https://api.recharge.example/api/v1/",
                "quick_pay/pay",
                entity,
                token, true);
    }

    /**
     * Sends one status request for PayOrderId. The pay_order/ branch of successCallBack schedules
     * the next call every 3 seconds while the order stays pending.
     */
    private void checkRecord() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // The status dialog is built only when none is showing, so repeated polls update the same
        // dialog instead of stacking new ones.
        if (loadingStatus == null || !loadingStatus.isShowing()) {
            showPayStatus();
        }
        token = SharedPreferenceUtils.getInstance(QuickRechargeActivity.this).getUserToken();
        // PayOrderId goes in as the extra path part, while the callbacks match on the bare
        // "pay_order/" path.
        HttpRequestUtils.Get(QuickRechargeActivity.this,
                baseHanlder, "https://api.recharge.example/api/v1/",
                "pay_order/", PayOrderId,
                token, true);
    }

    @Override
    public void successCallBack(String url, String result) {
        super.successCallBack(url, result);
        if (url.equals("user_recharge/recharge_no")) {
            //获取充值码
            try {
                // Reads the recharge number and URL from ReObj and opens RechargeActivity with
                // them.
                JSONObject object = new JSONObject(result);
                JSONObject ReObj = object.getJSONObject("ReObj");
                String RechargeNumber = ReObj.getString("RechargeNumber");
                String Url = ReObj.getString("Url");
                startActivity(new Intent(context, RechargeActivity.class)
                        .putExtra("RechargeNumber", RechargeNumber)
                        .putExtra("Url", Url));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (url.equals("orange_e/all_pay_banks")) {
            //获取用户银行卡的列表
            CommonUtils.LogZZ(context, "获取用户银行卡的列表数据为******" + result);
            if (null != loading) {
                loading.dismiss();
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                // The card list arrives as a JSON string under ReObj.Models and is deserialized
                // with Gson into UserCardInfo objects.
                String Models = jsonObject.getJSONObject("ReObj").getString("Models");
                Gson gson = new Gson();
                ArrayList<UserCardInfo> bankModels = new ArrayList<>();
                bankModels = gson.fromJson(Models, new TypeToken<ArrayList<UserCardInfo>>() {
                }.getType());
                // The list is cleared and refilled rather than replaced, because the adapter holds
                // this same list.
                userCardInfos.clear();
                userCardInfos.addAll(bankModels);
                int length = userCardInfos.size();
                if (length > 0) {
                    // On the first load no card is chosen yet, so a default is picked. Example:
                    // types ["02","01"] — index 0 raises j to 1, index 1 is a debit card, gets
                    // checked and chosen, and the loop breaks; j=1 is not equal to size 2, so the
                    // header is filled. Types ["02","02"] end with j=2 equal to size, so the
                    // method returns with nothing chosen and the header unchanged.
                    if (null == PayCardInfo) {
                        int j = 0;
                        for (int i = 0; i < userCardInfos.size(); i++) {
                            if (userCardInfos.get(i).getBankType().equals("01")) {
                                //储蓄卡
                                userCardInfos.get(i).setIsCheck(true);
                                PayCardInfo = userCardInfos.get(i);
                                break;
                            } else if (userCardInfos.get(i).getBankType().equals("02")) {
                                //信用卡
                                j++;
                            }
                        }
                        if (j == userCardInfos.size()) {
                            return;
                        }
                        // Glide is started only when a context is present and the call is on the
                        // main thread; the text labels below are set in either case.
                        if (null != context && Util.isOnMainThread()) {
                            Glide.with(context)
                                    .load(PayCardInfo.getBankInfo().getSmallLogo())
                                    .apply(CommonUtils.getIconRequestOptions())
                                    .into(iv_bank_logo);
                        }
                        tv_bank_name.setText(PayCardInfo.getBankInfo().getBankName());
                        // Any bank type other than "02" is labelled as a debit card.
                        if (PayCardInfo.getBankType().equals("02")) {
                            //信用卡
                            tv_bank_remark.setText("尾号" + PayCardInfo.getAccNo() + "  信用卡");
                        } else {
                            //储蓄卡
                            tv_bank_remark.setText("尾号" + PayCardInfo.getAccNo() + "  借记卡");
                        }
                        // Support type 1 shows the small-amount badge and 2 the large-amount
                        // badge; any other value leaves the badge as it was.
                        if (PayCardInfo.getSupportType() == 1) {
                            //小额
                            img_pay_type.setBackgroundResource(R.mipmap.icon_small_amount);
                        } else if (PayCardInfo.getSupportType() == 2) {
                            //大额
                            img_pay_type.setBackgroundResource(R.mipmap.icon_large_amount);
                        }
                    } else {
                        //说明用户已经选择过了，找到以前选择到list
                        for (int i = 0; i < userCardInfos.size(); i++) {
                            // A card was already chosen, but the reload built new objects, so the
                            // choice is marked again by matching account number and support type;
                            // this treats one account under two support types as two entries.
                            if (PayCardInfo.getAccNo().equals(userCardInfos.get(i).getAccNo()) && PayCardInfo.getSupportType() == userCardInfos.get(i).getSupportType()) {
                                userCardInfos.get(i).setIsCheck(true);
                            } else {
                                userCardInfos.get(i).setIsCheck(false);
                            }
                        }
                        // adapter exists only after the picker popup has been opened at least
                        // once.
                        if (null != adapter) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (url.equals("quick_pay/open_bank")) {
            //绑定银行卡
            CommonUtils.LogZZ(context, "绑定银行卡====" + result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject json_open = jsonObject.getJSONObject("ReObj");
                Bundle bundle = new Bundle();
                bundle.putString("NoticeUrl", json_open.getString("NoticeUrl"));
                // The server fields OrigCode and SignCode are passed under the keys "Orig" and
                // "Sign".
                bundle.putString("Orig", json_open.getString("OrigCode"));
                bundle.putString("Sign", json_open.getString("SignCode"));
                bundle.putString("ReturnUrl", json_open.getString("ReturnUrl"));
                startActivity(new Intent(context, UnionPayActivity.class).putExtras(bundle));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (url.equals("quick_pay/sms")) {
            //获取验证码
            CommonUtils.DebugLog(context, "发送短信====" + result);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // The code dialog opens first. ReObj, a plain string here, then becomes PayOrderId for
            // quickPay and checkRecord, and the resend countdown starts.
            showDialog();
            try {
                JSONObject jsonObject = new JSONObject(result);
                PayOrderId = jsonObject.getString("ReObj");
                CommonUtils.showToast(context, "短信发送成功");
                time.start();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (url.equals("pay_order/")) {
            //检查支付状态
            CommonUtils.DebugLog(context, "检查充值记录" + result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                // ReObj is an integer status: 2 means success, 3 means failure, and any other
                // value means still pending.
                int ReObj = jsonObject.getInt("ReObj");
                if (ReObj == 2) {
                    //充值成功
                    confirm_view.animatedWithState(ConfirmView.State.Success);
                    tv_pay_status.setText("充值成功");
                    // Closes the page 3 seconds after success, so the success animation stays on
                    // screen until then.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 3000);
                } else if (ReObj == 3) {
                    //充值失败
                    tv_pay_status.setText("充值失败,如有疑问请咨询客服");
                    confirm_view.animatedWithState(ConfirmView.State.Fail);
                    // After 3 s the status dialog closes and the amount is cleared, and the next
                    // button is enabled for another try.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (null != loadingStatus)
                                loadingStatus.dismiss();
                            edt_money_num.setText("");
                            tv_summit_next.setEnabled(true);
                        }
                    }, 3000);
                } else {
                    // While pending, step runs from 0 to 4 here, which gives up to 5 more polls 3
                    // s apart. Counting the first request, that is 6 status requests; a 6th
                    // pending reply arrives with step at 5 and ends in the timeout state.
                    if (step < 5) {
                        step++;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkRecord();
                            }
                        }, 3000);
                    } else {
                        tv_pay_status.setText("充值超时,如有疑问请咨询客服");
                        confirm_view.animatedWithState(ConfirmView.State.TimeOut);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (null != loadingStatus)
                                    loadingStatus.dismiss();
                                edt_money_num.setText("");
                                tv_summit_next.setEnabled(true);
                            }
                        }, 3000);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (url.equals("quick_pay/pay")) {
            //快捷支付
            if (null != alertDialog)
                alertDialog.dismiss();
            // The pay reply body is not read; the outcome comes only from the status poll.
            checkRecord();
        } else if (url.equals("orange_e/sms")) {
            //获取验证码
            CommonUtils.DebugLog(context, "发送短信====" + result);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            showDialog();
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Handled the same way as quick_pay/sms; this PayOrderId is later sent as TradeNo
                // by LargeCheckSms.
                PayOrderId = jsonObject.getString("ReObj");
                CommonUtils.showToast(context, "短信发送成功");
                time.start();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (url.equals("orange_e/check_sms")) {
            //大额
            CommonUtils.DebugLog(context, "大额支付返回的数据====" + result);
            if (null != loadingDialog) {
                loadingDialog.dismiss();
            }
            if (null != alertDialog) {
                alertDialog.dismiss();
            }
            // Both confirm paths end in checkRecord, so polling and the status dialog are shared
            // by the two card types.
            checkRecord();
        }
    }

    @Override
    public void failCallBack(String url, String error) {
        super.failCallBack(url, error);
        // Both spinners are dismissed first, whatever request failed.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (null != loading) {
            loading.dismiss();
        }
        // Unauthorized is checked before the path, so for any endpoint it wins over the path
        // branches and sends the user to log in.
        if (error.equals("Unauthorized")) {
            CommonUtils.showToast(context, "登录超时");
            CommonUtils.goLogin(getApplicationContext());
        } else if (url.equals("pay_order/")) {
            CommonUtils.centerToast(context, error);
            // The code dialog's confirm had disabled tv_summit_next; each failure branch reached
            // after a confirm enables it again.
            tv_summit_next.setEnabled(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != loadingStatus)
                        loadingStatus.dismiss();
                    edt_money_num.setText("");
                }
            }, 3000);
        } else if (url.equals("quick_pay/pay")) {
            if (null != loadingDialog) {
                loadingDialog.dismiss();
            }
            CommonUtils.centerToast(context, error);
            tv_summit_next.setEnabled(true);
            // The code dialog stays open on this path, so clearing the field lets the user type a
            // new code.
            edt_identy_code.setText("");
        } else if (url.equals("orange_e/check_sms")) {
            //大额支付失败
            if (null != loadingDialog) {
                loadingDialog.dismiss();
            }
            CommonUtils.centerToast(context, error);
            tv_summit_next.setEnabled(true);
            edt_identy_code.setText("");
        } else if (url.equals("orange_e/all_pay_banks")) {
            // An error text of "null" is shown as the no-bound-card toast; any other text is shown
            // as it is.
            if (error.equals("null") || error == null) {
                CommonUtils.showToast(context, "暂未绑定银行卡");
            } else {
                CommonUtils.showToast(context, error);
            }
            if (null != loadingDialog) {
                loadingDialog.dismiss();
            }
            if (null != loading) {
                loading.dismiss();
            }
        } else {
            CommonUtils.centerToast(context, error);
        }
    }

    OfoKeyboard keyboard;

    @Override
    public void onClick(View v) {
        // Covers the page's buttons, the popup's close and add-new rows, and the code dialog's
        // resend link, since all of them register this listener.
        switch (v.getId()) {
            case R.id.img_close:
                if (SelectBankPopupWindow != null) {
                    SelectBankPopupWindow.dismiss();
                }
                break;
            // Add-new starts card binding and closes the picker.
            case R.id.rl_add_new:
                BandBank();
                if (SelectBankPopupWindow != null) {
                    SelectBankPopupWindow.dismiss();
                }
                break;
            case R.id.rl_balance_pay:
                // With no cards loaded, the row goes straight to binding instead of opening an
                // empty picker.
                if (userCardInfos.size() > 0) {
                    ShowSelectBank();
                } else {
                    BandBank();
                }
                break;
            // Resend link in the code dialog: it runs the same checks as the next button, and the
            // new SMS reply replaces PayOrderId and rebuilds the dialog through showDialog.
            case R.id.tv_get_code:
                if (PayCardInfo == null) {
                    CommonUtils.showToast(context, "请选择银行卡");
                    return;
                }
                String num = edt_money_num.getText().toString();
                if (num.equals("") || num == null) {
                    CommonUtils.showToast(context, "请输入充值金额");
                    return;
                }
                // Double.valueOf accepts decimals. Example: "0.5" gives 0.5, which is below 1, so
                // OrderMoney resets to 0.00 and nothing is sent; "50" passes.
                OrderMoney = Double.valueOf(num);
                if (OrderMoney < 1) {
                    OrderMoney = 0.00;
                    CommonUtils.showToast(context, "充值金额不能低于1元");
                    return;
                }
                // The support type picks the SMS endpoint: 1 goes to quick_pay/sms and 2 to
                // orange_e/sms; any other value sends nothing.
                if (PayCardInfo.getSupportType() == 1) {
                    //小额 发送短信接口
                    UnionPaySms();
                } else if (PayCardInfo.getSupportType() == 2) {
                    //大额 发送短信接口
                    LargePaySms();
                }
                break;
            case R.id.tv_more_recharge:
                getRechargeCode();
                break;
            // Next button: the same checks and SMS routing as the resend path, then the custom
            // keyboard is hidden.
            case R.id.tv_summit_next:
                if (PayCardInfo == null) {
                    CommonUtils.showToast(context, "请选择银行卡");
                    return;
                }
                String num1 = edt_money_num.getText().toString();
                if (num1.equals("") || num1 == null) {
                    CommonUtils.showToast(context, "请输入充值金额");
                    return;
                }
                OrderMoney = Double.valueOf(num1);
                if (OrderMoney < 1) {
                    OrderMoney = 0.00;
                    CommonUtils.showToast(context, "充值金额不能低于1元");
                    return;
                }
                if (PayCardInfo.getSupportType() == 1) {
                    //小额 发送短信接口
                    UnionPaySms();
                } else if (PayCardInfo.getSupportType() == 2) {
                    //大额 发送短信接口
                    LargePaySms();
                }
                keyboard.cancleKeyBoard();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new full-screen popup and a new adapter over the shared card list on every call, so
     * adapter always points at the most recently opened popup.
     */
    public void ShowSelectBank() {
        LayoutInflater inflater0 = LayoutInflater.from(context);
        // 引入窗口配置文件
        View view = inflater0.inflate(R.layout.pop_select_bank, null);
        // 创建PopupWindow对象
        SelectBankPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        SelectBankPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_alpha);
        view.setAnimation(animation);
        SelectBankPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        SelectBankPopupWindow.setOutsideTouchable(true);
        rootview = LayoutInflater.from(context).inflate(R.layout.activity_main, null);
        SelectBankPopupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
        lv_bank_cart = view.findViewById(R.id.lv_bank_cart);
        adapter = new RechargePayAdapter(context, userCardInfos);
        lv_bank_cart.setAdapter(adapter);
        // A tap on a row comes back through selectBank.
        adapter.setOnItemClick(this);
        img_close = view.findViewById(R.id.img_close);
        img_close.setOnClickListener(this);
        rl_add_new = view.findViewById(R.id.rl_add_new);
        rl_add_new.setOnClickListener(this);
    }


    @Override
    public void selectBank(int position) {
        ClearSelect();
        userCardInfos.get(position).setIsCheck(true);
        PayCardInfo = userCardInfos.get(position);
        if (null != context && Util.isOnMainThread()) {
            Glide.with(context)
                    .load(PayCardInfo.getBankInfo().getSmallLogo())
                    .apply(CommonUtils.getIconRequestOptions())
                    .into(iv_bank_logo);
        }
        tv_bank_name.setText(PayCardInfo.getBankInfo().getBankName());
        if (PayCardInfo.getSupportType() == 1) {
            //小额
            img_pay_type.setBackgroundResource(R.mipmap.icon_small_amount);
        } else if (PayCardInfo.getSupportType() == 2) {
            //大额
            img_pay_type.setBackgroundResource(R.mipmap.icon_large_amount);
        }
        if (PayCardInfo.getBankType().equals("02")) {
            //信用卡
            tv_bank_remark.setText("尾号" + PayCardInfo.getAccNo() + "  信用卡");
        } else {
            //储蓄卡
            tv_bank_remark.setText("尾号" + PayCardInfo.getAccNo() + "  借记卡");
        }
        adapter.notifyDataSetChanged();
        if (null != SelectBankPopupWindow) {
            SelectBankPopupWindow.dismiss();
        }
    }

    private void ClearSelect() {
        // This also sets PayCardInfo to null, so a caller has to choose a card right after, as
        // selectBank does.
        PayCardInfo = null;
        for (int i = 0; i < userCardInfos.size(); i++) {
            userCardInfos.get(i).setIsCheck(false);
        }
    }

    /**
     * Any earlier code dialog is dismissed before a new one is built, so a resend replaces it
     * instead of stacking another. The dialog's view fields are bound to the new instance each
     * time.
     */
    private void showDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        alertDialog = new Dialog(context, R.style.loading_dialog);
        LayoutInflater inflater = QuickRechargeActivity.this.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_sms_code, null);
        alertDialog.setContentView(view,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
        btn_dialog_cancel = view.findViewById(R.id.btn_dialog_cancel);
        btn_dialog_confirm = view.findViewById(R.id.btn_dialog_confirm);
        edt_identy_code = view.findViewById(R.id.edt_identy_code);
        tv_dialog_hint = view.findViewById(R.id.tv_dialog_hint);
        tv_get_code = view.findViewById(R.id.tv_get_code);
        tv_get_code.setOnClickListener(this);
        alertDialog.setCanceledOnTouchOutside(false);
        // The resend link starts disabled; TimeCount enables it when the countdown finishes.
        tv_get_code.setEnabled(false);
        code_line = view.findViewById(R.id.code_line);
        // The hint shows the card's phone number after passing it through
        // CommonUtils.changPhoneNumber.
        tv_dialog_hint.setText("已向" + CommonUtils.changPhoneNumber(PayCardInfo.getTelephone()) + "发送短信验证码，请注意查收");
        btn_dialog_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        btn_dialog_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String Code = edt_identy_code.getText().toString().trim();
                if (Code == null || Code.equals("")) {
                    CommonUtils.centerToast(context, "请正确输入验证码");
                    return;
                }
                // Resets the poll counter for this payment and locks the next button until a final
                // status or an error enables it again.
                step = 0;
                tv_summit_next.setEnabled(false);
                loadingDialog.show();
                // The support type routes the code: 1 goes to quickPay and 2 to LargeCheckSms.
                if (PayCardInfo.getSupportType() == 1) {
                    //小额
                    quickPay(Code);
                } else if (PayCardInfo.getSupportType() == 2) {
                    //大额
                    LargeCheckSms(Code);
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Creates the status dialog in its progress state; the pay_order/ branch later switches
     * confirm_view and tv_pay_status to success, failure or timeout.
     */
    private void showPayStatus() {
        loadingStatus = new Dialog(context, R.style.loading_dialog);
        View v_baidu = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_recharge, null);
        loadingStatus.setContentView(v_baidu,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
        confirm_view = v_baidu.findViewById(R.id.confirm_view);
        confirm_view.animatedWithState(ConfirmView.State.Progressing);
        tv_pay_status = v_baidu.findViewById(R.id.tv_pay_status);
        tv_pay_status.setText("正在充值");
        loadingStatus.setCanceledOnTouchOutside(false);
        loadingStatus.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes a back press with repeat count 0, so a single back tap
                // does not close the dialog while a payment is running.
                return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
            }
        });
        loadingStatus.show();
    }

    /**
     * Lets the user pick a bind type: the large option opens AddLargeAmountBankActivity and closes
     * the dialog, the small option calls BandBank with the dialog left open, and with neither box
     * checked a prompt is shown.
     */
    private void showTips() {
        /**
         * 使用自定义Dialog样式控制弹出框大小
         */
        bankDialog = new Dialog(context, R.style.Translucent_NoTitle);
        // 得到加载view
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // 设置自定义布局
        View v = layoutInflater.inflate(R.layout.dialog_bank_type, null);
        bankDialog.setContentView(v);
        bankDialog.setCanceledOnTouchOutside(true);
        TextView textView_shared = v
                .findViewById(R.id.tv_confirm);
        che_large = v.findViewById(R.id.che_large);
        che_small = v.findViewById(R.id.che_small);
        rl_small = v.findViewById(R.id.rl_small);
        // The two rows work as a radio pair: each tap checks its own box and clears the other.
        rl_small.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                che_large.setChecked(false);
                che_small.setChecked(true);
            }
        });
        rl_large = v.findViewById(R.id.rl_large);
        rl_large.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                che_large.setChecked(true);
                che_small.setChecked(false);
            }
        });
        textView_shared.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (che_large.isChecked()) {
                    startActivity(new Intent(context, AddLargeAmountBankActivity.class));
                    if (bankDialog != null) {
                        bankDialog.dismiss();
                    }
                } else if (che_small.isChecked()) {
                    BandBank();
                } else {
                    CommonUtils.showToast(context, "请选择绑卡类型");
                }
            }
        });
        Window d_window = bankDialog.getWindow();
        d_window.setGravity(Gravity.CENTER);
        bankDialog.show();
    }

    /**
     * Drives the resend link in the code dialog. It writes to the activity's tv_get_code and
     * code_line, which showDialog sets before the SMS reply calls start().
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // When the countdown finishes, the link becomes an enabled resend action and the
            // divider line is hidden.
            tv_get_code.setText("重新获取");
            tv_get_code.setEnabled(true);
            tv_get_code.setTextColor(getResources().getColor(R.color.orange_light));
            code_line.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            tv_get_code.setEnabled(false);
            tv_get_code.setTextColor(getResources().getColor(R.color.tab_normal_color));
            // Shows whole seconds by integer division; for example, 89500 ms left shows "89s".
            tv_get_code.setText(millisUntilFinished / 1000 + "s");
            code_line.setVisibility(View.VISIBLE);
        }
    }
}
