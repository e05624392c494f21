/*
 * Activity serving as the store's main menu. initView registers this activity as click listener on
 * sixteen LinearLayout entries, and onClick maps each view id to a screen to start. The
 * integral-manage entry instead opens a pay-password popup; when six characters are entered,
 * SummitPayword posts them with the stored user token. A success callback for the check_paypwd
 * path then dismisses the popup and opens the member integral list. The loading dialog is shown on
 * submit and dismissed by either callback, and while the popup is open the window is dimmed to 0.3
 * alpha until its dismiss listener restores 1.
 */
package com.raltetor.txg.offer.mytools.mystore;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.mystore.adsmanage.AdsManageActivity;
import com.raltetor.txg.offer.mytools.mystore.adsmanage.NoticeManageActivity;
import com.raltetor.txg.offer.mytools.mystore.hotproduct.HotProductManage;
import com.raltetor.txg.offer.mytools.mystore.integral.IntegralSetting;
import com.raltetor.txg.offer.mytools.mystore.integral.SotreIntegralGift;
import com.raltetor.txg.offer.mytools.mystore.myapp.MyAppCodeActivity;
import com.raltetor.txg.offer.mytools.mystore.order.StoreOrderListActivity;
import com.raltetor.txg.offer.mytools.mystore.productcolumn.StoreColumnActivity;
import com.raltetor.txg.offer.mytools.mystore.releaseproduct.MyProductListActivity;
import com.raltetor.txg.offer.mytools.mystore.sendmessage.SendMessageActivity;
import com.raltetor.txg.offer.mytools.mystore.storemember.StoreMemberIntegralListActivity;
import com.raltetor.txg.offer.mytools.mystore.storemember.StoreMemberManage;
import com.raltetor.txg.offer.mytools.mystore.storestaff.StaffManageActivity;
import com.raltetor.txg.offer.mytools.mystore.storetools.StoreToolsListActivity;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.PayPassRectView;
import com.raltetor.txg.offer.views.PayPasswordPopwindow;

public class HomeStoreActivity extends BaseActivity implements View.OnClickListener, PayPassRectView.InputCompleteListener {

    private Context context;
    private LinearLayout ll_send_message;
    private LinearLayout ll_code;
    private LinearLayout ll_store_ads;
    private LinearLayout ll_store_notice;
    private LinearLayout ll_store_member;
    private LinearLayout ll_store_gift;
    private LinearLayout ll_store_order;
    private LinearLayout ll_pretty_number;
    private LinearLayout ll_hot_product;
    private LinearLayout ll_release_product;
    private LinearLayout ll_store_column;
    private LinearLayout ll_store_setting;
    private LinearLayout ll_employee;
    private LinearLayout ll_integral_manage;
    private LinearLayout ll_pay_setting;
    private LinearLayout ll_store_tools;
    /**
     * Read fresh from SharedPreferenceUtils on every submit, so a token changed elsewhere is used
     * for the next password check.
     */
    private String token;
    /**
     * Created once in initView. Both callbacks call dismiss on it without a null check, so
     * initView must run before any reply arrives.
     */
    private Dialog loadingDialog;
    /**
     * A new popup replaces this one each time showPop runs; successCallBack dismisses whichever
     * instance is current.
     */
    private PayPasswordPopwindow payPop;
    private PayPassRectView payview;
    /**
     * Cleared to empty when the popup opens and set only when InputComplete receives exactly six
     * characters.
     */
    private String payPassWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools_home_store);
        initView();
    }

    private void initView() {
        context = this;
        loadingDialog = CommonUtils.LoadingProcess(HomeStoreActivity.this, "正在提交...");
        ll_send_message = (LinearLayout) findViewById(R.id.ll_send_message);
        ll_send_message.setOnClickListener(this);
        ll_code = (LinearLayout) findViewById(R.id.ll_code);
        ll_code.setOnClickListener(this);

        ll_store_ads = (LinearLayout) findViewById(R.id.ll_store_ads);
        ll_store_ads.setOnClickListener(this);
        ll_store_notice = (LinearLayout) findViewById(R.id.ll_store_notice);
        ll_store_notice.setOnClickListener(this);

        ll_store_member = (LinearLayout) findViewById(R.id.ll_store_member);
        ll_store_member.setOnClickListener(this);

        ll_store_gift = (LinearLayout) findViewById(R.id.ll_store_gift);
        ll_store_gift.setOnClickListener(this);

        ll_store_order = (LinearLayout) findViewById(R.id.ll_store_order);
        ll_store_order.setOnClickListener(this);

        ll_pretty_number = (LinearLayout) findViewById(R.id.ll_pretty_number);
        ll_pretty_number.setOnClickListener(this);

        ll_hot_product = (LinearLayout) findViewById(R.id.ll_hot_product);
        ll_hot_product.setOnClickListener(this);
        ll_release_product = (LinearLayout) findViewById(R.id.ll_release_product);
        ll_release_product.setOnClickListener(this);

        ll_store_column = (LinearLayout) findViewById(R.id.ll_store_column);
        ll_store_column.setOnClickListener(this);

        ll_store_setting = (LinearLayout) findViewById(R.id.ll_store_setting);
        ll_store_setting.setOnClickListener(this);
        ll_employee = (LinearLayout) findViewById(R.id.ll_employee);
        ll_employee.setOnClickListener(this);
        ll_integral_manage = (LinearLayout) findViewById(R.id.ll_integral_manage);
        ll_integral_manage.setOnClickListener(this);
        ll_pay_setting = (LinearLayout) findViewById(R.id.ll_pay_setting);
        ll_pay_setting.setOnClickListener(this);
        ll_store_tools = (LinearLayout) findViewById(R.id.ll_store_tools);
        ll_store_tools.setOnClickListener(this);
    }

    /**
     * Each case starts its target screen with no extras and leaves this menu on the back stack.
     * Only the integral-manage case asks for the pay password first. A view id with no case does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_send_message:
                Intent intent = new Intent(context, SendMessageActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_code:
                Intent codeIntent = new Intent(context, MyAppCodeActivity.class);
                startActivity(codeIntent);
                break;
            case R.id.ll_store_member:
                Intent memberIntent = new Intent(context, StoreMemberManage.class);
                startActivity(memberIntent);
                break;
            case R.id.ll_store_ads:
                Intent adsIntent = new Intent(context, AdsManageActivity.class);
                startActivity(adsIntent);
                break;
            case R.id.ll_store_notice:
                Intent noticeIntent = new Intent(context, NoticeManageActivity.class);
                startActivity(noticeIntent);
                break;
            case R.id.ll_store_gift:
                Intent integralIntent = new Intent(context, SotreIntegralGift.class);
                startActivity(integralIntent);
                break;
            case R.id.ll_store_order:
                Intent orderIntent = new Intent(context, StoreOrderListActivity.class);
                startActivity(orderIntent);
                break;
            case R.id.ll_pretty_number:
                Intent prettyIntent = new Intent(context, PrettyNumberActivity.class);
                startActivity(prettyIntent);
                break;
            case R.id.ll_hot_product:
                Intent hotIntent = new Intent(context, HotProductManage.class);
                startActivity(hotIntent);
                break;
            case R.id.ll_release_product:
                Intent productIntent = new Intent(context, MyProductListActivity.class);
                startActivity(productIntent);
                break;
            case R.id.ll_store_column:
                Intent columnIntent = new Intent(context, StoreColumnActivity.class);
                startActivity(columnIntent);
                break;
            case R.id.ll_employee:
                Intent staffIntent = new Intent(context, StaffManageActivity.class);
                startActivity(staffIntent);
                break;
            case R.id.ll_store_setting:
                Intent settingIntent = new Intent(context, StoreSetingActivity.class);
                startActivity(settingIntent);
                break;
            // This entry does not navigate directly. The member integral list opens only after the
            // server accepts the password, in successCallBack.
            case R.id.ll_integral_manage:
                showPop();
                break;
            // ll_pay_setting opens IntegralSetting straight away, with no password check, while
            // ll_integral_manage is gated by one.
            case R.id.ll_pay_setting:
                Intent payIntent = new Intent(context, IntegralSetting.class);
                startActivity(payIntent);
                break;
            case R.id.ll_store_tools:
                Intent toolsIntent = new Intent(context, StoreToolsListActivity.class);
                startActivity(toolsIntent);
                break;
        }
    }


    /**
     * Sends the password as the body "paypwd=" plus the entered text, with the user token, to the
     * check_paypwd path. The reply arrives later through successCallBack or failCallBack, which
     * tell requests apart by that path string.
     */
    private void SummitPayword(String paypassWord) {
        // The isShowing check avoids calling show again if a second submit happens before the
        // first reply.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        String bodyParam = "paypwd=" + paypassWord;
        HttpRequestUtils.bodyPostRequest(context, baseHanlder, "https://api.shop.example/api/v1/", "user_account/check_paypwd", bodyParam, null, token, true);
    }

    /**
     * The apiPath comparison must use the same path string passed in SummitPayword. If only one of
     * them changes, a successful check no longer opens the integral list.
     */
    @Override
    public void successCallBack(String apiPath, String result) {
        super.successCallBack(apiPath, result);
        // Dismissed for every successful path, not only the password check.
        loadingDialog.dismiss();
        if (apiPath.equals("user_account/check_paypwd")) {
            // Within this class, SummitPayword is called only from InputComplete, whose listener
            // is registered in showPop, so payPop has been created before this reply arrives.
            payPop.dismiss();
            Intent integralIntent = new Intent(context, StoreMemberIntegralListActivity.class);
            startActivity(integralIntent);
        }
    }

    /**
     * Any failure, including a rejected password, dismisses the spinner and shows the error
     * message as a toast. The password popup is left open.
     */
    @Override
    public void failCallBack(String apiPath, String errorMsg) {
        super.failCallBack(apiPath, errorMsg);
        loadingDialog.dismiss();
        CommonUtils.showToast(context, errorMsg);
    }

    /**
     * Hides the keyboard, resets the stored password and builds a fresh popup. It then titles the
     * input, registers this activity for completion, shows the popup at the bottom of rl_main and
     * dims the window to 0.3. The dismiss listener, set after showing, restores full alpha
     * whenever the popup is dismissed.
     */
    private void showPop() {
        hideInput(ll_integral_manage);
        payPassWord = "";
        payPop = new PayPasswordPopwindow(this);
        payview = (PayPassRectView) payPop.getContentView().findViewById(R.id.pay_rect);
        payview.setTitle("输入交易密码进行权限验证");
        payview.setInputCompleteListener(this);
        // rl_main must exist in this layout, because showAtLocation needs a view attached to the
        // window to anchor the popup.
        payPop.showAtLocation(findViewById(R.id.rl_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        backgroundAlpha(0.3f);
        payPop.setOnDismissListener(new poponDismissListener());
    }

    @Override
    public void InputComplete(String payPass) {
        // Only input of exactly six characters is submitted; any other length is ignored, so a
        // partial entry sends nothing.
        if (payPass.length() == 6) {
            payPassWord = payPass;
            SummitPayword(payPassWord);
        }
    }

    /**
     * Changes the alpha of the whole activity window: 0.3 while the popup is open and 1 once it
     * closes.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // setAttributes must be called for the new alpha to take effect; changing lp alone does
        // not update the window.
        getWindow().setAttributes(lp);
    }

    //弹窗关闭时恢复背景透明度
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }

    /**
     * Asks the input method manager to hide the soft keyboard for the window that holds the given
     * view, with flag 0 meaning no extra conditions. showPop calls it before the popup appears.
     */
    private void hideInput(View view) {
        InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
