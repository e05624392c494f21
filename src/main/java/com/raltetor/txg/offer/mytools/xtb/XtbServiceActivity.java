/*
 * Fetches the service list from the server and shows it, letting the user open an order form for a
 * chosen service or open the personal center. initView builds the views, then getServiceData shows
 * the loading dialog and sends a GET tagged "screen_insurance/index_data" with the stored user
 * token. The base class delivers the reply to successCallBack or failCallBack by tag. On success,
 * BuyNotice and the Services array under ReObj are stored in this activity's fields. A row tap
 * then passes that row's id and the stored BuyNotice to EditXtbOrderActivity.
 */
package com.raltetor.txg.offer.mytools.xtb;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.XtbServicesInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务列表
 */
public class XtbServiceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Backing list for the adapter and the click listener; it is refilled in place, so row
     * positions always index into the list the adapter shows.
     */
    private ArrayList<XtbServicesInfo> xtbServicesInfos = new ArrayList<XtbServicesInfo>();
    private MyListView lv_xtb_service;
    private RelativeLayout rl_xtb_center;
    private XtbServiceAdapter xtbServiceAdapter;
    private Context context;
    private Dialog loadingDialog;
    private String token;
    private String BuyNotice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xtb_service);
        initView();
    }

    private void initView() {
        context = this;
        // Created once here and reused: getServiceData shows it, and both callbacks dismiss it.
        loadingDialog = CommonUtils.LoadingProcess(this,"正在提交...");
        lv_xtb_service = (MyListView) findViewById(R.id.lv_xtb_service);
        rl_xtb_center = (RelativeLayout) findViewById(R.id.rl_xtb_center);
        rl_xtb_center.setOnClickListener(this);
        lv_xtb_service.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent();
                intent.setClass(context, EditXtbOrderActivity.class);
                // The position indexes directly into xtbServicesInfos, the same list the adapter
                // was built on.
                intent.putExtra("xtbId",xtbServicesInfos.get(position).getId());
                intent.putExtra("BuyNotice",BuyNotice);
                startActivity(intent);
            }
        });

        getServiceData();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_xtb_center){
            Intent intent = new Intent();
            intent.setClass(context,XtbPersonCenter.class);
            startActivity(intent);
        }
    }

    //获取服务列表
    private void getServiceData() {
        loadingDialog.show();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // The last path segment doubles as the tag that successCallBack and failCallBack compare
        // against.
        HttpRequestUtils.Get(context, baseHanlder, "https://api.shop.example/api/v1/","screen_insurance/index_data",null,token,true);

    }

    @Override
    public void successCallBack(String method, String result) {
        super.successCallBack(method, result);
        // super runs for every tag, but only the service-list reply is handled here.
        if (method.equals("screen_insurance/index_data")){
            // Dismissed before parsing, so the dialog also closes when the JSON below throws.
            loadingDialog.dismiss();
            try {
                JSONObject json = new JSONObject(result);
                JSONObject jsonObject = json.getJSONObject("ReObj");
                BuyNotice =jsonObject.getString("BuyNotice");
                String Services =jsonObject.getString("Services");
                // Clearing and refilling the same list object keeps the reference the item click
                // listener reads valid.
                xtbServicesInfos.clear();
                Gson gson = new Gson();
                ArrayList<XtbServicesInfo> servicesInfos = new ArrayList<>();
                // The TypeToken carries the generic element type that a plain class literal would
                // lose.
                servicesInfos = gson.fromJson(Services,new TypeToken<ArrayList<XtbServicesInfo>>() {}.getType());
                xtbServicesInfos.addAll(servicesInfos);
                // Each successful reply builds a new adapter over the same list and sets it on the
                // view.
                xtbServiceAdapter = new XtbServiceAdapter(context, xtbServicesInfos);
                lv_xtb_service.setAdapter(xtbServiceAdapter);
                xtbServiceAdapter.notifyDataSetChanged();
                CommonUtils.DebugLog(context,"xtbServicesInfos========="+xtbServicesInfos.size());

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void failCallBack(String method, String errorMsg) {
        // Runs for any failed tag: the message is shown as a toast and the dialog is closed.
        super.failCallBack(method, errorMsg);
        CommonUtils.showToast(context,errorMsg);
        loadingDialog.dismiss();
    }
}
