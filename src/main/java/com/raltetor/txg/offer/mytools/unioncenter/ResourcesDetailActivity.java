/*
 * Shows a paged list of resource send records, with pull-down refresh and loading as the user
 * scrolls. initView wires the list and adapter and loads page 1. A pull-down resets to page 1 and
 * marks a refresh; a pull-up moves to the next page. Each answer arrives in successCallBack, which
 * clears the list on refresh, appends the page, reports no more data once TotalCount rows are
 * held, and switches between the list and an empty view. failCallBack undoes the page step of a
 * failed load-more.
 */
package com.raltetor.txg.offer.mytools.unioncenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.UnionProfitInfo;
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

//资源明细
public class ResourcesDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {

    private Context context;
    private TextView topbase_center_text;
    private Dialog loadingDialog;
    private LinearLayout ll_order_empty;
    private String token;
    private ListView listView;
    private PullToRefreshListView pull_to_refresh_listView;
    private UnionProfitDetailAdapter unionProfitDetailAdapter;
    /**
     * True after a pull-down and false after a pull-up; successCallBack reads it to decide whether
     * to replace or append rows.
     */
    private boolean freshFlag;//是否下拉刷新
    /**
     * pageindex is 1-based and names the page to request; totalCount is the server's full record
     * count from the latest answer.
     */
    private int pageindex = 1, pagesize = 10, totalCount;
    /**
     * Holds every page fetched since the last refresh; it is the list given to the adapter in
     * initView.
     */
    private ArrayList<UnionProfitInfo> AccountInfolist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_profit_detail);
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        context = this;
        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("资源明细");
        loadingDialog = CommonUtils.LoadingProcess(context, "正在加载...");
        ll_order_empty = (LinearLayout) findViewById(R.id.ll_order_empty);
        pull_to_refresh_listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listView);
        pull_to_refresh_listView.setPullRefreshEnabled(true);
        pull_to_refresh_listView.setPullLoadEnabled(false);
        pull_to_refresh_listView.setScrollLoadEnabled(true);
        pull_to_refresh_listView.setOnRefreshListener(this);
        listView = pull_to_refresh_listView.getRefreshableView();
        unionProfitDetailAdapter = new UnionProfitDetailAdapter(context, AccountInfolist);
        listView.setAdapter(unionProfitDetailAdapter);
        getDetails();
    }

    /**
     * 获取接口数据
     */
    private void getDetails() {
        loadingDialog.show();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        HttpRequestUtils.getPageTwo(context, baseHanlder, "https://api.shop.example/api/v1/",
                "365union/resource_warehouse_send_record/", pageindex, pagesize, null, token, true);
    }

    @Override
    public void successCallBack(String responseUrl, String response) {
        super.successCallBack(responseUrl, response);
        loadingDialog.dismiss();
        if (responseUrl.equals("365union/resource_warehouse_send_record/")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                totalCount = jsonObject.getInt("TotalCount");
                String ArrayList = jsonObject.getString("ArrayList");
                Gson gson = new Gson();
                ArrayList<UnionProfitInfo> profitInfolist = new ArrayList<UnionProfitInfo>();
                profitInfolist = gson.fromJson(ArrayList, new TypeToken<ArrayList<UnionProfitInfo>>() {
                }.getType());
                // A refresh drops the old rows before the new page is added, and a load-more keeps
                // them. The else branch only sets freshFlag to the false it already holds.
                if (freshFlag) {
                    AccountInfolist.clear();
                } else {
                    freshFlag = false;
                }
                // Both the header and footer indicators are stopped, since the answer does not say
                // which gesture started the request.
                pull_to_refresh_listView.onPullUpRefreshComplete();
                pull_to_refresh_listView.onPullDownRefreshComplete();
                AccountInfolist.addAll(profitInfolist);
                unionProfitDetailAdapter.notifyDataSetChanged();
                // With TotalCount 25 and pagesize 10, pages give 10, 20, then 25 rows; at 25 the
                // pull view is told there is no more data.
                if (AccountInfolist.size() >= totalCount) {
                    pull_to_refresh_listView.setHasMoreData(false);
                }
                // The empty view replaces the list only when no row is loaded at all; a later
                // empty page keeps the earlier rows shown.
                if (AccountInfolist.size() <= 0) {
                    ll_order_empty.setVisibility(View.VISIBLE);
                    pull_to_refresh_listView.setVisibility(View.GONE);
                } else {
                    ll_order_empty.setVisibility(View.GONE);
                    pull_to_refresh_listView.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                // A parse error is only printed: the dialog is already closed, and the list keeps
                // its old rows.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failCallBack(String responseUrl, String message) {
        super.failCallBack(responseUrl, message);
        loadingDialog.dismiss();
        // A failed load-more steps pageindex back, so the next pull-up asks for the same page
        // again. A failure on page 3 leaves 2, and the retry requests 3. The path is not checked,
        // so any failed request does this.
        if (!freshFlag && pageindex > 1) {
            pageindex--;
        }
        pull_to_refresh_listView.onPullUpRefreshComplete();
        pull_to_refresh_listView.onPullDownRefreshComplete();
        CommonUtils.showToast(context, message);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        freshFlag = true;
        pageindex = 1;
        long currentTime = System.currentTimeMillis();
        // The header label shows the local time of this refresh, in yyyy-MM-dd HH:mm:ss form.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String label = format.format(new Date(currentTime));
        refreshView.getHeaderLoadingLayout().setLastUpdatedLabel(label);
        getDetails();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        freshFlag = false;
        // pageindex is advanced before the request; failCallBack reverses the step if the request
        // fails.
        pageindex++;
        getDetails();
    }
}
