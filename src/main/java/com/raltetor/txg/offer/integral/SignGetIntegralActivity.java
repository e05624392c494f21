/*
 * Drives the daily sign-in screen for points. On creation it reads whether the user has already
 * signed today from the isSignToday extra. It then requests the points obtainable
 * (user_sign/tomo_int) and the latest sign record (user_sign/last), whose reply gives the
 * consecutive-day count. The sign button either shows an already-signed dialog or posts
 * user_sign/sign. A successful sign shows a dialog with the fetched points, sets signFlag and
 * repeats both fetches to refresh the labels. All replies share one handler and are told apart by
 * path in successCallBack.
 */
package com.raltetor.txg.offer.integral;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.LoadingWhite;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到获取积分的界面
 */
public class SignGetIntegralActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set at the start of initView and used by every request and dialog, so it must be assigned
     * before any of them run.
     */
    private Context context;

    private LoadingWhite loading;

    private TextView tv_integral_detial;
    private TextView tv_immediately_sign; //立即签到
    private TextView tv_today_can_get; //今天可领
    private TextView tv_integral_num; //积分
    private TextView tv_continue_sign_days; //已连续签到几天

    private String token;
    /**
     * Points value from the latest user_sign/tomo_int reply, shown both on screen and in the
     * success dialog.
     */
    private String integral;

    /**
     * Whether today's sign-in is done; it selects the button action and the labels, and becomes
     * true after a successful sign.
     */
    private boolean signFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_get_integral);

        initView();

    }

    private void initView() {
        context = this;

        loading = (LoadingWhite) findViewById(R.id.loading);
        // Shown once for the two startup requests; the first reply or failure of any request
        // dismisses it.
        loading.show("页面加载中...");

        tv_integral_detial = (TextView) findViewById(R.id.tv_integral_detial);
        tv_integral_detial.setOnClickListener(this);

        tv_immediately_sign = (TextView) findViewById(R.id.tv_immediately_sign);
        tv_immediately_sign.setOnClickListener(this);

        tv_today_can_get = (TextView) findViewById(R.id.tv_today_can_get);
        tv_integral_num = (TextView) findViewById(R.id.tv_integral_num);
        tv_continue_sign_days = (TextView) findViewById(R.id.tv_continue_sign_days);

        // Defaults to false when the caller does not pass the extra, so the screen then offers to
        // sign.
        signFlag = getIntent().getBooleanExtra("isSignToday", false);
        if (signFlag) {
            tv_immediately_sign.setText("已签到");
        } else {
            tv_immediately_sign.setText("立即签到");
        }
        getSignTomoInt();
        getSignLast();
    }

    /**
     * 获取签到可领积分
     */
    private void getSignTomoInt() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        HttpRequestUtils.requestGet(context, baseHanlder, "https://api.store.example/api/v1/", "user_sign/tomo_int", token, true);

    }

    /**
     * 获取最新一次签到
     */
    private void getSignLast() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        HttpRequestUtils.requestGet(context, baseHanlder, "https://api.store.example/api/v1/", "user_sign/last", token, true);

    }

    /**
     * 签到
     */
    private void sign() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        HttpRequestUtils.post(context, baseHanlder, "https://api.store.example/api/v1/", "user_sign/sign", null, null, token, true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_integral_detial: //查看积分明细
                startActivity(new Intent(context, IntegralDetailActivity.class));
                break;
            case R.id.tv_immediately_sign: //立即签到

                // Once signed, a tap only shows a notice instead of sending another sign request.
                if (signFlag) {
                    showReadySignDialog();
                } else {
                    sign();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void successCallBack(String path, String result) {
        super.successCallBack(path, result);
        // Dismissed for every path, including the sign reply, so no overlay stays up after any
        // request finishes.
        loading.dismiss();
        if (path.equals("user_sign/tomo_int")) {

            CommonUtils.LogZZ(context, " 获取签到记录" + result);

            try {
                JSONObject jsonObject11 = new JSONObject(result);
                integral = jsonObject11.getString("ReObj");
                CommonUtils.LogZZ(context, "积分:" + integral);

                // The same points value is labelled as tomorrow's once today is signed, and as
                // today's otherwise.
                if (signFlag) {
                    tv_today_can_get.setText("明天可领");
                    tv_immediately_sign.setText("已签到");
                } else {
                    tv_today_can_get.setText("今天可领");
                    tv_immediately_sign.setText("立即签到");
                }
                // Example: a ReObj of "10" shows "10积分".
                tv_integral_num.setText(integral + "积分");

            } catch (JSONException e) {
                e.printStackTrace();
            }


        } else if (path.equals("user_sign/last")) {

            CommonUtils.LogZZ(context, " 获取最新签到记录last" + result);
            try {
                // ReObj here is an object rather than a string; ContinueDays 3 shows "已连续签到3天".
                JSONObject jsonObject = new JSONObject(result).getJSONObject("ReObj");
                int continueDays = jsonObject.getInt("ContinueDays");
                int intergalNum = jsonObject.getInt("IntergalNum");
                tv_continue_sign_days.setText("已连续签到" + continueDays + "天");


            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (path.equals("user_sign/sign")) {

            CommonUtils.LogZZ(context, "签到成功" + result);
            showSignDialog();

            // Later taps then show the already-signed dialog, and the refreshed tomo_int reply
            // labels its points as tomorrow's.
            signFlag = true;


        }


    }

    @Override
    public void failCallBack(String path, String error) {
        super.failCallBack(path, error);
        loading.dismiss();

        // An expired session shows a timeout toast and goes to login, skipping the generic error
        // toast.
        if (error.equals("Unauthorized")) {
            CommonUtils.showToast(getApplicationContext(), "登录超时");
            CommonUtils.goLogin(getApplicationContext());
            return;
        }
        CommonUtils.showToast(context, error);
    }

    /**
     * 当前签到以后的弹出框
     */
    private void showReadySignDialog() {
        // The dialog closes through its confirm button or a touch outside it, and is centred
        // before it is shown.
        final Dialog signReadyDialog = new Dialog(context, R.style.Translucent_NoTitle);
        View inflate = LayoutInflater.from(context).inflate(R.layout.show_already_sign_dialog, null);
        signReadyDialog.setContentView(inflate);
        signReadyDialog.setCanceledOnTouchOutside(true);

        TextView tv_confirm = (TextView) inflate.findViewById(R.id.tv_confirm);

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (signReadyDialog != null) {
                    signReadyDialog.dismiss();
                }
            }
        });
        signReadyDialog.getWindow().setGravity(Gravity.CENTER);
        signReadyDialog.show();

    }

    /**
     * 签到成功后的弹出框
     */
    private void showSignDialog() {
        final Dialog signDialog = new Dialog(context, R.style.Translucent_NoTitle);
        View inflate = LayoutInflater.from(context).inflate(R.layout.show_sign_dialog, null);
        signDialog.setContentView(inflate);
        signDialog.setCanceledOnTouchOutside(true);

        TextView tv_close = (TextView) inflate.findViewById(R.id.tv_close);

        TextView tv_get_integral_num = (TextView) inflate.findViewById(R.id.tv_get_integral_num);
        // Shows the integral value fetched before signing, prefixed with "+".
        tv_get_integral_num.setText("+" + integral);

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (signDialog != null) {
                    signDialog.dismiss();
                }
            }
        });
        signDialog.getWindow().setGravity(Gravity.CENTER);
        signDialog.show();

        // Both fetches run again so the points label, button text and consecutive-day count
        // reflect the new sign-in.
        getSignTomoInt();
        getSignLast();
    }

}
