/*
 * Shows the win records of one store activity as a paged list that can be refreshed by pulling
 * down and extended by loading more. The pull handlers set pageindex and freshFlag before calling
 * getRecord. successCallBack then reads freshFlag to decide whether the new page replaces or
 * extends prizeRecordInfos, the list the adapter also holds. TotalCount from the server decides
 * when to stop offering more pages. endFailedLoad rolls the page number back after a failed
 * load-more so that page can be requested again.
 */
package com.raltetor.txg.offer.mytools.mystore.storetools;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.mystore.storetools.model.prizeRecordInfo;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshBase;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshListView;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PrizeRecordActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
    @BindView(R.id.pull_to_refresh_listView)
    PullToRefreshListView pullToRefreshListView;
    @BindView(R.id.ll_order_empty)
    LinearLayout llOrderEmpty;
    private Context context;
    private String token;
    private ListView listView;
    private PrizeRecordAdapter prizeRecordAdapter;
    private String activityId;
    /**
     * Records per page. pageindex counts from 1.
     */
    private int pagesize = 10;
    private int pageindex = 1;
    /**
     * True for a pull-down refresh, false for the first load and for load-more.
     */
    private boolean freshFlag;
    private int totalCount;
    private ArrayList<prizeRecordInfo> prizeRecordInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prize_record);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        context = this;
        token = SharedPreferenceUtils.getInstance(this).getUserToken();
        activityId = getIntent().getStringExtra("activityId");
        pullToRefreshListView.setPullRefreshEnabled(true);
        pullToRefreshListView.setPullLoadEnabled(false);
        pullToRefreshListView.setScrollLoadEnabled(true);
        pullToRefreshListView.setOnRefreshListener(this);
        listView = pullToRefreshListView.getRefreshableView();
        prizeRecordAdapter = new PrizeRecordAdapter(context, prizeRecordInfos);
        listView.setAdapter(prizeRecordAdapter);
        // The first load runs with freshFlag false and an empty list, so appending gives the same
        // result as replacing.
        getRecord();
    }

    private void getRecord() {
        HttpRequestUtils.getPageByUserId(context, baseHanlder, "https://api.store.example/api/v1/", "terminal_store_activity/win_record/", pageindex, pagesize, null, token, activityId);
    }

    @Override
    public void successCallBack(String requestFlag, String result) {
        super.successCallBack(requestFlag, result);
        if (requestFlag.equals("terminal_store_activity/win_record/")) {
            try {
                JSONObject object = new JSONObject(result);
                totalCount = object.getInt("TotalCount");
                String arrayList = object.getString("ArrayList");
                Gson gson = new Gson();
                ArrayList<prizeRecordInfo> prizeRecordInfos1 = new ArrayList<>();
                prizeRecordInfos1 = gson.fromJson(arrayList, new TypeToken<ArrayList<prizeRecordInfo>>() {
                }.getType());
                // On refresh the old rows are dropped before the new page is added, because
                // pageindex was reset to 1.
                if (freshFlag) {
                    prizeRecordInfos.clear();
                } else {
                    freshFlag = false;
                }
                pullToRefreshListView.onPullUpRefreshComplete();
                pullToRefreshListView.onPullDownRefreshComplete();
                prizeRecordInfos.addAll(prizeRecordInfos1);
                // Turns off further loading once every record is held. For example, with
                // TotalCount 23 and pagesize 10, pages 1 and 2 give 20, page 3 brings 23, and 23
                // >= 23 stops more data.
                if (prizeRecordInfos.size() >= totalCount) {
                    pullToRefreshListView.setHasMoreData(false);
                }
                if (prizeRecordInfos.size() >= 1) {
                    pullToRefreshListView.setVisibility(View.VISIBLE);
                    llOrderEmpty.setVisibility(View.GONE);
                } else {
                    pullToRefreshListView.setVisibility(View.GONE);
                    llOrderEmpty.setVisibility(View.VISIBLE);
                }
                prizeRecordAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure ends the spinners and rolls back the page, the same as a network
                // failure.
                endFailedLoad();
                CommonUtils.showToast(context, "数据加载失败");
            }
        }
    }

    private void endFailedLoad() {
        pullToRefreshListView.onPullUpRefreshComplete();
        pullToRefreshListView.onPullDownRefreshComplete();
        // Only a failed load-more steps back. A failed request for page 3 sets pageindex to 2, so
        // the next pull-up asks for page 3 again; a failed refresh stays on page 1.
        if (!freshFlag && pageindex > 1) {
            pageindex--;
        }
    }

    @Override
    public void failCallBack(String requestFlag, String result) {
        super.failCallBack(requestFlag, result);
        CommonUtils.showToast(context, result);
        if (requestFlag.equals("terminal_store_activity/win_record/")) {
            endFailedLoad();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        freshFlag = true;
        pageindex = 1;
        long l = System.currentTimeMillis();
        // This timestamp is shown in the header as the last update time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String label = format.format(new Date(l));
        refreshView.getHeaderLoadingLayout().setLastUpdatedLabel(label);
        getRecord();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        freshFlag = false;
        // The page number advances before the request, and endFailedLoad undoes this if the
        // request fails.
        pageindex++;
        getRecord();
    }
}
