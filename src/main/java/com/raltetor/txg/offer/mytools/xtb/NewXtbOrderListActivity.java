/*
 * Shows a paged, filterable list of orders fetched from the server, and opens a detail screen for
 * a tapped row. getorder builds each request from the shared filter fields (state, searchContent,
 * screenInsuraceId, year, month, day) plus pageindex and pagesize. successCallBack or failCallBack
 * then handle the reply, matched by its request path. Every filter dialog and the pull-down
 * gesture set freshFlag and reset pageindex to 1 before calling getorder, so the reply replaces
 * the list. Pull-up clears freshFlag and advances the page, so its reply is appended. Insurance
 * types are fetched on first use and cached in typesList and xtbTypesInfos.
 */
package com.raltetor.txg.offer.mytools.xtb;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.raltetor.txg.offer.datepicker.DatePickerDialog;
import com.raltetor.txg.offer.datepicker.DateUtil;
import com.raltetor.txg.offer.mytools.modle.XtbOrderInfo;
import com.raltetor.txg.offer.mytools.modle.XtbTypesInfo;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshBase;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshListView;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.EditViewDialog;
import com.raltetor.txg.offer.views.ListviewDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewXtbOrderListActivity extends BaseActivity
        implements PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener {

    /**
     * Rows asked for per page. Together with totalCount, it decides whether more pages remain.
     */
    private int pagesize = 20;
    private int pageindex = 1;
    /**
     * True when the pending order reply should replace orderlists instead of being appended.
     * failCallBack also reads it to tell a failed reload from a failed next-page load.
     */
    private boolean freshFlag;
    private int totalCount;
    /**
     * Status filter sent as the state parameter. It starts from the launching intent and becomes
     * the 1-based position of a picked status.
     */
    private String state = "";
    private PullToRefreshListView pull_to_refresh_listView;
    private ListView listView;
    private XtbOrderAdapter waitXtbOrderAdapter;
    private Dialog loadingDialog, EditDialog;
    private ArrayList<XtbOrderInfo> orderlists = new ArrayList<>();
    private LinearLayout ll_order_empty, ll_status, ll_type, ll_search, ll_date;
    /**
     * getorder leaves an empty searchContent or screenInsuraceId out of the request.
     */
    private String token, searchContent = "", screenInsuraceId = "";
    private Dialog TypesDialog,StatusDialog, dateDialog;
    private EditText edt_text;
    private TextView tv_status, tv_type, tv_date;
    /**
     * Position i in this array is sent as state i+1, so the first entry sends "1" and the last
     * sends "5".
     */
    private String[] states = new String[] { "待审核", "服务中", "已完结", "已到期", "已驳回" };
    private ArrayList<String> statusList = new ArrayList<>();
    /**
     * typesList holds the display names and xtbTypesInfos holds the matching records at the same
     * indices. showTypes relies on that alignment to map a tapped row to its id.
     */
    private ArrayList<String> typesList = new ArrayList<>();
    private ArrayList<XtbTypesInfo> xtbTypesInfos = new ArrayList<>();
    /**
     * Date filter chosen in the date dialog. Zero means unset and is left out of the request, so a
     * month-only pick (day 0) sends only year and month.
     */
    private int year, month, day;
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_xtb_order_list);
        initView();

    }

    private void initView() {
        context = this;
        loadingDialog = CommonUtils.LoadingProcess(this, "正在加载...");
        // The initial status filter and its label both come from the launching intent.
        state = getIntent().getStringExtra("state");
        stateStr = getIntent().getStringExtra("stateStr");
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_date = (TextView) findViewById(R.id.tv_date);

        pull_to_refresh_listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listView);
        ll_order_empty = (LinearLayout) findViewById(R.id.ll_order_empty);
        pull_to_refresh_listView.setPullRefreshEnabled(true);// 是否允许头部下拉刷新
        pull_to_refresh_listView.setPullLoadEnabled(false);// 是否允许头部底部上拉刷新
        pull_to_refresh_listView.setScrollLoadEnabled(true);// 是否允许底部滑动时加载更多条目
        pull_to_refresh_listView.setOnRefreshListener(this);
        listView = pull_to_refresh_listView.getRefreshableView();
        waitXtbOrderAdapter = new XtbOrderAdapter(context, orderlists);
        listView.setAdapter(waitXtbOrderAdapter);
        // 列表点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the tapped order's id to the detail screen.
                startActivity(new Intent(context, XtbOrderDetailActivity.class).putExtra("OrderId", orderlists.get(position).getId()));
            }
        });
        tv_status.setText("" + stateStr);

        ll_status = (LinearLayout) findViewById(R.id.ll_status);
        ll_status.setOnClickListener(this);
        ll_type = (LinearLayout) findViewById(R.id.ll_type);
        ll_type.setOnClickListener(this);
        ll_date = (LinearLayout) findViewById(R.id.ll_date);
        ll_date.setOnClickListener(this);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        ll_search.setOnClickListener(this);
        // Today's date seeds currentDateStr in yyyy-MM-dd form; the date dialog opens on that date
        // the first time.
        Calendar calendar = Calendar.getInstance();
        mCurYear = calendar.get(Calendar.YEAR);
        mCurMonth = calendar.get(Calendar.MONTH);
        mCurday = calendar.get(Calendar.DATE);
        currentDateStr = getCurrentData(mCurYear, mCurMonth, mCurday);
        // First load: freshFlag is false and pageindex is 1, so page 1 is appended to the
        // still-empty list.
        getorder();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_status:
                // Status entries are copied from states only on the first tap; later taps reuse
                // them.
                if (statusList.size() <= 0) {
                    for (int i = 0; i < states.length; i++) {
                        statusList.add(states[i]);
                    }
                }
                ShowStatus();
                break;
            case R.id.ll_type:
                // The first tap only starts the fetch, and successCallBack opens the dialog once
                // the types arrive. After that, taps open the cached list directly.
                if (typesList.size() <= 0) {
                    getTypes();
                }else {
                    showTypes();
                }

                break;
            case R.id.ll_date:

                // currentDateStr is 10 characters (yyyy-MM-dd) after a day pick and 7 (yyyy-MM)
                // after a month-only pick. The short form gets "-01" appended so DateUtil receives
                // a full date.
                if (currentDateStr.length() > 7) {
                    showDate(DateUtil.getDateForString(currentDateStr));
                } else {
                    showDate(DateUtil.getDateForString(currentDateStr + "-01"));
                }

                break;
            case R.id.ll_search:

                showInputMobile();

                break;
        }

    }

    private void getorder() {
        // Both the success and the fail callback dismiss this dialog.
        loadingDialog.show();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        RequestParams params = new RequestParams();

        params.put("state", state);
        if (searchContent != null && !searchContent.isEmpty()) {
            params.put("keyWord", searchContent);
        }
        if (screenInsuraceId != null && !screenInsuraceId.isEmpty()) {
            params.put("screenInsuraceId", screenInsuraceId);
        }

        // year, month and day are sent exactly as the date picker returned them, and only once
        // they are positive.
        if (year > 0) {
            params.put("year", year+"");
        }
        if (month > 0) {
            params.put("month", month+"");
        }
        if (day > 0) {
            params.put("day", day+"");
        }

        // The path "policy" is also the flag that successCallBack and failCallBack match on.
        HttpRequestUtils.getPageTwo(context, baseHanlder, "https://api.shop.example/api/v1/", "policy",
                pageindex, pagesize, params, token, true);
    }

    private void getTypes() {

        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // The reply comes back with the flag "policy/release_screen_insurances". No loading dialog
        // is shown for this request.
        HttpRequestUtils.requestGet(context, baseHanlder, "https://api.shop.example/api/v1/",
                "policy/release_screen_insurances", token, false);
    }

    @Override
    public void successCallBack(String flag, String response) {
        super.successCallBack(flag, response);
        loadingDialog.dismiss();
        // Order page reply: TotalCount is the server's total across all pages, and ArrayList holds
        // this page's rows.
        if (flag.equals("policy")) {

            try {
                JSONObject object = new JSONObject(response);
                totalCount = object.getInt("TotalCount");
                String data = object.getString("ArrayList");

                Gson gson = new Gson();
                ArrayList<XtbOrderInfo> list = new ArrayList<XtbOrderInfo>();

                list = gson.fromJson(data, new TypeToken<ArrayList<XtbOrderInfo>>() {
                }.getType());
                // A fresh load (pull-down or any filter change) drops the old rows before the new
                // page is added.
                if (freshFlag) {

                    orderlists.clear();
                } else {
                    freshFlag = false;
                }
                // Both completions are called because either gesture may have started the load.
                pull_to_refresh_listView.onPullUpRefreshComplete();
                pull_to_refresh_listView.onPullDownRefreshComplete();
                orderlists.addAll(list);
                waitXtbOrderAdapter.notifyDataSetChanged();
                // Example: TotalCount 45 with pages of 20 gives 20, 40, then 45 rows. At 45,
                // loading more on scroll is switched off.
                if (orderlists.size() >= totalCount) {
                    pull_to_refresh_listView.setHasMoreData(false);
                } else {
                    pull_to_refresh_listView.setHasMoreData(true);
                }
                // An empty result swaps the list for the empty-state view.
                if (orderlists.size() <= 0) {
                    ll_order_empty.setVisibility(View.VISIBLE);
                    pull_to_refresh_listView.setVisibility(View.GONE);

                } else {
                    ll_order_empty.setVisibility(View.GONE);
                    pull_to_refresh_listView.setVisibility(View.VISIBLE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (flag.equals("policy/release_screen_insurances")) {


            try {
                JSONObject object = new JSONObject(response);

                String data = object.getString("ReObj");
                Gson gson = new Gson();
                ArrayList<XtbTypesInfo> list = new ArrayList<>();

                list = gson.fromJson(data, new TypeToken<ArrayList<XtbTypesInfo>>() {
                }.getType());
                // xtbTypesInfos is replaced, while names are appended to typesList. typesList is
                // empty here because onClick fetches types only in that case.
                xtbTypesInfos.clear();
                xtbTypesInfos.addAll(list);

                // No dialog opens for an empty reply, so the next tap on the type filter fetches
                // again.
                if (xtbTypesInfos.size() > 0) {
                    for (int i = 0; i < xtbTypesInfos.size(); i++) {
                        typesList.add(xtbTypesInfos.get(i).getScreenInsuranceName());
                    }
                    showTypes();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void failCallBack(String flag, String error) {
        super.failCallBack(flag, error);
        loadingDialog.dismiss();
        if (flag.equals("policy")) {
            // A failed next-page load steps pageindex back, so the next pull-up asks for the same
            // page. For example, failing on page 3 leaves pageindex at 2, and pull-up retries page
            // 3.
            if (!freshFlag && pageindex > 1) {
                pageindex--;
            }
            pull_to_refresh_listView.onPullUpRefreshComplete();
            pull_to_refresh_listView.onPullDownRefreshComplete();
        }
        // For either request, Unauthorized sends the user back to login, and any other error is
        // shown as a toast with its raw text.
        if (error.equals("Unauthorized")) {
            CommonUtils.showToast(context, "登录超时");
            CommonUtils.goLogin(context);
        } else {
            CommonUtils.showToast(context, error);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down reloads from page 1 with all current filters and stamps the header with the
        // current time.
        freshFlag = true;
        pageindex = 1;
        long l = System.currentTimeMillis();
        DateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str = date.format(new Date(l));
        refreshView.getHeaderLoadingLayout().setLastUpdatedLabel(str);
        getorder();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up asks for the next page, which is appended on success.
        freshFlag = false;
        pageindex++;
        getorder();
    }

    // 选择类型
    private void showTypes() {
        // Each call builds a new dialog and adapter over the shared typesList.
        final ListviewDialog.Builder builder = new ListviewDialog.Builder(context);
        builder.setTitle("保单类型");

        TypesDialog = builder.create();
        TypesDialog.show();

        // 列表框

        ListView lv_list = (ListView) builder.getContentView().findViewById(R.id.lv_list);

        // 列表框  填充条目适配器

        ListviewDialogAdapter adapter = new ListviewDialogAdapter(context, typesList);

        // 列表设置adapter
        lv_list.setAdapter(adapter);

        // 列表框条目点击事件
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TypesDialog.dismiss();
                searchContent = "";
                // The tapped index picks the id from xtbTypesInfos, which matches typesList by
                // position. Choosing a type also clears the keyword search and reloads page 1.
                screenInsuraceId = xtbTypesInfos.get(position).getScreenInsuranceId();
                freshFlag = true;
                pageindex = 1;
                tv_type.setText(typesList.get(position));
                getorder();

            }
        });

    }

    private void ShowStatus() {
        final ListviewDialog.Builder builder = new ListviewDialog.Builder(context);
        builder.setTitle("保单状态");

        StatusDialog = builder.create();
        StatusDialog.show();

        // 列表框
        ListView lv_list = (ListView) builder.getContentView().findViewById(R.id.lv_list);
        // 列表框  填充条目适配器
        ListviewDialogAdapter adapter = new ListviewDialogAdapter(context, statusList);

        // 列表设置adapter
        lv_list.setAdapter(adapter);

        // 列表框条目点击事件
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StatusDialog.dismiss();
                // Positions are 0-based and state codes are 1-based, so the third entry sends
                // state "3". Picking a status clears the keyword and reloads from page 1.
                int stateIndex = position + 1;
                state = stateIndex + "";
                searchContent = "";
                freshFlag = true;
                pageindex = 1;
                tv_status.setText(states[position]);
                getorder();
            }
        });

    }

    private void showDate(final List<Integer> dateList) {
        // The preselected year, month and day are each passed to the builder as the parsed value
        // minus one.
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(this);
        builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] date) {
                year = date[0];
                month = date[1];
                day = date[2];
                if (date[2] <= 0) {// 选择月份是没有天的
                    // A month-only pick gives yyyy-MM with a zero-padded month (month 3 becomes
                    // "03"). A day pick adds -dd padded the same way (day 7 becomes "07"), which
                    // keeps the length test in onClick valid.
                    currentDateStr = date[0] + "-" + (date[1] > 9 ? date[1] : "0" + date[1]);
                } else {
                    currentDateStr = date[0] + "-" + (date[1] > 9 ? date[1] : "0" + date[1]) + "-" + (date[2] > 9 ? date[2] : "0" + date[2]);

                }

                tv_date.setText("" + currentDateStr);
                // Unlike a status or type pick, a date pick keeps the current keyword.
                freshFlag = true;
                pageindex = 1;
                getorder();
            }

            @Override
            public void IsSelectDay(boolean isSelect) {

                // Remembers whether the picker was in day mode, so the next dialog opens the same
                // way.
                selectDay = isSelect;
            }

            @Override
            public void onCancel() {

            }
        }).setSelectYear(dateList.get(0) - 1).setSelectMonth(dateList.get(1) - 1).setSelectDay(dateList.get(2) - 1)
                .setIsSelectDay(selectDay);
        // Limits the picker to dates up to today's year, month and day.
        builder.setMaxYear(DateUtil.getYear());
        builder.setMaxMonth(DateUtil.getDateForString(DateUtil.getToday()).get(1));
        builder.setMaxDay(DateUtil.getDateForString(DateUtil.getToday()).get(2));

        dateDialog = builder.create();
        dateDialog.show();
    }

    /**
     * selectDay carries the picker's day mode between dialogs. stateStr is the status label taken
     * from the intent.
     */
    private boolean selectDay;
    private String stateStr;

    private void showInputMobile() {
        final EditViewDialog.Builder builder = new EditViewDialog.Builder(context);
        builder.setTitle("检索查询");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The text is read before dismissing. An empty entry clears the keyword, which
                // getorder then leaves out.
                String content = edt_text.getText().toString();
                EditDialog.dismiss();
                searchContent = content;
                freshFlag = true;
                pageindex = 1;
                getorder();
            }
        });
        EditDialog = builder.create();
        // The edit field is looked up after create and prefilled with the current keyword, so
        // reopening the dialog shows the active search.
        edt_text = (EditText) EditDialog.findViewById(R.id.edt_text);
        edt_text.setText(searchContent);
        edt_text.setHint("请输入手机号/保单");
        edt_text.requestFocus();
        EditDialog.show();

    }

    /**
     * Holds the date filter text in yyyy-MM-dd or yyyy-MM form, starting as today. The mCur fields
     * keep today's Calendar values, with a 0-based month.
     */
    private String currentDateStr;
    private int mCurYear;
    private int mCurMonth;
    private int mCurday;

    /**
     * Formats a date as yyyy-MM-dd; month is zero-based as in Calendar.
     */
    private String getCurrentData(int year, int month, int dayOfMonth) {
        // Example: month 0 and day 5 give "-01-05" after the year, and month 11 gives "12" for the
        // month.
        StringBuffer sb = new StringBuffer();
        sb.append(year).append("-").append((month + 1) < 10 ? "0" + (month + 1) : (month + 1)).append("-").append((dayOfMonth < 10) ? "0" + dayOfMonth : dayOfMonth);
        return sb.toString();

    }

}
