/*
 * Lists a store's scrolling ads page by page, lets the user switch between in-progress and
 * cancelled ads, and offers edit, on/off-shelf and delete actions for a tapped row. Every request
 * goes through HttpRequestUtils with the shared baseHanlder, and each reply comes back through
 * successCallBack or failCallBack keyed by its method path. Because replies carry no other
 * context, the fields freshFlag, pageIndex, isDelete and state are set before each request and
 * decide how its reply is handled. A list load either replaces adsInfos (refresh) or appends to it
 * (next page), and the adapter reads that same list object. A row tap stores the row in tempInfo,
 * which the dialog actions then use.
 */
package com.raltetor.txg.offer.mytools.mystore.adsmanage;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
 * 滚动广告管理
 */
public class AdsManageActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener {
    /**
     * Set in initView to this activity and used as the context for dialogs, toasts, intents and
     * requests.
     */
    private Context context;
    private TextView topbase_center_text;
    private LoadingWhite loading; //底部刷新动画
    private PullToRefreshListView pull_to_refresh_listView;
    private ListView listView;
    private StoreAdsListAdapter adsListAdapter;
    private LinearLayout ll_order_empty;
    /**
     * True means the next list reply replaces adsInfos, false means it is appended; every caller
     * sets it just before getNoticeData.
     */
    private boolean freshFlag;     //刷新标识
    private int pageSize = 20;
    /**
     * 1-based page number; each refresh, tab switch, state change or delete resets it to 1, and
     * only onPullUpToRefresh increments it.
     */
    private int pageIndex = 1;
    /**
     * Compared with the number of rows held to decide whether more pages can be loaded.
     */
    private int totalCount; //获取数据得总条数
    private String token;
    /**
     * Sent with every list request and passed to AdsEditActivity; this screen uses 0, while
     * NoticeManageActivity uses 2.
     */
    private int adsPosition = 0;//默认滚动
    /**
     * Row last tapped in the list; the edit, on/off-shelf and delete actions all read its id.
     */
    private StoreAdsInfo tempInfo;
    private ArrayList<StoreAdsInfo> adsInfos = new ArrayList<>();
    private BaseDialog SelectDialog; //操作选择弹框
    private ImageView img_close;
    private TextView tv_dialog_title, tv_edit, tv_delete, tv_cancal;
    private Dialog loadingDialog;
    /**
     * The DELETE reply and the list reply share the method key "terminal_store_ads/", so this flag
     * tells successCallBack which one arrived.
     */
    private boolean isDelete; //是否是删除
    private LinearLayout ll_release_notice;
    private TextView tv_useing, tv_have_cancle;//进行中，已取消
    /**
     * Filter sent as the "state" request parameter: 0 lists in-progress ads, 1 cancelled ones; the
     * two tabs switch it.
     */
    private int state = 0;//默认获取进行中的数据
    /**
     * State of the tapped row at tap time; it decides which way the on/off-shelf action flips.
     */
    private int tempState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_manage);
        // No data is loaded here; onResume does the first load and reloads again after returning
        // from AdsEditActivity.
        initView();
    }

    private void initView() {
        context = AdsManageActivity.this;
        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("滚动广告管理");
        loadingDialog = CommonUtils.LoadingProcess(context, "正在加载...");
        ll_order_empty = (LinearLayout) findViewById(R.id.ll_order_empty);
        pull_to_refresh_listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listView);
        pull_to_refresh_listView.setPullRefreshEnabled(true); //是否下拉刷新
        pull_to_refresh_listView.setPullLoadEnabled(false);    //是否上拉加载
        // Loading more is triggered by scrolling to the bottom rather than a pull-up gesture; both
        // kinds of refresh report to this activity through setOnRefreshListener.
        pull_to_refresh_listView.setScrollLoadEnabled(true);  //是否滚动到底部加载
        pull_to_refresh_listView.setOnRefreshListener(this);
        listView = pull_to_refresh_listView.getRefreshableView();
        // The adapter holds the same list object, so clear/addAll on adsInfos followed by
        // notifyDataSetChanged is what updates the screen.
        adsListAdapter = new StoreAdsListAdapter(context, adsInfos);
        listView.setAdapter(adsListAdapter);
        ll_release_notice = (LinearLayout) findViewById(R.id.ll_release_notice);
        ll_release_notice.setOnClickListener(this);

        tv_useing = (TextView) findViewById(R.id.tv_useing);
        tv_have_cancle = (TextView) findViewById(R.id.tv_have_cancle);
        tv_have_cancle.setOnClickListener(this);
        tv_useing.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes adsInfos directly, because no header view is added to the
                // list.
                tempInfo = adsInfos.get(position);
                tempState = tempInfo.getState();
                showSelect();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_release_notice:
                // A new ad: only adsPosition is passed, with no MdyId or isMdy.
                startActivity(new Intent(context, AdsEditActivity.class)
                        .putExtra("adsPosition", adsPosition));
                break;
            case R.id.tv_edit:
                if (SelectDialog != null && SelectDialog.isShowing()) SelectDialog.dismiss();
                // Edit passes the row id and isMdy=true so the edit screen works on that ad.
                startActivity(new Intent(context, AdsEditActivity.class)
                        .putExtra("adsPosition", adsPosition)
                        .putExtra("MdyId", tempInfo.getId())
                        .putExtra("isMdy", true));
                break;
            case R.id.tv_delete:
                if (SelectDialog != null && SelectDialog.isShowing()) SelectDialog.dismiss();
                showSummitDialog();
                break;
            case R.id.tv_cancal:
                // Flips the tapped row: state 0 requests 1 and any other state requests 0; for
                // example a cancelled row with state 1 becomes setDisUseable(id, 0).
                if (tempState == 0)//0是进行中
                    setDisUseable(tempInfo.getId(), 1);//设置为取消
                else
                    setDisUseable(tempInfo.getId(), 0);//设置为进行中
                if (SelectDialog != null && SelectDialog.isShowing()) SelectDialog.dismiss();
                break;
            case R.id.tv_useing:
                tv_useing.setTextColor(getResources().getColor(R.color.orange));
                tv_have_cancle.setTextColor(getResources().getColor(R.color.grey_color1));
                tv_useing.setBackgroundResource(R.mipmap.bg_line_orange);
                tv_have_cancle.setBackgroundResource(R.color.white);
                // Switching tabs changes the filter and reloads from page 1, replacing the list.
                state = 0;
                freshFlag = true;
                pageIndex = 1;
                getNoticeData();
                break;
            case R.id.tv_have_cancle:
                tv_have_cancle.setTextColor(getResources().getColor(R.color.orange));
                tv_useing.setTextColor(getResources().getColor(R.color.grey_color1));
                tv_have_cancle.setBackgroundResource(R.mipmap.bg_line_orange);
                tv_useing.setBackgroundResource(R.color.white);
                state = 1;
                freshFlag = true;
                pageIndex = 1;
                getNoticeData();
                break;
            case R.id.img_close:
                if (SelectDialog != null && SelectDialog.isShowing()) SelectDialog.dismiss();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        freshFlag = true;
        pageIndex = 1;
        getNoticeData();
    }

    /**
     * 获取滚动广告数据
     */
    private void getNoticeData() {
        // The loading dialog stays up until either callback dismisses it.
        loadingDialog.show();
        // The token is read again on each request instead of being cached from an earlier one.
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        RequestParams params = new RequestParams();
        params.put("state", state + "");
        // The method key "terminal_store_ads/" is the string successCallBack matches with equals;
        // pageIndex, pageSize and adsPosition select the page and the kind of item.
        HttpRequestUtils.getPageSkuid(this, baseHanlder, "https://api.shop.example/api/v1/", "terminal_store_ads/", pageIndex, pageSize, adsPosition + "", params, token, true);
    }

    /**
     * 取消进行中
     *
     * @param id
     * @param state 1置为取消，0置为进行中
     */
    private void setDisUseable(String id, int state) {
        // The state parameter shadows the field, so the tab filter is unchanged.
        loadingDialog.show();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        RequestParams params = new RequestParams();
        params.put("state", state + "");
        // The path ends with the id, so its reply key varies per row and successCallBack matches
        // it with contains.
        HttpRequestUtils.PUT(context, baseHanlder, "https://api.shop.example/api/v1/", "terminal_store_ads/change_state/" + id, params, token, true);
    }

    /**
     * 删除滚动广告
     */
    private void Delete() {
        loadingDialog.show();
        // Set before sending because the reply arrives under the same key as a list load.
        isDelete = true;
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        HttpRequestUtils.ParamsDELETE(context, baseHanlder, "https://api.shop.example/api/v1/", "terminal_store_ads/", tempInfo.getId(), token, true);
    }

    @Override
    public void successCallBack(String method, String result) {
        super.successCallBack(method, result);
        loadingDialog.dismiss();
        // Exact match: only list loads and deletes use this key.
        if (method.equals("terminal_store_ads/")) {
            CommonUtils.DebugLog(context, "获取的广告信息==" + result);
            // After a delete, the reply body is not parsed; page 1 is reloaded instead, and its
            // reply comes back here with isDelete already false.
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
                // The reply must hold TotalCount and ArrayList; if parsing throws, the list, its
                // refresh indicators and totalCount are left as they were.
                totalCount = jsonObject.getInt("TotalCount");
                String data = jsonObject.getString("ArrayList");
                Gson gson = new Gson();
                ArrayList<StoreAdsInfo> datas = new ArrayList<>();
                datas = gson.fromJson(data, new TypeToken<ArrayList<StoreAdsInfo>>() {
                }.getType());
                // Refresh replaces the rows; a load-more keeps them and appends.
                if (freshFlag) {
                    adsInfos.clear();
                } else {
                    freshFlag = false;
                }
                // Both completion calls run whichever gesture started the load, so neither
                // indicator stays spinning.
                pull_to_refresh_listView.onPullUpRefreshComplete();
                pull_to_refresh_listView.onPullDownRefreshComplete();
                adsInfos.addAll(datas);
                // With totalCount 45, pages of 20 give 20, 40 and then 45 rows: after page 2 more
                // data is allowed (40 < 45), after page 3 it is not.
                if (adsInfos.size() >= totalCount) {
                    pull_to_refresh_listView.setHasMoreData(false);
                } else {
                    pull_to_refresh_listView.setHasMoreData(true);
                }
                // With no rows, the empty view takes the list's place.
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
        } else if (method.contains("terminal_store_ads/change_state/")) {
            freshFlag = true;
            pageIndex = 1;
            getNoticeData();
        }
    }

    @Override
    public void failCallBack(String method, String msg) {
        super.failCallBack(method, msg);
        CommonUtils.showToast(context, msg + "");
        loadingDialog.dismiss();
        if (method.equals("terminal_store_ads/")) {
            pull_to_refresh_listView.onPullUpRefreshComplete();
            pull_to_refresh_listView.onPullDownRefreshComplete();
            // Undoes the increment of a failed load-more so the next scroll asks for the same page
            // again; for example a failure on page 3 sets it back to 2, and the next load-more
            // asks for 3 again.
            if (!isDelete && !freshFlag && pageIndex > 1)
                pageIndex--;
        }
        // Cleared on any failure, so the next reply on the shared key is read as a list load.
        if (isDelete)
            isDelete = false;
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
     * 操作选择弹框：编辑、上下架、删除
     */
    private void showSelect() {
        // A new dialog is built on each tap and its view fields are reassigned; their clicks go to
        // onClick.
        SelectDialog = new BaseDialog(this, R.style.BaseDialog, R.layout.dialog_three_select);
        img_close = (ImageView) SelectDialog.findViewById(R.id.img_close);
        tv_dialog_title = (TextView) SelectDialog.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText("操作");
        tv_edit = (TextView) SelectDialog.findViewById(R.id.tv_edit);
        tv_edit.setOnClickListener(this);
        tv_cancal = (TextView) SelectDialog.findViewById(R.id.tv_cancal);
        // The label follows the row's state: 0 shows the off-shelf text, any other state the
        // on-shelf text.
        if (tempInfo.getState() == 0)//0是进行中
            tv_cancal.setText("下架");
        else
            tv_cancal.setText("上架");
        tv_cancal.setOnClickListener(this);
        tv_delete = (TextView) SelectDialog.findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(this);
        img_close.setOnClickListener(this);
        SelectDialog.show();
    }

    /**
     * 确认删除dialog
     */
    private void showSummitDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage("确认要删除当前广告吗？");
        builder.setTitle("温馨提示");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancelling the delete clears the selected row.
                tempInfo = null;
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Delete sends the id of tempInfo, the row chosen before this dialog opened.
                Delete();
            }
        });
        builder.create().show();
    }
}
