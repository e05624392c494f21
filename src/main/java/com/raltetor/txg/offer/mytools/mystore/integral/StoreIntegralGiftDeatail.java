/*
 * Edits an existing store gift. It loads the gift's record by the MdyId intent extra and fills the
 * name, points and remark fields and the image list. The user can add up to three pictures, and
 * the changes are posted back. Each picked picture is compressed and uploaded, and the returned
 * URL is appended to ImgUrls, the list shown by PhotoGridAdapter. Server replies arrive through
 * BaseActivity's successCallBack and failCallBack, which are told apart by the endpoint path
 * passed with each request.
 */
package com.raltetor.txg.offer.mytools.mystore.integral;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.imageselector.ImageSelector;
import com.raltetor.txg.offer.imageselector.album.AlbumActivity;
import com.raltetor.txg.offer.listener.UploadCallback;
import com.raltetor.txg.offer.mytools.mystore.releaseproduct.PhotoGridAdapter;
import com.raltetor.txg.offer.mytools.mystore.releaseproduct.PhotoItemLisenter;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.PermissionsManager;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.utils.UploadUtils;
import com.raltetor.txg.offer.utils.Utils;
import com.raltetor.txg.offer.views.MyGridView;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreIntegralGiftDeatail extends BaseActivity implements PhotoItemLisenter{

    private Context context;
    private LinearLayout ll_next;

    private PhotoGridAdapter mAdapter;
    /**
     * Image URLs for the gift, handed to PhotoGridAdapter in initView; every change here is
     * followed by notifyDataSetChanged so the grid matches it, and the list becomes the Images
     * array of the modify request.
     */
    private ArrayList<String> ImgUrls=new ArrayList<>();
    private MyGridView mGridView;
    private EditText edt_input;
    private EditText edt_name,edt_money;
    /**
     * Name, Amount and Remark hold the field text read at submit time; MdyId is the gift's id from
     * the intent and is used by both the detail request and the modify request.
     */
    private String Name,Amount,Remark,token,MdyId;

    private Dialog loadingDialog;
    /**
     * Built as a field, so it is bound to the thread that creates the activity, the main thread;
     * the upload callback posts here so the toast and grid refresh run there. Message 0 means no
     * URL came back, message 1 means a URL was added to ImgUrls.
     */
    private Handler handler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    CommonUtils.showToast(context,"上传失败");

                    break;
                case 1:
                    mAdapter.notifyDataSetChanged();
                    break;

            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_store_gift);
        initView();
    }
    private void initView(){
        // Context, the loading dialog, the adapter and the fields must exist before getDetail
        // runs, because its reply dismisses the dialog and fills the fields and the grid.
        context=this;
        MdyId=getIntent().getStringExtra("MdyId");
        loadingDialog=CommonUtils.LoadingProcess(context,"正在上传...");
        mGridView=(MyGridView)findViewById(R.id.gv_gridview);
        mAdapter=new PhotoGridAdapter(context,ImgUrls);
        mGridView.setAdapter(mAdapter);
        mAdapter.SetLisenter(this);
        ll_next=(LinearLayout)findViewById(R.id.ll_next);
        edt_name=(EditText)findViewById(R.id.edt_name);
        edt_money=(EditText)findViewById(R.id.edt_money);
        edt_input=(EditText)findViewById(R.id.edt_input);


        // Checks run in the order name, points, at least one image, remark; only the first missing
        // item is reported, and the request is sent only when all four are present.
        ll_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Name=edt_name.getText().toString();
                Amount=edt_money.getText().toString();
                Remark=edt_input.getText().toString();
                if(TextUtils.isEmpty(Name)){
                    CommonUtils.showToast(context,"请输入礼品名称");
                }else if(TextUtils.isEmpty(Amount)){
                    CommonUtils.showToast(context,"请输入兑换礼品所需积分");
                }else if (ImgUrls.size()<=0){
                    CommonUtils.showToast(context,"请输入上传礼品图片");
                }else if(TextUtils.isEmpty(Remark)){
                    CommonUtils.showToast(context,"请输入备注说明");
                }else{
                    MdyPretty(MdyId);
                }
            }
        });
        getDetail();
    }
    private void getDetail(){
        token= SharedPreferenceUtils.getInstance(context).getUserToken();
        // GET on the detail path with MdyId appended as the id; the reply returns to
        // successCallBack under the path "terminal_store_services/detail/".
        HttpRequestUtils.Get(context, baseHanlder, "https://api.shop.example/api/v1/", "terminal_store_services/detail/", MdyId,token,false);
    }
    //修改礼品
    private void MdyPretty(String Id){
        // Builds the body {Id, Name, Amount, Remark, type, Images} and posts it to the modify path
        // while the dialog shows. ImgUrls is serialized with Gson and reparsed into a JSONArray,
        // so Images goes out as an array of strings rather than one string; Amount is sent as the
        // typed text.
        token=SharedPreferenceUtils.getInstance(context).getUserToken();
        ByteArrayEntity entity = null;
        try {
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            String s = gson.toJson(ImgUrls);
            JSONArray jsonArray= null;
            jsonArray=new JSONArray(s);
            JSONObject mObject=new JSONObject();
            mObject.put("Id",Id);
            mObject.put("Name",Name);
            mObject.put("Amount",Amount);
            mObject.put("Remark",Remark);
            //修改礼物这里固定传0
            mObject.put("type","0");
            mObject.put("Images",jsonArray);
            entity = new ByteArrayEntity(mObject.toString().getBytes("UTF-8"));
            CommonUtils.LogZZ(context,"entity参数为:"+mObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingDialog.show();
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v1/", "terminal_store_services/modify", entity, token, true);
    }
    @Override
    public void successCallBack(String url, String result) {
        super.successCallBack(url, result);
        // The dialog is dismissed for every successful reply, then the path picks the handling.
        loadingDialog.dismiss();
        // A successful modify closes the screen.
        if (url.equals("terminal_store_services/modify")){
            CommonUtils.showToast(context,"修改成功");
            finish();
        }
        if(url.equals("terminal_store_services/detail/")){
            try {
                JSONObject object=new JSONObject(result);
                JSONObject reObj=object.getJSONObject("ReObj");
                edt_name.setText(reObj.getString("Name"));
                edt_money.setText(reObj.getString("Amount"));
                edt_input.setText(reObj.getString("Remark"));
                // Images is one comma-separated string, e.g. "a.jpg,b.jpg" adds two entries; an
                // empty value, or a JSON null read as the text "null", adds none. Entries are
                // appended to whatever ImgUrls already holds.
                String Images=reObj.getString("Images");
                if (!TextUtils.isEmpty(Images)){
                    if (!Images.equals("null")){
                        String[] split = Images.split(",");
                        for (int i=0;i<split.length;i++){
                            ImgUrls.add(split[i]);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
    @Override
    public void failCallBack(String url, String result) {
        super.failCallBack(url, result);
        loadingDialog.dismiss();
        // Shows the server's text for any failed request, whichever path it came from.
        CommonUtils.showToast(context,result);
    }

    @Override
    public void ItemClick(int position) {
        // Once three images are held no picker opens; position is not used, so any tapped cell
        // starts a new pick.
        if (ImgUrls.size()>=3){
            CommonUtils.showToast(context, "最多添加3张图片");
            return;
        }
        // The picker opens only when the camera permission check returns true, and it allows one
        // image per pick, so each pick adds at most one upload.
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

    }

    @Override
    public void DelClick(int position) {
        // The grid position is used directly as the index into ImgUrls.
        ImgUrls.remove(position);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code is accepted. A null intent or a null list makes the calls throw, and
        // the NullPointerException catch leaves the list unchanged.
        if (resultCode == RESULT_OK){
            try {
                ArrayList<String> choiceImages = data.getStringArrayListExtra("selected_result");
                boolean flag1=choiceImages!=null;
                boolean flag2=choiceImages.size()>0;
                if (flag1&flag2){
                    UpdateData(choiceImages);
                    mAdapter.notifyDataSetChanged();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

    }
    private void UpdateData(ArrayList<String> choiceImages) {
        // Each picked image is compressed into a new file under external storage /temp/. The file
        // name is the time to the second (yyyyMMddHHmmss) followed by
        // CommonUtils.generateRandomNumber(4), so names made within the same second differ unless
        // the random part repeats.
        File[] files=new File[choiceImages.size()];
        for (int i=0;i<choiceImages.size();i++){
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String dataformat = simpleDateFormat.format(new Date()).toString();
            dataformat += CommonUtils.generateRandomNumber(4);
            String temp_path = Environment.getExternalStorageDirectory() + "/temp/" + dataformat + ".jpg";
            String compressPath = Utils.compressImage(choiceImages.get(i), temp_path,50);
            files[i]=new File(compressPath);
        }
        loadingDialog.show();
        // Upload folder is StoreGift/ followed by the saved user mobile number.
        String path="StoreGift/"+SharedPreferenceUtils.getInstance(context).getSettingUserMobile();
        UploadUtils.UploadFile(context, files, new UploadCallback() {
            @Override
            public void setUrl(String url) {
                // The dialog closes whether or not a URL came back.
                if (loadingDialog!=null){
                    loadingDialog.dismiss();
                }
                if(url==null||url.equals("")){
                    Message message=Message.obtain();
                    message.what=0;
                    handler.sendMessage(message);
                }else {
                    // Double quotes are stripped before storing, so the list and the later Images
                    // array hold bare URLs; the grid refresh goes through handler message 1.
                    ImgUrls.add(url.replace("\"",""));
                    Message msg = Message.obtain();
                    msg.what = 1;
                    handler.sendMessage(msg);
                    CommonUtils.DebugLog(context, "上传成功后的====" + url);
                }

            }
        },path);

    }
}
