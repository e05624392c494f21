/*
 * Shows the user's daily sign-in status and opens the sign-in screen. The status is fetched again
 * in each onResume, so it also updates when the user returns from SignGetIntegralActivity. The
 * reply sets isSignToday, the streak text and whether the sign button is enabled, and the button
 * passes isSignToday to the next screen.
 */
package com.raltetor.txg.offer.integral;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralGetMoreActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private Button btn_sign;
    private String token;
    private TextView tv_days;
    /**
     * False until the first "user_sign/info" reply arrives; it is forwarded as an extra when the
     * sign button is tapped.
     */
    private boolean isSignToday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_more);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running this on every resume instead of only in onCreate keeps the button state current
        // after signing on the next screen.
        CheckIsSign();
    }

    private void initView() {
        context = this;
        btn_sign = (Button) findViewById(R.id.btn_sign);
        btn_sign.setOnClickListener(this);
        tv_days = (TextView) findViewById(R.id.tv_days);
    }

    //获取是否今日签到
    private void CheckIsSign() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        HttpRequestUtils.requestGet(context, baseHanlder, "https://api.shop.example/api/v1/", "user_sign/info", token, true);
    }

    @Override
    public void successCallBack(String tag, String response) {
        super.successCallBack(tag, response);
        if (tag.equals("user_sign/info")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject ReObj = jsonObject.getJSONObject("ReObj");
                // IsSign says whether today is signed, Day is the streak length and Num is the
                // points for the next sign-in.
                isSignToday = ReObj.getBoolean("IsSign");
                int days = ReObj.getInt("Day");
                int sigin_num = ReObj.getInt("Num");
                // When already signed, Num is shown as tomorrow's reward and the button is
                // disabled. Example: Day 3 and Num 5 give a 3-day streak with 5 points tomorrow;
                // otherwise the same numbers are shown as today's reward.
                if (isSignToday) {
                    tv_days.setText("已连续签到" + days + "天，明日可领取" + sigin_num + "积分");
                    btn_sign.setText("已签到");
                    btn_sign.setEnabled(false);
                } else {
                    btn_sign.setText("立即签到");
                    btn_sign.setEnabled(true);
                    tv_days.setText("已连续签到" + days + "天，今日可领取" + sigin_num + "积分");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failCallBack(String tag, String error) {
        super.failCallBack(tag, error);
        // "Unauthorized" sends the user to login; any other error is shown as a toast.
        if (error.equals("Unauthorized")) {      //登录已过期
            CommonUtils.showToast(getApplicationContext(), "登录超时");
            CommonUtils.goLogin(getApplicationContext());
        } else {     //出现异常
            CommonUtils.showToast(context, error);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sign:
                // Passes the last fetched sign-in state; it is still false if no reply has arrived
                // yet.
                startActivity(new Intent(context, SignGetIntegralActivity.class).putExtra("isSignToday",isSignToday));
                break;
        }

    }
}
