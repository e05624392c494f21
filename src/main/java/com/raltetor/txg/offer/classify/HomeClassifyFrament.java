/*
 * Builds a product classification screen: a list of first-level categories, grids of second-level
 * categories and brands for the selected one, and an auto-scrolling ad banner. onActivityCreated
 * runs initView, which wires the views and requests the first-level list. That response selects
 * row 0 and requests its subcategories and brands, and that response in turn requests the banner
 * ads, so the calls form a fixed chain keyed by path in successCallBack. The selected category's
 * id and flags are kept in fields that the grid clicks and the ad request read. Every click that
 * leads to goods first checks for a stored user and token: without a user it opens login, and with
 * a user but no token it asks the server for the account's verification status and routes by it.
 */
package com.raltetor.txg.offer.classify;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseFragment;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.WebViewActivity;
import com.raltetor.txg.offer.gift.GiftListActivity;
import com.raltetor.txg.offer.listener.TopItemClickListener;
import com.raltetor.txg.offer.membercenter.LoginActivity;
import com.raltetor.txg.offer.membercenter.certified.RealNameCertificationActivity;
import com.raltetor.txg.offer.membercenter.certified.RealNameExamineActivity;
import com.raltetor.txg.offer.model.AdsInfo;
import com.raltetor.txg.offer.model.ProductBrandsInfo;
import com.raltetor.txg.offer.model.ProductCategoryFirstInfo;
import com.raltetor.txg.offer.model.SecondCategoryInfo;
import com.raltetor.txg.offer.parts.PartsDetailActivity;
import com.raltetor.txg.offer.productdetail.ProductDetailActivity;
import com.raltetor.txg.offer.store.StoreActivity;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.ScreenUtil;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.AutoScrollViewPager;
import com.raltetor.txg.offer.views.LineGridView;
import com.raltetor.txg.offer.views.MyListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP results come back through the inherited baseHanlder into successCallBack and failCallBack,
 * whose branches match the path strings passed to HttpRequestUtils in the request methods below.
 */
public class HomeClassifyFrament extends BaseFragment {
    private MyListView lv_category;
    /**
     * Backing list of the left category adapter; it is cleared and refilled in place so the
     * adapter keeps the same reference, and the click handler keeps exactly one item selected.
     */
    private ArrayList<ProductCategoryFirstInfo> CategoryFirstInfos = new ArrayList<ProductCategoryFirstInfo>();
    private Dialog loading;
    private boolean isExistsUser;
    private boolean isExistToken;
    /**
     * Flags copied from the selected first-level category, only to be forwarded as intent extras
     * when a grid item is tapped.
     */
    private boolean isStand, isHasChild;
    private SecondCategoryAdapter categoryAdapter;
    /**
     * Id of the selected first-level category, set from row 0 on the first response or from a list
     * click; it goes into the end_and_brand path, the ads path and the grid intents.
     */
    private String firstCateId;
    private AutoScrollViewPager classify_viewpager;
    /**
     * Banner image URLs; its length is also the modulus the page listener uses to map pages onto
     * indicator dots.
     */
    private String[] imagepathArray;
    private LinearLayout ll_point_calssify;
    /**
     * Ad slot number placed in the ads path; ad responses are only processed, and ad failures only
     * hidden silently, while it equals 3000.
     */
    private int Adsposition = 3000;
    /**
     * Index of the indicator dot currently enabled, so the page listener can disable it before
     * enabling the next one.
     */
    private int previousPointEnale = 0;
    private ArrayList<AdsInfo> topAdsImageInfos = new ArrayList<AdsInfo>();

    private BrandGridAdapter brandGridAdapter;
    private CategoryGridAdapter categoryGridAdapter;

    /**
     * Backing lists of the brand and category grids, refilled in place from the end_and_brand
     * response.
     */
    private ArrayList<ProductBrandsInfo> productBrandsInfos = new ArrayList<ProductBrandsInfo>();
    private ArrayList<SecondCategoryInfo> secondCategoryInfos = new ArrayList<SecondCategoryInfo>();

    private LinearLayout ll_category, ll_brands;
    private LineGridView grid_brands, grid_category;
    private LayoutInflater inflater;
    private LinearLayout ll_ads;
    private RelativeLayout rl_ads;
    @Override
    protected void preLoad() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_classify, container, false);// 关联布局
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        inflater = LayoutInflater.from(getActivity());
        // Views are looked up through the activity rather than through the fragment's own view, so
        // this runs once the fragment's layout is part of the activity.
        initView();
    }

    private void initView() {
        // One loading dialog is shared by the category requests; each success or failure path is
        // responsible for dismissing it.
        loading = CommonUtils.LoadingProcess(getActivity(), "加载中...");
        lv_category = (MyListView) getActivity().findViewById(R.id.lv_category);
        categoryAdapter = new SecondCategoryAdapter(getActivity(), CategoryFirstInfos);
        lv_category.setAdapter(categoryAdapter);

        classify_viewpager = (AutoScrollViewPager) getActivity().findViewById(R.id.classify_viewpager);
        ll_point_calssify = (LinearLayout) getActivity().findViewById(R.id.ll_point_calssify);
        ll_category = (LinearLayout) getActivity().findViewById(R.id.ll_category);
        ll_brands = (LinearLayout) getActivity().findViewById(R.id.ll_brands);
        grid_brands = (LineGridView) getActivity().findViewById(R.id.grid_brands);
        grid_category = (LineGridView) getActivity().findViewById(R.id.grid_categorys);
        ll_ads = (LinearLayout) getActivity().findViewById(R.id.ll_ads);
        rl_ads = (RelativeLayout) getActivity().findViewById(R.id.rl_ads);
        // Banner box is sized from the screen width: for a 1080 px wide screen, width = 1080 * 3 /
        // 4 = 810 and height = 810 * 13 / 50 = 210 after integer division.
        ViewGroup.LayoutParams layoutParams = rl_ads.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(getActivity()) * 3 / 4;
        layoutParams.height = layoutParams.width * 13 / 50;
        rl_ads.setLayoutParams(layoutParams);
        lv_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Marks only the tapped row as selected and clears the rest, so after
                // notifyDataSetChanged one row is highlighted.
                for (int i = 0; i < CategoryFirstInfos.size(); i++) {
                    if (i == arg2) {
                        CategoryFirstInfos.get(arg2).setSelect(true);
                    } else {
                        CategoryFirstInfos.get(i).setSelect(false);
                    }
                }
                firstCateId = CategoryFirstInfos.get(arg2).getId();
                isHasChild = CategoryFirstInfos.get(arg2).isHasChild();
                isStand = CategoryFirstInfos.get(arg2).isStandard();
                categoryAdapter.notifyDataSetChanged();
                // Reloads subcategories and brands for the new category; the banner is refreshed
                // after that response arrives.
                getAllBrandsByFirst(firstCateId);
            }
        });
        brandGridAdapter = new BrandGridAdapter(getActivity(), productBrandsInfos);
        grid_brands.setAdapter(brandGridAdapter);
        grid_brands.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Login state is read again on each tap rather than cached, since it can change
                // after the login screen returns.
                isExistsUser = CommonUtils.IsExistsUser(getActivity());
                isExistToken = CommonUtils.IsExistToken(getActivity());
                if (!isExistsUser) {
                    // Login is opened for result with request code 888, the same code every login
                    // redirect in this class uses.
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class),
                            888);
                } else {
                    if (isExistToken) {
                        startActivity(new Intent(getActivity(),ProductListActivity.class)
                                .putExtra("firstCateId",firstCateId)
                                .putExtra("isStand", isStand)
                                .putExtra("isHasChild", isHasChild)
                                .putExtra("isBrand", true)
                                .putExtra("brandname", productBrandsInfos.get(i).getName())
                                .putExtra("TopTitle",productBrandsInfos.get(i).getName()));
                    } else {
                        // A stored user without a token triggers the verification status check,
                        // whose response decides which screen opens.
                        getUserAuthStatus();
                    }
                }
            }
        });
        categoryGridAdapter = new CategoryGridAdapter(getActivity(), secondCategoryInfos);
        grid_category.setAdapter(categoryGridAdapter);
        grid_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                isExistsUser = CommonUtils.IsExistsUser(getActivity());
                isExistToken = CommonUtils.IsExistToken(getActivity());
                if (!isExistsUser) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class),
                            888);
                } else {
                    if (isExistToken) {
                        // Taps under one fixed first-level category id open the gift list with
                        // that id as nameFlag instead of the product list.
                        if (firstCateId.equals("c49fec58-5103-4fbf-b32e-98078ee79018")) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), GiftListActivity.class);
                            intent.putExtra("nameFlag", firstCateId);
                            intent.putExtra("isHasChild", isHasChild);
                            intent.putExtra("isStand", isStand);
                            intent.putExtra("isBrand", false);
                            intent.putExtra("endCateIds", secondCategoryInfos.get(i).getId());
                            startActivity(intent);
                        } else {
                            // Any other category opens the product list filtered by the tapped
                            // second-level category, titled with its name.
                            startActivity(new Intent(getActivity(),ProductListActivity.class)
                                    .putExtra("firstCateId", firstCateId)
                                    .putExtra("endCateIds", secondCategoryInfos.get(i).getId())
                                    .putExtra("isHasChild", isHasChild)
                                    .putExtra("isStand", isStand)
                                    .putExtra("isBrand", false)
                                    .putExtra("TopTitle", secondCategoryInfos.get(i).getName()));
                        }
                    } else {
                        getUserAuthStatus();
                    }
                }
            }
        });
        getProductCategoryFirst();
    }

    //获取一级分类的列表
    private void getProductCategoryFirst() {
        loading.show();
        // The success branch for this request compares the path with equals, so it must stay
        // exactly this string.
        HttpRequestUtils.requestGet(getActivity(), baseHanlder, "https://api.mall.example/api/v3/", "product_category/first", null, true);
    }

    //获取一级分类的所有品牌，和二级分类
    private void getAllBrandsByFirst(String cates) {
        loading.show();
        // The category id is appended to the path, which is why the matching success branch uses
        // contains instead of equals.
        HttpRequestUtils.requestGet(getActivity(), baseHanlder, "https://api.mall.example/api/v3/", "product_category/end_and_brand/" + cates, null, true);
    }

    private void getAdsImageData() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("position", Adsposition + "");
        requestParams.put("cateId", firstCateId + "");
        // Slot number and category id are appended after "ads/", and the success branch matches on
        // "ads/" alone.
        HttpRequestUtils.Get(getActivity(), baseHanlder, "https://api.mall.example/api/v1/",
                "ads/", Adsposition + "/" + firstCateId, null, true);
    }

    //判断当前用户审核的状态
    private void getUserAuthStatus() {
        // The stored user id is appended to the check path; the response is routed by its Status
        // field in successCallBack.
        String userId = SharedPreferenceUtils.getInstance(getActivity()).getSettingUserID();
        HttpRequestUtils.Get(getActivity(), baseHanlder, "https://api.mall.example/api/v1/",
                "user_auth/check/", userId, null, true);
    }

    @Override
    public void successCallBack(String url, String data) {
        super.successCallBack(url, data);
        // A non-empty first-level response does not dismiss the loading dialog. It goes straight
        // on to the end_and_brand request, which dismisses it.
        if (url.equals("product_category/first")) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // ReObj is read as JSON text and handed to Gson to build the typed list.
                String data0 = jsonObject.getString("ReObj");
                Gson gson = new Gson();
                ArrayList<ProductCategoryFirstInfo> obtainOrderInfos = new ArrayList<ProductCategoryFirstInfo>();
                obtainOrderInfos = gson.fromJson(data0, new TypeToken<ArrayList<ProductCategoryFirstInfo>>() {
                }.getType());
                CategoryFirstInfos.clear();
                CategoryFirstInfos.addAll(obtainOrderInfos);
                // A non-empty list behaves like a click on row 0: it is selected, its id and flags
                // are copied, and its subcategories are requested.
                if (CategoryFirstInfos.size() > 0) {
                    CategoryFirstInfos.get(0).setSelect(true);
                    firstCateId = CategoryFirstInfos.get(0).getId();
                    isHasChild = CategoryFirstInfos.get(0).isHasChild();
                    isStand = CategoryFirstInfos.get(0).isStandard();
                    getAllBrandsByFirst(firstCateId);
                } else {
                    loading.dismiss();
                }
                // Notified in both branches, so an empty response still clears the list on screen.
                categoryAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
                // No follow-up request is made after a parse error, so the dialog is dismissed
                // here.
                loading.dismiss();
            }
        }else if (url.equals("ads/")) {
            if (Adsposition == 3000) {
                loading.dismiss();
                //广告图片批量获取
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String data0 = jsonObject.getString("ReObj");
                    topAdsImageInfos.clear();
                    Gson gson = new Gson();
                    ArrayList<AdsInfo> adsInfos = new ArrayList<AdsInfo>();
                    adsInfos = gson.fromJson(data0, new TypeToken<ArrayList<AdsInfo>>() {
                    }.getType());
                    // Gson returns null when ReObj is the JSON literal null, so the list is only
                    // appended when parsing produced one.
                    if (adsInfos != null) {
                        topAdsImageInfos.addAll(adsInfos);
                    }
                    // The whole ad block is hidden when the slot has no ads, and the banner is
                    // only built when there is at least one.
                    if (topAdsImageInfos.size() > 0) {
                        ll_ads.setVisibility(View.VISIBLE);
                        initImgData(topAdsImageInfos);
                    } else {
                        ll_ads.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (url.equals("user_auth/check/")) {
            CommonUtils.LogZZ(getActivity(), "会员认证信息为：" + data);
            try {
                JSONObject Object = new JSONObject(data);
                JSONObject reObj = Object.getJSONObject("ReObj");
                int status = reObj.getInt("Status");
                String examineDes = reObj.getString("ExamineDes");
                // Status 0 opens the pending examination page, 2 opens it with the rejection text,
                // 1 clears stored settings and reopens login, 6 opens real-name certification, and
                // any other value does nothing.
                if (status == 0) {
                    //去审核页面
                    startActivity(new Intent(getActivity(), RealNameExamineActivity.class).putExtra("userStatus", 0));
                } else if (status == 2) {
                    //未通过审核
                    startActivity(new Intent(getActivity(), RealNameExamineActivity.class)
                            .putExtra("userStatus", 2)
                            .putExtra("examineDes", examineDes));
                } else if (status == 1) {
                    //通过审核,再次直接登录
                    SharedPreferenceUtils.getInstance(getActivity()).ClearAll();
                    // Stored settings are cleared first, so the user must sign in again before the
                    // token checks can pass.
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 888);
                } else if (status == 6) {
                    //未认证
                    startActivity(new Intent(getActivity(), RealNameCertificationActivity.class).putExtra("isAuth", false));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (url.contains("product_category/end_and_brand/")) {
            CommonUtils.DebugLog(getActivity(), "获取子分类的品牌===" + data);
            // Dialog is dismissed and the ad request sent before parsing, so the banner still
            // loads even if this payload fails to parse.
            loading.dismiss();
            // firstCateId is already set by the time this response arrives, so the ad request
            // targets the currently selected category.
            getAdsImageData();
            try {
                JSONObject jsonObject = new JSONObject(data);
                JSONObject reObj = jsonObject.getJSONObject("ReObj");
                // Cates and Brands are read as JSON text and each parsed by Gson into its own
                // list.
                String Cates = reObj.getString("Cates");
                String Brands = reObj.getString("Brands");
                Gson gson = new Gson();
                secondCategoryInfos.clear();
                ArrayList<SecondCategoryInfo> categoryInfos = new ArrayList<SecondCategoryInfo>();
                categoryInfos = gson.fromJson(Cates, new TypeToken<ArrayList<SecondCategoryInfo>>() {
                }.getType());
                secondCategoryInfos.addAll(categoryInfos);
                categoryGridAdapter.notifyDataSetChanged();
                // Each section is shown only when its list has entries, so a category with no
                // subcategories or no brands hides that block.
                if (secondCategoryInfos.size() > 0) {
                    ll_category.setVisibility(View.VISIBLE);
                } else {
                    ll_category.setVisibility(View.GONE);
                }
                productBrandsInfos.clear();
                ArrayList<ProductBrandsInfo> productBrandsInfos1 = new ArrayList<>();
                productBrandsInfos1 = gson.fromJson(Brands, new TypeToken<ArrayList<ProductBrandsInfo>>() {
                }.getType());
                productBrandsInfos.addAll(productBrandsInfos1);
                brandGridAdapter.notifyDataSetChanged();
                if (productBrandsInfos.size() > 0) {
                    ll_brands.setVisibility(View.VISIBLE);
                } else {
                    ll_brands.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failCallBack(String url, String data) {
        super.failCallBack(url, data);
        // Dismisses the shared dialog only when it exists and is showing, since a failure can
        // arrive for a request that never showed it.
        if (loading != null) {
            if (loading.isShowing()) {
                loading.dismiss();
            }
        }
        // A failed ad request for slot 3000 just hides the banner; every other failure shows the
        // returned data as a toast.
        if (url.equals("ads/") && Adsposition == 3000) {
            ll_ads.setVisibility(View.GONE);
        } else {
            CommonUtils.showToast(getActivity(), data);
        }
    }


    /**
     * Rebuilds the banner: one URL per ad, one indicator dot per URL, a new adapter whose taps map
     * back to the ad, and autoplay when there is more than one image.
     */
    private void initImgData(final ArrayList<AdsInfo> topAdsImageInfos) {
        imagepathArray = new String[topAdsImageInfos.size()];
        for (int i = 0; i < topAdsImageInfos.size(); i++) {
            imagepathArray[i] = topAdsImageInfos.get(i).getBigUrl();
        }
        // Old dots are removed first, so reloading the banner after a category change does not
        // stack extra dots.
        ll_point_calssify.removeAllViews();
        //初始化多个点
        for (int i = 0; i < imagepathArray.length; i++) {
            //初始化一个点
            View point = new View(getActivity());
            point.setBackgroundResource(R.drawable.point_background);
            //初始化指示器的宽高
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12, 12);

            //初始化指示器之间的距离
            params.leftMargin = 12;
            //初始化point的大小
            point.setLayoutParams(params);
            //默认先不显示
            point.setEnabled(false);
            ll_point_calssify.addView(point);
        }
        //设置ViewPager的适配器
        if (imagepathArray != null && imagepathArray.length != 0) {
            ClassifyTopAdsAdapter mAdapter = new ClassifyTopAdsAdapter(imagepathArray, getActivity(), classify_viewpager,
                    false);
            classify_viewpager.setAdapter(mAdapter);
            mAdapter.setTopItemClickListener(new TopItemClickListener() {
                @Override
                public void onClick(int position) {
                    // The position from the adapter indexes the same list the URLs were built
                    // from, so a tap opens the ad whose image was shown.
                    goToAds(topAdsImageInfos.get(position));
                }
            });
            //选中某一个指示器，改变指示点所对应图片的颜色
            if (ll_point_calssify.getChildCount() > 0) {
                // Dot 0 is enabled to match the reset of previousPointEnale to 0 below.
                ll_point_calssify.getChildAt(0).setEnabled(true);
            }
        }
        //记录点的索引
        previousPointEnale = 0;
        //设置ViewPager的监听事件
        classify_viewpager.setOnPageChangeListener(new PosterPageChange());
        // Autoplay runs only with two or more images, with 3000 passed as the interval; a single
        // image stays still.
        if (topAdsImageInfos.size() <= 1) {
            classify_viewpager.stopAutoScroll();//暂停播放
        } else {
            classify_viewpager.startAutoScroll(3000);//开始播放
        }
    }
    /**
     * Routes an ad by its redirect type: 1 opens a help page by ad id in the web view, 2 opens a
     * store, 3 a product detail and 4 a parts detail using the link as id, and 5 opens the link in
     * the web view. Types 2 to 4 apply the same user and token checks as the grids, and any other
     * type does nothing.
     */
    private void goToAds(AdsInfo _adslist) {
        if (_adslist.getRedirectType()==1) {
            Intent intent = new Intent();
            intent.putExtra("url","http://m.mall.example/app/goto?url=/help/helpdetails/"+_adslist.getId());
            intent.setClass(getActivity(),WebViewActivity.class);
            startActivity(intent);
        }else if (_adslist.getRedirectType()==2) {
            isExistsUser=CommonUtils.IsExistsUser(getActivity());
            isExistToken=CommonUtils.IsExistToken(getActivity());
            if (isExistsUser==false) {
                startActivityForResult(new Intent(getActivity(), LoginActivity.class),
                        888);
            } else {
                if (isExistToken) {
                    // For stores the link value is passed as the user id, with Flag false.
                    getActivity().startActivity(new Intent(getActivity(), StoreActivity.class).putExtra("userid",_adslist.getLinkUrl()).putExtra("Flag",false));
                } else {
                    getUserAuthStatus();
                }
            }
        }else if (_adslist.getRedirectType()==3) {
            isExistsUser=CommonUtils.IsExistsUser(getActivity());
            isExistToken=CommonUtils.IsExistToken(getActivity());
            if (isExistsUser==false) {
                startActivityForResult(new Intent(getActivity(), LoginActivity.class),
                        888);
            } else {
                if (isExistToken) {
                    Intent intent=new Intent();
                    intent.setClass(getActivity(), ProductDetailActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("skuId", _adslist.getLinkUrl());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    getUserAuthStatus();
                }
            }
        }else if (_adslist.getRedirectType()==4) {
            //配件
            isExistsUser=CommonUtils.IsExistsUser(getActivity());
            isExistToken=CommonUtils.IsExistToken(getActivity());
            if (isExistsUser==false) {
                startActivityForResult(new Intent(getActivity(), LoginActivity.class),
                        888);
            } else {
                if (isExistToken) {
                    Intent intent=new Intent(getActivity(), PartsDetailActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("skuId", _adslist.getLinkUrl());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    getUserAuthStatus();
                }
            }
        } else if (_adslist.getRedirectType()==5) {
            Intent intent = new Intent();
            intent.putExtra("url","http://m.mall.example/app/goto?url="+_adslist.getLinkUrl());
            intent.setClass(getActivity(),WebViewActivity.class);
            startActivity(intent);
        }
    }
    /**
     * Keeps the indicator dots in step with the banner; only onPageSelected does any work.
     */
    class PosterPageChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            //这里说状态改变了（当页面在滑动的时候 他的状态就改变了）


        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixel) {
            //当page滚动的会给回该方法
            //1 上一个页面的索引
            //2 页面的数百分比
            //3 滑动的像素

        }

        //当页面发生切换的时候就会调用
        @Override
        public void onPageSelected(int position) {
            //position  当前页面的索引
            //避免空指针
            if (imagepathArray == null || imagepathArray.length == 0 || ll_point_calssify == null) {
                // Returns early when there are no images or dot container, since the modulo below
                // would divide by zero on an empty array.
                return;
            }
            //先将上一个索引对应的点取消
            ll_point_calssify.getChildAt(previousPointEnale).setEnabled(false);
            //当前索引应该显示的点显示起来 并记录位置
            ll_point_calssify.getChildAt(position % imagepathArray.length).setEnabled(true);
            // Page positions are reduced modulo the image count: with 3 images, position 7 gives 7
            // % 3 = 1, so dot 1 is lit and stored as previous.
            previousPointEnale = position % imagepathArray.length;

        }

    }
}
