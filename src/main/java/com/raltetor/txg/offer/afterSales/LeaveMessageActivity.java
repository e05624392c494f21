/*
 * Lets the user write a message of at most 80 characters on a work order, attach up to three
 * camera or gallery photos, and post it. Image paths build up in the static lists of Bimp, which
 * outlive this screen. initView clears them on open, and they are cleared again when the user
 * discards or the post succeeds. On publish, any listed images are first uploaded from the save
 * directory and the returned URL string goes into the JSON body; otherwise the text is posted
 * alone. The server reply comes back through successCallBack or failCallBack, matched on the
 * action string "work_orders/message".
 */
package com.raltetor.txg.offer.afterSales;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.listener.UploadCallback;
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
import com.raltetor.txg.offer.views.MyGridView;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.File;

import org.json.JSONObject;

public class LeaveMessageActivity extends BaseActivity implements View.OnClickListener{
    private Context context;
    private RelativeLayout rl_top_back;
    private Button btn_publish_message;
    private GridAdapter mAdapter;
    private TextView topbase_center_text;
    private MyGridView gv_gridview;
    private EditText edt_input;
    private String token;
    /**
     * Images receives the upload callback's URL string and is read later by publishMessage;
     * workOrderId comes from the "passWorkOrderId" intent extra.
     */
    private String Images = null,workOrderId;
    /**
     * Shown before an upload or post starts, and dismissed on each way out: empty text, empty
     * upload result, success or failure.
     */
    private Dialog loadingDialog;
    /**
     * Request code 0, matched in onActivityResult to recognise the camera result.
     */
    private static final int TAKE_PICTURE = 0x000000;
    /**
     * Set by photo() and read again in onActivityResult to rebuild the capture path, so it must
     * not change between the two calls.
     */
    private String mImageFileName;
    public static String mImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_message);
        initView();
    }

    private void initView() {
        context = LeaveMessageActivity.this;
        loadingDialog = CommonUtils.LoadingProcess(this, "正在提交...");
        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("留言");
        rl_top_back = (RelativeLayout) findViewById(R.id.rl_top_back);
        rl_top_back.setOnClickListener(this);
        edt_input = (EditText) findViewById(R.id.edt_input);
        edt_input.addTextChangedListener(mTextWatcher);
        btn_publish_message = (Button) findViewById(R.id.btn_publish_message);
        btn_publish_message.setOnClickListener(this);
        gv_gridview = (MyGridView) findViewById(R.id.gv_gridview);
        mAdapter = new GridAdapter(context);
        // Resets the shared Bimp state before the first adapter update, so images left by an
        // earlier screen do not appear here.
        Bimp.mBmps.clear();
        Bimp.mDrr.clear();
        Bimp.mMax = 0;
        mImagePath = null;
        mAdapter.update();
        gv_gridview.setAdapter(mAdapter);
        gv_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Only the cell whose position equals Bimp.mBmps.size() opens the chooser: with
                // two bitmaps, taps on 0 or 1 do nothing here and a tap on 2 opens it.
                if (position == Bimp.mBmps.size()) {
                    showPopupWindow();
                }
            }
        });
        // If the extra is missing this is null, and JSONObject.put with a null value leaves
        // "WorkId" out of the body.
        workOrderId = getIntent().getStringExtra("passWorkOrderId");
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            temp = s;
        }

        // Past 80 characters, one character before the selection start is deleted and the text is
        // written back; setText fires this watcher again, so it keeps trimming while the length is
        // still over 80.
        @Override
        public void afterTextChanged(Editable s) {
            editStart = edt_input.getSelectionStart();
            editEnd = edt_input.getSelectionEnd();
            if (temp.length() > 80) {
                  CommonUtils.showToast(context,"你输入的字数已经超过了限制！");
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                edt_input.setText(s);
                edt_input.setSelection(tempSelection);
            }
        }
    };

    private void showPopupWindow() {
        // Hides the soft keyboard first so it does not cover the bottom popup.
        isKeyboardShownToHideKeyboard();
        new MyPopupWindow(LeaveMessageActivity.this).showPopupWindowForFoot(new String[]{"拍照", "从相册中选择"}, new MyPopupWindow.Callback() {
            @Override
            public void callback(String item, int position) {
                // Position 0 is the camera entry and 1 is the gallery entry, in the order of the
                // array above.
                switch (position) {
                    case 0:
                        photo();
                        break;
                    case 1:
                        Intent intent = new Intent(context,PicActivity.class);
                        // Tells PicActivity which screen launched it.
                        intent.putExtra("flag","LeaveMessageActivity");
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    private void isKeyboardShownToHideKeyboard(){
        View view = edt_input.getRootView();
        boolean flag = SystemUtils.isKeyboardShown(view);
        if(flag){
            SystemUtils.hideKeyboard(LeaveMessageActivity.this, edt_input.getApplicationWindowToken());
        }
    }

    public void photo() {
        // Uses a new time-based file name for each capture, so earlier shots are not overwritten.
        mImageFileName = FileUtil.getFileNameForSystemTime(".jpg");
        String status = Environment.getExternalStorageState();
        // The camera output goes to the external storage root, so the camera is only launched when
        // that storage is mounted.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // With EXTRA_OUTPUT the camera writes the image to this file, which is why
            // onActivityResult ignores the returned Intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory(), mImageFileName)));
            startActivityForResult(intent, TAKE_PICTURE);
        } else {
            CommonUtils.showToast(LeaveMessageActivity.this, "内存卡不存在");
        }
    }

    public String getString(String s) {
        String path = null;
        if (s == null) {
            return "";
        }
        for (int i = s.length() - 1; i > 0; i--) {
            s.charAt(i);
        }
        return path;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the grid from the shared state each time the screen comes back from another
        // activity, such as the camera or PicActivity.
        mAdapter.update();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled by exitHint, and returning false without calling super keeps the default
        // back action from finishing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitHint();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitHint() {
        // The discard prompt appears only when there are image paths or a camera path; typed text
        // alone exits without asking.
        if(Bimp.mDrr.size() > 0 || !TextUtils.isEmpty(mImagePath)){
            isKeyboardShownToHideKeyboard();
            MyAlertDialog.showDialogForIOS(LeaveMessageActivity.this, "提示", "确认要舍弃内容并退出当前页面吗？", new MyAlertDialog.OnCallbackListener() {
                @Override
                public void onConfrimClick(AlertDialog dialog) {
                    dialog.dismiss();

                    for (int count = 0; count < Bimp.mDrr.size(); count++) {
                        CommonUtils.LogZZ(context,"报价选择图片路径：" + Bimp.mDrr.get(count));
                    }

                    Bimp.mBmps.clear();
                    Bimp.mDrr.clear();
                    Bimp.mMax = 0;
                    // Hands the save directory to FileUtil.DeleteFile together with the Bimp
                    // reset, so the next screen starts empty.
                    FileUtil.DeleteFile(new File(FileUtil.getSaveFilePath()));
                    finish();
                }
                @Override
                public void onCancelClick(AlertDialog dialog) {
                    dialog.dismiss();
                }
            });

        }else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // The image count is capped at three: with three paths already listed, a new capture is
        // not added.
        if (resultCode == Activity.RESULT_OK && requestCode == TAKE_PICTURE) {
            if (Bimp.mDrr.size() < 3 && resultCode == RESULT_OK) {
                // Rebuilds the same path that photo() passed to the camera, from the storage root
                // plus mImageFileName.
                File imageFile = new File(Environment.getExternalStorageDirectory() + "/" + mImageFileName);
                // mImagePath is static, so it is reset in initView; exitHint reads it.
                mImagePath = imageFile.getPath();
                Bimp.mDrr.add(mImagePath);
            }
        }
    }

    private void publishMessage() {
        // The text is trimmed, so input of only spaces counts as empty; the dialog onClick already
        // showed is dismissed before returning.
        String RemarkContent = edt_input.getText().toString().trim();
        if(TextUtils.isEmpty(RemarkContent)){
            CommonUtils.showToast(context,"留言内容不能为空");
            if(loadingDialog != null)
                loadingDialog.dismiss();
            return;
        }
        SharedPreferenceUtils preference = SharedPreferenceUtils
                .getInstance(context);
        // The token is read again on each post, not kept from an earlier call.
        token = preference.getUserToken();
        ByteArrayEntity reqEntity = null;
        try {
            JSONObject object = new JSONObject();
            object.put("WorkId", workOrderId);
            object.put("Remark",RemarkContent);
            // Images is only sent when non-empty, with its double quotes stripped: a value of
            // "a.jpg" wrapped in quotes is sent as a.jpg.
            if(null != Images && !Images.equals("")) {
                object.put("Images", Images.replace("\"",""));
            }
            reqEntity = new ByteArrayEntity(object.toString()
                    .getBytes("UTF-8"));
            CommonUtils.LogZZ(context,"发表留言数据为："+object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The action path passed here is the same string successCallBack and failCallBack compare
        // against.
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v1/",
                "work_orders/message", reqEntity, token, true);
    }

    @Override
    public void successCallBack(String action, String result) {
        super.successCallBack(action, result);
        if (action.equals("work_orders/message")) {
            //留言成功
            if (loadingDialog != null)
                loadingDialog.dismiss();

            CommonUtils.showToast(context,"留言成功");
            // After a successful post, clears the shared image state and the save directory, the
            // same as a confirmed discard.
            Bimp.mBmps.clear();
            Bimp.mDrr.clear();
            Bimp.mMax = 0;
            FileUtil.DeleteFile(new File(FileUtil.getSaveFilePath()));
            finish();
        }

    }

    @Override
    public void failCallBack(String action, String result) {
        super.failCallBack(action, result);
        if (loadingDialog != null)
            loadingDialog.dismiss();
        // An "Unauthorized" result sends the user to the login screen instead of showing the raw
        // result.
        if(result.equals("Unauthorized")){
            CommonUtils.showToast(getApplicationContext(),"登录超时");
            CommonUtils.goLogin(getApplicationContext());
            return;
        }
        CommonUtils.showToast(context, result);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_publish_message:
                if (Bimp.mDrr.size() > 0) {
                    File[] files = new File[Bimp.mDrr.size()];
                    for (int i = 0; i < Bimp.mDrr.size(); i++) {
                        String path = Bimp.mDrr.get(i);
                        // Takes the name between the last slash and the last dot:
                        // "/sdcard/123.jpg" gives "123". If no dot follows the last slash, the
                        // rest of the path is used.
                        String mImagePathTemp = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".") > path.lastIndexOf("/") ? path.lastIndexOf(".") : path.length());
                        // The base name is appended straight to getSaveFilePath() with a ".JPEG"
                        // suffix, so these files are expected to exist already in that directory.
                        files[i] = new File(FileUtil.getSaveFilePath() + mImagePathTemp + ".JPEG");
                        CommonUtils.DebugLog(context, "图片路径==" + Bimp.mDrr.get(i));
                    }
                    // Upload the saved images first, then post the message with their URLs
                    loadingDialog.show();
                    // A null or empty URL from the upload ends the flow with the dialog dismissed
                    // and no post sent.
                    UploadUtils.UploadFile(context, files, new UploadCallback() {
                        @Override
                        public void setUrl(String url) {
                            Images = url;
                            if (Images != null && !Images.equals("")) {
                                publishMessage();
                            } else {
                                if (loadingDialog != null)
                                    loadingDialog.dismiss();
                            }
                        }

                    }, "");
                } else {
                    // With no images, the message is posted at once.
                    loadingDialog.show();
                    publishMessage();
                }
                break;
            case R.id.rl_top_back:
                exitHint();
                break;
            default:
                break;
        }

    }
}
