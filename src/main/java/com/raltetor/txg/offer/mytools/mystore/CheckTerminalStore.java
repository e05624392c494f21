/*
 * Activity that shows the application status of the store app, as passed in the launching Intent,
 * and offers a button to apply. onCreate sets the layout and calls initView, which reads the
 * OpenState and ExamineDes extras, finds the views and wires the button to ApplyMyAppActivity. It
 * then picks the status icon, texts and visibility from OpenState. The two network callbacks only
 * forward to BaseActivity, since this class sends no request itself.
 */
package com.raltetor.txg.offer.mytools.mystore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.mystore.myapp.ApplyMyAppActivity;

public class CheckTerminalStore extends BaseActivity {
    private ImageView img_status;
    private Button btn_open;
    private Context context;
    private TextView topbase_center_text;
    private TextView tv_remark;
    private TextView tv_tips;
    private String OpenState;//开通状态 0 未开通 1 审核中 3 被拒绝
    /**
     * Shown in tv_tips only in the OpenState "3" branch; in the other cases it is read but not
     * displayed.
     */
    private String ExamineDes;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_termial_store);
        initView();
    }

    private void initView() {
        context = this;
        OpenState = getIntent().getStringExtra("OpenState");
        ExamineDes = getIntent().getStringExtra("ExamineDes");
        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("我的门店APP");
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        img_status = (ImageView) findViewById(R.id.img_status);
        btn_open = (Button) findViewById(R.id.btn_open);
        btn_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling finish after starting the apply screen removes this status page from the
                // back stack, so Back from the apply screen does not return here.
                Intent intent = new Intent(context, ApplyMyAppActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // The launching Intent must carry OpenState; if the extra is missing, OpenState is null
        // and this equals call throws. A value other than "0", "1" or "3" matches no branch and
        // leaves the layout's default texts, icon and visibility.
        if (OpenState.equals("0")) {
            tv_remark.setText("您尚未开通");
            img_status.setBackgroundResource(R.mipmap.icon_excla_mark);
            tv_tips.setVisibility(View.GONE);
        } else if (OpenState.equals("1")) {
            tv_remark.setText("您的申请正在审核中");
            img_status.setBackgroundResource(R.mipmap.message_time);
            // While the application is under review, both the button and the tips are hidden, so
            // the screen offers no action.
            btn_open.setVisibility(View.GONE);
            tv_tips.setVisibility(View.GONE);
        } else if (OpenState.equals("3")) {
            tv_remark.setText("您的申请已被拒绝");
            img_status.setBackgroundResource(R.mipmap.message_refuse);
            // On refusal, the reason from ExamineDes fills tv_tips, and the button is relabelled
            // and made visible so the user can apply again.
            tv_tips.setText(ExamineDes);
            btn_open.setText("重新申请");
            btn_open.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void successCallBack(String apiPath, String result) {
        super.successCallBack(apiPath, result);
    }

    @Override
    public void failCallBack(String apiPath, String errorMsg) {
        super.failCallBack(apiPath, errorMsg);
    }
}
