/*
 * Shows a paged, pull-to-refresh list of orders fetched with status "10" and lets the user cancel
 * one order, pay for one order, or check several orders and pay for them together. Requests go out
 * through HttpRequestUtils with baseHanlder, and their replies come back to successCallBack or
 * failCallBack keyed by the interface path. Those callbacks then update the list, fetch again, or
 * open the cancel-reason dialog. pageindex and freshFlag are shared state: page 1 with replacement
 * on refresh, preLoad, successful cancel and a payment result of 999; the next page with appending
 * on pull-up. Check marks live on the OrderInfo objects themselves, and the ll_pay bar is visible
 * only while at least one order is checked.
 */
package com.raltetor.txg.offer.orders;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseFragment;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.afterSales.ReasonAdapter;
import com.raltetor.txg.offer.cashierdesk.DiscountAndLogisticsActivity;
import com.raltetor.txg.offer.listener.OrderStatusChangeListenner;
import com.raltetor.txg.offer.listener.WaitPayOrderListener;
import com.raltetor.txg.offer.model.OrderInfo;
import com.raltetor.txg.offer.model.ReasonModel;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshBase;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshListView;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.ListviewDialog;
import com.raltetor.txg.offer.views.LoadingWhite;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.DeviceConfig;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaitPayFragment extends BaseFragment
        implements com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshBase.OnRefreshListener<ListView>, OrderStatusChangeListenner, WaitPayOrderListener, View.OnClickListener {
    protected Context mContext;
    /**
     * 当前Fragment的View
     */
    protected View mMainView;
    /**
     * Page size sent with every list request; pageindex starts at 1 and is reset to 1 by every
     * full refresh.
     */
    private int pagesize = 20;
    private int pageindex = 1;
    /**
     * Server-reported total across all pages, compared with the loaded count to decide whether
     * more pages exist.
     */
    private int totalCount;
    private PullToRefreshListView pull_to_refresh_listView;
    private ListView listView;
    /**
     * Handed to the adapter at construction and only ever changed in place (clear, addAll), never
     * reassigned, before notifyDataSetChanged is called.
     */
    private ArrayList<OrderInfo> orderlists = new ArrayList<>();
    private OrderFragmentAdapter adapter;
    private boolean isPrepared;
    private String status="10";
    /**
     * True means the next list reply replaces orderlists; false means it is appended, and a failed
     * request then rolls pageindex back.
     */
    private boolean freshFlag;
    private boolean waitPayFlag=true;
    private String token;
    /**
     * TemporderInfo is the first checked order, set by isHasCheck and used as the address
     * reference for combined payment; CancleOrderInfo is the order waiting for the reasons reply.
     */
    private OrderInfo TemporderInfo,CancleOrderInfo;
    private LinearLayout ll_order_empty,ll_pay;
    private TextView tv_many_pay;
    private LoadingWhite loading;
    private JSONArray OrderIds=new JSONArray();
    private ReasonAdapter mAdapter;
    /**
     * Holds the reason text of the tapped row, not an index; null means nothing is picked, and the
     * confirm button refuses to proceed while it is null.
     */
    private String selectpositon=null;
    /**
     * 原因列表
     */
    private ArrayList<ReasonModel> reasonInfos = new ArrayList<ReasonModel>();
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs here rather than in onCreateView because initView calls getView(), which returns
        // the inflated view only after onCreateView has returned.
        initView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.order_fragment_list,container,false);
        return mMainView;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WaitPayFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("WaitPayFragment");
    }

    private void initView() {
        token = SharedPreferenceUtils.getInstance(WaitPayFragment.this.getActivity()).getUserToken();
        loading=(LoadingWhite) getView().findViewById(R.id.loading);
        loading.setLoadingBackground(R.color.white);
        loading.setTextcolor(R.color.black);
        loading.show("页面加载中...");
        pull_to_refresh_listView = (PullToRefreshListView) getView().findViewById(R.id.pull_to_refresh_listView);
        ll_order_empty = (LinearLayout) mMainView.findViewById(R.id.ll_order_empty);
        ll_pay=(LinearLayout) mMainView.findViewById(R.id.ll_pay);
        tv_many_pay=(TextView) mMainView.findViewById(R.id.tv_many_pay);
        tv_many_pay.setOnClickListener(this);
        // Pull-down refresh is on and explicit pull-load is off, while scroll-load is enabled for
        // fetching the next page.
        pull_to_refresh_listView.setPullRefreshEnabled(true);
        pull_to_refresh_listView.setPullLoadEnabled(false);
        //设置加载更多是否可以使用
        pull_to_refresh_listView.setScrollLoadEnabled(true);
        //设置监听器
        pull_to_refresh_listView.setOnRefreshListener(this);
        //列表
        listView = pull_to_refresh_listView.getRefreshableView();
        // The fragment registers itself for both adapter callbacks: order actions (cancel, pay)
        // and check toggles.
        adapter = new OrderFragmentAdapter(getActivity(), orderlists,waitPayFlag);
        listView.setAdapter(adapter);
        adapter.setOrderStatusChangeListenner(this);
        adapter.setOrderChecked(this);
        loading.show("页面加载中...");
        // isPrepared must be set before preLoad, because preLoad returns early unless the views
        // exist and the fragment is visible.
        isPrepared=true;
        preLoad();
    }

    private void getWaitPayorder(){
        token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
        RequestParams params = new RequestParams();
        params.put("status", status);
        // The reply arrives in successCallBack or failCallBack under the head
        // "orders/user_parts_order"; pageindex and pagesize select the page.
        HttpRequestUtils.getPageTwo(getActivity(), baseHanlder, "https://api.shop.example/api/v1/", "orders/user_parts_order", pageindex, pagesize, params, token, true);
    }
    @Override
    public void successCallBack(String InterfaceHead, String result) {
        super.successCallBack(InterfaceHead, result);
        // Dismissed for every reply, whichever request it belongs to.
        loading.dismiss();
        if (InterfaceHead.equals("orders/user_parts_order")) {
            CommonUtils.LogZZ(getActivity(), "待付款订单的数据为："+result);

            JSONObject json = null;
            try {
                json = new JSONObject(result);
                totalCount = json.getInt("TotalCount");
                String ArrayList = json.getString("ArrayList");

                Gson gson = new Gson();
                ArrayList<OrderInfo> limits = new ArrayList<OrderInfo>();
                List<OrderInfo> fromJson = gson.fromJson(ArrayList, new TypeToken<ArrayList<OrderInfo>>() {
                }.getType());

                // A full refresh drops the old rows; a page load keeps them and appends the new
                // ones.
                if (freshFlag) {
                    orderlists.clear();
                } else {
                    freshFlag = false;
                }

                // Both refresh states are completed, because this handler does not know whether a
                // pull-down or a pull-up started the request.
                pull_to_refresh_listView.onPullUpRefreshComplete();
                pull_to_refresh_listView.onPullDownRefreshComplete();
                orderlists.addAll(fromJson);
                // Clears the checks on every loaded row, old pages included, which is why the pay
                // bar is hidden right after.
                for (int i = 0; i < orderlists.size(); i++) {
                    orderlists.get(i).setCheck(false);
                }
                ll_pay.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                // Example: totalCount 45, pagesize 20: after pages 1 to 3 the list holds 45 rows,
                // so 45 >= 45 and loading more is turned off.
                if (orderlists.size() >= totalCount) {
                    pull_to_refresh_listView.setHasMoreData(false);
                } else {
                    pull_to_refresh_listView.setHasMoreData(true);
                }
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
        } else if(InterfaceHead.equals("orders/cancle")){
            CommonUtils.showToast(getActivity(), "取消订单成功");
            selectpositon=null;
            pageindex=1;
            freshFlag=true;
            getWaitPayorder();
        }else if(InterfaceHead.equals("work_orders/reasons/")){
            try {
                JSONObject json=new JSONObject(result);
                String ArrayList = json.getString("ReObj");
                Gson gson = new Gson();
                ArrayList<ReasonModel> limits = new ArrayList<ReasonModel>();
                List<ReasonModel> fromJson = gson.fromJson(ArrayList, new TypeToken<ArrayList<ReasonModel>>() {
                }.getType());
                reasonInfos.clear();
                reasonInfos.addAll(fromJson);
                showReason(CancleOrderInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failCallBack(String InterfaceHead, String message) {
        super.failCallBack(InterfaceHead, message);
        loading.dismiss();
        // For a failed page load, the index is rolled back: if page 3 fails it returns to 2, so
        // the next pull-up asks for page 3 again.
        if (InterfaceHead.equals("orders/user_parts_order")) {
            pull_to_refresh_listView.onPullUpRefreshComplete();
            pull_to_refresh_listView.onPullDownRefreshComplete();
            if (!freshFlag) {
                pageindex = pageindex - 1;
            }
        }
        // An "Unauthorized" message from any request sends the user to the login screen.
        if (message.equals("Unauthorized")) {
            CommonUtils.showToast(getActivity(), "登录超时");
            CommonUtils.goLogin(getActivity());
        } else {
            // The activity check skips the toast when the fragment is no longer attached.
            if (getActivity() != null) {
                CommonUtils.showToast(getActivity(), message);
            }
        }
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always restarts at page 1 and replaces the list.
        freshFlag = true;
        pageindex = 1;
        // 更新数据标签
        long curTimeMillis = System.currentTimeMillis();
        // Formats the current time for the header's last-updated label.
        SimpleDateFormat sm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String refreshtime = sm.format(new Date(curTimeMillis));
        refreshView.getHeaderLoadingLayout().setLastUpdatedLabel(refreshtime);
        getWaitPayorder();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        freshFlag = false;
        // The index is advanced before the request; failCallBack undoes this if the request fails.
        pageindex = pageindex + 1;
        getWaitPayorder();
    }

    @Override
    public void EevaluteOrder(int position, OrderInfo orderInfo) {

    }

    @Override
    public void OrderDelete(int position, OrderInfo orderInfo) {

    }

    @Override
    public void ConfirmReceipt(int position, OrderInfo orderInfo) {

    }

    @Override
    public void viewLogistics(int position, OrderInfo orderInfo) {

    }

    @Override
    public void QueryProgress(int position, OrderInfo orderInfo) {

    }

    @Override
    public void CancelOrder(int position, OrderInfo orderInfo) {
        // Only fetches the reasons here; the dialog opens from successCallBack once they arrive,
        // using the order stored next.
        getReasons();
        CancleOrderInfo=orderInfo;
    }

    @Override
    public void ContactSeller(int position, OrderInfo orderInfo) {

    }

    @Override
    public void goToPay(int position, OrderInfo orderInfo) {
        //支付
        Bundle bundle = new Bundle();
        // Sends the single order as a serialisable extra; request code 888 is the one
        // onActivityResult checks.
        bundle.putSerializable("orderInfo", orderInfo);
        Intent intent = new Intent(getActivity(), DiscountAndLogisticsActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 888);
    }

    private void getReasons(){
        token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
        HttpRequestUtils.Get(getActivity(), baseHanlder, "https://api.shop.example/api/v1/", "work_orders/reasons/", "0", token, false);
    }
    private void MethodDeleteOrder(OrderInfo orderInfo){
        token = SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
        RequestParams params = new RequestParams();
        // The positive button calls this only after a reason was picked, so the reason is the
        // chosen text.
        params.put("reason",""+selectpositon);
        // Builds a one-element JSON array as the raw UTF-8 request body, e.g. id 42 becomes
        // ["42"].
        String orderIds = "[\"" + orderInfo.getId() + "\"]";
        ByteArrayEntity id = null;
        try {
            id = new ByteArrayEntity(orderIds.toString().getBytes("UTF-8"));
            CommonUtils.LogZZ(getActivity(), "id.toString()");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequestUtils.post(getActivity(), baseHanlder, "https://api.shop.example/api/v2/", "orders/cancle", params, id, token, true);

    }
    private void showReason(final OrderInfo orderInfo){
        // Each dialog opening starts with no reason chosen.
        selectpositon=null;
        final ListviewDialog.Builder builder = new ListviewDialog.Builder(getActivity());
        builder.setTitle("请选择取消原因");
        builder.setSummit(true);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectpositon=null;
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Returning without dismissing keeps the dialog open until a reason is picked.
                if(selectpositon==null){
                    CommonUtils.showToast(getActivity(), "请选择取消原因");
                    return;
                }
                MethodDeleteOrder(orderInfo);
                dialog.dismiss();
            }
        });
        builder.create().show();
        // The reason list is bound after the dialog is shown and reads the same reasonInfos that
        // the click handler below updates.
        ListView  lv_list=(ListView) builder.getContentView().findViewById(R.id.lv_list);
        lv_list.setAdapter(mAdapter = new ReasonAdapter(getActivity(), reasonInfos));
        mAdapter.notifyDataSetChanged();
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single selection: every row is unchecked and then only the tapped row is
                // checked, while its text is remembered.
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
    protected void preLoad() {
        CommonUtils.DebugLog(getActivity(), "isPrepared===" + isPrepared);
        CommonUtils.DebugLog(getActivity(), "isVisible===" + isVisible);
        if(!isPrepared || !isVisible) {
            return;
        }
        //填充各控件的数据
        CommonUtils.DebugLog(getActivity(), "刷新===");
        pageindex = 1;
        freshFlag=true;
        getWaitPayorder();
    }

    @Override
    public void setChecked(int position) {
        // While the pay bar is visible, a toggle is allowed only if address, mobile and consignee
        // all match TemporderInfo. Unchecking TemporderInfo itself always passes, because it
        // matches itself.
        if(ll_pay.getVisibility()==View.VISIBLE){
            if(TemporderInfo!=null&&(TemporderInfo.getAddress().equals(orderlists.get(position).getAddress())&&TemporderInfo.getMobile().equals(orderlists.get(position).getMobile())&&TemporderInfo.getConsignee().equals(orderlists.get(position).getConsignee())) ){
                orderlists.get(position).setCheck(!orderlists.get(position).isCheck());
            }else{
                CommonUtils.showToast(getActivity(), "不同收货地址不能合并支付！");
            }
        }else{
            // With nothing checked yet, any order may be checked and becomes the reference.
            orderlists.get(position).setCheck(!orderlists.get(position).isCheck());
        }
        adapter.notifyDataSetChanged();
        CommonUtils.DebugLog(DeviceConfig.context, "是否有选中的===" + isHasCheck());
        // Recomputed after the toggle; isHasCheck also resets TemporderInfo to the first checked
        // order, or to null when none are checked.
        if (isHasCheck()) {
            ll_pay.setVisibility(View.VISIBLE);
        } else {
            ll_pay.setVisibility(View.GONE);
        }
    }
    /**
     * Scans in list order and stops at the first checked order, so TemporderInfo is always the
     * earliest checked row.
     */
    private boolean isHasCheck() {
        // 是否有选中的button
        for (OrderInfo orderInfo : orderlists) {
            if (orderInfo.isCheck()) {
                TemporderInfo=orderInfo;
                return true;
            }
        }
        TemporderInfo=null;
        return false;
    }
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.tv_many_pay){
            // 组合付款的orderids
            String total="";
            // Builds JSON array text from the checked ids, e.g. ids 7 and 9 give "7","9", and then
            // the trailing comma is cut below.
            for (int i = 0; i < orderlists.size(); i++) {
                OrderInfo listItem = orderlists.get(i);
                if (listItem.isCheck()) {
                    listItem.getTotal();
                    total+="\""+listItem.getId() + "\",";
                }
            }
            // With nothing checked the string stays empty and the result is [].
            total = !total.isEmpty() ? total.substring(0, total.lastIndexOf(",")) : total;
            total="["+total+"]";
            Bundle bundle=new Bundle();
            bundle.putString("orderIds",total);
            Intent intent= new Intent();
            intent.setClass(getActivity(),DiscountAndLogisticsActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 888);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a result of 999 for request 888 (single or combined payment) reloads from page 1;
        // other results leave the list unchanged.
        if (requestCode == 888 && resultCode == 999) {
            pageindex = 1;
            freshFlag = true;
            getWaitPayorder();
        }
    }
}
