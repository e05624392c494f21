/*
 * Base for the app's fragments that turns visibility changes into onVisible, onInvisible and
 * onHidden hooks, with onVisible triggering the subclass's preLoad. It carries the same
 * Message-to-callback handler and single loading dialog as the base activity, but builds the
 * dialog on the host activity.
 */
package com.raltetor.txg.offer;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;

import com.raltetor.txg.offer.utils.CommonUtils;

public abstract class BaseFragment extends Fragment {
    /**
     * Set only from the user-visible hint; onPause checks Fragment.isVisible() rather than this
     * field.
     */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onInvisible() {
    }

    /**
     * preLoad can run several times: when the hint turns true, on every resume while the fragment
     * is added and not hidden, and each time it is unhidden. Subclasses must tolerate repeated
     * calls.
     */
    protected void onVisible() {
        preLoad();
    }

    protected abstract void preLoad();

    @Override
    public void onResume() {
        super.onResume();
        if (this.isAdded() && !this.isHidden()) {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        if (this.isVisible()) {
            onHidden();
        }
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onVisible();
        } else {
            onHidden();
        }
    }

    protected void onHidden() {
    }

    /**
     * Same dispatch as in the activity: what == Integer.MIN_VALUE calls failCallBack,
     * Integer.MAX_VALUE calls successCallBack, and other values are ignored.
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

    private Dialog loadingDialog;

    public void showLoadingDialog(final String content) {
        // Closes any previous dialog before building the new one on the host activity.
        dismissLoadingDialog();
        loadingDialog = CommonUtils.LoadingProcess(getActivity(),
                content);

        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();
        }
    }
}
