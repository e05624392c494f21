/*
 * Changes the account's bound mobile number after checking the payment password in place of an SMS
 * code to the old number. A PaypassVerifyView on the first screen reports the finished entry
 * through InputComplete, which posts it to check_paypwd. successCallBack then advances to entering
 * the new number, then to that number's SMS code, then to a completion screen, each inflated into
 * frame_content. failCallBack marks a rejected password on the entry view and shows the server
 * text for any failure. A 60-second TimeCount throttles resending and is cancelled on success and
 * in onDestroy.
 */
package com.raltetor.txg.offer.membercenter.changephone;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.LoadingWhite;
import com.raltetor.txg.offer.views.PaypassVerifyView;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import org.json.JSONObject;

/**
 * 类名:支付密码验证界面
 *
 */

public class PaypassVerificationActivity extends BaseActivity implements PaypassVerifyView.InputCompleteListener, View.OnClickListener {

    private View verifyIdentityView;
    /**
     * Password entry of step one; kept as a field so failCallBack can mark a rejected password on
     * it.
     */
    private PaypassVerifyView paypassVerifyView;
    private FrameLayout frame_content;
    private View view_left,view_right;
    private ImageView img_step_two;
    private LinearLayout ll_process;
    private TextView tv_mdy_mobile;
    private EditText edt_code;
    private Button btn_finish;
    private Context context;
    private TextView tv_phone_number;
    private TextView tv_mobile;
    private TextView tv_reset;
    private Button btn_code;
    private String oldmobile;
    private String userMobile;
    /**
     * Set in SummitPayword from preferences; doSubmit reads the token again into a local instead.
     */
    private String token;
    private EditText edt_new_phone_number;
    private Button btn_mobile;
    private View alterPhoneView;
    /**
     * Bound only when step three is inflated; TimeCount writes to it, which works because the
     * timer starts only after InputMobileCode has bound it.
     */
    private TextView tv_get_code;
    private TimeCount time;
    private LoadingWhite loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paypass_verification);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so the countdown does not touch views after the activity is
        // destroyed.
        time.cancel();
        super.onDestroy();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        context = this;
        oldmobile = SharedPreferenceUtils.getInstance(this).getSettingUserMobile();
        loading = findViewById(R.id.loading);
        view_left = findViewById(R.id.view_left);
        view_right = findViewById(R.id.view_right);
        img_step_two = findViewById(R.id.img_step_two);
        frame_content = findViewById(R.id.frame_content);
        ll_process = findViewById(R.id.ll_process);
        // One timer for the whole activity: 60000 ms in total, ticking every 1000 ms.
        time = new TimeCount(60000, 1000);
        tv_mdy_mobile = findViewById(R.id.tv_mdy_mobile);
        //第一步验证支付密码
        initVerifyIdentityData();
    }

    //第一步验证支付密码
    private void initVerifyIdentityData() {
        frame_content.removeAllViews();
        verifyIdentityView = View.inflate(context, R.layout.paypass_verify_one, null);
        frame_content.addView(verifyIdentityView);
        paypassVerifyView = (PaypassVerifyView) verifyIdentityView.findViewById(R.id.verify_view);
        // The password arrives through InputComplete; nothing is sent before the view reports a
        // finished entry.
        paypassVerifyView.setInputCompleteListener(this);
    }

    //第二步更换手机号
    private void InputNewMobile() {
        verifyIdentityView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.out_to_left));
        // Marks step two as active: both bar segments, the second step icon and its label switch
        // to the orange or pressed look.
        view_left.setBackgroundColor(getResources().getColor(R.color.orange));
        view_right.setBackgroundColor(getResources().getColor(R.color.orange));
        img_step_two.setBackgroundResource(R.mipmap.icon_step_two_press);
        tv_mdy_mobile.setTextColor(getResources().getColor(R.color.orange));
        frame_content.removeAllViews();
        alterPhoneView = View.inflate(context, R.layout.frame_input_mobile, null);
        alterPhoneView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.in_from_right));
        frame_content.addView(alterPhoneView);
        edt_new_phone_number = (EditText) alterPhoneView.findViewById(R.id.edt_new_phone_number);
        btn_mobile = alterPhoneView.findViewById(R.id.btn_mobile);
        btn_mobile.setOnClickListener(this);
        edt_new_phone_number.requestFocus();
    }

    //第三步输入新手机验证码
    private void InputMobileCode() {
        alterPhoneView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.out_to_left));
        frame_content.removeAllViews();
        alterCodeView = View.inflate(context, R.layout.frame_input_mobile_code, null);
        alterCodeView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.in_from_right));
        frame_content.addView(alterCodeView);
        edt_code = (EditText) alterCodeView.findViewById(R.id.edt_code);
        // Each call rebinds tv_get_code, so the countdown and the resend click act on the newest
        // step-three view.
        tv_get_code = (TextView) alterCodeView.findViewById(R.id.tv_get_code);
        tv_get_code.setOnClickListener(this);
        tv_mobile = alterCodeView.findViewById(R.id.tv_mobile);
        tv_reset = alterCodeView.findViewById(R.id.tv_reset);
        tv_reset.setOnClickListener(this);
        btn_code = alterCodeView.findViewById(R.id.btn_code);
        btn_code.setOnClickListener(this);
        edt_code.requestFocus();
    }

    /**
     * Step-three and completion views; initCommplete animates alterCodeView out, so it needs step
     * three to have been inflated first.
     */
    private View alterCodeView ;
    private View finishView;

    //第四步输入完成
    private void initCommplete() {
        alterCodeView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.out_to_left));
        // The completion screen hides the step bar entirely.
        ll_process.setVisibility(View.GONE);
        frame_content.removeAllViews();
        finishView = View.inflate(context, R.layout.frame_verify_complete, null);
        finishView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.in_from_right));
        frame_content.addView(finishView);
        tv_phone_number = finishView.findViewById(R.id.tv_phone_number);
        btn_finish = finishView.findViewById(R.id.finish);
        btn_finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Routed by view id; unlike the old-number flow, the resend link here always requests a
        // code for userMobile, the only number this activity sends codes to.
        switch (v.getId()) {
            case R.id.finish:
                finish();
                break;
            //新手机号下一步
            case R.id.btn_mobile:
                // Cleared before validation, so a rejected entry leaves userMobile empty instead
                // of holding the previous attempt.
                userMobile = "";
                String edtMobile = edt_new_phone_number.getText().toString();
                // Empty input and input failing CommonUtils.isPhone each get their own prompt;
                // only a passing value is kept and sent a code.
                if (edtMobile.equals("") || edtMobile == null) {
                    CommonUtils.centerToast(context, "请输入手机号");
                } else if (!CommonUtils.isPhone(edtMobile)) {
                    CommonUtils.centerToast(context, "请正确输入手机号");
                } else {
                    userMobile = edtMobile;
                    getModifyCode();
                }
                break;
            //修改新手机号
            case R.id.btn_code:
                String code = edt_code.getText().toString();
                if (code.equals("") || code == null) {
                    CommonUtils.centerToast(context, "请输入验证码");
                } else {
                    // The code is sent together with oldmobile and the new number accepted in step
                    // two.
                    doSubmit(code);
                }
                break;
            //修改新手机号重新输入手机号
            case R.id.tv_reset:
                // Reset ends the activity rather than going back to step two.
                finish();
                break;
            //获取验证码
            case R.id.tv_get_code:
                //获取新手机号验证码
                getModifyCode();
                break;
        }
    }

    @Override
    public void InputComplete(String paypass) {
        // Each completed entry sends one check_paypwd request straight away.
        SummitPayword(paypass);
    }

    private void SummitPayword(String paypass) {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // check_paypwd takes a key=value string body through bodyPostRequest rather than a JSON
        // entity, and the user token is passed with it.
        String body = "paypwd" + "=" + paypass;
        String url = "user_account/check_paypwd";
        HttpRequestUtils.bodyPostRequest(context, baseHanlder, "https://api.shop.example/api/v1/", url, body, null, token, true);
    }

    /**
     * 获取验证码
     */
    private void getModifyCode() {
        // 组装所需要的body
        ByteArrayEntity body = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", userMobile);
            // Type 3 is the code type used for the new number. If building or encoding throws,
            // body stays null and is still handed to bodyPost.
            jsonObject.put("Type", 3);
            body = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // successCallBack compares apiname with this same endpoint string, so both must match
        // exactly.
        String url = "topsystem/smsvcode";
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v1/", url, body, null, true);

    }

    /**
     * 提交数据
     */
    private void doSubmit(String code) {
        // 组装所需要的body
        ByteArrayEntity body = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", oldmobile);
            jsonObject.put("newMobile", userMobile);
            jsonObject.put("vcode", code);
            body = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only this request and the password check send the user token; code requests pass null.
        String userToken = SharedPreferenceUtils.getInstance(context).getUserToken();
        String url = "user_info/modify_mobile";
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v1/", url, body, userToken, true);
    }

    @Override
    public void successCallBack(String apiname, String result) {
        super.successCallBack(apiname, result);
        // check_paypwd opens step two. Each smsvcode success, resends from step three included,
        // runs InputMobileCode again, which re-inflates step three and rebinds its fields before
        // tv_mobile is filled and the countdown starts.
        if (apiname.equals("user_account/check_paypwd")) {
            InputNewMobile();
        } else if (apiname.equals("topsystem/smsvcode")) {
            InputMobileCode();
            tv_mobile.setText(userMobile);
            //获取验证码，首先开启定时器
            time.start();
        } else if (apiname.equals("user_info/modify_mobile")) {
            // initCommplete binds tv_phone_number before it is set, and the stored mobile is
            // replaced only after the server accepts the change.
            //取消定时器
            time.cancel();
            initCommplete();
            SharedPreferenceUtils.getInstance(context).setSettingUserMobile(userMobile);
            tv_phone_number.setText(userMobile);
        }
    }

    @Override
    public void failCallBack(String apiname, String result) {
        super.failCallBack(apiname, result);
        if (apiname.equals("user_account/check_paypwd")) {
            // Guarded because the view is bound only in step one; only the password check marks
            // the entry view, while every failure still shows the server text.
            if (paypassVerifyView != null) {
                paypassVerifyView.showFail(true);
            }
        }
        CommonUtils.centerToast(context, result);
    }

    /**
     * Countdown that locks the resend link; as an inner class it reads the activity's current
     * tv_get_code and resources.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // When the countdown ends the link reads "重新获取" again and accepts clicks.
            tv_get_code.setText("重新获取");
            tv_get_code.setEnabled(true);
            tv_get_code.setTextColor(getResources().getColor(R.color.grey_color1));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_get_code.setEnabled(false);
            // Seconds are truncated: 59400 ms left gives 59400 / 1000 = 59, shown as "59s后重新获取",
            // and the link stays disabled until onFinish.
            tv_get_code.setText(millisUntilFinished / 1000 + "s后重新获取");
            tv_get_code.setTextColor(getResources().getColor(R.color.color_d6));
        }
    }
}
