/*
 * Lets the user drill down from brand to series to SKU for the category passed in as SummitCateId,
 * then returns the chosen names, image URLs and product id to the caller. Each level is a list
 * whose ArrayList is shared with its adapter; picking a row marks it selected and requests the
 * next level. Each response preselects its first entry and requests the next level, so one brand
 * load cascades into series and SKU loads. All three requests report back to successCallBack,
 * which branches on the endpoint path. The submit button sends whatever BrandName, SeriesName,
 * SkuName, ProductId and ImgUrls hold at that moment.
 */
package com.raltetor.txg.offer.mytools.mystore.releaseproduct;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.StoreBrandInfo;
import com.raltetor.txg.offer.mytools.modle.StoreSeriesInfo;
import com.raltetor.txg.offer.mytools.modle.StroeSkusInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌选择，点击下一步，带回品牌名称
 */
public class StoreSelectBrandActivity extends BaseActivity{

    private Context context;
    /**
     * Current selection at each level, filled either by a click or by the first-entry preselection
     * in successCallBack and read together on submit.
     */
    private String SummitCateId,token,SkuName,BrandName,ProductId,SeriesName;
    private MyListView lv_skus;
    private MyListView lv_brand;
    /**
     * These lists are handed to the adapters by reference, so they are cleared and refilled in
     * place rather than replaced, and notifyDataSetChanged then redraws them.
     */
    private ArrayList<StroeSkusInfo> skusInfos=new ArrayList<>();
    private TextView topbase_center_text,tv_summit;
    private MyListView lv_series;
    private StoreSkusAdapter skusAdapter;
    private Dialog loading;
    private StoreSeriesAdapter seriesAdapter;
    private ArrayList<StoreSeriesInfo> seriesInfos = new ArrayList<>();
    private StoreBrandAdapter brandAdapter;
    private ArrayList<StoreBrandInfo> brandInfos = new ArrayList<>();
    /**
     * Image URLs of the selected SKU, cleared whenever a brand, series or SKU is picked and
     * refilled when a SKU becomes selected.
     */
    private ArrayList<String> ImgUrls=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_select_brand);
        initView();
    }

    private void initView() {
        context=StoreSelectBrandActivity.this;
        // Created before any request, since every fetch method shows it.
        loading = CommonUtils.LoadingProcess(StoreSelectBrandActivity.this,"加载中...");
        SummitCateId = getIntent().getStringExtra("SummitCateId");
        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("商品库模板商品");
        tv_summit= (TextView) findViewById(R.id.tv_summit);
        tv_summit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                // Title joins the three names with slashes, so brand A, series B and SKU C give
                // A/B/C; a name set to null, as after an empty series list, is concatenated as the
                // text null.
                intent.putExtra("Title",BrandName+"/"+SeriesName+"/"+SkuName);
                intent.putExtra("BrandName",BrandName);
                intent.putExtra("ImgUrls",ImgUrls);
                intent.putExtra("ProductId",ProductId);
                // Result code 333 is the value StoreSelectClassifyActivity checks for before
                // passing this intent further up.
                setResult(333,intent);
                finish();
            }
        });
        lv_brand= (MyListView) findViewById(R.id.lv_brand);
        lv_series = (MyListView) findViewById(R.id.lv_series);
        lv_skus = (MyListView) findViewById(R.id.lv_skus);
        brandAdapter = new StoreBrandAdapter(context,brandInfos);
        lv_brand.setAdapter(brandAdapter);
        seriesAdapter = new StoreSeriesAdapter(context,seriesInfos);
        lv_series.setAdapter(seriesAdapter);
        skusAdapter = new StoreSkusAdapter(context, skusInfos);
        lv_skus.setAdapter(skusAdapter);
        lv_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps exactly one brand flagged as selected so the adapter highlights only the
                // clicked row.
                for (int i = 0; i < brandInfos.size(); i++) {
                    if (i==position){
                        brandInfos.get(position).setSelect(true);
                    }else {
                        brandInfos.get(i).setSelect(false);
                    }
                }
                BrandName=brandInfos.get(position).getName();
                // Drops the previous SKU's images at once; new ones arrive only when a SKU becomes
                // selected in a later response or click.
                ImgUrls.clear();
                getSimpleProductsSeries(brandInfos.get(position).getBrandId());
                brandAdapter.notifyDataSetChanged();
            }
        });
        lv_series.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < seriesInfos.size(); i++) {
                    if (i==position){
                        seriesInfos.get(position).setSelect(true);
                    }else {
                        seriesInfos.get(i).setSelect(false);
                    }
                }
                SeriesName=seriesInfos.get(position).getProductName();
                ImgUrls.clear();
                getSimpleSeriesSkus(seriesInfos.get(position).getProductId());
                seriesAdapter.notifyDataSetChanged();
            }
        });
        lv_skus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < skusInfos.size(); i++) {
                    if (i==position){
                        skusInfos.get(position).setSelect(true);
                    }else {
                        skusInfos.get(i).setSelect(false);
                    }
                }
                ImgUrls.clear();
                SkuName=skusInfos.get(position).getSkuName();
                ProductId=skusInfos.get(position).getProductId();
                // Keeps at most five URLs: a SKU with eight images contributes indices 0 to 4, one
                // with three contributes all three, and a null or empty list adds none.
                if (skusInfos.get(position).getImgUrl()!=null&&skusInfos.get(position).getImgUrl().size()>0){
                    if (skusInfos.get(position).getImgUrl().size()>5){
                        for (int i = 0; i <5 ; i++) {
                            ImgUrls.add(skusInfos.get(position).getImgUrl().get(i));
                        }
                    }else {
                        ImgUrls.addAll(skusInfos.get(position).getImgUrl());
                    }
                }
                skusAdapter.notifyDataSetChanged();
            }
        });
        // Starts the cascade: brands, then the first brand's series, then that series' SKUs.
        getSimpleBrands(SummitCateId);
    }

    //获取品牌方法
    private void getSimpleBrands(String SummitCateId) {
        // The dialog stays up across the chain; it is dismissed by the SKU response, by an empty
        // brand or series list, or by a failed request.
        loading.show();
        token= SharedPreferenceUtils.getInstance(context).getUserToken();
        RequestParams params=new RequestParams();
        params.put("cateId",SummitCateId);
        // The path passed here is the same string successCallBack compares method against.
        HttpRequestUtils.ParamsGet(context,baseHanlder,"https://api.store.example/api/v1/","offer/brand/all",params,token,true);
    }
    //获取系列方法
    private void getSimpleProductsSeries(String brandId) {
        loading.show();
        token= SharedPreferenceUtils.getInstance(context).getUserToken();
        RequestParams params=new RequestParams();
        params.put("brandId",brandId);
        HttpRequestUtils.ParamsGet(context,baseHanlder,"https://api.store.example/api/v1/","offer/brand/types",params,token,true);
    }
    //获取规格方法
    private void getSimpleSeriesSkus(String ProductId) {
        loading.show();
        token= SharedPreferenceUtils.getInstance(context).getUserToken();
        RequestParams params=new RequestParams();
        params.put("productId",ProductId);
        HttpRequestUtils.ParamsGet(context,baseHanlder,"https://api.store.example/api/v1/","product_sku/list",params,token,true);
    }

    @Override
    public void successCallBack(String method, String response) {
        super.successCallBack(method, response);
        if (method.equals("offer/brand/all")){
            //获取所有的品牌
            try {
                JSONObject object=new JSONObject(response);
                // The list arrives as a JSON string under ReObj; getString throws if the key is
                // absent, which skips the rest of this branch and prints only a stack trace.
                String ReObj = object.getString("ReObj");
                brandInfos.clear();
                Gson gson=new Gson();
                List<StoreBrandInfo> storeBrandInfos=new ArrayList<>();
                storeBrandInfos=gson.fromJson(ReObj,new TypeToken<ArrayList<StoreBrandInfo>>(){}.getType());
                brandInfos.addAll(storeBrandInfos);
                // With at least one brand, the first is preselected and its series requested while
                // the dialog stays open; with none there is nothing to choose, so a toast is shown
                // and the screen finishes.
                if (brandInfos.size()>0){
                    brandInfos.get(0).setSelect(true);
                    getSimpleProductsSeries(brandInfos.get(0).getBrandId());
                    BrandName=brandInfos.get(0).getName();
                }else {
                    loading.dismiss();
                    CommonUtils.showToast(context,"暂无数据");
                    finish();
                }
                brandAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CommonUtils.DebugLog(context,"所有的品牌信息==="+response);
        }else if (method.equals("offer/brand/types")){
            //所有系列集合
            CommonUtils.DebugLog(context,"所有的系列信息==="+response);
            try {
                JSONObject object=new JSONObject(response);
                String ReObj = object.getString("ReObj");
                seriesInfos.clear();
                Gson gson=new Gson();
                List<StoreSeriesInfo> storeSeriesInfos=new ArrayList<>();
                storeSeriesInfos=gson.fromJson(ReObj,new TypeToken<ArrayList<StoreSeriesInfo>>(){}.getType());
                seriesInfos.addAll(storeSeriesInfos);
                if (seriesInfos.size()>0){
                    seriesInfos.get(0).setSelect(true);
                    getSimpleSeriesSkus(seriesInfos.get(0).getProductId());
                    SeriesName=seriesInfos.get(0).getProductName();
                }else {
                    // No series: the SKU level is emptied and its selection fields nulled so a
                    // submit does not carry the previous brand's SKU.
                    loading.dismiss();
                    SeriesName=null;
                    SkuName=null;
                    ProductId=null;
                    skusInfos.clear();
                    skusAdapter.notifyDataSetChanged();
                }
                seriesAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (method.equals("product_sku/list")){
            // Last request in the chain, so the dialog is dismissed whatever the response holds.
            loading.dismiss();
            //所有规格集合
            CommonUtils.DebugLog(context,"所有的skus信息==="+response);
            try {
                JSONObject object=new JSONObject(response);
                String ReObj = object.getString("ReObj");
                skusInfos.clear();
                Gson gson=new Gson();
                List<StroeSkusInfo> stroeSkusInfos=new ArrayList<>();
                stroeSkusInfos=gson.fromJson(ReObj,new TypeToken<ArrayList<StroeSkusInfo>>(){}.getType());
                skusInfos.addAll(stroeSkusInfos);
                if (skusInfos.size()>0){
                    // The first SKU is preselected and its images added, so submitting without
                    // tapping a SKU still returns a product.
                    skusInfos.get(0).setSelect(true);
                    SkuName=skusInfos.get(0).getSkuName();
                    ProductId=skusInfos.get(0).getProductId();
                    if (skusInfos.get(0).getImgUrl()!=null&&skusInfos.get(0).getImgUrl().size()>0){
                        ImgUrls.addAll(skusInfos.get(0).getImgUrl());
                    }
                }else {
                    // An empty SKU list leaves SkuName and ProductId null for submit.
                    SkuName=null;
                    ProductId=null;
                }
                skusAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failCallBack(String method, String message) {
        super.failCallBack(method, message);
        // Any failed request ends the chain, so the dialog is dismissed and the server message
        // shown.
        loading.dismiss();
        CommonUtils.showToast(context,message);
    }
}
