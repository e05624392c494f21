/*
 * Shows the user's bank cards in one list under two tabs. Tab 0 loads quick-pay cards from
 * orange_e/all_pay_banks and tab 1 loads cash-account debit cards from witness/cards. Both
 * requests return through baseHanlder to successCallBack, which checks the API name and the
 * current type, then refills QuickCardInfos, the list MyBankAdapter draws from. onResume reloads
 * the current tab, so the list also refreshes after coming back from the edit or add screens. On
 * tab 0 the add button opens a dialog that picks large-amount binding (AddLargeAmountBankActivity)
 * or quick-pay binding, which posts quick_pay/open_bank and passes the returned fields to
 * UnionPayActivity.
 */
package com.raltetor.txg.offer.bank;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.WebViewActivity;
import com.raltetor.txg.offer.model.UserCardInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.LoadingWhite;
import com.raltetor.txg.offer.views.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的银行卡界面
 */
public class MyBankAcitivity extends BaseActivity implements View.OnClickListener {
	private MyListView lv_bank;
	private Context context;
	private MyBankAdapter mAdapter;
	private LinearLayout ll_add_card ;
	private LinearLayout ll_null;
	private ImageView img_add_card;
	private String token;
	private LoadingWhite loading ;
	private LinearLayout ll_large_tips;
	/**
	 * MyBankAdapter is given this same list instance, so it is only cleared and refilled in place
	 * and never reassigned; otherwise the adapter would keep drawing the old list.
	 */
	private ArrayList<UserCardInfo> QuickCardInfos = new ArrayList<UserCardInfo>();
	
	// 0 代表充值快捷支付银行列表 1 现金账户借记卡列表
	private int type;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mybank);
		initView();
		
	}
	@Override
    protected void onPause() {
	    MobclickAgent.onPause(this);
        super.onPause();
    }
	private void initView() {
		// Set first because the adapter and every listener below capture context.
		context = this;
		loading = (LoadingWhite) findViewById(R.id.loading);
		loading.setLoadingBackground(R.color.grey_light);
		loading.setTextcolor(R.color.black);
		lv_bank = (MyListView) findViewById(R.id.lv_bank);
		// The list is still empty here and stays empty until the request started in onResume
		// answers.
		mAdapter = new MyBankAdapter(context, QuickCardInfos);
		lv_bank.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		img_add_card = (ImageView) findViewById(R.id.img_add_card);
		ll_add_card = (LinearLayout)findViewById(R.id.ll_add_card);
		ll_null = (LinearLayout) findViewById(R.id.ll_null);
		ll_large_tips = (LinearLayout) findViewById(R.id.ll_large_tips);
		ll_large_tips.setOnClickListener(this);
		ll_add_card.setOnClickListener(this);
		img_add_card.setOnClickListener(this);
		
		// Status 0 rows ignore the click. Other rows open BankCardEditActivity with the card, cast
		// to Serializable, and the current tab type.
		lv_bank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 未开通快捷的卡不可编辑
				if (QuickCardInfos.get(position).getStatus()!=0) {
					Intent intent = new Intent();
					intent.setClass(context, BankCardEditActivity.class);
					intent.putExtra("CardInfo", (Serializable) QuickCardInfos.get(position));
					intent.putExtra("type", type);
					startActivity(intent);
				}
			}

		});
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.top_tabbar);
		// Attaching the listener fires no event for the current check state, so type keeps its
		// default 0 and the first load in onResume is the quick-pay list.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_pay:
					// The request starts before type changes. Responses are routed by API name and
					// applied only while their tab is current, and the adapter picks up the new
					// type on the notifyDataSetChanged that follows the response.
					getUserCardList();
					// The large-amount tips row is shown only on the quick-pay tab, because its
					// click handler opens help that applies to that tab.
					ll_large_tips.setVisibility(View.VISIBLE);
					 type = 0;
					mAdapter.setType(type);
					break;
				case R.id.rb_cash:
					getCashCardList();
					ll_large_tips.setVisibility(View.GONE);
					 type = 1;
					mAdapter.setType(type);
					break;
				default:
					break;
				}
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_add_card:
		case R.id.img_add_card:
			// Tab 0 asks for the binding type (showTips: large amount or quick pay), and tab 1 opens AddCardActivity.
			if (type == 0) {
				showTips();
			} else{
				startActivity(new Intent(context,AddCardActivity.class));
			}
			
			break;
			
		// Opens the fixed help page in WebViewActivity, passed through the "url" extra.
		case R.id.ll_large_tips:
			Intent intent = new Intent();
			String url = "http://m.cardpay.example/help/HelpContent/7d163e0b-a1ba-43d5-970e-4816a42735c2?s=app";
			intent.putExtra("url", url);
			intent.setClass(context, WebViewActivity.class);
			startActivity(intent);
			break;
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// This runs on first start as well as on every return, so it loads the initial list and
		// also picks up cards added or edited on other screens.
		if (type == 1) {
			getCashCardList();
		} else {
			getUserCardList();
		}
	}
	
	/**
	 * 获取用户绑定的快捷支付列表
	 */
	private void getUserCardList() {
		// The overlay stays up until one of the callbacks dismisses it.
		loading.show("页面加载中");
		token = SharedPreferenceUtils.getInstance(context).getUserToken();
		// The API name string is also the key that successCallBack and failCallBack compare
		// against, so it must match them exactly.
		HttpRequestUtils.Get(context, baseHanlder, "https://api.cardpay.example/api/v1/",
				"orange_e/all_pay_banks", "", token, true);
	}
	
	/**
	 * 获取用户绑定的现金账户银行列表
	 */
	private void getCashCardList() {
		loading.show("页面加载中");
		token = SharedPreferenceUtils.getInstance(context).getUserToken();
		HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.cardpay.example/api/v1/",
				"witness/cards", null, token, true);
	}
	
	/**
	 * 浏览器绑定快捷银行卡，跳转
	 */
	private void BandBank() {
		// No loading overlay here: the binding dialog stays open until the success response closes
		// it.
		token = SharedPreferenceUtils.getInstance(context).getUserToken();
		HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.cardpay.example/api/v1/",
				"quick_pay/open_bank", null, token, true);
	}
	
	@Override
	public void successCallBack(String apiName, String response) {
		super.successCallBack(apiName, response);
		if (apiName.equals("orange_e/all_pay_banks") && type == 0) {
			loading.dismiss();
			try {
				// The quick-pay response nests the array as ReObj.Models. It is read as a string
				// and parsed a second time with Gson.
				JSONObject jsonObject = new JSONObject(response).getJSONObject("ReObj");
				String models = jsonObject.getString("Models");
				Gson gson = new Gson();
				ArrayList<UserCardInfo> QuickInfos = new ArrayList<UserCardInfo>();
				QuickInfos = gson.fromJson(models, new TypeToken<ArrayList<UserCardInfo>>() {
				}.getType());
				// Clearing and then adding keeps the instance shared with the adapter; on a
				// JSONException these lines are skipped and the old rows remain.
				QuickCardInfos.clear();
				QuickCardInfos.addAll(QuickInfos);
				mAdapter.notifyDataSetChanged();
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		} else if (apiName.equals("witness/cards") && type == 1) {
			loading.dismiss();
			CommonUtils.LogZZ(context, "获取快捷银行卡的列表数据为******"+response);
			try {
				// Unlike tab 0, ReObj itself holds the card array here.
				JSONObject jsonObject = new JSONObject(response);
				String models = jsonObject.getString("ReObj");
				Gson gson = new Gson();
				ArrayList<UserCardInfo> QuickInfos = new ArrayList<UserCardInfo>();
				QuickInfos = gson.fromJson(models, new TypeToken<ArrayList<UserCardInfo>>() {
				}.getType());
				QuickCardInfos.clear();
				QuickCardInfos.addAll(QuickInfos);
				mAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		} else if (apiName.equals("quick_pay/open_bank")) { // 新建快捷
		    CommonUtils.LogZZ(context, "绑定银行卡===="+response);
		    // bankDialog stays null until showTips has run once.
		    if(bankDialog!=null){
		        bankDialog.dismiss();
            }
			try {
				// OrigCode and SignCode are passed on under the keys Orig and Sign, which are the
				// names UnionPayActivity receives.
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
		// A body of "Unauthorized" is treated as an expired session: the user sees a toast and is
		// sent to login, and the per-API handling below is skipped.
		if ("Unauthorized".equals(response)) {
			CommonUtils.showToast(getApplicationContext(), "登录超时");
			CommonUtils.goLogin(getApplicationContext());
			return;
		}
		if (apiName.equals("orange_e/all_pay_banks")) {
			// A null or literal "null" body counts as having no cards. The list is cleared so rows
			// from the other tab do not stay on screen.
			if (response == null || response.equals("null")) {
				CommonUtils.showToast(context, "暂未绑定银行卡");
			} else {
				CommonUtils.showToast(context, response);
			}
			loading.dismiss();
			QuickCardInfos.clear();
			mAdapter.notifyDataSetChanged();
		} else {
			// Failures of other APIs only show the message; the current rows stay.
			loading.dismiss();
			CommonUtils.showToast(context, response);
		}
		
	}
	/**
	 * A new dialog is built on each showTips call. It is kept as a field so the open_bank response
	 * can close it.
	 */
	private Dialog bankDialog;
	private RelativeLayout rl_large;
	private RelativeLayout rl_small;
	private CheckBox che_large;
	private CheckBox che_small;
	/**
	 * The two rows act as a radio pair: tapping a row checks its box and clears the other.
	 */
	private void showTips(){

		 bankDialog = new Dialog(context, R.style.Translucent_NoTitle);
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View view = layoutInflater.inflate(R.layout.dialog_bank_type, null);
		bankDialog.setContentView(view);
		bankDialog.setCanceledOnTouchOutside(true);
		
		TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
		che_large = (CheckBox) view.findViewById(R.id.che_large);
		che_small = (CheckBox) view.findViewById(R.id.che_small);
		rl_small = (RelativeLayout) view.findViewById(R.id.rl_small);
		rl_small.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				che_large.setChecked(false);
				che_small.setChecked(true);
			}
		});
		rl_large = (RelativeLayout) view.findViewById(R.id.rl_large);
		rl_large.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				che_large.setChecked(true);
				che_small.setChecked(false);
			}
		});
		// If both boxes end up checked, the large-amount branch wins because it is tested first.
		// The quick-pay branch leaves the dialog open until the response arrives.
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 绑定银行卡
				if (che_large.isChecked()) {
					startActivity(new Intent(context,AddLargeAmountBankActivity.class));
                    if(bankDialog!=null){
                        bankDialog.dismiss();
                    }
				} else if (che_small.isChecked()) {
					BandBank();
				} else {
                    CommonUtils.showToast(context, "请选择绑卡类型");
                }
			}
		});
		Window window = bankDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		bankDialog.show();
	}

}
