/*
 * Shows a month calendar in which days that have a dispatch list can be opened. Every month that
 * is shown triggers a GET of dispatch/list/{year}/{month}: at start, through the arrow buttons, or
 * through the calendar's own change callback. The success callback replaces mDatas with the
 * returned date strings and marks them selectable on the calendar. Tapping a date found in mDatas
 * opens ProductDistributionListActivity for that date; other dates only show a toast. Moving
 * forward stops at the month that was current when the screen was created.
 */
package com.raltetor.txg.offer.shippingList;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.shippingList.calendarview.CalendarView;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.LoadingWhite;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ElectronicsShippingListActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private LoadingWhite loading;

    private ScrollView srcollview;
    private String token;

    private ImageView iv_select_last_month, iv_select_next_month;
    private TextView tv_select_month, topbase_center_text;
    private Dialog waitloading;
    /**
     * Year and month of the last request; mCurYear and mCurMonth are fixed at creation, and all
     * months are 1-based.
     */
    private int selectMonth, setlectYear;
    private int mCurYear, mCurMonth;
    private CalendarView mCalendarView;
    /**
     * Date strings of the month loaded last; tap lookups compare against them by exact string
     * equality.
     */
    private List<String> mDatas = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electronics_shipping_list);
        initView();
    }

    private void initView() {
        context = this;
        loading = (LoadingWhite) findViewById(R.id.loading);
        // The full-screen loader covers the first request and is hidden by either callback.
        loading.show("加载中...");
        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("电子发货清单");
        mCalendarView = (CalendarView) findViewById(R.id.calendarView);
        iv_select_last_month = (ImageView) findViewById(R.id.iv_select_last_month);
        iv_select_last_month.setOnClickListener(this);
        iv_select_next_month = (ImageView) findViewById(R.id.iv_select_next_month);
        iv_select_next_month.setOnClickListener(this);
        tv_select_month = (TextView) findViewById(R.id.tv_select_month);
        // A second loader is used for month changes, and an outside touch cannot close it.
        waitloading = CommonUtils.LoadingProcess(context, "加载中...");
        waitloading.setCanceledOnTouchOutside(false);
        srcollview = (ScrollView) findViewById(R.id.srcollview);
        Calendar instance = Calendar.getInstance();
        mCurYear = instance.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to make January 1, the form sent in the
        // request path.
        mCurMonth = instance.get(Calendar.MONTH) + 1;
        // The first request shows only the full-screen loader, not waitloading.
        getData(mCurYear, mCurMonth);
        CommonUtils.DebugLog(context,"当前月份==="+mCurMonth);
        mCalendarView.setOnClickDate(new CalendarView.OnClickListener() {
            @Override
            public void onClickDateListener(int year, int month, int day) {
                String selData = CommonUtils.getSelData(year, month, day);
                // CommonUtils.getSelData must build the same string format the server returns, or
                // no day will ever match.
                if (mDatas.contains(selData)) {
                    Intent intent = new Intent(context, ProductDistributionListActivity.class).putExtra("selectDate", selData);
                    startActivity(intent);
                } else {
                    CommonUtils.showToast(context, "此天没有发货清单");
                }
            }
        });
        mCalendarView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    srcollview.requestDisallowInterceptTouchEvent(false);
                } else {
                    // 如果是ACTION_DOWN什么的 让父ScrollView不要拦截滑动事件
                    srcollview.requestDisallowInterceptTouchEvent(true);
                }
                // Returning false lets the calendar still handle the touch itself; only the
                // parent's interception is switched.
                return false;
            }
        });
        mCalendarView.setOnCalendarDateChangedListener(new CalendarView.OnCalendarDateChangedListener() {
            @Override
            public void onCalendarDateChanged(int year, int month) {

                // The calendar changed month by itself, so the new month is fetched and the label
                // is built from the callback values.
                waitloading.show();
                getData(year, month);
                tv_select_month.setText(year + "年" + month + "月");
            }
        });
        // The initial label comes from the calendar's own date text.
        tv_select_month.setText(mCalendarView.getDate());
    }

    private void getData(int curYear, int curMonth) {
        // Only the month is stored here; the year field is set by the arrow handlers.
        selectMonth = curMonth;
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // The path suffix has no leading zero, e.g. month 7 gives ".../7".
        HttpRequestUtils.Get(context, baseHanlder, "https://api.shop.example/api/v1/", "dispatch/list/", curYear + "/" + curMonth, token, false);
    }

    @Override
    public void successCallBack(String apiName, String response) {
        super.successCallBack(apiName, response);
        // Any response ends the first load, whichever API answered.
        loading.dismiss();
        if (apiName.equals("dispatch/list/")) {
            if (null!=waitloading)
            {
                waitloading.dismiss();
            }
            CommonUtils.LogZZ(context, "电子发货清单日历数据为：" + response);
            try {
                JSONObject js = new JSONObject(response);

                // ReObj is read as text and then parsed by Gson as a JSON array of strings.
                String reObj = js.getString("ReObj");

                Gson gson = new Gson();
                List<String> list = new ArrayList<>();
                list = gson.fromJson(reObj, new TypeToken<ArrayList<String>>() {
                }.getType());
                // Clearing first drops the previous month's dates before the calendar gets the new
                // set.
                mDatas.clear();
               mDatas.addAll(list);
                mCalendarView.setOptionalDate(mDatas);

            } catch (JSONException e) {
                // On a JSONException, mDatas and the calendar keep the previous month's dates.
                e.printStackTrace();
            }


        }
    }

    @Override
    public void failCallBack(String apiName, String response) {
        super.failCallBack(apiName, response);
        // Both loaders are hidden, and the server's response text is shown as the message.
        loading.dismiss();
        if (null!=waitloading)
        {
            waitloading.dismiss();
        }
        CommonUtils.showToast(context, response);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Going back has no limit. Year and month are read back from the calendar after the
            // move, so a step back from January lands in December of the year before.
            case R.id.iv_select_last_month:
                //上一月

                mCalendarView.setLastMonth(true);
                tv_select_month.setText(mCalendarView.getDate());
                setlectYear = mCalendarView.getSelectYear();
                selectMonth = mCalendarView.getSelectMonth();
                waitloading.show();
                getData(setlectYear, selectMonth);
                break;
            case R.id.iv_select_next_month:
                setlectYear = mCalendarView.getSelectYear();
                selectMonth =mCalendarView.getSelectMonth();
                // The check uses the month shown now against the month at creation; when they are
                // equal, the calendar is not moved and nothing is requested.
                if (mCurYear==setlectYear&&selectMonth==mCurMonth)
                {
                    CommonUtils.showToast(context,"亲，不支持时空穿越哦！");
                }else {
                    //下一月
                    mCalendarView.setNextMonth(true);
                    tv_select_month.setText(mCalendarView.getDate());
                    waitloading.show();
                    // Read again after the move, because the calendar decides how the year
                    // changes.
                    setlectYear = mCalendarView.getSelectYear();
                    selectMonth = mCalendarView.getSelectMonth();
                    getData(setlectYear, selectMonth);
                }
                break;
        }
    }
}
