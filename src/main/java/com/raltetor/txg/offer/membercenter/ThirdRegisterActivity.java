/*
 * Lets a user who arrived through a third-party sign-in enter a phone number, password, SMS code,
 * optional invite code and a region, then binds or registers that account on the server. initView
 * reads the sign-in platform and the third-party data map from the intent extras. onClick checks
 * the input and sends HTTP requests through HttpRequestUtils with baseHanlder. Each reply comes
 * back to successCallBack or failCallBack, which branch on the API path string. A region must be
 * picked in the bottom address dialog before the user can submit. After a successful bind the user
 * data and tokens are stored through SharedPreferenceUtils, and a dialog leads on to MainActivity.
 */
package com.raltetor.txg.offer.membercenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.utils.SystemUtils;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.text.SimpleDateFormat;
import java.util.Map;

import org.json.JSONObject;

public class ThirdRegisterActivity extends BaseActivity implements View.OnClickListener, OnAddressSelectedListener {

    private Context context;
    /**
     * Name of the sign-in platform from the intent; "WEIXIN" gives OpenType 1 and any other value
     * gives 0.
     */
    private String share_media;
    /**
     * Data returned by the third-party sign-in; only its "openid" entry is read, in ThirdBanding.
     */
    private Map<String, String> map;
    private EditText edt_phone_number;
    private EditText edt_pwd;
    private ImageView iv_see_pwd;
    /**
     * True while the password is shown as plain text; it starts false, so the first tap on the eye
     * icon reveals the password.
     */
    private boolean seePwdFlag;
    private EditText edt_identy_code;
    private EditText edt_invite_code;
    private TextView tv_get_code;
    private TextView btn_next;
    private Dialog loadingDialog;
    /**
     * A 60-second countdown, started only after the server confirms that a code was sent, and
     * cancelled in onDestroy.
     */
    private TimeCount time;
    /**
     * These are read from the input fields at click time; LoginName is read again both when the
     * code button is tapped and when the submit button is tapped.
     */
    private String mtype, LoginName, PassWord, identifyCode, inviteCode;
    private LinearLayout ll_area;
    private String imeiStr;
    private View code_line;
    private CheckBox che_read;
    private TextView tv_read_agreement;
    private TextView tv_get_area;
    /**
     * Stays -1 until initView sets it to 0 or 1; it is sent as OpenType and chooses the wording of
     * the success message.
     */
    private int OpenType = -1;
    /**
     * Region ids, where -1 means not chosen; onAddressSelected sets them, ThirdBanding sends only
     * the ones above zero, and submitting needs provinceId to be set.
     */
    private int provinceId = -1, cityId = -1, countyId = -1, streetId = -1;
    /**
     * Created on the first tap of the area row and reused afterwards, so the selector keeps its
     * state between openings.
     */
    private BottomDialog dialog;
    private TextView tv_dialog_hint;
    private Button btn_dialog_cancel;
    /**
     * Raw JSON of the User object from the bind reply; it is stored as-is and also parsed into
     * userinfo.
     */
    private String UserData;
    private UserInfo userinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_register);
        initView();
    }

    @Override
    protected void onDestroy() {
        // time is created in initView, which runs from onCreate, so it is set by now; cancelling
        // it stops ticks from touching views after the activity is destroyed.
        time.cancel();
        super.onDestroy();
    }

    private void initView() {
        context = ThirdRegisterActivity.this;
        loadingDialog = CommonUtils.LoadingProcess(ThirdRegisterActivity.this, "加载中...");
        imeiStr = SystemUtils.getIMEIStr(this);
        mtype = android.os.Build.MODEL;

        // Both extras are read without null checks, so the starting intent must carry
        // "share_media" and a SerializableMap under "map".
        Bundle bundle = getIntent().getExtras();
        share_media = bundle.getString("share_media");
        map = ((SerializableMap) bundle.get("map")).getMap();
        if (share_media.equals("WEIXIN")) {
            OpenType = 1;
        } else {
            OpenType = 0;
        }

        // 60000 ms total with 1000 ms ticks; the first tick shows roughly 59 seconds, because
        // onTick divides the remaining milliseconds by 1000.
        time = new TimeCount(60000, 1000);
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        tv_get_code.setOnClickListener(this);
        edt_phone_number = (EditText) findViewById(R.id.edt_phone_number);
        edt_pwd = (EditText) findViewById(R.id.edt_pwd);
        edt_identy_code = (EditText) findViewById(R.id.edt_identy_code);
        btn_next = (TextView) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        che_read = (CheckBox) findViewById(R.id.che_read);
        che_read.setChecked(true);
        tv_read_agreement = (TextView) findViewById(R.id.tv_read_agreement);
        // Only the first part of the text is wrapped in the grey font tag; tapping this view loads
        // the agreement.
        tv_read_agreement.setText(Html.fromHtml("<font color='#666666' size='15'>点击上面的“注册”按钮，即表示你同意</font>" + "《示例商城用户注册协议》"));
        tv_read_agreement.setOnClickListener(this);
        iv_see_pwd = (ImageView) findViewById(R.id.iv_see_pwd);
        iv_see_pwd.setOnClickListener(this);
        edt_invite_code = (EditText) findViewById(R.id.edt_invite_code);
        code_line = findViewById(R.id.code_line);
        ll_area = (LinearLayout) findViewById(R.id.ll_area);
        ll_area.setOnClickListener(this);
        tv_get_area = (TextView) findViewById(R.id.tv_get_area);
    }

    /*
     * 获取验证码
     */
    private void getCode() {
        //验证码点击后，按钮改为不可用
        btn_next.setEnabled(false);
        // The body is {"mobile": LoginName, "Type": 0}; onClick sets LoginName from the phone
        // field just before calling this method.
        JSONObject json = new JSONObject();
        ByteArrayEntity registerEntity = null;
        try {
            json.put("mobile", LoginName);
            json.put("Type", 0);
            // getBytes with a charset name throws a checked exception, which is why this is inside
            // a try block.
            registerEntity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reply arrives in successCallBack under the path "topsystem/smsvcode", where the
        // countdown starts and btn_next is enabled again.
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.example/api/v1/", "topsystem/smsvcode", registerEntity, null, true);
    }

    /*
     * 获取注册协议
     */

    private void getAgreement() {
        // A GET for a fixed news id; successCallBack reads its title and content and opens
        // AgreementActivity with them.
        HttpRequestUtils.Get(context, baseHanlder, "https://api.example/api/v1/", "news_info/", "61343a69-372f-40b7-aeeb-d18c96fe8dd1", null, true);
    }

    /**
     * 第三方绑定/注册
     *
     */

    private void ThirdBanding() {
        // The loading dialog is dismissed either in the bind branch of successCallBack or in
        // failCallBack.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        ByteArrayEntity thirdEntity = null;
        // The outer object carries OpenType, OpenId, Type and a nested Register object that holds
        // the account fields.
        JSONObject registerJson = new JSONObject();
        try {
            JSONObject json = new JSONObject();
            registerJson.put("mobile", LoginName);
            registerJson.put("PassWord", PassWord);
            registerJson.put("vcode", identifyCode);
            registerJson.put("LoginClient", mtype);
            registerJson.put("RegisterImei", imeiStr);
            // Only ids above zero are added, so levels left at -1 are omitted; for example,
            // choosing only a province sends Province and nothing for City, Region or Town.
            if (provinceId > 0) {
                registerJson.put("Province", provinceId);
            }
            if (cityId > 0) {
                registerJson.put("City", cityId);
            }
            if (countyId > 0) {
                registerJson.put("Region", countyId);
            }
            if (streetId > 0) {
                registerJson.put("Town", streetId);
            }
            // The invite code is optional and is sent only when it is non-empty after trimming.
            if (!TextUtils.isEmpty(inviteCode)) {
                registerJson.put("InviteCode", inviteCode);
            }

            json.put("OpenType", OpenType);
            // If the map has no "openid", map.get returns null, and JSONObject.put with a null
            // value leaves the key out.
            json.put("OpenId", map.get("openid"));
            // Here Type is sent as the string "0", while getCode sends Type as the number 0.
            json.put("Type", "0");//默认注册
            json.put("Register", registerJson);

            thirdEntity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.example/api/v1/", "third_login/bind_new", thirdEntity, null, true);
    }

    @Override
    public void successCallBack(String apiPath, String result) {
        // The base class handles the reply first; the branches below match the exact path strings
        // passed to the requests.
        super.successCallBack(apiPath, result);
        if (apiPath.equals("topsystem/smsvcode")) {
            CommonUtils.showToast(context, "验证码已发送请注意查收！");
            // 验证码点了之后，就开始倒计时
            time.start();
            btn_next.setEnabled(true);
            btn_next.setTextColor(context.getResources().getColor(R.color.white));
        } else if (apiPath.equals("news_info/")) {
            try {
                // The reply must contain ReObj.News with Title and Content; if parsing fails, the
                // error is only logged and no screen opens.
                JSONObject json = new JSONObject(result).getJSONObject("ReObj");
                JSONObject News = json.getJSONObject("News");
                String Title = News.getString("Title");
                String Content = News.getString("Content");
                CommonUtils.DebugLog(context, "获取协议数据==" + result);
                // The agreement screen is started with request code 222.
                startActivityForResult(new Intent(ThirdRegisterActivity.this, AgreementActivity.class)
                        .putExtra("title", Title).putExtra("content", Content), 222);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (apiPath.equals("third_login/bind_new")) {

            //隐藏加载框

            if (loadingDialog != null) {
                // The dialog is dismissed only if it is showing, since the request may finish
                // after it was closed another way.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            try {

                JSONObject json = new JSONObject(result).getJSONObject("ReObj");
                UserData = json.getString("User");
                // Status 5 or 12 counts as success; any other status shows the server's Message
                // and returns before the success dialog.
                int Status = json.getInt("Status");
                if (Status == 5 || Status == 12) {//5第三方绑定 12第三方注册
                    Gson gson = new Gson();
                    // UserData is parsed with Gson, and the tokens, mobile number, user id and
                    // invite code are saved so later screens count as logged in.
                    userinfo = gson.fromJson(UserData, UserInfo.class);
                    // 将登录后返回的token存在缓存里
                    SharedPreferenceUtils.getInstance(context).setUserToken(userinfo.getAccessToken());
                    SharedPreferenceUtils.getInstance(context).setUserRefreshToken(userinfo.getRefreshToken());
                    SharedPreferenceUtils.getInstance(context).setSettingUserMobile(userinfo.getMobile());
                    // 存储用户信息
                    SharedPreferenceUtils.getInstance(context).setUserData(UserData);
                    SharedPreferenceUtils.getInstance(context).setSettingUserID(userinfo.getUserId());
                    SharedPreferenceUtils.getInstance(context).setSettingInviteCode(userinfo.getInviteCode());
                    //获取当前的日期
                    long sysTime = System.currentTimeMillis();
                    // The login date is stored as a day-level "yyyy-MM-dd" string, not as a
                    // timestamp.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String date = sdf.format(sysTime);
                    SharedPreferenceUtils.getInstance(context).setLoginTime(date);
                } else {
                    CommonUtils.showToast(context, json.getString("Message"));
                    return;
                }
            } catch (Exception e) {
                // Any missing field or parse error shows a generic failure toast and returns, so
                // nothing after this point runs.
                e.printStackTrace();
                CommonUtils.showToast(context, "绑定失败");
                return;
            }

            // This is reached only after the success branch has stored the user data; the message
            // wording depends on OpenType.
            showDialog(OpenType == 1 ? LoginName + " 已经与您的微信号成功关联！该账号和您的微信号都可以用来登录。" :
                    LoginName + " 已经与您的QQ号成功关联！该账号和您的QQ号都可以用来登录。");
        }

    }

    @Override
    public void failCallBack(String apiPath, String errorMessage) {
        super.failCallBack(apiPath, errorMessage);
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        // Only an error message exactly equal to "Unauthorized" sends the user to log in again;
        // any other message is shown as a toast.
        if (errorMessage.equals("Unauthorized")) {// token过期专用
            CommonUtils.showToast(getApplicationContext(), "登录超时");
            CommonUtils.goLogin(getApplicationContext());
        } else {
            CommonUtils.showToast(context, errorMessage);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // All four fields are read and trimmed again on every submit, so the values sent
                // are what is on screen at that moment.
                LoginName = edt_phone_number.getText().toString().trim();
                PassWord = edt_pwd.getText().toString().trim();
                identifyCode = edt_identy_code.getText().toString().trim();
                inviteCode = edt_invite_code.getText().toString().trim();

                if (LoginName == null || LoginName.equals("")) {
                    CommonUtils.showToast(context, "请输入用户名");
                    return;
                }
                if (PassWord == null || PassWord.equals("")) {
                    CommonUtils.showToast(context, "请输入密码");
                    return;
                }
                // isPwdCheck decides the allowed characters and the lower bound, and this line
                // also rejects anything longer than 20 characters.
                if (!CommonUtils.isPwdCheck(PassWord) || PassWord.length() > 20) {
                    CommonUtils.showToast(context, "请输入6-20位字母数字组合的密码");
                    return;
                }
                if (identifyCode == null || identifyCode.equals("")) {
                    CommonUtils.showToast(context, "请正确输入验证码");
                    return;
                }
                // Only the province is required; city, county and street may stay at -1.
                if (provinceId == -1) {
                    CommonUtils.showToast(context, "请选择所在地区");
                    return;
                }
                ThirdBanding();
                break;
            case R.id.iv_see_pwd:
                if (seePwdFlag) {
                    seePwdFlag = false;
                    iv_see_pwd.setBackgroundResource(R.mipmap.icon_see_pwd_before);
                    // After the display mode switches, the cursor is moved to the end of the text.
                    edt_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edt_pwd.setSelection(edt_pwd.getText().toString().length());
                } else {
                    seePwdFlag = true;
                    iv_see_pwd.setBackgroundResource(R.mipmap.icon_see_pwd_after);
                    // HideReturnsTransformationMethod shows the password as plain text.
                    edt_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    edt_pwd.setSelection(edt_pwd.getText().toString().length());
                }
                break;
            case R.id.tv_get_code:// 获取验证码
                LoginName = edt_phone_number.getText().toString().trim();
                // The phone number is checked here before a code is requested, separately from the
                // checks on submit.
                if (TextUtils.isEmpty(LoginName)) {
                    CommonUtils.showToast(context, "请输入手机号码");
                    return;
                }
                if (!CommonUtils.isPhone(LoginName)) {
                    CommonUtils.showToast(context, "请输入正确的手机号码");
                    return;
                }
                getCode();
                break;
            case R.id.tv_read_agreement:
                getAgreement();
                break;
            case R.id.ll_area:
                // The keyboard is hidden first so it does not cover the bottom dialog.
                isKeyboardShownToHideKeyboard();
                if (dialog == null) {
                    dialog = new BottomDialog(this);
                    AddressSelector addressSelector = new AddressSelector(this);
                    // The selector starts from the current ids, which are all -1 before the first
                    // choice.
                    addressSelector.initData(provinceId, cityId, countyId, streetId);
                    dialog.init(this, addressSelector);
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
        // The province must not be null; lower levels that come back null are reset to -1, so ids
        // from an earlier choice are not sent. For example, a province and city with no county or
        // street give the label "Province-City" and countyId = streetId = -1.
        provinceId = province.id;
        String area;
        area = "" + province.name;
        if (city != null) {
            cityId = city.id;
            area += "-" + city.name;
        } else {
            cityId = -1;
        }
        if (county != null) {
            countyId = county.id;
            area += "-" + county.name;
        } else {
            countyId = -1;
        }
        if (street != null) {
            streetId = street.id;
            area += "-" + street.name;
        } else {
            streetId = -1;
        }
        tv_get_area.setText(area);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Inner class, so its callbacks can reach the activity's tv_get_code and code_line.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the code button is enabled again with its retry text and
            // color, and the separator line is hidden.
            tv_get_code.setText("重新获取");
            tv_get_code.setEnabled(true);
            tv_get_code.setTextColor(getResources().getColor(R.color.orange_light));
            code_line.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_get_code.setEnabled(false);
            // For example, 42500 ms remaining divided by 1000 gives 42, so the label shows 42
            // seconds.
            tv_get_code.setText(millisUntilFinished / 1000 + "秒后重发");
            code_line.setVisibility(View.VISIBLE);
            tv_get_code.setTextColor(getResources().getColor(R.color.tab_normal_color));
        }
    }

    /**
     * 显示成功提示框
     * @param msg
     */
    private void showDialog(String msg) {
        // 自定义Dialog
        final Dialog dialog = new Dialog(context, R.style.Dialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dialog_success_tips, null);
        dialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(false);
        tv_dialog_hint = (TextView) contentView.findViewById(R.id.tv_dialog_hint);
        btn_dialog_cancel = (Button) contentView.findViewById(R.id.btn_dialog_cancel);
        btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(context, MainActivity.class);
                ThirdRegisterActivity.this.startActivity(intent);
                finish();
            }
        });
        tv_dialog_hint.setText(msg);
        dialog.setContentView(contentView);
        dialog.show();
    }

    private void isKeyboardShownToHideKeyboard() {
        // Keyboard visibility is checked through the root view, and hideKeyboard is called only
        // when the keyboard is showing.
        boolean isKeyboardShown = SystemUtils.isKeyboardShown(ll_area.getRootView());
        if (isKeyboardShown) {
            SystemUtils.hideKeyboard(this, ll_area.getApplicationWindowToken());
        }
    }

}
