/*
 * Shows one product's detail page for the SKU id passed in the launching intent, and lets the user
 * pick variant quantities, add them to the cart, buy them at once or follow the product. Requests
 * are chained through the shared response handler: member status first, whose success sends the
 * detail request, whose success sends the tips request, whose success sends the cart count, and
 * the loaders close at the end of that chain or on any failure. The detail response fills the
 * field lists that the adapters, the selection sheet and the tiered price calculation all read.
 * Chosen quantities live on the variant objects, so they survive reopening the sheet.
 */
package com.raltetor.txg.offer.gift;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.MainActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.WebViewActivity;
import com.raltetor.txg.offer.listener.ScrollViewListenerCallback;
import com.raltetor.txg.offer.membercenter.LoginActivity;
import com.raltetor.txg.offer.model.HandleFlowModel;
import com.raltetor.txg.offer.model.PlusInfo;
import com.raltetor.txg.offer.model.SellerGroups;
import com.raltetor.txg.offer.model.SkuImgsInfo;
import com.raltetor.txg.offer.orders.ConfirmOrderActivity;
import com.raltetor.txg.offer.parts.DetailTipsGridAdapter;
import com.raltetor.txg.offer.parts.DetailTipsListAdapter;
import com.raltetor.txg.offer.parts.FirstSkuInfo;
import com.raltetor.txg.offer.parts.ParasAdapter;
import com.raltetor.txg.offer.parts.ParasInfo;
import com.raltetor.txg.offer.parts.PartCartInfo;
import com.raltetor.txg.offer.parts.PartsPriceAdapter;
import com.raltetor.txg.offer.parts.PartsPriceDialogAdapter;
import com.raltetor.txg.offer.parts.PartsPriceInfo;
import com.raltetor.txg.offer.parts.PartsSkuAdapter;
import com.raltetor.txg.offer.parts.PartsSkuInfo;
import com.raltetor.txg.offer.parts.SecondSkuInfo;
import com.raltetor.txg.offer.productdetail.ProductImageAdapter;
import com.raltetor.txg.offer.pulltoloadmoreview.MyScrollView;
import com.raltetor.txg.offer.pulltoloadmoreview.PullUpToLoadMore;
import com.raltetor.txg.offer.shopcartthreelevel.PartCartFirst;
import com.raltetor.txg.offer.shopcartthreelevel.PartGroupInfo;
import com.raltetor.txg.offer.store.StoreActivity;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.PermissionsManager;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.AutoScrollViewPager;
import com.raltetor.txg.offer.views.CountViewDialog;
import com.raltetor.txg.offer.views.FocusTextView;
import com.raltetor.txg.offer.views.LoadingWhite;
import com.raltetor.txg.offer.views.MyDialog;
import com.raltetor.txg.offer.views.MyGridView;
import com.raltetor.txg.offer.views.MyListView;
import com.raltetor.txg.offer.views.TipsListPopwindows;
import com.umeng.analytics.MobclickAgent;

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
 * Acts as its own click listener, pull-up scroll callback and quantity callback for the SKU
 * adapter, so every button, each drag between the two page halves and each plus, minus or typed
 * count lands in a method of this class.
 */
public class GiftDetailActivity extends BaseActivity implements View.OnClickListener, ScrollViewListenerCallback, PartsSkuAdapter.CountInterface {
    private MyGridView gv_price;
    private PartsPriceAdapter mAdapter;
    private TextView tv_product_name, tv_sell_numbers, tv_seller_name,tv_plus_price;
    private Context context;
    private FocusTextView tv_product_remark;
    /**
     * Image carousel; its page-change listener moves the enabled dot inside llPointGroup.
     */
    private AutoScrollViewPager ScrollViewPager;
    /**
     * Big-image URLs rebuilt by initImgData; PosterPageChange uses the array length to wrap page
     * positions back onto the dots.
     */
    private String[] imagepathArray;
    private LinearLayout llPointGroup;
    private PullUpToLoadMore loadMore;
    private MyScrollView top_scrollview, bottom_scrollview;
    private RadioButton rb_product, rb_detail;
    private FrameLayout rl_offer;
    private RelativeLayout rl_service, rl_store, rel_select_sku,rl_plus,rl_store_top;
    private RadioGroup rg, bottom_tabbar;
    /**
     * Index of the dot currently enabled, so the next page change can disable it before enabling
     * the new one.
     */
    private int previousPointEnale = 0;
    private TextView[] toolsTextViews;
    private ArrayList<SkuImgsInfo> SkuImgsInfos = new ArrayList<>();
    private ArrayList<PartsPriceInfo> PricesInfos = new ArrayList<>();
    /**
     * Raw SKU entries from the detail response; initSkuData regroups them into FirstInfos or
     * ThirdSkusInfo depending on how many dimensions their values carry.
     */
    private ArrayList<PartsSkuInfo> SkusInfos = new ArrayList<>();
    /**
     * First-dimension options when SKUs have two dimensions; each holds its own list of
     * second-dimension variants, and the buy counts on those variants are the user's selection.
     */
    private ArrayList<FirstSkuInfo> FirstInfos = new ArrayList<>();
    /**
     * Variant list currently bound to the sheet's list view; it points at one option's list inside
     * FirstInfos, so counts changed through it change FirstInfos too.
     */
    private ArrayList<SecondSkuInfo> second = new ArrayList<>();
    /**
     * Variants when SKUs have a single dimension; their buy counts are the selection that cart,
     * purchase and total methods read.
     */
    private ArrayList<SecondSkuInfo> ThirdSkusInfo = new ArrayList<>();
    /**
     * Rows of the attribute list bound to parasAdapter: a brand row, the server's parameters, then
     * one row per SKU dimension. The list is refilled with clear and addAll so the adapter keeps
     * seeing the same object.
     */
    private ArrayList<ParasInfo> ParasInfos = new ArrayList<>();
    private ArrayList<ParasInfo> TempParasInfos = new ArrayList<>();
    /**
     * Grouped cart data returned by the one-step purchase, rewritten by initShopCartData and
     * handed to the order confirmation screen.
     */
    private ArrayList<PartCartFirst> ServiceStoreInfos = new ArrayList<>();
    private ArrayList<HandleFlowModel> tipsInfos = new ArrayList<>();
    private MyListView list_paras;
    private ParasAdapter parasAdapter;
    private String productContent, skuarray, token;
    private LinearLayout ll_web, ll_attrs, ll_store, ll_top_title, ll_address, ll_store_groups;
    /**
     * DoubleSkusFlag is true when SKU values carry two dimensions separated by ';' and decides
     * which variant list every count, cart and total method reads. IsOpen starts true so the
     * buttons stay usable until the detail reports a closed shop.
     */
    private boolean DoubleSkusFlag, IsOpen = true;
    /**
     * IsFocus mirrors the follow state, isPlus whether the user's membership is valid, IsPlusPrice
     * whether this product has member prices; member prices are shown only when the last two are
     * both true.
     */
    private boolean IsFocus, isPlus, IsPlusPrice;
    private ImageView img_add_focus;
    private String productParas;
    private RelativeLayout rl_tips;
    private DetailTipsGridAdapter tipsGridAdapter;
    private MyGridView tips_gridview;
    public MyDialog mBottomSheetDialog;
    private Dialog loadingDialog, TipsDialog, CountDialog;
    private TextView tv_shop_closing, tv_goto_open, tv_store_address, tv_select_sku, tv_bottom, tv_add_cart, tv_buy_now, tv_red_cart_num, tv_have_select;
    private String SellerTel,SellerId;
    private WebView web_content;
    private MyListView tips_listView;
    private DetailTipsListAdapter tipsListAdapter;
    private LoadingWhite loading;
    private ImageView iv_close, iv_phone_image,img_plus_tips;
    private PartsSkuAdapter SkuAdpater;
    private PartsPriceDialogAdapter priceAdapter;
    /**
     * Smallest and largest MinCount among the price tiers. The smallest is also the step for plus
     * and minus and the divisor that typed quantities must be a multiple of.
     */
    private int total_count, RproductMaxCount, RproductMinCount;
    private View contentView;
    private GridView gv_dialog;
    private ListView lv_listView;
    private TextView tv_select_money, tv_select_number, tv_dialog_addcart, tv_dialog_buy;
    private EditText edt_count;
    /**
     * Money format with at least one integer digit and exactly two decimals, for example 4.5
     * becomes "4.50" and 0 becomes "0.00".
     */
    private static DecimalFormat df = new DecimalFormat("##0.00");
    /**
     * totalPrice and ViptalPrice hold the last formatted totals from CalculatedTotal and are
     * parsed back into numbers when handing off to order confirmation.
     */
    private String Select_skus, totalPrice, ViptalPrice,BrandName,Province,City;
    private LayoutInflater inflater;
    /**
     * TempSelect is the prompt shown while nothing is selected; setSkuParas appends the dimension
     * labels to it.
     */
    private String TempSelect = "选择", Skuid, Unit;
    private TextView tv_select_unit;
    private TextView[] topTitleTextViews, topTitleLines;
    private View[] topTitleViews;
    private View[] views;
    private PlusInfo plusInfo;
    /**
     * Filled from each successful add-to-cart response without duplicates and handed to the main
     * screen when the cart button is pressed.
     */
    private ArrayList<String> CartIds = new ArrayList<>();//购物车ID
    private ArrayList<SellerGroups> Groups = new ArrayList<>();
    /**
     * Index of the tab last chosen in the selection sheet.
     */
    private int titleSelectPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything, including the first network request, starts from initView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parts_detail);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics session covers only the time this
        // screen is in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    private void initView() {
        // The full-page loader stays until the tips or cart-count response, or a failure,
        // dismisses it; loadingDialog is the smaller one used around cart requests.
        context = GiftDetailActivity.this;
        loading = findViewById(R.id.loading);
        loading.show("页面加载中...");
        loadingDialog = CommonUtils.LoadingProcess(context, "加载中...");
        Intent intent = getIntent();
        // Skuid identifies the product for both the detail request and the follow request; a
        // missing extra leaves it null.
        Skuid = intent.getStringExtra("skuId");
        CommonUtils.LogZZ(context, "配件详情获取到的skuid为" + Skuid);
        gv_price = (MyGridView) this.findViewById(R.id.gv_price);
        tv_bottom = this.findViewById(R.id.tv_bottom);
        tv_product_name = this.findViewById(R.id.tv_product_name);
        tv_product_remark = this.findViewById(R.id.tv_product_remark);
        tv_sell_numbers = this.findViewById(R.id.tv_sell_numbers);
        tv_seller_name = this.findViewById(R.id.tv_seller_name);
        rel_select_sku = findViewById(R.id.rel_select_sku);
        rel_select_sku.setOnClickListener(this);
        tv_select_sku = this.findViewById(R.id.tv_select_sku);
        tv_have_select = this.findViewById(R.id.tv_have_select);
        loadMore = findViewById(R.id.load_more);
        // The container reports back through ToTop whenever the user drags between its two halves.
        loadMore.setListener(this);
        top_scrollview = findViewById(R.id.top_scrollview);
        bottom_scrollview = findViewById(R.id.bottom_scrollview);
        ScrollViewPager = (AutoScrollViewPager) findViewById(R.id.synthesize_viewpager);
        // Page changes move the enabled indicator dot; see PosterPageChange.
        ScrollViewPager.setOnPageChangeListener(new PosterPageChange());
        llPointGroup = (LinearLayout) this.findViewById(R.id.ll_point_group);
        img_add_focus = findViewById(R.id.img_add_focus);
        img_add_focus.setOnClickListener(this);
        rb_product = findViewById(R.id.rb_product);
        rb_detail = findViewById(R.id.rb_detail);
        rg = findViewById(R.id.top_tabbar);
        bottom_tabbar = findViewById(R.id.bottom_tabbar);
        // The two top tabs move the pull-up container between its halves and show the lower tab
        // bar only in the detail half; ToTop keeps these tabs in step when the user drags instead
        // of tapping.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                switch (id) {
                    case R.id.rb_detail://点击"图文详情"
                        loadMore.TobottomScrollView();
                        bottom_tabbar.setVisibility(View.VISIBLE);
                        tv_bottom.setText("向下拖动查看商品");
                        break;
                    case R.id.rb_product://点击"商品"
                        loadMore.TotopScrollView();
                        bottom_tabbar.setVisibility(View.GONE);
                        tv_bottom.setText("继续拖动查看图文详情");
                        break;
                    default:
                        break;
                }

            }
        });
        // Inside the detail half, switches between the HTML description and the attribute list.
        bottom_tabbar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                switch (id) {
                    case R.id.rb_bottom_introduce://点击"商品介绍"
                        ll_web.setVisibility(View.VISIBLE);
                        ll_attrs.setVisibility(View.GONE);
                        break;
                    case R.id.rb_bottom_parameter://点击"规格参数"
                        ll_web.setVisibility(View.GONE);
                        ll_attrs.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }

            }
        });
        tv_red_cart_num = this.findViewById(R.id.tv_red_cart_num);
        rl_offer = findViewById(R.id.rl_offer);
        rl_service = findViewById(R.id.rl_service);
        rl_store = findViewById(R.id.rl_store);
        rl_store.setOnClickListener(this);
        rl_offer.setOnClickListener(this);
        rl_service.setOnClickListener(this);
        tv_add_cart = findViewById(R.id.tv_add_cart);
        tv_add_cart.setOnClickListener(this);
        tv_buy_now = findViewById(R.id.tv_buy_now);
        tv_buy_now.setOnClickListener(this);
        web_content = findViewById(R.id.web_content);
        // A wide viewport with overview mode fits the HTML to the screen width, and single-column
        // layout with zoom turned off keeps the description readable without pinching.
        WebSettings webSettings = web_content.getSettings();
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        web_content.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        // Links inside the description are loaded into this same WebView instead of being handed
        // to another app.
        web_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        list_paras = findViewById(R.id.list_paras);
        // The adapter is bound to the ParasInfos list object itself, so later refills must mutate
        // that list rather than replace it.
        parasAdapter = new ParasAdapter(context, ParasInfos);
        ll_web = findViewById(R.id.ll_web);
        ll_attrs = findViewById(R.id.ll_attrs);
        list_paras.setAdapter(parasAdapter);
        tv_shop_closing = findViewById(R.id.tv_shop_closing);
        rl_tips = findViewById(R.id.rl_tips);
        rl_tips.setOnClickListener(this);
        tips_gridview = findViewById(R.id.tips_gridview);
        // Bound to tipsInfos, which starts empty and is filled in place when the tips response
        // arrives.
        tipsGridAdapter = new DetailTipsGridAdapter(context, tipsInfos);
        tips_gridview.setAdapter(tipsGridAdapter);
        tipsGridAdapter.notifyDataSetChanged();
        ll_store = findViewById(R.id.ll_store);
        ll_store.setOnClickListener(this);
        tv_store_address = findViewById(R.id.tv_store_address);
        tv_goto_open = findViewById(R.id.tv_goto_open);
        tv_plus_price = findViewById(R.id.tv_plus_price);
        tv_goto_open.setOnClickListener(this);
        img_plus_tips = findViewById(R.id.img_plus_tips);
        ll_address = findViewById(R.id.ll_address);
        rl_plus = findViewById(R.id.rl_plus);
        rl_store_top = findViewById(R.id.rl_store_top);
        rl_store_top.setOnClickListener(this);
        Glide.with(context).load(R.mipmap.icon_parts_tips).into(img_plus_tips);
        ll_store_groups = findViewById(R.id.ll_store_groups);
        // Member status is requested first because the price adapters need isPlus; the detail
        // request is sent only from that response's success branch.
        getVipUser();
    }


    /**
     * 更新网络请求Sku详情
     */
    private void getDetailData() {
        // The token is re-read on every call so a login made since the last request is picked up;
        // Skuid goes to the GET helper together with the product path.
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        HttpRequestUtils.Get(context, baseHanlder, "https://api.mall.example/api/v2/", "rproduct/non_stand/", Skuid, token, false);
    }

    /**
     * 查询用户是否是Plus会员
     */
    private void getVipUser() {
        // Its success branch stores isPlus and plusInfo and then calls getDetailData.
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        HttpRequestUtils.requestGet(context, baseHanlder, "https://api.mall.example/api/v1/", "user_info/user_vip", token, true);
    }


    /**
     * 获取详情提示信息(先获取tips)
     */
    private void getTipData() {
        // Sent from the detail success branch; its own success sends the cart-count request.
        HttpRequestUtils.Get(context, baseHanlder, "https://api.mall.example/api/v1/", "work_orders/product_detail_index_data/", "false", token, true);
    }

    /**
     * 获取购物车
     */
    private void getCartNumber() {
        // Sent with no body; the response's ReObj is the total item count shown on the cart badge.
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.mall.example/api/v1/", "carts/total_count", null, token, true);
    }

    /**
     * 加入购物车
     */
    private void AddCart(boolean isNegative) {
        // Collects every variant with a positive buy count. isNegative is true when called from
        // the page's own button, so an empty selection then opens the selection sheet instead of
        // showing a toast.
        ArrayList<PartCartInfo> arrayLista = new ArrayList<PartCartInfo>();
        if (DoubleSkusFlag) {//两种规格的加入购物车
            for (int i = 0; i < FirstInfos.size(); i++) {
                for (int j = 0; j < FirstInfos.get(i).getSecond().size(); j++) {
                    if (FirstInfos.get(i).getSecond().get(j).getBuyCount() > 0) {
                        PartCartInfo cartInfo = new PartCartInfo();
                        cartInfo.setCount(FirstInfos.get(i).getSecond().get(j).getBuyCount());
                        cartInfo.setRProductSkuId(FirstInfos.get(i).getSecond().get(j).getId());
                        int number = FirstInfos.get(i).getSecond().get(j).getBuyCount();
                        arrayLista.add(cartInfo);
                    }
                }
            }
        } else {//一种规格的加入购物车
            for (int i = 0; i < ThirdSkusInfo.size(); i++) {
                PartCartInfo cartInfo = new PartCartInfo();
                if (ThirdSkusInfo.get(i).getBuyCount() > 0) {
                    cartInfo.setCount(ThirdSkusInfo.get(i).getBuyCount());
                    cartInfo.setRProductSkuId(ThirdSkusInfo.get(i).getId());
                    int number = ThirdSkusInfo.get(i).getBuyCount();
                    arrayLista.add(cartInfo);
                }

            }
        }
        // Round-trips through Gson and JSONArray so Details is embedded as a real JSON array
        // rather than a quoted string; HTML escaping is off so characters such as '<' or '=' stay
        // literal.
        if (arrayLista.size() > 0) {
            ByteArrayEntity ReObj = null;
            try {
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                String DetailData = gson.toJson(arrayLista);
                JSONArray array = new JSONArray(DetailData);
                JSONObject bodyjosn = new JSONObject();
                bodyjosn.put("SellerId", SellerId);
                // RProductId is taken from the first price tier, so this relies on the detail
                // response having produced at least one price.
                bodyjosn.put("RProductId", PricesInfos.get(0).getRProductId());
                bodyjosn.put("Details", array);
                ReObj = new ByteArrayEntity(bodyjosn.toString().getBytes("UTF-8"));
                CommonUtils.DebugLog(context, "bodyjosn.toString()" + bodyjosn.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This dialog is closed by the cart-count response that the add-to-cart success
            // triggers, or by failCallBack.
            if (loadingDialog != null) {
                loadingDialog.show();
            }
            HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.mall.example/api/v1/", "carts/add_new", ReObj, token, true);
        } else {
            if (isNegative) {
                showDialog();
            } else {
                CommonUtils.showToast(context, "请选择规格和数量");
            }

        }

    }

    /**
     * 立即购买
     */
    private void BuyNow(boolean isNegative) {
        // Same collection as AddCart, but the counts are also summed so the purchase can be
        // refused below the first tier's minimum.
        ArrayList<PartCartInfo> arrayLista = new ArrayList<PartCartInfo>();
        int totalNumber = 0;
        if (DoubleSkusFlag) {//两种规格的加入购物车
            for (int i = 0; i < FirstInfos.size(); i++) {
                for (int j = 0; j < FirstInfos.get(i).getSecond().size(); j++) {
                    if (FirstInfos.get(i).getSecond().get(j).getBuyCount() > 0) {
                        PartCartInfo cartInfo = new PartCartInfo();
                        cartInfo.setCount(FirstInfos.get(i).getSecond().get(j).getBuyCount());
                        cartInfo.setRProductSkuId(FirstInfos.get(i).getSecond().get(j).getId());
                        int number = FirstInfos.get(i).getSecond().get(j).getBuyCount();
                        totalNumber += number;
                        arrayLista.add(cartInfo);
                    }
                }
            }
        } else {//一种规格的加入购物车
            for (int i = 0; i < ThirdSkusInfo.size(); i++) {
                PartCartInfo cartInfo = new PartCartInfo();
                if (ThirdSkusInfo.get(i).getBuyCount() > 0) {
                    cartInfo.setCount(ThirdSkusInfo.get(i).getBuyCount());
                    cartInfo.setRProductSkuId(ThirdSkusInfo.get(i).getId());
                    int number = ThirdSkusInfo.get(i).getBuyCount();
                    totalNumber += number;
                    arrayLista.add(cartInfo);
                }
            }
        }
        if (arrayLista.size() > 0) {
            // Example with a minimum of 10: counts 4 and 3 total 7, so only the toast is shown and
            // nothing is sent.
            if (totalNumber < RproductMinCount) {
                CommonUtils.showToast(context, "商品最小起批量" + RproductMinCount);
                return;
            }
            ByteArrayEntity ReObj = null;
            try {
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                String DetailData = gson.toJson(arrayLista);
                JSONArray array = new JSONArray(DetailData);
                JSONObject bodyjosn = new JSONObject();
                bodyjosn.put("SellerId", SellerId);
                bodyjosn.put("RProductId", PricesInfos.get(0).getRProductId());
                bodyjosn.put("Details", array);
                ReObj = new ByteArrayEntity(bodyjosn.toString().getBytes("UTF-8"));
                CommonUtils.DebugLog(context, "bodyjosn.toString()" + bodyjosn.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The onekey_cart response dismisses this dialog and builds the order hand-off in
            // initShopCartData.
            loadingDialog.show();
            HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.mall.example/api/v1/", "carts/onekey_cart", ReObj, token, true);
        } else {
            if (isNegative) {
                showDialog();
            } else {
                CommonUtils.showToast(context, "请选择规格和数量");
            }
        }

    }

    /**
     * 关注商品
     */
    private void AddAttention() {
        // One request both follows and unfollows; the success branch flips IsFocus based on the
        // value it had before the call.
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        ByteArrayEntity ReObj = null;
        try {
            JSONObject bodyjosn = new JSONObject();
            bodyjosn.put("SourceId", Skuid);
            bodyjosn.put("SourceType", 4);
            ReObj = new ByteArrayEntity(bodyjosn.toString().getBytes("UTF-8"));
            CommonUtils.LogZZ(context, "bodyjosn.toString()" + bodyjosn.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.mall.example/api/v2/", "offer/focus", ReObj, token, true);
    }

    /**
     * Dispatches on the path that was requested; each branch handles one response, and several of
     * them start the next request in the chain.
     */
    @Override
    public void successCallBack(String requestUrl, String result) {
        super.successCallBack(requestUrl, result);
        if (requestUrl.equals("rproduct/non_stand/")) {//详情返回
            // Sent before parsing so the tips and cart-count steps, which close the full-page
            // loader, still run even if parsing this detail throws.
            getTipData();
            CommonUtils.DebugLog(context, "获取到的配件详情数据===" + result);
            try {
                JSONObject DetailObject = new JSONObject(result);
                JSONObject ReObj = DetailObject.getJSONObject("ReObj");
                String Imgs = ReObj.getString("Imgs");
                String Prices = ReObj.getString("Prices");
                String Paras = ReObj.getString("Paras");
                String Groups = ReObj.getString("Groups");
                skuarray = ReObj.getString("Skus");
                tv_product_name.setText(ReObj.getString("Title"));
                // The summary is shown only when it is neither empty nor the literal text "null",
                // which getString returns for a JSON null.
                if (!ReObj.getString("Summary").equals("") && !ReObj.getString("Summary").equals("null") && ReObj.getString("Summary") != null) {
                    tv_product_remark.setVisibility(View.VISIBLE);
                    tv_product_remark.setText(ReObj.getString("Summary").equals("null") ? "" : ReObj.getString("Summary"));
                } else {
                    tv_product_remark.setVisibility(View.GONE);
                }
                SellerId = ReObj.getString("SellerId");//商品卖家ID
                Unit = ReObj.getString("Unit");//单位
                SellerTel = ReObj.getString("SellerTel");
                IsFocus = ReObj.getBoolean("IsFocus");//是否收藏
                IsOpen = ReObj.getBoolean("IsOpen");//是否开店
                BrandName=ReObj.getString("BrandName");//品牌
                Province=ReObj.getString("Province");//省份
                City=ReObj.getString("City");//市区
                IsPlusPrice=ReObj.getBoolean("IsPlusPrice");//是否显示Plus
                if (Imgs != null && !Imgs.equals("")) {
                    // Gson fills a LinkedList whose items are then copied into the field list;
                    // initImgData rebuilds the carousel and its dots from it.
                    Type type = new TypeToken<LinkedList<SkuImgsInfo>>() {
                    }.getType();
                    List<SkuImgsInfo> list = new ArrayList<>();
                    Gson gson = new Gson();
                    SkuImgsInfos.clear();
                    list = gson.fromJson(Imgs, type);
                    SkuImgsInfos.addAll(list);
                    initImgData();
                }
                if (Prices != null && !Prices.equals("")) {
                    Type type = new TypeToken<LinkedList<PartsPriceInfo>>() {
                    }.getType();
                    List<PartsPriceInfo> list = new ArrayList<>();
                    Gson gson = new Gson();
                    PricesInfos.clear();
                    list = gson.fromJson(Prices, type);
                    PricesInfos.addAll(list);
                    // Created here rather than in initView because it needs Unit and isPlus, both
                    // known only at this point.
                    mAdapter = new PartsPriceAdapter(context, PricesInfos,Unit,isPlus);
                    gv_price.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    // The first tier starts selected. RproductMinCount is the first tier's
                    // MinCount and RproductMaxCount the last tier's, so the tiers are read as
                    // ascending; the member teaser quotes the last tier's member price.
                    PricesInfos.get(0).setSelect(true);
                    RproductMinCount = PricesInfos.get(0).getMinCount();
                    RproductMaxCount = PricesInfos.get(PricesInfos.size() - 1).getMinCount();
                    tv_plus_price.setText("PLUS会员尽享优惠,最低价仅需¥"+df.format(PricesInfos.get(PricesInfos.size()-1).getVipPrice()));
                }
                if (Groups != null && !Groups.equals("")) {
                    Type type = new TypeToken<LinkedList<SellerGroups>>() {
                    }.getType();
                    List<SellerGroups> list = new ArrayList<>();
                    Gson gson = new Gson();
                    // The local string named Groups shadows the field, hence this.Groups. Each
                    // seller group becomes a logo image 50 pixels high with 5 pixels of right
                    // padding, and Glide loads it only on the main thread.
                    this.Groups.clear();
                    list = gson.fromJson(Groups, type);
                    this.Groups.addAll(list);
                    if(this.Groups.size()>0){
                        ll_store_groups.removeAllViews();
                        for (int i = 0; i < this.Groups.size(); i++) {
                            ImageView imageView=new ImageView(context);
                            ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,50);
                            imageView.setLayoutParams(params);
                            imageView.setPadding(0,0,5,0);
                            if (context != null && Util.isOnMainThread()) {
                                Glide.with(context).load(this.Groups.get(i).getLogo()).into(imageView);
                            }
                            ll_store_groups.addView(imageView);
                        }
                    }
                }
                CommonUtils.DebugLog(context, "参数值===" + Groups);
                if (Paras != null && !Paras.equals("")) {
                    Type type = new TypeToken<LinkedList<ParasInfo>>() {
                    }.getType();
                    List<ParasInfo> list = new ArrayList<>();
                    Gson gson = new Gson();
                    ParasInfos.clear();
                    list = gson.fromJson(Paras, type);
                    ParasInfos.addAll(list);
                    // A brand row is inserted at index 0 ahead of the server parameters; its value
                    // is a fixed segment, a pipe and the brand name.
                    ParasInfo info=new ParasInfo();
                    info.setName("品牌");
                    info.setFlag(true);
                    info.setValue("0000|"+BrandName);
                    ParasInfos.add(0,info);//添加品牌
                    parasAdapter.notifyDataSetChanged();
                }
                tv_sell_numbers.setText("已成交" + ReObj.getString("Sales") + Unit);
                tv_seller_name.setText(ReObj.getString("SellerName"));
                productContent = ReObj.getString("Content");
                Province=ReObj.getString("Province");
                City=ReObj.getString("City");
                CommonUtils.DebugLog(context,"属性数据=="+Province+City);
                // The address row hides when Province is empty or a single space; otherwise it
                // shows province and city separated by a space.
                if(TextUtils.isEmpty(Province)||Province.equals(" ")){
                    ll_address.setVisibility(View.GONE);
                }else{
                    ll_address.setVisibility(View.VISIBLE);
                    tv_store_address.setText(Province+" "+City);
                }
                if (skuarray != null && !skuarray.equals("")) {
                    Type type = new TypeToken<LinkedList<PartsSkuInfo>>() {
                    }.getType();
                    List<PartsSkuInfo> list = new ArrayList<>();
                    Gson gson = new Gson();
                    SkusInfos.clear();
                    list = gson.fromJson(skuarray, type);
                    SkusInfos.addAll(list);
                    // initSkuData also appends the SKU dimension rows to ParasInfos and sets the
                    // prompt text on the page.
                    initSkuData();
                }
                if (productContent != null) {//商品详细
                    // loadData treats the string as URL-encoded, so '%' is escaped first and then
                    // '#', which would otherwise cut the data off at a fragment; escaping '%'
                    // first keeps the new %23 from being escaped again.
                    web_content.loadData(CommonUtils.HtmlForImage(productContent).replace("%", "%25").replace("#", "%23"), "text/html; charset=UTF-8", null);
                }
                if (IsFocus) {
                    img_add_focus.setBackgroundResource(R.mipmap.icon_focused);
                } else {
                    img_add_focus.setBackgroundResource(R.mipmap.icon_add_focus_detail);
                }
                // A closed shop disables both purchase buttons and shows the closing notice;
                // showDialog applies the same rule to the sheet's buttons.
                if (IsOpen) {
                    tv_add_cart.setEnabled(true);
                    tv_buy_now.setEnabled(true);
                    tv_shop_closing.setVisibility(View.GONE);
                } else {
                    tv_add_cart.setEnabled(false);
                    tv_buy_now.setEnabled(false);
                    tv_shop_closing.setVisibility(View.VISIBLE);
                }
                // The member strip appears only for products with member pricing, and its sign-up
                // link only for users whose membership is not valid.
                if(IsPlusPrice){
                    rl_plus.setVisibility(View.VISIBLE);
                    if(isPlus){
                        tv_goto_open.setVisibility(View.GONE);
                    }else{
                        tv_goto_open.setVisibility(View.VISIBLE);
                    }
                }else{
                    rl_plus.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestUrl.equals("carts/add_new")) {//加入进货单返回
            // Records the returned cart id, refreshes the badge (which also closes the loading
            // dialog) and closes the selection sheet if it was opened.
            CommonUtils.showToast(context, "加入进货单成功");
            try {
                JSONObject cartNumberObject = new JSONObject(result);
                String guid = cartNumberObject.getString("ReObj");
                if (!CartIds.contains(guid)) {
                    CartIds.add(guid);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            getCartNumber();
            if (mBottomSheetDialog != null) {
                mBottomSheetDialog.dismiss();
            }
        } else if (requestUrl.equals("carts/total_count")) {//购物车数量返回
            if (loading != null) {
                loading.dismiss();
            }
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            try {
                JSONObject cartNumberObject = new JSONObject(result);
                total_count = cartNumberObject.getInt("ReObj");
                CommonUtils.DebugLog(context, "购物车===" + total_count);
                // INVISIBLE rather than GONE keeps the badge's space in the layout when the cart
                // is empty.
                if (total_count > 0) {
                    tv_red_cart_num.setVisibility(View.VISIBLE);
                    tv_red_cart_num.setText("" + total_count);
                } else {
                    tv_red_cart_num.setVisibility(View.INVISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (requestUrl.equals("carts/onekey_cart")) {//立即购买
            // Closes the loader and the sheet, then parses the grouped cart entries and passes
            // them to initShopCartData, which opens order confirmation.
            loadingDialog.dismiss();
            if (mBottomSheetDialog != null) {
                mBottomSheetDialog.dismiss();
            }
            CommonUtils.LogZZ(context, "一键下单获取到的数据为：" + result);
            try {
                JSONObject responseObject = new JSONObject(result);
                String ReObj = responseObject.getString("ReObj");
                Type type = new TypeToken<LinkedList<PartCartFirst>>() {
                }.getType();
                List<PartCartFirst> list = new ArrayList<>();
                Gson gson = new Gson();
                ServiceStoreInfos.clear();
                list = gson.fromJson(ReObj, type);
                ServiceStoreInfos.addAll(list);
                initShopCartData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestUrl.equals("offer/focus")) {//关注商品
            // The toast and the icon follow the state held before the request, which is then
            // inverted.
            if (IsFocus) {
                CommonUtils.showToast(context, "取消关注成功");
                IsFocus = false;
                img_add_focus.setBackgroundResource(R.mipmap.icon_add_focus_detail);
            } else {
                CommonUtils.showToast(context, "添加关注成功");
                IsFocus = true;
                img_add_focus.setBackgroundResource(R.mipmap.icon_focused);
            }
        } else if (requestUrl.equals("work_orders/product_detail_index_data/")) {//提示信息返回
            CommonUtils.DebugLog(context, "提示信息==" + result);
            // Requests the cart count, whose response closes the remaining loaders, and fills
            // tipsInfos in place so the grid adapter bound in initView shows them; parse errors
            // here are ignored.
            getCartNumber();
            loading.dismiss();
            try {
                JSONObject responseObject = new JSONObject(result);
                String ReObj = responseObject.getString("ReObj");
                Type type = new TypeToken<LinkedList<HandleFlowModel>>() {
                }.getType();
                List<HandleFlowModel> list = new ArrayList<>();
                Gson gson = new Gson();
                tipsInfos.clear();
                list = gson.fromJson(ReObj, type);
                tipsInfos.addAll(list);
                tipsGridAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }else if(requestUrl.equals("user_info/user_vip")){//会员返回
            try {
                JSONObject vipObject=new JSONObject(result);
                Gson gson=new Gson();
                // PlusInfo is parsed from the nested ReObj; a JSONException skips getDetailData,
                // so in that case the detail is not requested.
                plusInfo =gson.fromJson(vipObject.getString("ReObj"),PlusInfo.class);
                isPlus =plusInfo.isVipIsValid();
                getDetailData();
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failCallBack(String requestUrl, String message) {
        // An "Unauthorized" message sends the user to login and returns before the loaders are
        // closed. Otherwise the message is shown as a toast for every request except the cart
        // count, and both loaders are closed whatever the request was.
        super.failCallBack(requestUrl, message);
        if (message.equals("Unauthorized")) {//账号过期
            CommonUtils.showToast(getApplicationContext(), "登录超时");
            CommonUtils.goLogin(getApplicationContext());
            return;
        }

        if (requestUrl.equals("carts/total_count")) {//购物车数量返回
            if (loading != null) {
                loading.dismiss();
            }
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } else if (requestUrl.equals("carts/onekey_cart")) {//立即购买
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            CommonUtils.showToast(context, message);
        } else {
            CommonUtils.showToast(context, message);
        }
        if (loading != null) {
            loading.dismiss();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 立即购买组装数据并跳转
     */
    private void initShopCartData() {
        // Only non-standard cart groups are rewritten: each gets one tier price for all its
        // details, and each detail's pipe-coded value becomes readable label:value text.
        for (int i = 0; i < ServiceStoreInfos.size(); i++) {
            for (int j = 0; j < ServiceStoreInfos.get(i).getCarts().size(); j++) {//配件不等同价格
                if (!ServiceStoreInfos.get(i).getCarts().get(j).isIsStandard()) {
                    double Price = getPartPrice(ServiceStoreInfos.get(i).getCarts().get(j));
                    for (int m = 0; m < ServiceStoreInfos.get(i).getCarts().get(j).getDetails().size(); m++) {
                        // Two-dimension example: Value "r|Red;s|S" with SkuName "1|Colour;2|Size"
                        // becomes "Colour:Red;Size:S"; a single pair "s|S" with "2|Size" becomes
                        // "Size:S".
                        if (ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(m).getValue().indexOf(";") != -1) {
                            String mSkuName, detailSkuValue;
                            String[] mValues = ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(m).getValue().split("\\;");//拆分规格
                            String[] mSkus = ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(m).getSkuName().split("\\;");//拆分规格Value
                            detailSkuValue = mSkus[0].split("\\|")[1] + ":" + mValues[0].split("\\|")[1] + ";" + mSkus[1].split("\\|")[1] + ":" + mValues[1].split("\\|")[1];
                            ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(m).setValue(detailSkuValue);
                            ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(m).setPrice(Price);
                        } else {
                            String mValue,SkuValue;
                            mValue = ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(m).getValue().split("\\|")[1];
                            SkuValue= ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(m).getSkuName().split("\\|")[1];
                            SkuValue=SkuValue+":"+mValue;
                            ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(m).setValue(SkuValue);
                            ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(m).setPrice(Price);
                        }
                    }
                }
            }
        }
        // totalPrice and ViptalPrice are the strings last written by CalculatedTotal, which sets
        // them only once the selection sheet's money view exists; both are parsed back to doubles
        // here.
        Bundle bundle = new Bundle();
        bundle.putSerializable("toBeAddGroups", ServiceStoreInfos);
        bundle.putDouble("totalPrice", Double.parseDouble(totalPrice));
        bundle.putDouble("ViptotalPrice", Double.parseDouble(ViptalPrice));
        bundle.putBoolean("IsPlusPrice", IsPlusPrice);
        Intent in = new Intent();
        in.setClass(context, ConfirmOrderActivity.class);
        in.putExtras(bundle);
        startActivity(in);
    }

    /**
     * 配件获取单个配件的价格
     */

    private double getPartPrice(PartGroupInfo groupInfo) {
        // Picks one tier price for the group's combined count. Example with tiers at MinCount 10,
        // 50, 100 priced 5.0, 4.5, 4.0: 8 or 10 gives 5.0, 30 gives 5.0, 50 gives 4.5, 70 gives
        // 4.5 and 120 gives 4.0.
        double PartPrice = 0;
        int TotalNumber = 0;//数量
        for (int k = 0; k < groupInfo.getDetails().size(); k++) {
            TotalNumber += groupInfo.getDetails().get(k).getCount();
        }
        // small and maxNumber are the first and last tiers' MinCount; since TotalNumber sums every
        // detail in the group, all its variants share one tier.
        int small = groupInfo.getPrices().get(0).getMinCount();
        int maxNumber = groupInfo.getPrices().get(groupInfo.getPrices().size() - 1).getMinCount();
        if (TotalNumber <= small) {
            PartPrice = groupInfo.getPrices().get(0).getPrice();
        } else if (TotalNumber >= maxNumber) {
            PartPrice = groupInfo.getPrices().get(groupInfo.getPrices().size() - 1).getPrice();
        } else {
            // With ascending tiers, a count strictly between the ends always meets a pair of
            // neighbouring tiers before the last one, so j + 1 stays in range; a count equal to
            // the upper tier's MinCount takes that upper tier.
            for (int j = 0; j < groupInfo.getPrices().size(); j++) {
                if (TotalNumber > groupInfo.getPrices().get(j).getMinCount()) {
                    if (TotalNumber < groupInfo.getPrices().get(j + 1).getMinCount()) {
                        PartPrice = groupInfo.getPrices().get(j).getPrice();
                        return PartPrice;
                    } else if (TotalNumber == groupInfo.getPrices().get(j + 1).getMinCount()) {
                        PartPrice = groupInfo.getPrices().get(j + 1).getPrice();
                        return PartPrice;
                    }
                }
            }
        }
        return PartPrice;
    }

    /**
     * 处理配件详情的SKU
     */
    private void initSkuData() {
        // Values are "id|name" for one dimension or "id|name;id|name" for two. Example:
        // "r|Red;s|S", "r|Red;m|M" and "b|Blue;s|S" give FirstInfos Red and Blue, with Red holding
        // S and M and Blue holding S; each second-level entry takes the SKU's own id and stock.
        CommonUtils.DebugLog(context, "获取到的sku组数==" + SkusInfos.size());
        for (int i = 0; i < SkusInfos.size(); i++) {
            if (SkusInfos.get(i).getValue().indexOf(";") != -1) { //双种规格解析
                // The flag is reassigned for every SKU, so its final value follows the format of
                // the last entry.
                DoubleSkusFlag = true;
                String[] skuValues = SkusInfos.get(i).getValue().split("\\;");//拆分规格
                FirstSkuInfo sku = new FirstSkuInfo();
                String[] skuValue = skuValues[0].split("\\|");
                sku.setId(skuValue[0]);
                sku.setName(skuValue[1]);
                // Has keeps FirstInfos free of repeated first-dimension ids, so each option
                // appears once however many SKUs share it.
                if (!Has(sku.getId())) {
                    FirstInfos.add(sku);
                }
            } else {//单种规格
                DoubleSkusFlag = false;
                SecondSkuInfo skuInfo = new SecondSkuInfo();
                skuInfo.setId(SkusInfos.get(i).getId());
                skuInfo.setStock(SkusInfos.get(i).getStock());
                String[] skuValues = SkusInfos.get(i).getValue().split("\\|");
                skuInfo.setName(skuValues[1]);
                ThirdSkusInfo.add(skuInfo);
            }
        }
        if (DoubleSkusFlag) {//双种规格组装数据
            // For every first option, scans all SKUs again and gathers those whose first id
            // matches it.
            for (int i = 0; i < FirstInfos.size(); i++) {
                ArrayList<SecondSkuInfo> SkusFirst = new ArrayList<>();
                for (int j = 0; j < SkusInfos.size(); j++) {
                    String[] skuValues = SkusInfos.get(j).getValue().split("\\;");//拆分规格
                    String[] skuValueFirst = skuValues[0].split("\\|");
                    String[] skuValueSecond = skuValues[1].split("\\|");
                    if (FirstInfos.get(i).getId().equals(skuValueFirst[0])) {
                        SecondSkuInfo skuSecondInfo = new SecondSkuInfo();
                        skuSecondInfo.setId(SkusInfos.get(j).getId());
                        skuSecondInfo.setStock(SkusInfos.get(j).getStock());
                        skuSecondInfo.setName(skuValueSecond[1]);
                        SkusFirst.add(skuSecondInfo);
                    }
                }
                FirstInfos.get(i).setSecond(SkusFirst);
            }
        }
        setSkuParas();
    }

    /**
     * 设置订购规格和预设属性
     */
    private void setSkuParas() {
        // SKU names use the same pipe and semicolon layout as values but carry the dimension
        // labels; only the first SKU's name is read, so SkusInfos must not be empty.
        if (DoubleSkusFlag) {//双种规格
            String[] skuNames = SkusInfos.get(0).getName().split("\\;");
            for (int i = 0; i < skuNames.length; i++) {
                String[] skuStrings = skuNames[i].split("\\|");
                ParasInfo parasInfo = new ParasInfo();
                parasInfo.setName(skuStrings[1]);
                parasInfo.setFlag(true);
                // With labels 颜色 and 尺码 the prompt becomes "选择颜色,尺码"; later labels are joined with
                // commas.
                if (TempSelect.equals("选择")) {
                    TempSelect += skuStrings[1];
                } else {
                    TempSelect += "," + skuStrings[1];
                }
                if (i == 0) {
                    String titleValue = null;
                    // The first dimension row lists every first-level name, for example
                    // "Red,Blue"; the second row lists the second-level names under the first
                    // option only.
                    for (int j = 0; j < FirstInfos.size(); j++) {
                        if (titleValue != null) {
                            titleValue += "," + FirstInfos.get(j).getName();
                        } else {
                            titleValue = FirstInfos.get(j).getName();
                        }
                    }
                    parasInfo.setValue("000000|" + titleValue);
                } else {
                    String titleValue = null;
                    for (int k = 0; k < FirstInfos.get(0).getSecond().size(); k++) {
                        if (titleValue != null) {
                            titleValue += "," + FirstInfos.get(0).getSecond().get(k).getName();
                        } else {
                            titleValue = FirstInfos.get(0).getSecond().get(k).getName();
                        }
                    }
                    parasInfo.setValue("000000|" + titleValue);
                }
                TempParasInfos.add(parasInfo);
            }
        } else {
            // Single-dimension case: one row whose value joins every option name, and the prompt
            // gets that one label appended.
            String[] skuArray = SkusInfos.get(0).getName().split("\\|");
            ParasInfo parasInfo = new ParasInfo();
            parasInfo.setName(skuArray[1]);
            parasInfo.setFlag(true);
            TempSelect += skuArray[1];
            String strValue = null;
            for (int i = 0; i < ThirdSkusInfo.size(); i++) {
                if (strValue != null) {
                    strValue += "," + ThirdSkusInfo.get(i).getName();
                } else {
                    strValue = ThirdSkusInfo.get(i).getName();
                }
            }
            parasInfo.setValue("000000|" + strValue);
            TempParasInfos.add(parasInfo);
        }
        // Appended after the brand row and the server parameters already in ParasInfos.
        ParasInfos.addAll(TempParasInfos);
        tv_select_sku.setText("" + TempSelect);
    }

    /**
     * 判断Sku中是否有重复数据
     */
    private boolean Has(String skuId) {
        // Linear scan by id over the options collected so far.
        for (int i = 0; i < FirstInfos.size(); i++) {
            if (FirstInfos.get(i).getId().equals(skuId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置Skudialog的TopView
     */
    private void showTopTitleView(View view) {
        // Builds one tab per first-dimension option. Each tab's view id is set to its index, which
        // topTitleItemListener uses to look up FirstInfos; the sheet opens on the first option's
        // variants.
        inflater = LayoutInflater.from(this);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_top_title);
        topTitleTextViews = new TextView[FirstInfos.size()];
        topTitleViews = new View[FirstInfos.size()];
        topTitleLines = new TextView[FirstInfos.size()];
        for (int i = 0; i < FirstInfos.size(); i++) {
            View part_view = inflater.inflate(R.layout.item_horizontal_listview, null);
            part_view.setId(i);
            part_view.setOnClickListener(topTitleItemListener);
            TextView part_name = (TextView) part_view.findViewById(R.id.tv_top_title);
            part_name.setText(FirstInfos.get(i).getName());
            layout.addView(part_view);
            topTitleTextViews[i] = part_name;
            topTitleViews[i] = part_view;
            TextView tv_line = (TextView) part_view.findViewById(R.id.tv_top_title_line);
            topTitleLines[i] = tv_line;
        }
        changeTopTitleTextColor(0);
        second = FirstInfos.get(0).getSecond();
        SkuAdpater = new PartsSkuAdapter(context, second, 0);
        lv_listView.setAdapter(SkuAdpater);
        SkuAdpater.setSkuListener(this);
        SkuAdpater.notifyDataSetChanged();
    }


    /**
     * Switching tab rebinds the list to that option's variants with a new adapter given the tab
     * index; counts already entered stay on the variant objects and are not lost.
     */
    private View.OnClickListener topTitleItemListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            changeTopTitleTextColor(v.getId());//改变字体颜色
            titleSelectPosition = v.getId();//设置选中下标
            second = FirstInfos.get(v.getId()).getSecond();
            SkuAdpater = new PartsSkuAdapter(context, second, v.getId());
            lv_listView.setAdapter(SkuAdpater);
            SkuAdpater.setSkuListener(GiftDetailActivity.this);
            SkuAdpater.notifyDataSetChanged();
        }
    };

    /**
     * 改变字体颜色
     */
    private void changeTopTitleTextColor(int position) {
        // Resets every other tab to black text with its underline hidden, then highlights the
        // chosen one; position must be a valid index into the arrays built by showTopTitleView.
        for (int i = 0; i < topTitleTextViews.length; i++) {
            if (i != position) {
                topTitleTextViews[i].setBackgroundResource(android.R.color.transparent);
                topTitleTextViews[i].setTextColor(Color.BLACK);
                topTitleLines[i].setVisibility(View.INVISIBLE);
            }
        }
        topTitleTextViews[position].setTextColor(0xFFFF5A00);
        topTitleLines[position].setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_store://查看店铺
                startActivity(new Intent(context, StoreActivity.class).putExtra("userid", SellerId).putExtra("Flag", false));
                break;
            case R.id.rel_select_sku://选择 规格参数
                showDialog();
                break;
            case R.id.rl_offer://报价购物车
                // Passes the cart ids gathered from successful adds to the main screen's cart view
                // and closes this screen.
                startActivity(new Intent(context, MainActivity.class).putExtra("shopFlag", true).putStringArrayListExtra("CartIds", CartIds));
                finish();
                break;
            case R.id.rl_service:
                // The dialer opens only when the permission helper returns true; ACTION_DIAL
                // pre-fills SellerTel without placing the call.
                if (PermissionsManager.Get_CALL_PHONE(GiftDetailActivity.this)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + SellerTel);
                    intent.setData(data);
                    context.startActivity(intent);
                }
                break;
            case R.id.rl_store://店铺
                startActivity(new Intent(context, StoreActivity.class).putExtra("userid", SellerId).putExtra("Flag", false));
                break;
            case R.id.rl_tips://买家服务说明
                showTips();
                break;
            case R.id.tv_add_cart://加入进货单
                // Without a stored token the user is sent to login and the action is dropped; the
                // page button passes true so an empty selection opens the sheet.
                token = SharedPreferenceUtils.getInstance(context).getUserToken();
                if (token == null || token == "") {
                    startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                AddCart(true);
                break;
            case R.id.tv_buy_now://立即购买
                token = SharedPreferenceUtils.getInstance(context).getUserToken();
                if (token == null || token == "") {
                    startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                BuyNow(true);
                break;
            case R.id.img_add_focus://添 加关注
                token = SharedPreferenceUtils.getInstance(context).getUserToken();
                if (token == null || token == "") {
                    // Login for following is started for a result with request code 888.
                    startActivityForResult(new Intent(context, LoginActivity.class), 888);
                    return;
                }
                AddAttention();
                break;
            case R.id.iv_close:
                if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                    mBottomSheetDialog.dismiss();
                }
                break;
            case R.id.tv_dialog_addcart:
                // The sheet's buttons pass false, so an empty selection only shows a toast instead
                // of reopening the sheet.
                token = SharedPreferenceUtils.getInstance(context).getUserToken();
                if (token == null || token == "") {
                    startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                AddCart(false);
                break;
            case R.id.tv_dialog_buy:
                token = SharedPreferenceUtils.getInstance(context).getUserToken();
                if (token == null || token == "") {
                    startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                BuyNow(false);
                break;
            case R.id.tv_goto_open://开通会员
                // plusInfo is set by the member-status response, which precedes the detail
                // response that can make this button visible; level 0 opens the rights page and
                // any other level the level page.
                if (plusInfo.getLevel() == 0) {
                    CommonUtils.goToPlus(context, "/app/goto?url=/usercenter/plus/rights?s=app");
                } else {
                    CommonUtils.goToPlus(context, "/app/goto?url=/usercenter/plus/level?s=app");
                }
                break;
            case R.id.rl_store_top:
                startActivity(new Intent(context, StoreActivity.class).putExtra("userid",SellerId).putExtra("Flag",false));
                break;
            default:
                break;
        }
    }

    /**
     * 初始化轮播图数据
     */
    private void initImgData() {
        // One 14×14-pixel dot with a 10-pixel left margin per image, all disabled at first.
        imagepathArray = new String[SkuImgsInfos.size()];
        for (int i = 0; i < SkuImgsInfos.size(); i++) {
            imagepathArray[i] = SkuImgsInfos.get(i).getBigUrl();
        }
        llPointGroup.removeAllViews();
        ///有多少条目,有多少个点,初始化多少个点
        for (int i = 0; i < imagepathArray.length; i++) {
            View view = new View(context);
            view.setBackgroundResource(R.drawable.detail_point_bg);//每一个对象对应一个Drawable
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(14, 14);
            params.leftMargin = 10;
            view.setLayoutParams(params);
            view.setEnabled(false);
            llPointGroup.addView(view);
        }
        // This check comes after the dot loop, so an empty image list leaves no dots and no
        // adapter; otherwise the first dot is enabled to match page 0.
        if (imagepathArray == null || imagepathArray.length == 0) {
            return;
        } else {
            ProductImageAdapter pagerAdapter = new ProductImageAdapter(imagepathArray, context, ScrollViewPager);
            ScrollViewPager.setAdapter(pagerAdapter);
            if (llPointGroup.getChildCount() > 0) {
                llPointGroup.getChildAt(0).setEnabled(true);
            }
        }
    }

    /**
     * Positions may exceed the image count, so they are reduced modulo it. Example with 3 images:
     * page 7 disables the previous dot, enables dot 1 and records 1 for the next change.
     */
    class PosterPageChange implements ViewPager.OnPageChangeListener {
        //当页面切换的时候去处理点点的变化,获取到当前的正确位置
        @Override
        public void onPageSelected(int position) {
            ///设置对应索引的点的enale-false
            llPointGroup.getChildAt(previousPointEnale).setEnabled(false);
            //根据索引找到对应的点进行状态修改
            llPointGroup.getChildAt(position % imagepathArray.length).setEnabled(true);
            previousPointEnale = position % imagepathArray.length;
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }

    /**
     * 自定义Dialog
     */
    private void showDialog() {
        // A fresh sheet is inflated on every call and the view fields are pointed at its views;
        // CalculatedTotal at the end fills number and price from the counts kept on the variant
        // objects.
        mBottomSheetDialog = new MyDialog(this, R.style.GoodDialog);
        mBottomSheetDialog.outDuration(100);
        mBottomSheetDialog.inDuration(100);
        mBottomSheetDialog.heightParam(ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView = LayoutInflater.from(this).inflate(R.layout.product_detial_select, null);
        mBottomSheetDialog.setContentView(contentView);
        ll_top_title = contentView.findViewById(R.id.ll_top_title);
        lv_listView = contentView.findViewById(R.id.lv_listView);
        iv_phone_image = contentView.findViewById(R.id.iv_phone_image);
        if (SkuImgsInfos != null && SkuImgsInfos.size() > 0 && context != null && Util.isOnMainThread()) {
            Glide.with(context).load(SkuImgsInfos.get(0).getSmallUrl())
                    .apply(CommonUtils.getRequestOptions()).into(iv_phone_image);
        }
        // Two-dimension products get tabs; single-dimension ones hide the tab row and list
        // ThirdSkusInfo directly with index 0.
        if (FirstInfos.size() > 0) {
            showTopTitleView(contentView);
        } else {
            ll_top_title.setVisibility(View.GONE);
            SkuAdpater = new PartsSkuAdapter(context, ThirdSkusInfo, 0);
            lv_listView.setAdapter(SkuAdpater);
            SkuAdpater.setSkuListener(this);
            SkuAdpater.notifyDataSetChanged();
        }
        // The sheet's price grid shows member prices only when the user is a valid member and the
        // product has member pricing.
        priceAdapter = new PartsPriceDialogAdapter(context, PricesInfos,Unit,isPlus&&IsPlusPrice);
        gv_dialog = contentView.findViewById(R.id.gv_dialog);
        gv_dialog.setAdapter(priceAdapter);
        iv_close = contentView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        tv_dialog_addcart = contentView.findViewById(R.id.tv_dialog_addcart);
        tv_dialog_addcart.setOnClickListener(this);
        tv_dialog_buy = contentView.findViewById(R.id.tv_dialog_buy);
        tv_dialog_buy.setOnClickListener(this);
        tv_select_number = contentView.findViewById(R.id.tv_select_number);
        tv_select_unit = contentView.findViewById(R.id.tv_select_unit);
        tv_select_money = contentView.findViewById(R.id.tv_select_money);
        mBottomSheetDialog.show();

        // Mirrors the page's closed-shop rule for the sheet's own buttons.
        if (IsOpen) {
            tv_dialog_addcart.setEnabled(true);
            tv_dialog_buy.setEnabled(true);
        } else {
            tv_dialog_buy.setEnabled(false);
            tv_dialog_addcart.setEnabled(false);
        }
        CalculatedTotal();
    }

    @Override
    public void ToTop(boolean isTop) {//是否是头部
        if (isTop) {
            rb_product.setChecked(true);
            bottom_tabbar.setVisibility(View.GONE);
            tv_bottom.setText("继续拖动查看图文详情");
        } else {
            rb_detail.setChecked(true);
            bottom_tabbar.setVisibility(View.VISIBLE);
            tv_bottom.setText("向下拖动查看商品");
        }
    }


    @Override
    public void doIncrease(int position, View v, boolean isUpper, int TopSelect) {
        int count = 0;
        if (DoubleSkusFlag) {
            count = FirstInfos.get(TopSelect).getSecond().get(position).getBuyCount();
            FirstInfos.get(TopSelect).getSecond().get(position).setBuyCount(count + RproductMinCount);
        } else {
            count = ThirdSkusInfo.get(position).getBuyCount();
            ThirdSkusInfo.get(position).setBuyCount(count + RproductMinCount);
        }
        SkuAdpater.notifyDataSetChanged();
        CalculatedTotal();
    }

    @Override
    public void doDecrease(int position, View v, boolean isUpper, int TopSelect) {
        int count = 0;
        if (DoubleSkusFlag) {
            count = FirstInfos.get(TopSelect).getSecond().get(position).getBuyCount();
            FirstInfos.get(TopSelect).getSecond().get(position).setBuyCount(count - RproductMinCount);
        } else {
            count = ThirdSkusInfo.get(position).getBuyCount();
            ThirdSkusInfo.get(position).setBuyCount(count - RproductMinCount);
        }
        SkuAdpater.notifyDataSetChanged();
        CalculatedTotal();
    }


    @Override
    public void MdyNumber(final int Position, View v, boolean isUpper, final int selectPositon) {
        int count = 0, Max = 0;
        if (DoubleSkusFlag) {
            count = FirstInfos.get(selectPositon).getSecond().get(Position).getBuyCount();
            Max = FirstInfos.get(selectPositon).getSecond().get(Position).getStock();
        } else {
            count = ThirdSkusInfo.get(Position).getBuyCount();
            Max = ThirdSkusInfo.get(Position).getStock();
        }
        final int currentCount = count;
        CountViewDialog.Builder builder = new CountViewDialog.Builder(context);
        builder.setMax(Max);
        builder.setNumber(count);
        builder.setMincount(RproductMinCount);
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Empty input just closes. Example with a minimum of 10: 25 shows the
                        // whole-box toast and keeps the dialog open, 30 is stored, the same value
                        // as before closes without change, and 0 passes the multiple check but is
                        // refused by the zero branch.
                        if (!edt_count.getText().toString().equals("") && edt_count.getText().toString() != null) {
                            int CurrentCount = Integer.valueOf(edt_count.getText().toString());
                            if(CurrentCount%RproductMinCount!=0){
                                CommonUtils.showToast(context,"商品数量必须为整箱数量的倍数");
                                return;
                            }
                            if (CurrentCount == currentCount) {
                                dialog.dismiss();
                                return;
                            } else if (CurrentCount == 0) {
                                CommonUtils.showToast(context, "商品数量不能为0");
                                return;
                            } else {
                                if (DoubleSkusFlag) {
                                    FirstInfos.get(selectPositon).getSecond().get(Position).setBuyCount(CurrentCount);
                                } else {
                                    ThirdSkusInfo.get(Position).setBuyCount(CurrentCount);
                                }
                                SkuAdpater.notifyDataSetChanged();
                                CalculatedTotal();
                                dialog.dismiss();
                            }
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
        CountDialog = builder.create();
        // edt_count is looked up after create so the dialog's content exists; the positive
        // listener reads this field when pressed.
        edt_count = CountDialog.findViewById(R.id.edt_count);
        edt_count.requestFocus();
        Selection.selectAll(edt_count.getText());
        CountDialog.show();
    }


    /**
     * 设置选中价格段
     */
    private void setPriceSelect(int position) {
        // Exactly one tier ends up selected; position must index PricesInfos, and only the sheet's
        // grid adapter is refreshed, not the page's price grid.
        for (int i = 0; i < PricesInfos.size(); i++) {
            PricesInfos.get(i).setSelect(false);
        }
        PricesInfos.get(position).setSelect(true);
        if (priceAdapter != null) {
            priceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 计算购买数量，和总价
     */
    private void CalculatedTotal() {
        // Sums the selected counts and builds a summary such as "Red/S,Blue/S" for two dimensions
        // or "S,M" for one.
        String Skus = null;
        int TotalNumber = 0;//数量
        double TotalPrice = 0;//总价
        double PlusTotalPrice = 0;//plus价格
        if (DoubleSkusFlag) {//双种规格
            for (int i = 0; i < FirstInfos.size(); i++) {
                for (int j = 0; j < FirstInfos.get(i).getSecond().size(); j++) {
                    if (FirstInfos.get(i).getSecond().get(j).getBuyCount() > 0) {
                        PartCartInfo cartInfo = new PartCartInfo();
                        cartInfo.setCount(FirstInfos.get(i).getSecond().get(j).getBuyCount());
                        cartInfo.setRProductSkuId(FirstInfos.get(i).getSecond().get(j).getId());
                        TotalNumber += FirstInfos.get(i).getSecond().get(j).getBuyCount();
                        if (Skus == null) {
                            Skus = FirstInfos.get(i).getName() + "/" + FirstInfos.get(i).getSecond().get(j).getName();
                        } else {
                            Skus += "," + FirstInfos.get(i).getName() + "/" + FirstInfos.get(i).getSecond().get(j).getName();
                        }
                    }
                }
            }
        } else {//单规格
            for (int i = 0; i < ThirdSkusInfo.size(); i++) {
                if (ThirdSkusInfo.get(i).getBuyCount() > 0) {
                    PartCartInfo cartInfo = new PartCartInfo();
                    cartInfo.setCount(ThirdSkusInfo.get(i).getBuyCount());
                    cartInfo.setRProductSkuId(ThirdSkusInfo.get(i).getId());
                    TotalNumber += ThirdSkusInfo.get(i).getBuyCount();
                    if (Skus == null) {
                        Skus = ThirdSkusInfo.get(i).getName();
                    } else {
                        Skus += "," + ThirdSkusInfo.get(i).getName();
                    }
                }
            }
        }
        Select_skus=Skus;
        if (tv_select_number != null) {
            tv_select_number.setText("" + TotalNumber);
            tv_select_unit.setText("" + Unit);
        }
        // Every unit is charged at one tier. Example with tiers at MinCount 10, 50, 100 priced
        // 5.0, 4.5, 4.0: 70 units fall in the second tier, giving 315.00, and that tier is
        // highlighted; 0 units give 0.00 at the first tier.
        if (TotalNumber <= RproductMinCount) {
            PlusTotalPrice = TotalNumber * PricesInfos.get(0).getVipPrice();
            TotalPrice = TotalNumber * PricesInfos.get(0).getPrice();
            setPriceSelect(0);
        } else if (TotalNumber >= RproductMaxCount) {
            PlusTotalPrice = TotalNumber * PricesInfos.get(PricesInfos.size() - 1).getVipPrice();
            TotalPrice = TotalNumber * PricesInfos.get(PricesInfos.size() - 1).getPrice();
            setPriceSelect(PricesInfos.size() - 1);
        } else {
            for (int i = 0; i < PricesInfos.size(); i++) {
                if (TotalNumber > PricesInfos.get(i).getMinCount()) {
                    if (TotalNumber < PricesInfos.get(i + 1).getMinCount()) {
                        PlusTotalPrice = TotalNumber * PricesInfos.get(i).getVipPrice();
                        TotalPrice = TotalNumber * PricesInfos.get(i).getPrice();
                        setPriceSelect(i);
                        break;
                    } else if (TotalNumber == PricesInfos.get(i + 1).getMinCount()) {
                        PlusTotalPrice = TotalNumber * PricesInfos.get(i + 1).getVipPrice();
                        TotalPrice = TotalNumber * PricesInfos.get(i + 1).getPrice();
                        setPriceSelect(i + 1);
                        break;
                    }
                }
            }
        }
        // The totals are stored only while the sheet's money view exists; member users on
        // member-priced products see the member total.
        if (tv_select_money != null) {
            ViptalPrice = df.format(PlusTotalPrice);
            totalPrice = df.format(TotalPrice);
            if (isPlus&&IsPlusPrice) {
                tv_select_money.setText("¥" + ViptalPrice);
            } else {
                tv_select_money.setText("¥" + totalPrice);
            }
        }
        // With nothing selected the row falls back to the TempSelect prompt and the selected label
        // is hidden.
        if (Select_skus != null && !Select_skus.equals("null")) {
            tv_have_select.setVisibility(View.VISIBLE);
        } else {
            tv_have_select.setVisibility(View.GONE);
        }
        tv_select_sku.setText("" + (Select_skus == null || Select_skus.equals("null") ? TempSelect : Select_skus));
    }

    /**
     * 购买提示
     */
    private void showTips() {
        // Each tip with a URL opens in WebViewActivity with "?s=app" appended; tapping a tip
        // without a URL does nothing.
        TipsListPopwindows.Builder builder = new TipsListPopwindows.Builder(context);
        builder.setTitle("买家服务说明");
        builder.setPositiveButton("知道了",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The builder's dialog and TipsDialog are both dismissed, so the list
                        // closes even when they are different objects.
                        if (TipsDialog != null) {
                            TipsDialog.dismiss();
                        }
                    }
                });
        TipsDialog = builder.create();
        tips_listView = TipsDialog.findViewById(R.id.tips_listView);
        tipsListAdapter = new DetailTipsListAdapter(context, tipsInfos);
        tips_listView.setAdapter(tipsListAdapter);
        tips_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (tipsInfos.get(position).getUrl() != null) {
                    Intent intent = new Intent();
                    intent.putExtra("url", tipsInfos.get(position).getUrl() + "?s=app");
                    intent.setClass(context, WebViewActivity.class);
                    startActivity(intent);
                }
            }
        });
        TipsDialog.show();
    }
}
