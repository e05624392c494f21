/*
 * Shows a store's member list with paging, a phone-number filter and a two-way registration-date
 * sort, and opens a member's details when a row is tapped. Every reload goes through
 * getMemberData. It reads the shared mobile, sort, pageindex and pagesize fields and sends them to
 * the paged customer/simple_list/ endpoint. Replies come back in successCallBack or failCallBack,
 * keyed by that path. Each trigger sets freshFlag before the request, which tells the callbacks
 * whether to replace the rows or append a further page. A second path,
 * customer/terminal_store/customer_statistic, fills statisticInfos and opens a summary dialog
 * showing the member total.
 */
package com.raltetor.txg.offer.mytools.mystore.storemember;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.raltetor.txg.offer.mytools.modle.MemberStatisticInfo;
import com.raltetor.txg.offer.mytools.modle.StoreMemberInfo;
import com.raltetor.txg.offer.mytools.xtb.ListviewDialogAdapter;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshBase;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshListView;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.BaseDialog;
import com.raltetor.txg.offer.views.EditViewDialog;
import com.raltetor.txg.offer.views.ListviewDialog;
import com.raltetor.txg.offer.views.LoadingWhite;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员管理列表
 */
public class StoreMemberManage extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener {
    private Context context;
    private LoadingWhite loading;
    private TextView topbase_center_text,tv_total_num, tv_search, tv_date;
    private ImageView img_close;

    private Dialog loadingDialog;
    private BaseDialog SelectDialog;

    private LinearLayout ll_order_empty, img_search, ll_search, ll_date;
    private ListView listView;

    private PullToRefreshListView pull_to_refresh_listView;
    private int pagesize = 10;//每页显示条数
    private int pageindex = 1;//当前页
    private int totalCount;//总条数
    private StoreMemberListAdapter memberListAdapter;
    /**
     * True when the next list reply should replace storeMemberInfos, as in page-1 loads from
     * resume, pull-down, sort or search; false when a further page should be appended.
     * failCallBack also reads it to decide whether to roll back pageindex.
     */
    private boolean freshFlag;
    private String token;
    /**
     * Shared by reference with memberListAdapter, so it is only changed in place and never
     * reassigned; item clicks index into it by row position.
     */
    private ArrayList<StoreMemberInfo> storeMemberInfos = new ArrayList<>();
    private Dialog StatusDialog, EditDialog;
    /**
     * Labels for the sort dialog; the picked index i becomes sort = i + 1, so the first label maps
     * to 1 and the second to 2.
     */
    private String[] states = {"注册日期升序", "注册日期降序"};//排列方式
    /**
     * Filled from states on the first sort click only; the size check keeps repeated clicks from
     * adding duplicate rows.
     */
    private ArrayList<String> statusList = new ArrayList<>();
    /**
     * Starts at 2, matching the second entry of states; it is sent as a string with every list
     * request.
     */
    private int sort = 2;//排序key
    /**
     * Phone filter for list requests; null or empty means no filter. The search dialog sets it,
     * while pull-down refresh and a sort change clear it.
     */
    private String mobile;
    private EditText edt_text;
    /**
     * Holds the last statistics reply; it is cleared and refilled in place each time one arrives.
     */
    private  ArrayList<MemberStatisticInfo> statisticInfos =new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_member_manage);
        initView();
    }

    private void initView() {
        context = this;
        topbase_center_text = findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("会员管理");
        loading = findViewById(R.id.loading);
        // This full-page loading view stays up until the first list request, sent from onResume,
        // reaches either callback.
        loading.show("页面加载中...");

        loadingDialog = CommonUtils.LoadingProcess(context, "正在加载...");
        /*无数据*/
        ll_order_empty = findViewById(R.id.ll_order_empty);
        /*下拉刷新*/
        pull_to_refresh_listView = findViewById(R.id.pull_to_refresh_listView);
        pull_to_refresh_listView.setPullRefreshEnabled(true);
        // Pull-down refresh and scroll loading are on and the pull-up gesture is off; refresh
        // events arrive in this activity's onPullDownToRefresh and onPullUpToRefresh.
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
                // The row position indexes storeMemberInfos directly, and the member's Id is
                // passed to the detail screen as the "Id" extra.
                startActivity(new Intent(context, StoreMemberDetailActivity.class)
                        .putExtra("Id", storeMemberInfos.get(i).getId()));
            }
        });

        img_search = findViewById(R.id.img_search);
        img_search.setOnClickListener(this);
        ll_search = findViewById(R.id.ll_search);
        ll_search.setOnClickListener(this);
        ll_date = findViewById(R.id.ll_date);
        ll_date.setOnClickListener(this);
        tv_search =findViewById(R.id.tv_search);
        tv_date = findViewById(R.id.tv_date);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_search:
                Intent intent = new Intent();
                // Opens the chart screen with no extras.
                intent.setClass(context, StoreBarChartActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_search:
                showInputMobile();
                break;
            case R.id.ll_date:
                if (statusList.size() <= 0) {
                    for (int i = 0; i < states.length; i++) {
                        statusList.add(states[i]);
                    }
                }
                ShowStatus();
                break;

            // img_close sits in the statistics dialog built by showBar; this case also closes the
            // search dialog if one was ever created.
            case R.id.img_close:
                if (SelectDialog != null) {
                    SelectDialog.dismiss();
                }
                if (EditDialog!=null){
                    EditDialog.dismiss();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again each time the screen comes back to the front, for example
        // from the detail screen. It reloads page 1 with the current mobile filter and sort kept.
        freshFlag = true;
        pageindex = 1;
        getMemberData();
    }

    private void getMemberData() {
        // The token is read again on every call. A null or empty mobile adds no mobile parameter,
        // so only sort is sent besides the page index and size.
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        RequestParams params = new RequestParams();
        if (mobile != null && !mobile.isEmpty()) {
            params.put("mobile", mobile);
        }
        params.put("sort", sort + "");
        HttpRequestUtils.getPage(context, baseHanlder, "https://api.storeapp.example/api/v1/", "customer/simple_list/",
                pageindex, pagesize, params, token, false);
    }
    private void getStatisticData(){
        // Shows the blocking loading dialog, which either callback dismisses, then requests the
        // statistics with no parameters.
        loadingDialog.show();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        HttpRequestUtils.Get(context,baseHanlder,"https://api.storeapp.example/api/v1/","customer/terminal_store/customer_statistic",
                null,token,false);
    }


    @Override
    public void successCallBack(String path, String result) {
        super.successCallBack(path, result);
        // Both loading indicators are dismissed for every path, before the reply is parsed.
        loading.dismiss();
        loadingDialog.dismiss();
        if (path.equals("customer/simple_list/")) {
            CommonUtils.DebugLog(context,"会员数据=="+result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Expects TotalCount and ArrayList at the top level. A missing key throws
                // JSONException, which is only printed, so the rows and refresh animations stay as
                // they were.
                totalCount = jsonObject.getInt("TotalCount");
                String arrayList = jsonObject.getString("ArrayList");
                Gson gson = new Gson();
                ArrayList<StoreMemberInfo> MemberInfos = new ArrayList<>();
                MemberInfos = gson.fromJson(arrayList, new TypeToken<ArrayList<StoreMemberInfo>>() {
                }.getType());
                // A page-1 load replaces the rows; a next-page load appends to them.
                if (freshFlag) {
                    storeMemberInfos.clear();
                } else {
                    freshFlag = false;
                }
                // Both completion calls are made whatever started the request, so any running
                // header or footer animation stops.
                pull_to_refresh_listView.onPullUpRefreshComplete();
                pull_to_refresh_listView.onPullDownRefreshComplete();
                storeMemberInfos.addAll(MemberInfos);
                // Example with totalCount 25 and pagesize 10: after page 1 the list holds 10, so
                // more data is reported. After page 3 it holds 25 and scroll loading stops.
                if (storeMemberInfos.size() >= totalCount) {
                    pull_to_refresh_listView.setHasMoreData(false);
                } else {
                    pull_to_refresh_listView.setHasMoreData(true);
                }
                // An empty result hides the list and shows the empty-state view instead.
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
        } else if (path.equals("customer/terminal_store/customer_statistic")) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // The statistics reply nests its rows under ReObj.Items, unlike the list reply.
                JSONObject ReObj = jsonObject.getJSONObject("ReObj");
                String items = ReObj.getString("Items");
                Gson gson = new Gson();
                ArrayList<MemberStatisticInfo> statisticInfos = new ArrayList<>();
                statisticInfos = gson.fromJson(items, new TypeToken<ArrayList<MemberStatisticInfo>>() {
                }.getType());
                this.statisticInfos.clear();
                this.statisticInfos.addAll(statisticInfos);
                CommonUtils.DebugLog(context, "获取的统计数据==" + this.statisticInfos.size());
                // The dialog opens only if at least one statistic row came back; otherwise a
                // no-members toast is shown.
                if (this.statisticInfos.size() > 0) {
                    showBar();
                } else {
                    CommonUtils.showToast(context, "暂无注册会员");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failCallBack(String path, String result) {
        super.failCallBack(path, result);
        loading.dismiss();
        loadingDialog.dismiss();
        if (path.equals("customer/simple_list/")) {
            pull_to_refresh_listView.onPullUpRefreshComplete();
            pull_to_refresh_listView.onPullDownRefreshComplete();
            // A failed next-page load undoes the increment made in onPullUpToRefresh, so the next
            // scroll asks for the same page again. For example, a failure on page 3 sets pageindex
            // back to 2.
            if (!freshFlag) {
                pageindex = pageindex - 1;
            }
        }
        // The result text doubles as the error message. Exactly "Unauthorized" sends the user to
        // login; anything else is shown as a toast.
        if (result.equals("Unauthorized")) {
            CommonUtils.showToast(getApplicationContext(), "登录超时");
            CommonUtils.goLogin(getApplicationContext());
        } else {
            CommonUtils.showToast(context, result);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        freshFlag = true;
        pageindex = 1;
        long time = System.currentTimeMillis();//毫秒
        // The header shows this refresh's time, formatted in the device's default locale and time
        // zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String label = format.format(new Date(time));
        refreshView.getHeaderLoadingLayout().setLastUpdatedLabel(label);
        // Pull-down clears the phone filter, so it always reloads the unfiltered first page with
        // the current sort.
        mobile = null;
        getMemberData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Switches to append mode and moves to the next page number; failCallBack rolls the number
        // back on error.
        freshFlag = false;
        pageindex = pageindex + 1;
        // The phone filter is kept when loading further pages.
        getMemberData();
    }

    //会员排列方式
    private void ShowStatus() {
        ListviewDialog.Builder builder = new ListviewDialog.Builder(context);
        builder.setTitle("排序");
        // A new dialog and adapter are built on every call, and StatusDialog is reassigned each
        // time.
        StatusDialog = builder.create();
        StatusDialog.show();
        ListView ct_listview = builder.getContentView().findViewById(R.id.lv_list);
        ListviewDialogAdapter adapter = new ListviewDialogAdapter(context, statusList);
        ct_listview.setAdapter(adapter);

        ct_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                StatusDialog.dismiss();
                sort = i + 1;//排序key
                tv_date.setText(states[i]);
                // Setting mobile to the empty string has the same effect as null in getMemberData,
                // so a sort change drops the phone filter and reloads page 1.
                mobile = "";
                freshFlag = true;
                pageindex = 1;
                getMemberData();
            }
        });

    }

    /*手机号码搜索*/
    private void showInputMobile() {
        EditViewDialog.Builder builder = new EditViewDialog.Builder(context);
        builder.setTitle("搜索查询");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // Whatever is typed becomes mobile, including an empty string, which removes the
                // filter; then page 1 is reloaded.
                String inputMobile = edt_text.getText().toString();
                EditDialog.dismiss();
                mobile = inputMobile;
                freshFlag = true;
                pageindex = 1;
                getMemberData();

            }
        });
        EditDialog = builder.create();
        // The EditText is looked up after create() and before show(), and it is prefilled with the
        // current filter so the search can be edited.
        edt_text = EditDialog.findViewById(R.id.edt_text);
        edt_text.setHint("请输入手机号搜索");
        edt_text.setText(mobile);
        edt_text.requestFocus();
        EditDialog.show();
    }

    private void showBar(){
        // The dialog is built once and then reused; tv_total_num gets totalCount, the list reply's
        // TotalCount, only when the dialog is first built.
        if (SelectDialog != null) {
            SelectDialog.show();
        } else {
            SelectDialog = new BaseDialog(this, R.style.BaseDialog,
                    R.layout.dialog_store_member_statistic);
            SelectDialog.setCanceledOnTouchOutside(true);
            tv_total_num =SelectDialog.findViewById(R.id.tv_total_num);
            tv_total_num.setText(totalCount+"");
            img_close = SelectDialog.findViewById(R.id.img_close);
            // The close icon is routed through onClick, which dismisses this dialog.
            img_close.setOnClickListener(this);
            SelectDialog.show();
        }
    }
}
