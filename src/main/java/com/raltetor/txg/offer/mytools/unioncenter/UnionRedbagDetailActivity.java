/*
 * Shows a ranked list of red-packet recipients together with a received total. On creation it
 * binds the adapter to a shared list and issues a GET for simple_list using the stored token. The
 * response's ReObj is parsed by Gson into records that replace the list contents. The total is
 * read from the "Message" field.
 */
package com.raltetor.txg.offer.mytools.unioncenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.UnionHBinfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionRedbagDetailActivity extends BaseActivity {

	private Context context;
	private TextView topbase_center_text;
	private TextView tv_total_money;// 总收到红包
	private ListView lv_customer;
	private UnionRedbagDetailListAdapter unionRedbagDetailListAdapter;

	private Dialog loadingDialog;
	private DecimalFormat df = new DecimalFormat("######0.00");
	private String token;

	/**
	 * The same list instance is handed to the adapter, so clear/addAll followed by
	 * notifyDataSetChanged refreshes the rows.
	 */
	private ArrayList<UnionHBinfo> unionHBinfos = new ArrayList<UnionHBinfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_union_redbag_detail);
		initView();
	}

	private void initView() {
		context = this;
		loadingDialog = CommonUtils.LoadingProcess(this, "正在加载...");
		topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
		topbase_center_text.setText("伍客红包");
		tv_total_money = (TextView) findViewById(R.id.tv_total_money);
		lv_customer = (ListView) findViewById(R.id.lv_customer);

		unionRedbagDetailListAdapter = new UnionRedbagDetailListAdapter(context, unionHBinfos);
		lv_customer.setAdapter(unionRedbagDetailListAdapter);
		getData();
	}

	private void getData() {
		loadingDialog.show();
		token = SharedPreferenceUtils.getInstance(context).getUserToken();
		HttpRequestUtils.Get(context, baseHanlder, "https://api.mall.example/api/v1/", "365union/simple_list", null, token, true);
	}

	@Override
	public void successCallBack(String url, String result) {
		super.successCallBack(url, result);
		loadingDialog.dismiss();
		if (url.equals("365union/simple_list")) {

			try {
				// Cleared first so that a response replaces the rows rather than appending to
				// them. If parsing then fails, the list is left empty.
				unionHBinfos.clear();

				JSONObject jsonObject = new JSONObject(result);

				// ReObj is taken as a string and then parsed again by Gson as an array of records.
				String listUsers = jsonObject.getString("ReObj");
				Gson gson = new Gson();
				ArrayList<UnionHBinfo> userBean1 = new ArrayList<UnionHBinfo>();
				userBean1 = gson.fromJson(listUsers, new TypeToken<ArrayList<UnionHBinfo>>() {
				}.getType());
				unionHBinfos.addAll(userBean1);
				unionRedbagDetailListAdapter.notifyDataSetChanged();
				// The total comes from the "Message" field, shown with two decimals, so 8.5 shows
				// as "8.50".
				tv_total_money.setText(df.format(jsonObject.getDouble("Message")));

			} catch (JSONException e1) {
				e1.printStackTrace();
				// Redraws the list, which the clear above has already emptied, before the failure
				// toast.
				unionRedbagDetailListAdapter.notifyDataSetChanged();
				CommonUtils.showToast(context, "数据加载失败");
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
