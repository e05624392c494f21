/*
 * Shows the shop's customers for a message send and returns the ones the user picks. The list is
 * fetched once on start into customersInfos, which the adapter reads directly. Each customer's own
 * choosed flag holds its selection. Row taps and the select-all control both change those flags
 * and rewrite the selected-count label. Save returns either the full list or the flagged subset to
 * the caller, with result code 666 and the class_List extra.
 */
package com.raltetor.txg.offer.mytools.mystore.sendmessage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.MessageCustomersInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.MyListView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectMemberActivity extends BaseActivity implements View.OnClickListener {
    private MyListView lv_member;
    private TextView topbase_center_text, tv_total_member, tv_save;
    private SelectMemberListAdapter memberListAdapter;
    private Context context;
    private String token;
    private ArrayList<MessageCustomersInfo> customersInfos = new ArrayList<MessageCustomersInfo>();
    /**
     * Rebuilt on every save from the flagged customers.
     */
    private ArrayList<MessageCustomersInfo> SelectcustomersInfos = new ArrayList<MessageCustomersInfo>();
    private Dialog loadingDialog;
    /**
     * When non-null it is sent as the mobile filter; otherwise no filter is sent.
     */
    private String SearchMobile;
    private LinearLayout ll_select_all;
    private CheckBox che_all_chekbox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_member);
        initView();
    }

    private void initView() {
        context = this;
        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("会员选择");
        loadingDialog = CommonUtils.LoadingProcess(context,"正在加载数据...");
        lv_member = (MyListView) findViewById(R.id.lv_member);
        ll_select_all = (LinearLayout) findViewById(R.id.ll_select_all);
        che_all_chekbox = (CheckBox) findViewById(R.id.che_all_chekbox);
        tv_total_member = (TextView) findViewById(R.id.tv_total_member);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        ll_select_all.setOnClickListener(this);
        // The adapter shares customersInfos, so flag changes show once notifyDataSetChanged is
        // called.
        memberListAdapter = new SelectMemberListAdapter(context, customersInfos);
        lv_member.setAdapter(memberListAdapter);
        lv_member.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row flips that customer's flag, unticks the select-all box when the
                // flag is cleared, then recounts the ticked customers.
                customersInfos.get(position).setChoosed(!customersInfos.get(position).isChoosed());
                if (!customersInfos.get(position).isChoosed()) {
                    che_all_chekbox.setChecked(false);
                }
                // After ticking three of five rows, for example, the label reads 共选中3人.
                tv_total_member.setText("共选中" + getTotalMember() + "人");
                memberListAdapter.notifyDataSetChanged();
            }
        });
        getAllMember();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select_all:
                // The row toggles the box itself, then doCheckAll copies the new state to every
                // customer.
                che_all_chekbox.setChecked(!che_all_chekbox.isChecked());
                doCheckAll();
                break;
            case R.id.tv_save:
                SelectcustomersInfos.clear();
                // While the select-all box is ticked, every customer is ticked, so the full list
                // is returned.
                if(che_all_chekbox.isChecked()){
                    Intent intent = new Intent();
                    intent.putExtra("class_List", customersInfos);
                    setResult(666, intent);
                    finish();
                }else{
                    // Collects the flagged customers in list order.
                    for (int i = 0; i < customersInfos.size(); i++) {
                        if (customersInfos.get(i).isChoosed()) {
                            SelectcustomersInfos.add(customersInfos.get(i));
                        }
                    }
                    // Saving with nothing ticked keeps the screen open and shows a toast.
                    if (SelectcustomersInfos.size() <= 0) {
                        CommonUtils.showToast(context, "请至少选择一位会员");
                        return;
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("class_List", SelectcustomersInfos);
                        setResult(666, intent);
                        finish();
                    }
                }

        }
    }

    /**
     * Sets each customer's flag to the box's state. The count comes from the list size rather than
     * a recount, so five customers with the box ticked gives 共选中5人.
     */
    private void doCheckAll() {
        for (int i = 0; i < customersInfos.size(); i++) {
            customersInfos.get(i).setChoosed(che_all_chekbox.isChecked());
        }
        if (che_all_chekbox.isChecked()) {
            tv_total_member.setText("共选中" + customersInfos.size() + "人");
        } else {
            tv_total_member.setText("共选中0人");
        }

        memberListAdapter.notifyDataSetChanged();
    }

    /**
     * Counts the customers whose flag is set; an empty list gives 0.
     */
    private int getTotalMember() {
        int total = 0;
        for (int i = 0; i < customersInfos.size(); i++) {
            if (customersInfos.get(i).isChoosed()) {
                total = total + 1;
            }
        }
        return total;
    }

    private void getAllMember() {
        loadingDialog.show();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        RequestParams params = new RequestParams();
        if (SearchMobile != null) {
            params.put("mobile", SearchMobile);
        }
        // The reply comes back to the callbacks under the customer/send_sms_list flag.
        HttpRequestUtils.ParamsGet(context, baseHanlder, "https://api.mall.example/api/v1/", "customer/send_sms_list", params, token, false);
    }

    @Override
    public void successCallBack(String flag, String info) {
        super.successCallBack(flag, info);
        // The loading dialog is dismissed for any successful reply, before the flag is checked.
        loadingDialog.dismiss();
        if (flag.equals("customer/send_sms_list")) {
            try {
                String ReObj = new JSONObject(info).getString("ReObj");
                Gson gson = new Gson();
                ArrayList<MessageCustomersInfo> infos = new ArrayList<MessageCustomersInfo>();
                Type type = new TypeToken<ArrayList<MessageCustomersInfo>>() {
                }.getType();
                infos = gson.fromJson(ReObj, type);
                // Replacing the contents in place keeps the adapter pointed at the same list; the
                // selection flags are whatever the parsed objects carry.
                customersInfos.clear();
                customersInfos.addAll(infos);
                memberListAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void failCallBack(String flag, String info) {
        super.failCallBack(flag, info);
        // On failure the list keeps its earlier contents and the server message is shown.
        loadingDialog.dismiss();
        CommonUtils.showToast(context,info);
    }
}
