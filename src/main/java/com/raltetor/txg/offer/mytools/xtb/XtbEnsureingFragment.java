/*
 * Shows one page-by-page list of orders that the server filters by state "2", and opens an order's
 * detail screen when its row is tapped. initView sets up the list and the adapter, then calls
 * preLoad, which asks for page 1 only once the view is prepared and the inherited isVisible flag
 * is set. getWaitorder sends each request, and its answer comes back to successCallBack or
 * failCallBack under the flag "policy". freshFlag decides whether a reply replaces the rows or is
 * added to them. orderlists is the same list object the adapter reads, so changing it and then
 * calling notifyDataSetChanged updates the screen.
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

/**
 * Description:服务中
 *
 */
public class XtbEnsureingFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Set in onCreateView and used by initView to find the empty-state layout.
     */
    protected View mMainView;
    protected Context mContext;
    private PullToRefreshListView pull_to_refresh_listView;
    private ListView listView;
    private LoadingWhite loading;
    /**
     * Becomes true only at the end of initView, so a preLoad call before the views exist sends no
     * request.
     */
    private boolean isPrepared;
    private String token;
    private LinearLayout ll_order_empty;

    /**
     * Taken from the server's TotalCount and compared with orderlists.size() to decide whether
     * scrolling can load another page.
     */
    private int totalCount;//数据总数

    private XtbOrderAdapter waitXtbOrderAdapter;
    private int pagesize = 20;
    /**
     * Pages start at 1: a refresh resets it to 1 and each scroll-to-end load adds one.
     */
    private int pageindex = 1;
    private String state = "2";
    /**
     * Shared by reference with the adapter, so it is only cleared or appended to and never
     * reassigned.
     */
    private ArrayList<XtbOrderInfo> orderlists = new ArrayList<>();
    /**
     * When true, the next successful reply replaces the list; when false, the reply is appended as
     * the next page.
     */
    private boolean freshFlag;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because initView needs getView() to be non-null.
        initView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the application context, which stays valid after the activity is gone.
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.xtb_order_list_fragment, container, false);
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

        pull_to_refresh_listView.setPullRefreshEnabled(true);
        // Pull-up is off and scroll loading is on, so reaching the end of the list is what calls
        // onPullUpToRefresh.
        pull_to_refresh_listView.setPullLoadEnabled(false);
        pull_to_refresh_listView.setScrollLoadEnabled(true);
        pull_to_refresh_listView.setOnRefreshListener(this);

        listView = pull_to_refresh_listView.getRefreshableView();
        waitXtbOrderAdapter = new XtbOrderAdapter(getActivity(), orderlists);
        listView.setAdapter(waitXtbOrderAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The click position indexes orderlists directly, which holds because the adapter
                // draws its rows from this same list.
                startActivity(new Intent(getActivity(), XtbOrderDetailActivity.class)
                        .putExtra("OrderId",orderlists.get(position).getId()));
            }
        });


        loading.show("页面加载中...");
        isPrepared = true;
        preLoad();
    }


    private void getWaitorder() {
        // Reads the token again so that a token saved since initView is used for this request.
        token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
        RequestParams requestParams = new RequestParams();
        requestParams.put("state", state);
        // The page number and page size come from the fields, and the state filter goes in as a
        // request parameter.
        HttpRequestUtils.getPageTwo(getActivity(), baseHanlder, "https://api.shop.example/api/v1/",
                "policy", pageindex, pagesize, requestParams, token, true);
    }

    @Override
    public void successCallBack(String flag, String smg) {
        super.successCallBack(flag, smg);
        // The loader is hidden for every reply, even one with a different flag.
        loading.dismiss();
        if (flag.equals("policy")) {
            CommonUtils.DebugLog(getActivity(), "保单列表信息==" + smg);

            try {
                JSONObject data = new JSONObject(smg);
                totalCount = data.getInt("TotalCount");
                String array = data.getString("ArrayList");
                Gson gson = new Gson();
                ArrayList<XtbOrderInfo> infos = gson.fromJson(array, new TypeToken<ArrayList<XtbOrderInfo>>() {
                }.getType());

                // Only a refresh clears the old rows, so a scroll load with freshFlag false keeps
                // them and adds the new page.
                if (freshFlag) {
                    orderlists.clear();
                } else {
                    freshFlag = false;
                }

                // Both completion calls are made so that the indicator stops whichever gesture
                // started the request.
                pull_to_refresh_listView.onPullUpRefreshComplete();
                pull_to_refresh_listView.onPullDownRefreshComplete();

                orderlists.addAll(infos);
                waitXtbOrderAdapter.notifyDataSetChanged();
                // For example, with totalCount 45 and pagesize 20, the list holds 40 rows after
                // page 2 and more can load; after page 3 it holds 45 and loading stops.
                if (orderlists.size() >= totalCount) {
                    pull_to_refresh_listView.setHasMoreData(false);
                } else {
                    pull_to_refresh_listView.setHasMoreData(true);
                }

                // The empty view replaces the list only when no rows remain after this reply has
                // been applied.
                if (orderlists.size() <= 0) {
                    ll_order_empty.setVisibility(View.VISIBLE);
                    pull_to_refresh_listView.setVisibility(View.GONE);
                } else {
                    ll_order_empty.setVisibility(View.GONE);
                    pull_to_refresh_listView.setVisibility(View.VISIBLE);
                }


            } catch (JSONException e) {
                // A reply that cannot be parsed is only logged, and the rows already shown stay as
                // they are.
                e.printStackTrace();
            }


        }
    }

    @Override
    public void failCallBack(String flag, String msg) {
        super.failCallBack(flag, msg);
        loading.dismiss();
        if ("policy".equals(flag)) {
            pull_to_refresh_listView.onPullUpRefreshComplete();
            pull_to_refresh_listView.onPullDownRefreshComplete();
            // A failed append did not load the advanced page, so it is requested again next time.
            if (!freshFlag && pageindex > 1) {
                pageindex--;
            }
        }
        // An expired login sends the user to the login screen and returns before the general error
        // toast.
        if (msg.equals("Unauthorized")) {
            CommonUtils.showToast(getActivity(), "登录超时");
            CommonUtils.goLogin(getActivity());
            return;
        }
        // getActivity() is null once the fragment is detached, so the toast is skipped in that
        // case.
        if (getActivity() != null) {
            CommonUtils.showToast(getActivity(), msg);
        }
    }


    @Override
    protected void preLoad() {
        if (isPrepared && isVisible) {
            CommonUtils.DebugLog(getActivity(), "刷新===");
            // Every preLoad starts again from page 1 and replaces the whole list.
            pageindex = 1;
            freshFlag = true;
            getWaitorder();

        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        freshFlag = true;
        pageindex = 1;
        long timeData = System.currentTimeMillis();
        String lastTime = "";
        // The time of this pull, written as year-month-day and 24-hour time, is shown in the
        // header as the last update.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        lastTime = simpleDateFormat.format(new Date(timeData));
        // 显示最后更新的时间
        refreshView.getHeaderLoadingLayout().setLastUpdatedLabel(lastTime);
        getWaitorder();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        freshFlag = false;
        // Moves to the next page before the request; failCallBack moves it back if that page does
        // not load.
        pageindex++;
        getWaitorder();
    }
}
