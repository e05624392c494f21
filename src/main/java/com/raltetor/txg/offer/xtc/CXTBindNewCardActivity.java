/*
 * Lets the user bind a new card by entering its 16-character password, which is upper-cased as it
 * is typed, checked locally and sent to xtcard/bind. On success the screen closes, and the card
 * lists that opened it reload when they resume. On failure, an expired login leads to the login
 * screen and other errors are shown as toasts.
 */
package com.raltetor.txg.offer.xtc;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.umeng.analytics.MobclickAgent;

public class CXTBindNewCardActivity extends BaseActivity implements OnClickListener {
	private EditText edt_xccard_pwd;
	private Button btn_bind;
	private String token;
	private String xcCardPwd;

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cxt_bind_new_card);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(CXTBindNewCardActivity.this);
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(CXTBindNewCardActivity.this);
		super.onPause();
	}

	private void initView() {
		context = this;
		edt_xccard_pwd = (EditText) findViewById(R.id.edt_xccard_pwd);
		btn_bind = (Button) findViewById(R.id.btn_bind);
		btn_bind.setOnClickListener(this);
		// 输入的卡密码自动转为大写
		edt_xccard_pwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Detaching the watcher first stops setText from calling onTextChanged again,
				// which would otherwise recurse without end. It is reattached once the text has
				// been replaced.
				edt_xccard_pwd.removeTextChangedListener(this);
				edt_xccard_pwd.setText(s.toString().toUpperCase());
				// Moves the cursor to the end of the replaced text; typing b after AB gives ABB
				// with the cursor at index 3.
				edt_xccard_pwd.setSelection(s.toString().length());
				edt_xccard_pwd.addTextChangedListener(this);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {

		case R.id.btn_bind:// 绑定按钮
			// Trimmed first, so surrounding spaces neither pass the empty check nor count toward
			// the 16 characters.
			xcCardPwd = edt_xccard_pwd.getText().toString().trim();

			if (TextUtils.isEmpty(xcCardPwd)) {
				CommonUtils.showToast(context, "卡密码不能为空");
				return;
			}
			// Input that is not exactly 16 characters is rejected.
			if (xcCardPwd.length() != 16) {
				CommonUtils.showToast(context, "请输入16位的卡密码");
				return;
			}
			doBind();
			break;

		default:
			break;
		}

	}

	private void doBind() {
		// The token is read at each attempt, so a login made since the screen opened is used. The
		// value sent is the trimmed password that was checked in onClick.
		token = SharedPreferenceUtils.getInstance(context).getUserToken();
		HttpRequestUtils.bodyPostParam(context, baseHanlder, "https://api.shop.example/api/v1/", "xtcard/bind", xcCardPwd, null, token, true);
	}

	@Override
	public void successCallBack(String tag, String response) {
		super.successCallBack(tag, response);
		// Only the bind reply closes the screen; replies with other tags go to the base class
		// alone.
		if (tag.equals("xtcard/bind")) {
			CommonUtils.showToast(context, "绑定成功");
			this.finish();
		}
	}

	@Override
	public void failCallBack(String tag, String response) {
		super.failCallBack(tag, response);
		if (response.equals("Unauthorized")) {
			CommonUtils.showToast(getApplicationContext(), "登录超时");
			CommonUtils.goLogin(getApplicationContext());
		} else {
			CommonUtils.showToast(context, response);
		}
	}
}
