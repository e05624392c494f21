/*
 * Runs a two-step screen for changing the trade password after SMS verification. Step one shows
 * the display form of the stored login mobile and requests a code for it. The typed code is then
 * sent for checking. Only when that check succeeds does step two appear, where a six-character
 * password is entered twice and posted with the user token. Each request is sent through
 * HttpRequestUtils with baseHanlder, and successCallBack and failCallBack pick what to do by
 * comparing the key with the same path string each request used.
 */
package com.raltetor.txg.offer.membercenter.ModifyPayPwd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import org.json.JSONObject;

/**
 * 功能：修改交易密码-短信验证
 */
public class ModifyPayPwdSmsVerificationActivity extends BaseActivity implements View.OnClickListener {


    private Context context;

    /**
     * tv_get_code is both the button and the countdown label, so its enabled state and text are
     * driven by getCode, the callbacks and TimeCount.
     */
    private TextView tv_step_one_mobile, tv_get_code;     //tv_get_code:获取验证码

    private EditText edt_code, edt_new_pay_pwd, edt_confirm_new_pay_pwd;                  //edt_code:验证码 edt_new_pay_pwd:新交易密码 edt_confirm_new_pay_pwd:确定交易密码
    private Button btn_step_one_next, btn_step_two_next;    //下一步

    private LinearLayout ll_step_one, ll_step_two;       //ll_step_one:修改支付密码-验证账号 ll_step_two:修改支付密码-重设交易密码
    private View view_left, view_right;                  //view_left:步骤左横线 view_right:步骤右横线
    private ImageView img_step_two, iv_see_pwd;                  //img_step_two:第二步图标 iv_see_pwd:明暗文观察眼

    private TextView tv_step_two_mobile;    //步骤二手机号 显示

    /**
     * userMobile is what is sent to the server; changeMobile is only ever shown on screen.
     */
    private String changeMobile, userMobile;       //userMobile:登陆手机号 changeMobile:处理后用于显示的手机号

    private TimeCount time;            //倒计时函数

    /**
     * Set to 4 just before getCode and sent as the "Type" field; it stays -1 until the first tap.
     */
    private int Type = -1;             //短信验证码类型

    private String identyCode,newPayPwd,confirmNewPayPwd;

    /**
     * Starts false, so the first tap on the eye shows the confirm password in plain text.
     */
    private boolean seePwdFlag;  //明暗文标志:明文
    private String token;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_paypwd_sms_verification);
        initView();
    }

    @Override
    protected void onDestroy() {
        // time is always created in initView during onCreate, so it is non-null here; cancelling
        // stops onTick from touching views after the screen is gone.
        time.cancel();
        super.onDestroy();
    }

    private void initView() {
        context=this;
        tv_step_one_mobile=(TextView)findViewById(R.id.tv_step_one_mobile);   //手机号

        tv_get_code=(TextView)findViewById(R.id.tv_get_code);                 //获取验证码
        tv_get_code.setOnClickListener(this);

        btn_step_one_next=(Button)findViewById(R.id.btn_step_one_next);       //下一步
        btn_step_one_next.setOnClickListener(this);

        ll_step_one=(LinearLayout)findViewById(R.id.ll_step_one);             //步骤一
        ll_step_two=(LinearLayout)findViewById(R.id.ll_step_two);             //步骤二

        view_left=findViewById(R.id.view_left);                               //左横线
        view_right=findViewById(R.id.view_right);                             //右横线

        img_step_two=(ImageView)findViewById(R.id.img_step_two);              //步骤二图片

        tv_step_two_mobile=(TextView)findViewById(R.id.tv_step_two_mobile);   //步骤二手机号 显示

        edt_new_pay_pwd=(EditText)findViewById(R.id.edt_new_pay_pwd);         //输入新交易密码
        edt_confirm_new_pay_pwd=(EditText)findViewById(R.id.edt_confirm_new_pay_pwd); //确认新交易密码

        btn_step_two_next=(Button)findViewById(R.id.btn_step_two_next);             //下一步
        btn_step_two_next.setOnClickListener(this);

        iv_see_pwd=(ImageView)findViewById(R.id.iv_see_pwd);                        //密码观察眼
        iv_see_pwd.setOnClickListener(this);

        edt_code=(EditText)findViewById(R.id.edt_code);                         //验证码

        // Sixty seconds in one-second ticks; onTick shows whole seconds by integer division, e.g.
        // 59400 ms left shows "59s".
        time=new TimeCount(60000, 1000);                                        //倒计时 1分钟

        SharedPreferenceUtils share=SharedPreferenceUtils.getInstance(context);  //获取登录手机号
        userMobile=share.getSettingUserMobile();
        changeMobile= CommonUtils.changPhoneNumber(userMobile);
        // The empty-string prefix turns a null result into the text "null" instead of passing null
        // to setText.
        tv_step_one_mobile.setText(""+changeMobile);        //设置手机号 显示
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_get_code:           //获取验证码
                Type=4;
                getCode();
                break;

            case R.id.btn_step_one_next:     //下一步
                identyCode=edt_code.getText().toString().trim();
                // The code is trimmed first, so input of only spaces is rejected here and never
                // sent.
                if(identyCode.isEmpty()){
                    CommonUtils.showToast(context,"验证码不能为空");
                    return;
                }
                validCode();
                break;

            case R.id.btn_step_two_next:     //下一步
                newPayPwd=edt_new_pay_pwd.getText().toString().trim();
                confirmNewPayPwd=edt_confirm_new_pay_pwd.getText().toString().trim();
                if (newPayPwd.isEmpty()){
                    CommonUtils.showToast(context,"请输入交易密码");
                    return;
                }
                // Only the length is checked, so any six characters pass, not just digits; e.g.
                // "12345" stops here while "abc123" goes on.
                if (newPayPwd.length()!=6){
                    CommonUtils.showToast(context,"请输入6位交易密码");
                    return;
                }

                if (confirmNewPayPwd.isEmpty()){
                    CommonUtils.showToast(context,"请输入确认密码");
                    return;
                }
                if (confirmNewPayPwd.length()!=6){
                    CommonUtils.showToast(context,"请输入6位确认密码");
                    return;
                }
                // Because this check comes after both length checks, by the time setPayPwd runs
                // the two strings are equal and either one could be sent.
                if (!confirmNewPayPwd.equals(newPayPwd)){
                    CommonUtils.showToast(context,"密码不一致，请重新输入");
                    return;
                }
                setPayPwd();
                break;

            // Only the confirm field is toggled; the first password field keeps whatever input
            // type the layout gives it.
            case R.id.iv_see_pwd:            //明暗文此眼(显示或隐藏确认密码)
                if (seePwdFlag){   //已经为明文,改成暗文
                    seePwdFlag=false;
                    iv_see_pwd.setBackgroundResource(R.mipmap.icon_see_pwd_before);
                    edt_confirm_new_pay_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Changing the transformation method moves the cursor, so it is put back at
                    // the end of the text each time.
                    edt_confirm_new_pay_pwd.setSelection(edt_confirm_new_pay_pwd.getText().toString().length());
                }else {
                    seePwdFlag=true;
                    iv_see_pwd.setBackgroundResource(R.mipmap.icon_see_pwd_after);
                    edt_confirm_new_pay_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    edt_confirm_new_pay_pwd.setSelection(edt_confirm_new_pay_pwd.getText().toString().length());
                }
                break;

        }
    }

    private void getCode() {                    //获取验证码
        // Disabled before the request. It is re-enabled by TimeCount.onFinish, or by failCallBack
        // when the send fails, and the timer starts only after a successful send.
        tv_get_code.setEnabled(false);
        ByteArrayEntity entity=null;
        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("mobile",userMobile);  //手机号
            jsonObject.put("Type",Type);          //短信验证码类型
            entity=new ByteArrayEntity((jsonObject.toString().getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The last argument and the null header argument are passed as-is; the path string here is
        // the key successCallBack and failCallBack test for.
        HttpRequestUtils.bodyPost(context,baseHanlder, "https://api.example/api/v1/","topsystem/smsvcode",entity,null,true);
    }

    private void validCode(){
        ByteArrayEntity entity=null;
        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("mobile",userMobile);
            jsonObject.put("vcode_text",identyCode);
            entity=new ByteArrayEntity((jsonObject.toString().getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequestUtils.bodyPost(context,baseHanlder, "https://api.example/api/v1/","topsystem/valid_code",entity,null,true);
    }

    private void setPayPwd(){
        // The token is read at send time rather than cached in onCreate, so a token stored while
        // this screen is open is still used.
        token= SharedPreferenceUtils.getInstance(context).getUserToken();
        RequestParams params=new RequestParams();
        // Sent as form parameters with the token, unlike the two JSON body requests above.
        params.put("pwd", confirmNewPayPwd);
        HttpRequestUtils.post (context,baseHanlder, "https://api.example/api/v1/","user_account/set_paypwd",params,null,token,true);
    }

    @Override
    public void successCallBack(String key, String result) {
        // The base class handles the result first; branches below only run for the three keys this
        // screen sends.
        super.successCallBack(key, result);

        if (key.equals("topsystem/smsvcode")){
            CommonUtils.showToast(context,"验证码已发送请注意查收！");
            // The countdown starts only after the server accepts the send, so a failed request
            // never blocks a retry for a minute.
            time.start();
        }else if (key.equals("topsystem/valid_code")){
            // Stopping the timer here leaves tv_get_code in whatever state the last tick set,
            // which is fine because step one is hidden.
            time.cancel();
            ll_step_one.setVisibility(View.GONE);
            ll_step_two.setVisibility(View.VISIBLE);
            view_left.setBackgroundResource(R.color.orange);
            view_right.setBackgroundResource(R.color.orange);
            // Both step lines and the step two icon are switched to their active look so the
            // progress bar matches the visible step.
            img_step_two.setBackground(context.getResources().getDrawable(R.mipmap.icon_step_two_press));
            tv_step_two_mobile.setText("为您的账号"+changeMobile);
        }else if (key.equals("user_account/set_paypwd")){
            startActivity(new Intent(context,ModifyPayPwdSuccessActivity.class));
            // The result code is set before finish so the calling screen receives it; the success
            // screen is started first so it replaces this one.
            setResult(999);
            finish();
        }

    }

    @Override
    public void failCallBack(String key, String errorMessage) {
        super.failCallBack(key, errorMessage);
        // Every failed request shows the server message, but only a failed code request re-enables
        // the get-code button.
        CommonUtils.showToast(context,errorMessage);
        if (key.equals("topsystem/smsvcode")){
            tv_get_code.setEnabled(true);
        }
    }

    /**
     * An inner (non-static) class so its callbacks can reach tv_get_code and getResources of the
     * enclosing activity.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tv_get_code.setText("重新获取");
            tv_get_code.setEnabled(true);
            tv_get_code.setTextColor(getResources().getColor(R.color.tab_press_color));
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Set again on every tick, so the button stays disabled for the whole countdown even
            // if something else enabled it.
            tv_get_code.setEnabled(false);
            tv_get_code.setText(millisUntilFinished / 1000 + "s后重新获取");
            tv_get_code.setTextColor(getResources().getColor(R.color.grey_color_c6));
        }
    }
}
