/*
 * Shows a paged list of policies filtered by state "1", with pull-down refresh and loading of
 * further pages. The refresh handlers set pageindex and freshFlag before each request, and
 * successCallBack reads them. A refresh requests page 1 and replaces the list. Loading more
 * requests the next page and appends it. If loading more fails, the page number is rolled back.
 * initView runs from onActivityCreated after onCreateView has inflated the layout. It then calls
 * preLoad for the first fetch. successCallBack also switches between the list and an empty-state
 * view.
 */
package com.raltetor.txg.offer.mytools.xtb;

import android.app.Activity;
import android.content.Context;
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
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseFragment;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.XtbOrderInfo;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshBase;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshListView;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.LoadingWhite;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XtbWaitOrderFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {
    private String token;

    private PullToRefreshListView pull_to_refresh_listView;
    private ListView listView;

    private XtbOrderAdapter waitXtbOrderAdapter;
    /**
     * Rows requested per page.
     */
    private int pagesize = 20;
    /**
     * 1-based page number sent with the next request.
     */
    private int pageindex = 1;
    /**
     * true means the next successful reply replaces orderlists; false means it is appended.
     */
    private boolean freshFlag;//刷新标志
    /**
     * Set only at the end of initView, so preLoad does nothing before the views exist.
     */
    private boolean isPrepared;
    /**
     * Server-reported total, compared with the loaded count to decide whether more pages exist.
     */
    private int totalCount;
    private ArrayList<XtbOrderInfo> orderlists = new ArrayList<XtbOrderInfo>();
    /**
     * Sent as the "state" request parameter; this fragment always asks for state "1".
     */
    private String state = "1";
    protected View mMainView;
    private LinearLayout ll_order_empty;
    protected Context mContext;
    private LoadingWhite loading;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity.getApplicationContext();
    }

    //在create里面加载布局
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.xtb_order_list_fragment, container, false);
        return mMainView;
    }

    private void initView() {

        token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();

        // getView() is non-null here because onActivityCreated runs after onCreateView returned
        // mMainView.
        loading = (LoadingWhite) getView().findViewById(R.id.loading);
        loading.setLoadingBackground(R.color.white);
        loading.setTextcolor(R.color.black);
        loading.show("页面加载中...");

        pull_to_refresh_listView = (PullToRefreshListView) getView().findViewById(R.id.pull_to_refresh_listView);
        ll_order_empty = (LinearLayout) mMainView.findViewById(R.id.ll_order_empty);
        pull_to_refresh_listView.setPullRefreshEnabled(true);
        pull_to_refresh_listView.setPullLoadEnabled(false);
        // Set mScrollLoadEnabled.
        pull_to_refresh_listView.setScrollLoadEnabled(true);
        pull_to_refresh_listView.setOnRefreshListener(this);

        listView = pull_to_refresh_listView.getRefreshableView();
        // The adapter shares orderlists, so changing the list in place plus notifyDataSetChanged
        // is enough to update it.
        waitXtbOrderAdapter = new XtbOrderAdapter(getActivity(), orderlists);
        listView.setAdapter(waitXtbOrderAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's order id goes to the detail screen under the key "OrderId".
                startActivity(new Intent(getActivity(), XtbOrderDetailActivity.class)
                        .putExtra("OrderId",orderlists.get(position).getId())
                );
            }
        });
        loading.show("页面加载中...");
        // Marks the views ready, then preLoad decides, using the inherited isVisible flag, whether
        // to fetch now.
        isPrepared = true;
        preLoad();
    }

    //获取保单列表
    private void getWaitorder() {
        token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
        RequestParams requestParams = new RequestParams();
        // Page number and size go to getPageTwo separately from this filter; "policy" is the tag
        // the callbacks check.
        requestParams.put("state", state);
        HttpRequestUtils.getPageTwo(getActivity(), baseHanlder,"https://api.shop.example/api/v1/","policy",pageindex ,pagesize,requestParams,token,true);

    }

    @Override
    public void successCallBack(String tag, String response) {
        super.successCallBack(tag, response);
        // The loading view is dismissed for every tag, before the tag check.
        loading.dismiss();
        if (tag.equals("policy")) {
            CommonUtils.DebugLog(getActivity(),"保单列表信息=="+response);
            try {
                JSONObject json = new JSONObject(response);
                // getInt and getString throw JSONException if TotalCount or ArrayList is absent,
                // skipping the rest of this block.
                totalCount = json.getInt("TotalCount");
                String ArrayList = json.getString("ArrayList");

                Gson gson = new Gson();
                ArrayList<XtbOrderInfo> orderInfos = new ArrayList<>();
                orderInfos = gson.fromJson(ArrayList,new TypeToken<ArrayList<XtbOrderInfo>>() {}.getType());
                // Only a refresh clears the list; a next-page reply keeps the loaded rows and
                // appends.
                if (freshFlag) {
                    orderlists.clear();
                } else {
                    freshFlag = false;
                }
                pull_to_refresh_listView.onPullUpRefreshComplete();
                pull_to_refresh_listView.onPullDownRefreshComplete();
                orderlists.addAll(orderInfos);
                waitXtbOrderAdapter.notifyDataSetChanged();
                // Example with totalCount 45 and pagesize 20: after page 1 (20) and page 2 (40)
                // more remain; page 3 adds 5, giving 45 >= 45, so loading more stops.
                if (orderlists.size() >= totalCount){
                    //没有更多数据
                    pull_to_refresh_listView.setHasMoreData(false);
                } else {
                    pull_to_refresh_listView.setHasMoreData(true);
                }
                // With zero rows the empty layout replaces the list.
                if (orderlists.size() <= 0){
                    ll_order_empty.setVisibility(View.VISIBLE);
                    pull_to_refresh_listView.setVisibility(View.GONE);
                } else {
                    ll_order_empty.setVisibility(View.GONE);
                    pull_to_refresh_listView.setVisibility(View.VISIBLE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failCallBack(String tag, String error) {
        super.failCallBack(tag, error);
        loading.dismiss();
        if (tag.equals("policy")) {
            // Only a failed next-page load undoes its increment. Example: page 3 fails, pageindex
            // returns to 2, and the next attempt asks for page 3 again.
            if (!freshFlag) {
                pageindex = pageindex - 1;
            }
            pull_to_refresh_listView.onPullUpRefreshComplete();
            pull_to_refresh_listView.onPullDownRefreshComplete();
        }
        // For any tag, an "Unauthorized" error sends the user to login instead of showing the raw
        // message.
        if (error.equals("Unauthorized")){
            CommonUtils.showToast(getActivity(),"登录超时");
            CommonUtils.goLogin(getActivity());
        }else {
            // getActivity() is null once the fragment is detached, so the toast is skipped then.
            if (getActivity()!=null){
                CommonUtils.showToast(getActivity(),error);
            }
        }
    }

    @Override
    protected void preLoad() {
        // Fetches only when both prepared and visible; otherwise nothing happens.
        if (!isPrepared || !isVisible) {
            return;
        }else {
            CommonUtils.DebugLog(getActivity(),"刷新===");
            // Every preLoad restarts from page 1 and replaces the list.
            pageindex = 1;
            freshFlag = true;
            getWaitorder();
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        freshFlag = true;
        pageindex = 1;
        long l = System.currentTimeMillis();

        // The last-updated label shows the refresh time, for example "2024-01-05 09:30:12" in this
        // pattern.
        String currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(l));
        refreshView.getHeaderLoadingLayout().setLastUpdatedLabel(currentTime);
        getWaitorder();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        freshFlag = false;
        // Moves to the next page, for example from 1 to 2; failCallBack undoes this if the request
        // fails.
        pageindex = pageindex + 1;
        getWaitorder();

    }
}
