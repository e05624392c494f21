/*
 * Runs a phone-number registration screen: it checks the form, asks the server for an SMS or voice
 * verification code, lets the user pick a region in a bottom address picker, and submits the
 * registration. Code requests go straight through an AsyncHttpClient with an inline handler. The
 * agreement fetch and the registration go through HttpRequestUtils and come back through
 * successCallBack or failCallBack, keyed by request tag. A successful registration stores the
 * returned user data and tokens through SharedPreferenceUtils, then opens a result screen chosen
 * by member status with request code 888; when that screen returns 666, this screen passes 666 to
 * its caller and closes.
 */
package com.raltetor.txg.offer.membercenter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.citys.AddressSelector;
import com.raltetor.txg.offer.citys.BottomDialog;
import com.raltetor.txg.offer.citys.OnAddressSelectedListener;
import com.raltetor.txg.offer.model.City;
import com.raltetor.txg.offer.model.County;
import com.raltetor.txg.offer.model.Province;
import com.raltetor.txg.offer.model.Street;
import com.raltetor.txg.offer.model.UserInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.utils.SystemUtils;
import com.raltetor.txg.offer.views.CustomDialog;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

/**
 * 用户注册
 */

public class RegisterActivity extends BaseActivity implements View.OnClickListener, OnAddressSelectedListener {

    /**
     * Same object as the activity, set in initView; the network callbacks, dialogs and toasts all
     * use it.
     */
    private Context context;
    private TextView topbase_center_text;
    private ImageView iv_see_pwd;
    private TextView btn_next;
    private EditText edt_phone_number, edt_identy_code, edt_pwd, edt_invite_code;
    private TextView tv_get_code, tv_get_area;
    private LinearLayout ll_area;
    private View code_line;
    /**
     * True while the password is shown as plain text; it starts false, so the first tap on the eye
     * icon reveals the password.
     */
    private boolean seePwdFlag;
    private Dialog loadingDialog;
    /**
     * Applied only to the client built in getCode, in milliseconds, so 20000 is 20 seconds.
     */
    public final static int TIMEOUT = 20000;//网络超时时间
    /**
     * phoneNumber is read again on both the get-code tap and the register tap, and identifyCode is
     * also refreshed by mTextWatcher. mtype and imeiStr are set once in initView, and UserData
     * keeps the raw User JSON from the registration reply.
     */
    private String phoneNumber, pwd, inviteCode, identifyCode, mtype, imeiStr, UserData;
    private UserInfo userinfo;
    /**
     * Region ids use -1 for "not chosen". onClick refuses to register while provinceId is -1,
     * doRegister sends only ids above 0, and onAddressSelected resets a level to -1 when the
     * picker returns no value for it.
     */
    private int provinceId = -1;
    private int cityId = -1;
    private int countyId = -1;
    private int streetId = -1;
    private TextView tv_read_agreement;
    /**
     * Created on the first area tap and reused afterwards, so the picker keeps what the user last
     * selected.
     */
    private BottomDialog dialog;

    /**
     * A single countdown instance, started after each successful code request and cancelled in
     * onDestroy.
     */
    private TimeCount time;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_register);
        // Must run after setContentView, because initView looks up every widget in that layout.
        initView();
    }

    private void initView() {
        context = RegisterActivity.this;
        // One loading dialog is shared by the code request and the registration request.
        loadingDialog = CommonUtils.LoadingProcess(RegisterActivity.this, "加载中...");
        // 60000 ms in total with a tick every 1000 ms, so the get-code link stays locked for one
        // minute after a code is sent.
        time = new TimeCount(60000, 1000);
        tv_read_agreement = (TextView) findViewById(R.id.tv_read_agreement);
        // Built from HTML so the plain wording is grey while the two document titles keep the
        // view's own colour. A tap anywhere on the view fetches the agreement.
        tv_read_agreement.setText(Html.fromHtml("<font color='#666666' size='14'>点击上面的“注册”按钮，即表示你同意</font>《365通讯港用户协议》<font color='#666666' size='14'>和</font>《隐私政策》"));
        tv_read_agreement.setOnClickListener(this);
        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("注册");
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        tv_get_code.setOnClickListener(this);

        // Read once here and sent with the registration as RegisterImei and LoginClient.
        imeiStr = SystemUtils.getIMEIStr(RegisterActivity.this);
        mtype = android.os.Build.MODEL;

        edt_phone_number = (EditText) findViewById(R.id.edt_phone_number);
        edt_pwd = (EditText) findViewById(R.id.edt_pwd);
        edt_identy_code = (EditText) findViewById(R.id.edt_identy_code);
        // The watcher turns the register button on only while the code field holds non-blank text.
        edt_identy_code.addTextChangedListener(mTextWatcher);
        edt_invite_code = (EditText) findViewById(R.id.edt_invite_code);
        btn_next = (TextView) findViewById(R.id.btn_next);
        // The button starts grey and disabled. Typing a code or a successful code request turns it
        // on.
        btn_next.setTextColor(context.getResources().getColor(R.color.color_6a));
        btn_next.setEnabled(false);
        btn_next.setOnClickListener(this);

        iv_see_pwd = (ImageView) findViewById(R.id.iv_see_pwd);
        iv_see_pwd.setOnClickListener(this);

        code_line = findViewById(R.id.code_line);
        ll_area = (LinearLayout) findViewById(R.id.ll_area);
        ll_area.setOnClickListener(this);
        tv_get_area = (TextView) findViewById(R.id.tv_get_area);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics session calls are paired: resume here, pause in onPause before super.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching views after the activity is gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    public void showLoading() {
        // Relies on initView having created the dialog.
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    //获取用户协议
    private void getAgreement() {
        // The reply comes back in successCallBack under the tag "news_info/", which is the string
        // that branch compares against.
        HttpRequestUtils.Get(context, baseHanlder, "https://api.example/api/v1/", "news_info/", "YOUR_CLIENT_TOKEN", null, true);
    }
    /**
     *  Type:0短信(默认)|8语音
     */
    //获取验证码
    private void getCode(final int Type) {
        // The body is the JSON {"mobile", "Type"} in UTF-8, and the client id and secret travel as
        // headers. The reply is handled inline here, not through baseHanlder.
        showLoading();
        ByteArrayEntity entity = null;
        try {
            JSONObject json = new JSONObject();
            json.put("mobile", phoneNumber);
            json.put("Type", Type);
            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new client is built for each call, and the timeout must be set before post for it to
        // apply.
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(TIMEOUT);
        client.addHeader("ClientId", "YOUR_CLIENT_ID");
        client.addHeader("ClientSecret", "YOUR_CLIENT_SECRET");
        CommonUtils.DebugLog(context, "获取短信");
        client.post(context, "https://api.example/api/v1/topsystem/smsvcode", entity, "application/json",
                new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        dismissLoading();
                        CommonUtils.LogZZ(context, "获取验证码请求失败====" + responseString);
                        try {
                            JSONObject backMsgjo = new JSONObject(responseString);
                            boolean IsSucc = backMsgjo.getBoolean("IsSucc");
                            String Message = backMsgjo.getString("Message");
                            if (!IsSucc) {
                                // org.json getString turns a JSON null into the text "null", so
                                // this also catches a null Message.
                                if (Message.equals("") || Message.equals("null")) {
                                    CommonUtils.showToast(context, "请求失败，请重试！");
                                } else {
                                    CommonUtils.showToast(context, Message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonUtils.showToast(context, "请求失败，请重试！");
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        CommonUtils.LogZZ(context, "获取验证码请求成功====" + responseString);
                        dismissLoading();
                        try {
                            JSONObject backMsgjo = new JSONObject(responseString);
                            boolean IsSucc = backMsgjo.getBoolean("IsSucc");
                            String Code = backMsgjo.getString("Code");
                            String Message = backMsgjo.getString("Message");
                            if (!IsSucc) {//请求失败
                                if (Code.equals("ModelExsit")) {//返回已注册
                                    showAlreadyRegisterDia();
                                } else {
                                    if (Message.equals("") || Message.equals("null")) {
                                        CommonUtils.showToast(context, "请求失败，请重试！");
                                    } else {
                                        if (Message.equals("触发业务流控")) {
                                            CommonUtils.showToast(context, "发送过于频繁，请一分钟后重试");
                                        } else {
                                            CommonUtils.showToast(context, Message);
                                        }
                                    }
                                }
                            } else {//请求成功
                                if (IsSucc) {
                                    // Type 0 was an SMS request; any other value, here 8 from
                                    // showTips, was a voice call.
                                    if(Type==0){
                                        CommonUtils.showToast(context, "验证码已发送请注意查收！");
                                    }else {
                                        CommonUtils.showToast(context, "您将收到365通讯港电话播报的语音验证码，请注意接听！");
                                    }
                                    // Locks the get-code link for 60 seconds and enables register,
                                    // even before the user types the code.
                                    time.start();
                                    btn_next.setEnabled(true);
                                    btn_next.setTextColor(context.getResources().getColor(R.color.white));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonUtils.showToast(context, "数据有误，请联系管理员！");
                        }
                    }
                });
    }

    //注册
    private void doRegister() {
        // setClickable(false) stops double submits until successCallBack or the register branch of
        // failCallBack makes the button clickable again.
        btn_next.setClickable(false);
        btn_next.setText("注册中...");
        showLoading();
        ByteArrayEntity entity = null;
        try {
            JSONObject json = new JSONObject();
            json.put("mobile", phoneNumber);//作为用户名来使用，请求时必填
            json.put("vcode", identifyCode);//手机号码验证码
            json.put("PassWord", pwd);//密码
            // Optional fields are left out rather than sent empty. For example, province 11 and
            // city 1101 with no county give Province and City but no Region or Town.
            if (!TextUtils.isEmpty(inviteCode)) {
                json.put("InviteCode", inviteCode);//邀请码
            }
            if (provinceId > 0) {
                json.put("Province", provinceId);//省
            }
            if (cityId > 0) {
                json.put("City", cityId);//市
            }
            if (countyId > 0) {
                json.put("Region", countyId);//区县
            }
            if (streetId > 0) {
                json.put("Town", streetId);//乡镇
            }
            json.put("LoginClient", mtype);//注册登录客户端的登录软件的型号
            json.put("RegisterImei", imeiStr);//设备imei
            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
            // 日志中不输出密码
            JSONObject logJson = new JSONObject(json.toString());
            logJson.remove("PassWord");
            CommonUtils.LogZZ(context, "注册提交的信息为：" + logJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The path "register/simple" doubles as the tag that successCallBack and failCallBack
        // match on.
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.example/api/v2/", "register/simple", entity, null, true);
    }

    @Override
    public void successCallBack(String Tag, String result) {
        super.successCallBack(Tag, result);
        // Expects ReObj.News with Title and Content and passes both to AgreementActivity as
        // extras. A parse error only prints a stack trace, so nothing opens.
        if (Tag.equals("news_info/")) {
            CommonUtils.LogZZ(context, "获取协议数据==" + result);
            try {
                JSONObject backjo = new JSONObject(result);
                JSONObject returnObj = backjo.getJSONObject("ReObj");
                JSONObject news = returnObj.getJSONObject("News");
                String title = news.getString("Title");
                String content = news.getString("Content");
                startActivity(new Intent(RegisterActivity.this, AgreementActivity.class).putExtra("title",title).putExtra("content",content));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Tag.equals("register/simple")) {
            dismissLoading();
            // 返回数据含令牌和密码，不写入日志
            CommonUtils.LogZZ(context, "注册成功后返回的数据为:====");
            // The button becomes clickable again but keeps its in-progress text unless parsing
            // fails below.
            btn_next.setClickable(true);
            try {
                JSONObject backjo = new JSONObject(result);
                JSONObject ReObj = backjo.getJSONObject("ReObj");
                UserData = ReObj.getString("User");//注册用户登录返回的用户数据
                int memberStatus = ReObj.getInt("Status");//会员类型
                // Member status, tokens, mobile, password, raw user JSON, id, invite code and
                // avatar URL are each stored separately for other screens to read.
                SharedPreferenceUtils.getInstance(context).setMemberStatus(memberStatus);

                Gson gson = new Gson();
                userinfo = gson.fromJson(UserData, UserInfo.class);
                SharedPreferenceUtils.getInstance(context).setUserToken(userinfo.getAccessToken());
                SharedPreferenceUtils.getInstance(RegisterActivity.this).setUserRefreshToken(userinfo.getRefreshToken());
                SharedPreferenceUtils.getInstance(context).setSettingUserMobile(userinfo.getMobile());
                SharedPreferenceUtils.getInstance(context).setSettingUserPassword(userinfo.getPassword());
                SharedPreferenceUtils.getInstance(context).setUserData(UserData);
                SharedPreferenceUtils.getInstance(context).setSettingUserID(userinfo.getUserId());
                SharedPreferenceUtils.getInstance(context).setSettingInviteCode(userinfo.getInviteCode());
                SharedPreferenceUtils.getInstance(RegisterActivity.this).setSettingUserHeadUrl(userinfo.getLogo());

                // Stores today's local date as text, for example 2024-03-05 with yyyy-MM-dd.
                long time1 = System.currentTimeMillis();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                String theDate = formatter.format(time1);
                SharedPreferenceUtils.getInstance(RegisterActivity.this).setLoginTime(theDate);

                // Status 5 and status 12 each open their own result screen, both with request code
                // 888. Any other status saves the data but opens nothing.
                if(memberStatus==5){
                    startActivityForResult(new Intent(context, RegisterSuccessfulActivity.class), 888);
                }else if(memberStatus ==12){
                    startActivityForResult(new Intent(context, RegisterSuccessUnauthorizedActivity.class), 888);
                }
            } catch (Exception e) {
                e.printStackTrace();
                btn_next.setText("注册");
                CommonUtils.showToast(context, "数据有误，请联系管理员！");
            }
        }
    }

    @Override
    public void failCallBack(String Tag, String result) {
        super.failCallBack(Tag, result);
        // An "Unauthorized" result sends the user to login whatever the tag was, using the
        // application context.
        if (result.equals("Unauthorized")) {
            CommonUtils.showToast(getApplicationContext(), "登录超时");
            CommonUtils.goLogin(getApplicationContext());
        } else {
            // Only the registration request changed the button and showed the loader, so only it
            // is restored here. An agreement failure just shows the toast.
            if (Tag.equals("register/simple")) {
                btn_next.setText("注册");
                btn_next.setClickable(true);
                dismissLoading();
            }
            CommonUtils.showToast(context, result);
        }
    }

    /**
     * A field initializer, so it exists before onCreate. It reaches context and btn_next only when
     * text changes, by which time initView has set both.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //editText 内容框变化时调用

            this.temp = s;
            // Reads the field rather than s, trimmed, so a code of only spaces counts as empty.
            identifyCode = edt_identy_code.getText().toString().trim();
            if (!identifyCode.isEmpty()) {
                btn_next.setEnabled(true);
                btn_next.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                btn_next.setTextColor(context.getResources().getColor(R.color.color_6a));
                btn_next.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //editText开始输入时调用

            this.temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void showAlreadyRegisterDia() {
        // Shown when the number is already registered. Confirm leaves the registration screen, and
        // cancel only closes the dialog.
        final Dialog cancelDialog = new Dialog(context, R.style.Translucent_NoTitle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ready_register_tips, null);
        cancelDialog.setContentView(view);
        cancelDialog.setCanceledOnTouchOutside(true);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing after finish() still works, because finish() only schedules the
                // teardown.
                finish();
                if (cancelDialog != null) {
                    cancelDialog.dismiss();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelDialog != null) {
                    cancelDialog.dismiss();
                }
            }
        });
        // 居中显示
        Window window = cancelDialog.getWindow();
        // Centres the dialog in the window before it is shown.
        window.setGravity(Gravity.CENTER);
        // 执行显示
        cancelDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Every field is re-read at tap time. The checks run in order (phone present,
                // phone format, code, password present, password rule and length, region), and the
                // first failure shows a toast and returns.
                phoneNumber = edt_phone_number.getText().toString().trim();
                identifyCode = edt_identy_code.getText().toString().trim();
                pwd = edt_pwd.getText().toString().trim();
                inviteCode = edt_invite_code.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    CommonUtils.showToast(context, "手机号码不能为空");
                    return;
                } else {
                    if (!CommonUtils.isPhone(phoneNumber)) {
                        CommonUtils.showToast(context, "请输入正确的手机号码");
                        return;
                    }
                }
                if (TextUtils.isEmpty(identifyCode)) {
                    CommonUtils.showToast(context, "验证码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    CommonUtils.showToast(context, "密码不能为空");
                    return;
                } else {
                    // The length cap is checked here besides isPwdCheck; a 21-character password
                    // is rejected even if isPwdCheck accepts it.
                    if(!CommonUtils.isPwdCheck(pwd)||pwd.length()>20){
                        CommonUtils.showToast(context, "请输入6-20位字母数字组合的密码");
                        return;
                    }
                }
                if (provinceId == -1){
                    CommonUtils.showToast(context, "请选择所在地区");
                    return;
                }
                doRegister();
                break;
            case R.id.iv_see_pwd:
                // Flips between masked and plain display and swaps the icon, then puts the cursor
                // back at the end of the text.
                if (seePwdFlag) {
                    seePwdFlag = false;
                    iv_see_pwd.setBackgroundResource(R.mipmap.icon_see_pwd_before);
                    edt_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    Editable etable = edt_pwd.getText();
                    Selection.setSelection(etable, etable.toString().length());
                } else {
                    seePwdFlag = true;
                    iv_see_pwd.setBackgroundResource(R.mipmap.icon_see_pwd_after);
                    edt_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    Editable etable = edt_pwd.getText();
                    Selection.setSelection(etable, etable.toString().length());
                }
                break;
            case R.id.tv_get_code:
                phoneNumber = edt_phone_number.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    CommonUtils.showToast(context, "请输入手机号码");
                    return;
                } else {
                    if (!CommonUtils.isPhone(phoneNumber)) {
                        CommonUtils.showToast(context, "请输入正确的手机号码");
                        return;
                    }
                }
                // The first tap sends an SMS directly. Every later tap opens showTips to choose
                // SMS again or a voice call. count only goes up, and it counts sent requests
                // whether they succeeded or not.
                if(count>0){
                    showTips();
                }else {
                    getCode(0);
                    count++;
                }
                break;
            case R.id.ll_area:
                // Hides the soft keyboard first so it does not cover the bottom picker.
                isKeyboardShownToHideKeyboard();
                // The picker is seeded with the current ids (all -1 at first) only when it is
                // built. Later taps reuse the same dialog without seeding again.
                if (dialog == null) {
                    dialog = new BottomDialog(this);
                    AddressSelector addressSelector = new AddressSelector(this);
                    addressSelector.initData(provinceId, cityId, countyId, streetId);
                    dialog.init(this, addressSelector);
                    dialog.setOnAddressSelectedListener(this);
                    dialog.show();
                } else {
                    dialog.show();
                }
                break;
            case R.id.tv_read_agreement:
                getAgreement();
                break;
        }
    }
    /**
     * Read in onClick to decide between a direct SMS and the choice dialog.
     */
    private int count;//已请求短信验证码的次数
    //第二次调用接口，弹窗提示通过语音获取验证码
    private void showTips() {
        // The negative button resends an SMS (Type 0) and the positive button asks for a voice
        // call (Type 8). Each dismisses the dialog before requesting.
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage("超过60秒无法收到验证短信\n可以通过接听电话方式获取验证码");
        builder.setTitle("收不到验证码？");
        builder.setNegativeButton("重发短信",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getCode(0);
                    }
                });
        builder.setPositiveButton("电话接收验证码",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getCode(8);
                    }
                });

        builder.create().show();
    }

    @Override
    public void onAddressSelected(Province province, City city, County county, Street street) {
        // Assumes a province is always given. Missing lower levels are skipped in the label and
        // reset to -1, so "ProvinceA-CityB" with no county leaves countyId and streetId at -1.
        provinceId = province.id;
        String address = "" + province.name;
        if (city != null) {
            cityId = city.id;
            address = address + "-" + city.name;
        } else {
            cityId = -1;
        }
        if (county != null) {
            countyId = county.id;
            address = address + "-" + county.name;
        } else {
            countyId = -1;
        }
        if (street != null) {
            streetId = street.id;
            address = address + "-" + street.name;
        } else {
            streetId = -1;
        }
        tv_get_area.setText(address);
        // Closes the picker once a choice has been applied to the ids and the label.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both result screens use request 888, so 666 from either one is passed on and this screen
        // closes.
        if (requestCode == 888 && resultCode == 666) {//传回码给会员中心，刷新会员中心
            setResult(666);
            finish();
        }
    }

    // 倒计时
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Makes the link usable again with retry text and hides the divider shown while
            // counting.
            tv_get_code.setText("重新获取");
            tv_get_code.setEnabled(true);
            tv_get_code.setTextColor(getResources().getColor(R.color.orange_light));
            code_line.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Each tick disables the link and shows whole seconds by integer division, so 45300 ms
            // left shows 45.
            tv_get_code.setEnabled(false);
            tv_get_code.setTextColor(getResources().getColor(R.color.tab_normal_color));
            tv_get_code.setText(millisUntilFinished / 1000 + "秒后重发");
            code_line.setVisibility(View.VISIBLE);
        }
    }
    private void isKeyboardShownToHideKeyboard() {
        // Checks the root view of the area row and hides the keyboard only if it is showing, using
        // that view's window token.
        boolean isShowKeyboard = SystemUtils.isKeyboardShown(ll_area.getRootView());
        if (isShowKeyboard) {
            IBinder appToken = ll_area.getApplicationWindowToken();
            SystemUtils.hideKeyboard(RegisterActivity.this, appToken);
        }
    }
}
