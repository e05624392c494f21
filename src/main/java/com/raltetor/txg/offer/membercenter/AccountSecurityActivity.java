/*
 * Shows the signed-in user's account and security page: the login name, a password-strength label,
 * and the mobile number after CommonUtils.changPhoneNumber. It also has three rows that open the
 * login-password, phone-change and payment-password screens. initView binds the views once in
 * onCreate. initData runs on every onResume, so values changed in those child screens show when
 * the user comes back. initView must run first, because initData writes into the views it binds.
 * The user record is a JSON string from shared preferences, parsed with Gson.
 */
package com.raltetor.txg.offer.membercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.membercenter.ModifyPayPwd.ModifyPayPwdHomeActivityV2;
import com.raltetor.txg.offer.membercenter.changephone.VerificationTypeActivity;
import com.raltetor.txg.offer.model.UserInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.umeng.analytics.MobclickAgent;

//账户与安全(修改密码、手机验证)
public class AccountSecurityActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the activity itself, set in initView and used for preference lookups and intents.
     */
    private Context context;
    private TextView topbase_center_text;
    private UserInfo userInfo;
    private RelativeLayout rl_modify_login_pwd, rl_change_phone_num, rl_modify_pay_pwd;
    private TextView tv_user_name, tv_pwd_level, tv_phone_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_and_security);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Reloading here rather than in onCreate refreshes the name, strength and phone after a
        // child screen returns.
        initData();
    }

    @Override
    protected void onPause() {
        // Analytics pause is reported before super.onPause, mirroring onResume, which reports
        // after super.
        MobclickAgent.onPause(this);
        super.onPause();
    }

    private void initView() {
        context = this;
        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("账号与安全");

        rl_modify_login_pwd = (RelativeLayout) findViewById(R.id.rl_modify_login_pwd);
        rl_modify_login_pwd.setOnClickListener(this);
        rl_change_phone_num = (RelativeLayout) findViewById(R.id.rl_change_phone_num);
        rl_change_phone_num.setOnClickListener(this);
        rl_modify_pay_pwd = (RelativeLayout) findViewById(R.id.rl_modify_pay_pwd);
        rl_modify_pay_pwd.setOnClickListener(this);

        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_pwd_level = (TextView) findViewById(R.id.tv_pwd_level);
        tv_phone_number = (TextView) findViewById(R.id.tv_phone_number);

    }

    private void initData() {
        String userStr = SharedPreferenceUtils.getInstance(context).getUserData();
        Gson gson = new Gson();
        // The record is parsed again on every resume, so the displayed values follow whatever the
        // preferences hold at that moment.
        userInfo = gson.fromJson(userStr, UserInfo.class);

        tv_user_name.setText(userInfo.getLoginName());
        String pwdLevel = userInfo.getPwdLevel();
        // Only the codes "0" to "3" set a label. Any other code leaves the text as the layout or
        // the previous pass left it.
        if (pwdLevel.equals("0")) {
            tv_pwd_level.setText("密码强度较低");
        } else if (pwdLevel.equals("1")) {
            tv_pwd_level.setText("密码强度低");
        } else if (pwdLevel.equals("2")) {
            tv_pwd_level.setText("密码强度中");
        } else if (pwdLevel.equals("3")) {
            tv_pwd_level.setText("密码强度高");
        }

        // The number comes from its own preference entry, not from the parsed user record.
        String phoneNumber = SharedPreferenceUtils.getInstance(context).getSettingUserMobile();
        phoneNumber = CommonUtils.changPhoneNumber(phoneNumber);
        tv_phone_number.setText(phoneNumber);
    }

    @Override
    public void onClick(View view) {
        // Each row id opens one screen. The login-password row opens ForgetPasswordActivity.
        switch (view.getId()) {
            case R.id.rl_change_phone_num:
                Intent verIntent = new Intent(context, VerificationTypeActivity.class);
                startActivity(verIntent);
                break;
            case R.id.rl_modify_login_pwd:
                Intent modifyLoginPwdIntent = new Intent(context, ForgetPasswordActivity.class);
                startActivity(modifyLoginPwdIntent);
                break;
            case R.id.rl_modify_pay_pwd:
                Intent intent2 = new Intent(context, ModifyPayPwdHomeActivityV2.class);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }
}
