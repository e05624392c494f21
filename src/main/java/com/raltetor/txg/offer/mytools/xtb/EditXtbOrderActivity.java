/*
 * Collects and submits an order for a screen-protection service: customer name, mobile, ID number,
 * IMEI, a price tier, a product, and an uploaded photo and video. Every server reply comes back
 * through successCallBack or failCallBack, which pick the branch by request path. On creation the
 * activity loads the service detail and the balance. The service-detail reply then loads the brand
 * list, and the brand reply preselects the first brand and loads its series. Submission runs in a
 * fixed chain: tv_next validates and requests an SMS code, the code dialog posts the code, and a
 * valid-code reply calls SummitOrder. Photo and video uploads go through UpdateData, whose
 * callback stores the returned URLs in Picture and Video.
 */
package com.raltetor.txg.offer.mytools.xtb;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.imageselector.ImageSelector;
import com.raltetor.txg.offer.imageselector.album.AlbumActivity;
import com.raltetor.txg.offer.imageselector.album.ExamplePictureActivity;
import com.raltetor.txg.offer.listener.UploadCallback;
import com.raltetor.txg.offer.media.ExampleVideoActivity;
import com.raltetor.txg.offer.media.PlayVideoActiviy;
import com.raltetor.txg.offer.media.RecorderActivity;
import com.raltetor.txg.offer.mytools.modle.XtbBrandsInfo;
import com.raltetor.txg.offer.mytools.modle.XtbPriceInfo;
import com.raltetor.txg.offer.mytools.modle.XtbProductInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.Params;
import com.raltetor.txg.offer.utils.PermissionsManager;
import com.raltetor.txg.offer.utils.ScreenUtil;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.utils.UploadUtils;
import com.raltetor.txg.offer.utils.Utils;
import com.raltetor.txg.offer.views.BaseDialog;
import com.raltetor.txg.offer.views.EditViewDialog;
import com.raltetor.txg.offer.views.MyListView;
import com.raltetor.txg.offer.views.TipsListPopwindows;
import com.raltetor.txg.offer.zxing.activity.CaptureActivity;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class EditXtbOrderActivity extends BaseActivity implements View.OnClickListener {

    private WebView web_url_content;
    private TextView tv_service;
    private TextView tv_notice;
    private ImageView img_close;
    private PopupWindow AgreementPop;
    /**
     * Price tiers from the service-detail reply. showPrices takes each tier's upper bound from the
     * next entry's MinPrice, so the labels depend on the order the server sends.
     */
    private ArrayList<XtbPriceInfo> priceInfos = new ArrayList<>();
    /**
     * Cleared and refilled in place rather than replaced, so the adapter built in showProduct
     * keeps pointing at the live list.
     */
    private ArrayList<XtbProductInfo> productInfos = new ArrayList<>();
    /**
     * Filled in place like productInfos. The first entry is preselected when the brand list
     * arrives.
     */
    private ArrayList<XtbBrandsInfo> brandInfos = new ArrayList<>();
    private XtbBrandAdapter brandAdapter;
    private XtbProductAdapter productAdapter;
    private MyListView lv_brands;
    private MyListView lv_series;
    private PopupWindow productPop;
    private TextView tv_product_video;
    private TextView tv_product_name;
    private TextView tv_product_price;
    private ImageView iv_scan_imei;
    private LinearLayout ll_choose_video;
    private LinearLayout ll_choose_price;
    private LinearLayout ll_choose_product;
    /**
     * Request code for RecorderActivity, launched from the lay_shinpin tap.
     */
    public static final int REQUEST_TAKE_VIDEO_CODE = 1001;
    /**
     * onActivityResult compares this value against the result code to take a scanned IMEI string.
     */
    public static final int REQUEST_TAKE_IMEICODE = 1002;
    private Dialog TipsDialog;
    private EditText edt_name;
    private EditText edt_mobile;
    private EditText edt_id_number;
    private EditText edt_emei;
    private TextView topbase_center_text;
    /**
     * Formats with no decimal digits. For example, 1999.6 is shown as "2000".
     */
    private DecimalFormat intdf = new DecimalFormat("######0");
    /**
     * Remote URL of the uploaded photo. It is set by the upload callback or by a result with code
     * 666, and tv_next refuses to proceed while it is empty.
     */
    private String Picture;
    /**
     * Remote URL of the uploaded video, set the same way as Picture and required the same way by
     * tv_next.
     */
    private String Video;
    /**
     * Set only by picking a price tier in showPrices. Its emptiness is what tv_next checks to
     * decide whether a price was chosen.
     */
    private String ScreenInsuranceId;
    private String PriceId;
    private String Imei;
    private String name;
    private String mobile;
    private String IdNumber;
    /**
     * Empty when the product name was typed by hand. SummitOrder leaves the field out of the
     * request in that case.
     */
    private String ProductId;
    /**
     * Taken from the launching intent and appended to the service-detail request path.
     */
    private String XtbId;
    private String ServiceItem;
    private TextView tv_pay_money;
    private TextView tv_next;
    private LinearLayout ll_photo_tips;
    private LinearLayout ll_video_tips;
    private TextView tv_zhaopian;
    private LinearLayout lay_shinpin;
    private LinearLayout lay_zhaopian;
    private ImageView img_zhaopian;
    private ImageView img_shinpin;
    private Dialog loadingDialog;
    /**
     * Local path of the picked video, kept after the upload starts.
     */
    private String vsrc;
    private String isrc;
    private TextView tv_shinpin;
    private TextView tv_xieyi;
    private LinearLayout lay_baoxian_xieyi;
    private TextView tv_have_money;
    private String token;
    private MyListView tips_listView;
    private XtbPriceListAdapter priceListAdapter;
    /**
     * HTML from the launching intent, shown in the notice tab of the agreement popup.
     */
    private String BuyNotice;
    private View pop_top_line;
    private BaseDialog SelectDialog;
    private ImageView img_select_close;
    private Dialog EditDialog;
    private TextView tv_dialog_title;
    private TextView tv_select;
    private TextView tv_input;
    private EditText edt_text;
    private String ProductName;
    private String BrandName;
    private String Password;
    private BaseDialog InputDialog;
    private EditText edt_remark;
    private Button btn_deduct;
    private TextView tv_title;
    private String Amount;
    /**
     * Created during field initialisation on the main thread, so messages sent from the upload
     * callback produce the failure toast on the UI thread. Only what == 0 is handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    CommonUtils.showToast(context, "上传失败");
                    break;
            }
        }
    };
    private LinearLayout ll_iemi;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xtborder_edit);
        initView();
    }

    /**
     * Binds every view and listener, reads the xtbId and BuyNotice extras, then starts the two
     * initial requests. The loading dialog is created here once and shared by every network step.
     */
    private void initView() {
        context = this;
        XtbId = getIntent().getStringExtra("xtbId");
        BuyNotice = getIntent().getStringExtra("BuyNotice");
        loadingDialog = CommonUtils.LoadingProcess(context, "正在提交...");
        pop_top_line = findViewById(R.id.pop_top_line);
        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        tv_product_video = (TextView) findViewById(R.id.tv_product_video);
        tv_product_name = (TextView) findViewById(R.id.tv_product_name);
        tv_product_price = (TextView) findViewById(R.id.tv_product_price);
        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_mobile = (EditText) findViewById(R.id.edt_mobile);
        edt_id_number = (EditText) findViewById(R.id.edt_id_number);
        edt_emei = (EditText) findViewById(R.id.edt_emei);
        iv_scan_imei = (ImageView) findViewById(R.id.iv_scan_imei);
        ll_choose_video = (LinearLayout) findViewById(R.id.ll_choose_video);
        ll_choose_price = (LinearLayout) findViewById(R.id.ll_choose_price);
        ll_choose_product = (LinearLayout) findViewById(R.id.ll_choose_product);
        ll_iemi = (LinearLayout) findViewById(R.id.ll_iemi);
        ll_choose_video.setOnClickListener(this);
        ll_choose_price.setOnClickListener(this);
        ll_choose_product.setOnClickListener(this);
        iv_scan_imei.setOnClickListener(this);
        tv_have_money = (TextView) findViewById(R.id.tv_have_money);
        tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
        lay_baoxian_xieyi = (LinearLayout) findViewById(R.id.lay_baoxian_xieyi);
        lay_baoxian_xieyi.setOnClickListener(this);
        ll_photo_tips = (LinearLayout) findViewById(R.id.ll_photo_tips);
        ll_video_tips = (LinearLayout) findViewById(R.id.ll_video_tips);
        ll_photo_tips.setOnClickListener(this);
        ll_video_tips.setOnClickListener(this);
        tv_zhaopian = (TextView) findViewById(R.id.tv_zhaopian);
        lay_shinpin = (LinearLayout) findViewById(R.id.lay_shinpin);
        lay_shinpin.setOnClickListener(this);
        lay_zhaopian = (LinearLayout) findViewById(R.id.lay_zhaopian);
        lay_zhaopian.setOnClickListener(this);
        tv_shinpin = (TextView) findViewById(R.id.tv_shinpin);
        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
        img_zhaopian = (ImageView) findViewById(R.id.img_zhaopian);
        img_shinpin = (ImageView) findViewById(R.id.img_shinpin);
        // Receives the local path of a picked video. It makes a thumbnail, uploads the file as
        // type 2 and swaps the placeholder text for the thumbnail.
        PlayVideoActiviy.setOnPickFinishListener(new PlayVideoActiviy.PickFinishListener() {
            @Override
            public void onPickFinish(String photoUrl) {
                //重置Temp——Path
                Params.IsGetPath = true;
                Params.Temp_Path = photoUrl;
                try {
                    vsrc = photoUrl;
                    if (TextUtils.isEmpty(vsrc)) {
                        Toast.makeText(context, "视频转Base64出问题", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // A null thumbnail means no frame could be read. The video is then reported as
                    // too short and is not uploaded.
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(photoUrl, MediaStore.Video.Thumbnails.MINI_KIND);

                    if (bitmap == null) {
                        Toast.makeText(context, "视频录制太短", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Upload starts before the thumbnail is shown. Video is only filled once the
                    // upload callback returns a URL.
                    UpdateData(vsrc, 2);
                    img_shinpin.setImageBitmap(bitmap);
                    img_shinpin.setVisibility(View.VISIBLE);
                    tv_shinpin.setVisibility(View.GONE);

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Bitmap出错", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void CancleFinish() {
            }
        });
        tv_xieyi.setText(Html.fromHtml("本人已充分了解本保修产品，并承诺投保信息的真实性，理解并同意<font color='#ff6633'>《保修协议》和《购买须知》</font>的全部内容。<br>联系电话：<font color='#ff6633'>400-000-0000</font>"));
        // Only the price request is started here. Its reply in successCallBack triggers the brand
        // request, and the brand reply triggers the series request.
        getPriceData();
        getBalance();
    }

    @Override
    public void onClick(View v) {
        // Handles taps from this layout and from the popups and dialogs built later, which
        // register this activity as their listener.
        switch (v.getId()) {
            // img_close only exists after showAgreementPop has inflated the popup.
            case R.id.img_close:
                AgreementPop.dismiss();
                break;

            case R.id.iv_scan_imei:
                Intent imeiIntent = new Intent(context, CaptureActivity.class);
                // Request code 555 for the barcode scanner. The IMEI is read in onActivityResult
                // by result code, not by this request code.
                startActivityForResult(imeiIntent, 555);
                break;

            case R.id.lay_baoxian_xieyi:
                showAgreementPop();
                break;

            case R.id.lay_shinpin:
                // Launches the recorder only if the permission check returns true. Otherwise the
                // tap does nothing further.
                if (PermissionsManager.getRecordPermission(this)) {
                    Intent intent = new Intent(context, RecorderActivity.class);
                    startActivityForResult(intent, REQUEST_TAKE_VIDEO_CODE);  //转到录制视频的界面
                }
                break;

            case R.id.lay_zhaopian:
                if (PermissionsManager.getCameraPermission(this)) {
                    ImageSelector imageSelector = ImageSelector.getInstance();
                    // Configures a single-choice picker with at most one image. The result arrives
                    // under "selected_result" and is handled by the RESULT_OK branch of
                    // onActivityResult.
                    imageSelector.setSelectModel(ImageSelector.MODE_SINGLE);
                    // 设置标题栏颜色
                    imageSelector.setToolbarColor(getResources().getColor(R.color.orange));
                    // 设置是否显示拍照按钮
                    imageSelector.setShowCamera(true);
                    // 设置最大选择图片数目
                    imageSelector.setMaxCount(1);
                    // 设置图片列显数目
                    imageSelector.setGridColumns(3);
                    Intent intent = new Intent(EditXtbOrderActivity.this, AlbumActivity.class);
                    intent.putExtra("albumConfig", ImageSelector.getConfig());
                    startActivityForResult(intent, 4132);
                }
                break;
            case R.id.ll_choose_video:
                // A result code of 666 from this screen hands back ready Picture and Video URLs
                // instead of local files.
                Intent intent = new Intent(context, RecordVideoActivity.class);
                startActivityForResult(intent, 888);
                break;
            case R.id.ll_choose_price:
                showPrices();
                break;
            case R.id.ll_choose_product:
                showSelect();
                break;
            // Checks run in a fixed order, and the first failure shows its toast and stops. Only
            // when every check passes is an SMS code requested; the order itself is sent later,
            // after the code is verified. Only the ID number is trimmed.
            case R.id.tv_next:
                name = edt_name.getText().toString();
                mobile = edt_mobile.getText().toString();
                IdNumber = edt_id_number.getText().toString().trim();
                Imei = edt_emei.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    CommonUtils.showToast(context, "请输入客户姓名");
                    return;
                }
                if (TextUtils.isEmpty(mobile) || !CommonUtils.isPhone(mobile)) {
                    CommonUtils.showToast(context, "请输入正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(IdNumber)) {
                    CommonUtils.showToast(context, "请输入身份证号");
                    return;
                }
                if (!CommonUtils.isIdNum(IdNumber)) {
                    CommonUtils.showToast(context, "您输入的身份证信息不合法");
                    return;
                }
                if (TextUtils.isEmpty(Imei)) {
                    CommonUtils.showToast(context, "请输入机身序列号/串号");
                    return;
                }
                if (TextUtils.isEmpty(Picture)) {
                    CommonUtils.showToast(context, "请上传保单图片");
                    return;
                }
                if (TextUtils.isEmpty(Video)) {
                    CommonUtils.showToast(context, "请上传保单视频");
                    return;
                }
                // ScreenInsuranceId stands for the price choice, since it is only set when a tier
                // is tapped.
                if (TextUtils.isEmpty(ScreenInsuranceId)) {
                    CommonUtils.showToast(context, "请选择商品价格");
                    return;
                }
                if (TextUtils.isEmpty(ProductName)) {
                    CommonUtils.showToast(context, "请填写商品名称");
                    return;
                }
                getSms(mobile);
                break;
            // Closes the chooser first so only one dialog is visible, then opens manual name
            // entry.
            case R.id.tv_input:
                if (SelectDialog != null && SelectDialog.isShowing()) {
                    SelectDialog.dismiss();
                }
                showEditDialog();
                break;
            // Closes the chooser and opens the brand/series popup instead.
            case R.id.tv_select:
                if (SelectDialog != null && SelectDialog.isShowing()) {
                    SelectDialog.dismiss();
                }
                showProduct();
                break;
            case R.id.tv_service:
                // Switches the tab styling to the service tab and reloads the WebView with the
                // ServiceItem HTML.
                tv_service.setTextColor(getResources().getColor(R.color.orange));
                tv_notice.setTextColor(getResources().getColor(R.color.grey_color1));
                tv_service.setBackgroundResource(R.mipmap.bg_line_orange);
                tv_notice.setBackgroundResource(R.color.white);
                // "%" is escaped before "#" so the "%23" produced for "#" is not escaped a second
                // time. Unescaped, loadData would read "%" as URL escapes and "#" as a fragment
                // that cuts the page short.
                web_url_content.loadData(CommonUtils.HtmlForImage(ServiceItem).replace("%", "%25").replace("#", "%23"), "text/html; charset=UTF-8", null);
                break;
            case R.id.tv_notice:
                // Mirror of the service tab, loading BuyNotice instead.
                tv_notice.setTextColor(getResources().getColor(R.color.orange));
                tv_service.setTextColor(getResources().getColor(R.color.grey_color1));
                tv_notice.setBackgroundResource(R.mipmap.bg_line_orange);
                tv_service.setBackgroundResource(R.color.white);
                web_url_content.loadData(CommonUtils.HtmlForImage(BuyNotice).replace("%", "%25").replace("#", "%23"), "text/html; charset=UTF-8", null);
                break;
            case R.id.ll_photo_tips:
                Intent photo_tips_intent = new Intent(EditXtbOrderActivity.this, ExamplePictureActivity.class);
                startActivity(photo_tips_intent);
                break;

            case R.id.ll_video_tips:
                Intent video_tips_intent = new Intent(EditXtbOrderActivity.this, ExampleVideoActivity.class);
                startActivity(video_tips_intent);
                break;

        }
    }

    /**
     * The reply is handled in successCallBack under "tools/my/policy_balance" and shown as a whole
     * number.
     */
    private void getBalance() {

        token = SharedPreferenceUtils.getInstance(context).getUserToken();

        HttpRequestUtils.Get(context, baseHanlder, "https://api.shop.example/api/v1/", "tools/my/policy_balance", null, token, true);

    }

    /**
     * 获取小图保的具体服务信息
     */
    private void getPriceData() {
        // Re-reads the stored token before every request, so each call uses whatever token is
        // current.
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        HttpRequestUtils.Get(context, baseHanlder, "https://api.shop.example/api/v1/", "screen_insurance/service_detail/", XtbId, token, true);
    }

    /**
     * 获取商品品牌列表
     */
    private void getProductData() {
        // Requests the brand list for a fixed category id.
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        RequestParams params = new RequestParams();
        params.put("cateId", "db57c0f8-f820-4973-83e5-429e0882bd13");
        HttpRequestUtils.ParamsGet(context, baseHanlder, "https://api.shop.example/api/v1/", "offer/brand/all", params, token, true);
    }

    /**
     * 获取商品系列
     */
    private void getSerise(String Id) {
        // Called with the first brand's id when brands load, and again for each brand tapped in
        // showProduct.
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        RequestParams params = new RequestParams();
        params.put("brandId", Id);
        HttpRequestUtils.ParamsGet(context, baseHanlder, "https://api.shop.example/api/v1/", "offer/brand/types", params, null, false);
    }

    /**
     * Shows the loading dialog, which the smsvcode success branch or failCallBack later dismisses.
     * The fixed Type and CommonProduct values are sent alongside the mobile number.
     */
    private void getSms(String mobile) {
        loadingDialog.show();

        JSONObject jsonObj = null;
        ByteArrayEntity jsonEntity = null;
        token = SharedPreferenceUtils.getInstance(context).getUserToken();

        try {
            jsonObj = new JSONObject();
            jsonObj.put("mobile", mobile);
            jsonObj.put("Type", 9);
            jsonObj.put("CommonProduct", "碎屏保修录单");

            jsonEntity = new ByteArrayEntity(jsonObj.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        CommonUtils.DebugLog(context, "" + jsonObj.toString());


        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v1/", "topsystem/smsvcode", jsonEntity, token, true);


    }

    /**
     * Sends the mobile captured when tv_next was tapped, not the field's current text, together
     * with the code the user typed.
     */
    private void PostTCode(String code) {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();

        JSONObject jsonObj = null;
        ByteArrayEntity jsonEntity = null;

        try {
            jsonObj = new JSONObject();
            jsonObj.put("mobile", "" + mobile);
            jsonObj.put("vcode_text", code);

            jsonEntity = new ByteArrayEntity(jsonObj.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 日志中不输出验证码
        CommonUtils.DebugLog(context, "提交保单数据====" + jsonObj.optString("mobile"));

        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v1/", "topsystem/valid_code", jsonEntity, token, true);
    }

    /**
     * Builds the final order from fields gathered earlier in the chain and posts it to
     * "policy/apply". It is called only from the valid-code success branch.
     */
    private void SummitOrder() {

        loadingDialog.show();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();

        JSONObject jsonObj = null;
        ByteArrayEntity jsonEntity = null;

        try {
            jsonObj = new JSONObject();
            // Concatenating with "" turns each value into a string; a null value becomes the text
            // "null".
            jsonObj.put("ScreenInsuranceId", "" + ScreenInsuranceId);
            jsonObj.put("CustomerName", "" + name);
            jsonObj.put("Mobile", "" + mobile);
            jsonObj.put("IdCard", "" + IdNumber);
            // A hand-typed product sets ProductId to "", so the key is left out entirely.
            if (ProductId != null && !ProductId.equals("")) {
                jsonObj.put("ProductId", "" + ProductId);
            }
            jsonObj.put("ProductName", "" + ProductName);
            jsonObj.put("Imei", "" + Imei);
            jsonObj.put("PriceId", "" + PriceId);
            // Double quotes are stripped from the stored URLs before they are sent.
            jsonObj.put("Picture", Picture.replace("\"", ""));
            jsonObj.put("Video", Video.replace("\"", ""));

            jsonEntity = new ByteArrayEntity(jsonObj.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        CommonUtils.DebugLog(context, "提交保单数据====" + jsonObj.toString());

        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v1/", "policy/apply", jsonEntity, token, true);


    }

    @Override
    public void successCallBack(String url, String response) {
        super.successCallBack(url, response);

        if (url.equals("screen_insurance/service_detail/")) {
            // Brand loading starts before parsing, so the brand list is requested even if this
            // reply fails to parse.
            getProductData();
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject o = jsonObject.getJSONObject("ReObj");
                String Prices = o.getString("Prices");
                priceInfos.clear();
                Gson gson = new Gson();
                ArrayList<XtbPriceInfo> mlist = new ArrayList<>();
                // Gson needs a TypeToken to keep the generic element type when parsing the list.
                mlist = gson.fromJson(Prices,
                        new TypeToken<ArrayList<XtbPriceInfo>>() {
                        }.getType());
                priceInfos.addAll(mlist);
                topbase_center_text.setText("示例保—" + o.getString("Name"));
                Amount = o.getString("Amount");
                ServiceItem = o.getString("ServiceItem");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (url.equals("offer/brand/all")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String reObj = jsonObject.getString("ReObj");
                brandInfos.clear();
                Gson gson = new Gson();
                ArrayList<XtbBrandsInfo> mlist = new ArrayList<>();
                mlist = gson.fromJson(reObj,
                        new TypeToken<ArrayList<XtbBrandsInfo>>() {
                        }.getType());
                brandInfos.addAll(mlist);
                // Preselects the first brand and requests its series, so the series list is
                // already filled the first time showProduct opens.
                if (brandInfos.size() > 0) {
                    brandInfos.get(0).setCheck(true);
                    BrandName = brandInfos.get(0).getName();
                    getSerise(brandInfos.get(0).getBrandId());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (url.equals("tools/my/policy_balance")) {
            CommonUtils.DebugLog(context, "获取余额数据==" + response);
            try {

                JSONObject jsonObject = new JSONObject(response);
                // The balance is read as a double and shown without decimals.
                tv_have_money.setText(intdf.format(jsonObject.getDouble("ReObj")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (url.equals("policy/apply")) {
            // Order accepted: the button is re-enabled and the dialog hidden, then the app
            // navigates to the "/xtb/list" route and closes this screen.
            tv_next.setEnabled(true);
            CommonUtils.centerToast(context, "保单已提交，请等待审核结果");
            loadingDialog.dismiss();
            CommonUtils.goToMiste(context, "/xtb/list");
            finish();
        } else if (url.equals("offer/brand/types")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String reObj = jsonObject.getString("ReObj");
                productInfos.clear();
                Gson gson = new Gson();
                ArrayList<XtbProductInfo> mlist = new ArrayList<>();
                mlist = gson.fromJson(reObj,
                        new TypeToken<ArrayList<XtbProductInfo>>() {
                        }.getType());
                productInfos.addAll(mlist);
                // The adapter is null until showProduct has run once. After that, this refreshes
                // the visible series list.
                if (productAdapter != null) {
                    productAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (url.equals("topsystem/smsvcode")) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            try {
                CommonUtils.DebugLog(context, "会员信息===" + response);
                // The reply is parsed before the toast and dialog, so a malformed reply shows
                // neither.
                JSONObject jsonObject = new JSONObject(response);
                CommonUtils.centerToast(context, "手机验证码已发送，请向客户索要验证码");
                showCodeDialog();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (url.equals("topsystem/valid_code")) {
            // The code is accepted, so the code dialog closes and the order is sent.
            if (InputDialog != null) {
                InputDialog.dismiss();
            }
            SummitOrder();
        }

    }

    @Override
    public void failCallBack(String url, String error) {
        super.failCallBack(url, error);
        CommonUtils.showToast(context, error);
        tv_next.setEnabled(true);
        if (loadingDialog != null&&loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK result is treated as the image picker's reply. Its first selected image is
        // previewed and uploaded as type 1.
        if (resultCode == RESULT_OK) {
            try {
                ArrayList<String> images = data.getStringArrayListExtra("selected_result");

                if (images != null & images.size() > 0) {
                    tv_zhaopian.setVisibility(View.GONE);
                    img_zhaopian.setVisibility(View.VISIBLE);
                    // Glide is only called on the main thread with a live context.
                    if (context != null && Util.isOnMainThread()) {
                        Glide.with(context).load(images.get(0)).into(img_zhaopian);
                    }

                    try {
                        isrc = images.get(0);
                        UpdateData(isrc, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else if (resultCode == REQUEST_TAKE_IMEICODE) {
            // Fills both the field and the edit box, but tv_next reads the box again, so the typed
            // text wins.
            Imei = data.getStringExtra("result");
            edt_emei.setText(Imei);
        } else if (resultCode == 666) {
            // Stores ready URLs directly, with no upload step.
            Picture = data.getStringExtra("Picture");
            Video = data.getStringExtra("Video");
        }
    }

    /**
     * 显示商品具体价格栏
     */
    private void showPrices() {
        // Builds a new dialog on every call, with a fresh adapter over the shared priceInfos list.
        TipsListPopwindows.Builder builder = new TipsListPopwindows.Builder(context);
        builder.setTitle("商品价值选择");
        TipsDialog = builder.create();
        tips_listView = (MyListView) TipsDialog.findViewById(R.id.tips_listView);
        priceListAdapter = new XtbPriceListAdapter(context, priceInfos);
        tips_listView.setAdapter(priceListAdapter);
        tips_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps exactly one tier checked.
                for (int i = 0; i < priceInfos.size(); i++) {
                    if (i == position) {
                        priceInfos.get(position).setCheck(true);
                    } else {
                        priceInfos.get(i).setCheck(false);
                    }
                }
                // The last tier has no upper bound and shows its minimum plus "元以上". Other tiers
                // end one below the next tier's minimum: with MinPrice 0, 1000 and 2000, tapping
                // the first shows "0—999元".
                if (position == priceInfos.size() - 1) {
                    tv_product_price.setText(intdf.format(priceInfos.get(position).getMinPrice()) + "元以上");
                } else {
                    tv_product_price.setText(intdf.format(priceInfos.get(position).getMinPrice()) + "—" + intdf.format(priceInfos.get(position + 1).getMinPrice() - 1.0) + "元");
                }
                // Stores the ids SummitOrder sends and shows the tier's Amount as the sum to pay.
                ScreenInsuranceId = priceInfos.get(position).getPrefectureScreenInsuranceId();
                PriceId = priceInfos.get(position).getId();
                tv_pay_money.setText("" + intdf.format(priceInfos.get(position).getAmount()));
                TipsDialog.dismiss();
            }
        });
        TipsDialog.show();
    }

    /**
     * 显示服务协议
     */
    private void showAgreementPop() {

        // Inflates a new popup each time. The tab views and WebView fields are reassigned, so
        // onClick works on the popup that is currently open.
        View AgreementView = LayoutInflater.from(context).inflate(R.layout.pop_agreement, null);

        web_url_content = (WebView) AgreementView.findViewById(R.id.web_url_content);

        tv_service = (TextView) AgreementView.findViewById(R.id.tv_service);
        tv_service.setOnClickListener(this);
        tv_notice = (TextView) AgreementView.findViewById(R.id.tv_notice);
        tv_notice.setOnClickListener(this);
        img_close = (ImageView) AgreementView.findViewById(R.id.img_close);
        img_close.setOnClickListener(this);
        tv_service.setTextColor(getResources().getColor(R.color.orange));
        tv_notice.setTextColor(getResources().getColor(R.color.grey_color1));
        tv_service.setBackgroundResource(R.mipmap.bg_line_orange);

        // Opens on the service tab, with the same escaping as the tab handler.
        web_url_content.loadData(CommonUtils.HtmlForImage(ServiceItem).replace("%", "%25").replace("#", "%23"), "text/html; charset=UTF-8", null);
        AgreementPop = new PopupWindow(AgreementView,
                ScreenUtil.getScreenWidth(context), ViewGroup.LayoutParams.MATCH_PARENT);

        AgreementPop.setAnimationStyle(R.style.PopupleftAnimation); // 设置动画

        AgreementPop.setFocusable(true); // 这个很重要

        AgreementPop.setOutsideTouchable(true);

        // Setting a background drawable is what lets focusable, outside-touchable popups close on
        // outside touches and Back. The colour is fully transparent.
        ColorDrawable cd = new ColorDrawable(0x0000);
        AgreementPop.setBackgroundDrawable(cd);
        // Dims the window behind the popup. The dismiss listener below restores it.
        showAsDropDown(AgreementPop, pop_top_line, 0, 0);
        AgreementPop.setOnDismissListener(new poponDismissListener());
    }

    /**
     * 选择商品选择或者客户输入
     */
    private void showSelect() {
        // Builds a chooser whose two options route to the tv_select and tv_input branches of
        // onClick.
        SelectDialog = new BaseDialog(this, R.style.BaseDialog, R.layout.dialog_select_content);
        img_select_close = (ImageView) SelectDialog.findViewById(R.id.img_close);
        tv_dialog_title = (TextView) SelectDialog.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText("方式选择");
        tv_select = (TextView) SelectDialog.findViewById(R.id.tv_select);
        tv_select.setText("调用商品库");
        tv_select.setOnClickListener(this);
        tv_input = (TextView) SelectDialog.findViewById(R.id.tv_input);
        tv_input.setOnClickListener(this);
        img_select_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectDialog.dismiss();
            }
        });
        SelectDialog.show();

    }

    /**
     * Manual product entry. Confirming stores the typed name and clears ProductId, so the order
     * carries only a name.
     */
    private void showEditDialog() {
        EditViewDialog.Builder builder = new EditViewDialog.Builder(context);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String trim = edt_text.getText().toString();
                // Empty text returns before anything is stored or dismissed.
                if (TextUtils.isEmpty(trim)) {
                    CommonUtils.showToast(context, "请输入商品名称");
                    return;
                }
                tv_product_name.setText("" + trim);
                ProductName = trim;
                ProductId = "";
                EditDialog.dismiss();
            }
        });
        EditDialog = builder.create();
        edt_text = (EditText) EditDialog.findViewById(R.id.edt_text);
        edt_text.requestFocus();
        EditDialog.show();
    }

    /**
     * 显示商品品牌和系列
     */
    private void showProduct() {
        // The popup takes three quarters of the screen width, for example 810 pixels on a
        // 1080-pixel screen.
        float popwindowMinWidth = ScreenUtil.getScreenWidth(context) * 3 / 4;

        View popview = LayoutInflater.from(context)
                .inflate(R.layout.pop_product_banding, null);
        lv_brands = (MyListView) popview.findViewById(R.id.lv_brands);
        lv_series = (MyListView) popview.findViewById(R.id.lv_series);
        brandAdapter = new XtbBrandAdapter(context, brandInfos);
        lv_brands.setAdapter(brandAdapter);
        productAdapter = new XtbProductAdapter(context, productInfos);
        lv_series.setAdapter(productAdapter);
        productPop = new PopupWindow(popview, (int) popwindowMinWidth,
                ViewGroup.LayoutParams.MATCH_PARENT);

        productPop.setAnimationStyle(R.style.PopupleftAnimation); // 设置动画

        productPop.setFocusable(true); // 这个很重要

        productPop.setOutsideTouchable(true);

        ColorDrawable cd = new ColorDrawable(0x0000);
        productPop.setBackgroundDrawable(cd);
        showAsDropDown(productPop, pop_top_line, 0, 0);
        // On ACTION_UP above or below ll_bottom the popup is dismissed. Returning true consumes
        // every touch on the root view.
        popview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int bottom = popview.findViewById(R.id.ll_bottom).getBottom();
                int top_ll = popview.findViewById(R.id.ll_bottom).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {//抬起
                    if (y > bottom || y < top_ll) {//如果点击位置在控件范围之外，则退出
                        productPop.dismiss();
                    }
                }
                return true;
            }
        });

        // Picking a series keeps one entry checked and labels the product as "brand/series", using
        // the BrandName of the last brand tapped. It stores ProductId and ProductName, then closes
        // the popup.
        lv_series.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < productInfos.size(); i++) {
                    if (i == position) {
                        productInfos.get(position).setCheck(true);
                    } else {
                        productInfos.get(i).setCheck(false);
                    }
                }
                tv_product_name.setText(BrandName + "/" + productInfos.get(position).getProductName());
                productAdapter.notifyDataSetChanged();
                ProductId = productInfos.get(position).getProductId();
                ProductName = productInfos.get(position).getProductName();
                productPop.dismiss();
            }
        });
        // Picking a brand updates BrandName, requests that brand's series and clears ProductId.
        // The series list changes when the reply reaches successCallBack.
        lv_brands.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < brandInfos.size(); i++) {
                    if (i == position) {
                        brandInfos.get(position).setCheck(true);
                    } else {
                        brandInfos.get(i).setCheck(false);
                    }
                }
                BrandName = brandInfos.get(position).getName();
                getSerise(brandInfos.get(position).getBrandId());
                ProductId = "";
                brandAdapter.notifyDataSetChanged();
            }
        });
        productPop.setOnDismissListener(new poponDismissListener());
    }

    /**
     * Restores full window opacity when either popup closes, undoing the dimming from
     * showAsDropDown.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);

        }

    }

    /**
     * Dims the activity to 30% and shows the popup under the anchor. On Android N and later the
     * height is set to the space below the anchor instead of relying on MATCH_PARENT: with a
     * 1920-pixel display and an anchor bottom of 200, the popup gets 1720.
     */
    public void showAsDropDown(PopupWindow pw, View v, int xOffset, int yOffset) {


        backgroundAlpha(0.3f);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            v.getGlobalVisibleRect(visibleFrame);
            int height = v.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            pw.setHeight(height);
            pw.showAsDropDown(v, xOffset, yOffset);
        } else {
            pw.showAsDropDown(v, xOffset, yOffset);
        }
    }

    /**
     * Changes the alpha of the whole activity window, which is what dims the content behind a
     * popup.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Uploads one local file and stores the returned URL: UrlType 1 becomes Picture and 2 becomes
     * Video. The loading dialog stays up until the callback runs.
     */
    private void UpdateData(String Path, final int UrlType) {
        // 非视频文件先压缩再上传
        String Extension = Path.substring(Path.lastIndexOf(".") + 1);
        // The extension is the text after the last dot. A path with no dot yields the whole path,
        // so it is treated as an image. The check is case-sensitive, so only a lowercase "mp4"
        // skips compression.
        String LocalPath = Path;
        if (!Extension.equals("mp4")) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String format = simpleDateFormat.format(new Date()).toString();
            // Compresses into external storage under /temp/, with a file name built from the
            // current time to the second.
            LocalPath = Utils.compressImage(Path, Environment.getExternalStorageDirectory() + "/temp/" + format + ".jpg", 100);
        }

        File[] files;
        files = new File[]{new File(LocalPath)};

        loadingDialog.show();

        // Photos and videos share the same remote folder, named after the logged-in user's mobile.
        String path = "";
        if (UrlType == 1) {
            path = "xtb/" + SharedPreferenceUtils.getInstance(context).getSettingUserMobile();
        } else if (UrlType == 2) {
            path = "xtb/" + SharedPreferenceUtils.getInstance(context).getSettingUserMobile();
        }

        UploadUtils.UploadFile(context, files, new UploadCallback() {
            @Override
            public void setUrl(String url) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // An empty URL posts message 0 for the failure toast and leaves Picture and Video
                // unchanged, so tv_next still blocks submission.
                if (url == null || url.equals("")) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    handler.sendMessage(msg);
                } else {
                    if (UrlType == 1) {
                        Picture = url;
                    } else if (UrlType == 2) {
                        Video = url;
                    }
                    CommonUtils.DebugLog(context, "上传成功后的====" + url);
                }

            }
        }, path);
    }

    /**
     * Builds a new code dialog for each SMS send. Its button posts the typed code through
     * PostTCode, and the dialog only closes when the valid-code reply arrives.
     */
    private void showCodeDialog() {
        InputDialog = new BaseDialog(this, R.style.BaseDialog, R.layout.dialog_code_input);
        btn_deduct = (Button) InputDialog.findViewById(R.id.btn_deduct);
        edt_remark = (EditText) InputDialog.findViewById(R.id.edt_remark);
        tv_title = (TextView) InputDialog.findViewById(R.id.tv_title);
        tv_title.setText("录单验证码");
        edt_remark.setHint("请输入保单客户验证码");
        btn_deduct.setText("确认提交");
        btn_deduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String trim = edt_remark.getText().toString();
                if (TextUtils.isEmpty(trim)) {
                    CommonUtils.showToast(context, "请输入验证码");
                    return;
                }
                PostTCode(trim);
            }
        });
        InputDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                //设置软键盘自动弹出
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edt_remark, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        // 点击对话框空白处，对话框不关闭
        InputDialog.setCanceledOnTouchOutside(false);
        // Makes the dialog 80% of the display width, for example 864 pixels on a 1080-pixel
        // display.
        Display defaultDisplay = this.getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams attributes = InputDialog.getWindow().getAttributes();
        attributes.width = (int) (defaultDisplay.getWidth() * 0.8);
        InputDialog.getWindow().setAttributes(attributes);
        InputDialog.show();
        edt_remark.requestFocus();
    }
}
