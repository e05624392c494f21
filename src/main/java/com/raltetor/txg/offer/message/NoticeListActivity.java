/*
 * Shows a paged, pull-to-refresh list of short messages for the type passed in the "smsType"
 * extra, and opens a detail screen when an item is tapped. getData requests one page using
 * pageindex, pagesize and smsType, and successCallBack merges that page into the shared messages
 * list behind the adapter. A tap stores the item's smId, paraName and paraValue, then posts a read
 * mark. Whether that read request succeeds or fails, the callbacks use the stored fields to open
 * either the message detail screen or the order detail screen. The callbacks tell the two requests
 * apart by matching the flag against their request paths.
 */
package com.raltetor.txg.offer.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.NoticeListInfo;
import com.raltetor.txg.offer.orders.OrderDetialActivity;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshBase;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshListView;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.LoadingWhite;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the refresh listener, so the list widget's gestures arrive in
 * onPullDownToRefresh and onPullUpToRefresh.
 */
public class NoticeListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
    private Context context;
    private TextView topbase_center_text;
    private LoadingWhite loading;
    private PullToRefreshListView pull_to_refresh_listView;
    private LinearLayout ll_order_empty;//空订单页面
    private NoticeListAdapter mAdapter;//消息列表适配器
    private ArrayList<NoticeListInfo> messages = new ArrayList<NoticeListInfo>();//系统/活动列表总数据
    /**
     * Only 0, 1 and 2 get a title and navigation rules, and the intent default of 9 matches none
     * of them.
     */
    private int smsType;//消息类型
    private String token;
    /**
     * When true, the next list response replaces everything shown; when false, it is appended as a
     * further page.
     */
    private boolean freshFlag;//下拉刷新标识
    /**
     * Filled from "TotalCount" in each list response and compared with messages.size() to stop
     * further loading.
     */
    private int totalCount;//总的列表数据条数
    /**
     * Keeps its previous value, initially " ", when no segment of paraValue contains "orderId".
     */
    private String orderId = " ";
    private int pagesize = 10;// 每页显示的数据条数
    /**
     * One-based page number: raised on pull-up, reset to 1 on pull-down, and rolled back when a
     * later page fails.
     */
    private int pageindex = 1;//当前页码
    private ListView listView;
    /**
     * smId, paraName and paraValue are captured at tap time and read later in the read-mark
     * callbacks.
     */
    private int smId;
    private String paraName;
    private String paraValue;
    /**
     * Set once a read-mark request has been sent, and required by both callbacks before they
     * navigate.
     */
    private boolean readMessage;//是否进行查看了消息
    AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position is used directly as an index into messages.
            smId = messages.get(position).getSmId();
            paraName = messages.get(position).getParaName();
            paraValue = messages.get(position).getParaValue();
            // Marks the item locally before the server answers, so the change shows when onResume
            // redraws the list, even if the read request fails.
            messages.get(position).setView(true);
            readShortMessage(smId);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);
        initView();
    }

    private void initView() {
        context = this;
        Intent intent = getIntent();
        smsType = intent.getIntExtra("smsType",9);
        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        loading = (LoadingWhite) findViewById(R.id.loading);//加载页面
        loading.show("页面加载中...");
        ll_order_empty = (LinearLayout) findViewById(R.id.ll_order_empty);//空订单页面
        pull_to_refresh_listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listView);
        // Pull-down refresh is on and pull-up loading is off, while scroll loading is on, so
        // further pages arrive through onPullUpToRefresh as the list scrolls.
        pull_to_refresh_listView.setPullRefreshEnabled(true);
        pull_to_refresh_listView.setPullLoadEnabled(false);
        pull_to_refresh_listView.setScrollLoadEnabled(true);
        pull_to_refresh_listView.setOnRefreshListener(this);

        listView = pull_to_refresh_listView.getRefreshableView();
        // The adapter is given the messages list, and later updates change that list and then call
        // notifyDataSetChanged.
        mAdapter = new NoticeListAdapter(context, messages);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(itemClick);
        listView.setDivider(null);
        // Sets the title first, then requests page 1 while the loading view is shown.
        initData();
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws rows on return from a detail screen so the locally changed view flag appears.
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    private void initData() {
        if(smsType==0){
            topbase_center_text.setText("系统通知");
        }else if(smsType==1){
            topbase_center_text.setText("精选活动");
        }else if(smsType==2){
            topbase_center_text.setText("订单提醒");
        }
    }

    private void getData() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();//获取token值
        // With the defaults and smsType 0, the path is "short_message/list/1/10/0".
        HttpRequestUtils.requestGet(context, baseHanlder, "https://api.shop.example/api/v1/", "short_message/list/" + pageindex + "/" + pagesize + "/"+smsType, token, false);
    }
    private void readShortMessage(int smId){
        token = SharedPreferenceUtils.getInstance(context).getUserToken();//获取token值
        // The read path, for example "short_message/42", contains "short_message/" but not
        // "short_message/list/", and the callbacks rely on this difference.
        HttpRequestUtils.post(context, baseHanlder, "https://api.shop.example/api/v1/", "short_message/" +smId, null, null,token, false);
        readMessage = true;
    }

    @Override
    public void successCallBack(String flag, String result) {
        super.successCallBack(flag, result);
        // Dismissed for every response, including read marks.
        loading.dismiss();
        // This check must come before the general "short_message/" branch, because list paths also
        // contain that text.
        if (flag.contains("short_message/list/")) {
            CommonUtils.LogZZ(context, "系统/活动列表的数据为：" + result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A missing key throws JSONException, which is caught below, so the shown list
                // stays as it was.
                totalCount = jsonObject.getInt("TotalCount");
                String array = jsonObject.getString("ArrayList");
                Gson gson = new Gson();
                ArrayList<NoticeListInfo> messages1 = new ArrayList<NoticeListInfo>();
                messages1 = gson.fromJson(array, new TypeToken<ArrayList<NoticeListInfo>>() {
                }.getType());
                // A pull-down refresh throws away earlier pages before page 1 is added; otherwise
                // the new page is appended.
                if (freshFlag) {
                    messages.clear();
                } else {//加载更多
                    freshFlag = false;
                }
                // Both completion calls are made whichever gesture started the load.
                pull_to_refresh_listView.onPullUpRefreshComplete();
                pull_to_refresh_listView.onPullDownRefreshComplete();
                messages.addAll(messages1);

                // Example: with totalCount 23 and pagesize 10, the third page brings the size to
                // 23 and loading stops.
                if (messages.size() >= totalCount) {//没有更多
                    pull_to_refresh_listView.setHasMoreData(false);
                }
                // Swaps between the list and the empty-state layout depending on whether any item
                // is present.
                if (messages.size() >= 1) {
                    pull_to_refresh_listView.setVisibility(View.VISIBLE);
                    ll_order_empty.setVisibility(View.GONE);
                } else {
                    pull_to_refresh_listView.setVisibility(View.GONE);
                    ll_order_empty.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(flag.contains("short_message/")){
            //标记短信息为已读成功
            if(readMessage){
                // Types 0 and 1 always open the message detail; only type 2 may open an order.
                if(smsType==0||smsType==1){
                    //跳转短信息详情页面
                    context.startActivity(new Intent(context,MessageDetialActivity.class).putExtra("SmId",smId));
                }else if(smsType==2){
                    CommonUtils.LogZZ(context,"paraName===="+paraName);
                    CommonUtils.LogZZ(context,"paraValue===="+paraValue);
                    if(paraName!=null){
                        if(paraName.contains("orderId")){
                            // Example: "type=1,orderId=A77" splits into two segments, and the
                            // first one containing "orderId" gives "A77", the text after its first
                            // "=". Without an "=", indexOf returns -1, so the whole segment is
                            // used.
                            String[] values = paraValue.split(",");
                            for (int i = 0; i < values.length; i++) {
                                if(values[i].contains("orderId")){
                                    orderId = values[i].substring(values[i].indexOf("=")+1,values[i].length());
                                    break;
                                }
                            }
                            //跳转到订单详情页面
                            context.startActivity(new Intent(context,OrderDetialActivity.class).putExtra("OrderId",orderId));
                        }else{
                            //跳转短信息详情页面
                            context.startActivity(new Intent(context,MessageDetialActivity.class).putExtra("SmId",smId));
                        }
                    }else{
                        //跳转短信息详情页面
                        context.startActivity(new Intent(context,MessageDetialActivity.class).putExtra("SmId",smId));
                    }
                }
            }
        }
    }

    @Override
    public void failCallBack(String flag, String result) {
        super.failCallBack(flag, result);
        loading.dismiss();
        // A session expiry is handled first, whatever request failed.
        if (result.equals("Unauthorized")) {
            CommonUtils.showToast(getApplicationContext(), "登录超时");
            CommonUtils.goLogin(getApplicationContext());
        }else if(flag.contains("short_message/") && !flag.contains("short_message/list/") && readMessage){
            //标记短信息已读失败
            if(smsType==0||smsType==1){
                //跳转短信息详情页面
                context.startActivity(new Intent(context,MessageDetialActivity.class).putExtra("SmId",smId));
            }else if(smsType==2){
                if(paraName!=null){
                    if(paraName.contains("orderId")){
                        String[] values = paraValue.split(",");
                        for (int i = 0; i < values.length; i++) {
                            if(values[i].contains("orderId")){
                                orderId = values[i].substring(values[i].indexOf("=")+1,values[i].length());
                                break;
                            }
                        }
                        //跳转到订单详情页面
                        context.startActivity(new Intent(context,OrderDetialActivity.class).putExtra("OrderId",orderId));
                    }else{
                        //跳转短信息详情页面
                        context.startActivity(new Intent(context,MessageDetialActivity.class).putExtra("SmId",smId));
                    }
                }else{
                    //跳转短信息详情页面
                    context.startActivity(new Intent(context,MessageDetialActivity.class).putExtra("SmId",smId));
                }
            }
        }else {
            if (flag.contains("short_message/list/")) {
                pull_to_refresh_listView.onPullUpRefreshComplete();
                pull_to_refresh_listView.onPullDownRefreshComplete();
                // A failed later page undoes the increment, so page 3 failing sets pageindex back
                // to 2 and the next scroll asks for page 3 again.
                if (!freshFlag && pageindex > 1) {
                    pageindex -= 1;
                }
            }
            // Every failure not handled above, list failures included, shows the server's result
            // text.
            CommonUtils.showToast(context, result);
        }
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Marks the coming response as a replacement and restarts at page 1.
        freshFlag = true;
        pageindex = 1;
        long timedown = System.currentTimeMillis();
        SimpleDateFormat dateFormat_two = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str_time_down = dateFormat_two.format(new Date(timedown));
        // Shows the local time of this refresh in the header, for example "2000-01-01 12:00:00".
        refreshView.getHeaderLoadingLayout().setLastUpdatedLabel(str_time_down);
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Requests the next page and appends it once it arrives.
        freshFlag = false;
        pageindex += 1;
        getData();
    }
}
