/*
 * Shows one order's shipment tracking: initView reads OrderId and LogisticsNo from the Intent,
 * binds the views and requests the tracking record for that order. successCallBack fills the
 * courier name, phone and waybill label from ReObj, then parses Traces into Logistics. MachData
 * and removeDuplicate derive the distinct dates in first-seen order into list, and initMyData
 * groups the traces by those dates into MyLogistics, the same list the StatusExpandAdapter
 * renders, before expanding every group. A failed request or an empty trace list shows the
 * empty-order layout instead.
 */
package com.raltetor.txg.offer.logistics;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.SystemApplication;
import com.raltetor.txg.offer.model.LogisticsInfo;
import com.raltetor.txg.offer.model.MyLogisticsInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.LoadingWhite;
import com.raltetor.txg.offer.views.MyExpandableListView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * 物流详情
 */

public class LogisticsDetialActivity extends BaseActivity {
    private Context context;

    private TextView topbase_center_text;

    /**
     * 运单号
     */
    private String LogisticsNo;
    private String orderId;
    /**
     * 登录凭证
     */
    private String token;
    /**
     * 物流名称
     */
    private TextView tv_courier_name;
    /**
     * 运单编号
     */
    private TextView tv_waybill_name;
    /**
     * 运单号
     */
    private TextView tv_waybill_number;
    /**
     * 物流列表
     */
    private MyExpandableListView exListView;
    /**
     * 联系电话
     */
    private TextView tv_service_tel;
    private ScrollView scrollView;

    private LinearLayout ll_order_empty;//空订单
    private TextView tv_logistics;//物流数据
    /**
     * 物流数据
     */
    private ArrayList<LogisticsInfo> Logistics=new ArrayList<>();//物流数据
    /**
     * 物流展示
     */
    private ArrayList<MyLogisticsInfo> MyLogistics=new ArrayList<>();
    private StatusExpandAdapter statusExpandAdapter;
    /**
     * 加载框
     */
    private LoadingWhite loading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemApplication.getInstance().addActivity(this);
        // setContentView must run before initView, whose findViewById calls need the inflated
        // layout.
        setContentView(R.layout.activity_logistics_detial);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent.onResume here and MobclickAgent.onPause in onPause are paired across the
        // lifecycle to open and close the analytics page session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    private void initView(){
        orderId=getIntent().getStringExtra("OrderId");
        loading = (LoadingWhite) findViewById(R.id.loading);
        // The loading overlay stays up until successCallBack or failCallBack dismisses it.
        loading.show("页面加载中...");
        LogisticsNo=getIntent().getStringExtra("LogisticsNo");
        CommonUtils.LogZZ(context,"传递过来的订单Id为::::::"+orderId);
        context = this;
        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("物流详情");
        scrollView= (ScrollView) findViewById(R.id.scrollView);
        tv_courier_name= (TextView) findViewById(R.id.tv_courier_name);
        tv_waybill_name= (TextView) findViewById(R.id.tv_waybill_name);
        tv_waybill_number= (TextView) findViewById(R.id.tv_waybill_number);
        exListView= (MyExpandableListView) findViewById(R.id.exListView);

        // The adapter holds the MyLogistics list itself, so groups added later in initMyData
        // appear after notifyDataSetChanged without building a new adapter.
        statusExpandAdapter=new StatusExpandAdapter(context,MyLogistics);
        exListView.setAdapter(statusExpandAdapter);
        exListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group taps, so the groups expanded in
                // initExpandableListView cannot be collapsed by the user.
                return true;
            }
        });

        // The waybill number comes straight from the Intent extra and is shown before any response
        // arrives.
        tv_waybill_number.setText(LogisticsNo);
        tv_service_tel= (TextView) findViewById(R.id.tv_service_tel);
        ll_order_empty= (LinearLayout) findViewById(R.id.ll_order_empty);
        tv_logistics= (TextView) findViewById(R.id.tv_logistics);
        getExpressData();
    }
    /**
     * 获取物流信息
     */
    private void getExpressData(){
        token= SharedPreferenceUtils.getInstance(context).getUserToken();
        // The relative path passed here must match the string compared in successCallBack, or the
        // response is ignored.
        HttpRequestUtils.requestGet(context, baseHanlder, "https://api.shop.example/api/v1/", "kdbird/express_search_new?orderId=" + orderId, null, true);
    }

    @Override
    public void successCallBack(String url, String resultStr) {
        // Only responses for this order's tracking path are handled; any other URL reaching this
        // callback falls through.
        if (url.equals("kdbird/express_search_new?orderId=" + orderId)){
            CommonUtils.DebugLog(context,"获取物流信息=="+resultStr);
            loading.dismiss();
            try {
                JSONObject object=new JSONObject(resultStr);
                JSONObject ReObj=object.getJSONObject("ReObj");
                tv_courier_name.setText(ReObj.getString("Name"));
                String phoneNumber=ReObj.getString("Mobile");
                // Both an empty string and the literal text null count as no phone and are shown
                // as 暂无.
                tv_service_tel.setText(phoneNumber.equals("")||phoneNumber.equals("null")?"暂无":phoneNumber);
                // Code KHZT switches the label to 提货码; any other code keeps the waybill number
                // label.
                if (ReObj.getString("Code").equals("KHZT")){//客户自提
                    tv_waybill_name.setText("提货码：");
                }else {
                    tv_waybill_name.setText("运单编号：");
                }
                // Traces is read as text and parsed by Gson into LogisticsInfo objects; Logistics
                // is cleared first so only this response's traces remain.
                String value=ReObj.getString("Traces");
                Gson gson = new Gson();
                List<LogisticsInfo> commodityInfoList = new ArrayList<>();
                Type type2 = new TypeToken<ArrayList<LogisticsInfo>>() {
                }.getType();
                Logistics.clear();
                commodityInfoList = gson.fromJson(value,type2);
                Logistics.addAll(commodityInfoList);
                // MachData needs at least one trace because initMyData reads MyLogistics.get(0);
                // an empty list goes straight to the empty layout.
                if (Logistics.size()>0){
                    MachData();
                }else {
                    ll_order_empty.setVisibility(View.VISIBLE);
                    tv_logistics.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                // Any missing key or unparsable Traces, including a null parse result reaching
                // addAll, lands here and shows the empty layout.
                e.printStackTrace();
                ll_order_empty.setVisibility(View.VISIBLE);
                tv_logistics.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void failCallBack(String url, String resultStr) {
        super.failCallBack(url, resultStr);
        // An Unauthorized result sends the user to login and returns before the rest of this
        // method runs.
        if (resultStr.equals("Unauthorized")){
            CommonUtils.showToast(getApplicationContext(), "登录超时");
            CommonUtils.goLogin(getApplicationContext());
            return;
        }
        CommonUtils.DebugLog(context,"获取物流信息error=="+resultStr);
        // The text 客户自提 is shown as the courier name, while the empty layout still appears.
        if (resultStr.equals("客户自提")){
            tv_courier_name.setText(resultStr);
        }
        ll_order_empty.setVisibility(View.VISIBLE);
        tv_logistics.setVisibility(View.GONE);
        loading.dismiss();
        CommonUtils.ShowProcess(context,resultStr);
    }

    private void initExpandableListView(){
        // count is read once, before any group expands, so the children revealed by expandGroup do
        // not extend the loop.
        int count=exListView.getCount();
        for (int i = 0; i < count; i++) {
            exListView.expandGroup(i);// 遍历  所有的组 展开
        }
        // Returns the outer ScrollView to the top once the groups are expanded.
        scrollView.smoothScrollTo(0,0);
    }

    /**
     * 循环物流日期，根据日期计算，日期在list中循环查询，物流类中时间和list中时间相同的添加到物流列表中，最后把集合赋值给外面的列表
     */
    private void initMyData(){
        // Builds one group per distinct date in list. Each group gets the traces whose AcceptTime
        // gives the same DateToStr text.
        for (int i = 0; i < list.size(); i++) {
            MyLogisticsInfo info=new MyLogisticsInfo();
            List<LogisticsInfo> listtemp=new ArrayList();
            for (int j = 0; j < Logistics.size(); j++) {
                if (CommonUtils.DateToStr(list.get(i)).equals(CommonUtils.DateToStr(CommonUtils.strToDate(Logistics.get(j).getAcceptTime())))){
                    listtemp.add(Logistics.get(j));
                }
            }
            // Reversing each group and then the group list puts the last-listed date first and,
            // within it, the last-listed trace first. Example: traces A1 and A2 with text A, then
            // B1 with text B, give groups [A: A2, A1] and [B: B1], which are then reversed to [B],
            // [A].
            Collections.reverse(listtemp);
            info.setDateTime(CommonUtils.DateToStr(list.get(i)));
            info.setLogistics(listtemp);
            MyLogistics.add(info);
        }
        Collections.reverse(MyLogistics);
        // get(0) holds only because MachData is reached with a non-empty Logistics, which yields
        // at least one group.
        CommonUtils.DebugLog(context,"第一个含有的数目=="+MyLogistics.get(0).getLogistics().size());
        statusExpandAdapter.notifyDataSetChanged();

        initExpandableListView();
    }

    /**
     * list holds one Date per distinct date text; MachData fills it and then replaces it with the
     * deduplicated list.
     */
    private List<Date> list=new ArrayList<>();

    /**
     * 准备数据
     */
    private void MachData() {
        for (int i = 0; i < Logistics.size(); i++) {
            // One Date is added per trace, duplicates included; removeDuplicate narrows them to
            // distinct DateToStr texts.
            list.add(CommonUtils.strToDate(Logistics.get(i).getAcceptTime()));
        }
        list=removeDuplicate(list);
        CommonUtils.DebugLog(context,"统计时间==="+list.size());
        initMyData();
    }

    /**
     * 除去重复日期
     * @param list
     * @return
     */
    public List<Date> removeDuplicate(List<Date> list) {
        // Dates are turned into DateToStr text and parsed back with TempToDate, so Dates that
        // print alike become equal values before deduplication.
        List<String> dateStr=new ArrayList<>();
        List<Date> listNew=new ArrayList<Date>();
        for (int i = 0; i < list.size(); i++) {
            dateStr.add(CommonUtils.DateToStr(list.get(i)));
        }
        for (int i = 0; i < dateStr.size(); i++) {
            CommonUtils.DebugLog(context,"==========="+dateStr.get(i));
        }

        for (int i = 0; i < dateStr.size(); i++) {
            listNew.add(CommonUtils.TempToDate(dateStr.get(i)));
        }

        // LinkedHashSet drops later equal Dates and keeps first-seen order; for example, texts A,
        // A, B yield two Dates, A then B.
        Set set = new LinkedHashSet<Date>();
        set.addAll(listNew);
        listNew.clear();
        listNew.addAll(set);
        return listNew;
    }
}
