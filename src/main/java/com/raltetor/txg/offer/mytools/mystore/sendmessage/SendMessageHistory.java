/*
 * Pages through the store's SMS send records in a pull-to-refresh list. pageindex and freshFlag
 * are shared state that every request and callback reads. onResume and a pull-down reset to page 1
 * with freshFlag true, so the next reply replaces the list. A pull-up advances pageindex with
 * freshFlag false, so the reply is appended. successCallBack parses TotalCount and the ArrayList
 * field, merges the items, switches between the list and the empty view, and allows more loading
 * only while fewer rows than TotalCount are held. failCallBack undoes a failed page advance and
 * sends an Unauthorized user to the login screen.
 */
package com.raltetor.txg.offer.mytools.mystore.sendmessage;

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
import com.raltetor.txg.offer.mytools.modle.StoreSmsListModel;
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
 * 发送历史记录
 */
public class SendMessageHistory extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
    private Context context;
    private TextView topbase_center_text;
    private PullToRefreshListView pull_to_refresh_listView;
    private ListView listView;
    private LoadingWhite loading;
    private MessageHistoryListAdapter historyListAdapter;
    /**
     * Only cleared and appended, never reassigned, so the instance handed to the adapter is always
     * the one that receives new rows.
     */
    private ArrayList<StoreSmsListModel> storeSmsListModels =new ArrayList<>();
    private LinearLayout ll_order_empty;
    /**
     * True means the next successful reply replaces the list; false means it is appended.
     */
    private boolean freshFlag;
    /**
     * With pagesize 10 and TotalCount 23, pages 1, 2 and 3 bring the list to 10, 20 and 23 rows,
     * and more loading stops after page 3.
     */
    private int pagesize = 10, pageindex = 1, totalCount;//分页数
    private String token;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_history);
        initView();
    }

    //初始化控件
    private void initView(){
        context=this;
        topbase_center_text= (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("群发历史记录");
        loading= (LoadingWhite) findViewById(R.id.loading);
        loading.show("页面加载中...");
        ll_order_empty= (LinearLayout) findViewById(R.id.ll_order_empty);
        pull_to_refresh_listView= (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listView);
        pull_to_refresh_listView.setPullRefreshEnabled(true);
        pull_to_refresh_listView.setPullLoadEnabled(false);
        pull_to_refresh_listView.setScrollLoadEnabled(true);
        pull_to_refresh_listView.setOnRefreshListener(this);
        listView=pull_to_refresh_listView.getRefreshableView();
        historyListAdapter=new MessageHistoryListAdapter(context,storeSmsListModels);
        listView.setAdapter(historyListAdapter);
        listView.setDivider(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // position is used directly as an index into storeSmsListModels to fetch the record Id
            // passed to the detail screen.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击短信历史记录，进入“群发详情”页面。
                startActivity(new Intent(context,StoreMessageDetailActivity.class).putExtra("Id",storeSmsListModels.get(position).getId()));
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each resume, including the first one, reloads from page 1 and replaces whatever was
        // loaded before.
        freshFlag=true;
        pageindex=1;
        getHistoryData();
    }

    //获取短信发送的历史记录
    private void getHistoryData(){
        token= SharedPreferenceUtils.getInstance(context).getUserToken();
        // The page and size are part of the path, for example page 2 gives send_record/2/10. That
        // is why successCallBack matches this reply by substring instead of by equality.
        HttpRequestUtils.requestGet(context, baseHanlder, "https://api.store.example/api/v1/", "terminal_store_sms/send_record/" + pageindex + "/" + pagesize, token, false);
    }

    @Override
    public void successCallBack(String Tag, String ResponseJson) {
        super.successCallBack(Tag, ResponseJson);
        // The full-page loader is dismissed on any success, even one for another tag.
        loading.dismiss();
        if (Tag.contains("erminal_store_sms/send_record/")) {
            CommonUtils.LogZZ(context, "系统/活动列表的数据为：" + ResponseJson);
            try {
                JSONObject jsonObject = new JSONObject(ResponseJson);
                totalCount=jsonObject.getInt("TotalCount");
                String arrayListJson= jsonObject.getString("ArrayList");
                Gson gson=new Gson();
                ArrayList<StoreSmsListModel> items =new ArrayList<>();
                items=gson.fromJson(arrayListJson, new TypeToken<ArrayList<StoreSmsListModel>>() {}.getType());
                // A refresh discards the old rows before the new page is added; a page load keeps
                // them.
                if (freshFlag) {
                    storeSmsListModels.clear();
                } else {
                    freshFlag = false;
                }
                // Both completion calls are made because the reply does not record which gesture
                // started the request.
                pull_to_refresh_listView.onPullUpRefreshComplete();
                pull_to_refresh_listView.onPullDownRefreshComplete();
                storeSmsListModels.addAll(items);
                // For example, 20 rows held with TotalCount 23 leaves loading on; at 23 it turns
                // off.
                pull_to_refresh_listView.setHasMoreData(storeSmsListModels.size()<totalCount);
                // The empty layout replaces the list only when no rows are held after the merge.
                if (storeSmsListModels.size() >= 1) {
                    pull_to_refresh_listView.setVisibility(View.VISIBLE);
                    ll_order_empty.setVisibility(View.GONE);
                } else {
                    pull_to_refresh_listView.setVisibility(View.GONE);
                    ll_order_empty.setVisibility(View.VISIBLE);
                }
                historyListAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failCallBack(String Tag, String ResponseJson) {
        super.failCallBack(Tag, ResponseJson);
        loading.dismiss();
        pull_to_refresh_listView.onPullUpRefreshComplete();
        pull_to_refresh_listView.onPullDownRefreshComplete();
        // A failed page load steps pageindex back, for example from 3 to 2, so the next scroll
        // asks for page 3 again. A failed refresh stays on page 1.
        if (!freshFlag && pageindex > 1) {
            pageindex = pageindex - 1;
        }
        // The literal response text Unauthorized is treated as an expired login and sends the user
        // to log in again; any other text is shown as it is.
        if (ResponseJson.equals("Unauthorized")){
            CommonUtils.showToast(getApplicationContext(),"登录超时");
            CommonUtils.goLogin(getApplicationContext());
        }else{
            CommonUtils.showToast(context, ResponseJson);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        freshFlag=true;
        pageindex=1;
        // Stamps the header with the current local time in yyyy-MM-dd HH:mm:ss format before
        // reloading page 1.
        long now = System.currentTimeMillis();
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowDate = ft.format(new Date(now));
        refreshView.getHeaderLoadingLayout().setLastUpdatedLabel(nowDate);
        getHistoryData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clearing freshFlag before the request makes the reply append, and pageindex moves
        // forward by one, for example from 1 to 2.
        freshFlag=false;
        pageindex=pageindex+1;
        getHistoryData();
    }
}
