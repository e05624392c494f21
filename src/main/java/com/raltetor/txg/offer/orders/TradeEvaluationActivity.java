package com.raltetor.txg.offer.orders;

import android.os.Bundle;
import android.widget.TextView;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 交易评价页。订单列表的"评价"入口打开它时不带订单信息，所以页面只显示没有待评价的订单。
 */
public class TradeEvaluationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_evaluation);
        TextView topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("交易评价");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }
}
