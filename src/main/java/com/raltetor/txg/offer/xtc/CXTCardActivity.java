/*
 * Lists the user's cards in one of two modes, fixed by the launching intent. Browse mode shows
 * every returned card with a non-zero usable amount. Select mode, opened with a total price,
 * fetches from xtcard/can_use and lets the user tick up to three cards, checking their combined
 * amount against that total. Each resume re-fetches the list; the reply handlers rebuild
 * xtCardlists, which the adapter reads by reference, and re-mark the cards already in
 * selectCardlists. In select mode the confirm button returns selectCardlists to the caller with
 * result code 666.
 */
package com.raltetor.txg.offer.xtc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.XTCardInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.LoadingWhite;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类功能说明: 讯通卡列表
 */
public class CXTCardActivity extends BaseActivity implements OnClickListener {
	private ListView lv_cxt_card;
	private Button btn_bind_new_card;
	private Button btn_confirm;
	private RelativeLayout rl_null;
	private LoadingWhite loading;
	private CXTCardListAdapter cxtCardListAdapter;
	/** 用户token */
	private String token;
	private TextView tv_bind_new_card;
	private TextView tv_use_help;
	/**当前页数 **/
	private int pageindex = 1;
	/**每页显示的条数 **/
	private int pagesize = 1000;
	/**
	 * Taken from TotalCount in the browse reply; a value of zero or less switches to the empty
	 * view.
	 */
	private int totalCount;
	/**
	 * The adapter shares this list, so it is always cleared and refilled in place.
	 */
	private ArrayList<XTCardInfo> xtCardlists = new ArrayList<XTCardInfo>();
	/**是否为可选择状态 **/
	private boolean selectflag;
	/**
	 * Holds the cards ticked so far, seeded from the intent in select mode. It is matched against
	 * the list by id, never by object identity, because each reload parses new card objects.
	 */
	private ArrayList<XTCardInfo> selectCardlists = new ArrayList<XTCardInfo>();
	private Context context;
	/** 总价格 **/
	private double totalPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cxt_card);

		initView();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();
		// umeng--页面统计
		MobclickAgent.onResume(this);
		// The loading view is shown here rather than in getMyxtCardList, and each reply handler
		// dismisses it.
		loading.show("页面加载中...");
		getMyxtCardList();

	}

	/**
	 * 请求我的讯通卡列表的数据
	 */
	private void getMyxtCardList() {
		token = SharedPreferenceUtils.getInstance(context).getUserToken();
		if (selectflag) {
			// 如果是从结算页面带过来的，则加载可用的讯通卡
			HttpRequestUtils.requestGet(context, baseHanlder, "https://api.shop.example/api/v1/", "xtcard/can_use", token, true);
		} else {
			// 获取我的全部的讯通卡
			RequestParams params = new RequestParams();
			params.put("isAll", "true");
			// Only page 1 with size 1000 is requested; nothing here advances pageindex.
			HttpRequestUtils.getPage(context, baseHanlder, "https://api.shop.example/api/v1/", "xtcard/", pageindex, pagesize, params, token, true);
		}

	}

	private void initView() {
		context = this;
		// 获取从结算页面携带的数据
		selectflag = getIntent().getBooleanExtra("flag", false);
		totalPrice = getIntent().getDoubleExtra("totalPrice", 0);

		btn_bind_new_card = (Button) findViewById(R.id.btn_bind_new_card);
		btn_bind_new_card.setOnClickListener(this);

		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		tv_bind_new_card = (TextView) findViewById(R.id.tv_bind_new_card);
		tv_bind_new_card.setOnClickListener(this);
		tv_use_help = (TextView) findViewById(R.id.tv_use_help);
		tv_use_help.setOnClickListener(this);
		if (selectflag) {
			selectCardlists.clear();
			// Replaces the empty field list with the caller's list, so cards the caller already
			// holds show as checked after the first reload.
			selectCardlists = (ArrayList<XTCardInfo>) getIntent().getSerializableExtra("selectCardlists");
			btn_bind_new_card.setVisibility(View.GONE);
			btn_confirm.setVisibility(View.VISIBLE);
		} else {
			btn_bind_new_card.setVisibility(View.VISIBLE);
			btn_confirm.setVisibility(View.GONE);
		}

		lv_cxt_card = (ListView) findViewById(R.id.lv_cxt_card);
		rl_null = (RelativeLayout) findViewById(R.id.rl_null);
		loading = (LoadingWhite) findViewById(R.id.loading);

		cxtCardListAdapter = new CXTCardListAdapter(context, selectflag, xtCardlists);
		lv_cxt_card.setAdapter(cxtCardListAdapter);

		lv_cxt_card.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				CommonUtils.DebugLog(context, "点击====" + position);
				if (selectflag) {
					// 如果是可选择状态，则点击可选择
					if (getSelect() > totalPrice && !xtCardlists.get(position).isIsCheck()) {
						CommonUtils.showToast(context, "您选中的卡片额度已经超出商品总额。");
						return;
					}

					xtCardlists.get(position).setIsCheck(!xtCardlists.get(position).isIsCheck());
					XTCardInfo cardInfo = xtCardlists.get(position);

					// 传入结算页面的选中的卡片列表，列表最多为3
					if (cardInfo.isIsCheck()) {
						// With three cards already selected, the tick flipped just above is
						// undone. The list is not notified, because the model is back to its old
						// state.
						if (selectCardlists.size() >= 3) {
							CommonUtils.showToast(context, "最多使用三张讯通卡");
							xtCardlists.get(position).setIsCheck(false);
							return;
						}
						AddCard(cardInfo);
					} else {
						RemoveCard(cardInfo);
					}

					cxtCardListAdapter.notifyDataSetChanged();
				}

			}
		});
	}

	/**
	 * 往选择队列里添加卡片
	 * 
	 * @param cardInfo
	 */
	private void AddCard(XTCardInfo cardInfo) {
		// Skips a card whose id is already selected, so ticking it again after a reload cannot add
		// a duplicate.
		for (int i = 0; i < selectCardlists.size(); i++) {
			if (selectCardlists.get(i).getId().equals(cardInfo.getId())) {
				return;
			}
		}
		selectCardlists.add(cardInfo);
	}

	/***
	 * 从选择队列中删除卡片
	 * 
	 * @param cardInfo
	 */
	private void RemoveCard(XTCardInfo cardInfo) {
		// Removes only the first entry with a matching id; stopping there also avoids reading past
		// the index that shifts after removal.
		for (int i = 0; i < selectCardlists.size(); i++) {
			if (selectCardlists.get(i).getId().equals(cardInfo.getId())) {
				selectCardlists.remove(selectCardlists.get(i));
				break;
			}
		}
	}

	/**
	 * 获取选中的讯通卡总额
	 * 
	 * @return
	 */
	private double getSelect() {
		// Sums getUsePrice over the selected cards. An empty selection gives 0, which blocks no
		// tick as long as totalPrice is at least 0.
		double select = 0;
		for (int i = 0; i < selectCardlists.size(); i++) {
			select = select + selectCardlists.get(i).getUsePrice();
		}
		return select;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_bind_new_card:// 绑定新的讯通卡

			startActivity(new Intent(context, CXTBindNewCardActivity.class));
			break;
		case R.id.tv_bind_new_card:// 绑定新的讯通卡

			startActivity(new Intent(context, CXTBindNewCardActivity.class));
			break;
		case R.id.tv_use_help:// 用户帮助

			startActivity(new Intent(context, UseHelpActivity.class));
			break;
		case R.id.btn_confirm:// 确认选择讯通卡的信息

			// Sends the selection back under the same extra name it was received with.
			Intent data = new Intent();
			data.putExtra("selectCardlists", selectCardlists);
			setResult(666, data);
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void successCallBack(String tag, String response) {
		super.successCallBack(tag, response);
		loading.dismiss();
		if (tag.equals("xtcard/")) {
			CommonUtils.LogZZ(context, "获取我的讯通卡列表" + response);
			try {
				JSONObject result = new JSONObject(response);
				totalCount = result.getInt("TotalCount");
				// 总条目，当总条目等于零是，则显示空列表界面
				if (totalCount <= 0) {
					lv_cxt_card.setVisibility(View.GONE);
					rl_null.setVisibility(View.VISIBLE);
					btn_confirm.setVisibility(View.GONE);
					tv_bind_new_card.setVisibility(View.GONE);
					tv_use_help.setVisibility(View.GONE);
					btn_bind_new_card.setVisibility(View.VISIBLE);
					btn_confirm.setVisibility(View.GONE);
				} else {

					lv_cxt_card.setVisibility(View.VISIBLE);
					rl_null.setVisibility(View.GONE);
					btn_confirm.setVisibility(View.VISIBLE);
					// 根据状态显示内容
					if (selectflag) {
						tv_use_help.setVisibility(View.GONE);
						tv_bind_new_card.setVisibility(View.VISIBLE);
						btn_bind_new_card.setVisibility(View.GONE);
						btn_confirm.setVisibility(View.VISIBLE);

					} else {
						tv_use_help.setVisibility(View.VISIBLE);
						tv_bind_new_card.setVisibility(View.GONE);
						btn_bind_new_card.setVisibility(View.VISIBLE);
						btn_confirm.setVisibility(View.GONE);
					}
				}

				xtCardlists.clear();
				String string = result.getString("ArrayList");

				Gson gson = new Gson();
				ArrayList<XTCardInfo> xtcardlist = new ArrayList<XTCardInfo>();
				Type t = new TypeToken<ArrayList<XTCardInfo>>() {
				}.getType();

				xtcardlist = gson.fromJson(string, t);

				ArrayList<XTCardInfo> list = new ArrayList<XTCardInfo>();
				// 筛选去除usePrice为零的信息
				for (int i = 0; i < xtcardlist.size(); i++) {
					// Cards whose usable amount is exactly zero are dropped only on this browse
					// path; the can_use path below keeps every card returned.
					if (xtcardlist.get(i).getUsePrice() != 0) {
						list.add(xtcardlist.get(i));
					}
				}
				xtCardlists.addAll(list);
				// 判断选中的数据
				for (int i = 0; i < selectCardlists.size(); i++) {
					// Marks each listed card whose id is in the selection, stopping at the first
					// match for each selected card. Selected ids missing from the reply stay in
					// selectCardlists without a row.
					for (int j = 0; j < xtCardlists.size(); j++) {
						if (selectCardlists.get(i).getId().equals(xtCardlists.get(j).getId())) {
							xtCardlists.get(j).setIsCheck(true);
							break;
						}
					}

				}
				cxtCardListAdapter.notifyDataSetChanged();
			} catch(JSONException e) {

				e.printStackTrace();
			}
		} else if (tag.equals("xtcard/can_use")) {
			// 获取可用的讯通卡数据接口
			try {
				JSONObject result = new JSONObject(response);
				String string = result.getString("ReObj");

				// This reply carries its cards in ReObj rather than ArrayList, and emptiness is
				// judged by the literal text [] rather than by a count.
				if (string.equals("[]")) {
					lv_cxt_card.setVisibility(View.GONE);
					rl_null.setVisibility(View.VISIBLE);
					btn_confirm.setVisibility(View.GONE);
					tv_bind_new_card.setVisibility(View.GONE);
					tv_use_help.setVisibility(View.GONE);
					btn_bind_new_card.setVisibility(View.VISIBLE);
					btn_confirm.setVisibility(View.GONE);
				} else {
					lv_cxt_card.setVisibility(View.VISIBLE);
					rl_null.setVisibility(View.GONE);
					btn_confirm.setVisibility(View.VISIBLE);
					// 根据状态显示内容
					if (selectflag) {
						tv_use_help.setVisibility(View.GONE);
						tv_bind_new_card.setVisibility(View.VISIBLE);
						btn_bind_new_card.setVisibility(View.GONE);
						btn_confirm.setVisibility(View.VISIBLE);

					} else {
						tv_use_help.setVisibility(View.VISIBLE);
						tv_bind_new_card.setVisibility(View.GONE);
						btn_bind_new_card.setVisibility(View.VISIBLE);
						btn_confirm.setVisibility(View.GONE);
					}
				}

				xtCardlists.clear();
				Gson gson = new Gson();
				ArrayList<XTCardInfo> xtCardlist = new ArrayList<XTCardInfo>();
				Type t = new TypeToken<ArrayList<XTCardInfo>>() {
				}.getType();

				xtCardlist = gson.fromJson(string, t);
				xtCardlists.addAll(xtCardlist);
				// 判断选中的数据
				for (int i = 0; i < selectCardlists.size(); i++) {
					for (int j = 0; j < xtCardlists.size(); j++) {
						if (selectCardlists.get(i).getId().equals(xtCardlists.get(j).getId())) {
							xtCardlists.get(j).setIsCheck(true);
							break;
						}
					}

				}
				cxtCardListAdapter.notifyDataSetChanged();
			} catch(JSONException e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public void failCallBack(String tag, String response) {
		super.failCallBack(tag, response);
		loading.dismiss();
		// An expired login sends the user to login; other failures are only logged, whereas the
		// bind screen shows them as toasts.
		if (response.equals("Unauthorized")) {
			CommonUtils.showToast(getApplicationContext(), "登录超时");
			CommonUtils.goLogin(getApplicationContext());
		} else {

			CommonUtils.LogZZ(context, response);
		}
	}
}
