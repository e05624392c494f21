/*
 * Loads an existing store product by the "MdyId" id from the launching intent and fills an edit
 * form with it. The user can change price, stock, remark and images, and all values are then
 * passed to SummitReleaseproductActivity. onCreate binds the views and sends a GET whose reply
 * arrives in successCallBack or failCallBack. ImgUrls is shared with the photo grid adapter; the
 * item callbacks add or remove images, and picked images are compressed and uploaded before their
 * URLs are appended. When the release screen returns RESULT_RELEASED, this screen closes as well.
 */
package com.raltetor.txg.offer.mytools.mystore.releaseproduct;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.imageselector.ImageSelector;
import com.raltetor.txg.offer.imageselector.album.AlbumActivity;
import com.raltetor.txg.offer.listener.UploadCallback;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.PermissionsManager;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.utils.SystemUtils;
import com.raltetor.txg.offer.utils.UploadUtils;
import com.raltetor.txg.offer.utils.Utils;
import com.raltetor.txg.offer.views.EditViewDialog;
import com.raltetor.txg.offer.views.MyGridView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

//查看编辑商品详情的页面跳转到发布上架
public class StoreProductDetailActivity extends BaseActivity implements PhotoItemLisenter, View.OnClickListener {
    private Dialog AddDialog;
    private TextView topbase_center_text, tv_my_product, tv_product_name, tv_remark, tv_select_column;
    private EditText edt_brand_name, edt_price, edt_stock;
    private MyGridView mGridView;
    /**
     * Remark is filled from the server's Summary field and later from the edit dialog. MdyId is
     * the product id used in the GET and forwarded to the next screen.
     */
    private String Remark = "", MdyId;//备注跳转时用
    private EditText add_text;
    private ImageView img_column, img_product;
    private RelativeLayout rl_selected_brand, rl_selected_product, rl_selected_column, rl_remark;
    private LinearLayout ll_next;
    private Context context;
    private String token;//用户登录标识
    private Dialog loadingDialog;//加载对话框
    //传递的参数
    private String BrandName;
    private String Title;
    /**
     * This same list instance is given to PhotoGridAdapter, so any add or remove here shows in the
     * grid after notifyDataSetChanged.
     */
    private ArrayList<String> ImgUrls = new ArrayList<String>();
    private String Price, Stock;
    private String Content;
    /**
     * These are filled from the detail reply (ColumnId, Labels, LabelNames); the first two are
     * forwarded unchanged on release.
     */
    private String ColumnId, SecondColumnIds, secondColumnNames;


    private PhotoGridAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_product);
        initView();

    }

    private void initView() {
        context = this;
        // One loading dialog is created here and reused for both the detail fetch and the image
        // uploads; each callback dismisses it.
        loadingDialog = CommonUtils.LoadingProcess(this, "正在提交...");
        MdyId = getIntent().getStringExtra("MdyId");
        topbase_center_text = findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("编辑商品");
        edt_price = findViewById(R.id.edt_price);
        edt_stock = findViewById(R.id.edt_stock);
        edt_brand_name = findViewById(R.id.edt_brand_name);
        mGridView = findViewById(R.id.gv_gridview);
        // The adapter starts on an empty list and only shows images once the detail reply appends
        // to ImgUrls.
        mAdapter = new PhotoGridAdapter(context, ImgUrls);
        mGridView.setAdapter(mAdapter);
        mAdapter.SetLisenter(this);
        edt_brand_name.setEnabled(false);
        rl_remark = findViewById(R.id.rl_remark);
        rl_remark.setOnClickListener(this);
        tv_my_product = findViewById(R.id.tv_my_product);
        tv_my_product.setVisibility(View.GONE);
        tv_product_name = findViewById(R.id.tv_product_name);
        tv_remark = findViewById(R.id.tv_remark);
        tv_select_column = findViewById(R.id.tv_select_column);
        ll_next = findViewById(R.id.ll_next);
        ll_next.setOnClickListener(this);
        img_column = findViewById(R.id.img_column);
        img_column.setVisibility(View.GONE);
        img_product = findViewById(R.id.img_product);
        img_product.setVisibility(View.INVISIBLE);
        // The request is sent last, after every view it writes into has been bound.
        getDetailData();
    }

    private void getDetailData() {
        loadingDialog.show();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // The endpoint path "terminal_store_product/" is also the key successCallBack compares
        // against to recognise this reply.
        HttpRequestUtils.Get(context, baseHanlder, "https://api.example/api/v1/", "terminal_store_product/", MdyId, token, true);
    }

    @Override
    public void successCallBack(String url, String jsonData) {
        super.successCallBack(url, jsonData);
        loadingDialog.dismiss();
        // Replies for any other url are left to the base class.
        if (url.equals("terminal_store_product/")) {
            try {
                // Each getString throws JSONException when its key is absent, which stops parsing
                // at that key. For example, if "Content" is missing, the fields up to Price are
                // set but no view is updated.
                JSONObject object = new JSONObject(jsonData).getJSONObject("ReObj");
                Remark = object.getString("Summary");
                ColumnId = object.getString("ColumnId");
                SecondColumnIds = object.getString("Labels");
                Title = object.getString("Title");
                BrandName = object.getString("BrandName");
                Stock = object.getString("StockCount");
                Price = object.getString("Price");
                Content = object.getString("Content");
                secondColumnNames = object.getString("LabelNames");
                edt_price.setText("" + Price);
                edt_brand_name.setText(BrandName);
                edt_stock.setText("" + Stock);
                tv_remark.setText("" + Remark);
                tv_product_name.setText("" + Title);
                tv_select_column.setText("" + object.getString("ColumnName"));
                // PicBig is a comma-separated list, so "a.jpg,b.jpg" appends two entries. An empty
                // string splits into one empty entry, which still counts toward the three-image
                // limit.
                String mTemp = object.getString("PicBig");
                String[] tempArr = mTemp.split(",");
                for (int i = 0; i < tempArr.length; i++) {
                    ImgUrls.add(tempArr[i]);
                }
                mAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failCallBack(String url, String jsonData) {
        super.failCallBack(url, jsonData);
        // The raw reply text is shown to the user as the error message.
        loadingDialog.dismiss();
        CommonUtils.showToast(context, jsonData);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_my_product://我的货仓
                intent = new Intent(context, MyProductListActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_remark://备注
                showAddDialog(rl_remark);
                break;
            case R.id.ll_next://下一步
                // Price and stock are re-read from the inputs at click time, overwriting the
                // loaded values. The checks run in order (price, then stock, then at least one
                // image), and the first failing check shows its toast and stops.
                Price = edt_price.getText().toString();
                Stock = edt_stock.getText().toString();
                if (TextUtils.isEmpty(Price)) {
                    CommonUtils.showToast(context, "请输入商品价格");
                } else if (TextUtils.isEmpty(Stock)) {
                    CommonUtils.showToast(context, "请输入商品库存");
                } else if (ImgUrls.size() <= 0) {
                    CommonUtils.showToast(context, "请上传商品图片");
                } else {
                    goToRelease();//跳转到商品发布页面
                }
        }
    }

    /**
     * Forwards every field as an extra, with isMdy set to true. Request code 666 is what
     * onActivityResult matches when that screen returns.
     */
    private void goToRelease() {
        Intent intent = new Intent();
        intent.setClass(context, SummitReleaseproductActivity.class);
        intent.putExtra("ColumnId", ColumnId);
        intent.putExtra("SecondColumnIds", SecondColumnIds);//二级目录id
        intent.putExtra("Title", Title);
        intent.putExtra("BrandName", BrandName);
        intent.putExtra("Remark", Remark);
        intent.putExtra("Price", Price);
        // An ArrayList<String> given to putExtra goes in as a Serializable extra.
        intent.putExtra("ImgUrls", ImgUrls);
        intent.putExtra("Stock", Stock);
        intent.putExtra("Content", Content);
        intent.putExtra("MdyId", MdyId);
        intent.putExtra("isMdy", true);
        startActivityForResult(intent, 666);
    }

    /**
     * Hides the soft keyboard only when it is detected as shown, using edt_price's root view for
     * the check and its window token to hide it.
     */
    private void isKeyboardShownToHideKeyboard() {
        if (SystemUtils.isKeyboardShown(edt_price.getRootView())) { //有软件盘弹出
            SystemUtils.hideKeyboard(this, edt_price.getApplicationWindowToken());
        }
    }

    @Override
    public void ItemClick(int poistion) {
        // The limit is checked before the picker opens; with three URLs already present, the user
        // only gets a toast.
        if (ImgUrls.size() >= 3) {
            CommonUtils.showToast(context, "最多添加3张图片");
            return;
        }
        // The picker opens only when getCameraPermission returns true.
        if (PermissionsManager.getCameraPermission(this)) {
            ImageSelector selector = ImageSelector.getInstance();
            // Single-select mode with a maximum of one means each pick adds at most one image, so
            // the three-image limit holds.
            selector.setSelectModel(ImageSelector.MODE_SINGLE);
            selector.setToolbarColor(getResources().getColor(R.color.orange));
            selector.setShowCamera(true);
            selector.setMaxCount(1);
            selector.setGridColumns(3);
            Intent intent = new Intent(this, AlbumActivity.class);
            intent.putExtra("albumConfig", ImageSelector.getConfig());
            startActivityForResult(intent, 4132);
        }
    }

    @Override
    public void DelClick(int poistion) {
        // The position comes from the grid and must be a valid index into ImgUrls.
        ImgUrls.remove(poistion);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK result is read for "selected_result", whatever its request code. A missing
        // intent or list raises NullPointerException, which is caught, so no upload starts.
        if (resultCode == RESULT_OK) {
            try {
                ArrayList<String> list = data.getStringArrayListExtra("selected_result");
                boolean hasSelection = list != null & list.size() > 0;
                if (hasSelection) {
                    UpdateData(list);
                    // This refresh runs before the upload finishes; the uploaded URL is added and
                    // shown later through the handler.
                    mAdapter.notifyDataSetChanged();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        //回调接口
        if (requestCode == 666 && resultCode == SummitReleaseproductActivity.RESULT_RELEASED) {
            finish();//销毁上层页面
        }
    }

    /**
     * The positive button copies the dialog text into Remark and the remark label, then dismisses
     * the dialog.
     */
    private void showAddDialog(View view) {
        EditViewDialog.Builder addBuilder = new EditViewDialog.Builder(context);
        addBuilder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Remark = add_text.getText().toString();
                tv_remark.setText(Remark);
                AddDialog.dismiss();
            }
        });

        AddDialog = addBuilder.create();
        // The edit field is looked up only after create(), so the dialog layout must contain
        // edt_text. It is prefilled with the current Remark and the cursor is placed at the end.
        add_text = AddDialog.findViewById(R.id.edt_text);
        add_text.requestFocus();
        add_text.setText(Remark);
        add_text.setSelection(add_text.getText().toString().length());
        AddDialog.show();
    }

    private void UpdateData(ArrayList<String> list) {
        File[] fileArr = new File[list.size()];
        for (int i = 0; i < list.size(); i++) {
            // The name is the timestamp digits followed by four random digits, so two files made
            // in the same second differ unless the random parts match.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            String fileName = format.format(new Date()).toString() + CommonUtils.generateRandomNumber(4);
            String imagePath = Environment.getExternalStorageDirectory() + "/temp/" + fileName + ".jpg";
            // The image is compressed at quality 50 into a jpg under /temp on external storage,
            // and the returned path is what gets uploaded.
            String image = Utils.compressImage(list.get(i), imagePath, 50);
            File file = new File(image);
            fileArr[i] = file;
        }
        loadingDialog.show();
        // Uploads go to a folder named "StoreProduct/" followed by the user's stored mobile
        // number.
        String path = "StoreProduct/" + SharedPreferenceUtils.getInstance(context).getSettingUserMobile();
        UploadUtils.UploadFile(context, fileArr, new UploadCallback() {
            @Override
            public void setUrl(String url) {
                if (StoreProductDetailActivity.this.loadingDialog != null) loadingDialog.dismiss();
                // A non-empty URL has its double quotes removed before it is appended, so a reply
                // like "a.jpg" in quotes becomes a.jpg. The grid refresh is requested through
                // handler message 1; an empty or null URL sends message 0 instead.
                if (url != null && !url.equals("")) {
                    ImgUrls.add(url.replace("\"", ""));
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
        }, path);
    }

    /**
     * Created while the activity is built, so the handler is bound to that thread's looper.
     * Message 0 shows the upload-failure toast and message 1 refreshes the grid.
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
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
}
