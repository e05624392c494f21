/*
 * Shows a seller's store page. initview reads the "userid" extra, saves it as the seller id in
 * shared preferences, shows the loading view and requests the store header. Replies come back
 * through baseHanlder: a message whose what is Integer.MAX_VALUE goes to successCallBack, and
 * Integer.MIN_VALUE goes to failCallBack. Each message carries the request's method path, which
 * selects the branch. A header reply fills storeInfo and the header texts, then sets up the
 * toolbar, collapsing title, tabbed ViewPager and closed-store overlay. storeInfo is assigned only
 * there, so the follow button does nothing until the header has loaded. A follow reply flips the
 * local follow flag and adjusts the follower count by one.
 */
package com.raltetor.txg.offer.store;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.StoreSearchInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.LoadingWhite;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 经营店铺
 */
public class StoreActivity extends AppCompatActivity implements View.OnClickListener {

    private CollapsingToolbarLayout mCollapsingToolbarLayout;

    /**
     * Reads the "data", "error" and "method" strings from the message bundle. Messages with any
     * other what value are ignored.
     */
    protected Handler baseHanlder = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            Bundle bundle = msg.getData();
            final String data = bundle.getString("data");
            final String error = bundle.getString("error");
            final String method = bundle.getString("method");
            switch (msg.what) {
                case Integer.MIN_VALUE:
                    failCallBack(method, error);
                    break;
                case Integer.MAX_VALUE:
                    // 请求成功
                    successCallBack(method, data);
                    break;
            }

        }
    };

    private ViewPager main_vp_container;
    private TabLayout toolbar_tab;
    private Context context;
    private String token;
    private String userid;
    private LoadingWhite loading;
    private StoreSearchInfo storeInfo;
    private TextView tv_business_name;
    private LinearLayout ll_open;
    private TextView tv_concern_business;
    private TextView tv_business_desc;
    private TextView tv_concern_count;
    private TextView tv_store_type;
    private boolean isFocus;
    private boolean IsCancel;
    private TextView tv_month_count;
    private int focusCount;
    private LinearLayout ll_concern;
    private LinearLayout head_layout;
    private CoordinatorLayout root_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_v2);

        initview();
    }


    @Override
    public Resources getResources() {
        // Each call applies a default Configuration, which includes a font scale of 1, to the
        // activity's resources before returning them.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }



    @Override
    protected void onPause() {
        super.onPause();
        // The Umeng analytics calls are paired between onPause and onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    private void initview() {
        context = this;

        loading = (LoadingWhite) findViewById(R.id.loading);
        loading.show("加载中...");
        tv_business_name = (TextView) findViewById(R.id.tv_business_name);//用于显示商家的名字
        tv_concern_business = (TextView) findViewById(R.id.tv_concern_business);//用于显示商家的关注状态
        tv_business_desc = (TextView) findViewById(R.id.tv_business_desc);//用于显示商家的业务描述
        tv_concern_count = (TextView) findViewById(R.id.tv_concern_count);//用于显示的关注数量
        tv_store_type = (TextView) findViewById(R.id.tv_store_type);//类型的显示
        ll_concern = (LinearLayout) findViewById(R.id.ll_concern);
        ll_concern.setOnClickListener(this);
        ll_open = (LinearLayout) findViewById(R.id.ll_open);
        tv_month_count = (TextView) findViewById(R.id.tv_month_count);
        // userid is null if the extra was not supplied. It is used both as the stored seller id
        // and as the sellerId request parameter.
        userid = getIntent().getStringExtra("userid");


        SharedPreferenceUtils.getInstance(context).setSettingSellerId(userid);
        getHeaderData();
    }

    private void getHeaderData() {
        // The token is re-read from preferences for each request. sellerId names the store, and
        // userId comes from the saved user id setting.
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        String setUserId = SharedPreferenceUtils.getInstance(context).getSettingUserID();
        RequestParams mParams = new RequestParams();
        mParams.put("sellerId", userid);
        mParams.put("userId", setUserId);
        CommonUtils.DebugLog(context, "sellerId====" + userid);

        //根据id来获取商家
        HttpRequestUtils.ParamsGet(context, baseHanlder, "https://api.store.example/api/v1/", "user_store/offer/one", mParams, token, true);

    }

    //另外为了区分是关注还是取消关注，用bool值做判断
    private void AddAttention(String sellerId, boolean iscencel) {
        // The body holds SourceId, SourceType 2 and IsCancel. If building it throws, the error is
        // printed and en stays null when passed to bodyPost.
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        ByteArrayEntity en = null;
        try {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("SourceId", sellerId);
            CommonUtils.LogZZ(context, "SourceId==========" + sellerId);
            jsonObject1.put("SourceType", 2);
            jsonObject1.put("IsCancel", iscencel);
            en = new ByteArrayEntity(jsonObject1.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reply is matched in successCallBack by the path "offer/focus".
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.store.example/api/v2/", "offer/focus", en, token, true);

    }


    /**
     * 接口完成时的处理方法
     *
     * @param method 请求的方法名
     * @param result 接口反馈的信息
     */
    private void successCallBack(String method, final String result) {
        // The loading view is dismissed on every success reply, whichever request it belongs to.
        loading.dismiss();
        if (method.equals("user_store/offer/one")) {
            CommonUtils.DebugLog(context, "获取头部信息的数据为===========" + result);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
                // ReObj is the raw JSON of the store. It is cleared and then saved in preferences,
                // and then parsed by Gson into storeInfo.
                String ReObj = jsonObject.getString("ReObj");

                SharedPreferenceUtils.getInstance(context).setSettingStoreInfo("");
                SharedPreferenceUtils.getInstance(context).setSettingStoreInfo(ReObj);
                Gson gson = new Gson();
                storeInfo = gson.fromJson(ReObj, StoreSearchInfo.class);

                tv_business_name.setText(storeInfo.getStoreName());
                isFocus = storeInfo.isIsFocus();
                if (isFocus) {
                    tv_concern_business.setText("已关注");
                } else {
                    tv_concern_business.setText("关注");
                }
                focusCount = storeInfo.getFocusCount();
                tv_concern_count.setText(focusCount + "人关注");
                tv_month_count.setText("月销" + storeInfo.getMonthSellCount() + "笔");
                //返回商家的认证类型0认证商家，1合约商家
                int type = storeInfo.getType();
                // Any type other than 0 or 1 leaves tv_store_type with its previous text.
                if (type == 0) {
                    tv_store_type.setText("认证商家");
                } else if (type == 1) {
                    tv_store_type.setText("合约商家");
                }

                //业务描述：注意这里可能会是空
                String desc = storeInfo.getBusinessDes();
                // The literal text "null" is treated the same as a missing description.
                if (desc == null || desc.equals("null")) {
                    tv_business_desc.setText("");
                } else {
                    tv_business_desc.setText(desc);
                }

                // The toolbar, tabs and pager are configured only after a successful header reply,
                // and again on each later one.
                AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
                Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);//添加默认的返回图标
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();//返回事件
                    }
                });
                head_layout = (LinearLayout) findViewById(R.id.head_layout);
                root_layout = (CoordinatorLayout) findViewById(R.id.root_layout);
                mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
                appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // verticalOffset turns negative as the bar collapses. With a head_layout
                        // height of 300, the store name appears once the offset reaches -100 or
                        // less, and the title is blank otherwise.
                        if (verticalOffset <= -head_layout.getHeight() / 3) {
                            mCollapsingToolbarLayout.setTitle(storeInfo.getStoreName());
                        } else {
                            mCollapsingToolbarLayout.setTitle("");
                        }
                    }
                });
                toolbar_tab = (TabLayout) findViewById(R.id.toolbar_tab);
                main_vp_container = (ViewPager) findViewById(R.id.main_vp_container);
                ViewPagerAdapter vpAdapter = new ViewPagerAdapter(getSupportFragmentManager(), this);
                main_vp_container.setAdapter(vpAdapter);
                // Together with the tab listener below, this links paging and tab selection in
                // both directions.
                main_vp_container.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(toolbar_tab));
                //-------------------监听TabLayout标签与Viewpager进行滑动viewpager的关联---------------------//
                toolbar_tab.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(main_vp_container));

                //此目的为了更新商家倒闭后 的一个层级

                if (storeInfo.isOpen()) {
                    ll_open.setVisibility(View.GONE);
                } else {
                    ll_open.setVisibility(View.VISIBLE);
                    ll_open.getBackground().setAlpha(200);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (method.equals("offer/focus")) {
            // The reply content is not inspected. The direction comes from the local flag, so with
            // focusCount 10 and isFocus true, the count becomes 9 and the label resets to "关注".
            CommonUtils.LogZZ(context, "是的关注的消息为：" + result);

            isFocus = storeInfo.isIsFocus();
            if (isFocus) {
                CommonUtils.showToast(context, "取消关注成功");
                storeInfo.setIsFocus(false);
                storeInfo.setFocusCount(focusCount - 1);
                focusCount = storeInfo.getFocusCount();
                // The unary plus just yields focusCount's int value before string concatenation.
                tv_concern_count.setText(+focusCount + "人关注");
                tv_concern_business.setText("关注");
            } else {
                CommonUtils.showToast(context, "添加关注成功");
                storeInfo.setIsFocus(true);
                storeInfo.setFocusCount(focusCount + 1);
                focusCount = storeInfo.getFocusCount();
                tv_concern_count.setText(+focusCount + "人关注");
                tv_concern_business.setText("已关注");
            }
        }

    }


    /**
     * 接口未完成时的处理方法
     *
     * @param method 请求的方法名
     * @param result 接口返回的错误信息
     */
    private void failCallBack(String method, final String result) {
        // An error of "Unauthorized" shows a toast, opens login through the application context
        // and returns early. Any other error is shown to the user and logged with its method.
        loading.dismiss();
        if (result.equals("Unauthorized")) {
            // token过期时的操作
            CommonUtils.showToast(getApplicationContext(), "登录超时");
            CommonUtils.goLogin(getApplicationContext());
            return;
        }

        CommonUtils.showToast(context, result);
        CommonUtils.DebugLog(context, "method====" + method + result);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_concern:
                //关注
                //要根据当前是未关注还是已经关注了来反选
                if (storeInfo == null) {
                    // storeInfo stays null until the header reply is parsed, so taps before then
                    // send nothing.
                    break;
                }
                // The request cancels the follow when the store is currently followed, and adds
                // one otherwise.
                isFocus = storeInfo.isIsFocus();
                if (isFocus) {
                    //取消关注
                    IsCancel = true;
                } else {
                    //进行关注操作
                    IsCancel = false;
                }
                AddAttention(userid, IsCancel);
                break;
        }
    }

}
