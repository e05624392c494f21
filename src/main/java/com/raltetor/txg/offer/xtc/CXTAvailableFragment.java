/*
 * Shows the user's usable cards in a list, fetching them from the server each time the fragment
 * resumes or is shown again. The request goes out through the base fragment's handler. Its reply
 * comes back to successCallBack or failCallBack, which switch between the list and an empty
 * placeholder and refill the adapter's backing list. A button opens the bind-card screen;
 * returning from it resumes the fragment, which triggers a fresh fetch.
 */
package com.raltetor.txg.offer.xtc;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseFragment;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.SystemApplication;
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

public class CXTAvailableFragment extends BaseFragment implements OnClickListener {
	private View mMainView;
	private Button btn_bind_new_card;

	private LoadingWhite loading;
	private RelativeLayout rl_null;
	private ListView lv_cxt;
	private CXTCardAvailableListAdapter adAvailableListAdapter;
	/**
	 * The adapter holds this list by reference, so it is only cleared and refilled in place.
	 * Assigning a new list would leave the adapter showing stale data.
	 */
	private ArrayList<XTCardInfo> xtCardlists = new ArrayList<XTCardInfo>();
	/** 用户token */
	private String token;
	/**
	 * xtcard/list/{state}
	 * <p>
	 * 0为可用
	 */
	private int state = 0;

	@Override
	protected void preLoad() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.fragment_cxt_available, container, false);
		initView();
		return mMainView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// umeng--页面统计
		MobclickAgent.onPageEnd("CXTAvailableFragment");
	}

	@Override
	public void onResume() {
		super.onResume();

		// umeng--页面统计
		MobclickAgent.onPageStart("CXTAvailableFragment");
		getAvailableCxtList();// 获取可用的讯通卡列表
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		CommonUtils.LogZZ(getActivity(), "隐藏==" + hidden);
		// Only re-fetches when the fragment is shown again; hiding it sends no request.
		if (!hidden) {
			getAvailableCxtList();// 获取可用的讯通卡列表
		}
	}

	private void initView() {
		loading = (LoadingWhite) mMainView.findViewById(R.id.loading);

		rl_null = (RelativeLayout) mMainView.findViewById(R.id.rl_null);

		btn_bind_new_card = (Button) mMainView.findViewById(R.id.btn_bind_new_card);
		btn_bind_new_card.setOnClickListener(this);

		lv_cxt = (ListView) mMainView.findViewById(R.id.lv_cxt);

		adAvailableListAdapter = new CXTCardAvailableListAdapter(getActivity(), xtCardlists);
		lv_cxt.setAdapter(adAvailableListAdapter);

	}

	private void getAvailableCxtList() {
		// Needs initView to have run, which holds on resume because onCreateView comes first. With
		// state 0 the path becomes xtcard/list/0. The token is re-read on every call, so a login
		// made in the meantime is picked up.
		loading.show("页面加载中...");
		this.token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
		HttpRequestUtils.requestGet(getActivity(), baseHanlder, "https://api.shop.example/api/v1/", "xtcard/list/" + state, token, true);

	}

	@Override
	public void successCallBack(String tag, String response) {
		super.successCallBack(tag, response);
		loading.dismiss();
		// Matches any tag that contains xtcard/list/, so the state suffix does not affect the
		// match.
		if (tag.contains("xtcard/list/")) {
			CommonUtils.LogZZ(getActivity(), "获取可用讯通卡的数据为：" + response);
			try {
				JSONObject result = new JSONObject(response);
				String string = result.getString("ReObj");

				// Only the literal text [] in ReObj shows the placeholder; any other text shows
				// the list. The parse below still runs, so an empty reply also clears the old
				// cards.
				if (string.equals("[]")) {

					rl_null.setVisibility(View.VISIBLE);
					lv_cxt.setVisibility(View.GONE);
				} else {
					rl_null.setVisibility(View.GONE);
					lv_cxt.setVisibility(View.VISIBLE);
				}

				xtCardlists.clear();
				Gson gson = new Gson();
				ArrayList<XTCardInfo> bannerlist = new ArrayList<XTCardInfo>();
				Type t = new TypeToken<ArrayList<XTCardInfo>>() {
				}.getType();

				bannerlist = gson.fromJson(string, t);

				xtCardlists.addAll(bannerlist);
				adAvailableListAdapter.notifyDataSetChanged();
			} catch(JSONException e) {

				// A malformed reply only logs the stack trace. The loading view has already been
				// dismissed, and because the exception is thrown before the clear, the previous
				// list stays.
				e.printStackTrace();
			}
		}

	}

	@Override
	public void failCallBack(String tag, String response) {
		super.failCallBack(tag, response);
		loading.dismiss();
		// The server text Unauthorized sends the user to login; any other failure text is shown as
		// a toast as it stands.
		if (response.equals("Unauthorized")) {
			CommonUtils.showToast(SystemApplication.getContext(), "登录超时");
			CommonUtils.goLogin(SystemApplication.getContext());
		} else {

			CommonUtils.showToast(SystemApplication.getContext(), response);
		}

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_bind_new_card:// 绑定新的讯通卡
			startActivity(new Intent(getActivity(), CXTBindNewCardActivity.class));
			break;

		default:
			break;
		}

	}
}
