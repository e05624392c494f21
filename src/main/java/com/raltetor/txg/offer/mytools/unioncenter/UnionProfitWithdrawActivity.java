/*
 * Moves profit into the account balance. The transfer cap is read from the "totalTranOutMoney"
 * intent extra. A TextWatcher limits the amount field to two decimals and no leading zero, and
 * enables the confirm button only while the field has text. On confirm, the amount is checked
 * against zero and the cap, and then a pay-password popup opens. Six characters of input trigger a
 * JSON POST carrying the amount and the password. A success on the transfer path shows a toast and
 * closes the screen, while a failure shows the server message. The window is dimmed while the
 * popup is open and restored when it is dismissed.
 */
package com.raltetor.txg.offer.mytools.unioncenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.PayPassRectView;
import com.raltetor.txg.offer.views.PayPasswordPopwindow;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * 收益转出到余额
 */
public class UnionProfitWithdrawActivity extends BaseActivity implements View.OnClickListener, PayPassRectView.InputCompleteListener {

	private Context context;
	private TextView topbase_center_text;
	private EditText edt_cash_withdrawal_amount;// 提现余额
	private TextView tv_all_withdrawals;// 全部提现
	private TextView tv_mobile;
	private PayPasswordPopwindow payPop;
	private PayPassRectView payview;

	private Dialog loadingDialog;
	/**
	 * Set from the trimmed field text on each confirm click, and read later by withdraw when the
	 * password arrives.
	 */
	private String cashWithdrawalAmount;
	private String token;
	private String payPassWord;// 支付密码
	private LinearLayout ll_confirm_roll_out;// 确认转出
	private TextView tv_confirm_roll_out;
	DecimalFormat df = new DecimalFormat("####0.00");
	/**
	 * The transfer cap, which is 0 when the extra is absent.
	 */
	private double totalTranOutMoney;
	private TextView tv_available_balance;// 剩余额度
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profit_withdraw);
		initView();
	}

	private void initView() {
		context = this;
		topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
		topbase_center_text.setText("收益转出到余额");
		tv_mobile = (TextView) findViewById(R.id.tv_mobile);
		loadingDialog = CommonUtils.LoadingProcess(context, "正在加载...");
		tv_available_balance=(TextView)findViewById(R.id.tv_available_balance);
		ll_confirm_roll_out = (LinearLayout) findViewById(R.id.ll_confirm_roll_out);//确认转出
		ll_confirm_roll_out.setOnClickListener(this);
		// Starts disabled and greyed. The watcher enables it once the field holds any text.
		ll_confirm_roll_out.setEnabled(false);
		tv_confirm_roll_out = (TextView) findViewById(R.id.tv_confirm_roll_out);
		tv_confirm_roll_out.setTextColor(context.getResources().getColor(R.color.tab_press_color));
		edt_cash_withdrawal_amount = (EditText) findViewById(R.id.edt_cash_withdrawal_amount);
		tv_all_withdrawals = (TextView) findViewById(R.id.tv_all_withdrawals);
		tv_all_withdrawals.setOnClickListener(this);
		totalTranOutMoney=getIntent().getDoubleExtra("totalTranOutMoney", 0.00);
		tv_available_balance.setText("可提现余额"+df.format(totalTranOutMoney)+"元");
		edt_cash_withdrawal_amount.addTextChangedListener(mTextWatcher);
		tv_mobile.setText(SharedPreferenceUtils.getInstance(context).getSettingUserMobile());
	}

	/**
	 * 提现
	 */
	private void withdraw(String password) {
		loadingDialog.show();
		token = SharedPreferenceUtils.getInstance(context).getUserToken();
		ByteArrayEntity entity = null;
		try {
			JSONObject jsonObject = new JSONObject();
			// The amount is sent as the string exactly as typed, not reformatted through df.
			jsonObject.put("Amount",cashWithdrawalAmount );
			jsonObject.put("PayPassword", password);

			entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The path passed here must equal the one compared in successCallBack for the success
		// branch to run.
		HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.mall.example/api/v1/", "365union/union_income/transfer_out", entity, token, true);
	}

	@Override
	public void successCallBack(String url, String result) {
		super.successCallBack(url, result);
		// The dialog is dismissed before the path check, so any successful request closes it.
		loadingDialog.dismiss();
		// 提现
		if (url.equals("365union/union_income/transfer_out")) {
			CommonUtils.showToast(context, "提现成功");
			finish();
		}
	}

	@Override
	public void failCallBack(String url, String message) {
		super.failCallBack(url, message);
		loadingDialog.dismiss();
		CommonUtils.showToast(context, message);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_confirm_roll_out://确认转出
			cashWithdrawalAmount = edt_cash_withdrawal_amount.getText().toString().trim();
			// The zero check compares the parsed value, so any written form of zero is caught here.
			if (Double.valueOf(cashWithdrawalAmount) == 0) {
				CommonUtils.showToast(context, "转出金额不能为零");
				return;
			}
			// With a cap of 50.00, an entry of 50.01 is rejected and 50.00 passes.
			if(Double.valueOf(cashWithdrawalAmount)>totalTranOutMoney){
				CommonUtils.showToast(context, "转出金额超限");
				return;
			}
			showPop();
			break;
		case R.id.tv_all_withdrawals:
			// Fills in the whole cap with two decimals and puts the cursor at the end. This
			// setText also runs through the watcher.
			edt_cash_withdrawal_amount.setText(df.format(totalTranOutMoney));
			edt_cash_withdrawal_amount.setSelection(df.format(totalTranOutMoney).length());
			break;
		}

	}

	private void showPop() {
		// Closes the soft keyboard before the popup covers the screen.
		hideInput(tv_mobile);
		payPop = new PayPasswordPopwindow(this);
		payview = (PayPassRectView) payPop.getContentView().findViewById(R.id.pay_rect);
		payview.setInputCompleteListener(this);
		// Anchored to the root layout at the bottom centre.
		payPop.showAtLocation(findViewById(R.id.rl_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		backgroundAlpha(0.3f);
		// On dismiss, the dimming from backgroundAlpha(0.3f) is undone.
		payPop.setOnDismissListener(new poponDismissListener());
	}

	/*
	 * 获取完成后调用
	 */
	@Override
	public void InputComplete(String desPass) {

		// Only input of exactly six characters starts the transfer. Shorter input is ignored.
		if (desPass.length() == 6) {
			payPassWord = desPass;
			withdraw(desPass);
		}

	}

	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}

	}

	// 设置添加屏幕的背景透明度
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// 0.3 dims the window behind the popup, and 1 restores full opacity.
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	/**
	 * 隐藏软键盘
	 *
	 * @param view
	 *            要返回一个视图在 windows Token.
	 */
	private void hideInput(View view) {
		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	TextWatcher mTextWatcher = new TextWatcher() {
		// Holds the latest text so afterTextChanged can decide whether the confirm button is
		// enabled.
		private CharSequence temp;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp = s;

			// Cuts off a third decimal. For "12.345", the dot is at index 2 and 6-1-2=3 is greater
			// than 2, so the text becomes subSequence(0,5), which is "12.34". The setText calls
			// re-enter the watcher.
			if (s.toString().contains(".")) {
				if (s.length() - 1 - s.toString().indexOf(".") > 2) {
					s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
					edt_cash_withdrawal_amount.setText(s);
					edt_cash_withdrawal_amount.setSelection(s.length());
				}
			}
			// A field holding only "." becomes "0.", with the cursor placed after the dot.
			if (s.toString().trim().substring(0).equals(".")) {
				s = "0" + s;
				edt_cash_withdrawal_amount.setText(s);
				edt_cash_withdrawal_amount.setSelection(2);

			}

			// A leading zero may only be followed by a dot. Typing "05" is reduced back to "0",
			// while "0.5" is kept.
			if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
				if (!s.toString().substring(1, 2).equals(".")) {
					edt_cash_withdrawal_amount.setText(s.subSequence(0, 1));
					edt_cash_withdrawal_amount.setSelection(1);
					return;
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Empty text disables and greys the confirm button. Any other text enables it in
			// white.
			if (temp.length() == 0) {
				ll_confirm_roll_out.setEnabled(false);
				tv_confirm_roll_out.setTextColor(context.getResources().getColor(R.color.tab_press_color));
			} else {
				ll_confirm_roll_out.setEnabled(true);
				tv_confirm_roll_out.setTextColor(context.getResources().getColor(R.color.white));
			}
		}
	};
}
