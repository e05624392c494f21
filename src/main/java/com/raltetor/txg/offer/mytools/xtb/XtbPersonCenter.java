/*
 * Shows the signed-in user's name, mobile number and wallet balance, and links to recharge,
 * spending history and five order lists split by state. Name and mobile are read from
 * SharedPreferenceUtils once in initView. The balance is fetched again on every onResume, so it is
 * current after returning from recharge, and the reply arrives through successCallBack under the
 * tag "tools/my/policy_balance".
 */
package com.raltetor.txg.offer.mytools.xtb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 */
public class XtbPersonCenter extends BaseActivity implements View.OnClickListener {

	private Context context;
	private LinearLayout ll_wait_verify;
	private LinearLayout ll_ensure;
	private LinearLayout ll_ensure_end;
	private LinearLayout ll_end;
	private LinearLayout ll_refuse;
	private TextView tv_login_name;
	private TextView tv_mobile;
	private String loginName;
	private String token;
	private RelativeLayout rl_blance;// 钱包
	private TextView tv_balance;
	private Button btn_go_recharge;
	private String Mobile;
	/**
	 * Whole-number format with DecimalFormat's half-even rounding, so a balance of 12.5 shows as
	 * 12 and 13.5 as 14.
	 */
	private DecimalFormat intdf = new DecimalFormat("######0");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xtb_personcenter);
		initView();
	}

	private void initView() {
		context = this;
		loginName = SharedPreferenceUtils.getInstance(this).getSettingLoginName();
		Mobile = SharedPreferenceUtils.getInstance(context).getSettingUserMobile();
		rl_blance = (RelativeLayout) findViewById(R.id.rl_blance);
		rl_blance.setOnClickListener(this);
		ll_wait_verify = (LinearLayout) findViewById(R.id.ll_wait_verify);
		ll_wait_verify.setOnClickListener(this);
		ll_ensure = (LinearLayout) findViewById(R.id.ll_ensure);
		ll_ensure.setOnClickListener(this);
		ll_ensure_end = (LinearLayout) findViewById(R.id.ll_ensure_end);
		ll_ensure_end.setOnClickListener(this);
		ll_end = (LinearLayout) findViewById(R.id.ll_end);
		ll_end.setOnClickListener(this);
		ll_refuse = (LinearLayout) findViewById(R.id.ll_refuse);
		ll_refuse.setOnClickListener(this);
		btn_go_recharge = (Button) findViewById(R.id.btn_go_recharge);
		btn_go_recharge.setOnClickListener(this);

		tv_login_name = (TextView) findViewById(R.id.tv_login_name);
		tv_mobile = (TextView) findViewById(R.id.tv_mobile);
		tv_balance = (TextView) findViewById(R.id.tv_balance);

		tv_login_name.setText(loginName + "");
		// The stored number goes through CommonUtils.changPhoneNumber before display rather than
		// being shown raw.
		tv_mobile.setText(CommonUtils.changPhoneNumber(Mobile));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one right after onCreate.
		getBlanceData();
	}

	//查询余额
	private void getBlanceData() {
		token = SharedPreferenceUtils.getInstance(context).getUserToken();
		// Sends no query parameters; the endpoint path doubles as the tag checked in
		// successCallBack.
		HttpRequestUtils.Get(context, baseHanlder, "https://api.shop.example/api/v1/", "tools/my/policy_balance", null, token, true);
	}

	@Override
	public void successCallBack(String tag, String response) {
		super.successCallBack(tag, response);
		if (tag.equals("tools/my/policy_balance")) {

			try {
				JSONObject response1 = new JSONObject(response);
				// ReObj must be numeric. A missing or non-numeric value throws JSONException,
				// which is printed and leaves the previous balance text in place.
				double ReObj = response1.getDouble("ReObj");
				tv_balance.setText(intdf.format(ReObj));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void failCallBack(String tag, String errorresult) {
		super.failCallBack(tag, errorresult);
		// Every failure is shown as a toast with the raw error text.
		CommonUtils.showToast(context, errorresult);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_blance:
				//查看余额
				startActivity(new Intent(context, XtbConsumeListActivity.class));
				break;
			case R.id.btn_go_recharge:
				startActivity(new Intent(context, XtbRechargeActivity.class));
				break;
			case R.id.ll_wait_verify:
				// Each status tile opens the same list screen; only the state code, 1 to 5, and
				// its display label differ.
				startActivity(new Intent(context, NewXtbOrderListActivity.class).putExtra("state", "1").putExtra("stateStr", "待审核"));
				break;
			case R.id.ll_ensure:
				startActivity(new Intent(context, NewXtbOrderListActivity.class).putExtra("state", "2").putExtra("stateStr", "服务中"));
				break;
			case R.id.ll_ensure_end:
				startActivity(new Intent(context, NewXtbOrderListActivity.class).putExtra("state", "3").putExtra("stateStr", "已完结"));
				break;
			case R.id.ll_end:
				startActivity(new Intent(context, NewXtbOrderListActivity.class).putExtra("state", "4").putExtra("stateStr", "已过期"));
				break;
			case R.id.ll_refuse:
				startActivity(new Intent(context, NewXtbOrderListActivity.class).putExtra("state", "5").putExtra("stateStr", "已驳回"));
				break;

		}
	}
}
