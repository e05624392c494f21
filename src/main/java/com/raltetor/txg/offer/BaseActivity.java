/*
 * Base for the app's activities: each one pushes itself onto ActivityStack when created, tracks
 * whether it is in the foreground, and offers one reusable loading dialog. Request results arrive
 * on baseHanlder, which turns a Message into a call to successCallBack or failCallBack for
 * subclasses to override.
 */
package com.raltetor.txg.offer;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.raltetor.txg.offer.utils.ActivityStack;
import com.raltetor.txg.offer.utils.CommonUtils;

public class BaseActivity extends Activity {
    private Dialog loadingDialog;
    /**
     * Reads the request name from the "method" key and the payload from "data" or "error". A
     * msg.what of Integer.MIN_VALUE means failure and Integer.MAX_VALUE means success; any other
     * value is dropped without a callback.
     */
    protected Handler baseHanlder = new Handler() {// 请求结果的回调分发
        @Override
        public void handleMessage(Message msg) {
            Bundle bd = msg.getData();
            String returnInfo = bd.getString("data");
            String errorInfo = bd.getString("error");
            String method = bd.getString("method");

            if (msg.what == Integer.MIN_VALUE) {// 请求失败
                failCallBack(method, errorInfo);
            } else if (msg.what == Integer.MAX_VALUE) {// 请求数据成功
                successCallBack(method, returnInfo);
            }
        }
    };

    public void successCallBack(String method, String returnInfo) {

    }

    public void failCallBack(String method, String errorInfo) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getScreenManager().pushActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isLiving = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isLiving = true;
    }

    /**
     * True between onResume and onPause, and starts true so the activity reads as live before its
     * first resume.
     */
    public boolean isLiving = true;

    public void back(View v) {
        this.finish();
    }

    public void showLoadingDialog(final String content) {
        // Closes any dialog already held before creating the new one, so the field refers only to
        // the newest dialog.
        dismissLoadingDialog();
        loadingDialog = CommonUtils.LoadingProcess(this, content);

        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();
        }
    }
}
