/*
 * Receives WeChat payment results. The SDK handle built in onCreate parses the launching intent,
 * and each later intent that arrives through onNewIntent, then calls back onResp, which reports
 * the outcome and closes the screen.
 */
package com.raltetor.txg.offer.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.SystemApplication;
import com.raltetor.txg.offer.orders.MyOrdersActivity;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.Consts;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
		ctx = this;
	}

	private Context ctx;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent makes later getIntent calls return this result rather than the
		// one that first launched the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// 5 为微信支付的回调类型
		if (resp.getType() == 5) {
			// Code 0 calls PaySuccess on the application object, then either opens the orders
			// screen or only shows a toast, depending on Consts.isUnion. Codes -1 and -2 show a
			// toast and finish; any other code leaves the activity open.
			if (resp.errCode == 0) {
				SystemApplication.getInstance().PaySuccess();
				if (!Consts.isUnion) {
					startActivity(new Intent(this, MyOrdersActivity.class)
							.putExtra("select", 2));
				} else {
					CommonUtils.showToast(this, "支付成功");
				}
				finish();
			} else if (resp.errCode == -1) {
				CommonUtils.showToast(this, "支付失败");
				finish();
			} else if (resp.errCode == -2) {
				CommonUtils.showToast(this, "取消了支付");
				finish();
			}
		}
	}
}
