/*
 * Shows a paged product list that the user narrows by sort order, category tree, brand and series,
 * price range, the free-shipping service and search attributes, and opens the matching detail
 * screen when an item is tapped. initView reads the starting filters from the Intent, sends the
 * first list, category and attribute requests, and sets up a RecyclerView that asks for the next
 * page when scrolled to its end. Every request reports back through successCallBack or
 * failCallBack, which branch on the API path and refill the shared lists behind the adapters. A
 * filter change writes into shared fields such as sort, firstCateId, endCateIds, brandId,
 * seriesId, minPrice, maxPrice and searchParaValueIds, then sets freshFlag, resets pageindex to 1
 * and calls getData, so the next list response replaces productInfos instead of extending it.
 * sortPosition records which drop-down panel is open, so the tab bar can toggle panels and restyle
 * their arrows.
 */
package com.raltetor.txg.offer.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.classify.ScreenAttrAdapter;
import com.raltetor.txg.offer.gift.GiftDetailActivity;
import com.raltetor.txg.offer.listener.AnimListenerBuilder;
import com.raltetor.txg.offer.listener.ScreenAttrGridItemClickListener;
import com.raltetor.txg.offer.model.GoodSkuSummaryInfo;
import com.raltetor.txg.offer.model.OverallRankInfo;
import com.raltetor.txg.offer.model.ProductBrandsInfo;
import com.raltetor.txg.offer.model.ProductCategoryFirstInfo;
import com.raltetor.txg.offer.model.ProductSeriesInfo;
import com.raltetor.txg.offer.model.ScreenAttrInfo;
import com.raltetor.txg.offer.model.ScreenPrice;
import com.raltetor.txg.offer.model.ScreenService;
import com.raltetor.txg.offer.model.SearchParaValues;
import com.raltetor.txg.offer.parts.PartsDetailActivity;
import com.raltetor.txg.offer.productdetail.ProductDetailActivity;
import com.raltetor.txg.offer.search.SearchActivity;
import com.raltetor.txg.offer.utils.AnimUtils;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.views.FocusTextView;
import com.raltetor.txg.offer.views.LoadingWhite;
import com.raltetor.txg.offer.views.MyGridView;
import com.raltetor.txg.offer.views.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the tab bar and popup buttons, as the attribute-grid callback
 * for ScreenAttrAdapter, and as the touch listener for the two price fields. Network results
 * arrive through the successCallBack and failCallBack overrides from BaseActivity.
 */
public class GoodsListActivity extends BaseActivity implements View.OnClickListener, ScreenAttrGridItemClickListener, View.OnTouchListener {
    private Context context;
    private ImageView iv_screen;
    private TextView tv_screen;
    private LinearLayout ll_screen;
    private PopupWindow screenPop;
    private View top_view;
    private EditText edt_search;
    private RelativeLayout rl_pop_top_back;
    private MyGridView grid_price, grid_service;
    private PriceGridViewAdapter priceGridViewAdapter;
    private ServiceGridViewAdapter serviceGridViewAdapter;
    private EditText edt_min_price, edt_max_price;
    private TextView tv_reset, tv_finish;
    private ArrayList<ScreenService> screenServiceData;
    private View pop_drow_line;
    private ImageView img_list_exchange;


    /**
     * Labels for the sort popup. Their index is the position that rankListener maps to a sort code
     * (0→0, 1→3, 2→4, 3→6), and showRankPop re-selects the entry whose label equals the current
     * tv_all_rank text.
     */
    private String[] ranks = {"综合排序", "价格最低", "价格最高", "销量最高"};

    private Dialog waitloading;
    private TextView tv_all_rank;
    private LinearLayout ll_all_rank;
    private RelativeLayout rl_img_list_exchange;
    private LinearLayout ll_brand, ll_type, rl_all_type;
    private GoodsFirstCategoryAdapter firstCategoryAdapter;
    private GoodsSecondCategoryAdapter secondCategoryAdapter;
    private GoodsThirdCategoryAdapter thirdCategoryAdapter;
    private BrandListAdapter brandListAdapter;
    private SeriesListAdapter seriesListAdapter;
    private LinearLayout ll_classify;
    private PopupWindow classifyPopwindow;
    private ListView region_listView;
    private MyListView rank_listView;
    private MyListView lv_attr;

    private RegionListAdapter regionListAdapter;
    /**
     * Rebuilt by regionData each time showRegionPop runs, so selection flags never carry over from
     * one opening to the next except through the tv_region label.
     */
    private ArrayList<OverallRankInfo> regionLists = new ArrayList<>();
    private PopupWindow regionPopWindow;
    private OverallRankListAdapter rankListAdapter;
    /**
     * Stays null until the sort popup is first opened. The closing branch of ll_all_rank loops
     * over it only when sortPosition is 2, and that value is set only by showRankPop after this
     * list has been filled.
     */
    private ArrayList<OverallRankInfo> rankLists;
    private int listPosition = 0;
    private PopupWindow rankPopWindow;
    private ImageView iv_sort_down, iv_classify_down;
    /**
     * 1-based page that the next getData call requests. A new query resets it to 1, the load-more
     * path raises it by one, and failCallBack lowers it again if that append fails.
     */
    private int pageindex = 1;
    /**
     * Page size sent with each list request. The same value drives the TotalPage calculation and
     * the page indicator, so all three stay consistent.
     */
    private int PAGE_PER = 20;
    /**
     * Number of pages, derived from COUNT on each list response. It stays 0 until the first
     * response arrives, so scrolling to the end before then does not request another page.
     */
    private int TotalPage;
    private int COUNT;//总数据的条数
    private TextView tvPageCount, tv_no_data;
    private RecyclerView recyclerView;
    private GoodsListRecyclerViewAdapter RecyclerViewadapter;
    int lastVisibleItem;
    private LoadingWhite loading;
    private TextView tv_classify;
    private TextView tv_region, tv_select_classify_name;
    private LinearLayout ll_region;
    private ImageView iv_region_down;
    private ArrayList<ProductCategoryFirstInfo> CategoryFirstInfos = new ArrayList<>();
    private ArrayList<ProductCategoryFirstInfo> CategorySecondInfos = new ArrayList<>();
    private ArrayList<ProductCategoryFirstInfo> CategoryThirdInfos = new ArrayList<>();
    private ArrayList<ProductBrandsInfo> productBrandsInfos = new ArrayList<>();
    private ArrayList<ProductSeriesInfo> productSeriesInfos = new ArrayList<>();
    private RelativeLayout rl_tips;
    private FocusTextView tv_tips_gift;
    /**
     * Records which drop-down panel is open: 0 none, 1 region, 2 sort, 3 category, 4 filter
     * screen. The show methods set it, and the dismiss paths set it back to 0.
     */
    private int sortPosition = 0;
    private ImageView ivStick;
    private String brandId;
    /**
     * Set when the caller passes ClassifyFragmentJump. In that mode the category tab closes this
     * screen instead of opening the category panel.
     */
    private boolean classifyFragmentJump;
    private String firstCateId;
    private String seriesId;
    private boolean isFree;
    private String minPrice = "";
    private String maxPrice = "";
    /**
     * Id of the first-level category that showClassifyPopWindow clicks automatically when the
     * panel is first built. It is compared ignoring case, and the list and series handlers
     * overwrite it with the id at FirstSelectPosition.
     */
    private String nameFlag = "";
    private ArrayList<ScreenAttrInfo> screenAttrInfos = new ArrayList<>();
    private ScreenAttrAdapter screenAttrAdapter;
    private String brandName;
    /**
     * URL-encoded attribute value ids built by the tv_finish handler. Ids within one attribute are
     * joined with commas and attributes with "|". An empty string means no attribute filter.
     */
    private String searchParaValueIds = "";
    private String serviceSelectContent = "";
    private ArrayList<ScreenPrice> screenPriceData;
    private String priceSelectContent = "";
    /**
     * Id of the leaf category that getData sends as endCateIds. Selecting a non-standard category
     * at any level sets or clears it, and a first-level pick or a series pick clears it.
     */
    private String endCateIds = "";
    /**
     * Category whose search attributes getSearchAttr loads. It is set by category clicks and used
     * again each time the category panel closes, so the filter screen follows the latest category.
     */
    private String summitCategoryId;
    private String summitCategoryName;
    private boolean onCrateFlag = true;
    private ArrayList<GoodSkuSummaryInfo> productInfos = new ArrayList<>();
    /**
     * Starts at 6, the code that rankListener assigns to position 3. Picking that entry first
     * therefore does not trigger a reload.
     */
    private int sort = 6;
    /**
     * Index into CategoryFirstInfos of the last clicked first-level entry. The second-level,
     * third-level and series handlers read it to restore nameFlag and the panel title.
     */
    private int FirstSelectPosition = 0;
    private String[] regions = {"全国", "河南省", "山西省"};
    private int goodsType = 0;//0是线性列表，1是GridView
    /**
     * True while a load-more request is pending. It stops a second scroll-end from sending a
     * duplicate request, and both callbacks clear it for the list path.
     */
    boolean isLoading = false;
    /**
     * Value sent as isFree. It is "1" after the free-shipping service is confirmed in the filter
     * screen and "" after it is unchecked.
     */
    private String freeType = "";

    /**
     * Routes a tap by item kind: a standard item opens ProductDetailActivity keyed by getSkuId
     * with an empty offerData, and any other item opens PartsDetailActivity keyed by getId.
     */
    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            GoodSkuSummaryInfo info = productInfos.get(position);
            if (info.isIsStandard()) {
                Intent intent = new Intent();
                intent.setClass(context, ProductDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("skuId", info.getSkuId());
                bundle.putString("offerData", "");
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, PartsDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("skuId", info.getId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    };

    /**
     * The layout must be set before initView, because initView looks up every view by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_sku_summary);
        initView();
    }

    /**
     * MobclickAgent.onResume here and onPause below bracket the period this screen is in the
     * foreground for the analytics session.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    /**
     * Binds views, reads the launch mode from the Intent, sends the initial requests and then
     * builds the RecyclerView. The page loader shown here stays up until the first list response
     * or failure dismisses it.
     */
    private void initView() {
        context = this;
        loading = (LoadingWhite) findViewById(R.id.loading);
        loading.show("页面加载中...");
        // Dialog shown for each user-triggered reload. Both callbacks dismiss it when it is
        // showing, and touches outside it are ignored.
        waitloading = CommonUtils.LoadingProcess(context, "加载中...");
        waitloading.setCanceledOnTouchOutside(false);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        ll_all_rank = (LinearLayout) findViewById(R.id.ll_all_rank);
        ll_all_rank.setOnClickListener(this);
        rl_img_list_exchange = (RelativeLayout) findViewById(R.id.rl_img_list_exchange);
        rl_img_list_exchange.setOnClickListener(this);
        ll_screen = (LinearLayout) findViewById(R.id.ll_screen);
        ll_screen.setOnClickListener(this);
        img_list_exchange = (ImageView) findViewById(R.id.img_list_exchange);
        ll_classify = (LinearLayout) findViewById(R.id.ll_classify);
        ll_classify.setOnClickListener(this);
        ll_region = (LinearLayout) findViewById(R.id.ll_region);
        ll_region.setOnClickListener(this);
        tv_region = (TextView) findViewById(R.id.tv_region);
        tvPageCount = (TextView) findViewById(R.id.tv_page_count);
        iv_screen = (ImageView) findViewById(R.id.iv_screen);
        tv_screen = (TextView) findViewById(R.id.tv_screen);
        tv_classify = (TextView) findViewById(R.id.tv_classify);
        tv_all_rank = (TextView) findViewById(R.id.tv_all_rank);
        iv_sort_down = (ImageView) findViewById(R.id.iv_sort_down);
        iv_classify_down = (ImageView) findViewById(R.id.iv_classify_down);
        iv_region_down = (ImageView) findViewById(R.id.iv_region_down);
        top_view = findViewById(R.id.top_view);
        pop_drow_line = findViewById(R.id.pop_drow_line);
        edt_search = (EditText) findViewById(R.id.edt_search);
        edt_search.setOnClickListener(this);
        rl_tips = (RelativeLayout) findViewById(R.id.rl_tips);
        tv_tips_gift = (FocusTextView) findViewById(R.id.tv_tips_gift);
        classifyFragmentJump = getIntent().getBooleanExtra("ClassifyFragmentJump", false);
        // Coming from the category screen, brand, series and end categories arrive preset.
        // bigSortId serves as both nameFlag and summitCategoryId, and brandName becomes the tab
        // label. The first-level list is not fetched in this mode.
        if (classifyFragmentJump) {
            brandId = getIntent().getStringExtra("brandId");
            firstCateId = getIntent().getStringExtra("firstCateId");
            seriesId = getIntent().getStringExtra("seriesId");
            nameFlag = getIntent().getStringExtra("bigSortId");
            brandName = getIntent().getStringExtra("brandName");
            endCateIds = getIntent().getStringExtra("endCateIds");
            summitCategoryId = getIntent().getStringExtra("bigSortId");
            summitCategoryName = getIntent().getStringExtra("brandName");
        } else {
            // Otherwise nameFlag doubles as firstCateId and summitCategoryId, and the price range
            // comes from the caller. The first-level category request later fills
            // CategoryFirstInfos and updates the remark bar.
            minPrice = getIntent().getStringExtra("minPrice");
            maxPrice = getIntent().getStringExtra("maxPrice");
            nameFlag = getIntent().getStringExtra("nameFlag");
            firstCateId = getIntent().getStringExtra("nameFlag");
            brandName = getIntent().getStringExtra("brandName");
            summitCategoryId = getIntent().getStringExtra("nameFlag");
            summitCategoryName = getIntent().getStringExtra("brandName");
            getProductCategoryFirst();//获取手机分类数据
        }
        // A passed brand or category name replaces the tab label and shows the tab as active from
        // the start.
        if (!TextUtils.isEmpty(brandName)) {
            tv_classify.setText(brandName);
            tv_classify.setTextColor(context.getResources().getColor(R.color.orange_light));
            iv_classify_down.setBackgroundResource(R.mipmap.icon_sort_down_press);
        }
        // First page with the filters from the Intent, plus the attribute list for the starting
        // category that the filter screen will show.
        getData();
        getSearchAttr(summitCategoryId);
        // Posted to the view's queue, so the page indicator is hidden once this method has
        // returned and the view is attached.
        tvPageCount.post(new Runnable() {
            public void run() {
                AnimUtils.hide(tvPageCount);
            }
        });
        ivStick = (ImageView) findViewById(R.id.iv_stick);
        ivStick.setOnClickListener(this);
        // ----- RecyclerView -------
        final AnimListenerBuilder animHideBuilder = new AnimListenerBuilder();
        // The list starts in linear mode (goodsType 0). The same adapter and productInfos list
        // serve both linear and grid modes.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        RecyclerViewadapter = new GoodsListRecyclerViewAdapter(context, productInfos);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(RecyclerViewadapter);
        // Handles load-more when scrolling stops at the end of the list, and shows or hides the
        // page indicator around each scroll.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 判断是否滚动到底部
                    if (lastVisibleItem + 1 == RecyclerViewadapter.getItemCount() && !isLoading) {
                        //加载更多功能的代码
                        CommonUtils.DebugLog(context, "pageindex==" + pageindex + "TotalPage==" + TotalPage);
                        // Example: with COUNT 45, TotalPage is 3. At pageindex 2 one more request
                        // goes out, and at pageindex 3 the adapter is set to state 2 and nothing
                        // is requested.
                        if (pageindex >= TotalPage) {
                            RecyclerViewadapter.changeState(2);
                        } else {
                            // Both flags are set before the request, so the response is appended
                            // rather than replacing the list, and no second request starts while
                            // this one is pending.
                            isLoading = true;
                            freshFlag = false;
                            CommonUtils.DebugLog(context, "开始加载==");
                            RecyclerViewadapter.changeState(1);
                            // pageindex is raised inside the posted runnable, just before getData.
                            // failCallBack relies on this when it steps the page back by one after
                            // a failed append.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pageindex = pageindex + 1;
                                    getData();
                                }
                            }, 0);
                        }
                    }
                }
                // The indicator is hidden only once scrolling is idle and the builder reports its
                // animation finished. Otherwise it is shown if currently not visible.
                animHideBuilder.setNewState(newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && animHideBuilder.isAnimFinish()) {
                    AnimUtils.hide(tvPageCount);
                } else if (tvPageCount.getVisibility() != View.VISIBLE) {
                    AnimUtils.show(tvPageCount, animHideBuilder.build());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // GridLayoutManager extends LinearLayoutManager, so this branch also runs in the
                // two-column layout and keeps lastVisibleItem current there.
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    int firstVisibleItem = linearManager.findFirstVisibleItemPosition();
                    lastVisibleItem = linearManager.findLastVisibleItemPosition();
                    // The back-to-top button appears only after more than ten rows have scrolled
                    // past, and it hides again near the top.
                    if (firstVisibleItem > 10) {
                        ivStick.setVisibility(View.VISIBLE);
                    } else {
                        ivStick.setVisibility(View.GONE);
                    }
                    // 显示页码
                    // The footer row after the last item would count as a page more, so the page is
                    // capped at TotalPage.
                    int pageCount = Math.min(lastVisibleItem / PAGE_PER + 1, TotalPage);
                    // Example: lastVisibleItem 39 with PAGE_PER 20 gives 39 / 20 + 1 = 2, shown as
                    // "2/3" when TotalPage is 3.
                    tvPageCount.setText(pageCount + "/" + TotalPage);
                }
            }
        });
        // Initial adapter state before any page has loaded. The scroll listener later sets state 1
        // while loading and state 2 when no pages remain.
        RecyclerViewadapter.changeState(3);
        // Same routing as listener above, with one extra case: a non-standard gift item opens
        // GiftDetailActivity. Both non-standard targets receive getId as skuId.
        RecyclerViewadapter.setItemClickListener(new GoodsListRecyclerViewAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                GoodSkuSummaryInfo info = productInfos.get(position);
                if (info.isIsStandard()) {
                    Intent intent = new Intent();
                    intent.setClass(context, ProductDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("skuId", info.getSkuId());
                    bundle.putString("offerData", "");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent;
                    if (info.isGift()) {
                        intent = new Intent(context, GiftDetailActivity.class);
                    } else {
                        intent = new Intent(context, PartsDetailActivity.class);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("skuId", info.getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * -------------------------- 网络访问内容 --------------------------
     */
    private void getData() {
        // Sends every current filter with each request, so a page request always matches the
        // filters that produced the earlier pages.
        RequestParams params = new RequestParams();
        params.put("sort", sort + "");
        // isFree is sent only after the free-shipping service has been confirmed once. Its value
        // is freeType, "1" or "".
        if (isFree) {
            params.put("isFree", freeType);
        }
        params.put("brandIds", brandId);
        params.put("productIds", seriesId);
        params.put("minPrice", minPrice);
        params.put("maxPrice", maxPrice);
        params.put("firstCateId", firstCateId);
        params.put("endCateIds", endCateIds);
        params.put("searchParaValueIds", searchParaValueIds);
        CommonUtils.DebugLog(context, "searchParaValueIds===" + searchParaValueIds);
        // Requests page pageindex with PAGE_PER rows. The path string rproduct/list/ is also what
        // both callbacks match on, so a change here must be made there too.
        HttpRequestUtils.getPage(context, baseHanlder, "https://api.shop.example/api/v2/", "rproduct/list/", pageindex, PAGE_PER, params, null, true);
        CommonUtils.DebugLog(context, "searchParaValueIds===" + searchParaValueIds);
    }

    /**
     * 获取综合查询分类属性
     */
    private void getSearchAttr(String categoryId) {
        // The category id is passed to the request helper together with the path. The response
        // replaces screenAttrInfos, which the filter screen lists.
        HttpRequestUtils.Get(context, baseHanlder, "https://api.shop.example/api/v1/", "product_search/simple/", categoryId, null, true);
    }

    private void getProductCategoryFirst() {
        // Result fills CategoryFirstInfos and updates the remark bar. It is requested only outside
        // the category-jump mode.
        HttpRequestUtils.requestGet(context, baseHanlder, "https://api.shop.example/api/v3/", "product_category/first", null, true);
    }

    private void getProductCategoryChild(String categoryId) {
        // Shared by the second and third category levels. thirdCategoryFlag decides which column
        // the response fills.
        RequestParams params = new RequestParams();
        params.put("id", categoryId);
        HttpRequestUtils.ParamsGet(context, baseHanlder, "https://api.shop.example/api/v3/", "product_category/child", params, null, true);
    }

    private void getSimpleBrands(String categoryId) {
        // Result fills the brand column and automatically loads the series of its first brand.
        HttpRequestUtils.Get(context, baseHanlder, "https://api.shop.example/api/v2/", "offer/brand/simple_brands/", categoryId, null, true);
    }

    private void getSimpleProductsSeries(String brandCode) {
        // Result fills the series column for the chosen brand code.
        HttpRequestUtils.Get(context, baseHanlder, "https://api.shop.example/api/v2/", "offer/brand/simple_products/", brandCode, null, true);
    }

    /**
     * Dispatches on exact path strings, including the trailing slash where one is used. Each
     * string must match the one passed by the request method above.
     */
    @Override
    public void successCallBack(String apiPath, String response) {
        super.successCallBack(apiPath, response);
        if (apiPath.equals("rproduct/list/")) {
            // Cleared before parsing, so a JSON error still lets the next scroll-end request a
            // page.
            isLoading = false;
            loading.dismiss();
            if (waitloading != null && waitloading.isShowing()) {
                waitloading.dismiss();
            }
            try {
                JSONObject obj = new JSONObject(response);
                // The list response reads its rows from the "ArrayList" field and its size from
                // "TotalCount", while the other responses read "ReObj".
                String reObj = obj.getString("ArrayList");
                this.COUNT = obj.getInt("TotalCount");
                // Rounds up: COUNT 45 gives 45 % 20 = 5 and so 2 + 1 = 3 pages; COUNT 40 gives
                // exactly 2 pages; COUNT 0 gives 0 pages.
                if (COUNT % PAGE_PER == 0) {
                    TotalPage = COUNT / PAGE_PER;
                } else {
                    TotalPage = COUNT / PAGE_PER + 1;
                }
                Gson gson = new Gson();
                // freshFlag true means a new query, so the old rows are dropped. False means a
                // load-more, so the new rows are appended after the existing ones.
                if (freshFlag) {
                    productInfos.clear();
                } else {
                    freshFlag = false;
                }
                ArrayList<GoodSkuSummaryInfo> sublist = new ArrayList<>();
                sublist = gson.fromJson(reObj, new TypeToken<ArrayList<GoodSkuSummaryInfo>>() {
                }.getType());
                productInfos.addAll(sublist);
                // An empty result hides the list and shows the no-data text. A non-empty result
                // reverses that.
                if (productInfos.size() <= 0) {
                    recyclerView.setVisibility(View.GONE);
                    tv_no_data.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    tv_no_data.setVisibility(View.GONE);
                }
                // With a single page, scrolling to the end would never request more, so the
                // adapter is set to state 2 right away.
                if (TotalPage == 1) {
                    RecyclerViewadapter.changeState(2);
                }
                RecyclerViewadapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (apiPath.equals("product_search/simple/")) {
            try {
                // Replaced on each response, so the filter screen always lists the attributes of
                // the latest requested category.
                screenAttrInfos.clear();
                JSONObject jsonObject = new JSONObject(response);
                String reObj = jsonObject.getString("ReObj");
                Gson gson = new Gson();
                ArrayList<ScreenAttrInfo> list = new ArrayList<>();
                list = gson.fromJson(reObj, new TypeToken<ArrayList<ScreenAttrInfo>>() {
                }.getType());
                screenAttrInfos.addAll(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (apiPath.equals("product_category/first")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String reObj = jsonObject.getString("ReObj");
                CommonUtils.DebugLog(context, "获取手机分类信息==" + response);
                Gson gson = new Gson();
                ArrayList<ProductCategoryFirstInfo> list = new ArrayList<>();
                list = gson.fromJson(reObj, new TypeToken<ArrayList<ProductCategoryFirstInfo>>() {
                }.getType());
                CategoryFirstInfos.clear();
                CategoryFirstInfos.addAll(list);
                // The first-level adapter exists only after the category panel has been built.
                // Until then the refreshed list is read when showClassifyPopWindow creates it.
                if (firstCategoryAdapter != null) {
                    firstCategoryAdapter.notifyDataSetChanged();
                }
                setRemark();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (apiPath.equals("product_category/child")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String reObj = jsonObject.getString("ReObj");
                CommonUtils.DebugLog(context, "获取到的一级数据===" + response);
                Gson gson = new Gson();
                ArrayList<ProductCategoryFirstInfo> list = new ArrayList<>();
                list = gson.fromJson(reObj, new TypeToken<ArrayList<ProductCategoryFirstInfo>>() {
                }.getType());
                // True means this response holds the children of a second-level item and goes into
                // the third column. False means it holds second-level items.
                if (thirdCategoryFlag) {
                    CategoryThirdInfos.clear();
                    CategoryThirdInfos.clear();
                    CategoryThirdInfos.addAll(list);
                    thirdCategoryAdapter.notifyDataSetChanged();
                    thirdCategoryFlag = false;
                } else {
                    // A second-level response switches the panel from the brand view to the
                    // category columns and clears both lower columns before refilling.
                    ll_brand.setVisibility(View.GONE);
                    rl_all_type.setVisibility(View.GONE);
                    ll_type.setVisibility(View.VISIBLE);
                    CategorySecondInfos.clear();
                    CategoryThirdInfos.clear();
                    CategorySecondInfos.addAll(list);
                    thirdCategoryFlag = false;
                    // Auto-selects the first second-level item. If it has children, its children
                    // are requested with the flag set, so the next child response fills the third
                    // column.
                    if (CategorySecondInfos.size() > 0) {
                        if (CategorySecondInfos.get(0).isHasChild()) {
                            getProductCategoryChild(CategorySecondInfos.get(0).getId());
                            CategorySecondInfos.get(0).setSelect(true);
                            thirdCategoryFlag = true;
                        }
                    } else {
                        CommonUtils.showToast(context, "暂无数据");
                    }
                    secondCategoryAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (apiPath.equals("offer/brand/simple_brands/")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String reObj = jsonObject.getString("ReObj");
                CommonUtils.DebugLog(context, "获取到的品牌数据===" + response);
                // Series are cleared together with brands, so a series from the previous brand
                // never stays on screen while the new brand list loads.
                productBrandsInfos.clear();
                productSeriesInfos.clear();
                Gson gson = new Gson();
                ArrayList<ProductBrandsInfo> list = new ArrayList<>();
                list = gson.fromJson(reObj, new TypeToken<ArrayList<ProductBrandsInfo>>() {
                }.getType());
                productBrandsInfos.addAll(list);
                ll_brand.setVisibility(View.VISIBLE);
                rl_all_type.setVisibility(View.VISIBLE);
                ll_type.setVisibility(View.GONE);
                brandListAdapter.notifyDataSetChanged();
                // The first brand is marked selected and its series are requested immediately. An
                // empty brand list shows a toast instead.
                if (productBrandsInfos.size() > 0) {
                    productBrandsInfos.get(0).setSelect(true);
                    getSimpleProductsSeries(productBrandsInfos.get(0).getBrandId());
                } else {
                    CommonUtils.showToast(context, "暂无数据");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (apiPath.equals("offer/brand/simple_products/")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String reObj = jsonObject.getString("ReObj");
                CommonUtils.DebugLog(context, "获取到的系列数据===" + response);
                // Replaces the series column. A shorter or empty result leaves no entries from the
                // previous brand.
                productSeriesInfos.clear();
                Gson gson = new Gson();
                ArrayList<ProductSeriesInfo> list = new ArrayList<>();
                list = gson.fromJson(reObj, new TypeToken<ArrayList<ProductSeriesInfo>>() {
                }.getType());
                productSeriesInfos.addAll(list);
                seriesListAdapter.notifyDataSetChanged();
                if (productSeriesInfos.size() <= 0) {
                    CommonUtils.showToast(context, "暂无数据");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failCallBack(String apiPath, String message) {
        super.failCallBack(apiPath, message);
        if (apiPath.equals("rproduct/list/")) {
            isLoading = false;
            // Only a failed append is rolled back. Example: load-more raised pageindex from 2 to
            // 3, a failure returns it to 2, and the next scroll-end retries page 3. A failed fresh
            // query keeps pageindex at 1.
            if (!freshFlag && pageindex > 1) {
                pageindex = pageindex - 1;
            }
        }
        // The loaders are dismissed for a failure on any path, not only the list.
        loading.dismiss();
        if (waitloading != null && waitloading.isShowing()) {
            waitloading.dismiss();
        }
        // An "Unauthorized" message sends the user to the login screen using the application
        // context. Any other message is shown as a toast.
        if (message.equals("Unauthorized")) {
            CommonUtils.showToast(getApplicationContext(), "登录超时");
            CommonUtils.goLogin(getApplicationContext());
        } else {
            CommonUtils.showToast(context, message);
        }
    }

    /**
     * -------------------------- 点击事件 --------------------------
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_stick:
                recyclerView.scrollToPosition(0);
                break;
            // Toggles between a single-column list and a two-column grid by installing a new
            // layout manager and adapter type. It also restores the arrow of whichever panel
            // sortPosition recorded and sets the state to 0.
            case R.id.rl_img_list_exchange://列表切换
                if (goodsType == 0) {
                    img_list_exchange.setBackgroundResource(R.mipmap.icon_small_list);
                    RecyclerViewadapter.setType(1);
                    recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
                    RecyclerViewadapter.notifyDataSetChanged();
                    goodsType = 1;
                } else {
                    img_list_exchange.setBackgroundResource(R.mipmap.icon_big_list);
                    RecyclerViewadapter.setType(0);
                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                    RecyclerViewadapter.notifyDataSetChanged();
                    goodsType = 0;
                }
                if (sortPosition == 1) {
                    iv_region_down.setBackgroundResource(R.mipmap.icon_sort_down_normal);
                } else if (sortPosition == 2) {
                    iv_sort_down.setBackgroundResource(R.mipmap.icon_sort_down_press);
                } else if (sortPosition == 3) {
                    iv_classify_down.setBackgroundResource(R.mipmap.icon_sort_down_press);
                }
                sortPosition = 0;
                break;
            case R.id.tv_finish://确定
                // getScreenServiceData supplies a single "包邮" entry, so serviceSelectContent ends
                // up as that name when it is checked and empty otherwise.
                for (int j = 0; j < screenServiceData.size(); j++) {
                    if (screenServiceData.get(j).isChecked()) {
                        serviceSelectContent = screenServiceData.get(j).getName();
                    } else {
                        serviceSelectContent = "";
                    }
                }

                // Confirming the free-shipping service sets freeType to "1". Leaving it unchecked
                // sets freeType to "".
                if (serviceSelectContent.equals("包邮")) {
                    isFree = true;
                    if (freeType.equals("") || !freeType.equals("1")) {
                        freeType = "1";
                    }
                } else {
                    freeType = "";
                }

                // Typed bounds are trimmed. A max without a min gets min "0", which is also
                // written back to the field; for example, "" and "800" become 0 and 800. A min
                // without a max leaves max empty.
                String min_price = edt_min_price.getText().toString().trim();
                String max_price = edt_max_price.getText().toString().trim();
                if (!TextUtils.isEmpty(min_price)) {
                    minPrice = min_price;
                } else {
                    minPrice = "";
                }
                if (!TextUtils.isEmpty(max_price)) {
                    maxPrice = max_price;
                } else {
                    maxPrice = "";
                }
                if (!TextUtils.isEmpty(max_price) && TextUtils.isEmpty(min_price)) {
                    maxPrice = max_price;
                    edt_min_price.setText("0");
                    minPrice = "0";
                }
                if (TextUtils.isEmpty(max_price) && !TextUtils.isEmpty(min_price)) {
                    minPrice = min_price;
                    maxPrice = "";
                }
                // A checked preset chip overrides the typed bounds. For example, "500-1500" sets
                // 500 and 1500, and "4500以上" sets min 4500 with an empty max.
                String priceSelect = "";
                for (int j = 0; j < screenPriceData.size(); j++) {
                    if (screenPriceData.get(j).isChecked()) {
                        priceSelect = screenPriceData.get(j).getPrice();
                    }
                }
                if (priceSelect.equals("500元以下")) {
                    minPrice = "0";
                    maxPrice = "500";
                } else if (priceSelect.equals("500-1500")) {
                    minPrice = "500";
                    maxPrice = "1500";
                } else if (priceSelect.equals("1500-2500")) {
                    minPrice = "1500";
                    maxPrice = "2500";
                } else if (priceSelect.equals("2500-3500")) {
                    minPrice = "2500";
                    maxPrice = "3500";
                } else if (priceSelect.equals("3500-4500")) {
                    minPrice = "3500";
                    maxPrice = "4500";
                } else if (priceSelect.equals("4500以上")) {
                    minPrice = "4500";
                    maxPrice = "";
                }
                // Rebuilds the attribute filter from the checked values of every attribute. An
                // attribute with no checked value adds nothing.
                searchParaValueIds = "";
                String searchNameSelect = "";
                String searchValueIdSelect = "";
                for (int y = 0; y < screenAttrInfos.size(); y++) {
                    ArrayList<SearchParaValues> valueLists = screenAttrInfos.get(y).getValues();
                    String single = "";
                    for (int k = 0; k < valueLists.size(); k++) {
                        if (valueLists.get(k).isChecked()) {
                            searchNameSelect = searchNameSelect + valueLists.get(k).getName() + ",";
                            single = single + valueLists.get(k).getValueId() + ",";
                        }
                    }
                    if (!TextUtils.isEmpty(single)) {
                        single = single.substring(0, single.lastIndexOf(","));
                        searchValueIdSelect = searchValueIdSelect + "|" + single;
                    }
                }
                if (!TextUtils.isEmpty(searchNameSelect)) {
                    searchNameSelect = searchNameSelect.substring(0, searchNameSelect.lastIndexOf(","));
                }
                if (!TextUtils.isEmpty(searchValueIdSelect)) {
                    searchParaValueIds = searchValueIdSelect.substring(0, searchValueIdSelect.lastIndexOf("|"));
                }
                // Example: checked ids 11 and 12 in one attribute and 21 in another build
                // "|11,12|21". The leading "|" is dropped to give "11,12|21", which is then
                // URL-encoded. No checked values give an empty filter.
                if (searchValueIdSelect.length() > 0) {
                    searchValueIdSelect = searchValueIdSelect.substring(1);
                    searchValueIdSelect = URLEncoder.encode(searchValueIdSelect);
                    searchParaValueIds = searchValueIdSelect;
                } else {
                    searchParaValueIds = "";
                }
                // The tab highlight is computed after the price and attribute fields are final.
                // freshFlag and pageindex are set before getData so the response replaces the list
                // from page 1.
                changeScreenState();
                freshFlag = true;
                pageindex = 1;
                waitloading.show();
                getData();
                screenPopDismiss();
                sortPosition = 0;
                break;
            case R.id.tv_reset://重置
                // Only the popup inputs and searchParaValueIds are cleared. minPrice, maxPrice and
                // freeType keep their values until tv_finish recomputes them, and the list does
                // not reload here.
                for (int i = 0; i < screenServiceData.size(); i++) {
                    screenServiceData.get(i).setChecked(false);
                }
                serviceGridViewAdapter.notifyDataSetChanged();
                for (int i = 0; i < screenPriceData.size(); i++) {
                    screenPriceData.get(i).setChecked(false);
                }
                priceGridViewAdapter.notifyDataSetChanged();
                edt_min_price.setText("");
                edt_max_price.setText("");
                for (int i = 0; i < screenAttrInfos.size(); i++) {
                    ArrayList<SearchParaValues> valueLists = screenAttrInfos.get(i).getValues();
                    for (int k = 0; k < valueLists.size(); k++) {
                        valueLists.get(k).setChecked(false);
                    }
                }
                screenAttrAdapter.notifyDataSetChanged();
                searchParaValueIds="";
                break;
            case R.id.ll_all_rank:
                // clearSelect first resets every tab to the normal style. A second tap while the
                // sort panel is open closes it and highlights the tab again if a sort entry is
                // selected.
                clearSelect();
                if (sortPosition == 2) {
                    rankPopDismiss();
                    sortPosition = 0;
                    for (int i = 0; i < rankLists.size(); i++) {
                        if (rankLists.get(i).isSelect()) {
                            tv_all_rank.setTextColor(context.getResources().getColor(R.color.orange_light));
                            iv_sort_down.setBackgroundResource(R.mipmap.icon_sort_down_press);
                        }
                    }
                } else {
                    showRankPop();
                }
                break;
            case R.id.ll_classify:
                // In category-jump mode the category tab returns to the previous screen, since the
                // first-level list was never loaded here.
                if (classifyFragmentJump) {
                    finish();
                    return;
                }
                clearSelect();
                if (sortPosition == 3) {
                    classifyPopDismiss();
                    sortPosition = 0;
                } else {
                    // The panel is built on first open, and only once first-level categories
                    // exist. Later opens reuse it and refresh its title from the entry at
                    // FirstSelectPosition.
                    if (CategoryFirstInfos.size() > 0) {
                        if (classifyPopwindow != null) {
                            showAsDropDown(classifyPopwindow, pop_drow_line, 0, 0);
                            sortPosition = 3;
                            tv_classify.setTextColor(context.getResources().getColor(R.color.orange_light));
                            iv_classify_down.setBackgroundResource(R.mipmap.icon_sort_up);
                            tv_select_classify_name.setText(CategoryFirstInfos.get(FirstSelectPosition).getName());
                        } else {
                            showClassifyPopWindow();
                        }
                    }
                }
                break;
            case R.id.ll_region:
                // A tap while the region state is recorded only resets the arrow and the state,
                // then returns.
                if (sortPosition == 1) {
                    iv_region_down.setBackgroundResource(R.mipmap.icon_sort_down_normal);
                    sortPosition = 0;
                    return;
                }
                // Any other recorded panel gets its arrow restored before a new region popup is
                // created.
                if (sortPosition == 2) {
                    iv_sort_down.setBackgroundResource(R.mipmap.icon_sort_down_press);
                    sortPosition = 0;
                } else if (sortPosition == 3) {
                    iv_classify_down.setBackgroundResource(R.mipmap.icon_sort_down_press);
                    sortPosition = 0;
                } else if (sortPosition == 4) {
                    sortPosition = 0;
                }
                showRegionPop();
                break;
            case R.id.ll_screen:
                // A tap while the filter screen is recorded (state 4) closes it. Any other state
                // has its arrow restored, and then the filter screen opens.
                if (sortPosition == 1) {
                    iv_region_down.setBackgroundResource(R.mipmap.icon_sort_down_normal);
                    sortPosition = 0;
                } else if (sortPosition == 2) {
                    iv_sort_down.setBackgroundResource(R.mipmap.icon_sort_down_press);
                    sortPosition = 0;
                } else if (sortPosition == 3) {
                    iv_classify_down.setBackgroundResource(R.mipmap.icon_sort_down_press);
                    sortPosition = 0;
                } else if (sortPosition == 4) {
                    sortPosition = 0;
                    screenPopDismiss();
                    return;
                }
                ShowScreenPop();
                break;
            case R.id.rl_pop_top_back:
                if (screenPop != null) {
                    screenPop.dismiss();
                }
                break;
            case R.id.edt_search:
                // The search field opens SearchActivity instead of taking input here, after
                // clearing whichever panel state was recorded.
                if (sortPosition == 1) {
                    iv_region_down.setBackgroundResource(R.mipmap.icon_sort_down_normal);
                    sortPosition = 0;
                } else if (sortPosition == 2) {
                    iv_sort_down.setBackgroundResource(R.mipmap.icon_sort_down_press);
                    sortPosition = 0;
                } else if (sortPosition == 3) {
                    iv_classify_down.setBackgroundResource(R.mipmap.icon_sort_down_press);
                    sortPosition = 0;
                } else if (sortPosition == 4) {
                    sortPosition = 0;
                }
                startActivity(new Intent(context, SearchActivity.class));
                break;
            case R.id.rl_all_type:
                // Returns from the brand and series view to the category columns inside the same
                // panel.
                rl_all_type.setVisibility(View.GONE);
                ll_type.setVisibility(View.VISIBLE);
                ll_brand.setVisibility(View.GONE);
                firstCategoryAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Built in showClassifyPopWindow and null until then. The child, brand and series responses
     * write to these views, but those requests are only sent from clicks inside this panel, so the
     * views exist by then.
     */
    private View classifyView;
    private MyListView lv_first_type, lv_second_type, lv_third_type, lv_brand, lv_series;
    /**
     * Routes the next product_category/child response. It is set when a third level is requested
     * and cleared once that response is handled.
     */
    private boolean thirdCategoryFlag;

    /**
     * Builds the category panel once, binds five columns to the shared category, brand and series
     * lists, shows it under pop_drow_line, and then replays a click on the first-level entry
     * matching nameFlag.
     */
    private void showClassifyPopWindow() {
        classifyView = LayoutInflater.from(context).inflate(R.layout.popwindow_classify_new, null);
        classifyPopwindow = new PopupWindow(classifyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Marks the category tab as open with state 3 before the panel content is bound.
        if (classifyPopwindow != null) {
            tv_classify.setTextColor(context.getResources().getColor(R.color.orange_light));
            iv_classify_down.setBackgroundResource(R.mipmap.icon_sort_up);
            sortPosition = 3;
        }
        tv_select_classify_name = (TextView) classifyView.findViewById(R.id.tv_select_classify_name);
        rl_all_type = (LinearLayout) classifyView.findViewById(R.id.rl_all_type);
        rl_all_type.setOnClickListener(this);
        ll_brand = (LinearLayout) classifyView.findViewById(R.id.ll_brand);
        ll_type = (LinearLayout) classifyView.findViewById(R.id.ll_type);
        lv_brand = (MyListView) classifyView.findViewById(R.id.lv_brand);
        lv_first_type = (MyListView) classifyView.findViewById(R.id.lv_first_type);
        lv_second_type = (MyListView) classifyView.findViewById(R.id.lv_second_type);
        lv_third_type = (MyListView) classifyView.findViewById(R.id.lv_third_type);
        lv_series = (MyListView) classifyView.findViewById(R.id.lv_series);
        lv_first_type.setOnItemClickListener(FirstTypeListener);
        lv_second_type.setOnItemClickListener(SecondTypeListener);
        lv_third_type.setOnItemClickListener(ThirdTypeListener);
        lv_brand.setOnItemClickListener(BrandListener);
        lv_series.setOnItemClickListener(seriesListener);
        // Each adapter wraps one of the shared lists, so handlers update a column by clearing and
        // refilling that list and calling notifyDataSetChanged.
        firstCategoryAdapter = new GoodsFirstCategoryAdapter(context, CategoryFirstInfos);
        secondCategoryAdapter = new GoodsSecondCategoryAdapter(context, CategorySecondInfos);
        thirdCategoryAdapter = new GoodsThirdCategoryAdapter(context, CategoryThirdInfos);
        brandListAdapter = new BrandListAdapter(context, productBrandsInfos);
        seriesListAdapter = new SeriesListAdapter(context, productSeriesInfos);
        CommonUtils.DebugLog(context, "CategoryFirstInfos===" + CategoryFirstInfos.size());
        lv_first_type.setAdapter(firstCategoryAdapter);
        firstCategoryAdapter.notifyDataSetChanged();
        lv_second_type.setAdapter(secondCategoryAdapter);
        lv_third_type.setAdapter(thirdCategoryAdapter);
        lv_brand.setAdapter(brandListAdapter);
        lv_series.setAdapter(seriesListAdapter);
        classifyPopwindow.setAnimationStyle(R.style.ProductListPopupWindowAnimation);
        // Not focusable and touchable outside. The transparent ColorDrawable gives the window a
        // background, which PopupWindow needs before it reacts to outside touches.
        classifyPopwindow.setFocusable(false);
        classifyPopwindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        classifyPopwindow.setBackgroundDrawable(dw);
        showAsDropDown(classifyPopwindow, pop_drow_line, 0, 0);
        // An ACTION_UP below tv_bottom_line closes the panel and restores the normal tab style.
        // Returning true consumes every touch that reaches this root view.
        classifyView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int line_bottom = classifyView.findViewById(R.id.tv_bottom_line).getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y > line_bottom) {
                        classifyPopDismiss();
                        tv_classify.setTextColor(context.getResources().getColor(R.color.tab_press_color));
                        iv_classify_down.setBackgroundResource(R.mipmap.icon_sort_down_normal);
                        sortPosition = 0;
                    }
                }
                return true;
            }
        });
        // Replays a click on the first-level entry whose id matches nameFlag, ignoring case. This
        // runs FirstTypeListener as if the user had chosen it, and stops at the first match.
        for (int i = 0; i < CategoryFirstInfos.size(); i++) {
            if (CategoryFirstInfos.get(i).getId().toLowerCase().equals(nameFlag.toLowerCase())) {
                lv_first_type.performItemClick(lv_first_type.getChildAt(i), i, lv_first_type.getItemIdAtPosition(i));
                break;
            }
        }

    }

    /**
     * Selecting a first-level category clears the lower columns, updates firstCateId and the
     * remark bar, and then branches. With children, it loads the second level. Without children
     * but standard, it loads brands. Otherwise it reloads the list for this category alone,
     * dropping brand, series, end-category and attribute filters.
     */
    AdapterView.OnItemClickListener FirstTypeListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            CategorySecondInfos.clear();
            CategoryThirdInfos.clear();
            productBrandsInfos.clear();
            CategorySecondInfos.clear();
            GoodsListActivity.this.FirstSelectPosition = position;
            firstCateId = CategoryFirstInfos.get(position).getId();
            setRemark();
            endCateIds = "";
            for (int i = 0; i < CategoryFirstInfos.size(); i++) {
                if (i == position) {
                    CategoryFirstInfos.get(position).setSelect(true);
                } else {
                    CategoryFirstInfos.get(i).setSelect(false);
                }
            }
            firstCategoryAdapter.notifyDataSetChanged();
            summitCategoryName = CategoryFirstInfos.get(position).getName();
            if (CategoryFirstInfos.get(position).isHasChild()) {
                getProductCategoryChild(CategoryFirstInfos.get(position).getId());
            } else {
                summitCategoryId = CategoryFirstInfos.get(position).getId();
                if (CategoryFirstInfos.get(position).isStandard()) {
                    summitCategoryId = CategoryFirstInfos.get(position).getId();
                    getSimpleBrands(CategoryFirstInfos.get(position).getId());
                    tv_select_classify_name.setText(CategoryFirstInfos.get(position).getName());
                } else {
                    nameFlag = CategoryFirstInfos.get(FirstSelectPosition).getId();
                    endCateIds = CategoryFirstInfos.get(position).getId();
                    searchParaValueIds = "";
                    endCateIds = "";
                    seriesId = "";
                    brandId = "";
                    freshFlag = true;
                    pageindex = 1;
                    searchParaValueIds = "";
                    getData();
                    waitloading.show();
                    classifyPopDismiss();
                    sortPosition = 0;
                }
            }
        }
    };

    /**
     * Selecting a second-level category clears the third column. With children, it requests them
     * with thirdCategoryFlag set. Without children but standard, it loads brands. Otherwise it
     * reloads the list with endCateIds set to this item and closes the panel.
     */
    AdapterView.OnItemClickListener SecondTypeListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            for (int i = 0; i < CategorySecondInfos.size(); i++) {
                if (i == position) {
                    CategorySecondInfos.get(position).setSelect(true);
                } else {
                    CategorySecondInfos.get(i).setSelect(false);
                }
            }
            secondCategoryAdapter.notifyDataSetChanged();
            summitCategoryName = CategoryFirstInfos.get(FirstSelectPosition).getName();
            if (CategorySecondInfos.get(position).isHasChild()) {
                CategoryThirdInfos.clear();
                thirdCategoryAdapter.notifyDataSetChanged();
                getProductCategoryChild(CategorySecondInfos.get(position).getId());
                thirdCategoryFlag = true;
            } else {
                CategoryThirdInfos.clear();
                thirdCategoryAdapter.notifyDataSetChanged();
                summitCategoryId = CategorySecondInfos.get(position).getId();
                if (CategorySecondInfos.get(position).isStandard()) {
                    getSimpleBrands(CategorySecondInfos.get(position).getId());
                    if (tv_select_classify_name != null) {
                        tv_select_classify_name.setText(CategoryFirstInfos.get(FirstSelectPosition).getName());
                    }
                } else {
                    nameFlag = CategoryFirstInfos.get(FirstSelectPosition).getId();
                    endCateIds = CategorySecondInfos.get(position).getId();
                    searchParaValueIds = "";
                    seriesId = "";
                    brandId = "";
                    freshFlag = true;
                    pageindex = 1;
                    searchParaValueIds = "";
                    getData();
                    waitloading.show();
                    classifyPopDismiss();
                    sortPosition = 0;
                }
            }
        }
    };

    /**
     * Third-level items have no further children. A standard item loads brands. Otherwise the list
     * reloads with endCateIds set to this item, and the tab shows its name.
     */
    AdapterView.OnItemClickListener ThirdTypeListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            for (int i = 0; i < CategoryThirdInfos.size(); i++) {
                if (i == position) {
                    CategoryThirdInfos.get(position).setSelect(true);
                } else {
                    CategoryThirdInfos.get(i).setSelect(false);
                }
            }
            summitCategoryId = CategoryThirdInfos.get(position).getId();
            summitCategoryName = CategoryFirstInfos.get(FirstSelectPosition).getName();
            thirdCategoryAdapter.notifyDataSetChanged();
            if (CategoryThirdInfos.get(position).isStandard()) {
                summitCategoryId = CategoryThirdInfos.get(position).getId();
                getSimpleBrands(CategoryThirdInfos.get(position).getId());
                if (tv_select_classify_name != null) {
                    tv_select_classify_name.setText(CategoryFirstInfos.get(FirstSelectPosition).getName());
                }
            } else {
                nameFlag = CategoryFirstInfos.get(FirstSelectPosition).getId();
                endCateIds = CategoryThirdInfos.get(position).getId();
                searchParaValueIds = "";
                seriesId = "";
                brandId = "";
                freshFlag = true;
                pageindex = 1;
                searchParaValueIds = "";
                getData();
                waitloading.show();
                classifyPopDismiss();
                sortPosition = 0;
                tv_classify.setText(CategoryThirdInfos.get(position).getName());
                tv_classify.setTextColor(context.getResources().getColor(R.color.orange_light));
                iv_classify_down.setBackgroundResource(R.mipmap.icon_sort_down_press);
            }
        }
    };

    /**
     * Marks the tapped brand and empties the series column before requesting that brand's series,
     * so old series never show under the new brand.
     */
    AdapterView.OnItemClickListener BrandListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            for (int i = 0; i < productBrandsInfos.size(); i++) {
                if (i == position) {
                    productBrandsInfos.get(position).setSelect(true);
                } else {
                    productBrandsInfos.get(i).setSelect(false);
                }
            }
            brandListAdapter.notifyDataSetChanged();
            productSeriesInfos.clear();
            seriesListAdapter.notifyDataSetChanged();
            getSimpleProductsSeries(productBrandsInfos.get(position).getBrandId());
        }
    };

    /**
     * Choosing a series ends the category flow. seriesId becomes the only product filter besides
     * firstCateId and the price fields, brand, end-category and attributes are cleared, and the
     * list reloads from page 1.
     */
    AdapterView.OnItemClickListener seriesListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            for (int i = 0; i < productSeriesInfos.size(); i++) {
                if (i == position) {
                    productSeriesInfos.get(position).setSelect(true);
                } else {
                    productSeriesInfos.get(i).setSelect(false);
                }
            }
            seriesListAdapter.notifyDataSetChanged();
            freshFlag = true;
            pageindex = 1;
            brandId = "";
            endCateIds = "";
            searchParaValueIds = "";
            nameFlag = CategoryFirstInfos.get(FirstSelectPosition).getId();
            seriesId = productSeriesInfos.get(position).getProductId();
            getData();
            waitloading.show();
            classifyPopDismiss();
            sortPosition = 0;
            tv_classify.setText(productSeriesInfos.get(position).getName());
            tv_classify.setTextColor(context.getResources().getColor(R.color.orange_light));
            iv_classify_down.setBackgroundResource(R.mipmap.icon_sort_down_press);
        }
    };

    /**
     * Returns the sort, category and region tabs to their normal style. It leaves the filter tab
     * and sortPosition unchanged.
     */
    private void clearSelect() {
        tv_all_rank.setTextColor(context.getResources().getColor(R.color.tab_press_color));
        iv_sort_down.setBackgroundResource(R.mipmap.icon_sort_down_normal);
        iv_classify_down.setBackgroundResource(R.mipmap.icon_sort_down_normal);
        tv_classify.setTextColor(context.getResources().getColor(R.color.tab_press_color));
        iv_region_down.setBackgroundResource(R.mipmap.icon_sort_down_normal);
    }

    /**
     * 区域
     */
    private ArrayList<OverallRankInfo> regionData() {
        // Builds one unselected entry per region label, in order. showRegionPop then marks the
        // entry matching tv_region.
        ArrayList<OverallRankInfo> sublist = new ArrayList<>();
        for (int i = 0; i < regions.length; i++) {
            OverallRankInfo info = new OverallRankInfo();
            info.setRankName(regions[i]);
            sublist.add(info);
        }
        return sublist;
    }

    /**
     * Creates a new region popup each time it opens, with the same window settings as the other
     * panels, and sets sortPosition to 1.
     */
    private void showRegionPop() {
        View v = LayoutInflater.from(context).inflate(R.layout.popwindow_region, null);
        regionPopWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        regionPopWindow.setAnimationStyle(R.style.ProductListPopupWindowAnimation);
        regionPopWindow.setFocusable(false);
        regionPopWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        regionPopWindow.setBackgroundDrawable(dw);
        showAsDropDown(regionPopWindow, pop_drow_line, 0, 0);
        region_listView = (MyListView) v.findViewById(R.id.region_listView);
        // An ACTION_UP above or below the list closes the popup and resets the region arrow.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int line_bottom = v.findViewById(R.id.region_listView).getBottom();
                int line_top = v.findViewById(R.id.region_listView).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y > line_bottom || y < line_top) {
                        regionPopDismiss();
                        iv_region_down.setBackgroundResource(R.mipmap.icon_sort_down_normal);
                        sortPosition = 0;
                    }
                }
                return true;
            }
        });
        if (regionPopWindow != null) {
            iv_region_down.setBackgroundResource(R.mipmap.icon_sort_up_normal);
            sortPosition = 1;
        }
        regionLists = regionData();
        regionListAdapter = new RegionListAdapter(context, regionLists, false);
        region_listView.setAdapter(regionListAdapter);
        region_listView.setOnItemClickListener(regionListener);
        // Restores the selection by comparing each label with the trimmed tv_region text, because
        // the list itself is rebuilt on every opening.
        for (int i = 0; i < regionLists.size(); i++) {
            String name = regionLists.get(i).getRankName();
            if (name.equals(tv_region.getText().toString().trim())) {
                regionLists.get(i).setSelect(true);
            }
        }
        regionListAdapter.notifyDataSetChanged();
    }

    /**
     * Choosing a region only updates the tv_region label and closes the popup. getData sends no
     * region parameter.
     */
    AdapterView.OnItemClickListener regionListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            for (int i = 0; i < regionLists.size(); i++) {
                if (i == position) {
                    regionLists.get(position).setSelect(true);
                } else {
                    regionLists.get(i).setSelect(false);
                }
            }
            regionListAdapter.notifyDataSetChanged();
            regionPopDismiss();
            sortPosition = 0;
            if (regionLists.get(position).isSelect()) {
                tv_region.setText(regionLists.get(position).getRankName());
                iv_region_down.setBackgroundResource(R.mipmap.icon_sort_down_normal);
            }
        }
    };

    /**
     * 综合排名
     */
    private ArrayList<OverallRankInfo> rankData() {
        // Builds one unselected entry per label in ranks, in order, for showRankPop.
        ArrayList<OverallRankInfo> sublist = new ArrayList<>();
        for (int i = 0; i < ranks.length; i++) {
            OverallRankInfo info = new OverallRankInfo();
            info.setRankName(ranks[i]);
            sublist.add(info);
        }
        return sublist;
    }

    /**
     * Creates a new sort popup each time it opens, highlights the sort tab, sets sortPosition to
     * 2, and re-selects the entry whose label matches tv_all_rank.
     */
    private void showRankPop() {
        View v = LayoutInflater.from(context).inflate(R.layout.popwindow_rank, null);
        rankPopWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rankPopWindow.setAnimationStyle(R.style.ProductListPopupWindowAnimation);
        rankPopWindow.setFocusable(false);
        rankPopWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        rankPopWindow.setBackgroundDrawable(dw);
        showAsDropDown(rankPopWindow, pop_drow_line, 0, 0);
        rank_listView = (MyListView) v.findViewById(R.id.rank_listView);
        // An ACTION_UP outside the vertical span of the list closes the popup and keeps the tab
        // arrow in its pressed style.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int line_bottom = v.findViewById(R.id.rank_listView).getBottom();
                int line_top = v.findViewById(R.id.rank_listView).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y > line_bottom || y < line_top) {
                        rankPopDismiss();
                        iv_sort_down.setBackgroundResource(R.mipmap.icon_sort_down_press);
                        sortPosition = 0;
                    }
                }
                return true;
            }
        });
        if (rankPopWindow != null) {
            tv_all_rank.setTextColor(context.getResources().getColor(R.color.orange_light));
            iv_sort_down.setBackgroundResource(R.mipmap.icon_sort_up);
            sortPosition = 2;
        }
        rankLists = rankData();
        rankListAdapter = new OverallRankListAdapter(context, rankLists);
        rank_listView.setAdapter(rankListAdapter);
        rank_listView.setOnItemClickListener(rankListener);
        for (int i = 0; i < rankLists.size(); i++) {
            String name = rankLists.get(i).getRankName();
            if (name.equals(tv_all_rank.getText().toString().trim())) {
                rankLists.get(i).setSelect(true);
                tv_all_rank.setTextColor(context.getResources().getColor(R.color.orange_light));
            }
        }
        rankListAdapter.notifyDataSetChanged();
    }

    /**
     * True makes the next list response replace productInfos. False makes it append. Every new
     * query sets it to true, and load-more sets it to false.
     */
    private boolean freshFlag;

    /**
     * Maps position to sort code: 0→0, 1→3, 2→4, 3→6. The list reloads from page 1 only when the
     * code changes. Either way the popup closes and the tab shows the chosen label.
     */
    AdapterView.OnItemClickListener rankListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            for (int i = 0; i < rankLists.size(); i++) {
                if (i == position) {
                    rankLists.get(position).setSelect(true);
                } else {
                    rankLists.get(i).setSelect(false);
                }
            }
            rankListAdapter.notifyDataSetChanged();
            if (position == 0) {
                if (sort != 0) {
                    sort = 0;
                    freshFlag = true;
                    pageindex = 1;
                    waitloading.show();
                    getData();
                }
            } else if (position == 1) {
                if (sort != 3) {
                    sort = 3;
                    freshFlag = true;
                    pageindex = 1;
                    getData();
                    waitloading.show();
                }
            } else if (position == 2) {
                if (sort != 4) {
                    sort = 4;
                    freshFlag = true;
                    pageindex = 1;
                    waitloading.show();
                    getData();
                }
            } else if (position == 3) {
                if (sort != 6) {
                    sort = 6;
                    freshFlag = true;
                    pageindex = 1;
                    waitloading.show();
                    getData();
                }
            }
            rankPopDismiss();
            sortPosition = 0;
            clearSelect();
            tv_all_rank.setTextColor(context.getResources().getColor(R.color.orange_light));
            if (rankLists.get(position).isSelect()) {
                tv_all_rank.setText(rankLists.get(position).getRankName());
                iv_sort_down.setBackgroundResource(R.mipmap.icon_sort_down_press);
            }
        }
    };


    /**
     * --------------------------------------- 筛选 ---------------------------------------
     */

    /**
     * 筛选服务数据
     */
    private ArrayList<ScreenService> getScreenServiceData() {
        // A single free-shipping option. The tv_finish handler relies on there being exactly one
        // entry.
        ArrayList<ScreenService> sublist = new ArrayList<>();
        ScreenService service = new ScreenService();
        service.setName("包邮");
        sublist.add(service);
        return sublist;
    }

    /**
     * 筛选价格数据
     */

    private String[] prices = {};

    /**
     * Builds one unchecked ScreenPrice per entry of prices, in order. The tv_finish handler
     * compares the checked chip's text against fixed range labels.
     */
    private ArrayList<ScreenPrice> getScreenPriceData() {
        ArrayList<ScreenPrice> sublist = new ArrayList<>();
        for (int i = 0; i < prices.length; i++) {
            ScreenPrice price = new ScreenPrice();
            price.setPrice(prices[i]);
            sublist.add(price);
        }
        return sublist;
    }

    /**
     * Builds the filter screen only on first use and keeps it, so checked chips, typed prices and
     * attribute picks persist between openings until tv_reset or new data changes them.
     */
    private void ShowScreenPop() {
        if (screenPop == null) {
            final View views = LayoutInflater.from(context).inflate(R.layout.popwindow_screen, null);
            rl_pop_top_back = (RelativeLayout) views.findViewById(R.id.rl_pop_top_back);
            rl_pop_top_back.setOnClickListener(this);
            grid_price = (MyGridView) views.findViewById(R.id.grid_price);
            grid_service = (MyGridView) views.findViewById(R.id.grid_service);
            tv_finish = (TextView) views.findViewById(R.id.tv_finish);
            tv_finish.setOnClickListener(this);
            tv_reset = (TextView) views.findViewById(R.id.tv_reset);
            tv_reset.setOnClickListener(this);
            edt_min_price = (EditText) views.findViewById(R.id.edt_min_price);
            edt_max_price = (EditText) views.findViewById(R.id.edt_max_price);
            edt_min_price.setOnTouchListener(this);
            edt_max_price.setOnTouchListener(this);
            edt_min_price.addTextChangedListener(edtMinPriceWatcher);
            edt_max_price.addTextChangedListener(edtMaxPriceWatcher);
            lv_attr = (MyListView) views.findViewById(R.id.lv_attr);
            screenAttrAdapter = new ScreenAttrAdapter(context, screenAttrInfos);
            lv_attr.setAdapter(screenAttrAdapter);
            screenAttrAdapter.setGridItemClickListener(this);
            screenPriceData = getScreenPriceData();
            priceGridViewAdapter = new PriceGridViewAdapter(context, screenPriceData);
            grid_price.setAdapter(priceGridViewAdapter);
            grid_price.setOnItemClickListener(priceListener);
            screenServiceData = getScreenServiceData();
            serviceGridViewAdapter = new ServiceGridViewAdapter(context, screenServiceData);
            grid_service.setAdapter(serviceGridViewAdapter);
            serviceGridViewAdapter.notifyDataSetChanged();
            grid_service.setOnItemClickListener(serviceClick);
            screenPop = new PopupWindow(views, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            screenPop.setAnimationStyle(R.style.ProductListPopupWindowAnimation);
            // Unlike the other panels this popup is focusable, which the two price EditTexts need
            // to receive keyboard input.
            screenPop.setFocusable(true);
            screenPop.setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(0x00000000);
            screenPop.setBackgroundDrawable(dw);
            showAsDropDown(screenPop, pop_drow_line, 0, 0);
            // An ACTION_UP that reaches the root outside the vertical span of ll_bottom closes the
            // screen. Taps on child views are handled by those views first.
            views.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int line_bottom = views.findViewById(R.id.ll_bottom).getBottom();
                    int line_top = views.findViewById(R.id.ll_bottom).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y > line_bottom || y < line_top) {
                            screenPopDismiss();
                        }
                    }
                    return true;
                }
            });
        } else {
            showAsDropDown(screenPop, pop_drow_line, 0, 0);
        }
        // State 4 lets a second tap on the filter tab close the screen.
        sortPosition = 4;
    }

    /**
     * The filter tab is highlighted while any service, price or attribute filter is in effect.
     * Example: only minPrice "500" set still highlights it.
     */
    private void changeScreenState() {
        if (!TextUtils.isEmpty(serviceSelectContent)
                || !TextUtils.isEmpty(priceSelectContent)
                || !TextUtils.isEmpty(minPrice)
                || !TextUtils.isEmpty(maxPrice)
                || !TextUtils.isEmpty(searchParaValueIds)) {
            tv_screen.setTextColor(context.getResources().getColor(R.color.orange_light));
            iv_screen.setBackgroundResource(R.mipmap.icon_screen_press);
        } else {
            tv_screen.setTextColor(context.getResources().getColor(R.color.tab_press_color));
            iv_screen.setBackgroundResource(R.mipmap.icon_screen_normal);
        }
    }

    /**
     * Toggles one value of an attribute. Several values of the same attribute can be checked
     * together, and they are joined by commas in the tv_finish handler.
     */
    @Override
    public void AttrItemClick(int i, ArrayList<SearchParaValues> lists) {
        lists.get(i).setChecked(!lists.get(i).isChecked());
        screenAttrAdapter.notifyDataSetChanged();
    }

    /**
     * Price chips are single-choice: the tapped chip toggles and all others are unchecked.
     * Clearing the fields here fires the watchers with empty text, so the chip just chosen stays
     * checked.
     */
    private AdapterView.OnItemClickListener priceListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            screenPriceData.get(position).setChecked(!screenPriceData.get(position).isChecked());
            for (int i = 0; i < screenPriceData.size(); i++) {
                if (i != position) {
                    screenPriceData.get(i).setChecked(false);
                }
            }
            priceGridViewAdapter.notifyDataSetChanged();
            edt_min_price.setText("");
            edt_max_price.setText("");
            minPrice = "";
            maxPrice = "";
        }
    };

    /**
     * Single-choice service toggle. A second tap on the checked entry unchecks it.
     */
    private AdapterView.OnItemClickListener serviceClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            screenServiceData.get(position).setChecked(!screenServiceData.get(position).isChecked());
            for (int i = 0; i < screenServiceData.size(); i++) {
                if (i != position) {
                    screenServiceData.get(i).setChecked(false);
                }
            }
            serviceGridViewAdapter.notifyDataSetChanged();
        }

    };

    /**
     * temp holds the latest text. Any non-empty input unchecks every price chip, so a typed range
     * and a preset chip never stay selected together.
     */
    TextWatcher edtMinPriceWatcher = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (temp.length() != 0) {
                for (int i = 0; i < screenPriceData.size(); i++) {
                    screenPriceData.get(i).setChecked(false);
                }
                priceGridViewAdapter.notifyDataSetChanged();
            }
        }
    };


    /**
     * Same rule as the min-price watcher, applied to the max-price field.
     */
    TextWatcher edtMaxPriceWatcher = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (temp.length() != 0) {
                for (int i = 0; i < screenPriceData.size(); i++) {
                    screenPriceData.get(i).setChecked(false);
                }
                priceGridViewAdapter.notifyDataSetChanged();
            }
        }
    };


    /**
     * Sets the alpha of the whole activity window. 1f restores it to fully opaque.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Shows the cursor in a price field on touch-down. Returning false lets the EditText still
     * take focus and open the keyboard.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.edt_min_price:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    edt_min_price.setCursorVisible(true);
                }
                break;
            case R.id.edt_max_price:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    edt_max_price.setCursorVisible(true);
                }
                break;
        }
        return false;
    }

    /**
     * Restores full window opacity when a popup it is attached to closes.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }


    /**
     * Does nothing if the filter screen was never built or is already hidden.
     */
    private void screenPopDismiss() {
        if (screenPop != null && screenPop.isShowing()) {
            screenPop.dismiss();
        }
    }

    /**
     * Closing a visible category panel also reloads search attributes for summitCategoryId, so the
     * filter screen follows the category chosen inside the panel.
     */
    private void classifyPopDismiss() {
        if (classifyPopwindow != null && classifyPopwindow.isShowing()) {
            classifyPopwindow.dismiss();
            getSearchAttr(summitCategoryId);
        }
    }

    private void rankPopDismiss() {
        if (rankPopWindow != null && rankPopWindow.isShowing()) {
            rankPopWindow.dismiss();
        }
    }

    private void regionPopDismiss() {
        if (regionPopWindow != null && regionPopWindow.isShowing()) {
            regionPopWindow.dismiss();
        }
    }

    /**
     * On API 24 and above the popup height is set to the space below the anchor. Example: a
     * 1920-pixel screen with the anchor's visible bottom at 400 gives 1520. Older versions use the
     * MATCH_PARENT height given at construction.
     */
    public static void showAsDropDown(PopupWindow popupWindow, View parent, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            parent.getGlobalVisibleRect(visibleFrame);
            int height = parent.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            popupWindow.setHeight(height);
            popupWindow.showAsDropDown(parent, xoff, yoff);
        } else {
            popupWindow.showAsDropDown(parent, xoff, yoff);
        }
    }

    /**
     * Shows the remark of the current first-level category in the tips bar, or hides the bar when
     * the remark is empty. firstCateId is compared with the ids ignoring case. An
     * empty category list leaves the bar untouched. firstCateId must be non-null.
     */
    private void setRemark() {
        if (CategoryFirstInfos.size() > 0) {
            CommonUtils.DebugLog(context, "获取到的商品分类" + firstCateId.toLowerCase());
            String remark = null;
            for (int k = 0; k < CategoryFirstInfos.size(); k++) {
                // If no id matches, remark stays null, and the tips bar is hidden the same way as
                // for an empty remark.
                if (firstCateId.equalsIgnoreCase(CategoryFirstInfos.get(k).getId())) {
                    remark = CategoryFirstInfos.get(k).getRemark();
                    break;
                }
            }
            if (remark != null && !TextUtils.isEmpty(remark)) {
                rl_tips.setVisibility(View.VISIBLE);
                tv_tips_gift.setText(remark);
            } else {
                rl_tips.setVisibility(View.GONE);
            }
        }
    }

}
