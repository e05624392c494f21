/*
 * Collects an app or store name and one logo image, uploads the image, and submits both as an
 * application for a store app. Picking an image previews it at once and starts its upload. Only a
 * successful upload sets Logo, and the save button sends the request only when both the name and
 * Logo are present. Once the server accepts the application the screen opens CheckTerminalStore
 * and closes.
 */
package com.raltetor.txg.offer.mytools.mystore.myapp;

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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.imageselector.ImageSelector;
import com.raltetor.txg.offer.imageselector.album.AlbumActivity;
import com.raltetor.txg.offer.listener.UploadCallback;
import com.raltetor.txg.offer.mytools.mystore.CheckTerminalStore;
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

import org.json.JSONObject;

public class ApplyMyAppActivity extends BaseActivity implements View.OnClickListener{

    private Context context;

    private LinearLayout rl_save;
    private ImageView img_zhaopian;
    private TextView tv_zhaopian;
    private LinearLayout lay_zhaopian;
    private EditText edt_name;
    private TextView topbase_center_text;
    private Dialog loadingDialog;
    private String token;
    /**
     * AppName is read from the field at save time; Logo holds the URL from the last successful
     * upload and stays null until then; tempPath is the local path of the last picked image.
     */
    private String AppName,Logo,tempPath;

    /**
     * Main-thread handler for upload results: message 0 shows a failure toast. A successful upload
     * sends no message because it only stores Logo.
     */
    private Handler handler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    CommonUtils.showToast(context,"上传失败");
                    break;

            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_my_app);
        initView();
    }
    private void initView(){
        context=this;
        // Created first so ApplyApp, the upload and both reply callbacks can show or dismiss it.
        loadingDialog=CommonUtils.LoadingProcess(this,"正在提交...");
        topbase_center_text=(TextView)findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("开通并创建我的专属APP");

        tv_zhaopian=(TextView)findViewById(R.id.tv_zhaopian);
        img_zhaopian=(ImageView)findViewById(R.id.img_zhaopian);
        lay_zhaopian=(LinearLayout)findViewById(R.id.lay_zhaopian);
        lay_zhaopian.setOnClickListener(this);

        edt_name=(EditText)findViewById(R.id.edt_name);

        rl_save=(LinearLayout)findViewById(R.id.rl_save);
        rl_save.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Opens the album picker for a single image with request code 4132, but only when the
            // camera permission check returns true.
            case R.id.lay_zhaopian:
                if (PermissionsManager.getCameraPermission(this)){
                    ImageSelector imageSelector = ImageSelector.getInstance();
                    imageSelector.setSelectModel(ImageSelector.MODE_SINGLE);
                    imageSelector.setToolbarColor(getResources().getColor(R.color.orange));
                    imageSelector.setShowCamera(true);
                    //最多选择一张照片
                    imageSelector.setMaxCount(1);
                    imageSelector.setGridColumns(3);
                    Intent intent=new Intent(this, AlbumActivity.class);
                    intent.putExtra("albumConfig", ImageSelector.getConfig());
                    startActivityForResult(intent,4132);
                }
                break;
            case R.id.rl_save:
                AppName=edt_name.getText().toString();
                // getText().toString() returns a string, so the name check comes down to the empty
                // case; Logo is null until an upload succeeds, so saving before that shows the
                // image prompt.
                if (AppName==null||AppName.equals("")){
                    CommonUtils.showToast(context,"请输入APP名称或门店名称");
                }else if (Logo==null||Logo.equals("")){
                    CommonUtils.showToast(context,"请上传APP图标或门店照片");
                }else{
                    ApplyApp();
                }
                break;
        }
    }
    private void ApplyApp(){
        token= SharedPreferenceUtils.getInstance(context).getUserToken();
        ByteArrayEntity entity = null;
        try {
            JSONObject mObject=new JSONObject();
            mObject.put("AppName",AppName);
            // Quotes are stripped here rather than when Logo is stored, so the body holds the bare
            // URL while Logo keeps the raw upload result.
            mObject.put("Logo",Logo.replace("\"",""));
            entity = new ByteArrayEntity(mObject.toString().getBytes("UTF-8"));
            CommonUtils.LogZZ(context,"entity参数为:"+mObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingDialog.show();
        // The reply returns to successCallBack or failCallBack under the path
        // "terminal_store/apply".
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v1/", "terminal_store/apply", entity, token, true);
    }
    @Override
    public void successCallBack(String url, String result) {
        super.successCallBack(url, result);
        // Dismissed for any successful reply, whatever its path.
        loadingDialog.dismiss();
        if (url.equals("terminal_store/apply")){
            CommonUtils.showToast(context,"提交成功，请等待审核结果");
            // CheckTerminalStore receives OpenState "1", then this screen closes.
            startActivity(new Intent(context, CheckTerminalStore.class).putExtra("OpenState","1"));
            finish();
        }
    }

    @Override
    public void failCallBack(String url, String result) {
        super.failCallBack(url, result);
        // Failures only close the dialog; no message is shown here.
        loadingDialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code with RESULT_OK is handled; a null intent or null list throws inside the
        // try and is caught, leaving the screen unchanged.
        if (resultCode == RESULT_OK){
            try {
                ArrayList<String> choiceImages = data.getStringArrayListExtra("selected_result");
                boolean flag1=choiceImages!=null;
                boolean flag2=choiceImages.size()>0;
                if (flag1&flag2){
                    // The preview swaps the placeholder text for the picked image before the
                    // upload starts, so it shows even if the upload then fails.
                    tv_zhaopian.setVisibility(View.GONE);
                    img_zhaopian.setVisibility(View.VISIBLE);
                    // Glide loads the preview only when context is set and this runs on the main
                    // thread.
                    if (context!=null&&Util.isOnMainThread()==true) {
                        Glide.with(context).load(choiceImages.get(0)).into(img_zhaopian);
                    }
                    try {
                        tempPath=choiceImages.get(0);
                        UpdateData(tempPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
    private void UpdateData(final String sourcePath){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String dataformat = simpleDateFormat.format(new Date()).toString();
        // The compressed copy is a .png named only by the time to the second, with no random part.
        String temp_path = Environment.getExternalStorageDirectory() + "/temp/" + dataformat + ".png";
        String compressPath = Utils.compressImage(sourcePath, temp_path,50);
        File file=new File(compressPath);
        File[] files=new File[1];
        files[0]=file;
        loadingDialog.show();
        // Sent as a one-element file array under StoreAppLogo/ plus the saved mobile number.
        String path="StoreAppLogo/"+SharedPreferenceUtils.getInstance(context).getSettingUserMobile();
        UploadUtils.UploadFile(context, files, new UploadCallback() {
            @Override
            public void setUrl(String url) {
                if (loadingDialog!=null){
                    loadingDialog.dismiss();
                }
                // A null or empty URL posts message 0 and leaves Logo as it was; any other value
                // replaces Logo, still carrying any quotes the server included.
                if(url==null||url.equals("")){
                    Message message=Message.obtain();
                    message.what=0;
                    handler.sendMessage(message);
                }else {
                    Logo=url;
                    CommonUtils.DebugLog(context, "上传成功后的====" + url);
                }
            }
        },path);
    }
}
