/*
 * Login screen offering a field-based entry that opens a web page, plus QQ or WeChat sign-in
 * through the Umeng share SDK. A third-party sign-in runs in order: authorize, fetch the platform
 * profile, then post its openid to the server's check_new endpoint, whose reply comes back through
 * baseHanlder to successCallBack or failCallBack. On a success status the user record is parsed
 * with Gson, stored through SharedPreferenceUtils and registered with JPush, and the screen
 * closes. When the account is not yet bound, the saved profile map is forwarded to
 * ThirdLoginActivity, so result and result_media carry the profile from the fetch to that failure
 * path.
 */
package com.raltetor.txg.offer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.membercenter.ForgetPasswordActivity;
import com.raltetor.txg.offer.membercenter.RegisterActivity;
import com.raltetor.txg.offer.membercenter.ThirdLoginActivity;
import com.raltetor.txg.offer.model.SerializableMap;
import com.raltetor.txg.offer.model.UserInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.utils.SystemUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Serves as click listener for its buttons and as focus listener for the username field,
 * dispatching by view id.
 */
public class BaseTestActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    private Context context;
    private ImageView topbase_back, iv_username_delete, iv_see_pwd;
    private TextView tv_register, tv_forget_password, tv_button_test, tv_public_mood;
    private String UserData, password, login_name;
    private Button btn_login;
    private EditText edt_password, edt_username;
    private Dialog waitloading;
    private UMShareAPI mShareAPI = null;
    /**
     * seller and offer come from intent extras; seePwdFlag is true while the password is shown as
     * plain text.
     */
    private boolean seller, offer, seePwdFlag;
    private UserInfo userinfo;
    private LinearLayout ll_qq_login, ll_wx_login;
    /**
     * Profile map and platform from the last completed getPlatformInfo call; failCallBack reads
     * them, so they must be set before a check_new request fails.
     */
    private Map<String, String> result;
    private SHARE_MEDIA result_media;
    private RelativeLayout rl_login_top_bg;
    private int screenWidth, statusBarHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with SystemApplication in addition to the ActivityStack push done by the
        // superclass onCreate.
        SystemApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_login);
        // The UMShareAPI instance must exist before the QQ and WeChat buttons can start a sign-in.
        mShareAPI = UMShareAPI.get(this);
        initView();
    }

    private void initView() {
        // context is this activity itself and is used for every toast, dialog and preference
        // access below.
        context = this;
        topbase_back = (ImageView) findViewById(R.id.topbase_back);
        topbase_back.setOnClickListener(this);

        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_register.setOnClickListener(this);
        tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
        tv_forget_password.setOnClickListener(this);
        edt_username = (EditText) findViewById(R.id.edt_username);
        edt_username.setOnFocusChangeListener(this);
        edt_password = (EditText) findViewById(R.id.edt_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        // Both extras default to false when the starting intent does not carry them.
        seller = getIntent().getBooleanExtra("seller", false);
        offer = getIntent().getBooleanExtra("offer", false);

        ll_qq_login = (LinearLayout) findViewById(R.id.ll_qq_login);
        ll_wx_login = (LinearLayout) findViewById(R.id.ll_wx_login);
        ll_qq_login.setOnClickListener(this);
        ll_wx_login.setOnClickListener(this);

        tv_button_test = (TextView) findViewById(R.id.tv_button_test);
        tv_button_test.setOnClickListener(this);
        tv_public_mood = (TextView) findViewById(R.id.tv_public_mood);
        tv_public_mood.setOnClickListener(this);
        iv_username_delete = (ImageView) findViewById(R.id.iv_username_delete);
        iv_username_delete.setOnClickListener(this);
        edt_username.addTextChangedListener(mTextWatcher);
        iv_see_pwd = (ImageView) findViewById(R.id.iv_see_pwd);
        // Starts with the hidden-password icon, matching seePwdFlag's initial false.
        iv_see_pwd.setBackgroundResource(R.mipmap.icon_see_pwd_before);
        iv_see_pwd.setOnClickListener(this);
        rl_login_top_bg = (RelativeLayout) findViewById(R.id.rl_login_top_bg);

        screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();// 屏幕宽度
        statusBarHeight = SystemUtils.getStatusBarHeight(context);

        rl_login_top_bg = (RelativeLayout) findViewById(R.id.rl_login_top_bg);
        // The cast needs the header's parent to be a LinearLayout, otherwise a ClassCastException
        // is thrown.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rl_login_top_bg.getLayoutParams();
        // 取控件当前的布局参数
        linearParams.height = (screenWidth - statusBarHeight) / 2;// 控件的高设为屏幕宽度减状态栏高度的一半
        // Integer division: a 1080-pixel-wide screen with a 72-pixel status bar gives a header of
        // (1080 - 72) / 2 = 504 pixels.
        rl_login_top_bg.setLayoutParams(linearParams);

        // Created once and reused; touches outside cannot dismiss it, so only the callbacks close
        // it.
        waitloading = CommonUtils.LoadingProcess(context,
                "正在登录...");
        waitloading.setCanceledOnTouchOutside(false);

        // The stored name is read here but replaced whenever the login button or a focus change
        // reads the field.
        login_name = SharedPreferenceUtils.getInstance(context)
                .getLastLoginName();
        // Pre-fills the username field with fixed text; the login button appends the password to
        // whatever the field holds.
        edt_username.setText("http://192.168.1.8:8055/usercenter/plus/xtbservice?token=");

        // Lets the password text be selected and copied.
        edt_password.setTextIsSelectable(true);
    }

    @Override
    protected void onResume() {
        // Reports the page session to Umeng analytics, alongside the base class's isLiving update.
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.topbase_back:
                this.finish();
                break;
            case R.id.iv_username_delete:
                edt_username.setText("");
                break;
            case R.id.ll_qq_login:
                // Each button starts the authorize-then-profile chain for its own platform.
                login(SHARE_MEDIA.QQ, "qq");
                break;
            case R.id.ll_wx_login:
                login(SHARE_MEDIA.WEIXIN, "weixin");
                break;
            case R.id.iv_see_pwd:
                // Toggles between masked and plain text; the icon and seePwdFlag flip together so
                // the next tap reverses the state.
                if (seePwdFlag) {
                    seePwdFlag = false;
                    iv_see_pwd.setBackgroundResource(R.mipmap.icon_see_pwd_before);
                    edt_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Puts the cursor after the last character once the transformation has been
                    // swapped.
                    edt_password.setSelection(edt_password.getText().toString().length());
                } else {
                    seePwdFlag = true;
                    iv_see_pwd.setBackgroundResource(R.mipmap.icon_see_pwd_after);
                    edt_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    edt_password.setSelection(edt_password.getText().toString().length());
                }
                break;
            case R.id.btn_login:
                // Both fields are trimmed, so a name made only of spaces counts as empty and gets
                // the prompt toast.
                login_name = edt_username.getText().toString().trim();
                password = edt_password.getText().toString().trim();
                if (login_name == null || login_name.equals("")) {
                    CommonUtils.showToast(context, "请输入用户名");
                } else {
                    intent = new Intent();
                    // The two fields are joined with no separator: a field holding "abc" and a
                    // password "123" give the url "abc123" for WebViewActivity.
                    intent.putExtra("url", login_name + password);
                    intent.setClass(context, WebViewActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_register:
                // Request code 888 identifies the result coming back from registration.
                startActivityForResult(new Intent(context, RegisterActivity.class), 888);
                break;
            case R.id.tv_forget_password:
                startActivity(new Intent(context, ForgetPasswordActivity.class));
                // This screen closes when the password reset screen opens, unlike registration,
                // which keeps it on the stack.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Authorizes with the platform first. Only onComplete continues to the profile fetch; an error
     * or a cancel ends the chain with a failure toast.
     */
    private void login(final SHARE_MEDIA platform, final String from) {
        mShareAPI.doOauthVerify(this, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                getUserInfo(platform, from);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Toast.makeText(BaseTestActivity.this, "登录失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Toast.makeText(BaseTestActivity.this, "登录失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fetches the platform profile and keeps it in result and result_media before asking the
     * server whether the openid is bound. WeChat sends type "1" and every other platform sends
     * "0"; a cancelled fetch shows nothing.
     */
    private void getUserInfo(SHARE_MEDIA platform, final String from) {
        mShareAPI.getPlatformInfo(this, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                result = map;
                result_media = share_media;
                CommonUtils.DebugLog(context, "返回的OpenID==" + result.get("openid"));
                if (share_media == SHARE_MEDIA.WEIXIN) {
                    checkThird("1", result.get("openid"));
                } else {
                    checkThird("0", result.get("openid"));
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Toast.makeText(BaseTestActivity.this, "登录失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
            }
        });
    }


    /**
     * Shows the username clear icon whenever the field holds any text and hides it when the field
     * is empty.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence lastText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastText = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            lastText = s;
            if (s.length() <= 0) {
                iv_username_delete.setVisibility(View.INVISIBLE);
            } else {
                iv_username_delete.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Shows the wait dialog and posts a JSON body to accesstoken/login; if building the body
     * throws, the trace is printed and the entity is still null when posted.
     */
    private void doLogin() {
        waitloading.show();
        ByteArrayEntity arrayEntity = null;

        try {
            JSONObject json = new JSONObject();
            json.put("LoginName", login_name);
            json.put("PassWord", password);
            // Type 0 and remember_me "on" are sent with every password login.
            json.put("Type", 0);
            json.put("remember_me", "on");
            String data = json.toString();
            arrayEntity = new ByteArrayEntity(data.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The method string given here is what successCallBack matches to choose its branch, and
        // both callbacks close the wait dialog for it.
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v2/", "accesstoken/login", arrayEntity, null, true);
    }

    private void checkThird(String type, String openId) {
        CommonUtils.DebugLog(context, "检查绑定的微信号===" + openId);
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("openId", openId);// 0:qq 1:weixin
        // The reply reaches baseHanlder and returns under the method name
        // third_login/app/check_new.
        HttpRequestUtils.post(context, baseHanlder, "https://api.shop.example/api/v1/", "third_login/app/check_new", params, null, null, true);
    }

    @Override
    public void successCallBack(String method, String info) {
        // Branches on the method name the request was sent with; any other name is ignored.
        if (method.equals("accesstoken/login")) {
            if (waitloading != null) {
                if (waitloading.isShowing()) {
                    waitloading.dismiss();
                }
            }
            CommonUtils.LogZZ(context, "登录成功===");
            try {
                JSONObject json = new JSONObject(info);

                // Expects ReObj to hold a User JSON string and an integer Status. A missing key or
                // bad JSON lands in the catch and shows a failure toast.
                JSONObject obj = json.getJSONObject("ReObj");
                UserData = obj.getString("User");
                int status = obj.getInt("Status");
                // Only statuses 5 and 12 count as signed in; any other status shows ReObj's
                // Message instead.
                if (status == 5 || status == 12) {
                    CommonUtils.showToast(context, "登录成功");
                    // Only the password login stores the member status; the third-party branch
                    // below does not.
                    SharedPreferenceUtils.getInstance(context)
                            .setMemberStatus(status);
                    // Each profile field is copied into preferences for other screens, and the raw
                    // User string is kept as well.
                    userinfo = new Gson().fromJson(UserData, UserInfo.class);
                    SharedPreferenceUtils.getInstance(context).setUserToken(userinfo.getAccessToken());
                    SharedPreferenceUtils.getInstance(context).setUserRefreshToken(userinfo.getRefreshToken());
                    SharedPreferenceUtils.getInstance(context).setSettingUserMobile(userinfo.getMobile());
                    SharedPreferenceUtils.getInstance(context).setSettingUserPassword(userinfo.getPassword());
                    SharedPreferenceUtils.getInstance(context).setUserData(UserData);
                    SharedPreferenceUtils.getInstance(context)
                            .setSettingUserID(userinfo.getUserId());
                    SharedPreferenceUtils.getInstance(context)
                            .setSettingLoginName(userinfo.getLoginName());
                    SharedPreferenceUtils.getInstance(context).setSettingInviteCode(userinfo.getInviteCode());
                    SharedPreferenceUtils.getInstance(context).setAuthStatus(userinfo.isAuth());
                    SharedPreferenceUtils.getInstance(context).setMemberName(userinfo.getMemberName());
                    SharedPreferenceUtils.getInstance(context).setIdCards(userinfo.getIdCards());
                    long time = System.currentTimeMillis();
                    // Stores only the day of login, as yyyy-MM-dd text, without the time.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    String d = format.format(time);
                    SharedPreferenceUtils.getInstance(context).setLoginTime(d);
                    // Registers the mobile number as the JPush alias and the user type name as the
                    // single tag.
                    Set<String> tag = new HashSet<>();
                    tag.add(userinfo.getUserTypeName());
                    JPushInterface.setAliasAndTags(context, userinfo.getMobile(), tag, null);
                    // Closes the login screen once the session is stored.
                    finish();
                } else {
                    CommonUtils.showToast(context, obj.getString("Message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtils.showToast(context, "登录失败");
            }
        } else if (method.equals("third_login/app/check_new")) {
            // Handled like the password login, except that member status is not saved and there is
            // no wait dialog to close.
            try {
                CommonUtils.LogZZ(context, "第三方登录成功===");
                JSONObject json = new JSONObject(info);

                JSONObject obj = json.getJSONObject("ReObj");
                UserData = obj.getString("User");
                int status = obj.getInt("Status");
                if (status == 5 || status == 12) {
                    CommonUtils.showToast(context, "登录成功");

                    userinfo = new Gson().fromJson(UserData, UserInfo.class);
                    SharedPreferenceUtils.getInstance(context).setUserToken(userinfo.getAccessToken());
                    SharedPreferenceUtils.getInstance(context).setUserRefreshToken(userinfo.getRefreshToken());
                    SharedPreferenceUtils.getInstance(context).setSettingUserMobile(userinfo.getMobile());
                    SharedPreferenceUtils.getInstance(context).setSettingUserPassword(userinfo.getPassword());
                    SharedPreferenceUtils.getInstance(context).setUserData(UserData);
                    SharedPreferenceUtils.getInstance(context)
                            .setSettingUserID(userinfo.getUserId());
                    SharedPreferenceUtils.getInstance(context)
                            .setSettingLoginName(userinfo.getLoginName());
                    SharedPreferenceUtils.getInstance(context).setSettingInviteCode(userinfo.getInviteCode());
                    SharedPreferenceUtils.getInstance(context).setAuthStatus(userinfo.isAuth());
                    SharedPreferenceUtils.getInstance(context).setMemberName(userinfo.getMemberName());
                    SharedPreferenceUtils.getInstance(context).setIdCards(userinfo.getIdCards());
                    long time = System.currentTimeMillis();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    String d = format.format(time);
                    SharedPreferenceUtils.getInstance(context).setLoginTime(d);
                    Set<String> tag = new HashSet<>();
                    tag.add(userinfo.getUserTypeName());
                    JPushInterface.setAliasAndTags(context, userinfo.getMobile(), tag, null);
                    finish();
                } else {
                    CommonUtils.showToast(context, obj.getString("Message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtils.showToast(context, "登录失败");
            }
        }
    }

    @Override
    public void failCallBack(String method, String info) {
        // Closes the wait dialog whichever request failed.
        if (waitloading != null) {
            if (waitloading.isShowing()) {
                waitloading.dismiss();
            }
        }
        // An "Unauthorized" error text shows a timeout toast and sends the user to login through
        // CommonUtils.goLogin, using the application context.
        if (info.equals("Unauthorized")) {
            CommonUtils
                    .showToast(getApplicationContext(), "登录超时");
            CommonUtils
                    .goLogin(getApplicationContext());
        } else {
            // A failed check_new hands result and result_media, set by getUserInfo before
            // checkThird ran, to ThirdLoginActivity.
            if (method.equals("third_login/app/check_new")) {
                CommonUtils.LogZZ(context, "第三方登录失败===" + info);
                // 未绑定时跳转到第三方登录页
                Intent intent = new Intent(context, ThirdLoginActivity.class);

                // The map is wrapped in SerializableMap so it fits in the Bundle, and the platform
                // goes as its toString() text.
                SerializableMap myMap = new SerializableMap();
                myMap.setMap(result);
                Bundle bundle = new Bundle();
                bundle.putSerializable("map", myMap);
                bundle.putString("share_media", result_media.toString());
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                // Any other failure shows the server's error text and clears the password field.
                CommonUtils.showToast(context, info);
                edt_password.setText("");
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the username field registers this listener. login_name is refreshed from the field,
        // and the clear icon shows only while the field has focus and holds text.
        switch (v.getId()) {
            case R.id.edt_username:
                login_name = edt_username.getText().toString().trim();
                if (login_name.length() > 0 && hasFocus) {
                    iv_username_delete.setVisibility(View.VISIBLE);
                } else {
                    iv_username_delete.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }
}
