/*
 * Offers two ways into a pay-password change: SMS verification, or verifying the current pay
 * password. It also offers a dial action to the stored service phone. The password route first
 * sends a GET to check_paypwd, and only its success callback opens the pay-password verification
 * screen. Both child screens are started with request code 666, and a result of 999 from either
 * one closes this screen too.
 */
package com.raltetor.txg.offer.membercenter.ModifyPayPwd;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;

public class ModifyPayPwdHomeActivityV2 extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_sms, rl_paypass;
    private TextView tv_user_mobile, tv_mobile;

    private Context context;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pay_pwd_home_v2);
        initView();

    }

    private void initView() {
        context = this;
        rl_sms = (RelativeLayout) findViewById(R.id.rl_sms);
        rl_sms.setOnClickListener(this);
        rl_paypass = (RelativeLayout) findViewById(R.id.rl_paypass);
        rl_paypass.setOnClickListener(this);
        tv_user_mobile = (TextView) findViewById(R.id.tv_user_mobile);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_mobile.setOnClickListener(this);

        String  mobile = SharedPreferenceUtils.getInstance(context).getSettingUserMobile();
        // The raw stored mobile goes through CommonUtils.changPhoneNumber before it is placed into
        // the hint text.
        mobile = CommonUtils.changPhoneNumber(mobile);
        tv_user_mobile.setText("如果您的"+mobile+"手机号正常使用，请选择此方式");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_sms:
                Intent sms = new Intent(context, ModifyPayPwdSmsVerificationActivity.class);
                // Request code 666 is matched in onActivityResult, so a child that ends with 999
                // also closes this screen.
                startActivityForResult(sms, 666);
                break;
            case R.id.rl_paypass:
                // Nothing opens here directly; the next screen starts only from successCallBack
                // once the server answers.
                checkPayPwd();
                break;
            case R.id.tv_mobile:
                Intent tel = new Intent(Intent.ACTION_DIAL);
                // The service phone is the value WelcomeActivity stores from its client_phones
                // response.
                Uri data = Uri.parse("tel:" + SharedPreferenceUtils.getInstance(context).getServicePhone());
                tel.setData(data);
                startActivity(tel);
                break;
        }
    }

    private void checkPayPwd(){
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // The GET has no parameters. Its reply returns through baseHanlder to successCallBack or
        // failCallBack, keyed by the api path string.
        HttpRequestUtils.requestGet(context,baseHanlder,"https://api.example/api/v1/", "user_account/check_paypwd",token,true);

    }

    @Override
    public void successCallBack(String apiPath, String string) {
        super.successCallBack(apiPath,string);
        // Only this path opens the next screen; any other path goes no further than super.
        if (apiPath.equals("user_account/check_paypwd")){
            startActivityForResult(new Intent(context,ModifyPayPwdPayPassVerificationActivity.class),666);
        }
    }

    @Override
    public void failCallBack(String apiPath, String errorMsg) {
        super.failCallBack(apiPath, errorMsg);
        // Every failed request shows the server's error message as a toast.
        CommonUtils.showToast(context, errorMsg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ModifyPayPwdPayPassVerificationActivity sets 999 after set_paypwd succeeds, so the whole
        // flow closes back past this screen.
        if (requestCode == 666 && resultCode == 999){
            finish();
        }
    }
}
