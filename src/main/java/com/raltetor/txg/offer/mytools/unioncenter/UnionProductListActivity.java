/*
 * Loads the store's union products one page at a time into a pull-to-refresh list. The top tabs
 * switch the "types" filter between 1 and 2. Pull-down and tab changes set freshFlag and reset to
 * page 1, so the reply replaces the list. Scroll loading clears freshFlag and advances the page,
 * so the reply is appended. The success callback merges the page, updates the has-more state and
 * switches to the empty placeholder when nothing is loaded. The fail callback steps the page back
 * after a failed load-more.
 */
package com.raltetor.txg.offer.mytools.unioncenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.UnionProductInfo;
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

public class UnionProductListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
    private Context context;
    private PullToRefreshListView pull_to_refresh_listView;
    private String token;
    /**
     * pageIndex is 1-based and is sent with pageSize on every request.
     */
    private int pageSize = 20, pageIndex = 1;
    private UnionProductListAdapter unionProductListAdapter;
    private ListView listView;
    /**
     * When true, the next successful reply replaces unionProductInfos. When false, the reply is
     * appended to it.
     */
    private boolean freshFlag;
    /**
     * types is sent as the "types" parameter: 1 for the rb_sale tab (the starting value) and 2 for
     * the rb_have_down tab. totalCount holds the server's total for the current filter.
     */
    private int totalCount,types=1;
    private Dialog loadingDialog;
    private ArrayList<UnionProductInfo> unionProductInfos = new ArrayList<>();
    private LinearLayout ll_order_empty;
    private LoadingWhite loading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_product_list);
        initView();
    }

    private void initView() {
        context = UnionProductListActivity.this;
        loadingDialog=CommonUtils.LoadingProcess(this,"正在加载...");
        ll_order_empty=findViewById(R.id.ll_order_empty);
        pull_to_refresh_listView = findViewById(R.id.pull_to_refresh_listView);
        // Pull-down refresh is on and pull-up is off. More pages load automatically when the list
        // is scrolled to its end, which calls onPullUpToRefresh.
        pull_to_refresh_listView.setPullRefreshEnabled(true);
        pull_to_refresh_listView.setPullLoadEnabled(false);
        pull_to_refresh_listView.setScrollLoadEnabled(true);
        pull_to_refresh_listView.setOnRefreshListener(this);
        listView = pull_to_refresh_listView.getRefreshableView();
        // The adapter shares the unionProductInfos list. The callbacks change that list and then
        // call notifyDataSetChanged instead of handing over a new list.
        unionProductListAdapter=new UnionProductListAdapter(context,unionProductInfos);
        listView.setAdapter(unionProductListAdapter);
        RadioGroup topTabbar =  findViewById(R.id.top_tabbar);
        topTabbar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Changing tabs starts again at page 1 with freshFlag set. Without this, the other
                // filter's items would be appended to the current ones.
                switch (checkedId) {
                    case R.id.rb_have_down:
                        types=2;
                        freshFlag=true;
                        pageIndex=1;
                        getProduct();
                        break;
                    case R.id.rb_sale:
                        types=1;
                        freshFlag=true;
                        pageIndex=1;
                        getProduct();
                        break;
                }
            }
        });

        // The first load runs with freshFlag false, but the list is still empty, so appending
        // gives the same result as replacing.
        getProduct();
    }

    private void getProduct() {
        loadingDialog.show();
        // The user token is read again from preferences before every request.
        this.token = SharedPreferenceUtils.getInstance(this).getUserToken();
        RequestParams params = new RequestParams();
        params.put("types",types+"");
        // successCallBack and failCallBack recognize this reply by the same
        // "365union/product_list/store/" string.
        HttpRequestUtils.getPage(this, baseHanlder, "https://api.shop.example/api/v1/", "365union/product_list/store/", pageIndex, pageSize, params, token, true);
    }

    @Override
    public void successCallBack(String requestTag, String response) {
        super.successCallBack(requestTag, response);
        loadingDialog.dismiss();
        if (requestTag.equals("365union/product_list/store/")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // The reply must contain "TotalCount" and "ArrayList". If either is missing, the
                // JSONException is caught and only printed, so the list, page and refresh
                // indicators stay as they were.
                totalCount = jsonObject.getInt("TotalCount");
                String array = jsonObject.getString("ArrayList");
                Gson gson = new Gson();
                ArrayList<UnionProductInfo> list = new ArrayList<UnionProductInfo>();
                list = gson.fromJson(array, new TypeToken<ArrayList<UnionProductInfo>>() {
                }.getType());
                // A refresh or tab change clears the old items and scrolls back to the top before
                // the new page is added.
                if (freshFlag) {
                    unionProductInfos.clear();
                    listView.smoothScrollToPosition(0);

                } else {
                    freshFlag = false;
                }
                // Both completion calls run because either gesture may have started this request.
                pull_to_refresh_listView.onPullUpRefreshComplete();
                pull_to_refresh_listView.onPullDownRefreshComplete();
                unionProductInfos.addAll(list);
                // For example, with totalCount 45 and pageSize 20, the list holds 40 items after
                // page 2, so more remain. After page 3 it holds 45, and scroll loading stops.
                if (unionProductInfos.size() >= totalCount) {
                    pull_to_refresh_listView.setHasMoreData(false);
                } else {
                    pull_to_refresh_listView.setHasMoreData(true);
                }
                // An empty result hides the list and shows the ll_order_empty placeholder instead.
                if (unionProductInfos.size() < 1) {
                    pull_to_refresh_listView.setVisibility(View.GONE);
                    ll_order_empty.setVisibility(View.VISIBLE);
                } else {
                    pull_to_refresh_listView.setVisibility(View.VISIBLE);
                    ll_order_empty.setVisibility(View.GONE);
                }
                unionProductListAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failCallBack(String requestTag, String response) {
        super.failCallBack(requestTag, response);
        loadingDialog.dismiss();
        if (requestTag.equals("365union/product_list/store/")) {
            // Only a failed load-more steps the page back, so the next scroll retries that page.
            // For example, page 3 fails and pageIndex goes back to 2; the next pull-up raises it
            // to 3 again.
            if (!freshFlag && pageIndex > 1) {
                pageIndex--;
            }
            pull_to_refresh_listView.onPullUpRefreshComplete();
            pull_to_refresh_listView.onPullDownRefreshComplete();
        }
        // The toast is shown for every failed request, whatever its tag.
        CommonUtils.showToast(context, response);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        freshFlag =true;
        pageIndex=1;
        long l = System.currentTimeMillis();
        // The header's "last updated" label shows the local time of this refresh.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timestr = format.format(new Date(l));
        refreshView.getHeaderLoadingLayout().setLastUpdatedLabel(timestr);
        getProduct();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        freshFlag = false;
        // The page moves forward before the request. failCallBack undoes this step if the request
        // fails.
        pageIndex++;
        getProduct();
    }
}
