/*
 * Shows one bound bank card, taken from the "CardInfo" intent extra, and unbinds it after the
 * user's payment password is verified. On create it asks the server whether a payment password
 * exists, and the shared callbacks record the answer in checkIsHavePwd. The delete button then
 * opens either a "set a password" popup or the password keypad. A finished keypad entry posts the
 * password to the same check_paypwd path with summitFlag raised, so the callbacks use summitFlag
 * to tell a verification from the initial check. A verified password picks one of three unbind
 * requests by type and supportType, and any unbind success shows a toast and closes the screen.
 */
package com.raltetor.txg.offer.bank;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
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
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.membercenter.ModifyPayPwd.ModifyPayPwdHomeActivityV2;
import com.raltetor.txg.offer.model.UserCardInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.keyboard.OnPasswordInputFinish;
import com.raltetor.txg.offer.views.keyboard.PasswordView;
import com.raltetor.txg.offer.views.keyboard.PopEnterPassword;
import com.umeng.analytics.MobclickAgent;

public class BankCardEditActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private UserCardInfo cardInfo;
    private ImageView img_bank_logo ,img_pay_type;
    private TextView tv_bank_name,tv_card_type,tv_card_id,tv_desc,tv_phone,tv_name;
    private TextView tv_cancel,tv_forget_pay_pwd,tv_pop_title;
    private Button btn_set_pay_pwd;
    private PopupWindow mPopupWindow;
    private Button btn_summit_pay,btn_del_card;
    private EditText  edt_sms_code;
    private String token;
    private RelativeLayout rl_no_pay_pwd,rl_sms_code;
    private View rootview;
    private PopEnterPassword popEnterPassword;
    private PasswordView pwdView;
    private TextView tv_pwd_error_number,textAmount;
    /**
     * Stays false until the initial password check succeeds, and the delete button uses it to
     * choose which popup to open.
     */
    private boolean checkIsHavePwd;
    /**
     * Both the existence check and the password submission report under the tag
     * "user_account/check_paypwd". This flag is true only while a submission is pending, and the
     * callbacks use it to decide whether a result should trigger an unbind or only update
     * checkIsHavePwd.
     */
    private boolean summitFlag;
    /**
     * Taken from the "type" intent extra, with 0 as the default. The value 1 fixes the label to
     * debit, hides the amount icon and routes the unbind to the witness endpoint; every other
     * value uses bankType and supportType instead.
     */
    private int type;
    private String payPwd;
    private LinearLayout ll_user_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_edit);
        initView();
        // Runs after initView because the request uses the context field that initView assigns.
        checkPayPwd();
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(BankCardEditActivity.this);
    }
    @Override
    protected void onPause() {
        MobclickAgent.onPause(BankCardEditActivity.this);
        super.onPause();
    }
    private void initView(){
        context = this;
        btn_del_card=(Button)findViewById(R.id.btn_del_card);
        btn_del_card.setOnClickListener(this);
        cardInfo= (UserCardInfo) getIntent().getSerializableExtra("CardInfo");
        type=getIntent().getIntExtra("type",0);
        img_bank_logo=(ImageView)findViewById(R.id.img_bank_logo);
        tv_bank_name=(TextView)findViewById(R.id.tv_bank_name);
        tv_card_type=(TextView)findViewById(R.id.tv_card_type);
        tv_card_id=(TextView)findViewById(R.id.tv_card_id);
        tv_desc=(TextView)findViewById(R.id.tv_desc);
        tv_phone=(TextView)findViewById(R.id.tv_phone);
        tv_name=(TextView)findViewById(R.id.tv_name);
        img_pay_type=(ImageView)findViewById(R.id.img_pay_type);
        ll_user_name=(LinearLayout)findViewById(R.id.ll_user_name);
        if(cardInfo!=null) {
            tv_bank_name.setText(cardInfo.getBankInfo().getBankName());
            // Glide image loads are only started on the main thread; otherwise the logo view keeps
            // its layout default.
            if (context!=null&&Util.isOnMainThread()){
                Glide.with(context).load(cardInfo.getBankInfo().getSmallLogo())
                        .apply(CommonUtils.getIconRequestOptions())
                        .into(img_bank_logo);
            }
            if(type==1){
                tv_card_type.setText("借记卡");
                img_pay_type.setVisibility(View.GONE);
            }else {
                img_pay_type.setVisibility(View.VISIBLE);
                // Bank type "01" is labelled as a debit card and "02" as a credit card; any other
                // code leaves the layout's text unchanged.
                if (cardInfo.getBankType().equals("01")) {
                    tv_card_type.setText("借记卡");
                } else if (cardInfo.getBankType().equals("02")) {
                    tv_card_type.setText("信用卡");
                }
                // supportType 1 shows the small-amount icon and 2 the large-amount icon. The same
                // two values later choose QuickDel or LargeDel.
                if (cardInfo.getSupportType() == 1) {
                    img_pay_type.setBackgroundResource(R.mipmap.icon_small_amount);
                } else if (cardInfo.getSupportType() == 2) {
                    img_pay_type.setBackgroundResource(R.mipmap.icon_large_amount);
                }
            }
            tv_desc.setText(cardInfo.getBankInfo().getLimitDes()==null?"":cardInfo.getBankInfo().getLimitDes());
            // A null telephone hides the whole ll_user_name row, which holds the phone text;
            // otherwise the row is shown.
            if(cardInfo.getTelephone()==null){
                ll_user_name.setVisibility(View.GONE);
            }else {
                ll_user_name.setVisibility(View.VISIBLE);
                tv_phone.setText(cardInfo.getTelephone()+"");
            }
            // Keeps only the last four characters of the account number, so "0000111122225678" is
            // shown as "尾号：5678".
            String cardNo = cardInfo.getAccNo().substring(cardInfo.getAccNo().length() - 4, cardInfo.getAccNo().length());
            tv_card_id.setText("尾号：" + cardNo);
        }
    }

    /**
     * Sends the card's id as the body parameter of the witness unbind post.
     */
    private void WitnessDel(){
        token= SharedPreferenceUtils.getInstance(context).getUserToken();
        HttpRequestUtils.bodyPostParam(context, baseHanlder, "https://api.example/api/v1/", "witness/close_bank", cardInfo.getId(), null, token, true);
    }
    private void QuickDel(){
        token= SharedPreferenceUtils.getInstance(context).getUserToken();
        // Sent as a form-style body, for example "openId=abc" when getOpenId returns "abc".
        String params="openId="+cardInfo.getOpenId();
        HttpRequestUtils.bodyPostRequest(context, baseHanlder, "https://api.example/api/v1/", "quick_pay/close_bank", params, null, token, true);
    }
    private void LargeDel(){
        token= SharedPreferenceUtils.getInstance(context).getUserToken();
        String id=cardInfo.getCardId();
        // Uses an HTTP DELETE with the card id appended to the "orange_e/delete_card/" path.
        // successCallBack matches that same path string.
        HttpRequestUtils.ParamsDELETE(context, baseHanlder, "https://api.example/api/v1/", "orange_e/delete_card/", id, token, true);
    }
    private void SummitPayword(String payword){
        payPwd=payword;
        token=SharedPreferenceUtils.getInstance(context).getUserToken();
        String params="paypwd="+payPwd;
        // Raised before the request goes out, so the result for this shared path is treated as a
        // verification and leads to an unbind.
        summitFlag=true;
        HttpRequestUtils.bodyPostRequest(context, baseHanlder, "https://api.example/api/v1/", "user_account/check_paypwd", params, null, token, true);
    }
    private void checkPayPwd(){
        // Lowered so the result only sets or clears checkIsHavePwd. onActivityResult calls this
        // again after a password has been set.
        summitFlag=false;
        token=SharedPreferenceUtils.getInstance(context).getUserToken();
        HttpRequestUtils.requestGet(context, baseHanlder, "https://api.example/api/v1/", "user_account/check_paypwd", token, true);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_del_card:
                // With no known password the full-screen popup offers to set one; otherwise the
                // keypad collects the password.
                if(!checkIsHavePwd){
                    showGridPassWord();
                }else {
                    showPayKeyBoard();
                }
                break;
            case R.id.tv_cancel:
                onDismiss();
                break;
            case R.id.btn_set_pay_pwd:
                Intent intentSetting = new Intent(context, ModifyPayPwdHomeActivityV2.class);
                // Request code 555 lets onActivityResult re-run the password check when that
                // screen returns 888.
                startActivityForResult(intentSetting, 555);
                onDismiss();
                break;
            case R.id.tv_forget_pay_pwd:
                Intent intention = new Intent(context, ModifyPayPwdHomeActivityV2.class);
                startActivity(intention);
                onDismiss();
                break;
        }
    }
    public void showGridPassWord() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_input_password, null);
        // The popup is focusable and fills the screen. It is anchored to a freshly inflated root
        // view that is never attached, with gravity bottom.
        mPopupWindow = new PopupWindow(contentView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true);

        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Animation animationIn = AnimationUtils.loadAnimation(context, R.anim.anim_alpha);
        contentView.setAnimation(animationIn);
        View rootView = LayoutInflater.from(context).inflate(R.layout.activity_main, null);
        mPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        tv_cancel=(TextView)contentView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        // Clicks on the popup's background go to onClick, but pop_layout has no case there, so
        // they have no effect beyond being consumed.
        contentView.findViewById(R.id.pop_layout).setOnClickListener(this);
        rl_no_pay_pwd=(RelativeLayout)contentView.findViewById(R.id.rl_no_pay_pwd);//未设置
        btn_set_pay_pwd=(Button)contentView.findViewById(R.id.btn_set_pay_pwd);//去设置
        rl_sms_code=(RelativeLayout)contentView.findViewById(R.id.rl_sms_code);
        btn_summit_pay=(Button)contentView.findViewById(R.id.btn_summit_pay);
        edt_sms_code=(EditText)contentView.findViewById(R.id.edt_sms_code);
        tv_pop_title=(TextView)contentView.findViewById(R.id.tv_pop_title);
        btn_set_pay_pwd.setOnClickListener(this);
        btn_summit_pay.setOnClickListener(this);
        if(!checkIsHavePwd){
            rl_no_pay_pwd.setVisibility(View.VISIBLE);
            // The SMS-code block is hidden in both branches. Only the no-password block or the
            // soft keyboard differs.
            rl_sms_code.setVisibility(View.GONE);
        }else {
            rl_no_pay_pwd.setVisibility(View.GONE);
            rl_sms_code.setVisibility(View.GONE);
            //弹出键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * mPopupWindow exists only after showGridPassWord, so the null check covers the keypad-only
     * path, including a verified password.
     */
    public void onDismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }
    //弹出密码键盘
    public void showPayKeyBoard() {
        // A new keypad popup is built on every press, and the field always points to the latest
        // one for the callbacks to dismiss.
        popEnterPassword = new PopEnterPassword(this);
        rootview = LayoutInflater.from(context).inflate(R.layout.activity_main, null);
        popEnterPassword.showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pwdView = (PasswordView) popEnterPassword.getContentView().findViewById(R.id.pwd_view);
        tv_pwd_error_number=(TextView) popEnterPassword.getContentView().findViewById(R.id.tv_pay_pwd_error);
        tv_pwd_error_number.setVisibility(View.INVISIBLE);
        textAmount=(TextView) popEnterPassword.getContentView().findViewById(R.id.textAmount);
        textAmount.setVisibility(View.GONE);
        tv_forget_pay_pwd = (TextView) popEnterPassword.getContentView().findViewById(R.id.tv_forget_pay_pwd);
        tv_forget_pay_pwd.setOnClickListener(this);

        // Submission happens automatically once the keypad reports a complete entry; there is no
        // confirm button.
        pwdView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish(String pwd) {
                SummitPayword(pwd);
            }
        });
    }
    @Override
    public void successCallBack(String tag, String data) {
        super.successCallBack(tag, data);
        // The three unbind paths share one success outcome: close the keypad, show a toast and
        // finish.
        if(tag.equals("witness/close_bank")||tag.equals("quick_pay/close_bank") ||tag.equals("orange_e/delete_card/")){
            if(popEnterPassword!=null){
                popEnterPassword.dismiss();
            }
            CommonUtils.showToast(context, "解绑成功");
            finish();
        }else if(tag.equals("user_account/check_paypwd")){
            if(summitFlag){
                summitFlag=false;
                // This closes only the grid popup. The keypad stays open until the unbind result
                // dismisses it.
                onDismiss();//验证通过
                if(type==1)
                {
                    WitnessDel();
                }else {
                    // A supportType other than 1 or 2 sends no unbind request, so nothing further
                    // happens after verification.
                    if (cardInfo.getSupportType() == 1) {//小额
                        QuickDel();
                    } else if (cardInfo.getSupportType() == 2) {//大额
                        LargeDel();
                    }
                }
            }else {
                checkIsHavePwd=true;
            }
        }
    }

    @Override
    public void failCallBack(String tag, String data) {
        super.failCallBack(tag, data);
        // An "Unauthorized" result from any request sends the user to login instead of showing the
        // message.
        if (data.equals("Unauthorized")) {
            CommonUtils.showToast(getApplicationContext(), "登录超时");
            CommonUtils.goLogin(getApplicationContext());
        } else {
            CommonUtils.showToast(context, data);
            if(tag.equals("user_account/check_paypwd")){
                if(summitFlag){
                    // A rejected password clears the keypad and shows the server's message in the
                    // error label. summitFlag stays true, so the next entry is submitted as
                    // another attempt.
                    pwdView.ClearInput();
                    tv_pwd_error_number.setVisibility(View.VISIBLE);
                    tv_pwd_error_number.setText(data);
                }else {
                    // A failed initial check is treated as "no password set".
                    checkIsHavePwd=false;
                }
            }else {
                // Any other failure, such as an unbind error, closes the keypad after the toast.
                if (popEnterPassword != null) {
                    popEnterPassword.dismiss();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 555 with result 888 triggers a fresh password check; all other results are
        // ignored.
        switch (requestCode) {
            case 555:
                switch (resultCode) {
                    case 888:
                        checkPayPwd();
                        break;
                }
                break;
        }
    }
}
