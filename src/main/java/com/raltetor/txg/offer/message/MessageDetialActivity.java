/*
 * Shows one message in full. The "SmId" intent extra selects the record, which is fetched once
 * from onCreate. The response's ReObj field is parsed into a NoticeListInfo whose title, time and
 * HTML content fill three text views. A failed request shows the error, or on "Unauthorized" shows
 * a login-timeout toast and calls CommonUtils.goLogin.
 */
package com.raltetor.txg.offer.message;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.google.gson.Gson;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.NoticeListInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetialActivity extends BaseActivity {
    private Context context;
    private String token;
    private int smId;
    private TextView topbase_center_text, tv_title, tv_time, tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detial);
        initview();
    }

    private void initview() {
        context = this;
        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("消息详情");
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_content = (TextView) findViewById(R.id.tv_content);

        // Defaults to 0 when the extra is absent, so the request then goes to short_message/0.
        smId = this.getIntent().getIntExtra("SmId", 0);
        getMessageDetial();
    }


    /*获取消息详情*/
    private void getMessageDetial() {
        String requestUrl = "short_message/" + smId;
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        HttpRequestUtils.requestGet(context, baseHanlder, "https://api.shop.example/api/v1/", requestUrl, token, false);
    }

    /*回调成功*/
    public void successCallBack(String callBackName, String result) {
        super.successCallBack(callBackName, result);
        CommonUtils.LogZZ(context, "消息详情的数据为：===" + result);
        try {
            JSONObject object = new JSONObject(result);
            String data = object.getString("ReObj");
            Gson gson = new Gson();
            NoticeListInfo info = gson.fromJson(data, NoticeListInfo.class);
            tv_title.setText(info.getTitle());
            String dealTime = CommonUtils.FormatTimeLong(info.getAddTime());
            if (!dealTime.equals("")) {
                // Cuts the text at its last colon, so a formatted time ending in 10:05:30 is shown
                // ending in 10:05. An empty result skips this and leaves tv_time as the layout set
                // it.
                dealTime = dealTime.substring(0, dealTime.lastIndexOf(":"));
                tv_time.setText(dealTime);
            }
            String content = info.getContent();
            // The literal string "null" is skipped along with null and empty, so the layout's text
            // stays in place instead of showing that word. Any other content is rendered as HTML.
            if (content != null && !content.equals("") && !content.equals("null")) {

                tv_content.setText(Html.fromHtml(content));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /*回调失败*/
    public void failCallBack(String callBackName, String error) {
        super.failCallBack(callBackName, error);
        // Exact, case-sensitive match against the error text; any other error is shown as it is.
        if (error.equals("Unauthorized")) {
            CommonUtils.showToast(getApplicationContext(), "登录超时");
            CommonUtils.goLogin(getApplicationContext());
        } else {
            CommonUtils.showToast(context, error);
        }
    }
}
