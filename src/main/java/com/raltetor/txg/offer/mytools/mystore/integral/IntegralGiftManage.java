/*
 * Manages the points gifts of the type held in Type by paging them from the server into
 * stroeGiftInfos, which is shown through PrettyNumberListAdapter, and by opening one bottom dialog
 * for both adding and editing. Every request goes through HttpRequestUtils with baseHanlder, and
 * responses are routed by path in successCallBack and failCallBack. freshFlag and pageIndex are
 * shared state: a request starting from page 1 sets freshFlag true so the next list response
 * replaces the list, and a scroll load sets it false so the page is appended. Tapping a row stores
 * it in mdyInfo before the dialog opens, and both modify and delete read its Id from there.
 */
package com.raltetor.txg.offer.mytools.mystore.integral;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.StroeGiftInfo;
import com.raltetor.txg.offer.mytools.mystore.PrettyNumberListAdapter;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshBase;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshListView;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.BottomEditDialog;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists Type 0 points gifts page by page, and adds, modifies or deletes them through a bottom
 * dialog. Each successful write sets freshFlag and requests page 1 again, which replaces the list.
 */
public class IntegralGiftManage extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
    private LinearLayout ll_add_pretty;
    private TextView topbase_center_text;
    private LinearLayout ll_order_empty;
    private PullToRefreshListView pull_to_refresh_listView;
    private ListView list_pretty;
    /**
     * Built on stroeGiftInfos itself, which is only changed in place through clear and addAll and
     * is never reassigned.
     */
    PrettyNumberListAdapter prettyNumberListAdapter;

    /**
     * pageIndex starts at 1. It resets to 1 on pull-down and after each write, and goes up by one
     * on each scroll load.
     */
    private int pageSize = 20;
    private int pageIndex = 1;
    /**
     * The TotalCount from the last list response, compared with the number of rows held to decide
     * whether scroll loading may continue.
     */
    private int totalCount;
    /**
     * True means the next list response replaces stroeGiftInfos, and false means it is appended;
     * failCallBack also reads it to tell a scroll load from a reload.
     */
    private boolean freshFlag;

    private Context context;
    private Dialog loadingDialog;
    private String token;
    /**
     * The row last tapped, set before showAddDialog(true) and read by the edit prefill, MdyPretty
     * and Delete. It stays null until a row is tapped, and the add dialog never reads it.
     */
    private StroeGiftInfo mdyInfo;

    /**
     * Sent as the type query parameter of the list request and as type in the add body; the modify
     * body does not include it.
     */
    private int Type = 0;
    private ArrayList<StroeGiftInfo> stroeGiftInfos = new ArrayList<>();

    private Dialog AddDialog;
    private EditText edt_name;
    private EditText edt_money;
    private EditText edt_input;
    private TextView tv_name;
    private TextView tv_money_title;
    private TextView tv_remark_title;
    private String Name;
    private String Amount;
    private String Remark;
    /**
     * Shows amounts without a decimal part. For example, 150.0 becomes "150", and 12.5 becomes
     * "12" under DecimalFormat's default half-even rounding.
     */
    private DecimalFormat intdf = new DecimalFormat("######0");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_gift_manage);
        initView();
    }

    private void initView() {
        context = IntegralGiftManage.this;
        loadingDialog = CommonUtils.LoadingProcess(this, "正在提交...");
        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("积分礼品管理");
        ll_order_empty = (LinearLayout) findViewById(R.id.ll_order_empty);
        pull_to_refresh_listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listView);
        pull_to_refresh_listView.setPullRefreshEnabled(true);
        pull_to_refresh_listView.setPullLoadEnabled(false);
        // Pull-up loading is off and scroll loading is on, so reaching the bottom of the list
        // triggers onPullUpToRefresh to fetch the next page.
        pull_to_refresh_listView.setScrollLoadEnabled(true);
        pull_to_refresh_listView.setOnRefreshListener(this);
        list_pretty = pull_to_refresh_listView.getRefreshableView();
        prettyNumberListAdapter = new PrettyNumberListAdapter(context, stroeGiftInfos);
        list_pretty.setAdapter(prettyNumberListAdapter);
        //添加礼品
        ll_add_pretty = (LinearLayout) findViewById(R.id.ll_add_pretty);
        ll_add_pretty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddDialog(false);
            }
        });
        // The first page loads while freshFlag is still false, which appends page 1 to the empty
        // list.
        getPrettyData();
        //修改礼品
        list_pretty.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used directly as an index into stroeGiftInfos.
                mdyInfo = stroeGiftInfos.get(position);
                showAddDialog(true);
            }
        });
    }

    //---------------------------------------------------------------------通用请求---------------------------------------------------------------//
    private void getPrettyData() {
        // Every request shows the shared loading dialog, and both successCallBack and failCallBack
        // dismiss it.
        loadingDialog.show();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        RequestParams params = new RequestParams();
        params.put("type", "" + Type);
        // pageIndex and pageSize choose the page; the result returns under the path
        // "terminal_store_services/list/".
        HttpRequestUtils.getPage(context, baseHanlder, "https://api.shop.example/api/v1/", "terminal_store_services/list/", pageIndex, pageSize, params, token, true);
    }


    /**
     * The body holds the values read by the save button plus Type; unlike the add screen, it sends
     * no Images array.
     */
    private void AddPretty() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        ByteArrayEntity entity = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Name", Name);
            jsonObject.put("Amount", Amount);
            jsonObject.put("Remark", Remark);
            jsonObject.put("type", Type);
            entity = new ByteArrayEntity(
                    jsonObject.toString().getBytes("UTF-8"));
            CommonUtils.LogZZ(context, "entity参数为:" + jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadingDialog.show();
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v1/", "terminal_store_services/add", entity, token, true);
    }

    /**
     * Id comes from mdyInfo, and the body carries no type field.
     */
    private void MdyPretty(String Id) {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        ByteArrayEntity entity = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Id", Id);
            jsonObject.put("Name", Name);
            jsonObject.put("Amount", Amount);
            jsonObject.put("Remark", Remark);
            entity = new ByteArrayEntity(
                    jsonObject.toString().getBytes("UTF-8"));
            CommonUtils.LogZZ(context, "entity参数为:" + jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadingDialog.show();
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v1/", "terminal_store_services/modify", entity, token, true);
    }

    private void Delete() {
        loadingDialog.show();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // mdyInfo's Id is passed as a separate argument after the prefix path, and successCallBack
        // matches the success on that prefix alone.
        HttpRequestUtils.ParamsDELETE(context, baseHanlder, "https://api.shop.example/api/v1/", "terminal_store_services/", mdyInfo.getId(), token, true);
    }

    @Override
    public void successCallBack(String path, String response) {
        super.successCallBack(path, response);
        loadingDialog.dismiss();
        if (path.equals("terminal_store_services/list/")) {
            try {
                JSONObject object = new JSONObject(response);
                // ArrayList is read back as JSON text and parsed by Gson; a missing TotalCount or
                // ArrayList key throws JSONException and skips the rest of this branch.
                totalCount = object.getInt("TotalCount");
                String ArrayList = object.getString("ArrayList");
                Gson gson = new Gson();
                ArrayList<StroeGiftInfo> stroeGiftInfoslist = new ArrayList<>();
                stroeGiftInfoslist = gson.fromJson(ArrayList, new TypeToken<ArrayList<StroeGiftInfo>>() {
                }.getType());
                // Replace on a reload, append on a scroll load.
                if (freshFlag) {
                    stroeGiftInfos.clear();
                } else {
                    freshFlag = false;
                }
                pull_to_refresh_listView.onPullUpRefreshComplete();
                pull_to_refresh_listView.onPullDownRefreshComplete();
                stroeGiftInfos.addAll(stroeGiftInfoslist);
                // With totalCount 45 and pageSize 20, the list holds 40 after pages 1 and 2, so
                // more data is still reported; page 3 brings it to 45 and scroll loading stops.
                if (stroeGiftInfos.size() >= totalCount) {
                    pull_to_refresh_listView.setHasMoreData(false);
                } else {
                    pull_to_refresh_listView.setHasMoreData(true);
                }
                // An empty result hides the list and shows the ll_order_empty view in its place.
                if (stroeGiftInfos.size() >= 1) {
                    pull_to_refresh_listView.setVisibility(View.VISIBLE);
                    ll_order_empty.setVisibility(View.GONE);
                } else {
                    pull_to_refresh_listView.setVisibility(View.GONE);
                    ll_order_empty.setVisibility(View.VISIBLE);
                }
                prettyNumberListAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (path.equals("terminal_store_services/add")) {
            // Add, modify and delete all reload from page 1 through the same list request with
            // the list cleared first.
            freshFlag = true;
            pageIndex = 1;
            getPrettyData();
        } else if (path.equals("terminal_store_services/modify")) {
            freshFlag = true;
            pageIndex = 1;
            getPrettyData();
        } else if (path.equals("terminal_store_services/")) {
            // A delete success, matched on the bare prefix path, reloads in the same way.
            freshFlag = true;
            pageIndex = 1;
            getPrettyData();
        }

    }

    @Override
    public void failCallBack(String path, String response) {
        super.failCallBack(path, response);
        loadingDialog.dismiss();
        pull_to_refresh_listView.onPullUpRefreshComplete();
        pull_to_refresh_listView.onPullDownRefreshComplete();
        // Only a failed scroll load steps pageIndex back, so the next scroll asks for the same
        // page again. If page 3 fails, pageIndex drops to 2 and the next scroll requests 3;
        // reloads keep pageIndex at 1.
        if (path.equals("terminal_store_services/list/") && !freshFlag && pageIndex > 1) {
            pageIndex--;
        }
        CommonUtils.showToast(context, response);
    }

    //---------------------------------------------------------------------添加||修改  礼品---------------------------------------------------------------//
private void showAddDialog(boolean isMdy) {
    BottomEditDialog.Builder builder = new BottomEditDialog.Builder(context);
    if (isMdy) {
        builder.setTitle("修改积分礼品");
        builder.setNegativeButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog closes before the delete request goes out, and the list reloads once
                // the delete succeeds.
                if (AddDialog != null) {
                    AddDialog.dismiss();
                }
                Delete();
            }
        });
    } else {
        builder.setTitle("添加积分礼品");
    }

    builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Name = edt_name.getText().toString();
            Amount = edt_money.getText().toString();
            Remark = edt_input.getText().toString();
            // An empty field shows a toast and returns before any request is made and before the
            // dismiss below.
            if (Name == null || Name.equals("")) {
                CommonUtils.showToast(context, "请输入礼品名称");
                return;
            } else if (Amount == null || Amount.equals("")) {
                CommonUtils.showToast(context, "请输入所需积分");
                return;
            } else if (Remark == null || Remark.equals("")) {
                CommonUtils.showToast(context, "请输入备注信息");
                return;
            }
            if (isMdy) {
                //修改礼品Id
                MdyPretty(mdyInfo.getId());
            } else {
                AddPretty();
            }
            // The dialog closes as soon as the request is sent, not when its result arrives; if
            // the request fails, only a toast appears.
            if (AddDialog != null) {
                AddDialog.dismiss();
            }
        }
    });
    AddDialog = builder.create();
    // These lookups need the Dialog returned by create() and must run before the prefill below.
    edt_name = (EditText) AddDialog.findViewById(R.id.edt_name);
    edt_money = (EditText) AddDialog.findViewById(R.id.edt_money);
    edt_input = (EditText) AddDialog.findViewById(R.id.edt_input);
    tv_name = (TextView) AddDialog.findViewById(R.id.tv_name);
    tv_money_title = (TextView) AddDialog.findViewById(R.id.tv_money_title);
    tv_remark_title = (TextView) AddDialog.findViewById(R.id.tv_remark_title);

    tv_name.setText("礼品名称");
    edt_name.setHint("请输入礼品名称");
    tv_money_title.setText("所需积分");
    edt_money.setHint("请输入礼品兑换所需积分");
    tv_remark_title.setText("礼品说明");
    edt_input.setHint("输入礼品兑换备注说明");

    edt_name.setInputType(InputType.TYPE_CLASS_TEXT);
    //修改
    if (isMdy) {
        edt_name.setText(mdyInfo.getName());
        // Points appear as a whole number through intdf.
        edt_money.setText(intdf.format(mdyInfo.getAmount()) + "");
        edt_input.setText(mdyInfo.getRemark());
    }
    // Places the cursor after the prefilled name; for a new gift the name is empty, so the cursor
    // sits at 0.
    edt_name.setSelection(edt_name.getText().toString().length());
    AddDialog.show();
}

    //---------------------------------------------------------------------上滑下滑----------------------------------------------------------------//
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reloads from page 1 and replaces the list; the header label shows the time of this pull
        // as yyyy-MM-dd HH:mm:ss.
        freshFlag = true;
        pageIndex = 1;

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long times = System.currentTimeMillis();
        String currentTime = dateFormat.format(new Date(times));
        // 获取当前时间
        refreshView.getHeaderLoadingLayout().setLastUpdatedLabel(
                currentTime);

        getPrettyData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The next page is appended; if it fails, failCallBack steps pageIndex back.
        freshFlag = false;
        pageIndex++;
        getPrettyData();
    }
}
