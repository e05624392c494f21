/*
 * Shows the coupons fetched with state 1 and lets the user delete one by swiping a row.
 * onCreateView inflates the layout and wires the adapter. onResume, and onHiddenChanged when the
 * fragment is shown again, fetch the list through HttpRequestUtils. The result comes back to
 * successCallBack or failCallBack, and the TAG matched there is the path segment passed in the
 * request. The adapter reports a delete tap as a row position, which DeleteCoupon turns into a
 * delete request. A successful delete triggers a fresh fetch.
 */
package com.raltetor.txg.offer.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseFragment;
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
 * 已使用优惠券
 *
 */
public class CouponUseUpFragment extends BaseFragment implements CouponDeleteListener {

	private View mMainView;
	private LoadingWhite loading;
	private ListView lv_coupon;
	private CouponUseUpListAdapter useUpListAdapter;
	private RelativeLayout rl_null;
	
	/**
	 * The adapter keeps this same list object, so it is cleared and refilled in place; assigning a
	 * new list here would leave the adapter showing the old rows.
	 */
	private ArrayList<CouponInfo> couponInfos=new ArrayList<CouponInfo>();
	private String token;
	/**
	 * Sent as the "state" request parameter; SelectCouponActivity sends 0 on the same endpoint.
	 */
	private int state = 1;
	private int pageindex=1;
	/**
	 * One request for page 1 of size 1000 stands in for the whole list, so a user with 1001
	 * coupons would see only the first 1000.
	 */
	private int pagesize=1000;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.fragment_coupon_use_up, container, false); 
		// Must run before onResume, which the fragment lifecycle guarantees, because
		// getUseUpCouponList uses the loading view and adapter set up here.
		initView();
		return mMainView;
	}
	
	@Override
	protected void preLoad() {
		
	}


	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CouponUseUpFragment");  
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CouponUseUpFragment"); 
		// The list is fetched again every time the fragment resumes, so changes made elsewhere
		// show up on return.
		getUseUpCouponList();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Show and hide transactions do not call onResume, so this is the refresh path when
			// the fragment is shown again after being hidden.
			getUseUpCouponList();
		}
	}


	
	private void initView() {
		loading=(LoadingWhite) mMainView.findViewById(R.id.loading);
		rl_null=(RelativeLayout) mMainView.findViewById(R.id.rl_null);
		
		lv_coupon=(ListView) mMainView.findViewById(R.id.lv_coupon);
		useUpListAdapter=new CouponUseUpListAdapter(getActivity(), couponInfos);
		lv_coupon.setAdapter(useUpListAdapter);
		
		useUpListAdapter.setListener(this);		
	}

	
	private void getUseUpCouponList() {
		loading.show("页面加载中...");		
		// The token is read fresh on each call, so a login since the last request is picked up.
		token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
		RequestParams params = new RequestParams();	
		params.put("state", state+"");

		HttpRequestUtils.getPage(getActivity(), baseHanlder, "https://api.coupon-shop.example/api/v1/", "coupon/", pageindex, pagesize, params, token, false);
	}
	
	
	
	private void DelCoupon(String id) {
		token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
		HttpRequestUtils.ParamsDELETE(getActivity(), baseHanlder, "https://api.coupon-shop.example/api/v1/", "coupon/del/", id, token, true);
	}

	


	@Override
	public void successCallBack(String TAG, String result) {
		super.successCallBack(TAG, result);
		// This runs for both TAGs. The delete path did not show the loader itself, but it calls
		// getUseUpCouponList, which shows it again.
		loading.dismiss();
       if (TAG.equals("coupon/")) {           
           try {
				JSONObject jsonObject = new JSONObject(result);
				// Reads the "ArrayList" entry as raw JSON text; if the key is missing,
				// JSONException is thrown and the current rows stay as they were.
				String ArrayList = jsonObject.getString("ArrayList");

				// An empty server list serialises to exactly "[]", which swaps the list for the
				// empty-state view.
				if (ArrayList.equals("[]")) {
					rl_null.setVisibility(View.VISIBLE);
					lv_coupon.setVisibility(View.GONE);
				} else {
					rl_null.setVisibility(View.GONE);
					lv_coupon.setVisibility(View.VISIBLE);
				}
				
				// Clearing before adding keeps a refetch from duplicating rows.
				couponInfos.clear();
				Gson gson = new Gson();
				ArrayList<CouponInfo> arGoodsInfo = new ArrayList<CouponInfo>();
				arGoodsInfo = gson.fromJson(ArrayList, new TypeToken<ArrayList<CouponInfo>>() {
				}.getType());
				couponInfos.addAll(arGoodsInfo);
				useUpListAdapter.notifyDataSetChanged();
								
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (TAG.equals("coupon/del/")) {
			// The list is fetched again instead of dropping a row by position, so a delete sent
			// while another is still pending removes the right rows.
			getUseUpCouponList();
			
			CommonUtils.centerToast(getActivity(), "删除成功");
		}
	}
	
	
	@Override
	public void failCallBack(String TAG, String result) {
		super.failCallBack(TAG, result);
		loading.dismiss();
		// A session timeout sends the user to login. Any other failure shows the server's text as
		// a toast.
		if (result.equals("Unauthorized")) {
			CommonUtils.showToast(SystemApplication.getContext(), "登录超时");
			CommonUtils.goLogin(SystemApplication.getContext());
			return;
		} else {
			CommonUtils.showToast(SystemApplication.getContext(), result);
		}
	}
	
	
	@Override
	public void DeleteCoupon(int position) {
		// The position indexes couponInfos as currently displayed, and the row's Id becomes the
		// delete target.
		DelCoupon(couponInfos.get(position).getId());
	}
	

}
