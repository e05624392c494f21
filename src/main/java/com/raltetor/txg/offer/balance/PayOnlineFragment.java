/*
 * Shows the online-banking top-up: the recharge code and the payment site address from the
 * launching intent, with buttons to copy the code and to send the address. Sending opens a share
 * popup whose QQ, WeChat and copy-link items are wired back to this fragment's onClick. onClick
 * therefore handles both fragment views and popup items, and every popup action ends with
 * popDismiss. ShareAction sends the shares, and umShareListener reports the results as toasts; the
 * fragment makes no network requests of its own.
 */
package com.raltetor.txg.offer.balance;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetor.txg.offer.BaseFragment;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.InviteSharePopupWindow;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 描述：充值-网银
 */

public class PayOnlineFragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_recharge_number,tv_copy_code,tv_url;
    private LinearLayout ll_send_link;
    /**
     * Both values come from the activity's intent, so they are shared with PayOfflineFragment in
     * the same RechargeActivity.
     */
    private String RechargeNumber,Url;


    protected Context mContext;
    protected View mMainView;
    private String token;
    /**
     * Null until the first showSharePopWindow; replaced with a new popup each time the send link
     * is tapped.
     */
    private InviteSharePopupWindow sharePopupWindow;



    /**
     * initView needs getView(), which exists only after onCreateView has returned.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_pay_online, container, false);
        return mMainView;
    }

    private void initView() {
        token= SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
        RechargeNumber=getActivity().getIntent().getStringExtra("RechargeNumber");
        Url=getActivity().getIntent().getStringExtra("Url");
        tv_recharge_number=(TextView) getView().findViewById(R.id.tv_recharge_number);//充值单号
        ll_send_link=(LinearLayout) getView().findViewById(R.id.ll_send_link);//发送链接
        ll_send_link.setOnClickListener(this);
        // Concatenating with "" shows "null" rather than throwing when the intent had no recharge
        // number.
        tv_recharge_number.setText(""+RechargeNumber);
        tv_copy_code=(TextView) getView().findViewById(R.id.tv_copy_code);//复制充值码
        tv_copy_code.setOnClickListener(this);
        tv_url=(TextView) getView().findViewById(R.id.tv_url);//链接
        // Tells the user to pay on the desktop site at Url within 24 hours using the recharge
        // code.
        tv_url.setText("请凭充值码前往电脑版【"+Url+"】\n在24小时之内完成支付。");
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PayOnlineFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PayOnlineFragment");
        // preLoad is empty here, so resuming only records the page start.
        preLoad();
    }

    @Override
    protected void preLoad()
    {

    }

    @Override

    public void onClick(View v) {
        // The popup items reach this switch because showSharePopWindow registers this fragment as
        // their click listener.
        switch (v.getId()){
            case R.id.ll_send_link://发送链接
                showSharePopWindow();
                break;
            case R.id.ll_share_copy:
                // The link copy puts Url on the clipboard, while the tv_copy_code case below
                // copies RechargeNumber.
                ClipboardManager c = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                c.setText(Url);
                CommonUtils.showToast(getActivity(),"链接复制成功");
                popDismiss();
                break;
            case R.id.ll_share_qq://QQ
                String text = Url;
                // The share text and the target URL are both Url; the result is reported through
                // umShareListener.
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withText(text)
                        .withTitle("示例商城充值链接")
                        .withTargetUrl(Url)
                        .share();
                popDismiss();
                break;
            case R.id.ll_share_weixin://微信好友
                String text2 = Url;
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withText(text2)
                        .withTitle("示例商城充值链接")
                        .withTargetUrl(Url)
                        .share();
                popDismiss();
                break;
            case R.id.tv_copy_code:
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(RechargeNumber);
                CommonUtils.showToast(getActivity(),"充值码复制成功");
                break;
        }
    }

    /**
     * Passed to the popup's constructor; only the cancel item is handled here, the share items go
     * to onClick.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_cancel:
                    popDismiss();
                    break;
            }
        }
    };
    /**
     * Each callback shows a toast naming the platform; errors are also written to the debug log.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            CommonUtils.DebugLog(getActivity(),"失败原因==="+t);
            Toast.makeText(getActivity(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

            Toast.makeText(getActivity(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
    private LinearLayout ll_share_qq,ll_share_pyq,ll_share_weixin,ll_share_weibo,ll_share_zone,ll_share_copy;
    private void showSharePopWindow() {
        // 实例化InviteSharePopupWindow
        sharePopupWindow = new InviteSharePopupWindow(getActivity(), itemsOnClick);
        ll_share_qq=(LinearLayout)sharePopupWindow.getContentView().findViewById(R.id.ll_share_qq);
        ll_share_qq.setOnClickListener(this);
        ll_share_weixin=(LinearLayout)sharePopupWindow.getContentView().findViewById(R.id.ll_share_weixin);
        ll_share_weixin.setOnClickListener(this);
        ll_share_pyq=(LinearLayout)sharePopupWindow.getContentView().findViewById(R.id.ll_share_pyq);
        // Moments, Weibo and Qzone are hidden, so only QQ, WeChat and copy-link are offered.
        ll_share_pyq.setVisibility(View.GONE);
        ll_share_weibo=(LinearLayout)sharePopupWindow.getContentView().findViewById(R.id.ll_share_weibo);
        ll_share_weibo.setVisibility(View.GONE);
        ll_share_zone=(LinearLayout)sharePopupWindow.getContentView().findViewById(R.id.ll_share_zone);
        ll_share_zone.setVisibility(View.GONE);
        ll_share_copy=(LinearLayout)sharePopupWindow.getContentView().findViewById(R.id.ll_share_copy);
        ll_share_copy.setOnClickListener(this);
        // 显示窗口
        sharePopupWindow.showAtLocation(getView().findViewById(R.id.ll_send_link), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
    }
    private void popDismiss(){
        // Guards taps that arrive before any popup has been created.
        if(sharePopupWindow!=null){
            sharePopupWindow.dismiss();
        }
    }
}
