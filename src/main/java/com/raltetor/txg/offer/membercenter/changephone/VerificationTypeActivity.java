/*
 * Lets the user pick how to verify identity before changing the phone number. SMS verification
 * opens MobileVerificationActivity directly. Pay-password verification first sends a check request
 * and opens PaypassVerificationActivity only when that request succeeds. A third view dials the
 * service phone number stored in SharedPreferenceUtils. Tapped rows are disabled so repeated taps
 * do not start duplicate screens or requests; onResume enables them again, and failCallBack also
 * does so for the pay-password row.
 */
package com.raltetor.txg.offer.membercenter.changephone;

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
import com.umeng.analytics.MobclickAgent;

public class VerificationTypeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this activity in initView; onResume and the request helpers read it, which works
     * because onCreate runs before onResume.
     */
    private Context context;
    private RelativeLayout rl_sms, rl_paypass;
    private TextView tv_user_mobile, tv_mobile;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_type);
        initView();
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        String oldCellPhone = SharedPreferenceUtils.getInstance(context).getSettingUserMobile();
        String cellPhone = CommonUtils.changPhoneNumber(oldCellPhone);
        tv_user_mobile.setText("如果您的" + cellPhone + "手机号正常使用，请选择此方式");
        // Re-enabling both rows here undoes the setEnabled(false) from onClick once the user comes
        // back from the screen that row opened.
        rl_sms.setEnabled(true);
        rl_paypass.setEnabled(true);
    }

    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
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
    }

    /**
     * 检测是否已经设置支付密码
     */
    private void checkPayPwd() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // successCallBack recognises the reply by comparing callBackName with this same path
        // string, so the two must stay identical.
        HttpRequestUtils.requestGet(context, baseHanlder, "https://api.shop.example/api/v1/", "user_account/check_paypwd", token, true);
    }

    public void successCallBack(String callBackName, String result) {
        super.successCallBack(callBackName, result);
        if (callBackName.equals("user_account/check_paypwd")) {
            Intent intent = new Intent(context, PaypassVerificationActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Does not check callBackName, so any failed request on this screen shows the error and
     * re-enables the pay-password row.
     */
    public void failCallBack(String callBackName, String error) {
        super.failCallBack(callBackName, error);
        CommonUtils.showToast(context, error);
        rl_paypass.setEnabled(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_sms://手机短信验证
                rl_sms.setEnabled(false);
                Intent intent = new Intent(context, MobileVerificationActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_paypass://支付密码验证
                // failCallBack enables this row again if the check fails; otherwise onResume does.
                rl_paypass.setEnabled(false);
                checkPayPwd();
                break;
            case R.id.tv_mobile:
                Intent intent1 = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call.
                intent1.setData(Uri.parse("tel:" + SharedPreferenceUtils.getInstance(context).getServicePhone()));
                context.startActivity(intent1);
                break;
        }
    }
}
