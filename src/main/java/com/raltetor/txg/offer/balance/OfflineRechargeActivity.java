/*
 * Runs the offline recharge screen: it loads the platform's company bank account, shows it,
 * collects voucher photos, uploads them and posts a recharge request. initView resets the shared
 * Bimp image state, wires the grid and the submit button, then calls getBankInfo. Each response
 * comes back through successCallBack or failCallBack, told apart by the API path string.
 * Submitting runs summitApply (validate and upload), then the upload callback calls AddRecharge
 * (build the JSON body and post). The upload's success response dismisses the dialog and closes
 * the screen.
 */
package com.raltetor.txg.offer.balance;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.listener.UploadCallback;
import com.raltetor.txg.offer.model.CompanyAccountInfo;
import com.raltetor.txg.offer.publishmood.MyPopupWindow;
import com.raltetor.txg.offer.publishmood.PicActivity;
import com.raltetor.txg.offer.utils.Bimp;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.FileUtil;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.utils.SystemUtils;
import com.raltetor.txg.offer.utils.UploadUtils;
import com.raltetor.txg.offer.views.MyGridView;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *线下充值页面
 */
public class OfflineRechargeActivity extends BaseActivity {
    private Context context;
    private MyGridView mGridView;
    private BalanceGridAdapter mAdapter;
    /**
     * Holds the path of the most recent camera photo, set in onActivityResult.
     */
    public static String mImagePath;
    /**
     * Generated in photo() before the camera starts and read again in onActivityResult to rebuild
     * the same path, so the two calls must run in that order.
     */
    private String mImageFileName;
    /**
     * Request code that onActivityResult matches to recognise the camera result.
     */
    private static final int TAKE_PICTURE = 0;
    private boolean isPrepared = false;//标记填充数据是否完成了
    private Dialog loadingDialog;
    private String token;
    /**
     * Comes from the launching Intent's "RechargeNumber" extra.
     */
    private String RechargeNumber;
    private String Money;
    private String Remark;
    /**
     * Set by the upload callback to the returned URL string, then read by AddRecharge.
     */
    private String Images;
    private TextView tv_bank_name;
    private TextView tv_bank_number;
    private TextView tv_bank_user;
    private TextView tv_summit_apply;
    private EditText edt_money_num;
    private EditText edt_input;//备注信息
    /**
     * First company account returned by the server, serialized into the submit body; it stays null
     * if the fetch returns nothing or fails.
     */
    private CompanyAccountInfo AccountInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_recharge);
        initView();
    }


    @Override
    protected void onResume() {
        //友盟统计
        MobclickAgent.onResume(this);
        super.onResume();

    }

    @Override
    protected void onPause() {
        //友盟统计
        MobclickAgent.onPause(this);
        super.onPause();
    }

    //初始化视图
    private void initView() {
        context = this;
        token = SharedPreferenceUtils.getInstance(OfflineRechargeActivity.this).getUserToken();
        RechargeNumber = getIntent().getStringExtra("RechargeNumber");
        //LoadingProcess
        loadingDialog = CommonUtils.LoadingProcess(context, "正在提交...");

        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
        tv_bank_number = (TextView) findViewById(R.id.tv_bank_number);
        tv_bank_user = (TextView) findViewById(R.id.tv_bank_user);

        mGridView = (MyGridView) findViewById(R.id.gv_gridview);
        mAdapter = new BalanceGridAdapter(context, this);
        // Bimp's lists are static and shared, so they are emptied here to keep another screen's
        // images out of this grid.
        Bimp.mBmps.clear();
        Bimp.mDrr.clear();
        Bimp.mMax = 0;
        mAdapter.update();
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on the cell right after the loaded bitmaps opens the picker; with 2
                // images that is position 2, and taps on image cells do nothing.
                if (position == Bimp.mBmps.size()) {
                    showPopupWindow();
                }
            }
        });

        edt_money_num = (EditText) findViewById(R.id.edt_money_num);
        edt_input = (EditText) findViewById(R.id.edt_input);
        tv_summit_apply = (TextView) findViewById(R.id.tv_summit_apply);
        tv_summit_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                summitApply();
            }
        });
        //获取官方对公账户信息
        getBankInfo();

    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Asks the adapter to refresh each time this screen comes back from another activity, such
        // as the camera or PicActivity.
        mAdapter.update();
    }

    //获取官方对公账户信息
    private void getBankInfo() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // The path "user_recharge/company_accounts" is also the key successCallBack uses to
        // recognise this response.
        HttpRequestUtils.Get(context, baseHanlder, "https://api.shop.example/api/v1/", "user_recharge/company_accounts", null, token, false);
    }

    /*
     *
    提交充值申请
    */
    private void AddRecharge() {
        token = SharedPreferenceUtils.getInstance(OfflineRechargeActivity.this).getUserToken();


        Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        ByteArrayEntity entity = null;
        try {
            //转换成json对象
            JSONObject accountjson = new JSONObject(gson.toJson(AccountInfo));
            JSONObject json = new JSONObject();
            json.put("Type", "0");
            // Concatenating with "" turns a missing extra into the text "null" instead of omitting
            // the field.
            json.put("RechargeNumber", "" + RechargeNumber);
            json.put("Money", Money);
            json.put("Remark", Remark);
            json.put("AccountInfo", accountjson);
            if (Images != null && !Images.equals("")) {
                // Removes double quotes from the returned URL string, so "\"a.jpg\"" becomes
                // a.jpg; the field is left out entirely when no URL exists.
                json.put("Imgs", Images.replace("\"", ""));
            }
            CommonUtils.DebugLog(context, "申请售后提交的数据==" + json.toString());


            // Any error here, including an encoding failure from getBytes, lands in the catch
            // below.
            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showToast(context, "提交失败");
            // Dismisses the dialog that summitApply showed, because no network callback will
            // arrive to do it.
            loadingDialog.dismiss();
            return;
        }
        // The path "user_recharge" identifies the submit response in successCallBack.
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v1/", "user_recharge", entity, token, true);
    }

    @Override
    public void successCallBack(String api, String jsonData) {
        super.successCallBack(api, jsonData);
        //获取官方对公账户信息
        if (api.equals("user_recharge/company_accounts")) {
            JSONObject result = null;
            try {
                result = new JSONObject(jsonData);
                // ReObj holds the account list as a JSON array string, which Gson turns into
                // CompanyAccountInfo objects.
                String reObj = result.getString("ReObj");

                Gson gson = new Gson();
                List<CompanyAccountInfo> mList = new ArrayList<>();
                mList = gson.fromJson(reObj, new TypeToken<ArrayList<CompanyAccountInfo>>() {
                }.getType());

                // Only the first account is used; an empty list leaves the bank fields and
                // AccountInfo unchanged.
                if (mList.size() > 0) {
                    AccountInfo = mList.get(0);
                    tv_bank_user.setText("账号名称：" + mList.get(0).getAccountName());
                    // Inserts a space after every four characters unless they end the string, so
                    // 6222021234567 shows as "6222 0212 3456 7".
                    tv_bank_number.setText("银行账号：" + mList.get(0).getBankNumber().replaceAll("(.{4})(?!$)", "$0 "));
                    tv_bank_name.setText("开户银行：" + mList.get(0).getOpenBankName());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        } else if (api.equals("user_recharge")) {
            CommonUtils.showToast(context, "提交成功");
            loadingDialog.dismiss();
            finish();
        }
    }

    @Override
    public void failCallBack(String api, String jsonData) {
        super.failCallBack(api, jsonData);
        // Dismisses for any failed call, including the bank info fetch, which never showed the
        // dialog.
        loadingDialog.dismiss();
        // The exact text "Unauthorized" sends the user to login; any other error text is shown as
        // it arrives.
        if (jsonData.equals("Unauthorized")) {
            CommonUtils.showToast(context, "登录超时");
            CommonUtils.goLogin(context);
        } else {
            CommonUtils.showToast(context, jsonData);
        }
    }

    private void summitApply() {
        Money = edt_money_num.getText().toString();
        Remark = edt_input.getText().toString();


        // Only emptiness is checked; the amount goes out as typed, with no numeric validation.
        if (Money.equals("") || Money == null) {
            CommonUtils.showToast(context, "请输入充值金额");
            return;
        }
        if (Remark.equals("") || Remark == null) {
            CommonUtils.showToast(context, "请输入备注信息");
            return;
        }
        // At least one voucher image is required; otherwise the toast below stops the submission.
        if (Bimp.mDrr.size() > 0) {
            File[] file = new File[Bimp.mDrr.size()];
            for (int k = 0; k < Bimp.mDrr.size(); k++) {
                String path = Bimp.mDrr.get(k);
                // Takes the text between the last slash and the last dot, or to the end if no dot
                // follows the slash: "/sdcard/IMG_01.jpg" gives IMG_01.
                String name = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".") > path.lastIndexOf("/") ? path.lastIndexOf(".") : path.length());
                // Uploads files named after each selected path under FileUtil.getSaveFilePath(),
                // with a ".JPEG" suffix, rather than the selected files themselves.
                file[k] = new File(FileUtil.getSaveFilePath() + name + ".JPEG");
                CommonUtils.DebugLog(context, "图片路径==" + Bimp.mDrr.get(k));
            }
            //正在加载中...
            loadingDialog.show();
            UploadUtils.UploadFile(context, file, new UploadCallback() {
                @Override
                public void setUrl(String url) {
                    CommonUtils.DebugLog(context, "回调成功返回的路径=" + url);
                    // A non-empty URL moves on to AddRecharge; a null or empty one counts as an
                    // upload failure.
                    Images = url;
                    if (Images != null && !Images.equals("")) {
                        AddRecharge();
                    } else {
                        CommonUtils.showToast(context, "图片上传失败");
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                }
            }, "");

        } else {
            CommonUtils.showToast(context, "请上传凭证照片");
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Bimp.mBmps.clear();
        Bimp.mDrr.clear();
        Bimp.mMax = 0;
        // Along with resetting the shared Bimp state, the save directory used for the upload
        // copies is passed to FileUtil.DeleteFile.
        FileUtil.DeleteFile(new File(FileUtil.getSaveFilePath()));
    }

    public void photo() {
        mImageFileName = FileUtil.getFileNameForSystemTime(".jpg");
        String sdState = Environment.getExternalStorageState();
        // The camera starts only when external storage is mounted, since the photo is written
        // there.
        if (sdState.equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the full-size image to a file in the external storage root named
            // mImageFileName.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), mImageFileName)));
            startActivityForResult(intent, TAKE_PICTURE);
        } else {
            CommonUtils.showToast(context, "内存卡不存在");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                // Fewer than 9 stored paths are required, so a capture that would be the tenth
                // image is not added.
                if (resultCode == RESULT_OK && Bimp.mDrr.size() < 9) {
                    if (resultCode == RESULT_OK) {
                        mImagePath = new File(Environment.getExternalStorageDirectory() + "/" + mImageFileName).getPath();
                        Bimp.mDrr.add(mImagePath);
                    }
                }
                break;
        }
    }

    /**
     * 选择图片
     */

    private void showPopupWindow() {
        // Hides the keyboard first so it does not stay over the popup menu.
        isKeyboardShownToHideKeyboard();
        MyPopupWindow mp = new MyPopupWindow(context);
        mp.showPopupWindowForFoot(new String[]{"拍照", "从相册中选择"}, new MyPopupWindow.Callback() {
            @Override
            public void callback(String data, int position) {

                // Option 0 takes a photo; option 1 opens PicActivity, tagged with this screen's
                // name in the "flag" extra.
                switch (position) {
                    case 0://拍照
                        photo();
                        break;
                    case 1://从相册中选择
                        Intent intent1 = new Intent(context, PicActivity.class);
                        intent1.putExtra("flag", "OfflineRechargeActivity");
                        startActivity(intent1);


                        break;
                }
            }

        });

    }

    private void isKeyboardShownToHideKeyboard() {
        // Checks the window through the remark field's root view and hides the keyboard only if it
        // is showing.
        if (SystemUtils.isKeyboardShown(edt_input.getRootView())) {
            SystemUtils.hideKeyboard(context, edt_input.getApplicationWindowToken());
        }

    }


}
