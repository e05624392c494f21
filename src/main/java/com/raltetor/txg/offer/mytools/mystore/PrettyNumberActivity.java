/*
 * Lists the store's pretty-number service entries with paging, search and pull-to-refresh, and
 * lets the user add, edit or delete entries through a bottom dialog. Every request goes through
 * HttpRequestUtils with baseHanlder, and its result returns to successCallBack or failCallBack
 * keyed by the API path string. The shared fields freshFlag and pageIndex decide whether a list
 * response replaces stroeGiftInfos or appends to it, and PrettyNumberListAdapter reads that same
 * list instance. A successful add, modify or delete resets to page one and reloads; mdyInfo, set
 * by an item click, supplies the entry used for edit and delete.
 */
package com.raltetor.txg.offer.mytools.mystore;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.StroeGiftInfo;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshBase;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshListView;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.BottomEditDialog;
import com.raltetor.txg.offer.views.SearchEditText;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

//靓号服务
public class PrettyNumberActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
    private Dialog loadingDialog;

    /**
     * Bottom dialog for adding or editing; it is rebuilt on each showAddDialog call, so the edit
     * fields are looked up again each time.
     */
    private Dialog AddDialog;
    private LinearLayout ll_order_empty;
    private PullToRefreshListView pull_to_refresh_listView;
    private ListView list_pretty;
    PrettyNumberListAdapter prettyNumberListAdapter;
    private String token;
    private Context context;
    /**
     * True when the next list response should replace the list (a first page) rather than append
     * to it (a following page).
     */
    private boolean freshFlag;
    private int pageSize = 20;
    /**
     * 1-based page to request; pull-up increments it, and every refresh, search or write resets it
     * to 1.
     */
    private int pageIndex = 1;
    /**
     * Server total from the last list response, compared with the loaded count to turn off further
     * loading.
     */
    private int totalCount;
    /**
     * Sent as the type filter when listing and as type when adding, but not when modifying.
     */
    private int Type = 1;//1为靓号
    private ArrayList<StroeGiftInfo> stroeGiftInfos = new ArrayList<>();
    private LinearLayout ll_add_pretty;

    /**
     * These three hold the dialog input from the last save tap and are read by AddPretty and
     * MdyPretty.
     */
    private String Name;//号码/名称
    private String Amount;//金额
    private String Remark;//备注/说明
    /**
     * Formats amounts with two decimals and at least one integer digit, e.g. 5 becomes 5.00 and
     * 0.5 becomes 0.50.
     */
    private DecimalFormat df = new DecimalFormat("######0.00");
    /**
     * Entry last clicked in the list; showAddDialog(true), MdyPretty and Delete all need it to be
     * set first.
     */
    private StroeGiftInfo mdyInfo;
    private EditText edt_input;
    private EditText edt_money;
    private EditText edt_name;
    private SearchEditText input_edittext;
    /**
     * Name filter sent with list requests; null or empty means no filter.
     */
    private String searchname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pretty_number);

        initView();
    }

    private void initView() {
        context = PrettyNumberActivity.this;
        // Shown only by add, modify and delete, but dismissed on every callback, list loads
        // included.
        loadingDialog = CommonUtils.LoadingProcess(this, "正在提交...");
        ll_order_empty = (LinearLayout) findViewById(R.id.ll_order_empty);
        pull_to_refresh_listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listView);
        pull_to_refresh_listView.setPullRefreshEnabled(true);
        pull_to_refresh_listView.setPullLoadEnabled(false);
        pull_to_refresh_listView.setScrollLoadEnabled(true);
        pull_to_refresh_listView.setOnRefreshListener(this);
        list_pretty = pull_to_refresh_listView.getRefreshableView();
        // The adapter gets the same list instance, so clearing or adding to stroeGiftInfos and
        // then calling notifyDataSetChanged updates the rows.
        prettyNumberListAdapter = new PrettyNumberListAdapter(context, stroeGiftInfos);
        list_pretty.setAdapter(prettyNumberListAdapter);
        ll_add_pretty = (LinearLayout) findViewById(R.id.ll_add_pretty);
        ll_add_pretty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddDialog(false);

            }
        });
        // First load uses page 1 with no search name; freshFlag is still false, but the list is
        // empty, so appending gives the same result as replacing.
        getPrettyData();
        list_pretty.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes stroeGiftInfos directly, and the entry is kept so the
                // dialog can prefill from it and later send its id.
                mdyInfo = stroeGiftInfos.get(position);
                showAddDialog(true);

            }
        });
        input_edittext = (SearchEditText) findViewById(R.id.input_edittext);
        input_edittext.addTextChangedListener(mTextWatcher);


    }

    /**
     * Drives the search box: each change that qualifies restarts paging at page one and replaces
     * the list.
     */
    TextWatcher mTextWatcher = new TextWatcher() {

        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
            int length = temp.length();
            // Searches only at four or more characters or when the field is cleared; for example,
            // typing 138 sends nothing, the fourth digit sends a search, and shortening to 13
            // leaves the last results shown until the field is emptied.
            if (length >= 4) {
                searchname = s.toString();
                freshFlag = true;
                pageIndex = 1;
                getPrettyData();
            } else if (length == 0) {
                searchname = "";
                freshFlag = true;
                pageIndex = 1;
                getPrettyData();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Requests page pageIndex of pageSize rows for the current Type, reading the token from
     * preferences on every call; the response comes back to successCallBack under the path string
     * passed here.
     */
    private void getPrettyData() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        RequestParams requestParams = new RequestParams();
        requestParams.put("type", "" + Type);
        if (searchname != null && !searchname.isEmpty()) {
            requestParams.put("name", "" + searchname);
        }
        HttpRequestUtils.getPage(context, baseHanlder, "https://api.store.example/api/v1/", "terminal_store_services/list/", pageIndex, pageSize, requestParams, token, true);

    }

    //以type区分靓号和礼金
    private void AddPretty() {
        // Posts a JSON body with Name, Amount, Remark and type, where Amount is the raw entered
        // text; on success the list reloads from page one.
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        JSONObject params = null;
        ByteArrayEntity entity = null;
        try {
            params = new JSONObject();
            params.put("Name", Name);
            params.put("Amount", Amount);
            params.put("Remark", Remark);
            params.put("type", Type);
            // Encoded as UTF-8 so that non-ASCII names and remarks are sent as entered.
            entity = new ByteArrayEntity(params.toString().getBytes("UTF-8"));
            CommonUtils.LogZZ(context, "entity参数为:" + params.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingDialog.show();
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.store.example/api/v1/", "terminal_store_services/add", entity, token, true);
    }

    /**
     * Sends the same body as AddPretty with the entry's Id added and without type.
     */
    private void MdyPretty(String id) {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        JSONObject params = null;
        ByteArrayEntity entity = null;
        try {
            params = new JSONObject();
            params.put("Id", id);
            params.put("Name", Name);
            params.put("Amount", Amount);
            params.put("Remark", Remark);
            entity = new ByteArrayEntity(params.toString().getBytes("UTF-8"));
            CommonUtils.LogZZ(context, "entity参数为:" + params.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingDialog.show();
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.store.example/api/v1/", "terminal_store_services/modify", entity, token, true);
    }

    /**
     * Deletes mdyInfo by id, so it must follow an item click; success comes back under the base
     * path terminal_store_services/ and triggers a reload.
     */
    private void Delete() {
        loadingDialog.show();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        HttpRequestUtils.ParamsDELETE(context, baseHanlder, "https://api.store.example/api/v1/", "terminal_store_services/", mdyInfo.getId(), token, true);
    }

    @Override
    public void successCallBack(String apiName, String result) {
        super.successCallBack(apiName, result);
        loadingDialog.dismiss();
        if (apiName.equals("terminal_store_services/list/")) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // The response carries TotalCount and an ArrayList JSON array, which Gson maps to
                // StroeGiftInfo objects.
                totalCount = jsonObject.getInt("TotalCount");
                String arrayList = jsonObject.getString("ArrayList");
                Gson gson = new Gson();
                ArrayList<StroeGiftInfo> infos = new ArrayList<>();
                infos = gson.fromJson(arrayList, new TypeToken<ArrayList<StroeGiftInfo>>() {
                }.getType());
                // Refresh and search responses replace the rows; next-page responses append to
                // them.
                if (freshFlag) {
                    stroeGiftInfos.clear();
                } else {
                    freshFlag = false;
                }
                // Both loading indicators are closed, whichever gesture started the request.
                pull_to_refresh_listView.onPullUpRefreshComplete();
                pull_to_refresh_listView.onPullDownRefreshComplete();
                stroeGiftInfos.addAll(infos);
                // With pageSize 20 and TotalCount 45, pages one and two give 20 and 40 rows with
                // more data still to load, and page three reaches 45, which stops further loading.
                if (stroeGiftInfos.size() >= totalCount) {
                    pull_to_refresh_listView.setHasMoreData(false);
                } else {
                    pull_to_refresh_listView.setHasMoreData(true);
                }
                // When nothing is loaded, such as a search with no matches, the empty placeholder
                // takes the list's place.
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
        } else if (apiName.equals("terminal_store_services/add")) {
            // Reloads from page one so the change shows up in a fresh first page.
            freshFlag = true;
            pageIndex = 1;
            getPrettyData();
        } else if (apiName.equals("terminal_store_services/modify")) {
            pageIndex = 1;
            freshFlag = true;
            getPrettyData();
        } else if (apiName.equals("terminal_store_services/")) {
            freshFlag = true;
            pageIndex = 1;
            getPrettyData();
        }
    }

    @Override
    public void failCallBack(String apiName, String errorNo) {
        super.failCallBack(apiName, errorNo);
        loadingDialog.dismiss();
        if (apiName.equals("terminal_store_services/list/")) {
            // A failed next-page load rolls pageIndex back so the next scroll asks for the same
            // page again, e.g. a failed page 3 leaves pageIndex at 2; a failed refresh stays on
            // page 1.
            if (!freshFlag && pageIndex > 1) {
                pageIndex = pageIndex - 1;
            }
            pull_to_refresh_listView.onPullUpRefreshComplete();
            pull_to_refresh_listView.onPullDownRefreshComplete();
        }
        CommonUtils.showToast(context, errorNo);
    }

    /**
     * Builds a new bottom dialog each time: with ismdy it gets the edit title and a delete button
     * and is prefilled from mdyInfo, otherwise it opens empty for adding.
     */
    private void showAddDialog(boolean ismdy) {
        BottomEditDialog.Builder builder = new BottomEditDialog.Builder(context);
        if (ismdy) {
            builder.setTitle("修改靓号");
            builder.setNegativeButton("删除",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            if (AddDialog != null) {
                                AddDialog.dismiss();
                            }
                            Delete();
                        }
                    });
        } else {
            builder.setTitle("添加靓号");
        }
        builder.setPositiveButton("保存",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Save reads the three fields and rejects any empty one with a toast,
                        // leaving the dialog open; only when all three are filled does it send the
                        // add or modify and close the dialog.
                        Name = edt_name.getText().toString();
                        Amount = edt_money.getText().toString();
                        Remark = edt_input.getText().toString();
                        if (Name == null || Name.equals("")) {
                            CommonUtils.showToast(context, "请输入手机号码");
                            return;
                        }
                        if (Amount == null || Amount.equals("")) {
                            CommonUtils.showToast(context, "请输入号码价格");
                            return;
                        }
                        if (Remark == null || Remark.equals("")) {
                            CommonUtils.showToast(context, "请输入备注信息");
                            return;
                        }
                        if (ismdy) {
                            MdyPretty(mdyInfo.getId());
                        } else {
                            AddPretty();
                        }
                        if (AddDialog != null) {
                            AddDialog.dismiss();
                        }

                    }
                });
        AddDialog = builder.create();
        // The fields are looked up after create so they belong to this dialog instance; the save
        // listener reads them later through these fields.
        edt_name = (EditText) AddDialog.findViewById(R.id.edt_name);
        edt_money = (EditText) AddDialog.findViewById(R.id.edt_money);
        edt_input = (EditText) AddDialog.findViewById(R.id.edt_input);
        if (ismdy) {
            edt_name.setText(mdyInfo.getName());
            // Shows the amount with two decimals, e.g. 88 as 88.00.
            edt_money.setText("" + df.format(mdyInfo.getAmount()));
            edt_input.setText(mdyInfo.getRemark());
        }
        // Puts the cursor after the prefilled name when editing, or at 0 when adding.
        edt_name.setSelection(edt_name.getText().toString().length());
        AddDialog.show();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        freshFlag = true;
        pageIndex = 1;
        long nowtime = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String text = format.format(new Date(nowtime));
        refreshView.getHeaderLoadingLayout().setLastUpdatedLabel(text);
        getPrettyData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        freshFlag = false;
        pageIndex = pageIndex + 1;
        getPrettyData();
    }
}
