/*
 * Looks up a member's red-packet balance by the phone number typed in, then hands the result to
 * the next screen. A button tap checks the field and calls getDetailData. That method shows the
 * loading dialog and sends a GET with the phone and the saved user token. The answer comes back
 * through successCallBack or failCallBack from BaseActivity. On success, the parsed amount, name,
 * phone and id go as extras to DeductRedbagSummitActivity, and this screen finishes.
 */
package com.raltetor.txg.offer.mytools.unioncenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包核销
 */
public class DeductRedbegActivity extends BaseActivity {
    private TextView topbase_center_text;
    private Button btn_next;//下一步
    private EditText edt_phone;//顾客手机号
    private Context context;
    private Dialog loadingDialog;
    /**
     * Mobile first holds the typed phone for the request, then is replaced by the phone the server
     * returns.
     */
    private String token, Mobile;//会员手机号
    private String CustomerId;//用户Id
    private double HbAmount;//红包金额
    private String TrueName;//顾客名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deduct_redbag);
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        context = this;
        loadingDialog = CommonUtils.LoadingProcess(this, "正在加载...");
        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("红包核销");
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Mobile = edt_phone.getText().toString();
                // Only an empty field is rejected here; the text is sent as typed, with no
                // trimming or format check.
                if (TextUtils.isEmpty(Mobile)) {
                    CommonUtils.showToast(context, "请输入会员手机号");
                } else {
                    getDetailData();
                }
            }
        });

    }

    /**
     * 获取顾客信息
     */
    private void getDetailData() {
        loadingDialog.show();
        // The token is read again on every lookup, so the value currently saved is the one sent.
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        RequestParams params = new RequestParams();
        params.put("mobile", Mobile);
        HttpRequestUtils.ParamsGet(context, baseHanlder, "https://api.shop.example/api/v1/", "365union/customer_hb", params, token, true);
    }

    @Override
    public void successCallBack(String responseUrl, String response) {
        super.successCallBack(responseUrl, response);
        // The dialog is closed before the path check, so any successful response hides it,
        // whichever request it answers.
        loadingDialog.dismiss();
        if (responseUrl.equals("365union/customer_hb")) {
            try {
                CommonUtils.DebugLog(context, "会员信息===" + response);
                JSONObject obj = new JSONObject(response);
                // A missing ReObj or field throws JSONException. It is printed and shown as a
                // toast, and the user stays on this screen.
                JSONObject infoObj = obj.getJSONObject("ReObj");
                HbAmount = infoObj.getDouble("HbAmount");
                TrueName = infoObj.getString("TrueName");
                // Replaces the typed phone with the server's value, and that value is the one
                // passed to the next screen.
                Mobile = infoObj.getString("Mobile");
                CustomerId = infoObj.getString("Id");
                Intent intent = new Intent();
                intent.setClass(context, DeductRedbagSummitActivity.class);
                intent.putExtra("HbAmount",HbAmount);
                intent.putExtra("TrueName",TrueName);
                intent.putExtra("Mobile",Mobile);
                intent.putExtra("CustomerId",CustomerId);
                startActivity(intent);
                // Finishing after startActivity takes this screen off the back stack once the
                // lookup succeeds.
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
                CommonUtils.showToast(context, "会员信息获取失败");
            }
        }
    }

    @Override
    public void failCallBack(String responseUrl, String message) {
        super.failCallBack(responseUrl, message);
        // Every failure, whatever its path, closes the dialog and shows the message as a toast.
        loadingDialog.dismiss();
        CommonUtils.showToast(context, message);
    }
}
