/*
 * Shows the member-center screen: a logged-in or logged-out header, order, cart and unread-message
 * badges, balance, points, today's sign-in state and membership level, and it routes each tapped
 * entry to its screen behind a login and token gate. On resume, on becoming visible and after a
 * successful login result, it reads the stored user JSON and token from SharedPreferenceUtils and
 * fires requests whose replies arrive in successCallBack or failCallBack, matched by the request
 * path. Some replies start the next request: order counts lead to membership info, then balance,
 * then points, while the sign-in check leads to the unread count, and the cart count stands alone.
 * Views are bound once in initView from the host activity's hierarchy, and the token, user,
 * membership and sign-in fields are shared between the lifecycle methods, the click handler and
 * the callbacks.
 */
package com.raltetor.txg.offer.membercenter;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseFragment;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.WebViewActivity;
import com.raltetor.txg.offer.afterSales.MyCustomerServiceActivity;
import com.raltetor.txg.offer.concern.MyConcernActivityV2;
import com.raltetor.txg.offer.integral.IntegralDetailActivity;
import com.raltetor.txg.offer.integral.SignGetIntegralActivity;
import com.raltetor.txg.offer.membercenter.certified.RealNameCertificationActivity;
import com.raltetor.txg.offer.membercenter.certified.RealNameExamineActivity;
import com.raltetor.txg.offer.message.MessageListActivity;
import com.raltetor.txg.offer.model.PlusInfo;
import com.raltetor.txg.offer.model.UserInfo;
import com.raltetor.txg.offer.orders.MyOrdersActivity;
import com.raltetor.txg.offer.shippingList.ElectronicsShippingListActivity;
import com.raltetor.txg.offer.shopcartthreelevel.ShopCartThreeLevelActivity;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.PermissionsManager;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.xtc.CXTCardActivityV2;
import com.umeng.analytics.MobclickAgent;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */
public class UserCenterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 界面布局
     */
    private RelativeLayout rl_my_address, rl_more, rl_account_and_security, rl_communicate_card;
    /**
     * Badge and value texts. The three order badges show only when their count is at least one;
     * the cart badge is hidden when logged out or when its request fails; balance and points fall
     * back to "0.00" and "0" when no user is stored.
     */
    private TextView tv_login, tv_login_name, tv_wait_pay_num, tv_wait_send_num, tv_wait_receive_num
            , tv_account_balance_num, tv_integral_num, tv_shopcart_num, tv_new,tv_sign,tv_red_center_num,tv_plus_time;
    private LinearLayout rl_login_after;
    private RelativeLayout rl_login_before, rl_shopcart, rl_customer_service;
    /**
     * userData is the stored user JSON, null or empty when logged out; token is the value last
     * read from preferences and is tested against null, "" and the literal text "null" before
     * signed-in requests; HeadUrl is the avatar address handed to Glide.
     */
    private String userData,token,HeadUrl;
    private RelativeLayout rl_invite_friend, rl_all;
    private LinearLayout ll_wait_pay,rl_integral,ll_sign, ll_wait_send, rl_account_balance,ll_customer_service,ll_message;
    private LinearLayout ll_wait_receive;
    private RelativeLayout rl_shipping_list, rl_concerned_goods,rl_bank_card,rl_help_center,rl_coupon;
    /**
     * Holds the last cart total written by the carts/total_count reply.
     */
    private int TotalNum = 0;
    /**
     * Two fixed decimals with no grouping separator: 1234.5 formats as "1234.50" and 0 as "0.00",
     * the same text used for the logged-out placeholder.
     */
    DecimalFormat df = new DecimalFormat("###0.00");
    /**
     * Parsed from userData each time the screen refreshes; supplies the mobile number for the
     * header and, after login, the avatar logo.
     */
    private UserInfo userinfo;
    /**
     * Spinners shown from initView onward; only the success branches of the witness/balance and
     * integral/user replies hide them.
     */
    private AVLoadingIndicatorView avi_blance,avi_integral;
    /**
     * Numeric form of the TotalBalance string from the witness/balance reply, kept for formatting
     * with df.
     */
    private double accountBalance;
    private  ImageView img_setting,img_plus_level;
    /**
     * Membership tap target; its click chooses a page from plusInfo's level.
     */
    private FrameLayout fr_plus;
    /**
     * 是否拥有个人信息查看权限
     */
    private boolean myFlag = true;

    /**
     * Filled in getIntegralNum from preferences and used to build the points query.
     */
    private String userID;

    /**
     * 验证
     */
    private boolean isExistsUser,isExistToken;
    private boolean IsPlus;
    /**
     * Membership data from the user_vip reply; stays null until that reply parses, and the fr_plus
     * click treats null the same as a non-zero level.
     */
    private  PlusInfo plusInfo;
    /**
     * Created only when showPhone lists more than one number, so onPopDismiss must check it for
     * null.
     */
    private PopupWindow cPopupWindow;
    /**
     * Service phone numbers from the topsystem/client_phones reply; cleared before each refill so
     * a repeated reply does not duplicate entries, and read by position from the popup's item
     * click.
     */
    private ArrayList<String> PhoneInfos = new ArrayList<>();

    private ImageView iv_user_image;
    /**
     * True after the sign-in check succeeds, false after it fails, false by default before any
     * check; passed to the sign screen so it knows today's state.
     */
    private boolean isSignToday;

    /*************************    生命周期开始 ********************************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view; views are
        // looked up later in initView, not here.
        return inflater.inflate(R.layout.fragment_usercenter_new, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initView runs here rather than in onCreateView because it finds views through
        // getActivity().findViewById, which needs this fragment's view already in the activity's
        // hierarchy.
        super.onActivityCreated(savedInstanceState);
        initView();

    }

    /**
     * Nothing is loaded ahead of display; every request starts from onResume, onHiddenChanged or
     * onActivityResult.
     */
    @Override
    protected void preLoad() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page timer that onResume starts; the page name passed to both calls
        // must match for the pair to be counted together.
        MobclickAgent.onPageEnd("UserCenterFragment"); //统计页面
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            // Re-reads user data, flag and avatar so changes made on other screens appear when the
            // page is shown again.
            userData = SharedPreferenceUtils.getInstance(getActivity()).getUserData();
            myFlag = SharedPreferenceUtils.getInstance(getActivity()).getMyFlag();
            HeadUrl = SharedPreferenceUtils.getInstance(getActivity()).getSettingUserHeadUrl();
            // Circle-cropped avatar cached on disk; icon_user2 is shown until the image loads.
            Glide.with(getActivity()).load(HeadUrl).apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.icon_user2)).into(iv_user_image);

            // A non-empty stored user JSON is treated as logged in and switches the header to the
            // logged-in panel.
            if (userData!=null&&!userData.equals("")){
                rl_login_before.setVisibility(View.GONE);
                rl_login_after.setVisibility(View.VISIBLE);
                userinfo = new Gson().fromJson(userData, UserInfo.class);
                tv_login_name.setText(CommonUtils.changPhoneNumber(userinfo.getMobile()));
                ////////////////// //获取订单数量
                if (token!=null&&!token.equals("")&&!token.equals("null")){
                    getOrderCount();
                    getTotalCarts();
                    //检查是否签到
                    CheckIsSign();
                    ll_sign.setVisibility(View.VISIBLE);
                }else {
                    //没有token即表示未登录，显示不可签到的标记
                    ll_sign.setVisibility(View.VISIBLE);
                    // The sign entry stays visible with its not-signed label; a tap still goes
                    // through the login and token gate in onClick.
                    tv_sign.setText("去签到");
                    // With no token the user_vip request is never sent, so the non-member panel is
                    // shown directly.
                    rl_notopen.setVisibility(View.VISIBLE);
                }
            }else {
                // Logged-out reset: badges hidden and balance and points replaced by placeholders,
                // since no requests run to refill them.
                rl_login_before.setVisibility(View.VISIBLE);
                rl_login_after.setVisibility(View.GONE);
                tv_wait_pay_num.setVisibility(View.GONE);
                tv_wait_send_num.setVisibility(View.GONE);
                tv_wait_receive_num.setVisibility(View.GONE);
                tv_shopcart_num.setVisibility(View.GONE);
                tv_account_balance_num.setText("0.00");
                tv_integral_num.setText("0");
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics page timer that onPause ends.
        MobclickAgent.onPageStart("UserCenterFragment");
        // Reloaded on every resume so the screen reflects logins, logouts and avatar changes made
        // elsewhere.
        userData = SharedPreferenceUtils.getInstance(getActivity()).getUserData();
        myFlag = SharedPreferenceUtils.getInstance(getActivity()).getMyFlag();
        HeadUrl = SharedPreferenceUtils.getInstance(getActivity()).getSettingUserHeadUrl();
        Glide.with(getActivity()).load(HeadUrl).apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.icon_user2)).into(iv_user_image);
        if (userData!=null&&!userData.equals("")){
            rl_login_before.setVisibility(View.GONE);
            rl_login_after.setVisibility(View.VISIBLE);
            userinfo = new Gson().fromJson(userData, UserInfo.class);
            tv_login_name.setText(CommonUtils.changPhoneNumber(userinfo.getMobile()));
            ////////////////// //获取订单数量
            token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
            // Same three-part token test as elsewhere: null, empty and the text "null" all count
            // as missing.
            if (token!=null&&!token.equals("")&&!token.equals("null")){
                getOrderCount();
                getTotalCarts();
                //检查是否签到
                CheckIsSign();
                ll_sign.setVisibility(View.VISIBLE);
            }else {
                ll_sign.setVisibility(View.VISIBLE);
                tv_sign.setText("去签到");
                rl_notopen.setVisibility(View.VISIBLE);
                //没有token即表示未登录，显示不可签到的标记
            }
        }else {
            // Logged-out state: header switches to the login panel and every count is reset so
            // values from a previous user are not left on screen.
            rl_login_before.setVisibility(View.VISIBLE);
            rl_login_after.setVisibility(View.GONE);
            tv_wait_pay_num.setVisibility(View.GONE);
            tv_wait_send_num.setVisibility(View.GONE);
            tv_wait_receive_num.setVisibility(View.GONE);
            tv_shopcart_num.setVisibility(View.GONE);
            tv_account_balance_num.setText("0.00");
            tv_integral_num.setText("0");
        }
    }

    /*************************    生命周期结束 ********************************/


    @Override
    public void onClick(View v) {
        // Refreshes the token field before dispatch; the branches below use CommonUtils checks
        // instead, but onActivityResult later tests this field when login returns.
        token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
        switch (v.getId()){
            // Most entries follow one gate: with no stored user, LoginActivity opens with request
            // code 888, handled in onActivityResult; with a user but no token, getUserAuthStatus
            // runs and its reply picks a certification screen; only with both does the target
            // screen open.
            case R.id.rl_my_address:
                isExistsUser = CommonUtils.IsExistsUser(getActivity());
                isExistToken = CommonUtils.IsExistToken(getActivity());
                if (!isExistsUser){
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class),888);
                }else {
                    if (!isExistToken){
                        getUserAuthStatus();
                    }else {
                        //////////////////    我的地址
                        startActivity(new Intent(getActivity(), MyAddressActivity.class));
                    }

                }

                break;

            case R.id.fr_plus:
                isExistsUser = CommonUtils.IsExistsUser(getActivity());
                isExistToken = CommonUtils.IsExistToken(getActivity());
                if (!isExistsUser){
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class),888);
                }else {
                    if (!isExistToken){
                        getUserAuthStatus();
                    }else {
                        // Level 0 opens the rights page; any other level, or plusInfo still null
                        // because user_vip has not answered, opens the level page. For example
                        // level 2 goes to the level page.
                        if (plusInfo!=null&&plusInfo.getLevel()==0){
                            CommonUtils.goToPlus(getActivity(),"/app/goto?url=/usercenter/plus/rights?s=app");
                        }else {
                            CommonUtils.goToPlus(getActivity(),"/app/goto?url=/usercenter/plus/level?s=app");
                        }
                    }

                }

                break;

            case R.id.rl_invite_friend:
                isExistsUser = CommonUtils.IsExistsUser(getActivity());
                isExistToken = CommonUtils.IsExistToken(getActivity());
                if (!isExistsUser){
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class),888);
                }else {
                    if (!isExistToken){
                        getUserAuthStatus();
                    }
                }

                break;
            case R.id.rl_shipping_list:
                isExistsUser = CommonUtils.IsExistsUser(getActivity());
                isExistToken = CommonUtils.IsExistToken(getActivity());
                if (!isExistsUser){
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class),888);
                }else {
                    if (!isExistToken){
                        getUserAuthStatus();
                    }else {
                        /////////////////////////// 电子购物清单
                        startActivity(new Intent(getActivity(), ElectronicsShippingListActivity.class));

                    }

                }

                break;
            case R.id.rl_concerned_goods:
                isExistsUser = CommonUtils.IsExistsUser(getActivity());
                isExistToken = CommonUtils.IsExistToken(getActivity());
                if (!isExistsUser){
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class),888);
                }else {
                    if (!isExistToken){
                        getUserAuthStatus();
                    }else {
                        ///////////////////////////////////   我关注的商品
                        startActivity(new Intent(getActivity(), MyConcernActivityV2.class).putExtra("concernFlag", true));

                    }

                }

                break;
            case R.id.rl_shopcart:
                isExistsUser = CommonUtils.IsExistsUser(getActivity());
                isExistToken = CommonUtils.IsExistToken(getActivity());
                if (!isExistsUser){
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class),888);
                }else {
                    if (!isExistToken){
                        getUserAuthStatus();
                    }else {
                        ///////////////////////////////////   进货单
                        startActivity(new Intent(getActivity(), ShopCartThreeLevelActivity.class));
                    }
                }
                break;
            // The login text opens LoginActivity directly with the same request code 888, with no
            // gate.
            case R.id.tv_login:
                startActivityForResult(new Intent(getActivity(), LoginActivity.class),888);
                break;


            case R.id.rl_account_and_security:
                isExistsUser = CommonUtils.IsExistsUser(getActivity());
                isExistToken = CommonUtils.IsExistToken(getActivity());
                if (!isExistsUser){
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class),888);
                }else {
                    if (!isExistToken){
                        getUserAuthStatus();
                    }else {
                       ///////////////////////////    账户安全
                        startActivity(new Intent(getActivity(), AccountSecurityActivity.class));

                    }
                }

                break;

            case R.id.rl_communicate_card:
                isExistsUser = CommonUtils.IsExistsUser(getActivity());
                isExistToken = CommonUtils.IsExistToken(getActivity());
                if (!isExistsUser){
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class),888);
                }else {
                    if (!isExistToken){
                        getUserAuthStatus();
                    }else {
                        /////////////////////////   协通卡
                        startActivity(new Intent(getActivity(), CXTCardActivityV2.class));

                    }
                }

                break;

            // Settings needs only a stored user, not a token, so MoreActivity opens even before
            // certification.
            case R.id.img_setting:
                isExistsUser = CommonUtils.IsExistsUser(getActivity());
                if (!isExistsUser){
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class),888);
                }else {
                    startActivity(new Intent(getActivity(), MoreActivity.class));
                }

                break;

            // The "select" extra picks the first tab of MyOrdersActivity: 0 here for all orders,
            // then 1, 2 and 3 for the three status entries below.
            case R.id.rl_all:
                isExistsUser = CommonUtils.IsExistsUser(getActivity());
                isExistToken = CommonUtils.IsExistToken(getActivity());
                if (!isExistsUser){
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class),888);
                }else {
                    if (!isExistToken){
                        getUserAuthStatus();
                    }else {
                        ///////////////////////   查看全部订单
                        startActivity(new Intent(getActivity(), MyOrdersActivity.class).putExtra("select",0));

                    }
                }

                break;

            case R.id.ll_wait_pay:
                isExistsUser = CommonUtils.IsExistsUser(getActivity());
                isExistToken = CommonUtils.IsExistToken(getActivity());
                if (!isExistsUser){
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class),888);
                }else {
                    if (!isExistToken){
                        getUserAuthStatus();
                    }else {

                        //////////////////////    待付款
                        startActivity(new Intent(getActivity(), MyOrdersActivity.class).putExtra("select",1));

                    }

                }

                break;
            case R.id.ll_wait_send:
                isExistsUser = CommonUtils.IsExistsUser(getActivity());
                isExistToken = CommonUtils.IsExistToken(getActivity());
                if (!isExistsUser){
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class),888);
                }else {
                    if (!isExistToken){
                        getUserAuthStatus();
                    }else {
                        //////////////////////////     代发货
                        startActivity(new Intent(getActivity(), MyOrdersActivity.class).putExtra("select",2));

                    }
                }

                break;
            case R.id.ll_wait_receive:
                isExistsUser = CommonUtils.IsExistsUser(getActivity());
                isExistToken = CommonUtils.IsExistToken(getActivity());
                if (!isExistsUser){
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class),888);
                }else {
                    if (!isExistToken){
                        getUserAuthStatus();
                    }else {
                        //////////////////////////         待收货
                        startActivity(new Intent(getActivity(), MyOrdersActivity.class).putExtra("select",3));

                    }

                }

                break;


            case R.id.rl_integral:
                isExistsUser = CommonUtils.IsExistsUser(getActivity());
                isExistToken = CommonUtils.IsExistToken(getActivity());
                if (!isExistsUser){
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class),888);
                }else {
                    if (!isExistToken){
                        getUserAuthStatus();
                    }else {
                        //////////////////////////   我的积分
                        startActivity(new Intent(getActivity(), IntegralDetailActivity.class));

                    }

                }

                break;

            case R.id.rl_bank_card:
                isExistsUser = CommonUtils.IsExistsUser(getActivity());
                isExistToken = CommonUtils.IsExistToken(getActivity());
                if (!isExistsUser){
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class),888);
                }else {
                    if (!isExistToken){
                        getUserAuthStatus();
                    }else {
                        ////////////////////////////       银行卡
                        Intent intent = new Intent();
                        // The page address is handed to WebViewActivity in the "url" extra; the
                        // bank card, service, balance and coupon entries differ only in that
                        // address.
                        intent.putExtra("url", "https://m.shop.example/app/goto?url=/usercenter/mybankcard/mybankcard");
                        intent.setClass(getActivity(), WebViewActivity.class);
                        startActivity(intent);

                    }
                }

                break;
            case R.id.rl_customer_service:
                isExistsUser = CommonUtils.IsExistsUser(getActivity());
                isExistToken = CommonUtils.IsExistToken(getActivity());
                if (!isExistsUser){
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class),888);
                }else {
                    if (!isExistToken){
                        getUserAuthStatus();
                    }else {
                        ///////////////////////////   供销客服
                        Intent intent = new Intent();
                        intent.putExtra("url", "https://m.shop.example/app/goto?url=/UserCenter/Home/kefu?s=app");
                        intent.setClass(getActivity(), WebViewActivity.class);
                        startActivity(intent);
                    }
                }
                break;

            case R.id.rl_account_balance:
                isExistsUser = CommonUtils.IsExistsUser(getActivity());
                isExistToken = CommonUtils.IsExistToken(getActivity());
                if (!isExistsUser){
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class),888);
                }else {
                    if (!isExistToken){
                        getUserAuthStatus();
                    }else {
                        ///////////////////        账户余额
                        Intent intent = new Intent();
                        intent.putExtra("url", "https://m.shop.example/app/goto?url=/usercenter/account/myaccount");
                        intent.setClass(getActivity(), WebViewActivity.class);
                        startActivity(intent);
                    }
                }
                break;

            case R.id.rl_coupon:
                //我的优惠券
                isExistsUser = CommonUtils.IsExistsUser(getActivity());
                isExistToken = CommonUtils.IsExistToken(getActivity());
                if (!isExistsUser){
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class),888);
                }else {
                    if (!isExistToken){
                        getUserAuthStatus();
                    }else {
                    Intent intent = new Intent();
                    intent.putExtra("url", "https://m.shop.example/app/goto?url=/usercenter/MyCoupons/Index");
                    intent.setClass(getActivity(), WebViewActivity.class);
                    startActivity(intent);
                }

                }
                break;

            // Help center is the one gated-looking entry with no login check; it opens for
            // logged-out users too.
            case R.id.rl_help_center:
                ///////////////////////////  帮助中心
                startActivity(new Intent(getActivity(),HelpCenterActivity.class));
                break;

            case R.id.ll_message:
                isExistsUser = CommonUtils.IsExistsUser(getActivity());
                isExistToken = CommonUtils.IsExistToken(getActivity());
                if (!isExistsUser){
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class),888);
                }else {
                    if (!isExistToken){
                        getUserAuthStatus();
                    }else {
                        ////////////////////////   消息中心
                        startActivity(new Intent(getActivity(), MessageListActivity.class));

                    }
                }
                break;

            case R.id.ll_sign:
                isExistsUser = CommonUtils.IsExistsUser(getActivity());
                isExistToken = CommonUtils.IsExistToken(getActivity());
                if (!isExistsUser){
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class),888);
                }else {
                    if (!isExistToken){
                        getUserAuthStatus();
                    }else {
                        //////////////////////跳转到签到获取积分
                        startActivity(new Intent(getActivity(),SignGetIntegralActivity.class).putExtra("isSignToday",isSignToday));
                    }
                }

                break;


            case R.id.ll_customer_service:
                isExistsUser = CommonUtils.IsExistsUser(getActivity());
                isExistToken = CommonUtils.IsExistToken(getActivity());
                if (!isExistsUser){
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class),888);
                }else {
                    if (!isExistToken){
                        getUserAuthStatus();
                    }else {
                        //////////////////////////    我的客服
                        startActivity(new Intent(getActivity(),MyCustomerServiceActivity.class));

                    }
                }

                break;

        }

    }



    /**
     * 初始化View
     */
    private void initView() {

        // Views are found through the activity, so every id here must exist in the fragment layout
        // attached to it; lookups run once and the fields keep these references.
        rl_my_address = (RelativeLayout) getActivity().findViewById(R.id.rl_my_address);
        rl_more = (RelativeLayout) getActivity().findViewById(R.id.rl_more);
        rl_my_address.setOnClickListener(this);
        rl_more.setOnClickListener(this);
        rl_account_and_security = (RelativeLayout) getActivity().findViewById(R.id.rl_account_and_security);
        rl_account_and_security.setOnClickListener(this);
        //全部订单
        rl_all = (RelativeLayout) getActivity().findViewById(R.id.rl_all);
        rl_all.setOnClickListener(this);
        //待付款
        ll_wait_pay = (LinearLayout) getActivity().findViewById(R.id.ll_wait_pay);
        ll_wait_pay.setOnClickListener(this);
        //代发货
        ll_wait_send = (LinearLayout) getActivity().findViewById(R.id.ll_wait_send);
        ll_wait_send.setOnClickListener(this);
        //待收货
        ll_wait_receive = (LinearLayout) getActivity().findViewById(R.id.ll_wait_receive);
        ll_wait_receive.setOnClickListener(this);
        //客服
        ll_customer_service = (LinearLayout) getActivity().findViewById(R.id.ll_customer_service);
        ll_customer_service.setOnClickListener(this);
        //银行卡
        rl_bank_card = (RelativeLayout) getActivity().findViewById(R.id.rl_bank_card);
        rl_bank_card.setOnClickListener(this);
        //电子购物清单
        rl_shipping_list = (RelativeLayout) getActivity().findViewById(R.id.rl_shipping_list);
        rl_shipping_list.setOnClickListener(this);
        //我关注的商品
        rl_concerned_goods = (RelativeLayout) getActivity().findViewById(R.id.rl_concerned_goods);
        rl_concerned_goods.setOnClickListener(this);
        tv_login = (TextView) getActivity().findViewById(R.id.tv_login);
        tv_login.setOnClickListener(this);
        //登录前快捷入口
        rl_login_before = (RelativeLayout) getActivity().findViewById(R.id.rl_login_before);
        //登录后快捷入口
        rl_login_after = (LinearLayout) getActivity().findViewById(R.id.rl_login_after);
        tv_login_name = (TextView) getActivity().findViewById(R.id.tv_login_name);
        //购物车
        rl_shopcart = (RelativeLayout) getActivity().findViewById(R.id.rl_shopcart);
        rl_customer_service = (RelativeLayout) getActivity().findViewById(R.id.rl_customer_service);
        rl_shopcart.setOnClickListener(this);
        rl_customer_service.setOnClickListener(this);
        //待付款数量
        tv_wait_pay_num = (TextView) getActivity().findViewById(R.id.tv_wait_pay_num);
        //待发货数量
        tv_wait_send_num = (TextView) getActivity().findViewById(R.id.tv_wait_send_num);
        //待收货数量
        tv_wait_receive_num = (TextView) getActivity().findViewById(R.id.tv_wait_receive_num);
        //账户余额
        tv_account_balance_num = (TextView) getActivity().findViewById(R.id.tv_account_balance_num);
        //我的积分
        tv_integral_num = (TextView) getActivity().findViewById(R.id.tv_integral_num);
        //邀请好友
        rl_invite_friend = (RelativeLayout) getActivity().findViewById(R.id.rl_invite_friend);
        rl_invite_friend.setOnClickListener(this);
        //购物车数量
        tv_shopcart_num = (TextView) getActivity().findViewById(R.id.tv_shopcart_num);
        //协通团结卡
        rl_communicate_card = (RelativeLayout) getActivity().findViewById(R.id.rl_communicate_card);
        rl_communicate_card.setOnClickListener(this);
        //账户余额
        rl_account_balance = (LinearLayout) getActivity().findViewById(R.id.rl_account_balance);
        rl_account_balance.setOnClickListener(this);
        //我的优惠券
        rl_coupon = (RelativeLayout) getActivity().findViewById(R.id.rl_coupon);
        rl_coupon.setOnClickListener(this);
        // Read here as well as in onResume, which reloads it before any screen logic uses it.
        userData = SharedPreferenceUtils.getInstance(getActivity()).getUserData();

        tv_new = (TextView) getActivity().findViewById(R.id.tv_new);

        tv_sign = (TextView) getActivity().findViewById(R.id.tv_sign);
        //我的积分
        rl_integral = (LinearLayout) getActivity().findViewById(R.id.rl_integral);
        rl_integral.setOnClickListener(this);
        //帮助中心
        rl_help_center = (RelativeLayout) getActivity().findViewById(R.id.rl_help_center);
        rl_help_center.setOnClickListener(this);
        ll_message = (LinearLayout) getActivity().findViewById(R.id.ll_message);
        ll_message.setOnClickListener(this);
        tv_red_center_num = (TextView) getActivity().findViewById(R.id.tv_red_center_num);
        //签到
        ll_sign = (LinearLayout) getActivity().findViewById(R.id.ll_sign);
        ll_sign.setOnClickListener(this);

        img_setting = (ImageView) getActivity().findViewById(R.id.img_setting);
        img_setting.setOnClickListener(this);

        avi_blance = (AVLoadingIndicatorView) getActivity().findViewById(R.id.avi_blance);
        // Both spinners start visible; they disappear only in the success branches for
        // witness/balance and integral/user.
        avi_blance.show();
        avi_integral = (AVLoadingIndicatorView) getActivity().findViewById(R.id.avi_integral);
        avi_integral.show();


        // The open and not-open membership panels are toggled by the user_vip reply, and the
        // not-open panel also by the no-token branches.
        rl_isopen = (RelativeLayout) getActivity().findViewById(R.id.rl_isopen);
        rl_notopen = (RelativeLayout) getActivity().findViewById(R.id.rl_notopen);
        fr_plus = (FrameLayout) getActivity().findViewById(R.id.fr_plus);
        fr_plus.setOnClickListener(this);
        tv_plus_time = (TextView) getActivity().findViewById(R.id.tv_plus_time);
        img_plus_level = (ImageView) getActivity().findViewById(R.id.img_plus_level);
        iv_user_image = (ImageView) getActivity().findViewById(R.id.iv_user_image);

    }


    /**
     * Bound in initView alongside the other views.
     */
    private RelativeLayout rl_isopen;
    private RelativeLayout rl_notopen;

    /**
     * 获取用户的VIP信息
     */
    private void getVipUser() {
        // Called only from the orders/order_count reply; its own reply then starts getBalanceNum.
        token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
        HttpRequestUtils.requestGet(getActivity(), baseHanlder, "https://api.shop.example/api/v1/", "user_info/user_vip",token, true);

    }


    /**
     * 检查今天是否已经签到
     */
    private void CheckIsSign(){
        token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
        // Success of this request is taken to mean today is already signed and failure to mean not
        // signed; the response body is not read in either branch.
        HttpRequestUtils.requestGet(getActivity(), baseHanlder, "https://api.shop.example/api/v1/", "user_sign/check_issign", token, true);


    }


    /**
     * 获取未读消息数量
     */
    private void getMessageNumber(){
      token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
        // No query string; the reply only toggles the red dot on the message entry.
        HttpRequestUtils.Get(getActivity(),baseHanlder,"https://api.shop.example/api/v1/","short_message/not_read_count",null,token,true);


    }

    /**
     * 获取账户余额
     */
    private void getBalanceNum() {
        token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();

        // POST with no body; the reply's ReObj.TotalBalance feeds the balance text, and both
        // success and failure move on to getIntegralNum.
        HttpRequestUtils.bodyPost(getActivity(), baseHanlder, "https://api.shop.example/api/v1/", "witness/balance", null, token, true);

    }


    /**
     * 获取我的积分
     */
    private void getIntegralNum() {
        userID = SharedPreferenceUtils.getInstance(getActivity()).getSettingUserID();
        token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
        // The query is built as "?userId=" followed by the stored ID, e.g. "?userId=42"; the
        // reply's ReObj.Num becomes the points text.
        HttpRequestUtils.Get(getActivity(),baseHanlder, "https://api.shop.example/api/v1/", "integral/user", "?userId=" + userID,token,true);


    }

    /**
     * 獲取身份認證狀態
     */
    private void getUserAuthStatus() {
        String userId = SharedPreferenceUtils.getInstance(getActivity()).getSettingUserID();
        // Called only from onClick branches where IsExistToken returned false, so the user ID is
        // sent and the token argument is null.
        HttpRequestUtils.Get(getActivity(), baseHanlder,"https://api.shop.example/api/v1/","user_auth/check/", userId, null, true);
    }






    /**
     * 获取订单数量
     */
    private void getOrderCount() {
        token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
        // Its reply fills the three order badges and then starts getVipUser, the head of the
        // membership, balance and points chain.
        HttpRequestUtils.requestGet(getActivity(), baseHanlder, "https://api.shop.example/api/v1/", "orders/order_count",  token, true);
    }

    /**
     * 获取获取购物车数量
     */
    private void getTotalCarts() {
        token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
        // Only null and empty are rejected here, while callers also reject the text "null", so
        // this check is narrower than theirs.
        if (token != null && !token.equals("")) {
            HttpRequestUtils.bodyPost(getActivity(), baseHanlder, "https://api.shop.example/api/v1/", "carts/total_count", null, token, false);
        }
    }


    @Override
    public void successCallBack(String key, String response) {
        // Each branch matches key against the path string its request method passed, so renaming a
        // path in a request method means renaming it here too.
        super.successCallBack(key, response);

        if (key.equals("orders/order_count")) {
            CommonUtils.LogZZ(getActivity(),"订单数量为： ===="+response);
            try {
                // Counts come from ReObj; a JSONException skips the remaining badges and also the
                // getVipUser call, so balance and points are not requested on this pass.
                JSONObject object = new JSONObject(response);
                JSONObject  jsonObject = object.getJSONObject("ReObj");
                int NotPay = jsonObject.getInt("NotPay");
                int NotSend = jsonObject.getInt("NotSend");
                int ReciveNotConfirm = jsonObject.getInt("ReciveNotConfirm");
                int NotAssess = jsonObject.getInt("NotAssess");


                // A count of one or more shows the badge with the number, e.g. NotPay 3 shows "3";
                // zero hides it.
                if (NotPay >= 1) {
                tv_wait_pay_num.setVisibility(View.VISIBLE);
                tv_wait_pay_num.setText(NotPay+"");
                }else {
                    tv_wait_pay_num.setVisibility(View.GONE);
                }
                if (NotSend >= 1) {
                    tv_wait_send_num.setVisibility(View.VISIBLE);
                    tv_wait_send_num.setText(NotSend+"");
                }else {
                    tv_wait_send_num.setVisibility(View.GONE);
                }
                if (ReciveNotConfirm >= 1) {
                    tv_wait_receive_num.setVisibility(View.VISIBLE);
                    tv_wait_receive_num.setText(ReciveNotConfirm+"");
                }else {
                    tv_wait_receive_num.setVisibility(View.GONE);
                }

                /////////////////////////  在获取订单数量之后获取用户Vip的信息
                getVipUser();

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (key.equals("witness/balance")) {
            CommonUtils.LogZZ(getActivity(),"账户余额的数据为：："+response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject jsonObject1 = jsonObject.getJSONObject("ReObj");
              String  AvailBalance_pre = jsonObject1.getString("TotalBalance");
                // TotalBalance arrives as a string and is parsed to double, e.g. "12.5" becomes
                // 12.5 and is shown as "12.50"; the spinner is then swapped for the text, and
                // points are fetched only if parsing reached this far.
                accountBalance = Double.valueOf(AvailBalance_pre);
                tv_account_balance_num.setText(df.format(accountBalance));
                avi_blance.hide();
                tv_account_balance_num.setVisibility(View.VISIBLE);

                ////获取余额之后,到这里获取我的积分
                getIntegralNum();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        //获取我的积分
        else if (key.equals("integral/user")) {
            CommonUtils.LogZZ(getActivity(),"获取积分的数据为：："+response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject jsonObject1 = jsonObject.getJSONObject("ReObj");
                // Num is shown as plain text, e.g. 150 shows "150", and the spinner is hidden only
                // here.
                int Num = jsonObject1.getInt("Num");
                avi_integral.hide();
                tv_integral_num.setVisibility(View.VISIBLE);
                tv_integral_num.setText(Num+"");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ///////////////////////////////////////////////////////////////////   购物车的总数量
        else if (key.equals("carts/total_count")) {
            CommonUtils.LogZZ(getActivity(),"总数量===" + response);
            try {
                JSONObject object = new JSONObject(response);
                // ReObj is a bare integer here; unlike the order badges, the cart badge is shown
                // even when the total is 0. Any exception is caught, not just JSON errors.
                TotalNum = object.getInt("ReObj");
                tv_shopcart_num.setVisibility(View.VISIBLE);
                tv_shopcart_num.setText(TotalNum+"");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /////////////////////////////////////////////////////////////////////////检查是否签到
        else if (key.equals("user_sign/check_issign")){
            CommonUtils.LogZZ(getActivity(),"已签到");
            // The reply content is not examined; reaching this branch alone marks today as signed,
            // after which the unread count is requested.
            isSignToday = true;
            tv_sign.setText("已签到");
            ///在检查是否签到之后获取未读消息数量
            getMessageNumber();

        }
        ////////////////////////////////////////////////////////////////////////////////
        else if (key.equals("topsystem/client_phones")) {
            // Cleared first so the list holds only this reply's numbers.
            PhoneInfos.clear();
            try {
                JSONObject jsonObject = new JSONObject(response);
                String Reobj = jsonObject.getString("ReObj");
                Gson gson = new Gson();
                ArrayList<String> phoneInfo = new ArrayList<String>();
                // ReObj is a JSON array text that Gson turns into a list of strings.
                phoneInfo = gson.fromJson(Reobj,new TypeToken<ArrayList<String>>(){}.getType());
                PhoneInfos.addAll(phoneInfo);
                // An empty list shows a "no service phone" toast instead of calling showPhone.
                if (PhoneInfos.size()>0){

                showPhone();
                }else {
                    CommonUtils.showToast(getActivity(),"暂无客服电话");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /////////////////////////////////////////////////////////////////////////////会员认证信息返回
        else if (key.equals("user_auth/check/")) {
            CommonUtils.LogZZ(getActivity(),"会员认证信息为："+response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject jsonObject1 = jsonObject.getJSONObject("ReObj");
                // Status 0 means under review, 2 means rejected with ExamineDes passed along, 1
                // means approved, which clears all stored preferences and reopens login with
                // request code 888, and 6 means not certified; any other value opens nothing.
                // ExamineDes is read before the status test, so a reply lacking it ends in the
                // catch block for every status.
                int Status = jsonObject1.getInt("Status");
                String ExamineDes = jsonObject1.getString("ExamineDes");
                if (Status == 0) {///// 0 审核中
                    startActivity(new Intent(getActivity(), RealNameExamineActivity.class).putExtra("userStatus", 0));
                } else if (Status == 2) {///////////////// 未通过
                    startActivity(new Intent(getActivity(), RealNameExamineActivity.class).putExtra("userStatus", 2).putExtra("examineDes",ExamineDes));
                } else if (Status == 1) {///////////////// 已经通过
                    SharedPreferenceUtils.getInstance(getActivity()).ClearAll();
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class),888);
                } else if (Status == 6) {//////////////////// 未认证
                    startActivity(new Intent(getActivity(), RealNameCertificationActivity.class).putExtra("isAuth",false));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        //////////////////////////////////////////////////////////////////////////////////////////   获取消息未读数量
        else if (key.equals("short_message/not_read_count")){
           try {
               JSONObject object = new JSONObject(response);
               int ReObj = object.getInt("ReObj");//未读消息数量
               // Only the dot's visibility changes; the unread count itself is not written to the
               // view.
               if (ReObj>0){
                   tv_red_center_num.setVisibility(View.VISIBLE);
               }else {
                   tv_red_center_num.setVisibility(View.GONE);
               }
           } catch (JSONException e) {
               e.printStackTrace();
           }
       }

        //////////////////////////////////////////////////////////////////////////////////////////   获取用户的Plus信息
        else if (key.equals("user_info/user_vip")){

            // getBalanceNum runs before the membership JSON is parsed, so balance and points still
            // load even if this reply fails to parse.
            CommonUtils.DebugLog(getActivity(),"获取用户的Vip信息"+response);
            ///获取用户的Vip信息之后获取余额
            getBalanceNum();
         try {
             JSONObject object = new JSONObject(response);
             String ReObj = object.getString("ReObj");
             Gson gson = new Gson();
             plusInfo = gson.fromJson(ReObj,PlusInfo.class);
             // Level 0 shows the non-member panel; any other level shows the member panel with the
             // level logo and a validity line.
             if (plusInfo.getLevel()==0){
                 rl_notopen.setVisibility(View.VISIBLE);
                 rl_isopen.setVisibility(View.GONE);
             }else {
                 rl_notopen.setVisibility(View.GONE);
                 rl_isopen.setVisibility(View.VISIBLE);
                 Glide.with(getActivity()).load(plusInfo.getLogo()).into(img_plus_level);
                 // A valid membership shows "有效期:" followed by the formatted expire time; an
                 // invalid one shows "已过期" instead.
                 if (plusInfo.isVipIsValid()==true){
                     tv_plus_time.setText("有效期:"+CommonUtils.FormatTime(plusInfo.getExpireTime()));
                 }else {
                     tv_plus_time.setText("已过期");
                 }

             }

         } catch (JSONException e) {
             e.printStackTrace();
         }



        }

    }

    @Override
    public void failCallBack(String key, String msg) {
        super.failCallBack(key, msg);
        // An "Unauthorized" message for any key shows a timeout toast and sends the user to login;
        // the key-specific branches below do not run, so no chained request continues.
        if (msg.equals("Unauthorized")) {
            CommonUtils.showToast(getActivity(), "登录超时");
            CommonUtils.goLogin(getActivity());

        } else {
        // A failed balance shows "0.00" and still starts the points request so the chain does not
        // stop here.
        if (key.equals("witness/balance")) {
                tv_account_balance_num.setText("0.00");
            ///获取余额失败之后,到这里继续获取我的积分
            getIntegralNum();
        } else if (key.equals("integral/user")) {
            // A failed points request changes nothing on screen.
            return;
        } else if (key.equals("carts/total_count")) {
            // A failed cart count hides the badge rather than showing a stale number.
            tv_shopcart_num.setVisibility(View.GONE);
        }

        //没有签到会走这个方法
        else if (key.equals("user_sign/check_issign")){
            CommonUtils.LogZZ(getActivity(),"今天没有签到");
            // Failure of the sign-in check is how "not signed today" is reported; the unread count
            // is requested in both outcomes.
            isSignToday = false;
            tv_sign.setText("去签到");
            //检查签到失败之后也获取未读消息数量
            getMessageNumber();
        }else if (key.equals("user_auth/check/")){//未认证
            // A failed auth check is handled as not certified and opens the certification screen.
            startActivity(new Intent(getActivity(), RealNameCertificationActivity.class).putExtra("isAuth",false));
        }else {
            // Every other failure shows the server message; for orders/order_count and user_vip
            // this is where the chain ends, so balance and points are not requested.
            CommonUtils.showToast(getActivity(), msg);
        }
        }
    }


    /**
     * 显示弹出列表
     */
    private void showPhone() {
        // A single number skips the list and opens the dialer directly; ACTION_DIAL fills in the
        // number without placing the call, and nothing happens if the permission check returns
        // false.
        if (PhoneInfos.size()==1){//只有一个电话
            if (PermissionsManager.Get_CALL_PHONE(getActivity())) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + PhoneInfos.get(0)); //携带拨打电话的号码
                intent.setData(data);
                getActivity().startActivity(intent);
            }
        }else {
        //加载布局 ， 找到控件
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_service_phone,null);
        ListView lv = (ListView) v.findViewById(R.id.lv_list_phone);
        // Full-screen and focusable from construction, so it takes key events while shown.
        cPopupWindow = new PopupWindow(v,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
        cPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        v.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.anim_alpha));//此方法可让弹出窗口有渐变动画

        View rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_main, null);
        cPopupWindow.showAtLocation(rootview, Gravity.CENTER,0,0);

            //此代码可让点击弹窗外部时，关闭弹窗
            ColorDrawable cd = new ColorDrawable(0xb0000000);
            cPopupWindow.setBackgroundDrawable(cd);

        // 设置弹出窗体可点击
        cPopupWindow.setFocusable(true);


            // The adapter and the click listener both read PhoneInfos, so item positions match
            // list indexes; a tap dials the number at that position.
            lv.setAdapter(new PhoneListAdapter(getActivity(),PhoneInfos));
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //电话
                    if (PermissionsManager.Get_CALL_PHONE(getActivity())) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + PhoneInfos.get(position)); //携带拨打电话的号码
                        intent.setData(data);
                        getActivity().startActivity(intent);

                    }
                }
            });

            ////////////////// 取消按钮
            ((Button)v.findViewById(R.id.btn_cancle)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cancel button closes the popup through the same null-checked path as the
                    // back key.
                    onPopDismiss();
                }
            });

            v.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    // Back closes the popup and is consumed; any other key returns false so normal
                    // handling continues.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        onPopDismiss();
                        return true;
                    }
                    return false;
                }
            });



     }

    }

    public void onPopDismiss() {
        // The popup exists only after a list of two or more numbers has been shown, hence the null
        // check.
        if (cPopupWindow != null){
            cPopupWindow.dismiss();
        }
    }


    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data) {
        //////////////////////////////////////////////////////////   当从登陆进来的时候.改变 登录前布局的显示状态
         if (requestCode == 888 && resultCode == 666) {
            userData = SharedPreferenceUtils.getInstance(getActivity()).getUserData();

            if (userData!=null&&!userData.equals("")){
                rl_login_before.setVisibility(View.GONE);
                rl_login_after.setVisibility(View.VISIBLE);
                userinfo = new Gson().fromJson(userData, UserInfo.class);
                tv_login_name.setText(CommonUtils.changPhoneNumber(userinfo.getMobile()));
                // The avatar comes from the logged-in user's logo and is saved to preferences so
                // later onResume and onHiddenChanged calls load the same address.
                HeadUrl = userinfo.getLogo();
                SharedPreferenceUtils.getInstance(getActivity()).setSettingUserHeadUrl(userinfo.getLogo());
                Glide.with(getActivity()).load(HeadUrl).apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.icon_user2)).into(iv_user_image);
                // The token is not reloaded in this method; the test uses the value last stored in
                // the field, for example by onClick just before login was opened.
                if (token!=null&&!token.equals("")&&!token.equals("null")){
                    ////////////////// //获取订单数量
                    getOrderCount();
                    getTotalCarts();
                    //检查是否签到
                    CheckIsSign();

                    ll_sign.setVisibility(View.VISIBLE);

                }else {
                    //没有token即表示未登录，显示不可签到的标记
                    ll_sign.setVisibility(View.VISIBLE);
                    tv_sign.setText("去签到");
                    rl_notopen.setVisibility(View.VISIBLE);

                }


            }else {
                // This logged-out branch resets only the login panels and the order badges; cart,
                // balance and points texts are left as they were.
                rl_login_before.setVisibility(View.VISIBLE);
                rl_login_after.setVisibility(View.GONE);
                tv_wait_pay_num.setVisibility(View.GONE);
                tv_wait_send_num.setVisibility(View.GONE);
                tv_wait_receive_num.setVisibility(View.GONE);

            }

        }

    }
}
