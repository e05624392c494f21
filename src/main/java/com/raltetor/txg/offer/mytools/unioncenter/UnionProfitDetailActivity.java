/*
 * Pages through the user's union income records, ten at a time, in a pull-to-refresh list.
 * Pull-down sets freshFlag and resets to page 1, so the reply replaces the list. Scroll loading
 * clears freshFlag and advances the page, so the reply is appended. The success callback merges
 * the page, stops scroll loading once totalCount is reached and shows the empty placeholder when
 * nothing is loaded. The fail callback undoes a failed page step.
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

public class UnionProfitDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
    private TextView topbase_center_text;
    private Context context;
    private Dialog loadingDialog;
    private boolean freshFlag;
    private LinearLayout ll_order_empty;
    private PullToRefreshListView pull_to_refresh_listView;
    private ListView listView;
    /**
     * pageindex is 1-based and pagesize is 10. totalCount holds the server's record count from the
     * latest reply.
     */
    private int pageindex = 1,pagesize=10, totalCount;
    /**
     * The adapter shares this list, so the callbacks change it in place and then notify the
     * adapter.
     */
    private ArrayList<UnionProfitInfo> AccountInfolist = new ArrayList<>();
    private UnionProfitDetailAdapter unionProfitDetailAdapter;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_profit_detail);
        initView();
    }

    private void initView() {
        context = UnionProfitDetailActivity.this;
        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("收益明细");
        loadingDialog= CommonUtils.LoadingProcess(context,"正在加载...");
        ll_order_empty=findViewById(R.id.ll_order_empty);
        pull_to_refresh_listView = findViewById(R.id.pull_to_refresh_listView);
        pull_to_refresh_listView.setPullRefreshEnabled(true);
        pull_to_refresh_listView.setPullLoadEnabled(false);
        pull_to_refresh_listView.setScrollLoadEnabled(true);
        pull_to_refresh_listView.setOnRefreshListener(this);
        listView = pull_to_refresh_listView.getRefreshableView();
        unionProfitDetailAdapter=new UnionProfitDetailAdapter(context,AccountInfolist);
        listView.setAdapter(unionProfitDetailAdapter);
        // getDetails does not show loadingDialog, so this first load and later pages run without
        // the dialog. The first load has freshFlag false but appends to an empty list.
        getDetails();
    }

    private void getDetails() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // No extra parameters are sent. The page, size and token identify the request, and the
        // callbacks match it by the same "365union/union_income_detail/" tag.
        HttpRequestUtils.getPageTwo(context, baseHanlder,"https://api.shop.example/api/v1/", "365union/union_income_detail/", pageindex,pagesize, null, token,true);
    }

    @Override
    public void successCallBack(String requestTag, String response) {
        super.successCallBack(requestTag, response);
        loadingDialog.dismiss();
        if (requestTag.equals("365union/union_income_detail/")) {
            try {
                // The reply must contain "TotalCount" and "ArrayList". A JSONException is only
                // printed, which leaves the list and the refresh indicators unchanged.
                JSONObject jsonObject = new JSONObject(response);
                totalCount = jsonObject.getInt("TotalCount");
                String array = jsonObject.getString("ArrayList");
                Gson gson = new Gson();
                ArrayList<UnionProfitInfo> accountInfolistCurPage = new ArrayList<>();
                accountInfolistCurPage = gson.fromJson(array, new TypeToken<ArrayList<UnionProfitInfo>>() {
                }.getType());
                // A pull-down refresh throws away the loaded pages before page 1 is added.
                if (freshFlag) {
                    AccountInfolist.clear();
                } else {
                    freshFlag = false;
                }
                pull_to_refresh_listView.onPullUpRefreshComplete();
                pull_to_refresh_listView.onPullDownRefreshComplete();
                AccountInfolist.addAll(accountInfolistCurPage);
                unionProfitDetailAdapter.notifyDataSetChanged();
                // For example, with totalCount 25 and pagesize 10, the list holds 25 items after
                // page 3, which turns scroll loading off. This block never turns it back on.
                if (AccountInfolist.size() >= totalCount) {
                    pull_to_refresh_listView.setHasMoreData(false);
                }
                // With no records, the list is hidden and the ll_order_empty placeholder is shown.
                if (AccountInfolist.size() > 0) {
                    ll_order_empty.setVisibility(View.GONE);
                    pull_to_refresh_listView.setVisibility(View.VISIBLE);
                } else {
                    ll_order_empty.setVisibility(View.VISIBLE);
                    pull_to_refresh_listView.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failCallBack(String requestTag, String response) {
        super.failCallBack(requestTag, response);
        loadingDialog.dismiss();
        // Here the indicators are reset and the page is stepped back for any failed request, not
        // only for the income detail tag.
        pull_to_refresh_listView.onPullUpRefreshComplete();
        pull_to_refresh_listView.onPullDownRefreshComplete();
        // Only a failed load-more goes back one page, so the next scroll asks for the same page
        // again. For example, a failed page 2 returns pageindex to 1.
        if (!freshFlag && pageindex > 1) {
            pageindex--;
        }
        CommonUtils.showToast(context, response);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        freshFlag = true;
        pageindex = 1;
        long l = System.currentTimeMillis();
        // The header's "last updated" label shows the local time of this refresh.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timestr = format.format(new Date(l));
        refreshView.getHeaderLoadingLayout().setLastUpdatedLabel(timestr);
        getDetails();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        freshFlag = false;
        // The page advances before the request. failCallBack steps it back if the request fails.
        pageindex++;
        getDetails();
    }
}
