/*
 * Shows the final confirmation after a card is bound; its completion link calls FinishempActivity
 * on the application object and closes this screen.
 */
package com.raltetor.txg.offer.bank;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.SystemApplication;

public class CompleteBandActivity extends BaseActivity {

    private Context context;
    private TextView tv_complete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((R.layout.activity_complete_band));
        initView();
    }

    private void initView() {
        context = this;
        tv_complete = (TextView)findViewById(R.id.tv_complete);
        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CheckLargeSmsActivity registered itself via AddTempActivity before opening this
                // screen, and the same application object receives this call.
                SystemApplication.getInstance().FinishempActivity();
                finish();
            }
        });
    }
}
