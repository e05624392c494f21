/*
 * Shows the stored details of one SMS group send, identified by the Id extra that the history list
 * passes in. initView wires the views and then requests the detail right away. The reply fills the
 * content box, the send time, the content length over 67, and the recipient count. It also adds
 * one grid entry for each comma-separated mobile number. The sender number shown comes from the
 * locally saved user mobile, not from the reply.
 */
package com.raltetor.txg.offer.mytools.mystore.sendmessage;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.MessageCustomersInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.MyGridView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信群发详情页面
 */
public class StoreMessageDetailActivity extends BaseActivity {
    private Context context;
    private String token;
    private TextView topbase_center_text;
    private EditText edt_input; //消息内容的输入框
    private MyGridView grid_member;
    private TextView tv_message_length, tv_member_number, tv_time, tv_mobile;//消息的字数、已选会员人数,时间,短信号码
    private ArrayList<MessageCustomersInfo> customersInfos=new ArrayList<>();//存放会员数据
    private MemberGridAdapter memberGridAdapter;
    private String Id,Mobiles,Sign,Content,time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_message_detail);
        initView();
    }

    //初始化控件
    private void initView() {
        context = this;
        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("短信群发详情");
        // Must be read before getDetail runs, because the request appends this Id.
        Id=getIntent().getStringExtra("Id");
        edt_input = (EditText) findViewById(R.id.edt_input);
        grid_member = (MyGridView) findViewById(R.id.grid_member);
        tv_message_length = (TextView) findViewById(R.id.tv_message_length);
        tv_member_number = (TextView) findViewById(R.id.tv_member_number);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_mobile.setText(SharedPreferenceUtils.getInstance(context).getSettingUserMobile());
        memberGridAdapter=new MemberGridAdapter(context,customersInfos);
        grid_member.setAdapter(memberGridAdapter);
        // Called last, once the adapter is attached to the grid, because the reply fills the
        // adapter's list.
        getDetail();
    }

    private void getDetail(){
        token= SharedPreferenceUtils.getInstance(context).getUserToken();
        // The Id is passed separately, so the request tag is the path without it and matches the
        // string compared in successCallBack.
        HttpRequestUtils.Get(context,baseHanlder, "https://api.store.example/api/v1/","terminal_store_sms/send_detail/",Id,token,true);
    }

    @Override
    public void successCallBack(String Tag, String ResponseJson) {
        super.successCallBack(Tag, ResponseJson);
        CommonUtils.DebugLog(context,"短信详情==="+ResponseJson);
        try {
            if (Tag.equals("terminal_store_sms/send_detail/")) {
                JSONObject jsonObject = new JSONObject(ResponseJson);
                JSONObject object = jsonObject.getJSONObject("ReObj");
                Content=object.getString("Content");
                edt_input.setText(Content);
                tv_time.setText(CommonUtils.FormatTime(object.getString("SendTime")));
                // For example, content "Hello" shows as 5/67.
                tv_message_length.setText(Content.length()+"/67");
                // The recipient count is the server's Count field, read as text, not the number of
                // split mobiles.
                tv_member_number.setText(object.getString("Count"));
                Mobiles=object.getString("Mobiles");
                // For example, "a,b" yields two entries, while an empty Mobiles string yields one
                // entry with an empty number.
                String[] mobile=Mobiles.split(",");
                for (int i=0;i<mobile.length;i++){
                    MessageCustomersInfo info=new MessageCustomersInfo();
                    // Each entry gets Id "0" and one number, and is appended to the list the grid
                    // adapter was built with.
                    info.setId("0");info.setMobile(mobile[i]);customersInfos.add(info);
                    memberGridAdapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            // A parse error is only logged, so fields filled before the failing key keep their new
            // values.
            e.printStackTrace();
        }
    }

    @Override
    public void failCallBack(String Tag, String ResponseJson) {
        super.failCallBack(Tag, ResponseJson);
        // Any failure, including an expired login, is shown only as a toast of the response text.
        CommonUtils.showToast(context,ResponseJson);
    }
}
