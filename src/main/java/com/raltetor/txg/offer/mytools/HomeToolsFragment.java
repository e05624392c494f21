/*
 * Shows an auto-scrolling ad carousel with indicator dots above a grouped tools menu, both fetched
 * over HTTP through HttpRequestUtils with the inherited handler. Once initView binds the views,
 * preLoad requests the ads, and the ads reply, on success or failure, sends the menu request next.
 * Each reply reaches successCallBack or failCallBack, which branch on the relative path given to
 * the request. Taps on ads or menu entries check the stored user and token before opening a
 * screen, the login screen or the auth-status request. The two store entries first query
 * terminal_store, whose reply reads TempPosition to choose the destination.
 */
package com.raltetor.txg.offer.mytools;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseFragment;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.WebViewActivity;
import com.raltetor.txg.offer.home.TopviewAdapter;
import com.raltetor.txg.offer.listener.ToolsMenuItemClickListener;
import com.raltetor.txg.offer.listener.TopItemClickListener;
import com.raltetor.txg.offer.membercenter.LoginActivity;
import com.raltetor.txg.offer.membercenter.certified.RealNameCertificationActivity;
import com.raltetor.txg.offer.membercenter.certified.RealNameExamineActivity;
import com.raltetor.txg.offer.model.AdsInfo;
import com.raltetor.txg.offer.model.ToolsMenusInfo;
import com.raltetor.txg.offer.mytools.mystore.CheckTerminalStore;
import com.raltetor.txg.offer.mytools.mystore.HomeStoreActivity;
import com.raltetor.txg.offer.mytools.unioncenter.ActivityUnionCenter;
import com.raltetor.txg.offer.parts.PartsDetailActivity;
import com.raltetor.txg.offer.productdetail.ProductDetailActivity;
import com.raltetor.txg.offer.store.StoreActivity;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.AutoScrollViewPager;
import com.raltetor.txg.offer.views.MyListView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeToolsFragment extends BaseFragment implements View.OnClickListener, ToolsMenuItemClickListener {
    private AutoScrollViewPager classify_viewpager_tools;
    private LinearLayout ll_point_group_tools;
    /**
     * Index of the one indicator dot that is enabled; onPageSelected disables this dot before
     * enabling the new one, and initImgData resets it to 0 to match the first dot it enables.
     */
    private int previousPointEnale = 0;
    private LayoutInflater inflater;
    /**
     * Big image URLs of the current ads, one per dot; its length is the modulus that maps pager
     * indices to dots.
     */
    private String[] imagepathArray;
    private MyListView lv_tools_menu;
    private ToolsListAdapter listAdapter;
    private Dialog loadingDialog;
    private String token;
    private boolean isExistToken,isExistsUser;
    /**
     * Records which store entry started the pending terminal_store request: 1 for
     * HomeStoreActivity, 2 for ActivityUnionCenter, -1 before either. The reply reads it only when
     * OpenState is 2.
     */
    private int TempPosition = -1;

    /**
     * Only inflates the layout; the views are looked up later, in initView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //导入布局
        View _RootView = inflater.inflate(R.layout.fragment_home_tools, container, false);
        return _RootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        inflater = LayoutInflater.from(getActivity());
        //初始化数据
        initView();
    }

    private void initView() {
        loadingDialog= CommonUtils.LoadingProcess(getActivity(),"正在加载...");
        // Views are looked up through the hosting activity's hierarchy, not through the root
        // returned by onCreateView.
        classify_viewpager_tools = (AutoScrollViewPager) getActivity().findViewById(R.id.synthesize_viewpager_tools);
        ll_point_group_tools = (LinearLayout) getActivity().findViewById(R.id.ll_point_group_tools);

        lv_tools_menu = (MyListView) getActivity().findViewById(R.id.lv_tools_menu);
        // The flag is set only after the lookups, so preLoad cannot send a request whose reply
        // would touch unbound views.
        isPrepared=true;
        preLoad();
    }

    /**
     * Passed with the ads request, and checked again in both callbacks before an ads reply is
     * parsed or the menu request is chained.
     */
    private int Adsposition=3001;
    @Override
    public void onClick(View v) {
        int id = v.getId();
    }
    private void getMenusData(){
        // The dialog stays up until the menus reply or a failure dismisses it.
        loadingDialog.show();
        RequestParams requestParams=new RequestParams();
        requestParams.put("position","11");
        // The path menus/menu_position is also the key successCallBack matches on; the request
        // carries a fixed position parameter.
        HttpRequestUtils.ParamsGet(getActivity(), baseHanlder, "https://api.shop.example/api/v1/", "menus/menu_position", requestParams,null,true);

    }
    private void getAdsImageData(){
        // No dialog is shown here; the ads reply chains getMenusData, which shows it.
        HttpRequestUtils.Get(getActivity(), baseHanlder, "https://api.shop.example/api/v1/", "ads/",Adsposition+"",null, true);
    }

    private void getUserAuthStatus(){
        // The stored user ID is passed as the request's extra argument after the user_auth/check/
        // path.
        String CompanyId= SharedPreferenceUtils.getInstance(getActivity()).getSettingUserID();
        HttpRequestUtils.Get(getActivity(), baseHanlder, "https://api.shop.example/api/v1/", "user_auth/check/", CompanyId,null, true);
    }
    private void getUserTerminal(){
        loadingDialog.show();
        // The token is read fresh from preferences for each request. The reply is then routed by
        // TempPosition.
        token=SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
        HttpRequestUtils.Get(getActivity(), baseHanlder, "https://api.shop.example/api/v1/", "terminal_store",null,token, true);
    }

    /**
     * 获取请求后获取正确的信息
     *
     * @param url    Url
     * @param result 返回内容
     */
    @Override
    public void successCallBack(String url, String result) {
        // Each branch matches the relative path string that its request passed to
        // HttpRequestUtils; a path that matches no branch only reaches the superclass.
        super.successCallBack(url, result);
        if(url.equals("ads/")&&Adsposition==3001){
            // The menu request is chained before parsing, so it still goes out if the ads JSON is
            // malformed.
            getMenusData();
            //获取广告图片
            try {
                JSONObject jsonObject=new JSONObject(result);
                String ReObj=jsonObject.getString("ReObj");
                // The list is cleared and then refilled, so a reload replaces the ads instead of
                // appending to them; initImgData runs only when at least one ad was parsed.
                topAdsImageInfos.clear();
                Gson gson=new Gson();
                ArrayList<AdsInfo> adsImageInfos=new ArrayList<>();
                adsImageInfos=gson.fromJson(ReObj,new TypeToken<ArrayList<AdsInfo>>(){}.getType());
                if(adsImageInfos!=null){
                    topAdsImageInfos.addAll(adsImageInfos);
                }
                if(topAdsImageInfos.size()>0){
                    initImgData(topAdsImageInfos);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else  if(url.equals("user_auth/check/")){
            CommonUtils.LogZZ(getActivity(),"会员认证信息为："+result);
            try {
                JSONObject jsonObject=new JSONObject(result);
                JSONObject auth=jsonObject.getJSONObject("ReObj");
                int status=auth.getInt("Status");
                // ExamineDes is read for every status, so a reply without it throws JSONException,
                // which is caught, and no screen opens.
                String msg=auth.getString("ExamineDes");
                // Status 0 and status 2 open RealNameExamineActivity with that status, and 2 also
                // passes ExamineDes. Status 1 clears all stored preferences and opens login for
                // result 888. Status 6 opens RealNameCertificationActivity. Any other value opens
                // nothing.
                if (status==0){
                    startActivity(new Intent(getActivity(), RealNameExamineActivity.class).putExtra("userStatus",0));
                }else if(status==2){
                    startActivity(new Intent(getActivity(), RealNameExamineActivity.class).putExtra("userStatus",2).putExtra("examineDes",msg));
                }else if(status==1){
                    SharedPreferenceUtils.getInstance(getActivity()).ClearAll();
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class),888);
                }else if(status==6){
                    startActivity(new Intent(getActivity(), RealNameCertificationActivity.class).putExtra("isAuth",false));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else  if(url.equals("menus/menu_position")){
            CommonUtils.DebugLog(getActivity(),"获取工具箱菜单=="+result);
            // The dialog shown by getMenusData is dismissed here.
            loadingDialog.dismiss();
            try {
                JSONObject jsonObject=new JSONObject(result);
                String ReObj=jsonObject.getString("ReObj");
                // ToolsMenuApps is the same list object later handed to ToolsListAdapter, so it is
                // cleared and refilled in place.
                ToolsMenuApps.clear();
                Gson gson=new Gson();
                ArrayList<ToolsMenusInfo> toolsMenusInfos=new ArrayList<>();
                toolsMenusInfos=gson.fromJson(ReObj,new TypeToken<ArrayList<ToolsMenusInfo>>(){}.getType());
                ToolsMenuApps.addAll(toolsMenusInfos);
                CommonUtils.DebugLog(getActivity(),"菜单数量=="+ToolsMenuApps.size());
                if(ToolsMenuApps.size()>0){
                    // A new adapter is built for each reply; the click listener is attached right
                    // after setAdapter.
                    listAdapter=new ToolsListAdapter(getActivity(),ToolsMenuApps);
                    lv_tools_menu.setAdapter(listAdapter);
                    listAdapter.notifyDataSetChanged();
                    listAdapter.setItemClick(this);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else  if(url.equals("terminal_store")){
            CommonUtils.DebugLog(getActivity(),"获取开通门店状态="+result);
            loadingDialog.dismiss();
            try {
                JSONObject jsonObject=new JSONObject(result);
                JSONObject Reobj=jsonObject.getJSONObject("ReObj");
                // When CanOpen is false only a toast appears; otherwise OpenState is compared as
                // text.
                if(Reobj.getBoolean("CanOpen")){
                    // getString yields the text null for a JSON null, and in that case nothing
                    // opens.
                    if(!(Reobj.getString("OpenState").equals("null"))){
                        // OpenState 0, 1 and 3 open CheckTerminalStore with that state, and 3 also
                        // passes ExamineDes.
                        if(Reobj.getString("OpenState").equals("0")){
                            startActivity(new Intent(getActivity(), CheckTerminalStore.class).putExtra("OpenState","0"));
                        }else if(Reobj.getString("OpenState").equals("1")){
                            startActivity(new Intent(getActivity(), CheckTerminalStore.class).putExtra("OpenState","1"));
                        }else if(Reobj.getString("OpenState").equals("3")){
                            startActivity(new Intent(getActivity(), CheckTerminalStore.class).putExtra("OpenState","3").putExtra("ExamineDes",Reobj.getString("ExamineDes")));
                        }else if(Reobj.getString("OpenState").equals("2")){
                            // For OpenState 2, TempPosition 1 opens the store web page and 2 opens
                            // ActivityUnionCenter; any other value does nothing.
                            if(TempPosition==1){
                                Intent intent = new Intent();
                                intent.putExtra("url", "http://m.shop.example/MyStore/Index");
                                intent.setClass(getActivity(), WebViewActivity.class);
                                getActivity().startActivity(intent);
                            }else if(TempPosition==2){
                                startActivity(new Intent(getActivity(), ActivityUnionCenter.class));
                            }
                        }
                    }
                }else {
                    CommonUtils.showToast(getActivity(),"您未获取开通门店功能权益，详情请咨询业务人员或官方客服");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failCallBack(String url, String failMsg) {
        super.failCallBack(url, failMsg);
        // A failed ads request still chains the menu request, so the menu loads even without the
        // carousel.
        if(url.equals("ads/")&&Adsposition==3001){
            getMenusData();
        }
        // The dismiss covers the menus and terminal_store failures. The failure message is shown
        // as a toast for every path.
        loadingDialog.dismiss();
        CommonUtils.showToast(getActivity(),failMsg);
    }

    private ArrayList<AdsInfo> topAdsImageInfos = new ArrayList<>();
    private ArrayList<ToolsMenusInfo> ToolsMenuApps = new ArrayList<>();
    /**
     * Rebuilds the dots and the pager adapter from the given ads. With 3 ads, three 12 by 12 pixel
     * dots with a 12 pixel left margin are added disabled, the first one is enabled, and auto
     * scroll starts with 3000. With 1 ad, auto scroll is stopped.
     */
    private void initImgData(final ArrayList<AdsInfo> topAdsImageInfos) {
        int size=topAdsImageInfos.size();
        imagepathArray = new String[size];
        //图片路径
        for (int i = 0; i < topAdsImageInfos.size(); i++) {
            imagepathArray[i] =  topAdsImageInfos.get(i).getBigUrl();
        }

        //清除之前的
        ll_point_group_tools.removeAllViews();
        //循环加入点点
        for (int i = 0; i < imagepathArray.length; i++) {
            //提醒的点
            View point = new View(getActivity());
            point.setBackgroundResource(R.drawable.point_background);
            //创建一个宽高的参数
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12, 12);
            params.leftMargin = 12;
            point.setLayoutParams(params);
            point.setEnabled(false);
            //加入线性布局中
            ll_point_group_tools.addView(point);
        }

        if (imagepathArray != null && imagepathArray.length != 0) {
            TopviewAdapter topViewPagerAdapter = new TopviewAdapter(imagepathArray, getActivity(), classify_viewpager_tools,false);
            classify_viewpager_tools.setAdapter(topViewPagerAdapter);
            topViewPagerAdapter.setTopItemClickListener(new TopItemClickListener() {
                @Override
                public void onClick(int Position) {
                    // The click position indexes the list given to initImgData, and the chosen ad
                    // is passed to goToAds.
                    goToAds(topAdsImageInfos.get(Position));
                }
            });
            //默认选中第一个点；初始化第一个点的可用
            if (ll_point_group_tools.getChildCount() > 0) {
                ll_point_group_tools.getChildAt(0).setEnabled(true);
            }
        }
        // Resets the index to match the first dot, which was just enabled, so the next page change
        // disables the right dot.
        previousPointEnale = 0;
        classify_viewpager_tools.setOnPageChangeListener(new PosterPageChange());
        //设置Viewpager总共多少条数据，然后设置自动轮播
        if (size <=1) {
            classify_viewpager_tools.stopAutoScroll();
        } else {
            classify_viewpager_tools.startAutoScroll(3000);
        }
    }

    /**
     * Keeps one indicator dot enabled, in step with the page the pager shows.
     */
    class PosterPageChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg, float arg1, int arg2) {

        }

        @Override

        public void onPageSelected(int index) {
            //当页面滚动停止时，highlight当前index的point
            if (imagepathArray == null || imagepathArray.length == 0 || ll_point_group_tools == null){
                return;
            }
            //获取之前的并使之
            ll_point_group_tools.getChildAt(previousPointEnale).setEnabled(false);
            //使当前的高亮
            ll_point_group_tools.getChildAt(index % imagepathArray.length).setEnabled(true);
            //设置给当前
            previousPointEnale = index % imagepathArray.length;
        }
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }
    /**
     * Stays false until initView has bound the views; until then preLoad returns early.
     */
    private boolean isPrepared;

    @Override
    protected void preLoad() {
        if(!isPrepared){
            return;
        }
        getAdsImageData();
    }

    /**
     * A missing stored user opens login for result 888, and a user without a token triggers the
     * auth-status request. Otherwise LinkType 1 opens the activity named by the URL, and any other
     * LinkType opens the URL in WebViewActivity behind the goto prefix.
     */
    @Override
    public void ItemClick(ToolsMenusInfo Info) {
        token=SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
        isExistsUser= CommonUtils.IsExistsUser(getActivity());
        isExistToken=CommonUtils.IsExistToken(getActivity());
        if(!isExistsUser){
            startActivityForResult(new Intent(getActivity(), LoginActivity.class),888);
        } else{
            if(isExistToken){
                if(Info.getLinkType()==1){
                    Class cls = null;
                    try {
                        // The class name is the text before the first question mark. An unknown
                        // name shows a toast and stops. For com.a.B?x=1&y=2 the class is com.a.B,
                        // and x=1&y=2 goes to CommonUtils.getParams, each pair becoming a String
                        // extra.
                        cls = Class.forName(Info.getUrl().split("\\?")[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast(getActivity(),"该功能暂不可用");
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), cls);
                    String item = Info.getUrl();
                    if(item.contains("?")){
                        // Parameters are taken after the last question mark, so for a?b?c only c
                        // is parsed.
                        String param = item.substring(item.lastIndexOf("?") + 1);
                        if(param.length()>0){
                            Map<String,String> map = CommonUtils.getParams(param);
                            for(String key:map.keySet()){
                                intent.putExtra(key, map.get(key));
                            }
                        }
                    }

                    // The two store entries do not start the prepared intent. They set
                    // TempPosition and defer to the terminal_store reply, which decides where to
                    // go.
                    if(cls==HomeStoreActivity.class){
                        TempPosition=1;
                        getUserTerminal();
                    }else if(cls==ActivityUnionCenter.class){
                        TempPosition=2;
                        getUserTerminal();
                    }else {
                        startActivity(intent);
                    }
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("url", "http://m.shop.example/app/goto?url=" + Info.getUrl());
                    intent.setClass(getActivity(), WebViewActivity.class);
                    startActivity(intent);
                }
            }else {
                getUserAuthStatus();
            }
        }
    }
    /**
     * RedirectType 1 opens a help detail page by the ad's Id, and 5 opens LinkUrl behind the goto
     * prefix; neither needs login. Types 2, 3 and 4 open StoreActivity, ProductDetailActivity or
     * PartsDetailActivity, with LinkUrl as userid or skuId, after the same user and token checks
     * as ItemClick. Other types do nothing.
     */
    private void goToAds(AdsInfo AdsInfo){
        if(AdsInfo.getRedirectType() ==1){
            Intent intent = new Intent();
            intent.putExtra("url", "http://m.shop.example/app/goto?url=/help/helpdetails/" + AdsInfo.getId());
            intent.setClass(getActivity(), WebViewActivity.class);
            startActivity(intent);
        }else if(AdsInfo.getRedirectType() ==2){//原门店
            isExistsUser= CommonUtils.IsExistsUser(getActivity());
            isExistToken=CommonUtils.IsExistToken(getActivity());
            if(!isExistsUser){
                startActivityForResult(new Intent(getActivity(), LoginActivity.class),888);
            } else{
                if(isExistToken){
                    getActivity().startActivity(new Intent(getActivity(), StoreActivity.class).putExtra("userid",
                            AdsInfo.getLinkUrl()).putExtra("Flag", false));
                }else {
                    getUserAuthStatus();
                }
            }

        }else if(AdsInfo.getRedirectType() ==3){//商品详情
            isExistsUser= CommonUtils.IsExistsUser(getActivity());
            isExistToken=CommonUtils.IsExistToken(getActivity());
            if(!isExistsUser){
                startActivityForResult(new Intent(getActivity(), LoginActivity.class),888);
            } else{
                if(isExistToken){
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ProductDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("skuId", AdsInfo.getLinkUrl());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else {
                    getUserAuthStatus();
                }
            }
        }else if(AdsInfo.getRedirectType() ==4){//配件详情
            isExistsUser= CommonUtils.IsExistsUser(getActivity());
            isExistToken=CommonUtils.IsExistToken(getActivity());
            if(!isExistsUser){
                startActivityForResult(new Intent(getActivity(), LoginActivity.class),888);
            } else{
                if(isExistToken){
                    Intent intent = new Intent(getActivity(), PartsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("skuId", AdsInfo.getLinkUrl());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else{
                    getUserAuthStatus();
                }
            }
        }else if(AdsInfo.getRedirectType() ==5){//外链
            Intent intent = new Intent();
            intent.putExtra("url", "http://m.shop.example/app/goto?url=" + AdsInfo.getLinkUrl());
            intent.setClass(getActivity(), WebViewActivity.class);
            startActivity(intent);
        }
    }
}
