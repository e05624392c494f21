/*
 * Shows the current user's orders whose product name matches a search string passed in the intent,
 * as a paged pull-to-refresh list, and handles the per-order actions the list adapter reports back
 * through OrderStatusChangeListenner. Every network call goes through HttpRequestUtils with
 * baseHanlder, and the replies arrive in successCallBack or failCallBack, keyed by API name. Those
 * handlers either merge a result page into orderlists or start a reload of page one. pageindex and
 * freshFlag are shared by the refresh gestures, the reload-after-action paths and the result
 * handler: when freshFlag is true the next result replaces the list, otherwise it is appended.
 * Cancelling an order of status "10" fetches a reason list, shows a picker dialog, then posts the
 * cancel, while confirming receipt opens a password popup whose six-character entry posts the
 * confirmation.
 */
package com.raltetor.txg.offer.orders.search;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.MainActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.afterSales.ExamineProgressActivity;
import com.raltetor.txg.offer.afterSales.ReasonAdapter;
import com.raltetor.txg.offer.cashierdesk.DiscountAndLogisticsActivity;
import com.raltetor.txg.offer.listener.OrderStatusChangeListenner;
import com.raltetor.txg.offer.logistics.LogisticsDetialActivity;
import com.raltetor.txg.offer.membercenter.ModifyPayPwd.ModifyPayPwdHomeActivityV2;
import com.raltetor.txg.offer.model.OrderInfo;
import com.raltetor.txg.offer.model.ReasonModel;
import com.raltetor.txg.offer.orders.ApplyCancelOrderActivity;
import com.raltetor.txg.offer.orders.OrderFragmentAdapter;
import com.raltetor.txg.offer.orders.TradeEvaluationActivity;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshBase;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshListView;
import com.raltetor.txg.offer.store.StoreActivity;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.ListviewDialog;
import com.raltetor.txg.offer.views.LoadingWhite;
import com.raltetor.txg.offer.views.gridpassword.GridPasswordView;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 描述：订单搜索结果界面
 * */
public class OrderSearchResultActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>, OrderStatusChangeListenner {
    private Context context;
    private ListView listView;
    private PullToRefreshListView pull_to_refresh_listView;
    private LinearLayout ll_order_empty;
    private OrderFragmentAdapter adapter;
    private String token;
    /**
     * pageindex is 1-based and is sent with pagesize on every list request. Pull-up increments it,
     * while pull-down and every successful order change reset it to 1.
     */
    private int pagesize = 20, pageindex = 1;
    /**
     * Handed to the adapter once in initView and afterwards only changed in place with clear and
     * addAll, followed by notifyDataSetChanged.
     */
    private ArrayList<OrderInfo> orderlists = new ArrayList<>();
    /**
     * Tells successCallBack whether the incoming page replaces the list (true) or is appended to
     * it (false). failCallBack also reads it to decide whether to roll back pageindex.
     */
    private boolean freshFlag;
    /**
     * TotalCount from the last list response. Once orderlists holds at least this many entries,
     * further loading is switched off.
     */
    private int totalCount;
    private boolean waitPayFlag = false;
    private LoadingWhite loading;
    /**
     * mPopupWindow is the confirm-receipt password popup, closed by onDismiss, and cPopupWindow is
     * the contact-seller popup, closed by onPopDismiss.
     */
    private PopupWindow mPopupWindow, cPopupWindow;
    private TextView tv_forget_pay_pwd;
    private TextView tv_pay_pwd_error, tv_cancel, tv_pop_title;
    private GridPasswordView gpv_normal;
    private String passWord;
    private ReasonAdapter mAdapter;
    private ArrayList<ReasonModel> reasonInfos = new ArrayList<>();
    /**
     * The order whose cancellation is waiting for the reason list. The "work_orders/reasons/"
     * branch of successCallBack reads it to open the picker.
     */
    private OrderInfo CancleOrderInfo;
    /**
     * Holds the chosen reason text, not an index. It is null until a row is tapped, is reset each
     * time the picker opens, and is sent as the "reason" parameter.
     */
    private String selectpositon = null;
    private EditText edt_search_content;
    private RelativeLayout rl_have_pay_pwd, rl_trade_success;
    /**
     * Read from the "searchContent" intent extra and sent as rProductName on every page request,
     * so each page uses the same search.
     */
    private String searchContent;
    private LinearLayout ll_look_around;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_search_result);
        initView();
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    /**
     * Wires the list and adapter before issuing the first request, so the first result has a list
     * to fill.
     */
    private void initView() {
        context = this;
        searchContent = getIntent().getStringExtra("searchContent");
        loading = (LoadingWhite) findViewById(R.id.loading);
        // Shown until the first reply. Both success and failure callbacks dismiss it.
        loading.show("搜索中...");
        edt_search_content =(EditText)findViewById(R.id.edt_search_content);
        // Tapping the search box finishes this screen (see onClick) instead of editing the text
        // here.
        edt_search_content.setOnClickListener(this);
        edt_search_content.setText(searchContent);
        pull_to_refresh_listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listView);
        ll_order_empty = (LinearLayout) findViewById(R.id.ll_order_empty);
        pull_to_refresh_listView.setPullRefreshEnabled(true);
        pull_to_refresh_listView.setPullLoadEnabled(false);
        // Pull-up loading is off and scroll loading is on, so further pages are requested by
        // scrolling to the end rather than by a pull gesture.
        pull_to_refresh_listView.setScrollLoadEnabled(true);
        pull_to_refresh_listView.setOnRefreshListener(this);
        listView = pull_to_refresh_listView.getRefreshableView();
        adapter = new OrderFragmentAdapter(context, orderlists, waitPayFlag);
        listView.setAdapter(adapter);
        adapter.setOrderStatusChangeListenner(this);
        // The first load runs with pageindex 1 and freshFlag false, so its rows are appended to
        // the empty list.
        getOrderSearchResultData();
    }


    /**
     * The token is re-read from preferences on every call. The current pageindex and pagesize are
     * sent with the search text, and the reply comes back under "orders/user_parts_order".
     */
    private void getOrderSearchResultData() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        RequestParams params = new RequestParams();
        params.put("rProductName",searchContent);
        HttpRequestUtils.getPageTwo(context, baseHanlder, "https://api.shop.example/api/v1/"
                , "orders/user_parts_order", pageindex, pagesize, params, token, true);
    }

    @Override
    public void onClick(View v) {
        // Handles view ids from the activity layout and from both popups, because this activity
        // registers itself as the click listener on the popup views.
        switch (v.getId()) {
            case R.id.edt_search_content://点击进入搜索框界面
                finish();
                break;
            case R.id.tv_forget_pay_pwd://忘记支付密码点击实现
                startActivity(new Intent(context, ModifyPayPwdHomeActivityV2.class));
                onDismiss();
                break;
            case R.id.tv_cancel:
                onDismiss();
                break;
            // Only shown after a successful receipt confirmation. It closes the popup, opens the
            // main screen and finishes this one.
            case R.id.ll_look_around:
                onDismiss();
                Intent intent = new Intent();
                intent.setClass(context, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.iv_consult_close:
                onPopDismiss();
                break;
            case R.id.main_layout:
                onPopDismiss();
                break;
            default:
                break;
        }
    }

    // 小弹出框关闭
    public void onDismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void successCallBack(String apiName, String result) {
        super.successCallBack(apiName, result);
        loading.dismiss();
        // The loading view is dismissed above for every reply, whatever its API name.
        if (apiName.equals("orders/user_parts_order")) {
            CommonUtils.LogZZ(context, "搜索订单的数据为：" + result);
            try {
                JSONObject object = new JSONObject(result);
                // A missing "TotalCount" or "ArrayList" key throws JSONException, which the catch
                // below logs, leaving the list as it was.
                totalCount = object.getInt("TotalCount");
                String lists = object.getString("ArrayList");
                Gson gson = new Gson();
                ArrayList<OrderInfo> newlist = new ArrayList<OrderInfo>();
                newlist = gson.fromJson(lists, new TypeToken<ArrayList<OrderInfo>>() {
                }.getType());
                // When freshFlag is true, the list is cleared so page one replaces the old rows.
                // Otherwise the new page is appended after the existing ones.
                if (freshFlag) {
                    orderlists.clear();
                } else {
                    freshFlag = false;
                }
                // Both indicators are completed whichever gesture started the request.
                pull_to_refresh_listView.onPullUpRefreshComplete();
                pull_to_refresh_listView.onPullDownRefreshComplete();

                orderlists.addAll(newlist);
                adapter.notifyDataSetChanged();
                // For example, with TotalCount 45 and pages of 20, pages 1 and 2 give 40 rows, and
                // page 3 brings the list to 45, which is at least 45, so loading more is switched
                // off.
                if (orderlists.size() >= totalCount) {
                    pull_to_refresh_listView.setHasMoreData(false);
                }
                // When the merged list is empty, the empty-state layout is shown and the list view
                // is hidden.
                if (orderlists.size() <= 0) {
                    ll_order_empty.setVisibility(View.VISIBLE);
                    pull_to_refresh_listView.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (apiName.equals("orders/cancle")) {
            CommonUtils.showToast(context, "取消订单成功");
            pageindex = 1;
            freshFlag = true;
            getOrderSearchResultData();
        } else if (apiName.equals("orders/delete")) {
            CommonUtils.showToast(context, "删除订单成功");
            pageindex = 1;
            freshFlag = true;
            getOrderSearchResultData();
        } else if (apiName.equals("orders/confirm_order")) {//确认收货
            // These popup views are bound in showGridPassWord, so this branch depends on that
            // popup having been built. It switches the popup to its success panel and relabels the
            // cancel button.
            rl_trade_success.setVisibility(View.VISIBLE);
            rl_have_pay_pwd.setVisibility(View.GONE);
            tv_pop_title.setText("交易成功");
            tv_cancel.setText("关闭");
            pageindex = 1;
            freshFlag = true;
            getOrderSearchResultData();
        } else if (apiName.equals("work_orders/reasons/")) {
            try {
                JSONObject obj = new JSONObject(result);
                String list = obj.getString("ReObj");
                Gson gson = new Gson();
                ArrayList<ReasonModel> newlist = new ArrayList<>();
                newlist = gson.fromJson(list, new TypeToken<ArrayList<ReasonModel>>() {
                }.getType());
                reasonInfos.clear();
                reasonInfos.addAll(newlist);
                showReason(CancleOrderInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failCallBack(String apiName, String message) {
        super.failCallBack(apiName, message);
        loading.dismiss();
        // A failed confirmation clears the password grid and shows the server message inside the
        // popup instead of a toast, so the user can retype.
        if (apiName.equals("orders/confirm_order")) {
            gpv_normal.setPassword("");
            tv_pay_pwd_error.setVisibility(View.VISIBLE);
            tv_pay_pwd_error.setText(message);
        } else {
            if (apiName.equals("orders/user_parts_order")) {
                pull_to_refresh_listView.onPullUpRefreshComplete();
                pull_to_refresh_listView.onPullDownRefreshComplete();
                // A failed load-more rolls the page back, so the next pull-up asks for the same
                // page again. For example, if page 3 fails, pageindex drops to 2, and the next
                // pull-up requests 3 again.
                if (!freshFlag && pageindex > 1) {
                    pageindex--;
                }
            }
            CommonUtils.showToast(context, message);
        }
    }

    /*
     * 描述：下拉刷新
     * @param refreshView
     * @return void
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Restarts at page one in replace mode and stamps the header with the current time before
        // fetching.
        freshFlag = true;
        pageindex = 1;
        long now = System.currentTimeMillis();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(now);
        String nowTime = formatter.format(date);
        refreshView.getHeaderLoadingLayout().setLastUpdatedLabel(nowTime);
        getOrderSearchResultData();
    }

    /*
   * 描述：上拉刷新
   * @param refreshView
   * @return void
   */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Append mode plus the next page number. failCallBack undoes the increment if this request
        // fails.
        freshFlag = false;
        pageindex++;
        getOrderSearchResultData();
    }

    /**
     * Cancels the order despite its name. The body is a JSON array holding the single id, for
     * example ["abc"], posted with the chosen reason to "orders/cancle".
     */
    private void MethodDeleteOrder(OrderInfo info) {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        RequestParams params = new RequestParams();
        params.put("reason", "" + selectpositon);
        String a = "[\"" + info.getId() + "\"]";
        ByteArrayEntity stringEntityPlus = null;
        try {
            // UTF-8 is a charset every Java platform must support, so this conversion does not
            // throw in practice and the entity is set.
            stringEntityPlus = new ByteArrayEntity((a.toString()).getBytes("UTF-8"));
            CommonUtils.LogZZ(context, "id.toString()");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequestUtils.post(context, baseHanlder, "https://api.shop.example/api/v2/", "orders/cancle", params, stringEntityPlus, token, true);
    }

    /**
     * The reply is handled in successCallBack under "work_orders/reasons/", which then opens the
     * picker.
     */
    private void getReasons() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        HttpRequestUtils.Get(context, baseHanlder, "https://api.shop.example/api/v1/"
                , "work_orders/reasons/", "0", token, false);
    }

    // 动态列表
    private void showReason(final OrderInfo orderInfo) {
        selectpositon = null;
        ListviewDialog.Builder builder = new ListviewDialog.Builder(context);
        builder.setTitle("请选择取消原因");
        builder.setSummit(true);
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (selectpositon == null) {
                            CommonUtils.showToast(context, "请选择取消原因");
                        } else {
                            MethodDeleteOrder(orderInfo);
                            dialog.dismiss();
                        }
                    }
                });
        builder.create().show();
        // The reason list view is looked up from the builder's content view after the dialog has
        // been created and shown.
        ListView listView = (ListView) builder.getContentView().findViewById(R.id.lv_list);
        mAdapter = new ReasonAdapter(context, reasonInfos);
        listView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single selection: every row's check flag is cleared before the tapped row is
                // checked, and its reason text is kept for the request.
                selectpositon = reasonInfos.get(position).getReason();
                for (int i = 0; i < reasonInfos.size(); i++) {
                    reasonInfos.get(i).setCheck(false);
                }
                reasonInfos.get(position).setCheck(true);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void CancelOrder(int position, OrderInfo info) {
        // Status "10" goes through the reason picker and a direct cancel. Status "20" opens a
        // separate application screen instead, and any other status does nothing.
        if (info.getStatus().equals("10")) {
            getReasons();
            CancleOrderInfo = info;
        } else if (info.getStatus().equals("20")) {// 已付款待发货
            // Request code 888 pairs with result code 999 in onActivityResult, which reloads page
            // one.
            startActivityForResult(new Intent(context, ApplyCancelOrderActivity.class).
                    putExtra("orderOrderNo", info.getOrderNo()), 888);

        }
    }

    @Override
    public void goToPay(int position, OrderInfo info) {//支付
        Bundle bundle = new Bundle();
        // The whole OrderInfo is passed to the payment screen as a Serializable extra.
        bundle.putSerializable("orderInfo", info);
        Intent intent = new Intent(context, DiscountAndLogisticsActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void viewLogistics(int position, OrderInfo info) {
        startActivity(new Intent(context, LogisticsDetialActivity.class).putExtra("OrderId", info.getId()).putExtra("LogisticsNo", info.getLogisticsNo()));
    }

    @Override
    public void ConfirmReceipt(int position, OrderInfo info) {
        // Receipt is confirmed only through the password popup, which sends the request once six
        // characters are entered.
        showGridPassWord(info);
    }

    @Override
    public void ContactSeller(final int position, final OrderInfo orderInfo) {//联系卖家
        View convertView = LayoutInflater.from(context).inflate(R.layout.order_popwindow_consultation, null);
        cPopupWindow = new PopupWindow(convertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        cPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        convertView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_alpha));
        View parentView = LayoutInflater.from(context).inflate(R.layout.activity_main, null);
        cPopupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        convertView.findViewById(R.id.main_layout).setOnClickListener(OrderSearchResultActivity.this);
        convertView.findViewById(R.id.iv_consult_close).setOnClickListener(OrderSearchResultActivity.this);
        TextView tv_contact_store = (TextView) convertView.findViewById(R.id.tv_contact_store);
        TextView tv_contact = (TextView) convertView.findViewById(R.id.tv_contact);
        TextView tv_QQ = (TextView) convertView.findViewById(R.id.tv_QQ);
        TextView tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
        // With no store attached, the name is left blank and the contact buttons only close the
        // popup.
        if (orderInfo.getUStore() != null) {
            tv_contact_store.setText(orderInfo.getUStore().getStoreName());
        } else {
            tv_contact_store.setText("");
        }
        tv_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderInfo.getUStore() != null) {
                    String juhao = orderInfo.getUStore().getPhoneAreaCode();
                    String phone = orderInfo.getUStore().getPhone();
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // The area code is joined in front of the number. ACTION_DIAL opens the dialer
                    // with the number filled in, without placing the call.
                    intent.setData(Uri.parse("tel:" + juhao + phone));
                    startActivity(intent);
                    onPopDismiss();
                } else {
                    onPopDismiss();
                }
            }
        }); //联系QQ

        tv_QQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderInfo.getUStore() != null) {
                    String qq = orderInfo.getUStore().getConnectQQ();
                    // The chat link is opened only when the client app is installed. Otherwise a
                    // toast asks the user to install it, and the popup closes either way.
                    if (CommonUtils.isQQClientAvailable(context)) {
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url)));
                    } else {
                        CommonUtils.showToast(context, "请先在您的手机上安装QQ");
                    }
                    onPopDismiss();
                } else {
                    onPopDismiss();
                }
            }
        }); //进入店铺
        tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the seller's store screen with the seller id and Flag set to false.
                startActivity(new Intent(context, StoreActivity.class).putExtra("userid", orderInfo.getSellerId()).putExtra("Flag", false));
                onPopDismiss();
            }
        });
    }

    @Override
    public void EevaluteOrder(int position, OrderInfo info) {
        startActivity(new Intent(context, TradeEvaluationActivity.class));
    }

    @Override
    public void QueryProgress(int position, OrderInfo info) {
        // Progress is shown only for status "20", using the order's work order id. Other statuses
        // are ignored.
        if (info.getStatus().equals("20")) {
            startActivity(new Intent(context, ExamineProgressActivity.class).putExtra("WorkOrderId", info.getWorkOrderId()));
        }
    }

    public void onPopDismiss() {
        if (cPopupWindow != null) {
            cPopupWindow.dismiss();
        }
    }

    @Override
    public void OrderDelete(int position, OrderInfo info) {//删除订单
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        String a = "[\"" + info.getId() + "\"]";
        ByteArrayEntity stringEntityPlus = null;
        try {
            stringEntityPlus = new ByteArrayEntity((a.toString()).getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v2/", "orders/delete", stringEntityPlus, token, true);
    }

    /**
     * 描述：密码支付弹框框
     */
    public void showGridPassWord(final OrderInfo orderInfo) {//确认收货
        View convertView = LayoutInflater.from(context).inflate(R.layout.pop_confirm_good_password, null);
        mPopupWindow = new PopupWindow(convertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        convertView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_alpha));
        View parentView = LayoutInflater.from(context).inflate(R.layout.activity_main, null);
        mPopupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        tv_pay_pwd_error = (TextView) convertView.findViewById(R.id.tv_pay_pwd_error);
        // INVISIBLE rather than GONE keeps the error line's space, so the layout does not shift
        // when failCallBack shows a message.
        tv_pay_pwd_error.setVisibility(View.INVISIBLE);
        // 忘记支付密码
        tv_forget_pay_pwd = (TextView) convertView.findViewById(R.id.tv_forget_pay_pwd);
        tv_forget_pay_pwd.setOnClickListener(this);
        tv_cancel = (TextView) convertView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        rl_have_pay_pwd = (RelativeLayout) convertView.findViewById(R.id.rl_have_pay_pwd);
        rl_trade_success = (RelativeLayout) convertView.findViewById(R.id.rl_trade_success);
        tv_pop_title = (TextView) convertView.findViewById(R.id.tv_pop_title);
        ll_look_around = (LinearLayout) convertView.findViewById(R.id.ll_look_around);
        ll_look_around.setOnClickListener(this);

        gpv_normal = (GridPasswordView) convertView.findViewById(R.id.gpv_normal);

        gpv_normal.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

            public void onTextChanged(String psw) {
            }

            public void onInputFinish(String psw) {
                // The confirmation is sent only when exactly six characters have been entered. The
                // value is read back from the grid view.
                if (psw.length() == 6) {
                    passWord = gpv_normal.getPassWord();
                    confirmGoods(orderInfo.getId(), passWord);
                }

            }
        });
    }

    // 确认收货
    private void confirmGoods(String orderId, String password) {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        String a = "[\"" + orderId + "\"]";
        ByteArrayEntity stringEntityPlus = null;
        try {
            stringEntityPlus = new ByteArrayEntity((a.toString()).getBytes("UTF-8"));
            CommonUtils.LogZZ(context, "id.toString()");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String body = "paypwd=" + password;
        HttpRequestUtils.bodyPostRequest(context, baseHanlder, "https://api.shop.example/api/v1/"
                , "orders/confirm_order", body, stringEntityPlus, token, true);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the 888/999 pair started by CancelOrder triggers a reload, and the reload replaces
        // the list with page one.
        if (requestCode == 888 && resultCode == 999) {
            // 重新加载第一页，替换现有列表
            pageindex = 1;
            freshFlag = true;
            getOrderSearchResultData();

        }
    }
}
