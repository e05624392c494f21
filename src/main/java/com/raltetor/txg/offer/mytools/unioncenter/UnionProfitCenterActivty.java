/*
 * Shows the user's union income and links to three screens: deductions, withdrawal and income
 * details. The amount is first taken from the "UnionIncome" intent extra. It is then fetched again
 * from "365union/index_data" each time the screen resumes, read from ReObj.UnionIncome. The same
 * cached value decides whether withdrawal may open and is passed on to it.
 */
package com.raltetor.txg.offer.mytools.unioncenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class UnionProfitCenterActivty extends BaseActivity implements View.OnClickListener {
    private TextView topbase_center_text;
    private Dialog loadingDialog;
    private FrameLayout ll_deduct,ll_withdraw,ll_profit_detail;
    private Context context;
    private String token;
    private TextView tv_money;
    /**
     * Holds the latest known income. initView sets it from the intent, successCallBack updates it,
     * and onClick reads it.
     */
    private double UnionIncome;
    private DecimalFormat df = new DecimalFormat("######0.00");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_profit_center);
        initView();
    }

    private void initView() {
        context=UnionProfitCenterActivty.this;
        tv_money=findViewById(R.id.tv_money);
        // If the extra is missing, the income starts at 0, so withdrawal shows "暂无收益" until the
        // server reply arrives.
        UnionIncome=getIntent().getDoubleExtra("UnionIncome",0);
        loadingDialog= CommonUtils.LoadingProcess(context,"正在加载...");
        topbase_center_text=findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("联盟收益");
        ll_deduct=findViewById(R.id.ll_deduct);
        ll_withdraw=findViewById(R.id.ll_withdraw);
        ll_profit_detail=findViewById(R.id.ll_profit_detail);
        ll_deduct.setOnClickListener(this);
        ll_withdraw.setOnClickListener(this);
        ll_profit_detail.setOnClickListener(this);
        tv_money.setText(""+df.format(UnionIncome));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and on every return to this screen, so the balance is
        // fetched again each time the screen is shown.
        getData();
    }

    private void getData() {
        loadingDialog.show();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        HttpRequestUtils.Get(context,baseHanlder,"https://api.shop.example/api/v1/","365union/index_data",null,token,true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_deduct:
                startActivity(new Intent(context,DeductRedbegActivity.class));
                break;
            case R.id.ll_withdraw:
                // A zero or negative balance shows a toast instead of opening withdrawal. A
                // positive balance is passed on as "totalTranOutMoney".
                if(UnionIncome>0){
                    startActivity(new Intent(context, UnionProfitWithdrawActivity.class).putExtra("totalTranOutMoney",UnionIncome));
                }else{
                    CommonUtils.showToast(context,"暂无收益");
                }

                break;
            case R.id.ll_profit_detail:
                startActivity(new Intent(context,UnionProfitDetailActivity.class));
                break;
        }

    }

    @Override
    public void successCallBack(String requestTag, String response) {
        super.successCallBack(requestTag, response);
        loadingDialog.dismiss();
        if(requestTag.equals("365union/index_data")){
            CommonUtils.DebugLog(context,"获取联盟数据==="+response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject ReObj=jsonObject.getJSONObject("ReObj");
                // A missing "ReObj" or "UnionIncome" throws inside the try and is caught there, so
                // the previous value and text stay on screen.
                UnionIncome=ReObj.getDouble("UnionIncome");
               tv_money.setText(""+df.format(UnionIncome));
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    public void failCallBack(String requestTag, String response) {
        super.failCallBack(requestTag, response);
        loadingDialog.dismiss();
        // The toast is shown for every failed request, whatever its tag.
        CommonUtils.showToast(context,response);
    }
}
