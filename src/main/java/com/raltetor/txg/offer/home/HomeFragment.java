/*
 * Builds and drives the mall's home screen: a banner pager with page dots, a scrolling notice
 * line, a menu grid, a horizontal ad row, a hot-product grid, a bottom ad image and a short list
 * of preferred stores. Loading is one chain of network calls in which each response handler, on
 * success or failure, starts the next request, so the sections fill in a fixed order.
 * successCallBack and failCallBack dispatch on the request tag, matched against the path
 * constants, and copy parsed JSON into the lists the adapters hold. Most taps first check for a
 * logged-in user and then for real-name status before opening a detail, store, search or message
 * screen. onScroll fades the top bar in as the page scrolls.
 */
package com.raltetor.txg.offer.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseFragment;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.WebViewActivity;
import com.raltetor.txg.offer.ads.AdsDetailActivity;
import com.raltetor.txg.offer.listener.AddFocusListener;
import com.raltetor.txg.offer.listener.RecylerViewOnItemClickListener;
import com.raltetor.txg.offer.listener.TopItemClickListener;
import com.raltetor.txg.offer.membercenter.LoginActivity;
import com.raltetor.txg.offer.membercenter.certified.RealNameCertificationActivity;
import com.raltetor.txg.offer.membercenter.certified.RealNameExamineActivity;
import com.raltetor.txg.offer.message.MessageListActivity;
import com.raltetor.txg.offer.model.AdsInfo;
import com.raltetor.txg.offer.model.ExcellentStoreModel;
import com.raltetor.txg.offer.model.HomeMenuApp;
import com.raltetor.txg.offer.model.HotProductInfo;
import com.raltetor.txg.offer.parts.PartsDetailActivity;
import com.raltetor.txg.offer.productdetail.ProductDetailActivity;
import com.raltetor.txg.offer.scrolltextView.OnAdapterClickListener;
import com.raltetor.txg.offer.scrolltextView.ScrollTopView;
import com.raltetor.txg.offer.search.SearchActivity;
import com.raltetor.txg.offer.store.StoreActivity;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.utils.SystemUtils;
import com.raltetor.txg.offer.utils.UiUtils;
import com.raltetor.txg.offer.views.AutoScrollViewPager;
import com.raltetor.txg.offer.views.LoadingWhite;
import com.raltetor.txg.offer.views.MyGridView;
import com.raltetor.txg.offer.views.MyListView;
import com.raltetor.txg.offer.views.MyScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements AddFocusListener, View.OnClickListener, MyScrollView.OnScrollListener, RecylerViewOnItemClickListener {
    /**
     * Banner pager; its page changes move the enabled dot in llPointGroup through
     * PosterPageChange.
     */
    private AutoScrollViewPager ScrollViewPager;
    /**
     * Index of the dot that is currently enabled, so the next page change can disable it before
     * enabling the new one.
     */
    private int previousPointEnale = 0;
    //当前资讯图片路径
    private String[] imagepathArray;
    //轮播条所装载的点点
    private LinearLayout llPointGroup;
    /**
     * Red-dot badge shown when the unread message count is above zero.
     */
    private TextView tv_rednum;
    private RelativeLayout rl_auto_scrollview, rl_mid_ads;
    private View base_top_line;

    /**
     * Looked up in initView, but nothing here reads it afterwards.
     */
    private LoadingWhite loading;
    /**
     * Blocking progress dialog shown in initView and dismissed when the banner request succeeds or
     * fails.
     */
    private Dialog waitloading;

    // -----------------声明组件
    private MyScrollView scroll_home;//滚动视图

    private MyListView lv_home_seller;//优选商家

    private ScrollTopView tv_scroll_text;//头部滚动的文字布局
    private MyGridView home_gridview;//九宫格
    private TopConstantGridViewAdapter Menuadapter;
    private PreferedSellerAdapter preferedSellerAdapter;

    private TextView tv_message, tv_no_more;
    private MyGridView lv_home_listview;//热销商品
    private RecyclerView coverFlow;

    private HomeListViewAdapter homeListViewAdapter;//热销商品
    private ImageView img_ads_bottom;

    private LinearLayout ll_search, ll_pre_seller, frg_message, ll_more;
    private RelativeLayout rl_topbase;
    private ImageView img_message, iv_search;
    private TextView tv_search_hint;

    //token
    private String token;
    /**
     * Both flags are refreshed from CommonUtils at the start of every gated click handler, so they
     * only hold the result of the latest check.
     */
    private boolean isExistsUser;
    private boolean isExistToken;


    /**
     * Backing list for homeListViewAdapter; it is cleared and refilled in place so the adapter
     * keeps the same list reference.
     */
    private ArrayList<HotProductInfo> hotProductInfos = new ArrayList<>();
    /**
     * Banner ads; an item tapped at position n in the pager maps back to this list at index n.
     */
    private ArrayList<AdsInfo> topAdsImageInfos = new ArrayList<>();
    private ArrayList<AdsInfo> AdsScrollTextInfos = new ArrayList<>();
    private ArrayList<ExcellentStoreModel> excellentStores = new ArrayList<>();//优选商家
    /**
     * Backing list for the horizontal ad RecyclerView; the item-click position indexes into it.
     */
    private ArrayList<AdsInfo> topAdsInfos = new ArrayList<>();//中间横向广告
    /**
     * Backing list for Menuadapter, filled from the MENUS response and read by the grid's
     * item-click handler.
     */
    private ArrayList<HomeMenuApp> homeMenuApps = new ArrayList<>();//菜单按钮图标
    private HomeRecyclerAdapter homeHorizontalAdapter;


    //获得屏幕的长度
    private int screenWidth;
    /**
     * Subtracted from the screen width when the banner height is worked out.
     */
    private int statusBarHeight;


    /**
     * Base for most requests; only the preferred-store page comes from the second API base.
     */
    private static final String LOCALSITEAPI = "https://api.mall.example/api/v1/";
    private static final String LOCALSITECOMMUNITYAPI = "https://api.mall.example/api/v2/";
    /**
     * Prefix joined in front of link paths or ids to build the address opened in WebViewActivity.
     */
    private static final String GJSWAPI = "http://m.mall.example/app/goto?url=";

    /**
     * Each path below is also the tag that successCallBack and failCallBack compare against to
     * tell the responses apart.
     */
    private static final String MENUS = "menus/menu_path";
    private static final String IMAGEURL = "ads/2000";    // 首页轮播图
    private static final String TEXTURL = "ads/2001";   // 首页轮播文字
    private static final String MIDIMAGEURL = "ads/2006"; // 首页优选推荐
    private static final String BOTTOMIMAGEURL = "ads/2007"; // 首页底部广告图
    private static final String SELLERURL = "user_store/excellents/";//优选商家
    private static final String RECOMMENDDATAURL = "heat_products";   // 获取首页推荐数据
    private static final String GETMEMBERSTAUS = "user_auth/check/";               // 用户认证

    private static final String ISSIGN = "user_sign/check_issign";//是否签到

    private static final String NOTREADMESSAGEURL = "short_message/not_read_count";//未读消息

    private static final String SHOPPING = "offer/price/offer_skus/";

    /**
     * Set from the ISSIGN result: true on success, false on failure.
     */
    private boolean isSignToday;

    /**
     * Set just before the banner request; both callbacks handle the IMAGEURL tag only while it is
     * true.
     */
    private boolean imageFlag;
    //是否初始化好了；
    private boolean isPrepared;
    //底部广告
    private AdsInfo BottomAds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates; views are bound later in onActivityCreated, once the activity's view tree
        // can be searched.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView binds views, creates adapters and starts the first requests, so it must come
        // after super has run.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HomeFragment");
        // The token is read again on every resume, so a login finished on another screen is picked
        // up here.
        token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
        // A token that is null, empty or the literal text "null" counts as logged out, and the
        // sign-in check is skipped.
        if (token != null && !token.equals("") && !token.equals("null")) {
            CheckIsSign();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeFragment");
    }


    /**
     * Binds every view, sizes the banner, wires the listeners, then sets isPrepared and calls
     * preLoad to start loading. The adapters are created before any request goes out, because the
     * response handlers call notifyDataSetChanged on them.
     */
    private void initView() {

        token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();


        loading = (LoadingWhite) getActivity().findViewById(R.id.loading);
        // The dialog cannot be cancelled by touching outside it; it stays up until the banner
        // response arrives, whether that response succeeds or fails.
        waitloading = CommonUtils.LoadingProcess(getActivity(), "加载中...");
        waitloading.setCanceledOnTouchOutside(false);
        waitloading.show();
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);

        Display display = windowManager.getDefaultDisplay();
        screenWidth = display.getWidth();
        statusBarHeight = SystemUtils.getStatusBarHeight(getActivity());

        rl_auto_scrollview = (RelativeLayout) getActivity().findViewById(R.id.rl_scrollview);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_auto_scrollview.getLayoutParams();
        // The banner is given half of the width left after the status bar height is removed; with
        // a 1080 px wide screen and a 72 px bar, (1080 - 72) / 2 = 504 px.
        layoutParams.height = (screenWidth - statusBarHeight) / 2;
        rl_auto_scrollview.setLayoutParams(layoutParams);
        base_top_line = getActivity().findViewById(R.id.base_top_line);
        ScrollViewPager = (AutoScrollViewPager) getActivity().findViewById(R.id.synthesize_viewpager);

        llPointGroup = (LinearLayout) getActivity().findViewById(R.id.ll_point_group);

        ScrollViewPager.setOnPageChangeListener(new PosterPageChange());
        rl_topbase = (RelativeLayout) getActivity().findViewById(R.id.rl_topbase);
        // The bar starts fully transparent; mutate() gives this view its own drawable state, so
        // changing the alpha does not alter other users of the same drawable.
        rl_topbase.getBackground().mutate().setAlpha(0);

        //滚动视图
        scroll_home = (MyScrollView) getActivity().findViewById(R.id.scroll_home);
        //把ScrollView 推到顶部
        scroll_home.smoothScrollTo(0, 0);
        scroll_home.setOnScrollListener(this);

        tv_search_hint = (TextView) getActivity().findViewById(R.id.tv_search_hint);

        //搜索
        iv_search = (ImageView) getActivity().findViewById(R.id.iv_search);

        // The same search icon is set again in every onScroll branch, so it does not change as the
        // page scrolls.
        iv_search.setBackgroundDrawable(getResources().getDrawable(R.mipmap.home_icon_search_bottom));

        ll_search = (LinearLayout) getActivity().findViewById(R.id.ll_search);
        ll_search.setOnClickListener(this);



        /**
         * 顶部滚动的公告布局
         */
        tv_scroll_text = (ScrollTopView) getActivity().findViewById(R.id.tv_scroll_text);

        //添加一个文字点击事件
        tv_scroll_text.setClickListener(new OnAdapterClickListener<AdsInfo>() {
            @Override
            public void onAdapterClick(View view, AdsInfo object) {
                goToAds(object);
            }
        });

        home_gridview = (MyGridView) getView().findViewById(R.id.home_gridview);
        lv_home_listview = (MyGridView) getActivity().findViewById(R.id.lv_home_listview);
        // The adapter holds the hotProductInfos list itself, so later clears and addAll calls show
        // up after notifyDataSetChanged.
        homeListViewAdapter = new HomeListViewAdapter(getActivity(), hotProductInfos);
        lv_home_listview.setAdapter(homeListViewAdapter);
        tv_no_more = (TextView) getActivity().findViewById(R.id.tv_no_more);

        // Sets up the menu grid adapter and its click handler before any menu data has been
        // requested.
        initData();//填充数据


        //启动activity（热销商品的点击事件）
        lv_home_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Gate: with no user, open login with request code 888; with a user but no token,
                // ask for real-name status instead of opening the product.
                isExistsUser = CommonUtils.IsExistsUser(getActivity());
                isExistToken = CommonUtils.IsExistToken(getActivity());
                if (!isExistsUser) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 888);
                } else if (!isExistToken) {
                    getUserAuthStatus();
                } else {
                    HotProductInfo hotProductInfo = hotProductInfos.get(position);
                    //判断商品类型
                    if (hotProductInfo.getProductType() == 0) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), ProductDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("skuId", hotProductInfo.getSkuId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), PartsDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("skuId", hotProductInfo.getRProductId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });



        //优选商家
        lv_home_seller = (MyListView) getActivity().findViewById(R.id.lv_home_seller);
        preferedSellerAdapter = new PreferedSellerAdapter(getActivity(), excellentStores);
        lv_home_seller.setAdapter(preferedSellerAdapter);
        // The adapter calls back into this fragment through AddFocus and EnterStore.
        preferedSellerAdapter.setListener(this);

        ll_pre_seller = (LinearLayout) getActivity().findViewById(R.id.ll_pre_seller);
        ll_pre_seller.setOnClickListener(this);

        //消息
        frg_message = (LinearLayout) getActivity().findViewById(R.id.frg_message);
        frg_message.setOnClickListener(this);

        tv_rednum = (TextView) getActivity().findViewById(R.id.tv_rednum);
        img_message = (ImageView) getActivity().findViewById(R.id.img_message);
        tv_message = (TextView) getView().findViewById(R.id.tv_message);

        //底部广告图
        img_ads_bottom = (ImageView) getActivity().findViewById(R.id.img_ads_bottom);
        img_ads_bottom.setOnClickListener(this);

        ll_more = (LinearLayout) getActivity().findViewById(R.id.ll_more);
        ll_more.setOnClickListener(this);


        coverFlow = (RecyclerView) getActivity().findViewById(R.id.cover_recycler);

        rl_mid_ads = (RelativeLayout) getActivity().findViewById(R.id.rl_mid_ads);



        // Set last, so preLoad only fires once every view the callbacks touch has been bound.
        isPrepared = true;
        preLoad();
    }

    /**
     * Does the same login and real-name gate as the click handlers, with no action after it;
     * nothing in this class calls it.
     */
    private void checkIsAuth() {
        //判断一下登陆
        boolean existsUser = CommonUtils.IsExistsUser(getActivity());//登陆
        boolean existToken = CommonUtils.IsExistToken(getActivity());//实名认证
        if (!existsUser) {
            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 888);
        } else {
            if (!existToken) {
                getUserAuthStatus();
                return;
            }
        }
    }


    //获取图标
    private void getMenuData() {
        // The final true is passed by every single-resource request here, and false only by the
        // store page request.
        HttpRequestUtils.Get(getActivity(), baseHanlder, LOCALSITEAPI, MENUS, null, null, true);
    }

    //判断是否签到
    private void CheckIsSign() {
        token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
        HttpRequestUtils.requestGet(getActivity(), baseHanlder, LOCALSITEAPI, ISSIGN, token, true);
    }

    //顶部轮播图
    private void getAdsImageData() {
        // Raised before sending so that the IMAGEURL branches in both callbacks will accept the
        // reply.
        imageFlag = true;
        HttpRequestUtils.Get(getActivity(), baseHanlder, LOCALSITEAPI, IMAGEURL, null, null, true);
    }

    //广告词
    private void getAdsTextData() {
        HttpRequestUtils.Get(getActivity(), baseHanlder, LOCALSITEAPI, TEXTURL, null, null, true);
    }

    //获取首页推荐中间图标
    private void getMidImageData() {
        HttpRequestUtils.Get(getActivity(), baseHanlder, LOCALSITEAPI, MIDIMAGEURL, null, null, true);
    }


    //获取底部图片
    private void getBottomImageData() {
        HttpRequestUtils.Get(getActivity(), baseHanlder, LOCALSITEAPI, BOTTOMIMAGEURL, null, null, true);
    }

    //优选商家
    private void getSellerData() {
        // Asks for page 1 with a size of 3 from the second API base; this is the last request in
        // the loading chain.
        HttpRequestUtils.getPage(getActivity(), baseHanlder, LOCALSITECOMMUNITYAPI, SELLERURL, 1, 3, null, null, false);
    }

    /**
     * The answer is handled by the GETMEMBERSTAUS branch of successCallBack, which chooses the
     * real-name screen to open. A failed request always opens the certification screen.
     */
    private void getUserAuthStatus() {
        String userid = SharedPreferenceUtils.getInstance(getActivity()).getSettingUserID();
        // The user id from preferences is passed in the same argument slot where getMessageNumber
        // passes null.
        HttpRequestUtils.Get(getActivity(), baseHanlder, LOCALSITEAPI, GETMEMBERSTAUS, userid, null, true);
    }


    private void RecommendData() {
        token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
        HttpRequestUtils.requestGet(getActivity(), baseHanlder, LOCALSITEAPI, RECOMMENDDATAURL, token, true);
    }

    //获取未读消息的数量
    private void getMessageNumber() {
        token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
        // Unlike CheckIsSign and RecommendData, this passes the token one argument later and uses
        // Get rather than requestGet.
        HttpRequestUtils.Get(getActivity(), baseHanlder, LOCALSITEAPI, NOTREADMESSAGEURL, null, token, true);
    }


    @Override
    public void successCallBack(String tag, String result) {
        //获取菜单按钮
        if (tag.equals(MENUS)) {
            CommonUtils.DebugLog(getActivity(), "获取首页图标====" + result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                String data = jsonObject.getString("ReObj");
                // The list is cleared in place and refilled, because Menuadapter holds this exact
                // list.
                homeMenuApps.clear();
                Gson gson = new Gson();
                List<HomeMenuApp> Applists = new ArrayList<>();
                Applists = gson.fromJson(data, new TypeToken<ArrayList<HomeMenuApp>>() {
                }.getType());
                homeMenuApps.addAll(Applists);
                Menuadapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }  //首页推荐的数据
        else if (tag.equals(RECOMMENDDATAURL)) {
            // The bottom ad request goes out before this response is parsed, so the chain
            // continues even when parsing throws.
            getBottomImageData();
            CommonUtils.LogZZ(getActivity(), "首页推荐的数据为：" + result);
            // The "no more" footer appears once recommendations arrive, and the page is scrolled
            // back to the top.
            tv_no_more.setVisibility(View.VISIBLE);
            scroll_home.smoothScrollTo(0, 0);
            try {
                JSONObject jsonObject = new JSONObject(result);

                String data = jsonObject.getString("ReObj");

                hotProductInfos.clear();
                Gson gson = new Gson();
                List<HotProductInfo> rlists = new ArrayList<>();
                rlists = gson.fromJson(data, new TypeToken<ArrayList<HotProductInfo>>() {
                }.getType());
                hotProductInfos.addAll(rlists);
                homeListViewAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        //获取图片
        else if (tag.equals(IMAGEURL) && imageFlag) {
            CommonUtils.LogZZ(getActivity(), "首页轮播图数据为：" + result);
            // Both branches for this tag dismiss the loading dialog, so it closes on the first
            // banner reply whichever way it ends.
            waitloading.dismiss();
            getAdsTextData();
            try {
                JSONObject jsonObject = new JSONObject(result);
                //根据ReObj的Json数据格式获取值
                String data = jsonObject.getString("ReObj");
                topAdsImageInfos.clear();
                Gson gson = new Gson();
                List<AdsInfo> Adslists = new ArrayList<>();
                Adslists = gson.fromJson(data, new TypeToken<ArrayList<AdsInfo>>() {
                }.getType());
                // A null result from Gson, such as for a JSON null payload, leaves the banner list
                // empty rather than failing in addAll.
                if (Adslists != null) {
                    topAdsImageInfos.addAll(Adslists);
                }
                initImgData(topAdsImageInfos);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (tag.equals(TEXTURL)) {
            CommonUtils.LogZZ(getActivity(), "首页轮播文字数据为：" + result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                //根据ReObj的Json数据格式获取值
                String data = jsonObject.getString("ReObj");
                AdsScrollTextInfos.clear();
                Gson gson = new Gson();
                List<AdsInfo> Adslists = new ArrayList<>();
                Adslists = gson.fromJson(data, new TypeToken<ArrayList<AdsInfo>>() {
                }.getType());
                if (Adslists != null) {
                    AdsScrollTextInfos.addAll(Adslists);
                }
                //只显示置顶的
                List<AdsInfo> top = new ArrayList<>();
                for (int i = 0; i < AdsScrollTextInfos.size(); i++) {
                    if (AdsScrollTextInfos.get(i).isTop()) {
                        top.add(AdsScrollTextInfos.get(i));
                    }
                }
                if (top.size() > 0) {
                    tv_scroll_text.setData(top);
                } else {
                    for (int i = 0; i < AdsScrollTextInfos.size(); i++) {
                        top.add(AdsScrollTextInfos.get(i));
                    }
                    tv_scroll_text.setData(top);
                }
                // Runs only when parsing succeeds; if parsing throws, the chain stops here,
                // because failCallBack is not reached.
                getMidImageData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }  //判断是否签到
        else if (tag.equals(ISSIGN)) {
            // A success reply on this tag means signed in today; the body is not read.
            isSignToday = true;
            getMessageNumber();
        }
        //判断实名验证
        else if (tag.equals(GETMEMBERSTAUS)) {
            CommonUtils.LogZZ(getActivity(), "会员认证信息为：" + result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject res = jsonObject.getJSONObject("ReObj");
                int status = res.getInt("Status");
                String examineDes = res.getString("ExamineDes");
                // Status 0 and 2 both open the examine screen; status 2 also passes the examine
                // description. Status 1 clears all preferences and sends the user to login; status
                // 6 opens certification. Any other status opens nothing.
                if (status == 0) {
                    startActivity(new Intent(getActivity(), RealNameExamineActivity.class)
                            .putExtra("userStatus", 0));
                } else if (status == 2) {
                    startActivity(new Intent(getActivity(), RealNameExamineActivity.class)
                            .putExtra("userStatus", 2)
                            .putExtra("examineDes", examineDes));
                } else if (status == 1) {
                    SharedPreferenceUtils.getInstance(getActivity()).ClearAll();
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 888);
                } else if (status == 6) {
                    startActivity(new Intent(getActivity(), RealNameCertificationActivity.class)
                            .putExtra("isAuth", false));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (tag.equals(SELLERURL)) {
            // The top bar is shown once the store reply arrives, on both success and failure,
            // since this is the end of the loading chain.
            rl_topbase.setVisibility(View.VISIBLE);
            //优选商家
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Store pages put their items under "ArrayList", not "ReObj".
                String data = jsonObject.getString("ArrayList");
                excellentStores.clear();
                Gson gson = new Gson();
                List<ExcellentStoreModel> seller = new ArrayList<>();
                seller = gson.fromJson(data, new TypeToken<ArrayList<ExcellentStoreModel>>() {
                }.getType());
                excellentStores.addAll(seller);
                preferedSellerAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        //获取未读消息
        else if (tag.equals(NOTREADMESSAGEURL)) {
            int number;
            try {
                JSONObject jsonObject = new JSONObject(result);

                // ReObj is read as a number here, not as an array; any count above zero shows the
                // badge.
                number = jsonObject.getInt("ReObj");
                //红点
                if (number > 0) {
                    tv_rednum.setVisibility(View.VISIBLE);
                } else {
                    tv_rednum.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //首页中间横向广告
        else if (tag.equals(MIDIMAGEURL)) {
            // The recommendation request is sent before parsing, so the chain goes on even if this
            // payload is bad.
            RecommendData();
            try {
                JSONObject jsonObject = new JSONObject(result);
                //根据ReObj的Json数据格式获取值
                String data = jsonObject.getString("ReObj");
                Gson gson = new Gson();
                List<AdsInfo> topAdsinfo = new ArrayList<>();
                topAdsinfo = gson.fromJson(data, new TypeToken<ArrayList<AdsInfo>>() {
                }.getType());
                topAdsInfos.clear();
                if (topAdsinfo != null) {
                    topAdsInfos.addAll(topAdsinfo);
                }

                // A new adapter and layout manager are built on each reply, so a repeat reply
                // replaces the row instead of adding to it.
                homeHorizontalAdapter = new HomeRecyclerAdapter(getActivity(), topAdsInfos);

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                coverFlow.setLayoutManager(linearLayoutManager);
                coverFlow.setAdapter(homeHorizontalAdapter);
                homeHorizontalAdapter.notifyDataSetChanged();
                homeHorizontalAdapter.setOnItemClickListener(this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //底部广告接口
        else if (tag.equals(BOTTOMIMAGEURL)) {
            getSellerData();
            try {
                JSONObject jsonObject = new JSONObject(result);
                //根据ReObj的Json数据格式获取值
                String data = jsonObject.getString("ReObj");
                Gson gson = new Gson();
                List<AdsInfo> bottomAdsinfo = new ArrayList<>();
                bottomAdsinfo = gson.fromJson(data, new TypeToken<ArrayList<AdsInfo>>() {
                }.getType());

                // Only the first bottom ad is used; an empty or null list hides the image, and
                // BottomAds keeps its last value.
                if (bottomAdsinfo != null && bottomAdsinfo.size() > 0) {
                    img_ads_bottom.setVisibility(View.VISIBLE);
                    BottomAds = bottomAdsinfo.get(0);
                    Glide.with(getActivity()).load(bottomAdsinfo.get(0).getBigUrl()).apply(CommonUtils.getRequestOptions()).into(img_ads_bottom);
                } else {
                    img_ads_bottom.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failCallBack(String tag, String error) {
        super.failCallBack(tag, error);
        if (error.equals("Unauthorized")) {
            //跳出登录页面
            CommonUtils.showToast(getActivity(), "登录超时");
            CommonUtils.goLogin(getActivity());
            return;
        }
        if (tag.equals(SHOPPING)) {
        } else if (tag.equals(TEXTURL)) {
            getMidImageData();
        } else if (tag.equals(IMAGEURL) && imageFlag) {
            // Without this dismissal, a failed banner request would leave the blocking dialog on
            // screen.
            waitloading.dismiss();
            getAdsTextData();
        } else if (tag.equals(SELLERURL)) {
            rl_topbase.setVisibility(View.VISIBLE);
        } else if (tag.equals(ISSIGN))

        {
            isSignToday = false;
            getMessageNumber();
            return;
        } else if (tag.equals(GETMEMBERSTAUS))

        {
            startActivity(new Intent(getActivity(), RealNameCertificationActivity.class)
                    .putExtra("isAuth", false));
            return;
        } else if (tag.equals(MIDIMAGEURL)) {
            RecommendData();
        } else if (tag.equals(RECOMMENDDATAURL)) {
            getBottomImageData();
        } else if (tag.equals(BOTTOMIMAGEURL)) {
            getSellerData();
        }

        CommonUtils.showToast(getActivity(), error);
    }

    /**
     * Creates the menu grid adapter over homeMenuApps and the click handler that turns a menu item
     * into an activity launch or a web page.
     */
    private void initData() {
        //绑定适配器

        Menuadapter = new TopConstantGridViewAdapter(getActivity(), homeMenuApps);
        home_gridview.setAdapter(Menuadapter);
        home_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The token is read here, but the handler below decides only from the two
                // CommonUtils checks.
                token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
                isExistsUser = CommonUtils.IsExistsUser(getActivity());//登陆
                isExistToken = CommonUtils.IsExistToken(getActivity());//实名认证
                if (!isExistsUser) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 888);
                    return;
                } else {
                    if (isExistToken == false) {
                        getUserAuthStatus();
                    } else {
                        // Link type 1 means the url holds a fully qualified activity class name,
                        // with optional query parameters. For example, "a.b.FooActivity?id=5"
                        // loads class a.b.FooActivity and passes "id=5" to CommonUtils.getParams.
                        // Any other type opens the url in the web view behind GJSWAPI.
                        if (homeMenuApps.get(i).getLinkType() == 1) {

                            Class localClass = null;
                            try {
                                // If the class cannot be loaded, the exception is printed and the
                                // tap does nothing.
                                localClass = Class.forName(homeMenuApps.get(i).getUrl().split("\\?")[0]);//获取接口类名
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                            Intent Acticity = new Intent();
                            Acticity.setClass(getActivity(), localClass);
                            String Url = homeMenuApps.get(i).getUrl();                 //动态链接参数
                            if (Url.contains("?")) {      //判断是否含有参数
                                // Everything after the last "?" is treated as the query; a url
                                // ending in "?" gives an empty string and adds no extras.
                                String params = Url.substring(Url.lastIndexOf("?") + 1);   //解析参数
                                if (params.length() > 0) {
                                    Map<String, String> map = CommonUtils.getParams(params);                  //解析参数
                                    // Each parsed pair becomes a String extra under its own key on
                                    // the launch intent.
                                    for (String key : map.keySet()) {
                                        //遍历得到动态参数的参数名
                                        Acticity.putExtra(key, map.get(key));              //传递参数
                                    }
                                }
                            }
                            startActivity(Acticity);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("url", GJSWAPI + homeMenuApps.get(i).getUrl());
                            intent.setClass(getActivity(), WebViewActivity.class);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    /**
     * Copies each banner's big image url into imagepathArray, rebuilds one dot per image, then
     * sets up the pager adapter and auto-scroll. With no images the dots are still cleared, but no
     * adapter is set.
     */
    private void initImgData(final ArrayList<AdsInfo> topAdsImageInfos) {
        int len = topAdsImageInfos.size();
        imagepathArray = new String[len];
        for (int i = 0; i < topAdsImageInfos.size(); i++) {
            imagepathArray[i] = topAdsImageInfos.get(i).getBigUrl();
        }

        // Old dots are removed first, so a second banner reply does not leave extra dots behind.
        llPointGroup.removeAllViews();

        for (int i = 0; i < imagepathArray.length; i++) {
            View view = new View(getActivity());
            view.setBackgroundResource(R.drawable.point_background);
            // Dot size and spacing are raw pixel values, since LinearLayout.LayoutParams takes
            // pixels, so dots look smaller on denser screens.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12, 12);
            params.leftMargin = 12;
            view.setLayoutParams(params);

            // Every dot starts disabled; the first one is enabled after the adapter is set.
            view.setEnabled(false);
            llPointGroup.addView(view);
        }

        if (imagepathArray == null || imagepathArray.length == 0) {
        } else {
            TopviewAdapter topviewAdapter = new TopviewAdapter(
                    imagepathArray, getActivity(), ScrollViewPager, false);
            ScrollViewPager.setAdapter(topviewAdapter);

            topviewAdapter
                    .setTopItemClickListener(new TopItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            // The pager position indexes straight into the banner list, so the tap
                            // uses the same order as imagepathArray.
                            AdsInfo info = topAdsImageInfos.get(position);
                            goToAds(info);
                        }
                    });

            if (llPointGroup.getChildCount() > 0) {
                llPointGroup.getChildAt(0).setEnabled(true);
            }

            // A single banner does not auto-scroll; with two or more, the pager advances every
            // 3000 ms.
            if (len <= 1) {
                ScrollViewPager.stopAutoScroll();
            } else {
                ScrollViewPager.startAutoScroll(3 * 1000);
            }
        }

    }

    /**
     * This callback from PreferedSellerAdapter has an empty body here.
     */
    @Override
    public void AddFocus(final int i) {

    }

    /**
     * Opens the store at this position in excellentStores after the login and real-name gate, with
     * the seller id under "userid" and Flag set to false.
     */
    @Override
    public void EnterStore(int position) {
        isExistsUser = CommonUtils.IsExistsUser(getActivity());
        isExistToken = CommonUtils.IsExistToken(getActivity());
        if (!isExistsUser) {
            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 888);
            return;
        }
        if (isExistToken == false) {
            getUserAuthStatus();
            return;
        }

        getActivity().startActivity(new Intent(getActivity(), StoreActivity.class).putExtra("userid", excellentStores.get(position).getSellerId()).putExtra("Flag", false));

    }

    //启动中间横向广告
    @Override
    public void onRecylerViewItemClick(View view, int position) {
        isExistsUser = CommonUtils.IsExistsUser(getActivity());
        isExistToken = CommonUtils.IsExistToken(getActivity());
        if (!isExistsUser) {
            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 888);
            return;
        }
        if (isExistToken == false) {
            getUserAuthStatus();
            return;
        }
        Intent intent = new Intent(getActivity(), AdsDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("TopAds", topAdsInfos.get(position));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search:
                isExistsUser = CommonUtils.IsExistsUser(getActivity());
                isExistToken = CommonUtils.IsExistToken(getActivity());
                if (!isExistsUser) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 888);
                    return;
                }
                if (isExistToken == false) {
                    getUserAuthStatus();
                    return;
                }
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;

            case R.id.ll_more:
                startActivity(new Intent(getActivity(), TopLintMoreActivity.class));
                break;
            case R.id.ll_pre_seller:
                isExistsUser = CommonUtils.IsExistsUser(getActivity());
                isExistToken = CommonUtils.IsExistToken(getActivity());
                if (!isExistsUser) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 888);
                    return;
                }
                if (isExistToken == false) {
                    getUserAuthStatus();
                    return;
                }
                startActivity(new Intent(getActivity(), PreferredSellerActivity.class));

                break;
            case R.id.frg_message:
                isExistsUser = CommonUtils.IsExistsUser(getActivity());
                isExistToken = CommonUtils.IsExistToken(getActivity());
                if (!isExistsUser) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 888);
                    return;
                }
                if (isExistToken == false) {
                    getUserAuthStatus();
                    return;
                }
                startActivity(new Intent(getActivity(), MessageListActivity.class));
                break;
            case R.id.img_ads_bottom:
                if (BottomAds != null) {
                    goToAds(BottomAds);
                }
                break;
        }
    }

    /**
     * 登入返回界面
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 666 from the login request 888 counts as a finished login; it starts
        // the sign-in and unread-count chain again.
        if (requestCode == 888 && resultCode == 666) {
            token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
            if (token != null && !token.equals("") && !token.equals("null")) {
                CheckIsSign();
            }
        }
    }

    private int pageindex = 1;
    private int pagesize = 10;

    /**
     * preLoad overrides a BaseFragment hook, so the isPrepared guard turns any call made before
     * initView has finished into a no-op. It starts two chains: the banner chain, which loads
     * every other section in turn, and the menu request on its own.
     */
    @Override
    protected void preLoad() {
        if (!isPrepared) {
            return;
        }
        getAdsImageData();
        getMenuData();
    }


    /**
     * Keeps exactly one enabled dot in step with the pager's selected page.
     */
    class PosterPageChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // The guard covers the time before any banner has been loaded, when no dots exist.
            if (imagepathArray == null || imagepathArray.length == 0 || llPointGroup == null) {
                return;
            }

            llPointGroup.getChildAt(previousPointEnale).setEnabled(false);
            // The position is taken modulo the image count, so positions past the end still map to
            // a dot; with 5 images, page 7 enables dot 2.
            llPointGroup.getChildAt(arg0 % imagepathArray.length).setEnabled(true);
            previousPointEnale = arg0 % imagepathArray.length;

        }

    }

    @Override
    public void onScroll(int scrollY) {
        // The fade distance is 48 dp converted to pixels by UiUtils.
        int headLimit = UiUtils.dip2px(48);
        if (scrollY < 0) {
            rl_topbase.getBackground().mutate().setAlpha(0);
            base_top_line.setVisibility(View.GONE);
            iv_search.setBackgroundDrawable(getResources().getDrawable(R.mipmap.home_icon_search_bottom));
            tv_search_hint.setTextColor(getResources().getColor(R.color.color_6a));
            ll_search.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_search_bg_front));
            img_message.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_message_white));
            tv_message.setTextColor(getResources().getColor(R.color.white));
        } else if (scrollY < headLimit) {
            base_top_line.setVisibility(View.GONE);
            iv_search.setBackgroundDrawable(getResources().getDrawable(R.mipmap.home_icon_search_bottom));
            tv_search_hint.setTextColor(getResources().getColor(R.color.color_6a));
            ll_search.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_search_bg_front));
            img_message.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_message_white));
            tv_message.setTextColor(getResources().getColor(R.color.white));
            // Alpha is the fraction of headLimit scrolled, times 200; with a headLimit of 144 px,
            // scrollY 72 gives 72 / 144 * 200 = 100.
            int rate =
                    (int) (((new Float(scrollY) / new Float(headLimit)) * ((float) 200)));
            rl_topbase.getBackground().mutate().setAlpha(rate);
        } else {
            base_top_line.setVisibility(View.VISIBLE);
            iv_search.setBackgroundDrawable(getResources().getDrawable(R.mipmap.home_icon_search_bottom));
            tv_search_hint.setTextColor(getResources().getColor(R.color.home_search_textiew_scroll_after));
            ll_search.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_search_bg_after));
            img_message.setBackgroundDrawable(getResources().getDrawable(R.mipmap.icon_message));
            tv_message.setTextColor(getResources().getColor(R.color.color_6a));
            rl_topbase.getBackground().mutate().setAlpha(245);
        }
    }

    /**
     * Chooses where an ad leads from its redirect type: 1 opens a help article by id in the web
     * view, 2 a store, 3 a product, 4 a parts item, 5 an outside link. Types 2 to 4 pass linkUrl
     * as the id and need the login and real-name gate; 1 and 5 do not. Any other type does
     * nothing.
     */
    private void goToAds(AdsInfo info) {
        //文章
        if (info.getRedirectType() == 1) {
            Intent intent = new Intent();
            // GJSWAPI ends in "url=", so this page path and the ad id are joined onto it as the
            // target address.
            intent.putExtra("url", GJSWAPI + "/help/helpdetails/" + info.getId());
            intent.setClass(getActivity(), WebViewActivity.class);
            startActivity(intent);
        }
        //店铺
        else if (info.getRedirectType() == 2) {
            isExistsUser = CommonUtils.IsExistsUser(getActivity());
            isExistToken = CommonUtils.IsExistToken(getActivity());
            if (!isExistsUser) {
                startActivityForResult(new Intent(getActivity(), LoginActivity.class), 888);
                return;
            }
            if (isExistToken == false) {
                getUserAuthStatus();
                return;
            }
            getActivity().startActivity((new Intent(getActivity(), StoreActivity.class)).putExtra("userid", info.getLinkUrl()).putExtra("Flag", false));
        }
        //打开商品详情页面
        else if (info.getRedirectType() == 3) {
            isExistsUser = CommonUtils.IsExistsUser(getActivity());
            isExistToken = CommonUtils.IsExistToken(getActivity());
            if (!isExistsUser) {
                startActivityForResult(new Intent(getActivity(), LoginActivity.class), 888);
                return;
            }
            if (isExistToken == false) {
                getUserAuthStatus();
                return;
            }
            Intent intent = new Intent();
            intent.setClass(getActivity(), ProductDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("skuId", info.getLinkUrl());
            intent.putExtras(bundle);
            startActivity(intent);

        }
        //打开配件详情页面
        else if (info.getRedirectType() == 4) {
            isExistsUser = CommonUtils.IsExistsUser(getActivity());
            isExistToken = CommonUtils.IsExistToken(getActivity());
            if (!isExistsUser) {
                startActivityForResult(new Intent(getActivity(), LoginActivity.class), 888);
                return;
            }
            if (isExistToken == false) {
                getUserAuthStatus();
                return;
            }

            Intent intent = new Intent(getActivity(), PartsDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("skuId", info.getLinkUrl());
            intent.putExtras(bundle);
            startActivity(intent);


        }
        //外链跳转
        else if (info.getRedirectType() == 5) {
            Intent intent = new Intent();
            intent.putExtra("url", GJSWAPI + info.getLinkUrl());
            intent.setClass(getActivity(), WebViewActivity.class);
            startActivity(intent);
        }
    }
}
