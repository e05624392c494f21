/*
 * Collects a cancellation request for one order and posts it to the server. Start-up reads the
 * order number from the launching intent and asks for the refundable amount. That reply in turn
 * requests the rights-protection flow data, while the reason list is fetched only when the reason
 * row is first tapped. Every server reply returns through successCallBack, keyed by endpoint path,
 * and fills the shared fields (refundMoney, reasonInfos, RMHelperUrl, tipsInfos). Submitting runs
 * field checks in onClick, then an agreement dialog, then an optional image upload whose returned
 * URL goes into the final JSON post, with picked photo paths kept in the static Bimp lists.
 */
package com.raltetor.txg.offer.orders;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.WebViewActivity;
import com.raltetor.txg.offer.afterSales.AgreementListAdapter;
import com.raltetor.txg.offer.afterSales.GridAdapter;
import com.raltetor.txg.offer.afterSales.ReasonAdapter;
import com.raltetor.txg.offer.listener.UploadCallback;
import com.raltetor.txg.offer.model.HandleFlowModel;
import com.raltetor.txg.offer.model.ReasonModel;
import com.raltetor.txg.offer.publishmood.MyAlertDialog;
import com.raltetor.txg.offer.publishmood.MyPopupWindow;
import com.raltetor.txg.offer.publishmood.PicActivity;
import com.raltetor.txg.offer.utils.Bimp;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.FileUtil;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.utils.SystemUtils;
import com.raltetor.txg.offer.utils.UploadUtils;
import com.raltetor.txg.offer.views.ListviewDialog;
import com.raltetor.txg.offer.views.MyGridView;
import com.raltetor.txg.offer.views.MyListView;
import com.raltetor.txg.offer.views.TipsListPopwindows;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.File;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单取消申请界面
 */
public class ApplyCancelOrderActivity extends BaseActivity implements View.OnClickListener {
    private TextView topbase_center_text;
    private RelativeLayout rl_top_back;
    private TextView tv_order_money; //可退款金额
    private TextView tv_deal_process;   //维权流程
    private RelativeLayout rl_cancel_reason;    //取消订单的原因
    private TextView tv_reason; //取消原因
    private EditText edt_input; //输入详细描述信息
    private Button btn_commit_apply;    //提交

    private TextView tv_tip_content;    //温馨提示
    private Context context;
    private Dialog loadingDialog;
    private ReasonAdapter reasonAdapter;
    private ArrayList<ReasonModel> reasonInfos=new ArrayList<>();
    private      String token;
    /**
     * Formats money with at least one integer digit and exactly two decimals, e.g. 12.5 becomes
     * "12.50" and 0.3 becomes "0.30".
     */
    DecimalFormat df   = new DecimalFormat("####0.00");
    private      String orderOrderNo;
    /**
     * Sum of the Money and XtMoney fields from the can-refund reply, shown in tv_order_money.
     */
    private      double refundMoney;
    /**
     * Holds the reason id (getReason()) of the tapped row, not its index; null until a row is
     * tapped, and submission is refused while it is null.
     */
    private String selectpositon=null;//所选原因id
    /**
     * Sent as "Type" in the apply body and as the reason-list query value; only "1" is used here.
     */
    private  String type="1";//退款类型 1申请取消
    /**
     * URL string returned by the image upload; double quotes are stripped before it is sent.
     */
    private  String Images;
    private String   describeStr;
    /**
     * Index of the tapped row in reasonInfos, read by the dialog's confirm button to show that
     * reason's description.
     */
    private int  choosePosition;

    private Dialog TipsDialog;
    private MyListView tips_listView;
    private AgreementListAdapter tipsListAdapter;
    private ArrayList<HandleFlowModel> tipsInfos=new ArrayList<>();
    /**
     * Filled by the return_money_index_data reply; while it is null, tapping the process link
     * re-requests the data instead of opening a page.
     */
    private String RMHelperUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_cancel_order);
        initView();
    }

    private void initView() {
        context = this;
        // Created once and reused; shown before an upload or submission and dismissed when an
        // upload returns no URL.
        loadingDialog = CommonUtils.LoadingProcess(this,"正在提交...");
        topbase_center_text = (TextView)findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("申请取消订单");
        tv_order_money = (TextView)findViewById(R.id.tv_order_money);
        tv_deal_process = (TextView)findViewById(R.id.tv_deal_process);
        tv_deal_process.setOnClickListener(this);
        rl_cancel_reason = (RelativeLayout)findViewById(R.id.rl_cancel_reason);
        rl_cancel_reason.setOnClickListener(this);
        tv_reason = (TextView)findViewById(R.id.tv_reason);
        btn_commit_apply = (Button)findViewById(R.id.btn_commit_apply);
        btn_commit_apply.setOnClickListener(this);
        edt_input = (EditText)findViewById(R.id.edt_input);
        edt_input.addTextChangedListener(mTextWatcher);
        tv_tip_content = (TextView)findViewById(R.id.tv_tip_content);
        String tipStr = context.getString(R.string.after_sales_tips);
        tv_tip_content.setText(tipStr);

        mGridView = (MyGridView) findViewById(R.id.gv_gridview);
        mAdapter = new GridAdapter(context);
        // The Bimp lists are static, so they are emptied here to keep images from an earlier
        // screen out of the grid; mImagePath is reset as well because exitHint checks it.
        Bimp.mBmps.clear();
        Bimp.mDrr.clear();
        Bimp.mMax = 0;
        mImagePath = null;
        mAdapter.update();
        mGridView.setAdapter(mAdapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The grid shows one extra cell after the selected images, so a position equal to
                // the image count is that cell; with two images, position 2 opens the photo-source
                // menu, and taps on images do nothing.
                if (position == Bimp.mBmps.size()) {
                    showPopupWindow();
                }
            }
        });
        initData(); 
    }

    private void initData() {
        // Taken from the "orderOrderNo" intent extra and used both as the can-refund path value
        // and as OrderNo in the apply body.
        orderOrderNo = getIntent().getStringExtra("orderOrderNo");
        getCanRefundMoney(orderOrderNo);
    }

    private void getReasons() {
        // Rereads the token before each call; the reply arrives under the key
        // "work_orders/reasons/", which then opens the reason dialog.
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        HttpRequestUtils.Get(context,baseHanlder,"https://api.shop.example/api/v1/",
                "work_orders/reasons/","1",token,false);//"1"申请取消
    }
    private void getCanRefundMoney(String orderNo){
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // The reply arrives under "orders/can_refund_money/" and also triggers getTipData.
        HttpRequestUtils.Get(context,baseHanlder,"https://api.shop.example/api/v1.0/",
                "orders/can_refund_money/",orderNo,token,false);
    }
    /**
     * Uses the token field as last set rather than rereading it; the first call comes from the
     * can-refund reply, after getCanRefundMoney has stored the token.
     */
    private void getTipData() {
        HttpRequestUtils.Get(context,baseHanlder,"https://api.shop.example/api/v1/",
                "work_orders/return_money_index_data","",token,true);
    }
    private void getApplyRefund() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        ByteArrayEntity entity = null;
        try {
            // Body keys are Type, Reason (the reason id), OrderNo and Content; Images is added
            // only when the upload produced a non-empty string.
            JSONObject jObject = new JSONObject();
            jObject.put("Type",type);
            jObject.put("Reason",selectpositon);
            jObject.put("OrderNo",orderOrderNo);
            jObject.put("Content",describeStr);
            if (null != Images && !Images.equals("")) {
                jObject.put("Images",
                        Images.replace("\"", ""));
            }

            // Encoded as UTF-8 bytes so the typed description keeps non-ASCII characters.
            entity = new ByteArrayEntity(jObject.toString().getBytes("UTF-8"));
            CommonUtils.LogZZ(context,"提交申请的信息为："+jObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v1/",
                "work_orders/apply", entity, token,true);
    }

    /**
     * Path of the last camera photo; exitHint treats a non-empty value as unsaved content.
     */
    public static String mImagePath;
    private MyGridView mGridView;
    private GridAdapter mAdapter;
    /**
     * Hides the keyboard first so the bottom menu is not covered; index 0 starts the camera and
     * index 1 opens PicActivity with a flag naming this screen.
     */
    private void showPopupWindow(){
        isKeyboardShownToHideKeyboard();
        MyPopupWindow myPopupWindow = new MyPopupWindow(this);
        myPopupWindow.showPopupWindowForFoot(new String[]{"拍照", "从相册中选择"}, new MyPopupWindow.Callback() {
            @Override
            public void callback(String label, int index) {
                switch (index) {
                    case 0:
                        photo();
                        break;
                    case 1:
                        Intent intent = new Intent(context,PicActivity.class);
                        intent.putExtra("flag","ApplyCancelOrderActivity");
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    private void isKeyboardShownToHideKeyboard(){

        // Only hides the keyboard when it is currently shown; otherwise nothing happens.
        if ( SystemUtils.isKeyboardShown( edt_input.getRootView() ) ) {
            //隐藏软键盘
            SystemUtils.hideKeyboard(this,edt_input.getApplicationWindowToken());
            return;
        }
    }
    /**
     * Request code matched in onActivityResult to pick out the camera result.
     */
    private static final int TAKE_PICTURE = 0;
    private String mImageFileName;
    public void photo() {
        // A file name built from the current time is kept in a field so onActivityResult can
        // rebuild the same path once the camera returns.
        mImageFileName = FileUtil.getFileNameForSystemTime(".jpg");
        // The camera writes into the external storage root, so a missing card only shows a toast
        // and no camera is started.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                    .getExternalStorageDirectory(), mImageFileName)));
            startActivityForResult(openCameraIntent, TAKE_PICTURE);
        }else{
            CommonUtils.showToast(this,"内存卡不存在");
        }
    }


    public String getString(String s) {
        String path = null;
        if (s == null)
            return "";
        for (int i = s.length() - 1; i > 0; i++) {
            s.charAt(i);
        }
        return path;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the grid when the screen returns to the front, e.g. after the picker or the
        // camera, so new images appear.
        mAdapter.update();
    }
    @Override
    public void back(View view) {
        exitHint();
    }
    //手机系统自带返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The system back key goes through the same discard check as the top-bar back button
        // instead of closing directly.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            exitHint();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitHint() {
        // Asks for confirmation only when images are selected or a camera path is set; typed text
        // alone does not trigger the prompt.
        if(Bimp.mDrr.size()>0||!TextUtils.isEmpty(mImagePath)){
            isKeyboardShownToHideKeyboard();
            MyAlertDialog.showDialogForIOS(this, "提示","确认要舍弃内容并退出当前页面吗？", new MyAlertDialog.OnCallbackListener() {
                @Override
                public void onConfrimClick(AlertDialog dialog) {
                    dialog.dismiss();
                    // Confirming clears the shared image state and deletes the save directory
                    // before closing, the same cleanup as after a successful submission.
                    Bimp.mBmps.clear();
                    Bimp.mDrr.clear();
                    Bimp.mMax = 0;
                    FileUtil.DeleteFile(new File(FileUtil.getSaveFilePath()));
                    finish();

                }
                @Override
                public void onCancelClick(AlertDialog dialog) {
                    dialog.dismiss();
                }
            });
        }else{
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode==RESULT_OK&&requestCode==TAKE_PICTURE){
            // At most three camera photos are kept: with three paths already in Bimp.mDrr a new
            // photo's path is not added.
            if (Bimp.mDrr.size() < 3&&resultCode == RESULT_OK) {
                mImagePath = new File(Environment.getExternalStorageDirectory()+"/"+mImageFileName).getPath();
                Bimp.mDrr.add(mImagePath);
            }
        }
    }
    //文本输入监听
    private int editStart;
    private int editEnd;
    private CharSequence temp;
    /**
     * Limits the description to 80 characters by deleting the text just before the cursor whenever
     * the length goes over.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = edt_input.getSelectionStart();
            editEnd = edt_input.getSelectionEnd();
            // 超过80个字符时删除光标前的字符
            if (temp.length() > 80) {
                CommonUtils.showToast(context,"你输入的字数已经超过了限制！");
                // Typing an 81st character at the end leaves the cursor at 81, so the range 80 to
                // 81 is deleted and 80 characters remain; setText runs the watcher again, but the
                // length is now 80 so nothing more is deleted.
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                edt_input.setText(s);
                edt_input.setSelection(tempSelection);
            }
        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_deal_process://维权流程
                Intent intent = new Intent();
                // The flow data may not have loaded yet; in that case it is requested again and
                // the user must tap once more after it arrives.
                if (RMHelperUrl == null) {
                    getTipData();
                    break;
                }
                intent.putExtra("url",  RMHelperUrl+"?s=app");
                intent.setClass(context, WebViewActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_cancel_reason://选择一个原因
                // A cached reason list opens the dialog at once; otherwise the fetch's reply opens
                // it.
                if (reasonInfos.size()>0){
                    showReason();
                }else{
                    getReasons();
                }
                break;
            case R.id.btn_commit_apply://提交申请
                // Both checks must pass: a reason id must be set and the label must no longer show
                // the placeholder text.
                if (selectpositon==null){
                    CommonUtils.showToast(context,"请选择取消原因");
                    return;
                }
                if (tv_reason.getText().toString().trim().equals("取消原因")){
                    CommonUtils.showToast(context,"请选择取消原因");
                    return;
                }
                 describeStr = edt_input.getText().toString().trim();
                if (TextUtils.isEmpty(describeStr)){
                    CommonUtils.showToast(context,"请输入详细描述");
                    return;
                }
                //提交申请前判断是否有图片
                showTips();

                break;
        }
    }

    @Override
    public void successCallBack(String APIType, String result) {
        super.successCallBack(APIType, result);
        // APIType must match the path strings passed to HttpRequestUtils exactly, or the reply is
        // ignored.
        if (APIType.equals("work_orders/reasons/")) {
            CommonUtils.LogZZ(context,"获取取消的原因为："+result);
            try {
                JSONObject obj = new JSONObject(result);
                // ReObj is read as a string and parsed by Gson into the reason list, which then
                // replaces the cached reasons.
                String ReObj = obj.getString("ReObj");
                Type listType = new TypeToken<ArrayList<ReasonModel>>() {}.getType();
                Gson gson = new Gson();
                ArrayList<ReasonModel> reasons = new ArrayList<ReasonModel>();
                reasons = gson.fromJson(ReObj, listType);
                reasonInfos.clear();
                reasonInfos.addAll(reasons);
                showReason();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else if(APIType.equals("orders/can_refund_money/")){
            CommonUtils.LogZZ(context,"订单可退金额的数据为："+result);
            // Requested before parsing, so the flow data is fetched even if the amount cannot be
            // parsed.
            getTipData();
            try {
                JSONObject obj = new JSONObject(result);
                JSONObject jobj = obj.getJSONObject("ReObj");
                String Money = jobj.getString("Money");
                String XtMoney = jobj.getString("XtMoney");
                // Both fields are parsed as decimals and added, e.g. "10.5" and "2" give 12.5,
                // shown as "¥12.50"; a non-numeric value leaves the label unchanged.
                refundMoney = Double.parseDouble(Money)+Double.parseDouble(XtMoney);
                tv_order_money.setText("¥"+df.format(refundMoney));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }else if (APIType.equals("work_orders/apply")) {
            CommonUtils.LogZZ(context,"申请退款结果："+result);
            CommonUtils.showToast(context,"申请成功");
            // After a successful submission the shared image state and saved files are cleared,
            // and result code 999 is returned to the caller before closing.
            Bimp.mBmps.clear();
            Bimp.mDrr.clear();
            Bimp.mMax = 0;
            FileUtil.DeleteFile(new File(FileUtil.getSaveFilePath()));
            setResult(999);
            finish();

        }else if(APIType.equals("work_orders/return_money_index_data")) {
            try {
                JSONObject object = new JSONObject(result);
                JSONObject jobj = object.getJSONObject("ReObj");
                // The help URL is stored before Flows is parsed, so it is kept even if the Flows
                // parsing throws.
                RMHelperUrl = jobj.getString("RMHelperUrl");
                String flows = jobj.getString("Flows");
                Type listType = new TypeToken<LinkedList<HandleFlowModel>>() {}.getType();
                Gson gson = new Gson();
                tipsInfos.clear();
                List<HandleFlowModel> tipDataModels = new ArrayList<>();
                tipDataModels = gson.fromJson(flows, listType);
                tipsInfos.addAll(tipDataModels);
            } catch (Exception e) {
            }
        }
    }


    @Override
    public void failCallBack(String APIType, String result) {
        super.failCallBack(APIType, result);
        // An "Unauthorized" result sends the user to login; any other failure text is shown as a
        // toast.
        if (result.equals("Unauthorized")){
            CommonUtils.showToast(getApplicationContext(),"登录超时");
            CommonUtils.goLogin(getApplicationContext());
            return;
        }
        CommonUtils.showToast(context, result);
    }
    /**
     * 选择退款原因
     */
    private void showReason(){
        // Builds a single-choice list dialog over reasonInfos; the list's adapter and tap handler
        // are attached through the content view after the dialog is shown.
        final ListviewDialog.Builder builder = new ListviewDialog.Builder(context);
        builder.setTitle("请选择取消原因");
        builder.setSummit(true);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirm needs a tapped row; the label then shows the description at
                // choosePosition.
                if(selectpositon ==null){
                    CommonUtils.showToast(context,"请选择取消原因");
                    return;
                }
                tv_reason.setText(reasonInfos.get(choosePosition).getDes());
                dialog.dismiss();
            }
        });
        builder.create().show();
        //添加操作事件
        View view = builder.getContentView();
        ListView listView = (ListView) view.findViewById(R.id.lv_list);
        reasonAdapter = new ReasonAdapter(context,reasonInfos);
        listView.setAdapter(reasonAdapter);
        reasonAdapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only one row stays checked: all check flags are cleared before the tapped row is
                // marked, and both the reason id and the index are saved.
                selectpositon = reasonInfos.get(position).getReason();

                for (int i = 0; i <  reasonInfos.size(); i++) {
                    reasonInfos.get(i).setCheck(false);
                }
                reasonInfos.get(position).setCheck(true);
                choosePosition = position;
                reasonAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 弹出协议提示框
     */
    private void showTips(){
        // Shows the agreement list from tipsInfos; accepting starts the submission, and tapping a
        // row with a URL opens it with "?s=app" appended.
        final TipsListPopwindows.Builder builder = new TipsListPopwindows.Builder(context);
        builder.setTitle("请认真阅读以下协议");
        builder.setPositiveButton("同意协议并继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (null!=TipsDialog)
                    TipsDialog.dismiss();
                // With images, each picked path is mapped to a same-named .JPEG file under the
                // save directory and uploaded first; without images the request is posted at once.
                if (Bimp.mDrr.size()>0){
                    File[] files = new File[Bimp.mDrr.size()];
                    for (int i = 0; i < Bimp.mDrr.size(); i++) {
                        String path = Bimp.mDrr.get(i);
                        // Takes the base name between the last '/' and the last '.', or up to the
                        // end when no dot follows the last slash; "/a/b.c/img" gives "img" and
                        // "/sdcard/123.jpg" gives "123".
                        String str = path.substring(path.lastIndexOf("/")+1, path.lastIndexOf(".") > path.lastIndexOf("/") ? path.lastIndexOf(".") : path.length());
                        String picPath=FileUtil.getSaveFilePath()+str+".JPEG";
                        files[i] = new File(picPath);
                        CommonUtils.DebugLog(context,"图片路径=="+Bimp.mDrr.get(i));
                    }
                    loadingDialog.show();
                    UploadUtils.UploadFile(context, files, new UploadCallback() {
                        @Override
                        public void setUrl(String url) {
                            Images = url;
                            // The request is posted only when the upload returns a non-empty URL;
                            // otherwise the loading dialog is closed and nothing is sent.
                            if (null != Images && !Images.equals("")){
                                getApplyRefund();
                            }else{
                                if (loadingDialog != null){
                                    loadingDialog.dismiss();
                                }
                            }

                        }
                    },"");
                }else{
                    loadingDialog.show();
                    getApplyRefund();
                }  


            }
        });
        // The dialog is created before its list view is looked up, since that view is found
        // through the dialog itself.
        TipsDialog = builder.create();
        //添加操作事件
        tips_listView = (MyListView) TipsDialog.findViewById(R.id.tips_listView);
        tipsListAdapter = new AgreementListAdapter(context, tipsInfos);
        tips_listView.setAdapter(tipsListAdapter);
        tips_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (tipsInfos.get(position).getUrl() != null) {
                    Intent intent = new Intent();
                    intent.putExtra("url",  tipsInfos.get(position).getUrl() + "?s=app");

                    intent.setClass(context, WebViewActivity.class);
                    startActivity(intent);
                }
            }
        });
        TipsDialog.show();
    }
}
