/*
 * Shows and edits three message-notification switches: system, activity and order notices.
 * getUserSet loads the current values once from user_sm_para into systemFlag, discountFlag and
 * orderFlag, and each ImageView is drawn as on or off. A tap flips the flag and icon at once and
 * posts the new value to user_sm_para/set_para/ followed by 0, 1 or 2. failCallBack reads that
 * trailing digit from callBackName to know which switch to restore. Between requests the flags are
 * the only local record of each switch's state.
 */
package com.raltetor.txg.offer.message;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;

import org.json.JSONObject;

public class MessageSetActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private TextView topbase_center_text;
    private ImageView img_switch_system, img_switch_discount, img_switch_order;
    private String token, userId;
    /**
     * Start false. They are overwritten from the ReciveSystem, ReciveActivity and
     * ReciveOrderNotice fields when getUserSet succeeds, and each tap inverts one of them.
     */
    private boolean systemFlag, discountFlag, orderFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_setting);
        initView();
    }

    private void initView() {
        context = this;
        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("新消息提醒");
        img_switch_system = (ImageView) findViewById(R.id.img_switch_system);
        img_switch_system.setOnClickListener(this);
        img_switch_discount = (ImageView) findViewById(R.id.img_switch_discount);
        img_switch_discount.setOnClickListener(this);
        img_switch_order = (ImageView) findViewById(R.id.img_switch_order);
        img_switch_order.setOnClickListener(this);
        getUserSet();
    }

    /*获取开关数据*/
    private void getUserSet() {
        String requestUrl = "user_sm_para";
        userId = SharedPreferenceUtils.getInstance(context).getSettingUserID();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        HttpRequestUtils.Get(context, baseHanlder, "https://api.shop.example/api/v1/", requestUrl, null, token, false);
    }

    /*设置开关*/
    private void setUserSet(int type, boolean flag) {
        // The type number goes at the end of the path because failCallBack tells the switches
        // apart with endsWith on the callback name. The digit 0, 1 or 2 must stay the last
        // character of the path for that to work.
        String requestUrl = "user_sm_para/set_para/" + type;
        userId = SharedPreferenceUtils.getInstance(context).getSettingUserID();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        RequestParams params = new RequestParams();
        // Sent as the string "true" or "false".
        params.put("isRecive", "" + flag);
        HttpRequestUtils.post(context, baseHanlder, "https://api.shop.example/api/v1/", requestUrl, params, null, token, false);
    }

    /*回调成功*/
    public void successCallBack(String callBackName, String result) {
        super.successCallBack(callBackName, result);
        // Checked by equality before the contains check below, so a load reply is never taken for
        // a set reply even though both paths start with user_sm_para.
        if (callBackName.equals("user_sm_para")) {
            CommonUtils.DebugLog(context, "获取开关数据======" + result);
            JSONObject object;
            try {
                object = new JSONObject(result);
                JSONObject obj = object.getJSONObject("ReObj");
                systemFlag = obj.getBoolean("ReciveSystem");
                discountFlag = obj.getBoolean("ReciveActivity");
                orderFlag = obj.getBoolean("ReciveOrderNotice");

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (systemFlag) {
                img_switch_system.setBackgroundResource(R.mipmap.icon_turn_on);
            } else {
                img_switch_system.setBackgroundResource(R.mipmap.icon_turn_off);

            }
            if (discountFlag) {
                img_switch_discount.setBackgroundResource(R.mipmap.icon_turn_on);
            } else {
                img_switch_discount.setBackgroundResource(R.mipmap.icon_turn_off);
            }
            if (orderFlag) {
                img_switch_order.setBackgroundResource(R.mipmap.icon_turn_on);
            } else {
                img_switch_order.setBackgroundResource(R.mipmap.icon_turn_off);
            }
        } else if (callBackName.contains("user_sm_para/set_para/")) {
            // The icon already shows the new state from onClick, so success only needs a
            // confirmation toast.
            CommonUtils.showToast(context, "设置成功");
        }
    }

    /*回调失败*/
    public void failCallBack(String callBackName, String error) {
        super.failCallBack(callBackName, error);
        // Example: tapping the discount switch while it is on sets discountFlag to false and sends
        // user_sm_para/set_para/1 with isRecive false. If that fails, the name ends with 1, so
        // discountFlag goes back to true and the on icon returns before the error is shown.
        if (callBackName.contains("user_sm_para/set_para/")) {
            if (callBackName.endsWith("0")) {
                systemFlag = !systemFlag;
                img_switch_system.setBackgroundResource(systemFlag ? R.mipmap.icon_turn_on : R.mipmap.icon_turn_off);
            } else if (callBackName.endsWith("1")) {
                discountFlag = !discountFlag;
                img_switch_discount.setBackgroundResource(discountFlag ? R.mipmap.icon_turn_on : R.mipmap.icon_turn_off);
            } else if (callBackName.endsWith("2")) {
                orderFlag = !orderFlag;
                img_switch_order.setBackgroundResource(orderFlag ? R.mipmap.icon_turn_on : R.mipmap.icon_turn_off);
            }
        }
        // Runs for both load and set failures, after any switch has been restored.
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
            case R.id.img_switch_system:
                // The icon and flag flip locally before the request is sent. A failed request
                // restores them in failCallBack.
                if (systemFlag) {
                    img_switch_system.setBackgroundResource(R.mipmap.icon_turn_off);
                    systemFlag = false;
                } else {
                    systemFlag = true;
                    img_switch_system.setBackgroundResource(R.mipmap.icon_turn_on);
                }
                // The flag has already been inverted, so the server receives the state the icon
                // now shows.
                setUserSet(0, systemFlag);
                break;
            case R.id.img_switch_discount:
                if (discountFlag) {
                    img_switch_discount.setBackgroundResource(R.mipmap.icon_turn_off);
                    discountFlag = false;
                } else {
                    discountFlag = true;
                    img_switch_discount.setBackgroundResource(R.mipmap.icon_turn_on);
                }
                setUserSet(1, discountFlag);
                break;
            case R.id.img_switch_order:
                if (orderFlag) {
                    img_switch_order.setBackgroundResource(R.mipmap.icon_turn_off);
                    orderFlag = false;
                } else {
                    orderFlag = true;
                    img_switch_order.setBackgroundResource(R.mipmap.icon_turn_on);
                }
                setUserSet(2, orderFlag);
                break;
        }


    }
}
