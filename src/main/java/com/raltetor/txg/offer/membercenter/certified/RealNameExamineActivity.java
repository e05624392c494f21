/*
 * Shows the result of a store certification review, taken from the "userStatus" and "examineDes"
 * intent extras. Status 0 shows the in-review message and hides resubmission. Status 2 shows the
 * refusal, the server's reason when one is given, and a resubmit link. Resubmitting opens
 * RealNameCertificationActivity for a result and closes this screen when it returns 666. The
 * contact row opens the phone dialler with the stored service number.
 */
package com.raltetor.txg.offer.membercenter.certified;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.PermissionsManager;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.umeng.analytics.MobclickAgent;

public class RealNameExamineActivity extends BaseActivity implements View.OnClickListener {

    private Context context;

    private TextView topbase_center_text;
    private ImageView iv_examine_status;
    private TextView tv_examine_status, tv_examine_desc;       //tv_examine_status:审核状态 tv_examine_desc:审核描述
    private TextView tv_resubmit;                             //重新提交
    private LinearLayout ll_contact_customer_service;           //联系客服

    /**
     * Only 0 and 2 are handled; any other value leaves the layout's default icon, texts and
     * resubmit visibility.
     */
    private int userStatus;                         //用户状态:0正在审核 2审核失败

    private String examineDes;                  //审核描述
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_examine);
        initView();
    }

    private void initView() {
        context=this;
        topbase_center_text=(TextView)findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("门店认证");

        iv_examine_status=(ImageView)findViewById(R.id.iv_examine_status);
        tv_examine_status=(TextView)findViewById(R.id.tv_examine_status);

        tv_examine_desc=(TextView)findViewById(R.id.tv_examine_desc);

        tv_resubmit=(TextView)findViewById(R.id.tv_resubmit);
        tv_resubmit.setOnClickListener(this);

        ll_contact_customer_service=(LinearLayout)findViewById(R.id.ll_contact_customer_service);
        ll_contact_customer_service.setOnClickListener(this);

        // A missing extra defaults to 0, so the screen then shows the in-review state.
        userStatus=getIntent().getIntExtra("userStatus",0);
        examineDes=getIntent().getStringExtra("examineDes");

        if (userStatus==0){                                    //正在审核
            iv_examine_status.setBackgroundResource(R.mipmap.icon_exam_ing);
            tv_examine_status.setText("您的门店正在审核中");

            tv_examine_desc.setText(Html.fromHtml("我们会在1-2个工作日内告知您审核结果"
                    +"\n请保持电话畅通，谢谢配合"));
            tv_resubmit.setVisibility(View.GONE);
        }else if (userStatus==2){                              //审核失败
            iv_examine_status.setBackgroundResource(R.mipmap.icon_exam_refuse);
            tv_examine_status.setText("审核不通过");
            // Empty values and the literal text "null" are skipped as well as a real null, leaving
            // the layout's default description.
            if (examineDes!=null&&!examineDes.equals("")&&!examineDes.equals("null")){
                tv_examine_desc.setText(examineDes);
            }
            tv_resubmit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so the analytics library can time how long this
        // screen is shown.
        MobclickAgent.onResume(RealNameExamineActivity.this);
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(RealNameExamineActivity.this);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_contact_customer_service:
                // The dialler opens only when the permission helper returns true; otherwise the
                // tap does nothing here.
                if (PermissionsManager.Get_CALL_PHONE(RealNameExamineActivity.this)){
                    // ACTION_DIAL only fills in the number in the dialler; the user still has to
                    // place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + SharedPreferenceUtils.getInstance(context).getServicePhone());
                    intent.setData(data);
                    startActivity(intent);
                }
                break;

            case R.id.tv_resubmit:
                // Request code 999 is what onActivityResult checks; the refusal text is passed
                // along with isAuth set to true.
                startActivityForResult(new Intent(context,RealNameCertificationActivity.class).putExtra("isAuth",true).putExtra("examineDes",examineDes),999);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match, so returning by back press or any other result code leaves this
        // screen open.
        if (requestCode==999&&resultCode==666){
            finish();
        }
    }
}
