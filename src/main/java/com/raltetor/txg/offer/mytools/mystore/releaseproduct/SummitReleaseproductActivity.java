/*
 * Last step of publishing or editing a product. initView copies every value from the Intent extras
 * into fields and displays them. It then shows either a WebView preview of existing HTML detail or
 * an EditText for typing new detail. Tapping the submit area first converts any typed text into
 * simple HTML; summitProduct then builds a JSON body and posts it to the add or modify path
 * depending on isMdy. successCallBack matches the returned path, shows a toast, sets
 * RESULT_RELEASED and finishes. failCallBack hides the loading dialog and shows the message.
 */
package com.raltetor.txg.offer.mytools.mystore.releaseproduct;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 发布商品的最后一步：核对上一页填写的信息和商品详情，提交发布（或修改）。
 * 上一页以 666 打开本页；提交成功后以结果码 999 返回，上一页随之关闭。
 * 字段名与 StoreProductDetailActivity 读取商品详情时的一致。
 */
public class SummitReleaseproductActivity extends BaseActivity implements View.OnClickListener {

    /**
     * ProductReleaseActivity / StoreProductDetailActivity 收到 999 后关闭自己
     */
    public static final int RESULT_RELEASED = 999;

    private Context context;
    private Dialog loadingDialog;
    /**
     * The token is read again at every submit, not in initView, so the value stored at the time of
     * submitting is the one used.
     */
    private String token;

    /**
     * Every value arrives as a String extra and is sent as given. Price and Stock are never parsed
     * into numbers here.
     */
    private String ColumnId, SecondColumnIds, Title, BrandName, Remark, Price, Stock, Content, MdyId;
    private ArrayList<String> ImgUrls;
    /**
     * isMdy switches both titles, adds Id to the body and selects the modify path. MdyId is sent
     * only when isMdy is true.
     */
    private boolean isMdy;

    private TextView topbase_center_text;
    private TextView tv_product_name, tv_brand_name, tv_price, tv_stock, tv_remark, tv_img_count;
    private WebView web_content;
    private EditText edt_content;
    private LinearLayout ll_summit;
    private TextView tv_summit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summit_release_product);
        initView();
    }

    private void initView() {
        context = this;
        // The dialog is created once and reused for every submit. summitProduct shows it, and both
        // callbacks dismiss it.
        loadingDialog = CommonUtils.LoadingProcess(this, "正在提交...");
        ColumnId = getIntent().getStringExtra("ColumnId");
        SecondColumnIds = getIntent().getStringExtra("SecondColumnIds");
        Title = getIntent().getStringExtra("Title");
        BrandName = getIntent().getStringExtra("BrandName");
        Remark = getIntent().getStringExtra("Remark");
        Price = getIntent().getStringExtra("Price");
        Stock = getIntent().getStringExtra("Stock");
        Content = getIntent().getStringExtra("Content");
        ImgUrls = getIntent().getStringArrayListExtra("ImgUrls");
        // A missing image list becomes an empty one so that size() and TextUtils.join below work.
        // join then gives an empty PicBig.
        if (ImgUrls == null) {
            ImgUrls = new ArrayList<>();
        }
        MdyId = getIntent().getStringExtra("MdyId");
        isMdy = getIntent().getBooleanExtra("isMdy", false);

        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText(isMdy ? "确认修改" : "确认发布");
        tv_product_name = (TextView) findViewById(R.id.tv_product_name);
        tv_brand_name = (TextView) findViewById(R.id.tv_brand_name);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_stock = (TextView) findViewById(R.id.tv_stock);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_img_count = (TextView) findViewById(R.id.tv_img_count);
        web_content = (WebView) findViewById(R.id.web_content);
        edt_content = (EditText) findViewById(R.id.edt_content);
        ll_summit = (LinearLayout) findViewById(R.id.ll_summit);
        ll_summit.setOnClickListener(this);
        tv_summit = (TextView) findViewById(R.id.tv_summit);
        tv_summit.setText(isMdy ? "确认修改" : "确认发布");

        tv_product_name.setText(nonNull(Title));
        tv_brand_name.setText(nonNull(BrandName));
        tv_price.setText(nonNull(Price));
        tv_stock.setText(nonNull(Stock));
        tv_remark.setText(nonNull(Remark));
        // Example: two uploaded images show "2张".
        tv_img_count.setText(ImgUrls.size() + "张");
        // 调用模板或编辑已有商品时带有详情（HTML），只作预览；自行填写的商品在输入框里写详情
        if (!TextUtils.isEmpty(Content) && !Content.equals("null")) {
            web_content.setVisibility(View.VISIBLE);
            edt_content.setVisibility(View.GONE);
            // Without base64, loadData treats % as the start of an escape and # as the start of a
            // fragment, so both are escaped. % is escaped first: escaping # first would turn its
            // %23 into %2523.
            web_content.loadData(CommonUtils.HtmlForImage(Content).replace("%", "%25").replace("#", "%23"), "text/html; charset=UTF-8", null);
        } else {
            // Content is reset to empty here so that it never stays null or "null". On submit, the
            // typed text replaces it.
            Content = "";
            web_content.setVisibility(View.GONE);
            edt_content.setVisibility(View.VISIBLE);
        }
    }

    private String nonNull(String s) {
        // Turns null into an empty string. It is used for display and for the optional JSON
        // fields.
        return s == null ? "" : s;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_summit) {
            // Content is rebuilt from the text box only when the box is the visible editor. A
            // previewed template or an existing detail keeps its original HTML.
            if (edt_content.getVisibility() == View.VISIBLE) {
                String text = edt_content.getText().toString().trim();
                // Same conversion as RicheditorActivity.toHtml. Example: "5G\nnew" becomes
                // "<p>5G<br>new</p>"; empty text stays empty.
                Content = TextUtils.isEmpty(text) ? "" : "<p>" + TextUtils.htmlEncode(text).replace("\n", "<br>") + "</p>";
            }
            summitProduct();
        }
    }

    /**
     * 新发布走 terminal_store_product/add，修改走 terminal_store_product/modify（带 Id）
     */
    private void summitProduct() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        ByteArrayEntity entity = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // Id is added only for edits; the add request carries no Id.
            if (isMdy) {
                jsonObject.put("Id", MdyId);
            }
            jsonObject.put("ColumnId", ColumnId);
            // Labels and Summary are sent as empty strings when missing. Title, BrandName, Price
            // and StockCount are put as they are, and JSONObject.put with a null value leaves that
            // key out of the body.
            jsonObject.put("Labels", nonNull(SecondColumnIds));
            jsonObject.put("Title", Title);
            jsonObject.put("BrandName", BrandName);
            jsonObject.put("Summary", nonNull(Remark));
            jsonObject.put("Price", Price);
            jsonObject.put("StockCount", Stock);
            // 图片地址以逗号连接，与详情里的 PicBig 相同
            jsonObject.put("PicBig", TextUtils.join(",", ImgUrls));
            jsonObject.put("Content", Content);
            // The body is encoded as UTF-8 bytes so that Chinese titles and content keep their
            // characters.
            entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
            CommonUtils.LogZZ(context, "entity参数为:" + jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingDialog.show();
        // Both branches post the same entity to the same base address. Only the path differs, and
        // successCallBack tells the two results apart by that path.
        if (isMdy) {
            HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.store.example/api/v1/", "terminal_store_product/modify", entity, token, true);
        } else {
            HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.store.example/api/v1/", "terminal_store_product/add", entity, token, true);
        }
    }

    @Override
    public void successCallBack(String url, String result) {
        super.successCallBack(url, result);
        loadingDialog.dismiss();
        if (url.equals("terminal_store_product/add")) {
            CommonUtils.showToast(context, "发布成功");
            // The result is set without data; the opener needs only the code to close itself.
            setResult(RESULT_RELEASED);
            finish();
        } else if (url.equals("terminal_store_product/modify")) {
            CommonUtils.showToast(context, "修改成功");
            setResult(RESULT_RELEASED);
            finish();
        }
    }

    @Override
    public void failCallBack(String url, String msg) {
        super.failCallBack(url, msg);
        // On failure the page stays open with every value kept, so the user can submit again.
        loadingDialog.dismiss();
        CommonUtils.showToast(context, msg);
    }
}
