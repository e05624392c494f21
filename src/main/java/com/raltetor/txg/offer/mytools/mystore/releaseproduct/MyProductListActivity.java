/*
 * Shows the user's store products in a paged pull-to-refresh list, filtered by a sale or
 * taken-down tab, a chosen column and a sort order, and lets the user act on one tapped product.
 * getStoreProduct builds each list request from shared fields (status, sort, columnId, secondName,
 * pageIndex). Every network reply comes back through successCallBack or failCallBack, which branch
 * on the request path used as the tag. freshFlag decides whether a list reply replaces or extends
 * storeProductInfos. A state change, delete or move-to-top reply triggers a fresh list request.
 * The column tree is fetched once at start and edited in a side popup whose Finish button applies
 * the filter.
 */
package com.raltetor.txg.offer.mytools.mystore.releaseproduct;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.StoreProductInfo;
import com.raltetor.txg.offer.mytools.mystore.hotproduct.SelectProductListAdapter;
import com.raltetor.txg.offer.mytools.mystore.productcolumn.ColumnFirstModel;
import com.raltetor.txg.offer.mytools.xtb.ListviewDialogAdapter;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshBase;
import com.raltetor.txg.offer.pullrefresh.ui.PullToRefreshListView;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.ScreenUtil;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.BaseDialog;
import com.raltetor.txg.offer.views.CustomDialog;
import com.raltetor.txg.offer.views.ListviewDialog;
import com.raltetor.txg.offer.views.LoadingWhite;
import com.raltetor.txg.offer.views.MyListView;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the single click listener for its own views and for views inside the action
 * dialog and the column popup, so onClick tells them apart only by view id.
 */
public class MyProductListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>,View.OnClickListener{
    private ImageView img_close;
    private TextView tv_edit,tv_cancal,tv_delete,tv_top,tv_dialog_title,tv_finish,tv_my_product,
            tv_summit,tv_column_cancle,tv_column,tv_sort;
    private ListView listView;
    private PullToRefreshListView pull_to_refresh_listView;
    /**
     * pageIndex starts at 1 and each request asks for pageSize items; totalCount comes from the
     * last list reply and is compared with the loaded count to decide whether scroll loading may
     * continue.
     */
    private int pageSize = 20,pageIndex=1,totalCount;
    /**
     * Product from the last tapped row; the action dialog's buttons read its id when they send
     * requests.
     */
    private StoreProductInfo tempInfo;
    private BaseDialog SelectDialog;
    private Context context;
    private LinearLayout ll_order_empty,ll_column,ll_sort;
    private Dialog loadingDialog,StatusDialog,summitDialog;
    private LoadingWhite loading;
    private String token;
    /**
     * True means the next list reply replaces the current items; false means it is appended for
     * scroll loading.
     */
    private boolean freshFlag;
    private ArrayList<StoreProductInfo> storeProductInfos =new ArrayList<>();
    private SelectProductListAdapter selectProductListAdapter;
    /**
     * status is sent as the raw UTF-8 body of the list request: "[0]" on the sale tab and "[1]" on
     * the taken-down tab. columnId and secondName stay null until the column popup's Finish is
     * pressed, after which every list request carries them.
     */
    private String status = "[0]",columnId,secondName;
    /**
     * ProductStatus mirrors the selected tab (0 or 1) and decides which state the second dialog
     * button sends. ChangeType records the requested change (0, 1 or 2) so the shared change_state
     * reply can show the matching toast; it is -1 before any change.
     */
    private int ProductStatus =0,ChangeType=-1;
    /**
     * Labels shown in the sort dialog; ShowStatus maps each index to the code sent as sort.
     */
    private String[] sorts ={"按名称排序","价格从高到低","价格从低到高"};
    private ArrayList<String> sortsList = new ArrayList<>();
    /**
     * Code sent as the "sort" parameter; it stays 0 until an entry is picked in the sort dialog.
     */
    private int sort = 0;
    private ArrayList<ColumnFirstModel> columnFirstModels = new ArrayList<>();
    /**
     * Holds the child list of the currently selected first-level column; the popup's second list
     * and the Finish handler read from it.
     */
    private ArrayList<ColumnFirstModel> columnSecondModels = new ArrayList<>();
    private PopupWindow CoulmnPop;
    private MyListView lv_first_column ,lv_second_column;
    private ColumnFirstAdapter firstAdapter;
    private ColumnSecondAdapter secondAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_product_list);
        initView();
    }

    /**
     * Shows the full-page loader until the first reply arrives; loadingDialog is the smaller
     * loader shown for each later request.
     */
    private void initView(){
        context =MyProductListActivity.this;
        loading= (LoadingWhite) findViewById(R.id.loading);
        loading.show("页面加载中...");
        loadingDialog= CommonUtils.LoadingProcess(context,"正在提交...");
        ll_order_empty= (LinearLayout) findViewById(R.id.ll_order_empty);
        pull_to_refresh_listView= (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listView);
        pull_to_refresh_listView.setPullRefreshEnabled(true);
        //上拉加载关闭
        pull_to_refresh_listView.setPullLoadEnabled(false);
        //滚动加载打开
        pull_to_refresh_listView.setScrollLoadEnabled(true);
        pull_to_refresh_listView.setOnRefreshListener(this);
        //listview初始内容
        listView = pull_to_refresh_listView.getRefreshableView();
        selectProductListAdapter=new SelectProductListAdapter(context,storeProductInfos,false);
        listView.setAdapter(selectProductListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i indexes storeProductInfos, the same list the adapter was given, so the row and
                // the product line up.
                tempInfo = storeProductInfos.get(i);
               showSelect();
            }
        });

        tv_my_product= (TextView) findViewById(R.id.tv_my_product);
        tv_my_product.setOnClickListener(this);
        RadioGroup tabGroup=(RadioGroup)findViewById(R.id.top_tabbar);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Switching tab changes the status body, resets to page 1 in replace mode and
                // reloads. The column filter and sort are kept.
                switch (i) {
                    case R.id.rb_sale:
                        status = "[0]";
                        ProductStatus =0;
                        freshFlag=true;
                        pageIndex=1;
                        getStoreProduct();
                        break;

                    case R.id.rb_have_down:
                        status = "[1]";
                        ProductStatus =1;
                        freshFlag=true;
                        pageIndex=1;
                        getStoreProduct();
                        break;
                }
            }
        });
        ll_column= (LinearLayout) findViewById(R.id.ll_column);
        ll_column.setOnClickListener(this);
        ll_sort= (LinearLayout) findViewById(R.id.ll_sort);
        ll_sort.setOnClickListener(this);
        tv_column= (TextView) findViewById(R.id.tv_column);
        tv_sort= (TextView) findViewById(R.id.tv_sort);
        // Only the column tree is requested here. The first page of products is loaded by
        // onResume, which runs after onCreate and also reloads page 1 when returning from the
        // release or edit screens.
        getMyData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        freshFlag=true;
        pageIndex=1;
        getStoreProduct();
    }
    //获取我的栏目结构
    private void getMyData(){
        token= SharedPreferenceUtils.getInstance(context).getUserToken();
        // The reply is handled in successCallBack under the tag equal to this path.
        HttpRequestUtils.Get(context, baseHanlder,  "https://api.shop.example/api/v1/","terminal_store_column/all_tree", null, token,true);
    }
    //获取商品信息
    private void getStoreProduct(){
        RequestParams params=new RequestParams();
        ByteArrayEntity byteArrayEntity=null;
        loadingDialog.show();
        token= SharedPreferenceUtils.getInstance(context).getUserToken();
        // If encoding fails, the exception is printed, the entity stays null and the request is
        // still sent.
        try {
            params.put("sort",sort+"");
            // A null or empty value leaves the parameter out, so no column filter applies until
            // the popup's Finish sets one.
            if(columnId!=null&&!columnId.isEmpty()){
                params.put("columnId",columnId+"");
            }
            if(secondName!=null&&!secondName.isEmpty()){
                params.put("secondName",secondName+"");
            }

            byteArrayEntity=new ByteArrayEntity(status.getBytes("UTF-8"));
        }catch (Exception e){
            e.printStackTrace();
        }
        // pageIndex and pageSize select the page; the reply is matched by the path string passed
        // here.
        HttpRequestUtils.getPageBodyParams(context,baseHanlder,"https://api.shop.example/api/v1/","terminal_store_product/list/",pageIndex,pageSize,byteArrayEntity,params,token,false);
    }
    //上下架
    private void setDisUseable(String Id,int state){
        loadingDialog.show();
        token= SharedPreferenceUtils.getInstance(context).getUserToken();
        RequestParams params=new RequestParams();
        params.put("state",state+"");
        HttpRequestUtils.post(context, baseHanlder,  "https://api.shop.example/api/v1/","terminal_store_product/change_state/"+Id,params, null, token,true);
    }
    //更新置顶
    private void MoveTop(String productId){
        loadingDialog.show();
        token= SharedPreferenceUtils.getInstance(context).getUserToken();
        RequestParams params=new RequestParams();
        params.put("isHot","true");
        HttpRequestUtils.PUT(context, baseHanlder,   "https://api.shop.example/api/v1/","terminal_store_product/change_hot/"+productId,params, token, true);
    }
    //所有接口返回这里
    @Override
    public void successCallBack(String tag, String returnJson) {
        super.successCallBack(tag, returnJson);
        loadingDialog.dismiss();
        loading.dismiss();

        if(tag.equals("terminal_store_product/list/")){
        try {
            JSONObject dataObject = new JSONObject(returnJson);
            // The reply must hold TotalCount and ArrayList; a missing key throws JSONException,
            // which skips the rest of this block and leaves the list unchanged.
            totalCount=dataObject.getInt("TotalCount");
            String productList=dataObject.getString("ArrayList");
            Gson gson=new Gson();
            ArrayList<StoreProductInfo> infos=new ArrayList<>();
            infos=gson.fromJson(productList,new TypeToken<ArrayList<StoreProductInfo>>(){}.getType());
            // In replace mode the old items are cleared first; otherwise the new page is added
            // after the items already loaded.
            if(freshFlag){
                storeProductInfos.clear();
            }else {
                freshFlag=false;
            }
            pull_to_refresh_listView.onPullUpRefreshComplete();
            pull_to_refresh_listView.onPullDownRefreshComplete();
            storeProductInfos.addAll(infos);
            // Example: with totalCount 45 and pageSize 20, page 1 gives 20 (more), page 2 gives 40
            // (more), and page 3 gives 45, which is at least 45, so scroll loading stops.
            if(storeProductInfos.size()>=totalCount){
                pull_to_refresh_listView.setHasMoreData(false);
            }else {
                pull_to_refresh_listView.setHasMoreData(true);
            }
            // An empty result hides the list and shows the empty-state layout instead.
            if(storeProductInfos.size()>=1){
                pull_to_refresh_listView.setVisibility(View.VISIBLE);
                ll_order_empty.setVisibility(View.GONE);
            }else {
                pull_to_refresh_listView.setVisibility(View.GONE);
                ll_order_empty.setVisibility(View.VISIBLE);
            }
            selectProductListAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }   }else if(tag.contains("terminal_store_product/change_state/")){

            // ChangeType, set just before the request, picks the toast, since every state change
            // replies under the same path prefix.
            if(ChangeType==0){
                CommonUtils.showToast(context,"上架成功");
            }else if(ChangeType==1){
                CommonUtils.showToast(context,"下架成功");
            }else if(ChangeType==2){
                CommonUtils.showToast(context,"删除成功");
            }

            // summitDialog is only assigned once a delete confirmation has been shown.
            if(summitDialog!=null){
                summitDialog.dismiss();
            }
            // Reloads in replace mode so the changed product's new state is shown.
            freshFlag=true;
            getStoreProduct();
        }else if(tag.equals("terminal_store_column/all_tree")){
            CommonUtils.DebugLog(context,"获取我的栏目信息==="+returnJson);
            try {
                JSONObject first = new JSONObject(returnJson);
                // ReObj holds the first-level columns. The first one is preselected and its
                // children become the second-level list, so the popup opens with that column
                // highlighted.
                String infos=first.getString("ReObj");
                Gson gson=new Gson();
                ArrayList<ColumnFirstModel> tempFirsts=new ArrayList<>();
                tempFirsts=gson.fromJson(infos,new TypeToken<ArrayList<ColumnFirstModel>>(){}.getType());
                columnFirstModels.clear();
                columnFirstModels.addAll(tempFirsts);
                if(columnFirstModels.size()>0){
                    columnFirstModels.get(0).setChecked(true);
                   columnSecondModels=columnFirstModels.get(0).getChilds();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } }
        else if(tag.contains("terminal_store_product/change_hot/")){
            freshFlag=true;
            getStoreProduct();
        }

    }

    @Override
    public void failCallBack(String tag, String errorNo) {
        super.failCallBack(tag, errorNo);
        loading.dismiss();
        loadingDialog.dismiss();
        if(tag.equals("terminal_store_product/list/")){
            // A failed append rolls the page back so the next scroll retries it. For example, if
            // the request for page 3 fails, pageIndex returns to 2 and the next pull-up asks for
            // page 3 again.
            if(!freshFlag&&pageIndex>1){
                pageIndex=pageIndex-1;
            }
            pull_to_refresh_listView.onPullUpRefreshComplete();
            pull_to_refresh_listView.onPullDownRefreshComplete();
        }
        CommonUtils.showToast(context,errorNo);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        freshFlag=true;
        pageIndex =1;
        // 更下下拉label的时间
        long now = System.currentTimeMillis();
        // The header label shows the time of this refresh.
        SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String updateTime = mDateFormat.format(new Date(now));
        refreshView.getHeaderLoadingLayout().setLastUpdatedLabel(updateTime);
        getStoreProduct();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Scroll loading advances one page in append mode; failCallBack undoes the increment if
        // the request fails.
        freshFlag=false;
        pageIndex =pageIndex+1;
        getStoreProduct();
    }

    //弹出选择弹框
    private void showSelect(){
        // A new dialog is built on each row tap. Its second button's label comes from the tapped
        // product's state, while onClick chooses the request from the tab's ProductStatus.
        SelectDialog=new BaseDialog(this,R.style.BaseDialog, R.layout.dialog_store_product_select);
        img_close= (ImageView) SelectDialog.findViewById(R.id.img_close);
        tv_dialog_title= (TextView) SelectDialog.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText("操作");
        tv_edit= (TextView) SelectDialog.findViewById(R.id.tv_edit);
        tv_edit.setOnClickListener(this);
        tv_cancal= (TextView) SelectDialog.findViewById(R.id.tv_cancal);
        if(tempInfo.getState()==0){
            tv_cancal.setText("下架");
        }else {
            tv_cancal.setText("上架");
        }

        tv_cancal.setOnClickListener(this);
        tv_delete= (TextView) SelectDialog.findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(this);
        tv_top= (TextView) SelectDialog.findViewById(R.id.tv_top);
        tv_top.setOnClickListener(this);
        img_close.setOnClickListener(this);
        SelectDialog.show();

    }
    //删除商品对话框
    private void showSummitDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage("确认要删除当前商品吗？");
        builder.setTitle("温馨提示");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ChangeType=2;
                dialog.dismiss();
                setDisUseable(tempInfo.getId(),2);
            }
        });
        summitDialog  = builder.create();
        summitDialog.show();

    }

    @Override
    public void onClick(View view) {
        // The dialog buttons close the action dialog before acting, and each reads tempInfo set by
        // the last row tap.
        switch (view.getId()) {
            case R.id.tv_my_product:
                startActivity(new Intent(context,ProductReleaseActivity.class));
                break;
            case R.id.img_close:
                if (SelectDialog != null && SelectDialog.isShowing()) {
                    SelectDialog.dismiss();
                }
                break;
            case R.id.tv_edit:
                if (SelectDialog != null && SelectDialog.isShowing()) {
                    SelectDialog.dismiss();
                }
              // The detail screen receives the product id under the "MdyId" extra.
              startActivity(new Intent(context,StoreProductDetailActivity.class).putExtra("MdyId",tempInfo.getId()));
                break;
            case R.id.tv_cancal:
                // On the sale tab this sends state 1 (take down); on the taken-down tab it sends
                // state 0 (put on sale).
                if(ProductStatus==0){
                    ChangeType=1;
                    setDisUseable(tempInfo.getId(),1);
                }else {
                    ChangeType=0;
                    setDisUseable(tempInfo.getId(),0);
                }
                if (SelectDialog != null && SelectDialog.isShowing()) {
                    SelectDialog.dismiss();
                }
                break;
            case R.id.tv_delete:
                if (SelectDialog != null && SelectDialog.isShowing()) {
                    SelectDialog.dismiss();
                }
                showSummitDialog();
                break;
            case R.id.tv_top:
                if (SelectDialog != null && SelectDialog.isShowing()) {
                    SelectDialog.dismiss();
                }

                MoveTop(tempInfo.getId());
                break;
            case R.id.ll_column:
                // The popup opens only after the column tree has loaded at least one entry.
                if(columnFirstModels.size()>0){
                    showCoulmnPop();
                }
                break;
            case R.id.tv_column_cancle:
                // tv_column_cancle exists only inside the popup, so CoulmnPop is set whenever this
                // branch runs.
                CoulmnPop.dismiss();
                break;
            case R.id.ll_sort:
                // The labels are copied once; the size check keeps later opens from adding
                // duplicates.
                if(sortsList.size()<=0){
                    for(int i=0;i<sorts.length;i++){
                        sortsList.add(sorts[i]);
                    }
                }
                ShowStatus();
                break;
            case R.id.tv_finish:
                // columnId comes from the first checked first-level column and secondName from the
                // first checked child. If nothing is checked, each keeps its earlier value.
                for(int i=0;i<columnFirstModels.size();i++){
                    if(columnFirstModels.get(i).isChecked()){
                        columnId=columnFirstModels.get(i).getId()+"";
                        break;
                    }
                }
                for(int i=0;i<columnSecondModels.size();i++){
                    if(columnSecondModels.get(i).isChecked()){
                        secondName=columnSecondModels.get(i).getName();
                        break;
                    }
                }
                // The column label changes only when a second-level name is chosen.
                if(secondName!=null&&!secondName.isEmpty()){
                    tv_column.setText(secondName);
                }
                CoulmnPop.dismiss();
                // Closes the popup and reloads page 1 with the new filter.
                freshFlag=true;
                pageIndex=1;
                getStoreProduct();
                break;
        }
    }

    private void showCoulmnPop() {
        View v = getLayoutInflater().inflate(R.layout.pop_column_select, null);
        // The popup takes three quarters of the screen width and the screen height minus the tool
        // bar, anchored at the bottom left.
        CoulmnPop = new PopupWindow(v, ScreenUtil.getScreenWidth(context) * 3 / 4, ScreenUtil.getScreenHeight(context) - ScreenUtil.getToolsBarHeight(context), true);
        CoulmnPop.setClippingEnabled(false);
        ColorDrawable dw = new ColorDrawable(-0x1);
        CoulmnPop.setAnimationStyle(R.style.PopupleftAnimation);
        CoulmnPop.setFocusable(true);
        CoulmnPop.setOutsideTouchable(true);
        CoulmnPop.setBackgroundDrawable(dw);
        View mainView = getLayoutInflater().inflate(R.layout.activity_main, null);
        CoulmnPop.showAtLocation(mainView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        // Dims the window to half opacity while the popup is open; popupDismissListener restores
        // it on dismissal.
        backgroundAlpha(0.5f);
        CoulmnPop.setOnDismissListener(new popupDismissListener());

        lv_first_column=(MyListView) v.findViewById(R.id.lv_first_column);
        lv_second_column=(MyListView) v.findViewById(R.id.lv_second_column);
        tv_column_cancle= (TextView)v. findViewById(R.id.tv_column_cancle);
        tv_finish= (TextView) v.findViewById(R.id.tv_finish);
        tv_column_cancle.setOnClickListener(this);
        tv_finish.setOnClickListener(this);


        firstAdapter=new ColumnFirstAdapter(context,columnFirstModels);
        lv_first_column.setAdapter(firstAdapter);
        lv_first_column.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Keeps a single selection among first-level columns. Each column that is not
                // picked also has all its children unchecked, so a second-level choice cannot
                // survive under another column.
                for(int j=0;j<columnFirstModels.size();j++){
                    if(j==i){
                        columnFirstModels.get(i).setChecked(true);
                    }else {
                        columnFirstModels.get(j).setChecked(false);
                        for(int k=0;k<columnFirstModels.get(j).getChilds().size();k++){
                            columnFirstModels.get(j).getChilds().get(k).setChecked(false);
                        }
                    }
                }
                firstAdapter.notifyDataSetChanged();
                // The second list is rebuilt from the newly selected column's children.
                columnSecondModels=columnFirstModels.get(i).getChilds();
                secondAdapter=new ColumnSecondAdapter(context,columnSecondModels);
                lv_second_column.setAdapter(secondAdapter);
            }
        });

        secondAdapter=new ColumnSecondAdapter(context,columnSecondModels);
        lv_second_column.setAdapter(secondAdapter);
        lv_second_column.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Keeps a single selection within the current second-level list.
                for(int j=0;j<columnSecondModels.size();j++){
                    if(j==i){
                        columnSecondModels.get(i).setChecked(true);
                    }else {
                        columnSecondModels.get(j).setChecked(false);
                    }
                }
                secondAdapter.notifyDataSetChanged();
            }
        });
    }


    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, from 0.0 to 1.0, to dim or restore the
        // screen behind the popup.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * 添加popupWindow关闭事件，主要是实现关闭时改变背景的透明度
     */
    class popupDismissListener implements PopupWindow.OnDismissListener {
        /**
         * Runs on every dismissal, whether from Cancel, Finish or an outside touch, so the window
         * never stays dimmed.
         */
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }

    /**
     * Maps the picked position to a sort code: 0 to 7, 1 to 3 and 2 to 4. For example, tapping the
     * second entry sends sort "3", shows sorts[1] as the label and reloads page 1.
     */
    private void ShowStatus(){
        ListviewDialog.Builder builder=new ListviewDialog.Builder(context);
        builder.setTitle("排序");
        StatusDialog=builder.create();
        StatusDialog.show();
        ListView
                listview=(ListView)builder.getContentView().findViewById(R.id.lv_list);
        ListviewDialogAdapter adapter2 = new ListviewDialogAdapter(context,sortsList);
        listview.setAdapter(adapter2);
        listview.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, final View view,
                                    int position, long id) {
                StatusDialog.dismiss();
               if(position==0){
                    sort=7;
                }else if(position==1){
                    sort=3;
                }else if(position==2){
                    sort=4;
                }
                tv_sort.setText(sorts[position]);
                freshFlag=true;
                pageIndex =1;
                getStoreProduct();

            }
        });
    }

}
