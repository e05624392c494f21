/*
 * Shows a paged product list for one first-level category, which the user can narrow by sort
 * order, brand, second-level category, product series and screening attributes. Launch extras
 * decide which side list is filled: series, second categories or brands. Each request method names
 * a path, and successCallBack branches on a matching flag string to refill the shared ArrayLists,
 * often calling getData to reload the list. Each filter change sets pageindex back to 1 and sets
 * freshFlag, so the next list response replaces the rows. Scrolling to the end raises pageindex
 * and appends rows instead. The sort, brand, category and screening popups all hang from
 * pop_drow_line through showAsDropDown.
 */
package com.raltetor.txg.offer.classify;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.gift.GiftDetailActivity;
import com.raltetor.txg.offer.home.OverallRankListAdapter;
import com.raltetor.txg.offer.listener.AnimListenerBuilder;
import com.raltetor.txg.offer.listener.ScreenAttrGridItemClickListener;
import com.raltetor.txg.offer.listener.SkuGridItemClickListener;
import com.raltetor.txg.offer.model.GoodSkuSummaryInfo;
import com.raltetor.txg.offer.model.OverallRankInfo;
import com.raltetor.txg.offer.model.ProductBrandsInfo;
import com.raltetor.txg.offer.model.ProductCategoryFirstInfo;
import com.raltetor.txg.offer.model.ProductSeriesInfo;
import com.raltetor.txg.offer.model.ScreenAttrInfo;
import com.raltetor.txg.offer.model.SearchParaValues;
import com.raltetor.txg.offer.model.SearchSkuInfo;
import com.raltetor.txg.offer.model.SkuValueInfo;
import com.raltetor.txg.offer.parts.PartsDetailActivity;
import com.raltetor.txg.offer.productdetail.ProductDetailActivity;
import com.raltetor.txg.offer.utils.AnimUtils;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.views.LoadingWhite;
import com.raltetor.txg.offer.views.MyListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the header tabs and the screening popup buttons. Through the two
 * grid callbacks it also toggles the checked state of attribute values inside the screening popup.
 */
public class ProductListActivity extends BaseActivity implements View.OnClickListener, ScreenAttrGridItemClickListener,SkuGridItemClickListener {
    private Context context;
    private MyListView rank_listView;
    /**
     * rankListener maps these labels by position to sort values: index 0 to 0, 1 to 3, 2 to 4 and
     * 3 to 6. showRankPop matches the labels against tv_all_rank's text to restore which one is
     * selected.
     */
    private String[] ranks = {"综合排序", "价格最低", "价格最高", "销量最高"};
    private ProductListRecyclerViewAdapter RecyclerViewadapter;
    private ArrayList<OverallRankInfo> rankLists;
    /**
     * This is the 1-based page sent with each list request. Filter changes set it back to 1, an
     * idle scroll at the end of the list raises it, and failCallBack lowers it again after a
     * failed append.
     */
    private int pageindex = 1;
    /**
     * Page size for every list request, also used to derive TotalPage and the page counter shown
     * while scrolling.
     */
    private int PAGE_PER = 20;
    /**
     * Sent unchanged as the sort parameter. The starting value 6 is the same value rankListener
     * assigns for the fourth label.
     */
    private int sort = 6;
    private LinearLayout ll_all_rank, ll_screen, ll_brand;
    private PopupWindow categoryPopWindow, rankPopWindow, screenPop, brandPopWindow;
    private TextView tv_finish, tv_reset, tv_top_title, tv_all_rank, tv_no_data, tv_brand_name;
    private ImageView iv_brand_down, iv_sort_down, ivStick;
    private MyListView lv_series_brand, lv_second_category, lv_left_brands, lv_attr;
    /**
     * COUNT is the TotalCount of the last list response, and TotalPage is COUNT divided by
     * PAGE_PER, rounded up. Both stay 0 until the first list response arrives.
     */
    private int TotalPage, COUNT;
    private RecyclerView recyclerView;
    private View pop_drow_line;
    /**
     * getData sends each of these only when it is greater than zero, so a value of 0 leaves that
     * price bound out of the request.
     */
    private int minPrice, maxPrice;
    private RelativeLayout rl_pop_top_back;
    /**
     * When freshFlag is true, the next list response replaces productInfos; otherwise it is
     * appended. isStand, isHasChild and isBrand come from the launch intent and pick the loading
     * path. isSkusAttrs picks whether the screening popup, reset and finish work on SkuAttrInfos
     * or on screenAttrInfos.
     */
    private boolean freshFlag, isStand, isHasChild, isBrand,isSkusAttrs;
    private String firstCateId, brandname, seriesId, TopTitle;
    /**
     * Set when a scroll triggers the next page, and cleared by both callbacks, so a second
     * idle-at-bottom event cannot request another page while one is in flight.
     */
    boolean isLoading = false;
    /**
     * onScrolled writes the last visible adapter position here, and onScrollStateChanged reads it
     * to tell whether the footer row has been reached.
     */
    int lastVisibleItem;
    /**
     * initView overwrites this with the launch extra, which may be null, so every later check
     * tests for both null and empty.
     */
    private String endCateIds = "";
    private ArrayList<GoodSkuSummaryInfo> productInfos = new ArrayList<>();
    private ArrayList<ProductSeriesInfo> productSeriesInfos = new ArrayList<>();
    /**
     * Second-level categories, with an unnamed entry added at index 0 after each load. The click
     * listener treats index 0 as clearing the category filter.
     */
    private ArrayList<ProductCategoryFirstInfo> CategorySecondInfos = new ArrayList<>();
    /**
     * Categories returned for the current brand name. The brand tab reuses them to reopen the
     * category popup without another request.
     */
    private ArrayList<ProductCategoryFirstInfo> PopCategoryInfos = new ArrayList<>();
    /**
     * Filled by the finish button from screenAttrInfos as URL-encoded groups, and sent as
     * searchParaValueIds only when not empty.
     */
    private String searchParaValueIds = "";
    private ArrayList<ScreenAttrInfo> screenAttrInfos = new ArrayList<>();
    private ArrayList<SearchSkuInfo> SkuAttrInfos=new ArrayList<>();
    /**
     * Filled by the finish button from SkuAttrInfos as comma-joined value ids, and used only while
     * isSkusAttrs is true.
     */
    private String valueIds = "";

    private OverallRankListAdapter rankListAdapter;
    private BrandListAdapter brandListAdapter;
    private BrandListSelectAdapter brandSelectAdapter;
    private ProductSeriesListAdapter seriesListAdapter;
    private SecondCategoryAdapter secondCategoryAdapter;
    private ScreenAttrAdapter screenAttrAdapter;
    private SkuAttrAdapter skuAttrAdapter;
    private ListView lv_brand,lv_pop_category;
    private CategorySelectAdapter categorySelectAdapter;
    /**
     * productBrandsInfos backs the brand popup, and leftBrandsInfos backs the side brand list
     * shown for brand entries that have child categories.
     */
    private ArrayList<ProductBrandsInfo> productBrandsInfos = new ArrayList<>();
    private ArrayList<ProductBrandsInfo> leftBrandsInfos = new ArrayList<>();
    private TextView tvPageCount;
    private Dialog waitloading;
    private LoadingWhite loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        // All view lookup, listener wiring and the first network requests happen in initView,
        // which runs once per creation.
        initView();
    }

    private void initView() {
        context = this;
        // Missing string extras come back as null and missing boolean extras as false. A null
        // TopTitle is shown as the text "null", because the title is set by concatenating it with
        // an empty string.
        firstCateId = getIntent().getStringExtra("firstCateId");
        brandname = getIntent().getStringExtra("brandname");
        isStand = getIntent().getBooleanExtra("isStand", false);
        isHasChild = getIntent().getBooleanExtra("isHasChild", false);
        isBrand = getIntent().getBooleanExtra("isBrand", false);
        endCateIds = getIntent().getStringExtra("endCateIds");
        TopTitle = getIntent().getStringExtra("TopTitle");
        // One dialog is shared by all requests. The request methods show it and the success and
        // failure callbacks dismiss it.
        waitloading = CommonUtils.LoadingProcess(context, "加载中...");
        waitloading.setCanceledOnTouchOutside(false);
        // The builder is shared with the scroll listener, which feeds it each new scroll state and
        // asks it whether the counter animation has finished.
        AnimListenerBuilder builder = new AnimListenerBuilder();
        pop_drow_line = findViewById(R.id.pop_drow_line);
        tv_no_data = findViewById(R.id.tv_no_data);
        recyclerView = findViewById(R.id.recyclerView);
        tvPageCount = findViewById(R.id.tv_page_count);
        tv_top_title = findViewById(R.id.tv_top_title);
        tv_all_rank = findViewById(R.id.tv_all_rank);
        ll_all_rank = findViewById(R.id.ll_all_rank);
        ll_all_rank.setOnClickListener(this);
        ll_screen = findViewById(R.id.ll_screen);
        ll_screen.setOnClickListener(this);
        ll_brand = findViewById(R.id.ll_brand);
        ll_brand.setOnClickListener(this);
        tv_brand_name = findViewById(R.id.tv_brand_name);
        iv_brand_down = findViewById(R.id.iv_brand_down);
        iv_sort_down = findViewById(R.id.iv_sort_down);
        tv_top_title.setText("" + TopTitle);
        // Posting delays the hide until the counter view is attached, so the counter starts hidden
        // and only appears while the list scrolls.
        tvPageCount.post(new Runnable() {
            @Override
            public void run() {
                AnimUtils.hide(tvPageCount);
            }
        });
        ivStick = findViewById(R.id.iv_stick);
        ivStick.setOnClickListener(this);
        lv_series_brand = findViewById(R.id.lv_series_brand);
        lv_second_category = findViewById(R.id.lv_second_category);
        lv_left_brands = findViewById(R.id.lv_brands);


        // The adapter holds productInfos itself, so successCallBack can change the list in place
        // and call notifyDataSetChanged to redraw it. Item click positions index straight into
        // this list.
        RecyclerViewadapter = new ProductListRecyclerViewAdapter(context, productInfos);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(RecyclerViewadapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A new page is requested only when scrolling has stopped, the last visible row is
                // the adapter's final item and no load is in flight. For example, with TotalPage 3
                // and pageindex 2 this requests page 3, while at pageindex 3 the footer is set to
                // state 2 instead.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == RecyclerViewadapter.getItemCount()
                        && !isLoading) {
                    if (pageindex < TotalPage) {
                        isLoading = true;
                        freshFlag = false;
                        CommonUtils.DebugLog(context,"开始加载==");
                        // The footer is set to state 1 while the next page loads. The list
                        // response clears isLoading, and failCallBack undoes the page increment if
                        // the request fails.
                        RecyclerViewadapter.changeState(1);
                        // A zero delay still runs the increment and the request on a later pass of
                        // the main thread, after this scroll callback has returned.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pageindex = pageindex + 1;
                                getData();
                            }
                        }, 0);
                    } else
                        RecyclerViewadapter.changeState(2);
                }
                // While the list is moving the counter is shown with the builder's animation,
                // unless it is already visible. Once scrolling is idle and the builder reports its
                // animation finished, the counter is hidden again.
                builder.setNewState(newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && builder.isAnimFinish()) {
                    AnimUtils.hide(tvPageCount);
                } else {
                    if (tvPageCount.getVisibility() != View.VISIBLE)
                        AnimUtils.show(tvPageCount, builder.build());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    int firstVisibleItem = linearManager.findFirstVisibleItemPosition();
                    lastVisibleItem = linearManager.findLastVisibleItemPosition();
                    // The back-to-top button appears once the first visible position is 11 or
                    // more, and is hidden again at position 10 or less.
                    if (firstVisibleItem > 10) {
                        ivStick.setVisibility(View.VISIBLE);
                    } else {
                        ivStick.setVisibility(View.GONE);
                    }
                    // Maps the 0-based last visible position to a page number for the counter.
                    // Position 39 gives 39 / 20 = 1, plus 1 = 2. Position 40 gives 3, and
                    // position 0 gives 1. The footer row after the last product would count as a
                    // page more, so the page is capped at TotalPage.
                    int currentPage = Math.min(lastVisibleItem / PAGE_PER + 1, TotalPage);
                    tvPageCount.setText(currentPage + "/" + TotalPage);//显示第几页
                }
            }

        });
        // The footer starts in state 3 before any list response has arrived.
        RecyclerViewadapter.changeState(3);
        RecyclerViewadapter.setItemClickListener(new ProductListRecyclerViewAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Standard products open the product detail screen with getSkuId and an empty
                // offerData. Other products open the gift or parts detail screen and pass getId
                // under the same skuId key.
                GoodSkuSummaryInfo skuSummaryInfo = productInfos.get(position);
                if (skuSummaryInfo.isIsStandard()) {//标品
                    Intent i = new Intent();
                    i.setClass(context, ProductDetailActivity.class);
                    Bundle b = new Bundle();
                    b.putString("skuId", skuSummaryInfo.getSkuId());
                    b.putString("offerData", "");
                    i.putExtras(b);
                    startActivity(i);
                } else {
                    Intent i;
                    if (skuSummaryInfo.isGift()) {
                        i = new Intent(context, GiftDetailActivity.class);
                    } else
                        i = new Intent(context, PartsDetailActivity.class);
                    Bundle b = new Bundle();
                    b.putString("skuId", skuSummaryInfo.getId());
                    i.putExtras(b);
                    startActivity(i);
                }
            }
        });

        seriesListAdapter = new ProductSeriesListAdapter(context, productSeriesInfos);
        lv_series_brand.setAdapter(seriesListAdapter);
        // Picking a series keeps only one entry selected. Index 0 is the entry added in
        // successCallBack: it clears seriesId and reloads category attributes, and any other index
        // loads that series' SKU attributes and switches the screening popup to them. Earlier
        // attribute choices are then cleared and page 1 is reloaded.
        lv_series_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                for (int j = 0; j < productSeriesInfos.size(); j++) {
                    if (j == i)
                        productSeriesInfos.get(i).setSelect(true);
                    else
                        productSeriesInfos.get(j).setSelect(false);
                }
                seriesListAdapter.notifyDataSetChanged();
                // isSkusAttrs changes here together with the attribute request, so the screening
                // popup, reset and finish all use the attribute set that belongs to the current
                // series choice.
                if (i==0){
                    seriesId="";
                    isSkusAttrs=false;
                    getSearchAttr(firstCateId);
                }else {
                    seriesId = productSeriesInfos.get(i).getProductId();
                    isSkusAttrs=true;
                    getParasBySeries(seriesId);
                }
                searchParaValueIds="";
                valueIds="";
                pageindex = 1;
                freshFlag = true;
                getData();
            }
        });
        secondCategoryAdapter = new SecondCategoryAdapter(context, CategorySecondInfos);
        lv_second_category.setAdapter(secondCategoryAdapter);
        // Index 0 is the entry added in successCallBack, and it clears endCateIds. Any other index
        // narrows the list to that end category and clears brandname. In both cases the brand tab
        // goes back to its normal colour and default label, and attributes are reloaded for the
        // category now in effect.
        lv_second_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                for (int j = 0; j < CategorySecondInfos.size(); j++) {
                    if (j == i)
                        CategorySecondInfos.get(i).setSelect(true);
                    else
                        CategorySecondInfos.get(j).setSelect(false);
                }
                secondCategoryAdapter.notifyDataSetChanged();
                if (i == 0) {
                    endCateIds = "";
                    tv_brand_name.setTextColor(context.getResources().getColor(R.color.tab_press_color));
                    tv_brand_name.setText("品牌");
                    iv_brand_down.setBackgroundResource(R.mipmap.icon_sort_down_normal);
                    getSearchAttr(firstCateId);
                } else {
                    brandname = "";
                    tv_brand_name.setTextColor(context.getResources().getColor(R.color.tab_press_color));
                    tv_brand_name.setText("品牌");
                    iv_brand_down.setBackgroundResource(R.mipmap.icon_sort_down_normal);
                    tv_top_title.setText("" + CategorySecondInfos.get(i).getName());
                    // From here on getData sends this id as endCateIds, and the brand tab uses it
                    // to fetch brands when its popup is still empty.
                    endCateIds = CategorySecondInfos.get(i).getId();
                    getSearchAttr(endCateIds);
                }
                searchParaValueIds="";
                valueIds="";
                pageindex = 1;
                freshFlag = true;
                getData();
            }
        });
        brandListAdapter = new BrandListAdapter(context, leftBrandsInfos);
        lv_left_brands.setAdapter(brandListAdapter);
        // The side brand list appears only for brand entries with child categories. Picking a
        // brand sets brandname and the title, clears any series and attribute choice, and reloads
        // page 1. endCateIds stays as it was.
        lv_left_brands.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                for (int j = 0; j < leftBrandsInfos.size(); j++) {
                    if (j == i)
                        leftBrandsInfos.get(i).setSelect(true);
                    else
                        leftBrandsInfos.get(j).setSelect(false);
                }
                brandListAdapter.notifyDataSetChanged();
                tv_brand_name.setTextColor(context.getResources().getColor(R.color.orange_light));//品牌
                if (leftBrandsInfos.get(i).isSelect()) {
                    tv_top_title.setText("" + leftBrandsInfos.get(i).getName());
                    tv_brand_name.setText("分类");
                    iv_brand_down.setBackgroundResource(R.mipmap.icon_sort_down_normal);
                    brandname = leftBrandsInfos.get(i).getName();
                    freshFlag = true;
                    pageindex = 1;
                    seriesId = "";
                    searchParaValueIds="";
                    valueIds="";
                    getData();  //列表
                }
            }
        });

        // Initial loading follows four entry paths. Standard products without children load series
        // and attributes; the series response starts the list. Non-brand, non-standard entries
        // load second-level categories; that response starts the list. Brand, non-standard entries
        // load brands; with child categories the list starts from the brands response, otherwise
        // it is requested directly.
        if (!isBrand) {//不是品牌跳转
            if (isStand && !isHasChild) {//--标品
                getSimpleProductsSeries(firstCateId, brandname);
                getSearchAttr(firstCateId);
            } else {//非标品
                getProductCategoryChild(firstCateId);//分类
                // Category attributes are requested now only when the intent named an end
                // category. Otherwise screenAttrInfos stays empty until a second category is
                // picked, so the screening tab reports that no attributes are set.
                if (!TextUtils.isEmpty(endCateIds))
                    getSearchAttr(endCateIds);//筛选
            }
        } else {//品牌跳转
            if (isStand && !isHasChild) {//--标品
                getSimpleProductsSeries(firstCateId, brandname);
                getSearchAttr(firstCateId);
            } else {//非标品
                getAllBrands(firstCateId);
                // In this path the brand tab is labelled with the same text the side brand list
                // uses. With child categories the tab then opens the category popup, as set in
                // onClick.
                tv_brand_name.setText("分类");
                // Without child categories no brands response starts the list, so the first page
                // is requested here.
                if (!isHasChild)
                    getData();
            }
        }
    }
    /**
     * Builds the list request from the current filter fields. Null, empty or non-positive fields
     * are left out, so they do not narrow the result. The response comes back under the
     * rproduct/list/ flag, and freshFlag decides whether it replaces or extends productInfos.
     */
    private void getData() {
        RequestParams params = new RequestParams();
        params.put("firstCateId", firstCateId);
        params.put("sort", "" + sort);
        if (brandname != null && !brandname.equals("")) {
            try {
                // brandname is percent-encoded before being added. UTF-8 is a charset every Java
                // platform must support, so the catch does not run in practice.
                params.put("brandNames", URLEncoder.encode(brandname, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (seriesId != null && !seriesId.equals("")) {
            params.put("productIds", seriesId);
        }
        if (minPrice > 0)
            params.put("minPrice", "" + minPrice);
        if (maxPrice > 0)
            params.put("maxPrice", "" + maxPrice);
        if (endCateIds != null && !endCateIds.equals("")) {
            params.put("endCateIds", endCateIds);
        }
        if (valueIds != null && !valueIds.equals("")) {
            params.put("valueIds", valueIds);
        }
        if (searchParaValueIds != null && !searchParaValueIds.equals("")) {
            params.put("searchParaValueIds", searchParaValueIds);
        }
        if (waitloading!=null){
            waitloading.show();
        }
        // pageindex and PAGE_PER are passed separately from params, so each page request carries
        // the same filters and differs only in its page number.
        HttpRequestUtils.getPage(context, baseHanlder, "https://api.market.example/api/v2/", "rproduct/list/", pageindex, PAGE_PER, params, null, true);
    }


    /**
     * The response arrives under the product_search/simple/ flag and replaces screenAttrInfos.
     * That list is used while isSkusAttrs is false.
     */
    private void getSearchAttr(String cateId) {//获取非标品筛选属性
        HttpRequestUtils.Get(context, baseHanlder, "https://api.market.example/api/v1/", "product_search/simple/", cateId, null, true);
    }

    /**
     * The response arrives under the product_sku/sku_paras flag and replaces SkuAttrInfos. Unlike
     * the other request methods, this one does not show the loading dialog.
     */
    private void getParasBySeries(String pid) {//获取标品筛选属性
        RequestParams params = new RequestParams();
        params.put("pid", pid);
        HttpRequestUtils.ParamsGet(context, baseHanlder, "https://api.market.example/api/v1/", "product_sku/sku_paras", params, null, true);
    }


    /**
     * The response rebuilds the series list and calls getData, so the list reload always follows a
     * series reload.
     */
    private void getSimpleProductsSeries(String cateId, String brandName) {//获取系列品牌
        if (waitloading!=null)
            waitloading.show();
        RequestParams params = new RequestParams();
        params.put("brandName", brandName);
        params.put("cateId", cateId);
        HttpRequestUtils.ParamsGet(context, baseHanlder, "https://api.market.example/api/v2/", "offer/brand/simple_products", params, null, true);
    }

    private void getProductCategoryChild(String cateId) {//获取分类的二级分类
        if (waitloading!=null)
            waitloading.show();
        // The category id is added to the path, which is why successCallBack matches this response
        // with contains rather than equals.
        HttpRequestUtils.requestGet(context, baseHanlder, "https://api.market.example/api/v2/", "product_category/end_or_brand/" + cateId, null, true);
    }

    /**
     * Called only from the brand tab in brand-with-children mode, when PopCategoryInfos is still
     * empty. The response fills that list and opens the category popup.
     */
    private void getProductCategoryChildByName(String cateId, String brandName) {//根据品牌名称获取分类的二级分类
        if (waitloading!=null)
            waitloading.show();
        RequestParams params = new RequestParams();
        params.put("cateId", cateId);
        params.put("brandName", brandName);
        HttpRequestUtils.ParamsGet(context, baseHanlder, "https://api.market.example/api/v3/", "product_category/end", params, null, true);
    }

    /**
     * What the response does depends on isBrand and isHasChild. With both true it fills the side
     * brand list and starts the list; otherwise it fills productBrandsInfos and opens the brand
     * popup.
     */
    private void getAllBrands(String cateId) {//获取品牌列表
        if (waitloading!=null)
            waitloading.show();
        HttpRequestUtils.Get(context, baseHanlder, "https://api.market.example/api/v3/", "product_category/brands/", cateId, null, true);
    }

    @Override
    public void successCallBack(String flag, String result) {
        // Each branch handles one request type, matched by the flag string that request passed. A
        // JSONException only prints the stack trace and leaves that branch's lists as they were.
        super.successCallBack(flag, result);
        if (flag.equals("rproduct/list/")) {
            isLoading = false;
            if (waitloading != null && waitloading.isShowing()) {
                waitloading.dismiss();
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                String arrayList = jsonObject.getString("ArrayList");
                COUNT = jsonObject.getInt("TotalCount");
                // TotalPage is COUNT divided by PAGE_PER, rounded up. With COUNT 45, 45 % 20 is 5,
                // so TotalPage is 2 + 1 = 3. With COUNT 40 it is exactly 2, and with COUNT 0 it is
                // 0.
                if (COUNT % PAGE_PER == 0) {
                    TotalPage = COUNT / PAGE_PER;
                } else {
                    TotalPage = COUNT / PAGE_PER + 1;
                }
                Gson gson = new Gson();
                // freshFlag stays true after a fresh load, but the next scroll-triggered page sets
                // it to false again before requesting, so later pages are appended.
                if (freshFlag) {
                    productInfos.clear();
                } else {
                    freshFlag = false;
                }
                List<GoodSkuSummaryInfo> ListInfos = new ArrayList<>();
                ListInfos = gson.fromJson(arrayList, new TypeToken<ArrayList<GoodSkuSummaryInfo>>() {
                }.getType());
                productInfos.addAll(ListInfos);
                // An empty productInfos hides the list and shows the no-data text. This happens
                // only after a fresh load returns nothing, because an append keeps the earlier
                // rows.
                if (productInfos.size() <= 0) {
                    recyclerView.setVisibility(View.GONE);
                    tv_no_data.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    tv_no_data.setVisibility(View.GONE);
                }
                // A single page means no scroll load will ever happen, so the footer goes straight
                // to state 2.
                if (TotalPage == 1) {
                    RecyclerViewadapter.changeState(2);
                }
                RecyclerViewadapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (flag.equals("offer/brand/simple_products")) {
            // Only the series side list stays visible. The list is requested before the series
            // JSON is parsed, so it reloads even if parsing fails.
            lv_second_category.setVisibility(View.GONE);
            lv_series_brand.setVisibility(View.VISIBLE);
            lv_left_brands.setVisibility(View.GONE);
            if (waitloading != null && waitloading.isShowing()) {
                waitloading.dismiss();
            }
            getData();
            try {
                JSONObject jsonObject = new JSONObject(result);
                String arrayList = jsonObject.getString("ReObj");
                productSeriesInfos.clear();
                Gson gson = new Gson();
                List<ProductSeriesInfo> brandListInfos = new ArrayList<>();
                brandListInfos = gson.fromJson(arrayList, new TypeToken<ArrayList<ProductSeriesInfo>>() {
                }.getType());
                productSeriesInfos.addAll(brandListInfos);
                // The unnamed entry is added at index 0 only when series came back, and it starts
                // selected. This keeps index 0 meaning no series filter in the series click
                // listener.
                if (productSeriesInfos.size() > 0) {
                    ProductSeriesInfo seriesInfo = new ProductSeriesInfo();
                    seriesInfo.setName("全部");
                    seriesInfo.setSelect(true);
                    productSeriesInfos.add(0, seriesInfo);
                    seriesListAdapter.notifyDataSetChanged();
                } else {
                    CommonUtils.showToast(context, "暂无数据");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (flag.contains("product_category/end_or_brand/")) {//二级分类
            if (waitloading != null && waitloading.isShowing()) {
                waitloading.dismiss();
            }
            // The list is requested before parsing, as in the series branch, and only the
            // second-category side list stays visible.
            lv_second_category.setVisibility(View.VISIBLE);
            lv_series_brand.setVisibility(View.GONE);
            lv_left_brands.setVisibility(View.GONE);
            getData();
            try {
                JSONObject jsonObject = new JSONObject(result);
                String arrayList = jsonObject.getString("ReObj");
                Gson gson = new Gson();
                List<ProductCategoryFirstInfo> jsonListInfos = new ArrayList<>();
                jsonListInfos = gson.fromJson(arrayList, new TypeToken<ArrayList<ProductCategoryFirstInfo>>() {
                }.getType());
                CategorySecondInfos.clear();
                CategorySecondInfos.addAll(jsonListInfos);
                if (CategorySecondInfos.size() > 0) {
                    // Marks the first category whose id equals endCateIds from the intent. If
                    // endCateIds is set but matches no id, no entry is marked.
                    for (int i = 0; i < CategorySecondInfos.size(); i++) {
                        if (!TextUtils.isEmpty(endCateIds)) {
                            if (endCateIds.equals(CategorySecondInfos.get(i).getId())) {
                                CategorySecondInfos.get(i).setSelect(true);
                                break;
                            }
                        }
                    }
                    ProductCategoryFirstInfo productCategoryFirstInfo = new ProductCategoryFirstInfo();
                    productCategoryFirstInfo.setName("全部");
                    CategorySecondInfos.add(0, productCategoryFirstInfo);
                    // The added entry is selected only when no end category is set, so at most one
                    // row starts out highlighted.
                    if (TextUtils.isEmpty(endCateIds)) {
                        CategorySecondInfos.get(0).setSelect(true);
                    }
                    secondCategoryAdapter.notifyDataSetChanged();
                } else {
                    CommonUtils.showToast(context, "暂无数据");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (flag.equals("product_search/simple/")) {//筛选属性
            CommonUtils.DebugLog(context, "获取筛选属性数据===" + result);
            if (waitloading != null && waitloading.isShowing()) {
                waitloading.dismiss();
            }
            try {
                // The list is cleared before parsing, so a JSONException here leaves
                // screenAttrInfos empty, and the screening tab then reports that no attributes are
                // set.
                screenAttrInfos.clear();
                JSONObject object = new JSONObject(result);
                String reObj = object.getString("ReObj");
                Gson gson = new Gson();
                List<ScreenAttrInfo> searchAttrList = new ArrayList<>();
                searchAttrList = gson.fromJson(reObj, new TypeToken<ArrayList<ScreenAttrInfo>>() {
                }.getType());
                screenAttrInfos.addAll(searchAttrList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (flag.equals("product_sku/sku_paras")) {//获取标品筛选属性
            try {
                // Cleared before parsing in the same way, so a bad response leaves SkuAttrInfos
                // empty while isSkusAttrs may still be true.
                SkuAttrInfos.clear();
                JSONObject object = new JSONObject(result);
                String reObj = object.getString("ReObj");
                Gson gson = new Gson();
                List<SearchSkuInfo> searchAttrList = new ArrayList<>();
                searchAttrList = gson.fromJson(reObj, new TypeToken<ArrayList<SearchSkuInfo>>() {
                }.getType());
                SkuAttrInfos.addAll(searchAttrList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (flag.equals("product_category/brands/")) {//品牌数据
            if (waitloading != null && waitloading.isShowing()) {
                waitloading.dismiss();
            }
            try {
                JSONObject object = new JSONObject(result);
                String reObj = object.getString("ReObj");
                Gson gson = new Gson();
                List<ProductBrandsInfo> jsonListInfos = new ArrayList<>();
                jsonListInfos = gson.fromJson(reObj, new TypeToken<ArrayList<ProductBrandsInfo>>() {
                }.getType());
                // A brand entry with child categories shows the brands as the side list and
                // highlights the brand whose name equals brandname. It then requests the list, but
                // only when at least one brand came back.
                if (isBrand&&isHasChild){//品牌跳转
                    leftBrandsInfos.clear();
                    lv_second_category.setVisibility(View.GONE);
                    lv_series_brand.setVisibility(View.GONE);
                    lv_left_brands.setVisibility(View.VISIBLE);
                    leftBrandsInfos.addAll(jsonListInfos);
                    if (leftBrandsInfos.size() > 0) {
                        for (int i = 0; i < leftBrandsInfos.size(); i++) {
                            if (leftBrandsInfos.get(i).getName().equals(brandname)) {
                                leftBrandsInfos.get(i).setSelect(true);
                                break;
                            }
                        }
                        getData();  //列表
                        brandListAdapter.notifyDataSetChanged();
                    } else {
                        CommonUtils.showToast(context, "暂无数据");
                    }
                }else {
                    productBrandsInfos.clear();
                    List<ProductBrandsInfo> brandsInfos = new ArrayList<>();
                    brandsInfos = gson.fromJson(reObj, new TypeToken<ArrayList<ProductBrandsInfo>>() {
                    }.getType());
                    productBrandsInfos.addAll(brandsInfos);
                    if (productBrandsInfos.size() > 0) {
                        for (int i = 0; i < productBrandsInfos.size(); i++) {
                            if (productBrandsInfos.get(i).getName().equals(brandname)) {
                                productBrandsInfos.get(i).setSelect(true);
                                tv_brand_name.setText(brandname);
                                break;
                            }
                        }
                        showBrandPop();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (flag.equals("product_category/end")){
            if (waitloading != null && waitloading.isShowing()) {
                waitloading.dismiss();
            }
            try {
                JSONObject object = new JSONObject(result);
                String reObj = object.getString("ReObj");
                Gson gson = new Gson();
                List<ProductCategoryFirstInfo> jsonListInfos = new ArrayList<>();
                jsonListInfos = gson.fromJson(reObj, new TypeToken<ArrayList<ProductCategoryFirstInfo>>() {}.getType());
                PopCategoryInfos.clear();
                PopCategoryInfos.addAll(jsonListInfos);
                // The popup opens only when at least one category came back. Otherwise the tab
                // does nothing visible and the next tap requests again.
                if (PopCategoryInfos.size()>0)
                    showCategoryPop();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failCallBack(String flag, String result) {
        super.failCallBack(flag, result);
        // If an appended page fails (freshFlag false, pageindex above 1), the increment is undone
        // so the next scroll asks for the same page again. For example, a failed page 3 sets
        // pageindex back to 2, and the next scroll raises it to 3.
        if (flag.equals("rproduct/list/")) {
            isLoading = false;
            if (!freshFlag && pageindex > 1)
                pageindex = pageindex - 1;
        }
        // Other failures only close the dialog and clear isLoading, and leave the lists as they
        // were.
        if (waitloading != null && waitloading.isShowing()) {
            waitloading.dismiss();
            isLoading = false;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_stick:
                recyclerView.scrollToPosition(0);//置顶列表
                break;
            case R.id.ll_all_rank:
                showRankPop();
                break;
            case R.id.ll_screen:
                // The screening popup opens only when the attribute set in use has entries.
                if (isSkusAttrs ? SkuAttrInfos.size()>0 : screenAttrInfos.size()>0){
                    ShowScreenPop();
                }else {
                    CommonUtils.showToast(context,"未设置筛选属性");
                }
                break;
            // Unchecks every value in the attribute set in use and clears both id strings. The
            // list is not reloaded until finish is tapped.
            case R.id.tv_reset:
                if (isSkusAttrs){
                    for (int i = 0; i < SkuAttrInfos.size(); i++) {
                        ArrayList<SkuValueInfo> values = SkuAttrInfos.get(i).getValues();
                        for (int j = 0; j < values.size(); j++) {
                            values.get(j).setChecked(false);
                        }
                    }
                    skuAttrAdapter.notifyDataSetChanged();
                }else {
                    for (int i = 0; i < screenAttrInfos.size(); i++) {
                        ArrayList<SearchParaValues> values = screenAttrInfos.get(i).getValues();
                        for (int j = 0; j < values.size(); j++) {
                            values.get(j).setChecked(false);
                        }
                    }
                    screenAttrAdapter.notifyDataSetChanged();
                }
                searchParaValueIds="";
                valueIds="";
                break;
            case R.id.tv_finish:
                searchParaValueIds = "";
                valueIds = "";
                CommonUtils.DebugLog(context,"isSkusAttrs==="+isSkusAttrs);
                // Joins the ids of every checked SKU value across all attributes with commas. For
                // example, checked values 5 and 7 in one attribute and 9 in another give valueIds
                // "5,7,9".
                if (isSkusAttrs){
                    String skuAttrAllName = "";
                    for (int j = 0; j < SkuAttrInfos.size(); j++) {
                        ArrayList<SkuValueInfo> values = SkuAttrInfos.get(j).getValues();
                        for (int i = 0; i < values.size(); i++) {
                            if (values.get(i).isChecked()) {
                                if (TextUtils.isEmpty(skuAttrAllName))
                                    skuAttrAllName = values.get(i).getId();
                                else
                                    skuAttrAllName = skuAttrAllName + "," + values.get(i).getId();
                            }
                        }
                    }
                    valueIds = skuAttrAllName;
                }else {
                    // Each attribute with at least one checked value adds "|" and then its checked
                    // value ids joined by commas. Attributes with none checked add nothing.
                    String attrAllName = "";
                    String attrAllId = "";
                    for (int j = 0; j < screenAttrInfos.size(); j++) {
                        ArrayList<SearchParaValues> values = screenAttrInfos.get(j).getValues();
                        String valuesId = "";
                        for (int i = 0; i < values.size(); i++) {
                            if (values.get(i).isChecked()) {
                                attrAllName = attrAllName + values.get(i).getName() + ",";
                                valuesId = valuesId + values.get(i).getValueId() + ",";
                            }
                        }
                        if (!TextUtils.isEmpty(valuesId)) {
                            // Strips the trailing comma from this attribute's ids. For example,
                            // "11,12," becomes "11,12", and the running string grows to "|11,12".
                            attrAllId = attrAllId + "|" + valuesId.substring(0, valuesId.lastIndexOf(","));
                        }
                    }
                    if (!TextUtils.isEmpty(attrAllName)) {
                        attrAllName = attrAllName.substring(0, attrAllName.lastIndexOf(","));
                    }
                    if (!TextUtils.isEmpty(attrAllId)) {
                        searchParaValueIds = attrAllId.substring(0, attrAllId.lastIndexOf("|"));
                    }
                    //提交后属性数据
                    if (attrAllId.length() > 0) {
                        // Drops the leading "|" before encoding. For example, "|11,12|31" becomes
                        // "11,12|31", which the one-argument URLEncoder.encode, using the platform
                        // default charset, turns into "11%2C12%7C31".
                        searchParaValueIds = URLEncoder.encode(attrAllId.substring(1));
                    } else {
                        searchParaValueIds = "";
                    }
                }
                CommonUtils.DebugLog(context,"valueIds==="+valueIds);
                CommonUtils.DebugLog(context,"searchParaValueIds==="+searchParaValueIds);
                // Applying the screen always reloads from page 1, keeps the sort and brand
                // filters, and closes the popup.
                freshFlag = true;
                pageindex = 1;
                waitloading.show();
                getData();  //列表
                screenPopDismiss();
                break;
            case R.id.rl_pop_top_back:
                screenPopDismiss();
                break;
            case R.id.ll_brand:
                // In brand-with-children mode the tab opens a category popup, using the cached
                // categories or fetching them for the current brand. Otherwise it opens the brand
                // popup, fetching brands for endCateIds when set or for firstCateId otherwise. A
                // second tap while a popup is showing closes it.
                if (isBrand&&isHasChild){//分类
                    if (categoryPopWindow != null && categoryPopWindow.isShowing()) {
                        categoryPopWindow.dismiss();
                    } else {
                        if (PopCategoryInfos.size()>0){
                            showCategoryPop();
                        }else {
                            getProductCategoryChildByName(firstCateId, brandname);
                        }
                    }
                }else {//品牌
                    if (brandPopWindow != null && brandPopWindow.isShowing()) {
                        brandPopWindow.dismiss();
                    } else {
                        if (productBrandsInfos.size() > 0) {
                            showBrandPop();
                        } else {
                            if (!TextUtils.isEmpty(endCateIds)) {
                                getAllBrands(endCateIds);  //品牌
                            } else
                                getAllBrands(firstCateId);  //品牌
                        }
                    }
                }
                break;
        }
    }

    /**
     * Builds a new window on each call. It is non-focusable and accepts outside touches, with a
     * transparent ColorDrawable background. It is then filled from productBrandsInfos, so earlier
     * selection flags carry over.
     */
    private void showBrandPop() {//品牌筛选
        View views = LayoutInflater.from(context)
                .inflate(R.layout.pop_product_brand_select, null);
        brandPopWindow = new PopupWindow(views, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        brandPopWindow.setAnimationStyle(R.style.ProductListPopupWindowAnimation);
        brandPopWindow.setFocusable(false);
        brandPopWindow.setOutsideTouchable(true);
        ColorDrawable colorDrawable = new ColorDrawable(0);
        brandPopWindow.setBackgroundDrawable(colorDrawable);
        showAsDropDown(brandPopWindow, pop_drow_line, 0, 0);
        lv_brand =  views.findViewById(R.id.lv_brand);
        lv_brand.setOnItemClickListener(brandListener);
        // Touches on the window's root view are all consumed by returning true. A finger lifted
        // above or below the brand list's vertical bounds closes the popup.
        views.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height1 = views.findViewById(R.id.lv_brand).getBottom();
                int top = views.findViewById(R.id.lv_brand).getTop();
                int y1 = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y1 > height1 || y1 < top) {
                        BrandPopDismiss();
                        iv_brand_down.setBackgroundResource(R.mipmap.icon_sort_down_press);
                    }
                }
                return true;
            }
        });
        if (brandPopWindow != null) {
            tv_brand_name.setTextColor(context.getResources().getColor(R.color.orange_light));//品牌
            iv_brand_down.setBackgroundResource(R.mipmap.icon_sort_up);
        }
        brandSelectAdapter = new BrandListSelectAdapter(context, productBrandsInfos);
        lv_brand.setAdapter(brandSelectAdapter);
        lv_brand.setOnItemClickListener(brandListener);
        // Marks the brand whose name equals the tab's current text. It does not clear other flags,
        // so the brandListener's single-select loop is what clears stale selections.
        for (int i = 0; i < productBrandsInfos.size(); i++) {
            if (productBrandsInfos.get(i).getName().equals(tv_brand_name.getText().toString().trim())){
                productBrandsInfos.get(i).setSelect(true);
                tv_brand_name.setTextColor(context.getResources().getColor(R.color.orange_light));//品牌
            }
        }
        brandSelectAdapter.notifyDataSetChanged();
    }

    /**
     * Picking a brand closes the popup and applies that brand. For a standard category without
     * children it reloads series and attributes, and the series response then reloads the list.
     * Otherwise it clears series and attribute choices and reloads page 1 directly, keeping
     * endCateIds.
     */
    AdapterView.OnItemClickListener brandListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            for (int j = 0; j < productBrandsInfos.size(); j++) {
                if (j == i)
                    productBrandsInfos.get(i).setSelect(true);
                else
                    productBrandsInfos.get(j).setSelect(false);
            }
            brandSelectAdapter.notifyDataSetChanged();
            BrandPopDismiss();
            tv_brand_name.setTextColor(context.getResources().getColor(R.color.orange_light));//品牌
            if (productBrandsInfos.get(i).isSelect()) {
                tv_brand_name.setText(productBrandsInfos.get(i).getName());//品牌
                iv_brand_down.setBackgroundResource(R.mipmap.icon_sort_down_press);
                brandname = productBrandsInfos.get(i).getName();
                tv_top_title.setText("" + productBrandsInfos.get(i).getName());//顶部的标题
                if (isStand&&!isHasChild){
                    freshFlag = true;
                    pageindex = 1;
                    seriesId = "";
                    searchParaValueIds="";
                    valueIds="";
                    getSimpleProductsSeries(firstCateId, brandname);//系列品牌
                    getSearchAttr(firstCateId);
                }else {
                    freshFlag = true;
                    pageindex = 1;
                    seriesId = "";
                    searchParaValueIds="";
                    valueIds="";
                    getData();  //列表
                }
            }
        }
    };

    /**
     * Picking a category sets endCateIds, clears series and attribute choices, and reloads page 1.
     * It also fetches that category's attributes, so the non-SKU screening list matches the new
     * category.
     */
    AdapterView.OnItemClickListener popCategoryListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            for (int j = 0; j < PopCategoryInfos.size(); j++) {
                if (j == i)
                    PopCategoryInfos.get(i).setSelect(true);
                else
                    PopCategoryInfos.get(j).setSelect(false);
            }
            categorySelectAdapter.notifyDataSetChanged();
            CategoryPopDismiss();
            tv_brand_name.setTextColor(context.getResources().getColor(R.color.orange_light));//品牌
            if (PopCategoryInfos.get(i).isSelect()) {
                tv_brand_name.setText(PopCategoryInfos.get(i).getName());//品牌
                iv_brand_down.setBackgroundResource(R.mipmap.icon_sort_down_press);
                endCateIds = PopCategoryInfos.get(i).getId();
                freshFlag = true;
                pageindex = 1;
                seriesId = "";
                searchParaValueIds="";
                valueIds="";
                getData();  //列表
                getSearchAttr(endCateIds);
            }
        }
    };
    /**
     * Uses the same layout as the brand popup, so the category list is found under the lv_brand
     * id. Each call builds a new window and adapter over PopCategoryInfos.
     */
    private void showCategoryPop() {//分类筛选
        View views = LayoutInflater.from(context)
                .inflate(R.layout.pop_product_brand_select, null);
        categoryPopWindow = new PopupWindow(views, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        categoryPopWindow.setAnimationStyle(R.style.ProductListPopupWindowAnimation);
        categoryPopWindow.setFocusable(false);
        categoryPopWindow.setOutsideTouchable(true);
        ColorDrawable colorDrawable = new ColorDrawable(0);
        categoryPopWindow.setBackgroundDrawable(colorDrawable);
        showAsDropDown(categoryPopWindow, pop_drow_line, 0, 0);
        // lv_pop_category is replaced on each call, so the listener and adapter below are always
        // attached to the list in the window just shown.
        lv_pop_category =  views.findViewById(R.id.lv_brand);
        views.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height1 = views.findViewById(R.id.lv_brand).getBottom();
                int top = views.findViewById(R.id.lv_brand).getTop();
                int y1 = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y1 > height1 || y1 < top) {
                        CategoryPopDismiss();
                        iv_brand_down.setBackgroundResource(R.mipmap.icon_sort_down_press);
                    }
                }
                return true;
            }
        });
        if (categoryPopWindow != null) {
            tv_brand_name.setTextColor(context.getResources().getColor(R.color.orange_light));//品牌
            iv_brand_down.setBackgroundResource(R.mipmap.icon_sort_up);
        }
        categorySelectAdapter = new CategorySelectAdapter(context, PopCategoryInfos);
        lv_pop_category.setAdapter(categorySelectAdapter);
        lv_pop_category.setOnItemClickListener(popCategoryListener);
        for (int i = 0; i < PopCategoryInfos.size(); i++) {
            if (PopCategoryInfos.get(i).getName().equals(tv_brand_name.getText().toString().trim())){
                PopCategoryInfos.get(i).setSelect(true);
                tv_brand_name.setTextColor(context.getResources().getColor(R.color.orange_light));//品牌
            }
        }
        categorySelectAdapter.notifyDataSetChanged();
    }

    /**
     * A new adapter bound to the attribute set in use is made on each call. This activity is
     * registered for grid taps, and those taps toggle checked flags inside that same list.
     */
    private void ShowScreenPop() {//筛选条件
        View views = LayoutInflater.from(context)
                .inflate(R.layout.pop_attr_search, null);
        rl_pop_top_back =  views.findViewById(R.id.rl_pop_top_back);
        rl_pop_top_back.setOnClickListener(this);
        tv_finish =  views.findViewById(R.id.tv_finish);
        tv_finish.setOnClickListener(this);
        tv_reset =  views.findViewById(R.id.tv_reset);
        tv_reset.setOnClickListener(this);
        lv_attr =  views.findViewById(R.id.lv_attr);
        if (isSkusAttrs){//标品
            skuAttrAdapter =new SkuAttrAdapter(context,SkuAttrInfos);
            lv_attr.setAdapter(skuAttrAdapter);
            skuAttrAdapter.setGridItemClickListener(this);
        }else {//非标品
            screenAttrAdapter=new ScreenAttrAdapter(context,screenAttrInfos);
            lv_attr.setAdapter(screenAttrAdapter);
            screenAttrAdapter.setGridItemClickListener(this);
        }
        screenPop = new PopupWindow(views, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        screenPop.setAnimationStyle(R.style.ProductListPopupWindowAnimation);
        // This is the only popup made focusable, so it takes key input such as the back key while
        // open. The sort, brand and category popups leave focus with the activity.
        screenPop.setFocusable(true);
        screenPop.setOutsideTouchable(true);
        ColorDrawable colorDrawable = new ColorDrawable(0);
        screenPop.setBackgroundDrawable(colorDrawable);
        showAsDropDown(screenPop, pop_drow_line, 0, 0);
        // Lifting a finger above or below the ll_bottom area's vertical bounds closes the screen
        // popup without applying the current choices.
        views.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height1 = views.findViewById(R.id.ll_bottom).getBottom();
                int top = views.findViewById(R.id.ll_bottom).getTop();
                int y1 = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y1 > height1 || y1 < top) {
                        screenPopDismiss();
                    }
                }
                return true;
            }
        });
    }

    private void screenPopDismiss() {
        if (screenPop != null && screenPop.isShowing())
            screenPop.dismiss();
    }


    /**
     * Builds fresh entries from ranks on each call, so none are selected yet. showRankPop restores
     * the selection by matching the label shown on the tab.
     */
    private ArrayList<OverallRankInfo> rankData() {
        ArrayList<OverallRankInfo> list = new ArrayList<>();
        for (int i = 0; i < ranks.length; i++) {
            OverallRankInfo overRankInfo = new OverallRankInfo();
            overRankInfo.setRankName(ranks[i]);
            list.add(overRankInfo);
        }
        return list;
    }

    /**
     * Each call inflates a new sort popup with the same window settings as the brand popup. It
     * also switches the sort tab to its highlighted colour and its up arrow.
     */
    private void showRankPop() {
        View views = LayoutInflater.from(context).inflate(R.layout.popwindow_rank, null);
        rankPopWindow = new PopupWindow(views, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rankPopWindow.setAnimationStyle(R.style.ProductListPopupWindowAnimation);
        rankPopWindow.setFocusable(false);
        rankPopWindow.setOutsideTouchable(true);
        ColorDrawable colorDrawable = new ColorDrawable(0);
        rankPopWindow.setBackgroundDrawable(colorDrawable);
        showAsDropDown(rankPopWindow, pop_drow_line, 0, 0);
        rank_listView =  views.findViewById(R.id.rank_listView);
        views.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height1 = views.findViewById(R.id.rank_listView).getBottom();
                int top = views.findViewById(R.id.rank_listView).getTop();
                int y1 = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y1 > height1 || y1 < top) {
                        rankPopDismiss();
                        iv_sort_down.setBackgroundResource(R.mipmap.icon_sort_down_press);
                    }
                }
                return true;
            }
        });
        if (rankPopWindow != null) {
            tv_all_rank.setTextColor(context.getResources().getColor(R.color.orange_light));
            iv_sort_down.setBackgroundResource(R.mipmap.icon_sort_up);
        }
        rankLists = rankData();
        rankListAdapter = new OverallRankListAdapter(context, rankLists);
        rank_listView.setAdapter(rankListAdapter);
        rank_listView.setOnItemClickListener(rankListener);
        // Selects the entry whose label equals the tab text. Before any choice, the tab shows its
        // layout text, which may match no entry.
        for (int i = 0; i < rankLists.size(); i++) {
            if (rankLists.get(i).getRankName().equals(tv_all_rank.getText().toString().trim())){
                rankLists.get(i).setSelect(true);
                tv_all_rank.setTextColor(context.getResources().getColor(R.color.orange_light));
            }
        }
        rankListAdapter.notifyDataSetChanged();
    }

    /**
     * 排序
     */
    AdapterView.OnItemClickListener rankListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            for (int j = 0; j < rankLists.size(); j++) {
                if (j == i)
                    rankLists.get(i).setSelect(true);
                else
                    rankLists.get(j).setSelect(false);
            }
            rankListAdapter.notifyDataSetChanged();
            // A request is sent only when the chosen index maps to a different sort value, so
            // tapping the current choice just closes the popup. Because sort starts at 6, tapping
            // the fourth label first does nothing but close it.
            if (i == 0) {
                if (sort!=0){
                    sort = 0;
                    freshFlag = true;
                    pageindex = 1;
                    waitloading.show();
                    getData();
                }
            } else if (i == 1) {
                if (sort!=3){
                    sort = 3;
                    freshFlag = true;
                    pageindex = 1;
                    getData();
                    waitloading.show();
                }
            } else if (i == 2) {
                if (sort!=4){
                    sort = 4;
                    freshFlag = true;
                    pageindex = 1;
                    waitloading.show();
                    getData();
                }
            } else if (i == 3) {
                if (sort!=6){
                    sort = 6;
                    freshFlag = true;
                    pageindex = 1;
                    waitloading.show();
                    getData();
                }
            }
            rankPopDismiss();
            tv_all_rank.setTextColor(context.getResources().getColor(R.color.orange_light));
            // The clicked entry was just marked selected by the loop above, so the tab text takes
            // its label and the arrow goes back down.
            if (rankLists.get(i).isSelect()) {
                tv_all_rank.setText(rankLists.get(i).getRankName());
                iv_sort_down.setBackgroundResource(R.mipmap.icon_sort_down_press);
            }
        }
    };
    /**
     * Each dismiss helper checks for null and isShowing, so it is safe to call before its popup
     * has ever been built.
     */
    private void rankPopDismiss() {
        if (rankPopWindow != null && rankPopWindow.isShowing())
            rankPopWindow.dismiss();
    }
    private void BrandPopDismiss() {
        if (brandPopWindow != null && brandPopWindow.isShowing())
            brandPopWindow.dismiss();
    }
    private void CategoryPopDismiss() {
        if (categoryPopWindow != null && categoryPopWindow.isShowing())
            categoryPopWindow.dismiss();
    }

    /**
     * 在锚点下方弹出PopupWindow，系统版本24及以上时先按锚点底部到屏幕底部的距离设置高度
     */
    public static void showAsDropDown(PopupWindow popupWindow, View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 如果系统版本在24或以上
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // The popup is sized from the anchor's bottom edge to the bottom of the display. For
            // example, a display 1920 pixels high with the anchor ending at 400 gives a popup 1520
            // pixels high. On older versions the MATCH_PARENT height set in the constructor is
            // used.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom; // 计算出可用的屏幕高度
            popupWindow.setHeight(height); // 设置PopupWindow的高度
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        } else {
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        }
    }

    /**
     * Toggles the tapped value in the list the adapter passes back, which is an entry's list
     * inside screenAttrInfos. It then refreshes screenAttrAdapter, which exists once ShowScreenPop
     * has run in non-SKU mode.
     */
    @Override
    public void AttrItemClick(int Position, ArrayList<SearchParaValues> searchParaValues) {
        searchParaValues.get(Position).setChecked(!searchParaValues.get(Position).isChecked());
        screenAttrAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles the tapped SKU value in place inside SkuAttrInfos and refreshes skuAttrAdapter. The
     * finish button later reads these checked flags to build valueIds.
     */
    @Override
    public void SkuAttrItemClick(int Position, ArrayList<SkuValueInfo> SkuParaValues) {
        SkuParaValues.get(Position).setChecked(!SkuParaValues.get(Position).isChecked());
        skuAttrAdapter.notifyDataSetChanged();
    }
}
