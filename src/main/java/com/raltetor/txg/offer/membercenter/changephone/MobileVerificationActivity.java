/*
 * Walks the user through changing the account's bound mobile number in four screens swapped into
 * frame_content: an SMS code sent to the stored number, entry of the new number, an SMS code sent
 * to that number, and a completion screen. Each screen is inflated on demand and its widgets are
 * rebound to the shared fields, so the click handler and timer act on the current screen. Progress
 * is driven by network replies: successCallBack picks the next screen from the endpoint name that
 * succeeded, and failCallBack only shows the server message. summitFlag records whether SMS
 * requests now target the new number, and one 60-second TimeCount throttles resending.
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

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import org.json.JSONObject;

/**
 * 类名:旧手机号验证界面验证界面
 *
 */
public class MobileVerificationActivity extends BaseActivity implements View.OnClickListener {
    /**旧手机号验证*/
    private TextView tv_old_mobile;
    /**获取验证码*/
    private TextView tv_get_code;
    /**
     * Step-one view holding the old-number code entry; inputNewPhone animates it out, so step one
     * must already have been shown, which initView guarantees.
     */
    private View verifyIdentityView;
    private FrameLayout frame_content;
    /**
     * Left and right segments of the step bar; inputNewPhone turns both orange to mark step two as
     * reached.
     */
    private View view_left, view_right;
    private ImageView img_step_two;
    private LinearLayout ll_process;
    private TextView tv_mdy_mobile;
    private EditText edt_old_code;
    private Button btn_old_code;
    private Button btn_finish;
    private EditText edt_code;
    private Context context;
    private TextView tv_phone_number;
    private TextView tv_mobile;
    private TextView tv_reset;
    private Button btn_code;
    /**
     * Number read from SharedPreferenceUtils in initView; step one sends its SMS code to it, and
     * doSubmit sends it as the current number.
     */
    private String oldmobile;
    /**
     * New number, assigned only after it passes CommonUtils.isPhone in the btn_mobile branch, and
     * set to an empty string at the start of each attempt.
     */
    private String userMobile;
    private String token;
    private EditText edt_new_phone_number;
    private Button btn_mobile;
    private View alterPhoneView;
    /**
     * Single timer shared by both code screens; it writes to whichever view tv_get_code refers to
     * at the moment it ticks.
     */
    private TimeCount time;
    /**
     * False until getModifyCode first runs; once true, an smsvcode success opens step three and
     * the resend link targets userMobile instead of oldmobile. Nothing in this class sets it back
     * to false.
     */
    private boolean summitFlag;
    private View alterCodeView ;
    private View finishView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paypass_verification);
        initView();
    }
    /**
     * 初始化布局
     */
    private void initView() {
        context = this;
        oldmobile = SharedPreferenceUtils.getInstance(this).getSettingUserMobile();
        view_left = findViewById(R.id.view_left);
        view_right = findViewById(R.id.view_right);
        img_step_two = findViewById(R.id.img_step_two);
        frame_content = findViewById(R.id.frame_content);
        ll_process = findViewById(R.id.ll_process);
        // 60000 ms in total with a tick every 1000 ms, so the resend label counts down for about a
        // minute before onFinish re-enables it.
        time = new MobileVerificationActivity.TimeCount(60000, 1000);
        tv_mdy_mobile = findViewById(R.id.tv_mdy_mobile);

        //第一步验证身份
        initVerifyIdentityData();
    }

    //第一步验证身份
    private void initVerifyIdentityData(){
        frame_content.removeAllViews();
        verifyIdentityView = View.inflate(context, R.layout.mobile_verify_one, null);
        frame_content.addView(verifyIdentityView);
        tv_old_mobile = (TextView) verifyIdentityView.findViewById(R.id.tv_old_mobile);
        tv_get_code = (TextView) verifyIdentityView.findViewById(R.id.tv_get_code);
        tv_get_code.setOnClickListener(this);
        edt_old_code = (EditText) verifyIdentityView.findViewById(R.id.edt_old_code);
        btn_old_code = (Button) verifyIdentityView.findViewById(R.id.btn_old_code);
        btn_old_code.setOnClickListener(this);
        // The stored number is shown through CommonUtils.changPhoneNumber rather than as read from
        // preferences.
        tv_old_mobile.setText(CommonUtils.changPhoneNumber(oldmobile));
        // A code is requested for the old number as soon as step one appears, without a tap; its
        // smsvcode success only starts the countdown, because summitFlag is still false.
        getCommonCode();
        edt_old_code.requestFocus();
    }
    //第二步输入新手机号
    private void inputNewPhone(){
        verifyIdentityView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.out_to_left));
        // Marks step two as active before the content is swapped: both bar segments, the second
        // step icon and its label take the orange or pressed look.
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
    private void inputNewCode(){
        alterPhoneView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.out_to_left));
        frame_content.removeAllViews();
        alterCodeView= View.inflate(context, R.layout.frame_input_mobile_code, null);
        alterCodeView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.in_from_right));
        frame_content.addView(alterCodeView);
        edt_code = (EditText) alterCodeView.findViewById(R.id.edt_code);
        // tv_get_code is rebound to the step-three link, so from here the running TimeCount and
        // the resend click act on this screen instead of step one.
        tv_get_code = (TextView) alterCodeView.findViewById(R.id.tv_get_code);
        tv_get_code.setOnClickListener(this);

        tv_mobile = alterCodeView.findViewById(R.id.tv_mobile);
        tv_reset = alterCodeView.findViewById(R.id.tv_reset);
        tv_reset.setOnClickListener(this);
        btn_code = alterCodeView.findViewById(R.id.btn_code);
        btn_code.setOnClickListener(this);
        edt_code.requestFocus();
    }
    //第四步输入完成
    private void initCommplete(){
        alterCodeView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.out_to_left));
        // The completion screen hides the whole step bar rather than advancing it.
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
        // Routed by view id; the ids come from different step layouts, and each branch relies on
        // the fields of its own step having been bound when that step was inflated.
        switch (v.getId()) {
            case R.id.finish:
                finish();
                break;
            //新手机号下一步
            case R.id.btn_mobile:
                String edtMobile;
                // Cleared before validation, so a rejected entry leaves userMobile empty rather
                // than holding the previous attempt.
                userMobile = "";
                edtMobile = edt_new_phone_number.getText().toString();
                // An empty field shows an input prompt, a value failing CommonUtils.isPhone shows
                // a format prompt, and only a passing value is kept and sent a code. A value of
                // spaces is not empty, so it goes on to isPhone.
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
                    // doSubmit sends this code together with oldmobile and the userMobile accepted
                    // in step two.
                    doSubmit(code);
                }
                break;
            //修改新手机号重新输入手机号
            case R.id.tv_reset:
                // Reset ends the activity rather than returning to step two.
                finish();
                break;
            //获取验证码
            case R.id.tv_get_code:
                //获取新手机号验证码
                if(summitFlag){
                    getModifyCode();
                }else{
                    getCommonCode();
                }

                break;
            //下一步
            case R.id.btn_old_code:
                String oldCode = edt_old_code.getText().toString();
                if (oldCode.equals("") || oldCode == null) {
                    CommonUtils.centerToast(context, "请输入验证码");
                } else {
                    // Only a valid_code success advances to step two; a failure only shows a toast
                    // and keeps step one.
                    validCode(oldCode);
                }
                break;
        }
    }

    /**
     *  获取验证码
     */
    private void getCommonCode() {
        // The JSON carries the number and a Type of 2 for the old-number code, while getModifyCode
        // uses 3. If building or encoding throws, the trace is printed and body stays null when
        // handed to bodyPost.
        ByteArrayEntity body = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", oldmobile);
            jsonObject.put("Type", 2);
            body = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // successCallBack compares apiname with this same endpoint string, so the two must match
        // exactly.
        String url = "topsystem/smsvcode";
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v1/", url,
                body, null, true);
    }

    /**
     *  验证旧验证码
     */
    private void validCode(String shiptoId) {
        // shiptoId carries the code typed in step one; it is checked together with oldmobile, and
        // no user token is sent.
        ByteArrayEntity body = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", oldmobile);
            jsonObject.put("vcode_text", shiptoId);
            body = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "topsystem/valid_code";
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v1/", url, body, null, true);
    }

    /**
     *  获取新手机号验证码
     */
    private void getModifyCode() {
        // Set before the request goes out, so successCallBack already treats the smsvcode reply as
        // one for the new number.
        summitFlag = true;
        // 组装所需要的body
        ByteArrayEntity body = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", userMobile);
            jsonObject.put("Type", 3);
            body = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "topsystem/smsvcode";
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v1/", url, body, null, true);
    }

    /*
     * 提交数据 */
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
        // Only the final change request sends the stored user token; the code requests pass null.
        String userToken = SharedPreferenceUtils.getInstance(context).getUserToken();
        String url = "user_info/modify_mobile";
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v1/", url, body, userToken, true);
    }

    @Override
    public void successCallBack(String apiname, String result) {
        super.successCallBack(apiname, result);
        // Dispatch by endpoint: valid_code opens step two, smsvcode restarts the countdown and
        // opens step three only for the new number, and modify_mobile finishes the flow.
        if (apiname.equals("topsystem/valid_code")) {
            inputNewPhone();
        } else if(apiname.equals("topsystem/smsvcode")){
            if(summitFlag){
                inputNewCode();
                // Set after inputNewCode because tv_mobile is bound only once step three is
                // inflated.
                tv_mobile.setText(userMobile);
            }
            // Every smsvcode success, resends included, starts the 60-second countdown.
            time.start();
        }else if (apiname.equals("user_info/modify_mobile")) {
            //取消定时器
            time.cancel();
            // The completion screen is built first because it binds tv_phone_number; the stored
            // number changes only after the server has accepted modify_mobile.
            initCommplete();
            SharedPreferenceUtils.getInstance(context).setSettingUserMobile(userMobile);
            tv_phone_number.setText(userMobile);
        }
    }

    @Override
    public void failCallBack(String apiname, String result) {
        super.failCallBack(apiname, result);
        // Any failing endpoint only shows the server's result text, and the current step stays on
        // screen.
        CommonUtils.centerToast(context,result);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from updating tv_get_code once the activity is gone.
        time.cancel();
        super.onDestroy();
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
            // Each tick disables the link and shows whole seconds left, truncated: 45800 ms left
            // gives 45800 / 1000 = 45, shown as "45s后重新获取".
            tv_get_code.setEnabled(false);
            tv_get_code.setText(millisUntilFinished / 1000 + "s后重新获取");
            tv_get_code.setTextColor(getResources().getColor(R.color.color_d6));
        }
    }
}
