/*
 * Shows first-level product categories in a list and, for the selected one, its child categories
 * in a grid, then opens StoreSelectBrandActivity with the chosen category id. A first-level
 * category without children is submitted through the next button; a child is submitted by tapping
 * it in the grid. On load the first category is preselected, and its children are fetched when it
 * has any. Both routes start the brand screen with request code 777, and a 333 result from it is
 * handed unchanged to this screen's caller before it finishes.
 */
package com.raltetor.txg.offer.mytools.mystore.releaseproduct;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.classify.CategoryGridAdapter;
import com.raltetor.txg.offer.classify.SecondCategoryAdapter;
import com.raltetor.txg.offer.model.ProductCategoryFirstInfo;
import com.raltetor.txg.offer.model.SecondCategoryInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.MyGridView;
import com.raltetor.txg.offer.views.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择分类 下一步带回分类Id 进入下页面
 */
public class StoreSelectClassifyActivity extends BaseActivity{

    private Context context;
    /**
     * SummitCateId is the category sent to the brand screen. It is null before a leaf is selected, and ""
     * while the selected first-level category has children.
     */
    private String token,SummitCateId,firstCateId;
    /**
     * tv_null is the grid's empty-state label, shown when the selected category has no children.
     */
    private TextView tv_next,topbase_center_text,tv_null;
    private MyListView lv_category;
    private MyGridView grid_category;
    /**
     * Shared by reference with categoryAdapter, so it is refilled in place before each
     * notifyDataSetChanged.
     */
    private ArrayList<ProductCategoryFirstInfo> CategoryFirstInfos=new ArrayList<>();
    private SecondCategoryAdapter categoryAdapter;
    private ArrayList<SecondCategoryInfo> secondCategoryInfos = new ArrayList<>();
    private CategoryGridAdapter categoryGridAdapter;
    private Dialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_select_classify);
        initView();
    }

    private void initView() {
        context=StoreSelectClassifyActivity.this;
        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("分类选择");
        tv_null = (TextView) findViewById(R.id.tv_null);
        tv_next= (TextView) findViewById(R.id.tv_next);
        loading = CommonUtils.LoadingProcess(context,"加载中...");
        lv_category= (MyListView) findViewById(R.id.lv_category);
        categoryAdapter=new SecondCategoryAdapter(context,CategoryFirstInfos);
        lv_category.setAdapter(categoryAdapter);
        lv_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps exactly one first-level category flagged as selected for highlighting.
                for (int i = 0; i < CategoryFirstInfos.size(); i++) {
                    if (position==i){
                        CategoryFirstInfos.get(i).setSelect(true);
                    }else {
                        CategoryFirstInfos.get(i).setSelect(false);
                    }
                }
                firstCateId=CategoryFirstInfos.get(position).getId();
                categoryAdapter.notifyDataSetChanged();
                // A category with children sets SummitCateId to empty so the next button refuses
                // until a child is tapped; the grid is refilled by the child response.
                if (CategoryFirstInfos.get(position).isHasChild()){
                    SummitCateId="";
                    tv_null.setVisibility(View.GONE);
                    getProductCategoryChild(CategoryFirstInfos.get(position).getId());
                }else {
                    CommonUtils.showToast(context,"暂无下级分类，请点击下一步选择品牌");
                    SummitCateId=CategoryFirstInfos.get(position).getId();
                    // This listener runs only on a click after initView returns, so
                    // categoryGridAdapter, assigned further down, is already set; clearing the
                    // grid removes the previous category's children.
                    secondCategoryInfos.clear();
                    categoryGridAdapter.notifyDataSetChanged();
                    tv_null.setVisibility(View.VISIBLE);
                }
            }
        });
        grid_category = (MyGridView) findViewById(R.id.grid_categorys);
        categoryGridAdapter=new CategoryGridAdapter(context,secondCategoryInfos);
        grid_category.setAdapter(categoryGridAdapter);
        grid_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a child submits it straight away without going through the next button.
                SummitCateId=secondCategoryInfos.get(position).getId();
                Intent intent=new Intent();
                intent.putExtra("SummitCateId",SummitCateId);
                intent.setClass(context,StoreSelectBrandActivity.class);
                startActivityForResult(intent,777);
            }
        });
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats both null (nothing chosen yet) and the empty string (a
                // parent with children chosen) as no selection.
                if (TextUtils.isEmpty(SummitCateId)){
                    CommonUtils.showToast(context,"请选择分类");
                    return;
                }
                Intent intent=new Intent();
                intent.putExtra("SummitCateId",SummitCateId);
                intent.setClass(context,StoreSelectBrandActivity.class);
                // Request code 777 pairs with the check in onActivityResult.
                startActivityForResult(intent,777);
            }
        });

        getProductCategoryFirst();

    }

    //获取一级分类
    private void getProductCategoryFirst() {
        loading.show();
        token= SharedPreferenceUtils.getInstance(context).getUserToken();
        // The first-level request sends no params; its path is the string the first branch of
        // successCallBack matches.
        HttpRequestUtils.requestGet(context,baseHanlder,"https://api.store.example/api/v3/","product_category/first/standard",null,true);
    }

    //获取二级分类
    private void getProductCategoryChild(String Maoid) {
        loading.show();
        token= SharedPreferenceUtils.getInstance(context).getUserToken();
        RequestParams params = new RequestParams();
        params.put("cateId",Maoid);
        CommonUtils.DebugLog(context,"cateId======"+params.toString());
        HttpRequestUtils.ParamsGet(context,baseHanlder,"https://api.store.example/api/v3/","product_category/end",params,token,true);
    }

    @Override
    public void successCallBack(String method, String response) {
        super.successCallBack(method, response);
        // Dismissed on every response; getProductCategoryChild shows it again when the preselected
        // category has children.
        loading.dismiss();
        if (method.equals("product_category/first/standard")){
            //获取一级分类
            try {
                JSONObject object=new JSONObject(response);
                // getString throws if ReObj is absent, so the list keeps its old contents and only
                // a stack trace is printed.
                String ReObj = object.getString("ReObj");
                Gson gson=new Gson();
                List<ProductCategoryFirstInfo> infos=new ArrayList<>();
                infos=gson.fromJson(ReObj,new TypeToken<ArrayList<ProductCategoryFirstInfo>>(){}.getType());
                CategoryFirstInfos.clear();
                CategoryFirstInfos.addAll(infos);
                // The first category is preselected. Its children load only if it has any;
                // otherwise it is stored as SummitCateId.
                if (CategoryFirstInfos.size()>0){
                    CategoryFirstInfos.get(0).setSelect(true);
                    firstCateId=CategoryFirstInfos.get(0).getId();
                    if (CategoryFirstInfos.get(0).isHasChild()){
                        getProductCategoryChild(CategoryFirstInfos.get(0).getId());
                    }else {
                        SummitCateId=CategoryFirstInfos.get(0).getId();
                    }
                }
                categoryAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (method.equals("product_category/end")){
            //获取二级分类
            try {
                JSONObject object=new JSONObject(response);
                String ReObj = object.getString("ReObj");
                secondCategoryInfos.clear();
                Gson gson=new Gson();
                List<SecondCategoryInfo> secondCategoryInfos2=new ArrayList<>();
                secondCategoryInfos2=gson.fromJson(ReObj,new TypeToken<ArrayList<SecondCategoryInfo>>(){}.getType());
                secondCategoryInfos.addAll(secondCategoryInfos2);
                categoryGridAdapter.notifyDataSetChanged();
                // The empty-state label follows the child count: zero children shows it, any
                // children hide it.
                if (secondCategoryInfos.size()>0){
                    tv_null.setVisibility(View.GONE);
                }else {
                    tv_null.setVisibility(View.VISIBLE);
                }
                CommonUtils.DebugLog(context,"分类数据个数："+secondCategoryInfos.size());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failCallBack(String method, String message) {
        super.failCallBack(method, message);
        loading.dismiss();
        CommonUtils.showToast(context,message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the brand screen's 333 result is forwarded; going back from it returns another
        // code, so this screen stays open for a new choice.
        if (requestCode==777&&resultCode==333){
            // The brand screen's intent, carrying Title, BrandName, ImgUrls and ProductId, is
            // passed on unchanged.
            setResult(333,data);
            finish();
        }
    }
}
