/*
 * Collects a card holder's name, ID number, card number and bank-reserved phone, plus an issuing
 * bank picked on SelectLargeBankActivity. It validates them in order and posts them as JSON to the
 * bind endpoint. The response either closes this flow or forwards the details to
 * CheckLargeCodeActivity for the next step. The card-number field gets a clear icon and is grouped
 * into blocks of four digits as the user types. The activity registers itself as a temporary
 * activity so the application can close it along with the rest of the flow.
 */
package com.raltetor.txg.offer.bank;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.SystemApplication;
import com.raltetor.txg.offer.WebViewActivity;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.IdVerification;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import org.json.JSONObject;

/**
 * 绑定银行卡
 */

public class AddLargeAmountBankActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, TextWatcher {
    private Context context;
    private TextView topbase_center_text, tv_read_agreement;
    private String token;
    private ImageView iv_bank_tips, iv_clear;
    private LinearLayout ll_select, ll_already_read;
    private Button btn_next;
    private CheckBox che_read;
    private EditText edt_receiver_name, edt_Idcode, edt_bank_num, edt_phone;
    private CharSequence temp;
    /**
     * These hold the trimmed card-number length before and after an edit. afterTextChanged
     * compares them to tell whether characters were added or removed.
     */
    int beforeTextLength = 0;
    int onTextLength = 0;
    private Dialog waitloading;
    /**
     * Read from preferences. When true, the name and ID fields are prefilled from stored values
     * and disabled, so the user cannot edit them.
     */
    private boolean IsAuth;
    private String RealName;//持卡人名字
    /**
     * SuperCode is set only by onActivityResult. AccId, RealName, Mobile and IdCode are captured
     * from the fields when next is pressed, then sent by BandBank and forwarded to the
     * verification screen.
     */
    private String IdCode, SuperCode, bankName, AccId, Mobile;
    private TextView tv_bank_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_large);

        initView();
    }

    private void initView() {
        context = this;
        token = SharedPreferenceUtils.getInstance(this).getUserToken();
        // Joining the application's temporary-activity group lets FinishempActivity in
        // successCallBack close this screen together with the others.
        SystemApplication.getInstance().AddTempActivity(this);
        IsAuth = SharedPreferenceUtils.getInstance(context).getAuthStatus();

        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("添加银行卡");
        //温馨小图标中连接
        iv_bank_tips = (ImageView) findViewById(R.id.iv_bank_tips);
        iv_bank_tips.setOnClickListener(this);

        tv_read_agreement = (TextView) findViewById(R.id.tv_read_agreement);
        tv_read_agreement.setOnClickListener(this);

        ll_select = (LinearLayout) findViewById(R.id.ll_select);
        ll_select.setOnClickListener(this);

        //确定按钮
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);
        //同意协议
        che_read = (CheckBox) findViewById(R.id.che_read);
        // The next button's enabled state follows the checkbox. Calling setChecked with the value
        // just reported leaves the box unchanged.
        che_read.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                che_read.setChecked(b);
                btn_next.setEnabled(b);
            }
        });

        edt_receiver_name = (EditText) findViewById(R.id.edt_receiver_name);
        edt_Idcode = (EditText) findViewById(R.id.edt_Idcode);
        edt_bank_num = (EditText) findViewById(R.id.edt_bank_num);
        // The activity listens for focus and text changes on the card-number field only; these
        // drive the clear icon and the digit grouping.
        edt_bank_num.setOnFocusChangeListener(this);
        edt_bank_num.addTextChangedListener(this);
        //银行预留手机号码
        edt_phone = (EditText) findViewById(R.id.edt_phone);


        //银行名称
        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);

        // The button starts enabled. The click handler checks che_read itself before binding, so
        // an unchecked box still blocks the request.
        btn_next.setEnabled(true);

        if (IsAuth) {
            edt_receiver_name.setEnabled(false);
            edt_Idcode.setEnabled(false);
            edt_receiver_name.setText(SharedPreferenceUtils.getInstance(context).getMemberName() + "");
            edt_Idcode.setText(SharedPreferenceUtils.getInstance(context).getIdCards() + "");
        } else {
            edt_receiver_name.setEnabled(true);
            edt_Idcode.setEnabled(true);
        }

        // A single loading dialog is reused: BandBank shows it and whichever callback fires
        // dismisses it.
        waitloading = CommonUtils.LoadingProcess(context, "加载中...");
        waitloading.setCanceledOnTouchOutside(false);
    }

    /**
     * 第一步 接口
     * 绑定银行卡
     */
    private void BandBank() {
        waitloading.show();
        String url = "https://api.shop.example/api/v1/";
        // The token is re-read at send time, so the request uses the value currently stored rather
        // than the one loaded in initView.
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        ByteArrayEntity se = null;
        try {
            JSONObject jb = new JSONObject();
            // AccId has already had its spaces removed, so the server receives digits only.
            jb.put("OppAccNo", AccId);
            jb.put("OppAccName", RealName);
            jb.put("CardIssuingCode", SuperCode);
            jb.put("Mobile", Mobile);
            jb.put("IdNo", IdCode);
            CommonUtils.DebugLog(context, "传递的参数===" + jb.toString());
            se = new ByteArrayEntity(jb.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // "orange_e/bind" serves both as the request path and as the key successCallBack matches
        // the response against.
        HttpRequestUtils.bodyPost(context, baseHanlder, url, "orange_e/bind", se, token, true);
    }


    @Override
    public void successCallBack(String Method, String json) {
        super.successCallBack(Method, json);
        if (waitloading != null) {
            waitloading.dismiss();
        }
        JSONObject responseJSONObjcet = null;
        // Responses for other methods are handled only by the BaseActivity implementation.
        if (Method.equals("orange_e/bind")) {
            CommonUtils.DebugLog(context, json);
            try {
                responseJSONObjcet = new JSONObject(json);
                // ReObj is read before Code. A response without ReObj goes straight to the catch
                // block, so none of the branches below run, including 201.
                JSONObject RepObj = responseJSONObjcet.getJSONObject("ReObj");
                String CodeStr = responseJSONObjcet.getString("Code");
                // Code 201 shows the server message, closes every registered temporary activity
                // plus this one, and skips navigation.
                if (CodeStr.equals("201")) {
                    CommonUtils.showToast(context, responseJSONObjcet.getString("Message"));
                    SystemApplication.getInstance().FinishempActivity();
                    finish();
                    return;
                }
                // Code 203 shows the message but still falls through to the verification screen.
                // Any other code goes there silently.
                if (CodeStr.equals("203")) {
                    CommonUtils.showToast(context, responseJSONObjcet.getString("Message"));
                }
                // Passes the new CardId and all the entered details to CheckLargeCodeActivity.
                // This activity stays open underneath it.
                Intent intent = new Intent();
                intent.putExtra("bindCardId", RepObj.getString("CardId"));
                intent.putExtra("RealName", RealName);
                intent.putExtra("IdCode", IdCode);

                intent.putExtra("Mobile", Mobile);
                intent.putExtra("CardIssuingCode", SuperCode);
                intent.putExtra("AccId", AccId);
                intent.setClass(context, CheckLargeCodeActivity.class);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failCallBack(String Method, String json) {
        super.failCallBack(Method, json);
        if (waitloading != null) {
            waitloading.dismiss();
        }
        // The raw failure payload is shown to the user unchanged as a toast.
        CommonUtils.showToast(context, json);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_bank_tips:
                showBankTips();
                break;
            case R.id.tv_read_agreement:
                Intent intent = new Intent();
                intent.putExtra("url", "http://m.shop.example/help/HelpContent/d63819fa-1dda-4a00-8ff3-3bc0af900e72?s=app");
                intent.setClass(context, WebViewActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_next:
                // Removes the grouping spaces added by afterTextChanged, e.g. "1234 5678 9"
                // becomes "123456789".
                AccId = edt_bank_num.getText().toString().trim().replace(" ", "");
                RealName = edt_receiver_name.getText().toString().trim();
                Mobile = edt_phone.getText().toString().trim();
                IdCode = edt_Idcode.getText().toString().trim();
                // The checks run in a fixed order and only the first failure is reported.
                // IDCardValidate counts as passing when it returns an empty string; any other text
                // is treated as invalid.
                if (SuperCode == null || SuperCode.equals("")) {
                    CommonUtils.showToast(context, "请选择开户银行");
                } else if (RealName == null || RealName.equals("")) {
                    CommonUtils.showToast(context, "请输入持卡人姓名");
                } else if (AccId == null || AccId.equals("")) {
                    CommonUtils.showToast(context, "请输入银行卡号");
                } else if (IdCode == null || IdCode.equals("")) {
                    CommonUtils.showToast(context, "请输入持卡人身份证号");
                } else if (!IdVerification.IDCardValidate(IdCode).equals("")) {
                    CommonUtils.showToast(context, "请输入合法的身份证信息");
                } else if (Mobile == null || Mobile.equals("") || !CommonUtils.isPhone(Mobile)) {
                    CommonUtils.showToast(context, "请正确输入银行预留手机号");
                } else if (!che_read.isChecked()) {
                    CommonUtils.showToast(context, "请先阅读代扣协议书");
                } else {
                    //第一步 绑定银行卡
                    BandBank();
                }
                break;
            case R.id.iv_clear:
                edt_bank_num.setText("");
                break;
            case R.id.ll_select://选择银行卡
                // Passes the current SuperCode to the picker. The result comes back to
                // onActivityResult under request code 666.
                startActivityForResult(new Intent(context, SelectLargeBankActivity.class).putExtra("SuperCode", SuperCode), 666);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only result 888 for request 666 updates the bank. Backing out of the picker returns a
        // different result code and keeps the previous selection.
        if (requestCode == 666 && resultCode == 888) {
            SuperCode = data.getStringExtra("SuperCode");
            bankName = data.getStringExtra("bankName");
            tv_bank_name.setText(bankName);
        }
    }

    /**
     * (1)填写持卡人说明
     */
    private void showBankTips() {
        // Each tap builds a new dialog from a shared layout and retitles it. Both tapping outside
        // and pressing confirm close it.
        final Dialog bankDialog = new Dialog(context, R.style.Translucent_NoTitle);
        final View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_freight_detial, null);
        bankDialog.setContentView(view);
        bankDialog.setCanceledOnTouchOutside(true);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bankDialog != null) {
                    bankDialog.dismiss();
                }
            }
        });
        tv_title.setText("持卡人说明");
        tv_content.setText("为了您的资金安全，只能绑定当前持卡人的银行卡");
        bankDialog.getWindow().setGravity(Gravity.CENTER);
        bankDialog.show();
    }

    /**
     * (3)焦点改变
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        // The clear icon is shown only while the field has focus and contains text. AccId is
        // overwritten here with the spaced text, but the btn_next handler recomputes it before any
        // request.
        if (view.getId() == R.id.edt_bank_num) {
            CommonUtils.DebugLog(context, "hasFocus===" + b + "AccId===" + AccId);
            AccId = edt_bank_num.getText().toString().trim();
            if (AccId.length() > 0 && b) {
                iv_clear.setVisibility(View.VISIBLE);
            } else {
                iv_clear.setVisibility(View.INVISIBLE);
            }
        }


    }

    /**
     * (4) 改变之前的监听
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Saves the trimmed length before the edit so afterTextChanged can tell whether the text
        // grew.
        temp = charSequence;
        beforeTextLength = charSequence.toString().trim().length();
    }

    /**
     * (5) 监听改变
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        temp = charSequence;
        // While typing, the clear icon follows only whether the text is empty, not whether the
        // field has focus.
        if (charSequence.length() <= 0) {
            iv_clear.setVisibility(View.INVISIBLE);
        } else {
            iv_clear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * (6)  监听改变之后
     */
    @Override
    public void afterTextChanged(Editable editable) {
        String str = edt_bank_num.getText().toString().trim();
        onTextLength = str.length();
        // Grouping happens only when text grows. Typing "12345" gives length 5, and a space is
        // inserted at index 4, giving "1234 5". Adding "6789" reaches length 10 and gives "1234
        // 5678 9". The setText call re-enters this watcher, but then the length is 11, which is
        // not one of the trigger lengths, so no further space is added.
        if (onTextLength > beforeTextLength) { //添加字符才分割
            if (str.length() == 5 ||
                    str.length() == 10 ||
                    str.length() == 15 ||
                    str.length() == 20) {
                // The space goes before the last typed character, so it starts a new group of
                // four.
                String newString = new StringBuffer(str).insert((str.length()) - 1, " ").toString();
                edt_bank_num.setText(newString);
                // The caret is moved to the end because setText would otherwise reset it to the
                // start of the text.
                edt_bank_num.setSelection(edt_bank_num.getText().length());
            }
        } else {
            if (str.startsWith(" ")) {
                edt_bank_num.setText(new StringBuffer(str).delete(onTextLength - 1, onTextLength)
                        .toString());
                edt_bank_num.setSelection(edt_bank_num.getText().length());
            }
        }
    }
}
