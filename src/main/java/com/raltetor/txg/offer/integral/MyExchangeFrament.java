/*
 * Shows the signed-in user's exchanged goods as a paged list with pull-down refresh and scroll
 * loading. Showing the fragment (onResume or becoming unhidden) and pulling down each reset to
 * page 1 with freshFlag true. Scrolling to the end clears freshFlag and asks for the next page.
 * getMyExchange sends the paged request, and the base class routes the reply to successCallBack or
 * failCallBack, keyed by the request path. successCallBack replaces or appends to recordlists,
 * which the adapter shares, and then sets the has-more and empty-state views from the server's
 * TotalCount.
 */
package com.raltetor.txg.offer.integral;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseFragment;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.IntegralRecordInfo;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshBase;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshListView;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.LoadingWhite;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我兑换的商品列表fragment
 */
public class MyExchangeFrament extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {

    private View mMainView;

    private PullToRefreshListView pull_to_refresh_listView;
    private ListView list_view;
    private LinearLayout ll_no_record;

    /**
     * Number of records asked for per request.
     */
    private int pagesize = 10;
    /**
     * One-based page number sent with each request; reset to 1 on refresh, incremented by each
     * scroll load.
     */
    private int pageindex = 1;
    /**
     * Total records on the server, taken from TotalCount in each reply and compared with the
     * loaded count to decide whether more pages exist.
     */
    private int totalCount;
    private String token;
    /**
     * True while loading page 1, which replaces the list and shows the loading overlay; false for
     * a scroll load, which appends.
     */
    private boolean freshFlag;
    ExchangeFragmentAdapter mAdapter;

    private LoadingWhite loading;
    /**
     * The same list instance is handed to the adapter, so it must be changed in place
     * (clear/addAll) and never reassigned, or the list view would keep showing the old list.
     */
    private ArrayList<IntegralRecordInfo> recordlists = new ArrayList<>();

    public MyExchangeFrament() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_all_exchange, container, false);
        initView();
        return mMainView;
    }

    @Override
    protected void preLoad() {

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyExchangeFrament");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyExchangeFrament");
        // Each return to this screen reloads from page 1, so records exchanged elsewhere appear.
        freshFlag = true;
        pageindex = 1;
        getMyExchange();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        CommonUtils.LogZZ(getActivity(), "隐藏==" + hidden);
        // A fragment switched by show/hide gets no onResume, so becoming visible triggers the same
        // page-1 reload.
        if (!hidden) {
            freshFlag = true;
            pageindex = 1;
            getMyExchange();
        }
    }

    private void initView() {
        loading = (LoadingWhite) mMainView.findViewById(R.id.loading);
        pull_to_refresh_listView = (PullToRefreshListView) mMainView.findViewById(R.id.pull_to_refresh_listView);
        pull_to_refresh_listView.setPullRefreshEnabled(true);
        // Pull-up loading is off; the next page is instead fetched automatically when the list
        // scrolls to its end, which calls onPullUpToRefresh.
        pull_to_refresh_listView.setPullLoadEnabled(false);
        pull_to_refresh_listView.setScrollLoadEnabled(true);
        pull_to_refresh_listView.setOnRefreshListener(this);
        list_view = pull_to_refresh_listView.getRefreshableView();
        ll_no_record = (LinearLayout) mMainView.findViewById(R.id.ll_no_record);

        mAdapter = new ExchangeFragmentAdapter(getActivity(), recordlists);
        list_view.setAdapter(mAdapter);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the product detail screen, passing the tapped record's id as the productId
                // extra.
                startActivity(new Intent(getActivity(), IntegralProductDetailActivity.class).putExtra("productId", recordlists.get(position).getId()));
            }
        });
    }

    @Override
    public void successCallBack(String path, String result) {
        super.successCallBack(path, result);
        // The callback is shared by every request made through the base handler, so only replies
        // for this list's path are handled.
        if (path.equals("integralstore/sure_goods/")) {

            if (loading != null) {

                loading.dismiss();
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                totalCount = jsonObject.getInt("TotalCount");
                String array = jsonObject.getString("ArrayList");
                Gson gson = new Gson();
                List<IntegralRecordInfo> data = new ArrayList<>();
                data = gson.fromJson(array, new TypeToken<ArrayList<IntegralRecordInfo>>() {
                }.getType());

                // On a refresh, old rows are dropped before the new page is added, so page 1
                // replaces the list rather than duplicating it.
                if (freshFlag) {
                    recordlists.clear();
                } else {
                    freshFlag = false;
                }
                // Both indicators are stopped whichever gesture started the load, because the
                // reply does not say which one did.
                pull_to_refresh_listView.onPullUpRefreshComplete();
                pull_to_refresh_listView.onPullDownRefreshComplete();
                recordlists.addAll(data);

                mAdapter.notifyDataSetChanged();
                // Example: with TotalCount 23, pages 1 and 2 give 20 rows, so more data stays on;
                // page 3 adds 3, making 23, which turns it off.
                if (recordlists.size() >= totalCount) {
                    pull_to_refresh_listView.setHasMoreData(false);
                } else {
                    pull_to_refresh_listView.setHasMoreData(true);
                }

                // With no rows, the empty-state layout replaces the list.
                if (recordlists.size() <= 0) {
                    ll_no_record.setVisibility(View.VISIBLE);
                    pull_to_refresh_listView.setVisibility(View.GONE);
                } else {
                    ll_no_record.setVisibility(View.GONE);
                    pull_to_refresh_listView.setVisibility(View.VISIBLE);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void failCallBack(String path, String error) {
        super.failCallBack(path, error);
        if (loading != null) {
            loading.dismiss();
        }
        pull_to_refresh_listView.onPullUpRefreshComplete();
        pull_to_refresh_listView.onPullDownRefreshComplete();
        // A failed scroll load gives its page back so the next scroll load asks for it again.
        if (!freshFlag && pageindex > 1) {
            pageindex--;
        }
        // An expired session shows a timeout toast and goes to login, skipping the generic error
        // toast.
        if (error.equals("Unauthorized")) {
            CommonUtils.showToast(getActivity(), "登录超时");
            CommonUtils.goLogin(getActivity());
            return;
        }
        CommonUtils.showToast(getActivity(), error);

    }

    private void getMyExchange() {
        // Only page-1 loads cover the screen with the overlay; scroll loads rely on the list's own
        // footer.
        if (freshFlag) {
            loading.show("页面加载中...");
        }
        token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
        // The reply comes back through baseHanlder to successCallBack or failCallBack with this
        // path.
        HttpRequestUtils.getPage(getActivity(), baseHanlder, "https://api.store.example/api/v1/", "integralstore/sure_goods/", pageindex, pagesize, null, token, true);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        freshFlag = true;
        pageindex = 1;
        // Stamps the pull-down header with the time this refresh started.
        long l = System.currentTimeMillis();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = dateFormat.format(new Date(l));
        refreshView.getHeaderLoadingLayout().setLastUpdatedLabel(date);
        getMyExchange();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        freshFlag = false;
        // Moves to the next page in append mode; failCallBack steps back if this load fails.
        pageindex++;
        getMyExchange();
    }


}
