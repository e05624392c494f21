/*
 * Screen shown after registration when the user is already certified: it lists the registration
 * gifts in the certified style, shows which account received them, and offers to start using them.
 * initView resets the scroll position, builds the adapter over cxtInfos with isCertified true, and
 * sends the register/presents GET. successCallBack fills the account line from stored preferences
 * and refills the shared list from the reply.
 */
package com.raltetor.txg.offer.membercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.MainActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.RegisterCxtInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <br>
 * 类描述: 注册成功后已实名认证的情况后的界面
 */
public class RegisterSuccessfulActivity extends BaseActivity implements
		View.OnClickListener {

	private Context context;
	private TextView tv_cxt_pound;// 优惠券额度
	private TextView tv_immediately_use;// 立即使用
	private MyListView lv_cxt;
	private RelativeLayout rl_top_back;
	private ArrayList<RegisterCxtInfo> cxtInfos = new ArrayList<RegisterCxtInfo>();
	private RegisterCxtListAdapter adapter;
	private TextView tv_account,tv_rule_desc;
	private boolean isCertified = true;
	String token;
	private ScrollView scrollview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_successful);
		initView();
	}

	private void initView() {
		context = this;

		scrollview = (ScrollView) findViewById(R.id.scrollview);
		scrollview.smoothScrollTo(0, 0);
		tv_cxt_pound = (TextView) findViewById(R.id.tv_cxt_pound);
		tv_immediately_use = (TextView) findViewById(R.id.tv_immediately_use);
		tv_immediately_use.setOnClickListener(this);
		tv_account = (TextView) findViewById(R.id.tv_account);
		tv_rule_desc = (TextView) findViewById(R.id.tv_rule_desc);

		rl_top_back = (RelativeLayout) findViewById(R.id.rl_top_back);
		rl_top_back.setOnClickListener(this);
		lv_cxt = (MyListView) findViewById(R.id.lv_cxt);
		// With isCertified true, each row shows its expiry date and uses the red price styling.
		adapter = new RegisterCxtListAdapter(context, cxtInfos,isCertified);
		lv_cxt.setAdapter(adapter);
		getRegisterSuccData();
	}

	private void getRegisterSuccData() {
		HttpRequestUtils.requestGet(context,baseHanlder,"https://api.shop.example/api/v1/", "register/presents", null, true);
	}
	
	@Override
	public void successCallBack(String tag, String response) {
		super.successCallBack(tag, response);
		if (tag.equals("register/presents")) {
			CommonUtils.LogZZ(context, "注册成功的数据为:" +response);
			// The account line is set before JSON parsing, so it still appears when the body
			// cannot be parsed. It is only filled when a non-empty token is stored, using the
			// stored mobile passed through CommonUtils.changPhoneNumber.
			token=SharedPreferenceUtils.getInstance(context).getUserToken();
			if (!token.isEmpty()) {
				tv_account.setText("已放入您的账号"+CommonUtils.changPhoneNumber(SharedPreferenceUtils.getInstance(context).getSettingUserMobile()));
			}
			try {
				JSONObject jsonObject = new JSONObject(response);
				JSONObject reobj=jsonObject.getJSONObject("ReObj");
				// The Msg and Name values are discarded, but getString still throws JSONException
				// if either is missing, which skips the list refresh.
				reobj.getString("Msg");
				reobj.getString("Name");
				String Presents=reobj.getString("Presents");
				Gson gson=new Gson();
				// Same refill as on the unauthorized screen: clear, add Gson's list when it is not
				// null, then notify the adapter that holds this list.
				cxtInfos.clear();
				List<RegisterCxtInfo> temp = new ArrayList<RegisterCxtInfo>();
				temp = gson.fromJson(Presents,new TypeToken<ArrayList<RegisterCxtInfo>>() {
				}.getType());
				if (temp != null) {
					cxtInfos.addAll(temp);
				}
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
	
	@Override
	public void failCallBack(String tag, String msg) {
		super.failCallBack(tag, msg);
		// Unauthorized means an expired login and sends the user to login; any other message is
		// toasted.
		if (msg.equals("Unauthorized")) {
			CommonUtils.showToast(getApplicationContext(), "登录超时");
			CommonUtils.goLogin(getApplicationContext());
		} else {
			CommonUtils.showToast(context, msg);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_top_back:// 左上角返回
			setResult(666);
			finish();
			break;
		// Opens MainActivity with changeFlag true and closes without setting a result, unlike the
		// back button, which returns 666.
		case R.id.tv_immediately_use:// 立即使用
			startActivity(new Intent(context, MainActivity.class).putExtra(
					"changeFlag", true));
			finish();
			break;
		default:
			break;
		}

	}
}
