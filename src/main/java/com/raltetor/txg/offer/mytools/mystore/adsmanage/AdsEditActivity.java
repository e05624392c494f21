/*
 * Adds a new store ad or edits an existing one. The "isMdy" intent extra chooses the mode: edit
 * mode fetches the ad by "MdyId" and later posts to modify, while add mode posts to add. Picking
 * an image opens the album screen, previews the image, compresses and uploads it, and the upload
 * callback stores the returned URL in Logo, which saving requires. The ad body is edited in
 * RicheditorActivity and comes back through onActivityResult. Server replies are routed in
 * successCallBack by a flag equal to the request path.
 */
package com.raltetor.txg.offer.mytools.mystore.adsmanage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.imageselector.ImageSelector;
import com.raltetor.txg.offer.imageselector.album.AlbumActivity;
import com.raltetor.txg.offer.listener.UploadCallback;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.PermissionsManager;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.utils.UploadUtils;
import com.raltetor.txg.offer.utils.Utils;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路径:广告管理-编辑
 */
public class AdsEditActivity extends BaseActivity implements View.OnClickListener {

    private TextView topbase_center_text;
    private TextView tv_zhaopian;
    private LinearLayout lay_zhaopian;
    private EditText edt_ads_name;
    private RelativeLayout rl_edit_content;
    private ImageView img_switch;
    private TextView tv_cancel;
    private TextView tv_save;
    private Context context;
    private String token;
    private Dialog loadingDialog;

    //是否为修改
    private boolean isMdy;
    /**
     * AppName is read from the name box on save. Logo holds the uploaded or loaded image URL.
     * Content holds the text returned by the editor or loaded from the server.
     */
    private String AppName;
    private String Logo;
    private String Content;
    private String MdyId;//广告id
    private ImageView img_zhaopian;
    /**
     * Starts true, so a new ad is sent as pinned unless the switch is tapped.
     */
    private boolean IsTop = true;//是否置顶：TRUE置顶，FALSE非置顶
    /**
     * Taken from the intent with a default of 0; in edit mode the loaded detail replaces it.
     */
    private int adsPosition;

    /**
     * Request code that lets onActivityResult tell the editor's result apart.
     */
    private static int EDIT_CONTENT = 1008;
    private TextView tv_contenct;
    /**
     * Created during activity construction, this handler is bound to the main thread's looper. An
     * upload failure posts message 0 here, and the handler shows the failure toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                CommonUtils.showToast(context, "上传失败");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_edit);
        initView();
    }

    private void initView() {
        context = this;
        // These three extras are read once and fix the screen's mode and target ad for its
        // lifetime.
        adsPosition = getIntent().getIntExtra("adsPosition", 0);
        isMdy = getIntent().getBooleanExtra("isMdy", false);
        MdyId = getIntent().getStringExtra("MdyId");
        loadingDialog = CommonUtils.LoadingProcess(context, "正在提交...");
        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        tv_zhaopian = (TextView) findViewById(R.id.tv_zhaopian);
        img_zhaopian = (ImageView) findViewById(R.id.img_zhaopian);
        lay_zhaopian = (LinearLayout) findViewById(R.id.lay_zhaopian);
        lay_zhaopian.setOnClickListener(this);
        edt_ads_name = (EditText) findViewById(R.id.edt_ads_name);
        rl_edit_content = (RelativeLayout) findViewById(R.id.rl_edit_content);
        rl_edit_content.setOnClickListener(this);
        img_switch = (ImageView) findViewById(R.id.img_switch);
        img_switch.setOnClickListener(this);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        tv_contenct = (TextView) findViewById(R.id.tv_contenct);
        // Only edit mode loads existing data; add mode starts with empty fields and IsTop true.
        if (isMdy) {
            topbase_center_text.setText("修改");
            getAdsDetail();
        } else {
            topbase_center_text.setText("添加");
        }
    }


    //发布广告
    private void ReleaseAds() {

        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        ByteArrayEntity byteArrayEntity = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Name", AppName);
            // Quote characters are stripped from the image URL before it is sent.
            jsonObject.put("BigUrl", Logo.replace("\"", ""));
            jsonObject.put("Content", Content);
            jsonObject.put("Position", adsPosition);
            jsonObject.put("IsTop", IsTop);
            byteArrayEntity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
            CommonUtils.LogZZ(context, "entity参数为:" + jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //开启动画
        loadingDialog.show();
        // The reply is routed in successCallBack by this path string.
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.example/api/v1/", "terminal_store_ads/add", byteArrayEntity, token, true);
    }

    //修改广告
    private void MdifyAds() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        ByteArrayEntity byteArrayEntity = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // The body matches ReleaseAds apart from this "Id" key, which names the ad being
            // changed.
            jsonObject.put("Id", MdyId);
            jsonObject.put("Name", AppName);
            jsonObject.put("BigUrl", Logo.replace("\"", ""));
            jsonObject.put("Content", Content);
            jsonObject.put("Position", adsPosition);
            jsonObject.put("IsTop", IsTop);
            byteArrayEntity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
            CommonUtils.LogZZ(context, "entity参数为:" + jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //开启动画
        loadingDialog.show();
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.example/api/v1/", "terminal_store_ads/modify", byteArrayEntity, token, true);
    }
    //获取广告详情
    private void getAdsDetail() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // The ad id is passed as the extra parameter. successCallBack handles the reply under the
        // flag "terminal_store_ads/".
        HttpRequestUtils.Get(context, baseHanlder, "https://api.example/api/v1/", "terminal_store_ads/", MdyId, token, true);
    }
    @Override
    public void successCallBack(String flag, String result) {
        super.successCallBack(flag, result);
        // The loading dialog is dismissed before routing, whichever request succeeded.
        loadingDialog.dismiss();
        if (flag.equals("terminal_store_ads/add")) {
            CommonUtils.showToast(context, "发布成功");
            finish();
        } else if (flag.equals("terminal_store_ads/")) {
            try {
                // Loading fills every saved field, so saving without changes resends the same
                // values. Logo comes from BigUrl, so the image check passes without a new upload.
                JSONObject jsonObject=new JSONObject(result).getJSONObject("ReObj");
                Content=jsonObject.getString("Content");
                AppName=jsonObject.getString("Name");
                Logo=jsonObject.getString("BigUrl");
                adsPosition= jsonObject.getInt("Positon");
                IsTop=jsonObject.getBoolean("IsTop");
                if(IsTop){
                    img_switch.setBackgroundResource(R.mipmap.icon_turn_on);
                }else{
                    img_switch.setBackgroundResource(R.mipmap.icon_turn_off);
                }
                edt_ads_name.setText(AppName);
                // The content itself is not shown here; the label only invites the user to open
                // the editor.
                tv_contenct.setText("点击查看或编辑");
                tv_zhaopian.setVisibility(View.GONE);
                img_zhaopian.setVisibility(View.VISIBLE);
                // Glide is called only when the context exists and the code runs on the main
                // thread.
                if (context != null && Util.isOnMainThread())
                    Glide.with(context).load(Logo).into(img_zhaopian);
                edt_ads_name.setSelection(edt_ads_name.getText().toString().length());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else if(flag.equals("terminal_store_ads/modify")){
            CommonUtils.showToast(context, "修改成功");
            finish();
        }
    }

    @Override
    public void failCallBack(String flag, String result) {
        super.failCallBack(flag, result);
        loadingDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                // The name is not trimmed, so only an empty box is rejected.
                AppName = edt_ads_name.getText().toString();
                if (AppName == null || AppName.equals("")) {
                    CommonUtils.showToast(context, "请输入广告名称");
                    return;
                }
                // Logo is set only after an upload succeeds or a detail loads. In add mode, a
                // failed upload therefore keeps save blocked.
                if (Logo == null || Logo.equals("")) {
                    CommonUtils.showToast(context, "请上传广告图片");
                    return;
                }
                if (isMdy) {
                    MdifyAds();
                } else {
                    ReleaseAds();
                }
                break;
            case R.id.img_switch:
                // Flips the pin flag and swaps the switch image to match; the flag is sent on
                // save.
                if (IsTop == true) {
                    IsTop = false;
                    img_switch.setBackgroundResource(R.mipmap.icon_turn_off);
                } else {
                    IsTop = true;
                    img_switch.setBackgroundResource(R.mipmap.icon_turn_on);
                }
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.lay_zhaopian:
                // If the permission check returns false, no picker opens from this click.
                if (PermissionsManager.getCameraPermission(AdsEditActivity.this)) {
                    // The shared ImageSelector is set up for a single pick with a camera tile in
                    // three columns, and its config travels to AlbumActivity in the intent.
                    ImageSelector imageSelector = ImageSelector.getInstance();
                    imageSelector.setSelectModel(ImageSelector.MODE_SINGLE);
                    imageSelector.setToolbarColor(this.getResources().getColor(R.color.orange));
                    imageSelector.setShowCamera(true);
                    imageSelector.setMaxCount(1);
                    imageSelector.setGridColumns(3);
                    Intent selector = new Intent(AdsEditActivity.this, AlbumActivity.class);
                    selector.putExtra("albumConfig", ImageSelector.getConfig());
                    //第二个参数是返回申请的code
                    startActivityForResult(selector, 0x1024);
                }
                break;
            case R.id.rl_edit_content:
                // Hands the current content and mode to the editor; its result returns under
                // EDIT_CONTENT.
                startActivityForResult(new Intent(context, RicheditorActivity.class).putExtra("isMdy", isMdy).putExtra("Content", Content), EDIT_CONTENT);
                break;
        }
    }

    /*
     *@param requestCode 请求码
     *@param resultCode  结果码
     *@param intent      返回的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Any RESULT_OK is handled as an image pick. The editor replies with its own
        // RESULT_CONTENT code, so its result reaches the else-if branch.
        if (resultCode == RESULT_OK) {
            try {
                boolean hasPhoto = false;
                ArrayList<String> photoPaths = intent.getStringArrayListExtra("selected_result");
                hasPhoto = photoPaths != null || hasPhoto;
                // hasPhoto ends true only for a non-empty list. A null list makes the size call
                // throw, and the outer catch absorbs it, so nothing changes.
                hasPhoto = photoPaths.size() > 0 && hasPhoto;
                if (hasPhoto) {
                    tv_zhaopian.setVisibility(View.GONE);
                    img_zhaopian.setVisibility(View.VISIBLE);
                    if (context != null && Util.isOnMainThread())
                        Glide.with(context).load(photoPaths.get(0)).into(img_zhaopian);
                    try {
                        tempPath = photoPaths.get(0);
                        UpdateData(tempPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }else if(requestCode==EDIT_CONTENT&&resultCode==RicheditorActivity.RESULT_CONTENT){
            Content=intent.getStringExtra("Content");
            // The label changes only when the editor returns non-empty content, although Content
            // is replaced either way.
            if(Content.length()>0){
                tv_contenct.setText("点击查看或编辑");
            }
        }
    }


    private void UpdateData(final String path) {
        // The temp file is named by a timestamp accurate to the second, so two picks within one
        // second share a name.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");//设置日期格式
        String time = df.format(new Date()).toString();
        // The compressed copy goes to a "temp" folder on external storage, and that copy is what
        // gets uploaded.
        String newPath = Utils.compressImage(path, Environment.getExternalStorageDirectory() + "/temp/" + time + ".png", 50);
        File[] imageFiles = new File[1];
        File f = new File(newPath);
        imageFiles[0] = f;
        loadingDialog.show();
        String username = SharedPreferenceUtils.getInstance(context).getSettingUserMobile();
        String ordername = "StoreAds";
        // Uploads are grouped under "StoreAds/" followed by the saved user mobile.
        ordername = ordername + "/" + username;
        UploadUtils.UploadFile(context, imageFiles, new UploadCallback() {
            @Override
            public void setUrl(String url) {

                // The callback dismisses the dialog first, so it closes on both success and
                // failure.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // An empty or null URL counts as failure. The toast goes through the handler, and
                // Logo keeps its previous value.
                if (url == null || url.equals("")) {
                    Message message = Message.obtain();
                    message.what = 0;
                    handler.sendMessage(message);
                    return;
                }
                // Storing the URL is what lets the save check for an image pass.
                Logo = url;
                CommonUtils.DebugLog(context, "上传成功后的====" + url);
            }
        }, ordername);
    }

    /**
     * Holds the local path of the most recently picked image.
     */
    private String tempPath;


}
