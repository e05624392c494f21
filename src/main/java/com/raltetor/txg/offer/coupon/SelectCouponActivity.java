/*
 * Lists the coupons fetched with state 0 in a CouponAcailableListAdapter. onCreate wires the views
 * and adapter. Each onResume shows the loader and refetches through HttpRequestUtils, and
 * successCallBack refills the shared list in place. On failure, a session timeout sends the user
 * to login, and any other failure shows the server's message.
 */
package com.raltetor.txg.offer.coupon;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.SystemApplication;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.LoadingWhite;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择优惠券
 *
 */
public class SelectCouponActivity extends BaseActivity {
	private Context context;
	private LinearLayout rl_null;
	private LoadingWhite loading;
	private ListView lv_coupon;
	private CouponAcailableListAdapter listAdapter;
	
	/**
	 * The adapter holds this same list, so it must be refilled in place, never reassigned.
	 */
	private ArrayList<CouponInfo> couponInfos=new ArrayList<CouponInfo>();
	private String token;
	private int pageindex=1;
	private int pagesize=1000;
	/**
	 * Sent as the "state" parameter; the used-coupon fragment sends 1 to the same endpoint.
	 */
	private int state = 0;
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_coupon);	
		initView();
	}


	private void initView() {
		// context is set here, before onResume's getMyCoupon reads it for the token and the
		// request.
		context=this;
		rl_null=(LinearLayout) findViewById(R.id.rl_null);
		loading=(LoadingWhite) findViewById(R.id.loading);
		lv_coupon=(ListView) findViewById(R.id.lv_coupon);
		listAdapter=new CouponAcailableListAdapter(context,couponInfos);
		lv_coupon.setAdapter(listAdapter);

		lv_coupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
			}
		});

	}
	
	
	
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The loader is shown here rather than inside getMyCoupon, so only resume-driven fetches
		// display it.
		loading.show("页面加载中...");
		getMyCoupon();
	}

	
	private void getMyCoupon() {	
		token = SharedPreferenceUtils.getInstance(context).getUserToken();
		RequestParams params = new RequestParams();	
		params.put("state", state+"");

		HttpRequestUtils.getPage(context, baseHanlder, "https://api.coupon-shop.example/api/v1/", "coupon/", pageindex, pagesize, params, token, false);
	}

	

	@Override
	public void successCallBack(String TAG, String result) {
		super.successCallBack(TAG, result);
		loading.dismiss();
       // contains matches any TAG holding "coupon/", including a longer path such as
       // "coupon/del/". This activity issues only the "coupon/" request.
       if (TAG.contains("coupon/")) {           
           try {
				JSONObject jsonObject = new JSONObject(result);
				String ArrayList = jsonObject.getString("ArrayList");

				// An empty server list is exactly "[]"; it hides the list and shows rl_null.
				if (ArrayList.equals("[]")) {
					rl_null.setVisibility(View.VISIBLE);
					lv_coupon.setVisibility(View.GONE);
				} else {
					rl_null.setVisibility(View.GONE);
					lv_coupon.setVisibility(View.VISIBLE);
				}
				
				// Cleared first, so a fetch on each resume replaces the rows instead of appending
				// to them.
				couponInfos.clear();
				Gson gson = new Gson();
				ArrayList<CouponInfo> arGoodsInfo = new ArrayList<CouponInfo>();
				arGoodsInfo = gson.fromJson(ArrayList, new TypeToken<ArrayList<CouponInfo>>() {
				}.getType());
				couponInfos.addAll(arGoodsInfo);
				listAdapter.notifyDataSetChanged();
								
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void failCallBack(String TAG, String result) {
		super.failCallBack(TAG, result);
		loading.dismiss();
		// "Unauthorized" ends the session flow at the login screen. Any other text is shown
		// unchanged.
		if (result.equals("Unauthorized")) {
			CommonUtils.showToast(SystemApplication.getContext(), "登录超时");
			CommonUtils.goLogin(SystemApplication.getContext());
			return;
		} else {
			CommonUtils.showToast(SystemApplication.getContext(), result);
		}
	}
	
}
