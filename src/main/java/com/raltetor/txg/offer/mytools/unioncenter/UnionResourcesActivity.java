/*
 * Shows the resource warehouse balance and reloads it on every resume through a GET for
 * index_data. ReObj.ResourceWarehouse is stored and displayed with two decimals. The detail tile
 * opens ResourcesDetailActivity, and the withdraw tile only shows a not-yet-open toast. The deduct
 * tile opens ResourcesGrantActivity and passes the stored balance along.
 */
package com.raltetor.txg.offer.mytools.unioncenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class UnionResourcesActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private TextView topbase_center_text;
	private Dialog loadingDialog;

	private TextView tv_money;
	private DecimalFormat df = new DecimalFormat("######0.00");

	private FrameLayout ll_profit_detail; // 查看明细
	private FrameLayout ll_withdraw; // 提现
	private FrameLayout ll_deduct; //发放补贴
	private String token;

	/**
	 * Stays 0 until the first successful response, so tapping deduct before that passes 0.
	 */
	private double ResourceWarehouse;//资源仓库余额
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_union_resources);
		initView();
	}

	private void initView() {
		context = this;
		loadingDialog = CommonUtils.LoadingProcess(this, "正在加载...");
		topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
		topbase_center_text.setText("资源仓库");
		ll_deduct = (FrameLayout) findViewById(R.id.ll_deduct);
		ll_withdraw = (FrameLayout) findViewById(R.id.ll_withdraw);
		ll_profit_detail = (FrameLayout) findViewById(R.id.ll_profit_detail);

		ll_deduct.setOnClickListener(this);
		ll_withdraw.setOnClickListener(this);
		ll_profit_detail.setOnClickListener(this);

		tv_money = (TextView) findViewById(R.id.tv_money);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rather than in onCreate refreshes the balance after returning from a
		// screen opened by the tiles.
		getData();
	}

	private void getData() {
		loadingDialog.show();
		token = SharedPreferenceUtils.getInstance(context).getUserToken();
		HttpRequestUtils.Get(context, baseHanlder, "https://api.mall.example/api/v1/", "365union/index_data", null, token, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_profit_detail:	//查看明细
				startActivity(new Intent(context,ResourcesDetailActivity.class));
				break;
			case R.id.ll_withdraw:// 提现
				CommonUtils.showToast(context, "开发中，暂未开放");
				break;
			case R.id.ll_deduct:// 扣点
				// The extra key is spelled "Blance" and must match what the receiving screen
				// reads.
				startActivity(new Intent(context,ResourcesGrantActivity.class).putExtra("Blance", ResourceWarehouse));
				break;
		}

	}

	@Override
	public void successCallBack(String url, String result) {
		super.successCallBack(url, result);
		loadingDialog.dismiss();
		if(url.equals("365union/index_data")){
			// Logs the raw response for debugging.
			CommonUtils.DebugLog(context, "获取联盟数据===" + result);
			try {

				JSONObject jsonObject = new JSONObject(result);
				JSONObject reObjObject = jsonObject.getJSONObject("ReObj");
				ResourceWarehouse=reObjObject.getDouble("ResourceWarehouse");
				tv_money.setText(""+df.format(ResourceWarehouse));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	@Override
	public void failCallBack(String url, String message) {
		super.failCallBack(url, message);
		loadingDialog.dismiss();
		CommonUtils.showToast(context, message);
	}

}
