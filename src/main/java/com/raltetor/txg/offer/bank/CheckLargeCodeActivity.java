/*
 * Drives the SMS-code step of binding a bank card. On open it reads the card and holder details
 * from the intent and starts a 60-second countdown that keeps the resend link disabled. Tapping
 * the resend link posts the holder details as JSON to orange_e/bind, and a successful reply
 * restarts the countdown. Tapping next posts the card id and typed code to orange_e/bind_result,
 * and a successful reply swaps the code panel for the success panel. Replies come back through
 * successCallBack and failCallBack, which branch on the api path that was posted.
 */
package com.raltetor.txg.offer.bank;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.SystemApplication;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import org.json.JSONObject;

/**
 * 大额卡验证码输入页面
 */
public class CheckLargeCodeActivity extends BaseActivity implements  View.OnClickListener{

    /**
     * The string fields below are filled once from intent extras in initView; smsCode is set only
     * when next is tapped, so CheckSms relies on onClick having run first.
     */
    private Context context;
    private EditText edt_code;
    private Button btn_next;
    private Dialog waitloading;
    private String bindCardId;
    private String token;
    private String AccId,RealName,IdCode,Mobile,CardIssuingCode,smsCode;
    private TextView tv_get_code,tv_top_title,tv_complete,topbase_center_text;
    /**
     * One timer is shared by the opening countdown and every later restart after a successful code
     * request.
     */
    private TimeCount time;
    private LinearLayout ll_cheek_code,ll_success;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((R.layout.activity_check_code));
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from writing to tv_get_code after the activity is gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        context = this;
        bindCardId = getIntent().getStringExtra("bindCardId");
        AccId = getIntent().getStringExtra("AccId");
        RealName = getIntent().getStringExtra("RealName");
        IdCode = getIntent().getStringExtra("IdCode");
        Mobile = getIntent().getStringExtra("Mobile");
        CardIssuingCode = getIntent().getStringExtra("CardIssuingCode");
        // 60000 ms total with 1000 ms ticks, so the resend link shows a seconds count from 59 down
        // before it turns back into a resend label.
        time =  new CheckLargeCodeActivity.TimeCount(60000,1000);
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        tv_get_code.setOnClickListener(this);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        edt_code = (EditText)findViewById(R.id.edt_code);
        btn_next = (Button)findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        tv_complete.setOnClickListener(this);
        ll_cheek_code = (LinearLayout)findViewById(R.id.ll_cheek_code);
        ll_success = (LinearLayout)findViewById(R.id.ll_success);
        // The heading embeds the mobile number after passing it through
        // CommonUtils.changPhoneNumber.
        tv_top_title.setText("绑定银行卡需要短信确认，请输入手机"+ CommonUtils.changPhoneNumber(Mobile) +"收到的短信验证码");
        // Starting the timer here assumes a code was already sent before this screen opened, so
        // the user cannot request another for a minute.
        time.start();
        edt_code.requestFocus();
        waitloading= CommonUtils.LoadingProcess(context,"加载中...");
        // Touching outside the loading dialog does not close it, so it stays up until a callback
        // dismisses it.
        waitloading.setCanceledOnTouchOutside(false);
    }


    /**
     * Shows the loading dialog and reads the token fresh on each call, so a token stored after
     * this screen opened is still used.
     */
    private void CheckSms() {
        waitloading.show();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        RequestParams params = new RequestParams();
        params.put("CardId",bindCardId);
        params.put("VCode",smsCode);
        // The api path passed here is the same string that successCallBack compares to pick the
        // success branch.
        HttpRequestUtils.post(context,baseHanlder, "https://api.shop.example/api/v1/","orange_e/bind_result",params,null,token,true);
    }

    /**
     * Unlike CheckSms, no loading dialog is shown for this request; the callbacks dismiss it only
     * if it is already showing.
     */
    private void getSms() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        ByteArrayEntity entity;
        try {
            JSONObject body = new JSONObject();
            body.put("OppAccNo",AccId);
            body.put("OppAccName",RealName);
            body.put("CardIssuingCode",CardIssuingCode);
            body.put("Mobile",Mobile);
            body.put("IdNo",IdCode);
            CommonUtils.DebugLog(context,"传递的参数==="+body.toString());
            entity = new ByteArrayEntity(body.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            entity = null;
        }
        // Uses a raw JSON body rather than form params, unlike the bind_result request.
        HttpRequestUtils.bodyPost(context,baseHanlder,"https://api.shop.example/api/v1/","orange_e/bind",entity,token,true);
    }


    @Override
    public void successCallBack(String api, String result) {
        super.successCallBack(api, result);
        // Dismissal happens for every reply before branching, so the dialog never outlives a
        // finished request.
        if (waitloading != null && waitloading.isShowing()) {
            waitloading.dismiss();
        }
        if (api.equals("orange_e/bind_result")) {
            //验证并绑定银行卡
            ll_cheek_code.setVisibility(View.GONE);
            ll_success.setVisibility(View.VISIBLE);
            tv_complete.setVisibility(View.VISIBLE);
            topbase_center_text.setText("添加成功");
        }else if (api.equals("orange_e/bind")) {
            //获取验证码
            time.start();
        }
    }

    @Override
    public void failCallBack(String api, String msg) {
        super.failCallBack(api, msg);
        if (waitloading != null && waitloading.isShowing()) {
            waitloading.dismiss();
        }
        // An "Unauthorized" message is treated as an expired login and sends the user to log in;
        // any other message is only shown as a toast.
        if (msg.equals("Unauthorized")){
            CommonUtils.showToast(getApplicationContext(),"登录超时");
            CommonUtils.goLogin(getApplicationContext());
        }else{
            CommonUtils.showToast(context,msg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_next:
                // Trimming means input made only of spaces counts as empty and is rejected before
                // any request is sent.
                smsCode = edt_code.getText().toString().trim();
                if (smsCode == null || smsCode.equals("")){
                    CommonUtils.showToast(context,"请输入收到的验证码");
                    return;
                }
                CheckSms();
                break;
            case R.id.tv_get_code:
                getSms();
                break;
            case R.id.tv_complete:
                // Calls FinishempActivity on the application object before closing this screen;
                // CheckLargeSmsActivity registers itself with AddTempActivity on the same object.
                SystemApplication.getInstance().FinishempActivity();
                finish();
                break;
        }
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        /**
         * Wraps CountDownTimer so its callbacks can update tv_get_code of the enclosing activity.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Re-enables the link so the next tap reaches getSms.
            tv_get_code.setText("重新获取");
            tv_get_code.setEnabled(true);
            tv_get_code.setTextColor(getResources().getColor(R.color.white));
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Disabling on every tick keeps the link unclickable for the whole countdown.
            tv_get_code.setEnabled(false);
            // Integer division drops the remainder, so 59400 ms left shows as "59秒".
            tv_get_code.setText(millisUntilFinished / 1000 +"秒");
        }
    }
}
