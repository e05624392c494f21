/*
 * Lets the user write an SMS with a signature and body, collect recipient mobile numbers, preview
 * the message and send it to the server. Recipients build up in customersInfos, which
 * MemberGridAdapter shares, and come from the Mobile extra when isPerson is true, from numbers
 * typed into an edit dialog, and from a list returned by SelectMemberActivity. Both text fields
 * feed CalculationLength, which refreshes Sign, Content and the length and billing hint. The
 * preview and send checks read those fields rather than the edit texts. Sending builds a JSON body
 * and shows the loading dialog, and the outcome arrives through successCallBack or failCallBack.
 */
package com.raltetor.txg.offer.mytools.mystore.sendmessage;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.MessageCustomersInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.BaseDialog;
import com.raltetor.txg.offer.views.EditViewDialog;
import com.raltetor.txg.offer.views.MyGridView;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditMessageActivity extends BaseActivity implements View.OnClickListener {
    private TextView topbase_center_text;
    private Context context;
    private Dialog loadingDialog;
    private EditText edt_message_sign;
    private EditText edt_input;
    private TextView tv_message_length;
    private boolean isPerson;
    /**
     * Shared by reference with memberGridAdapter; after each change the count label is reset and
     * notifyDataSetChanged is called.
     */
    private ArrayList<MessageCustomersInfo> customersInfos = new ArrayList<>();
    private MyGridView grid_member;
    private ImageView img_add_member;
    private MemberGridAdapter memberGridAdapter;
    /**
     * SelectDialog and PreviewDialog are rebuilt each time they are shown, and img_close and
     * tv_dialog_title are reassigned to whichever dialog was built last, so the single img_close
     * case in onClick dismisses whichever dialog is open.
     */
    private BaseDialog SelectDialog;
    private ImageView img_close;
    private TextView tv_dialog_title;
    private TextView tv_select;
    private TextView tv_input;
    private Dialog EditDialog;
    private EditText edt_text;
    private TextView tv_member_number;
    /**
     * Only CalculationLength assigns Sign and Content, so they stay null until one of the two text
     * fields has changed; token is read just before each send.
     */
    private String Mobile, Sign, Content, token;
    private BaseDialog PreviewDialog;
    private TextView tv_dialog_hint;
    private TextView tv_preview;
    private TextView tv_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_edit);
        initView();
    }

    private void initView() {
        context = this;
        // Created once here and reused by SendMessage and by both callbacks.
        loadingDialog = CommonUtils.LoadingProcess(this, "正在提交...");
        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("短信群发");
        isPerson = getIntent().getBooleanExtra("isPerson", false);
        edt_message_sign = (EditText) findViewById(R.id.edt_message_sign);
        edt_message_sign.addTextChangedListener(TitleTextWatcher);
        edt_input = (EditText) findViewById(R.id.edt_input);
        grid_member = (MyGridView) findViewById(R.id.grid_member);
        tv_message_length = (TextView) findViewById(R.id.tv_message_length);
        tv_member_number = (TextView) findViewById(R.id.tv_member_number);
        img_add_member = (ImageView) findViewById(R.id.img_add_member);
        img_add_member.setOnClickListener(this);
        tv_preview = (TextView) findViewById(R.id.tv_preview);
        tv_preview.setOnClickListener(this);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        edt_input.addTextChangedListener(mTextWatcher);
        memberGridAdapter = new MemberGridAdapter(context, customersInfos);
        grid_member.setAdapter(memberGridAdapter);
        grid_member.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid_member.setGravity(Gravity.CENTER);
        // In single-recipient mode the number from the Mobile extra is added at once, and the user
        // can still add more through img_add_member.
        if (isPerson) {
            topbase_center_text.setText("短信发送");
            Mobile = getIntent().getStringExtra("Mobile");
            MessageCustomersInfo customersInfo = new MessageCustomersInfo();
            customersInfo.setMobile(Mobile);
            customersInfos.add(customersInfo);
            tv_member_number.setText(customersInfos.size() + "人");
            memberGridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The tv_input, tv_select and img_close ids belong to views inside the dialogs built by
        // showSelect and showPreview, which register this activity as their click listener.
        switch (v.getId()) {
            case R.id.img_add_member:
                showSelect();
                break;
            case R.id.tv_input:
                if (SelectDialog != null && SelectDialog.isShowing()) {
                    SelectDialog.dismiss();
                }
                showEditDialog();
                break;
            case R.id.tv_select:
                if (SelectDialog != null && SelectDialog.isShowing()) {
                    SelectDialog.dismiss();
                }
                // Request code 888 is matched together with result code 666 in onActivityResult.
                Intent intent = new Intent(context, SelectMemberActivity.class);
                startActivityForResult(intent, 888);
                break;
            case R.id.img_close:
                if (PreviewDialog != null && PreviewDialog.isShowing()) {
                    PreviewDialog.dismiss();
                }
                if (SelectDialog != null && SelectDialog.isShowing()) {
                    SelectDialog.dismiss();
                }
                break;
            case R.id.tv_preview:
                // Preview needs a signature and content but no recipients; send also requires at
                // least one recipient.
                if (Sign == null || Sign.equals("")) {
                    CommonUtils.showToast(context, "请输入短信签名");
                    return;
                }
                if (Content == null || Content.equals("")) {
                    CommonUtils.showToast(context, "请输入短信内容");
                    return;
                }
                showPreview();
                break;
            case R.id.tv_save:
                if (Sign == null || Sign.equals("")) {
                    CommonUtils.showToast(context, "请输入短信签名");
                    return;
                }
                if (Content == null || Content.equals("")) {
                    CommonUtils.showToast(context, "请输入短信内容");
                    return;
                }
                if (customersInfos.size() <= 0) {
                    CommonUtils.showToast(context, "请选择收件人");
                    return;
                }
                SendMessage();
                break;
            default:
                break;
        }
    }

    private void SendMessage() {

        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        ByteArrayEntity entity = null;
        try {
            // Recipients are serialized with Gson and parsed again into a JSONArray so they can be
            // nested in the org.json object; with HTML escaping disabled, characters such as < and
            // = stay unescaped in the JSON.
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            String customerslist = gson.toJson(customersInfos);
            JSONArray customersInfoJson = new JSONArray(customerslist);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Sign", Sign);
            jsonObject.put("Content", Content);
            jsonObject.put("Customers", customersInfoJson);
            // The body holds Sign and Content strings plus a Customers array of the serialized
            // recipients, encoded as UTF-8 bytes so non-ASCII text keeps its characters.
            entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
            CommonUtils.DebugLog(context, "entity参数为:" + jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The loading dialog is shown before the request and dismissed in both successCallBack and
        // failCallBack.
        loadingDialog.show();
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.store-service.example/api/v1/", "terminal_store_sms/send_sms", entity, token, true);
    }

    @Override
    public void successCallBack(String action, String result) {
        super.successCallBack(action, result);
        loadingDialog.dismiss();
        // Only the send action closes the screen after success, while the loading dialog is
        // dismissed for any action.
        if (action.equals("terminal_store_sms/send_sms")) {
            CommonUtils.DebugLog(context, "群发短信" + result);
            CommonUtils.showToast(context, "发送成功");
            finish();
        }
    }

    @Override
    public void failCallBack(String action, String reason) {
        super.failCallBack(action, reason);
        loadingDialog.dismiss();
        // The failure reason from the request helper is shown as given, and the screen stays open
        // with the entered text and recipients intact.
        CommonUtils.showToast(context, reason);
    }

    private void showPreview() {
        PreviewDialog = new BaseDialog(this, R.style.BaseDialog, R.layout.dialog_show_content);
        img_close = (ImageView) PreviewDialog.findViewById(R.id.img_close);
        tv_dialog_title = (TextView) PreviewDialog.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText("短信预览");
        tv_dialog_hint = (TextView) PreviewDialog.findViewById(R.id.tv_dialog_hint);
        // The preview wraps the signature in 【】 before the content, which matches the 2 extra
        // characters counted in CalculationLength.
        tv_dialog_hint.setText("【" + Sign + "】" + Content);
        img_close.setOnClickListener(this);
        PreviewDialog.show();
    }

    private void showSelect() {
        SelectDialog = new BaseDialog(this, R.style.BaseDialog, R.layout.dialog_select_content);
        img_close = (ImageView) SelectDialog.findViewById(R.id.img_close);
        tv_dialog_title = (TextView) SelectDialog.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText("添加收件人");
        tv_select = (TextView) SelectDialog.findViewById(R.id.tv_select);
        tv_select.setOnClickListener(this);
        tv_input = (TextView) SelectDialog.findViewById(R.id.tv_input);
        tv_input.setOnClickListener(this);
        img_close.setOnClickListener(this);
        SelectDialog.show();
    }

    /**
     * The confirm handler adds a recipient only when the text passes CommonUtils.isPhone;
     * otherwise it shows a toast and returns before EditDialog.dismiss() is reached.
     */
    private void showEditDialog() {
        EditViewDialog.Builder builder = new EditViewDialog.Builder(context);
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        String mTextValue = edt_text.getText().toString();
                        if (TextUtils.isEmpty(mTextValue) || !CommonUtils.isPhone(mTextValue)) {
                            CommonUtils.showToast(context, "请输入手机号");
                            return;
                        }
                        MessageCustomersInfo customersInfo = new MessageCustomersInfo();
                        customersInfo.setMobile(mTextValue);
                        customersInfos.add(customersInfo);
                        tv_member_number.setText(customersInfos.size() + "人");
                        memberGridAdapter.notifyDataSetChanged();
                        EditDialog.dismiss();
                    }
                });
        EditDialog = builder.create();
        // edt_text is looked up after create() so that the positive-button handler, which runs
        // later, reads the field of this dialog instance.
        edt_text = (EditText) EditDialog.findViewById(R.id.edt_text);
        edt_text.requestFocus();
        EditDialog.show();
    }

    /**
     * Both text watchers call this on every edit, and it is the only place that assigns Sign and
     * Content.
     */
    private void CalculationLength() {
        Sign = edt_message_sign.getText().toString();
        Content = edt_input.getText().toString();
        // The count is sign plus 2 bracket characters plus content, and each started 67 beyond the
        // first adds one charged message. For example, sign 4 and content 60 gives 66, so 0 + 1 = 1
        // message; sign 4 and content 64 gives 70, so 1 + 1 = 2 messages.
        int number = Sign.length() + 2 + Content.length();
        // Subtracting 1 before the integer division keeps exact multiples in the lower bucket: 67
        // gives 0, 68 gives 1, 134 gives 1 and 135 gives 2, and the label shows num + 1.
        int num = (number - 1) / 67;
        tv_message_length.setText("(" + number + "/67,本条短信将按" + (num + 1) + "条收费)");
    }

    /**
     * Watches the content field, while TitleTextWatcher watches the signature field, and both
     * recompute the same hint.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            CalculationLength();
        }
    };

    TextWatcher TitleTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            CalculationLength();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the member picker's reply with result code 666 is taken, and its class_List list is
        // appended, so earlier and picked recipients combine and repeated numbers are kept.
        if (resultCode == 666 && requestCode == 888) {
            ArrayList<MessageCustomersInfo> selectMemberList = (ArrayList<MessageCustomersInfo>) data.getSerializableExtra("class_List");
            customersInfos.addAll(selectMemberList);
            tv_member_number.setText(customersInfos.size() + "人");
            memberGridAdapter.notifyDataSetChanged();
        }
    }
}
