/*
 * Lets a user set a new password for the username passed in the intent, checking the two entries
 * locally before posting them. onClick runs the checks in a fixed order and calls doSubmit only
 * once all of them pass. doSubmit sends a JSON body with the stored token, and the callbacks toast
 * the outcome; a success also closes the screen.
 */
package com.raltetor.txg.offer.membercenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
 * 
 * 类描述：重置密码页面
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {
	
	private Context context;
	private EditText edt_new_pwd,edt_confirm_new_pwd;
	private Button btn_submit;
	private String newPwd,userName,confirmNewPwd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_reset_password);
		initView();
		initData();
	}
	@Override
    protected void onResume() {
    	super.onResume();
    	// Umeng analytics session tracking, paired with the MobclickAgent.onPause call below.
    	MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
    	MobclickAgent.onPause(this);
    	super.onPause();
    }
	private void initData() {}
	
	private void initView() {
		context = this;
		userName = getIntent().getStringExtra("username");
		CommonUtils.LogZZ(context, "传递过来的用户名为："+userName);
		edt_new_pwd = (EditText) findViewById(R.id.edt_new_pwd);
		edt_confirm_new_pwd = (EditText) findViewById(R.id.edt_confirm_new_pwd);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// Both entries are trimmed, so leading or trailing spaces are neither counted nor
			// sent.
			newPwd = edt_new_pwd.getText().toString().trim();
			confirmNewPwd = edt_confirm_new_pwd.getText().toString().trim();
			if (TextUtils.isEmpty(newPwd)) {
				CommonUtils.showToast(context, "新密码不能为空");
			} else if(!CommonUtils.isPwdCheck(newPwd) || newPwd.length() >20){
				CommonUtils.showToast(context, "请输入6-20位字母、数字组合");
			}else if(TextUtils.isEmpty(confirmNewPwd)){
				CommonUtils.showToast(context, "确认密码不能为空");
			}else if (!confirmNewPwd.equals(newPwd)) {// 两次输入的密码不一样
				CommonUtils.showToast(context, "两次输入密码不一致，请重新输入");
				edt_confirm_new_pwd.setText("");
			}else {
				doSubmit();
			}
			break;

		default:
			break;
		}
	}
	
	private void doSubmit() {
		ByteArrayEntity entity = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("mobile", userName);
			// confirmNewPwd is sent as the new password. doSubmit is only reached when it equals
			// newPwd.
			jsonObject.put("newPwd", confirmNewPwd);
			entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String token = SharedPreferenceUtils.getInstance(context).getUserToken();
		HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v1/", "user_info/reset_pwd", entity, token, true);
	}
	
	@Override
	public void successCallBack(String tag, String response) {
		super.successCallBack(tag, response);
		if (tag.equals("user_info/reset_pwd")) {
			CommonUtils.LogZZ(context, "重置密码后返回的数据====="+response);
			CommonUtils.showToast(context, "密码重置完毕,请重新登录");
		}
		// finish runs for every success callback, whatever the tag; the toast is shown only for
		// reset_pwd.
		finish();
	}
	
	@Override
	public void failCallBack(String tag, String msg) {
		super.failCallBack(tag, msg);
		if (msg.equals("Unauthorized")) {
			CommonUtils.showToast(getApplicationContext(), "登录超时");
			CommonUtils.goLogin(getApplicationContext());
		} else {
			CommonUtils.showToast(context, msg);
		}

	}
}
