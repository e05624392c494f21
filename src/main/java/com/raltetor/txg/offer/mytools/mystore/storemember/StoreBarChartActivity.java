/*
 * Fetches the store's customer statistics once the screen opens, shows the total customer count
 * and draws one histogram bar per returned item. The GET reply arrives in successCallBack, which
 * parses ReObj, fills statisticInfos and calls showBar only when there is at least one item.
 */
package com.raltetor.txg.offer.mytools.mystore.storemember;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.barchart.HistogramView;
import com.raltetor.txg.offer.mytools.modle.MemberStatisticInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreBarChartActivity extends BaseActivity {

    private Context context;
    private Dialog loadingDialog;
    private HistogramView mHistogram;
    private HistogramView.HistogramEntity[] mData;
    private String token;
    private TextView tv_total_num;
    private int totalCount;
    private ArrayList<MemberStatisticInfo> statisticInfos=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_barchart);
        initView();
    }

    private void initView(){
        context=this;
        loadingDialog = CommonUtils.LoadingProcess(this,"正在加载...");
        mHistogram=findViewById(R.id.histogram);
        tv_total_num=findViewById(R.id.tv_total_num);
        getStatisticData();
    }

    private void getStatisticData(){
        loadingDialog.show();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        HttpRequestUtils.Get(context, baseHanlder, "https://api.shop.example/api/v1/", "customer/terminal_store/customer_statistic",null, token,false);
    }

    @Override
    public void successCallBack(String msgFlag, String response) {
        super.successCallBack(msgFlag, response);
        loadingDialog.dismiss();
        if (msgFlag.equals("customer/terminal_store/customer_statistic")) {
            try {
                JSONObject object = new JSONObject(response);
                // ReObj holds TotalCount and an Items array that Gson decodes into
                // MemberStatisticInfo objects.
                JSONObject reObj = object.getJSONObject("ReObj");
                totalCount=reObj.getInt("TotalCount");
                String items = reObj.getString("Items");
                Gson gson=new Gson();
                ArrayList<MemberStatisticInfo> datas=new ArrayList<>();
                datas=gson.fromJson(items,new TypeToken<ArrayList<MemberStatisticInfo>>(){}.getType());
                statisticInfos.clear();
                statisticInfos.addAll(datas);
                // The total is shown even when Items is empty.
                tv_total_num.setText(totalCount+"");
                CommonUtils.DebugLog(context,"获取的统计数据=="+statisticInfos.size());
                // With no items, the chart keeps whatever it showed before and only a toast
                // appears.
                if (statisticInfos.size()>0){
                    showBar();
                }else {
                    CommonUtils.showToast(context,"暂无注册会员");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failCallBack(String msgFlag, String response) {
        super.failCallBack(msgFlag, response);
        // A failure only closes the loading dialog and shows no message.
        loadingDialog.dismiss();
    }

    private void showBar(){
        // Bars follow the item order, each labelled by getTime and valued by getCustomerCount;
        // e.g. three items give three bars.
        final HistogramView.HistogramEntity[] result= new HistogramView.HistogramEntity[statisticInfos.size()];
        for (int i = 0; i <statisticInfos.size() ; i++) {
            result[i]=new HistogramView.HistogramEntity(statisticInfos.get(i).getTime(),statisticInfos.get(i).getCustomerCount());
        }
        //刷新加载数据
        mHistogram.post(new Runnable() {
            @Override
            public void run() {
                mHistogram.setData(result);
            }
        });
    }

}
