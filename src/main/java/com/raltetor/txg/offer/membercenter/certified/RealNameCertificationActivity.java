/*
 * Runs the store-certification form: it loads the user's saved certification data, lets the user
 * pick a region and attach a business-license photo and a premises photo, then submits everything
 * as JSON. The isAuth intent flag picks the mode. When it is false, getUserAuthInfo fills only the
 * region, and at least one new photo is required. When it is true, the whole form and the existing
 * image URLs are filled, and new photos are optional. confirmSubmit validates the fields, uploads
 * any chosen files, stores the returned URLs in PaperImg and BusinessPlaceImg, then posts a
 * message to mHandler so that doSubmit sends the POST. successCallBack tells the initial GET reply
 * from the submit reply apart by the Isconfirm flag, which doSubmit sets.
 */
package com.raltetor.txg.offer.membercenter.certified;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.google.gson.Gson;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.SystemApplication;
import com.raltetor.txg.offer.citys.AddressSelector;
import com.raltetor.txg.offer.citys.BottomDialog;
import com.raltetor.txg.offer.citys.OnAddressSelectedListener;
import com.raltetor.txg.offer.listener.UploadCallback;
import com.raltetor.txg.offer.model.City;
import com.raltetor.txg.offer.model.County;
import com.raltetor.txg.offer.model.Province;
import com.raltetor.txg.offer.model.Street;
import com.raltetor.txg.offer.model.UserAuthInfo;
import com.raltetor.txg.offer.utils.CameraUtils;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.FileUtil;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.ImageUtils;
import com.raltetor.txg.offer.utils.PermissionsManager;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.utils.SystemUtils;
import com.raltetor.txg.offer.utils.UploadUtils;
import com.raltetor.txg.offer.views.LoadingWhite;
import com.raltetor.txg.offer.views.MyPopupWindow;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameCertificationActivity extends BaseActivity implements View.OnClickListener, OnAddressSelectedListener {

    private Context context;
    private TextView topbase_center_text;//标题
    private LinearLayout ll_business_license_explain;
    private LinearLayout ll_place_of_business_explain;
    private ImageView iv_business_license;
    private ImageView iv_business_license_photo;
    private ImageView iv_choose_place_of_business;
    private ImageView iv_place_of_business_photo;
    /**
     * Request code passed to CameraUtils.openCamera; onActivityResult uses it to tell a camera
     * result from a gallery pick.
     */
    private static final int CAMERA_RESULT_CODE = 18;
    private static final int GALLERY_REQUEST_CODE = 19;
    /**
     * Path of the file the camera writes to, set in showPopupWindow before the camera opens and
     * read back in onActivityResult.
     */
    private String photoPath;
    private Bitmap photo = null;
    /**
     * Set by onClick before the photo popup opens; both onActivityResult branches read it to
     * decide which file field and which preview receive the picked image.
     */
    private boolean isBusinessLicense = true;//是否是营业执照，false是经营场所照片
    private TextView tv_do_submit;//提交审核
    private TextView tv_auth_tip;//认证状态提示
    private ImageView iv_auth_tip;//认证状态提示图标
    /**
     * Read once from the intent in initView; it picks which fields successCallBack fills and
     * whether confirmSubmit requires a photo.
     */
    private boolean isAuth;//是否已经认证过
    private String token;
    private String userId;
    private EditText edt_store_name;//店铺名称
    private EditText edt_detial_address;//详细地址
    private EditText edt_real_name;//真实姓名
    private EditText edt_contact_phone;//联系电话
    private String storeName;
    private String detialAddress;
    private String realName;
    private String contactPhone;
    private File fileBusinessLicense;
    private File filePlaceOfBusiness;
    private LinearLayout ll_choose_address;
    private TextView tv_address;
    private Dialog loadingDialog;
    /**
     * Files handed to UploadUtils.UploadFile, with the license first when both photos are present;
     * the result parsing depends on that order.
     */
    private File[] uploads;
    private String Images;
    private int photoSize = 0;//文件数量
    /**
     * Holds the license image URL, either loaded from the server or returned by the upload;
     * doSubmit sends it only when it is non-null and non-empty.
     */
    private String PaperImg = "";//营业执照
    private String BusinessPlaceImg = "";//经营场地照片
    private LoadingWhite loading;
    private String examineDes;//审核情况的说明
    /**
     * Becomes true in doSubmit and is never reset in this class, so every later reply whose url
     * contains "user_auth/" is treated as the submit reply.
     */
    private boolean Isconfirm = false;//是否点击了确认提交按钮
    /**
     * This flag and the next are reset at the start of each confirmSubmit and tell the upload
     * callback how to read the returned URL string.
     */
    private boolean onlyPaperImg;//只有营业执照照片
    private boolean onlyBusinessPlaceImg;//只有经营场所照片

    /**
     * Region ids start at -1 meaning "not chosen"; confirmSubmit only checks provinceId, and
     * streetId is only ever set by onAddressSelected.
     */
    private int provinceId = -1;
    private int cityId = -1;
    private int countyId = -1;
    private int streetId = -1;

    /**
     * Created lazily on the first address click and reused afterwards, so the selector keeps the
     * ids it was given at creation.
     */
    private BottomDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_certified);
        initView();
    }

    /**
     * Binds the views and their click listeners, builds the submit progress dialog, then reads the
     * mode extras. Both modes call getUserAuthInfo; only the certified mode shows the inline
     * loading view first.
     */
    private void initView() {
        context = RealNameCertificationActivity.this;
        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("采购商门店认证");
        ll_business_license_explain = (LinearLayout) findViewById(R.id.ll_business_license_explain);
        ll_business_license_explain.setOnClickListener(this);
        ll_place_of_business_explain = (LinearLayout) findViewById(R.id.ll_place_of_business_explain);
        ll_place_of_business_explain.setOnClickListener(this);
        ll_choose_address = (LinearLayout) findViewById(R.id.ll_choose_address);
        ll_choose_address.setOnClickListener(this);
        tv_address = (TextView) findViewById(R.id.tv_address);
        iv_business_license = (ImageView) findViewById(R.id.iv_business_license);
        iv_business_license.setOnClickListener(this);
        iv_business_license_photo = (ImageView) findViewById(R.id.iv_business_license_photo);
        iv_choose_place_of_business = (ImageView) findViewById(R.id.iv_choose_place_of_business);
        iv_choose_place_of_business.setOnClickListener(this);
        iv_place_of_business_photo = (ImageView) findViewById(R.id.iv_place_of_business_photo);
        tv_do_submit = (TextView) findViewById(R.id.tv_do_submit);
        tv_do_submit.setOnClickListener(this);
        tv_auth_tip = (TextView) findViewById(R.id.tv_auth_tip);
        iv_auth_tip = (ImageView) findViewById(R.id.iv_auth_tip);
        edt_store_name = (EditText) findViewById(R.id.edt_store_name);
        edt_detial_address = (EditText) findViewById(R.id.edt_detial_address);
        edt_real_name = (EditText) findViewById(R.id.edt_real_name);
        edt_contact_phone = (EditText) findViewById(R.id.edt_contact_phone);
        loading = (LoadingWhite) findViewById(R.id.loading);
        loadingDialog = CommonUtils.LoadingProcess(context, "正在提交...");//初始化提交的加载框
        //获取从其他页面返回来的数据，来判断是否是已认证页面
        isAuth = getIntent().getBooleanExtra("isAuth", false);
        examineDes = getIntent().getStringExtra("examineDes");
        // In uncertified mode the fixed prompt text is shown and only the address is prefilled
        // later.
        if (!isAuth) {
            iv_auth_tip.setBackgroundResource(R.mipmap.icon_certified_tips);//当前是未认证页面
            tv_auth_tip.setText("您尚未进行店铺认证，店铺认证后方可下单购买。");
            //获取用户认证信息（店铺名称，地址，联系人等）
            getUserAuthInfo();
        } else {
            loading.show("加载中...");
            iv_auth_tip.setBackgroundResource(R.mipmap.icon_excla_mark);//当前是已认证页面
            // The review description replaces the tip text only when it is neither empty nor the
            // literal string "null".
            if (!examineDes.equals("") && !examineDes.equals("null") && examineDes != null)
                tv_auth_tip.setText(examineDes);
            //获取用户认证信息（店铺名称，地址，联系人等）
            getUserAuthInfo();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page's resume and pause to the analytics agent so it can track the session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    /*-----------------------------------网络请求，展示认证数据---------------------------------------*/
    //获取用户认证信息（店铺名称，地址，联系人等）
    private void getUserAuthInfo() {
        // Refreshes userId from preferences and passes it to HttpRequestUtils.Get separately from
        // the "user_auth/" path; the reply arrives in successCallBack or failCallBack through
        // baseHanlder.
        userId = SharedPreferenceUtils.getInstance(context).getSettingUserID();
        String urlPath = "user_auth/";
        HttpRequestUtils.Get(context, baseHanlder, "https://api.shop.example/api/v1/", urlPath, userId, null, true);
    }

    /**
     * Dismisses the inline loader on every reply. When Isconfirm is set, a reply whose url
     * contains "user_auth/" counts as the submit reply: it opens the review page with userStatus
     * 0, sets result code 666 and closes this page.
     */
    @Override
    public void successCallBack(String url, String result) {
        super.successCallBack(url, result);
        loading.dismiss();
        if ((url.contains("user_auth/")) && Isconfirm) {
            //用户认证信息
            CommonUtils.LogZZ(context, "用户认证信息数据为1111：" + result);
            if (loadingDialog != null)
                loadingDialog.dismiss();
            CommonUtils.showToast(context, "提交成功");
            startActivity(new Intent(context, RealNameExamineActivity.class).putExtra("userStatus", 0));
            setResult(666);
            finish();
        } else if (url.equals("user_auth/")) {
            //用户认证信息
            CommonUtils.LogZZ(context, "用户认证信息数据为：" + result);
            // The initial GET reply carries the auth record as a JSON string under "ReObj", which
            // Gson maps to UserAuthInfo; a JSONException is only printed and leaves the form as it
            // was.
            try {
                JSONObject jsonObject = new JSONObject(result);
                String infoString = jsonObject.getString("ReObj");
                Gson gson = new Gson();
                UserAuthInfo userAuthInfo = gson.fromJson(infoString, UserAuthInfo.class);
                // Uncertified mode only restores the region label and ids, and only when a
                // province name is present; streetId stays -1.
                if (!isAuth) {//非认证页面（刚进入页面获取到的数据）

                    if (userAuthInfo != null) {
                        if (userAuthInfo.getProvinceStr() != null){
                            // The label joins the four names with " - ", whereas onAddressSelected
                            // joins names with "-".
                            tv_address.setText(userAuthInfo.getProvinceStr() + " - " + userAuthInfo.getCityStr() + " - " + userAuthInfo.getRegionStr()+ " - " + userAuthInfo.getTownStr());
                            provinceId = Integer.parseInt(userAuthInfo.getProvince());
                            cityId = Integer.parseInt(userAuthInfo.getCity());
                            countyId = Integer.parseInt(userAuthInfo.getRegion());
                        }
                    }

                } else {//认证页面（刚进入页面获取到的数据）


                    // The cursor is moved to the end of the restored store name so that typing
                    // continues after it.
                    if (userAuthInfo != null &&userAuthInfo.getStoreName()!=null&& userAuthInfo.getStoreName().length() > 0) {
                        edt_store_name.setText(userAuthInfo.getStoreName());
                        edt_store_name.setSelection(userAuthInfo.getStoreName().length());
                    }


                    if (userAuthInfo != null) {
                        if (userAuthInfo.getProvinceStr() != null){
                            tv_address.setText(userAuthInfo.getProvinceStr() + " - " + userAuthInfo.getCityStr() + " - " + userAuthInfo.getRegionStr());
                        }
                    }
                    // The ids are parsed from the record's string fields so that a resubmission
                    // without a new region sends the stored region.
                    provinceId =Integer.parseInt( userAuthInfo.getProvince());
                    cityId =Integer.parseInt( userAuthInfo.getCity());
                    countyId = Integer.parseInt(userAuthInfo.getRegion());
                    edt_detial_address.setText(userAuthInfo.getAddress());
                    edt_real_name.setText(userAuthInfo.getContacter());
                    edt_contact_phone.setText(userAuthInfo.getMobile());
                    //如果认证信息中没有返回图片地址信息，那么显示图片示例
                    PaperImg = userAuthInfo.getPaperImg();
                    BusinessPlaceImg = userAuthInfo.getBusinessPlaceImg();
                    // Glide loads the URL only when a context exists and the code runs on the main
                    // thread; a null URL shows the bundled example image as the background
                    // instead.
                    if (PaperImg != null) {
                        if (context != null && Util.isOnMainThread()) {
                            Glide.with(context).load(PaperImg).into(iv_business_license_photo);
                        }
                    } else
                        iv_business_license_photo.setBackgroundResource(R.mipmap.icon_example_license);
                    if (BusinessPlaceImg != null) {
                        if (context != null && Util.isOnMainThread()) {
                            Glide.with(context).load(BusinessPlaceImg).into(iv_place_of_business_photo);
                        }
                    } else
                        iv_place_of_business_photo.setBackgroundResource(R.mipmap.icon_example_store);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dismisses both loaders. The exact message "Unauthorized" sends the user to login with a
     * timeout toast; any other message is shown as a toast.
     */
    @Override
    public void failCallBack(String url, String errorMsg) {
        super.failCallBack(url, errorMsg);
        loading.dismiss();
        if (loadingDialog != null)
            loadingDialog.dismiss();
        if (errorMsg.equals("Unauthorized")) {
            CommonUtils.showToast(getApplicationContext(), "登录超时");
            CommonUtils.goLogin(getApplicationContext());
        } else {
            CommonUtils.showToast(context, errorMsg);
        }
    }

    /**
     * Both photo buttons set isBusinessLicense before the popup opens, so the later picture result
     * lands in the matching slot.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_business_license_explain://点击营业执照范例提示
                showBusinessLicenseExplainDia();
                break;
            case R.id.ll_place_of_business_explain://点击店铺照片范例提示
                showPlaceOfBusinessDia();
                break;
            case R.id.iv_business_license://点击选择营业执照
                isBusinessLicense = true;
                showPopupWindow();
                break;
            case R.id.iv_choose_place_of_business://点击选择经营场所照片
                isBusinessLicense = false;
                showPopupWindow();
                break;
            case R.id.tv_do_submit://点击确定提交按钮
                confirmSubmit();
                break;
            case R.id.ll_choose_address://点击选择地址
                isKeyboardShownToHideKeyboard();
                // The address dialog is seeded with the current ids only on the first click; ids
                // restored afterwards do not reach an already built selector.
                if (dialog == null) {
                    dialog = new BottomDialog(this);

                    AddressSelector selector = new AddressSelector(this);
                    selector.initData(provinceId, cityId, countyId, streetId);
                    dialog.init(this, selector);
                    dialog.setOnAddressSelectedListener(this);

                    dialog.show();
                } else {
                    dialog.show();
                }
                break;
        }
    }

    /*-----------------------------------确认提交---------------------------------------*/
    private void confirmSubmit() {
        // The fields are trimmed and copied into members because doSubmit reads them later, after
        // the asynchronous upload. The checks stop at the first failure with a toast, in order:
        // store name, region, detail address, name, then phone empty and phone format.
        storeName = edt_store_name.getText().toString().trim();
        detialAddress = edt_detial_address.getText().toString().trim();
        realName = edt_real_name.getText().toString().trim();
        contactPhone = edt_contact_phone.getText().toString().trim();
        if (TextUtils.isEmpty(storeName)) {
            CommonUtils.showToast(context, "请输入店铺名称");
            return;
        }
        // Only the province is checked; city and county may still be -1 when submitted.
        if (provinceId == -1) {
            CommonUtils.showToast(context, "请选择地区");
            return;
        }
        if (TextUtils.isEmpty(detialAddress)) {
            CommonUtils.showToast(context, "请输入详细地址");
            return;
        }
        if (TextUtils.isEmpty(realName)) {
            CommonUtils.showToast(context, "请输入您的真实姓名");
            return;
        }
        if (TextUtils.isEmpty(contactPhone)) {
            CommonUtils.showToast(context, "请输入联系电话");
            return;
        }
        if (!CommonUtils.isPhone(contactPhone)) {
            CommonUtils.showToast(context, "请输入正确联系电话");
            return;
        }


        // In uncertified mode at least one new photo is required, and uploads is sized 1 or 2 to
        // match. For example, with only a premises photo, uploads becomes [premises] and
        // onlyBusinessPlaceImg is set.
        if (!isAuth) {//当前的页面是非店铺认证状态，需要上传营业执照和经营场所照片
            photoSize = 0;//文件数量
            onlyPaperImg = false;
            onlyBusinessPlaceImg = false;
            if (fileBusinessLicense == null && filePlaceOfBusiness == null) {//两个文件都为空
                CommonUtils.showToast(context, "营业执照和经营场所照片不能都为空");
                return;
            } else if (fileBusinessLicense == null && filePlaceOfBusiness != null) {//只有营业执照为空
                CommonUtils.LogZZ(context, "营业执照为空，场所不为空");
                photoSize = photoSize + 1;//文件数量+1
                uploads = new File[photoSize];
                uploads[0] = filePlaceOfBusiness;
                onlyBusinessPlaceImg = true;
            } else if (fileBusinessLicense != null && filePlaceOfBusiness == null) {//只有经营场所为空
                CommonUtils.LogZZ(context, "营业执照不为空，场所为空");
                photoSize = photoSize + 1;//文件数量+1
                uploads = new File[photoSize];
                uploads[0] = fileBusinessLicense;
                onlyPaperImg = true;
            } else if (fileBusinessLicense != null && filePlaceOfBusiness != null) {//两个文件都不为空
                CommonUtils.LogZZ(context, "两个文件都不为空");
                photoSize = photoSize + 2;//文件数量+2
                uploads = new File[photoSize];
                uploads[0] = fileBusinessLicense;
                uploads[1] = filePlaceOfBusiness;

            }
            // The dialog stays up until the upload returns an empty result, or until a reply or
            // failure dismisses it.
            loadingDialog.show();//显示提交的加载框
            //开始上传
            UploadUtils.UploadFile(context, uploads, new UploadCallback() {
                @Override
                public void setUrl(String result) {
                    // Quote characters are stripped from the returned string. When a single file
                    // was sent, the whole string is taken as that file's URL.
                    Images = result;
                    if (Images != null && !Images.equals("")) {
                        if (onlyPaperImg) {
                            PaperImg = Images.replace("\"", "");
                        } else if (onlyBusinessPlaceImg) {
                            BusinessPlaceImg = Images.replace("\"", "");
                        } else if (!onlyPaperImg && !onlyBusinessPlaceImg) {
                            // With two files the comma-separated result is mapped by position to
                            // match the uploads order, so "\"a.jpg,b.jpg\"" gives PaperImg "a.jpg"
                            // and BusinessPlaceImg "b.jpg".
                            String[] photos = Images.replace("\"", "").split(",");
                            PaperImg = photos[0];
                            BusinessPlaceImg = photos[1];
                        }
                        // Submitting is routed through mHandler instead of calling doSubmit
                        // directly from the upload callback.
                        Message message = mHandler.obtainMessage();
                        message.arg1 = 0;
                        mHandler.sendMessage(message);
                    } else {
                        if (loadingDialog != null)
                            loadingDialog.dismiss();
                    }
                }
            }, "");
        } else {//当前的页面是店铺认证状态，可重新选择营业执照和经营场所照片再上传
            // Certified mode builds uploads the same way but does not require any new file.
            photoSize = 0;//文件数量
            onlyPaperImg = false;
            onlyBusinessPlaceImg = false;
            if (fileBusinessLicense == null && filePlaceOfBusiness != null) {//只有营业执照为空
                CommonUtils.LogZZ(context, "重新上传经营场所照片");
                photoSize = photoSize + 1;//文件数量+1
                uploads = new File[photoSize];
                uploads[0] = filePlaceOfBusiness;
                onlyBusinessPlaceImg = true;
            } else if (fileBusinessLicense != null && filePlaceOfBusiness == null) {//只有经营场所为空
                CommonUtils.LogZZ(context, "重新上传营业执照");
                photoSize = photoSize + 1;//文件数量+1
                uploads = new File[photoSize];
                uploads[0] = fileBusinessLicense;
                onlyPaperImg = true;
            } else if (fileBusinessLicense != null && filePlaceOfBusiness != null) {//两个文件都不为空
                CommonUtils.LogZZ(context, "两个都重新上传");
                photoSize = photoSize + 2;//文件数量+2
                uploads = new File[photoSize];
                uploads[0] = fileBusinessLicense;
                uploads[1] = filePlaceOfBusiness;

            }
            // With no new photo nothing is uploaded, and doSubmit sends the image URLs loaded
            // earlier.
            if (fileBusinessLicense == null && filePlaceOfBusiness == null) {
                //一个图片都没有选择的话，直接提交
                loadingDialog.show();//显示提交的加载框
                Message message = mHandler.obtainMessage();
                message.arg1 = 0;
                mHandler.sendMessage(message);
            } else {
                loadingDialog.show();//显示提交的加载框
                //开始上传
                UploadUtils.UploadFile(context, uploads, new UploadCallback() {
                    @Override
                    public void setUrl(String result) {
                        Images = result;
                        if (Images != null && !Images.equals("")) {
                            if (onlyPaperImg) {
                                PaperImg = Images.replace("\"", "");
                            } else if (onlyBusinessPlaceImg) {
                                BusinessPlaceImg = Images.replace("\"", "");
                            } else if (!onlyPaperImg && !onlyBusinessPlaceImg) {
                                String[] photos = Images.replace("\"", "").split(",");
                                PaperImg = photos[0];
                                BusinessPlaceImg = photos[1];
                            }
                            Message message = mHandler.obtainMessage();
                            message.arg1 = 0;
                            mHandler.sendMessage(message);
                        } else {
                            if (loadingDialog != null)
                                loadingDialog.dismiss();
                        }
                    }
                }, "");
            }
        }


    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * doSubmit runs there; arg1 0 is the only handled code.
     */
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 0://提交认证数据
                    doSubmit();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds the JSON body from the fields and ids captured by confirmSubmit and POSTs it to
     * "user_auth/" plus the user id with the stored token. The reply then takes the Isconfirm
     * branch of successCallBack.
     */
    public void doSubmit() {
        CommonUtils.LogZZ(context, "确认提交数据=====");
        // This is set before the request is sent so that the reply is recognized as the submit
        // reply.
        Isconfirm = true;
        ByteArrayEntity entity = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("StoreName", storeName);
            jsonObject.put("Province", provinceId);
            jsonObject.put("City", cityId);
            jsonObject.put("Region", countyId);
            // The key "County" carries streetId, while countyId is sent under "Region".
            jsonObject.put("County", streetId);
            jsonObject.put("Address", detialAddress);
            jsonObject.put("Contacter", realName);
            jsonObject.put("Mobile", contactPhone);
            // Image keys are omitted when no URL is known, rather than being sent empty.
            if (PaperImg != null && !PaperImg.equals(""))
                jsonObject.put("PaperImg", PaperImg);
            if (BusinessPlaceImg != null && !BusinessPlaceImg.equals(""))
                jsonObject.put("BusinessPlaceImg", BusinessPlaceImg);

            // If building the JSON throws, entity stays null and the POST is still sent with it.
            entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
            CommonUtils.LogZZ(context, "店铺认证提交的数据为：" + jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        userId = SharedPreferenceUtils.getInstance(context).getSettingUserID();
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v1/", "user_auth/" + userId, entity, token, true);

    }

    /*-----------------------------------各种弹出框---------------------------------------*/
    //选择图片
    private void showPopupWindow() {
        // Offers camera or gallery; flag 0 is the first option ("拍照") and 1 the second, per the
        // array order.
        isKeyboardShownToHideKeyboard();
        MyPopupWindow popupWindow = new MyPopupWindow(this);
        popupWindow.showPopupWindowForFoot(new String[]{"拍照", "从相册中选择"}, new MyPopupWindow.Callback() {
            @Override
            public void callback(String name, int flag) {
                switch (flag) {
                    case 0://选择拍照
                        // Without camera permission the popup closes without opening the camera,
                        // and no file field changes.
                        if (!PermissionsManager.getCameraPermission(RealNameCertificationActivity.this)) {
                            return;
                        }
                        // The photo name is built from the current time in yyyyMMdd_hhmmss form
                        // with a .jpg suffix, placed in the app cache dir.
                        String photoName = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                        photoPath = SystemApplication.getContext().getCacheDir() + "/" + photoName;
                        if (isBusinessLicense) {//营业执照照片
                            // The file field points at the raw camera output until
                            // onActivityResult swaps in the saved copy.
                            fileBusinessLicense = new File(photoPath);
                            CameraUtils.openCamera(RealNameCertificationActivity.this, CAMERA_RESULT_CODE, fileBusinessLicense);
                        } else {
                            filePlaceOfBusiness = new File(photoPath);
                            CameraUtils.openCamera(RealNameCertificationActivity.this, CAMERA_RESULT_CODE, filePlaceOfBusiness);
                        }
                        break;
                    case 1://选择本地图片
                        // The gallery result is routed by isBusinessLicense in onActivityResult,
                        // so no file is created here.
                        CameraUtils.openPhotos(RealNameCertificationActivity.this, GALLERY_REQUEST_CODE);
                        break;
                }
            }
        });
    }


    //营业执照范例提示
    private void showBusinessLicenseExplainDia() {
        // A centered example dialog; it closes on an outside touch or on its confirm button.
        final Dialog cancelDialog = new Dialog(context, R.style.Translucent_NoTitle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_business_license_explain, null);
        cancelDialog.setContentView(view);
        cancelDialog.setCanceledOnTouchOutside(true);
        TextView tv_save = (TextView) view.findViewById(R.id.tv_confirm);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelDialog != null)
                    cancelDialog.dismiss();
            }
        });
        Window window = cancelDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        cancelDialog.show();
    }

    //店铺照片范例提示
    private void showPlaceOfBusinessDia() {
        // Same as showBusinessLicenseExplainDia, but it inflates the premises-photo example
        // layout.
        final Dialog cancelDialog = new Dialog(context, R.style.Translucent_NoTitle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_place_of_business_explain, null);
        cancelDialog.setContentView(view);
        cancelDialog.setCanceledOnTouchOutside(true);
        TextView tv_save = (TextView) view.findViewById(R.id.tv_confirm);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelDialog != null)
                    cancelDialog.dismiss();
            }
        });
        Window window = cancelDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        cancelDialog.show();
    }

    /*-----------------------------------拍照和相册选择照片后返回的结果---------------------------------------*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 比较返回结果
        if (resultCode == RESULT_CANCELED) {
            // A cancelled camera or gallery screen changes nothing; the file field set before
            // opening the camera keeps its value.
            return;
        }
        switch (requestCode) {
            case CAMERA_RESULT_CODE://拍照结果
                if (photoPath != null) {
                    photo = ImageUtils.getSmallBitmap(photoPath);
                    // The base name is taken between the last "/" and the last ".", so
                    // "/cache/abc.jpg" gives "abc".
                    String name = photoPath.substring(photoPath.lastIndexOf("/") + 1, photoPath.lastIndexOf("."));
                    FileUtil.saveBitmap(photo, "" + name);
                    if (isBusinessLicense) {
                        // The scaled bitmap is saved under that base name, and the file field is
                        // repointed to the cache-dir path with the same name and a ".JPEG" suffix,
                        // so the upload sends that copy.
                        fileBusinessLicense = new File(SystemApplication.getContext().getCacheDir() + "/" + name + ".JPEG");
                        iv_business_license_photo.setImageBitmap(photo);
                    } else {
                        filePlaceOfBusiness = new File(SystemApplication.getContext().getCacheDir() + "/" + name + ".JPEG");
                        iv_place_of_business_photo.setImageBitmap(photo);
                    }
                }
                break;
            case GALLERY_REQUEST_CODE://图库选图片
                String realPath2 = CameraUtils.getPhotoPathByLocalUri(this, data);
                // Only paths ending in .jpg, .JPG, .png, .PNG or .JPEG are accepted; any other
                // result is dropped silently.
                if (realPath2 != null
                        && (realPath2.endsWith(".jpg") || realPath2.endsWith(".png") || realPath2.endsWith(".PNG") || realPath2.endsWith(".JPG") || realPath2.endsWith(".JPEG"))) {
                    String name2 = realPath2.substring(realPath2.lastIndexOf("/") + 1, realPath2.lastIndexOf("."));
                    photo = ImageUtils.getSmallBitmap(realPath2);
                    FileUtil.saveBitmap(photo, "" + name2);
                    if (isBusinessLicense) {
                        fileBusinessLicense = new File(SystemApplication.getContext().getCacheDir() + "/" + name2 + ".JPEG");
                        iv_business_license_photo.setImageBitmap(photo);
                    } else {
                        filePlaceOfBusiness = new File(SystemApplication.getContext().getCacheDir() + "/" + name2 + ".JPEG");
                        iv_place_of_business_photo.setImageBitmap(photo);
                    }
                }
                break;
            default:
                break;
        }
    }

    /*-----------------------------------输入信息时隐藏键盘---------------------------------------*/
    private void isKeyboardShownToHideKeyboard() {
        // Hides the soft keyboard, using the window token of the address row, only when the root
        // view reports it as shown.
        boolean shown = SystemUtils.isKeyboardShown(ll_choose_address.getRootView());
        if (shown) {
            SystemUtils.hideKeyboard(RealNameCertificationActivity.this, ll_choose_address.getApplicationWindowToken());
        }
    }

    /**
     * Dereferences province directly, so a province is always expected. Any lower level that is
     * null resets its id to -1 and is left out of the label. For example, province A and city B
     * with no county give "A-B", countyId -1 and streetId -1.
     */
    @Override
    public void onAddressSelected(Province province, City city, County county, Street street) {
        StringBuilder sb = new StringBuilder();
        provinceId = province.id;
        sb.append(province.name);
        if (city != null) {
            cityId = city.id;
            sb.append("-").append(city.name);
        } else {
            cityId = -1;
        }
        if (county != null) {
            countyId = county.id;
            sb.append("-").append(county.name);
        } else {
            countyId = -1;
        }
        if (street != null) {
            streetId = street.id;
            sb.append("-").append(street.name);
        } else {
            streetId = -1;
        }
        // The dialog is kept rather than cleared after dismissing, so the next address click shows
        // the same selector again.
        tv_address.setText(sb.toString());
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
