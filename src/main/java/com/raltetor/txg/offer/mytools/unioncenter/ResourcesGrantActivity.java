/*
 * Sends an amount of resources to a member identified by phone number. initView shows the balance
 * passed in the Intent and wires the button. The button checks that both fields are filled, then
 * calls SendResources, which posts a JSON body with the saved token. The answer comes back through
 * successCallBack or failCallBack, and on success a toast is shown and the screen finishes.
 */
package com.raltetor.txg.offer.mytools.unioncenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * 资源发放
 */
public class ResourcesGrantActivity extends BaseActivity {
    private Context context;
    private TextView topbase_center_text, tv_balance;
    private Button btn_next;
    private EditText edt_phone, edt_money;
    private Dialog loadingDialog;
    private String token, Mobile, Amount;
    /**
     * The balance from the "Blance" extra; it is only displayed, and the typed amount is not
     * compared with it here.
     */
    private double Blance;
    /**
     * Two fixed decimals with no grouping: 3.5 shows as 3.50, and 1234.5 shows as 1234.50.
     */
    private DecimalFormat df = new DecimalFormat("######0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resources_grant);
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        context = this;
        loadingDialog = CommonUtils.LoadingProcess(this, "正在加载...");
        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("资源发放");
        // Falls back to 0.00 when the starting Intent carries no "Blance" extra.
        Blance = getIntent().getDoubleExtra("Blance", 0.00);
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        edt_money = (EditText) findViewById(R.id.edt_money);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Mobile = edt_phone.getText().toString();
                Amount = edt_money.getText().toString();
                if (TextUtils.isEmpty(Mobile)) {
                    CommonUtils.showToast(context, "请输入会员手机号");
                } else if (TextUtils.isEmpty(Amount)) {
                    CommonUtils.showToast(context, "请输入发放金额");
                } else {
                    SendResources();
                }
            }
        });
        tv_balance.setText(df.format(Blance) + "");
    }

    /**
     * 资源发放
     */
    private void SendResources() {
        loadingDialog.show();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        JSONObject jsonObject;
        ByteArrayEntity entity = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("Mobile", Mobile);
            // Amount goes in as the typed text, so the body holds a JSON string such as "12.5",
            // not a number.
            jsonObject.put("Amount", Amount);
            entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v1/",
                "365union/send_resource", entity, token, true);
    }

    @Override
    public void successCallBack(String responseUrl, String response) {
        super.successCallBack(responseUrl, response);
        loadingDialog.dismiss();
        // Only the send_resource answer ends the screen; any other successful path just closes the
        // dialog.
        if (responseUrl.equals("365union/send_resource")) {
            CommonUtils.showToast(context, "发放成功");
            finish();
        }
    }

    @Override
    public void failCallBack(String responseUrl, String message) {
        super.failCallBack(responseUrl, message);
        loadingDialog.dismiss();
        CommonUtils.showToast(context, message);
    }
}
