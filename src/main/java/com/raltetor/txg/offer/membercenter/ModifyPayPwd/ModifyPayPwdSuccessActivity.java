/*
 * Shows the success screen at the end of a payment password change. The complete button only
 * finishes this activity, and onResume and onPause report page sessions to Umeng analytics.
 */
package com.raltetor.txg.offer.membercenter.ModifyPayPwd;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 支付密码修改成功页。两种验证方式设置新密码成功后都打开这里，验证页随即关闭，
 * 点"完成"或返回即结束整个修改流程。
 */
public class ModifyPayPwdSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pay_pwd_success);
        Button btn_complete = (Button) findViewById(R.id.btn_complete);
        btn_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        // The analytics pause is reported before super.onPause, mirroring onResume, which reports
        // after super.
        MobclickAgent.onPause(this);
        super.onPause();
    }
}
