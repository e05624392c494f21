/*
 * Lets a store owner create a points gift with a name, required points, remark and up to three
 * photos. Photos are picked one at a time through AlbumActivity, compressed to a temporary JPEG
 * and uploaded, and each returned URL is collected in ImgUrls, which the photo grid also displays.
 * The next button checks the fields and the photo count, then AddPretty posts everything as one
 * JSON body, and the success callback for that request closes the screen.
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
import org.json.JSONObject;

public class AddStoreIntegralGift extends BaseActivity implements PhotoItemLisenter {
    private MyGridView mGridView;
    private PhotoGridAdapter mAdapter;
    private LinearLayout ll_next;
    private EditText edt_name;
    private EditText edt_money;
    private EditText edt_input;
    private Dialog loadingDialog;
    private String token;
    private String Name;
    private String Amount;
    private String Remark;
    /**
     * The same list object is handed to the grid adapter in initView; the grid is refreshed after
     * each add or remove here.
     */
    private ArrayList<String> ImgUrls = new ArrayList<>();
    private Context context;

    /**
     * Receives the upload outcome posted from the upload callback: what 1 refreshes the photo grid
     * after a URL was added, and what 0 shows an upload-failed toast. Posting here runs the grid
     * refresh on the main thread, where this handler was created, whatever thread the callback
     * arrives on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mAdapter.notifyDataSetChanged();
                    break;
                case 0:
                    CommonUtils.showToast(context, "上传失败");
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

    private void initView() {
        context = AddStoreIntegralGift.this;
        // One loading dialog serves both photo uploads and the final add request; each path
        // dismisses it in its own callback.
        loadingDialog = CommonUtils.LoadingProcess(this, "正在上传...");
        mGridView = (MyGridView) findViewById(R.id.gv_gridview);
        mAdapter = new PhotoGridAdapter(context, ImgUrls);
        mGridView.setAdapter(mAdapter);
        mAdapter.SetLisenter(this);

        ll_next = (LinearLayout) findViewById(R.id.ll_next);
        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_money = (EditText) findViewById(R.id.edt_money);
        edt_input = (EditText) findViewById(R.id.edt_input);

        ll_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are copied into fields at click time because AddPretty builds the body
                // from these fields, not from the views.
                Name = edt_name.getText().toString();
                Amount = edt_money.getText().toString();
                Remark = edt_input.getText().toString();
                if (TextUtils.isEmpty(Name)) {
                    CommonUtils.showToast(context, "请输入礼品名称");
                    return;
                }
                if (TextUtils.isEmpty(Amount)) {
                    CommonUtils.showToast(context, "请输入兑换礼品所需积分");
                    return;
                }
                // Only photos whose upload has finished count, since a URL enters ImgUrls only in
                // the upload callback.
                if (ImgUrls.size() <= 0) {
                    CommonUtils.showToast(context, "请输入上传礼品图片");
                    return;
                }
                if (TextUtils.isEmpty(Remark)) {
                    CommonUtils.showToast(context, "请输入备注说明");
                    return;
                }
                AddPretty();
            }
        });
    }
    /**
     * Builds the add request body from Name, Amount as typed text, Remark, a type fixed to "0" and
     * Images as an array of the uploaded URLs. The response comes back through baseHanlder to
     * successCallBack or failCallBack under the path "terminal_store_services/add".
     */
    private void AddPretty() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        ByteArrayEntity entity = null;
        try {
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            // The URL list goes through Gson and then into an org.json JSONArray so Images is
            // nested as a real array rather than a quoted string; disableHtmlEscaping leaves
            // characters such as = and & literal in the intermediate string.
            String ImgsString = gson.toJson(ImgUrls);
            JSONArray array = new JSONArray(ImgsString);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Name", Name);
            jsonObject.put("Amount", Amount);
            jsonObject.put("Remark", Remark);
            jsonObject.put("type", "0");
            jsonObject.put("Images", array);
            entity = new ByteArrayEntity(
                    jsonObject.toString().getBytes("UTF-8"));
            CommonUtils.LogZZ(context, "entity参数为:" + jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadingDialog.show();
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v1/", "terminal_store_services/add", entity, token, true);
    }

    @Override
    public void successCallBack(String path, String response) {
        super.successCallBack(path, response);
        loadingDialog.dismiss();
        // Only the add path closes the screen; a success on any other path just dismisses the
        // dialog.
        if (path.equals("terminal_store_services/add")) {
            CommonUtils.showToast(context, "添加成功");
            finish();
        }
    }

    @Override
    public void failCallBack(String path, String response) {
        super.failCallBack(path, response);
        loadingDialog.dismiss();
        // The raw failure response text is shown to the user as the toast message.
        CommonUtils.showToast(context, response);

    }

    @Override
    public void ItemClick(int pos) {
        // With three URLs already collected, tapping any grid item only shows the limit toast.
        // With two URLs a tap still opens the picker, and one successful upload brings the count
        // to three.
        if (ImgUrls.size() >= 3) {
            CommonUtils.showToast(context, "最多添加3张图片");
        } else {
            // The picker opens only when getCameraPermission returns true; otherwise the tap does
            // nothing here.
            if (PermissionsManager.getCameraPermission(AddStoreIntegralGift.this)) {
                ImageSelector selector = ImageSelector.getInstance();
                selector.setSelectModel(ImageSelector.MODE_SINGLE);
                selector.setToolbarColor(getResources().getColor(R.color.orange));// 设置导航背景色
                selector.setShowCamera(true);// 是否开启相机
                // Single mode with a maximum of one means each pick yields one image and each
                // upload adds at most one URL, which keeps the three-photo check above accurate.
                selector.setMaxCount(1);// 设置最大选中数
                selector.setGridColumns(3);// 设置每排显示的图片数量

                Intent intent = new Intent(this, AlbumActivity.class);
                intent.putExtra("albumConfig", ImageSelector.getConfig());
                // The pick comes back in onActivityResult as a string list under selected_result.
                startActivityForResult(intent, 4132);
            }
        }
    }

    @Override
    public void DelClick(int pos) {
        // pos is used directly as an index into ImgUrls; an out-of-range pos makes
        // ArrayList.remove throw IndexOutOfBoundsException.
        ImgUrls.remove(pos);
        mAdapter.notifyDataSetChanged();
    }

    //回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, and a null or an empty selected_result list
        // also skips the upload.
        if (resultCode == RESULT_OK) {
            try {
                ArrayList<String> images = data.getStringArrayListExtra("selected_result");
                boolean istrue = images != null;
                if (istrue & images.size() <= 0) {
                    istrue = false;
                }
                if (istrue) {
                    UpdateData(images);
                    // This refresh runs before any upload finishes; the new photo appears only
                    // when the upload callback sends what 1 to the handler.
                    mAdapter.notifyDataSetChanged();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compresses each picked image into its own temporary file, then uploads all of them in one
     * UploadFile call into the folder StoreGift/ followed by the user's stored mobile number. The
     * loading dialog stays up until the callback runs.
     */
    private void UpdateData(ArrayList<String> images) {
        File[] files = new File[images.size()];
        for (int i = 0; i < images.size(); i++) {
            // The name is the current time as 14 digits in yyyyMMddHHmmss form followed by the
            // result of generateRandomNumber(4), so images handled within the same second differ
            // only by that random part.
            String timestamp = new SimpleDateFormat("yyyyMMddHHmmss")
                    .format(new Date()).toString();
            timestamp = timestamp + CommonUtils.generateRandomNumber(4);

            String path = Environment.getExternalStorageDirectory() + "/temp/"
                    + timestamp + ".jpg";
            // compressImage returns the path it actually wrote, and that path replaces the planned
            // one before the File is built.
            path = Utils.compressImage(images.get(i), path, 50);// 压缩
            File fileOrgin = new File(path);

            files[i] = fileOrgin;
        }

        loadingDialog.show();
        String Path = "StoreGift/" + SharedPreferenceUtils.getInstance(context).getSettingUserMobile();
        UploadUtils.UploadFile(context,files ,
                new UploadCallback() {
                    @Override
                    public void setUrl(String url) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // A null or empty URL counts as a failed upload and adds nothing.
                        // Otherwise every double quote is stripped, so a URL returned as x.jpg
                        // wrapped in quotes is stored as x.jpg.
                        if (url != null && !url.equals("")) {
                            ImgUrls.add(url.replace("\"",""));
                            Message message = Message.obtain();
                            message.what = 1;
                            handler.sendMessage(message);
                            CommonUtils.DebugLog(context, "上传成功后的====" + url);
                        } else {
                            Message message = Message.obtain();
                            message.what = 0;
                            handler.sendMessage(message);
                        }
                    }
                }
                , Path);
    }

}
