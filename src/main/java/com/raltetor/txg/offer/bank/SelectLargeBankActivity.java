/*
 * Screen that lets the user choose an account-opening bank for large payments and hands the choice
 * back to the activity that started it. initView reads any previously chosen code, attaches
 * SelectLargeAdapter to the shared CardInfos list and requests the bank list. successCallBack
 * parses the response into that same list and marks the entry matching the earlier code. A tap
 * marks exactly one entry, then returns its issuing code and bank name with result code 888 and
 * closes the screen. Request failures show the response text in a toast.
 */
package com.raltetor.txg.offer.bank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.CardIssuingCodeModel;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 开户银行
 *
 */

public class SelectLargeBankActivity extends BaseActivity{
    private Context context;
    private ListView lv_bank_cart;
    private TextView topbase_center_text;
    private SelectLargeAdapter adapter;
    private String token;
    /**
     * Shared with the adapter by reference, so this list must be refilled in place rather than
     * replaced by a new instance.
     */
    private ArrayList<CardIssuingCodeModel> CardInfos = new ArrayList<CardIssuingCodeModel>();
    private String SuperCode;//选中银行的号
    private String bankName;//开户银行的名称
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_large_bank);
        initView();
    }

    private void initView() {
        context=this;
        Intent intent=getIntent();
        // May be null when the caller passes no earlier choice; successCallBack then skips
        // preselection.
        SuperCode=intent.getStringExtra("SuperCode");

        topbase_center_text=(TextView)findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("选择开户银行");

        lv_bank_cart=(ListView)findViewById(R.id.lv_bank_cart);
        adapter=new SelectLargeAdapter(context,CardInfos);
        lv_bank_cart.setAdapter(adapter);
        getEpayBankList();
        lv_bank_cart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Every entry is cleared first so that only the tapped bank remains checked.
                for (int i=0;i<CardInfos.size();i++){
                    CardInfos.get(i).setChecked(false);
                }
                CardInfos.get(position).setChecked(true);
                SuperCode=CardInfos.get(position).getCardIssuingCode();
                bankName=CardInfos.get(position).getBankName();
                adapter.notifyDataSetChanged();
                Intent intent=new Intent();
                intent.putExtra("SuperCode",SuperCode);
                intent.putExtra("bankName",bankName);
                // The caller receives code 888 with the extras "SuperCode" and "bankName" through
                // its activity result.
                setResult(888,intent);
                finish();
            }
        });
    }
    private void getEpayBankList(){
        // The request carries the stored user token, and the response arrives through
        // successCallBack or failCallBack under the API name used here.
        token= SharedPreferenceUtils.getInstance(context).getUserToken();
        HttpRequestUtils.Get(context, baseHanlder, "https://api.payments.example/api/v1/", "orange_e/issue_card_code", "",token,true);//大额支持开户银行卡列表
    }
    @Override
    public void successCallBack(String apiName, String response) {
        super.successCallBack(apiName, response);
        // The base activity routes every response through this method, so the API name selects
        // which one is handled.
        if (apiName.equals("orange_e/issue_card_code")){//大额支持开户银行卡列表
            CommonUtils.DebugLog(context,"大额支付银行卡列表===="+response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                // The bank array sits under the "ReObj" key; a missing key throws JSONException
                // and leaves the list as it was.
                String data = jsonObject.getString("ReObj");
                Gson gson;
                gson = new Gson();
                ArrayList<CardIssuingCodeModel> temp = new ArrayList<CardIssuingCodeModel>();
                // The TypeToken keeps the generic element type, so Gson builds
                // CardIssuingCodeModel objects rather than untyped maps.
                temp = gson.fromJson(data, new TypeToken<ArrayList<CardIssuingCodeModel>>() {}.getType());
                // Clearing and refilling keeps the list instance the adapter already holds.
                CardInfos.clear();
                CardInfos.addAll(temp);
                adapter.notifyDataSetChanged();
                // Every entry whose issuing code equals the earlier choice is checked; for
                // example, with SuperCode "X" and entries coded "A", "X", "B", only the second
                // entry is marked.
                if (SuperCode!=null&&!SuperCode.equals("")){
                    for (int i=0;i<CardInfos.size();i++){
                        if (SuperCode.equals(CardInfos.get(i).getCardIssuingCode())){
                            CardInfos.get(i).setChecked(true);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failCallBack(String apiName, String response) {
        super.failCallBack(apiName, response);
        // Runs for any failed API call and shows the raw response text to the user.
        CommonUtils.showToast(context,response);
    }
}
