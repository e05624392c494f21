/*
 * Spends part of a customer's red-packet balance in two server steps. The screen gets the balance,
 * name, mobile and customer id from its Intent. It checks the amount typed in, then posts it to
 * use_hb_sms. The server's ReObj from that call is kept as UseId, and a dialog asks for the SMS
 * code. The code and UseId are then posted to use_hb, and a success closes the screen. Responses
 * come back through successCallBack from BaseActivity, and failures show their message as a toast.
 */
package com.raltetor.txg.offer.mytools.unioncenter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.BaseDialog;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 核销红包
 * </pre>
 */

public class DeductRedbagSummitActivity extends BaseActivity {

    private TextView topbase_center_text;
    private Context context;
    private Button btn_summit;
    private EditText edt_money;
    private Dialog loadingDialog;
    private String token;
    /**
     * The balance is the upper limit for the amount entered. It is only read from the Intent and
     * never reduced locally.
     */
    private double HbAmount;
    private String TrueName, Mobile;
    private TextView tv_name, tv_mobile, tv_hbamount;
    private BaseDialog InputDialog;
    private Button btn_deduct;
    private EditText edt_remark;
    /**
     * This id is null until the use_hb_sms response arrives. summitDeduct sends whatever value it
     * holds, so the second step depends on the first having succeeded.
     */
    private String UseId;
    private DecimalFormat df = new DecimalFormat("######0.00");
    private String CustomerId;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_deduct_redbag_summit);
        initView();
    }

    private void initView() {
        context = this;
        // A missing HbAmount extra gives 0, and then every positive amount fails the balance check
        // below.
        HbAmount = getIntent().getDoubleExtra("HbAmount", 0);
        TrueName = getIntent().getStringExtra("TrueName");
        Mobile = getIntent().getStringExtra("Mobile");
        CustomerId = getIntent().getStringExtra("CustomerId");
        loadingDialog = CommonUtils.LoadingProcess(context,"正在加载...");
        topbase_center_text = findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("红包核销");
        tv_name = findViewById(R.id.tv_name);
        tv_mobile = findViewById(R.id.tv_mobile);
        tv_hbamount = findViewById(R.id.tv_hbamount);
        edt_money = findViewById(R.id.edt_money);
        tv_name.setText(TrueName);
        tv_mobile.setText(Mobile);
        tv_hbamount.setText( df.format(HbAmount) +"");


        btn_summit = findViewById(R.id.btn_summit);
        btn_summit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: empty input, non-numeric input, zero or negative, then
                // above the balance. For a balance of 50.00, "abc" is rejected as invalid, "0" is
                // rejected as not positive, "60" is rejected as too large, and "20.5" goes on to
                // getSms.
                String money = edt_money.getText().toString();
                if (TextUtils.isEmpty(money)) {
                    CommonUtils.showToast(context, "请输入核销金额");
                    return;
                }
                double m;
                try {
                    m = Double.parseDouble(money);
                } catch (NumberFormatException e) {
                    CommonUtils.showToast(context, "请输入核销金额");
                    return;
                }
                if (m <= 0) {
                    CommonUtils.showToast(context, "核销金额必须大于0");
                    return;
                }
                if (m > HbAmount) {
                    CommonUtils.showToast(context, "核销金额不能大于余额");
                    return;
                }
               getSms(m);
            }
        });


    }

    /**
     * [获取短信验证码]
     *
     */
    private void getSms(double m) {
        // The dialog stays up until successCallBack or failCallBack dismisses it.
        loadingDialog.show();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        ByteArrayEntity data = null;
        JSONObject jo = null;
        try {
            jo = new JSONObject();
            jo.put("CustomerId", CustomerId);
            // The amount is sent as a JSON number with the customer id, encoded as UTF-8 bytes for
            // the body post.
            jo.put("HbAmount", m);
            data = new ByteArrayEntity(jo.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        CommonUtils.DebugLog(context, jo.toString() + "");
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shopunion.example/api/v1/", "365union/use_hb_sms", data, token, true);
    }

    /**
     * [确认核销]
     *
     */
    private void summitDeduct(String vcode) {
        loadingDialog.show();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        ByteArrayEntity data = null;
        try {
            JSONObject jo = new JSONObject();
            // The body pairs the id returned by the first step with the code the user typed.
            jo.put("UseId", UseId);
            jo.put("VCode", vcode);

            data = new ByteArrayEntity(jo.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shopunion.example/api/v1/", "365union/use_hb", data, token, true);
    }

    @Override
    public void successCallBack(String apiName, String response) {
        super.successCallBack(apiName, response);
        // The dialog is dismissed before the branch, so it clears for either API name.
        loadingDialog.dismiss();
        if (apiName.equals("365union/use_hb_sms")) {
            try {
                CommonUtils.DebugLog(context, "会员信息===" + response);
                JSONObject jsonObject = new JSONObject(response);
                // ReObj is read as a string id. Only after it is stored does the code dialog open,
                // so the verify step always has this id.
                UseId = jsonObject.getString("ReObj");
                showCodeDialog();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (apiName.equals("365union/use_hb")) {
            // A success on use_hb ends the screen; the caller gets no result data back.
            CommonUtils.showToast(context, "核销成功");
            finish();
        }
    }

    @Override
    public void failCallBack(String apiName, String message) {
        super.failCallBack(apiName, message);
        loadingDialog.dismiss();
        CommonUtils.showToast(context, message);
    }

    private void showCodeDialog() {
        // A new dialog is built on each use_hb_sms success, and the view fields are rebound to
        // that instance.
        InputDialog = new BaseDialog(this, R.style.BaseDialog, R.layout.dialog_code_input);
        btn_deduct = (Button) InputDialog.findViewById(R.id.btn_deduct);
        edt_remark = (EditText) InputDialog.findViewById(R.id.edt_remark);

        btn_deduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The edt_remark field holds the verification code, and an empty code keeps the
                // dialog open.
                String s = edt_remark.getText().toString();
                if (TextUtils.isEmpty(s)) {
                    CommonUtils.showToast(context, "请输入验证码");
                    return;
                }
                // The dialog is closed before the post, so a failed use_hb leaves no dialog.
                // Entering another code needs a fresh SMS request.
                InputDialog.dismiss();
                summitDeduct(s);

            }
        });

        InputDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // 只需要设置一个EditText的焦点和打开软键盘就OK
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Opening the keyboard is deferred to onShow, because the input needs an attached,
                // shown window to receive it.
                manager.showSoftInput(edt_remark, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        // Outside taps do not close the dialog, so the flow ends only through the button or the
        // back key.
        InputDialog.setCanceledOnTouchOutside(false);
        Display d = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = InputDialog.getWindow().getAttributes();
        // The dialog is sized to 80 percent of the display width, so a 1080-pixel screen gives a
        // width of 864.
        double width = d.getWidth() * 0.8;
        p.width = (int) width;
        InputDialog.getWindow().setAttributes(p);
        InputDialog.show();
        edt_remark.requestFocus();
    }
}
