/*
 * Screen that lists headline entries and opens a tapped one in WebViewActivity. initView sets the
 * title, shows the loading view, attaches the row click handler, then starts a GET request through
 * HttpRequestUtils with baseHanlder. The result arrives through successCallBack or failCallBack,
 * overridden from BaseActivity, and both dismiss the loading view first. On success, the ReObj
 * field of the JSON response is parsed with Gson into AdsInfo objects. The shared list is refilled
 * and handed to a new TopLineListAdapter. The click handler indexes that same list.
 */
package com.raltetor.txg.offer.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.WebViewActivity;
import com.raltetor.txg.offer.model.AdsInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.views.LoadingWhite;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 头条更多
 */
public class TopLintMoreActivity extends BaseActivity {
    /**
     * Set to this in initView before the click listener, the request and the callbacks use it.
     */
    private Context context;
    private ListView lv_top_line;
    /**
     * Shared with the adapter and the click handler, so a clicked row's position indexes the entry
     * it displays.
     */
    private ArrayList<AdsInfo> AdsScrollTextInfos = new ArrayList<>();
    /**
     * Set just before the request and checked again in successCallBack to pick the response
     * handling. The onItemClick parameter of the same name shadows it.
     */
    private int position;
    private LoadingWhite loading;
    private TextView topbase_center_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_line_more);
        initView();
    }

    private void initView() {
        // Must be assigned first, because the click handler and getAdsTextData both pass it on.
        context = this;
        topbase_center_text = findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("头条");
        loading = findViewById(R.id.loading);
        loading.show("加载中...");
        lv_top_line = findViewById(R.id.lv_top_line);
        lv_top_line.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here position is the clicked row from the listener, not the field.
                AdsInfo adsInfo = AdsScrollTextInfos.get(position);
                Intent intent = new Intent();
                // The entry's own link is used when it is non-empty; otherwise an address is built
                // from the entry's id.
                if (adsInfo.getLinkUrl() != null && !adsInfo.getLinkUrl().equals("")) {
                    intent.putExtra("url", adsInfo.getLinkUrl());
                } else {
                    intent.putExtra("url", "http://m.shop.example" + "/help/helpdetails/" + adsInfo.getId() + "?s=app");
                }
                intent.setClass(context, WebViewActivity.class);
                startActivity(intent);
            }
        });
        getAdsTextData();
    }

    private void getAdsTextData() {
        //获取头条
        position = 2001;
        // successCallBack handles only a response whose url equals this same "ads/" string.
        HttpRequestUtils.Get(context, baseHanlder, "https://api.shop.example/api/v1/", "ads/", position + "", null, true);
    }

    @Override
    public void successCallBack(String url, String response) {
        super.successCallBack(url, response);
        // Dismissed before any check, so the loading view hides for every successful response,
        // including ones with other urls.
        loading.dismiss();
        if (url.equals("ads/")) {
            if (position == 2001) {
                CommonUtils.LogZZ(context, "头条数据为：" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // If ReObj is absent, getString throws before the clear below. Earlier rows
                    // then stay, and the catch shows a toast.
                    String ReObj = object.getString("ReObj");
                    // Clearing first makes a repeated response replace the rows instead of
                    // appending to them.
                    AdsScrollTextInfos.clear();
                    Gson gson = new Gson();
                    ArrayList<AdsInfo> list = new ArrayList<>();
                    list=gson.fromJson(ReObj, new TypeToken<ArrayList<AdsInfo>>() {}.getType());
                    // Gson returns null for a JSON null or empty input, which would leave the list
                    // empty rather than throw.
                    if (list != null) {
                        AdsScrollTextInfos.addAll(list);
                    }
                    // A new adapter is set each time, but it wraps the same list object the click
                    // handler reads.
                    TopLineListAdapter topLineListAdapter=new TopLineListAdapter(context,AdsScrollTextInfos);
                    lv_top_line.setAdapter(topLineListAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                    CommonUtils.showToast(context, "数据解析失败");
                }

            }
        }

    }

    @Override
    public void failCallBack(String url, String error) {
        super.failCallBack(url, error);
        // The loading view is also hidden on failure, and the error text is shown as a toast.
        loading.dismiss();
        CommonUtils.showToast(context, error);
    }
}
