/*
 * Shows the store's SMS balance and opens the recharge, compose and send-history screens. The
 * balance is requested with the saved user token on every onResume. The reply arrives through
 * BaseActivity's successCallBack, which is keyed by a request tag. The tag passed to
 * HttpRequestUtils.Get must equal the one compared in successCallBack, or the balance is never
 * shown. On failure, the response text is shown as a toast.
 */
package com.raltetor.txg.offer.mytools.mystore.sendmessage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信群发主页
 */
public class SendMessageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in initView and used for the intents, the token lookup and the balance request.
     */
    private Context context;
    private TextView topbase_center_text;

    private TextView tv_message_blance;//短信余额
    /**
     * Two of these buttons lead to the same recharge screen.
     */
    private Button btn_go_recharge,btn_send_group,btn_rechage_message,btn_send_history;//充值、群发、群发历史按钮
    private String token;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_message);
        initView();
    }

    //初始化控件
    private void initView(){
        context=this;
        topbase_center_text= (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("短信群发");
        tv_message_blance= (TextView) findViewById(R.id.tv_message_blance);
        btn_go_recharge= (Button) findViewById(R.id.btn_go_recharge);
        btn_go_recharge.setOnClickListener(this);
        btn_send_group= (Button) findViewById(R.id.btn_send_group);
        btn_send_group.setOnClickListener(this);
        btn_rechage_message= (Button) findViewById(R.id.btn_rechage_message);
        btn_rechage_message.setOnClickListener(this);
        btn_send_history= (Button) findViewById(R.id.btn_send_history);
        btn_send_history.setOnClickListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Running the request here rather than in onCreate refreshes the balance each time the
        // screen comes back into view, for example after a recharge.
        getMessageBlance();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Falls through, so both recharge buttons share one action.
            case R.id.btn_go_recharge:
            case R.id.btn_rechage_message: //  充值
                startActivity(new Intent(context,MessageRechargeActivity.class));
                break;
            case R.id.btn_send_group:  // 编辑内容
                startActivity(new Intent(context, EditMessageActivity.class));
                break;
            case R.id.btn_send_history:
                startActivity(new Intent(context,SendMessageHistory.class));
                break;

        }
    }

    //获取短信余额
    private void getMessageBlance(){
        // The token is re-read on every call, so a token saved after the screen was created is
        // still picked up.
        token= SharedPreferenceUtils.getInstance(context).getUserToken();
        HttpRequestUtils.Get(context,baseHanlder, "https://api.store.example/api/v1/","terminal_store_sms/model",null,token,true);
    }

    @Override
    public void successCallBack(String Tag, String ResponseJson) {
        super.successCallBack(Tag, ResponseJson);
        try {
            // The base class may deliver replies to other requests too, so only this tag is
            // parsed.
            if (Tag.equals("terminal_store_sms/model")){
                JSONObject jsonObject=new JSONObject(ResponseJson);
                JSONObject object=jsonObject.getJSONObject("ReObj");
                // Concatenating with an empty string turns the count into text. Passing the bare
                // int to setText would instead be read as a string resource id.
                tv_message_blance.setText(""+object.getInt("Count"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void failCallBack(String Tag, String ResponseJson) {
        super.failCallBack(Tag, ResponseJson);
        CommonUtils.showToast(context,ResponseJson);
    }
}
