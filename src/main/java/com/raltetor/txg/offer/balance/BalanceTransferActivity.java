/*
 * Lets the user move part or all of an available balance to one of their bank cards. Each resume
 * fetches the card list, selects the first card and fills the card row, or shows a full-screen
 * add-card prompt when the list is empty. The bank popup lets the user switch cards through
 * selectBank. A text watcher limits the amount to two decimals and enables the confirm row only
 * while the field has text. Confirming checks the amount against totalTranOutMoney from the
 * launching intent, then opens a password popup whose six-character input sends the withdraw
 * request; responses come back through successCallBack and failCallBack, keyed by request path.
 */
package com.raltetor.txg.offer.balance;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.bank.AddCardActivity;
import com.raltetor.txg.offer.membercenter.ModifyPayPwd.ModifyPayPwdHomeActivityV2;
import com.raltetor.txg.offer.model.UserCardInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.BalanceOutPasswordPopwindow;
import com.raltetor.txg.offer.views.MyListView;
import com.raltetor.txg.offer.views.PayPassRectView;
import com.raltetor.txg.offer.views.PayPasswordPopwindow;
import com.raltetor.txg.offer.views.WithdrawCashSelectBankPopwindow;
import com.raltetor.txg.offer.views.gridpassword.GridPasswordView;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额转出
 */
public class BalanceTransferActivity extends BaseActivity implements View.OnClickListener, WithDrawSelectBankListAdapter.BankSelectCallListener, PayPassRectView.InputCompleteListener {
    /**
     * Set to this in initView and used for resources, toasts, popups and requests.
     */
    private Context context;
    private String token;
    /**
     * One list instance is refilled in place on each card response, so adapters built in
     * showBankList always read the current cards.
     */
    private ArrayList<UserCardInfo> userCardInfos = new ArrayList<>();
    private TextView tv_out_money;
    private TextView tv_forget_pay_pwd;
    private RelativeLayout rl_back;

    private Dialog loadingDialog;
    private LinearLayout ll_has_bank_card;//有银行卡时显示该部分布局
    private TextView tv_bank_name;// 银行卡名称
    private ImageView iv_bank_logo;// 银行卡logo
    private TextView tv_end_four_num; // 该银行卡尾号

    private RelativeLayout rl_select_bank;//重新选择银行卡布局
    private TextView tv_available_balance;//可提现最大余额
    private LinearLayout ll_confirm_roll_out;//确认转出按钮
    private TextView tv_confirm_roll_out; //确认转出按钮文字

    private EditText edt_cash_withdrawal_amount;//输入提现的现金
    private TextView tv_all_withdrawals;//全部提现输入框按钮
    private GridPasswordView gpv_normal;
    private TextView tv_pay_pwd_error;//error:为输入正确的支付密码

    private WithdrawCashSelectBankPopwindow selectBankPopwindow;
    private MyListView lv_bank_list;
    private WithDrawSelectBankListAdapter adapter;

    /**
     * Currently selected card; ClearSelect resets it to null before a new pick.
     */
    private UserCardInfo userCardInfo;
    private String cashWithdrawalAmount;// 输入提现的金额
    /**
     * Sent as UserCardId in the withdraw body; stays null until a card response with at least one
     * card arrives.
     */
    private String UserCardsId; //银行卡id
    private PayPasswordPopwindow payPop;
    private PayPassRectView payview;
    /**
     * Upper bound for the amount, read from the launching intent.
     */
    private double totalTranOutMoney;
    /**
     * Gives at least one integer digit and exactly two decimals, e.g. 12.5 becomes "12.50" and 0
     * becomes "0.00"; DecimalFormat rounds half-even by default.
     */
    DecimalFormat df = new DecimalFormat("####0.00");//保留两位小数点
    private String accNo;
    private PopupWindow mPopupWindow;
    private Button button_cancle;
    private Button button_add_bank_card;
    private BalanceOutPasswordPopwindow passwordPopwindow;
    /**
     * Last complete six-character password handed to withdrawNoSms.
     */
    private String payPassWord;
    //EditText的内容改变时,即时处理
    TextWatcher mTextWatcher = new TextWatcher() {
        // Holds the latest text so afterTextChanged can decide the confirm row state.
        private CharSequence temp;//当前文本

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
            CharSequence inputText = s;
            if (inputText.toString().contains(".")) {//当有小数点存在时
                // Example: "12.345" has length 6 and the dot at 2, so 6-1-2=3 exceeds 2 and the
                // text is cut to "12.34"; setText re-enters this watcher with the shorter text,
                // which then passes.
                if (s.length() - 1 - inputText.toString().indexOf(".") > 2) {  //小数点后面只能允许2位小数
                    //当满足这个条件时超过小数点后两位
                    s = inputText.toString().subSequence(0,
                            inputText.toString().indexOf(".") + 3);  //3为小数点后面位数，如上所述
                    edt_cash_withdrawal_amount.setText(s);
                    edt_cash_withdrawal_amount.setSelection(s.length());
                }
            }
            // substring(0) is the whole trimmed text, so only an exact "." matches; it becomes
            // "0." with the cursor after the dot.
            if (inputText.toString().trim().substring(0).equals(".")) {//当输入首位为小数点时，自动在小数点前加0
                s = "0" + s;
                edt_cash_withdrawal_amount.setText(s);
                edt_cash_withdrawal_amount.setSelection(2);
            }
            // "05" has a second character that is not a dot, so the field is reset to "0"; "0.5"
            // is left alone.
            if (inputText.toString().startsWith("0") && inputText.toString().trim().length() > 1) {//0开头 并且长度大于1
                if (!inputText.toString().substring(1, 2).equals(".")) { //第二位不是小数点时只保留开头的0
                    edt_cash_withdrawal_amount.setText(s.subSequence(0, 1));//赋值第一个字符，显示0
                    edt_cash_withdrawal_amount.setSelection(1);//光标显示到首位
                }
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            temp = s;
        }

        public void afterTextChanged(Editable s) {
            // Only emptiness is checked here, so "0" still enables the row; zero is rejected later
            // in onClick.
            if (temp.length() == 0) {
                ll_confirm_roll_out.setEnabled(false);
                tv_confirm_roll_out.setTextColor(context.getResources().getColor(R.color.tab_press_color));
            } else {
                ll_confirm_roll_out.setEnabled(true);
                tv_confirm_roll_out.setTextColor(context.getResources().getColor(R.color.white));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_transfer);
        // Views and the watcher must exist before onResume, which starts the card request.
        initView();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Reloads the cards every time the screen returns to the foreground, for example after the
        // add-card screen.
        getWitnessCards();
    }

    private void initView() {
        context = this;
        loadingDialog = CommonUtils.LoadingProcess(this, "正在加载...");
        // 有银行卡时显示该部分布局
        ll_has_bank_card = (LinearLayout) findViewById(R.id.ll_has_bank_card);
        // 银行卡logo
        iv_bank_logo = (ImageView) findViewById(R.id.iv_bank_logo);
        // 银行卡名称
        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
        // 该银行卡尾号
        tv_end_four_num = (TextView) findViewById(R.id.tv_end_four_num);

        // 重新选择银行卡布局
        rl_select_bank = (RelativeLayout) findViewById(R.id.rl_select_bank);
        rl_select_bank.setOnClickListener(this);

        // 可提现最大余额
        tv_available_balance = (TextView) findViewById(R.id.tv_available_balance);

        // 确认转出按钮
        ll_confirm_roll_out = (LinearLayout) findViewById(R.id.ll_confirm_roll_out);
        ll_confirm_roll_out.setOnClickListener(this);
        // The row starts disabled, in the pressed color, until the watcher sees text.
        ll_confirm_roll_out.setEnabled(false);

        // 确认转出按钮文字
        tv_confirm_roll_out = (TextView) findViewById(R.id.tv_confirm_roll_out);
        tv_confirm_roll_out.setTextColor(context.getResources().getColor(R.color.tab_press_color));
        // 输入提现的现金
        edt_cash_withdrawal_amount = (EditText) findViewById(R.id.edt_cash_withdrawal_amount);
        // 全部提现输入框按钮
        tv_all_withdrawals = (TextView) findViewById(R.id.tv_all_withdrawals);
        tv_all_withdrawals.setOnClickListener(this);
        // A missing extra gives 0, so any nonzero amount is then reported as over the limit.
        totalTranOutMoney = getIntent().getDoubleExtra("totalTranOutMoney", 0);
        tv_available_balance.setText("可提现余额" + df.format(totalTranOutMoney) + "元");
        edt_cash_withdrawal_amount.addTextChangedListener(mTextWatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_confirm_roll_out://支付
                cashWithdrawalAmount = edt_cash_withdrawal_amount.getText().toString().trim();
                // Only these four spellings are rejected as zero. Any other text is parsed with
                // Double.valueOf and must not exceed totalTranOutMoney before the password pop
                // opens.
                if (cashWithdrawalAmount.equals("0") || cashWithdrawalAmount.equals("0.") || cashWithdrawalAmount.equals("0.0") || cashWithdrawalAmount.equals("0.00")) {
                    CommonUtils.showToast(context, "转出金额不能为零");
                } else {
                    double amount = Double.valueOf(cashWithdrawalAmount);
                    // The comparison uses the raw double, so with a total of 100.0 the input
                    // "100.00" passes because 100.0 > 100.0 is false.
                    if (amount > totalTranOutMoney) {
                        CommonUtils.showToast(context, "转出金额超限");
                    } else {
                        showPop();
                    }
                }
                break;
            case R.id.rl_select_bank://点击选择银行卡
                showBankList();
                break;
            case R.id.tv_all_withdrawals://全部提现输入框按钮
                // Fills in the formatted total, e.g. 88.5 becomes "88.50", and puts the cursor at
                // the end; setText fires the watcher, which enables the confirm row.
                edt_cash_withdrawal_amount.setText(df.format(totalTranOutMoney));
                edt_cash_withdrawal_amount.setSelection(df.format(totalTranOutMoney).length());
                break;
            case R.id.rl_back://点击叉号
                // rl_back and tv_forget_pay_pwd get this listener only in
                // showBalanceOutPasswordPop, and the null check covers a popup that was never
                // built.
                if (passwordPopwindow != null) {
                    passwordPopwindow.dismiss();
                }
                break;
            case R.id.tv_forget_pay_pwd://点击忘记密码
                startActivity(new Intent(context, ModifyPayPwdHomeActivityV2.class));
                if (passwordPopwindow != null) {
                    passwordPopwindow.dismiss();
                }
                break;
            // 添加银行卡按钮
            case R.id.button_add_bank_card:
                // The prompt is dismissed but mPopupWindow stays non-null, so a later empty card
                // response does not show the prompt again.
                startActivity(new Intent(context, AddCardActivity.class));
                onPopDismiss();
                break;
            // 取消按钮
            case R.id.button_cancle:
                // Cancel on the add-card prompt closes the whole screen.
                finish();
                break;
        }
    }

    private void showPop() {
        // The keyboard is hidden from the amount field before the password popup covers the
        // screen.
        hideInput(ll_confirm_roll_out);
        payPop = new PayPasswordPopwindow(this);
        payview = (PayPassRectView) payPop.getContentView().findViewById(R.id.pay_rect);
        payview.setInputCompleteListener(this);
        payPop.showAtLocation(findViewById(R.id.rl_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the window to 30%; poponDismissListener restores full opacity when payPop closes.
        backgroundAlpha(0.3f);
        payPop.setOnDismissListener(new poponDismissListener());
    }

    @Override
    public void InputComplete(String passWord) {
        // Only a six-character entry sends a request, and each completed entry sends a new one.
        if (passWord.length() == 6) {
            payPassWord = passWord;
            withdrawNoSms(payPassWord);
        }
    }

    //出现密码输入弹窗
    private void showBalanceOutPasswordPop() {
        // Builds the alternative password popup: it wires close and forgot-password to onClick,
        // hides the error text and shows the entered amount.
        passwordPopwindow = new BalanceOutPasswordPopwindow(this);
        passwordPopwindow.showAtLocation(findViewById(R.id.rl_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // 设置密码输入框的弹窗出现软件盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the keyboard so it comes up with the popup.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // 点击插叉按钮
        rl_back = (RelativeLayout) passwordPopwindow.getContentView().findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        // 提现金额
        tv_out_money = (TextView) passwordPopwindow.getContentView().findViewById(R.id.tv_out_money);// 提现金额
        // 忘记密码
        tv_forget_pay_pwd = (TextView) passwordPopwindow.getContentView().findViewById(R.id.tv_forget_pay_pwd);
        tv_forget_pay_pwd.setOnClickListener(this);
        // 支付密码错误
        tv_pay_pwd_error = (TextView) passwordPopwindow.getContentView().findViewById(R.id.tv_pay_pwd_error);
        tv_pay_pwd_error.setVisibility(View.INVISIBLE);
        // 提现的金额
        tv_out_money.setText("提现" + cashWithdrawalAmount + "元");

        //设置密码输入监听,在此复写监听即可
        gpv_normal = (GridPasswordView) passwordPopwindow.getContentView().findViewById(R.id.gpv_normal);// 6位输入框
        gpv_normal.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            //密码变化
            public void onTextChanged(String psw) {
            }

            //密码输入完成
            public void onInputFinish(String psw) {
                // The password is read back from the grid view, not from psw, before the request
                // is sent.
                if (psw.length() == 6) {
                    payPassWord = gpv_normal.getPassWord();
                    withdrawNoSms(payPassWord);
                }
            }
        });
    }


    private void withdrawNoSms(String payPwd) {
        // The loading dialog is dismissed in successCallBack or in the withdraw branch of
        // failCallBack.
        loadingDialog.show();
        SharedPreferenceUtils instance = SharedPreferenceUtils.getInstance(context);
        token = instance.getUserToken();

        ByteArrayEntity requestData = null;
        try {
            JSONObject allObjects = new JSONObject();
            // Amount is sent as the text the user typed, not as a parsed or reformatted number.
            allObjects.put("Amount", cashWithdrawalAmount);
            allObjects.put("UserCardId", UserCardsId);
            allObjects.put("PayPassword", payPwd);
            // The JSON body is encoded as UTF-8 bytes for the raw-body post.
            requestData = new ByteArrayEntity(allObjects.toString().getBytes("UTF-8"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reply reaches successCallBack or failCallBack under the reflect code
        // "witness/withdraw_no_sms".
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.service.example/api/v1/", "witness/withdraw_no_sms", requestData, token, true);
    }


    // 展示当前用户银行列表的对话框
    private void showBankList() {
        // A new popup and adapter are built on every open, both over the shared userCardInfos
        // list.
        selectBankPopwindow = new WithdrawCashSelectBankPopwindow(this);
        selectBankPopwindow.showAtLocation(this.findViewById(R.id.rl_main), Gravity.CENTER, 0, 0);
        lv_bank_list = (MyListView) selectBankPopwindow.getContentView().findViewById(R.id.lv_bank_list);
        adapter = new WithDrawSelectBankListAdapter(context, userCardInfos);
        lv_bank_list.setAdapter(adapter);
        // 传递回调方法
        adapter.setOnItemClick(this);
    }


    @Override
    public void selectBank(int tag) {
        // ClearSelect unchecks every card first, so only the tapped index ends up checked.
        ClearSelect();
        userCardInfos.get(tag).setIsCheck(true);
        if (selectBankPopwindow != null) {
            selectBankPopwindow.dismiss();
        }
        adapter.notifyDataSetChanged();
        userCardInfo = userCardInfos.get(tag);
        String smallLogo = userCardInfo.getBankInfo().getSmallLogo();
        if (context != null) {
            // Glide is only called on the main thread; otherwise the logo is left unchanged.
            if (Util.isOnMainThread()) {
                Glide.with(context).load(smallLogo).apply(CommonUtils.getIconRequestOptions()).into(iv_bank_logo);
            }
        }
        tv_bank_name.setText(userCardInfo.getBankInfo().getBankName());
        // 银行卡账号
        accNo = userCardInfo.getAccNo();
        // Takes the last four characters, e.g. "12345678" gives "5678".
        String lastFour = accNo.substring(accNo.length() - 4, accNo.length());
        //银行卡账号尾号
        tv_end_four_num.setText("尾号" + lastFour);
        //用户银行卡id
        UserCardsId = userCardInfo.getId();
    }

    private void ClearSelect() {
        userCardInfo = null;
        // Resets the check flag on every card so the adapter shows no stale selection.
        for (int i = 0; i < userCardInfos.size(); i++) {
            userCardInfos.get(i).setIsCheck(false);
        }
    }


    private void getWitnessCards() {
        SharedPreferenceUtils instance = SharedPreferenceUtils.getInstance(context);
        token = instance.getUserToken();
        // The card request carries no parameters besides the token; the reply arrives in
        // successCallBack under "witness/cards".
        HttpRequestUtils.post(context, baseHanlder, "https://api.service.example/api/v1/", "witness/cards", null, null, token, true);
    }

    @Override
    public void successCallBack(String reflectCode, String json) {
        // The base handling runs before this screen's own handling of the reply.
        super.successCallBack(reflectCode, json);
        /**
         * 我的银行卡列表
         */
        if (reflectCode.equals("witness/cards")) {
            CommonUtils.LogZZ(context, "获取到的我的银行卡列表为：" + json);
            try {
                JSONObject object = new JSONObject(json);
                // ReObj holds the card array, which Gson turns into a list of UserCardInfo.
                String reObj = object.getString("ReObj");
                Gson gson = new Gson();
                ArrayList<UserCardInfo> userCardInfoArrayList = new ArrayList<>();
                userCardInfoArrayList = gson.fromJson(reObj, new TypeToken<ArrayList<UserCardInfo>>() {
                }.getType());

                // The list is cleared and refilled, not replaced, so the same instance stays in
                // use.
                userCardInfos.clear();
                userCardInfos.addAll(userCardInfoArrayList);
                // With no cards, the card row is hidden and the add-card prompt is shown, at most
                // once per screen instance.
                if (userCardInfos.size() <= 0) {
                    ll_has_bank_card.setVisibility(View.GONE);
                    if (mPopupWindow == null) {
                        showPopWindow();
                    }
                } else {
                    ll_has_bank_card.setVisibility(View.VISIBLE);
                    // The first card becomes the default selection and fills the same views as
                    // selectBank.
                    userCardInfos.get(0).setIsCheck(true);
                    userCardInfo = userCardInfos.get(0);
                    String smallLogo = userCardInfo.getBankInfo().getSmallLogo();
                    if (context != null) {
                        if (Util.isOnMainThread()) {
                            Glide.with(context).load(smallLogo).apply(CommonUtils.getIconRequestOptions()).into(iv_bank_logo);
                        }
                    }
                    tv_bank_name.setText(userCardInfo.getBankInfo().getBankName());
                    // 银行卡账号
                    accNo = userCardInfo.getAccNo();
                    String lastFour = accNo.substring(accNo.length() - 4, accNo.length());
                    //银行卡账号尾号
                    tv_end_four_num.setText("尾号" + lastFour);
                    //用户银行卡id
                    UserCardsId = userCardInfo.getId();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        /**
         * 直接提现
         */else if (reflectCode.equals("witness/withdraw_no_sms")) {//直接提现
            try {
                // The reply is parsed only as a JSON check; the toast, dismissals and finish below
                // run even if parsing throws.
                JSONObject jsonObject = new JSONObject(json);
                CommonUtils.centerToast(context, "提现申请已提交");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadingDialog.dismiss();
            if (payPop != null) {
                payPop.dismiss();
            }
            finish();
        }
    }

    @Override
    public void failCallBack(String reflectCode, String error) {
        super.failCallBack(reflectCode, error);
        // "Unauthorized" on any request sends the user to login instead of the path-specific
        // handling.
        if (error.equals("Unauthorized")) {
            CommonUtils.showToast(getApplicationContext(), "登录超时");
            CommonUtils.goLogin(getApplicationContext());
        } else {
            if (reflectCode.equals("witness/withdraw_no_sms")) {//直接提现
                if (payview != null) {
                    // On a withdraw failure the password view is marked failed, and payPop stays
                    // open so the user can try again.
                    payview.showFail(true);
                }
                CommonUtils.showToast(context, error);
                loadingDialog.dismiss();
            } else {
                // Other failures, such as the card list request, only show the error text.
                CommonUtils.showToast(context, error);
            }
        }
    }


    /**
     * 没有银行卡时提示添加银行卡的弹窗
     */
    private void showPopWindow() {
        // 加载布局 pop_tip_add_bank
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_tip_add_bank, null);
        // Full-screen and focusable, so the prompt takes all touches until a button is pressed.
        mPopupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        contentView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_alpha));
        // 取消按钮
        button_cancle = (Button) contentView.findViewById(R.id.button_cancle);
        button_cancle.setOnClickListener(this);
        // 添加银行卡按钮
        button_add_bank_card = (Button) contentView.findViewById(R.id.button_add_bank_card);
        button_add_bank_card.setOnClickListener(this);
        // 当前页面根布局
        View mainView = findViewById(R.id.rl_main);

        // The prompt is centered over the page root.
        mPopupWindow.showAtLocation(mainView, Gravity.CENTER, 0, 0);
    }

    /**
     * 移除 PopupWindow
     */
    private void onPopDismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned result closes this screen, whatever its request or result code.
        finish();
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The alpha value ranges from 0.0, fully transparent, to 1.0, fully opaque.
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Undoes the dimming applied in showPop when the payment popup closes.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideInput(View view) {
        // The window token of the given view selects the window whose keyboard is hidden.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
