/*
 * Shows the settings screen with feedback, version and logout rows. The logout button's visibility
 * is worked out again on every resume from whether a user is stored, so it shows only while
 * someone is logged in. Logging out blanks the saved mobile, password and user data, clears all
 * preferences, then closes the screen.
 */
package com.raltetor.txg.offer.membercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.BuildConfig;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 会员中心右上角设置图标打开的"更多"页：意见反馈、当前版本、退出登录。
 * 退出登录清除本地保存的登录信息（与登录失效时的处理相同），回到会员中心后显示未登录状态。
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private Button btn_logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        context = this;
        TextView topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("设置");
        RelativeLayout rl_feed_back = (RelativeLayout) findViewById(R.id.rl_feed_back);
        rl_feed_back.setOnClickListener(this);
        TextView tv_version = (TextView) findViewById(R.id.tv_version);
        // The version text comes from the build config and is shown with a "V" prefix.
        tv_version.setText("V" + BuildConfig.VERSION_NAME);
        btn_logout = (Button) findViewById(R.id.btn_logout);
        btn_logout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Checked in onResume rather than onCreate, so the button follows login changes made on
        // other screens while this one was in the background.
        btn_logout.setVisibility(CommonUtils.IsExistsUser(context) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_feed_back:
                startActivity(new Intent(context, FeedBackActivity.class));
                break;
            case R.id.btn_logout:
                SharedPreferenceUtils preference = SharedPreferenceUtils.getInstance(context);
                // The three fields are blanked one by one before ClearAll wipes the rest, and
                // finish then returns to the previous screen.
                preference.setSettingUserMobile("");
                preference.setSettingUserPassword("");
                preference.setUserData("");
                preference.ClearAll();
                CommonUtils.showToast(context, "已退出登录");
                finish();
                break;
        }
    }
}
