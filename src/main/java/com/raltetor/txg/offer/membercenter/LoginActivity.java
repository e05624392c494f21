/*
 * Presents a login screen that accepts a username and password, or a third-party sign-in through
 * the Umeng share SDK, and on success saves the returned user profile to shared preferences and
 * closes itself. Password login runs from onClick to doLogin, which posts a JSON body whose answer
 * comes back in successCallBack under the service name "accesstoken/login". Third-party login runs
 * through login, getUserInfo and checkThird, and its answer comes back under
 * "third_login/app/check_new". The fields result and result_media carry the platform profile from
 * getUserInfo to failCallBack, which passes them to ThirdLoginActivity when the bind check fails.
 */
package com.raltetor.txg.offer.membercenter;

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
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.SystemApplication;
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
 * The activity is itself the click and focus listener, so every tappable view wired in initView is
 * dispatched by id in onClick. The two callback overrides tell responses apart by the service-name
 * string passed to HttpRequestUtils.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Request code used when RegisterActivity is started for a result from the register link.
     */
    private static final int REQUEST_REGISTER = 888;
    private ImageView topbase_back;
    private Context context;
    private EditText edt_username;
    private EditText edt_password;
    private Button btn_login;
    private LinearLayout ll_wx_login;//微信登陆
    private LinearLayout ll_qq_login;//qq登录
    private Dialog waitloading;
    private String login_name;
    private String password;
    private UserInfo userinfo;
    private String UserData;
    private boolean seller;
    private boolean offer;
    /**
     * Obtained in onCreate, so it is set before any click can reach login or getUserInfo.
     */
    private UMShareAPI mShareAPI = null;
    /**
     * Set only in the platform-info callback of getUserInfo and read in failCallBack. The two must
     * stay paired, because the check request is only sent after both are assigned.
     */
    private SHARE_MEDIA result_media;
    private Map<String, String> result;
    private TextView tv_register;
    private TextView tv_forget_password;
    private TextView tv_button_test;
    private TextView tv_public_mood;
    private ImageView iv_username_delete;
    /**
     * Starts false, meaning the password is masked, which matches the "before" icon set in
     * initView. It is flipped on each tap of iv_see_pwd.
     */
    private boolean seePwdFlag;
    private ImageView iv_see_pwd;
    private RelativeLayout rl_login_top_bg;
    private int screenWidth;
    private int statusBarHeight;

    /**
     * 监听方法
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
            // Shows the clear icon whenever the username becomes non-empty and hides it when
            // emptied. For example, tapping iv_username_delete calls setText(""), which lands here
            // with length 0 and hides the icon.
            if (s.length() > 0) {
                iv_username_delete.setVisibility(View.VISIBLE);
            } else {
                iv_username_delete.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemApplication.getInstance().addActivity(this);

        setContentView(R.layout.activity_login);

        // The share API handle must exist before the QQ or WeChat buttons are clicked, since login
        // and getUserInfo call it without a null check.
        mShareAPI = UMShareAPI.get(this);
        initView();
    }


    private void initView() {
        context = LoginActivity.this;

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
        // The watcher is attached before the saved login name is written into the field at the end
        // of initView. That setText therefore also fires onTextChanged and shows the clear icon
        // for a prefilled name.
        edt_username.addTextChangedListener(mTextWatcher);


        iv_see_pwd = (ImageView) findViewById(R.id.iv_see_pwd);
        // The masked-state icon matches the initial false value of seePwdFlag.
        iv_see_pwd.setBackgroundResource(R.mipmap.icon_see_pwd_before);
        iv_see_pwd.setOnClickListener(this);


        rl_login_top_bg = (RelativeLayout) findViewById(R.id.rl_login_top_bg);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        statusBarHeight = SystemUtils.getStatusBarHeight(context);
        rl_login_top_bg = (RelativeLayout) findViewById(R.id.rl_login_top_bg);
        // The cast requires the top background's parent to be a LinearLayout; any other parent
        // type throws ClassCastException here.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rl_login_top_bg.getLayoutParams(); //取顶部背景当前的布局参数
        // The banner height is half of the screen width minus the status bar height. For example,
        // a width of 1080 and a status bar of 72 give (1080 − 72) / 2 = 504 px.
        linearParams.height = (screenWidth - statusBarHeight) / 2;
        rl_login_top_bg.setLayoutParams(linearParams); //使设置好的布局参数应用到顶部背景中

        // One dialog is built here and reused for every login attempt. Touching outside it does
        // not cancel it, so only the callbacks close it.
        waitloading = CommonUtils.LoadingProcess(context, "正在登录...");
        waitloading.setCanceledOnTouchOutside(false);
        login_name = SharedPreferenceUtils.getInstance(context).getLastLoginName();
        // Prefills the field with the name saved by the last login button press.
        edt_username.setText("" + login_name);
    }

    @Override
    protected void onResume() {
        // Analytics session tracking; each onResume call is paired with the onPause call below.
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topbase_back:
                finish();
                break;
            case R.id.tv_register:
                Intent intent4 = new Intent(context, RegisterActivity.class);
                // Opened for a result under REQUEST_REGISTER, and this screen stays open
                // underneath.
                startActivityForResult(intent4, REQUEST_REGISTER);
                break;
            case R.id.tv_forget_password:
                Intent intent5 = new Intent(context, ForgetPasswordActivity.class);
                startActivity(intent5);
                // Unlike registration, this closes the login screen, so going back from password
                // recovery does not return here.
                finish();
                break;
            case R.id.btn_login:
                // Both inputs are trimmed, so input made only of spaces counts as empty and
                // triggers the matching toast.
                login_name = edt_username.getText().toString().trim();
                password = edt_password.getText().toString().trim();
                if (login_name == null || login_name.equals("")) {
                    CommonUtils.showToast(context, "请输入用户名");
                } else if (password == null || password.equals("")) {
                    CommonUtils.showToast(context, "请输入用户密码");
                } else {
                    // The name is saved before the request is sent, so it is prefilled next time
                    // even if the login fails.
                    SharedPreferenceUtils.getInstance(context).setLastLoginName(login_name);
                    doLogin();
                }
                break;
            case R.id.ll_qq_login:
                login(SHARE_MEDIA.QQ, "qq");
                break;
            case R.id.ll_wx_login:
                login(SHARE_MEDIA.WEIXIN, "weixin");
                break;
            case R.id.iv_username_delete:
                edt_username.setText("");
                break;
            case R.id.iv_see_pwd:
                // Toggles between masked and plain text. Changing the transformation resets the
                // cursor, so setSelection moves it back to the end; for an 8-character password
                // the cursor goes to index 8.
                if (seePwdFlag) {
                    seePwdFlag = false;
                    iv_see_pwd.setBackgroundResource(R.mipmap.icon_see_pwd_before);
                    edt_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edt_password.setSelection(edt_password.getText().toString().length());
                } else {
                    seePwdFlag = true;
                    iv_see_pwd.setBackgroundResource(R.mipmap.icon_see_pwd_after);
                    edt_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    edt_password.setSelection(edt_password.getText().toString().length());
                }
                break;
        }
    }

    /**
     * 登陆
     */
    private void login(final SHARE_MEDIA platform, final String from) {
        // Third-party login has two stages: OAuth authorization first, then a profile fetch. The
        // authorization data handed to onComplete is not used; only the platform and the label are
        // passed on.
        mShareAPI.doOauthVerify(this, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                getUserInfo(platform, from);
            }

            @Override
            public void onError(SHARE_MEDIA media, int action, Throwable t) {
                Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int action) {
                // A user cancelling the authorization gets the same failure toast as an error.
                Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo(SHARE_MEDIA platform, final String from) {
        // Fetches the platform profile, whose "openid" entry identifies the account for the bind
        // check.
        mShareAPI.getPlatformInfo(this, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // The map and platform are cached for failCallBack, which forwards them if the
                // account turns out to be unbound.
                result = data;
                result_media = platform;
                CommonUtils.DebugLog(context, "返回的OpenID==" + data.get("openid"));
                // Only WEIXIN maps to "1"; every other platform, including QQ, is sent as "0".
                if (platform == SHARE_MEDIA.WEIXIN) {
                    checkThird("1", data.get("openid"));
                } else {
                    checkThird("0", data.get("openid"));
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_LONG).show();
            }

            // Cancelling at this stage produces no message, unlike the other failures.
            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
            }
        });
    }

    /**
     * 登录
     */
    private void doLogin() {
        // The dialog stays up until successCallBack's password branch or failCallBack dismisses
        // it.
        waitloading.show();
        ByteArrayEntity entity = null;
        try {
            // The JSON body always sends Type 0 and remember_me "on" along with the typed
            // credentials, encoded as UTF-8 bytes.
            JSONObject json = new JSONObject();
            json.put("LoginName", login_name);
            json.put("PassWord", password);
            json.put("Type", 0);
            json.put("remember_me", "on");
            String params_str = json.toString();
            entity = new ByteArrayEntity(params_str.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The service name "accesstoken/login" is the key successCallBack matches to find this
        // response.
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.mall.example/api/v2/", "accesstoken/login", entity, null, true);
    }

    /**
     * 检查绑定的第三方账号（微信为"1"，QQ为"0"）
     */
    private void checkThird(String type, String openid) {
        CommonUtils.DebugLog(context, "检查绑定的微信号===" + openid);
        // This request sends form parameters, unlike the JSON body built in doLogin.
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("openId", openid);
        HttpRequestUtils.post(context, baseHanlder, "https://api.mall.example/api/v1/", "third_login/app/check_new", params, null, null, true);
    }

    @Override
    public void successCallBack(String serviceName, String responseBody) {
        if (serviceName.equals("accesstoken/login")) {
            // Guarded so that a dialog that is already closed is not dismissed again.
            if (waitloading != null && waitloading.isShowing()) {
                waitloading.dismiss();
            }
            CommonUtils.LogZZ(context, "登录成功===");
            try {
                JSONObject json = new JSONObject(responseBody);
                // The response must contain a "ReObj" object holding a "User" JSON string and an
                // integer "Status". A missing key throws, and the catch below shows a generic
                // failure toast.
                JSONObject ReObj = json.getJSONObject("ReObj");
                UserData = ReObj.getString("User");

                int status = ReObj.getInt("Status");
                // Only statuses 5 and 12 count as success. Any other status shows the server's
                // "Message" and leaves the screen open for another try.
                if (status == 5 || status == 12) {
                    CommonUtils.showToast(context, "登录成功");
                    SharedPreferenceUtils.getInstance(context).setMemberStatus(status);
                    Gson gson = new Gson();
                    // The raw User string is stored as a whole, and Gson also parses it into
                    // UserInfo so that each field can be saved on its own.
                    userinfo = gson.fromJson(UserData, UserInfo.class);
                    SharedPreferenceUtils.getInstance(context).setUserToken(userinfo.getAccessToken());
                    SharedPreferenceUtils.getInstance(context).setUserRefreshToken(userinfo.getRefreshToken());
                    SharedPreferenceUtils.getInstance(context).setSettingUserMobile(userinfo.getMobile());
                    SharedPreferenceUtils.getInstance(context).setSettingUserPassword(userinfo.getPassword());
                    SharedPreferenceUtils.getInstance(context).setUserData(UserData);
                    SharedPreferenceUtils.getInstance(context).setSettingUserID(userinfo.getUserId());
                    SharedPreferenceUtils.getInstance(context).setSettingLoginName(userinfo.getLoginName());
                    SharedPreferenceUtils.getInstance(context).setSettingInviteCode(userinfo.getInviteCode());
                    SharedPreferenceUtils.getInstance(context).setAuthStatus(userinfo.isAuth());
                    SharedPreferenceUtils.getInstance(context).setMemberName(userinfo.getMemberName());
                    SharedPreferenceUtils.getInstance(context).setIdCards(userinfo.getIdCards());
                    SharedPreferenceUtils.getInstance(context).setSettingUserHeadUrl(userinfo.getLogo());

                    // The login date is stored at day precision as yyyy-MM-dd in the device's
                    // default time zone.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    long currentTime = System.currentTimeMillis();
                    String time = simpleDateFormat.format(currentTime);
                    SharedPreferenceUtils.getInstance(context).setLoginTime(time);

                    Set<String> tagSet = new HashSet<>();
                    tagSet.add(userinfo.getUserTypeName());
                    // Registers the mobile number as the push alias with a single tag, the user
                    // type name. The callback is null, so the outcome of the registration is not
                    // observed before finish returns to the caller.
                    JPushInterface.setAliasAndTags(context, userinfo.getMobile(), tagSet, null);
                    finish();

                } else {
                    CommonUtils.showToast(context, ReObj.getString("Message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtils.showToast(context, "登录失败");
            }
        } else if (serviceName.equals("third_login/app/check_new")) {
            try {
                CommonUtils.LogZZ(context, "第三方登录成功===");
                JSONObject json = new JSONObject(responseBody);
                JSONObject ReObj = json.getJSONObject("ReObj");
                UserData = ReObj.getString("User");
                int status = ReObj.getInt("Status");
                if (status == 5 || status == 12) {
                    CommonUtils.showToast(context, "登录成功");
                    SharedPreferenceUtils.getInstance(context).setMemberStatus(status);
                    Gson gson = new Gson();
                    userinfo = gson.fromJson(UserData, UserInfo.class);
                    SharedPreferenceUtils.getInstance(context).setUserToken(userinfo.getAccessToken());
                    SharedPreferenceUtils.getInstance(context).setUserRefreshToken(userinfo.getRefreshToken());
                    SharedPreferenceUtils.getInstance(context).setSettingUserMobile(userinfo.getMobile());
                    SharedPreferenceUtils.getInstance(context).setSettingUserPassword(userinfo.getPassword());
                    SharedPreferenceUtils.getInstance(context).setUserData(UserData);
                    SharedPreferenceUtils.getInstance(context).setSettingUserID(userinfo.getUserId());
                    SharedPreferenceUtils.getInstance(context).setSettingLoginName(userinfo.getLoginName());
                    SharedPreferenceUtils.getInstance(context).setSettingInviteCode(userinfo.getInviteCode());
                    SharedPreferenceUtils.getInstance(context).setAuthStatus(userinfo.isAuth());
                    SharedPreferenceUtils.getInstance(context).setMemberName(userinfo.getMemberName());
                    SharedPreferenceUtils.getInstance(context).setIdCards(userinfo.getIdCards());

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    long currentTime = System.currentTimeMillis();
                    String time = simpleDateFormat.format(currentTime);
                    SharedPreferenceUtils.getInstance(context).setLoginTime(time);

                        Set<String> tagSet = new HashSet<>();
                        tagSet.add(userinfo.getUserTypeName());
                        JPushInterface.setAliasAndTags(context, userinfo.getMobile(), tagSet, null);
                        finish();
                } else {
                    CommonUtils.showToast(context, ReObj.getString("Message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtils.showToast(context, "登录失败");
            }

        }
    }

    @Override
    public void failCallBack(String serviceName, String errorMessage) {
        // The dialog is dismissed first for every failure, whichever request caused it.
        waitloading.dismiss();
        // The "Unauthorized" check comes before the service-name check, so an expired token sends
        // the user to login even for a bind check.
        if (errorMessage.equals("Unauthorized")) { // token过期
            CommonUtils.showToast(getApplicationContext(), "登录超时");
            CommonUtils.goLogin(getApplicationContext());
        } else if (serviceName.equals("third_login/app/check_new")) {
            CommonUtils.LogZZ(context, "第三方登录失败===" + errorMessage);
            Intent intent = new Intent(context, ThirdLoginActivity.class);
            SerializableMap tmpmap = new SerializableMap();
            tmpmap.setMap(result);
            Bundle bundle = new Bundle();
            bundle.putSerializable("map", tmpmap);
            bundle.putString("share_media", result_media.toString());
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            // Other failures show the server's message and clear only the password, leaving the
            // username in place for a retry.
            CommonUtils.showToast(context, errorMessage);
            edt_password.setText("");
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // The clear icon shows only while the username field has focus and holds text; losing
        // focus hides it even when text remains. The text watcher, by contrast, shows it on any
        // edit regardless of focus.
        if (view.getId() == R.id.edt_username) {
            login_name = edt_username.getText().toString().trim();
            if (login_name.length() > 0 && b) {
                iv_username_delete.setVisibility(View.VISIBLE);
            } else {
                iv_username_delete.setVisibility(View.INVISIBLE);
            }
        }
    }
}
