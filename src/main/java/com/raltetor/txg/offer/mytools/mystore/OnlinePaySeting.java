/*
 * Shows the online payment settings screen: it inflates the layout and sets the header title text,
 * and loads or sends no data.
 */
package com.raltetor.txg.offer.mytools.mystore;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;

//线上支付
public class OnlinePaySeting extends BaseActivity {

    private Context context;
    private TextView topbase_center_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_pay_settting);

        initView();
    }

    private void initView() {
        context = OnlinePaySeting.this;
        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("线上支付设置");
    }

    /**
     * Both network callbacks only pass through to BaseActivity, since this screen issues no
     * requests of its own.
     */
    @Override
    public void successCallBack(String apiName, String result) {
        super.successCallBack(apiName, result);
    }

    @Override
    public void failCallBack(String apiName, String errorNo) {
        super.failCallBack(apiName, errorNo);
    }
}
