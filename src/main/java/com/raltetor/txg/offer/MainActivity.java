/*
 * Acts as the app's tabbed shell: five fragments share one container under a bottom bar, and a
 * single Handler sends every network reply to successCallBack or failCallBack by its request tag.
 * On creation it rebinds any fragments the FragmentManager restored, builds the tab views, starts
 * a location fix and requests the newest client version. A stored token also triggers a token
 * login, whose user fields are copied into SharedPreferenceUtils. The version reply either opens a
 * non-cancelable dialog that downloads and installs an APK, or fetches notices and shows the first
 * unseen one. The cart badge is refreshed on resume and whenever a fragment reports a cart change.
 */
package com.raltetor.txg.offer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.ansen.http.net.HTTPCaller;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.classify.HomeClassifyFrament;
import com.raltetor.txg.offer.home.HomeFragment;
import com.raltetor.txg.offer.listener.FragmentCallListener;
import com.raltetor.txg.offer.membercenter.UserCenterFragment;
import com.raltetor.txg.offer.model.AdsInfo;
import com.raltetor.txg.offer.model.UserInfo;
import com.raltetor.txg.offer.mytools.HomeToolsFragment;
import com.raltetor.txg.offer.shopcartthreelevel.ShopCartFragmentThreeLevel;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.PermissionsManager;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.utils.SystemUtils;
import com.raltetor.txg.offer.views.BaseDialog;
import com.raltetor.txg.offer.views.DialogProgressView;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import io.github.lizhangqu.coreprogress.ProgressUIListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing the fragment callback interfaces lets child fragments switch tabs through
 * transfermsg and ask for a badge refresh through ChangeCart or changeCartNumber.
 */
public class MainActivity extends FragmentActivity implements FragmentCallListener, View.OnClickListener, ShopCartFragmentThreeLevel.updateActivityUIFromFragment {

    private static final int DOWN_ERROR = 4;
    static final int DOWN_LEHGTH = 5;
    static final int DOWN_PROGRESS = 3;
    /**
     * Static and first assigned in initView, so any use of context in onCreate must come after
     * initView has run.
     */
    private static Context context;
    private HomeFragment homeFragment;
    private HomeClassifyFrament classifyFragment;
    private ShopCartFragmentThreeLevel shopCartFragmentThreeLevel;
    private UserCenterFragment userCenterFragment;
    private HomeToolsFragment homeToolsFragment;
    /**
     * Tab mapping used by onClick and setChioceItem: rl_home is tab 0,
     * rl_wantbuy/img_wantbuy/tv_classify tab 1, rl_offer/img_offer/tv_shopcart tab 2,
     * rl_brand/img_brand/tv_usercenter tab 3, rl_center/center_img tab 4.
     */
    private FrameLayout rl_wantbuy, rl_offer, rl_home, rl_brand, rl_center;
    private ImageView img_wantbuy, img_offer, img_home, img_brand, center_img;
    private TextView tv_home, tv_shopcart, tv_classify, tv_usercenter, tv_red_mycenter;
    /**
     * Cart badge; successCallBack shows it only for a count above zero, and a failed count request
     * hides it.
     */
    private static TextView tv_red_cart_num;
    private boolean flag;
    private boolean isLogion = false;
    /**
     * Starts at -1 so the first setChioceItem(0) from initView is never skipped by the same-index
     * check.
     */
    private int selected = -1;
    private int total_count;
    /**
     * Set to true when the server reports a version code higher than the installed one.
     */
    public static boolean version_flag;
    private int versionCode;
    private String Description, DownloadUrl, VersionName;
    private BaseDialog versionDialog;
    private Button btnUpdate;
    private ProgressBar pb_bar;
    /**
     * Stays null until the download reports its total size; the progress text is only written once
     * this is set and above zero.
     */
    private Integer maxLength;
    static int FileLength;
    static int DownedFileLength;
    private LinearLayout ll_progress;
    private static DialogProgressView progressView;
    private TextView text_progress;
    private PackageManager pManager;
    private String popSkuId;
    private boolean myFlag = true;
    /**
     * Cleared and refilled on every ads reply; only the first entry is ever shown.
     */
    private ArrayList<AdsInfo> noticeInfos = new ArrayList<AdsInfo>();
    private View top_view;
    private TextView tv_dialog_title;
    private WebView tv_dialog_hint;
    private Button btn_dialog_confirm;
    private Button btn_dialog_cancel;
    private String urlContent;
    private boolean IsUpgrade;
    private String token;
    private String userData;
    /**
     * Raw "User" JSON taken from the login reply. It is separate from userData, which onResume
     * reads back from preferences.
     */
    private String UserData;
    private UserInfo userinfo;
    //定位参数
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    FragmentManager fManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fManager = getSupportFragmentManager();
        // After a restore, the FragmentManager has already re-added the old fragments. Rebinding
        // the fields here makes setChioceItem show those instances instead of adding duplicates
        // into the same container.
        if (savedInstanceState != null) {
            for (Fragment f : fManager.getFragments()) {
                if (f instanceof HomeFragment) {
                    homeFragment = (HomeFragment) f;
                } else if (f instanceof HomeClassifyFrament) {
                    classifyFragment = (HomeClassifyFrament) f;
                } else if (f instanceof ShopCartFragmentThreeLevel) {
                    shopCartFragmentThreeLevel = (ShopCartFragmentThreeLevel) f;
                } else if (f instanceof UserCenterFragment) {
                    userCenterFragment = (UserCenterFragment) f;
                } else if (f instanceof HomeToolsFragment) {
                    homeToolsFragment = (HomeToolsFragment) f;
                }
            }
        }
        // Permissions are requested before initLocation starts the location client.
        PermissionsManager.getAllPermission(this);
        initView();
        initLocation();
        getVersionInfo();

        // A login is attempted only when a non-empty token is stored; its reply is handled under
        // the "accesstoken/login" tag.
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        if (token != null && !token.equals("")) {
            getUserData();
        }
    }

    @Override
    public Resources getResources() {
        // Every lookup applies a default Configuration (font scale 1) to the resources, so text
        // sizes ignore the system font setting. This work repeats on each of the many getResources
        // calls in ClearSelect and setChioceItem.
        Resources res = super.getResources();
        // 恢复默认配置
        Configuration newConfig = new Configuration();
        newConfig.setToDefaults();
        res.updateConfiguration(newConfig, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls see these extras instead of the
        // launch intent's.
        setIntent(intent);
        boolean isChange = intent.getBooleanExtra("changeFlag", false);
        boolean shopFlag = intent.getBooleanExtra("shopFlag", false);
        // changeFlag is checked first, so when both extras are true the home tab (0) wins over the
        // cart tab (2).
        if (isChange) {
            setChioceItem(0);
        } else if (shopFlag) {
            setChioceItem(2);
        }
    }

    // 保证友盟的正常统计
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Preferences are re-read on every resume because login state may have changed while
        // another screen was on top. The badge is only refreshed when the token is neither empty
        // nor the literal "null".
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        myFlag = SharedPreferenceUtils.getInstance(context).getMyFlag();
        userData = SharedPreferenceUtils.getInstance(context).getUserData();
        if (token != null && !token.equals("") && !token.equals("null")) {
            getCartNumber();
        }
    }

    @Override
    protected void onDestroy() {
        // The location client is stopped and released before the activity is destroyed, and the
        // field is cleared.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
    }

    /**
     * Places a red view, exactly as tall as the status bar, at the top of the decor view after
     * making the status bar translucent, so the bar appears red over the content.
     */
    private void initStatus() {
        //设置透明状态栏
        Window window = getWindow();
        int statusBarHeight = 0;
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup mContentView = (ViewGroup) window.getDecorView();
        View mChildView = new View(window.getContext());
        statusBarHeight = SystemUtils.getStatusBarHeight(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        params.gravity = Gravity.TOP;
        mChildView.setLayoutParams(params);

        mChildView.setBackgroundColor(context.getResources().getColor(R.color.red));
        mContentView.addView(mChildView);

    }

    private void initView() {
        context = this;
        // The download progress dialog is built once and kept in a static field.
        progressView = new DialogProgressView(context);
        progressView.setMessage("正在下载更新");

        rl_wantbuy = (FrameLayout) findViewById(R.id.rl_wantbuy);
        rl_offer = (FrameLayout) findViewById(R.id.rl_offer);
        rl_brand = (FrameLayout) findViewById(R.id.rl_brand);
        rl_home = (FrameLayout) findViewById(R.id.rl_home);
        rl_center = (FrameLayout) findViewById(R.id.center);
        rl_wantbuy.setOnClickListener(this);
        rl_offer.setOnClickListener(this);
        rl_brand.setOnClickListener(this);
        rl_home.setOnClickListener(this);
        rl_center.setOnClickListener(this);
        img_wantbuy = (ImageView) findViewById(R.id.img_wantbuy);
        img_offer = (ImageView) findViewById(R.id.img_offer);
        img_brand = (ImageView) findViewById(R.id.img_brand);
        img_home = (ImageView) findViewById(R.id.img_home);
        center_img = (ImageView) findViewById(R.id.center_img);
        tv_home = (TextView) findViewById(R.id.tv_home);
        tv_classify = (TextView) findViewById(R.id.tv_classify);
        tv_shopcart = (TextView) findViewById(R.id.tv_shopcart);
        tv_usercenter = (TextView) findViewById(R.id.tv_usercenter);
        tv_red_mycenter = (TextView) findViewById(R.id.tv_red_mycenter);
        tv_red_cart_num = (TextView) findViewById(R.id.tv_red_cart_num);
        Glide.with(this).load(R.mipmap.home_tools).into(center_img);
        // Opens on the home tab; this also adds HomeFragment the first time.
        setChioceItem(0);
    }

    /**
     * Resets the four tabs 0 to 3 to their normal icon and label colour; the centre tab 4 has no
     * highlight state to reset.
     */
    private void ClearSelect() {
        img_home.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_home_normal));
        img_wantbuy.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_classify_normal));
        img_offer.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_shopcart_normal));
        img_brand.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_usercenter_normal));
        tv_home.setTextColor(getResources().getColor(R.color.home_bottom_press_color));
        tv_classify.setTextColor(getResources().getColor(R.color.home_bottom_press_color));
        tv_shopcart.setTextColor(getResources().getColor(R.color.home_bottom_press_color));
        tv_usercenter.setTextColor(getResources().getColor(R.color.home_bottom_press_color));
    }

    /**
     * Index 0 to 4 picks a tab, and a repeat of the current index returns at once. Each fragment
     * is created and added on its first visit only, and later visits just show it. For example,
     * going from 0 to 2 for the first time hides HomeFragment and adds a new
     * ShopCartFragmentThreeLevel. Any other index hides every fragment, adds none and leaves all
     * tabs unhighlighted.
     */
    private void setChioceItem(int index) {
        if (selected == index) {
            return;
        }
        selected = index;
        ClearSelect();
        FragmentTransaction fTransaction = fManager.beginTransaction();
        hideFragments(fTransaction);
        switch (index) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    fTransaction.add(R.id.fragment_content, homeFragment);
                } else {
                    fTransaction.show(homeFragment);
                }
                img_home.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_home_press));
                tv_home.setTextColor(getResources().getColor(R.color.home_press_color));
                break;

            case 1:
                if (classifyFragment == null) {
                    classifyFragment = new HomeClassifyFrament();
                    fTransaction.add(R.id.fragment_content, classifyFragment);
                } else {
                    fTransaction.show(classifyFragment);
                }
                img_wantbuy.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_classify_press));
                tv_classify.setTextColor(getResources().getColor(R.color.home_press_color));
                break;

            case 2:
                if (shopCartFragmentThreeLevel == null) {
                    shopCartFragmentThreeLevel = new ShopCartFragmentThreeLevel();
                    fTransaction.add(R.id.fragment_content, shopCartFragmentThreeLevel);
                } else {
                    fTransaction.show(shopCartFragmentThreeLevel);
                }
                img_offer.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_shopcart_press));
                tv_shopcart.setTextColor(getResources().getColor(R.color.home_press_color));
                break;

            case 3:
                if (userCenterFragment == null) {
                    userCenterFragment = new UserCenterFragment();
                    fTransaction.add(R.id.fragment_content, userCenterFragment);
                } else {
                    fTransaction.show(userCenterFragment);
                }
                img_brand.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_usercenter_press));
                tv_usercenter.setTextColor(getResources().getColor(R.color.home_press_color));
                break;
            // Tab 4 sets no highlight, so after ClearSelect all four labelled tabs show as
            // unselected.
            case 4:
                if (homeToolsFragment == null) {
                    //如果Fragment为空，就新建一个实例
                    homeToolsFragment = new HomeToolsFragment();
                    //并将它加到fragment_content的布局中
                    fTransaction.add(R.id.fragment_content, homeToolsFragment);
                } else {
                    //如果Fragment不为空，就将它显示出来
                    fTransaction.show(homeToolsFragment);
                }
                break;
        }
        // commitAllowingStateLoss lets a tab switch go through after onSaveInstanceState, for
        // example from onNewIntent, without throwing; the change may be lost if state is then
        // restored.
        fTransaction.commitAllowingStateLoss();
    }

    // 隐藏已有的fragment
    private void hideFragments(FragmentTransaction fTransaction) {
        // Every existing fragment is hidden, including the one about to be shown; the show or add
        // in the same transaction then applies after the hide.
        if (shopCartFragmentThreeLevel != null) {
            fTransaction.hide(shopCartFragmentThreeLevel);
        }
        if (classifyFragment != null) {
            fTransaction.hide(classifyFragment);
        }
        if (userCenterFragment != null) {
            fTransaction.hide(userCenterFragment);
        }
        if (homeFragment != null) {
            fTransaction.hide(homeFragment);
        }
        if (homeToolsFragment != null) {
            fTransaction.hide(homeToolsFragment);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:// 监控/拦截/屏蔽返回键
                // Back sends the whole task to the background instead of finishing this activity.
                // Any other key returns false without calling the superclass handler.
                moveTaskToBack(true);
                return true;
        }
        return false;
    }

    /**
     * Static flag that marks the two-second window opened by a first exit press.
     */
    private static Boolean isExit = false;

    /**
     * The first call sets isExit, shows a toast and schedules a Timer task that clears the flag
     * after 2000 ms on the timer's thread. A second call inside that window finishes the activity
     * and asks SystemApplication to exit.
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            CommonUtils.showToast(this, "再按一次退出程序");
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            };
            new Timer().schedule(task, 2000);
        } else {
            finish();
            SystemApplication.getInstance().exit();
        }
    }

    private void getUserData() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        JSONObject json;
        ByteArrayEntity entity = null;
        try {
            json = new JSONObject();
            // The login body is JSON holding Type 2 and the stored AccessToken, encoded as UTF-8
            // bytes.
            json.put("Type", 2);
            json.put("AccessToken", token);
            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequestUtils.bodyPost(context, basehandler, "https://api.shop.example/api/v2/", "accesstoken/login", entity, null, true);
    }

    private void getNoticeData() {
        // The reply arrives tagged "ads/" and feeds the notice popup.
        HttpRequestUtils.Get(context, basehandler, "https://api.shop.example/api/v1/", "ads/", "2003", null, true);
    }

    private void getVersionInfo() {
        // Local version code, compared against the server's VersionCode in successCallBack.
        versionCode = CommonUtils.getVersionCode(getApplicationContext());
        HttpRequestUtils.requestGet(context, basehandler, "https://api.shop.example/api/v1/", "clinet_version/newest", null, false);
    }

    /**
     * Dispatches on the tag that HttpRequestUtils returns with the reply. Each branch parses its
     * own JSON, and a parse failure only prints the stack trace.
     */
    public void successCallBack(String tag, String result) {
        if (tag.equals("clinet_version/newest")) {
            CommonUtils.DebugLog(context, "版本信息===" + result);
            try {
                JSONObject obj = new JSONObject(result);
                JSONObject objNews = obj.getJSONObject("ReObj");
                IsUpgrade = objNews.getBoolean("IsUpgrade");
                DownloadUrl = objNews.getString("DownloadUrl");
                Description = objNews.getString("Description");
                VersionName = objNews.getString("VersionName");
                // Example: installed code 10 and server code 11 opens the update dialog; codes 11
                // and 11 fetch notices instead. A parse exception above does neither.
                if (versionCode < objNews.getInt("VersionCode")) {
                    version_flag = true;
                    showUpdataDialog();
                } else {
                    getNoticeData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tag.equals("carts/total_count")) {
            try {
                JSONObject object = new JSONObject(result);
                total_count = object.getInt("ReObj");
                CommonUtils.DebugLog(context, "购物车===" + total_count);
                // Example: a ReObj of 3 shows the badge with "3"; a ReObj of 0 hides it but keeps
                // its layout space (INVISIBLE).
                if (total_count > 0) {
                    tv_red_cart_num.setVisibility(View.VISIBLE);
                    tv_red_cart_num.setText("" + total_count);
                } else {
                    tv_red_cart_num.setVisibility(View.INVISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (tag.equals("ads/")) {
            try {
                JSONObject object = new JSONObject(result);
                String reObj = object.getString("ReObj");
                noticeInfos.clear();
                Gson gson = new Gson();
                List<AdsInfo> reObjs = new ArrayList<AdsInfo>();
                // Gson turns the ReObj string into a list of AdsInfo; a null result leaves
                // noticeInfos empty, so no popup appears.
                reObjs = gson.fromJson(reObj, new TypeToken<ArrayList<AdsInfo>>() {
                }.getType());
                if (reObjs != null) {
                    noticeInfos.addAll(reObjs);
                }
                if (noticeInfos.size() > 0) {
                    // 只在公告未被看过时弹出
                    if (!noticeInfos.get(0).getId().equals(SharedPreferenceUtils.getInstance(context).getSettingNotice())) {
                        showTips(noticeInfos.get(0));
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (tag.equals("accesstoken/login")) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject object = jsonObject.getJSONObject("ReObj");
                UserData = object.getString("User");
                int Status = object.getInt("Status");
                // Only these two status values store the session. Each user field is copied into
                // preferences, and the AccessToken and RefreshToken from the reply replace the
                // stored ones. Any other status shows the server's Message.
                if (Status == 5 || Status == 12) {
                    SharedPreferenceUtils.getInstance(context).setMemberStatus(Status);
                    userinfo = new Gson().fromJson(UserData, UserInfo.class);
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
                } else {
                    String msg = object.getString("Message");
                    CommonUtils.showToast(context, msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void failCallBack(String tag, String result) {
        // An "Unauthorized" error from any request shows a timeout toast and sends the user to
        // login, skipping the handling below.
        if (result.equals("Unauthorized")) {
            CommonUtils.showToast(getApplicationContext(), "登录超时");
            CommonUtils.goLogin(getApplicationContext());
            return;
        } else {
            // Failures of the version and cart requests are silent; every other failure shows the
            // error text.
            if (!tag.equals("clinet_version/newest") && !tag.equals("carts/total_count"))
                CommonUtils.showToast(getApplicationContext(), result);
        }

        // A failed count hides the badge so that a stale number is not left on screen.
        if (tag.equals("carts/total_count")) {
            tv_red_cart_num.setVisibility(View.INVISIBLE);
        }
    }


    protected void showUpdataDialog() {
        // The dialog cannot be cancelled, so the user stays on it until the download finishes and
        // onUIProgressFinish dismisses it.
        versionDialog = new BaseDialog(this, R.style.BaseDialog, R.layout.custom_dialog_two_layout);
        TextView tv_msg = (TextView) versionDialog.findViewById(R.id.tv_msg);
        btnUpdate = (Button) versionDialog.findViewById(R.id.btn_update);
        ll_progress = (LinearLayout) versionDialog.findViewById(R.id.ll_progress);
        text_progress = (TextView) versionDialog.findViewById(R.id.text_progress);
        pb_bar = (ProgressBar) versionDialog.findViewById(R.id.pb_bar);
        tv_msg.setText(Description);
        versionDialog.setCancelable(false);
        btnUpdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The download starts only when the storage permission check returns true;
                // otherwise that tap does nothing.
                if (PermissionsManager.Get_WRITE_EXTERNAL_STORAGE(MainActivity.this)){
                    startUpload(DownloadUrl);
                }
            }
        });
        versionDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    event.getRepeatCount();
                }
                // Returning false leaves the key to the dialog, which ignores back because it is
                // not cancelable.
                return false;
            }
        });
        versionDialog.show();
    }

    private void openAPK(String fileSavePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri path = null;
        File fileName = new File(fileSavePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //provider authorities
            path = FileProvider.getUriForFile(context, "com.raltetor.txg.offer.fileprovider", fileName);
            //Granting Temporary Permissions to a URI
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            path = Uri.fromFile(fileName);
        }
        // FLAG_ACTIVITY_NEW_TASK is needed because the installer is started through the static
        // context rather than from within this activity's task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(path, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    private void startUpload(String downloadUrl) {
        // The local target path is derived from the download URL, and the same path is reused for
        // the install.
        final String fileSavePath = CommonUtils.getSaveFilePath(downloadUrl);
        HTTPCaller.getInstance().downloadFile(downloadUrl, fileSavePath, null, new ProgressUIListener() {

            @Override
            public void onUIProgressStart(long totalBytes) {
                // The progress bar's maximum and maxLength both take the total byte count, and the
                // update button is replaced by the progress row.
                pb_bar.setMax((int) totalBytes);
                maxLength = (int) totalBytes;
                ll_progress.setVisibility(View.VISIBLE);
                btnUpdate.setVisibility(View.GONE);
            }

            @Override
            public void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed) {
                pb_bar.setProgress((int) numBytes);
                if (maxLength != null && maxLength > 0) {
                    // Example: 512 of 2048 bytes gives 51200 / 2048 = 25, shown as "25%". The
                    // multiplication comes first so that the integer division keeps its precision.
                    text_progress.setText(((numBytes * 100) / maxLength) + "%");
                }
            }

            @Override
            public void onUIProgressFinish() {
                Toast.makeText(MainActivity.this, "下载完成", Toast.LENGTH_LONG).show();
                Log.e("lxs", "现在完成的路径====" + fileSavePath);
                File apkfile = new File(fileSavePath);
                // Installation starts before the dialog closes, so the dialog does not disappear
                // before the installer comes up.
                CommonUtils.installApk(MainActivity.this, apkfile);
                versionDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each bottom-bar container maps to the tab index listed on the fields above.
        switch (v.getId()) {
            case R.id.rl_wantbuy:
                setChioceItem(1);
                break;
            case R.id.rl_offer:
                setChioceItem(2);
                break;
            case R.id.rl_brand:
                setChioceItem(3);
                break;
            case R.id.rl_home:
                setChioceItem(0);
                break;
            case R.id.center:
                setChioceItem(4);
                break;
        }
    }


    /**
     * Restores full window opacity when a popup closes, undoing a dim made through
     * backgroundAlpha.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    private void getCartNumber() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // The token goes as a separate argument with no body; the reply comes back tagged
        // "carts/total_count".
        HttpRequestUtils.bodyPost(context, basehandler, "https://api.shop.example/api/v1/", "carts/total_count", null, token, true);
    }

    public void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Window alpha runs from 0, fully transparent, to 1, fully opaque.
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * HttpRequestUtils delivers replies here as a Bundle with "data", "error" and "method" keys. A
     * what of Integer.MAX_VALUE means success and Integer.MIN_VALUE means failure; other values
     * are ignored. The no-argument Handler binds to the Looper of the thread that builds the
     * activity.
     */
    Handler basehandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String result = bundle.getString("data");
            String error = bundle.getString("error");
            String tag = bundle.getString("method");
            // Set on every reply, success or failure.
            flag = true;
            switch (msg.what) {
                case Integer.MAX_VALUE:
                    successCallBack(tag, result);
                    break;
                case Integer.MIN_VALUE:
                    failCallBack(tag, error);
                    break;

            }
        }
    };

    @Override
    public void ChangeCart() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // Same check as onResume: the literal string "null" counts as no token.
        if (token != null && !token.equals("") && !token.equals("null")) {
            getCartNumber();
        }
    }

    @Override
    public void transfermsg(int msg) {
        // A fragment passes a tab index here; it takes the same 0 to 4 mapping as setChioceItem.
        setChioceItem(msg);
    }

    private void showTips(final AdsInfo adsInfo) {
        // Shows one notice in a dialog that stays up until a button is pressed, since outside
        // touches are ignored and every key is consumed.
        final Dialog dlg = new Dialog(context, R.style.Dialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_notice, null);
        // The height value 200 is in pixels.
        dlg.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        dlg.setCanceledOnTouchOutside(false);
        //屏蔽物理返回键
        dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                }
                return true;//消费所有按键，按返回键不会消失
            }
        });

        tv_dialog_title = layout.findViewById(R.id.tv_dialog_title);
        tv_dialog_hint = layout.findViewById(R.id.tv_dialog_hint);
        btn_dialog_confirm = layout.findViewById(R.id.btn_dialog_confirm);
        btn_dialog_cancel = layout.findViewById(R.id.btn_dialog_cancel);
        btn_dialog_cancel.setText("知道了");
        btn_dialog_confirm.setText("查看详情");

        tv_dialog_title.setText(adsInfo.getName());
        urlContent = adsInfo.getContent();
        // "%" must be escaped before "#". Done the other way round, "#" becomes "%23" and then
        // "%2523". For example, "50% #1" becomes "50%25 %231".
        tv_dialog_hint.loadData(CommonUtils.HtmlHalfImage(adsInfo.getContent()).replace("%", "%25").replace("#", "%23"),
                "text/html; charset=UTF-8", null);
        btn_dialog_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
                // Storing the id marks this notice as seen, so successCallBack will not show it
                // again.
                SharedPreferenceUtils.getInstance(context).setSettingNotice(adsInfo.getId());
                Intent intent = new Intent();
                // An empty or null link falls back to the help-detail page for the notice's id.
                if (adsInfo.getLinkUrl() != null && !adsInfo.getLinkUrl().equals("")) {
                    intent.putExtra("url", adsInfo.getLinkUrl());
                } else {
                    intent.putExtra("url", "http://m.shop.example/help/helpdetails/" + adsInfo.getId());
                }
                intent.setClass(context, WebViewActivity.class);
                startActivity(intent);
            }
        });
        btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dlg.dismiss();
                // Cancelling also records the id, so "知道了" stops repeats just as viewing the
                // details does.
                SharedPreferenceUtils.getInstance(context).setSettingNotice(adsInfo.getId());
            }
        });


        // 将布局设置给Dialog
        dlg.setContentView(layout);
        dlg.show();
    }

    @Override
    public void changeCartNumber() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        if (token != null && !token.equals("") && !token.equals("null")) {
            getCartNumber();
        }
    }

    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(getApplicationContext());
        // The client uses the application context and is released in onDestroy.
        locationOption = getDefaultOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        startLocation();
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        // Options are set for a single high-accuracy fix with an address; the 2000 ms interval is
        // set alongside the single-fix mode.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        mOption.setGpsFirst(false);//关闭gps优先
        mOption.setHttpTimeOut(30000);//网络请求超时时间30秒
        mOption.setInterval(2000);//定位间隔2秒
        mOption.setNeedAddress(true);//返回逆地理地址信息
        mOption.setOnceLocation(true);//单次定位
        mOption.setOnceLocationLatest(false);//不等待wifi刷新
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//网络请求的协议为HTTP
        mOption.setSensorEnable(false);//不使用传感器
        mOption.setWifiScan(true); //开启wifi扫描
        mOption.setLocationCacheEnable(true); //使用缓存定位
        return mOption;
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * 定位监听
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // The result is only logged: error code 0 logs province and area code, and any other
            // code, or a null location, logs a failure. Nothing is stored.
            if (null != location) {
                if (location.getErrorCode() == 0) {
                    CommonUtils.DebugLog(context, "定位成功====" + location.getProvince() + location.getAdCode());
                } else {
                    //显示错误码
                    CommonUtils.DebugLog(context, "定位失败====" + location.getErrorCode());
                }
            } else {
                CommonUtils.DebugLog(context, "定位失败====");
            }
        }
    };
}
