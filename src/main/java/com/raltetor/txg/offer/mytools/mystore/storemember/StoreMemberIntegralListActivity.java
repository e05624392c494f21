/*
 * Shows a store's members with their point balances in a pull-to-refresh list, and lets the user
 * give or redeem points for one member. Every list load goes through getMemberData, which sends
 * the current pageIndex, pageSize, sort and optional SearchMobile. successCallBack then either
 * replaces the rows or appends a page to integralListModels, the same list the adapter draws from.
 * Tapping a row stores the member in tempInfo and opens a choice dialog, then an amount dialog
 * whose submit posts to the send or consume endpoint. A successful post, a new mobile search and a
 * new sort order each reload the list from page 1.
 */
package com.raltetor.txg.offer.mytools.mystore.storemember;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.raltetor.txg.offer.mytools.modle.CustomerIntegralListModel;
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

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreMemberIntegralListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener {


    private TextView topbase_center_text;
    private LoadingWhite loading;
    private LinearLayout img_search;
    private Dialog loadingDialog;
    private Context context;
    private String token;
    private ListView listView;
    private StoreMemberIntegralListAdapter integralListAdapter;
    /**
     * Paging state: pageIndex starts at 1 and is moved by the refresh callbacks, while pageSize
     * stays 20 for every request.
     */
    private int pageSize = 20;
    private int pageIndex = 1;
    /**
     * TotalCount from the last list response; once integralListModels holds at least this many
     * rows, scroll loading is turned off.
     */
    private int totalCount;
    /**
     * True when the next list response must replace the rows (pull-down, search, sort, after a
     * points post); false when it is appended as the next page.
     */
    private boolean freshFlag;
    /**
     * Passed to integralListAdapter by reference, so the clear and addAll in successCallBack are
     * what the list shows after notifyDataSetChanged.
     */
    private ArrayList<CustomerIntegralListModel> integralListModels = new ArrayList<>();
    /**
     * Mobile filter; when it is null or empty, getMemberData sends no mobile parameter.
     */
    private String SearchMobile;
    private EditText edt_text;
    private Dialog MobileEditDialog;
    private BaseDialog SelectDialog, EditDialog;
    private ImageView img_close, img_edit_close;
    private TextView tv_dialog_title, tv_select, tv_input, tv_edit_title;
    private Button btn_cancle, btn_summit;
    /**
     * Member picked by the last row tap; SendIntegral and ConsumeIntegral read its id, so a row
     * must be tapped before either runs.
     */
    private CustomerIntegralListModel tempInfo;
    /**
     * Operation picked in the choice dialog: 1 gives points and 0 redeems them. It sets the amount
     * dialog title and decides which endpoint btn_summit calls.
     */
    private int IntegealType;
    private EditText edt_number, edt_remark;
    /**
     * Text from the amount dialog; both are cleared on each row tap and sent exactly as typed.
     */
    private String IntegralNum, RemarkStr;
    /**
     * Sort labels; the item at position p maps to sort value p+1.
     */
    private String[] states = {"注册日期升序", "注册日期降序"};
    /**
     * Sort value sent with every list request; the default 2 matches the second label in states.
     */
    private int sort=2;
    /**
     * Filled from states on the first sort tap and reused after that.
     */
    private ArrayList<String> statusList = new ArrayList<>();
    private Dialog StatusDialog;
    private PullToRefreshListView pull_to_refresh_listView;
    private LinearLayout ll_order_empty,ll_search,ll_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_member_integral_manage);
        initView();
    }

    /**
     * Binds views, wires the list, search and sort controls, and starts the first load; the
     * full-page loading view stays up until the first callback dismisses it.
     */
    private void initView() {
        context = this;
        loadingDialog = CommonUtils.LoadingProcess(this,"正在加载...");
        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("会员积分管理");
        loading = (LoadingWhite) findViewById(R.id.loading);
        loading.show("页面加载中...");

        ll_order_empty = (LinearLayout) findViewById(R.id.ll_order_empty);
        pull_to_refresh_listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listView);
        // Pull-down refresh and load-on-scroll are enabled, while loading by dragging up is not.
        pull_to_refresh_listView.setPullRefreshEnabled(true);
        pull_to_refresh_listView.setPullLoadEnabled(false);
        pull_to_refresh_listView.setScrollLoadEnabled(true);
        pull_to_refresh_listView.setOnRefreshListener(this);

        listView = pull_to_refresh_listView.getRefreshableView();
        integralListAdapter = new StoreMemberIntegralListAdapter(context, integralListModels);
        listView.setAdapter(integralListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tempInfo = integralListModels.get(position);

                // Amount and remark are cleared so values from an earlier operation don't carry
                // over to this member.
                IntegralNum=null;
                RemarkStr=null;

                showSelect();

            }
        });

        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        ll_search.setOnClickListener(this);
        ll_date = (LinearLayout) findViewById(R.id.ll_date);
        ll_date.setOnClickListener(this);

        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_date = (TextView) findViewById(R.id.tv_date);

        // First load: page 1, no mobile filter, sort 2.
        getMemberData();
    }

    /**
     * Requests page pageIndex of the list. The token is read again on every call. The relative
     * path literal must stay identical to the one compared in successCallBack and failCallBack,
     * because both route responses by it.
     */
    private void getMemberData() {
        loadingDialog.show();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        RequestParams params = new RequestParams();
        // An empty string counts the same as null, so ShowStatus setting it to "" also clears the
        // filter.
        if (SearchMobile != null && !SearchMobile.isEmpty()) {
            params.put("mobile", SearchMobile);
        }
        params.put("sort", "" + sort);
        HttpRequestUtils.getPage(context, baseHanlder, "https://api.store-app.example/api/v1/", "customer_integral/store/list/", pageIndex, pageSize, params, token, false);
    }

    /**
     * Posts a JSON body with the tapped member's id, the typed amount and the remark. The loading
     * dialog shown here is dismissed in either callback.
     */
    private void SendIntegral() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();

        ByteArrayEntity entity = null;

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("CustomerId", tempInfo.getId());
            // Num is sent as the typed string, not parsed into a number.
            jsonObject.put("Num", IntegralNum);
            jsonObject.put("Remark", RemarkStr);

            entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
            CommonUtils.LogZZ(context, "entity参数为:" + jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingDialog.show();
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.store-app.example/api/v1/", "customer_integral/store/send_integral", entity, token, true);
    }

    /**
     * Builds the same body as SendIntegral; only the posted path differs.
     */
    private void ConsumeIntegral() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();

        ByteArrayEntity entity = null;

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("CustomerId", tempInfo.getId());
            jsonObject.put("Num", IntegralNum);
            jsonObject.put("Remark", RemarkStr);

            entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
            CommonUtils.LogZZ(context, "entity参数为:" + jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingDialog.show();
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.store-app.example/api/v1/", "customer_integral/store/consume_integral", entity, token, true);
    }


    @Override
    public void successCallBack(String url, String msg) {
        // Dismisses both loading indicators, then routes by relative path. A list response updates
        // rows and paging, and a successful send or consume shows a toast and reloads from page 1.
        super.successCallBack(url, msg);
        loading.dismiss();
        loadingDialog.dismiss();
        if (url.equals("customer_integral/store/list/")) {
            CommonUtils.DebugLog(context, "会员数据==" + msg);
            try {
                JSONObject jsonObject = new JSONObject(msg);
                totalCount = jsonObject.getInt("TotalCount");
                String array = jsonObject.getString("ArrayList");
                Gson gson = new Gson();
                ArrayList<CustomerIntegralListModel> infos = new ArrayList<>();
                Type type = new TypeToken<ArrayList<CustomerIntegralListModel>>() {}.getType();
                infos = gson.fromJson(array, type);

                // A fresh load replaces the rows; otherwise the page is appended to what is
                // already shown.
                if (freshFlag) {
                    integralListModels.clear();
                } else {
                    freshFlag = false;
                }
                pull_to_refresh_listView.onPullUpRefreshComplete();
                pull_to_refresh_listView.onPullDownRefreshComplete();
                integralListModels.addAll(infos);
                // Example: TotalCount 45 with pageSize 20 gives 20 rows, then 40 (more data still
                // on), then 45, which turns scroll loading off. A TotalCount of 0 turns it off at
                // once.
                if (integralListModels.size() >= totalCount) {
                    pull_to_refresh_listView.setHasMoreData(false);
                } else {
                    pull_to_refresh_listView.setHasMoreData(true);
                }
                // With zero rows, the list is hidden and the empty view is shown instead.
                if(integralListModels.size()>=1){
                    pull_to_refresh_listView.setVisibility(View.VISIBLE);
                    ll_order_empty.setVisibility(View.GONE);
                }else{
                    pull_to_refresh_listView.setVisibility(View.GONE);
                    ll_order_empty.setVisibility(View.VISIBLE);
                }
                integralListAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }else if(url.equals("customer_integral/store/consume_integral")){
            CommonUtils.showToast(context,"核销成功");
            // Reload the first page so the replaced list reflects the server's current data.
            freshFlag=true;
            pageIndex = 1;
            getMemberData();
        }else if(url.equals("customer_integral/store/send_integral")){
            CommonUtils.showToast(context,"赠送成功");
            freshFlag=true;
            pageIndex = 1;
            getMemberData();
        }

    }

    @Override
    public void failCallBack(String url, String msg) {
        // Stops both refresh indicators for list failures and shows the error for any path.
        super.failCallBack(url, msg);
        loading.dismiss();
        loadingDialog.dismiss();
        if (url.equals("customer_integral/store/list/")) {
            pull_to_refresh_listView.onPullUpRefreshComplete();
            pull_to_refresh_listView.onPullDownRefreshComplete();
            // A failed append rolls pageIndex back so the next scroll load asks for the same page
            // again; a failed fresh load stays on page 1.
            if (!freshFlag && pageIndex > 1) {
                pageIndex--;
            }
        }
        // For any failed path, an Unauthorized message shows a login-timeout toast and goes to
        // login; any other message is shown as it is.
        if (msg.equals("Unauthorized")) {
            CommonUtils.showToast(getApplicationContext(), "登录超时");
            CommonUtils.goLogin(getApplicationContext());
        } else {
            CommonUtils.showToast(context, msg);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        freshFlag = true;
        pageIndex = 1;
        long label = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String datetime = format.format(new Date(label));
        refreshView.getHeaderLoadingLayout().setLastUpdatedLabel(datetime);
        SearchMobile=null;
        getMemberData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        freshFlag = false;
        // The next page is appended. SearchMobile is kept, so this request uses the same mobile
        // filter.
        pageIndex++;
        getMemberData();
    }


    /**
     * Builds a new choice dialog on each row tap; its two options and its close icon are handled
     * in onClick.
     */
    private void showSelect() {
        SelectDialog = new BaseDialog(this, R.style.BaseDialog, R.layout.dialog_select_content);
        img_close = (ImageView) SelectDialog.findViewById(R.id.img_close);
        tv_dialog_title = (TextView) SelectDialog.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText("积分操作选项");

        tv_select = (TextView) SelectDialog.findViewById(R.id.tv_select);
        tv_select.setText("积分赠送");
        tv_select.setOnClickListener(this);

        tv_input = (TextView) SelectDialog.findViewById(R.id.tv_input);
        tv_input.setText("积分核销");
        tv_input.setOnClickListener(this);

        img_close.setOnClickListener(this);
        SelectDialog.setCanceledOnTouchOutside(true);
        SelectDialog.show();
    }

    /**
     * Builds a new amount dialog whose title follows IntegealType (0 redeem, 1 give); its buttons
     * are handled in onClick, and focus goes to the amount field.
     */
    private void showEditDialog() {
        EditDialog = new BaseDialog(this, R.style.BaseDialog, R.layout.dialog_send_integral);
        img_edit_close = (ImageView) EditDialog.findViewById(R.id.img_edit_close);
        img_edit_close.setOnClickListener(this);

        btn_cancle = (Button) EditDialog.findViewById(R.id.btn_cancle);
        btn_cancle.setOnClickListener(this);
        btn_summit = (Button) EditDialog.findViewById(R.id.btn_summit);
        btn_summit.setOnClickListener(this);

        edt_number = (EditText) EditDialog.findViewById(R.id.edt_number);
        edt_remark = (EditText) EditDialog.findViewById(R.id.edt_remark);
        tv_edit_title = (TextView) EditDialog.findViewById(R.id.tv_edit_title);
        if (IntegealType == 0) {
            tv_edit_title.setText("积分核销");
        } else if (IntegealType == 1) {
            tv_edit_title.setText("赠送积分");
        }

        EditDialog.setCanceledOnTouchOutside(true);
        EditDialog.show();

        edt_number.requestFocus();
    }

    @Override
    public void onClick(View view) {
        // Handles clicks from the activity layout and from the dialogs, which all register this
        // activity as their listener.
        switch (view.getId()) {
            case R.id.ll_search:
                showInputMobile();
                break;
            case R.id.img_close:
                if (SelectDialog != null && SelectDialog.isShowing()) {
                    SelectDialog.dismiss();
                }
                break;
            case R.id.tv_select:
                if (SelectDialog != null && SelectDialog.isShowing()) {
                    SelectDialog.dismiss();
                }
                // The give option sets type 1 before the amount dialog is built, so its title
                // reads as giving.
                IntegealType = 1;
                showEditDialog();
                break;
            case R.id.tv_input:
                if (SelectDialog != null && SelectDialog.isShowing()) {
                    SelectDialog.dismiss();
                }
                IntegealType = 0;
                showEditDialog();
                break;
            case R.id.img_edit_close:
                if (EditDialog != null && EditDialog.isShowing()) {
                    EditDialog.dismiss();
                }
                break;
            case R.id.btn_cancle:
                if (EditDialog != null && EditDialog.isShowing()) {
                    EditDialog.dismiss();
                }
                break;
            case R.id.btn_summit:
                IntegralNum = edt_number.getText().toString();
                RemarkStr = edt_remark.getText().toString();
                // An empty amount keeps the dialog open with a toast; otherwise the dialog closes
                // and IntegealType picks consume (0) or send (1).
                if (TextUtils.isEmpty(IntegralNum)) {
                    CommonUtils.showToast(context, "请输入积分数量");
                } else {
                    if (EditDialog != null && EditDialog.isShowing()) {
                        EditDialog.dismiss();
                    }
                    if (IntegealType == 0) {
                        ConsumeIntegral();
                    } else {
                        SendIntegral();
                    }

                }

                break;
            case R.id.ll_date:
                // Filled only while empty, so repeated taps don't add the options twice.
                if(statusList.size()<=0){
                    for (int i = 0; i < states.length; i++) {
                        statusList.add(states[i]);
                    }
                }

                ShowStatus();
                break;
        }
    }

    /**
     * Shows the sort options. Picking one sets sort to position+1 (first item 1, second 2), shows
     * the label in tv_date, clears the mobile filter and reloads page 1.
     */
    private void ShowStatus() {
        ListviewDialog.Builder builder = new ListviewDialog.Builder(context);
        builder.setTitle("排序");
        StatusDialog = builder.create();
        StatusDialog.show();
        ListView listView = (ListView) builder.getContentView().findViewById(R.id.lv_list);
        ListviewDialogAdapter adapter = new ListviewDialogAdapter(context, statusList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StatusDialog.dismiss();
                sort=position+1;
                tv_date.setText(states[position]);
                SearchMobile = "";
                freshFlag = true;
                pageIndex = 1;
                getMemberData();
            }
        });
    }

    private TextView tv_search,tv_date;
    /**
     * Opens a text dialog prefilled with the current filter. Confirming stores the text as
     * SearchMobile and reloads page 1, so confirming an empty field removes the filter.
     */
    private void showInputMobile() {
        EditViewDialog.Builder builder = new EditViewDialog.Builder(context);
        builder.setTitle("搜索查询");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String Mobile = edt_text.getText().toString();
                MobileEditDialog.dismiss();
                SearchMobile = Mobile;
                freshFlag = true;
                pageIndex = 1;
                getMemberData();
            }
        });
        MobileEditDialog = builder.create();
        edt_text = (EditText) MobileEditDialog.findViewById(R.id.edt_text);
        edt_text.setHint("请输入手机号搜索");
        edt_text.setText(SearchMobile);
        edt_text.requestFocus();
        MobileEditDialog.show();
    }
}
