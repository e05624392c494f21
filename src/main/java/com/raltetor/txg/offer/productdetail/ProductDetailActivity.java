/*
 * Shows one product SKU, passed in through the intent, with its image carousel, seller offers,
 * service tips, tags, rich-text description and parameters, and lets the user follow it, share it
 * and change per-seller cart quantities. Loading is a chain of requests that all report to
 * successCallBack, which matches on the request path. Each onResume asks for the user's plus
 * status, whose reply requests the price detail; that reply requests the tips, and the tips reply
 * requests the seller list. The description and parameters load only once the user pulls or taps
 * into the detail tab. Cart changes edit the seller list in place, post the new count, and
 * recompute the bottom totals from the whole list when the server answers.
 */
package com.raltetor.txg.offer.productdetail;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.MainActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.SystemApplication;
import com.raltetor.txg.offer.WebViewActivity;
import com.raltetor.txg.offer.home.RegionListAdapter;
import com.raltetor.txg.offer.listener.ScrollViewListenerCallback;
import com.raltetor.txg.offer.membercenter.LoginActivity;
import com.raltetor.txg.offer.model.AddiAttributesInfo;
import com.raltetor.txg.offer.model.HandleFlowModel;
import com.raltetor.txg.offer.model.OverallRankInfo;
import com.raltetor.txg.offer.model.PlusInfo;
import com.raltetor.txg.offer.model.SellerInfo;
import com.raltetor.txg.offer.model.SkuImgsInfo;
import com.raltetor.txg.offer.parts.DetailTipsGridAdapter;
import com.raltetor.txg.offer.parts.DetailTipsListAdapter;
import com.raltetor.txg.offer.pulltoloadmoreview.PullUpToLoadMore;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.utils.UiUtils;
import com.raltetor.txg.offer.views.AutoScrollViewPager;
import com.raltetor.txg.offer.views.FixGridLayout;
import com.raltetor.txg.offer.views.InviteSharePopupWindow;
import com.raltetor.txg.offer.views.LoadingWhite;
import com.raltetor.txg.offer.views.MyGridView;
import com.raltetor.txg.offer.views.MyListView;
import com.raltetor.txg.offer.views.PopWindowLocation;
import com.raltetor.txg.offer.views.TipsListPopwindows;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品详情
 */
public class ProductDetailActivity extends BaseActivity implements ScrollViewListenerCallback, View.OnClickListener {

    private Context context;
    private WebView web_content, web_paras;
    /**
     * Becomes true once the description reply arrives, so later visits to the detail tab do not
     * fetch it again; it is never reset.
     */
    private boolean first;//第一次进来的时候获取图文详情的数据
    private RadioButton rb_product, rb_detail;
    private RadioGroup rg, bottom_tabbar;
    private LinearLayout ll_web;
    private LinearLayout ll_attrs;//参数
    private boolean IsFocus;//是否关注
    private PullUpToLoadMore loadMore;
    private TextView tv_bottom;
    /**
     * The list the seller adapter was built on; it must be cleared and refilled in place, never
     * replaced, or the adapter would keep showing the old list.
     */
    private ArrayList<SellerInfo> sellerLists=new ArrayList<>();
    private ProductSellerAdapter sellerAdapter;
    private MyListView lv_seller;//显示商家的列表
    private String token;
    private int pageIndex=1;//默认为第一页
    /**
     * A page size of 1000 with page 1 asks for every seller in one request; no other page is
     * requested.
     */
    private int pageSize=1000;
    private LoadingWhite loading;
    private DetailTipsGridAdapter tipsGridAdapter;
    private MyGridView tips_gridview;
    /**
     * Required: initView finishes the activity when the intent gives none or an empty one, and
     * every request here is keyed on it.
     */
    private String skuId="";
    private String userId;
    /**
     * Passed through as the "Time" field of the seller request and handed on to SelectSkuActivity.
     */
    private String offerData;
    private Dialog TipsDialog;//措施的Dialog
    private InviteSharePopupWindow sharePopupWindow;
    /**
     * Running sums built inside update(): the list price total and the total the user would pay;
     * update() and onResume both zero them again.
     */
    private Double totleMoney=0.0, TotalVipMoney =0.0;
    private ArrayList<SkuImgsInfo> SkuImgsInfos=new ArrayList<>();
    /**
     * IsPlusPrice is read from the price detail reply and isPlus from the user_vip reply; update()
     * uses the first to pick the price per seller and the second to pick which total and wording
     * to show.
     */
    private boolean IsPlusPrice,isPlus;//判断该商品是否是拍团商品，用于存储是否是Plus用户 true是plus用户，false不是plus用户
    private LinearLayout llPointGroup;//轮播图标识
    private TextView tv_product_name;
    private AutoScrollViewPager ScrollViewPager;//商品大图
    private String ProductId, ProductName, SkuName, MinPrice;//拼接分享的字符串
    private String[] imagepathArray;//轮播图的图片地址
    private MyListView tips_listView;//措施的listView
    private PopWindowLocation popWindowLocation;//选择地区的弹出窗
    private LinearLayout ll_location;//选择地区
    private TextView tv_location_name;//选中的地区名称
    private ImageView img_add_focus, img_must_pay;//加入关注、是否支持货到付款
    private String shareUrl,shareContent;//分享的地址，分享的文本
    private boolean SupportCOD;
    private LinearLayout ll_tags;
    private RelativeLayout rl_tips;
    private LinearLayout ll_select_sku;
    private LinearLayout ll_shopcar;
    private TextView tv_car, tv_next;
    private TextView tv_count, bv_unm, tv_totle_money;
    private String productContent, productParas;
    private FixGridLayout tips_flow_layout;
    private LayoutInflater mLayountInflater;
    /**
     * Set only by the user_vip reply; the plus banner click reads its level.
     */
    private PlusInfo plusInfo;
    @BindView(R.id.tv_discount)
    TextView tvDiscount;
    @BindView(R.id.img_bottom_plus)
    ImageView imgBottomPlus;
    @BindView(R.id.ll_notplus)
    LinearLayout llNotplus;
    @BindView(R.id.ll_plus)
    LinearLayout llPlus;


    /**
     * Always two decimals and at least one integer digit, for example 1234.5 gives "1234.50" and
     * 0.5 gives "0.50".
     */
    private static DecimalFormat df = new DecimalFormat("##0.00");
    /**
     * The seller from the latest AddCart call, kept so the modify_cart reply can tell whether its
     * count dropped below one.
     */
    private SellerInfo tempSellerInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with the application's activity list.
        SystemApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_product_detail);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Clears the cart total, badge and plus bar, then restarts the whole load chain through
     * getVipUser, so coming back to this screen refetches everything and rebuilds the totals from
     * the next cart reply.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        tv_totle_money.setText("¥0.00");
        totleMoney = 0.0;
        TotalVipMoney = totleMoney;
        bv_unm.setVisibility(View.GONE);
        tv_car.setBackgroundResource(R.mipmap.bg_shopcar_null);
        llPlus.setVisibility(View.GONE);
        getVipUser();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }


    /**
     * Binds views and listeners and reads the intent; no request is sent here, the first one comes
     * from onResume.
     */
    private void initView() {
        context = this;
        mLayountInflater = LayoutInflater.from(this);
        loading = (LoadingWhite) findViewById(R.id.loading);
        loading.show("页面加载中...");
        this.skuId = getIntent().getStringExtra("skuId");
        this.offerData = getIntent().getStringExtra("offerData");
        // Bailing out before any view is bound is possible because Android skips onStart and
        // onResume when finish is called inside onCreate.
        if (skuId == null || skuId.equals("")) {
            CommonUtils.showToast(context, "数据出错，请联系管理员");
            finish();
            return;
        }
        //购物车
        tv_car = (TextView) findViewById(R.id.tv_car_bg);
        ll_shopcar = (LinearLayout) findViewById(R.id.ll_shopcar);
        ll_shopcar.setOnClickListener(this);
        tv_bottom = (TextView) findViewById(R.id.tv_bottom);
        tv_product_name = (TextView) findViewById(R.id.tv_product_name);
        loadMore = (PullUpToLoadMore) findViewById(R.id.load_more);
        loadMore.setListener(this);
        ScrollViewPager = (AutoScrollViewPager) findViewById(R.id.synthesize_viewpager);
        ScrollViewPager.setOnPageChangeListener(new PosterPageChange());//翻页时同步轮播图标识点
        llPointGroup = (LinearLayout) findViewById(R.id.ll_point_group);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
        img_add_focus = (ImageView) findViewById(R.id.img_add_focus);
        img_add_focus.setOnClickListener(this);
        rb_product = (RadioButton) findViewById(R.id.rb_product);
        rb_detail = (RadioButton) findViewById(R.id.rb_detail);
        rg = (RadioGroup) findViewById(R.id.top_tabbar);
        bottom_tabbar = (RadioGroup) findViewById(R.id.bottom_tabbar);
        // The top tabs scroll the two-part page: the detail tab scrolls to the lower part and
        // shows the bottom tab bar, the product tab scrolls back up and hides it.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_detail:
                        //图文详情
                        if (!first) {
                            // Fetches the description only while no description reply has arrived
                            // yet.
                            getProductContent();
                        }
                        loadMore.TobottomScrollView();
                        bottom_tabbar.setVisibility(View.VISIBLE);
                        tv_bottom.setText("向下拖动查看商品");
                        break;
                    case R.id.rb_product:
                        loadMore.TotopScrollView();
                        bottom_tabbar.setVisibility(View.GONE);
                        tv_bottom.setText("继续拖动查看图文详情");
                        break;
                }
            }
        });
        // The bottom tabs swap between the description web view container and the parameter
        // container; only one of the two is visible at a time.
        bottom_tabbar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_bottom_introduce:
                        ll_web.setVisibility(View.VISIBLE);
                        ll_attrs.setVisibility(View.GONE);
                        break;
                    case R.id.rb_bottom_parameter:
                        ll_web.setVisibility(View.GONE);
                        ll_attrs.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        lv_seller = (MyListView) findViewById(R.id.lv_seller);
        // The adapter holds the sellerLists field itself, which is why handlerCarNum and the
        // seller reply mutate that list and then notify.
        sellerAdapter = new ProductSellerAdapter(context, sellerLists);
        lv_seller.setAdapter(sellerAdapter);

        web_content = (WebView) findViewById(R.id.web_content);
        web_paras = (WebView) findViewById(R.id.web_paras);
        //设置WebView属性，能够执行Javascript脚本
        web_content.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        web_content.getSettings().setDefaultTextEncodingName("UTF-8");
        web_content.getSettings().setJavaScriptEnabled(true);
        web_content.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//设置js可以直接打开窗口，如window.open()，默认为false
        web_content.getSettings().setSupportZoom(false);//是否可以缩放，默认true
        web_content.getSettings().setBuiltInZoomControls(false);//是否显示缩放按钮，默认false
        web_content.getSettings().setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
        web_content.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        web_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持内容重新布局
        web_content.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        web_content.getSettings().setAppCacheEnabled(true);
        web_content.getSettings().setDomStorageEnabled(true);//开启 DOM storage API 功能
        // This override only calls the parent, so page progress is ignored.
        web_content.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        // Loads every clicked link in this same web view and returns true, so the link stays
        // inside the page instead of being handed to another app.
        web_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        web_paras.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        web_paras.getSettings().setDefaultTextEncodingName("UTF-8");
        web_paras.getSettings().setJavaScriptEnabled(true);
        web_paras.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//设置js可以直接打开窗口，如window.open()，默认为false
        web_paras.getSettings().setSupportZoom(false);//是否可以缩放，默认true
        web_paras.getSettings().setBuiltInZoomControls(false);//是否显示缩放按钮，默认false
        web_paras.getSettings().setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
        web_paras.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        web_paras.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持内容重新布局
        web_paras.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        web_paras.getSettings().setAppCacheEnabled(true);
        web_paras.getSettings().setDomStorageEnabled(true);//开启 DOM storage API 功能
        web_paras.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        // Same in-view link handling as the description view, so both panels behave alike.
        web_paras.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        ll_web = (LinearLayout) findViewById(R.id.ll_web);
        ll_attrs = (LinearLayout) findViewById(R.id.ll_attrs);
        ll_select_sku = (LinearLayout) findViewById(R.id.ll_select_sku);
        ll_select_sku.setOnClickListener(this);
        tv_count = (TextView) findViewById(R.id.tv_count);
        bv_unm = (TextView) findViewById(R.id.bv_unm);
        tv_totle_money = (TextView) findViewById(R.id.tv_totle_money);
        rl_tips = (RelativeLayout) findViewById(R.id.rl_tips);
        rl_tips.setOnClickListener(this);
        tips_gridview = (MyGridView) findViewById(R.id.tips_gridview);
        // The grid is built on tipsInfos, the same list the tips reply refills and the tips dialog
        // later shows.
        tipsGridAdapter = new DetailTipsGridAdapter(context, tipsInfos);
        tips_gridview.setAdapter(tipsGridAdapter);
        tipsGridAdapter.notifyDataSetChanged();
        ll_location = (LinearLayout) findViewById(R.id.ll_location);
        ll_location.setOnClickListener(this);
        tv_location_name = (TextView) findViewById(R.id.tv_location_name);
        img_must_pay = (ImageView) findViewById(R.id.img_must_pay);
        ll_tags = (LinearLayout) findViewById(R.id.ll_tags);
        // Alpha 180 out of 255 makes the tag strip background partly see-through.
        ll_tags.getBackground().setAlpha(180);
        tips_flow_layout = (FixGridLayout) findViewById(R.id.tips_flow_layout);
        llPlus.setOnClickListener(this);
    }

    /**
     * Handles the page buttons and the six share targets, whose views showSharePopWindow wires to
     * this same method; the share image is the first SKU's small image and stays null when the
     * carousel has no images.
     */
    @Override
    public void onClick(View v) {
        BitmapFactory.decodeResource(getResources(), R.mipmap.logo_icon);
        UMImage image = null;
        if (SkuImgsInfos.size() > 0) {
            image = new UMImage(ProductDetailActivity.this, SkuImgsInfos.get(0).getSmallUrl());//网络图片
        }
        switch (v.getId()) {
            case R.id.img_add_focus:
                token = SharedPreferenceUtils.getInstance(context).getUserToken();
                // Without a stored token the login screen opens with request code 888;
                // onActivityResult reloads the detail only when it comes back with result 666.
                if (token == null || token == "") {
                    startActivityForResult(new Intent(context, LoginActivity.class), 888);
                } else {
                    AddAttention();
                }
                break;
            case R.id.ll_location:
                // The region popup is built on the first click and reused; later clicks just
                // toggle it between shown and dismissed.
                if (popWindowLocation == null) {
                    popWindowLocation = new PopWindowLocation(this, UiUtils.dip2px(181), ViewGroup.LayoutParams.WRAP_CONTENT);
                    popWindowLocation.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (!hasFocus) {   //失去焦点时关闭
                                popWindowLocation.dismiss();
                            }
                        }
                    });
                    ListView lv_region = (ListView) popWindowLocation.getContentView().findViewById(R.id.lv_location);
                    regionLists = regionData();
                    regionListAdapter = new RegionListAdapter(context, regionLists, true);
                    lv_region.setAdapter(regionListAdapter);
                    lv_region.setOnItemClickListener(regionListener);
                    // Marks as selected the region whose name equals the current label text, so
                    // reopening shows the last choice.
                    for (int i = 0; i < regionLists.size(); i++) {
                        if (regionLists.get(i).getRankName().equals(tv_location_name.getText().toString().trim())) {
                            regionLists.get(i).setSelect(true);
                        }
                    }
                    regionListAdapter.notifyDataSetChanged();
                    popWindowLocation.setFocusable(true);
                    // Anchored under the location row and shifted 20 pixels to the left.
                    popWindowLocation.showAsDropDown(ll_location, -20, 0);
                    popWindowLocation.update();
                } else {
                    if (popWindowLocation.isShowing()) {
                        popWindowLocation.dismiss();
                    } else {
                        popWindowLocation.showAsDropDown(ll_location, -20, 0);
                    }
                }
                break;
            case R.id.ll_shopcar://购物车
            case R.id.tv_next://购买
                // The cart icon and the buy button share this branch: both need a token, and both
                // open the main screen and close this one.
                token = SharedPreferenceUtils.getInstance(context).getUserToken();
                if (token == null || token == "") {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    // The shopFlag extra and the cart ids collected from modify_cart replies go to
                    // the main screen.
                    startActivity(new Intent(context, MainActivity.class)
                            .putExtra("shopFlag", true)
                            .putStringArrayListExtra("CartIds", CartIds));
                    finish();
                }
                break;
            case R.id.ll_select_sku:
                // Hands the product, SKU and offer data to the SKU picker and closes this screen;
                // the picker is expected to open a fresh detail screen for the chosen SKU.
                Intent intent = new Intent();
                intent.setClass(context, SelectSkuActivity.class);
                intent.putExtra("ProductId", ProductId);
                intent.putExtra("ProductName", ProductName);
                intent.putExtra("skuId", skuId);
                intent.putExtra("offerData", offerData);
                startActivity(intent);
                finish();
                break;
            case R.id.ll_share_qq://QQ好友
                new ShareAction(ProductDetailActivity.this).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withText(shareContent)
                        .withTitle("优选助手")
                        .withTargetUrl(shareUrl)
                        .withMedia(image)
                        .share();
                // Each share branch closes the share popup right after starting the share; the
                // outcome is reported through umShareListener.
                popDismiss();
                break;
            case R.id.ll_share_weixin://微信好友
                new ShareAction(ProductDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withMedia(image)
                        .withTitle("优选助手")
                        .withText(shareContent)
                        .withTargetUrl(shareUrl)
                        .share();
                popDismiss();
                break;
            case R.id.ll_share_pyq://朋友圈
                new ShareAction(ProductDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withTitle("优选助手")
                        .withText(shareContent)
                        .setCallback(umShareListener)
                        .withMedia(image)
                        .withTargetUrl(shareUrl)
                        .share();
                popDismiss();
                break;
            case R.id.ll_share_weibo://微博
                new ShareAction(ProductDetailActivity.this).setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener)
                        .withText(shareContent)
                        .withTitle("优选助手")
                        .withMedia(image)
                        .withTargetUrl(shareUrl)
                        .share();
                popDismiss();
                break;
            case R.id.ll_share_zone://QQ空间
                new ShareAction(ProductDetailActivity.this).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener)
                        .withText(shareContent)
                        .withTitle("优选助手")
                        .withMedia(image)
                        .withTargetUrl(shareUrl)
                        .share();
                popDismiss();
                break;
            case R.id.ll_share_copy://复制链接
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies the page URL built in the price detail reply; before that reply it is
                // null.
                clipboard.setText(shareUrl);
                CommonUtils.showToast(context, "复制成功");
                popDismiss();
                break;
            case R.id.ll_plus://点击开通plus
                // Level 0 opens the plus rights page, any other level the plus level page.
                if (plusInfo.getLevel() == 0) {
                    CommonUtils.goToPlus(context,"/app/goto?url=/usercenter/plus/rights?s=app");
                } else {
                    CommonUtils.goToPlus(context,"/app/goto?url=/usercenter/plus/level?s=app");
                }
                break;
            case R.id.rl_tips://买家服务说明
                showTips();
                break;
            case R.id.tv_share://分享
                showSharePopWindow();
                break;
        }
    }


    /**
     * 选择地区
     */
    AdapterView.OnItemClickListener regionListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Selects only the tapped row and clears every other, so exactly one region is marked.
            for (int i = 0; i < regionLists.size(); i++) {
                if (i == position) {
                    regionLists.get(position).setSelect(true);
                } else {
                    regionLists.get(i).setSelect(false);
                }
            }
            regionListAdapter.notifyDataSetChanged();
            if (regionLists.get(position).isSelect()) {
                tv_location_name.setText(regionLists.get(position).getRankName());
                popWindowLocation.dismiss();
            }
        }
    };

    /**
     * The fixed names offered in the region popup, in display order.
     */
    private String[] regions = new String[]{"全国", "河南省", "山西省"};
    private ArrayList<OverallRankInfo> regionLists = new ArrayList<>();
    private RegionListAdapter regionListAdapter;

    /**
     * Builds fresh unselected entries from regions on each call; the field of the same name is
     * assigned the result on the popup's first build.
     */
    private ArrayList<OverallRankInfo> regionData() {
        ArrayList<OverallRankInfo> regionLists = new ArrayList<>();
        for (int i = 0; i < regions.length; i++) {
            OverallRankInfo data = new OverallRankInfo();
            data.setRankName(regions[i]);
            regionLists.add(data);
        }
        return regionLists;
    }

    /**
     * 关注
     */
    private void AddAttention() {
        // Follow and unfollow share one request; the reply handler flips IsFocus and the icon, so
        // the request carries no desired state.
        ByteArrayEntity entity = null;//加入关注
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        try {
            JSONObject whole = new JSONObject();
            whole.put("SourceId", skuId);
            whole.put("SourceType", 3);
            entity = new ByteArrayEntity(whole.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reply is handled by the successCallBack branch for "offer/focus".
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.offer.example/api/v2/", "offer/focus", entity, token, true);
    }

    /**
     * 点击的商品
     *
     * @param sellerLists
     */
    private void AddCart(SellerInfo sellerLists) {
        // Remembered before posting so the reply can read this seller's count after the request
        // returns.
        tempSellerInfo=sellerLists;
        ByteArrayEntity entity = null;//商品的加减操作
        try {
            JSONObject whole = new JSONObject();
            whole.put("SellerId", sellerLists.getSellerId());
            whole.put("RProductId", sellerLists.getRProductId());
            whole.put("Count", sellerLists.getNum());
            whole.put("SkuId", skuId);
            entity = new ByteArrayEntity(whole.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posts the seller's current count, not a delta; the reply carries a cart id that
        // successCallBack keeps or deletes.
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.offer.example/api/v1/", "carts/modify_cart", entity, token, true);
    }


    /**
     * 是否是Vip
     */
    private void getVipUser() {
        // First link of the load chain; its reply stores the plus state and then calls
        // getDetailData.
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        HttpRequestUtils.requestGet(context, baseHanlder, "https://api.offer.example/api/v1/", "user_info/user_vip", token, true);
    }

    /**
     * 获取图片和商家以及商品的详细信息
     */
    private void getDetailData() {
        // Sends the stored user id when present, otherwise a fixed id, so the server always gets a
        // userId parameter.
        userId = SharedPreferenceUtils.getInstance(context).getSettingUserID();
        RequestParams params = new RequestParams();
        params.put("skuId", skuId);
        if (userId != null && !userId.equals("")) {
            params.put("userId", userId);
        } else {
            params.put("userId", "00000000-0000-0000-0000-000000000000");
        }
        // The reply hides the loading view, starts the tips request and fills images, share text,
        // tags, title, payment icon and focus icon.
        HttpRequestUtils.ParamsGet(context, baseHanlder, "https://api.offer.example/api/v2/", "offer/price/detail", params, null, false);
    }

    /**
     * 获取图文详情的数据
     */
    private void getProductContent() {
        // Uses ProductId from the price detail reply, so it depends on that reply having arrived;
        // the reply then chains to getProductParas.
        HttpRequestUtils.Get(context, baseHanlder, "https://api.offer.example/api/v1/", "product/content/", ProductId, token, true);
    }

    /**
     * 获取商品的参数数据
     */
    private void getProductParas() {
        // Called only from the description reply, so parameters load right after the description.
        HttpRequestUtils.Get(context, baseHanlder, "https://api.offer.example/api/v1/", "product/paras_content/", ProductId, token, true);
    }

    /**
     * 处理流程
     */
    private ArrayList<HandleFlowModel> tipsInfos = new ArrayList<>();

    /**
     * Sent after the price detail reply; its reply refills tipsInfos and then calls getSellerData.
     */
    private void getTipData() {
        HttpRequestUtils.Get(context, baseHanlder, "https://api.offer.example/api/v1/", "work_orders/product_detail_index_data/", "true", token, true);
    }

    /**
     * 配置轮播图的图片和标识
     */
    private void initImgData() {
        // Rebuilds the carousel from SkuImgsInfos: one big image URL and one dot per image, in
        // list order.
        imagepathArray = new String[SkuImgsInfos.size()];
        for (int i = 0; i < SkuImgsInfos.size(); i++) {
            imagepathArray[i] = SkuImgsInfos.get(i).getBigUrl();
        }
        //配置点
        llPointGroup.removeAllViews();
        for (int i = 0; i < imagepathArray.length; i++) {
            View view = new View(ProductDetailActivity.this.context);//创建view对象
            view.setBackgroundResource(R.drawable.detail_point_bg);
            // Dots are 14 by 14 pixels with a 10 pixel left margin, all disabled until a page is
            // selected.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(14, 14);
            params.leftMargin = 10;//向右的偏移量
            view.setLayoutParams(params);
            view.setEnabled(false);//小圆点默认不可用
            llPointGroup.addView(view);//是按照在集合中放置的顺序加入线性布局容器的
        }
        //创建轮播图适配器,绑定数据
        if (imagepathArray.length != 0) {
            // An adapter is set only when there is at least one image, leaving the pager unchanged
            // for an empty list.
            ProductImageAdapter pagerAdapter = new ProductImageAdapter(imagepathArray, ProductDetailActivity.this, ScrollViewPager);
            ScrollViewPager.setAdapter(pagerAdapter);
            // Lights the first dot to match page 0; PosterPageChange moves the highlight from
            // there.
            if (llPointGroup.getChildCount() > 0) {//第一个点高亮
                llPointGroup.getChildAt(0).setEnabled(true);
            }
        }

    }


    /**
     * 获取商家的数据
     */
    private void getSellerData() {
        // Last link of the load chain, sent by the tips reply; no token is passed with it.
        ByteArrayEntity entity = null;//商家列表的请求参数
        try {
            JSONObject whole = new JSONObject();
            whole.put("SkuId", skuId);
            whole.put("PageSize", pageSize);
            whole.put("PageIndex", pageIndex);
            whole.put("Time", offerData);
            entity = new ByteArrayEntity(whole.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.offer.example/api/v3/", "offer/price/business", entity, null, true);
    }

    /**
     * 从购物车删除
     */
    public void deleteById(String cartId) {
        // The body is a JSON array holding the one cart id.
        JSONArray array = new JSONArray();
        array.put(cartId);
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(array.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.offer.example/api/v1/", "carts/delete", entity, token, true);
    }

    /**
     * Filled from the price detail reply; only entries whose flag is set are drawn as tags.
     */
    private ArrayList<TaglistInfo> taglistInfos = new ArrayList<>();
    private DetailTipsListAdapter tipsListAdapter;

    /**
     * Dispatches on the request path; each branch parses the JSON reply, and several branches also
     * start the next request of the chain.
     */
    @Override
    public void successCallBack(String method, String result) {
        super.successCallBack(method, result);
        // Seller reply: rebuilds sellerLists in two groups and keeps the server's order inside
        // each group.
        if (method.equals("offer/price/business")) {
            CommonUtils.LogZZ(context, "获取到的商家的信息为：" + result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                String arrayList = jsonObject.getString("ArrayList");
                Type type = new TypeToken<LinkedList<SellerInfo>>() {
                }.getType();
                Gson gson = new Gson();
                this.sellerLists.clear();
                List<SellerInfo> tList = new ArrayList<>();
                tList = gson.fromJson(arrayList, type);
                //已拆封、已激活或没有附加属性的商家排在后面
                List<SellerInfo> unBoxList = new ArrayList<>();
                List<SellerInfo> boxdList = new ArrayList<>();
                // A seller goes to the back when it has no additional attributes, or when any
                // attribute with UIStyle 2 has the value 已拆封 or 已激活; every other seller goes to
                // the front.
                for (int i = 0; i < tList.size(); i++) {
                    boolean isUnBox = false;
                    if (tList.get(i).getAddiAttributes() != null && tList.get(i).getAddiAttributes().size() > 0) {
                        ArrayList<AddiAttributesInfo> addiAttributes = tList.get(i).getAddiAttributes();
                        for (int j = 0; j < addiAttributes.size(); j++) {
                            // The inner loop stops at the first matching attribute, since one
                            // match is enough to move the seller back.
                            if (addiAttributes.get(j).getUIStyle() == 2 && (addiAttributes.get(j).getValue().equals("已拆封") || addiAttributes.get(j).getValue().equals("已激活"))) {
                                isUnBox = true;
                                break;
                            }
                        }
                        if (isUnBox) {
                            unBoxList.add(tList.get(i));
                        } else {
                            boxdList.add(tList.get(i));
                        }
                    } else {
                        unBoxList.add(tList.get(i));
                    }
                }
                // Front group first, back group after; for sellers A (back), B (front), C (back)
                // the order becomes B, A, C.
                this.sellerLists.addAll(boxdList);
                this.sellerLists.addAll(unBoxList);
                sellerAdapter.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (method.equals("offer/price/detail")) {
            CommonUtils.DebugLog(context, "报价详情==" + result);
            // The loading view closes and the tips request starts before parsing, so a bad reply
            // still lets the chain go on.
            loading.dismiss();
            getTipData();
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject reObj = jsonObject.getJSONObject("ReObj");
                String skuImg = reObj.getString("SkuImgs");
                IsFocus = reObj.getBoolean("IsFocus");
                ProductId = reObj.getString("ProductId");
                ProductName = reObj.getString("ProductName");
                SkuName = reObj.getString("SkuName");
                MinPrice = reObj.getString("MinPrice");
                IsPlusPrice = reObj.getBoolean("IsPlusPrice");
                Gson gson = new Gson();
                Type type = new TypeToken<LinkedList<SkuImgsInfo>>() {
                }.getType();
                // Clearing in place before adding keeps the same list object that initImgData and
                // the share image read.
                this.SkuImgsInfos.clear();
                List<SkuImgsInfo> tList = new ArrayList<>();
                tList = gson.fromJson(skuImg, type);
                SkuImgsInfos.addAll(tList);
                // Runs right after the images are parsed, so the carousel and dots match this
                // reply.
                initImgData();
                //设置分享文本内容以及分享网址
                shareContent = "我在@优选商城 发现了一个非常不错的商品：" + ProductName + SkuName + " 最低价：" + MinPrice + "。感觉不错，分享一下";
                shareUrl = "http://www.offer.example/Offer/NewDetails?skuId=" + skuId;

                SupportCOD = reObj.getBoolean("SupportCOD");//是否支持货到付款

                // The tag area is redrawn only when the reply has a Taglist key; without it the
                // previous tags and visibility stay.
                if (reObj.has("Taglist")) {//标签列表
                    taglistInfos.clear();
                    Type type1 = new TypeToken<LinkedList<TaglistInfo>>() {
                    }.getType();
                    List<TaglistInfo> tList1 = new ArrayList<>();
                    tList1 = gson.fromJson(reObj.getString("Taglist"), type1);
                    taglistInfos.addAll(tList1);
                    //绘制支持的标签
                    tips_flow_layout.removeAllViews();
                    boolean isTag = false;
                    for (int i = 0; i < taglistInfos.size(); i++) {
                        // Inflates one tag view per flagged entry and records whether any was
                        // drawn, which decides if the tag strip is shown.
                        if (taglistInfos.get(i).isFlag()) {
                            LinearLayout layout_tag = (LinearLayout) mLayountInflater.inflate(R.layout.item_tags_tips,null);
                            TextView tv_tag = (TextView) layout_tag.findViewById(R.id.tv_tags_text);
                            tv_tag.setText(taglistInfos.get(i).getRemark());
                            tips_flow_layout.addView(layout_tag);
                            isTag = true;
                        }
                    }
                    if (isTag) {
                        ll_tags.setVisibility(View.VISIBLE);
                    } else {
                        ll_tags.setVisibility(View.GONE);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // This runs outside the try block. It uses ProductName and SkuName as left by the
            // parse above, with every "/" in the product name shown as a space, and is skipped
            // while no product name has been parsed.
            if (ProductName != null) {
                tv_product_name.setText(ProductName.replace("/", " ") + "  " + SkuName);
            }
            // The payment icon shows when SupportCOD is false and hides when it is true.
            if (SupportCOD == true) {
                img_must_pay.setVisibility(View.GONE);
            } else {
                img_must_pay.setVisibility(View.VISIBLE);
            }
            if (IsFocus) {
                img_add_focus.setBackgroundResource(R.mipmap.icon_focused);
            } else {
                img_add_focus.setBackgroundResource(R.mipmap.icon_add_focus_detail);
            }

        } else if (method.equals("offer/focus")) {
            // Toggles the local focus state on success: an earlier true shows the unfollow toast
            // and sets false, an earlier false does the reverse.
            if (IsFocus) {
                CommonUtils.showToast(context, "取消关注成功");
                IsFocus = false;
                img_add_focus.setBackgroundResource(R.mipmap.icon_add_focus_detail);
            } else {
                CommonUtils.showToast(context, "添加关注成功");
                IsFocus = true;
                img_add_focus.setBackgroundResource(R.mipmap.icon_focused);
            }
        } else if (method.equals("product/content/")) {
            CommonUtils.DebugLog(context, "获取介绍==" + result);
            // Set before parsing, so a reply that fails to parse still stops later tab switches
            // from requesting again.
            first = true;
            getProductParas();//获取参数
            try {
                JSONObject jsonObject = new JSONObject(result);
                productContent = jsonObject.getString("ReObj");
                String htmlResult = CommonUtils.HtmlForImage(productContent);//给html匹配样式
                // loadData reads its text like a URL, so "%" is escaped first and "#" after; in
                // that order "50% #1" becomes "50%25 %231", and the other order would turn the new
                // "%23" into "%2523".
                web_content.loadData(htmlResult.replace("%", "%25").replace("#", "%23"), "text/html; charset=UTF-8", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (method.equals("product/paras_content/")) {
            CommonUtils.DebugLog(context, "获取参数==" + result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                productParas = jsonObject.getString("ReObj");
                String htmlResult = CommonUtils.formatHtmlString(productParas);//给html匹配样式
                // Same escaping as the description view, applied to the formatted parameter HTML.
                web_paras.loadData(htmlResult.replace("%", "%25").replace("#", "%23"), "text/html; charset=UTF-8", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (method.equals("carts/modify_cart")) {
            // Cart reply: recomputes totals first, then keeps or deletes the returned cart id
            // depending on the remembered seller's count.
            CommonUtils.DebugLog(context, "改变购物车数量==" + result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                String reObj = jsonObject.getString("ReObj");
                update();
                // A count below one means the seller was reduced to nothing, so the cart entry is
                // deleted and its id dropped; otherwise the id is added once, skipping duplicates.
                if (tempSellerInfo.getNum() < 1) {
                    deleteById(reObj);
                    CartIds.remove(reObj);
                } else {
                    if (!CartIds.contains(reObj)) {
                        CartIds.add(reObj);
                    }
                }
            } catch (Exception e) {
                //解析失败时不做处理
            }
        } else if (method.equals("work_orders/product_detail_index_data/")) {
            // The seller request is sent before parsing, so a tips reply that fails to parse still
            // loads the sellers.
            getSellerData();
            try {
                JSONObject jsonObject = new JSONObject(result);
                String skuImg = jsonObject.getString("ReObj");
                Type type = new TypeToken<LinkedList<HandleFlowModel>>() {
                }.getType();
                Gson gson = new Gson();
                tipsInfos.clear();
                List<HandleFlowModel> tList = new ArrayList<>();
                tList = gson.fromJson(skuImg, type);
                tipsInfos.addAll(tList);
                tipsGridAdapter.notifyDataSetChanged();


            } catch (Exception e) {
                //解析失败时不做处理
            }

        } else if (method.equals("user_info/user_vip")) {
            // Plus reply: stores the plus info and whether it is valid, then starts the price
            // detail request.
            try {
                JSONObject jsonObject = new JSONObject(result);
                String ReObj = jsonObject.getString("ReObj");
                Gson gson = new Gson();
                plusInfo = gson.fromJson(ReObj, PlusInfo.class);
                isPlus = plusInfo.isVipIsValid();
                // Placed inside the try, so a reply that fails to parse stops the chain here and
                // the detail is not requested.
                getDetailData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Covers every request: an "Unauthorized" result sends the user to login, any other result is
     * shown as a toast.
     */
    @Override
    public void failCallBack(String method, String result) {
        super.failCallBack(method, result);
        if (result.equals("Unauthorized")) {
            CommonUtils.showToast(getApplicationContext(), "登录超时");
            CommonUtils.goLogin(getApplicationContext());//去登录
        } else {
            CommonUtils.DebugLog(context, "method====" + method);
            CommonUtils.showToast(context, result);
        }
    }

    /**
     * PullUpToLoadMore 的滑动回调
     */
    @Override
    public void ToTop(boolean topState) {
        // Pull callback that keeps the top tabs in sync with the scroll position; true means the
        // product part is at the top.
        if (topState) {
            rb_product.setChecked(true);
            bottom_tabbar.setVisibility(View.GONE);
            tv_bottom.setText("继续拖动查看图文详情");
        } else {
            if (!first) {
                getProductContent();
            }
            // Checking a radio button also fires the top tab listener, which runs its own scroll
            // and fetch check.
            rb_detail.setChecked(true);
            bottom_tabbar.setVisibility(View.VISIBLE);
            tv_bottom.setText("向下拖动查看商品");
        }
    }


    /**
     * 获取ID选中商品的数量
     */
    public int getSelectedItemCountById(SellerInfo sellerLists) {
        // A null seller counts as zero, otherwise the seller's stored count is returned.
        if (sellerLists == null) {
            return 0;
        } else {
            return sellerLists.getNum();
        }
    }

    /**
     * Index of the lit carousel dot, kept so the next page change can turn it off.
     */
    private int previousPointEnale;

    /**
     * 修改商品数量并提交到购物车
     *
     * @param key 0减1，1加1
     * @param i   商家在列表中的位置
     */
    public void handlerCarNum(int key, int i, boolean mustBuy) {
        // Applies the minimum order count: going down from the minimum or below drops straight to
        // 0, going up from below it jumps to it. With a minimum of 3, +1 from 0 gives 3 and -1
        // from 3 gives 0.
        if (key == 0) {//这里需要减去1
            SellerInfo sellerLists_min = sellerLists.get(i);
            if (sellerLists_min != null) {
                // The count is lowered by one only when it is above the minimum.
                if (sellerLists_min.getNum() <= sellerLists_min.getStart()) {
                    this.sellerLists.get(i).setNum(0);
                } else {
                    int i1 = this.sellerLists.get(i).getNum();
                    this.sellerLists.get(i).setNum(i1 - 1);
                }
            }
        } else if (key == 1) {//加上1

            SellerInfo sellerLists_add = sellerLists.get(i);
            if (sellerLists_add.getNum() < sellerLists_add.getStart()) {
                this.sellerLists.get(i).setNum(sellerLists_add.getStart());
            } else {
                // At a count equal to stock the method shows a toast and returns, so nothing is
                // posted and the count stays.
                if (sellerLists_add.getNum() == sellerLists_add.getStock()) {
                    CommonUtils.showToast(context, "库存不足");
                    return;
                }
                int i2 = this.sellerLists.get(i).getNum();
                this.sellerLists.get(i).setNum(i2 + 1);
            }
        }
        // The count is changed locally before the token check, so without a token the list keeps
        // the new count while the login screen opens.
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        if (token == null || token == "") {
            startActivityForResult(new Intent(context, LoginActivity.class), 888);
        } else {
            AddCart(sellerLists.get(i));
        }
    }

    /**
     * 更新
     */
    private void update() {
        // Rebuilds the cart totals from every seller's count: the quantity sum drives the badge,
        // and the two money totals drive the price and discount text.
        int i1 = sellerLists.size();
        int num_i1 = 0;
        for (int i = 0; i < i1; i++) {
            SellerInfo bean = sellerLists.get(i);
            num_i1 += bean.getNum();
            // On a plus-priced product the paid total uses each seller's VIP price, otherwise its
            // normal price, so the discount is zero for other products.
            if (IsPlusPrice) {
                TotalVipMoney += bean.getNum() * bean.getVipPrice();
            } else {
                TotalVipMoney += bean.getNum() * bean.getPrice();
            }
            // The list total always uses the normal price; with one seller at count 2, price 10
            // and VIP price 9 on a plus-priced product, totleMoney is 20 and TotalVipMoney is 18.
            totleMoney += bean.getNum() * bean.getPrice();
        }
        String s;
        // Plus users see the paid total with "已优惠" and the difference; others see the list total
        // with "可优惠"; in the example above that is 18.00 and 2.00 for plus, 20.00 and 2.00
        // otherwise.
        if (isPlus) {
            s = df.format(TotalVipMoney).toString();
            tvDiscount.setText("已优惠¥" + df.format((totleMoney - TotalVipMoney)));
        } else {
            s = df.format(totleMoney).toString();
            tvDiscount.setText("可优惠¥" + df.format((totleMoney - TotalVipMoney)));
        }
        tv_totle_money.setText("¥" + s);
        // Zeroed after display so the next call sums from scratch instead of adding to this call's
        // totals.
        totleMoney = 0.0;
        TotalVipMoney = 0.0;
        // With no items the badge, full cart icon and plus bar are hidden; otherwise the badge
        // shows the total quantity.
        if (num_i1 < 1) {
            bv_unm.setVisibility(View.GONE);
            tv_car.setBackgroundResource(R.mipmap.bg_shopcar_null);
            llPlus.setVisibility(View.GONE);
        } else {
            bv_unm.setVisibility(View.VISIBLE);//设置有东西的的背景
            tv_car.setBackgroundResource(R.mipmap.bg_shopcar);
            bv_unm.setText(String.valueOf(num_i1));
            // The plus bar appears only for plus-priced products; plus users see its bottom image,
            // others see the upgrade prompt.
            if (IsPlusPrice) {//如果是拍团商品
                llPlus.setVisibility(View.VISIBLE);
                if (isPlus){
                    llNotplus.setVisibility(View.GONE);
                    imgBottomPlus.setVisibility(View.VISIBLE);
                }else {
                    llNotplus.setVisibility(View.VISIBLE);
                    imgBottomPlus.setVisibility(View.GONE);
                }
            } else {
                llPlus.setVisibility(View.GONE);
            }
        }
        // Redraws the seller rows so their counts match the totals just shown.
        if(sellerAdapter!=null){
            sellerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps the carousel dots in step with the pager; only page selection is handled.
     */
    class PosterPageChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Turns off the last lit dot and lights the one for the new page, taking the position
         * modulo the image count: with 5 images, position 7 lights dot 2.
         */
        @Override
        public void onPageSelected(int arg0) {
            //取消上一个小圆点的高亮
            llPointGroup.getChildAt(previousPointEnale).setEnabled(false);
            //通过取余把position换算成图片数组的下标，把小圆点和图片联动起来
            llPointGroup.getChildAt(arg0 % imagepathArray.length).setEnabled(true);//可用
            // Stores the same modulo index that was just lit, so the next call turns off the right
            // dot.
            previousPointEnale = arg0 % imagepathArray.length;
        }

    }


    /**********************************购物车动画**********************************/
    private ViewGroup anim_mask_layout;//动画层

    /**
     * Adds a new full-window transparent layer on top of the window's decor view and returns it;
     * each call adds another layer.
     */
    private ViewGroup createAnimLayout() {
        ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        // A fixed id near the top of the int range marks this layer.
        animLayout.setId(Integer.MAX_VALUE - 1);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * 将动画添加到底部层
     *
     * @param vg
     * @param view
     * @param location
     * @return
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view, int[] location) {
        // Positions the view at the given window coordinates by using them as left and top margins
        // inside the layer.
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * Flies the given view from its start point toward the cart: it is put on a new top layer,
     * moved by two translations and hidden when the set ends.
     */
    public void setAnim(final View v, int[] start_location) {
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);//把动画小球添加到动画层
        final View view = addViewToAnimLayout(anim_mask_layout, v, start_location);
        int[] end_location = new int[2];//这是用来存储动画结束位置的X、Y坐标
        tv_car.getLocationInWindow(end_location);//tv_car是购物车图标
        //计算位移
        int endX = 0 - start_location[0] + 40;//动画位移的X坐标
        // The X end is measured from the left edge, not the cart: start x 300 gives a shift of
        // -260, ending 40 pixels from the left; Y uses the cart: cart y 1200 from start y 500
        // gives 700.
        int endY = end_location[1] - start_location[1];//动画位移的y坐标
        // Linear sideways motion combined with an accelerating fall below makes the path curve
        // downward.
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);//动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        // The fall speeds up over the 800 millisecond run, which bends the path.
        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);//动画重复执行的次数
        translateAnimationY.setFillAfter(true);

        // False lets each translation keep its own interpolator instead of sharing the set's.
        AnimationSet set = new AnimationSet(false);

        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(800);//动画的执行时间
        // The listener is attached after startAnimation; it still fires because the set starts on
        // the next frame.
        view.startAnimation(set);
        //动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // 动画开始的时候，将控件显示出来
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is hidden at the end; its layer stays in the decor view.
                v.setVisibility(View.GONE);
            }
        });
    }


    /**
     * 分享平台的回调
     */
    private LinearLayout ll_share_qq, ll_share_weixin, ll_share_pyq, ll_share_weibo, ll_share_zone, ll_share_copy;
    /**
     * Share popup listener used only for the cancel button; the platform buttons are wired to the
     * activity's onClick.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ll_cancel) {
                popDismiss();
            }
        }

    };
    /**
     * Reports the share outcome for each platform by logging and showing a toast with the platform
     * name.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            CommonUtils.LogZZ(context, "分享平台===platform" + platform);

            Toast.makeText(ProductDetailActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            CommonUtils.LogZZ(context, "友盟分享异常" + t);
            Toast.makeText(ProductDetailActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            CommonUtils.LogZZ(context, "分享平台取消===platform" + platform);
            Toast.makeText(ProductDetailActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 登录返回后重新获取详情
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the detail only for the login request code 888 returning 666 with a token now
        // stored; other results are ignored.
        if (requestCode == 888 && resultCode == 666) {
            token = SharedPreferenceUtils.getInstance(context).getUserToken();
            if (!TextUtils.isEmpty(token)) {
                getDetailData();
            }
        }
    }

    /**
     * 显示分享弹出框
     */
    private void showSharePopWindow() {
        // A new popup is built on every call, and its six share rows are wired to the activity's
        // onClick.
        sharePopupWindow = new InviteSharePopupWindow(ProductDetailActivity.this, itemsOnClick);
        ll_share_qq = (LinearLayout) sharePopupWindow.getContentView().findViewById(R.id.ll_share_qq);
        ll_share_qq.setOnClickListener(this);
        ll_share_weixin = (LinearLayout) sharePopupWindow.getContentView().findViewById(R.id.ll_share_weixin);
        ll_share_weixin.setOnClickListener(this);
        ll_share_pyq = (LinearLayout) sharePopupWindow.getContentView().findViewById(R.id.ll_share_pyq);
        ll_share_pyq.setOnClickListener(this);
        ll_share_weibo = (LinearLayout) sharePopupWindow.getContentView().findViewById(R.id.ll_share_weibo);
        ll_share_weibo.setOnClickListener(this);
        ll_share_zone = (LinearLayout) sharePopupWindow.getContentView().findViewById(R.id.ll_share_zone);
        ll_share_zone.setOnClickListener(this);
        ll_share_copy = (LinearLayout) sharePopupWindow.getContentView().findViewById(R.id.ll_share_copy);
        ll_share_copy.setOnClickListener(this);

        //显示窗口
        sharePopupWindow.showAtLocation(ProductDetailActivity.this.findViewById(R.id.ll_detail), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置

    }

    /**
     * Guards against a share click arriving before any popup exists.
     */
    private void popDismiss() {
        if (sharePopupWindow != null) {
            sharePopupWindow.dismiss();
        }
    }

    /**
     * 主要用于存储加入购物车返回的Id,用于更新界面
     */
    private ArrayList<String> CartIds = new ArrayList<String>();

    /**
     * 显示措施的Dialog并处理相关的事件
     */
    private void showTips() {
        // Builds a new dialog on each call, listing tipsInfos from the tips reply; an empty list
        // shows an empty dialog.
        TipsListPopwindows.Builder builder = new TipsListPopwindows.Builder(context);
        builder.setTitle("买家服务说明");
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (TipsDialog != null) {
                    TipsDialog.dismiss();
                }
            }
        });
        // The dialog must be created before its list view can be looked up inside it.
        TipsDialog = builder.create();
        tips_listView = (MyListView) TipsDialog.findViewById(R.id.tips_listView);
        // The list adapter shares tipsInfos with the grid, so both show the same entries.
        tipsListAdapter = new DetailTipsListAdapter(context, tipsInfos);
        tips_listView.setAdapter(tipsListAdapter);
        tips_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only entries with a URL open a page, and "?s=app" is appended to that URL.
                if (tipsInfos.get(position).getUrl() != null) {
                    Intent intent = new Intent();
                    intent.putExtra("url", tipsInfos.get(position).getUrl() + "?s=app");
                    intent.setClass(context, WebViewActivity.class);
                    startActivity(intent);
                }

            }
        });
        // The positive button dismisses both the clicked dialog and this stored one.
        TipsDialog.show();
    }

}
