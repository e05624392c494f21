/*
 * Loads coupons with state 3 into a list and lets the user delete them. The fragment registers
 * itself with the adapter as its CouponDeleteListener. DeleteCoupon maps a position to the coupon
 * id, and DelCoupon sends the delete request. When successCallBack sees the delete worker, it
 * fetches the list again and shows a toast. Loading follows the available tab: fetch in onResume
 * and when shown, refill couponInfos in place, and toggle the empty view.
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

public class CouponExpireFragment extends BaseFragment implements CouponDeleteListener {

    private View mMainView;
    private LoadingWhite loading;
    private String token;
    private CouponUseUpListAdapter useUpListAdapter;
    private ListView lv_coupon;
    private RelativeLayout rl_null;
    private ArrayList<CouponInfo> couponInfos = new ArrayList<CouponInfo>();
    /**
     * Sent as the state query parameter on the shared coupon endpoint.
     */
    private int state = 3;
    /**
     * Page 1 of size 1000 is the only page requested, so entries past the first 1000 are not
     * fetched.
     */
    private int pageindex = 1, pagesize = 1000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_coupon_expire, container, false);
        initView();
        return mMainView;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CouponExpireFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CouponExpireFragment");
        // Also runs for this fragment while it is hidden, whenever the activity resumes.
        getExpireCouponList();
    }

    @Override
    protected void preLoad() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the tab again does not call onResume, so switching back reloads here.
        if (!hidden) {
            getExpireCouponList();
        }
    }

    private void initView() {
        loading = mMainView.findViewById(R.id.loading);
        rl_null = mMainView.findViewById(R.id.rl_null);
        lv_coupon = mMainView.findViewById(R.id.lv_coupon);

        useUpListAdapter = new CouponUseUpListAdapter(getActivity(), couponInfos);
        lv_coupon.setAdapter(useUpListAdapter);
        // Registers this fragment, as a CouponDeleteListener, with the adapter.
        useUpListAdapter.setListener(this);
    }

    private void getExpireCouponList() {
        loading.show("页面加载中...");
        // Read on every fetch so a token saved after a new login is used.
        token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
        RequestParams params = new RequestParams();
        params.put("state", "" + state);
        HttpRequestUtils.getPage(getActivity(), baseHanlder, "https://api.shop.example/api/v1/", "coupon/",
                pageindex, pagesize, params, token, false);
    }

    /**
     * No spinner is shown for the delete itself. The worker name coupon/del/ is what
     * successCallBack matches on to recognise the reply.
     */
    private void DelCoupon(String id) {
        token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
        HttpRequestUtils.ParamsDELETE(getActivity(), baseHanlder, "https://api.shop.example/api/v1/", "coupon/del/",
                id, token, true);
    }

    @Override
    public void successCallBack(String woker, String obj) {
        super.successCallBack(woker, obj);
        // Dismissed for both the list reply and the delete reply; after a delete, the refetch
        // below shows the spinner again.
        loading.dismiss();
        // An exact match, so the delete worker coupon/del/ does not fall into this branch even
        // though it starts with coupon/.
        if (woker.equals("coupon/")) {
            try {
                JSONObject jsonrate = new JSONObject(obj);
                String s = jsonrate.getString("ArrayList");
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
                useUpListAdapter.notifyDataSetChanged();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        } else if (woker.equals("coupon/del/")) {
            // The list is fetched again instead of dropping a row by position, so a delete sent
            // while another is still pending removes the right rows.
            getExpireCouponList();
            // The toast appears as soon as the refetch is sent, not after the new list arrives.
            CommonUtils.centerToast(getActivity(), "删除成功");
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

    @Override
    public void DeleteCoupon(int position) {
        // position indexes couponInfos as it stands at the moment of the tap; an out-of-range
        // position makes ArrayList.get throw IndexOutOfBoundsException.
        String id = couponInfos.get(position).getId();
        DelCoupon(id);
    }
}
