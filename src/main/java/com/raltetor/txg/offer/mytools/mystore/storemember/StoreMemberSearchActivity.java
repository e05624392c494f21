/*
 * Searches store members by the text typed into a search box, sending it as the mobile filter to
 * the paged customer/simple_list/ endpoint. Tapping a result opens that member's details. The
 * search button is enabled only while the box holds text. Pressing it stores the trimmed text in
 * searchContent, which later pull-down and scroll loads reuse until the clear icon empties it.
 * successCallBack replaces or appends rows according to freshFlag. Page sessions are reported to
 * Umeng analytics in onResume and onPause.
 */
package com.raltetor.txg.offer.mytools.mystore.storemember;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.StoreMemberInfo;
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

import org.json.JSONException;
import org.json.JSONObject;

public class StoreMemberSearchActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
    private Context context;
    private TextView tv_search_order;
    private EditText edt_search_content;
    private LoadingWhite loading;
    private Dialog loadingDialog;
    private ImageView iv_delete;

    private LinearLayout ll_order_empty;
    private ListView listView;

    private PullToRefreshListView pull_to_refresh_listView;
    private int pagesize = 20;//每页显示条数
    private int pageindex = 1;//当前页
    private int totalCount;//总条数
    private StoreMemberListAdapter memberListAdapter;
    /**
     * True when the next reply should replace storeMemberInfos, false when it should be appended.
     * failCallBack also reads it before rolling back pageindex.
     */
    private boolean freshFlag;
    private String token;
    /**
     * The trimmed text last submitted. While it is empty, getOrderSearchResultData clears the list
     * instead of calling the server.
     */
    private String searchContent = "";
    /**
     * Shared by reference with memberListAdapter and only changed in place; item clicks index into
     * it by row position.
     */
    private ArrayList<StoreMemberInfo> storeMemberInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_member_search);
        initView();
    }

    private void initView() {
        context = this;
        // Shown only when a request is actually sent, and dismissed by either callback.
        loadingDialog = CommonUtils.LoadingProcess(this, "正在加载...");
        edt_search_content = findViewById(R.id.edt_search_content);
        edt_search_content.addTextChangedListener(mTextWatcher);

        iv_delete = findViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(this);
        tv_search_order = findViewById(R.id.tv_search_order);
        tv_search_order.setOnClickListener(this);
        // Stays disabled until the TextWatcher sees at least one character.
        tv_search_order.setEnabled(false);
        /*下拉刷新*/
        pull_to_refresh_listView = findViewById(R.id.pull_to_refresh_listView);
        /*无数据*/
        ll_order_empty = findViewById(R.id.ll_order_empty);
        pull_to_refresh_listView.setPullRefreshEnabled(true);
        pull_to_refresh_listView.setPullLoadEnabled(false);
        pull_to_refresh_listView.setScrollLoadEnabled(true);
        pull_to_refresh_listView.setOnRefreshListener(this);
        listView = pull_to_refresh_listView.getRefreshableView();
        memberListAdapter = new StoreMemberListAdapter(context, storeMemberInfos);
        listView.setAdapter(memberListAdapter);
        listView.setDivider(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                startActivity(new Intent(context, StoreMemberDetailActivity.class)
                        .putExtra("Id", storeMemberInfos.get(i).getId()));
            }
        });
    }

    //监听edittext
    TextWatcher mTextWatcher = new TextWatcher() {

        // The latest text seen; the value stored by beforeTextChanged is always overwritten in
        // onTextChanged before it is read.
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            temp = s;
            // Any non-empty text, even only spaces, shows the clear icon and enables search; the
            // trim in onClick then rejects a blank query with a toast.
            if (temp.length() > 0) {
                iv_delete.setVisibility(View.VISIBLE);
                tv_search_order.setEnabled(true);
            } else {
                iv_delete.setVisibility(View.INVISIBLE);
                tv_search_order.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search_order:
                searchContent = edt_search_content.getText().toString().trim();
                if (!searchContent.isEmpty()) {
                    freshFlag = true;
                    pageindex = 1;
                    getOrderSearchResultData();
                } else {
                    CommonUtils.showToast(context, "搜索内容不能为空");
                }
                break;
            case R.id.iv_delete:
                // setText("") also fires the TextWatcher, which hides this icon and disables the
                // search button; the current results stay on screen.
                edt_search_content.setText("");
                searchContent = "";
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens the analytics page session; onPause closes it.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    private void getOrderSearchResultData() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        RequestParams params = new RequestParams();
        // With no query, no request is sent: the refresh animations stop and the list is emptied,
        // so a pull after clearing the box leaves an empty list.
        if (!searchContent.isEmpty()) {
            //手机号
            loadingDialog.show();
            params.put("mobile", searchContent);
            HttpRequestUtils.getPage(context, baseHanlder, "https://api.storeapp.example/api/v1/", "customer/simple_list/",
                    pageindex, pagesize, params, token, false);
        } else {
            pull_to_refresh_listView.onPullUpRefreshComplete();
            pull_to_refresh_listView.onPullDownRefreshComplete();
            storeMemberInfos.clear();
            memberListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void successCallBack(String path, String result) {
        super.successCallBack(path, result);
        loadingDialog.dismiss();
        if (path.equals("customer/simple_list/")) {
            CommonUtils.DebugLog(context,"保单列表信息=="+ result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A missing TotalCount or ArrayList throws JSONException, which is only printed.
                totalCount = jsonObject.getInt("TotalCount");
                String arrayList = jsonObject.getString("ArrayList");
                Gson gson = new Gson();
                ArrayList<StoreMemberInfo> MemberInfos = new ArrayList<>();
                MemberInfos = gson.fromJson(arrayList, new TypeToken<ArrayList<StoreMemberInfo>>() {
                }.getType());
                if (freshFlag) {
                    storeMemberInfos.clear();
                } else {
                    freshFlag = false;
                }
                pull_to_refresh_listView.onPullUpRefreshComplete();
                pull_to_refresh_listView.onPullDownRefreshComplete();
                storeMemberInfos.addAll(MemberInfos);
                // Example with totalCount 45 and pagesize 20: page 1 gives 20 rows and more data
                // is reported. Page 3 brings the list to 45 and scroll loading stops.
                if (storeMemberInfos.size() >= totalCount) {
                    pull_to_refresh_listView.setHasMoreData(false);
                } else {
                    pull_to_refresh_listView.setHasMoreData(true);
                }
                // No matches hides the list and shows the empty-state view.
                if (storeMemberInfos.size() >= 1) {
                    pull_to_refresh_listView.setVisibility(View.VISIBLE);
                    ll_order_empty.setVisibility(View.GONE);
                } else {
                    pull_to_refresh_listView.setVisibility(View.GONE);
                    ll_order_empty.setVisibility(View.VISIBLE);
                }
                memberListAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failCallBack(String path, String result) {
        super.failCallBack(path, result);
        // Every failure, whatever the path, is shown as a toast of the raw result text.
        CommonUtils.showToast(context, result);
        loadingDialog.dismiss();
        if (path.equals("customer/simple_list/")) {
            pull_to_refresh_listView.onPullUpRefreshComplete();
            pull_to_refresh_listView.onPullDownRefreshComplete();
            // Undoes the page increment of a failed scroll load so the same page is retried,
            // without letting pageindex drop below 1. For example, a failure on page 2 returns it
            // to 1.
            if (!freshFlag && pageindex > 1) {
                pageindex = pageindex - 1;
            }
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        freshFlag = true;
        pageindex = 1;
        long time = System.currentTimeMillis();//毫秒


        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


        String label = format.format(new Date(time));


        // Stamps the header with this refresh's time in the device's default locale and zone, then
        // reloads page 1 of the current query.
        refreshView.getHeaderLoadingLayout().setLastUpdatedLabel(label);
        getOrderSearchResultData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Switches to append mode for the next page. If the box has been cleared,
        // getOrderSearchResultData empties the list instead.
        freshFlag = false;
        pageindex = pageindex + 1;
        getOrderSearchResultData();
    }

}
