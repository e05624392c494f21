/*
 * Lists store notices (adsPosition 2, in-progress only) page by page in a pull-to-refresh list and
 * lets the user add, edit or delete one. Requests go through HttpRequestUtils with baseHanlder,
 * and replies arrive in successCallBack or failCallBack keyed by method path. The flags freshFlag,
 * pageIndex and isDelete are set before each request and decide whether a reply replaces the rows,
 * appends a page, or triggers a reload after a delete. A row tap stores the row in tempInfo for
 * the edit and delete actions chosen in a two-option dialog.
 */
package com.raltetor.txg.offer.mytools.mystore.adsmanage;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.StoreAdsInfo;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshBase;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshListView;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.BaseDialog;
import com.raltetor.txg.offer.views.CustomDialog;
import com.raltetor.txg.offer.views.LoadingWhite;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热销公告管理
 */
public class NoticeManageActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener {
    private Context context;
    private TextView topbase_center_text;
    private LoadingWhite loading; //底部刷新动画
    private PullToRefreshListView pull_to_refresh_listView;
    private ListView listView;
    private StoreAdsListAdapter adsListAdapter;
    private LinearLayout ll_order_empty;
    /**
     * True makes the next list reply replace adsInfos; false appends it.
     */
    private boolean freshFlag;     //刷新标识
    private int pageSize = 20;
    /**
     * 1-based page number; reset to 1 on every refresh and delete reload, and incremented only by
     * onPullUpToRefresh.
     */
    private int pageIndex = 1;
    private int totalCount; //获取数据得总条数
    private String token;
    /**
     * Sent with every list request and passed to AdsEditActivity; 2 here, unlike 0 in
     * AdsManageActivity.
     */
    private int adsPosition = 2;//默认公告
    /**
     * Row last tapped; edit and delete use its id.
     */
    StoreAdsInfo tempInfo;
    private ArrayList<StoreAdsInfo> adsInfos = new ArrayList<>();
    private BaseDialog SelectDialog; //操作选择弹框
    private ImageView img_close;
    /**
     * In showSelect, tv_select is labelled as edit and tv_input as delete.
     */
    private TextView tv_dialog_title, tv_input, tv_select;
    private Dialog loadingDialog;
    /**
     * A delete reply shares the list's method key "terminal_store_ads/", so this flag tells
     * successCallBack which reply it is.
     */
    private boolean isDelete; //是否是删除
    private LinearLayout ll_release_notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_manage);
        initView();
    }

    private void initView() {
        context = NoticeManageActivity.this;
        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("热销公告管理");
        // The loading dialog is shown for each request and dismissed in either callback.
        loadingDialog = CommonUtils.LoadingProcess(context, "正在加载...");
        ll_order_empty = (LinearLayout) findViewById(R.id.ll_order_empty);
        pull_to_refresh_listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listView);
        pull_to_refresh_listView.setPullRefreshEnabled(true); //是否下拉刷新
        pull_to_refresh_listView.setPullLoadEnabled(false);    //是否上拉加载
        pull_to_refresh_listView.setScrollLoadEnabled(true);  //是否滚动到底部加载
        pull_to_refresh_listView.setOnRefreshListener(this);
        listView = pull_to_refresh_listView.getRefreshableView();
        adsListAdapter = new StoreAdsListAdapter(context, adsInfos);
        listView.setAdapter(adsListAdapter);
        ll_release_notice = (LinearLayout) findViewById(R.id.ll_release_notice);
        // The add button has its own listener and opens AdsEditActivity with only adsPosition, so
        // no item id is passed.
        ll_release_notice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, AdsEditActivity.class)
                        .putExtra("adsPosition", adsPosition));
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes adsInfos directly because the list has no header view.
                tempInfo = adsInfos.get(position);
                showSelect();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen reloads from page 1, so edits made in AdsEditActivity show
        // up.
        freshFlag = true;
        pageIndex = 1;
        getNoticeData();
    }

    /**
     * 获取热销公告数据
     */
    private void getNoticeData() {
        loadingDialog.show();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        RequestParams params = new RequestParams();
        // Always requests state 0, so only in-progress notices are listed.
        params.put("state", "0");
        // Its reply comes back under the key "terminal_store_ads/", which successCallBack matches
        // with equals.
        HttpRequestUtils.getPageSkuid(this, baseHanlder, "https://api.shop.example/api/v1/", "terminal_store_ads/", pageIndex, pageSize, adsPosition + "", params, token, true);
    }

    /**
     * 删除公告
     */
    private void Delete() {
        loadingDialog.show();
        // Set before sending because the delete reply uses the same key as a list load.
        isDelete = true;
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        HttpRequestUtils.ParamsDELETE(context, baseHanlder, "https://api.shop.example/api/v1/", "terminal_store_ads/", tempInfo.getId(), token, true);
    }

    @Override
    public void successCallBack(String method, String result) {
        super.successCallBack(method, result);
        loadingDialog.dismiss();
        if (method.equals("terminal_store_ads/")) {
            CommonUtils.DebugLog(context, "获取的广告信息==" + result);
            // A successful delete reloads page 1 instead of parsing the reply.
            if (isDelete) {
                CommonUtils.showToast(context, "删除成功");
                isDelete = false;
                freshFlag = true;
                pageIndex = 1;
                getNoticeData();
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                // The reply must carry TotalCount and ArrayList; a parse failure leaves the rows
                // unchanged.
                totalCount = jsonObject.getInt("TotalCount");
                String data = jsonObject.getString("ArrayList");
                Gson gson = new Gson();
                ArrayList<StoreAdsInfo> datas = new ArrayList<>();
                datas = gson.fromJson(data, new TypeToken<ArrayList<StoreAdsInfo>>() {
                }.getType());
                // Refresh clears the rows first; load-more keeps them.
                if (freshFlag) {
                    adsInfos.clear();
                } else {
                    freshFlag = false;
                }
                pull_to_refresh_listView.onPullUpRefreshComplete();
                pull_to_refresh_listView.onPullDownRefreshComplete();
                adsInfos.addAll(datas);
                // Once every row counted by TotalCount is held, the list stops offering more; for
                // example 20 of 20 after the first page.
                if (adsInfos.size() >= totalCount) {
                    pull_to_refresh_listView.setHasMoreData(false);
                }
                // With no rows, the empty view is shown instead of the list.
                if (adsInfos.size() >= 1) {
                    pull_to_refresh_listView.setVisibility(View.VISIBLE);
                    ll_order_empty.setVisibility(View.GONE);
                } else {
                    pull_to_refresh_listView.setVisibility(View.GONE);
                    ll_order_empty.setVisibility(View.VISIBLE);
                }
                adsListAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failCallBack(String method, String msg) {
        super.failCallBack(method, msg);
        CommonUtils.showToast(context, msg + "");
        loadingDialog.dismiss();
        // No method check here: a failed delete clears isDelete and keeps the page, and any other
        // failed load-more rolls pageIndex back, so 3 becomes 2 and the next load-more asks for 3
        // again.
        if (isDelete)
            isDelete = false;
        else if (!freshFlag && pageIndex > 1)
            pageIndex--;
        // Both indicators are stopped after any failure.
        pull_to_refresh_listView.onPullUpRefreshComplete();
        pull_to_refresh_listView.onPullDownRefreshComplete();
    }

    /**
     * 下拉刷新
     *
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        freshFlag = true;
        pageIndex = 1;
        long l = System.currentTimeMillis();
        //设置更新时间
        String label = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(l));
        refreshView.getHeaderLoadingLayout().setLastUpdatedLabel(label);
        getNoticeData();
    }

    /**
     * 上拉加载更多
     *
     * @param refreshView
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Appends the next page to the rows already shown.
        freshFlag = false;
        pageIndex++;
        getNoticeData();
    }

    /**
     * 操作选择弹框：编辑、删除
     */
    private void showSelect() {
        // A fresh two-option dialog is built per tap; the view fields are reassigned and clicks go
        // to onClick.
        SelectDialog = new BaseDialog(this, R.style.BaseDialog, R.layout.dialog_select_content);
        img_close = (ImageView) SelectDialog.findViewById(R.id.img_close);
        tv_dialog_title = (TextView) SelectDialog.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText("操作");
        tv_select = (TextView) SelectDialog.findViewById(R.id.tv_select);
        tv_select.setText("编辑");
        tv_select.setOnClickListener(this);
        tv_input = (TextView) SelectDialog.findViewById(R.id.tv_input);
        tv_input.setText("删除");
        tv_input.setOnClickListener(this);
        img_close.setOnClickListener(this);
        SelectDialog.show();
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                if (SelectDialog != null && SelectDialog.isShowing())
                    SelectDialog.dismiss();
                break;
            case R.id.tv_select:
                if (SelectDialog != null && SelectDialog.isShowing()) SelectDialog.dismiss();
                // Edit passes the row id with isMdy=true.
                startActivity(new Intent(context, AdsEditActivity.class)
                        .putExtra("adsPosition", adsPosition)
                        .putExtra("MdyId", tempInfo.getId())
                        .putExtra("isMdy", true));
                break;
            case R.id.tv_input:
                if (SelectDialog != null && SelectDialog.isShowing()) SelectDialog.dismiss();
                showSummitDialog();
                break;
        }
    }

    /**
     * 确认删除dialog
     */
    private void showSummitDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage("确认要删除当前活动吗？");
        builder.setTitle("温馨提示");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancelling the delete drops the selected row.
                tempInfo = null;
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Deletes by the id of tempInfo, chosen before this dialog opened.
                Delete();
            }
        });
        builder.create().show();
    }

}
