/*
 * Collects a cardholder's name, ID number, card number and reserved phone plus a chosen bank,
 * checks them, and posts them to open a bank account, then moves to CheckCodeActivity. On start it
 * requests the supported-bank list into bankList. Tapping the bank row opens a popup that lists
 * those banks through AddCardAdapter, and choosing one sets SuperCode. Both network replies arrive
 * in successCallBack and are told apart by request path. Returning from the verification screen
 * closes this activity.
 */
package com.raltetor.txg.offer.bank;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.listener.BankSelectListener;
import com.raltetor.txg.offer.model.BankInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.CustomDialog;
import com.raltetor.txg.offer.views.MyListView;
import com.raltetor.txg.offer.views.WithdrawCashSelectBankPopwindow;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 添加银行卡的时候
 *
 */
public class AddCardActivity extends BaseActivity implements View.OnClickListener,BankSelectListener{

	private Button btn_next;
	private Dialog processDialog;
	private EditText edt_receiver_name;
	private EditText edt_Idcode;
	private EditText edt_bank_num;
	private EditText edt_phone;
	private Context context;
	private RelativeLayout rl_choose_bank;
	private TextView tv_get_bank;
	private String token;
	private TextView tv_top_title;  //弹出框上的标题
	private MyListView lv_bank_list;
	private WithdrawCashSelectBankPopwindow selectBankPopwindow;
	private AddCardAdapter adapter;
	private String SuperCode;
	private String RealName;
	private int Type;//存管账户类型
	private int IdType;//证件类型
	private String AccId;//成员银行账号
	private String IdCode;//成员证件号码
	private String Mobile;//银行预留联系电话
	private ArrayList<BankInfo> bankList = new ArrayList<BankInfo>();
	private int type = 1;
	
	private TextView tv_top_cancle;
	private boolean IsAuth;   //判断该用户是否是认证用户

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_card);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	private void initView() {
		context = this;
		token = SharedPreferenceUtils.getInstance(this).getUserToken();
		IsAuth = SharedPreferenceUtils.getInstance(this).getAuthStatus();
		// The progress dialog is built once here and shown only when the account-opening request
		// is sent.
		processDialog = CommonUtils.ShowProcess(context, "正在加载数据");
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		rl_choose_bank = (RelativeLayout) findViewById(R.id.rl_choose_bank);
		rl_choose_bank.setOnClickListener(this);
		tv_get_bank = (TextView) findViewById(R.id.tv_bank_name);
		edt_receiver_name = (EditText) findViewById(R.id.edt_receiver_name);
		edt_Idcode = (EditText) findViewById(R.id.edt_Idcode);
		edt_bank_num = (EditText) findViewById(R.id.edt_bank_num);
		edt_phone = (EditText) findViewById(R.id.edt_phone);
		// The bank list reply fills bankList later; until it arrives, tapping the bank row opens
		// nothing.
		getSuperBnak();

		// Authenticated users may only bind a card in their own name, so these fields take the
		// stored values and cannot be edited.
		if(IsAuth){    // 认证用户只能使用本人的姓名和身份证号
			edt_receiver_name.setEnabled(false);
			edt_Idcode.setEnabled(false);
			edt_receiver_name.setText(""+SharedPreferenceUtils.getInstance(context).getMemberName());
			edt_Idcode.setText(""+SharedPreferenceUtils.getInstance(context).getIdCards());
		}else{
			edt_receiver_name.setEnabled(true);
			edt_Idcode.setEnabled(true);
		}
		
	}

	/*
	 * 获取超级银行信息
	 */
	private void getSuperBnak() {
		// GET request with the user token; its reply comes back to successCallBack under the path
		// "witness/sup_banks".
		HttpRequestUtils.requestGet(context, baseHanlder, "https://api.service.example/api/v1/",
				"witness/sup_banks", token, true);
	}

	/*
	 * 提交开户银行卡信息
	 */
	private void getSms() {
		if(processDialog !=null){
			processDialog.show();
		}
		// The token is read again so the request carries the one currently stored.
		token = SharedPreferenceUtils.getInstance(context).getUserToken();
		ByteArrayEntity requestEntity = null;
		try {
			// Values come from the fields captured and checked in onClick; Type and IdType are
			// sent as the literal 1 rather than from the Type and IdType fields.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("AccId", AccId);
			jsonObject.put("RealName", RealName);
			jsonObject.put("SuperCode", SuperCode);
			jsonObject.put("Type", 1);
			jsonObject.put("IdType", 1);	    //证件类型：身份证
			jsonObject.put("IdCode", IdCode);
			jsonObject.put("Mobile", Mobile);
			requestEntity = new ByteArrayEntity(jsonObject.toString()
					.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The reply arrives in successCallBack under "witness/open_bank", and errors arrive in
		// failCallBack.
		HttpRequestUtils.bodyPost(context, baseHanlder,
				"https://api.service.example/api/v1/", "witness/open_bank",
				requestEntity, token, true);
	}

	@Override
	public void successCallBack(String path, String cont) {
		super.successCallBack(path, cont);
		if (path.equals("witness/sup_banks")) {// 获取超级银行信息
			CommonUtils.DebugLog(context, "获取超级银行的信息==" + cont);
			try {
				JSONObject jsonObject = new JSONObject(cont);
				String ReObj = jsonObject.getString("ReObj");
				// The TypeToken keeps the generic element type, so Gson builds BankInfo objects
				// rather than generic maps.
				java.lang.reflect.Type type = new TypeToken<ArrayList<BankInfo>>() {}.getType();
				Gson gson = new Gson();
				ArrayList<BankInfo> registBanLists = new ArrayList<BankInfo>();
				// Clearing and refilling keeps the same list instance that the popup adapter
				// holds; if parsing fails after this clear, bankList stays empty and the bank row
				// does nothing.
				bankList.clear();
				registBanLists = gson.fromJson(ReObj, type);
				bankList.addAll(registBanLists);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (path.equals("witness/open_bank")) {// 开户请求返回
			if (processDialog != null) {
				processDialog.dismiss();
			}
			try {
				JSONObject jsonObject = new JSONObject(cont);
				// ReObj is passed on as UserCardsId, together with the submitted details, for the
				// verification step.
				String ReObj = jsonObject.getString("ReObj");
				Intent newStartIntent = new Intent();
				newStartIntent.setClass(AddCardActivity.this, CheckCodeActivity.class);
				newStartIntent.putExtra("UserCardsId", ReObj);
				newStartIntent.putExtra("AccId", AccId);
				newStartIntent.putExtra("Mobile", Mobile);
				newStartIntent.putExtra("RealName", RealName);
				newStartIntent.putExtra("SuperCode", SuperCode);
				newStartIntent.putExtra("IdCode", IdCode);
				// Request code 666 lets onActivityResult close this screen once the verification
				// screen returns.
				startActivityForResult(newStartIntent, 666);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	@Override 
	public void failCallBack(String path, String cont) {
		super.failCallBack(path, cont); 
		// An "Unauthorized" reply sends the user to login and returns before the progress dialog
		// is dismissed.
		if (cont.equals("Unauthorized")) {
			CommonUtils.showToast(getApplicationContext(), "登录超时");
			CommonUtils.goLogin(getApplicationContext());
			return;
		}
		if(processDialog!=null)
		{
			processDialog.dismiss();
		}
		CommonUtils.showToast(context, cont);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_choose_bank:
			// The popup opens only after the bank list has loaded with at least one bank.
			if (bankList.size() > 0) {
				showBankList();
			}

			break;
		case R.id.tv_top_cancle:
			 if(selectBankPopwindow != null){
				 if(selectBankPopwindow.isShowing()){
					 selectBankPopwindow.dismiss();
				 }
			 }
			 break;

		case R.id.btn_next:
			// 获取银行的信息
			AccId = edt_bank_num.getText().toString().trim();
			RealName = edt_receiver_name.getText().toString().trim();
			Mobile = edt_phone.getText().toString().trim();
			IdCode = edt_Idcode.getText().toString().trim();
			if(SuperCode == null||SuperCode.equals("")){
				CommonUtils.showToast(context, "请选择开户银行");
				return;
			}
			if(RealName == null||RealName.equals("")){
				CommonUtils.showToast(context, "请输入持卡人姓名");
				return;
			}
			if(AccId == null||AccId.equals("")){
				CommonUtils.showToast(context, "请输入银行卡号");
				return;
			}
			if(IdCode == null||IdCode.equals("")){
				CommonUtils.showToast(context, "请输入持卡人身份证号");
				return;
			}
			if(!CommonUtils.isIdNum(IdCode)){  //判断身份证号合法性
				CommonUtils.showToast(context, "请输入合法的身份证信息");
				return;
			}
			if(Mobile==null||Mobile.equals("")||!CommonUtils.isPhone(Mobile)){
				CommonUtils.showToast(context, "请正确输入银行预留手机号");
				return;
			}
			
			getSms();
			break;

		default:
			break;
		}
	}

	/*
	 * 展现银行选择
	 */
	private void showBankList() {
		// The popup and its adapter are built on first use only; later taps show the same popup
		// again, and its adapter keeps sharing bankList.
		if (selectBankPopwindow == null) {
			selectBankPopwindow = new WithdrawCashSelectBankPopwindow(this);
			selectBankPopwindow.showAtLocation(
					findViewById(R.id.rl_choose_bank), Gravity.CENTER, 0, 0);

			tv_top_title = (TextView) selectBankPopwindow.getContentView()
					.findViewById(R.id.tv_top_title);
			tv_top_cancle = (TextView) selectBankPopwindow.getContentView()
					.findViewById(R.id.tv_top_cancle);
			tv_top_cancle.setVisibility(View.VISIBLE);
			lv_bank_list = (MyListView) selectBankPopwindow.getContentView()
					.findViewById(R.id.lv_bank_list);
			adapter = new AddCardAdapter(context,bankList);
			lv_bank_list.setAdapter(adapter);
			tv_top_title.setText("选择开户行");
			adapter.notifyDataSetChanged();
			// This activity is the adapter's listener, so picking a row calls selectBank below.
			adapter.setListener(this);
			tv_top_cancle.setOnClickListener(this);

		} else { // 展示
			selectBankPopwindow.showAtLocation(
					findViewById(R.id.rl_choose_bank), Gravity.CENTER, 0, 0);
		}

	}
	

	/**
	 * 弹出确认是否是本人的提示框
	 */
	private void showDialog() {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		customBuilder
				.setMessage("为保证资金账户安全，只能绑定认证用户本人的银行卡");
		customBuilder.setTitle("持卡人说明");

		customBuilder.setNegativeButton("知道了",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		customBuilder.create().show();

	}

	@Override
	public void selectBank(int position) {

		// The position indexes bankList, the same list the adapter displays.
		SuperCode = bankList.get(position).getSupCode();
		tv_get_bank.setText(bankList.get(position).getBankName());
		
		// Clearing every flag before setting the chosen one leaves exactly one bank checked.
		for (int i = 0; i < bankList.size(); i++) {
			bankList.get(i).setIsCheck(false);
		}
		bankList.get(position).setIsCheck(true);
		
		adapter.updateList(bankList);
		selectBankPopwindow.dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int backCode, Intent data) {
		super.onActivityResult(requestCode, backCode, data);
		// Any return from request 666 closes the screen whatever its result code; other requests
		// close it only with result code 888.
		if(requestCode == 666){// 验证码页面返回之后
			finish();
		}else if(backCode == 888){
			finish();
		}
	}

}
