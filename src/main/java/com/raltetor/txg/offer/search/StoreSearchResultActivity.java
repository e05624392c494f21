/*
 * Shows the stores that match a search keyword passed in the launching intent, and lets the user
 * follow, phone or chat with a store from a swipe menu on each row. onCreate wires the views and
 * the menu. Each onResume shows the loader and sends one paged search request through
 * HttpRequestUtils. The replies arrive in successCallBack or failCallBack, which tell requests
 * apart by tag. Search results are parsed with Gson into storeSearchInfos, a list shared with
 * StoreSearchResultAdapter, and the adapter is then notified. A follow request stores the tapped
 * row in storeSearchInfo so the follow reply can mark that same object.
 */
package com.raltetor.txg.offer.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.db.MyConcernDao;
import com.raltetor.txg.offer.membercenter.LoginActivity;
import com.raltetor.txg.offer.model.MyConcernStoreBean;
import com.raltetor.txg.offer.model.StoreSearchInfo;
import com.raltetor.txg.offer.store.StoreActivity;
import com.raltetor.txg.offer.swipeLayout.PullToRefreshSwipeMenuListView;
import com.raltetor.txg.offer.swipeLayout.SwipeMenu;
import com.raltetor.txg.offer.swipeLayout.SwipeMenuCreator;
import com.raltetor.txg.offer.swipeLayout.SwipeMenuItem;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.LoadingWhite;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreSearchResultActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TextView topbase_center_text;
    private TextView tv_search_key;
    private TextView tv_null;
    private PullToRefreshSwipeMenuListView pull_refresh_list;
    private StoreSearchResultAdapter adapter;
    private LoadingWhite loading;

    private String searchContentStr;
    /**
     * The search asks for page 1 with a page size of 5000, and pull-refresh and load-more are both
     * disabled, so a single request is expected to return the whole result set.
     */
    private int pageindex = 1;
    private int pagesize = 5000;
    /**
     * Passed by reference to the adapter, so it must be changed in place with clear and addAll,
     * never reassigned. Otherwise the adapter would keep drawing the old list.
     */
    private ArrayList<StoreSearchInfo> storeSearchInfos = new ArrayList<StoreSearchInfo>();
    /**
     * onResume sets this to true. While it is true, successCallBack clears the list before
     * appending, so a reload replaces the rows instead of duplicating them.
     */
    private boolean freshFlag;
    private List<StoreSearchInfo> listapp;
    private int totalCount;
    private Context context;
    private String token;

    /**
     * Holds the row from the latest swipe-menu tap. The "offer/focus" branch of successCallBack
     * reads and updates this same object.
     */
    private StoreSearchInfo storeSearchInfo;
    //数据库
    private MyConcernDao concernDao;
    private ArrayList<MyConcernStoreBean> myConcernStore;
    private String storeId2;
    private ArrayList<String> storeidsdb = new ArrayList<String>();
    private String UserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_search_result);
        initView();
    }

    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }


    /**
     * Reads the token, user id and keyword once, builds the list and its adapter, and installs the
     * swipe menu and its click handling.
     */
    private void initView() {
        context = this;
        concernDao = MyConcernDao.getInstance(this);
        loading = (LoadingWhite) findViewById(R.id.loading);

        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        UserId = SharedPreferenceUtils.getInstance(context).getSettingUserID();
        searchContentStr = getIntent().getStringExtra("searchContent");

        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("店铺搜索结果");
        tv_search_key = (TextView) findViewById(R.id.tv_search_key);
        tv_search_key.setText(searchContentStr);
        tv_null = (TextView) findViewById(R.id.tv_null);
        pull_refresh_list = (PullToRefreshSwipeMenuListView) findViewById(R.id.pull_refresh_list);
        pull_refresh_list.setOnItemClickListener(this);
        // Pull-to-refresh and load-more are both off, so the list is filled only by the request in
        // onResume.
        pull_refresh_list.setPullRefreshEnable(false);
        pull_refresh_list.setPullLoadEnable(false);
        pull_refresh_list.setOnItemClickListener(this);
        adapter = new StoreSearchResultAdapter(context, storeSearchInfos);
        pull_refresh_list.setAdapter(adapter);

        pull_refresh_list.setOnSwipeListener(new PullToRefreshSwipeMenuListView.OnSwipeListener() {
            public void onSwipeStart(int position) { // swipe start
            }

            public void onSwipeEnd(int position) { // swipe end
            }
        });

        // create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "add attention" item
                SwipeMenuItem item1 = new SwipeMenuItem(context);
                // set item background
                item1.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // set item width
                item1.setWidth(dp2px(90));
                // set item title
                item1.setTitle("添加关注");
                // set item title fontsize
                item1.setTitleSize(14);
                // set item title font color
                item1.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(item1);

                // create "call" item
                SwipeMenuItem item2 = new SwipeMenuItem(
                        context);
                // set item background
                item2.setBackground(new ColorDrawable(getResources().getColor(R.color.blue_call)));
                // set item width
                item2.setWidth(dp2px(90));
                item2.setTitle("拨打电话");
                item2.setTitleSize(14);
                item2.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(item2);

                // create "online service" item
                SwipeMenuItem item3 = new SwipeMenuItem(context);
                // set item background
                item3.setBackground(new ColorDrawable(getResources().getColor(R.color.green_light)));
                // set item width
                item3.setWidth(dp2px(90));
                item3.setTitle("在线客服");
                item3.setTitleSize(14);
                item3.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(item3);
            }
        };

        // set creator
        pull_refresh_list.setMenuCreator(creator);
        pull_refresh_list
                .setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                        // The token is read again on every tap because the user may have signed in
                        // through LoginActivity after initView stored the old value.
                        token = SharedPreferenceUtils.getInstance(context).getUserToken();
                        Intent localIntent = null;

                        storeSearchInfo = storeSearchInfos.get(position);

                        switch (index) {
                            case 0://添加关注
                                // With no token, no follow request is sent. LoginActivity opens
                                // instead, with request code 888.
                                if (token == null || token.equals("")) {
                                    localIntent = new Intent(context, LoginActivity.class);
                                    startActivityForResult(localIntent, 888);
                                    return;
                                }
                                AddAttention(storeSearchInfo.getUserId());

                                break;
                            case 1://拨打电话
                                // ACTION_DIAL only opens the dialer with the number filled in; it
                                // does not place the call.
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                if (storeSearchInfo != null) {
                                    Uri data = Uri.parse("tel:" + storeSearchInfo.getPhoneStr());
                                    intent.setData(data);
                                    startActivity(intent);
                                }
                                break;
                            case 2://QQ客服
                                if (storeSearchInfo != null) {
                                    String connectQQ = storeSearchInfo.getConnectQQ();
                                    // Opens a chat with the store's QQ number only when the QQ
                                    // client is installed. Otherwise a toast asks the user to
                                    // install it.
                                    if (CommonUtils.isQQClientAvailable(context)) {
                                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + connectQQ;
                                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                    } else {
                                        CommonUtils.showToast(context, "请先在您的手机上安装QQ");
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });


    }


    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        // Every return to this screen, including back from StoreActivity or login, reloads the
        // full result list behind the loader.
        loading.show("页面加载中...");

        freshFlag = true;
        getStoreSearchResult();
        super.onResume();
    }

    private void getStoreSearchResult() {
        RequestParams params = new RequestParams();
        params.put("keyword", searchContentStr);
        // The userId parameter is always sent, as an empty string when no user id is stored.
        if(UserId!=null&&!UserId.equals("")){
            params.put("userId", UserId);

        }else{
            params.put("userId", "");

        }
        // successCallBack tells this reply apart by comparing the tag with this same path string.
        HttpRequestUtils.getPage(context, baseHanlder, "https://api.store.example/api/v1/", "user_store/search/", pageindex, pagesize, params, null, true);
    }


    private void AddAttention(String storeId) {
        ByteArrayEntity entity = null;
        try {
            // The body is JSON with the store's user id as SourceId and a fixed SourceType of 2,
            // encoded as UTF-8 bytes.
            JSONObject object = new JSONObject();
            object.put("SourceId", storeId);
            CommonUtils.LogZZ(context,"SourceId=========="+storeId);
            object.put("SourceType", 2);
            entity = new ByteArrayEntity(object.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.store.example/api/v2/", "offer/focus", entity, token, true);
    }

    @Override
    public void successCallBack(String tag, String content) {
        // The loader is dismissed for every tag, including a follow reply.
        loading.dismiss();
        if (tag.equals("user_store/search/")) {
            CommonUtils.LogZZ(context, "搜索店铺的结果" + content);
            JSONObject obj;
            try {
                obj = new JSONObject(content);
                String arrayList = obj.getString("ArrayList");
                totalCount = obj.getInt("TotalCount");
                CommonUtils.LogZZ(context, "请求总数量为：" + totalCount);
                // A TotalCount of zero or less shows the empty-result text and hides the list. The
                // existing rows are left as they are.
                if (totalCount <= 0) {
                    tv_null.setVisibility(View.VISIBLE);
                    pull_refresh_list.setVisibility(View.GONE);
                } else {
                    Type lt = new TypeToken<LinkedList<StoreSearchInfo>>() {
                    }.getType();
                    // Only the clear matters here. Since this branch runs only when freshFlag is
                    // true, the else branch never changes it.
                    if (freshFlag) {
                        storeSearchInfos.clear();
                    } else {
                        freshFlag = false;
                    }

                    listapp = new ArrayList<StoreSearchInfo>();
                    Gson json = new Gson();
                    listapp = json.fromJson(arrayList, lt);
                    storeSearchInfos.addAll(listapp);
                    // For example, with TotalCount 12 and 12 parsed rows, 12 >= 12, so the list
                    // reports that no more data exists.
                    if (storeSearchInfos.size() >= totalCount) {
                        pull_refresh_list.setHasMoreData(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (tag.equals("offer/focus")) {
            // The first successful reply for a row shows "added" and sets IsFocus. Any later
            // successful reply for the same object shows the "already following" toast instead.
            if (storeSearchInfo.isIsFocus()) {
                CommonUtils.showToast(context, "已关注此店铺");
            } else {
                CommonUtils.showToast(context, "添加关注成功");
                storeSearchInfo.setIsFocus(true);
            }
        }

    }

    @Override
    public void failCallBack(String tag, String content) {
        loading.dismiss();
        // A reply body of "Unauthorized" is treated as an expired login and sends the user to
        // login using the application context. Any other body is shown as-is in a toast.
        if(content.equals("Unauthorized")){
            CommonUtils.showToast(getApplicationContext(), "登录超时");
            CommonUtils.goLogin(getApplicationContext());
        }else{
            CommonUtils.showToast(context, content);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List position 1 maps to index 0 here, so clicks are offset by one. The swipe-menu
        // handler uses its position without this offset.
        StoreSearchInfo storeSearchInfo = storeSearchInfos.get(position-1);

        startActivity(new Intent(context, StoreActivity.class).putExtra("userid", storeSearchInfo.getUserId()).putExtra("Flag",false));

    }

    /**
     * Converts dp to pixels for the current screen density. For example, 90 dp at a density of 2.0
     * gives 180 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 888 from the login redirect gets no handling here. The onResume that runs
        // on return reloads the list, and the next menu tap re-reads the token.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
