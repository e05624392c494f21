/*
 * Lets a user who signed in through WeChat or QQ link that social identity to a member account,
 * using a login name, password, image captcha and region. Setup reads the provider name and the
 * provider's profile map from the intent extras. A tap on the submit button checks the form and
 * posts one JSON body through HttpRequestUtils, and the answer comes back through successCallBack
 * or failCallBack. On a success status the returned user record and tokens are saved to
 * SharedPreferenceUtils and MainActivity opens. Region ids come from onAddressSelected and are
 * read when the request body is built.
 */
package com.raltetor.txg.offer.membercenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.MainActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.citys.AddressSelector;
import com.raltetor.txg.offer.citys.BottomDialog;
import com.raltetor.txg.offer.citys.OnAddressSelectedListener;
import com.raltetor.txg.offer.model.City;
import com.raltetor.txg.offer.model.County;
import com.raltetor.txg.offer.model.Province;
import com.raltetor.txg.offer.model.SerializableMap;
import com.raltetor.txg.offer.model.Street;
import com.raltetor.txg.offer.model.UserInfo;
import com.raltetor.txg.offer.utils.Code;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.utils.SystemUtils;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.text.SimpleDateFormat;
import java.util.Map;

import org.json.JSONObject;

/**
 * Function: 绑定服务商账号
 */
public class ThirdBandingActivity extends BaseActivity implements View.OnClickListener, OnAddressSelectedListener {

    private ImageView riv_head;
    private TextView tv_forget_password;
    private Button btn_login;
    private Context context;
    private Dialog loadingDialog;
    private String UserData;
    private UserInfo userinfo;
    private EditText edt_username, edt_password, edt_code;
    private ImageView code_view, iv_see_pwd;
    /**
     * Filled from the form on each submit tap and read later by ThirdBanding; LoginName is sent
     * both as the login name and as the register mobile.
     */
    private String LoginName, PassWord, edtCode;
    //验证码
    private String codeStr;

    /**
     * "WEIXIN" selects WeChat (OpenType 1), and any other value is treated as QQ (OpenType 0).
     */
    private String share_media;
    /**
     * Provider profile from the extras; only its "openid" entry is sent, as OpenId.
     */
    private Map<String, String> map;

    //    0=QQ；1=微信
    private int OpenType = -1;

    //    密码显示开关
    private boolean seePwdFlag;

    /**
     * -1 means no level chosen. onAddressSelected sets these, submit is refused while provinceId
     * is -1, and ThirdBanding sends only ids above zero.
     */
    private int provinceId = -1;
    private int cityId = -1;
    private int countyId = -1;
    private int streetId = -1;

    private LinearLayout ll_area;
    private TextView tv_get_area;
    /**
     * Built on the first tap of the area row and then reused, so later taps reopen the same
     * selector instead of building a new one.
     */
    private BottomDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_banding);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Kept as a field so the network callbacks and toasts can use the same context.
        context = this;
        //        等待加载层显示
        loadingDialog = CommonUtils.LoadingProcess(this, "加载中...");
        riv_head = (ImageView) findViewById(R.id.riv_head);
        // The extras must hold a "share_media" string and a SerializableMap under "map"; if either
        // is absent, the calls below throw a NullPointerException.
        Bundle extras = getIntent().getExtras();
        share_media = extras.getString("share_media");
        SerializableMap serializableMap = (SerializableMap) extras.get("map");
        map = serializableMap.getMap();
        if (share_media.equals("WEIXIN")) {
            OpenType = 1;
            riv_head.setBackgroundResource(R.mipmap.icon_wx_bagnding);
        } else {
            OpenType = 0;
            riv_head.setBackgroundResource(R.mipmap.icon_qq_bangding);
        }

        tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
        tv_forget_password.setOnClickListener(this);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        edt_username = (EditText) findViewById(R.id.edt_username);
        edt_password = (EditText) findViewById(R.id.edt_password);
        edt_code = (EditText) findViewById(R.id.edt_code);

        iv_see_pwd = (ImageView) findViewById(R.id.iv_see_pwd);
        iv_see_pwd.setBackgroundResource(R.mipmap.icon_see_pwd_before);
        iv_see_pwd.setOnClickListener(this);

        code_view = (ImageView) findViewById(R.id.code_view);
        // codeStr holds the answer that submit compares against; tapping the image repeats this
        // same pair of calls to get a new image and answer.
        code_view.setImageBitmap(Code.getInstance().getBitmap());
        codeStr = Code.getInstance().getCode();
        code_view.setOnClickListener(this);

        ll_area = (LinearLayout) findViewById(R.id.ll_area);
        ll_area.setOnClickListener(this);
        tv_get_area = (TextView) findViewById(R.id.tv_get_area);
    }

    /**
     * 第三方绑定服务商账号：third_login/bind_new
     * <p>
     * 请求方法：POST
     */

    private void ThirdBanding() {
        // Builds {OpenType, OpenId, Type "1", Login {LoginName, PassWord, Type "0"}, Register
        // {mobile, vcode, optional Province, City, Region, Town}}.
        JSONObject jsonObject_login = new JSONObject();
        JSONObject jsonObject_register = new JSONObject();
        ByteArrayEntity loginentity = null;
        try {
            JSONObject jsonObject_bind = new JSONObject();
            //            登录信息
            jsonObject_login.put("LoginName", LoginName);
            jsonObject_login.put("PassWord", PassWord);
            jsonObject_login.put("Type", "0");
            jsonObject_register.put("mobile", LoginName);
            jsonObject_register.put("vcode", edtCode);
            // Each region level is added only if it was chosen; for example provinceId 11 with
            // cityId -1 sends Province alone.
            if (provinceId>0){
                jsonObject_register.put("Province", provinceId);
            }
            if (cityId>0){
                jsonObject_register.put("City", cityId);
            }
            if (countyId>0){
                jsonObject_register.put("Region", countyId);
            }
            if (streetId>0){
                jsonObject_register.put("Town", streetId);
            }

            //            绑定信息
            jsonObject_bind.put("OpenType", OpenType);
            jsonObject_bind.put("OpenId", map.get("openid"));
            jsonObject_bind.put("Type", "1");
            jsonObject_bind.put("Login", jsonObject_login);
            jsonObject_bind.put("Register", jsonObject_register);
            //            日志中不输出密码
            JSONObject jsonObject_log = new JSONObject(jsonObject_bind.toString());
            jsonObject_log.getJSONObject("Login").put("PassWord", "***");
            CommonUtils.DebugLog(context, "绑定传输的数据==" + jsonObject_log.toString());
            // The body is sent as raw UTF-8 bytes of the JSON text.
            loginentity = new ByteArrayEntity(jsonObject_bind.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // The path "third_login/bind_new" is also the job name that successCallBack matches to
        // pick out this response.
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v1/",
                "third_login/bind_new", loginentity, null, true);
    }

    /**
     * 获取请求到的JSON数据
     *
     * @param job    下标
     * @param obj    数据
     */
    @Override
    public void successCallBack(String job, String obj) {
        super.successCallBack(job, obj);
        // Other job names are left to the base class's handling.
        if (job.equals("third_login/bind_new")) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            try {
                JSONObject jsonObject = new JSONObject(obj);
                // Expects ReObj to hold User as a JSON string and Status as an int; a missing key
                // throws JSONException, which lands in the catch and shows "绑定失败".
                JSONObject ReObj = jsonObject.getJSONObject("ReObj");
                UserData = ReObj.getString("User");
                int Status = ReObj.getInt("Status");
                //                    只有状态5和12视为成功
                if (Status == 5 || Status == 12) {
                    // User is parsed into UserInfo, and its token, refresh token, mobile, raw
                    // JSON, id and invite code are each stored in SharedPreferenceUtils.
                    userinfo = new Gson().fromJson(UserData, UserInfo.class);
                    SharedPreferenceUtils.getInstance(context).setUserToken(userinfo.getAccessToken());
                    SharedPreferenceUtils.getInstance(context).setUserRefreshToken(userinfo.getRefreshToken());
                    SharedPreferenceUtils.getInstance(context).setSettingUserMobile(userinfo.getMobile());
                    SharedPreferenceUtils.getInstance(context).setUserData(UserData);
                    SharedPreferenceUtils.getInstance(context).setSettingUserID(userinfo.getUserId());
                    SharedPreferenceUtils.getInstance(context).setSettingInviteCode(userinfo.getInviteCode());

                    //                      获取系统当前时间
                    long currentTimeMillis = System.currentTimeMillis();
                    // The login day is stored as a yyyy-MM-dd string, so only the date part of the
                    // current time is kept.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String date = dateFormat.format(currentTimeMillis);
                    SharedPreferenceUtils.getInstance(context).setLoginTime(date);

                } else {
                    // Any other status shows the server's Message and keeps the user on this
                    // screen so they can try again.
                    CommonUtils.showToast(context, ReObj.getString("Message"));
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtils.showToast(context, "绑定失败");
                return;
            }
            // Reached only for status 5 or 12 with no parse error; finish() removes this screen so
            // Back does not return to it.
            CommonUtils.showToast(context, "绑定成功");
            Intent intent = new Intent();
            intent.setClass(context, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 返回信息
     *
     */
    @Override
    public void failCallBack(String apiName, String errorMsg) {
        super.failCallBack(apiName, errorMsg);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // "Unauthorized" shows a timeout toast and goes to login; any other error text is shown to
        // the user as it is.
        if (errorMsg.equals("Unauthorized")) {
            CommonUtils.showToast(getApplicationContext(), "登录超时");
            CommonUtils.goLogin(getApplicationContext());
            return;
        } else {
            CommonUtils.showToast(context, errorMsg);
        }
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //登陆
            case R.id.btn_login:

                // Input is trimmed and the typed code is lowercased before it is compared with
                // codeStr. Checks run in the order name, password, code, region, and the first
                // failure shows a toast and stops the submit.
                LoginName = edt_username.getText().toString().trim();
                PassWord = edt_password.getText().toString().trim();
                edtCode = edt_code.getText().toString().trim();
                edtCode = edtCode.toLowerCase();

                if (LoginName == null || LoginName.equals("")) {
                    CommonUtils.showToast(context, "请输入用户名");
                    return;
                }
                if (PassWord == null || PassWord.equals("")) {
                    CommonUtils.showToast(context, "请输入密码");
                    return;
                }
                if (edtCode == null || edtCode.equals("")) {
                    CommonUtils.showToast(context, "请正确输入验证码");
                    return;
                } else {
                    if (!edtCode.equals(codeStr)) {
                        CommonUtils.showToast(context, "请正确输入验证码");
                        return;
                    }
                }
                // Only the province is required; city, county and street may stay at -1.
                if (provinceId==-1){
                    CommonUtils.showToast(context, "请选择所在地区");
                    return;
                }

                ThirdBanding();
                break;
//            忘记密码
            case R.id.tv_forget_password:
                // This screen is not finished, so Back from the reset screen returns here.
                startActivity(new Intent(context,ForgetPasswordActivity.class));
                break;
//            图形验证码
            case R.id.code_view:
                // Tapping the image makes a new captcha, and the code typed before no longer
                // matches.
                code_view.setImageBitmap(Code.getInstance().getBitmap());
                codeStr = Code.getInstance().getCode();
                break;
//            密码显示开关
            case R.id.iv_see_pwd:
                // Switches between masked and plain text and swaps the eye icon; setSelection puts
                // the caret at the end of the text after the switch.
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
            case R.id.ll_area:
                // Hides the keyboard first so it does not cover the bottom dialog.
                isKeyboardShownToHideKeyboard();
                // The selector gets the current ids only when it is first built; later taps reopen
                // the same dialog.
                if (dialog == null) {
                    dialog = new BottomDialog(this);
                    AddressSelector selector = new AddressSelector(this);
                    selector.initData(provinceId, cityId, countyId, streetId);
                    dialog.init(this, selector);
                    dialog.setOnAddressSelectedListener(this);
                    dialog.show();
                } else {
                    dialog.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAddressSelected(Province province, City city, County county, Street street) {
        // province must not be null. Builds a label such as "A-B" for a province A and city B, and
        // resets each missing deeper level to -1 so ids from an earlier choice are not sent.
        provinceId = province.id;
        String addSelected = "" + province.name;
        if (city != null) {
            cityId = city.id;
            addSelected = "" + addSelected + "-" + city.name;
        } else {
            cityId = -1;
        }
        if (county != null) {
            countyId = county.id;
            addSelected = "" + addSelected + "-" + county.name;
        } else {
            countyId = -1;
        }
        if (street != null) {
            streetId = street.id;
            addSelected = "" + addSelected + "-" + street.name;
        } else {
            streetId = -1;
        }
        tv_get_area.setText(addSelected);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Calls hideKeyboard only when SystemUtils reports the keyboard as shown, using the area row's
     * window token.
     */
    private void isKeyboardShownToHideKeyboard() {
          /* 隐藏软键盘 */
        if (SystemUtils.isKeyboardShown(ll_area.getRootView())) {
            SystemUtils.hideKeyboard(this, ll_area.getApplicationWindowToken());
        }
    }
}
