/*
 * Manages a store's hot products. It fetches them into a grid, where the first cell opens a
 * product picker and any other cell opens a dialog to remove or pin that product. Each onResume
 * fetches the list, and successCallBack parses it into the same list object the adapter holds,
 * then redraws. A dialog choice stores the tapped product in tempInfo and the choice in isHot,
 * then sends a PUT. The PUT's success callback shows a toast picked by isHot and fetches again.
 * The count is shown against a limit of 16.
 */
package com.raltetor.txg.offer.mytools.mystore.hotproduct;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.StoreProductInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.BaseDialog;
import com.raltetor.txg.offer.views.MyGridView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热销商品管理页
 */
public class HotProductManage extends BaseActivity implements View.OnClickListener{

    private Context context;

    private TextView topbase_center_text;

    private LinearLayout ll_order_empty;

    private TextView tv_my_product; //我的商品数目

    private MyGridView hot_product_gridview;

    private String token;
    private HotProductListAdapter listAdapter;
    /**
     * Shared with the adapter, so it must be refilled in place and never reassigned.
     */
    private ArrayList<StoreProductInfo> storeProductInfos = new ArrayList<>();

    private BaseDialog SelectDialog;
    private ImageView img_close;
    private TextView tv_dialog_title;
    private TextView tv_select; //移除热销
    private TextView tv_input; //置顶

    private Dialog loadingDialog;

    /**
     * Kept from the dialog click until the PUT's response arrives, to pick the toast text.
     */
    private boolean isHot;

    /**
     * Product tapped last; SetIsHot reads its id, so it must be set before the dialog is shown.
     */
    private StoreProductInfo tempInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_product_manage);
        initView();
    }

    private void initView() {
        context = this;
        topbase_center_text = (TextView)findViewById(R.id.topbase_center_text);
        loadingDialog = CommonUtils.LoadingProcess(context,"正在加载...");

        topbase_center_text.setText("热销商品管理");
        ll_order_empty = (LinearLayout)findViewById(R.id.ll_order_empty);
        tv_my_product = (TextView)findViewById(R.id.tv_my_product);
        hot_product_gridview = (MyGridView)findViewById(R.id.hot_product_gridview);

        listAdapter = new HotProductListAdapter(context,storeProductInfos);
        hot_product_gridview.setAdapter(listAdapter);
        hot_product_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //position0是添加部分，添加的时候要告诉选择页面有几个 可以选
                if(position==0) {
                    // Tells the picker how many products are already hot. The list reloads in
                    // onResume when this screen comes back.
                    startActivityForResult(new Intent(context,SelectProductListActivity.class).putExtra("SelectCount",storeProductInfos.size()),666);
                }else {
                    // Minus one because cell 0 is the add tile.
                    tempInfo = storeProductInfos.get(position-1);
                    showSelect();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here refreshes the grid on first display and again after returning from the
        // picker.
        getProductData();
    }

    //获取热销商品信息
    private void getProductData() {
        // Shown here and dismissed in both callbacks.
        loadingDialog.show();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        HttpRequestUtils.Get(context,baseHanlder,"https://api.storefront.example/api/v1/","terminal_store_product/hot_list",null,token,false);
    }

    private void SetIsHot(boolean value) {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        RequestParams params = new RequestParams();
        // Sent as the text "true" or "false".
        params.put("isHot",value+"");
        // The product id is part of the path, so the callback matches this request with contains
        // rather than equals.
        HttpRequestUtils.PUT(context,baseHanlder,"https://api.storefront.example/api/v1/","terminal_store_product/change_hot/"+tempInfo.getId(),params,token,true);
    }

    @Override
    public void successCallBack(String requestName, String response) {
        super.successCallBack(requestName, response);
        loadingDialog.dismiss();
        // Replies are told apart by the request path string.
        if(requestName.equals("terminal_store_product/hot_list")) {
            CommonUtils.DebugLog(context,"热销商品列表===="+response);
            try {
                JSONObject object = new JSONObject(response);
                // The list is expected under "ReObj". A missing key throws JSONException, which is
                // caught, so the grid keeps its old contents.
                String result = object.getString("ReObj");
                Gson gson = new Gson();
                ArrayList<StoreProductInfo> temps = new ArrayList<>();
                temps = gson.fromJson(result,new TypeToken<ArrayList<StoreProductInfo>>() {}.getType());
                // Cleared and refilled on the instance the adapter holds, so notifyDataSetChanged
                // sees the new rows.
                storeProductInfos.clear();
                storeProductInfos.addAll(temps);
                listAdapter.notifyDataSetChanged();
                // For example, 3 products shows "3/16".
                tv_my_product.setText(storeProductInfos.size()+"/16");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(requestName.contains("terminal_store_product/change_hot/")) {
            // Both branches refetch; only the toast differs.
            if(isHot) {
                CommonUtils.showToast(context,"置顶成功");
                //刷新列表
                getProductData();
            }else {
                CommonUtils.showToast(context,"移除成功");
                getProductData();
            }
        }

    }

    @Override
    public void failCallBack(String requestName, String response) {
        super.failCallBack(requestName, response);
        loadingDialog.dismiss();
        // The loading dialog is closed and the failure text is shown as a toast, whichever request
        // failed.
        CommonUtils.showToast(context,response);
    }

    private void showSelect() {
        // Creates a new dialog on each tap. All three buttons route to this activity's onClick.
        SelectDialog = new BaseDialog(this, R.style.BaseDialog, R.layout.dialog_select_content);
        img_close = (ImageView) SelectDialog.findViewById(R.id.img_close);
        tv_dialog_title = (TextView)SelectDialog.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText("操作");

        tv_select = (TextView)SelectDialog.findViewById(R.id.tv_select);
        tv_select.setText("移除");
        tv_select.setOnClickListener(this);

        tv_input = (TextView)SelectDialog.findViewById(R.id.tv_input);
        tv_input.setText("置顶");
        tv_input.setOnClickListener(this);

        img_close.setOnClickListener(this);
        SelectDialog.setCanceledOnTouchOutside(true);
        SelectDialog.show();
    }



    @Override
    public void onClick(View v) {
        // Each button closes the dialog first; remove and pin then send the PUT for tempInfo.
        switch (v.getId()) {
            case R.id.img_close:
                if(SelectDialog != null && SelectDialog.isShowing()) {
                    SelectDialog.dismiss();
                }
                break;
            case R.id.tv_select:
                if(SelectDialog != null && SelectDialog.isShowing()) {
                    SelectDialog.dismiss();
                }
                // Set before the request so the success callback can read which action ran.
                isHot = false;
                SetIsHot(false);
                break;
            case R.id.tv_input:
                if(SelectDialog != null && SelectDialog.isShowing()) {
                    SelectDialog.dismiss();
                }
                isHot = true;
                SetIsHot(true);
                break;
        }
    }
}
