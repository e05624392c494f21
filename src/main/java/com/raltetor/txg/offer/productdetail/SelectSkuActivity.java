/*
 * Shows every priced SKU of one product and opens the detail screen for the one the user taps.
 * onCreate runs initView, which reads the extras and sets up the list, and then getSkuData, which
 * posts a single search request. successCallBack refills offerLists, which the adapter shares. It
 * switches between the list and the empty view and checks the row whose SkuId equals the incoming
 * skuId. Tapping a row starts a new ProductDetailActivity for that SKU with the same offerData and
 * closes this screen.
 */
package com.raltetor.txg.offer.productdetail;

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
import com.raltetor.txg.offer.model.OfferInfo;
import com.raltetor.txg.offer.quotationhall.OfferListAdapter;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.LoadingWhite;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 选择规格：列出同一商品（ProductId）的各个规格报价，点选一个后打开该规格的商品详情。
 * 由 ProductDetailActivity 打开（它随后关闭自己），extras：ProductId、ProductName、skuId（当前规格）、offerData（报价日期）。
 */
public class SelectSkuActivity extends BaseActivity {
    private Context context;
    private LoadingWhite loading;
    private ListView lv_sku;
    private LinearLayout ll_null;
    private TextView tv_product_name;
    /**
     * ProductId goes into the request and ProductName into the title. skuId picks the row to
     * check. offerData is passed on to the next detail screen unchanged.
     */
    private String ProductId, ProductName, skuId, offerData;
    private ArrayList<OfferInfo> offerLists = new ArrayList<>();
    private OfferListAdapter adapter;
    /**
     * One page of up to 1000 SKUs; no further page is fetched.
     */
    private int PageIndex = 1, PageSize = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_sku);
        initView();
        // Must follow initView, because getSkuData uses loading and ProductId, which initView
        // sets.
        getSkuData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    private void initView() {
        context = this;
        ProductId = getIntent().getStringExtra("ProductId");
        ProductName = getIntent().getStringExtra("ProductName");
        skuId = getIntent().getStringExtra("skuId");
        // Any of these extras may be null. Only ProductName is checked before use.
        offerData = getIntent().getStringExtra("offerData");

        loading = (LoadingWhite) findViewById(R.id.loading);
        tv_product_name = (TextView) findViewById(R.id.tv_product_name);
        ll_null = (LinearLayout) findViewById(R.id.ll_null);
        lv_sku = (ListView) findViewById(R.id.lv_sku);
        // "/" in product names is shown as a space, as on the detail screen.
        if (ProductName != null) {
            tv_product_name.setText(ProductName.replace("/", " "));
        }
        adapter = new OfferListAdapter(context, offerLists);
        lv_sku.setAdapter(adapter);
        lv_sku.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen closed itself when this one opened, so the chosen SKU is
                // shown in a new detail screen with the same quote date.
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("skuId", offerLists.get(position).getSkuId());
                intent.putExtra("offerData", offerData);
                startActivity(intent);
                // Finishing here means Back from the new detail screen skips this chooser.
                finish();
            }
        });
    }

    /**
     * 获取该商品的全部规格报价
     */
    private void getSkuData() {
        // The loader is dismissed in both callbacks, whatever the outcome.
        loading.show("页面加载中...");
        ByteArrayEntity entity = null;
        String UserId = SharedPreferenceUtils.getInstance(context).getSettingUserID();
        try {
            JSONObject json = new JSONObject();
            // UserId is added only when present and non-empty. Otherwise the request carries no
            // user at all, since no token is passed either.
            if (UserId != null && !UserId.equals("")) {
                json.put("UserId", UserId);
            }
            json.put("ProductId", ProductId);
            json.put("Sort", 1);
            json.put("PageIndex", PageIndex);
            json.put("PageSize", PageSize);
            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The token argument is null, so the user is identified only by the optional UserId in the
        // body.
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.app.example/api/v2/",
                "offer/price/jq_search", entity, null, true);
    }

    @Override
    public void successCallBack(String method, String result) {
        super.successCallBack(method, result);
        // Dismissed before the path check, so the loader also goes away for any other path.
        loading.dismiss();
        if (method.equals("offer/price/jq_search")) {
            try {
                JSONObject jso = new JSONObject(result);
                String arrayList = jso.getString("ArrayList");
                Type type = new TypeToken<ArrayList<OfferInfo>>() {
                }.getType();
                ArrayList<OfferInfo> list = new Gson().fromJson(arrayList, type);
                // Refilled in place because the adapter holds this list.
                offerLists.clear();
                offerLists.addAll(list);
                adapter.notifyDataSetChanged();
                if (offerLists.size() > 0) {
                    ll_null.setVisibility(View.GONE);
                    lv_sku.setVisibility(View.VISIBLE);
                    // The SKU the detail screen showed is marked as selected.
                    for (int i = 0; i < offerLists.size(); i++) {
                        if (offerLists.get(i).getSkuId() != null && offerLists.get(i).getSkuId().equals(skuId)) {
                            // Single-choice mode is turned on only when a matching SKU exists, and
                            // the loop stops at the first match. If nothing matches, no row is
                            // checked.
                            lv_sku.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                            lv_sku.setItemChecked(i, true);
                            break;
                        }
                    }
                } else {
                    ll_null.setVisibility(View.VISIBLE);
                    lv_sku.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                // A malformed response leaves the earlier list and visibility unchanged.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failCallBack(String method, String error) {
        super.failCallBack(method, error);
        loading.dismiss();
        // Any failure is shown as a toast and the list stays as it was.
        CommonUtils.showToast(context, error);
    }
}
