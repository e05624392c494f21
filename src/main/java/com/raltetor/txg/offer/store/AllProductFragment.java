/*
 * Shows one store's products as a paged list that can be sorted by sales volume or price and
 * filtered by category, and lets the user add items to the cart. Every network call goes through
 * HttpRequestUtils with baseHanlder. The replies come back in successCallBack or failCallBack,
 * which tell them apart by the endpoint path string that was passed in. Shared fields carry state
 * from one request to its reply: pageindex and freshFlag decide whether a reply replaces or
 * extends productLists, and sort and endCateId are sent again on every reload. Adding to the cart
 * posts a request, plays an icon animation that flies to the cart bar, and then refreshes the cart
 * count badge.
 */
package com.raltetor.txg.offer.store;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseFragment;
import com.raltetor.txg.offer.MainActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.gift.GiftDetailActivity;
import com.raltetor.txg.offer.listener.StoreFragAdapterAddButtonListener;
import com.raltetor.txg.offer.model.GoodSkuSummaryInfo;
import com.raltetor.txg.offer.model.StoreCategoryInfo;
import com.raltetor.txg.offer.model.StoreSearchInfo;
import com.raltetor.txg.offer.parts.PartsDetailActivity;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.LoadingWhite;
import com.raltetor.txg.offer.views.MyListView;
import com.umeng.analytics.MobclickAgent;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllProductFragment extends BaseFragment implements View.OnClickListener, StoreFragAdapterAddButtonListener {

    private View mMainView;
    private Context context;

    private PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    /**
     * pageindex is the 1-based page sent with each product request, with pagesize items per page;
     * refresh resets it to 1, load-more increments it, and a failed load-more decrements it again.
     */
    private int pageindex = 1, pagesize = 20;
    /**
     * When true, the next product reply clears productLists and scrolls to the top before adding
     * items; when false, the reply is appended to what is already shown.
     */
    private boolean freshFlag;
    private String sellerId;
    private StoreSearchInfo storeInfo;
    private String token;

    private AllProductRecyclerAdapter mAdapter;
    /**
     * This list is passed to the adapter at construction and afterwards only changed in place,
     * followed by notifyDataSetChanged, so the list and the adapter stay paired.
     */
    private ArrayList<GoodSkuSummaryInfo> productLists = new ArrayList<GoodSkuSummaryInfo>();
    private RelativeLayout rl_price, rl_sale_volume, rl_all_category;
    private TextView tv_sale_volume, tv_price_flag, tv_all_category;
    private ImageView iv_category, iv_sale_volume, iv_price_flag;
    private LoadingWhite loading;

    /**
     * Rebuilt on every category reply: index 0 is a local entry named "全部" whose id is left unset,
     * and the server's categories follow it.
     */
    private List<StoreCategoryInfo> categoryLists = new ArrayList<StoreCategoryInfo>();
    /**
     * 1 while the category popup counts as open and 0 otherwise; the category header click reads
     * it to decide between showing and dismissing the popup.
     */
    private int sortPosition = 0;
    private PopupWindow categoryPopWindow;
    private MyListView category_listView;
    private StoreCategoryListAdapter storeCategoryListAdapter;
    /**
     * Sent as the category filter on every product request; a category tap replaces it with that
     * category's id.
     */
    private String endCateId = "";

    /**
     * sort codes: 1 and 2 come from the sales header and 3 and 4 from the price header; the start
     * value 2 matches the sales highlight and down icon set in initView. Saleflag and priceflag
     * alternate between 0 and 1: with Saleflag 0 a sales click picks sort 1 and the up icon and
     * sets Saleflag to 1, and the next click picks sort 2 and the down icon.
     */
    private int Saleflag = 0, priceflag = 0, sort = 2;
    private TextView tv_null;
    private LinearLayout ll_top, ll_shopcar;
    private View pop_drow_line;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_all_product, container, false);
        return mMainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    protected void preLoad() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the application context rather than the activity; it is used for resources,
        // preferences, toasts and requests.
        context = activity.getApplicationContext();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AllProductFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AllProductFragment"); //统计页面
        // getCartNumber sends the token field, which initView's requests have already set, since
        // onActivityCreated runs before onResume.
        getCartNumber();
    }

    /**
     * Parent for the flying add-to-cart icon; all animation coordinates are measured relative to
     * this layout.
     */
    private RelativeLayout rl_mian;


    /**
     * Expects store info JSON to have been saved in preferences already; its user id becomes
     * sellerId for every product, category and cart request.
     */
    private void initView() {
        String jsonInfo = SharedPreferenceUtils.getInstance(context).getSettingStoreInfo();
        storeInfo = new Gson().fromJson(jsonInfo, StoreSearchInfo.class);
        sellerId = storeInfo.getUserId();
        int sellType=storeInfo.getSellType();
        loading=(LoadingWhite)mMainView.findViewById(R.id.loading);
        // The spinner stays up until the first callback, because both successCallBack and
        // failCallBack dismiss it.
        loading.show("加载中...");
        rl_price = (RelativeLayout) mMainView.findViewById(R.id.rl_price);
        rl_price.setOnClickListener(this);
        rl_sale_volume = (RelativeLayout) mMainView.findViewById(R.id.rl_sale_volume);
        rl_sale_volume.setOnClickListener(this);
        rl_all_category = (RelativeLayout) mMainView.findViewById(R.id.rl_all_category);
        rl_all_category.setOnClickListener(this);

        iv_category = (ImageView) mMainView.findViewById(R.id.iv_category);
        iv_sale_volume = (ImageView) mMainView.findViewById(R.id.iv_sale_volume);
        iv_price_flag = (ImageView) mMainView.findViewById(R.id.iv_price_flag);
        tv_sale_volume = (TextView) mMainView.findViewById(R.id.tv_sale_volume);
        tv_all_category = (TextView) mMainView.findViewById(R.id.tv_all_category);
        tv_price_flag = (TextView) mMainView.findViewById(R.id.tv_price_flag);
        tv_null = (TextView) mMainView.findViewById(R.id.tv_null);
        ll_top = (LinearLayout) mMainView.findViewById(R.id.ll_top);
        ll_shopcar = (LinearLayout) mMainView.findViewById(R.id.ll_shopcar);
        ll_shopcar.setOnClickListener(this);
        pop_drow_line = mMainView.findViewById(R.id.pop_drow_line);
        tv_car_bg = (TextView) mMainView.findViewById(R.id.tv_car_bg);
        bv_unm = (TextView) mMainView.findViewById(R.id.bv_unm);
        mAdapter = new AllProductRecyclerAdapter(getActivity(), productLists,storeInfo.isOpen());
        mAdapter.setAddListener(this);
        mPullLoadMoreRecyclerView = (PullLoadMoreRecyclerView) mMainView.findViewById(R.id.pullLoadMoreRV);
        mPullLoadMoreRecyclerView.setLinearLayout();
        mPullLoadMoreRecyclerView.setAdapter(mAdapter);
        // Pull-to-refresh goes back to page 1 in replace mode; load-more moves to the next page in
        // append mode. Both reuse the current sort and category.
        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                freshFlag = true;
                pageindex = 1;
                getAllProduct();
            }

            @Override
            public void onLoadMore() {
                freshFlag = false;
                pageindex++;
                getAllProduct();
            }
        });
        CommonUtils.DebugLog(getActivity(),"sellType===="+sellType);

        // Only non-standard items open a detail screen: gifts open GiftDetailActivity and others
        // open PartsDetailActivity, while taps on standard items do nothing. The "skuId" extra
        // carries getId(), not getSkuId().
        mAdapter.setOnItemClickListener(new AllProductRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                GoodSkuSummaryInfo info=   productLists.get(postion);
                CommonUtils.DebugLog(getActivity(),"配件商品是否===="+info.isIsStandard());
                if(!info.isIsStandard()){
                    if(info.isGift()){
                        Intent intent = new Intent(context, GiftDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("skuId",info.getId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(context, PartsDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("skuId",info.getId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                }
            }
        });

        // First load: no category filter, page 1, replace mode. Products and categories are
        // requested side by side, and the category popup can only open after categories arrive,
        // because onClick checks that the list is not empty.
        endCateId = "";
        freshFlag = true;
        pageindex = 1;
        getAllProduct();
        getCategoryData();
        // getView() returns the view made in onCreateView, which already exists at this point.
        rl_mian = (RelativeLayout) getView().findViewById(R.id.rl_mian);
        // Highlights the sales header so the UI matches the start value of sort (2).
        tv_sale_volume.setTextColor(context.getResources().getColor(R.color.orange_light));
        iv_sale_volume.setBackgroundResource(R.mipmap.store_down_up_down);
    }

    /**
     * Reads the token again on each call and sends sort, sellerId and endCateId with the current
     * page and page size; the reply is handled under "rproduct/store/".
     */
    private void getAllProduct() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        RequestParams params = new RequestParams();
        params.put("sort", sort + "");
        params.put("sellerId", sellerId);
        params.put("endCateId", endCateId);
        HttpRequestUtils.getPage(context, baseHanlder, "https://api.store.example/api/v3/", "rproduct/store/", pageindex, pagesize, params, token, false);
    }

    private void getCategoryData() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        RequestParams params = new RequestParams();
        params.put("sellerId", sellerId);
        HttpRequestUtils.ParamsGet(context, baseHanlder, "https://api.store.example/api/v2/", "product_category/end", params, token, false);
    }

    //获取购物车数量
    private void getCartNumber() {
        // Sends no body and uses the token field as last set by a product or category request.
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.store.example/api/v1/", "carts/total_count", null, token, true);
    }

    @Override
    public void successCallBack(String requestApi, String result) {
        super.successCallBack(requestApi, result);
        loading.dismiss();
        if (requestApi.equals("rproduct/store/")) {
            // Each product page reply also triggers a refresh of the cart count.
            getCartNumber();
            JSONObject resultObj;
            try {
                // Replace mode clears the old items first, so a refresh or a new sort or filter
                // never mixes with earlier results.
                if (freshFlag) {
                    productLists.clear();
                    mPullLoadMoreRecyclerView.scrollToTop();
                } else {
                    freshFlag = false;
                }
                resultObj = new JSONObject(result);
                // The reply holds the item array under "ArrayList" and the full match count under
                // "TotalCount"; the TypeToken gives Gson the generic element type, which it cannot
                // find out from ArrayList alone.
                String resultReObj = resultObj.getString("ArrayList");
                int totalCount = resultObj.getInt("TotalCount");
                Type listType = new TypeToken<ArrayList<GoodSkuSummaryInfo>>() {}.getType();
                ArrayList<GoodSkuSummaryInfo> idNames = new ArrayList<GoodSkuSummaryInfo>();
                Gson gson = new Gson();
                idNames = gson.fromJson(resultReObj, listType);
                productLists.addAll(idNames);
                // The empty state depends on TotalCount, not on the page just received. For
                // example, a category with no products returns TotalCount 0, which hides the sort
                // header, the cart bar and the list and shows tv_null.
                if(totalCount<=0){
                    tv_null.setVisibility(View.VISIBLE);
                    ll_top.setVisibility(View.GONE);
                    ll_shopcar.setVisibility(View.GONE);
                    mPullLoadMoreRecyclerView.setVisibility(View.GONE);
                }else{
                    tv_null.setVisibility(View.GONE);
                    ll_top.setVisibility(View.VISIBLE);
                    ll_shopcar.setVisibility(View.VISIBLE);
                    mPullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
                }
                // Ends the pull view's refresh or load-more indicator before the adapter redraws.
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                mAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestApi.equals("product_category/end")) {
            CommonUtils.LogZZ(context, "获取全部类目的数据为:" + result);
            try {
                JSONObject resultObj = new JSONObject(result);
                String resultReObj = resultObj.getString("ReObj");
                // Clearing first means a repeated category reply does not duplicate entries or the
                // "全部" row.
                categoryLists.clear();
                StoreCategoryInfo categoryInfos = new StoreCategoryInfo();
                categoryInfos.setName("全部");
                categoryLists.add(0, categoryInfos);
                List<StoreCategoryInfo> idNames = new ArrayList<>();
                Gson gson = new Gson();
                idNames = gson.fromJson(resultReObj, new TypeToken<ArrayList<StoreCategoryInfo>>() {}.getType());
                categoryLists.addAll(idNames);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestApi.equals("carts/add_new")) {
            CommonUtils.showToast(context, "加入购物车成功");
            CommonUtils.DebugLog(context, "改变购物车数量==" + result);
            getCartNumber();
            try {
                JSONObject resultObj = new JSONObject(result);
                String resultReObj = resultObj.getString("ReObj");
                if(!CartIds.contains(resultReObj)){
                    CartIds.add(resultReObj);
                }
            } catch (Exception e) {

            }
        } else if (requestApi.equals("carts/total_count")) {
            try {
                JSONObject resultObj = new JSONObject(result);
                // The count both drives the badge, which is shown only for 1 or more, and gates
                // the cart bar click in onClick.
                shopCartCount = resultObj.getInt("ReObj");
                CommonUtils.LogZZ(context, "购物车===" + shopCartCount);
                if (shopCartCount >= 1) {
                    bv_unm.setVisibility(View.VISIBLE);
                    bv_unm.setText(shopCartCount + "");
                } else {
                    bv_unm.setVisibility(View.INVISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failCallBack(String requestApi, String reason) {
        super.failCallBack(requestApi, reason);
        loading.dismiss();
        // An "Unauthorized" reason sends the user to log in and returns, so no other failure
        // handling runs.
        if (reason.equals("Unauthorized")) {
            CommonUtils.showToast(getActivity(), "登录超时");
            CommonUtils.goLogin(getActivity());
            return;
        }
        // A failed count just hides the badge; every other failure shows the reason text as a
        // toast.
        if (requestApi.equals("carts/total_count")) {
            bv_unm.setVisibility(View.INVISIBLE);
        }else{
            CommonUtils.showToast(context,reason);
        }
        if (requestApi.equals("rproduct/store/")) {
            mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            // Rolls back a failed load-more so the next one asks for the same page again: a
            // failure on page 3 leaves pageindex at 2, and the next load-more requests 3.
            if (!freshFlag && pageindex > 1) {
                pageindex--;
            }
        }
    }

    private int shopCartCount;
    private TextView tv_car_bg;
    private TextView bv_unm;

    /**
     * Ids returned by successful add-to-cart calls, handed to MainActivity when the cart bar is
     * tapped.
     */
    private ArrayList<String> CartIds=new ArrayList<>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_price:
                // Resets both sort headers to the normal color and icon before one is highlighted,
                // so only one header looks active.
                clearSelect();
                if (priceflag == 0) {
                    tv_price_flag.setTextColor(context.getResources().getColor(R.color.orange_light));
                    iv_price_flag.setBackgroundResource(R.mipmap.store_down_up_up);
                    if (sort != 3) {
                        sort = 3;
                    }
                } else if (priceflag == 1) {
                    tv_price_flag.setTextColor(context.getResources().getColor(R.color.orange_light));
                    iv_price_flag.setBackgroundResource(R.mipmap.store_down_up_down);
                    if (sort != 4) {
                        sort = 4;
                    }
                }
                // Flips the direction so the next price click picks the other price order.
                priceflag = (priceflag + 1) % 2;
                loading.show("加载中...");
                freshFlag = true;
                pageindex = 1;
                getAllProduct();
                break;
            case R.id.rl_sale_volume:
                clearSelect();
                if (Saleflag == 0) {
                    tv_sale_volume.setTextColor(context.getResources().getColor(R.color.orange_light));
                    iv_sale_volume.setBackgroundResource(R.mipmap.store_down_up_up);
                    if (sort != 1) {
                        sort = 1;
                    }
                } else if (Saleflag == 1) {
                    tv_sale_volume.setTextColor(context.getResources().getColor(R.color.orange_light));
                    iv_sale_volume.setBackgroundResource(R.mipmap.store_down_up_down);
                    if (sort != 2) {
                        sort = 2;
                    }
                }
                Saleflag = (Saleflag + 1) % 2;
                loading.show("加载中...");
                freshFlag = true;
                pageindex = 1;
                getAllProduct();
                break;
            case R.id.rl_all_category:
                // Toggles the category popup; if no categories have loaded yet the click does
                // nothing.
                if (sortPosition == 1) {
                    categoryPopDismiss();
                    sortPosition = 0;
                } else {
                    if (categoryLists.size() > 0) {
                        // The popup is built once by showCategoryPop and shown again on later
                        // clicks.
                        if (categoryPopWindow != null) {
                            showAsDropDown(categoryPopWindow, pop_drow_line, 0, 0);
                            sortPosition = 1;
                        } else {
                            showCategoryPop();
                        }
                    }
                }
                break;
            case R.id.ll_shopcar:
                // shopCartCount stays 0 until a count reply arrives, so until then this click
                // shows the empty-cart toast.
                if(shopCartCount<1){
                    CommonUtils.showToast(context,"您的进货单为空");
                    return;
                }
                // Opens MainActivity with shopFlag and the collected CartIds, then finishes the
                // hosting activity.
                Intent intent = new Intent(getActivity(), MainActivity.class).putExtra("shopFlag",true).putStringArrayListExtra("CartIds",CartIds);
                startActivity(intent);
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    private void clearSelect() {
        tv_sale_volume.setTextColor(context.getResources().getColor(R.color.tab_press_color));
        tv_price_flag.setTextColor(context.getResources().getColor(R.color.tab_press_color));
        iv_sale_volume.setBackgroundResource(R.mipmap.store_down_up_normal);
        iv_price_flag.setBackgroundResource(R.mipmap.store_down_up_normal);
    }

    /**
     * Builds the category popup once, full-size with a transparent ColorDrawable(0) background,
     * not focusable, and closable by touches outside it. It is shown before the list view is
     * looked up and filled.
     */
    private void showCategoryPop() {
        final View contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_store_v2_category, null);
        categoryPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        categoryPopWindow.setAnimationStyle(R.style.ProductListPopupWindowAnimation);
        categoryPopWindow.setFocusable(false);
        categoryPopWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0);
        categoryPopWindow.setBackgroundDrawable(dw);
        showAsDropDown(categoryPopWindow, pop_drow_line, 0, 0);
        category_listView = (MyListView) contentView.findViewById(R.id.category_listView);
        ScrollView scroll = (ScrollView) contentView.findViewById(R.id.scroll);

        // Compares the touch's y with the top and bottom of the scroll view and dismisses on
        // ACTION_UP beyond either edge; returning true consumes every touch on the content view.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                //触控的是popwindow之外的区域就退出
                int taobottom = contentView.findViewById(R.id.scroll).getBottom();
                int taoTop = contentView.findViewById(R.id.scroll).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y > taobottom || y < taoTop) {
                        categoryPopDismiss();
                    }
                }
                return true;
            }
        });
        // Marks the category header active and records the popup as open.
        if (categoryPopWindow != null) {
            tv_all_category.setTextColor(context.getResources().getColor(R.color.orange_light));
            sortPosition = 1;
        }
        storeCategoryListAdapter = new StoreCategoryListAdapter(context, categoryLists);
        category_listView.setAdapter(storeCategoryListAdapter);
        category_listView.setOnItemClickListener(categoryListener);

        for (int i = 0; i < categoryLists.size(); i++) {
            if (categoryLists.get(i).isSelect()) {
                categoryLists.get(i).setSelect(true);
            }
        }
        storeCategoryListAdapter.notifyDataSetChanged();
    }

    /**
     * Marks only the tapped category as selected and shows its name in the header, then uses its
     * id as the filter, closes the popup and reloads from page 1 in replace mode.
     */
    AdapterView.OnItemClickListener categoryListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            for (int i = 0; i < categoryLists.size(); i++) {
                if (i == position) {
                    categoryLists.get(position).setSelect(true);
                    tv_all_category.setText(categoryLists.get(position).getName());
                    tv_all_category.setTextColor(context.getResources().getColor(R.color.orange_light));
                    iv_category.setBackgroundResource(R.mipmap.store_down_press);
                } else {
                    categoryLists.get(i).setSelect(false);
                }
            }
            storeCategoryListAdapter.notifyDataSetChanged();
            endCateId = categoryLists.get(position).getId();
            categoryPopDismiss();
            loading.show("加载中...");
            freshFlag = true;
            pageindex = 1;
            getAllProduct();
        }
    };

    /**
     * On Android N and above the popup's height is limited to the space below the anchor's visible
     * bottom. For example, with heightPixels 1920 and a visible bottom of 400, the height becomes
     * 1520, so a MATCH_PARENT popup does not run past the screen. Older versions show the popup
     * without changing its height.
     */
    public static void showAsDropDown(PopupWindow pw, View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            pw.setHeight(height);
            pw.showAsDropDown(anchor, xoff, yoff);
        } else {
            pw.showAsDropDown(anchor, xoff, yoff);
        }
    }

    /**
     * Resets sortPosition even when the popup is already hidden, so the next header click opens it
     * again.
     */
    private void categoryPopDismiss() {
        if (categoryPopWindow != null && categoryPopWindow.isShowing()) {
            categoryPopWindow.dismiss();
        }
        sortPosition = 0;

    }


    /**
     * The body carries SellerId, RProductId (getId), Count (getStartCount) and SkuId as UTF-8
     * JSON. If building it throws, entity stays null and the post is still sent.
     */
    private void AddCart(GoodSkuSummaryInfo info) {
        ByteArrayEntity entity = null;
        try {
            JSONObject bodyJosn = new JSONObject();
            bodyJosn.put("SellerId", sellerId);
            bodyJosn.put("RProductId", info.getId());
            bodyJosn.put("Count", info.getStartCount());
            bodyJosn.put("SkuId", info.getSkuId());
            entity = new ByteArrayEntity(bodyJosn.toString().getBytes("UTF-8"));
            CommonUtils.LogZZ(context, "bodyjosn.toString()" + bodyJosn.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.store.example/api/v1/", "carts/add_new", entity, token, true);
    }

    @Override
    public void setAdd(final int position, final GoodSkuSummaryInfo info, ImageView goodsImage) {
        AddCart(info);
        startAnimator(goodsImage);
    }

    /**
     * One buffer for getPosTan that all running animations share; each update writes to it and
     * reads it back at once.
     */
    private float mCurrentPosition[] = new float[2];

    private void startAnimator(ImageView view) {
        final ImageView goods = new ImageView(getActivity());
        goods.setImageResource(R.mipmap.ic_add_circle_outline_black_24dp);
        // A fixed 100x100 pixel icon; with no layout rules it sits at rl_mian's top-left, so its
        // translation equals its position inside rl_mian.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        rl_mian.addView(goods, params);
        final int[] rl_mian_location = new int[2];
        rl_mian.getLocationInWindow(rl_mian_location);

        //获取商品图片的坐标
        int[] goodsLocation = new int[2];
        //设置的坐标为对应图片中心的坐标
        view.getLocationInWindow(goodsLocation);

        final int[] shopCarLocation = new int[2];
        ll_shopcar.getLocationInWindow(shopCarLocation);

        // Start point is the centre of the tapped image relative to rl_mian. For example, an image
        // at window x 40 with width 200, inside rl_mian at x 0, gives startX 140.
        float startX = goodsLocation[0] - rl_mian_location[0] + view.getWidth() / 2;
        float startY = goodsLocation[1] - rl_mian_location[1] + view.getHeight() / 2;

        //终点坐标为购物车顶部、左侧五分之一宽度处
        float toX = shopCarLocation[0] - rl_mian_location[0] + ll_shopcar.getWidth() / 5;
        // End y is the top edge of the cart bar.
        float toY = shopCarLocation[1] - rl_mian_location[1];
        Path path = new Path();
        path.moveTo(startX, startY);
        // The control point sits halfway across at the starting height, which gives a curved path.
        // For example, start (140, 800) and end (60, 1700) give control point (100, 800).
        path.quadTo((startX + toX) / 2, startY, toX, toY);
        final PathMeasure mPathMeasure = new PathMeasure(path, false);
        // Animates the distance along the path from 0 to its full length over 1000 ms with a
        // linear interpolator, so the icon moves along the curve at a constant speed.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float retio = (float) valueAnimator.getAnimatedValue();
                // Turns the distance travelled into an x,y point on the path and moves the icon
                // there.
                mPathMeasure.getPosTan(retio, mCurrentPosition, null);
                goods.setTranslationX(mCurrentPosition[0]);
                goods.setTranslationY(mCurrentPosition[1]);
            }
        });
        valueAnimator.start();
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                CommonUtils.DebugLog(getActivity(), "动画执行执行开始");
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                CommonUtils.DebugLog(getActivity(), "动画执行执行结束");
                // Removes the temporary icon from rl_mian once it reaches the cart, so repeated
                // adds do not leave icons behind.
                rl_mian.removeView(goods);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

}
