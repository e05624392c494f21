/*
 * Loads the user's coupons for state 0 and shows them in a list, or an empty-view layout when the
 * reply holds none. Whenever the fragment becomes visible, through onResume or by being shown
 * again after a hide, it refetches a single page of up to 1000 items. The reply arrives in the
 * overridden successCallBack or failCallBack. Results replace the contents of couponInfos, the
 * list instance given to the adapter in initView.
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponAvailableFragment extends BaseFragment {

    private View mMainView;
    private LoadingWhite loading;
    private String token;
    private CouponAcailableListAdapter adAvailableListAdapter;
    private ListView lv_coupon;
    private RelativeLayout rl_null;
    /**
     * Sent as the state query parameter; the expired tab uses the same endpoint with 3.
     */
    private int state = 0;
    private ArrayList<CouponInfo> couponInfos = new ArrayList<CouponInfo>();
    /**
     * Page 1 of size 1000 is the only page ever requested, so entries past the first 1000 are not
     * fetched.
     */
    private int pageindex = 1, pagesize = 1000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_coupon_available, container, false);
        initView();
        return mMainView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page timing that onResume starts.
        MobclickAgent.onPageEnd("CouponAvailableFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CouponAvailableFragment");
        // When the activity resumes, added fragments get onResume even while hidden behind another
        // tab, so hidden tabs refetch too.
        getAvailableCouponList();

    }

    @Override
    protected void preLoad() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        CommonUtils.LogZZ(getActivity(), "隐藏==" + hidden);
        // Being shown again does not trigger onResume, so this is where switching back to the tab
        // reloads it.
        if (!hidden) {
            getAvailableCouponList();
        }
    }

    private void initView() {
        loading = mMainView.findViewById(R.id.loading);
        rl_null = mMainView.findViewById(R.id.rl_null);
        lv_coupon = mMainView.findViewById(R.id.lv_coupon);

        // couponInfos is handed over once here; later loads change its contents instead of
        // assigning a new list.
        adAvailableListAdapter = new CouponAcailableListAdapter(getActivity(), couponInfos);
        lv_coupon.setAdapter(adAvailableListAdapter);
    }


    private void getAvailableCouponList() {
        // The spinner stays up until a callback dismisses it.
        loading.show("页面加载中...");
        // Read on every fetch so a token saved after a new login is used.
        token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
        RequestParams params = new RequestParams();
        params.put("state", "" + state);
        HttpRequestUtils.getPage(getActivity(), baseHanlder, "https://api.shop.example/api/v1/", "coupon/",
                pageindex, pagesize, params, token, false);
    }


    @Override
    public void successCallBack(String woker, String obj) {
        super.successCallBack(woker, obj);
        // Dismissed before parsing, so a JSONException below still clears the spinner.
        loading.dismiss();
        // Matched by substring on the worker name that getPage was given.
        if (woker.contains("coupon/")) {
            try {
                JSONObject jsonrate = new JSONObject(obj);
                String s = jsonrate.getString("ArrayList");
                // The empty view is chosen by comparing the raw array text with [], before Gson
                // parses it.
                if (s.equals("[]")) {
                    rl_null.setVisibility(View.VISIBLE);
                    lv_coupon.setVisibility(View.GONE);
                } else {
                    rl_null.setVisibility(View.GONE);
                    lv_coupon.setVisibility(View.VISIBLE);
                }
                // Cleared just before the new items are added, so the list never mixes two
                // fetches.
                couponInfos.clear();
                Gson gson = new Gson();
                List<CouponInfo> sitenames = new ArrayList<CouponInfo>();
                sitenames = gson.fromJson(s, new TypeToken<ArrayList<CouponInfo>>() {
                }.getType());
                couponInfos.addAll(sitenames);
                adAvailableListAdapter.notifyDataSetChanged();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }


    @Override
    public void failCallBack(String woker, String msg) {
        super.failCallBack(woker, msg);
        loading.dismiss();
        // Only the exact message Unauthorized leads to the timeout toast and the jump to login;
        // any other message is shown as it is.
        if (msg.equals("Unauthorized")) {
            CommonUtils.showToast(SystemApplication.getContext(), "登录超时");
            CommonUtils.goLogin(SystemApplication.getContext());
        } else CommonUtils.showToast(SystemApplication.getContext(), msg);
    }
}
