/*
 * Splash screen that starts push, registers a push alias from the stored mobile and requests ads
 * and service phones. When the ads call returns, whether it succeeded or failed, it looks up VIP
 * status, shows the skip label and restarts a 5-second countdown. Both the countdown's end and a
 * tap on skip go to MainActivity, unless the first-use flag read in onResume is still set. While
 * that flag is set, only the privacy dialog's enter button leads on, and its exit button quits the
 * app. The service phone and VIP flag go to shared preferences for other screens.
 */
package com.raltetor.txg.offer.membercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.MainActivity;
import com.raltetor.txg.offer.PrivacyPolicyActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.SystemApplication;
import com.raltetor.txg.offer.model.AdsInfo;
import com.raltetor.txg.offer.model.PlusInfo;
import com.raltetor.txg.offer.model.UserInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.PrivacyDialog;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity {
    private Context context;
    /**
     * Created in onCreate, restarted in onResume and in the ads callbacks, and cancelled in
     * onDestroy.
     */
    private TimeCount time;
    private TextView tv_welcome;
    private ImageView img_ads;
    private String mobile, token;
    private ArrayList<AdsInfo> AdsInfos = new ArrayList<>();
    private ArrayList<String> PhoneInfos = new ArrayList<>();
    private PlusInfo plusInfo;
    private boolean IsPlus;
    /**
     * Starts true and is reread from preferences on every onResume. Both exits to MainActivity
     * check it, so while it is true neither the countdown nor skip moves on.
     */
    private boolean isFirst = true;
    private PrivacyDialog privacyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JPushInterface.init(getApplicationContext());
        setContentView(R.layout.activity_welcome);
        MobclickAgent.openActivityDurationTrack(false);
        context = this;
        // 5000 ms in total with 1000 ms ticks; each tick updates the skip label.
        time = new TimeCount(5000, 1000);
        tv_welcome = (TextView) findViewById(R.id.tv_welcome);
        img_ads = (ImageView) findViewById(R.id.img_ads);
        mobile = SharedPreferenceUtils.getInstance(context).getSettingUserMobile();
        String ss = SharedPreferenceUtils.getInstance(context).getUserData();
        Gson gson = new Gson();
        // Gson returns null for a null string, so info can be null, and the tag set then stays
        // empty.
        UserInfo info = gson.fromJson(ss, UserInfo.class);
        // The alias and tags are set only when a mobile is stored; the alias is the mobile and the
        // tag is the user type name when user data exists.
        if (mobile != null && !mobile.isEmpty()) {
            CommonUtils.DebugLog(context, "mobile====" + mobile);
            Set<String> set = new HashSet<String>();
            if (info != null) {
                set.add(info.getUserTypeName());
            }
            JPushInterface.setAliasAndTags(context, mobile, set, null);
        }
        tv_welcome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A zero delay still defers the jump until the current click handling has
                // returned.
                new Handler().postDelayed(toMainRunnable, 0);
            }
        });
        getAdsData();
        getServicePhone();
    }

    @Override
    protected void onResume() {
        isFirst = SharedPreferenceUtils.getInstance(context).getFirstUse();
        // Without a network, CommonUtils.setNetwork is called and neither the dialog nor the
        // countdown starts.
        if (CommonUtils.checkNetworkState(context)) {
            if (isFirst){
                showPrivacy();
            } else {
                JPushInterface.onResume(this.getApplicationContext());
                token = SharedPreferenceUtils.getInstance(context).getUserToken();
                // Cancel, then start, restarts the countdown from the full 5 seconds each time the
                // screen resumes.
                time.cancel();
                time.start();
            }
        } else {
            CommonUtils.setNetwork(context);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        time.cancel();
        super.onDestroy();
    }

    private void getVipUser() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // The VIP request is skipped for a null token, an empty token or the literal string
        // "null".
        if (token != null && !token.equals("") && !token.equals("null")) {
            HttpRequestUtils.requestGet(context, baseHanlder, "https://api.example/api/v1/", "user_info/user_vip", token, true);
        }
    }

    private void getAdsData() {
        // "2002" is sent as the request argument, and the ads request goes without a token.
        HttpRequestUtils.Get(context, baseHanlder, "https://api.example/api/v1/", "ads/", "2002", null, true);
    }

    private void getServicePhone() {
        HttpRequestUtils.Get(context, baseHanlder, "https://api.example/api/v1/", "topsystem/client_phones", "", token, false);

    }

    @Override
    public void successCallBack(String apiPath, String string) {
        if (apiPath.equals("ads/")) {
            try {
                // The VIP lookup starts before parsing, so it still goes out if the JSON below
                // fails.
                getVipUser();
                JSONObject obj = new JSONObject(string);
                // A missing ReObj throws a JSONException, which is caught below. This path then
                // skips the skip label and the countdown restart below.
                String msg = obj.getString("ReObj");
                AdsInfos.clear();
                Gson gson = new Gson();
                ArrayList<AdsInfo> infos = new ArrayList<>();
                infos = gson.fromJson(msg, new TypeToken<ArrayList<AdsInfo>>() {
                }.getType());
                // Gson gives null when ReObj is JSON null, so the list stays empty.
                if (infos != null) {
                    AdsInfos.addAll(infos);
                }
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.welcome_bg)
                        .error(R.mipmap.welcome_bg)
                        .priority(Priority.HIGH)
                        .centerInside()
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                // Only the first ad's big image is shown.
                if (AdsInfos.size() > 0) {
                    img_ads.setVisibility(View.VISIBLE);
                    // Picasso is called only on the main thread while context is set, and the
                    // welcome background serves as placeholder and error image.
                    if (context != null && Util.isOnMainThread()) {
                        Picasso.get()
                                .load(AdsInfos.get(0).getBigUrl())
                                .placeholder(R.mipmap.welcome_bg)
                                .error(R.mipmap.welcome_bg).tag(context).into(img_ads);
                    }
                    tv_welcome.setVisibility(View.VISIBLE);
                    // Restarting here gives the ad a full 5 seconds from the moment it arrives.
                    time.cancel();
                    time.start();
                } else {
                    if (context != null && Util.isOnMainThread()) {
                        Picasso.get()
                               .load("url")
                               .placeholder(R.mipmap.welcome_bg)
                               .error(R.mipmap.welcome_bg).tag(context).into(img_ads);

                    }
                    tv_welcome.setVisibility(View.VISIBLE);
                    time.cancel();
                    time.start();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (apiPath.equals("topsystem/client_phones")) {
            PhoneInfos.clear();
            try {
                JSONObject jsonObject = new JSONObject(string);
                String msg = jsonObject.getString("ReObj");
                Gson gson = new Gson();
                ArrayList<String> infos = new ArrayList<>();
                infos = gson.fromJson(msg, new TypeToken<ArrayList<String>>() {
                }.getType());
                // The first phone stored here is the number the pay-password home screen dials.
                PhoneInfos.addAll(infos);
                if (PhoneInfos.size() > 0) {
                    SharedPreferenceUtils.getInstance(context).setServicePhone(PhoneInfos.get(0));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (apiPath.equals("user_info/user_vip")) {
            try {
                JSONObject json = new JSONObject(string);
                String info = json.getString("ReObj");

                Gson gson = new Gson();
                plusInfo = gson.fromJson(info, PlusInfo.class);
                // The VIP validity flag is persisted through setIsPlus.
                IsPlus = plusInfo.isVipIsValid();

                SharedPreferenceUtils.getInstance(context).setIsPlus(IsPlus);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failCallBack(String apiPath, String errorMsg) {
        // ClearAll runs only for a login the server no longer accepts, as elsewhere in the app; only
        // an ads failure also continues the splash.
        if ("Unauthorized".equals(errorMsg)) {
            // An "Unauthorized" error on any of the three requests clears every stored preference.
            SharedPreferenceUtils.getInstance(context).ClearAll();
        }
        // An ads failure still shows skip and runs the countdown, so the splash moves on without
        // ads.
        if (apiPath.equals("ads/")) {
            getVipUser();
            tv_welcome.setVisibility(View.VISIBLE);
            time.cancel();
            time.start();
        }
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // On first use the countdown ends silently, and the privacy dialog takes over.
            if (!isFirst) {
                Intent intent = new Intent();
                intent.setClass(context, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 4999 ms left shows as 4.
            tv_welcome.setText((millisUntilFinished / 1000) + "跳过");
        }
    }

    /**
     * This does the same jump as onFinish but cancels the timer first, so onFinish cannot start
     * MainActivity a second time.
     */
    Runnable toMainRunnable = new Runnable() {
        @Override
        public void run() {
            if (time != null) {
                time.cancel();
            }
            if (!isFirst){
                Intent intent = new Intent();
                intent.setClass(context, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    };

    private void showPrivacy() {
        // onResume calls this on every resume while it is first use, so this check stops a second
        // dialog from stacking.
        if (privacyDialog != null && privacyDialog.isShowing()){
            return;
        }
        privacyDialog = new PrivacyDialog(this);
        TextView tvPrivacyTips = privacyDialog.findViewById(R.id.tv_privacy_tips);
        TextView btnExit = privacyDialog.findViewById(R.id.btn_exit);
        TextView btnEnter = privacyDialog.findViewById(R.id.btn_enter);
        privacyDialog.show();

        String tips = getResources().getString(R.string.privacy_tips);
        String key1 = getResources().getString(R.string.privacy_tips_key1);
        String key2 = getResources().getString(R.string.privacy_tips_key2);
        // Both keys must appear in privacy_tips. indexOf returns -1 otherwise, and setSpan throws
        // on a negative start.
        int start1 = tips.indexOf(key1);
        int start2 = tips.indexOf(key2);
        SpannableString spannableString = new SpannableString(tips);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_light)), start1, start1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_light)), start2, start2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The true argument makes 18 a dp size, not pixels.
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), start1, start1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), start2, start2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The first key opens the agreement page and the second opens the privacy page; both drop
        // the underline.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //两个参数分别为上下文和跳转目标
                Intent intent = new Intent(WelcomeActivity.this, PrivacyPolicyActivity.class);
                intent.putExtra("contentType", PrivacyPolicyActivity.TYPE_AGREEMENT);
                startActivity(intent);  //执行跳转
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);      //去除下划线
            }
        }, start1, start1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //两个参数分别为上下文和跳转目标
                Intent intent = new Intent(WelcomeActivity.this, PrivacyPolicyActivity.class);
                intent.putExtra("contentType", PrivacyPolicyActivity.TYPE_PRIVACY);
                startActivity(intent);  //执行跳转
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);      //去除下划线
            }
        }, start2, start2 + key2.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // A transparent highlight color hides the tap highlight on the links.
        tvPrivacyTips.setHighlightColor(0);
        // LinkMovementMethod is needed for ClickableSpan to receive taps.
        tvPrivacyTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacyTips.setText(spannableString);


        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = privacyDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // On a 1080 px wide screen, for example, the dialog is 864 px wide.
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        privacyDialog.getWindow().setAttributes(p); // 设置生效

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyDialog.dismiss();
                // The first-use flag stays set, so the dialog appears again on the next launch.
                SystemApplication.getInstance().exit();
            }
        });
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyDialog.dismiss();
                // Persisting false makes later launches skip the dialog and use the countdown.
                SharedPreferenceUtils.getInstance(context).setFirstUse(false);
                Intent intent = new Intent();
                intent.setClass(context, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
