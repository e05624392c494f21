/*
 * Runs the first step of a password reset: the user asks for an SMS code for a phone number, then
 * submits the code to be checked. getCode and validCode each post a JSON body, and successCallBack
 * routes on the request path. It starts a 60-second resend countdown after a code is sent and
 * opens ResetPasswordActivity with the phone number once the code is accepted. The phone number is
 * stored when the code is requested and reused by validCode, so the two requests must happen in
 * that order.
 */
package com.raltetor.txg.offer.membercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.SystemApplication;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
	private EditText edt_username, edt_code;
	private Button btn_next;
	private TextView tv_get_code;
	private Context context;
	private String username;
	private String checkcode;
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_forget_password);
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
        // Cancelling stops the countdown from updating the resend label after the screen is gone;
        // time is set by initView, which onCreate always calls.
        time.cancel();
        super.onDestroy();
    }

    // 界面初始化
	private void initView() {
		context = this;
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		// Next stays disabled until a code has been requested, since validCode needs the phone
		// number stored by that request.
		btn_next.setEnabled(false);
		tv_get_code = (TextView) findViewById(R.id.tv_get_code);
		tv_get_code.setOnClickListener(this);
		edt_username = (EditText) findViewById(R.id.edt_username);
		edt_code = (EditText) findViewById(R.id.edt_code);
		time = new TimeCount(60000, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			checkcode = edt_code.getText().toString().trim();
			if (checkcode == null || checkcode.equals("")) {
				CommonUtils.showToast(context, "请正确输入验证码!");
				return;
			}
			validCode();// 验证验证码是否正确
			break;
		case R.id.tv_get_code:
			// The phone number is read only here, so editing the field after requesting a code
			// does not change what validCode sends.
			username = edt_username.getText().toString().trim();
			if (username == null || username.equals("")) {
				CommonUtils.showToast(context, "请输入手机号码!");
				return;
			}
			getCode();
            // Next is enabled as soon as the request is sent, not when the server confirms it.
            btn_next.setEnabled(true);
            btn_next.setTextColor(context.getResources().getColor(R.color.white));
			break;
		default:
			break;

		}

	}

	/**
	 * 获取验证码
	 */
	private void getCode() {
		showLoadingDialog("正在发送。。。");
		ByteArrayEntity entity = null;
		try {
			JSONObject json = new JSONObject();
			json.put("mobile", username);
			json.put("Type", 1);
			entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpRequestUtils.bodyPost(context, baseHanlder,
				"https://api.store.example/api/v1/", "topsystem/smsvcode", entity,
				null, true);
	}
	
	/**
	 * 校验验证码是否正确
	 */
	private void validCode() {
		showLoadingDialog("正在提交。。。");
		ByteArrayEntity entity = null;
		try {
			JSONObject json = new JSONObject();
			json.put("mobile", username);
			json.put("vcode_text", checkcode);
			entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpRequestUtils.bodyPost(context, baseHanlder,
				"https://api.store.example/api/v1/", "topsystem/valid_code", entity,
				null, true);
	}

	@Override
	public void successCallBack(String path, String message) {
		dismissLoadingDialog();
		if (path.equals("topsystem/smsvcode")) {
			CommonUtils.showToast(context, "验证码已发送请注意查收");
			// The countdown starts only after the server confirms the send, so a failed request
			// leaves the resend label active.
			time.start();
		}else if(path.equals("topsystem/valid_code")){
			Intent ite = new Intent(context, ResetPasswordActivity.class);
			ite.putExtra("username", username);
			startActivity(ite);
			finish();
		}

	}

	@Override
	public void failCallBack(String path, String message) {
		dismissLoadingDialog();
		if (message.equals("Unauthorized")) {
            CommonUtils.showToast(getApplicationContext(),"登录超时");
            CommonUtils.goLogin(getApplicationContext());
			return;
		}
        // A failed code check gets a fixed message, and any other failure, such as sending the
        // code, shows the server's message text.
        if(path.equals("topsystem/valid_code")){
            CommonUtils.showToast(context, "验证码不正确，请重新输入");
        }else{
            CommonUtils.showToast(context, message);
        }
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			tv_get_code.setText("重新获取");
			tv_get_code.setEnabled(true);
			tv_get_code.setTextColor(getResources().getColor(
					R.color.orange_light));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			tv_get_code.setEnabled(false);
			// Shows whole seconds left, so 59400 ms remaining reads "59秒". Disabling on every tick
			// keeps the label unclickable while it counts.
			tv_get_code.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
