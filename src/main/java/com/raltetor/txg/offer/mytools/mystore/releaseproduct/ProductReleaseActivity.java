/*
 * Collects the details of a new store product and hands them to SummitReleaseproductActivity,
 * which submits them. On start it loads the user's column tree. A side popup then lets the user
 * check one first-level column and any number of its children, which are joined into
 * comma-separated ids and names. The product name is either typed into a dialog or taken from a
 * template chosen in StoreSelectClassifyActivity; a template also fills the brand, adds its images
 * and triggers a request for the product content. Images are picked one at a time, compressed,
 * uploaded and their returned URLs appended to ImgUrls, the same list the grid adapter displays.
 * Network replies arrive in successCallBack and failCallBack, keyed by action string, and upload
 * results are posted back through a Handler.
 */
package com.raltetor.txg.offer.mytools.mystore.releaseproduct;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.imageselector.ImageSelector;
import com.raltetor.txg.offer.imageselector.album.AlbumActivity;
import com.raltetor.txg.offer.listener.UploadCallback;
import com.raltetor.txg.offer.mytools.mystore.productcolumn.ColumnFirstModel;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.PermissionsManager;
import com.raltetor.txg.offer.utils.ScreenUtil;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.utils.SystemUtils;
import com.raltetor.txg.offer.utils.UploadUtils;
import com.raltetor.txg.offer.utils.Utils;
import com.raltetor.txg.offer.views.BaseDialog;
import com.raltetor.txg.offer.views.EditViewDialog;
import com.raltetor.txg.offer.views.MyGridView;
import com.raltetor.txg.offer.views.MyListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductReleaseActivity extends BaseActivity implements PhotoItemLisenter,View.OnClickListener{
    private TextView topbase_center_text;
    private MyGridView mGridView;
    private PhotoGridAdapter mAdapter;
    private Context context;
    private Dialog loadingDialog;
    /**
     * Starts as an empty string rather than null, so goToRelease sends "" when no remark was
     * saved.
     */
    private String Remark="";
    /**
     * Title is set only by the typed-name dialog or by a template result, never read from a view,
     * so it stays null until one of those runs.
     */
    private String Title,BrandName,Price,Stock,productContent;
    /**
     * Read once in getColumnData and reused by getProductContent, so the column request must run
     * before any content request.
     */
    private String token;
    private TextView tv_select_column,tv_my_product;
    private LinearLayout ll_next;

    private RelativeLayout  rl_remark;

    private TextView tv_remark;

    private RelativeLayout rl_selected_column,rl_selected_product,rl_selected_brand;

    /**
     * Filled only from a template result; it is the parameter of the product content request.
     */
    private String ProductId;
    /**
     * ColumnId is the chosen first-level id as a string; SecondColumnIds and secondColumnNames are
     * comma-joined lists built when the popup's finish button is pressed.
     */
    private String ColumnId,SecondColumnIds,secondColumnNames;

    private PopupWindow CoulmnPop;
    private TextView tv_column_cancle,tv_finish;
    private MyListView lv_first_column,lv_second_column;
    private ColumnFirstAdapter firstAdapter;
    private ArrayList<ColumnFirstModel> columnFirstModels=new ArrayList<>();
    /**
     * After the tree loads, this points at the child list of the selected first-level column
     * rather than a copy, so toggling checks here changes the models inside columnFirstModels and
     * the checks survive reopening the popup.
     */
    private ArrayList<ColumnFirstModel> columnSecondModels=new ArrayList<>();
    private ColumnSecondAdapter secondAdapter;
    private TextView tv_product_name;
    private Dialog AddDialog,EditDialog;
    private EditText edt_price,edt_stock,add_text,edt_brand_name;
    private BaseDialog SelectDialog;
    private ImageView img_close;
    private TextView tv_dialog_title,tv_select,tv_input;
    //定义上传图片的数组
    private ArrayList<String> ImgUrls = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_product);
        initView();
    }
    /**
     * Wires every view and listener before the column request starts, because that request's reply
     * reads and fills the column lists.
     */
    private void initView(){
        this.context=this;
        // Created once and reused; UpdateData shows it, and every network callback dismisses it.
        loadingDialog= CommonUtils.LoadingProcess(this,"正在提交...");
        topbase_center_text=(TextView)findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("发布商品");
        edt_price=(EditText)findViewById(R.id.edt_price);
        edt_stock=(EditText)findViewById(R.id.edt_stock);
        edt_brand_name=(EditText)findViewById(R.id.edt_brand_name);
//      申明图片展示布局
        mGridView=(MyGridView)findViewById(R.id.gv_gridview);
        // The adapter gets the ImgUrls list itself, so additions and removals elsewhere show after
        // a refresh without handing it a new list.
        mAdapter=new PhotoGridAdapter(context,ImgUrls);
        mGridView.setAdapter( mAdapter );
        mAdapter.SetLisenter(this);
        rl_selected_column=(RelativeLayout)findViewById(R.id.rl_selected_column);
        rl_remark=(RelativeLayout)findViewById(R.id.rl_remark);
        rl_selected_brand=(RelativeLayout)findViewById(R.id.rl_selected_brand);
        rl_selected_product=(RelativeLayout)findViewById(R.id.rl_selected_product);
        tv_my_product=(TextView)findViewById(R.id.tv_my_product);
        tv_product_name=(TextView)findViewById(R.id.tv_product_name);
        tv_my_product.setOnClickListener(this);
        rl_selected_column.setOnClickListener(this);
        rl_remark.setOnClickListener(this);
        rl_selected_brand.setOnClickListener(this);
        rl_selected_product.setOnClickListener(this);
        tv_remark=(TextView)findViewById(R.id.tv_remark);
        ll_next=(LinearLayout)findViewById(R.id.ll_next);
        tv_select_column=(TextView)findViewById(R.id.tv_select_column);
        ll_next.setOnClickListener(this);
        //获取我的栏目
        getColumnData();



    }
    /**
     * 获取我的栏目
     */
    private void getColumnData(){
        // Stores the token in the field so the later content request can reuse it.
        token=SharedPreferenceUtils.getInstance(context).getUserToken();
        HttpRequestUtils.Get(context,baseHanlder,"https://api.store.example/api/v1/","terminal_store_column/all_tree",null,token,true);
    }
    /**
     * 获取商品内容
     */
    private void getProductContent(){
        HttpRequestUtils.Get(context,baseHanlder,"https://api.store.example/api/v1/","product/content/",ProductId,token,true);
    }

    @Override
    public void successCallBack(String action, String json) {
        super.successCallBack(action, json);
        // Dismissed on every reply, including the column load, for which the dialog was never
        // shown.
        loadingDialog.dismiss();
        if (action.equals("terminal_store_column/all_tree")) {//获取我的栏目
            CommonUtils.DebugLog(context,"获取我的栏目信息==="+json);
            try {
                JSONObject object = new JSONObject(json);
                // ReObj holds the column tree as a JSON array string, which Gson turns into
                // first-level models with their child lists.
                String response = object.getString("ReObj");
                Gson gson=new Gson();
                ArrayList<ColumnFirstModel>  modelArrayList=new ArrayList<>();
                modelArrayList=gson.fromJson(response,new TypeToken<ArrayList<ColumnFirstModel>>(){}.getType());
                columnFirstModels.clear();
                columnFirstModels.addAll(modelArrayList);
                // The first column is checked and preset as ColumnId by default, so the column
                // check in onClick passes even if the popup is never opened; an empty tree leaves
                // ColumnId null.
                if (columnFirstModels.size()>0){
                    columnFirstModels.get(0).setChecked(true);
                    ColumnId=""+columnFirstModels.get(0).getId();
                    columnSecondModels=columnFirstModels.get(0).getChilds();
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (action.equals("product/content/")) {//获取商品介绍
            CommonUtils.DebugLog(context,"获取介绍=="+json);
            try {
                JSONObject object = new JSONObject(json);
                // Kept as raw text and passed as the Content extra; it stays null until this reply
                // arrives.
                productContent = object.getString("ReObj");


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void failCallBack(String action, String json) {
        super.failCallBack(action, json);
        loadingDialog.dismiss();
        // The raw reply text is shown to the user as the error message.
        CommonUtils.showToast(context,json);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_next://下一步
                // Brand, price and stock are read from their edit boxes only at this moment, while
                // Title comes from the dialog or template result.
                BrandName=edt_brand_name.getText().toString();
                Price=edt_price.getText().toString();
                Stock=edt_stock.getText().toString();
                // Checks run in order and stop at the first failure, so only one message appears
                // per tap.
                if (TextUtils.isEmpty(ColumnId)){
                    CommonUtils.showToast(context,"请选择栏目");
                    return;
                }
                if (TextUtils.isEmpty(Title)){
                    CommonUtils.showToast(context,"请输入商品名称");
                    return;
                }
                if (TextUtils.isEmpty(BrandName)){
                    CommonUtils.showToast(context,"请输入商品品牌");
                    return;
                }
                if (TextUtils.isEmpty(Price)){
                    CommonUtils.showToast(context,"请输入商品价格");
                    return;
                }
                if (TextUtils.isEmpty(Stock)){
                    CommonUtils.showToast(context,"请输入商品库存");
                    return;
                }
                if (ImgUrls.size()<=0){
                    CommonUtils.showToast(context,"请上传商品图片");
                    return;
                }

                goToRelease();

                break;
            case R.id.rl_remark://备注
                showAddDialog(rl_remark);
                break;
            case R.id.tv_column_cancle://取消
                CoulmnPop.dismiss();
                break;
            case R.id.tv_finish://完成
                // Both strings are rebuilt from scratch on each tap. For example, checked children
                // with ids 5 and 9 named A and B give "5,9" and "A,B".
                SecondColumnIds="";
                secondColumnNames="";
                for (int i=0;i<columnSecondModels.size();i++){
                    if (columnSecondModels.get(i).isChecked()){
                        if (SecondColumnIds==null||SecondColumnIds.equals("")){
                            SecondColumnIds=""+columnSecondModels.get(i).getId();
                            secondColumnNames=columnSecondModels.get(i).getName();
                        }else {
                            SecondColumnIds=SecondColumnIds+","+columnSecondModels.get(i).getId();
                            secondColumnNames=secondColumnNames+","+columnSecondModels.get(i).getName();
                        }
                    }
                }
                // With no child checked, the popup stays open and nothing already chosen is
                // changed.
                if (SecondColumnIds==null||SecondColumnIds.equals("")){
                    CommonUtils.showToast(context,"请选择分类");
                    return;
                }
                // Only one first-level column is ever checked, because the list click handler
                // clears the rest, so this picks that single column.
                for (int i=0;i<columnFirstModels.size();i++){
                    if (columnFirstModels.get(i).isChecked()){
                        ColumnId=""+columnFirstModels.get(i).getId();
                    }
                }
                CoulmnPop.dismiss();
                tv_select_column.setText(secondColumnNames);
                break;
            case R.id.rl_selected_column:
                // Hides the soft keyboard first so it does not overlap the popup.
                isKeyboardShownToHideKeyboard();
                if (columnFirstModels.size()<=0){
                    CommonUtils.showToast(context,"请先添加商品栏目");
                    return;
                }
                showCoulmnPop();
                break;
            case R.id.rl_selected_brand:
                break;
            case R.id.rl_selected_product:
                showSelect();
                break;
            case R.id.tv_select:
                if (SelectDialog!=null&&SelectDialog.isShowing()){
                    SelectDialog.dismiss();
                }
                // Request code 888 marks the template result handled in onActivityResult, which
                // expects result code 333.
                startActivityForResult(new Intent(context,StoreSelectClassifyActivity.class),888);
                break;
            case R.id.tv_input:
                if (SelectDialog!=null&&SelectDialog.isShowing()){
                    SelectDialog.dismiss();
                }
                //自行填写商品
                showEditDialog();
                break;
            case R.id.tv_my_product:
                startActivity(new Intent(context,MyProductListActivity.class));
                break;
            case R.id.img_close:
                if (SelectDialog!=null&&SelectDialog.isShowing()){
                    SelectDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }
    private void goToRelease(){
        Intent intent=new Intent();
        intent.setClass(context, SummitReleaseproductActivity.class);
        intent.putExtra("ColumnId",ColumnId);
        intent.putExtra("SecondColumnIds",SecondColumnIds);
        intent.putExtra("Title",Title);
        intent.putExtra("BrandName",BrandName);
        intent.putExtra("Remark",Remark);
        intent.putExtra("Price",Price);
        intent.putExtra("ImgUrls",ImgUrls);
        intent.putExtra("Stock",Stock);
        intent.putExtra("Content",productContent);
        startActivityForResult(intent, 666);
    }

    //键盘弹出时隐藏键盘
    private void isKeyboardShownToHideKeyboard(){
        // The price box is used only as a handle to reach the window's root view and token.
        View rootView=edt_price.getRootView();
        if(SystemUtils.isKeyboardShown(rootView)){
            SystemUtils.hideKeyboard(ProductReleaseActivity.this,edt_price.getApplicationWindowToken());
        }
    }

    @Override
    public void ItemClick(final int position) {

        // Caps the grid at three images; each pick below allows a single image, so each tap adds
        // at most one.
        if (ImgUrls.size()>=3){
            CommonUtils.showToast(context,"最多添加3张图片");
            return;
        }
            // When the permission call returns false, nothing is started here.
            if (PermissionsManager.getCameraPermission(this)) {//设置权限对话框
                ImageSelector imageSelector = ImageSelector.getInstance();
                imageSelector.setSelectModel(ImageSelector.MODE_SINGLE);
                imageSelector.setToolbarColor(getResources().getColor(R.color.orange));
                imageSelector.setShowCamera(true);
                imageSelector.setMaxCount(1);
                imageSelector.setGridColumns(3);
                Intent intent = new Intent(this, AlbumActivity.class);
                intent.putExtra("albumConfig", ImageSelector.getConfig());
                startActivityForResult(intent, 4132);
            }
    }

    @Override
    public void DelClick(int position) {
        // The position comes from the adapter, which displays this same list.
        ImgUrls.remove(position);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any successful result with a non-empty "selected_result" list is compressed and
        // uploaded, whatever the request code.
        if (resultCode == RESULT_OK) {
            try{
                ArrayList<String> mSelectList = data.getStringArrayListExtra("selected_result");
                if (mSelectList != null & mSelectList.size()>0){
                    UpdateData(mSelectList);
                    mAdapter.notifyDataSetChanged();
                }
            }catch (NullPointerException e){
                e.printStackTrace();



            }
        }
        // A finished release closes this screen too, so the user does not return to the filled-in
        // form.
        if (requestCode==666&&resultCode==SummitReleaseproductActivity.RESULT_RELEASED){
            finish();
        }
        if (requestCode==888&&resultCode==333){
            // A template result replaces Title, BrandName and ProductId and shows the name and
            // brand in their views.
            Title=data.getStringExtra("Title");
            BrandName=data.getStringExtra("BrandName");
            edt_brand_name.setText(BrandName);
            ProductId=data.getStringExtra("ProductId");
            tv_product_name.setText(""+Title);
            try {
                ArrayList<String> imgUrls=data.getStringArrayListExtra("ImgUrls");
                if (imgUrls!=null&imgUrls.size()>0){
                    // Template images are appended after any images already in the list.
                    ImgUrls.addAll(imgUrls);
                }
            }catch (NullPointerException e){
                e.printStackTrace();
            }

            mAdapter.notifyDataSetChanged();
            //获取商品内容
            getProductContent();
        }
    }
    private void showCoulmnPop(){
        View view = getLayoutInflater().inflate(R.layout.pop_column_select, null);
        // Width is three quarters of the screen and height is the screen minus the tools bar. For
        // a 1080-pixel-wide screen, 1080*3/4 gives 810.
        CoulmnPop = new PopupWindow(view, ScreenUtil.getScreenWidth(context)*3/4, ScreenUtil.getScreenHeight(context)-ScreenUtil.getToolsBarHeight(context),true);
        CoulmnPop.setClippingEnabled(false);
        ColorDrawable cd = new ColorDrawable(0xffffffff);    //白色背景
        CoulmnPop.setAnimationStyle(R.style.PopupleftAnimation);
        CoulmnPop.setFocusable(true);
        CoulmnPop.setOutsideTouchable(true);
        // A background drawable is set so that outside touches can dismiss the popup.
        CoulmnPop.setBackgroundDrawable(cd);    // 要为popWindow设置一个背景才有效
        View rootview = getLayoutInflater().inflate(R.layout.activity_main, null);
        // Shown at the bottom-left with zero offset, which, with the near full-height size, lays
        // the panel along the left edge.
        CoulmnPop.showAtLocation(rootview, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        // Dims the activity window to half opacity; the dismiss listener sets it back to 1.
        backgroundAlpha(0.5f);

        CoulmnPop.setOnDismissListener(new popupDismissListener());

        lv_first_column=(MyListView) view.findViewById(R.id.lv_first_column);
        lv_second_column=(MyListView) view.findViewById(R.id.lv_second_column);
        tv_column_cancle=(TextView)view.findViewById(R.id.tv_column_cancle);
        tv_finish=(TextView)view.findViewById(R.id.tv_finish);
        tv_column_cancle.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        firstAdapter=new ColumnFirstAdapter(context,columnFirstModels);
        lv_first_column.setAdapter(firstAdapter);
        lv_first_column.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Exactly one first-level column stays checked. The children of every other column
                // are unchecked, so finish can only collect ids from the current column.
                for (int i=0;i<columnFirstModels.size();i++){
                    if (i==position){
                        columnFirstModels.get(position).setChecked(true);
                    }else {
                        columnFirstModels.get(i).setChecked(false);
                        for (int j=0;j<columnFirstModels.get(i).getChilds().size();j++){
                            columnFirstModels.get(i).getChilds().get(j).setChecked(false);
                        }
                    }
                }
                firstAdapter.notifyDataSetChanged();
                // Repoints the shared child list and builds a new adapter, because the second list
                // must now show a different list object.
                columnSecondModels=columnFirstModels.get(position).getChilds();
                secondAdapter=new ColumnSecondAdapter(context,columnSecondModels);
                lv_second_column.setAdapter(secondAdapter);
            }
        });
        // Shows the children of whichever column is already selected, the first one by default.
        secondAdapter=new ColumnSecondAdapter(context,columnSecondModels);
        lv_second_column.setAdapter(secondAdapter);
        lv_second_column.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles a child's check, so several children can be chosen at once.
                columnSecondModels.get(position).setChecked(!columnSecondModels.get(position).isChecked());
                secondAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 备注
     */
    private void showAddDialog(View view){
        EditViewDialog.Builder dialog=new EditViewDialog.Builder(context);
        dialog.setPositiveButton("保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Saves and shows the text only on Save; closing the dialog any other way keeps
                // the earlier remark.
                Remark=add_text.getText().toString();
                tv_remark.setText(Remark);
                AddDialog.dismiss();
            }
        });
        AddDialog = dialog.create();
        add_text=(EditText)AddDialog.findViewById(R.id.edt_text);
        add_text.requestFocus();
        // Pre-fills the current remark and puts the cursor at its end.
        add_text.setText(Remark);
        add_text.setSelection(add_text.getText().toString().length());
        AddDialog.show();
    }
    /**
     * 商品名称选择
     */
    private void showSelect() {
        // The dialog offers two ways to set the product name: using a template or typing it. Both
        // taps, and the close icon, go through onClick.
        SelectDialog = new BaseDialog(ProductReleaseActivity.this, R.style.BaseDialog, R.layout.dialog_select_content);
        img_close=(ImageView)SelectDialog.findViewById(R.id.img_close);
        tv_dialog_title=(TextView)SelectDialog.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText("方式选择");
        tv_select=(TextView) SelectDialog.findViewById(R.id.tv_select);
        tv_select.setText("调用商品模板");
        tv_select.setOnClickListener(this);
        tv_input=(TextView) SelectDialog.findViewById(R.id.tv_input);
        tv_input.setOnClickListener(this);
        img_close.setOnClickListener(this);
        SelectDialog.show();
    }




    /**
     * 编辑框弹出对话框
     */
    private void showEditDialog() {
        EditViewDialog.Builder dialog=new EditViewDialog.Builder(context);
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An empty name shows a message and returns without setting Title.
                String text = edt_text.getText().toString();
                if (TextUtils.isEmpty(text)){
                    CommonUtils.showToast(context, "请输入商品名称");
                    return;
                }
                tv_product_name.setText(""+text);
                Title=text;
                EditDialog.dismiss();
            }
        });
        EditDialog = dialog.create();
        edt_text=(EditText)EditDialog.findViewById(R.id.edt_text);
        // Pre-fills the name already shown, whether it was typed or came from a template.
        edt_text.setText(tv_product_name.getText().toString());
        edt_text.requestFocus();
        edt_text.setSelection(edt_text.getText().toString().length());
        EditDialog.show();
    }
    /**
     * A field so the positive-button callback can reach the box after showEditDialog returns.
     */
    private EditText edt_text;

    class popupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Restores full window opacity after the column popup closes.
            backgroundAlpha(1);
        }
    }

    /**
     * Changes the alpha of the whole activity window, not of a single view.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    private void UpdateData(ArrayList<String> mArrayList){

        // One compressed file per selected path, in the same order, all uploaded in a single call.
        File[] files = new File[mArrayList.size()];
        String pathImageFile;
        for(int i = 0;i<mArrayList.size();i++){
            SimpleDateFormat time = new SimpleDateFormat("yyyyMMddHHmmss");
            // The name is the 14-character yyyyMMddHHmmss time followed by
            // CommonUtils.generateRandomNumber(4), so picks within the same second still get
            // separate names.
            String DetailTime =time.format(new Date()).toString()+ CommonUtils.generateRandomNumber(4);
            String pathCompressImageFile = Environment.getExternalStorageDirectory() + "/temp/"+DetailTime+".jpg";
            //根据文件原始地址压缩图片
            pathImageFile = Utils.compressImage( mArrayList.get(i),pathCompressImageFile, 100);
            files[i] = new File(pathImageFile);
        }
        loadingDialog.show();
        // The upload folder is "StoreProduct/" followed by the mobile number stored in the
        // settings.
        String path="StoreProduct"+"/"+SharedPreferenceUtils.getInstance(context).getSettingUserMobile();
        UploadUtils.UploadFile(context, files, new UploadCallback()
        {
            @Override
            public void setUrl(String Urls){
                if (loadingDialog!=null){
                    loadingDialog.dismiss();
                }
                    // An empty or null reply counts as a failure and posts message 0.
                    if (Urls == null||Urls.equals("")){
                        Message m = Message.obtain();
                        m.what = 0;
                        handler.sendMessage(m);
                }else{

                    // Strips double quotes from the returned text, so "x" is stored as x, then
                    // posts message 1 to refresh the grid.
                    ImgUrls.add(Urls.replace("\"",""));
                    Message m = Message.obtain();
                    m.what = 1;
                    handler.sendMessage(m);
                    CommonUtils.DebugLog(context,"上传成功后的===="+Urls);
                }
            }
        }, path);
    }
    /**
     * Created without a Looper on the thread that builds the activity, so upload results are
     * handled on that thread. Message 0 shows a failure message and message 1 refreshes the grid.
     */
    private Handler handler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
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
