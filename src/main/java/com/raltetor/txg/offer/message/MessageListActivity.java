/*
 * Lists message categories from the short_message/index_data endpoint and opens NoticeListActivity
 * for the tapped category's smsType. The list is fetched again on every onResume, so it refreshes
 * after returning from a category or from MessageSetActivity, which the settings icon opens. Each
 * successful reply replaces the contents of shortMessages and switches between the list and the
 * empty view. It then installs a new MessageListAdapter built from those items and the server's
 * Message field.
 */
package com.raltetor.txg.offer.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.ShortMessageIndex;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.LoadingWhite;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private ListView lv_message;
    private MessageListAdapter messageListAdapter;
    private ImageView img_setting;
    /**
     * Read by the item-click listener and handed to each adapter. It is cleared and refilled in
     * place rather than replaced, so the listener's position lookup reads the same list object the
     * adapter was given.
     */
    private ArrayList<ShortMessageIndex> shortMessages = new ArrayList<>();
    private JSONObject jsonObject;
    private LinearLayout ll_order_empty;
    private LoadingWhite loading;
    /**
     * Holds the response's Message field, which is passed to MessageListAdapter along with the
     * items. It stays an empty string until the first reply.
     */
    private String nowTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        initView();
    }

    protected void onResume() {
        super.onResume();
        getMessageData();
    }

    private void initView() {
        context = this;
        loading = (LoadingWhite) findViewById(R.id.loading);
        // The spinner is shown only here, once per activity creation, while getMessageData runs on
        // every resume. Later refreshes load without it, and both callbacks dismiss it.
        loading.show("加载中...");
        lv_message = (ListView) findViewById(R.id.lv_message);
        ll_order_empty = (LinearLayout) findViewById(R.id.ll_order_empty);
        lv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                int smsType = shortMessages.get(i).getSmsType();
                Intent intent = new Intent(context, NoticeListActivity.class).putExtra("smsType", smsType);
                startActivity(intent);
            }
        });
        img_setting = (ImageView) findViewById(R.id.img_setting);
        img_setting.setOnClickListener(this);
    }

    private void getMessageData() {
        String token = SharedPreferenceUtils.getInstance(context).getUserToken();
        HttpRequestUtils.requestGet(context, baseHanlder, "https://api.shop.example/api/v1/", "short_message/index_data", token, false);
    }

    /*回调成功*/
    public void successCallBack(String callBackName, String result) {
        super.successCallBack(callBackName, result);
        loading.dismiss();
        if (callBackName.equals("short_message/index_data")) {
            CommonUtils.LogZZ(context, "获取消息列表的数据为：" + result);
            try {
                JSONObject object = new JSONObject(result);
                String message = object.getString("ReObj");
                nowTime = object.getString("Message");
                Gson gson = new Gson();
                final ArrayList<ShortMessageIndex> shorts = new ArrayList<>();
                // A TypeToken keeps the generic element type, so Gson builds ShortMessageIndex
                // objects rather than plain maps.
                Type type = new TypeToken<ArrayList<ShortMessageIndex>>() {
                }.getType();
                ArrayList<ShortMessageIndex> shortMessageIndex = gson.fromJson(message, type);
                shortMessages.clear();
                shortMessages.addAll(shortMessageIndex);
                // Any item at all shows the list; zero items hide it and show ll_order_empty
                // instead.
                if (shortMessages.size() >= 1) {
                    lv_message.setVisibility(View.VISIBLE);
                    ll_order_empty.setVisibility(View.GONE);
                } else {
                    lv_message.setVisibility(View.GONE);
                    ll_order_empty.setVisibility(View.VISIBLE);
                }
                messageListAdapter = new MessageListAdapter(context, shortMessages, nowTime);
                lv_message.setAdapter(messageListAdapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /*回调失败*/
    public void failCallBack(String callBackName, String error) {
        super.failCallBack(callBackName, error);
        // Dismissed for every failure without checking callBackName, since this screen sends only
        // the one list request.
        loading.dismiss();
        if (error.equals("Unauthorized")) {
            CommonUtils.showToast(getApplicationContext(), "登录超时");
            CommonUtils.goLogin(getApplicationContext());
        } else {
            CommonUtils.showToast(context, error);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_setting://设置
                Intent setIntent = new Intent(context, MessageSetActivity.class);
                startActivity(setIntent);
        }
    }
}
