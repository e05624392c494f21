/*
 * Lists advertisements fetched from the ads endpoint and opens AdsDetailActivity for the tapped
 * one. initview starts the request and sets the item click handler; the response reaches
 * successCallBack or failCallBack, which both hide the loading indicator. A success replaces the
 * contents of topAdsInfos, toggles between the list and the empty view, and attaches a new adapter
 * over that same list. Item positions index topAdsInfos directly, so the list and adapter must
 * stay in step.
 */
package com.raltetor.txg.offer.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.AdsInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.views.LoadingWhite;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告列表页
 */
public class AdsListActivity extends BaseActivity {

    @BindView(R.id.lv_message)
    ListView lvMessage;
    @BindView(R.id.ll_order_empty)
    LinearLayout llOrderEmpty;
    @BindView(R.id.loading)
    LoadingWhite loading;
    private Context context;
    /**
     * Shared by reference with AdsListAdapter and read by the click handler; cleared and refilled
     * on each successful response.
     */
    private ArrayList<AdsInfo> topAdsInfos = new ArrayList<>();
    private AdsListAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_list);
        ButterKnife.bind(this);
        initview();
    }

    private void initview() {
        context = this;

        getMidImageData();
        lvMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, AdsDetailActivity.class);
                Bundle bundle = new Bundle();
                // Passes the AdsInfo under "TopAds", the key AdsDetailActivity reads; the cast
                // needs AdsInfo to be Serializable.
                bundle.putSerializable("TopAds", (Serializable) topAdsInfos.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    //获取广告列表
    private void getMidImageData() {
        loading.show();
        // Asynchronous: the result arrives later through successCallBack or failCallBack with the
        // request path, which successCallBack matches on "ads/".
        HttpRequestUtils.Get(context, baseHanlder, "https://api.mall.example/api/v1/", "ads/", "2006", null, true);
    }

    /**
     * 请求成功
     */
    @Override
    public void successCallBack(String path, String response) {
        super.successCallBack(path, response);
        loading.dismiss();
        // Responses for other paths only dismiss the loading indicator.
        if (path.contains("ads/")) {
            try {
                JSONObject object = new JSONObject(response);
                // The ad array sits under "ReObj" and is read as a string, then Gson parses it
                // into AdsInfo objects; a null result leaves the list empty.
                String array = object.getString("ReObj");
                Gson gson = new Gson();
                List<AdsInfo> messages = new ArrayList<>();
                messages = gson.fromJson(array, new TypeToken<ArrayList<AdsInfo>>() {
                }.getType());
                topAdsInfos.clear();
                if (messages != null) {
                    topAdsInfos.addAll(messages);
                }
                // An empty result shows llOrderEmpty instead of the list, e.g. an "ReObj" array of
                // 0 items hides lvMessage.
                if (topAdsInfos.size() >= 1) {
                    lvMessage.setVisibility(View.VISIBLE);
                    llOrderEmpty.setVisibility(View.GONE);
                } else {

                    lvMessage.setVisibility(View.GONE);
                    llOrderEmpty.setVisibility(View.VISIBLE);

                }
                listAdapter = new AdsListAdapter(context, topAdsInfos);
                lvMessage.setAdapter(listAdapter);
            } catch (JSONException e) {
                // On malformed JSON the old list is left as it was, since clear runs only after
                // parsing succeeds.
                e.printStackTrace();
            }
        }
    }

    /**
     * 请求失败
     */

    @Override
    public void failCallBack(String path, String error) {
        super.failCallBack(path, error);
        loading.dismiss();
        // The error text from the request layer is shown as is.
        CommonUtils.showToast(context, error);
    }
}
