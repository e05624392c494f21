/*
 * Collects a prize's name, probability, quantities, limits, value, sort order, type and image, and
 * posts them as a JSON body to the activity gift endpoint. In add mode it creates a gift for the
 * activity id from the intent. When the isMdy extra is true, it loads the existing gift by MdyId
 * and posts the edits to that gift. Types come from a template request sent on each tap of the
 * type row, and the reply opens a list dialog whose taps store an index in TempPosition. Request
 * replies return through successCallBack, where the relative path of each request picks the
 * branch. Custom photos go from camera or gallery to ClipImageActivity for cropping, then to
 * UploadUtils, whose returned address becomes Img.
 */
package com.raltetor.txg.offer.mytools.mystore.storetools;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.listener.UploadCallback;
import com.raltetor.txg.offer.membercenter.ClipImageActivity;
import com.raltetor.txg.offer.mytools.mystore.storetools.model.GiftTypeInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.FileUtil;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.utils.UploadUtils;
import com.raltetor.txg.offer.views.BaseDialog;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

//添加奖品
public class AddPrizeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.lay_zhaopian)
    LinearLayout layZhaopian;
    @BindView(R.id.edt_prize_name)
    EditText edtPrizeName;
    @BindView(R.id.edt_probability)
    EditText edtProbability;
    @BindView(R.id.edt_prize_number)
    EditText edtPrizeNumber;
    @BindView(R.id.edt_daily_limit)
    EditText edtDailyLimit;
    @BindView(R.id.edt_daily_person_limit)
    EditText edtDailyPersonLimit;
    @BindView(R.id.edt_person_limit)
    EditText edtPersonLimit;
    @BindView(R.id.edt_prize_price)
    EditText edtPrizePrice;
    @BindView(R.id.edt_sort)
    EditText edtSort;
    @BindView(R.id.img_zhaopian)
    ImageView imgZhaopian;
    @BindView(R.id.tv_zhaopian)
    TextView tvZhaopian;
    @BindView(R.id.tv_summit)
    TextView tvSummit;
    private Context context;
    private String token;
    /**
     * Img is the image address posted with the gift. It is set from the chosen template's first
     * image, from a finished upload, or from the loaded gift in edit mode. MdyId and activityId
     * both come from the intent and appear in request paths.
     */
    private String Img, MdyId, activityId;
    /**
     * When true, the screen fetches the existing gift on start and submit calls MdyPrize. Photo
     * taps and the dialog's confirm button then do nothing.
     */
    private boolean isMdy;
    /**
     * Text of each input, captured at submit time or filled from the loaded gift. The values are
     * sent as strings and are never parsed as numbers.
     */
    private String Name, Rate, Count, DayLimit, PersonLimit, Value, Sort;
    /**
     * -1 means no type yet. AddPrize copies it from the selected template; in edit mode it comes
     * from the loaded gift, and MdyPrize only checks that it is not -1.
     */
    private int GiftType = -1;
    private BaseDialog SelectTypeDialog;
    private TextView tv_dialog_title;
    private Button btn_dialog_cancel, btn_dialog_confirm;
    private ArrayList<GiftTypeInfo> giftTypeInfos = new ArrayList<>();
    private PrizeTypeListAdapter prizeTypeListAdapter;
    /**
     * Index into giftTypeInfos of the row last tapped in the type dialog, or -1 until a row is
     * tapped. A tap counts even if the dialog is then cancelled.
     */
    private int TempPosition = -1;
    @BindView(R.id.ll_choose_type)
    LinearLayout llChooseType;
    @BindView(R.id.tv_type_name)
    TextView tvTypeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_prize);
        // Extras are read before initView, because initView reads isMdy, and the fetch it may
        // start builds its path from activityId and MdyId.
        activityId=getIntent().getStringExtra("activityId");
        isMdy = getIntent().getBooleanExtra("isMdy", false);
        MdyId = getIntent().getStringExtra("MdyId");
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        context = this;
        // This token is sent with every request made from this screen.
        token = SharedPreferenceUtils.getInstance(this).getUserToken();
        tvSummit.setOnClickListener(this);
        llChooseType.setOnClickListener(this);
        layZhaopian.setOnClickListener(this);
        // In edit mode the form is filled from the server before the user edits it; in add mode it
        // starts empty.
        if (isMdy) {
            getPrizeData();
        }
    }

    /**
     * Checks the fields in on-screen order and stops at the first empty one with a toast, then
     * requires a selected type. It then builds the body and posts it to the gift path, whose
     * success branch shows a toast and closes the screen. Only emptiness is checked, so text such
     * as "abc" for Rate is sent as typed.
     */
    private void AddPrize() {
        Name = edtPrizeName.getText().toString();
        Rate = edtProbability.getText().toString();
        Count = edtPrizeNumber.getText().toString();
        DayLimit = edtDailyLimit.getText().toString();
        PersonLimit = edtPersonLimit.getText().toString();
        Value = edtPrizePrice.getText().toString();
        Sort = edtSort.getText().toString();
        if (TextUtils.isEmpty(Name)) {
            CommonUtils.showToast(context, "请输入礼品名称");
            return;
        }
        if (TextUtils.isEmpty(Rate)) {
            CommonUtils.showToast(context, "请输入中奖概率");
            return;
        }
        if (TextUtils.isEmpty(Count)) {
            CommonUtils.showToast(context, "请输入礼品总量");
            return;
        }
        if (TextUtils.isEmpty(DayLimit)) {
            CommonUtils.showToast(context, "请输入礼品每天限量");
            return;
        }
        if (TextUtils.isEmpty(PersonLimit)) {
            CommonUtils.showToast(context, "请输入礼品每人限量");
            return;
        }
        if (TextUtils.isEmpty(Sort)) {
            CommonUtils.showToast(context, "请输入礼品排序位置");
            return;
        }
        if (TextUtils.isEmpty(Value)) {
            CommonUtils.showToast(context, "请输入礼品价值");
            return;
        }
        if (TempPosition == -1) {
            CommonUtils.showToast(context, "请选择礼品类型");
            return;
        } else {
            // The type number is read from the template at the tapped index, not from anything the
            // confirm button stored.
            GiftType = giftTypeInfos.get(TempPosition).getGiftType();

        }
        // For any type other than 3, Img becomes the first entry of the template's comma-separated
        // Imgs, so "a.jpg,b.jpg" gives "a.jpg" and replaces any uploaded photo. For type 3, or
        // when Imgs is null, Img keeps its earlier value.
        if (GiftType!=3){
            if (giftTypeInfos.get(TempPosition).getImgs()!=null){
                Img = giftTypeInfos.get(TempPosition).getImgs().split(",")[0];
            }
        }
        GsonBuilder gsonBuilder = new GsonBuilder().disableHtmlEscaping();
        Gson gson = gsonBuilder.create();
        JSONObject jsonObject = new JSONObject();
        ByteArrayEntity entity = null;
        try {
            jsonObject.put("ActId", activityId);
            jsonObject.put("Name", Name);
            // Appending "" sends the type as a string, so type 2 goes out as "2", matching the
            // other string fields.
            jsonObject.put("GiftType", GiftType + "");
            jsonObject.put("Rate", Rate);
            jsonObject.put("Count", Count);
            jsonObject.put("DayLimit", DayLimit);
            jsonObject.put("PersonLimit", PersonLimit);
            jsonObject.put("Value", Value);
            jsonObject.put("Img", Img);
            jsonObject.put("Sort", Sort);
            // The body is encoded as UTF-8 bytes so that Chinese text in names keeps its
            // characters.
            entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
            CommonUtils.LogZZ(context, "entity参数为:" + jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // successCallBack or failCallBack closes this dialog when the reply arrives.
        showLoadingDialog("正在保存。。。");
        // This relative path is also the key that successCallBack compares against to recognise
        // the add reply.
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v1/", "terminal_store_activity/gift", entity, token, false);

    }


    /**
     * Uses the same checks and body as AddPrize, except that the type check is on GiftType, which
     * the loaded gift filled, and Img stays as loaded. The post goes to the path ending in MdyId,
     * and its reply shows a toast and closes the screen.
     */
    private void MdyPrize() {
        Name = edtPrizeName.getText().toString();
        Rate = edtProbability.getText().toString();
        Count = edtPrizeNumber.getText().toString();
        DayLimit = edtDailyLimit.getText().toString();
        PersonLimit = edtPersonLimit.getText().toString();
        Value = edtPrizePrice.getText().toString();
        Sort = edtSort.getText().toString();
        if (TextUtils.isEmpty(Name)) {
            CommonUtils.showToast(context, "请输入礼品名称");
            return;
        }
        if (TextUtils.isEmpty(Rate)) {
            CommonUtils.showToast(context, "请输入中奖概率");
            return;
        }
        if (TextUtils.isEmpty(Count)) {
            CommonUtils.showToast(context, "请输入礼品总量");
            return;
        }
        if (TextUtils.isEmpty(DayLimit)) {
            CommonUtils.showToast(context, "请输入礼品每天限量");
            return;
        }
        if (TextUtils.isEmpty(PersonLimit)) {
            CommonUtils.showToast(context, "请输入礼品每人限量");
            return;
        }
        if (TextUtils.isEmpty(Sort)) {
            CommonUtils.showToast(context, "请输入礼品排序位置");
            return;
        }
        if (TextUtils.isEmpty(Value)) {
            CommonUtils.showToast(context, "请输入礼品价值");
            return;
        }
        if (GiftType == -1) {
            CommonUtils.showToast(context, "请选择礼品类型");
            return;
        }
        GsonBuilder gsonBuilder = new GsonBuilder().disableHtmlEscaping();
        Gson gson = gsonBuilder.create();
        JSONObject jsonObject = new JSONObject();
        ByteArrayEntity entity = null;
        try {
            jsonObject.put("ActId", activityId);
            jsonObject.put("Name", Name);
            jsonObject.put("GiftType", GiftType + "");
            jsonObject.put("Rate", Rate);
            jsonObject.put("Count", Count);
            jsonObject.put("DayLimit", DayLimit);
            jsonObject.put("PersonLimit", PersonLimit);
            jsonObject.put("Value", Value);
            jsonObject.put("Img", Img);
            jsonObject.put("Sort", Sort);
            entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
            CommonUtils.LogZZ(context, "entity参数为:" + jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        showLoadingDialog("正在保存。。。");
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v1/", "terminal_store_activity/gift/" + MdyId, entity, token, false);
    }

    /**
     * Fetches the gift type templates. Each reply builds a new selection dialog, so every tap on
     * the type row opens a fresh one.
     */
    private void getPrizeTemp() {
        HttpRequestUtils.Get(context, baseHanlder, "https://api.shop.example/api/v1/", "terminal_store_activity/activity_gift_temp", null, token, false);
    }

    /**
     * Loads the gift being edited. successCallBack rebuilds this same path string, with both ids,
     * to recognise the reply.
     */
    private void getPrizeData() {
        HttpRequestUtils.Get(context, baseHanlder, "https://api.shop.example/api/v1/", "terminal_store_activity/gift/" + activityId + "/" + MdyId, null, token, false);
    }

    @Override
    public void successCallBack(String resultCode, String resultString) {
        super.successCallBack(resultCode, resultString);
        dismissLoadingDialog();
        if (resultCode.equals("terminal_store_activity/activity_gift_temp")) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(resultString);
                // ReObj holds a JSON array as text, which Gson turns into a list of GiftTypeInfo
                // objects.
                String ReObj = jsonObject.getString("ReObj");
                Gson gson = new Gson();
                ArrayList<GiftTypeInfo> tempData = new ArrayList<>();
                tempData = gson.fromJson(ReObj, new TypeToken<ArrayList<GiftTypeInfo>>() {
                }.getType());
                // The list is cleared and refilled in place because the dialog's adapter is built
                // over this same list object.
                giftTypeInfos.clear();
                giftTypeInfos.addAll(tempData);
                // An empty template list shows a toast telling the user to contact the system
                // administrator, and no dialog opens.
                if (giftTypeInfos.size() > 0) {
                    showSelectType();
                } else {
                    CommonUtils.showToast(context, "当前没有活动类型，请联系系统管理员设置");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (resultCode.equals("terminal_store_activity/gift")) {
            CommonUtils.showToast(context, "添加成功");
            finish();
        } else if (resultCode.equals("terminal_store_activity/gift/" + activityId + "/" + MdyId)) {
            CommonUtils.DebugLog(context, "获取礼品新=====" + resultString);
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                JSONObject jsonObject1 = jsonObject.getJSONObject("ReObj");
                // getString throws JSONException on a missing key, which ends this branch early;
                // fields set before that key keep their new values.
                Name = jsonObject1.getString("Name");
                Rate = jsonObject1.getString("Rate");
                Value = jsonObject1.getString("Value");
                Img = jsonObject1.getString("Img");
                Count = jsonObject1.getString("Count");
                DayLimit = jsonObject1.getString("DayLimit");
                PersonLimit = jsonObject1.getString("PersonLimit");
                Sort = jsonObject1.getString("Sort");
                // Filling GiftType from the loaded gift lets MdyPrize pass its type check without
                // the dialog being opened.
                GiftType = jsonObject1.getInt("GiftType");
                edtPrizeName.setText("" + Name);
                edtProbability.setText("" + Rate);
                edtPrizeNumber.setText("" + Count);
                edtDailyLimit.setText("" + DayLimit);
                edtPersonLimit.setText("" + PersonLimit);
                edtPrizePrice.setText("" + Value);
                edtSort.setText("" + Sort);
                // Shows the stored image with the shared Glide request options.
                Glide.with(context).load(Img).apply(CommonUtils.getRequestOptions()).into(imgZhaopian);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (resultCode.equals("terminal_store_activity/gift/" + MdyId)) {
            CommonUtils.showToast(context, "修改成功");
            finish();
        }
    }

    @Override
    public void failCallBack(String resultCode, String resultString) {
        // The server's message text becomes the toast, and the screen stays open for another try.
        super.failCallBack(resultCode, resultString);
        CommonUtils.showToast(context, resultString);
        dismissLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        // Handles both the screen's views and the dialog buttons, because showSelectType registers
        // this activity as the buttons' listener.
        switch (v.getId()) {
            case R.id.lay_zhaopian:
                //上传照片
                if (!isMdy){//修改不能使用照片

                    // In add mode a photo can be picked only after a type is chosen, and only for
                    // type 3; other types use the template image.
                    if (TempPosition==-1){
                        CommonUtils.showToast(context, "请选择礼品类型");
                        return;
                    }
                    if (giftTypeInfos.get(TempPosition).getGiftType()==3){
                        uploadImage();
                    }else {
                        CommonUtils.showToast(context, "非实物礼品不支持自定义图片");
                    }
                }

                break;
            case R.id.tv_summit:
                // The mode chosen at launch decides whether submit edits the existing gift or
                // creates a new one.
                if (isMdy) {
                    MdyPrize();
                } else {
                    AddPrize();
                }
                break;
            case R.id.btn_dialog_cancel:
                if (SelectTypeDialog != null) {
                    SelectTypeDialog.dismiss();
                }
                break;
            // Confirm only closes the dialog and shows the chosen name and template preview in add
            // mode. The selection itself is already stored in TempPosition by the list tap.
            case R.id.btn_dialog_confirm:
                if (!isMdy){
                    if (TempPosition==-1){
                        CommonUtils.showToast(context, "请选择礼品类型");
                        return;
                    }
                    if (SelectTypeDialog != null) {
                        SelectTypeDialog.dismiss();
                    }
                    tvTypeName.setText(giftTypeInfos.get(TempPosition).getName());
                    // Same rule as AddPrize: a type other than 3 previews the first template
                    // image, for example "a.jpg" from "a.jpg,b.jpg".
                    if (giftTypeInfos.get(TempPosition).getGiftType()!=3){
                        if (giftTypeInfos.get(TempPosition).getImgs()!=null){
                            Glide.with(context).load(giftTypeInfos.get(TempPosition).getImgs().split(",")[0]).apply(CommonUtils.getRequestOptions()).into(imgZhaopian);
                        }
                    }
                }

                break;
            case R.id.ll_choose_type:
                //选择类型
                getPrizeTemp();
                break;
        }


    }

    /**
     * Builds a new dialog on each call and lists giftTypeInfos in it. Touches outside the dialog
     * do not close it.
     */
    private void showSelectType() {
        SelectTypeDialog = new BaseDialog(this, R.style.BaseDialog, R.layout.dialog_tools_type_select);
        SelectTypeDialog.setCanceledOnTouchOutside(false);
        tv_dialog_title = SelectTypeDialog.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText("礼品类型");
        btn_dialog_cancel = SelectTypeDialog.findViewById(R.id.btn_dialog_cancel);
        btn_dialog_confirm = SelectTypeDialog.findViewById(R.id.btn_dialog_confirm);
        btn_dialog_confirm.setOnClickListener(this);
        btn_dialog_cancel.setOnClickListener(this);

        ListView lv_tools_type = SelectTypeDialog.findViewById(R.id.lv_type_list);
        prizeTypeListAdapter = new PrizeTypeListAdapter(context, giftTypeInfos);
        lv_tools_type.setAdapter(prizeTypeListAdapter);
        lv_tools_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // On each tap the highlight moves first, then the index is stored, without waiting
                // for confirm.
                ClearType(position);
                TempPosition = position;
            }
        });
        SelectTypeDialog.show();

    }

    /**
     * Clears every row's selected flag, sets the flag on the tapped row and refreshes the list, so
     * exactly one row shows as selected.
     */
    private void ClearType(int position) {
        for (int i = 0; i < giftTypeInfos.size(); i++) {
            giftTypeInfos.get(i).setSelected(false);
        }
        giftTypeInfos.get(position).setSelected(true);
        prizeTypeListAdapter.notifyDataSetChanged();
    }


    private File tempFile;

    /**
     * Shows a bottom popup with camera, gallery and cancel over a dimmed window. Each of the
     * camera and gallery buttons checks its permission, requests it when missing, and then
     * dismisses the popup.
     */
    private void uploadImage() {
        final View view = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow, null);
        TextView btn_camera = (TextView) view.findViewById(R.id.btn_camera);
        TextView btn_photo = (TextView) view.findViewById(R.id.btn_photo);
        TextView btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        window.setOutsideTouchable(true);
        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_main, null);
        window.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
        //弹出时背景变暗
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // Alpha 0.5 dims the screen. The dismiss listener sets it back to 1.0, so every way the
        // popup closes restores the window.
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                //dismiss时恢复原样
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(AddPrizeActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Storage and camera are requested together under the write-storage code. The
                    // result handler checks both grantResults[0], which is the storage entry, and
                    // the camera permission before opening the camera.
                    ActivityCompat.requestPermissions(AddPrizeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                } else {
                    gotoCamera();
                }
                window.dismiss();
            }
        });
        btn_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery needs only read-storage permission. If it has to be requested, the
                // picker opens from onRequestPermissionsResult once the permission is granted.
                if (ContextCompat.checkSelfPermission(AddPrizeActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AddPrizeActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_REQUEST_CODE);
                } else {
                    gotoPhoto();
                }
                window.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // A denial does nothing, and the user must tap the photo area again.
            case WRITE_EXTERNAL_STORAGE_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    gotoCamera();
                }
                break;
            case READ_EXTERNAL_STORAGE_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    gotoPhoto();
                }
                break;
        }
    }

    /**
     * 打开图库
     */
    private void gotoPhoto() {
        Log.d("evan", "*****************打开图库********************");
        // The chooser wraps ACTION_PICK over the external image collection, and the picked image's
        // Uri comes back in onActivityResult as REQUEST_PICK.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "请选择图片"), REQUEST_PICK);
    }

    /**
     * 打开相机
     */
    private void gotoCamera() {
        Log.d("evan", "*****************打开相机********************");
        //创建拍照存储的图片文件
        tempFile = new File(FileUtil.checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/image/"), System.currentTimeMillis() + ".jpg");

        //跳转到调用系统相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From Android 7.0, passing a file Uri to another app throws FileUriExposedException. A
        // FileProvider content Uri with write permission granted is used instead, and its
        // authority string must match the provider declared in the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //如果在Android7.0以上,使用FileProvider获取Uri
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.raltetor.txg.offer.fileprovider", tempFile));
        } else {    //否则使用Uri.fromFile(file)方法获取Uri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        // The camera writes into tempFile and returns no data, so the REQUEST_CAPTURE branch
        // builds its Uri from tempFile rather than from the result intent.
        startActivityForResult(intent, REQUEST_CAPTURE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Chains the photo steps: a capture or pick hands its Uri to the cropper, and the crop
        // result is previewed and uploaded. A result other than RESULT_OK does nothing in any
        // branch.
        switch (requestCode) {
            case REQUEST_CAPTURE: //调用系统相机返回

                if (resultCode == RESULT_OK) {
                    Uri uri = Uri.fromFile(tempFile);
                    gotoClipActivity(uri);
                }

                break;
            case REQUEST_PICK:  //调用系统相册返回

                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    gotoClipActivity(uri);
                }

                break;
            case REQUEST_CROP_PHOTO:  //剪切图片返回

                if (resultCode == RESULT_OK) {
                    final Uri uri = data.getData();
                    if (uri == null) {
                        return;
                    }
                    // The cropped image's Uri is turned into a file path so the same file can be
                    // decoded for the preview and then uploaded.
                    String cropImagePath = FileUtil.getRealFilePathFromUri(getApplicationContext(), uri);
                    Bitmap bitMap = BitmapFactory.decodeFile(cropImagePath);
                    // The preview replaces the placeholder text before the upload starts, and it
                    // stays even if the upload fails.
                    tvZhaopian.setVisibility(View.GONE);
                    imgZhaopian.setVisibility(View.VISIBLE);
                    imgZhaopian.setImageBitmap(bitMap);
                    File[] image = {new File(cropImagePath)};
                    showLoadingDialog("正在上传");
                    UploadUtils.UploadFile(context, image, new UploadCallback() {
                        @Override
                        public void setUrl(String ImgUrl) {
                            dismissLoadingDialog();
                            if (ImgUrl != null && !ImgUrl.equals("")) {
                                // Double quotes are stripped from the returned text, so a quoted
                                // x.jpg becomes x.jpg. That value is kept in Img for the next
                                // submit.
                                Img = ImgUrl.replace("\"", "");
                                // The outcome goes through handler, so the toast is shown by the
                                // thread that owns handler's looper rather than inside the
                                // callback.
                                Message message = Message.obtain();
                                message.what = 1;
                                handler.sendMessage(message);
                            } else {
                                Message message = Message.obtain();
                                message.what = 0;
                                handler.sendMessage(message);
                            }
                        }
                    }, "StorePrize");

                }
                break;
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so the no-argument Handler
     * runs on the main looper. A what of 1 reports a successful upload and 0 a failed one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    CommonUtils.showToast(context, "上传失败");
                    break;
                case 1:
                    CommonUtils.showToast(context, "上传成功");
                    break;
            }
        }
    };

    /**
     * Returns at once for a null Uri; otherwise it opens ClipImageActivity in rectangle mode,
     * whose result comes back as REQUEST_CROP_PHOTO.
     */
    public void gotoClipActivity(Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ClipImageActivity.class);
        intent.putExtra("type", ClipImageActivity.TYPE_RECTANGLE);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }

    /**
     * Request codes for activity results and permission requests. They must stay distinct, because
     * onActivityResult and onRequestPermissionsResult switch on them.
     */
    private static final int REQUEST_CAPTURE = 100;
    private static final int REQUEST_PICK = 101;
    private static final int REQUEST_CROP_PHOTO = 102;
    private static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 103;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 104;
}
