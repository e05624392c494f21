/*
 * Shows a paged list of policy records, asked for with state "3", inside a fragment. initView sets
 * up the pull-to-refresh list and adapter, marks the fragment prepared and calls preLoad, which
 * loads page 1 only when isVisible is also set. Pull-down and preLoad go back to page 1 and
 * replace the rows; scroll loading increments pageindex and appends. successCallBack decodes the
 * reply into orderlists. failCallBack rolls back a failed load-more, sends the user to login on an
 * Unauthorized reply and otherwise shows the message. Tapping a row opens the order detail screen
 * with that row's id.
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

import org.json.JSONException;
import org.json.JSONObject;

public class XtbEneusureEndFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {
    protected View mMainView;
    protected Context mContext;
    /**
     * Set at the end of initView; until then preLoad does nothing, because the views it uses are
     * not yet built.
     */
    private boolean isPrepared;
    private String token;
    private boolean freshFlag;
    private LoadingWhite loading;
    private int totalCount;
    private int pagesize = 20;
    private int pageindex = 1;
    /**
     * Sent as the state request parameter on every fetch.
     */
    private String state = "3";
    private ListView listView;
    private PullToRefreshListView pull_to_refresh_listView;
    private XtbOrderAdapter waitXtbOrderAdapter;
    private ArrayList<XtbOrderInfo> orderlists = new ArrayList<>();
    private LinearLayout ll_order_empty;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here and not in onCreateView because initView uses getView(), which
        // returns the inflated view only after onCreateView has returned.
        initView();

    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        this.mContext = activity.getApplicationContext();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.xtb_order_list_fragment, container,
                false);
        return mMainView;

    }

    private void initView() {
        token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
        loading = (LoadingWhite) getView().findViewById(R.id.loading);
        loading.setLoadingBackground(R.color.white);
        loading.setTextcolor(R.color.black);
        loading.show("页面加载中...");
        pull_to_refresh_listView = (PullToRefreshListView) getView().findViewById(R.id.pull_to_refresh_listView);

        ll_order_empty = (LinearLayout) mMainView.findViewById(R.id.ll_order_empty);
        pull_to_refresh_listView.setPullRefreshEnabled(true);//下拉刷新
        pull_to_refresh_listView.setPullLoadEnabled(false);//上拉加载
        pull_to_refresh_listView.setScrollLoadEnabled(true);//滚动加载
        pull_to_refresh_listView.setOnRefreshListener(this);
        listView = pull_to_refresh_listView.getRefreshableView();
        waitXtbOrderAdapter = new XtbOrderAdapter(getActivity(),orderlists);
        listView.setAdapter(waitXtbOrderAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes orderlists directly, and that item's id is passed as
                // the OrderId extra.
                startActivity(new Intent(getActivity(), XtbOrderDetailActivity.class)
                        .putExtra("OrderId", orderlists.get(position).getId()
                        ));

            }
        });
        loading.show("页面加载中...");
        isPrepared = true;
        preLoad();
    }

    private void getWaitorder() {
        // The token is read again on each request, and the reply comes back to the callbacks under
        // the action "policy".
        token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();

        RequestParams params = new RequestParams();
        params.put("state", state);
        HttpRequestUtils.getPageTwo(getActivity(), baseHanlder, "https://api.example/api/v1/", "policy", pageindex, pagesize, params, token, true);

    }

    @Override
    public void successCallBack(String action, String response) {
        super.successCallBack(action, response);

        loading.dismiss();
        if (action.equals("policy")) {
            CommonUtils.DebugLog(getActivity(), "保单列表信息==" + response);
            try {
                JSONObject json = new JSONObject(response);
                totalCount = json.getInt("TotalCount");
                String newstrs = json.getString("ArrayList");

                Gson gson = new Gson();
                ArrayList<XtbOrderInfo> newslist = new ArrayList<>();
                newslist = gson.fromJson(newstrs, new TypeToken<ArrayList<XtbOrderInfo>>() {
                }.getType());

                // A refresh replaces the rows; a load-more appends the decoded page.
                if (freshFlag) {
                    orderlists.clear();
                } else {
                    freshFlag = false;
                }
                pull_to_refresh_listView.onPullUpRefreshComplete();
                pull_to_refresh_listView.onPullDownRefreshComplete();
                orderlists.addAll(newslist);
                waitXtbOrderAdapter.notifyDataSetChanged();


                // Once the loaded rows reach TotalCount, more-data is turned off. With 45 records
                // and pagesize 20, loading stops after the third page brings the count to 45.
                if (orderlists.size() >= totalCount) {//页面最后一条
                    pull_to_refresh_listView.setHasMoreData(false);

                } else {
                    pull_to_refresh_listView.setHasMoreData(true);
                }

                if (orderlists.size() <= 0) {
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
    public void failCallBack(String action, String response) {
        super.failCallBack(action, response);

        loading.dismiss();
        if (action.equals("policy")) {
            pull_to_refresh_listView.onPullUpRefreshComplete();
            pull_to_refresh_listView.onPullDownRefreshComplete();
            // Only a failed load-more is undone, so the next scroll retries the same page number.
            if (!freshFlag && pageindex > 1) {
                pageindex--;
            }
        }
        // An Unauthorized reply sends the user to login. Other messages are shown only while the
        // fragment is attached to an activity.
        if (response.equals("Unauthorized")) {
            CommonUtils.showToast(getActivity(), "登录超时");

            CommonUtils.goLogin(getActivity());

        } else {
            if (getActivity() != null) {
                CommonUtils.showToast(getActivity(), response);
            }
        }

    }

    @Override
    protected void preLoad() {
        // Returns early until the views are built and isVisible is set. Once both hold, it goes
        // back to page 1 and replaces the list.
        if (!isPrepared || !isVisible) {

            return;
        } else {

            CommonUtils.DebugLog(getActivity(), "刷新===");
            pageindex = 1;
            freshFlag = true;
            getWaitorder();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        freshFlag = true;
        pageindex = 1;

        long currentTime = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = format.format(new Date(currentTime));
        refreshView.getHeaderLoadingLayout().setLastUpdatedLabel(time);
        getWaitorder();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        freshFlag = false;
        pageindex++;
        getWaitorder();
    }

}
