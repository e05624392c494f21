/*
 * Runs a two-step pay-password change. In step one, PaypassVerifyView collects the current
 * password, and completing it posts that password to check_paypwd. Success on that call swaps the
 * layout to step two and marks the step indicator active. Step two checks that two 6-character
 * entries match, then posts the new password to set_paypwd. On success it opens the success
 * screen, sets result 999 for the caller and finishes. A failed check marks the verify view
 * failed, and every failure shows a centered toast.
 */
package com.raltetor.txg.offer.membercenter.ModifyPayPwd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.PaypassVerifyView;

public class ModifyPayPwdPayPassVerificationActivity extends BaseActivity implements PaypassVerifyView.InputCompleteListener,View.OnClickListener {

    private PaypassVerifyView verify_view;
    private LinearLayout ll_step_one,ll_step_two;
    private Button btn_step_two_next;
    private TextView tv_step_two_mobile;
    private EditText edt_new_pay_pwd;
    private EditText edt_confirm_new_pay_pwd;
    private ImageView iv_see_pwd;


    private String token,userMobile;
    /**
     * Starts false, meaning the confirm field is masked; each tap on iv_see_pwd flips it.
     */
    private boolean seePwdFlag;
    private String newPayPwd,confirmNewPayPwd;
    private Context context;
    private View view_left,view_right;
    private ImageView img_step_two;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_paypwd_paypass_verification);
        initView();
    }

    private void initView() {
        context = this;

        verify_view = (PaypassVerifyView) findViewById(R.id.verify_view);
        verify_view.setInputCompleteListener(this);
        ll_step_one = (LinearLayout) findViewById(R.id.ll_step_one);
        ll_step_two = (LinearLayout) findViewById(R.id.ll_step_two);
        tv_step_two_mobile = (TextView) findViewById(R.id.tv_step_two_mobile);
        edt_new_pay_pwd = (EditText) findViewById(R.id.edt_new_pay_pwd);
        edt_confirm_new_pay_pwd = (EditText) findViewById(R.id.edt_confirm_new_pay_pwd);
        iv_see_pwd = (ImageView) findViewById(R.id.iv_see_pwd);
        iv_see_pwd.setOnClickListener(this);
        btn_step_two_next = (Button) findViewById(R.id.btn_step_two_next);
        btn_step_two_next.setOnClickListener(this);
        view_left = findViewById(R.id.view_left);
        view_right = findViewById(R.id.view_right);
        img_step_two = (ImageView) findViewById(R.id.img_step_two);


        userMobile = SharedPreferenceUtils.getInstance(context).getSettingUserMobile();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_step_two_next:
                // Both entries are trimmed first, so " 123456 " counts as the 6-character
                // "123456".
                newPayPwd = edt_new_pay_pwd.getText().toString().trim();
                confirmNewPayPwd = edt_confirm_new_pay_pwd.getText().toString().trim();
                if (newPayPwd.isEmpty()){
                    CommonUtils.showToast(context,"请输入交易密码");
                    return;
                }
                // Only the length is checked here: exactly 6 characters, with no check on which
                // characters they are.
                if (newPayPwd.length() != 6){
                    CommonUtils.showToast(context,"请输入6位交易密码");
                    return;
                }
                if (confirmNewPayPwd.isEmpty()){
                    CommonUtils.showToast(context,"请输入确认密码");
                    return;
                }
                if (confirmNewPayPwd.length() != 6){
                    CommonUtils.showToast(context,"请输入6位确认密码");
                    return;
                }
                // Reached only when both entries are 6 characters long; for example "123456"
                // against "123465" stops here with the mismatch toast.
                if (!confirmNewPayPwd.equals(newPayPwd)){
                    CommonUtils.showToast(context,"密码不一致，请重新输入");
                    return;
                }
                // setPayPwd sends confirmNewPayPwd, which at this point equals newPayPwd.
                setPayPwd();
                break;
            case R.id.iv_see_pwd:
                if (seePwdFlag){
                    seePwdFlag = false;
                    iv_see_pwd.setBackgroundResource(R.mipmap.icon_see_pwd_before);
                    // Only the confirm field is switched; edt_new_pay_pwd keeps whatever
                    // transformation it already has.
                    edt_confirm_new_pay_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    //光标移到末尾
                    edt_confirm_new_pay_pwd.setSelection(edt_confirm_new_pay_pwd.getText().toString().length());
                }else {
                    seePwdFlag = true;
                    iv_see_pwd.setBackgroundResource(R.mipmap.icon_see_pwd_after);
                    // HideReturnsTransformationMethod shows the text in plain form, which reveals
                    // the password.
                    edt_confirm_new_pay_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    //光标移到末尾
                    edt_confirm_new_pay_pwd.setSelection(edt_confirm_new_pay_pwd.getText().toString().length());
                }
                break;
        }
    }

    @Override
    public void InputComplete(String payword) {
        // PaypassVerifyView calls this once its input is complete, and the code passes the entry
        // straight on for server checking.
        SummitPayword(payword);
    }

    private void SummitPayword(String payword) {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // The body is a form-style string, and payword is inserted as is, with no encoding.
        String apiParam = "paypwd=" +payword;
        // This uses the same path as the home screen's GET, but as a body POST carrying the
        // password; successCallBack and failCallBack tell the calls apart only by this path.
        HttpRequestUtils.bodyPostRequest(context,baseHanlder,"https://api.example/api/v1/", "user_account/check_paypwd",apiParam,null,token,true);

    }

    private void setPayPwd() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        RequestParams params = new RequestParams();
        // The server receives the new password under the key "pwd".
        params.put("pwd",confirmNewPayPwd);
        HttpRequestUtils.post(context,baseHanlder,"https://api.example/api/v1/", "user_account/set_paypwd",params,null,token,true);
    }

    @Override
    public void successCallBack(String apiPath, String string) {
        super.successCallBack(apiPath, string);
        if (apiPath.equals("user_account/check_paypwd")){
            // Showing step two and hiding step one is the only way to reach the new-password
            // inputs.
            ll_step_two.setVisibility(View.VISIBLE);
            ll_step_one.setVisibility(View.GONE);

            // Both connector views and the step-two icon switch to their active look to show
            // progress.
            view_left.setBackgroundResource(R.color.orange);
            view_right.setBackgroundResource(R.color.orange);
            img_step_two.setBackground(context.getResources().getDrawable(R.mipmap.icon_step_two_press));
            tv_step_two_mobile.setText("为您的账号"+ CommonUtils.changPhoneNumber(userMobile));
        }else if (apiPath.equals("user_account/set_paypwd")){
            startActivity(new Intent(context,ModifyPayPwdSuccessActivity.class));
            // Result 999 tells ModifyPayPwdHomeActivityV2 to finish as well, so going back skips
            // the whole change flow.
            setResult(999);
            finish();
        }

    }

    @Override
    public void failCallBack(String apiPath, String errorMsg) {
        super.failCallBack(apiPath, errorMsg);
        // Only a failed check marks the verify view; a failed set_paypwd just shows the toast and
        // stays on step two with the entries kept.
        if (apiPath.equals("user_account/check_paypwd")){
            if (verify_view != null) {
                verify_view.showFail(true);
            }
        }
        CommonUtils.centerToast(context,errorMsg);

    }
}
