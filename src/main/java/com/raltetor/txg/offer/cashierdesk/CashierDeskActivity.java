/*
 * Runs the checkout page that pays one pay order. It loads membership info first, then the cashier
 * details, then the user's saved bank cards, and prices the order for whichever method is ticked.
 * For balance, bank card and cash-on-delivery, it gates payment behind a pay password or an SMS
 * code; Alipay and WeChat go straight to the payment call and then hand off to their SDKs. Every
 * network reply comes back through successCallBack or failCallBack keyed by endpoint path, and
 * those replies drive the next request. The shared fields (ticked checkbox, PayCardInfo, PayMode,
 * finalMoney, summitFlag) carry state between those callbacks.
 */
package com.raltetor.txg.offer.cashierdesk;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.SystemApplication;
import com.raltetor.txg.offer.WebViewActivity;
import com.raltetor.txg.offer.bank.UnionPayActivity;
import com.raltetor.txg.offer.membercenter.ModifyPayPwd.ModifyPayPwdHomeActivityV2;
import com.raltetor.txg.offer.model.CashierResultInfo;
import com.raltetor.txg.offer.model.PlusInfo;
import com.raltetor.txg.offer.model.UserCardInfo;
import com.raltetor.txg.offer.orders.OrderPayAdapter;
import com.raltetor.txg.offer.orders.OrderSuccessActivity;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.Consts;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.CustomDialog;
import com.raltetor.txg.offer.views.LoadingWhite;
import com.raltetor.txg.offer.views.keyboard.OnPasswordInputFinish;
import com.raltetor.txg.offer.views.keyboard.PasswordView;
import com.raltetor.txg.offer.views.keyboard.PopEnterPassword;
import com.raltetor.txg.offer.wxapi.WXPrepareModel;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收银台支付页面
 */
public class CashierDeskActivity extends BaseActivity implements View.OnClickListener, OrderPayAdapter.BankSelectCallListener {

    /**
     * Each flag is set from a server reply and gates the matching row's click handler: balanceFlag
     * when the balance covers the order, codFlag when the cashier reply allows cash on delivery,
     * bankFlag once at least one saved card has loaded. While a flag is false, tapping its row
     * does nothing.
     */
    private boolean balanceFlag, codFlag, bankFlag;//余额支付，货到付款,银行卡支付
    private RelativeLayout rl_out, rl_weixin, rl_cod_pay, rl_select_other_bank, rl_select_balance, rl_select_bank, rl_no_pay_pwd, rl_sms_code, rl_add_new_bank_pay,
            rl_add_new, rl_alipay;
    private LinearLayout ll_bank_card, ll_confirm_pay, ll_alipay;
    private TextView tv_order_price, topbase_center_text, tv_available_balance, tv_bank_card_type,
            tv_credit_service_fee, tv_cancel, tv_pwd_error_number, tv_pay_type, tv_forget_pay_pwd, tv_code_msg, tv_discount, tv_cod_name,
            tv_top_one_bank_name, tv_sms_time, tv_pop_title, textAmount, tv_quick_pay_msg, tv_balance_discount_msg, tv_cod_remark;
    private ImageView img_close, img_cod_tips, iv_bank_logo, img_pay_type;
    private CheckBox che_bank, che_balance_pay, che_cash_delivery, che_alipay, che_weixin;
    private ListView lv_bank_cart;
    private OrderPayAdapter adapter;
    private Button btn_set_pay_pwd, btn_summit_pay;
    private ImageView img_top_plus;
    private LinearLayout ll_notplus, ll_plus;
    private EditText edt_sms_code;
    /**
     * orderMoney is the server's order amount. finalMoney is what the user will actually pay,
     * which is orderMoney plus any credit-card or cash-on-delivery fee for the ticked method.
     * finalMoney is what the price labels show and what is passed to the result page.
     */
    private double finalMoney, orderMoney, balance;//最终订单金额
    /**
     * Shared with OrderPayAdapter and refilled in place by the card-list reply, so the adapter
     * sees the same list instance and only needs notifyDataSetChanged.
     */
    private ArrayList<UserCardInfo> userCardInfos = new ArrayList<UserCardInfo>();
    /**
     * payId starts as the PayId intent extra and is replaced by the PayOrderNo in each
     * orders/payment reply. The later payment call and the result page use the latest value.
     */
    private String token, payId;//通过PayId 来获取订单相关的信息。
    /**
     * Read from the orderIds intent extra. It is only passed on, as a string, to
     * OrderSuccessActivity.
     */
    private JSONArray orderIds = new JSONArray();//订单ID字符串
    private View rootview;
    private PopupWindow mPopupWindow, selectBankPopupWindow;
    /**
     * The card used for bank payment. Whenever bankFlag is true this is non-null, because the
     * card-list reply sets it to the first card if nothing was chosen before.
     */
    private UserCardInfo PayCardInfo;
    /**
     * Fee rates from the cashier reply. They are multiplied by orderMoney: feeRate for credit
     * cards, CodRate (rounded up) for cash on delivery.
     */
    private double feeRate, CodRate;
    private PasswordView pwdView;
    private Context context;
    private Dialog loadingDialog;
    private LoadingWhite loading;
    /**
     * checkIsHavePwd decides between the password keyboard and the set-password prompt. payRecord
     * is forwarded to the result page. summitFlag marks that the next check_paypwd reply answers a
     * password submission rather than a plain does-a-password-exist query.
     */
    private boolean checkIsHavePwd, payRecord, summitFlag;
    private double VipDiscountMoney;
    private boolean IsGift;
    private boolean IsPlus;
    private PlusInfo plusInfo;
    private String CodMsg;//货到付款提示语
    /**
     * Always prints two decimals and at least one integer digit. For example, 0.5 prints as "0.50"
     * and 102 prints as "102.00".
     */
    DecimalFormat df = new DecimalFormat("######0.00");
    private PopEnterPassword popEnterPassword;//密码输入布局
    /**
     * A fresh 60-second timer is created each time the SMS panel opens; the previous one is
     * cancelled first so two timers never drive the same label.
     */
    private SmsTimeCount smsTime;//短信验证码倒计时
    /**
     * Set just before each OrdersPayment call. The orders/payment reply reads it to decide whether
     * to start Alipay or WeChat and which label the result page gets; -1 means no payment
     * attempted yet.
     */
    private int PayMode = -1;//0：余额支付；1：小额快捷；3：货到付款；10：橙E收款；41：支付宝；42：微信
    private CashierResultInfo cashierResultInfo;
    private String payTypeDesc = "";//支付类型
    /**
     * The message code the Alipay worker thread posts to mHandler with the SDK's result string.
     */
    private static final int SDK_PAY_FLAG = 1;
    WXPrepareModel wxPrepareModel;
    PayReq req;
    IWXAPI msgApi;
    private String payPwd;//输入的支付密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only builds the views here. Loading is started in onResume, so the data is refetched
        // each time the page returns to the front, for example after binding a card or setting a
        // password.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier_desk);
        initView();
        SystemApplication.getInstance().addPayActivity(this);
    }

    /**
     * Binds views and click listeners and reads the two intent extras. No request is made here.
     */
    private void initView() {
        context = this;
        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("收银台");
        rl_select_other_bank = (RelativeLayout) findViewById(R.id.rl_select_other_bank);
        rl_select_other_bank.setOnClickListener(this);
        rl_add_new_bank_pay = (RelativeLayout) findViewById(R.id.rl_add_new_bank_pay);
        rl_add_new_bank_pay.setOnClickListener(this);
        ll_bank_card = (LinearLayout) findViewById(R.id.ll_bank_card);
        loading = (LoadingWhite) findViewById(R.id.loading);
        loadingDialog = CommonUtils.LoadingProcess(context, "加载中...");
        tv_order_price = (TextView) findViewById(R.id.tv_order_price);
        tv_balance_discount_msg = (TextView) findViewById(R.id.tv_balance_discount_msg);
        tv_quick_pay_msg = (TextView) findViewById(R.id.tv_quick_pay_msg);
        tv_cod_name = (TextView) findViewById(R.id.tv_cod_name);
        tv_cod_remark = (TextView) findViewById(R.id.tv_cod_remark);
        che_cash_delivery = (CheckBox) findViewById(R.id.che_cash_delivery);
        rl_out = (RelativeLayout) findViewById(R.id.rl_out);
        img_cod_tips = (ImageView) findViewById(R.id.img_cod_tips);
        img_cod_tips.setOnClickListener(this);
        tv_available_balance = (TextView) findViewById(R.id.tv_available_balance);
        iv_bank_logo = (ImageView) findViewById(R.id.iv_bank_logo);
        tv_top_one_bank_name = (TextView) findViewById(R.id.tv_top_one_bank_name);
        img_pay_type = (ImageView) findViewById(R.id.img_pay_type);
        tv_bank_card_type = (TextView) findViewById(R.id.tv_bank_card_type);
        tv_credit_service_fee = (TextView) findViewById(R.id.tv_credit_service_fee);
        che_bank = (CheckBox) findViewById(R.id.che_bank);
        che_balance_pay = (CheckBox) findViewById(R.id.che_balance_pay);
        che_alipay = (CheckBox) findViewById(R.id.che_alipay);
        che_weixin = (CheckBox) findViewById(R.id.che_weixin);
        ll_confirm_pay = (LinearLayout) findViewById(R.id.ll_confirm_pay);
        ll_confirm_pay.setOnClickListener(this);
        rl_select_bank = (RelativeLayout) findViewById(R.id.rl_select_bank);
        rl_select_bank.setOnClickListener(this);
        rl_select_balance = (RelativeLayout) findViewById(R.id.rl_select_balance);
        rl_select_balance.setOnClickListener(this);
        rl_cod_pay = (RelativeLayout) findViewById(R.id.rl_cod_pay);
        rl_cod_pay.setOnClickListener(this);
        rl_alipay = (RelativeLayout) findViewById(R.id.rl_alipay);
        rl_alipay.setOnClickListener(this);
        rl_weixin = (RelativeLayout) findViewById(R.id.rl_weixin);
        rl_weixin.setOnClickListener(this);
        ll_alipay = (LinearLayout) findViewById(R.id.ll_alipay);
        tv_code_msg = (TextView) findViewById(R.id.tv_code_msg);
        // payId must be present before onResume: the membership reply passes it on to
        // getCashierInfo.
        payId = getIntent().getStringExtra("PayId");
        try {
            // If the extra is missing or malformed, the exception is only logged and orderIds
            // stays the empty array created at the field.
            orderIds = new JSONArray(getIntent().getStringExtra("orderIds"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
        tv_discount = (TextView) findViewById(R.id.tv_discount);
        img_top_plus = (ImageView) findViewById(R.id.img_top_plus);
        ll_notplus = (LinearLayout) findViewById(R.id.ll_notplus);
        ll_plus = (LinearLayout) findViewById(R.id.ll_plus);
        // IsPlus still holds its default false at this point, so the non-member layout shows until
        // the user_vip reply sets the real value.
        if (IsPlus) {
            img_top_plus.setVisibility(View.VISIBLE);
            ll_notplus.setVisibility(View.GONE);
        } else {
            img_top_plus.setVisibility(View.GONE);
            ll_notplus.setVisibility(View.VISIBLE);
        }
        ll_plus.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the load chain: user_vip, then orders/cashier, then orange_e/all_pay_banks. Each
        // step is requested from the previous one's success branch.
        getVipUser();

    }

    /**
     * The method rows work like one radio group: each handler ticks its own checkbox, unticks the
     * other four, and recomputes finalMoney and the labels. The remaining cases belong to views
     * inside the popups, which register this activity as their listener when they are built.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_cod_tips:
                //查看货到付款说明
                Intent intentWeb = new Intent();
                intentWeb.putExtra("url", "http://m.shop.example/help/HelpContent/e005ac52-5f8d-444d-9799-3f46ea268213?s=app");
                intentWeb.setClass(context, WebViewActivity.class);
                startActivity(intentWeb);
                break;
            // Because bankFlag is true, PayCardInfo is set here. The fee depends on the card type
            // of the currently chosen card.
            case R.id.rl_select_bank://显示银行卡
                if (bankFlag) {
                    che_balance_pay.setChecked(false);
                    che_bank.setChecked(true);
                    che_cash_delivery.setChecked(false);
                    che_alipay.setChecked(false);
                    che_weixin.setChecked(false);
                    //区分信用卡和储蓄卡支付
                    if (PayCardInfo.getBankType().equals("02")) {//02：信用卡，01：借记卡
                        tv_credit_service_fee.setVisibility(View.VISIBLE);
                        tv_credit_service_fee.setText("含信用卡手续费¥" + df.format(CommonUtils.getDouble(orderMoney * feeRate)));
                        finalMoney = orderMoney + CommonUtils.getDouble(orderMoney * feeRate);
                        tv_order_price.setText("¥" + df.format(finalMoney));
                    } else {
                        tv_credit_service_fee.setVisibility(View.GONE);
                        finalMoney = orderMoney;
                    }
                    tv_order_price.setText("¥" + df.format(finalMoney));
                    tv_pay_type.setText("银行卡支付¥" + df.format(finalMoney) + "元");
                }
                break;
            case R.id.rl_weixin:
                che_balance_pay.setChecked(false);
                che_bank.setChecked(false);
                che_cash_delivery.setChecked(false);
                che_alipay.setChecked(false);
                che_weixin.setChecked(true);
                break;
            case R.id.rl_alipay:
                che_balance_pay.setChecked(false);
                che_bank.setChecked(false);
                che_cash_delivery.setChecked(false);
                che_weixin.setChecked(false);
                che_alipay.setChecked(true);
                break;
            // Balance, bank and cash-on-delivery payments need the pay password first. Alipay and
            // WeChat call the payment endpoint directly, and OrdersPayment shows the loading
            // dialog itself.
            case R.id.ll_confirm_pay://统一支付
                // A zero or negative amount can only go through balance. Any other ticked method
                // gets the tip dialog and nothing is sent.
                if (finalMoney <= 0 && !che_balance_pay.isChecked()) {
                    //应付金额为0，只能选择余额支付
                    showFinalTips();
                    return;
                }
                // If no pay password is set, showGridPassWord shows its set-password panel, since
                // it also reads checkIsHavePwd. Otherwise the digit keyboard opens and its
                // completion callback calls SummitPayword.
                if (che_balance_pay.isChecked() || che_bank.isChecked() || che_cash_delivery.isChecked()) {
                    if (!checkIsHavePwd) {
                        //显示绑定支付密码或短信验证码
                        showGridPassWord();
                    } else {
                        showPayKeyBoard();//输入密码
                    }
                } else if (che_alipay.isChecked()) {
                    //支付宝
                    PayMode = 41;
                    OrdersPayment(41, "");
                } else if (che_weixin.isChecked()) {
                    //微信
                    PayMode = 42;
                    OrdersPayment(42, "");
                } else {
                    CommonUtils.showToast(context, "请先选择支付方式");
                }
                break;
            // The fee label is hidden, then shown again with the cash-on-delivery text, so a
            // credit-card fee line never stays on screen. Worked example: with orderMoney 100 and
            // CodRate 0.015, 1.5 is rounded up to 2 and finalMoney becomes 102.
            case R.id.rl_cod_pay://货到付款
                if (codFlag) {
                    che_balance_pay.setChecked(false);
                    che_bank.setChecked(false);
                    che_cash_delivery.setChecked(true);
                    che_alipay.setChecked(false);
                    che_weixin.setChecked(false);
                    if (tv_credit_service_fee.getVisibility() == View.VISIBLE) {
                        tv_credit_service_fee.setVisibility(View.GONE);
                    }
                    //货到付款也需要计算手续费----向上取整 方式
                    finalMoney = orderMoney + CommonUtils.getDouble(Math.ceil(orderMoney * CodRate));
                    tv_order_price.setText("¥" + df.format(finalMoney));
                    tv_pay_type.setText("货到付款¥" + df.format(finalMoney) + "元");
                    tv_credit_service_fee.setVisibility(View.VISIBLE);
                    tv_credit_service_fee.setText("含代收货款手续费¥" + df.format(CommonUtils.getDouble(Math.ceil(orderMoney * CodRate))));
                }
                break;
            case R.id.rl_select_other_bank://选择使用其他银行卡
                ShowSelectBank();
                break;
            case R.id.rl_select_balance:
                // Balance carries no fee, so finalMoney drops back to orderMoney and any fee line
                // shown by an earlier choice is hidden.
                if (balanceFlag) {
                    che_balance_pay.setChecked(true);
                    che_bank.setChecked(false);
                    che_cash_delivery.setChecked(false);
                    che_alipay.setChecked(false);
                    che_weixin.setChecked(false);
                    if (tv_credit_service_fee.getVisibility() == View.VISIBLE) {
                        tv_credit_service_fee.setVisibility(View.GONE);
                    }
                    finalMoney = orderMoney;
                    tv_order_price.setText("¥" + df.format(finalMoney));
                    tv_pay_type.setText("余额支付¥" + df.format(finalMoney) + "元");
                }
                break;
            case R.id.tv_cancel://取消按钮
                onDismiss();
                break;
            // Sends the code the user typed. The mode follows the ticked method: cash on delivery
            // is 3, balance is 0, and a bank card is 1 or 10 depending on its SupportType. Any
            // other SupportType sends nothing.
            case R.id.btn_summit_pay://确认支付
                String SmsCode = edt_sms_code.getText().toString().trim();
                if (SmsCode == null || SmsCode.equals("")) {
                    CommonUtils.showToast(context, "请输入验证码");
                    return;
                }
                // cancel stops the countdown, and calling onFinish by hand resets the label to its
                // re-send text and re-enables it right away.
                smsTime.cancel();
                smsTime.onFinish();
                if (che_balance_pay.isChecked() || che_cash_delivery.isChecked()) {
                    if (che_cash_delivery.isChecked()) {
                        //货到付款选项勾选
                        loadingDialog.show();
                        PayMode = 3;
                        OrdersPayment(3, SmsCode);
                    } else if (che_balance_pay.isChecked()) {
                        loadingDialog.show();
                        PayMode = 0;
                        OrdersPayment(0, SmsCode);
                    }
                } else {
                    if (PayCardInfo != null) {
                        if (PayCardInfo.getSupportType() == 1) {
                            //小额快捷
                            loadingDialog.show();
                            PayMode = 1;
                            OrdersPayment(1, SmsCode);
                        } else if (PayCardInfo.getSupportType() == 2) {
                            //橙E收款签名
                            loadingDialog.show();
                            PayMode = 10;
                            OrdersPayment(10, SmsCode);
                        }
                    }
                }
                break;
            case R.id.tv_forget_pay_pwd://忘记支付密码，进入修改页面设置
                startActivityForResult(new Intent(context, ModifyPayPwdHomeActivityV2.class), 555);
                onDismiss();
                break;
            // Re-send restarts the 60-second countdown and repeats the payment call with an empty
            // code. The server reply then asks for SMS again, and because the panel is already
            // showing it is left open.
            case R.id.tv_sms_time:
                smsTime.start();
                if (che_balance_pay.isChecked() || che_cash_delivery.isChecked()) {
                    if (che_cash_delivery.isChecked()) {
                        loadingDialog.show();
                        PayMode = 3;
                        OrdersPayment(3, "");
                    } else if (che_balance_pay.isChecked()) {
                        loadingDialog.show();
                        PayMode = 0;
                        OrdersPayment(0, "");
                    }
                } else {
                    if (PayCardInfo != null) {
                        if (PayCardInfo.getSupportType() == 1) {
                            //小额快捷
                            loadingDialog.show();
                            PayMode = 1;
                            OrdersPayment(1, "");
                        } else if (PayCardInfo.getSupportType() == 2) {
                            //橙E收款签名
                            loadingDialog.show();
                            PayMode = 10;
                            OrdersPayment(10, "");
                        }
                    }
                }
                break;
            case R.id.btn_set_pay_pwd:
                //设置支付密码
                startActivityForResult(new Intent(context, ModifyPayPwdHomeActivityV2.class), 555);
                onDismiss();
                break;
            case R.id.img_close:
                if (selectBankPopupWindow != null)
                    selectBankPopupWindow.dismiss();
                break;
            // Both the list popup's add row and the page's add row start the bind-card request.
            // Its reply opens UnionPayActivity.
            case R.id.rl_add_new:
            case R.id.rl_add_new_bank_pay:
                //绑定新银行卡
                if (selectBankPopupWindow != null)
                    selectBankPopupWindow.dismiss();
                BandBank();//跳转到银联绑定页面
                break;
            // plusInfo comes from the user_vip reply. Level 0 opens the membership rights page,
            // and any other level opens the member level page.
            case R.id.ll_plus:
                //查看plus优惠
                if (plusInfo.getLevel() == 0) {
                    //未开通plus，查看plus权益
                    CommonUtils.goToPlus(context, "/app/goto?url=/usercenter/plus/rights?s=app");
                } else {
                    //已经开通plus，显示plus会员页面
                    CommonUtils.goToPlus(context, "/app/goto?url=/usercenter/plus/level?s=app");
                }
                break;
        }
    }

    /**
     * Shown when finalMoney is zero or less and a method other than balance is ticked. Its only
     * button dismisses it.
     */
    private void showFinalTips() {
        //应付金额为0的情况下使用其他支付方式
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("支付金额为0，请选择余额支付");
        builder.setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    //显示银行卡列表
    public void ShowSelectBank() {
        //加载PopuWindow窗口
        View vupwindow = LayoutInflater.from(context).inflate(R.layout.pop_select_bank, null);
        // Each call builds a new full-screen popup with a fresh adapter over the shared card list.
        // Touches outside the content dismiss it.
        selectBankPopupWindow = new PopupWindow(vupwindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        selectBankPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        vupwindow.setAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_alpha));
        //设置窗口的背景图
        selectBankPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        selectBankPopupWindow.setOutsideTouchable(true);
        //作为弹窗显示的父视图
        rootview = LayoutInflater.from(context).inflate(R.layout.activity_main, null);
        //PopupWindow在底部的显示
        selectBankPopupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
        // The adapter's item callback is selectBank, which records the choice and dismisses this
        // popup.
        lv_bank_cart = (ListView) vupwindow.findViewById(R.id.lv_bank_cart);
        adapter = new OrderPayAdapter(context, userCardInfos);
        lv_bank_cart.setAdapter(adapter);
        adapter.setOnItemClick(this);
        img_close = (ImageView) vupwindow.findViewById(R.id.img_close);
        img_close.setOnClickListener(this);
        rl_add_new = (RelativeLayout) vupwindow.findViewById(R.id.rl_add_new);
        rl_add_new.setOnClickListener(this);
    }

    /**
     * 获取plus会员信息
     */
    private void getVipUser() {
        // The reply lands in successCallBack under user_vip, which then requests the cashier
        // details.
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        HttpRequestUtils.requestGet(context, baseHanlder, "https://api.shop.example/api/v1/", "user_info/user_vip", token, true);
    }


    /**
     * 收银台绑定银行 open_bank
     */
    private void BandBank() {
        // Posts an empty body. The reply carries the fields that UnionPayActivity needs to open
        // the bank's binding page.
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v1/", "quick_pay/open_bank", null, token, true);
    }

    /**
     * 获取相应的收银台信息
     */
    private void getCashierInfo(String payOrderNo) {
        // The loading dialog shown here is dismissed when the orders/cashier reply arrives.
        loadingDialog.show();
        ByteArrayEntity byteArrayEntity = null;
        try {
            // The body is a JSON string literal rather than an object: for example, P123 is sent
            // as the eight characters "P123" including the quotes, encoded as UTF-8.
            payOrderNo = "\"" + payOrderNo + "\"";
            token = SharedPreferenceUtils.getInstance(context).getUserToken();
            byteArrayEntity = new ByteArrayEntity(payOrderNo.toString().getBytes("UTF-8"));

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v3/", "orders/cashier", byteArrayEntity, token, true);
    }

    /**
     * 获取用户银行卡列表
     */
    private void getUserCardList() {
        // The reply fills userCardInfos, picks or keeps the selected card, and reprices the order.
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        HttpRequestUtils.Get(context, baseHanlder, "https://api.shop.example/api/v1/", "orange_e/all_pay_banks", "", token, true);
    }

    /**
     * 验证是否设置支付密码
     */
    private void checkPayPwd() {
        // A GET on the same path that SummitPayword posts to. With summitFlag false, a success
        // reply marks the password as set and a failure marks it as missing.
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        HttpRequestUtils.requestGet(context, baseHanlder, "https://api.shop.example/api/v1/", "user_account/check_paypwd", token, true);
    }

    /**提交支付密码验证 **/
    private void SummitPayword(String payword) {
        // The password is sent as a form-style string "paypwd=…". Setting summitFlag makes the
        // reply branch continue on to the payment call.
        payPwd = payword;
        if (loadingDialog != null && !loadingDialog.isShowing())
            loadingDialog.show();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        String paramsString = "paypwd=" + payPwd;
        summitFlag = true;
        HttpRequestUtils.bodyPostRequest(context, baseHanlder, "https://api.shop.example/api/v1/", "user_account/check_paypwd",
                paramsString, null, token, true);
    }

    /**
     * 订单支付
     **/
    private void OrdersPayment(int PayModel, String code) {
        // Builds the JSON payment body, shows the loading dialog and posts it. The reply is
        // handled under orders/payment. code must not be null, because isEmpty is called on it, so
        // callers pass "" when there is no SMS code.
        ByteArrayEntity byteArrayEntity = null;
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        JSONObject OrderPayInfo = null;
        try {
            OrderPayInfo = new JSONObject();
            // Example body for WeChat: {"PayMode":42,"PayOrderNo":"<payId>"}. A bank payment with
            // an SMS code also carries Code and OpenId.
            OrderPayInfo.put("PayMode", PayModel);
            if (!code.isEmpty()) {
                OrderPayInfo.put("Code", code);//短信验证码
            }
            //银联支付，信用卡/储蓄卡
            if (che_bank.isChecked()) {
                // OpenId is filled from a different card field depending on the card's
                // SupportType: OpenId for type 1, CardId for type 2. If the bank box is ticked,
                // PayCardInfo must be non-null here.
                if (PayCardInfo.getSupportType() == 1) {
                    //小额快捷
                    OrderPayInfo.put("OpenId", PayCardInfo.getOpenId());
                } else if (PayCardInfo.getSupportType() == 2) {
                    //橙E收款卡
                    OrderPayInfo.put("OpenId", PayCardInfo.getCardId());
                }
            }
            OrderPayInfo.put("PayOrderNo", payId);//支付单号
            byteArrayEntity = new ByteArrayEntity(OrderPayInfo.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If building the JSON threw, OrderPayInfo could still be null at this line, and
        // byteArrayEntity stays null.
        CommonUtils.LogZZ(context, "请求====url===" + OrderPayInfo.toString());
        loadingDialog.show();
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v3/", "orders/payment", byteArrayEntity, token, true);
    }

    /**
     * 启动支付宝支付
     * ALI_PAY
     */
    private void AliPay(final String orderInfo) {
        // Starts the Alipay SDK with the signed order string from the payment reply.
        try {
            new PayTask(this).getVersion();
            // PayTask.pay blocks until the user finishes in the Alipay flow, so it runs on a
            // worker thread. The result string is handed back to the main thread through mHandler.
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(CashierDeskActivity.this);
                    // 调用支付接口，获取支付结果
                    String result = alipay.pay(orderInfo, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                    CommonUtils.LogZZ(context, "支付宝返回====" + result);
                }
            };
            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动微信支付
     */
    private void WeinxinPay(String srtr) {
        // Starts WeChat Pay from the WxSign string in the payment reply, which Gson parses into
        // WXPrepareModel. If parsing fails, the exception is only logged.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        try {
            wxPrepareModel = new Gson().fromJson(srtr, WXPrepareModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Consts.setIsUnion(false);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        req = new PayReq();
        //在主线程发起微信支付请求
        CashierDeskActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Copies each prepay field into the PayReq field of the same meaning. The payment
                // outcome is reported by the WeChat SDK outside this activity.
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
     * 各种接口返回
     *
     * @param json
     */
    @Override
    public void successCallBack(String url, String json) {
        // Dispatches on the endpoint path. Each branch parses the shared ReObj wrapper in its own
        // way, and a JSONException only logs and leaves the screen as it was.
        super.successCallBack(url, json);
        if (url.equals("orders/cashier")) {
            //获取相关订单信息
            loadingDialog.dismiss();
            // The card list is requested before this reply is parsed, so it is fetched even if
            // parsing below fails.
            getUserCardList();//获取银行卡列表信息
            CommonUtils.LogZZ(context, "获取收银台的信息为：" + json);
            try {
                JSONObject jsonObject = new JSONObject(json);
                // ReObj is taken as a string and handed to Gson as a whole object.
                String reObj = jsonObject.getString("ReObj");
                cashierResultInfo = new Gson().fromJson(reObj, CashierResultInfo.class);
                feeRate = cashierResultInfo.getFeeRate();
                CodRate = cashierResultInfo.getCodFeeRate();
                checkIsHavePwd = cashierResultInfo.isHasPaypwd();
                orderMoney = cashierResultInfo.getOrderMoney();
                VipDiscountMoney = cashierResultInfo.getVipDiscountMoney();
                tv_code_msg.setText(cashierResultInfo.getCodMsg());
                // Reprices using the fee rates just read. The ticked method is kept from before,
                // or none on first load.
                setOrderPrice();
                //===余额====
                if (cashierResultInfo.getBalanceMsg() == null || cashierResultInfo.getBalanceMsg().equals("null")) {
                    tv_balance_discount_msg.setText("");
                } else {
                    tv_balance_discount_msg.setText("" + cashierResultInfo.getBalanceMsg());
                }
                //===橙E收款===
                if (cashierResultInfo.getQucikMsg() == null || cashierResultInfo.getQucikMsg().equals("null")) {
                    tv_quick_pay_msg.setText("");
                } else {
                    tv_quick_pay_msg.setText("" + cashierResultInfo.getQucikMsg());
                }
                //余额
                balance = cashierResultInfo.getBalance();
                tv_available_balance.setText("可用余额" + df.format(balance));
                // Balance is only offered when it covers the whole order. For example, with
                // balance 50 and orderMoney 80 the box is hidden and balanceFlag is false.
                if (balance >= orderMoney) {
                    che_balance_pay.setVisibility(View.VISIBLE);
                    balanceFlag = true;
                } else {
                    che_balance_pay.setVisibility(View.GONE);
                    balanceFlag = false;
                }
                //货到付款
                codFlag = cashierResultInfo.isCod();
                IsGift = cashierResultInfo.isGift();
                // If there is no cue, the standard cash-on-delivery remark is used. Otherwise the
                // cue text is shown with a not-supported suffix.
                if (cashierResultInfo.getCue() == null || cashierResultInfo.getCue().equals("null") || cashierResultInfo.getCue().equals("")) {
                    CodMsg = "支持现金、POS机刷卡";
                } else {
                    CodMsg = cashierResultInfo.getCue() + "不支持货到付款";
                }
                // A zero-amount order cannot use cash on delivery: codFlag is dropped and balance
                // is pre-ticked, which matches the rule enforced in the confirm handler.
                if (orderMoney == 0) {
                    if (codFlag) {
                        codFlag = false;
                        //支付金额0,默认勾选余额
                        che_balance_pay.setChecked(true);
                    }
                }
                // When cash on delivery is unavailable, its checkbox hides, the name is greyed
                // out, and the overlay and the help icon appear. The remark is set in both cases.
                if (codFlag) {
                    che_cash_delivery.setVisibility(View.VISIBLE);
                    tv_cod_name.setEnabled(true);
                    rl_out.setVisibility(View.GONE);
                    img_cod_tips.setVisibility(View.GONE);
                    tv_cod_remark.setText(CodMsg);
                } else {
                    che_cash_delivery.setVisibility(View.GONE);
                    img_cod_tips.setVisibility(View.VISIBLE);
                    tv_cod_name.setEnabled(false);
                    rl_out.setVisibility(View.VISIBLE);
                    tv_cod_remark.setText(CodMsg);
                }
                // The Alipay section is shown only when the cashier reply's gift flag is set.
                if (IsGift) {
                    ll_alipay.setVisibility(View.VISIBLE);
                } else {
                    ll_alipay.setVisibility(View.GONE);
                }
                // The membership strip appears only when there is a member discount. It reads
                // "已优惠" for current members and "可优惠" otherwise, with the amount in two decimals.
                if (VipDiscountMoney > 0) {
                    ll_plus.setVisibility(View.VISIBLE);
                    if (IsPlus) {
                        img_top_plus.setVisibility(View.VISIBLE);
                        ll_notplus.setVisibility(View.GONE);
                        tv_discount.setText("已优惠:¥" + df.format(VipDiscountMoney));
                    } else {
                        img_top_plus.setVisibility(View.GONE);
                        ll_notplus.setVisibility(View.VISIBLE);
                        tv_discount.setText("可优惠:¥" + df.format(VipDiscountMoney));
                    }
                } else {
                    ll_plus.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (url.equals("orange_e/all_pay_banks")) {
            //绑定银行卡列表信息获取
            CommonUtils.LogZZ(context, "获取用户银行卡的列表数据为******" + json);
            try {
                // Here ReObj is read as an object, and its Models field is parsed by Gson as a
                // list of UserCardInfo.
                JSONObject jsonObject = new JSONObject(json);
                JSONObject reObj = jsonObject.getJSONObject("ReObj");
                String models = reObj.getString("Models");
                Gson gson = new Gson();
                ArrayList<UserCardInfo> cardInfos = new ArrayList<UserCardInfo>();
                cardInfos = (ArrayList<UserCardInfo>) gson.fromJson(models, new TypeToken<ArrayList<UserCardInfo>>() {
                }.getType());
                // Cleared and refilled in place rather than replaced, so adapters built over
                // userCardInfos keep working.
                userCardInfos.clear();
                userCardInfos.addAll(cardInfos);
                if (userCardInfos.size() > 0) {
                    bankFlag = true;
                    // The first time, the first card is chosen. On a reload, the earlier choice is
                    // kept by matching both AccNo and SupportType; if none matches, every entry is
                    // left unchecked while PayCardInfo keeps the earlier card.
                    if (PayCardInfo == null) {
                        //默认选中第一张银行卡
                        PayCardInfo = userCardInfos.get(0);
                        userCardInfos.get(0).setIsCheck(true);
                    } else {
                        for (int i = 0; i < userCardInfos.size(); i++) {
                            if (PayCardInfo.getAccNo().equals(userCardInfos.get(i).getAccNo()) && PayCardInfo.getSupportType() == userCardInfos.get(i).getSupportType()) {
                                //保持之前选中的银行卡
                                userCardInfos.get(i).setIsCheck(true);
                            } else {
                                userCardInfos.get(i).setIsCheck(false);
                            }
                        }

                    }
                    ll_bank_card.setVisibility(View.VISIBLE);
                    rl_add_new_bank_pay.setVisibility(View.GONE);
                    // Bank type "01" is labelled as a debit card and "02" as a credit card, with
                    // the account number in brackets. Any other type leaves the label unchanged.
                    if (PayCardInfo.getBankType().equals("01")) {
                        tv_bank_card_type.setText("借记卡(" + PayCardInfo.getAccNo() + ")");
                    } else if (PayCardInfo.getBankType().equals("02")) {
                        tv_bank_card_type.setText("信用卡(" + PayCardInfo.getAccNo() + ")");
                    }
                    tv_top_one_bank_name.setText(PayCardInfo.getBankInfo().getBankName());
                    if (PayCardInfo.getSupportType() == 1) {
                        img_pay_type.setBackgroundResource(R.mipmap.icon_small_amount);
                    } else if (PayCardInfo.getSupportType() == 2) {
                        img_pay_type.setBackgroundResource(R.mipmap.icon_large_amount);
                    }
                    // The logo load only runs when this reply is handled on the main thread.
                    if (context != null)
                        if (Util.isOnMainThread())
                            Glide.with(context).load(PayCardInfo.getBankInfo().getSmallLogo()).apply(CommonUtils.getRequestOptions()).into(iv_bank_logo);
                } else {
                    // With no cards, bankFlag keeps its earlier value and the add-card row
                    // replaces the card summary.
                    ll_bank_card.setVisibility(View.GONE);
                    rl_add_new_bank_pay.setVisibility(View.VISIBLE);
                }
                // Reprices now that PayCardInfo may be set, because the credit-card fee depends on
                // it.
                setOrderPrice();
                if (loading != null) {
                    loading.dismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (url.equals("user_account/check_paypwd")) {
            //判断是否设置支付密码接口返回
            if (loading != null) {
                loading.dismiss();
            }
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // Password accepted: summitFlag is cleared, the keyboard closes, and payment proceeds
            // with no SMS code using the same mode choice as the SMS submit handler. If the server
            // then wants an SMS, its reply opens the SMS panel.
            if (summitFlag) {
                //用于区分验证密码接口返回
                summitFlag = false;
                if (popEnterPassword != null) {
                    popEnterPassword.dismiss();
                }
                if (che_balance_pay.isChecked() || che_cash_delivery.isChecked()) {
                    if (che_cash_delivery.isChecked()) {
                        loadingDialog.show();
                        PayMode = 3;
                        OrdersPayment(3, "");
                    } else if (che_balance_pay.isChecked()) {
                        loadingDialog.show();
                        PayMode = 0;
                        OrdersPayment(0, "");
                    }
                } else {
                    if (PayCardInfo != null) {
                        if (PayCardInfo.getSupportType() == 1) {
                            //小额快捷
                            loadingDialog.show();
                            PayMode = 1;
                            OrdersPayment(1, "");
                        } else if (PayCardInfo.getSupportType() == 2) {
                            //橙E收款签名
                            loadingDialog.show();
                            PayMode = 10;
                            OrdersPayment(10, "");
                        }
                    }
                }
            } else {
                //已设置支付密码
                checkIsHavePwd = true;
            }
        } else if (url.equals("orders/payment")) {
            //统一支付
            CommonUtils.LogZZ(context, "统一付款返回的结果为：" + json);
            if (loadingDialog != null)
                loadingDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(json);
                CommonUtils.LogZZ(context, "ReObj==" + jsonObject.getJSONObject("ReObj"));
                // The reply has four outcomes: an Alipay sign, a WeChat sign, an SMS request, or a
                // completed payment.
                if (jsonObject.getJSONObject("ReObj") != null) {
                    JSONObject obj = jsonObject.getJSONObject("ReObj");
                    boolean IsSendSms = obj.getBoolean("IsSendSms");
                    // The server's pay order number replaces payId, and the next call or the
                    // result page uses it.
                    payId = obj.getString("PayOrderNo");
                    // A sign is only used when it matches the mode that was requested. This branch
                    // returns early, so the SMS and success handling below are skipped.
                    if (obj.has("AlipaySign") && PayMode == 41) {
                        //支付宝签名。支付宝支付：41；微信支付42
                        String AlipaySign = obj.getString("AlipaySign");
                        AliPay(AlipaySign);
                        CommonUtils.LogZZ(context, "支付宝签名：" + obj.getString("AlipaySign"));
                        return;
                    } else if (obj.has("WxSign") && PayMode == 42) {
                        CommonUtils.LogZZ(context, "微信签名：" + obj.getString("WxSign"));
                        //微信
                        WeinxinPay(obj.getString("WxSign"));
                        return;
                    }
                    //需要短信验证码
                    if (IsSendSms) {
                        // Only opens the SMS panel if it is not already on screen. After a
                        // re-send, the open panel and its countdown are kept.
                        if (mPopupWindow == null || !mPopupWindow.isShowing())
                            showGridPassWord();
                    } else {
                        //不需要发送验证码===订单支付成功
                        if (mPopupWindow != null)
                            mPopupWindow.dismiss();
                        //0：余额支付；3：货到付款；1：小额快捷；10：橙E收款
                        if (PayMode == 3) {
                            //货到付款订单
                            payTypeDesc = "货到付款";
                            // payRecord is false only for cash on delivery, and is forwarded to
                            // the result page. A mode outside these four leaves the previous label
                            // and flag.
                            payRecord = false;
                        } else if (PayMode == 0) {
                            payTypeDesc = "余额支付";
                            payRecord = true;
                        } else if (PayMode == 1) {
                            payTypeDesc = "小额快捷";
                            payRecord = true;
                        } else if (PayMode == 10) {
                            payTypeDesc = "橙E收款";
                            payRecord = true;
                        }
                        // Success goes to the result page with the final amount, the method label
                        // and the new pay order id. setResult(777) tells the caller the checkout
                        // ended before this page closes.
                        startActivity(new Intent(context, OrderSuccessActivity.class).putExtra("totalPrice",
                                finalMoney).putExtra("payType", payTypeDesc).putExtra("PayOrderId", payId)
                                .putExtra("PayStatus", true).putExtra("PayRecord", payRecord).putExtra("orderIds", orderIds.toString()));
                        setResult(777);
                        finish();

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (url.equals("quick_pay/open_bank")) {
            //绑定银行卡数据返回
            CommonUtils.LogZZ(context, "绑定银行卡====" + json);
            try {
                // The four fields are copied from ReObj under the bundle keys that
                // UnionPayActivity reads: OrigCode becomes Orig and SignCode becomes Sign.
                JSONObject jsonObject = new JSONObject(json);
                JSONObject reObj = jsonObject.getJSONObject("ReObj");
                Bundle bundle = new Bundle();
                bundle.putString("NoticeUrl", reObj.getString("NoticeUrl"));
                bundle.putString("Orig", reObj.getString("OrigCode"));
                bundle.putString("Sign", reObj.getString("SignCode"));
                bundle.putString("ReturnUrl", reObj.getString("ReturnUrl"));
                Intent intent = new Intent(context, UnionPayActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (url.equals("user_info/user_vip")) {
            //plus会员信息接口获取
            try {
                // Updates the member state, then requests the cashier details. The cashier request
                // therefore waits for this reply and is not sent if it fails.
                JSONObject jsonObject = new JSONObject(json);
                String reObj = jsonObject.getString("ReObj");
                Gson gson = new Gson();
                plusInfo = gson.fromJson(reObj, PlusInfo.class);
                IsPlus = plusInfo.isVipIsValid();
                if (IsPlus) {
                    img_top_plus.setVisibility(View.VISIBLE);
                    ll_notplus.setVisibility(View.GONE);
                } else {
                    img_top_plus.setVisibility(View.GONE);
                    ll_notplus.setVisibility(View.VISIBLE);
                }
                getCashierInfo(payId);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 各种接口异常返回
     *
     * @param json
     */
    @Override
    public void failCallBack(String url, String json) {
        // "Unauthorized" sends the user to log in. Otherwise the handling depends on the endpoint,
        // and unlisted endpoints just toast the server message.
        super.failCallBack(url, json);
        loading.dismiss();
        if (json.equals("Unauthorized")) {
            CommonUtils.showToast(getApplicationContext(), "登录超时");
            CommonUtils.goLogin(getApplicationContext());
        } else {
            if (url.equals("user_account/check_paypwd")) {
                // A rejected password: the server message appears on the keyboard's error line and
                // the digits are cleared for another try.
                if (summitFlag) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    tv_pwd_error_number.setVisibility(View.VISIBLE);
                    tv_pwd_error_number.setText(json);
                    if (pwdView != null) {
                        pwdView.ClearInput();
                    }
                } else {
                    // A failed GET existence check is read as "no pay password set", so the
                    // confirm button will show the set-password prompt.
                    loading.dismiss();
                    checkIsHavePwd = false;//未设置支付密码
                }
            } else if (url.equals("orange_e/all_pay_banks")) {
                // A failed card load shows the add-card row. The server message is toasted unless
                // the body is the text "null".
                rl_add_new_bank_pay.setVisibility(View.VISIBLE);
                ll_bank_card.setVisibility(View.GONE);
                if (json.equals("null") || json == null) {
                    return;
                } else {
                    CommonUtils.showToast(context, json);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (loading != null) {
                        loading.dismiss();
                    }
                }
            } else if (url.equals("orders/payment")) {
                // Payment failure closes any open SMS panel. For Alipay and WeChat, the error is
                // only toasted so the user can pick again. Other methods open the result page with
                // PayStatus false and the server message, and this page closes.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                if (PayMode == 41 || PayMode == 42) {
                    CommonUtils.showToast(context, json);
                } else {
                    //跳转订单结果界面
                    startActivity(new Intent(context, OrderSuccessActivity.class).putExtra("totalPrice",
                            finalMoney).putExtra("PayStatus", false).putExtra("message", json).putExtra("orderIds", orderIds.toString()));
                    setResult(777);
                    finish();//订单支付失败，关闭收银台

                }
            } else {
                CommonUtils.showToast(context, json);
            }
        }
    }

    //设置结算金额
    private void setOrderPrice() {
        // Recomputes finalMoney from orderMoney for the ticked method and unticks the others. The
        // labels are updated to match.
        if (che_balance_pay.isChecked()) {
            finalMoney = orderMoney;
            tv_pay_type.setText("余额支付¥" + df.format(finalMoney) + "元");
            //选择余额支付---保证勾选只有一个
            che_bank.setChecked(false);
            che_cash_delivery.setChecked(false);
        } else if (che_bank.isChecked()) {
            che_balance_pay.setChecked(false);
            che_cash_delivery.setChecked(false);
            if (PayCardInfo != null) {
                // Same fee rule as the bank row and selectBank: only a type "02" card adds
                // orderMoney times feeRate.
                if (PayCardInfo.getBankType().equals("02")) {//02：信用卡，01：借记卡
                    tv_credit_service_fee.setVisibility(View.VISIBLE);
                    tv_credit_service_fee.setText("含信用卡手续费¥" + df.format(CommonUtils.getDouble(orderMoney * feeRate)));
                    finalMoney = orderMoney + CommonUtils.getDouble(orderMoney * feeRate);
                } else {
                    tv_credit_service_fee.setVisibility(View.GONE);
                    finalMoney = orderMoney;
                }
                tv_pay_type.setText("银行卡支付¥" + df.format(finalMoney) + "元");
            }
        } else if (che_cash_delivery.isChecked()) {
            //货到付款单
            che_balance_pay.setChecked(false);
            che_bank.setChecked(false);
            // Same rounded-up fee as the cash-on-delivery row. Worked example: 80 × 0.015 = 1.2,
            // rounded up to 2, so finalMoney is 82.
            tv_credit_service_fee.setText("含代收货款手续费¥" + df.format(CommonUtils.getDouble(Math.ceil(orderMoney * CodRate))));
            finalMoney = orderMoney + CommonUtils.getDouble(Math.ceil(orderMoney * CodRate));
            tv_pay_type.setText("货到付款¥" + df.format(finalMoney) + "元");
        } else {
            // With nothing ticked, the plain order amount is shown without a method name.
            finalMoney = orderMoney;
            tv_pay_type.setText("支付¥" + df.format(finalMoney) + "元");
        }
        tv_order_price.setText("¥" + df.format(finalMoney));
    }

    //清空银行卡选择状态
    private void ClearSelect() {
        // Unticks every card and forgets the choice. selectBank sets the new one right after this.
        PayCardInfo = null;
        for (int i = 0; i < userCardInfos.size(); i++) {
            userCardInfos.get(i).setIsCheck(false);
        }
    }

    @Override
    public void selectBank(int position) {
        // Callback from OrderPayAdapter with the tapped row. position must be a valid index into
        // the shared userCardInfos list.
        ClearSelect();
        userCardInfos.get(position).setIsCheck(true);
        PayCardInfo = userCardInfos.get(position);
        tv_top_one_bank_name.setText(PayCardInfo.getBankInfo().getBankName());
        if (PayCardInfo.getBankType().equals("01")) {
            tv_bank_card_type.setText("借记卡(" + PayCardInfo.getAccNo() + ")");
        } else if (PayCardInfo.getBankType().equals("02")) {
            tv_bank_card_type.setText("信用卡(" + PayCardInfo.getAccNo() + ")");
        }
        if (context != null)
            if (Util.isOnMainThread())
                Glide.with(context)
                        .load(PayCardInfo.getBankInfo().getSmallLogo())
                        .apply(CommonUtils.getRequestOptions())
                        .into(iv_bank_logo);
        // The icon reflects the card's SupportType, which also decides the payment mode: 1 gives
        // mode 1 and 2 gives mode 10.
        if (PayCardInfo.getSupportType() == 1) {
            img_pay_type.setBackgroundResource(R.mipmap.icon_small_amount);
        } else if (PayCardInfo.getSupportType() == 2) {
            img_pay_type.setBackgroundResource(R.mipmap.icon_large_amount);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The price only changes if bank payment is ticked. Otherwise the new card is remembered
        // and used once the bank row is tapped.
        if (che_bank.isChecked()) {
            if (PayCardInfo.getBankType().equals("02")) {
                tv_credit_service_fee.setVisibility(View.VISIBLE);
                tv_credit_service_fee.setText("含信用卡手续费¥" + df.format(CommonUtils.getDouble(orderMoney * feeRate)));
                finalMoney = orderMoney + CommonUtils.getDouble(orderMoney * feeRate);
            } else {
                tv_credit_service_fee.setVisibility(View.GONE);
                finalMoney = orderMoney;
            }
            tv_order_price.setText("¥" + df.format(finalMoney));
            tv_pay_type.setText("银行卡支付¥" + df.format(finalMoney) + "元");
        }
        if (selectBankPopupWindow != null)
            selectBankPopupWindow.dismiss();
    }

    //显示密码框
    public void showGridPassWord() {
        //加载PopuWindow窗口
        View vupwindow = LayoutInflater.from(context).inflate(R.layout.pop_input_password, null);
        // Every call builds a new popup and rebinds the panel views. The SMS handlers use the most
        // recently built edt_sms_code and tv_sms_time.
        mPopupWindow = new PopupWindow(vupwindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        vupwindow.setAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_alpha));
        //设置窗口的背景图
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Unlike the card list, this popup ignores outside touches and closes only through the
        // cancel button or the flow.
        mPopupWindow.setOutsideTouchable(false);
        //作为弹窗显示的父视图
        rootview = LayoutInflater.from(context).inflate(R.layout.activity_main, null);
        //PopupWindow在底部的显示
        mPopupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
        tv_cancel = (TextView) vupwindow.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        vupwindow.findViewById(R.id.pop_layout).setOnClickListener(this);
        rl_no_pay_pwd = (RelativeLayout) vupwindow.findViewById(R.id.rl_no_pay_pwd);
        btn_set_pay_pwd = (Button) vupwindow.findViewById(R.id.btn_set_pay_pwd);
        rl_sms_code = (RelativeLayout) vupwindow.findViewById(R.id.rl_sms_code);
        btn_summit_pay = (Button) vupwindow.findViewById(R.id.btn_summit_pay);
        edt_sms_code = (EditText) vupwindow.findViewById(R.id.edt_sms_code);
        tv_sms_time = (TextView) vupwindow.findViewById(R.id.tv_sms_time);
        tv_pop_title = (TextView) vupwindow.findViewById(R.id.tv_pop_title);
        btn_set_pay_pwd.setOnClickListener(this);
        btn_summit_pay.setOnClickListener(this);
        tv_sms_time.setOnClickListener(this);
        // The button reads "确认提交" for cash on delivery and "确认支付" for the other methods.
        if (che_cash_delivery.isChecked()) {
            btn_summit_pay.setText("确认提交");
        } else {
            btn_summit_pay.setText("确认支付");
        }
        // With no pay password only the set-password prompt shows. Its button opens the password
        // screen with request code 555.
        if (!checkIsHavePwd) {
            rl_no_pay_pwd.setVisibility(View.VISIBLE);
            rl_sms_code.setVisibility(View.GONE);
        } else {
            if (smsTime != null) {
                smsTime.cancel();
            }
            // 60 000 ms with 1 000 ms ticks gives a countdown from about 59 down on the re-send
            // label.
            smsTime = new SmsTimeCount(60000, 1000);
            rl_no_pay_pwd.setVisibility(View.GONE);
            tv_pop_title.setText("短信验证码验证");
            // For a ticked bank card, the hint names the card's own phone number. Otherwise it
            // uses the account's saved number after CommonUtils.changPhoneNumber.
            if (PayCardInfo != null) {
                if (che_bank.isChecked()) {
                    //银行卡支付使用开户手机号
                    edt_sms_code.setHint("请输入手机" + PayCardInfo.getTelephone() + "验证码");
                } else {
                    String bindMobileNumber = SharedPreferenceUtils.getInstance(context).getSettingUserMobile();
                    edt_sms_code.setHint("请输入手机" + CommonUtils.changPhoneNumber(bindMobileNumber) + "验证码");
                }
            } else {
                String bindMobileNumber = SharedPreferenceUtils.getInstance(context).getSettingUserMobile();
                edt_sms_code.setHint("请输入手机" + CommonUtils.changPhoneNumber(bindMobileNumber) + "验证码");
            }
            smsTime.start();
            rl_sms_code.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes only the password and SMS popup. The card-list popup and the password keyboard are
     * closed elsewhere.
     */
    public void onDismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Drives the re-send label of whichever SMS panel was built last.
     */
    class SmsTimeCount extends CountDownTimer {

        public SmsTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Also called by hand from the submit handler to reset the label early.
            tv_sms_time.setText("重发");
            tv_sms_time.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_sms_time.setEnabled(false);
            // Integer division truncates: 59 400 ms left shows as "59秒后重发".
            tv_sms_time.setText(millisUntilFinished / 1000 + "秒后重发");
        }
    }


    //显示支付密码键盘
    public void showPayKeyBoard() {
        // Builds a new password keyboard each time and keeps the error label and digit view for
        // failCallBack to update.
        popEnterPassword = new PopEnterPassword(this);
        rootview = LayoutInflater.from(context).inflate(R.layout.activity_main, null);
        popEnterPassword.showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pwdView = (PasswordView) popEnterPassword.getContentView().findViewById(R.id.pwd_view);
        tv_pwd_error_number = (TextView) popEnterPassword.getContentView().findViewById(R.id.tv_pay_pwd_error);
        tv_pwd_error_number.setVisibility(View.INVISIBLE);
        textAmount = (TextView) popEnterPassword.getContentView().findViewById(R.id.textAmount);
        tv_forget_pay_pwd = (TextView) popEnterPassword.getContentView().findViewById(R.id.tv_forget_pay_pwd);
        tv_forget_pay_pwd.setOnClickListener(this);
        // When all digits are entered, the password goes to SummitPayword. The keyboard stays open
        // until that request succeeds.
        pwdView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish(String password) {
                SummitPayword(password);
            }
        });
        // The amount shown on the keyboard is finalMoney, and anything not above zero prints as
        // "¥0.00".
        if (che_bank.isChecked()) {
            if (PayCardInfo != null) {
                if (PayCardInfo.getBankType().equals("02")) {
                    if (finalMoney > 0) {
                        textAmount.setText("¥" + df.format(finalMoney));
                    } else {
                        textAmount.setText("¥0.00");
                    }
                    return;
                }
            }
        }
        if (finalMoney > 0) {
            textAmount.setText("¥" + df.format(finalMoney));
        } else {
            textAmount.setText("¥0.00");
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The password screen returns with result 888 after a password is set or changed. That
        // triggers a fresh existence check, which updates checkIsHavePwd.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 555:
                //修改密码返回数据
                if (resultCode == 888) {
                    checkPayPwd();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handler 通过msg传递支付结果
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread with the string posted by the Alipay worker thread.
            String resultInfo = (String) msg.obj;
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // A result string starting with this prefix is treated as success and opens
                    // the result page. Anything else shows a failure toast and keeps the checkout
                    // open.
                    if (resultInfo.startsWith("resultStatus={9000}")) {
                        startActivity(new Intent(context, OrderSuccessActivity.class).putExtra("totalPrice",
                                finalMoney).putExtra("payType", "支付宝").putExtra("PayOrderId", payId)
                                .putExtra("PayStatus", true).putExtra("PayRecord", true).putExtra("orderIds", orderIds.toString()));
                        finish();
                    } else {
                        CommonUtils.showToast(context, "支付失败");
                    }
                    break;
                }
                // A message with what set to 2 just closes the page.
                case 2:
                    finish();
                    break;
            }
        }

    };

    @Override
    protected void onDestroy() {
        // Stops the SMS countdown so its ticks no longer touch the label after the page is gone.
        super.onDestroy();
        if (smsTime != null) {
            smsTime.cancel();
        }

    }
}
