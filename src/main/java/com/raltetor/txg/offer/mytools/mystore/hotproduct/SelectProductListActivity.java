/*
 * Shows a paged list of store products in which the user ticks items, then posts the ids of the
 * ticked rows in one request and closes the screen on success. getStoreProduct, getMyData and
 * setAllHots send requests through HttpRequestUtils with baseHanlder, and successCallBack and
 * failCallBack sort the replies by the url path string. storeProductInfos is the list the adapter
 * draws, so every change to it needs notifyDataSetChanged. freshFlag and pageIndex decide whether
 * a list reply replaces the rows or is appended to them. SelectCount counts ticks against a limit
 * of 16; the column popup and the sort dialog change the filters and reload from page 1.
 */
package com.raltetor.txg.offer.mytools.mystore.hotproduct;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.StoreProductInfo;
import com.raltetor.txg.offer.mytools.mystore.productcolumn.ColumnFirstModel;
import com.raltetor.txg.offer.mytools.mystore.releaseproduct.ColumnFirstAdapter;
import com.raltetor.txg.offer.mytools.mystore.releaseproduct.ColumnSecondAdapter;
import com.raltetor.txg.offer.mytools.xtb.ListviewDialogAdapter;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshBase;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshListView;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.ScreenUtil;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.ListviewDialog;
import com.raltetor.txg.offer.views.LoadingWhite;
import com.raltetor.txg.offer.views.MyListView;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectProductListActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {


    private TextView topbase_center_text;
    private Context context;
    private TextView tv_summit;
    private Dialog StatusDialog;
    private PullToRefreshListView pull_to_refresh_listView;
    /**
     * Rows asked for per page; together with totalCount it decides whether pull-up can load more.
     */
    private int pageSize = 20;
    private String token;
    /**
     * One-based page number: column, sort and pull-down reset it to 1, pull-up adds one, and a
     * failed load-more takes it back one step.
     */
    private int pageIndex = 1;
    private Dialog loadingDialog;
    private SelectProductListAdapter selectProductListAdapter;
    private ArrayList<StoreProductInfo> storeProductInfos = new ArrayList<>();
    private ListView listView;
    private LoadingWhite loading;
    /**
     * True means the next list reply replaces storeProductInfos; false means the reply is appended
     * to it.
     */
    private boolean freshFlag;
    private int totalCount;
    /**
     * Sent unchanged as the UTF-8 request body of every product list call.
     */
    private String status = "[0,1]";
    private ArrayList<String> summitIds = new ArrayList<>();
    private LinearLayout ll_order_empty;
    /**
     * Starts from the SelectCount intent extra and rises or falls by one per tick, so it includes
     * the caller's starting count as well as the ticks on this screen.
     */
    private int SelectCount;

    private LinearLayout ll_column;
    private LinearLayout ll_sort;
    private TextView tv_column;
    private TextView tv_sort;
    private String brandName;
    /**
     * columnId and secondName are added to list requests only when non-empty, and once set they
     * stay in use for every later request.
     */
    private String columnId;
    private ColumnFirstAdapter firstAdapter;
    private ColumnSecondAdapter secondAdapter;
    /**
     * Replaced by the children list of the first-level column tapped in the popup, so the tick
     * flags live in those shared models.
     */
    private ArrayList<ColumnFirstModel> columnSecondModels = new ArrayList<>();
    private PopupWindow CoulmnPop;
    private MyListView lv_first_column;
    private MyListView lv_second_column;
    private TextView tv_column_cancle;
    private TextView tv_finish;
    private String secondName;
    private String[] sorts = new String[]{
            "按名称排序",
            "价格从高到低",
            "价格从低到高",
    };
    private ArrayList<String> sortsList = new ArrayList<>();
    /**
     * Sort code sent with each list request; the default 7 is the code that ShowStatus maps from
     * position 0.
     */
    private int sort = 7;
    private ArrayList<ColumnFirstModel> columnFirstModels = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_hot_product);

        initView();
    }

    private void initView() {
        context = this;
        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        loadingDialog = CommonUtils.LoadingProcess(context, "正在提交...");

        topbase_center_text.setText("添加热销商品");

        // The starting count is 0 when the caller passes no extra.
        SelectCount = getIntent().getIntExtra("SelectCount", 0);

        tv_summit = (TextView) findViewById(R.id.tv_summit);
        tv_summit.setOnClickListener(this);
        loading = (LoadingWhite) findViewById(R.id.loading);
        loading.show("页面加载中...");

        ll_order_empty = (LinearLayout) findViewById(R.id.ll_order_empty);

        pull_to_refresh_listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listView);
        pull_to_refresh_listView.setPullRefreshEnabled(true);
        pull_to_refresh_listView.setPullLoadEnabled(false);
        pull_to_refresh_listView.setScrollLoadEnabled(true);
        pull_to_refresh_listView.setOnRefreshListener(this);
        listView = pull_to_refresh_listView.getRefreshableView();
        selectProductListAdapter = new SelectProductListAdapter(context, storeProductInfos, true);
        listView.setAdapter(selectProductListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unticking is always allowed; ticking only while the count is below 16, e.g. 15
                // becomes 16, and a further tick shows the toast and returns before the row's flag
                // changes.
                if (storeProductInfos.get(position).isChoose()) {
                    SelectCount--;
                } else {
                    if (SelectCount<16){
                        SelectCount++;
                    }else {
                        CommonUtils.showToast(context,"最多添加16个热销商品");
                        return;
                    }
                }
                // The flip comes after the count update, so isChoose and SelectCount stay in step,
                // and the title shows the new count.
                storeProductInfos.get(position).setChoose(!storeProductInfos.get(position).isChoose());
                topbase_center_text.setText("添加热销商品 "+SelectCount+"/16");
                selectProductListAdapter.notifyDataSetChanged();
            }
        });

        topbase_center_text.setText("添加热销商品 "+SelectCount+"/16");

        ll_column = (LinearLayout)findViewById(R.id.ll_column);
        ll_column.setOnClickListener(this);
        ll_sort = (LinearLayout)findViewById(R.id.ll_sort);
        ll_sort.setOnClickListener(this);

        tv_column = (TextView)findViewById(R.id.tv_column);
        tv_sort = (TextView)findViewById(R.id.tv_sort);

        // Both replies arrive in successCallBack and are told apart by url, in whatever order they
        // come back.
        getStoreProduct();
        getMyData();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_summit:
                // The id list is rebuilt on each tap, so it holds only rows that are loaded and
                // ticked right now.
                summitIds.clear();
                for (int i = 0; i <storeProductInfos.size() ; i++) {
                    if (storeProductInfos.get(i).isChoose()){
                        summitIds.add(storeProductInfos.get(i).getId());

                    }
                }

                if (summitIds.size()>0){
                    setAllHots();
                }else {
                    CommonUtils.showToast(context,"未选中任何商品");
                }


                break;
            case R.id.ll_column:
                // columnFirstModels stays empty until the all_tree reply fills it, so the popup is
                // refused before then.
                if (columnFirstModels.size() > 0) {
                    showCoulmnPop();
                } else {
                    CommonUtils.showToast(context, "您还未设置商品栏目");
                }
                break;
            case R.id.tv_column_cancle:
                CoulmnPop.dismiss();
                break;
            case R.id.tv_finish:
                // Takes the first checked first-level column; when none is checked, the previous
                // columnId is kept.
                for (int i = 0; i < columnFirstModels.size(); i++) {
                    if (columnFirstModels.get(i).isChecked()) {
                        columnId = columnFirstModels.get(i).getId() + "";


                        break;
                    }
                }
                // Takes the first checked child of the column shown last; with none checked,
                // secondName keeps its old value.
                for (int i = 0; i < columnSecondModels.size(); i++) {
                    if (columnSecondModels.get(i).isChecked()) {
                        secondName = columnSecondModels.get(i).getName();
                        break;
                    }
                }
                // The label changes only when a second-level name exists; picking only a
                // first-level column leaves the old text.
                if (secondName != null && !secondName.isEmpty()) {
                    tv_column.setText(secondName);
                }
                CoulmnPop.dismiss();
                // A new filter restarts at page 1 and marks the reply to replace the list.
                freshFlag = true;
                pageIndex = 1;
                getStoreProduct();
                break;
            case R.id.ll_sort:
                // sortsList is filled only once; later taps reuse it.
                if (sortsList.size() <= 0) {
                    for (int i = 0; i < sorts.length; i++) {
                        sortsList.add(sorts[i]);
                    }
                }
                ShowStatus();
                break;
        }
    }

    private void getMyData() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // Fetches the column tree; the reply fills columnFirstModels under the all_tree branch of
        // successCallBack.
        HttpRequestUtils.Get(context, baseHanlder, "https://api.shop.example/api/v1/", "terminal_store_column/all_tree", null, token, true);
    }

    private void getStoreProduct() {

        RequestParams requestParams = new RequestParams();
        // Always sends isHot as "false", plus the current sort code, with the column filters added
        // only when set.
        requestParams.put("isHot", "false");
        requestParams.put("sort", sort + "");
        if (columnId != null && !columnId.isEmpty()) {
            requestParams.put("columnId", columnId + "");
        }
        if (secondName != null && !secondName.isEmpty()) {
            requestParams.put("secondName", secondName + "");
        }
        loading.show();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // The entity stays null if encoding throws, and the request is still sent.
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(status.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The path, trailing slash included, must match the string the callbacks compare against.
        HttpRequestUtils.getPageBodyParams(context, baseHanlder, "https://api.shop.example/api/v1/", "terminal_store_product/list/", pageIndex, pageSize, entity, requestParams, token, false);
    }

    private void setAllHots() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        ByteArrayEntity entity = null;
        try {
            // Turns the id list into a JSON array text, e.g. two ids become ["id1","id2"], and
            // posts it as a UTF-8 body.
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            String json = gson.toJson(summitIds);
            JSONArray jsonArray = new JSONArray(json);
            entity = new ByteArrayEntity(jsonArray.toString().getBytes("UTF-8"));
            CommonUtils.DebugLog(context,"entity参数为:"+jsonArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingDialog.show();
        // On success the change_hot branch shows a toast and finishes the activity.
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v1/", "terminal_store_product/change_hot", entity, token, true);
    }

    @Override
    public void successCallBack(String url, String data) {
        super.successCallBack(url, data);
        // Both indicators are hidden whichever request replied.
        loading.dismiss();
        loadingDialog.dismiss();
        if (url.equals("terminal_store_product/list/")) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // TotalCount is the server's full count, used below to stop pull-up loading.
                totalCount = jsonObject.getInt("TotalCount");

                String arrayList = jsonObject.getString("ArrayList");
                Gson gson = new Gson();
                ArrayList<StoreProductInfo> storeProductInfos1 = new ArrayList<>();
                storeProductInfos1 = gson.fromJson(arrayList, new TypeToken<ArrayList<StoreProductInfo>>() {
                }.getType());
                // Before the old rows are dropped, their ticks are taken off the counter, e.g. a
                // start of 3 plus 2 ticks shows 5 and falls back to 3 after a refresh.
                if (freshFlag) {
                    for (StoreProductInfo info : storeProductInfos) {
                        if (info.isChoose()) {
                            SelectCount--;
                        }
                    }
                    topbase_center_text.setText("添加热销商品 "+SelectCount+"/16");
                    storeProductInfos.clear();
                } else {
                    freshFlag = false;
                }
                // Both completion calls are made because nothing records which gesture started the
                // request.
                pull_to_refresh_listView.onPullUpRefreshComplete();
                pull_to_refresh_listView.onPullDownRefreshComplete();
                storeProductInfos.addAll(storeProductInfos1);
                // E.g. totalCount 45 with pages of 20: after page 3 the list holds 45 rows, so
                // more data is turned off.
                if (storeProductInfos.size() >= totalCount) {
                    pull_to_refresh_listView.setHasMoreData(false);
                } else {
                    pull_to_refresh_listView.setHasMoreData(true);
                }
                // With no rows, the empty view replaces the list.
                if (storeProductInfos.size() >= 1) {
                    pull_to_refresh_listView.setVisibility(View.VISIBLE);
                    ll_order_empty.setVisibility(View.GONE);
                } else {
                    pull_to_refresh_listView.setVisibility(View.GONE);
                    ll_order_empty.setVisibility(View.VISIBLE);
                }
                selectProductListAdapter.notifyDataSetChanged();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (url.equals("terminal_store_product/change_hot")) {
            CommonUtils.showToast(context,"设置成功");
            finish();
        } else if (url.equals("terminal_store_column/all_tree")) {
            // the column tree of getMyData, which the column popup lists
            try {
                // ReObj holds the array of first-level columns with their children.
                String infos = new JSONObject(data).getString("ReObj");
                ArrayList<ColumnFirstModel> tempFirsts = new Gson().fromJson(infos, new TypeToken<ArrayList<ColumnFirstModel>>() {
                }.getType());
                // Cleared before adding, so a repeated reply does not duplicate columns.
                columnFirstModels.clear();
                columnFirstModels.addAll(tempFirsts);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void failCallBack(String url, String message) {
        super.failCallBack(url, message);
        loading.dismiss();
        loadingDialog.dismiss();
        // Only list requests reset the refresh widgets; a failed pull-up steps pageIndex back so
        // the next pull-up asks for the same page again, and every failure shows the message.
        if (url.equals("terminal_store_product/list/")) {
            pull_to_refresh_listView.onPullUpRefreshComplete();
            pull_to_refresh_listView.onPullDownRefreshComplete();
            if (!freshFlag && pageIndex > 1) {
                pageIndex--;
            }
        }
        CommonUtils.showToast(context, message);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down reloads page 1 and replaces the rows; the header label shows the current
        // time.
        freshFlag = true;
        pageIndex = 1;
        long currentTimeMillis = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String format = simpleDateFormat.format(new Date(currentTimeMillis));
        refreshView.getHeaderLoadingLayout().setLastUpdatedLabel(format);
        getStoreProduct();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-up asks for the next page and appends it to the rows.
        freshFlag = false;
        pageIndex += 1;
        getStoreProduct();
    }


    /**
     * 展示选项弹窗
     */
    private void showCoulmnPop() {
        // The popup and its adapters are built anew on each opening, but over the shared column
        // models, so ticks remain from the last time.
        View view = getLayoutInflater().inflate(R.layout.pop_column_select, null);
        CoulmnPop = new PopupWindow(view,
                3 * ScreenUtil.getScreenWidth(context) / 4, ScreenUtil.getScreenHeight(context) - ScreenUtil.getToolsBarHeight(context), true);
        CoulmnPop.setClippingEnabled(false);

        final ColorDrawable dw = new ColorDrawable(Color.WHITE);
        CoulmnPop.setAnimationStyle(R.style.PopupleftAnimation);
        CoulmnPop.setFocusable(true);
        CoulmnPop.setOutsideTouchable(true);
        CoulmnPop.setBackgroundDrawable(dw);
        // A freshly inflated layout serves only as the anchor for showAtLocation at the
        // left-bottom corner.
        CoulmnPop.showAtLocation(getLayoutInflater().inflate(R.layout.activity_main, null), Gravity.LEFT | Gravity.BOTTOM, 0, 0);
        // Dims the activity window; popupDismissListener sets it back to full opacity.
        backgroundAlpha(0.5f);

        //设置popwindow消失的时候的监听
        CoulmnPop.setOnDismissListener(new popupDismissListener());

        lv_first_column = (MyListView) view.findViewById(R.id.lv_first_column);
        lv_second_column = (MyListView) view.findViewById(R.id.lv_second_column);
        tv_column_cancle = (TextView) view.findViewById(R.id.tv_column_cancle);
        tv_finish = (TextView) view.findViewById(R.id.tv_finish);
        tv_column_cancle.setOnClickListener(this);
        tv_finish.setOnClickListener(this);

        firstAdapter = new ColumnFirstAdapter(context, columnFirstModels);
        lv_first_column.setAdapter(firstAdapter);
        lv_first_column.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps one first-level column checked and clears the children of every other
                // column, so tv_finish cannot pick a child from a column no longer shown.
                for (int i = 0; i < columnFirstModels.size(); i++) {
                    if (i == position) {
                        columnFirstModels.get(position).setChecked(true);
                    } else {
                        columnFirstModels.get(i).setChecked(false);
                        for (int j = 0; j < columnFirstModels.get(i).getChilds().size(); j++) {
                            columnFirstModels.get(i).getChilds().get(j).setChecked(false);
                        }

                    }
                }
                firstAdapter.notifyDataSetChanged();
                // The right-hand list now shows the tapped column's own children list, so ticks
                // made there are stored in that column's models.
                columnSecondModels = columnFirstModels.get(position).getChilds();
                secondAdapter = new ColumnSecondAdapter(context, columnSecondModels);
                lv_second_column.setAdapter(secondAdapter);
            }
        });
        // Until a column is tapped, this shows columnSecondModels as it stands: empty at first, or
        // the children picked last time.
        secondAdapter = new ColumnSecondAdapter(context, columnSecondModels);
        lv_second_column.setAdapter(secondAdapter);
        lv_second_column.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps exactly one second-level item checked.
                for (int i = 0; i < columnSecondModels.size(); i++) {
                    if (i == position) {
                        columnSecondModels.get(position).setChecked(true);
                    } else {
                        columnSecondModels.get(i).setChecked(false);
                    }
                }
                secondAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Sets the opacity of the whole activity window, from 0.0 to 1.0.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;//0.0-1.0
        getWindow().setAttributes(lp);
    }

    class popupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * 展示排序选项弹窗
     */
    private void ShowStatus() {
        // Sort dialog: positions 0, 1 and 2 map to sort codes 7, 3 and 4, the label takes the text
        // from sorts, and the list reloads from page 1.
        ListviewDialog.Builder builder = new ListviewDialog.Builder(context);
        builder.setTitle("排序");
        StatusDialog = builder.create();
        StatusDialog.show();
        ListView lv = (ListView) builder.getContentView().findViewById(R.id.lv_list);
        ListviewDialogAdapter adapter = new ListviewDialogAdapter(context, sortsList);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StatusDialog.dismiss();
                if (position == 0) {
                    sort = 7;
                } else if (position == 1) {
                    sort = 3;
                } else if (position == 2) {
                    sort = 4;
                }
                tv_sort.setText(sorts[position]);
                freshFlag = true;
                pageIndex = 1;
                getStoreProduct();
            }
        });
    }


}
