/*
 * Shows a non-standard parts product page and lets the user set buy counts per SKU, add them to
 * the purchase list, follow the product, or order at once. Loading runs as a callback chain: the
 * VIP status request goes first, its success starts the product detail request, that success
 * starts the service tips request, and the tips success asks for the cart count, whose reply hides
 * the loading views. Detail parsing fills shared lists (images, price tiers, parameters, SKUs)
 * that the selection dialog, the tier price calculation and the cart and order requests all read.
 * Each reply arrives in successCallBack or failCallBack keyed by its endpoint path.
 */
package com.raltetor.txg.offer.parts;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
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

@SuppressLint("SetJavaScriptEnabled")
public class PartsDetailActivity extends BaseActivity implements View.OnClickListener, ScrollViewListenerCallback,PartsSkuAdapter.CountInterface {

	/**
	 * Set to the activity in initView and later used as a non-null check before Glide loads.
	 */
	private Context context;
	
	/**
	 * Index of the carousel dot that is currently enabled; onPageSelected disables this one before
	 * enabling the new one.
	 */
	private int previousPointEnale = 0;
	/**
	 * Skuid comes from the launching intent; SellerId, Unit, SellerTel, BrandName, Province and
	 * City are filled from the detail reply and reused by cart bodies, labels, the dial button and
	 * store navigation. token is re-read from shared preferences before most requests.
	 */
	private String Skuid,token,SellerId,Unit,SellerTel,BrandName,Province,City;
	private WebView web_content;
	private GridView gv_price,gv_dialog;
	private PullUpToLoadMore loadMore;
	private MyScrollView bottom_scrollview,top_scrollview;
	private AutoScrollViewPager ScrollViewPager;
	/**
	 * Big image URLs of the carousel, rebuilt by initImgData; its length is the modulus for dot
	 * indexes.
	 */
	private String[] imagepathArray;
	private LinearLayout llPointGroup,ll_top_title,ll_web,ll_attrs,ll_address,ll_store,ll_store_groups;
	private TextView tv_product_name,tv_sell_numbers,tv_seller_name,tv_bottom,tv_select_sku,tv_have_select,
	tv_red_cart_num,tv_add_cart,tv_buy_now,tv_shop_closing,tv_goto_open,tv_plus_price,tv_store_address;
	private FocusTextView tv_product_remark;
	private TextView tv_dialog_addcart,tv_dialog_buy,tv_select_number,tv_select_money,tv_select_unit;
	private RadioButton rb_product,rb_detail;
	private RadioGroup rg,bottom_tabbar;
	private MyGridView tips_gridview;
	private FrameLayout rl_offer;
	private RelativeLayout rl_service,rel_select_sku,rl_tips,rl_store,rl_plus,rl_store_top;
	private ImageView img_add_focus,img_plus_tips;
	private MyListView list_paras;
	private PartsPriceAdapter mAdapter;
	private ParasAdapter parasAdapter;
	/**
	 * IsFocus, IsOpen and IsPlusPrice mirror the detail reply, while isPlus is the user's VIP
	 * validity from the first request. IsOpen starts true, so the buttons are enabled until the
	 * detail says the shop is closed.
	 */
	private boolean IsFocus,IsOpen = true,IsPlusPrice,isPlus;
	private PartsPriceDialogAdapter priceAdapter;
	
	/**
	 * At least one integer digit and exactly two decimals, e.g. 12.5 becomes "12.50"; totals are
	 * kept as these strings and parsed back when the order page opens.
	 */
	private static DecimalFormat df = new DecimalFormat("##0.00");//0.00格式化，用于保存金额小数点后面2位数	

	private ArrayList<SkuImgsInfo> SkuImgsInfos = new ArrayList<SkuImgsInfo>(); //轮播图
	/**
	 * Price tiers in server order; index 0 supplies the minimum batch and the last entry the top
	 * tier, so every tier lookup relies on MinCount ascending.
	 */
	private ArrayList<PartsPriceInfo> PricesInfos = new ArrayList<PartsPriceInfo>(); //价格
	private ArrayList<PartsSkuInfo> SkusInfos = new ArrayList<PartsSkuInfo>(); //sku数据
	/**
	 * First-level specs for two-level SKUs, unique by id, each holding its second-level SKUs
	 * together with the buy counts the user edits.
	 */
	private ArrayList<FirstSkuInfo> FirstInfos = new ArrayList<FirstSkuInfo>(); //层级规格
	/**
	 * Second-level list currently shown in the dialog; reassigned whenever a top title tab is
	 * picked.
	 */
	private ArrayList<SecondSkuInfo> second = new ArrayList<SecondSkuInfo>(); //第二层级
	/**
	 * Single-level SKUs with their own buy counts; read only while DoubleSkusFlag is false.
	 */
	private ArrayList<SecondSkuInfo> ThirdSkusInfo = new ArrayList<SecondSkuInfo>(); //sku组数只有一层时
	/**
	 * Rows of the parameter tab: the brand row first, then server parameters, then the spec rows
	 * added by setSkuParas.
	 */
	private ArrayList<ParasInfo> ParasInfos = new ArrayList<ParasInfo>();
	private ArrayList<ParasInfo> TempParasInfos = new ArrayList<ParasInfo>();
	/**
	 * Seller groups returned by the one-key order request, passed whole to the order confirmation
	 * page.
	 */
	private ArrayList<PartCartFirst> ServiceStoreInfos = new ArrayList<PartCartFirst>();
	
	/**
	 * MinCount of the first and of the last price tier, both set from the detail reply;
	 * total_count is the number shown on the cart badge.
	 */
	private int RproductMinCount,RproductMaxCount,total_count;
	/**
	 * True when SKU values carry two levels split by ';'; it decides whether counts are read from
	 * FirstInfos or ThirdSkusInfo in every count, cart and total method.
	 */
	private boolean DoubleSkusFlag;
	
	private Dialog loadingDialog,TipsDialog;
    private LoadingWhite loading;
   
    /**
     * Recreated on every showDialog call, so the tv_select_* and tv_dialog_* fields always point
     * at the newest dialog's views.
     */
    public MyDialog mBottomSheetDialog;
    private View contentView;
    private ListView lv_listView;
    private PartsSkuAdapter mAdapter2;
    private ImageView iv_phone_image;
    /**
     * skuarray keeps the raw Skus JSON; Select_skus is the summary of picked SKUs written by
     * CalculatedTotal, null while nothing is picked.
     */
    private String skuarray,productContent,Select_skus;
    private ImageView iv_close;
    private LayoutInflater inflater;
    /**
     * Parallel arrays sized to FirstInfos and indexed by tab position; built in showTopTitleView
     * and read by changeTopTitleTextColor.
     */
    private View[] topTitleViews;
    private TextView[] topTitleTextViews,topTitleLines;
    private int titleSelectPosition = 0;//当前选择的位置
    private Dialog CountDialog;
    private EditText edt_count;
    /**
     * Cart ids returned by each successful add, kept without duplicates and handed to MainActivity
     * when the cart button is tapped.
     */
    private ArrayList<String> CartIds = new ArrayList<String>();//购物车id
    /**
     * ViptalPrice and totalPrice are the two-decimal totals from CalculatedTotal; TempSelect
     * starts as the "选择" prompt and gains the spec names in setSkuParas.
     */
    private String ViptalPrice,totalPrice,TempSelect = "选择";//初始化
    private PlusInfo plusInfo;
    
    private ArrayList<HandleFlowModel> tipsInfos = new ArrayList<HandleFlowModel>();
    private DetailTipsGridAdapter tipsGridAdapter;
    private DetailTipsListAdapter tipsListAdapter;
    private MyListView tips_listView;
    private ArrayList<SellerGroups> Groups = new ArrayList<SellerGroups>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_parts_detail);
	    // initView also starts the request chain, so it has to run after the layout is set.
	    initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Starts the analytics page session; onPause ends it, so the two calls stay paired.
		MobclickAgent.onResume(PartsDetailActivity.this);
	}
	
	@Override
	protected void onPause() {
		MobclickAgent.onPause(PartsDetailActivity.this);
		super.onPause();
	}


	/**
	 * Binds views and listeners, configures the detail WebView, and finally starts the VIP request
	 * that begins the load chain.
	 */
	private void initView() {
		context = this;
		
		loading = (LoadingWhite) findViewById(R.id.loading);
		// The full-page loading view stays up until the tips or cart count reply, or any failure,
		// dismisses it.
		loading.show("页面加载中...");
		loadingDialog = CommonUtils.LoadingProcess(PartsDetailActivity.this, "加载中...");
		
		//获取跳转传过来的值
		Skuid = this.getIntent().getStringExtra("skuId");	
		CommonUtils.LogZZ(context, "配件详情获取到的skuid为"+Skuid);
		
		gv_price = (MyGridView) findViewById(R.id.gv_price);
		tv_bottom = (TextView) findViewById(R.id.tv_bottom);
		
		tv_product_name = (TextView) findViewById(R.id.tv_product_name); //商品名称
		tv_product_remark = (FocusTextView) findViewById(R.id.tv_product_remark); //商品简述
		tv_sell_numbers = (TextView) findViewById(R.id.tv_sell_numbers); //商品出售数量
		tv_seller_name = (TextView) findViewById(R.id.tv_seller_name); //发货方
		rel_select_sku = (RelativeLayout) findViewById(R.id.rel_select_sku); //弹出sku
		rel_select_sku.setOnClickListener(this);
        tv_select_sku = (TextView) findViewById(R.id.tv_select_sku); //选择的sku
        tv_have_select = (TextView) findViewById(R.id.tv_have_select); //选择的sku
		loadMore = (PullUpToLoadMore) findViewById(R.id.load_more);
		loadMore.setListener(PartsDetailActivity.this);
		
		top_scrollview = (MyScrollView) findViewById(R.id.top_scrollview);
		bottom_scrollview = (MyScrollView) findViewById(R.id.bottom_scrollview);
		
        ScrollViewPager = (AutoScrollViewPager)findViewById(R.id.synthesize_viewpager);
        ScrollViewPager.setOnPageChangeListener(new PosterPageChange()); //轮播图滚动监听
        llPointGroup = (LinearLayout) findViewById(R.id.ll_point_group); //轮播图标
        
		img_add_focus = (ImageView) findViewById(R.id.img_add_focus);
		img_add_focus.setOnClickListener(this);
		rb_product = (RadioButton) findViewById(R.id.rb_product);
		rb_detail = (RadioButton) findViewById(R.id.rb_detail);
		rg = (RadioGroup) findViewById(R.id.top_tabbar); //tabbar条
        // Top tabs jump the pull-up container between the product part and the picture detail part
        // and keep the bottom tab bar and hint text in step; ToTop does the same sync when the
        // user drags instead.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				switch (arg1) {
				case R.id.rb_product:
					loadMore.TotopScrollView();
					bottom_tabbar.setVisibility(View.GONE);
					tv_bottom.setText("继续拖动查看图文详情");
					break;
				case R.id.rb_detail:
					loadMore.TobottomScrollView();
					bottom_tabbar.setVisibility(View.VISIBLE);
					tv_bottom.setText("向下拖动查看商品");
					break;

				default:
					break;
				}
			}
		});
        
        bottom_tabbar = (RadioGroup) findViewById(R.id.bottom_tabbar); //tabbar条
        // Bottom tabs swap between the HTML introduction and the parameter list; only one of the
        // two is visible at a time.
        bottom_tabbar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				switch (arg1) {
				case R.id.rb_bottom_introduce:
					ll_web.setVisibility(View.VISIBLE);
					ll_attrs.setVisibility(View.GONE);
					break;
				case R.id.rb_bottom_parameter:
					ll_web.setVisibility(View.GONE);
					ll_attrs.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		});
        
        tv_red_cart_num = (TextView) findViewById(R.id.tv_red_cart_num);
        
        rl_offer = (FrameLayout) findViewById(R.id.rl_offer);
        rl_service = (RelativeLayout) findViewById(R.id.rl_service);
        
        rl_store = (RelativeLayout) findViewById(R.id.rl_store);
        rl_store.setOnClickListener(this);
        
        rl_offer.setOnClickListener(this);
        rl_service.setOnClickListener(this);
        tv_add_cart = (TextView) findViewById(R.id.tv_add_cart);
        tv_add_cart.setOnClickListener(this);
        
        tv_buy_now = (TextView) findViewById(R.id.tv_buy_now);
        tv_buy_now.setOnClickListener(this);
        
        web_content = (WebView) findViewById(R.id.web_content);
        
		// The detail HTML is shown at normal text size and UTF-8, with JavaScript and DOM storage
		// on, zoom off and a single-column layout at overview width.
		web_content.getSettings().setTextSize(WebSettings.TextSize.NORMAL);//WebView加载网页字体的大小
		web_content.getSettings().setDefaultTextEncodingName("UTF-8");
		web_content.getSettings().setJavaScriptEnabled(true);// 设置可以执行javascript
		web_content.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//设置打开新的窗口			
		web_content.getSettings().setSupportZoom(false);// 不支持缩放
		web_content.getSettings().setBuiltInZoomControls(false);// 隐藏webview缩放按钮
		web_content.getSettings().setUseWideViewPort(true);
		web_content.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		web_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		web_content.getSettings().setLoadWithOverviewMode(true);
		web_content.getSettings().setAppCacheEnabled(true);
		web_content.getSettings().setDomStorageEnabled(true);
		web_content.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});
		// Loading the URL here and returning true keeps every tapped link inside this WebView
		// rather than handing it to another app.
		web_content.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		list_paras = (MyListView) findViewById(R.id.list_paras);
        // The adapter is bound to the ParasInfos instance now, so later in-place edits to that
        // list appear after notifyDataSetChanged.
        parasAdapter = new ParasAdapter(context, ParasInfos);
        ll_web = (LinearLayout) findViewById(R.id.ll_web);
        ll_attrs = (LinearLayout) findViewById(R.id.ll_attrs);
        list_paras.setAdapter(parasAdapter);
        tv_shop_closing = (TextView) findViewById(R.id.tv_shop_closing);
        rl_tips = (RelativeLayout) findViewById(R.id.rl_tips);
        rl_tips.setOnClickListener(this);
        tips_gridview = (MyGridView) findViewById(R.id.tips_gridview);
        // The tips adapter holds tipsInfos, which stays empty until the tips reply fills it.
        tipsGridAdapter = new DetailTipsGridAdapter(PartsDetailActivity.this, tipsInfos);
        tips_gridview.setAdapter(tipsGridAdapter);
        
        tipsGridAdapter.notifyDataSetChanged();
        
        ll_store = (LinearLayout) findViewById(R.id.ll_store);
        ll_store . setOnClickListener(this);
        tv_store_address = (TextView) findViewById(R.id.tv_store_address);
        tv_goto_open = (TextView) findViewById(R.id.tv_goto_open);
        tv_plus_price = (TextView) findViewById(R.id.tv_plus_price);
        tv_goto_open.setOnClickListener(this);
        img_plus_tips = (ImageView) findViewById(R.id.img_plus_tips);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        rl_plus = (RelativeLayout) findViewById(R.id.rl_plus);
        rl_store_top = (RelativeLayout) findViewById(R.id.rl_store_top);
        rl_store_top.setOnClickListener(this);
        Glide.with(PartsDetailActivity.this).load(R.mipmap.icon_parts_tips).into(img_plus_tips);
        ll_store_groups = (LinearLayout) findViewById(R.id.ll_store_groups);
	
	// Runs last because the VIP reply sets isPlus, which the price adapters built during detail
	// parsing read.
	getVipUser();
	
	}
	
	//获取用户信息
	private void getVipUser(){	
		token = SharedPreferenceUtils.getInstance(PartsDetailActivity.this).getUserToken();	
		 // Its success branch reads the VIP flag and only then calls getDetailData.
		 HttpRequestUtils.requestGet(PartsDetailActivity.this, baseHanlder, "https://api.shop.example/api/v1/", "user_info/user_vip", token, true);
	}
	
	/**
	 * Fetches the product by SKU id; the success branch parses it and chains getTipData.
	 */
	private void getDetailData() {	
        token = SharedPreferenceUtils.getInstance(PartsDetailActivity.this)
    			.getUserToken();	
		 HttpRequestUtils.Get(PartsDetailActivity.this, baseHanlder, "https://api.shop.example/api/v2/", "rproduct/non_stand/", Skuid,  token, false);
	}
	
	//获取页面提示信息
	private void getTipData() {	
		 // Service tips for the page; the success branch fills the tips grid and chains
		 // getCartNumber.
		 HttpRequestUtils.Get(PartsDetailActivity.this, baseHanlder, "https://api.shop.example/api/v1/", "work_orders/product_detail_index_data/", "false", token, true);
	}
	
	//单个商品加入进货单
	private void AddCart(boolean buttonStyle){
		
		// Collects every SKU with a positive buy count as a cart line. buttonStyle is true for the
		// page button, where an empty selection opens the selection dialog; from the dialog button
		// it shows a toast instead.
		ArrayList<PartCartInfo> partsGroupInfos = new ArrayList<PartCartInfo>();
		// Two-level counts live inside each first-level group, single-level counts in
		// ThirdSkusInfo.
		if (DoubleSkusFlag) {
			for (int i = 0; i < FirstInfos.size(); i++) {
				for (int j = 0; j < FirstInfos.get(i).getSecond().size(); j++) {
					if ( FirstInfos.get(i).getSecond().get(j).getBuyCount() > 0) {
						PartCartInfo partsInfos = new PartCartInfo();
						partsInfos.setCount( FirstInfos.get(i).getSecond().get(j).getBuyCount());
						partsInfos.setRProductSkuId(FirstInfos.get(i).getSecond().get(j).getId());
						partsGroupInfos.add(partsInfos);
					}
				}
			}
		} 
		
		else {			
			for (int i = 0; i < ThirdSkusInfo.size(); i++) {
				PartCartInfo partsInfos = new PartCartInfo();
				if (ThirdSkusInfo.get(i).getBuyCount() > 0) {
					partsInfos.setCount(ThirdSkusInfo.get(i).getBuyCount());
					partsInfos.setRProductSkuId(ThirdSkusInfo.get(i).getId());
					partsGroupInfos.add(partsInfos);
				}
			}
		}
		
		// An empty selection stops here, before any request is built.
		if (partsGroupInfos.size() <= 0 ) {
			if (buttonStyle) {
				showDialog();
			}
			else {
				CommonUtils.showToast(PartsDetailActivity.this, "请选择规格和数量");
			}
			return;
		}
		
		String json = "";
		 ByteArrayEntity bodyJson=null;
	     try {
	    	 // HTML escaping is off so names with '<' or '&' serialize as written; the Gson text
	    	 // is reparsed into a JSONArray so it nests under Details as an array, not a string.
	    	 Gson gson= new GsonBuilder().disableHtmlEscaping().create();
           json = gson.toJson(partsGroupInfos);
           JSONArray jasonArray = new JSONArray(json);
           JSONObject bodyjosn = new JSONObject();
           bodyjosn.put("SellerId", SellerId);
           // The product id is read from the first price tier, so this needs PricesInfos to be
           // non-empty.
           bodyjosn.put("RProductId", PricesInfos.get(0).getRProductId());
           bodyjosn.put("Details", jasonArray);
           bodyJson = new ByteArrayEntity(bodyjosn.toString().getBytes("UTF-8"));
           CommonUtils.DebugLog(PartsDetailActivity.this,  "bodyjosn.toString()"+bodyjosn.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	     
	    if (loadingDialog != null) {
	    	loadingDialog.show();
		}
	     
    	 // Success lands in the carts/add_new branch, which records the cart id, refreshes the
    	 // badge and closes the dialog.
    	 HttpRequestUtils.bodyPost(PartsDetailActivity.this, baseHanlder, "https://api.shop.example/api/v1/", "carts/add_new", bodyJson, token, true);
	     
	}
	
	//获取购物车数量
	private void getCartNumber(){	
		 // Sends no body; the count comes back as the integer in ReObj.
		 HttpRequestUtils.bodyPost(PartsDetailActivity.this, baseHanlder, "https://api.shop.example/api/v1/", "carts/total_count", null, token, true);
	}

	//立即购买
	private void BuyNow(boolean buttonStyle){
		
		// Same collection as AddCart, but also sums the counts to check the minimum batch.
		ArrayList<PartCartInfo> partsGroupInfos = new ArrayList<PartCartInfo>();
		int count = 0;
		if (DoubleSkusFlag) {
			for (int i = 0; i < FirstInfos.size(); i++) {
				for (int j = 0; j < FirstInfos.get(i).getSecond().size(); j++) {
					if ( FirstInfos.get(i).getSecond().get(j).getBuyCount() > 0) {
						PartCartInfo partsInfos = new PartCartInfo();
						partsInfos.setCount( FirstInfos.get(i).getSecond().get(j).getBuyCount());
						partsInfos.setRProductSkuId(FirstInfos.get(i).getSecond().get(j).getId());
						int buyCount = FirstInfos.get(i).getSecond().get(j).getBuyCount();
						count = count+ buyCount;
						partsGroupInfos.add(partsInfos);
					}
				}
			}
		} 
		
		else {			
			for (int i = 0; i < ThirdSkusInfo.size(); i++) {
				PartCartInfo partsInfos = new PartCartInfo();
				if (ThirdSkusInfo.get(i).getBuyCount() > 0) {
					partsInfos.setCount(ThirdSkusInfo.get(i).getBuyCount());
					partsInfos.setRProductSkuId(ThirdSkusInfo.get(i).getId());
					int buyCount = ThirdSkusInfo.get(i).getBuyCount();
					count = count + buyCount;
					partsGroupInfos.add(partsInfos);
				}
			}
		}
		
		if (partsGroupInfos.size() <= 0 ) {
			if (buttonStyle) {
				showDialog();
			}
			else {
				CommonUtils.showToast(PartsDetailActivity.this, "请选择规格和数量");
			}		
			return;
		}
		
		// The minimum batch is the first tier's MinCount; e.g. picks of 3 and 4 total 7, which
		// against a minimum of 10 stops here with a toast.
		if (count < RproductMinCount) {
			CommonUtils.showToast(PartsDetailActivity.this, "商品最小起批量"+RproductMinCount);
			return;
		}
		
		String json = "";
		 ByteArrayEntity bodyJson=null;
	     try {
	    	 Gson gson= new GsonBuilder().disableHtmlEscaping().create();
           json = gson.toJson(partsGroupInfos);
           JSONArray jasonArray = new JSONArray(json);
           JSONObject bodyjosn = new JSONObject();
           bodyjosn.put("SellerId", SellerId);
           bodyjosn.put("RProductId", PricesInfos.get(0).getRProductId());
           bodyjosn.put("Details", jasonArray);
           bodyJson = new ByteArrayEntity(bodyjosn.toString().getBytes("UTF-8"));
           CommonUtils.DebugLog(PartsDetailActivity.this, "bodyjosn.toString()"+bodyjosn.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	    
		 // Shown before the request; the onekey_cart success and failure branches dismiss it.
		 loadingDialog.show();
		 
    	 // The reply holds grouped cart data; its branch fills ServiceStoreInfos and opens the
    	 // order page.
    	 HttpRequestUtils.bodyPost(PartsDetailActivity.this, baseHanlder, "https://api.shop.example/api/v1/", "carts/onekey_cart", bodyJson, token, true);
	}
	
	private void AddAttention(){
		 // The same request both adds and removes a follow; the success branch flips IsFocus and
		 // the icon.
		 token = SharedPreferenceUtils.getInstance(PartsDetailActivity.this)
					.getUserToken();	
		ByteArrayEntity bodyJson = null;
	     try {
	    	 JSONObject bodyjosn = new JSONObject();
           bodyjosn.put("SourceId", Skuid);
           // SourceId is the SKU id; SourceType is sent as the fixed value 4.
           bodyjosn.put("SourceType", 4);
           bodyJson = new ByteArrayEntity(bodyjosn.toString().getBytes("UTF-8"));
           CommonUtils.LogZZ(PartsDetailActivity.this, "bodyjosn.toString()"+bodyjosn.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		 HttpRequestUtils.bodyPost(PartsDetailActivity.this, baseHanlder, "https://api.shop.example/api/v2/", "offer/focus", bodyJson, token, true);
	}
	
	/**
	 * Branches on the path string given to HttpRequestUtils, which must match exactly, trailing
	 * slash included.
	 */
	@Override
	public void successCallBack(String url, String resultJson) {
		super.successCallBack(url, resultJson);
			if (url.equals("rproduct/non_stand/")) {
				// The tips request starts before parsing, so the chain continues even if parsing
				// below throws.
				getTipData();
				CommonUtils.DebugLog(PartsDetailActivity.this, "获取到的配件详情数据===" + resultJson);
				try {
					JSONObject j = new JSONObject(resultJson);
					JSONObject jj = j.getJSONObject("ReObj");
					String Imgs = jj.getString("Imgs");
					String Prices = jj.getString("Prices");
					String Paras = jj.getString("Paras");
					String GroupsStr = jj.getString("Groups");
					
					skuarray = jj.getString("Skus");			
					
					tv_product_name.setText(jj.getString("Title"));
					// org.json returns the text "null" for a JSON null, so both empty and "null"
					// hide the summary.
					if (!jj.getString("Summary").equals("")
							&& !jj.getString("Summary").equals("null")
							&& jj.getString("Summary") != null ) {
						tv_product_remark.setVisibility(View.VISIBLE);
						tv_product_remark
								.setText(jj.getString("Summary").equals("null") ? ""
										: jj.getString("Summary"));
					} else {
						tv_product_remark.setVisibility(View.GONE);
					}
					SellerId = jj.getString("SellerId");
					Unit = jj.getString("Unit");
					SellerTel = jj.getString("SellerTel");
					
					IsFocus = jj.getBoolean("IsFocus");
					// IsOpen drives the button states set below and again in showDialog.
					IsOpen = jj.getBoolean("IsOpen");
					BrandName = jj.getString("BrandName");
					Province = jj.getString("Province");
					City = jj.getString("City");
					IsPlusPrice = jj.getBoolean("IsPlusPrice");
					
					if (Imgs != null && !Imgs.equals("")) {
						Type type = new TypeToken<LinkedList<SkuImgsInfo>>() {}.getType();
						Gson gson = new Gson();
						// Lists are cleared and refilled rather than replaced, so adapters holding
						// them keep seeing the same instance.
						SkuImgsInfos.clear();
						List<SkuImgsInfo> newSkuImgsInfos = new ArrayList<SkuImgsInfo>();
						newSkuImgsInfos = gson.fromJson(Imgs, type);
						SkuImgsInfos.addAll(newSkuImgsInfos);
						initImgData();
					}
					
					//价格标签数据
					if (Prices != null && !Prices.equals("")) {
						Type type = new TypeToken<LinkedList<PartsPriceInfo>>() {}.getType();
						Gson gson = new Gson();
						PricesInfos.clear();
						List<PartsPriceInfo> newPricesInfos = new ArrayList<PartsPriceInfo>();
						newPricesInfos = gson.fromJson(Prices, type);
						PricesInfos.addAll(newPricesInfos);						
						// Built after the VIP reply, so isPlus already holds the user's status
						// here.
						mAdapter = new PartsPriceAdapter(PartsDetailActivity.this, PricesInfos,Unit,isPlus);
						gv_price.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
						// The first tier is marked selected by default; CalculatedTotal moves the
						// mark as counts change.
						PricesInfos.get(0).setSelect(true);
						// E.g. tiers with MinCount 10, 50 and 100 give a minimum of 10 and a
						// maximum of 100.
						RproductMinCount = PricesInfos.get(0).getMinCount();
						RproductMaxCount = PricesInfos.get(PricesInfos.size()-1).getMinCount();
						// The lowest VIP price is taken from the last tier.
						tv_plus_price.setText("PLUS会员尽享优惠,最低价仅需¥"+df.format(PricesInfos.get(PricesInfos.size()-1).getVipPrice()));
					}
					
					//店铺分组图标
					if (GroupsStr != null && !GroupsStr.equals("")) {
						Type type = new TypeToken<LinkedList<SellerGroups>>() {}.getType();
						Gson gson = new Gson();
						Groups.clear();
						List<SellerGroups> newGroups = new ArrayList<SellerGroups>();
						newGroups = gson.fromJson(GroupsStr, type);
						Groups.addAll(newGroups);						
						if (Groups.size() > 0) {
							// Old logos are removed so a repeated reply does not stack icons; each
							// logo is 50 px tall, as wide as its image, with 5 px right padding.
							ll_store_groups.removeAllViews();
							for (int l = 0; l < Groups.size(); l++) {
								ImageView ai = new ImageView(PartsDetailActivity.this);
								ai.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 50));
								ai.setPadding(0, 0, 5, 0);
								// Glide is only asked to load from the main thread while context
								// is set.
								if (context != null && Util.isOnMainThread()) {
									Glide.with(PartsDetailActivity.this).load(Groups.get(l).getLogo()).into(ai);	
								}
								ll_store_groups.addView(ai);
							}
						}
					}
					
					CommonUtils.DebugLog(PartsDetailActivity.this, "参数值==="+GroupsStr);
					
					if (Paras != null && !Paras.equals("")) {
						Type type = new TypeToken<LinkedList<ParasInfo>>() {}.getType();
						Gson gson = new Gson();
						ParasInfos.clear();
						List<ParasInfo> newParas = new ArrayList<ParasInfo>();
						newParas = gson.fromJson(Paras, type);
						ParasInfos.addAll(newParas);
						// The brand row is inserted at index 0 with the value "0000|" plus the
						// brand name, the same bar-separated shape as the parsed rows.
						ParasInfo brandInfo = new ParasInfo();
						brandInfo.setName("品牌");
						brandInfo.setFlag(true);
						brandInfo.setValue("0000|" + BrandName);
						ParasInfos.add(0, brandInfo);
						parasAdapter.notifyDataSetChanged();
					}
					
					tv_sell_numbers.setText("已成交" + jj.getString("Sales") +Unit );
					tv_seller_name.setText(jj.getString("SellerName"));
					
					productContent = jj.getString("Content");//获取到商品详情
					
					Province = jj.getString("Province");
					City = jj.getString("City");
					
					CommonUtils.DebugLog(PartsDetailActivity.this, "属性数据=="+Province+City);
					// An empty or single-space province hides the whole address row.
					if (TextUtils.isEmpty(Province) || Province.equals(" ")) { //为空
						ll_address.setVisibility(View.GONE);
					} else { //不为空
						ll_address.setVisibility(View.VISIBLE);
						tv_store_address.setText(Province+" "+City);
					}
					
					if (skuarray != null && !skuarray.equals("")) {
						Type type = new TypeToken<LinkedList<PartsSkuInfo>>() {}.getType();
						Gson gson = new Gson();
						SkusInfos.clear();
						List<PartsSkuInfo> newSkuInfos = new ArrayList<PartsSkuInfo>();
						newSkuInfos = gson.fromJson(skuarray, type);
						SkusInfos.addAll(newSkuInfos);			
						// initSkuData also appends the spec rows and sets the default prompt text.
						initSkuData();
					}
					
					if (productContent != null) {
						// WebView.loadData reads the data as URL-encoded, so '%' is escaped first
						// and '#' after; the other order would turn %23 into %2523.
						web_content.loadData(CommonUtils
								.HtmlForImage(productContent).replace("%", "%25").replace("#", "%23"),
								"text/html; charset=UTF-8", null);
					}
					
					if (IsFocus) {
						img_add_focus.setBackgroundResource(R.mipmap.icon_focused);
					} else {
						img_add_focus.setBackgroundResource(R.mipmap.icon_add_focus_detail);
					}
					
					// A closed shop disables both buy buttons and shows the closing notice.
					if (IsOpen) {
						tv_add_cart.setEnabled(true);
						tv_buy_now.setEnabled(true);
						tv_shop_closing.setVisibility(View.GONE);
						
					}else {
						tv_add_cart.setEnabled(false);
						tv_buy_now.setEnabled(false);
						tv_shop_closing.setVisibility(View.VISIBLE);
					}
					
					// The plus row appears only for plus-priced products, and its open link hides
					// when the user is already a valid member.
					if (IsPlusPrice) { //商品是否是plus商品
						rl_plus.setVisibility(View.VISIBLE);
						if (isPlus) { //是否是plus会员
							tv_goto_open.setVisibility(View.GONE);
						}
						else {
							tv_goto_open.setVisibility(View.VISIBLE);
						}
					}
					else {
						rl_plus.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}	
		} else if(url.equals("carts/add_new")){
			CommonUtils.showToast(PartsDetailActivity.this, "加入进货单成功");
			
			try {
				JSONObject jsonObject = new JSONObject(resultJson);
				// ReObj is the id of the cart line just added.
				String cartId = jsonObject.getString("ReObj");
				if (!CartIds.contains(cartId)) {
					CartIds.add(cartId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The cart count reply also dismisses the loading dialog that AddCart showed.
			getCartNumber();
			
			if (mBottomSheetDialog != null) {
				mBottomSheetDialog.dismiss();
			}

		} else if(url.equals("carts/total_count")){
			if (loading != null) {
	    		loading.dismiss();
			}
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			try {
				JSONObject jsonObject = new JSONObject(resultJson);
				total_count = jsonObject.getInt("ReObj");
				CommonUtils.DebugLog(PartsDetailActivity.this, "购物车===" + total_count);
				if (total_count > 0) {
					tv_red_cart_num.setVisibility(View.VISIBLE);
					tv_red_cart_num.setText(total_count+"");
				} else {
					tv_red_cart_num.setVisibility(View.INVISIBLE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if(url.equals("carts/onekey_cart")){
			loadingDialog.dismiss();
			if (mBottomSheetDialog != null) {
				mBottomSheetDialog.dismiss();
			}
			CommonUtils.LogZZ(PartsDetailActivity.this, "一键下单获取到的数据为："+resultJson);
			try {
				JSONObject jsonObject = new JSONObject(resultJson);
				// ReObj holds seller groups with their carts, parsed into ServiceStoreInfos before
				// the order page opens.
				String cartIds = jsonObject.getString("ReObj");
				
				Type type=new TypeToken<LinkedList<PartCartFirst>>(){}.getType();
				List<PartCartFirst> data=new ArrayList<PartCartFirst>();
				Gson gson = new Gson();
				ServiceStoreInfos.clear();
				data = gson.fromJson(cartIds, type);
				ServiceStoreInfos.addAll(data);
				initShopCartData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (url.equals("offer/focus")){
			// The local flag is flipped only after the server succeeds, so the icon matches the
			// last confirmed state.
			if (IsFocus) {
				CommonUtils.showToast(PartsDetailActivity.this, "取消关注成功");
				IsFocus = false;
				img_add_focus.setBackgroundResource(R.mipmap.icon_add_focus_detail);
			} else {
				CommonUtils.showToast(PartsDetailActivity.this, "添加关注成功");
				IsFocus = true;
				img_add_focus.setBackgroundResource(R.mipmap.icon_focused);
			}
		} else if (url.equals("work_orders/product_detail_index_data/")) {
			CommonUtils.DebugLog(context, "提示信息=="+resultJson); 
			// Next step of the load chain; the count reply dismisses both loading views.
			getCartNumber();
			loading.dismiss();
			try {
				JSONObject jsonObject = new JSONObject(resultJson);
				String cartIds = jsonObject.getString("ReObj");
				
				Type type=new TypeToken<LinkedList<HandleFlowModel>>(){}.getType();
				List<HandleFlowModel> data=new ArrayList<HandleFlowModel>();
				Gson gson = new Gson();
				tipsInfos.clear();
				data = gson.fromJson(cartIds, type);
				tipsInfos.addAll(data);
				// A parse failure here is caught silently and leaves the tips list as cleared.
				tipsGridAdapter.notifyDataSetChanged();
			} catch (Exception e) {
			}
		}else if (url.equals("user_info/user_vip")) {
			try {
				JSONObject json = new JSONObject(resultJson);
				Gson gson = new Gson();
				// isPlus has to be set before getDetailData so the price adapters see it.
				plusInfo = gson.fromJson(json.getString("ReObj"), PlusInfo.class);
				isPlus = plusInfo.isVipIsValid();	
				getDetailData();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	@Override
	public void failCallBack(String url, String resultJson) {
		super.failCallBack(url, resultJson);
		// An "Unauthorized" body sends the user to login and skips the rest of the handling.
		if (resultJson.equals("Unauthorized")) {
			CommonUtils.showToast(getApplicationContext(), "登录超时");
			CommonUtils.goLogin(getApplicationContext());
			return;
		}
		
		// A failed cart count only clears the loading views; onekey_cart and every other path show
		// the server text as a toast.
		if(url.equals("carts/total_count")){
			if (loading != null) {
	    		loading.dismiss();
			}
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		} else if(url.equals("carts/onekey_cart")){
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			CommonUtils.showToast(PartsDetailActivity.this, resultJson);
		} else {
			CommonUtils.showToast(PartsDetailActivity.this, resultJson);
		}
		// Both loading views are cleared on every failure that gets past the login check.
		if (loading != null) {
    		loading.dismiss();
		}
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
	
	//一键下单
    private void initShopCartData() {
    	// Rewrites the detail lines of each non-standard cart into readable "label:value" text and
    	// stamps each line with the tier unit price, then opens ConfirmOrderActivity. E.g. SkuName
    	// "1|Color;2|Size" with Value "11|Red;21|Small" becomes "Color:Red;Size:Small", and a
    	// single "3|Length" with "31|2m" becomes "Length:2m".
    	for (int i = 0; i < ServiceStoreInfos.size(); i++) {
    		for (int j = 0; j < ServiceStoreInfos.get(i).getCarts().size(); j++) {
    			if (!ServiceStoreInfos.get(i).getCarts().get(j).isIsStandard()) {  //非标准商品需要按数量计算价格
    				
    				// One unit price per cart, chosen from the summed count of all its detail
    				// lines.
    				double buyPrice = getPartPrice(ServiceStoreInfos.get(i).getCarts().get(j));
    				
    				for (int k = 0; k < ServiceStoreInfos.get(i).getCarts().get(j).getDetails().size(); k++) {
    					if (ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(k).getValue().indexOf(";") != -1) {
        					String[] fistValues = ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(k).getValue().split("\\;");
        					String[] firstNames = ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(k).getSkuName().split("\\;");
        					ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(k).setValue(firstNames[0].split("\\|")[1]+":"+fistValues[0].split("\\|")[1]+";"+firstNames[1].split("\\|")[1]+":"+fistValues[1].split("\\|")[1]);
    						ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(k).setPrice(buyPrice);
        				} else {
        					String fistValues = ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(k).getValue().split("\\|")[1];
        					String firstNames = ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(k).getSkuName().split("\\|")[1];
    						ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(k).setValue(firstNames+":"+fistValues);
    						ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(k).setPrice(buyPrice);
        				}
					}
    			}
			}
		}
    	
    	
     	Bundle bundle = new Bundle();// 创建Bundle对象
     	bundle.putSerializable("toBeAddGroups",ServiceStoreInfos);
     	// Both totals are the two-decimal strings last written by CalculatedTotal for the dialog's
     	// selection.
     	bundle.putDouble("totalPrice", Double.parseDouble(totalPrice));
     	bundle.putDouble("ViptotalPrice", Double.parseDouble(ViptalPrice));
     	bundle.putBoolean("IsPlusPrice", IsPlusPrice);
		Intent intent = new Intent();
		intent.setClass(PartsDetailActivity.this, ConfirmOrderActivity.class);
    	intent.putExtras(bundle);
		startActivity(intent);
    }
    
    /**
     * Same tier rule as CalculatedTotal, applied to one cart's own Prices. With tiers 10→5.0,
     * 50→4.0 and 100→3.0, a total of 8 gets 5.0, 30 falls between 10 and 50 and gets 5.0, exactly
     * 50 gets 4.0, and 120 gets 3.0.
     */
    private double getPartPrice(PartGroupInfo asInfos) { //根据总数量计算阶梯单价
		int allCount = 0;
		for (int i = 0; i < asInfos.getDetails().size(); i++) {
			allCount = allCount + asInfos.getDetails().get(i).getCount();
		}
		
		double temp = 0.00;
		int start = asInfos.getPrices().get(0).getMinCount();
		int end = asInfos.getPrices().get(asInfos.getPrices().size()-1).getMinCount();
		if (allCount <= start) { //小于等于初始的价格
			temp = asInfos.getPrices().get(0).getPrice();;
		}
		else if (allCount >= end) { //大于等于最后的价格
			temp = asInfos.getPrices().get(asInfos.getPrices().size()-1).getPrice();;
		}
		else {
			for (int i = 0; i < asInfos.getPrices().size(); i++) {
				if (allCount > asInfos.getPrices().get(i).getMinCount()) {
					if (allCount < asInfos.getPrices().get(i+1).getMinCount()) {
						temp = asInfos.getPrices().get(i).getPrice();
						break;
					}
					if (allCount == asInfos.getPrices().get(i+1).getMinCount()) {
						temp = asInfos.getPrices().get(i+1).getPrice();
						break;
					}
				}
			}
		}
		return temp;
	}
	
	/**
	 * Each SKU Value is "id|name" for one level or "id|name;id|name" for two. E.g.
	 * "11|Red;21|Small" adds first-level Red with id 11 once per id, while "31|2m" becomes a
	 * ThirdSkusInfo entry named 2m with the SKU's own id and stock.
	 */
	private void initSkuData() {
		
		CommonUtils.DebugLog(PartsDetailActivity.this, "获取到的sku组数=="+SkusInfos.size());
		for (int i = 0; i < SkusInfos.size(); i++) {//分离出级别规格
			if (SkusInfos.get(i).getValue().indexOf(";") != -1) {
				// The flag is rewritten on each entry, so its final value comes from the last SKU
				// in the list.
				DoubleSkusFlag = true;
				String[] fistInfosValues = SkusInfos.get(i).getValue().split("\\;");//拆分成规格和级别规格的组数
				FirstSkuInfo info = new FirstSkuInfo();
				String[] fistInfos = fistInfosValues[0].split("\\|");//拆分成规格ID
				info.setId(fistInfos[0]);
				info.setName(fistInfos[1]);
				// Has keeps FirstInfos unique by id, in first-seen order.
				if (!Has(info.getId())) {
					FirstInfos.add(info);
				}
			} else { //只有一层
				DoubleSkusFlag = false;
				SecondSkuInfo info = new SecondSkuInfo();
				info.setId(SkusInfos.get(i).getId());
				info.setStock(SkusInfos.get(i).getStock());
				info.setName(SkusInfos.get(i).getValue().split("\\|")[1]);
				ThirdSkusInfo.add(info);
			}
		}
		
		if (DoubleSkusFlag) {
			// Second pass: for each first-level id, every SKU whose first part matches becomes a
			// SecondSkuInfo named by its second part; these objects then carry the buy counts.
			for (int j = 0; j < FirstInfos.size(); j++) {
				ArrayList<SecondSkuInfo> temp = new ArrayList<SecondSkuInfo>();
				for (int k = 0; k < SkusInfos.size(); k++) {
					String[] fistInfosValues = SkusInfos.get(k).getValue().split("\\;");//拆分成规格和级别规格的组数
					String[] fistInfos = fistInfosValues[0].split("\\|");
					String[] secondInfos = fistInfosValues[1].split("\\|");
					if (FirstInfos.get(j).getId().equals(fistInfos[0])) {
						SecondSkuInfo info = new SecondSkuInfo();
						info.setId(SkusInfos.get(k).getId());
						info.setStock(SkusInfos.get(k).getStock());
						info.setName(secondInfos[1]);
						temp.add(info);
					}
				}
				FirstInfos.get(j).setSecond(temp);
			}
		}
		setSkuParas();
	}
	
	/**
	 * Builds spec rows and the prompt from the first SKU's Name, shaped like its Value. With names
	 * "1|Color;2|Size" the prompt becomes "选择Color,Size" and two rows are added: Color listing
	 * every first-level name, and Size listing the second-level names of the first group.
	 */
	private void setSkuParas() {
		if (DoubleSkusFlag) {
			String[] name = SkusInfos.get(0).getName().split("\\;");
			for (int i = 0; i < name.length; i++) {
				String[] temp = name[i].split("\\|");
				ParasInfo info = new ParasInfo();
				info.setName(temp[1]);
				info.setFlag(true);
				if (TempSelect.equals("选择")) {
					TempSelect = TempSelect + temp[1];
				}
				else {
					TempSelect = TempSelect + "," + temp[1];
				}
				
				if (i == 0) {
					String num = null;
					for (int j = 0; j < FirstInfos.size(); j++) {
						if (num != null) {
							num = num + "," + FirstInfos.get(j).getName();
						}
						else
							num = FirstInfos.get(j).getName();
					}
					// Rows use the bar-separated value shape with a fixed prefix, as the brand row
					// does.
					info.setValue("000000|"+num);
				}
				else {
					String num = null;
					for (int k = 0; k < FirstInfos.get(0).getSecond().size(); k++) {
						if (num != null)
							num = num + "," + FirstInfos.get(0).getSecond().get(k).getName();
						else
							num = FirstInfos.get(0).getSecond().get(k).getName();
					}
					info.setValue("000000|"+num);
				}
				TempParasInfos.add(info);
			}
		} else {
			String[] name = SkusInfos.get(0).getName().split("\\|");
			ParasInfo info = new ParasInfo();
			info.setName(name[1]);
			info.setFlag(true);
			TempSelect = TempSelect + name[1];
			String num = null;
			for (int i = 0; i < ThirdSkusInfo.size(); i++) {
				if (num != null)
					num = num + "," + ThirdSkusInfo.get(i).getName();
				else
					num = ThirdSkusInfo.get(i).getName();
			}
			info.setValue("000000|"+num);
			TempParasInfos.add(info);
		}
		// Appended after the brand and server parameter rows.
		ParasInfos.addAll(TempParasInfos);
		tv_select_sku.setText(""+TempSelect);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Following needs a login; an empty token opens LoginActivity with request code 888
		// instead.
		case R.id.img_add_focus:
			 token = SharedPreferenceUtils.getInstance(PartsDetailActivity.this).getUserToken();
			if (token == null || token.equals("")) {
				startActivityForResult(new Intent(PartsDetailActivity.this, LoginActivity.class), 888);
				return;
			}
			AddAttention();
			break;
		case R.id.rel_select_sku:
			showDialog();
			break;
		case R.id.rl_tips://买家服务说明
			showTips();
			break;
		case R.id.iv_close:
			if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
				mBottomSheetDialog.dismiss();
			}
			break;
		// Each purchase action re-reads the token and opens login when it is empty.
		case R.id.tv_buy_now:
			token = SharedPreferenceUtils.getInstance(PartsDetailActivity.this).getUserToken();
			if (token == null || token.equals("")) {
				startActivity(new Intent(PartsDetailActivity.this, LoginActivity.class));
				return;
			}
			// true marks the page button, so an empty selection opens the dialog rather than a
			// toast.
			BuyNow(true);
			break;
		case R.id.tv_dialog_addcart:
			token = SharedPreferenceUtils.getInstance(PartsDetailActivity.this).getUserToken();
			if (token == null || token.equals("")) {
				startActivity(new Intent(PartsDetailActivity.this, LoginActivity.class));
				return;
			}
			AddCart(false);
			break;
		case R.id.tv_dialog_buy:
			token = SharedPreferenceUtils.getInstance(PartsDetailActivity.this).getUserToken();
			if (token == null || token.equals("")) {
				startActivity(new Intent(PartsDetailActivity.this, LoginActivity.class));
				return;
			}
			BuyNow(false);
			break;
		case R.id.tv_add_cart:
			token = SharedPreferenceUtils.getInstance(PartsDetailActivity.this).getUserToken();
			if (token == null || token.equals("")) {
				startActivity(new Intent(PartsDetailActivity.this, LoginActivity.class));
				return;
			}
			AddCart(true);
			break;
		case R.id.rl_offer:
			// Passes the cart ids added on this page to the main screen's cart tab and closes this
			// page.
			startActivity(new Intent(PartsDetailActivity.this, MainActivity.class).putExtra("shopFlag", true).putStringArrayListExtra("CartIds", CartIds));
			finish();
			break;
		case R.id.rl_service:
			 // Dialing goes ahead only when the permission helper returns true; ACTION_DIAL opens
			 // the dialer with the number filled in and does not place the call.
			 if(PermissionsManager.Get_CALL_PHONE(PartsDetailActivity.this)){
				 Intent intent = new Intent(Intent.ACTION_DIAL);
				 Uri data = Uri.parse("tel:"+SellerTel);
				 intent.setData(data);
				 startActivity(intent);
		     }
			break;
		// The three store views all open the same seller page.
		case R.id.rl_store:
			startActivity(new Intent(PartsDetailActivity.this, StoreActivity.class).putExtra("userid", SellerId).putExtra("Flag", false));
			break;
		case R.id.ll_store:
			startActivity(new Intent(PartsDetailActivity.this, StoreActivity.class).putExtra("userid", SellerId).putExtra("Flag", false));
			break;
		case R.id.rl_store_top:
			startActivity(new Intent(PartsDetailActivity.this, StoreActivity.class).putExtra("userid", SellerId).putExtra("Flag", false));
			break;
		case R.id.tv_goto_open:
			// plusInfo comes from the VIP reply; level 0 opens the rights page, any other level
			// the upgrade page.
			if (plusInfo.getLevel() == 0) { //开通plus
				CommonUtils.goToPlus(PartsDetailActivity.this, "/app/goto?url=/usercenter/plus/rights?s=app");
			}
			else { //升级plus
				CommonUtils.goToPlus(PartsDetailActivity.this, "/app/goto?url=/usercenter/plus/level?s=app");
			}
			
			break;
		default:
			break;
		}
	}

	/**
	 * Keeps the carousel dots in step with the visible page.
	 */
	private class PosterPageChange implements ViewPager.OnPageChangeListener {

		public PosterPageChange() {
			
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		
		@Override
		public void onPageSelected(int i) {
			// The pager may report positions past the image count, so the index is reduced modulo
			// the count; e.g. with 3 images, position 7 enables dot 1.
			llPointGroup.getChildAt(previousPointEnale).setEnabled(false);
			llPointGroup.getChildAt(i % imagepathArray.length).setEnabled(true);
			previousPointEnale = i % imagepathArray.length;
		}
	}
	
	//轮播图给数据重新
	private void initImgData(){
		// Rebuilds the URL array and the dots from SkuImgsInfos; callers refill that list first.
		imagepathArray = new String[SkuImgsInfos.size()];
        for (int i = 0; i < SkuImgsInfos.size(); i++) {
			imagepathArray[i] = SkuImgsInfos.get(i).getBigUrl();
		}
     
        llPointGroup.removeAllViews();
        // One dot per image, 14 by 14 px with a 10 px left margin, all disabled at first.
        for (int i = 0; i < imagepathArray.length; i++) {
            View point = new View(PartsDetailActivity.this);
            point.setBackgroundResource(R.drawable.detail_point_bg);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(14, 14);//设置view的高宽为14
            params.leftMargin = 10;//设置其中一个view（点）的左边距为10，不设的话所有点都会堆到一个位置了
            point.setLayoutParams(params);
            point.setEnabled(false);
            llPointGroup.addView(point);
        }
        
        // The adapter and the first dot's highlight are set only when there is at least one image.
        if (imagepathArray.length != 0) {
			ProductImageAdapter adapter = new ProductImageAdapter(imagepathArray, PartsDetailActivity.this,ScrollViewPager);
			ScrollViewPager.setAdapter(adapter);// 给ViewPager设置适配器
			if (llPointGroup.getChildCount() > 0) {
				llPointGroup.getChildAt(0).setEnabled(true);
			}
		}
	}

	/**
	 * 弹出dailog
	 */
	private void showDialog() {
		// A new bottom dialog is built on each call; buy counts survive between openings because
		// they live in the SKU objects, not the dialog.
		mBottomSheetDialog = new MyDialog(this, R.style.GoodDialog);
        mBottomSheetDialog.outDuration(100);
        mBottomSheetDialog.inDuration(100);
        mBottomSheetDialog.heightParam(-2);
        
		contentView = LayoutInflater.from(this).inflate(R.layout.product_detial_select, null);
        mBottomSheetDialog.setContentView(contentView);
        ll_top_title = (LinearLayout) contentView.findViewById(R.id.ll_top_title);
        lv_listView = (ListView) contentView.findViewById(R.id.lv_listView);
        iv_phone_image = (ImageView) contentView.findViewById(R.id.iv_phone_image);
        
        if (SkuImgsInfos != null && SkuImgsInfos.size() > 0) {
			if (context != null && Util.isOnMainThread()) {
				Glide.with(PartsDetailActivity.this).load(SkuImgsInfos.get(0).getSmallUrl()).apply(CommonUtils.getRequestOptions())
	               .into(iv_phone_image);
			}
        }
        
        // Two-level products get tabs per first-level spec, single-level products one list over
        // ThirdSkusInfo.
        if (FirstInfos.size() > 0) {
        	showTopTitleView(contentView);

		} else {
			ll_top_title.setVisibility(View.GONE);
			mAdapter2 = new PartsSkuAdapter(PartsDetailActivity.this, ThirdSkusInfo, 0);

			mAdapter2.setSkuListener(this);
			lv_listView.setAdapter(mAdapter2);
			mAdapter2.notifyDataSetChanged();
		}
        // The dialog shows VIP prices only when the user is a member and the product is
        // plus-priced.
        priceAdapter = new PartsPriceDialogAdapter(PartsDetailActivity.this, PricesInfos, Unit, isPlus&&IsPlusPrice);
        gv_dialog = (GridView) contentView.findViewById(R.id.gv_dialog);
        gv_dialog.setAdapter(priceAdapter);   
        iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        tv_dialog_addcart = (TextView) contentView.findViewById(R.id.tv_dialog_addcart);
        tv_dialog_addcart.setOnClickListener(this);
        tv_dialog_buy = (TextView) contentView.findViewById(R.id.tv_dialog_buy);
        tv_dialog_buy.setOnClickListener(this);
        tv_select_number = (TextView) contentView.findViewById(R.id.tv_select_number);
        tv_select_unit = (TextView) contentView.findViewById(R.id.tv_select_unit);
        tv_select_money = (TextView) contentView.findViewById(R.id.tv_select_money);
        mBottomSheetDialog.show();
        // Mirrors the page's open state on the dialog's own buttons.
        if (IsOpen) {
        	tv_dialog_addcart.setEnabled(true);
			tv_dialog_buy.setEnabled(true);
		} else {
			tv_dialog_buy.setEnabled(false);
	        tv_dialog_addcart.setEnabled(false);
		}
        
        // Fills the count, unit and total for the counts already chosen.
        CalculatedTotal();
	}
	
	 /**
	  * Builds one tab per first-level spec and shows the first group's SKUs.
	  */
	 private void showTopTitleView(View contentView) {
		 inflater = LayoutInflater.from(PartsDetailActivity.this);
		 LinearLayout itemView = (LinearLayout) contentView
				.findViewById(R.id.ll_top_title);
		topTitleTextViews = new TextView[FirstInfos.size()];
		topTitleViews = new View[FirstInfos.size()];
		topTitleLines = new TextView[FirstInfos.size()];
		for (int i = 0; i < FirstInfos.size(); i++) {
			View v = inflater.inflate(R.layout.item_horizontal_listview, null);
			// The view id is set to the tab index, which the tab listener uses both as the
			// FirstInfos index and as the group position passed to the adapter.
			v.setId(i);
			v.setOnClickListener(this.topTitleItemListener);
			TextView textView = (TextView) v.findViewById(R.id.tv_top_title);
			textView.setText(FirstInfos.get(i).getName());
			itemView.addView(v);
			
			topTitleTextViews[i] = textView;
			topTitleViews[i] = v;
			TextView line = (TextView) v.findViewById(R.id.tv_top_title_line);
			topTitleLines[i] = line;

		}
		this.changeTopTitleTextColor(0);
		
		// The first group is shown at open, matching the highlighted tab 0.
		second = FirstInfos.get(0).getSecond();
		mAdapter2 = new PartsSkuAdapter(PartsDetailActivity.this, second, 0);

		mAdapter2.setSkuListener(this);
		lv_listView.setAdapter(mAdapter2);
		mAdapter2.notifyDataSetChanged();
	}
	 
	 /**
	  * Switches the list to the tapped group; a new adapter gets that group's index so count
	  * callbacks report it back as FirstPositon.
	  */
	 private View.OnClickListener topTitleItemListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PartsDetailActivity.this.changeTopTitleTextColor(v.getId());
				titleSelectPosition = v.getId();
				
				second = FirstInfos.get(v.getId()).getSecond();
				mAdapter2 = new PartsSkuAdapter(PartsDetailActivity.this, second, v.getId());
				lv_listView.setAdapter(mAdapter2);
				mAdapter2.setSkuListener(PartsDetailActivity.this);
				mAdapter2.notifyDataSetChanged();
			}
		};

	/**
	 * Resets every other tab to black with no underline, then marks the chosen tab orange with its
	 * underline showing.
	 */
	private void changeTopTitleTextColor(int position) {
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

	/**
	 * Callback from the pull-up container; keeps the top radio tabs, bottom tab bar and hint text
	 * in step with the visible part.
	 */
	@Override
	public void ToTop(boolean isTop) {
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
	public void doIncrease(int position, View showCountView, boolean isChecked, int FirstPositon) {
		
		// FirstPositon is the tab index given to the adapter and position indexes inside that
		// group, or inside ThirdSkusInfo for single-level products.
		if (DoubleSkusFlag) {
			int value = FirstInfos.get(FirstPositon).getSecond().get(position).getBuyCount();
			FirstInfos.get(FirstPositon).getSecond().get(position).setBuyCount(value+1);
		}
		else {
			int value = ThirdSkusInfo.get(position).getBuyCount();
			ThirdSkusInfo.get(position).setBuyCount(value+1);
		}
		mAdapter2.notifyDataSetChanged();
		CalculatedTotal();
	}

	@Override
	public void doDecrease(int position, View showCountView, boolean isChecked, int FirstPositon) {
		// Decrements by one, then refreshes the list and totals just as doIncrease does.
		if (DoubleSkusFlag) {
			int value = FirstInfos.get(FirstPositon).getSecond().get(position).getBuyCount();
			FirstInfos.get(FirstPositon).getSecond().get(position).setBuyCount(value-1);
		} else {
			int value = ThirdSkusInfo.get(position).getBuyCount();
			ThirdSkusInfo.get(position).setBuyCount(value-1);
		}
		mAdapter2.notifyDataSetChanged();
		CalculatedTotal();
	}
	
	@Override
	public void MdyNumber(int Position,View showCountView, boolean isChecked, int FirstPositon) {
		
		int count = 0;
		int Maxcount = 0;
		// The SKU's stock becomes the dialog's maximum and its current count the starting number.
		if (DoubleSkusFlag) {
			count = FirstInfos.get(FirstPositon).getSecond().get(Position).getBuyCount();
			Maxcount = FirstInfos.get(FirstPositon).getSecond().get(Position).getStock();
		} else {
			count = ThirdSkusInfo.get(Position).getBuyCount();
			Maxcount = ThirdSkusInfo.get(Position).getStock();
		}
		final int currentCount = count;
		CountViewDialog.Builder builder = new CountViewDialog.Builder(PartsDetailActivity.this);
		 builder.setMax( Maxcount);
		 builder.setNumber(count);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Empty input closes the dialog without a change.
				if (edt_count.getText().toString().equals("") || edt_count.getText().toString() == null ) { //取消
					dialog.dismiss();
					return;
				}
				int count = Integer.valueOf(edt_count.getText().toString());
				// An unchanged count just closes; a changed count is stored on the SKU, then the
				// list and totals refresh.
				if(count == currentCount){
					dialog.dismiss();
				}else{  //有变更
					
					// Zero is refused with a toast and the dialog stays open.
					if (count == 0) {
						CommonUtils.showToast(PartsDetailActivity.this, "商品数量不能为0");
						return;
					}
					if (DoubleSkusFlag) {
						FirstInfos.get(FirstPositon).getSecond().get(Position).setBuyCount(count);
					}
					else {
						ThirdSkusInfo.get(Position).setBuyCount(count);
					}		
					mAdapter2.notifyDataSetChanged();
					CalculatedTotal();
					dialog.dismiss();
				}			
			}
		});
		CountDialog = builder.create();
		// The input field is looked up in the created dialog before it shows; its text is fully
		// selected so typing replaces the old count.
		edt_count = (EditText)CountDialog.findViewById(R.id.edt_count);
		edt_count.requestFocus();
		Editable etext = edt_count.getText();
		Selection.selectAll(etext);		
		CountDialog.show();
	}
	
    /**
     * Linear scan over FirstInfos by id; used to skip first-level ids already added.
     */
    private boolean Has(String string){
    	for (int i = 0; i < FirstInfos.size(); i++) {
			if (FirstInfos.get(i).getId().equals(string))
				return true;
		}
    	return false;
    }
    
    /**
	 * 设置价格单元格的选中状态
	 * @param position 选中的位置
	 */
	private void setPriceSelect(int position){
		// Exactly one tier ends up selected, and the dialog grid refreshes only when it exists.
		for (int i = 0; i < PricesInfos.size(); i++) {
			PricesInfos.get(i).setSelect(false);
		}
		PricesInfos.get(position).setSelect(true);
		
		if (priceAdapter != null) {
			priceAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 计算总价和数量
	 */
	private void CalculatedTotal() {
		
		// Sums all buy counts and builds the picked summary, e.g. "Red/Small,Red/Large" for two
		// levels or "2m,3m" for one level.
		int totalCount = 0;
		String skus = null;
		if (DoubleSkusFlag) {
			for (int i = 0; i < FirstInfos.size(); i++) {
				for (int j = 0; j < FirstInfos.get(i).getSecond().size(); j++) {
					if (FirstInfos.get(i).getSecond().get(j).getBuyCount() > 0) {
						PartCartInfo partsInfos = new PartCartInfo();
						partsInfos.setCount(FirstInfos.get(i).getSecond().get(j).getBuyCount());
						partsInfos.setRProductSkuId(FirstInfos.get(i).getSecond().get(j).getId());
						int buyCount = FirstInfos.get(i).getSecond().get(j).getBuyCount();
						totalCount = totalCount + buyCount;	
						
						if (skus == null)
							skus = FirstInfos.get(i).getName() + "/" + FirstInfos.get(i).getSecond().get(j).getName();
						else
							skus = skus + "," + FirstInfos.get(i).getName() + "/" + FirstInfos.get(i).getSecond().get(j).getName();
					}
				}
			}
		} 
		
		else {			
			for (int i = 0; i < ThirdSkusInfo.size(); i++) {
				if (ThirdSkusInfo.get(i).getBuyCount() > 0) {
					PartCartInfo partsInfos = new PartCartInfo();
					partsInfos.setCount(ThirdSkusInfo.get(i).getBuyCount());
					partsInfos.setRProductSkuId(ThirdSkusInfo.get(i).getId());
					int buyCount = ThirdSkusInfo.get(i).getBuyCount();		
					
					totalCount = totalCount + buyCount;
					
					if (skus == null) {
						skus = ThirdSkusInfo.get(i).getName();
					} else {
						skus =  skus + "," + ThirdSkusInfo.get(i).getName();
					}
						
				}
			}
		}
		Select_skus = skus;
		
		// These views exist only after showDialog has run, so earlier calls skip them.
		if (tv_select_number != null) {
			tv_select_number.setText(""+totalCount);
			tv_select_unit.setText(""+Unit);
		}
		
		double vipPrice = 0.0, price = 0.0;
		// Tier choice by total count. With tiers 10, 50 and 100: a total from 0 to 10 takes the
		// first tier, 100 or more the last, 30 stays on tier 0 because 30 < 50, and exactly 50
		// moves to tier 1 via the equality branch.
		if (totalCount <= RproductMinCount && PricesInfos.size() > 0) { //小于初始最小的组数、
			vipPrice = PricesInfos.get(0).getVipPrice();
			price = PricesInfos.get(0).getPrice();
			setPriceSelect(0);
		}
		else if (totalCount >= RproductMaxCount && PricesInfos.size() > 0) { //大于最大数量的组数
			vipPrice = PricesInfos.get(PricesInfos.size()-1).getVipPrice();
			price = PricesInfos.get(PricesInfos.size()-1).getPrice();
			setPriceSelect(PricesInfos.size()-1);
		}
		else {
			for (int i = 0; i < PricesInfos.size(); i++) {
				if (totalCount > PricesInfos.get(i).getMinCount()) {
					if (totalCount < PricesInfos.get(i+1).getMinCount()) {
						vipPrice = PricesInfos.get(i).getVipPrice();
						price = PricesInfos.get(i).getPrice();
						setPriceSelect(i);
						break;
					}
					if (totalCount == PricesInfos.get(i+1).getMinCount()) {
						
						vipPrice = PricesInfos.get(i+1).getVipPrice();
						price = PricesInfos.get(i+1).getPrice();
						setPriceSelect(i+1);
						break;
					}
				}
			}
		}
		
		// E.g. price 4.0 for 50 units gives "200.00"; both totals update only while the dialog
		// views exist.
		if (tv_select_money != null) {
			ViptalPrice = df.format(vipPrice * totalCount);
			totalPrice = df.format(price * totalCount);
			if (isPlus && IsPlusPrice) {
				tv_select_money.setText("¥"+ViptalPrice);
			}
			else {
				tv_select_money.setText("¥"+totalPrice);
			}
			
		}
		
		// The "selected" label shows once any SKU has a positive count.
		if (Select_skus != null && !Select_skus.equals("null")) {
			tv_have_select.setVisibility(View.VISIBLE);
		}
		else {
			tv_have_select.setVisibility(View.GONE);
		}
		
		// With nothing picked the label falls back to the prompt built by setSkuParas.
		tv_select_sku.setText(""+(Select_skus != null && !Select_skus.equals("null") ? Select_skus : TempSelect));
		
	}

	/**
	 * Shows the service tips in a list dialog built over the same tipsInfos as the page grid.
	 */
	private void showTips(){
		TipsListPopwindows.Builder builder = new TipsListPopwindows.Builder(PartsDetailActivity.this);
		builder.setTitle("买家服务说明");
		builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (TipsDialog != null) {
							TipsDialog.dismiss();
						}
						
					}
				});

		TipsDialog = builder.create();
		// The list lives inside the created dialog, so it is looked up after create and before
		// show.
		tips_listView = (MyListView) TipsDialog.findViewById(R.id.tips_listView);
		tipsListAdapter = new DetailTipsListAdapter(PartsDetailActivity.this, tipsInfos);
		tips_listView.setAdapter(tipsListAdapter);
		
		tips_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				  // Items with a URL open WebViewActivity with "?s=app" appended; items without
				  // one do nothing.
				  if (tipsInfos.get(position).getUrl() != null) {  
						Intent intent = new Intent();
						intent.putExtra("url", tipsInfos.get(position).getUrl()+"?s=app");
						intent.setClass(PartsDetailActivity.this, WebViewActivity.class);
						startActivity(intent);					
				}			
			}
		});
	
		TipsDialog.show();
	}

}
