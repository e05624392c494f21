/*
 * Edits an after-sales application: shows a tip from resources, takes a note of at most 80
 * characters, and collects up to three photos from the camera or PicActivity. It offers a
 * reason-picking dialog as well. It reads and writes the same static Bimp lists as the other
 * after-sales screens. Unlike LeaveMessageActivity, it does not clear them on open, so leftover
 * images show in the grid. Back and the top-bar back row both go through exitHint, which asks
 * before discarding any note or images.
 */
package com.raltetor.txg.offer.afterSales;

import android.app.Activity;
import android.app.AlertDialog;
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

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.publishmood.MyAlertDialog;
import com.raltetor.txg.offer.publishmood.MyPopupWindow;
import com.raltetor.txg.offer.publishmood.PhotoActivity;
import com.raltetor.txg.offer.publishmood.PicActivity;
import com.raltetor.txg.offer.utils.Bimp;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.FileUtil;
import com.raltetor.txg.offer.utils.SystemUtils;
import com.raltetor.txg.offer.views.ListviewDialog;
import com.raltetor.txg.offer.views.MyGridView;

import java.io.File;

public class ModifyApplyActivity extends BaseActivity implements View.OnClickListener{
    private Context context;
    private RelativeLayout rl_top_back,rl_cancel_reason;
    private Button btn_commit_apply;
    private GridAdapter mAdapter;
    private MyGridView mGridView;
    private TextView topbase_center_text,tv_tip_content;
    private EditText edt_input;

    /**
     * -1 means no reason has been picked; the dialog's confirm button checks this.
     */
    private int selectpositon = -1;
    private ReasonAdapter reasonAdapter;
    private static final int TAKE_PICTURE = 0x000000;
    private String mImageFileName;
    /**
     * Static, so it outlives this instance; exitHint reads it, and only a confirmed discard resets
     * it.
     */
    public static String mImagePath;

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

        @Override
        public void afterTextChanged(Editable s) {
            editStart = edt_input.getSelectionStart();
            editEnd = edt_input.getSelectionEnd();
            // Past 80 characters, one character before the selection start is deleted and the text
            // is written back; setText fires this watcher again, so it keeps trimming while the
            // length is still over 80.
            if (temp.length() > 80) {
                CommonUtils.showToast(context,"你输入的字数已经超过了限制！");
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                edt_input.setText(s);
                edt_input.setSelection(tempSelection);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_apply);
        initView();
    }


    private void initView() {
        context = ModifyApplyActivity.this;
        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("修改申请");
        tv_tip_content = (TextView) findViewById(R.id.tv_tip_content);
        // The tip text comes from a string resource, not from code.
        String showTips = context.getString(R.string.after_sales_tips);
        tv_tip_content.setText(showTips);
        edt_input = (EditText) findViewById(R.id.edt_input);
        edt_input.addTextChangedListener(mTextWatcher);
        rl_top_back = (RelativeLayout) findViewById(R.id.rl_top_back);
        rl_top_back.setOnClickListener(this);
        rl_cancel_reason = (RelativeLayout) findViewById(R.id.rl_cancel_reason);
        rl_cancel_reason.setOnClickListener(this);
        btn_commit_apply = (Button) findViewById(R.id.btn_commit_apply);
        btn_commit_apply.setOnClickListener(this);
        mGridView = (MyGridView) findViewById(R.id.gv_gridview);
        mAdapter = new GridAdapter(context);
        // Bimp is not reset before this first update, so paths already in Bimp.mDrr show in the
        // grid.
        mAdapter.update();
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position equal to Bimp.mBmps.size() opens the chooser; any other cell opens
                // PhotoActivity with the tapped index as "ID". With two bitmaps, a tap on 1 opens
                // PhotoActivity with ID 1.
                if (position == Bimp.mBmps.size()) {
                    showPopupWindow();
                } else {
                    Intent intent = new Intent(context,PhotoActivity.class);
                    intent.putExtra("ID",position);
                    startActivity(intent);
                }
            }
        });
    }

    private void showPopupWindow() {
        isKeyboardShownToHideKeyboard();
        new MyPopupWindow(ModifyApplyActivity.this).showPopupWindowForFoot(new String[]{"拍照", "从相册中选择"}, new MyPopupWindow.Callback() {
            @Override
            public void callback(String item, int position) {
                switch (position) {
                    case 0:
                        photo();
                        break;
                    case 1:
                        Intent intent = new Intent(context,PicActivity.class);
                        // Tells PicActivity which screen launched it.
                        intent.putExtra("flag","ModifyApplyActivity");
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
            SystemUtils.hideKeyboard(ModifyApplyActivity.this, edt_input.getApplicationWindowToken());
        }
    }

    public void photo() {
        mImageFileName = FileUtil.getFileNameForSystemTime(".jpg");
        String status = Environment.getExternalStorageState();
        // The camera output goes to the external storage root, so the camera is only launched when
        // that storage is mounted.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory(), mImageFileName)));
            startActivityForResult(intent, TAKE_PICTURE);
        } else {
            CommonUtils.showToast(ModifyApplyActivity.this, "内存卡不存在");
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
        // Refreshes the grid when the screen returns from the camera, PicActivity or
        // PhotoActivity.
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
        String reasonTxetRemark = edt_input.getText().toString().trim();
        // Any trimmed note text, image path or camera path triggers the prompt; a note of only
        // spaces with no images exits at once.
        if(reasonTxetRemark.length() > 0 ||  Bimp.mDrr.size() > 0 || !TextUtils.isEmpty(mImagePath)){
            isKeyboardShownToHideKeyboard();
            MyAlertDialog.showDialogForIOS(ModifyApplyActivity.this, "提示", "确认要舍弃内容并退出当前页面吗？", new MyAlertDialog.OnCallbackListener() {
                @Override
                public void onConfrimClick(AlertDialog dialog) {
                    dialog.dismiss();
                    Bimp.mBmps.clear();
                    Bimp.mDrr.clear();
                    Bimp.mMax = 0;
                    mImagePath = null;
                    // Hands the save directory to FileUtil.DeleteFile as part of the discard.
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
        if (resultCode == Activity.RESULT_OK && requestCode == TAKE_PICTURE) {
            // The image count is capped at three: with three paths already listed, a new capture
            // is not added.
            if (Bimp.mDrr.size() < 3 && resultCode == RESULT_OK) {
                // Rebuilds the same path that photo() passed to the camera.
                File imageFile = new File(Environment.getExternalStorageDirectory() + "/" + mImageFileName);
                // mImagePath is static and is reset on discard.
                mImagePath = imageFile.getPath();
                Bimp.mDrr.add(mImagePath);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the reason row and the back row are handled here.
        switch (view.getId()) {
            case R.id.rl_cancel_reason:
                showReason();
                break;
            case R.id.rl_top_back:
                exitHint();
                break;
            default:
                break;
        }

    }


    private void showReason() {
        final ListviewDialog.Builder builder = new ListviewDialog.Builder(context);
        builder.setTitle("请选择取消原因");
        builder.setSummit(true);
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // While no reason is picked, the confirm button shows a toast and returns
                        // early, leaving the dialog open.
                        if (selectpositon == -1) {
                            CommonUtils.showToast(context,"请选择退货原因");
                            return;
                        }
                        dialog.dismiss();
                    }
                });
        builder.create().show();
        ListView mListView = (ListView) builder.getContentView().findViewById(R.id.lv_list);
    }
}
