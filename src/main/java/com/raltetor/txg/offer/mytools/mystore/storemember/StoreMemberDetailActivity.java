/*
 * Shows one store member's details for the "Id" intent extra and lets the user call or text the
 * member, open the tag editor, or edit the remark. onResume calls getDetailData, and its GET
 * response reaches successCallBack, which tells requests apart by their relative path. That
 * handler fills the views and caches memberInfo, remark and the parsed tag list, which the click
 * handlers then use. The remark dialog stores the typed text in remark and calls SetTagAndRemark
 * to post it. A failure from either request shows a toast in failCallBack.
 */
package com.raltetor.txg.offer.mytools.mystore.storemember;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.StoreMemberInfo;
import com.raltetor.txg.offer.mytools.mystore.sendmessage.EditMessageActivity;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.PermissionsManager;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.EditViewDialog;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreMemberDetailActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private Dialog loadingDialog;
    private TextView topbase_center_text;
    private String Id;
    private ImageView img_head, img_call, img_send_message;
    private TextView tv_name, tv_time, tv_integral_number, tv_mobile, tv_remark;
    private StoreMemberInfo memberInfo;
    private String token;
    private LabelsView labelsView;
    private RelativeLayout rl_tag, rl_remark;
    /**
     * Holds every tag parsed from the comma-separated Labels string; labeldata is the shortened
     * copy shown when there are three or more tags.
     */
    private ArrayList<String> label = new ArrayList<>();
    private ArrayList<String> labeldata = new ArrayList<>();
    private String Labels;
    /**
     * Current remark text: the detail load sets it to "" when none is stored, and the dialog's
     * save button overwrites it before posting.
     */
    private String remark;
    private Dialog AddDialog;
    private EditText add_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_member_detail);
        initView();
    }

    private void initView() {
        context = this;
        loadingDialog = CommonUtils.LoadingProcess(this, "正在加载...");
        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("会员详情");
        Id = getIntent().getStringExtra("Id");
        tv_integral_number = (TextView) findViewById(R.id.tv_integral_number);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        img_send_message = (ImageView) findViewById(R.id.img_send_message);
        img_send_message.setOnClickListener(this);
        img_call = (ImageView) findViewById(R.id.img_call);
        img_call.setOnClickListener(this);
        tv_name = (TextView) findViewById(R.id.tv_name);
        img_head = (ImageView) findViewById(R.id.img_head);
        labelsView = (LabelsView) findViewById(R.id.labels);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        rl_tag = (RelativeLayout) findViewById(R.id.rl_tag);
        rl_remark = (RelativeLayout) findViewById(R.id.rl_remark);
        rl_tag.setOnClickListener(this);
        rl_remark.setOnClickListener(this);
    }

    /**
     * Reloading here fetches the detail again each time the screen returns to the foreground, so
     * tags changed in SetMemberTagActivity show up on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getDetailData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_send_message:
                // memberInfo stays null until the first detail response is parsed, so taps before
                // then do nothing.
                if (memberInfo == null) {
                    break;
                }
                startActivity(new Intent(context, EditMessageActivity.class).putExtra("isPerson", true).putExtra("Mobile", memberInfo.getMobile()));
                break;
            case R.id.img_call:
                if (memberInfo == null) {
                    break;
                }
                // The dialer opens only when the permission check returns true, and ACTION_DIAL
                // fills in the number without placing the call.
                if (PermissionsManager.Get_CALL_PHONE(this) == true) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + memberInfo.getMobile());
                    intent.setData(data);
                    startActivity(intent);
                }
                break;
            case R.id.rl_remark:
                showAddDialog();
                break;
            case R.id.rl_tag:
                // Passes the full parsed tag list, not the shortened display copy, together with
                // the member id.
                Intent intent2 = new Intent(context, SetMemberTagActivity.class);
                intent2.putStringArrayListExtra("Labels", label);
                intent2.putExtra("Id", Id);
                startActivity(intent2);
                break;
        }
    }

    private void getDetailData() {
        // The dialog shown here is dismissed in successCallBack or failCallBack.
        loadingDialog.show();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        //会员信息详情
        HttpRequestUtils.Get(context, baseHanlder, "https://api.shop.example/api/v1/", "customer/simple_detail/", Id, token, true);
    }

    private void SetTagAndRemark() {
        loadingDialog.show();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        ByteArrayEntity entity = null;
        try {
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("CustomerId", Id);
            // The body is {"CustomerId": id} plus "Remark" only when the remark is non-empty; the
            // dialog rejects empty text, so posts from that path include it.
            if (remark != null && !TextUtils.isEmpty(remark)) {
                jsonobject.put("Remark", remark);
            }
            // UTF-8 bytes keep Chinese remark text intact in the request body.
            entity = new ByteArrayEntity(
                    jsonobject.toString().getBytes("UTF-8"));
        } catch (Exception exception) {
            // If building the JSON fails, entity stays null and the post below is still sent.
            exception.printStackTrace();
        }
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v1/", "customer/terminal_store/modify_customer_info", entity, token, true);
    }

    @Override
    public void successCallBack(String mRequestUrl, String result) {
        super.successCallBack(mRequestUrl, result);
        loadingDialog.dismiss();
        // Compares against the relative path given to HttpRequestUtils, not the full URL.
        if (mRequestUrl.equals("customer/simple_detail/")) {
            try {
                JSONObject json_object = new JSONObject(result);
                // The member record arrives as a JSON string under "ReObj" and is mapped onto
                // StoreMemberInfo with Gson.
                String ReObj = json_object.getString("ReObj");
                memberInfo = new Gson().fromJson(ReObj, StoreMemberInfo.class);
                tv_integral_number.setText("" + memberInfo.getIntegralNum());
                tv_mobile.setText("" + memberInfo.getMobile());
                tv_time.setText("" + CommonUtils.FormatTime(memberInfo.getRegisterTime()));
                // Shows "TrueName(NickName)", or only the true name when the nickname is empty.
                if (TextUtils.isEmpty(memberInfo.getNickName())) {
                    tv_name.setText(memberInfo.getTrueName());
                } else {
                    tv_name.setText(memberInfo.getTrueName() + "(" + memberInfo.getNickName() + ")");
                }
                if (TextUtils.isEmpty(memberInfo.getRemark())) {
                    tv_remark.setText("");
                    remark = "";
                } else {
                    tv_remark.setText("" + memberInfo.getRemark());
                    remark = memberInfo.getRemark();
                }
                // Cleared first so repeated onResume loads do not append duplicate tags.
                label.clear();
                if (!TextUtils.isEmpty(memberInfo.getLabels())) {
                    String[] arr_label = memberInfo.getLabels().split(",");
                    for (int i = 0; i < arr_label.length; i++) {
                        label.add(arr_label[i]);
                    }
                    // Example: "a,b,c" and "a,b,c,d" both display as a, b, "..."; "a,b" displays
                    // both tags unchanged.
                    if (label.size() >= 3) {
                        labeldata.clear();
                        labeldata.add(label.get(0));
                        labeldata.add(label.get(1));
                        labeldata.add("...");
                        labelsView.setLabels(labeldata);
                    } else {
                        labelsView.setLabels(label);
                    }
                } else {
                    // An empty list clears any tags left from an earlier load.
                    labelsView.setLabels(label);
                }
                // Loads the avatar with Glide only on the main thread and only while context is
                // set.
                if (context != null && Util.isOnMainThread()) {
                    Glide.with(context).load(memberInfo.getHeadUrl()).apply(CommonUtils.getHeadRequestOptions()).into(img_head);  //头像
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (mRequestUrl.equals("customer/terminal_store/modify_customer_info")) {
        }
    }

    @Override
    public void failCallBack(String mRequestUrl, String message) {
        super.failCallBack(mRequestUrl, message);
        // Shows the server's message, then hides the loading dialog opened by the request.
        CommonUtils.showToast(context, message);
        loadingDialog.dismiss();
    }

    private void showAddDialog() {
        EditViewDialog.Builder builder = new EditViewDialog.Builder(context);
        builder.setPositiveButton("保存",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // add_text is looked up in showAddDialog right after builder.create(), so
                        // it is set by the time this button fires.
                        remark = add_text.getText().toString();
                        // On empty input it returns before dismissing and before any request;
                        // remark already holds the empty string at that point.
                        if (TextUtils.isEmpty(remark)) {
                            CommonUtils.showToast(context, "请输入备注信息");
                            return;
                        }
                        // The view is updated before the server answers; the modify response
                        // branch does nothing, and the next onResume reload shows the stored
                        // value.
                        tv_remark.setText(remark);
                        AddDialog.dismiss();
                        SetTagAndRemark();
                    }
                });

        AddDialog = builder.create();
        // The lookup relies on the dialog's layout containing an edt_text view.
        add_text = (EditText) AddDialog.findViewById(R.id.edt_text);
        add_text.requestFocus();
        // Prefills the current remark and puts the cursor at its end so the user can append.
        add_text.setText(remark);
        add_text.setHint("请输入备注信息");
        add_text.setSelection(add_text.getText().toString().length());
        AddDialog.show();
    }
}
