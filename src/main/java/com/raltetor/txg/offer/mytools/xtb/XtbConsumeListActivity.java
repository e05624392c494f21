/*
 * Shows a paged list of account entries from the server, filtered by a flow tab (all, in or out)
 * and an optional start and end date. Tab changes, date changes, pull-down and scroll loading each
 * set pageindex and freshFlag, then call getDetails, which sends the current filters. The reply
 * arrives in successCallBack, which replaces or extends AccountInfolist depending on freshFlag.
 * Dates are picked in a dialog whose listener checks the chosen date against today and the other
 * bound before keeping it. failCallBack undoes the page step of a failed load-more so the same
 * page is asked for again.
 */
package com.raltetor.txg.offer.mytools.xtb;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.datepicker.DateUtil;
import com.raltetor.txg.offer.datepicker.SingleDatePickerDialog;
import com.raltetor.txg.offer.mytools.modle.XtbAccountInfo;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshBase;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshListView;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XtbConsumeListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener {

    private ListView listView;
    private Context context;
    private String token;
    /**
     * When true the next successful reply replaces the list; when false it is appended. Tabs, date
     * changes and pull-down set it true; only scroll loading sets it false.
     */
    private boolean freshFlag;
    private Dialog loadingDialog;
    /**
     * Record count reported by the server; more pages stop being offered once AccountInfolist
     * holds at least this many.
     */
    private int totalCount;
    /**
     * 1-based page asked for next; pull-up increments it and every reset puts it back to 1.
     */
    private int pageindex = 1;
    private int pagesize = 10;
    private PullToRefreshListView pull_to_refresh_listView;
    private LinearLayout ll_order_empty;
    private XtbConsumeAdapter mAdapter;


    /**
     * Backing list shared with mAdapter. It is changed in place and followed by
     * notifyDataSetChanged, so it must not be reassigned.
     */
    private ArrayList<XtbAccountInfo> AccountInfolist = new ArrayList<>();
    /**
     * -1 means no filter, because getDetails sends flow only when it is 0 or more.
     */
    private int flow = -1;//积分去向：1：入账 0：扣除
    private LinearLayout ll_start_time, ll_end_time;
    private TextView tv_end, tv_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xtb_consume_list);
        initView();
    }

    private void initView() {
        context = this;
        loadingDialog = CommonUtils.LoadingProcess(this, "正在加载...");
        ll_order_empty = (LinearLayout) findViewById(R.id.ll_order_empty);
        pull_to_refresh_listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listView);
        pull_to_refresh_listView.setPullRefreshEnabled(true);//下拉刷新
        pull_to_refresh_listView.setPullLoadEnabled(false);//上拉加载
        pull_to_refresh_listView.setScrollLoadEnabled(true);//滚动加载
        pull_to_refresh_listView.setOnRefreshListener(this);
        listView = pull_to_refresh_listView.getRefreshableView();
        mAdapter = new XtbConsumeAdapter(context, AccountInfolist);
        listView.setAdapter(mAdapter);

        RadioGroup top_tabbar = (RadioGroup) findViewById(R.id.top_tabbar);

        top_tabbar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each tab goes back to page 1 with freshFlag set, so the filtered result replaces
                // the rows instead of being appended to them.
                switch (checkedId) {
                    case R.id.rb_all:
                        flow = -1;
                        freshFlag = true;
                        pageindex = 1;
                        getDetails();
                        break;
                    case R.id.rb_in:
                        flow = 1;
                        freshFlag = true;
                        pageindex = 1;
                        getDetails();
                        break;
                    case R.id.rb_out:
                        flow = 0;
                        freshFlag = true;
                        pageindex = 1;
                        getDetails();
                        break;
                }
            }
        });

        // Today's date as yyyy-MM-dd is where the picker opens by default and is the upper limit
        // for both chosen dates.
        Calendar c = Calendar.getInstance();
        mCurYear = c.get(Calendar.YEAR);
        mCurMonth = c.get(Calendar.MONTH);
        mCurday = c.get(Calendar.DAY_OF_MONTH);
        currentDateStr = getCurrentData(mCurYear, mCurMonth, mCurday);
        ll_start_time = (LinearLayout) findViewById(R.id.ll_start_time);
        ll_end_time = (LinearLayout) findViewById(R.id.ll_end_time);
        ll_start_time.setOnClickListener(this);
        ll_end_time.setOnClickListener(this);

        tv_end = (TextView) findViewById(R.id.tv_end);
        tv_start = (TextView) findViewById(R.id.tv_start);
        // First load, with no flow or date filter.
        getDetails();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_start_time:
                // isStart tells the shared picker listener which bound the chosen date is for. The
                // picker opens at that bound's value, or at today while the bound is unset.
                isStart = true;
                if (StartDateStr == null || StartDateStr.isEmpty()) {
                    showDate(DateUtil.getDateForString(currentDateStr));
                } else {
                    showDate(DateUtil.getDateForString(StartDateStr));
                }
                break;
            case R.id.ll_end_time:
                isStart = false;
                if (EndDateStr == null || EndDateStr.isEmpty()) {
                    showDate(DateUtil.getDateForString(currentDateStr));
                } else {
                    showDate(DateUtil.getDateForString(EndDateStr));
                }

                break;
        }
    }

    /**
     * Chosen bounds as yyyy-MM-dd, null until first picked; each is sent as beginTime or endTime
     * only when non-empty.
     */
    private String StartDateStr, EndDateStr;

    /**
     * Calendar months are 0-based, so the month is incremented before padding; month index 8 and
     * day 7 give "-09-07".
     */
    private String getCurrentData(int mCurYear, int mCurMonth, int mCurday) {
        int mCurMonths = mCurMonth + 1;
        String mCurMonthsStr = "";
        if (mCurMonths < 10) {
            mCurMonthsStr = "0" + mCurMonths;
        } else {
            mCurMonthsStr = String.valueOf(mCurMonths);
        }
        String days = "";
        if (mCurday < 10) {
            days = "0" + mCurday;
        } else {
            days = String.valueOf(mCurday);
        }
        String date = mCurYear + "-" + mCurMonthsStr + "-" + days;
        return date;
    }

    /**
     * Builds the query from the current filters and page and reads the token again on each call.
     * The callbacks recognise the reply by the same action string passed here.
     */
    private void getDetails() {
        loadingDialog.show();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        RequestParams params = new RequestParams();
        if (flow >= 0) {
            params.put("flow", flow + "");
        }
        if (StartDateStr != null && !StartDateStr.isEmpty()) {
            params.put("beginTime", StartDateStr + "");
        }
        if (EndDateStr != null && !EndDateStr.isEmpty()) {
            params.put("endTime", EndDateStr + "");
        }
        HttpRequestUtils.getPageTwo(context, baseHanlder, "https://api.example/api/v1/", "tools/my/xt_consume_detail", pageindex, pagesize, params, token, true);


    }

    @Override
    public void successCallBack(String action, String response) {
        super.successCallBack(action, response);
        loadingDialog.dismiss();
        // Only the consume-detail reply is handled here, but the loading dialog is closed for any
        // action.
        if (action.equals("tools/my/xt_consume_detail")) {
            try {
                JSONObject json = new JSONObject(response);
                // The reply carries TotalCount and an ArrayList JSON array, which Gson decodes
                // into XtbAccountInfo items.
                totalCount = json.getInt("TotalCount");
                String status = json.getString("ArrayList");

                Gson gson = new Gson();
                ArrayList<XtbAccountInfo> newslist = new ArrayList<>();
                newslist = gson.fromJson(status, new TypeToken<ArrayList<XtbAccountInfo>>() {
                }.getType());

                // A refresh drops the old rows; a load-more keeps them so the new page is
                // appended.
                if (freshFlag) {
                    AccountInfolist.clear();
                } else {
                    freshFlag = false;
                }
                // Both indicators are completed because the same handler serves pull-down and
                // scroll loading.
                pull_to_refresh_listView.onPullUpRefreshComplete();
                pull_to_refresh_listView.onPullDownRefreshComplete();
                AccountInfolist.addAll(newslist);
                mAdapter.notifyDataSetChanged();


                // With TotalCount 25 and pagesize 10, the list holds 10, then 20, then 25 rows; at
                // 25 more-data is turned off and scrolling stops asking for pages.
                if (AccountInfolist.size() >= totalCount) {//页面最后一条
                    pull_to_refresh_listView.setHasMoreData(false);

                } else {
                    pull_to_refresh_listView.setHasMoreData(true);
                }

                // An empty result swaps the list for the empty-state view.
                if (AccountInfolist.size() <= 0) {
                    ll_order_empty.setVisibility(View.VISIBLE);
                    pull_to_refresh_listView.setVisibility(View.GONE);
                } else {
                    ll_order_empty.setVisibility(View.GONE);
                    pull_to_refresh_listView.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void failCallBack(String action, String response) {
        super.failCallBack(action, response);
        // There is no action check, so every failure runs this. Only a failed load-more is rolled
        // back: if page 3 fails, pageindex returns to 2 and the next scroll asks for page 3 again.
        if (!freshFlag && pageindex > 1) {
            pageindex--;
        }
        pull_to_refresh_listView.onPullUpRefreshComplete();
        pull_to_refresh_listView.onPullDownRefreshComplete();
        CommonUtils.showToast(context, response);

        loadingDialog.dismiss();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down starts again from page 1 and stamps the header with the refresh time.
        freshFlag = true;
        pageindex = 1;

        long currentTime = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = format.format(new Date(currentTime));
        refreshView.getHeaderLoadingLayout().setLastUpdatedLabel(time);
        getDetails();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        // Asks for the next page, which is appended on success.
        freshFlag = false;
        pageindex++;
        getDetails();
    }

    private int mCurYear;
    private int mCurMonth;
    private int mCurday;
    private String currentDateStr;
    /**
     * Holds the dialog on screen so the listener can dismiss it. It is assigned right after the
     * builder is set up, before any date can be chosen.
     */
    private Dialog dateDialog;
    private boolean isStart;

    /**
     * Opens the picker preset from selDates and limits it to today's year, month and day, both
     * taken from DateUtil.
     */
    private void showDate(List<Integer> selDates) {

        SingleDatePickerDialog.Builder datebuilder =
                new SingleDatePickerDialog.Builder(this);

        datebuilder.setOnDateSelectedListener(new SingleDatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] selectedDate) {
                if (isStart) {
                    final String prevStart = StartDateStr;
                    // The chosen parts are joined as yyyy-MM-dd with month and day zero-padded;
                    // month 3 and day 12 become "-03-12".
                    StartDateStr = selectedDate[0] + "-" + ((selectedDate[1]) > 9 ? (selectedDate[1]) : ("0" + (selectedDate[1]))) + "-" + ((selectedDate[2]) > 9 ? (selectedDate[2]) : ("0" + (selectedDate[2])));


                    // A start later than today, or later than a set end, is rejected. The previous
                    // value is restored and the method returns without dismissing, so the dialog
                    // stays open for another choice.
                    if (DateUtil.formatDateStr(StartDateStr, "yyyy-MM-dd").getTime() > DateUtil.formatDateStr(currentDateStr, "yyyy-MM-dd").getTime()) {
                        CommonUtils.showToast(context, "开始时间不能大于当前时间");
                        StartDateStr = prevStart;
                        return;
                    }
                    if (!(EndDateStr == null || EndDateStr.isEmpty())) {//结束时间不为空

                        if (DateUtil.formatDateStr(StartDateStr, "yyyy-MM-dd").getTime() > DateUtil.formatDateStr(EndDateStr, "yyyy-MM-dd").getTime()) {
                            CommonUtils.showToast(context, "开始时间不能大于结束时间");
                            StartDateStr = prevStart;
                            return;
                        }
                    }
                    tv_start.setText(StartDateStr);

                    dateDialog.dismiss();
                } else {
                    final String prevEnd = EndDateStr;
                    EndDateStr = selectedDate[0] + "-" + ((selectedDate[1]) > 9 ? (selectedDate[1]) : ("0" + (selectedDate[1]))) + "-" + ((selectedDate[2]) > 9 ? (selectedDate[2]) : ("0" + (selectedDate[2])));

                    // The same checks apply to the end bound: it may not be after today or before
                    // a set start.
                    if (!(EndDateStr == null || EndDateStr.isEmpty())) {//结束时间不为空
                        if (DateUtil.formatDateStr(EndDateStr, "yyyy-MM-dd").getTime() > DateUtil.formatDateStr(currentDateStr, "yyyy-MM-dd").getTime()) {
                            CommonUtils.showToast(context, "结束时间不能大于当前时间");
                            EndDateStr = prevEnd;
                            return;
                        }
                    }
                    if (!(StartDateStr == null || StartDateStr.isEmpty())) {//开始时间不为空
                        if (DateUtil.formatDateStr(StartDateStr, "yyyy-MM-dd").getTime() > DateUtil.formatDateStr(EndDateStr, "yyyy-MM-dd").getTime()) {
                            CommonUtils.showToast(context, "结束时间不能小于开始时间");
                            EndDateStr = prevEnd;
                            return;
                        }
                    }
                    tv_end.setText(EndDateStr);
                    dateDialog.dismiss();
                }

                // The list reloads only when both bounds are set. Picking only one bound updates
                // its label but keeps the current rows.
                if (StartDateStr != null && EndDateStr != null) {
                    freshFlag = true;
                    pageindex = 1;
                    getDetails();
                }
            }

            @Override
            public void onCancel() {
            }
        }).setSelectYear(selDates.get(0) - 1)

                .setSelectMonth(selDates.get(1) - 1)

                .setSelectDay(selDates.get(2) - 1);
        datebuilder.setMaxYear(DateUtil.getYear());
        datebuilder.setMaxMonth(DateUtil.getDateForString(DateUtil.getToday()).get(1));
        datebuilder.setMaxDay(DateUtil.getDateForString(DateUtil.getToday()).get(2));
        dateDialog = datebuilder.create();
        dateDialog.show();

    }
}
