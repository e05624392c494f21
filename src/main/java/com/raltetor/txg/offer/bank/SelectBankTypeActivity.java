/*
 * Lets the user pick a card type and an issuing bank before quick-pay binding starts. The bank
 * list comes from orange_e/issue_card_code, and an extra entry with code "0000" for other banks is
 * added at the end. Tapping a row makes it the only checked entry and records its code and name.
 * The next button checks that a type and a bank are chosen. A credit card, or a debit card with
 * code "0000", then posts quick_pay/open_bank and passes the returned fields to UnionPayActivity.
 * When the isRecharge extra is true, the credit row is disabled.
 */
package com.raltetor.txg.offer.bank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.SystemApplication;
import com.raltetor.txg.offer.model.CardIssuingCodeModel;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.MyListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择支持大额支付的银行卡类型
 */
public class SelectBankTypeActivity extends BaseActivity implements View.OnClickListener {
	private TextView topbase_center_text;
	private Context context;
	private SelectBankTypeAdapter adapter;
	private MyListView lv_select_bank;
	/**
	 * SelectBankTypeAdapter is given this same list instance, so it is cleared and refilled in
	 * place.
	 */
	private ArrayList<CardIssuingCodeModel> CardInfos = new ArrayList<CardIssuingCodeModel>();
	private RelativeLayout rl_debit_card;
	private RelativeLayout rl_credit_card;
	private RadioButton radio_btn_debit;
	private RadioButton radio_btn_credit;
	private Button btn_next;
	private String token;
	/**
	 * Stays null until a list row is tapped, and btn_next refuses to continue while it is null.
	 */
	private String bankCode;
	private String bankName;
	private boolean isCredit;
	//是否是充值界面
	private boolean isRecharge;
	/**
	 * Together with isCredit, this marks the chosen type; the debit click simulated in initView
	 * sets it before any user input.
	 */
	private boolean isDebit;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_bank_type);
		initView();
	}

	private void initView() {
		context = this;
		SystemApplication.getInstance().AddTempActivity(this);
		isRecharge = getIntent().getBooleanExtra("isRecharge", false);
		topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
		topbase_center_text.setText("选择卡片类型");
		adapter = new SelectBankTypeAdapter(context, CardInfos);
		lv_select_bank = (MyListView) findViewById(R.id.lv_select_bank);
		lv_select_bank.setAdapter(adapter);
		
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		getEpayBankList();
		lv_select_bank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// All flags are cleared first so exactly one row shows as checked.
				for (int i = 0; i < CardInfos.size(); i ++) {
					CardInfos.get(i).setChecked(false);
				}
				CardInfos.get(position).setChecked(true);
				bankCode = CardInfos.get(position).getCardIssuingCode();
				bankName = CardInfos.get(position).getBankName();
				adapter.notifyDataSetChanged();
			}
		});
		
		rl_debit_card = (RelativeLayout) findViewById(R.id.rl_debit_card);
		rl_debit_card.setOnClickListener(this);
		rl_credit_card = (RelativeLayout) findViewById(R.id.rl_credit_card);
		rl_credit_card.setOnClickListener(this);
		radio_btn_debit = (RadioButton) findViewById(R.id.radio_btn_debit);
		radio_btn_credit = (RadioButton) findViewById(R.id.radio_btn_credit);
		// Disabling and unsetting clickable on the row means onClick never receives
		// rl_credit_card, so debit is the only choice in recharge mode.
		if (isRecharge) {
			rl_credit_card.setEnabled(false);
			rl_credit_card.setClickable(false);
		}
		// Runs onClick for the debit row. It must follow the radio button lookups above, since
		// that handler sets both buttons.
		rl_debit_card.performClick();
	}
	/**
	 * 浏览器绑定快捷银行卡，跳转
	 */
	private void BandBank() {
		token = SharedPreferenceUtils.getInstance(context).getUserToken();
		HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.cardpay.example/api/v1/",
				"quick_pay/open_bank", null, token, true);
	}
	
	/**
	 * 获取支持大额支付的银行列表
	 */
	private void getEpayBankList() {
		token = SharedPreferenceUtils.getInstance(context).getUserToken();
		HttpRequestUtils.Get(context, baseHanlder, "https://api.cardpay.example/api/v1/", "orange_e/issue_card_code", "", token, true);
	}
	
	@Override
	public void successCallBack(String apiName, String response) {
		super.successCallBack(apiName, response);
		if (apiName.equals("orange_e/issue_card_code")) {
			CommonUtils.DebugLog(context, "大额支付银行卡列表===="+response);
			try {
				JSONObject jsonObject = new JSONObject(response);
				String reObj = jsonObject.getString("ReObj");
				Gson gson = new Gson();
				ArrayList<CardIssuingCodeModel> Infos = new ArrayList<CardIssuingCodeModel>();
				Infos = gson.fromJson(reObj, new TypeToken<ArrayList<CardIssuingCodeModel>>() {
				}.getType());
				CardInfos.clear();
				CardInfos.addAll(Infos);
				// The synthetic "0000" entry is added after the server list, so it is always the
				// last row, even when the server returns no banks.
				CardIssuingCodeModel otherBank = new CardIssuingCodeModel();
				otherBank.setCardIssuingCode("0000");
				otherBank.setBankName("其他银行");
				CardInfos.add(otherBank);
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		} else if (apiName.equals("quick_pay/open_bank")) { // 新建快捷
			CommonUtils.LogZZ(context, "绑定银行卡===="+response);
			try {
				// OrigCode and SignCode are passed on as Orig and Sign, the same keys
				// MyBankAcitivity uses for UnionPayActivity.
				JSONObject jsonObject = new JSONObject(response).getJSONObject("ReObj");
				Bundle bundle = new Bundle();
				bundle.putString("NoticeUrl", jsonObject.getString("NoticeUrl"));
				bundle.putString("Orig", jsonObject.getString("OrigCode"));
				bundle.putString("Sign", jsonObject.getString("SignCode"));
				bundle.putString("ReturnUrl", jsonObject.getString("ReturnUrl"));
				Intent intent = new Intent(context, UnionPayActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} 
		
	}

	@Override
	public void failCallBack(String apiName, String response) {
		super.failCallBack(apiName, response);
		// Every failure shows the raw response text as a toast, whatever the API.
		CommonUtils.showToast(context, response);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_debit_card:
			radio_btn_debit.setChecked(true);
			radio_btn_credit.setChecked(false);
			isCredit = false;
			 isDebit = true;
			break;
		case R.id.rl_credit_card:
			radio_btn_debit.setChecked(false);
			radio_btn_credit.setChecked(true);
			isCredit = true;
			 isDebit = false;
			break;
		case R.id.btn_next:
			// Both flags are false only if the simulated debit click in initView did not run.
			if (!isCredit && !isDebit) {
				CommonUtils.showToast(context, "请选择银行卡类型");
				return;
			}
			if (bankCode == null) {
				CommonUtils.showToast(context, "请选择卡片所属银行");
				return;
			}
			// A credit card goes to quick-pay binding no matter which bank is selected.
			if (isCredit) {
				BandBank();
			} else{
				// 借记卡仅“其他银行”走快捷绑卡
				if (bankCode.equals("0000")) {
					BandBank();
				}
				
			} 
			break;
		}
		
	}
}
