/*
 * Lists the current user's orders for one fixed status, page by page, in a pull-to-refresh list,
 * and lets the user confirm receipt of an order with a six-digit payment password. A pull-down or
 * preLoad resets to page 1 and replaces the list, while scrolling to the end asks for the next
 * page and appends it. Every request answers later through successCallBack or failCallBack, which
 * tell the list fetch apart from the confirm request by the endpoint name. A successful
 * confirmation swaps the password popup to its success panel and reloads page 1. The fields
 * pageindex, freshFlag and orderlists are shared by all of these paths.
 */
package com.raltetor.txg.offer.orders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseFragment;
import com.raltetor.txg.offer.MainActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.listener.OrderStatusChangeListenner;
import com.raltetor.txg.offer.logistics.LogisticsDetialActivity;
import com.raltetor.txg.offer.membercenter.ModifyPayPwd.ModifyPayPwdHomeActivityV2;
import com.raltetor.txg.offer.model.OrderInfo;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshBase;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshListView;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.LoadingWhite;
import com.raltetor.txg.offer.views.gridpassword.GridPasswordView;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WaitReceiveFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>, OrderStatusChangeListenner, View.OnClickListener {

    protected Context mContext;
    protected View mMainView;
    /**
     * Sent as the "status" request parameter on every list fetch; nothing here changes it.
     */
    private String status = "30";
    private int pagesize = 20;
    /**
     * Page numbers start at 1; refresh, preLoad and a confirmed receipt set it back to 1, pull-up
     * increments it and a failed pull-up undoes that.
     */
    private int pageindex = 1;
    private PullToRefreshListView pull_to_refresh_listView;
    private ListView listView;
    private OrderFragmentAdapter adapter;
    /**
     * The adapter holds this same list instance, so it is only changed in place with clear/addAll
     * and then notifyDataSetChanged.
     */
    private ArrayList<OrderInfo> orderlists = new ArrayList<>();
    private LinearLayout ll_order_empty;
    private LoadingWhite loading;
    private boolean waitPayFlag = false;
    /**
     * Set only at the end of initView, so preLoad does nothing until the views exist.
     */
    private boolean isPrepared;
    /**
     * True means the next list response replaces the list, and false means it is appended.
     */
    private boolean freshFlag;
    /**
     * Taken from the last list response and compared with the list size to stop loading more.
     */
    private int totalCount;
    private PopupWindow mPopupWindow;
    /**
     * The popup fields are assigned only in showGridPassWord, so the confirm_order branches of the
     * callbacks expect the popup to have been shown first.
     */
    private RelativeLayout rl_have_pay_pwd, rl_trade_success;
    private GridPasswordView gpv_normal;
    private TextView tv_cancel, tv_pop_title, tv_forget_pay_pwd, tv_pay_pwd_error;
    private LinearLayout ll_evluate, ll_look_around;
    private String passWord;
    private String token;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView calls getView(), which is only available after onCreateView has returned.
        initView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.order_fragment_list, container, false);
        return mMainView;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WaitReceiveFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("WaitReceiveFragment");
    }

    private void initView() {
        token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
        loading = getView().findViewById(R.id.loading);
        loading.setLoadingBackground(R.color.white);
        loading.setTextcolor(R.color.black);
        loading.show("页面加载中...");
        pull_to_refresh_listView = getView().findViewById(R.id.pull_to_refresh_listView);
        ll_order_empty = mMainView.findViewById(R.id.ll_order_empty);
        // Pull-down refresh is on, pull-to-load is off, and loading more is triggered by scrolling
        // instead.
        pull_to_refresh_listView.setPullRefreshEnabled(true);
        pull_to_refresh_listView.setPullLoadEnabled(false);
        pull_to_refresh_listView.setScrollLoadEnabled(true);
        pull_to_refresh_listView.setOnRefreshListener(this);
        listView = pull_to_refresh_listView.getRefreshableView();
        adapter = new OrderFragmentAdapter(getActivity(), orderlists, waitPayFlag);
        listView.setAdapter(adapter);
        // Routes the adapter's per-order buttons to viewLogistics, ConfirmReceipt and the other
        // callbacks below.
        adapter.setOrderStatusChangeListenner(this);
        loading.show("页面加载中...");
        isPrepared = true;
        // preLoad also checks isVisible from BaseFragment, so a tab that is not visible waits for
        // a later preLoad.
        preLoad();
    }

    /**
     * 待收货的订单
     */
    private void getWaitReceiverorder() {
        // The token is read again on each request, so a token saved after a new login is used.
        token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
        CommonUtils.LogZZ(getActivity(), "待收货订单获取的Token信息为：" + (token != null ? "***" : null));
        RequestParams params = new RequestParams();
        params.put("status", status);
        // Passes pageindex and pagesize for paging; the answer comes back with type
        // "orders/user_parts_order".
        HttpRequestUtils.getPageTwo(getActivity(), baseHanlder, "https://api.shop.example/api/v1/", "orders/user_parts_order", pageindex, pagesize, params, token, true);
    }

    @Override
    public void successCallBack(String type, String result) {
        super.successCallBack(type, result);
        // The loading view is dismissed for every response type.
        loading.dismiss();
        if (type.equals("orders/user_parts_order")) {//待收货订单
            CommonUtils.LogZZ(getActivity(), "待收货订单的数据为：" + result);
            try {
                JSONObject obj = new JSONObject(result);
                // The response carries TotalCount and an ArrayList field holding the page as a
                // JSON string.
                totalCount = obj.getInt("TotalCount");
                String arrayList = obj.getString("ArrayList");
                Gson gson = new Gson();
                List<OrderInfo> orderInfoList = new ArrayList<>();
                Type listType = new TypeToken<ArrayList<OrderInfo>>() {
                }.getType();
                // In refresh mode the old rows are dropped before the new page is added.
                if (freshFlag) {
                    orderlists.clear();
                } else {
                    freshFlag = false;
                }
                orderInfoList = gson.fromJson(arrayList, listType);
                orderlists.addAll(orderInfoList);
                adapter.notifyDataSetChanged();
                // 上拉加载完成
                pull_to_refresh_listView.onPullUpRefreshComplete();
                // 下拉刷新完成
                pull_to_refresh_listView.onPullDownRefreshComplete();
                // With totalCount 45 and pagesize 20, the third page brings the list to 45, so no
                // more pages are requested; nothing in this fragment sets it back to true.
                if (orderlists.size() >= totalCount) {
                    pull_to_refresh_listView.setHasMoreData(false);
                }
                // An empty result shows the empty-state layout in place of the list.
                if (orderlists.size() <= 0) {
                    ll_order_empty.setVisibility(View.VISIBLE);
                    pull_to_refresh_listView.setVisibility(View.GONE);
                } else {
                    ll_order_empty.setVisibility(View.GONE);
                    pull_to_refresh_listView.setVisibility(View.VISIBLE);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        } else if (type.equals("orders/confirm_order")) {//确认收货成功

            // Replaces the password panel with the success panel and turns the cancel button into
            // a close button.
            rl_trade_success.setVisibility(View.VISIBLE);
            rl_have_pay_pwd.setVisibility(View.GONE);
            tv_pop_title.setText("交易成功");
            tv_cancel.setText("关闭");
            // Reloads the first page in replace mode.
            pageindex = 1;
            freshFlag = true;
            getWaitReceiverorder();

        }
    }

    @Override
    public void failCallBack(String type, String result) {
        super.failCallBack(type, result);
        loading.dismiss();
        if (type.equals("orders/user_parts_order")) {
            pull_to_refresh_listView.onPullUpRefreshComplete();
            pull_to_refresh_listView.onPullDownRefreshComplete();
            // Undoes the page increment of a failed pull-up: page 3 fails, pageindex returns to 2,
            // and the next scroll asks for page 3 again.
            if (!freshFlag && pageindex > 1) {
                pageindex--;
            }
        }
        // An expired login sends the user to log in and returns before any other error display.
        if (result.equals("Unauthorized")) {
            CommonUtils.showToast(getActivity(), "登录超时");
            CommonUtils.goLogin(getActivity());
            return;
        }
        // A failed confirmation clears the password grid and shows the server message inside the
        // popup.
        if (type.equals("orders/confirm_order")) {
            gpv_normal.setPassword("");
            tv_pay_pwd_error.setVisibility(View.VISIBLE);
            tv_pay_pwd_error.setText(result);
        } else {
            // Guards the toast, because the fragment can be detached by the time the response
            // arrives.
            if (getActivity() != null)
                CommonUtils.showToast(getActivity(), result);
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        freshFlag = true;
        pageindex = 1;
        long mills = System.currentTimeMillis();
        // Shows the refresh time in the header label.
        String lastUpdateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(mills));
        refreshView.getHeaderLoadingLayout().setLastUpdatedLabel(lastUpdateTime);
        getWaitReceiverorder();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        freshFlag = false;
        // Moves to the next page and fetches it in append mode.
        pageindex++;
        getWaitReceiverorder();
    }

    @Override
    public void viewLogistics(int pos, OrderInfo orderInfo) {//查看物流
        // Passes the order's id and logistics number as the "OrderId" and "LogisticsNo" extras.
        startActivity(new Intent(getActivity(), LogisticsDetialActivity.class).putExtra("OrderId", orderInfo.getId()).putExtra("LogisticsNo", orderInfo.getLogisticsNo()));
    }

    @Override
    public void ConfirmReceipt(int pos, final OrderInfo orderInfo) {//确认收货
        // Only opens the password popup; the request is sent once six digits have been entered.
        showGridPassWord(orderInfo);
    }

    /**
     * The remaining listener callbacks do nothing on this tab.
     */
    @Override
    public void QueryProgress(int pos, OrderInfo orderInfo) {

    }

    @Override
    public void CancelOrder(int pos, OrderInfo orderInfo) {
    }

    @Override
    public void ContactSeller(int pos, OrderInfo orderInfo) {

    }

    @Override
    public void OrderDelete(int pos, OrderInfo orderInfo) {

    }

    @Override
    public void EevaluteOrder(int pos, OrderInfo orderInfo) {

    }

    @Override
    public void goToPay(int pos, OrderInfo orderInfo) {

    }

    public void showGridPassWord(final OrderInfo orderInfo) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_confirm_good_password, null);
        // The popup is full screen and focusable, and the resize mode keeps the password grid
        // above the soft keyboard.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        contentView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.anim_alpha));
        View rootview = LayoutInflater.from(getActivity())
                .inflate(R.layout.activity_main, null);
        // Anchored to the fragment's root view at the bottom of the screen.
        mPopupWindow.showAtLocation(mMainView, Gravity.BOTTOM, 0, 0);
        // Each call inflates a new popup and reassigns these fields, so they always point at the
        // latest popup.
        tv_forget_pay_pwd = contentView.findViewById(R.id.tv_forget_pay_pwd);
        tv_forget_pay_pwd.setOnClickListener(this);
        rl_have_pay_pwd = contentView.findViewById(R.id.rl_have_pay_pwd);
        rl_trade_success = contentView.findViewById(R.id.rl_trade_success);
        tv_cancel = contentView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_pop_title = contentView.findViewById(R.id.tv_pop_title);
        ll_evluate = contentView.findViewById(R.id.ll_evluate);
        ll_look_around = contentView.findViewById(R.id.ll_look_around);
        ll_evluate.setOnClickListener(this);
        ll_look_around.setOnClickListener(this);
        gpv_normal = contentView.findViewById(R.id.gpv_normal);
        tv_pay_pwd_error = contentView.findViewById(R.id.tv_pay_pwd_error);
        // Hidden at first; INVISIBLE keeps its space in the layout, so showing an error does not
        // shift the grid.
        tv_pay_pwd_error.setVisibility(View.INVISIBLE);
        //        设置密码输入框点击事件
        gpv_normal.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
                // The request is sent only when the entered password has exactly six characters.
                if (psw.length() == 6) {
                    passWord = gpv_normal.getPassWord();
                    confirmGoods(orderInfo.getId(), passWord);
                }
            }
        });
    }

    public void onDismiss() {
        if (mPopupWindow != null)
            mPopupWindow.dismiss();
    }

    @Override
    protected void preLoad() {
        // Both the views and the visibility flag must be ready before the first page is requested.
        if (!isPrepared || !isVisible) {
            return;
        }
        pageindex = 1;
        freshFlag = true;
        getWaitReceiverorder();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                onDismiss();
                break;
            // Opens MainActivity and finishes the hosting activity.
            case R.id.ll_look_around://立即查看
                onDismiss();
                Intent intent = new Intent();
                intent.setClass(getActivity(), MainActivity.class);
                startActivity(intent);
                getActivity().finish();
                break;
            case R.id.ll_evluate://去评价
                onDismiss();
                // Opens the evaluation screen without passing any order data.
                startActivity(new Intent(getActivity(), TradeEvaluationActivity.class));
                break;
            case R.id.tv_forget_pay_pwd:
                // A forgotten password opens the payment-password screen and closes the popup.
                startActivity(new Intent(getActivity(), ModifyPayPwdHomeActivityV2.class));
                onDismiss();
                break;
            default:
                break;
        }
    }

    private void confirmGoods(String orderId, String payPassword) {
        token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
        String idsIntent;
        // Builds a one-element JSON array of the order id; for example, id A1 becomes ["A1"].
        idsIntent = "[" + "\"" + orderId + "\"" + "]";

        ByteArrayEntity body = null;
        try {
            // The array is encoded as UTF-8 bytes for the request body.
            body = new ByteArrayEntity(
                    idsIntent.toString().getBytes("UTF-8"));
            CommonUtils.LogZZ(getActivity(), "id.toString()");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The password goes in a separate form-style string, for example "paypwd=123456", and the
        // answer comes back with type "orders/confirm_order".
        String bodysend = "paypwd=" + payPassword;
        HttpRequestUtils.bodyPostRequest(getActivity(), baseHanlder, "https://api.shop.example/api/v1/", "orders/confirm_order", bodysend, body, token, true);
    }

}
