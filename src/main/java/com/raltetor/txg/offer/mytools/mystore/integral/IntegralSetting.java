/*
 * Shows and edits a store's points settings as two on/off switches, each revealing a numeric
 * field, which are saved as IsAutoSend with IntegralNum and IsSupportIntegral with DiscountMoney.
 * On creation it posts a JSON array of type codes to the muli endpoint, and successCallBack turns
 * the returned ReObj list into open, isOnline and the two field texts. Switch clicks flip those
 * same flags and the visibility of their rows. Save copies field text into sendIntegral and money
 * only for switches that are on, then posts to the integral endpoint. Both requests report to
 * baseHanlder, so successCallBack tells them apart by the relative path string, and a successful
 * save closes the screen.
 */
package com.raltetor.txg.offer.mytools.mystore.integral;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntegralSetting extends BaseActivity implements View.OnClickListener {
    private Context context;
    private TextView tv_save, topbase_center_text;
    private ImageView img_switch, img_switch_online;
    private String token;
    private Dialog loadingDialog;
    /**
     * Switch states, set from type codes 11 and 13 on load and flipped by clicks; they decide
     * which values SetData includes in the body.
     */
    private boolean open, isOnline;
    private EditText edt_send, edt_money;
    private RelativeLayout rl_send_integral, rl_dis_integral;
    /**
     * Type code strings serialized into the load request body.
     */
    private ArrayList<String> mulis = new ArrayList<>();
    /**
     * ValuesInfo entries parsed from the last load response; cleared before each refill.
     */
    private ArrayList<ValuesInfo> valuesInfos = new ArrayList<>();
    /**
     * Field text captured at save time; an empty string when the matching switch is off.
     */
    private String sendIntegral, money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_setting);
        initView();
    }

    private void initView() {
        context = this;
        // One dialog is shown by both requests and dismissed in both the success and the failure
        // callback.
        loadingDialog = CommonUtils.LoadingProcess(this, "正在提交...");
        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("支付及积分设置");
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        img_switch = (ImageView) findViewById(R.id.img_switch);
        img_switch.setOnClickListener(this);
        img_switch_online = (ImageView) findViewById(R.id.img_switch_online);
        img_switch_online.setOnClickListener(this);
        rl_send_integral = (RelativeLayout) findViewById(R.id.rl_send_integral);
        rl_dis_integral = (RelativeLayout) findViewById(R.id.rl_dis_integral);
        edt_send = (EditText) findViewById(R.id.edt_send);
        edt_money = (EditText) findViewById(R.id.edt_money);
        // The load starts only after every view is bound, because its callback writes into the
        // switches, rows and fields.
        getData();
    }

    /**
     * Sends the four type codes whose values this screen shows. successCallBack matches on the
     * same codes, so a new code must be added in both places.
     */
    private void getData() {
        loadingDialog.show();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        mulis.add("11");
        mulis.add("12");
        mulis.add("13");
        mulis.add("14");
        ByteArrayEntity entity = null;
        JSONArray jsonobject = null;
        try {
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            // Gson renders the string list as ["11","12","13","14"], which is reparsed as a
            // JSONArray and sent as UTF-8 bytes.
            String json = gson.toJson(mulis);
            jsonobject = new JSONArray(json);
            entity = new ByteArrayEntity(jsonobject.toString().getBytes("UTF-8"));
            CommonUtils.DebugLog(context, "entity参数为:" + jsonobject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The relative path here must match the string successCallBack compares against.
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.store.example/api/v1/", "terminal_store_setting/muli",
                entity, token, true);
    }

    /**
     * Builds the save body from the current flags: with open true and isOnline false it sends e.g.
     * {"IsAutoSend":true,"IntegralNum":"5","IsSupportIntegral":false}, and DiscountMoney is left
     * out.
     */
    private void SetData() {
        loadingDialog.show();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        ByteArrayEntity entity = null;
        JSONObject jsonobject = null;
        try {
            jsonobject = new JSONObject();
            jsonobject.put("IsAutoSend", open);
            if (open) {
                // IntegralNum goes as text, exactly as typed in edt_send; no number check is made
                // here.
                jsonobject.put("IntegralNum", "" + sendIntegral);
            }
            jsonobject.put("IsSupportIntegral", isOnline);
            if (isOnline) {
                jsonobject.put("DiscountMoney", money);
            }
            entity = new ByteArrayEntity(jsonobject.toString().getBytes("UTF-8"));
            CommonUtils.DebugLog(context, "entity参数为:" + jsonobject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.store.example/api/v1/",
                "terminal_store_setting/integral", entity, token, true);
    }

    @Override
    public void successCallBack(String url, String response) {
        super.successCallBack(url, response);
        loadingDialog.dismiss();
        // The save succeeded, so the screen confirms and closes without reloading.
        if (url.equals("terminal_store_setting/integral")) {
            CommonUtils.showToast(context, "设置成功");
            finish();
        } else if (url.equals("terminal_store_setting/muli")) {
            CommonUtils.DebugLog(context, "获取信息=" + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                // ReObj is read as text and handed to Gson, which parses it into a list of
                // ValuesInfo.
                String ReObj = jsonObject.getString("ReObj");
                valuesInfos.clear();
                Gson gson = new Gson();
                List<ValuesInfo> fromJson = new ArrayList<>();
                fromJson = gson.fromJson(ReObj, new TypeToken<ArrayList<ValuesInfo>>() {
                }.getType());
                valuesInfos.addAll(fromJson);
                for (int i = 0; i < valuesInfos.size(); i++) {
                    // The casts need type 11 and 13 values to be JSON booleans and 12 and 14 to be
                    // numbers; any other shape throws ClassCastException, which the catch below
                    // swallows, so later entries and the icon update are skipped.
                    if (valuesInfos.get(i).getType() == 11) {
                        open = (boolean) valuesInfos.get(i).getValue();
                    }
                    if (valuesInfos.get(i).getType() == 12) {
                        // A numeric value shows with a decimal part: a value of 5 becomes "5.0" in
                        // the field.
                        edt_send.setText("" + (double) valuesInfos.get(i).getValue());
                    }
                    if (valuesInfos.get(i).getType() == 13) {
                        isOnline = (boolean) valuesInfos.get(i).getValue();
                    }
                    if (valuesInfos.get(i).getType() == 14) {
                        edt_money.setText("" + (double) valuesInfos.get(i).getValue());
                    }
                }
                // After loading, the switch icons and their rows follow open and isOnline.
                if (open) {
                    img_switch.setBackgroundResource(R.mipmap.icon_turn_on);
                    rl_send_integral.setVisibility(View.VISIBLE);
                } else {
                    img_switch.setBackgroundResource(R.mipmap.icon_turn_off);
                    rl_send_integral.setVisibility(View.GONE);
                }
                if (isOnline) {
                    img_switch_online.setBackgroundResource(R.mipmap.icon_turn_on);
                    rl_dis_integral.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failCallBack(String url, String message) {
        super.failCallBack(url, message);
        // Only the dialog is closed; if the load failed, open and isOnline keep their default
        // false.
        loadingDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                // Field text is read only at save time, and only for switches that are on, so text
                // left in a hidden field is not sent.
                if (open) {
                    sendIntegral = edt_send.getText().toString();
                } else {
                    sendIntegral = "";
                }
                if (isOnline) {
                    money = edt_money.getText().toString();
                } else {
                    money = "";
                }
                SetData();
                break;
            // Toggling changes only local state and the view; nothing reaches the server until
            // save.
            case R.id.img_switch:
                if (open) {
                    open = false;
                    img_switch.setBackgroundResource(R.mipmap.icon_turn_off);
                    rl_send_integral.setVisibility(View.GONE);
                } else {
                    open = true;
                    img_switch.setBackgroundResource(R.mipmap.icon_turn_on);
                    rl_send_integral.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.img_switch_online:
                if (isOnline) {
                    isOnline = false;
                    img_switch_online.setBackgroundResource(R.mipmap.icon_turn_off);
                    rl_dis_integral.setVisibility(View.GONE);
                } else {
                    isOnline = true;
                    img_switch_online.setBackgroundResource(R.mipmap.icon_turn_on);
                    rl_dis_integral.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
