/*
 * Screen shown after registration when the user has not passed real-name certification: it lists
 * the registration gifts in the uncertified row style and offers to certify now or later. initView
 * wires the buttons, builds the adapter over cxtInfos with isCertified false, then sends the
 * register/presents GET. successCallBack parses the reply, refills the same list the adapter holds
 * and updates the labels. Each of the three exit buttons sets result code 666 before finishing.
 */
package com.raltetor.txg.offer.membercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.membercenter.certified.RealNameCertificationActivity;
import com.raltetor.txg.offer.model.RegisterCxtInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.views.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *     描  述 ：注册成功后未实名认证的情况后的界面
 */
public class RegisterSuccessUnauthorizedActivity extends BaseActivity implements
		View.OnClickListener {

	private Context context;
	private TextView tv_certified; // 去实名认证
	private TextView tv_not_certified;// 暂不认证
	private MyListView lv_cxt;
	private RelativeLayout rl_top_back;
	private ArrayList<RegisterCxtInfo> cxtInfos = new ArrayList<RegisterCxtInfo>();
	private RegisterCxtListAdapter adapter;
	private TextView tv_account, tv_rule_desc;
	/**
	 * Passed once to the adapter constructor, so changing it afterwards would not restyle the
	 * rows.
	 */
	private boolean isCertified = false;
	String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_success_unauthorized);
		initView();
		
	}

	private void initView() {
		this.context = this;
		rl_top_back = (RelativeLayout) findViewById(R.id.rl_top_back);
		rl_top_back.setOnClickListener(this);

		tv_certified = (TextView) findViewById(R.id.tv_certified);
		tv_certified.setOnClickListener(this);
		tv_not_certified = (TextView) findViewById(R.id.tv_not_certified);
		tv_not_certified.setOnClickListener(this);

		tv_account = (TextView) findViewById(R.id.tv_account);
		tv_rule_desc = (TextView) findViewById(R.id.tv_rule_desc);
		lv_cxt = (MyListView) findViewById(R.id.lv_cxt);
		adapter = new RegisterCxtListAdapter(context, cxtInfos,
				isCertified);
		lv_cxt.setAdapter(adapter);

		getRegisterSuccData();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_certified: // 去实名认证
			// The certification screen is started with isAuth false, then this screen returns 666
			// and closes, so the caller sees the same result as for the other two buttons.
			startActivity(new Intent(context,
					RealNameCertificationActivity.class)
					.putExtra("isAuth", false));
			setResult(666);
			finish();

			break;
		case R.id.tv_not_certified:// 暂不认证
			setResult(666);
			finish();
			break;
		case R.id.rl_top_back:// 左上角返回
			setResult(666);
			finish();
			break;
		default:
			break;
		}

	}
	
	private void getRegisterSuccData() {
		HttpRequestUtils.requestGet(context,baseHanlder,"https://api.shop.example/api/v1/", "register/presents", null, true);
	}
	
	@Override
	public void successCallBack(String tag, String response) {
		super.successCallBack(tag, response);
		if (tag.equals("register/presents")) {
			CommonUtils.LogZZ(context, "注册成功的数据为:" +response);
			try {
				JSONObject jsonObject = new JSONObject(response);
				// getString throws JSONException when Msg, Name or Presents is absent, which skips
				// the list refresh and label updates below. The Name value itself is not kept.
				JSONObject reobj=jsonObject.getJSONObject("ReObj");
				String msg=reobj.getString("Msg");
				reobj.getString("Name");
				String Presents=reobj.getString("Presents");
				Gson gson=new Gson();
				// The list is cleared before Gson's result is added, so a repeated response
				// replaces the entries instead of appending. A null parse result leaves the list
				// empty.
				cxtInfos.clear();
				List<RegisterCxtInfo> temp = new ArrayList<RegisterCxtInfo>();
				temp = gson.fromJson(Presents,new TypeToken<ArrayList<RegisterCxtInfo>>() {
				}.getType());
				if (temp != null) {
					cxtInfos.addAll(temp);
				}
				adapter.notifyDataSetChanged();
				// INVISIBLE rather than GONE keeps the account line's space in the layout when no
				// gifts come back.
				if (cxtInfos.size()>0) {
					tv_account.setVisibility(View.VISIBLE);
				}else{
					tv_account.setVisibility(View.INVISIBLE);
				}
				// All spaces are stripped from Msg, so "a b c" is shown as "abc".
				tv_rule_desc.setText(msg.replace(" ", ""));

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void failCallBack(String tag, String msg) {
		super.failCallBack(tag, msg);
		// An Unauthorized message is treated as an expired login: a toast, then a redirect to
		// login through the application context. Any other message is toasted as it is.
		if (msg.equals("Unauthorized")) {
			CommonUtils.showToast(getApplicationContext(), "登录超时");
			CommonUtils.goLogin(getApplicationContext());
		} else {
			CommonUtils.showToast(context, msg);
		}

	}
}
