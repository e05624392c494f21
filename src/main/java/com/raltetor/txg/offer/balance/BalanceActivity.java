/*
 * Shows the user's account balance, withdrawable amount and account identifier, and leads to the
 * withdrawal, account-detail and recharge screens. Each onResume hides the balance block, shows
 * the spinner and posts the balance request with the stored user token. Both requests answer
 * through successCallBack, which tells them apart by their endpoint path string and fills the
 * views and fields from the "ReObj" object. Tapping recharge opens a dialog whose options report
 * back to this same onClick. The offline and Alipay options record RechargeType and fetch a
 * recharge number, and the response handler reads RechargeType to pick the next screen before
 * closing the dialog.
 */
package com.raltetor.txg.offer.balance;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.umeng.analytics.MobclickAgent;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Describe:余额
 */
public class BalanceActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private TextView tv_account_balance;//账户余额
    private TextView tv_total_tran_out_amount;
    private RelativeLayout rl_recharge;//充值
    private TextView tv_CustAcctId;//唯一标识
    private TextView tv_copy_code;//复制CODE
    private TextView tv_account_detail;//账户明细

    /*支付渠道信息*/
    private LinearLayout ll_quick_pay;//快捷付款
    private LinearLayout ll_offline;   //线下转款
    private LinearLayout ll_alipay;//支付宝转账

    private Dialog bankDialog;//弹窗
    private String token;
    /**
     * Prints at least one integer digit, exactly two decimals and no grouping: 1234.5 becomes
     * "1234.50" and 0.456 becomes "0.46".
     */
    DecimalFormat df = new DecimalFormat("####0.00");
    private double accountBalance;
    private String totalTranOutAmount;
    /**
     * Parsed from totalTranOutAmount and handed to the withdrawal screen; it stays 0.0 until the
     * first balance response arrives.
     */
    private double totalTranOutMoney;
    /**
     * The raw identifier that is copied to the clipboard, while tv_CustAcctId shows a spaced copy;
     * it is null until the balance response is parsed.
     */
    private String CustAcctId;
    /**
     * 0 means no channel is pending; it is set before getRechargeCode because the recharge-number
     * response reads it, and DismissDialog resets it.
     */
    private int RechargeType;//充值渠道类型 1线下转账  2 支付宝支付
    private AVLoadingIndicatorView avi;
    private LinearLayout ll_balance;//余额内容
    private Dialog loadingDialog;
    private RelativeLayout rl_withdraw_cash;//提现

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        initView();

    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
        // The loading dialog built in initView is dismissed here so it does not outlive the paused
        // window.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The balance block stays hidden and the spinner spins until successCallBack hides the
        // spinner. The block is shown again only if parsing succeeds, so after a JSON error or a
        // failCallBack it remains hidden.
        getBalanceNum();
        ll_balance.setVisibility(View.GONE);
        avi.show();
    }


    private void initView() {
        // Must be assigned first, because the loading dialog and every later click and request use
        // this field.
        context = this;
        loadingDialog = CommonUtils.LoadingProcess(this, "正在加载...");
        rl_withdraw_cash = (RelativeLayout) findViewById(R.id.rl_withdraw_cash);
        rl_withdraw_cash.setOnClickListener(this);
        tv_account_balance = (TextView) findViewById(R.id.tv_account_balance);
        tv_total_tran_out_amount = (TextView) findViewById(R.id.tv_total_tran_out_amount);
        rl_recharge = (RelativeLayout) findViewById(R.id.rl_recharge);
        rl_recharge.setOnClickListener(this);
        tv_CustAcctId = (TextView) findViewById(R.id.tv_CustAcctId);
        tv_copy_code = (TextView) findViewById(R.id.tv_copy_code);
        tv_copy_code.setOnClickListener(this);
        tv_account_detail = (TextView) findViewById(R.id.tv_account_detail);
        tv_account_detail.setOnClickListener(this);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        ll_balance = (LinearLayout) findViewById(R.id.ll_balance);
    }

    @Override
    public void onClick(View v) {
        // Handles the dialog's option views as well, since showTips registers this activity as
        // their listener.
        switch (v.getId()) {
            case R.id.rl_recharge:
                showTips();
                break;
            case R.id.rl_withdraw_cash:
                // Passes the withdrawable amount as a double extra, so tapping before the balance
                // loads sends 0.0.
                startActivity(new Intent(context, BalanceTransferActivity.class).putExtra("totalTranOutMoney", totalTranOutMoney));
                break;
            case R.id.ll_quick_pay:
                startActivity(new Intent(context, QuickRechargeActivity.class));
                // Quick pay opens its screen directly, without fetching a recharge number.
                DismissDialog();
                break;
            case R.id.ll_offline:
                RechargeType = 1;
                getRechargeCode();
                break;
            case R.id.ll_alipay:
                RechargeType = 2;
                getRechargeCode();
                break;
            case R.id.tv_copy_code:
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                //cmb.setText的参数是要复制到粘贴板的字符串
                cmb.setText(CustAcctId);
                CommonUtils.showToast(context, "复制成功");
                break;
            case R.id.tv_account_detail:
                startActivity(new Intent(context, AccountDetailsActivity.class));
                break;
        }
    }

    //获取账户余额
    private void getBalanceNum() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // successCallBack matches its posString against this same path, "witness/balance", to
        // recognise the reply.
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v1/", "witness/balance", null, token, true);
    }

    //获取账户充值充值编码
    private void getRechargeCode() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        HttpRequestUtils.Get(context, baseHanlder, "https://api.shop.example/api/v1/", "user_recharge/recharge_no", null, token, false);
    }

    @Override
    public void successCallBack(String posString, String response) {
        super.successCallBack(posString, response);
        if (posString.equals("witness/balance")) {
            CommonUtils.LogZZ(context, "账户余额的数据为：：" + response);
            avi.hide();
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(response).getJSONObject("ReObj");
                accountBalance = Double.valueOf(jsonObject.getString("TotalBalance"));
                totalTranOutAmount = jsonObject.getString("TotalTranOutAmount");
                totalTranOutMoney = Double.valueOf(totalTranOutAmount);
                tv_account_balance.setText(df.format(accountBalance));
                tv_total_tran_out_amount.setText("可提现余额为：" + df.format(totalTranOutMoney));
                CustAcctId = jsonObject.getString("CustAcctId");
                String CustAcctIdNew = jsonObject.getString("CustAcctId");
                // Inserts a space after each four-character group that does not end the string, so
                // "1234567890" becomes "1234 5678 90" and "12345678" becomes "1234 5678" with no
                // trailing space.
                CustAcctIdNew = CustAcctIdNew.replaceAll(".{4}(?!$)", "$0 ");
                tv_CustAcctId.setText(CustAcctIdNew);
                // Revealed only after every field and view has been filled.
                ll_balance.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();
                CommonUtils.showToast(context, "加载失败");
            }
        } else if (posString.equals("user_recharge/recharge_no")) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(response);
                String ReObjData = jsonObject.getJSONObject("ReObj").getString("RechargeNumber");
                // If RechargeType is 0, for example after the dialog was already dismissed, no
                // screen starts, but the dialog is still dismissed.
                if (RechargeType == 1) {
                    startActivity(new Intent(context, OfflineRechargeActivity.class).putExtra("RechargeNumber", ReObjData));
                } else if (RechargeType == 2) {
                    startActivity(new Intent(context, AliPayRechargeActivity.class).putExtra("RechargeNumber", ReObjData));
                }
                DismissDialog();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failCallBack(String posString, String msg) {
        super.failCallBack(posString, msg);
        // A failure message of exactly "Unauthorized" is treated as an expired session and sends
        // the user to login; any other message is shown as a toast.
        if (msg.equals("Unauthorized")) {
            CommonUtils.showToast(context, "登录超时");
            CommonUtils.goLogin(getApplicationContext());
        } else {
            CommonUtils.showToast(context, msg);
        }
    }

    /**
     * 选择充值方式弹窗
     */

    private void showTips() {
        // A new dialog is built on each tap, and the option fields are rebound to its freshly
        // inflated views.
        bankDialog = new Dialog(context, R.style.Translucent_NoTitle);
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_recharge_type, null);
        bankDialog.setContentView(view);
        bankDialog.setCanceledOnTouchOutside(true); // 外部点击取消
        ll_quick_pay = (LinearLayout) view.findViewById(R.id.ll_quick_pay);
        ll_quick_pay.setOnClickListener(this);
        ll_offline = (LinearLayout) view.findViewById(R.id.ll_offline);
        ll_offline.setOnClickListener(this);
        ll_alipay = (LinearLayout) view.findViewById(R.id.ll_alipay);
        ll_alipay.setOnClickListener(this);
        bankDialog.getWindow().setGravity(Gravity.CENTER);
        bankDialog.show();
    }

    private void DismissDialog() {
        if (bankDialog != null) {
            bankDialog.dismiss();
            // RechargeType is reset only when a dialog has been created.
            RechargeType = 0;
        }
    }
}
