/*
 * Lists the store's gift items in a two-column pull-to-refresh grid, loaded 20 per page from the
 * services list endpoint with type 0; grid slot 0 is an add tile and slot n shows item n-1.
 * onResume and pull-down reset to page 1 with freshFlag set, so the next response replaces the
 * list, while pull-up advances pageindex and clears freshFlag, so the response is appended.
 * Tapping an item stores it in mdyInfo and opens an action dialog: edit opens the detail screen,
 * and delete asks for confirmation and then sends a DELETE whose success reloads from page 1. All
 * requests report to baseHanlder and are told apart by their path in the callbacks.
 */
package com.raltetor.txg.offer.mytools.mystore.integral;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.StroeGiftInfo;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshBase;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshGridView;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.BaseDialog;
import com.raltetor.txg.offer.views.CustomDialog;
import com.raltetor.txg.offer.views.LoadingWhite;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SotreIntegralGift extends BaseActivity implements PullToRefreshBase.OnRefreshListener<GridView>, View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_integral_gift);
        initView();
    }

    private Context context;
    private GridView mGridView;
    private PullToRefreshGridView pull_refresh_grid;
    private StoreIntegralGiftAdapter giftAdapter;
    private String token;
    /**
     * True when the next list response should replace stroeGiftInfos rather than extend it.
     */
    private boolean freshFlag;
    /**
     * pageindex starts at 1; totalCount is the server's full item count and decides whether more
     * pages may load.
     */
    private int pageindex = 1, pagesize = 20, totalCount;
    /**
     * The adapter is given this same list, so changes here appear after notifyDataSetChanged.
     */
    private ArrayList<StroeGiftInfo> stroeGiftInfos = new ArrayList<>();
    /**
     * The item last picked in the grid; the edit and delete actions read its id.
     */
    private StroeGiftInfo mdyInfo;
    private TextView tv_no_data, tv_dialog_title, tv_edit, tv_cancal, tv_delete;
    private ImageView img_close;
    private LoadingWhite loading;
    private BaseDialog SelectDialog;

    private void initView() {
        context = this;
        loading = (LoadingWhite) findViewById(R.id.loading);
        // The loading view stays up until the first success or failure callback dismisses it.
        loading.show("页面加载中...");
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        pull_refresh_grid = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
        pull_refresh_grid.setPullRefreshEnabled(true);
        pull_refresh_grid.setPullLoadEnabled(true);
        pull_refresh_grid.setScrollLoadEnabled(true);
        pull_refresh_grid.setOnRefreshListener(this);
        mGridView = pull_refresh_grid.getRefreshableView();
        mGridView.setNumColumns(2);
        giftAdapter = new StoreIntegralGiftAdapter(context, stroeGiftInfos);
        mGridView.setAdapter(giftAdapter);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGridView.setHorizontalSpacing(10);
        mGridView.setVerticalSpacing(10);
        mGridView.setVerticalScrollBarEnabled(false);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the add tile, because the adapter reports one cell more than the
                // list holds.
                if (position == 0) {
                    startActivity(new Intent(context, AddStoreIntegralGift.class));
                } else {
                    // The shift skips the add tile: position 3 maps to stroeGiftInfos index 2.
                    mdyInfo = stroeGiftInfos.get(position - 1);
                    showSelect();
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume shows changes made on the add or detail screens when the user
        // comes back.
        freshFlag = true;
        pageindex = 1;
        getPrettyData();
    }

    private void getPrettyData() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        RequestParams params = new RequestParams();
        params.put("type", "0");
        HttpRequestUtils.getPage(context, baseHanlder, "https://api.store.example/api/v1/", "terminal_store_services/list/", pageindex, pagesize, params, token, true);
    }

    private void Delete() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        HttpRequestUtils.ParamsDELETE(context, baseHanlder, "https://api.store.example/api/v1/", "terminal_store_services/", mdyInfo.getId(), token, true);
    }

    @Override
    public void successCallBack(String url, String response) {
        super.successCallBack(url, response);
        loading.dismiss();
        if (url.equals("terminal_store_services/list/")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // The response carries the page as JSON text under ArrayList and the full count
                // under TotalCount.
                String ArrayList = jsonObject.getString("ArrayList");
                totalCount = jsonObject.getInt("TotalCount");
                Gson gson = new Gson();
                List<StroeGiftInfo> fromJson = new ArrayList<>();
                // A refresh drops the old items before the new page is added; a pull-up keeps
                // them.
                if (freshFlag) {
                    stroeGiftInfos.clear();
                } else {
                    freshFlag = false;
                }
                fromJson = gson.fromJson(ArrayList, new TypeToken<ArrayList<StroeGiftInfo>>() {
                }.getType());
                // Both refresh indicators are closed, whichever gesture started the request.
                pull_refresh_grid.onPullUpRefreshComplete();
                pull_refresh_grid.onPullDownRefreshComplete();
                stroeGiftInfos.addAll(fromJson);
                giftAdapter.notifyDataSetChanged();
                // Paging ends once the collected items reach TotalCount: with 45 items, pages 1
                // and 2 give 40, so more is allowed, and page 3 brings 45, which stops it.
                if (stroeGiftInfos.size() >= totalCount) {
                    pull_refresh_grid.setHasMoreData(false);
                } else {
                    pull_refresh_grid.setHasMoreData(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (url.equals("terminal_store_services/")) {
            pageindex = 1;
            freshFlag = true;
            getPrettyData();
        }
    }

    @Override
    public void failCallBack(String url, String message) {
        super.failCallBack(url, message);
        loading.dismiss();
        loading.dismiss();
        if (url.equals("terminal_store_services/list/")) {
            pull_refresh_grid.onPullUpRefreshComplete();
            pull_refresh_grid.onPullDownRefreshComplete();
            // A failed pull-up undoes its page step, so the next pull-up asks for the same page:
            // if page 3 fails, pageindex goes back to 2.
            if (!freshFlag && pageindex > 1) {
                pageindex--;
            }
        }
        // An Unauthorized message on any request shows a toast and sends the user to login; any
        // other message is shown as it is.
        if (message.equals("Unauthorized")) {
            CommonUtils.showToast(getApplicationContext(), "登录超时");
            CommonUtils.goLogin(getApplicationContext());
        } else {
            CommonUtils.showToast(context, message);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        freshFlag = true;
        pageindex = 1;
        // 更新时间
        long l = System.currentTimeMillis();
        // The 24-hour local time of this pull, with seconds, becomes the header's last-updated
        // label.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str = format.format(new Date(l));
        refreshView.getHeaderLoadingLayout().setLastUpdatedLabel(str);
        getPrettyData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        freshFlag = false;
        // The page number advances before the request; failCallBack steps it back if that page
        // fails.
        pageindex++;
        getPrettyData();
    }

    /**
     * A new dialog is built on every tap and the cancel entry is hidden, so close, edit and delete
     * remain; all three route to this activity's onClick.
     */
    private void showSelect() {
        SelectDialog = new BaseDialog(this, R.style.BaseDialog, R.layout.dialog_three_select);
        img_close = (ImageView) SelectDialog.findViewById(R.id.img_close);
        tv_dialog_title = (TextView) SelectDialog.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText("操作");
        tv_edit = (TextView) SelectDialog.findViewById(R.id.tv_edit);
        tv_edit.setOnClickListener(this);
        tv_cancal = (TextView) SelectDialog.findViewById(R.id.tv_cancal);
        tv_cancal.setVisibility(View.GONE);
        tv_cancal.setOnClickListener(this);
        tv_delete = (TextView) SelectDialog.findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(this);
        img_close.setOnClickListener(this);
        SelectDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                if (null != SelectDialog && SelectDialog.isShowing()) {
                    SelectDialog.dismiss();
                }
                break;
            case R.id.tv_edit:
                if (null != SelectDialog && SelectDialog.isShowing()) {
                    SelectDialog.dismiss();
                }
                // The detail screen receives the picked item's id under the key MdyId.
                startActivity(new Intent(context, StoreIntegralGiftDeatail.class).putExtra("MdyId", mdyInfo.getId()));
                break;
            case R.id.tv_delete:
                if (null != SelectDialog && SelectDialog.isShowing()) {
                    SelectDialog.dismiss();
                }
                showSummitDialog();
                break;
            case R.id.tv_cancal:
                break;
        }
    }

    /**
     * Asks before deleting: the negative button clears mdyInfo, and the positive button calls
     * Delete, which reads mdyInfo's id.
     */
    private void showSummitDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage("确认要删除当前礼品吗？");
        builder.setTitle("温馨提示");
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mdyInfo = null;
            }
        });
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Delete();
            }
        });
        builder.create().show();
    }
}
