/*
 * Shows the dispatch details of one day, which arrives as the "selectDate" extra. It requests
 * dispatch/list/{date}, reads the totals and an Items array from ReObj, refills detailedLists and
 * sets a new DistributionListAdapter on it. The totals go into the header. Tapping a row opens
 * ShippingWebActivity with that row's logistics number as "ExpressId".
 */
package com.raltetor.txg.offer.shippingList;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.ProductDistributionInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.LoadingWhite;
import com.raltetor.txg.offer.views.MyListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDistributionListActivity extends BaseActivity{
    private Context context;
    private LoadingWhite loading;
    private TextView tv_select_date,tv_order_total,tv_package_num,tv_order_num,tv_product_num;
    private MyListView lv_product_dis_list;
    /**
     * The adapter shares this same list, so the row click below indexes the same data that is on
     * screen.
     */
    private List<ProductDistributionInfo> detailedLists = new ArrayList<>();
    private ScrollView srcollview;
    DecimalFormat df = new DecimalFormat("#######0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_distribution_list);
        initView();
    }

    private void initView() {
        context = this;
        loading = (LoadingWhite) findViewById(R.id.loading);
        loading.show("加载中...");
        tv_select_date = (TextView) findViewById(R.id.tv_select_date);
        tv_order_total = (TextView) findViewById(R.id.tv_order_total);
        tv_package_num = (TextView) findViewById(R.id.tv_package_num);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_product_num = (TextView) findViewById(R.id.tv_product_num);
        lv_product_dis_list = (MyListView) findViewById(R.id.lv_product_dis_list);
        srcollview = (ScrollView) findViewById(R.id.srcollview);
        lv_product_dis_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                // The position i is used directly as the index into detailedLists.
                intent.putExtra("ExpressId",detailedLists.get(i).getLogisticsNo());
                intent.setClass(context, ShippingWebActivity.class);
                startActivity(intent);
            }
        });
        String selectDate = getIntent().getStringExtra("selectDate");
        // Each '-' becomes '.' only for display; the unchanged string is sent to the server.
        tv_select_date.setText(selectDate.replace("-","."));
        getData(selectDate);
    }

    private void getData(String selectDate) {
        String token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // The apiName is the same as on the calendar screen, but here the path ends in a whole
        // date, and ReObj comes back as an object.
        HttpRequestUtils.Get(context,baseHanlder, "https://api.shop.example/api/v1/","dispatch/list/",selectDate,token ,false);
    }

    @Override
    public void successCallBack(String apiName, String response) {
        super.successCallBack(apiName, response);
        // Any response ends the full-screen load.
        loading.dismiss();
        if (apiName.equals("dispatch/list/"))
        {
            CommonUtils.DebugLog(context,"商品配送清单:"+response);
            try {
                JSONObject js = new JSONObject(response);
                // A missing ReObj or missing count field throws JSONException, which is caught
                // below, and nothing is shown.
                JSONObject  reObj = js.getJSONObject("ReObj");
                int  orderCount = reObj.getInt("OrderCount");
                int  packageCount = reObj.getInt("PackageCount");
                int  productCount = reObj.getInt("ProductCount");
                double  orderTotal =reObj.getDouble("OrderTotal");
                // getString turns a JSON null into the text "null", which the next check treats as
                // no items.
                String items = reObj.getString("Items");
                // When there are no items, the list and the header totals keep what they showed
                // before.
                if (items!=null&&!items.equals("null")&&!items.equals(""))
                {
                    Gson gson = new Gson();
                    List<ProductDistributionInfo> lists =new ArrayList<>();
                    lists = gson.fromJson(items, new TypeToken<ArrayList<ProductDistributionInfo>>() {
                    }.getType());
                    detailedLists.clear();
                    detailedLists.addAll(lists);
                    // A new adapter is built on each response and is given the shared list.
                    DistributionListAdapter adapter = new DistributionListAdapter(context,detailedLists);
                    lv_product_dis_list.setAdapter(adapter);
                    // The page is scrolled back to the top after the list is replaced.
                    srcollview.smoothScrollTo(0,0);
                    // E.g. an orderTotal of 1234.5 is shown as "¥1234.50".
                    tv_order_total.setText("¥"+df.format(orderTotal));
                    tv_package_num.setText(packageCount+"");
                    tv_order_num.setText(orderCount+"");
                    tv_product_num.setText(productCount+"");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void failCallBack(String apiName, String response) {
        super.failCallBack(apiName, response);
        // On failure the loader is hidden and the server's text is shown.
        loading.dismiss();
        CommonUtils.showToast(context,response);
    }
}
