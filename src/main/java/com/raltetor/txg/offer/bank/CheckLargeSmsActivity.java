/*
 * Guides the user through sending a verification SMS themselves to confirm a card binding. The
 * screen shows which number to text and, as highlighted HTML, which of the user's numbers must
 * send it, and a copy link puts the message text on the clipboard. The "已发送" button posts the card
 * id to orange_e/bind_result; success opens CompleteBandActivity and closes this screen, while
 * failure restores the button and shows a dialog listing likely causes. The activity registers
 * itself with AddTempActivity so a later screen can call FinishempActivity on the same application
 * object.
 */
package com.raltetor.txg.offer.bank;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.SystemApplication;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;

//大额卡验证短信发送
public class CheckLargeSmsActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private TextView topbase_center_text,tv_send_phone,tv_copy,tv_content,tv_resend_tips;
    private Button btn_send;
    /**
     * The three strings from the intent are read once in initView; content is refilled on each
     * copy tap.
     */
    private String bindCardId,Mobile,sendPhone,content,token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((R.layout.activity_check_sms));
        initView();
    }

    private void initView() {
        context = this;
        // Registering here lets CompleteBandActivity's completion tap call FinishempActivity on
        // the same application object.
        SystemApplication.getInstance().AddTempActivity(this);
        bindCardId = getIntent().getStringExtra("bindCardId");
        Mobile = getIntent().getStringExtra("Mobile");
        sendPhone = getIntent().getStringExtra("sendPhone");
        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("验证短信");
        tv_send_phone = (TextView) findViewById(R.id.tv_send_phone);
        tv_copy = (TextView)findViewById(R.id.tv_copy);
        tv_copy.setOnClickListener(this);
        tv_content = (TextView)findViewById(R.id.tv_content);
        tv_resend_tips = (TextView) findViewById(R.id.tv_resend_tips);
        btn_send = (Button)findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);
        // Font tags color the sender number and the processed mobile number #ff6633; Html.fromHtml
        // turns them into styled text for the TextView.
        String s =  "您好，请确认是否收到"+"<font color='#ff6633'>"+sendPhone+"</font>"+"发来的短信，收到后请用手机号"
                +"<font color='#ff6633'>"+CommonUtils.changPhoneNumber(Mobile)+"</font>"+"根据短信内容回复。";
        tv_resend_tips.setText(Html.fromHtml(s));
    }

    /**
     * The button stays disabled and labelled as verifying until failCallBack restores it, which
     * blocks repeat submits while a request is pending.
     */
    private void BandBank() {
        btn_send.setEnabled(false);
        btn_send.setText("验证中");
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // Sends the bare card id as the request body, not as form params.
        HttpRequestUtils.bodyPostParam(context,baseHanlder, "https://api.shop.example/api/v1/","orange_e/bind_result", bindCardId,null,token,true);
    }


    @Override
    public void successCallBack(String api, String result) {
        super.successCallBack(api, result);
        if (api.equals("orange_e/bind_result")) {
            // On success this screen finishes, so the disabled button never needs restoring.
            Intent intent = new Intent(context,CompleteBandActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Runs for any failed request; the only request made here is the bind_result check, so the
     * reset always matches BandBank.
     */
    @Override
    public void failCallBack(String api, String msg) {
        super.failCallBack(api, msg);
        CommonUtils.showToast(context,msg);
        btn_send.setEnabled(true);
        btn_send.setText("我已发送");
        showBankTips();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_copy:
                // Copies whatever tv_content currently shows, trimmed, so the user can paste it
                // into their SMS app.
                content = tv_content.getText().toString().trim();
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(content);
                CommonUtils.showToast(context,"复制成功");
                break;
            case R.id.btn_send:
                BandBank();
                break;
        }
    }

    //提示框
    private void showBankTips() {
        // A new dialog is built on each failure, reusing the dialog_freight_detial layout with its
        // title and text replaced; tapping outside or the confirm link closes it.
        final Dialog bankDialog = new Dialog(context, R.style.Translucent_NoTitle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_freight_detial,null);
        bankDialog.setContentView(view);
        bankDialog.setCanceledOnTouchOutside(true);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        TextView tv_sheet_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bankDialog != null){
                    bankDialog.dismiss();
                }
            }
        });

        //显示内容
        tv_sheet_title.setText("验证失败");
        tv_content.setText("原因可能是：短信内容不正确，不是银行预留手机号发送，或者运行商不稳定请稍后重试。");

        bankDialog.getWindow().setGravity(Gravity.CENTER);
        bankDialog.show();
    }
}
