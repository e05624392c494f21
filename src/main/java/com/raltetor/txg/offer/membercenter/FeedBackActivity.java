/*
 * Collects a feedback message and an optional phone number and posts them as a JSON body to the
 * suggestion endpoint. The text watcher caps the message at 500 characters and keeps a count label
 * current as the user types. The commit button checks both fields before doPost builds the
 * request. Results come back through the base activity's successCallBack and failCallBack, told
 * apart by the path string doPost sent, and a success closes the screen.
 */
package com.raltetor.txg.offer.membercenter;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.UserInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    private TextView topbase_center_text, tv_progress;
    private EditText edt_feed_back, edt_phone_num;
    private Button btn_commit;
    private Context context;
    private RelativeLayout rl_top_back;
    /**
     * Both are read from the inputs, trimmed, at commit time and used later by doPost, so doPost
     * must run only after onClick has set them.
     */
    private String edtfeedbackStr, phoneNum;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        initView();
        initData();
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

    // 界面初始化
    private void initView() {
        context = this;
        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("意见反馈");
        rl_top_back = (RelativeLayout) findViewById(R.id.rl_top_back);
        rl_top_back.setVisibility(View.VISIBLE);
        edt_feed_back = (EditText) findViewById(R.id.edt_feed_back);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        edt_phone_num = (EditText) findViewById(R.id.edt_phone_num);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);
    }

    // 数据初始化
    private void initData() {

        edt_feed_back.addTextChangedListener(mTextWatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                edtfeedbackStr = edt_feed_back.getText().toString().trim();
                phoneNum = edt_phone_num.getText().toString().trim();
                // An empty message, including one of only spaces since it was trimmed, stops the
                // submit with a toast.
                if (TextUtils.isEmpty(edtfeedbackStr)) {
                    CommonUtils.showToast(context, "意见反馈内容不能为空");
                    return;
                }
                // The phone number is optional: it is checked only when something was typed, and a
                // blank field is left out of the request.
                if (!TextUtils.isEmpty(phoneNum)) {
                    if (!CommonUtils.isPhone(phoneNum)) {
                        CommonUtils.showToast(context, "请填写正确的手机号码");
                        return;
                    }
                }

                doPost();
                break;
            default:
                break;
        }
    }

    /**
     * 提交意见反馈
     */

    private void doPost() {
        // The logged-in user comes from the JSON kept in shared preferences, and its id is added
        // to the body only when it is non-empty.
        String userdata=SharedPreferenceUtils.getInstance(context).getUserData();
        UserInfo userInfo=new Gson().fromJson(userdata,UserInfo.class);
        userId=userInfo.getUserId();


        ByteArrayEntity entity = null;

        try {
            JSONObject json = new JSONObject();
            if (userId != null && !userId.equals("")) {
                json.put("UserId", userId);
            }
            // Type is always sent as the string "1", and Content carries the trimmed message.
            json.put("Type", "1");
            json.put("Content", edtfeedbackStr);
            if(!TextUtils.isEmpty(phoneNum)){
                json.put("ContactWay", phoneNum);
            }

            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
            CommonUtils.LogZZ(context,"entity参数为:"+json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The path argument must match the string successCallBack compares against, or the success
        // toast and close never happen.
        HttpRequestUtils.bodyPost(context, baseHanlder,
                "https://api.store.example/api/v1/", "offer/suggestion", entity, null, true);

    }

    @Override
    public void successCallBack(String path, String message) {
        super.successCallBack(path, message);
        if (path.equals("offer/suggestion")) {
            CommonUtils.showToast(context, "您的反馈信息已经提交");
            finish();
        }

    }

    @Override
    public void failCallBack(String path, String message) {
        super.failCallBack(path, message);
        // Only an "Unauthorized" message gets screen-specific handling here, which sends the user
        // to log in.
        if (message.equals("Unauthorized")) {
            CommonUtils.showToast(getApplicationContext(),"登录超时");
            CommonUtils.goLogin(getApplicationContext());

        }

    }

    /**
     * Caps the feedback at 500 characters: beforeTextChanged and onTextChanged keep temp pointing
     * at the current text, onTextChanged refreshes the count label, and afterTextChanged removes
     * any overflow.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private int editStart;
        private int editEnd;
        private CharSequence temp;// 监听前的文本

        public void afterTextChanged(Editable s) {
            editStart = edt_feed_back.getSelectionStart();
            editEnd = edt_feed_back.getSelectionEnd();
            if (temp.length() > 500) {
                CommonUtils.showToast(context, "你输入的字数已经超过了限制！");
                // Deletes from one before the cursor up to the selection end; typing a 501st
                // character at the end gives editStart 501, so delete(500, 501) drops that
                // character and leaves 500.
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                edt_feed_back.setText(s);
                edt_feed_back.setSelection(tempSelection);
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            temp = s;
            // For example, 120 characters shows "120/500".
            tv_progress.setText(temp.length() + "/" + "500");
        }

    };


}
