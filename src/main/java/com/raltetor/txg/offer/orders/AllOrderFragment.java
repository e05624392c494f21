/*
 * Shows the signed-in user's orders as a paged pull-to-refresh list and carries out the per-order
 * actions that the adapter reports through the OrderStatusChangeListenner callbacks: cancelling
 * with a chosen reason, deleting, paying, confirming receipt with a six-digit payment password,
 * viewing logistics or progress, and calling customer service. Every request goes through
 * HttpRequestUtils with baseHanlder, and replies come back to successCallBack or failCallBack,
 * which branch on the same path string the request used. Paging state lives in pageindex,
 * freshFlag and orderlists. A reload sets pageindex to 1 and freshFlag to true so the reply
 * replaces the list, while scrolling to the end increments pageindex and appends. initView must
 * run before any request, because both callbacks touch the loading view and the list.
 */
package com.raltetor.txg.offer.orders;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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
import com.raltetor.txg.offer.afterSales.ExamineProgressActivity;
import com.raltetor.txg.offer.afterSales.ReasonAdapter;
import com.raltetor.txg.offer.cashierdesk.DiscountAndLogisticsActivity;
import com.raltetor.txg.offer.listener.OrderStatusChangeListenner;
import com.raltetor.txg.offer.logistics.LogisticsDetialActivity;
import com.raltetor.txg.offer.membercenter.ModifyPayPwd.ModifyPayPwdHomeActivityV2;
import com.raltetor.txg.offer.membercenter.PhoneListAdapter;
import com.raltetor.txg.offer.model.OrderInfo;
import com.raltetor.txg.offer.model.ReasonModel;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshBase;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshListView;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.ListviewDialog;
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

/**
 * 全部订单的fragment
 *
 */

public class AllOrderFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>, OrderStatusChangeListenner, View.OnClickListener {
    /**
     * Application context stored in onAttach; getReasons reads the token with it and CancelOrder
     * starts ApplyCancelOrderActivity with it.
     */
    protected Context mContext;
    protected View mMainView;
    /**
     * Set true only at the end of initView; preLoad returns early while it is false, so no list
     * request is made before the views exist.
     */
    private boolean isPrepared;
    /**
     * Popup listing several service phone numbers; mPopupWindow below is the separate payment
     * password popup.
     */
    private PopupWindow cPopupWindow;
    /**
     * These popup views are bound anew each time showGridPassWord runs; the confirm_order branches
     * of both callbacks use them, so they are only set once that popup has been shown.
     */
    private GridPasswordView gpv_normal;
    private TextView tv_pay_pwd_error,tv_pop_title,tv_forget_pay_pwd,tv_cancel;
    private RelativeLayout rl_have_pay_pwd,rl_trade_success;
    private PopupWindow mPopupWindow;
    private LinearLayout ll_order_empty,ll_evluate,ll_look_around;
    private PullToRefreshListView pull_to_refresh_listView;
    private ListView listView;
    private LoadingWhite loading;
    private OrderFragmentAdapter adapter;
    private String token;
    /**
     * When true, the next list reply clears orderlists before adding; when false, the reply
     * appends and a failure rolls pageindex back.
     */
    private boolean freshFlag;
    /**
     * Five orders per request; pageindex is 1-based.
     */
    private int pagesize = 5;
    private int pageindex = 1;
    private ArrayList<OrderInfo> orderlists = new ArrayList<>();
    /**
     * Taken from the reply's TotalCount field and compared with orderlists.size() to decide when
     * load-more stops.
     */
    private int totalCount;//总条数
    private String status = "";
    /**
     * Passed to the adapter in initView; this class never changes it from false.
     */
    private boolean waitPayFlag=false;
    /**
     * Order remembered by CancelOrder so showReason can use it once the reasons reply arrives in
     * successCallBack.
     */
    private OrderInfo CancleOrderInfo;
    private ReasonAdapter mAdapter;
    private ArrayList<ReasonModel> reasonInfos = new ArrayList<>();
    /**
     * Holds the selected reason text, not a position; null means nothing chosen, and the dialog's
     * confirm button refuses to proceed while it is null.
     */
    private String selectpositon=null;
    /**
     * Filled from the topsystem/client_phones reply and read by showPhone and its list click
     * handler.
     */
    private ArrayList<String> PhoneInfos=new ArrayList<>();
    private String passWord;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView uses getView(), which is only available after onCreateView has returned
        // mMainView, so it runs here.
        initView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the application context rather than the activity itself.
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container.
        mMainView = inflater.inflate(R.layout.order_fragment_list,
                container, false);
        return mMainView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page tracking pairs onPageEnd here with onPageStart in onResume under the same page
        // name.
        MobclickAgent.onPageEnd("AllOrderFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AllOrderFragment");
    }

    private void initView() {
        token = SharedPreferenceUtils.getInstance(getActivity())
                .getUserToken();
        loading = (LoadingWhite) getView().findViewById(R.id.loading);
        loading.show("页面加载中...");
        pull_to_refresh_listView = (PullToRefreshListView) getView().findViewById(R.id.pull_to_refresh_listView);
        ll_order_empty = (LinearLayout) mMainView.findViewById(R.id.ll_order_empty);
        // Pull-down refresh is on and the pull-up gesture is off, but scroll loading is on, so
        // reaching the bottom of the list calls onPullUpToRefresh.
        pull_to_refresh_listView.setPullRefreshEnabled(true);
        pull_to_refresh_listView.setPullLoadEnabled(false);
        pull_to_refresh_listView.setScrollLoadEnabled(true);

        pull_to_refresh_listView
                .setOnRefreshListener(this);

        listView = pull_to_refresh_listView.getRefreshableView();

        // The adapter holds the same orderlists instance, so successCallBack's clear/addAll
        // followed by notifyDataSetChanged updates the display without a new adapter.
        adapter = new OrderFragmentAdapter(getActivity(), orderlists,waitPayFlag);
        listView.setAdapter(adapter);
        adapter.setOrderStatusChangeListenner(this);
        loading.show("页面加载中...");
        // Set before preLoad so its guard lets the first load through.
        isPrepared=true;
        preLoad();
    }

    /**
     * Requests page pageindex of size pagesize; freshFlag, as it stands when the reply arrives,
     * decides whether the result replaces or extends the list.
     */
    private void getAllorder() {
        token = SharedPreferenceUtils.getInstance(getActivity())
                .getUserToken();
        CommonUtils.LogZZ(getActivity(), "token==***");
        HttpRequestUtils.getPageTwo(getActivity(), baseHanlder,
                "https://api.shop.example/api/v1/", "orders/user_parts_order",
                pageindex, pagesize, null, token, true);
    }

    @Override
    public void successCallBack(String path, String result) {
        super.successCallBack(path, result);
        // The loading view is dismissed for every reply path, not only the order list.
        loading.dismiss();
        if (path.equals("orders/user_parts_order")) {
            CommonUtils.LogZZ(getActivity(), "全部订单的数据为：" + result);
            try {
                JSONObject object = new JSONObject(result);
                // Example: TotalCount 12 with pagesize 5 gives list sizes 5, 10 and 12 after pages
                // 1 to 3, and at 12 >= 12 load-more is switched off.
                totalCount = object.getInt("TotalCount");
                String ArrayList = object.getString("ArrayList");
                Gson gson = new Gson();
                List<OrderInfo> details = new ArrayList<OrderInfo>();
                Type type = new TypeToken<ArrayList<OrderInfo>>() {
                }.getType();
                details = gson.fromJson(ArrayList, type);

                // Only a reload clears the list; a load-more reply keeps the existing orders and
                // adds after them.
                if (freshFlag) {
                    orderlists.clear();
                } else {
                    freshFlag = false;
                }

                // Both completion calls are made so whichever gesture started the request ends its
                // spinner.
                pull_to_refresh_listView.onPullUpRefreshComplete();
                pull_to_refresh_listView.onPullDownRefreshComplete();
                orderlists.addAll(details);
                adapter.notifyDataSetChanged();
                if (orderlists.size() >= totalCount) {
                    // Nothing in this class sets has-more back to true.
                    pull_to_refresh_listView.setHasMoreData(false);
                }
                // With no orders, the empty layout replaces the list view; otherwise the list is
                // shown again.
                if (orderlists.size() <= 0) {
                    ll_order_empty.setVisibility(View.VISIBLE);
                    pull_to_refresh_listView.setVisibility(View.GONE);
                } else {
                    ll_order_empty.setVisibility(View.GONE);
                    pull_to_refresh_listView.setVisibility(View.VISIBLE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (path.equals("orders/cancle")) {

            CommonUtils.showToast(getActivity(), "取消订单成功");
            selectpositon=null;
            pageindex = 1;
            freshFlag = true;
            getAllorder();
        } else if (path.equals("orders/delete")) {
            CommonUtils.showToast(getActivity(), "删除订单成功");
            pageindex = 1;
            freshFlag = true;
            getAllorder();
        }else if (path.equals("orders/confirm_order")){
            rl_trade_success.setVisibility(View.VISIBLE);
            rl_have_pay_pwd.setVisibility(View.GONE);
            tv_pop_title.setText("交易成功");
            tv_cancel.setText("关闭");
            pageindex = 1;
            freshFlag = true;
            getAllorder();
        }else if (path.equals("work_orders/reasons/")){
            try {
                JSONObject json=new JSONObject(result);
                String res=json.getString("ReObj");
                Gson gson = new Gson();
                List<ReasonModel> details = new ArrayList<ReasonModel>();
                Type type = new TypeToken<ArrayList<ReasonModel>>() {
                }.getType();
                details = gson.fromJson(res, type);
                reasonInfos.clear();
                reasonInfos.addAll(details);
                showReason(CancleOrderInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (path.equals("topsystem/client_phones")) {
            PhoneInfos.clear();
            try {
                JSONObject json=new JSONObject(result);
                String res=json.getString("ReObj");
                Gson gson = new Gson();
                List<String> details = new ArrayList<String>();
                Type type = new TypeToken<ArrayList<String>>() {
                }.getType();
                details = gson.fromJson(res, type);
                PhoneInfos.addAll(details);
                if (PhoneInfos.size()>0){
                    showPhone();
                }else {
                    CommonUtils.showToast(getActivity(),"暂无客服电话");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    @Override
    public void failCallBack(String path, String errMsg) {
        super.failCallBack(path, errMsg);
        loading.dismiss();
        if (path.equals("orders/user_parts_order")) {
            pull_to_refresh_listView.onPullUpRefreshComplete();
            pull_to_refresh_listView.onPullDownRefreshComplete();
            // A failed load-more undoes the increment so the next scroll asks for the same page
            // again; for example, page 3 failing sets pageindex back to 2, and the next scroll
            // requests 3.
            if (!freshFlag) {
                pageindex -= 1;
            }
        }
        // An Unauthorized error on any path shows a timeout toast and sends the user to login
        // instead of showing the raw message.
        if (errMsg.equals("Unauthorized")) {
            CommonUtils.showToast(getActivity(), "登录超时");
            CommonUtils.goLogin(getActivity());
        }else {
            // A failed receipt confirmation clears the grid and shows the server message inside
            // the popup, so the user can enter the password again.
            if (path.equals("orders/confirm_order")){
                gpv_normal.setPassword("");
                tv_pay_pwd_error.setVisibility(View.VISIBLE);
                tv_pay_pwd_error.setText(errMsg);
            }else {
                // Guards the toast in case the fragment has already been detached when the reply
                // arrives.
                if(getActivity()!=null){
                    CommonUtils.showToast(getActivity(), errMsg);
                }
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        freshFlag = true;
        pageindex = 1;
        long curTime = System.currentTimeMillis();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String newDate = fmt.format(new Date(curTime));
        refreshView.getHeaderLoadingLayout().setLastUpdatedLabel(newDate);
        getAllorder();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        freshFlag = false;
        pageindex += 1;
        getAllorder();
    }

    //获取客服电话
    private void getServicePhone() {
        token = SharedPreferenceUtils.getInstance(getActivity())
                .getUserToken();
        HttpRequestUtils.Get(getActivity(), baseHanlder,
                "https://api.shop.example/api/v1/", "topsystem/client_phones", "",
                token, false);
    }

    /**
     * Expects PhoneInfos to be non-empty; successCallBack only calls it after checking the size.
     */
    private void showPhone(){
        //如果只有一个电话
        if(PhoneInfos.size()==1){
            // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call
            // to the user.
            Intent phoneIntent = new Intent( "android.intent.action.DIAL",
                    Uri.parse("tel:" + PhoneInfos.get(0)));
            //启动
            startActivity(phoneIntent);
        }else {
            //填充布局
            View popView = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_service_phone, null);
            //设置弹窗宽高
            cPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, true);
            cPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            popView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.anim_alpha));

            View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_main, null);
            cPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);

            // 背景变暗
            final ColorDrawable dw = new ColorDrawable(0xB0000000);
            cPopupWindow.setBackgroundDrawable(dw);
            cPopupWindow.setFocusable(true);

            ListView lv_list_phone = (ListView) popView.findViewById(R.id.lv_list_phone);
            PhoneListAdapter adapter = new PhoneListAdapter(getActivity(), PhoneInfos);
            lv_list_phone.setAdapter(adapter);
            // Tapping an entry dials that position's number; the popup stays open.
            lv_list_phone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent phoneIntent = new Intent( "android.intent.action.DIAL",
                            Uri.parse("tel:" + PhoneInfos.get(position)));
                    //启动
                    startActivity(phoneIntent);
                }
            });


            Button btn_cancle = (Button) popView.findViewById(R.id.btn_cancle);
            btn_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPhonePopDismiss();
                }
            });

            //返回键监听
            popView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        onPhonePopDismiss();
                        return true;
                    }
                    return false;
                }
            });

        }




    }

    /**
     * Does the same as onPopDismiss: closes the phone chooser if one was created.
     */
    public void onPhonePopDismiss() {
        if (cPopupWindow != null) {
            cPopupWindow.dismiss();
        }
    }

    /**
     * Builds the reason dialog; selectpositon is reset first so a choice from an earlier dialog
     * does not count.
     */
    private void showReason(final OrderInfo orderInfo){
        selectpositon=null;
        ListviewDialog.Builder builder=new ListviewDialog.Builder(getActivity());
        builder.setTitle("请选择取消原因");
        builder.setSummit(true);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectpositon=null;
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Confirming without a choice only shows a toast and leaves the dialog open; with
                // a choice it sends the cancel request for the order.
                if (selectpositon == null) {
                    CommonUtils.showToast(getActivity(), "请选择取消原因");
                } else {
                    MethodDeleteOrder(orderInfo);
                    dialog.dismiss();
                }
            }
        });
        builder.create().show();

        //获得listview
        ListView categoryListView = (ListView)builder.getContentView().findViewById(R.id.lv_list);;

        // The adapter wraps the shared reasonInfos, whose check flags are changed in place by the
        // item click handler below.
        mAdapter = new ReasonAdapter(getActivity(), reasonInfos);

        categoryListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // Single selection: all flags are cleared, then the tapped one is set. Tapping
                // item 2 and then item 0 leaves only item 0 checked, with selectpositon holding
                // item 0's reason.
                selectpositon = reasonInfos.get(position).getReason();
                for (int i = 0; i < reasonInfos.size(); i++) {
                    reasonInfos.get(i).setCheck(false);
                }
                reasonInfos.get(position).setCheck(true);
                mAdapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * Fetches cancel reasons with the parameter "0"; the reply opens the dialog through
     * successCallBack.
     */
    private void getReasons(){
        token = SharedPreferenceUtils.getInstance(mContext)
                .getUserToken();
        HttpRequestUtils.Get(getActivity(), baseHanlder,
                "https://api.shop.example/api/v1/", "work_orders/reasons/", "0",
                token, false);
    }

    /**
     * 取消订单
     */
    private void MethodDeleteOrder(OrderInfo orderInfo) {
        // Sends the cancel: the chosen reason goes as a request parameter and the order id goes in
        // the body as a one-element JSON string array, so id 42 becomes ["42"].
        token = SharedPreferenceUtils.getInstance(getActivity())
                .getUserToken();
        RequestParams params = new RequestParams();
        params.put("reason",""+selectpositon);
        String id = "[\"" + orderInfo.getId() + "\"]";//订单ID
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(id.toString().getBytes("UTF-8"));
            CommonUtils.LogZZ(getActivity(), "id.toString()");
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpRequestUtils.post(getActivity(), baseHanlder,
                "https://api.shop.example/api/v2/", "orders/cancle",
                params, entity, token, true);

    }

    @Override
    public void CancelOrder(int position, OrderInfo orderInfo) {
        //取消订单
        if (orderInfo.getStatus().equals("10")) {
            getReasons();
            CancleOrderInfo=orderInfo;
        }else if (orderInfo.getStatus().equals("20")){  //申请取消
            startActivityForResult(new Intent(mContext,ApplyCancelOrderActivity.class).putExtra("orderOrderNo",orderInfo.getOrderNo()),888);
        }

    }

    @Override
    public void goToPay(int position, OrderInfo orderInfo) {
        //去支付
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderInfo", orderInfo);
        Intent intent = new Intent(getActivity(),
                DiscountAndLogisticsActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent,888);

    }

    @Override
    public void OrderDelete(int position, OrderInfo orderInfo) {
        //删除订单
        token = SharedPreferenceUtils.getInstance(getActivity())
                .getUserToken();
        String id = "[\"" + orderInfo.getId() + "\"]";//订单ID
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(id.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequestUtils.bodyPost(getActivity(), baseHanlder,
                "https://api.shop.example/api/v2/", "orders/delete", entity, token, true);
    }

    @Override
    public void viewLogistics(int position, OrderInfo orderInfo) {
        //查看物流
        startActivity(new Intent(getActivity(), LogisticsDetialActivity.class)
                .putExtra("OrderId", orderInfo.getId())
                .putExtra("LogisticsNo",orderInfo.getLogisticsNo())
        );
    }

    @Override
    public void ConfirmReceipt(int position, OrderInfo orderInfo) {
        //确认收货
        showGridPassWord(orderInfo);
    }

    @Override
    public void EevaluteOrder(int position, OrderInfo orderInfo) {
        //评价订单
        startActivity(new Intent(getActivity(),TradeEvaluationActivity.class));
    }

    @Override
    public void ContactSeller(int position, OrderInfo orderInfo) {
        //联系卖家
        getServicePhone();
    }

    @Override
    public void QueryProgress(int position, OrderInfo orderInfo) {
        //查看进度
        if (orderInfo.getStatus().equals("20")){
            startActivity(new Intent(getActivity(), ExamineProgressActivity.class).putExtra("WorkOrderId",orderInfo.getWorkOrderId()));
        }
    }

    /**
     * Creates a new popup on every call and rebinds the fields that the confirm_order callbacks
     * update.
     */
    public void showGridPassWord(final OrderInfo orderInfo) {
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_confirm_good_password, null);

        mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.anim_alpha));

        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_main, null);
        mPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

        tv_pay_pwd_error = (TextView) popView.findViewById(R.id.tv_pay_pwd_error);
        // INVISIBLE rather than GONE, so the error line's space is kept until failCallBack shows a
        // message there.
        tv_pay_pwd_error.setVisibility(View.INVISIBLE);

        tv_forget_pay_pwd = (TextView) popView.findViewById(R.id.tv_forget_pay_pwd);
        tv_forget_pay_pwd.setOnClickListener(this);

        tv_cancel= (TextView) popView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);

        rl_have_pay_pwd= (RelativeLayout) popView.findViewById(R.id.rl_have_pay_pwd);
        rl_trade_success= (RelativeLayout) popView.findViewById(R.id.rl_trade_success);

        tv_pop_title= (TextView) popView.findViewById(R.id.tv_pop_title);

        ll_evluate= (LinearLayout) popView.findViewById(R.id.ll_evluate);
        ll_look_around= (LinearLayout) popView.findViewById(R.id.ll_look_around);
        ll_evluate.setOnClickListener(this);
        ll_look_around.setOnClickListener(this);

        gpv_normal = (GridPasswordView) popView.findViewById(R.id.gpv_normal);
        gpv_normal.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

            @Override
            public void onTextChanged(String psw) {
            }

            //输入完成时回调，长度为6时提交确认收货
            @Override
            public void onInputFinish(String psw) {
                // Each completed six-digit entry sends one confirm request; a failure clears the
                // grid, so a retry needs a fresh entry.
                if (psw.length()==6){
                    passWord = gpv_normal.getPassWord();
                    confirmGoods(orderInfo.getId(),passWord);
                }
            }
        });
        gpv_normal.requestFocus();

    }

    /**
     * Closes the payment password popup if it has been created.
     */
    public void onDismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    public void onPopDismiss() {
        if (cPopupWindow != null) {
            cPopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forget_pay_pwd:
                startActivity(new Intent(getActivity(), ModifyPayPwdHomeActivityV2.class));
            case R.id.tv_cancel:
                onDismiss();
                break;
            case R.id.iv_consult_close:
                onPopDismiss();
                break;
            // Closes the popup, opens MainActivity and finishes the hosting activity.
            case R.id.ll_look_around:
                onDismiss();
                Intent intent=new Intent();
                intent.setClass(getActivity(), MainActivity.class);
                startActivity(intent);
                getActivity().finish();
                break;
            case R.id.ll_evluate:
                onDismiss();
                startActivity(new Intent(getActivity(),TradeEvaluationActivity.class));
                break;
            case R.id.main_layout:
                onPopDismiss();
                break;
        }
    }

    /**
     * 确认收货
     */
    private void confirmGoods(String orderId,String prPwd) {
        token = SharedPreferenceUtils.getInstance(getActivity())
                .getUserToken();
        String id = "[\"" + orderId + "\"]";
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(id.toString().getBytes("UTF-8"));
            CommonUtils.LogZZ(getActivity(), "id.toString()");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String prPwdString = "paypwd="+prPwd;

        HttpRequestUtils.bodyPostRequest(getActivity(), baseHanlder,
                "https://api.shop.example/api/v1/", "orders/confirm_order",
                prPwdString, entity, token, true);
    }


    @Override
    protected void preLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        pageindex = 1;
        freshFlag = true;
        getAllorder();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 888 && resultCode == 999) {
            pageindex = 1;
            freshFlag = true;
            getAllorder();
        }
    }


}
