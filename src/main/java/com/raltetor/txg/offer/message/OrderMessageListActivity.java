/*
 * Shows the order reminder screen with a list backed by OrderMessageListAdapter, reusing the
 * notice list layout. It sends no requests, and both callbacks only pass the result to the base
 * class.
 */
package com.raltetor.txg.offer.message;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.views.LoadingWhite;

/**
 * 订单消息列表
 */
public class OrderMessageListActivity extends BaseActivity {
    private Context context;
    private LinearLayout ll_order_empty;//空订单页面
    private ListView lv_message;//消息列表
    private TextView topbase_center_text;
    private LoadingWhite loading;
    private OrderMessageListAdapter mAdapter;//消息列表适配器
    private String token;//用户凭证

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the notice list layout, but looks up lv_message as a plain ListView instead of
        // the pull-to-refresh view.
        setContentView(R.layout.activity_notice_list);
        initView();
    }

    private void initView() {
        context = this;

        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("订单提醒");

        loading = (LoadingWhite) findViewById(R.id.loading);//加载中
        ll_order_empty = (LinearLayout) findViewById(R.id.ll_order_empty);//空订单页面
        lv_message = (ListView) findViewById(R.id.lv_message);//消息列表
        // The adapter reports a fixed row count, so rows appear without any loaded data.
        mAdapter = new OrderMessageListAdapter(context);
        lv_message.setAdapter(mAdapter);
    }

    @Override
    public void successCallBack(String flag, String result) {
        super.successCallBack(flag, result);
    }

    @Override
    public void failCallBack(String flag, String result) {
        super.failCallBack(flag, result);
    }
}
