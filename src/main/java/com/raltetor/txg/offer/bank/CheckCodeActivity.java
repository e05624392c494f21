/*
 * Collects and verifies the SMS code for adding a card through the witness endpoints, using
 * account, card, phone and identity values from intent extras. On open it shows the masked phone
 * number and starts a 60-second countdown that keeps the "get code" label disabled. Tapping the
 * label posts open_bank with the identity fields, and a successful reply restarts the countdown.
 * Next posts the typed code with AccId and UserCardsId to check_sms, and success swaps the input
 * panel for the success panel. The complete button, the title bar back and the hardware back key
 * each set result 888 and finish.
 */
package com.raltetor.txg.offer.bank;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import org.json.JSONObject;

public class CheckCodeActivity extends BaseActivity implements View.OnClickListener{
    private Context context;
    private String token;
    private TextView tv_top_title,tv_complete,topbase_center_text;
    private Button btn_next;
    private LinearLayout ll_cheek_code,ll_success;
    /**
     * All values except Code are read once from intent extras in initView. Code is refreshed from
     * the input field on every Next tap.
     */
    private String AccId,UserCardsId,Mobile,RealName,SuperCode,IdCode,Code;
    private EditText edt_code;
    private TextView tv_get_code;
    /**
     * Cancelled in onDestroy so later ticks do not update views of a destroyed screen.
     */
    private TimeCount time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_code);
        initView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(CheckCodeActivity.this);
    }
    @Override
    protected void onPause() {
        MobclickAgent.onPause(CheckCodeActivity.this);
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }
    private void initView(){
        context=this;
        AccId=getIntent().getStringExtra("AccId");
        UserCardsId=getIntent().getStringExtra("UserCardsId");
        Mobile=getIntent().getStringExtra("Mobile");
        RealName=getIntent().getStringExtra("RealName");
        SuperCode=getIntent().getStringExtra("SuperCode");
        IdCode=getIntent().getStringExtra("IdCode");
        // 60000 ms in total with a tick every 1000 ms. A tick with 42500 ms left shows "42秒"
        // through integer division.
        time=new TimeCount(60000,1000);
        tv_get_code=(TextView)findViewById(R.id.tv_get_code);
        tv_get_code.setOnClickListener(this);
        tv_top_title=(TextView)findViewById(R.id.tv_top_title);
        tv_complete=(TextView)findViewById(R.id.tv_complete);
        topbase_center_text=(TextView)findViewById(R.id.topbase_center_text);
        edt_code=(EditText)findViewById(R.id.edt_code);
        btn_next=(Button)findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        tv_complete.setOnClickListener(this);
        ll_cheek_code=(LinearLayout)findViewById(R.id.ll_cheek_code);
        ll_success=(LinearLayout)findViewById(R.id.ll_success);
        tv_top_title.setText("请输入手机"+CommonUtils.changPhoneNumber(Mobile)+"收到的短信验证码");
        // Started at once, so the resend label is disabled for the first minute without any
        // request being sent here.
        time.start();
        edt_code.requestFocus();
    }
    private void CheckSms(){
        token= SharedPreferenceUtils.getInstance(context).getUserToken();
        // If building the JSON fails, the exception is printed and the request is still sent with
        // a null body.
        ByteArrayEntity body=null;
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("AccId",AccId);
            jsonBody.put("Code",Code);
            jsonBody.put("UserCardsId",UserCardsId);
            body = new ByteArrayEntity(jsonBody.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.example/api/v1/", "witness/check_sms", body, token, true);
    }
    private void getSms() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        ByteArrayEntity body = null;
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("AccId", AccId);
            jsonBody.put("RealName", RealName);
            jsonBody.put("SuperCode", SuperCode);
            // Type and IdType are always sent as 1; only the identity values from the extras vary.
            jsonBody.put("Type", 1);
            jsonBody.put("IdType", 1);
            jsonBody.put("IdCode", IdCode);
            jsonBody.put("Mobile", Mobile);
            body = new ByteArrayEntity(jsonBody.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.example/api/v1/", "witness/open_bank", body, token, true);
    }
    @Override
    public void successCallBack(String tag, String data) {
        super.successCallBack(tag, data);
        if (tag.equals("witness/check_sms")) {
            ll_cheek_code.setVisibility(View.GONE);
            ll_success.setVisibility(View.VISIBLE);
            tv_complete.setVisibility(View.VISIBLE);
            topbase_center_text.setText("添加成功");
        } else if (tag.equals("witness/open_bank")) {
            // The countdown restarts only after the server accepts the resend, so a failed request
            // leaves the label enabled.
            time.start();
        }
    }

    @Override
    public void failCallBack(String tag, String data) {
        super.failCallBack(tag, data);
        if (data.equals("Unauthorized")) {
            CommonUtils.showToast(getApplicationContext(), "登录超时");
            CommonUtils.goLogin(getApplicationContext());
        } else {
            CommonUtils.showToast(context, data);
        }
    }
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tv_get_code.setText("重新获取");
            tv_get_code.setEnabled(true);
            tv_get_code.setTextColor(getResources().getColor(R.color.white));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling on every tick keeps the label untappable until onFinish turns it back on.
            tv_get_code.setEnabled(false);
            tv_get_code.setText(millisUntilFinished / 1000 + "秒");
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_get_code://获取验证码
                getSms();
                break;
            case R.id.btn_next:
                Code=edt_code.getText().toString().trim();
                // The input is trimmed first, so whitespace-only input counts as empty and stops
                // with a toast before any request.
                if(Code==null||Code.equals("")){
                    CommonUtils.showToast(context, "请输入收到的验证码");
                    return;
                }
                CheckSms();
                break;
            case R.id.tv_complete:
                // The same result code 888 is set on every way out of this screen.
                setResult(888);
                finish();
                break;
        }
    }
    @Override
    public void back(View v) {
        setResult(888);
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key is handled. It is consumed here, so the default
        // back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setResult(888);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
