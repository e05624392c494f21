/*
 * Shows the list of featured stores: on creation it requests the store list and fills
 * PreferedSellerAdapter, which reports follow and enter-store taps back through AddFocusListener.
 * Every reply arrives in successCallBack or failCallBack with the request's key, so the key
 * strings in the requests and in those methods must match. Following or entering a store needs a
 * stored user and token; without a user it opens login, without a token it asks the server for the
 * account's check status and routes from that reply.
 */
package com.raltetor.txg.offer.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.listener.AddFocusListener;
import com.raltetor.txg.offer.membercenter.LoginActivity;
import com.raltetor.txg.offer.membercenter.certified.RealNameCertificationActivity;
import com.raltetor.txg.offer.membercenter.certified.RealNameExamineActivity;
import com.raltetor.txg.offer.model.ExcellentStoreModel;
import com.raltetor.txg.offer.store.StoreActivity;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.LoadingWhite;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferredSellerActivity extends BaseActivity implements AddFocusListener{
    private Context context;
    private ListView lv_home_seller;
    private PreferedSellerAdapter preferedSellerAdapter;
    private TextView topbase_center_text,tv_down_time;
    /**
     * Shared with the adapter by reference; it is refilled in place so the adapter keeps seeing
     * the same list.
     */
    private ArrayList<ExcellentStoreModel> excellentStores=new ArrayList<>();
    private String token;
    private boolean isExistsUser,isExistToken;
    private LoadingWhite loading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prefered_seller);
        initView();
    }

    private void initView() {
        context = this;
        token= SharedPreferenceUtils.getInstance(this).getUserToken();
        loading=findViewById(R.id.loading);
        // The spinner is hidden in both callbacks when the key is the store list, so a reply of
        // either kind removes it.
        loading.show("页面加载中...");
        topbase_center_text=findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("商家优选");
        lv_home_seller = findViewById(R.id.lv_home_seller);
        preferedSellerAdapter =new PreferedSellerAdapter(context,excellentStores);
        lv_home_seller.setAdapter(preferedSellerAdapter);
        preferedSellerAdapter.setListener(PreferredSellerActivity.this);
        tv_down_time=findViewById(R.id.tv_down_time);
        getSellerData();
    }

    private void getSellerData() {
        // The token is read again before each request so a login made after creation is sent
        // along.
        token= SharedPreferenceUtils.getInstance(context).getUserToken();
        HttpRequestUtils.getPage(context, baseHanlder, "https://api.shop.example/api/v2/", "user_store/excellents/", 1, 20, null,token, false);
    }

    /**
     * Posts a follow change as a UTF-8 JSON body with the store id, a SourceType of 2 and the
     * IsCancel flag; the reply is handled under the key offer/focus.
     */
    private void AddAttention(String SourceId,boolean IsCancel){
        token= SharedPreferenceUtils.getInstance(context).getUserToken();
        ByteArrayEntity entity = null;
        try {
            JSONObject obj = new JSONObject();
            obj.put("SourceId",SourceId);
            CommonUtils.LogZZ(context,"SourceId=========="+SourceId);
            obj.put("SourceType",2);
            obj.put("IsCancel",IsCancel);
            entity = new ByteArrayEntity(obj.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v2/", "offer/focus", entity,token, true);
    }
    @Override
    public void successCallBack(String key, String obj) {
        super.successCallBack(key, obj);
        if(key.equals("user_store/excellents/")){
            loading.dismiss();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(obj);
                // The ArrayList field is read as text and parsed by Gson into store models; the
                // old entries are cleared only after that read succeeds.
                String ArrayList=jsonObject.getString("ArrayList");
                excellentStores.clear();
                Gson gson=new Gson();
                List<ExcellentStoreModel> carousel=new ArrayList<>();
                carousel=gson.fromJson(ArrayList,new TypeToken<ArrayList<ExcellentStoreModel>>(){}.getType());
                excellentStores.addAll(carousel);
                preferedSellerAdapter.notifyDataSetChanged();
                // The Message field goes through CommonUtils.FormateHours and is shown after the
                // label text in tv_down_time.
                tv_down_time.setText("距离下次更新"+CommonUtils.FormateHours(jsonObject.getString("Message")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(key.equals("offer/focus")){
            // The follow flag was already flipped in AddFocus, so this refresh only redraws the
            // row with the new icon and label.
            CommonUtils.showToast(context,"设置成功");
            preferedSellerAdapter.notifyDataSetChanged();
        }else if(key.equals("user_auth/check/")) {
            CommonUtils.LogZZ(context,"会员认证信息为：" + obj);
            try {
                JSONObject jsonObject = new JSONObject(obj);
                JSONObject jsonObject1 = jsonObject.getJSONObject("ReObj");
                // Each handled Status opens a different screen: 0 and 2 open
                // RealNameExamineActivity with that status (2 also passes ExamineDes), 1 clears
                // all stored preferences and opens login, 6 opens RealNameCertificationActivity
                // with isAuth false; any other value does nothing.
                int Status = jsonObject1.getInt("Status");
                String ExamineDes = jsonObject1.getString("ExamineDes");
                if (Status == 0) {
                    startActivity(new Intent(context, RealNameExamineActivity.class).putExtra("userStatus", 0));
                } else if (Status == 2) {
                    startActivity(new Intent(context, RealNameExamineActivity.class).putExtra("userStatus", 2).putExtra("examineDes", ExamineDes));
                } else if (Status == 1) {
                    SharedPreferenceUtils.getInstance(context).ClearAll();
                    startActivityForResult(new Intent(context, LoginActivity.class), 888);
                } else if (Status == 6) {
                    startActivity(new Intent(context, RealNameCertificationActivity.class).putExtra("isAuth", false));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failCallBack(String key, String obj) {
        super.failCallBack(key, obj);
        // Only the store-list failure hides the spinner; an Unauthorized body sends the user to
        // login through the application context, and any other body text is shown as a toast.
        if (key.equals("user_store/excellents/")) loading.dismiss();
        if (obj.equals("Unauthorized")) {
            CommonUtils.showToast(getApplicationContext(), "登录超时");
            CommonUtils.goLogin(getApplicationContext());
        } else {
            CommonUtils.showToast(context, obj);
        }
    }

    @Override
    public void AddFocus(int position) {
        // Both flags are re-read on every tap; a missing user leads to login, a missing token to
        // the status check whose reply successCallBack routes, and only with both does the follow
        // request go out.
        isExistsUser= CommonUtils.IsExistsUser(context);
        isExistToken=CommonUtils.IsExistToken(context);
        if(!isExistsUser){
            startActivityForResult(new Intent(context, LoginActivity.class),888);
        }else {
            if(!isExistToken){
                getUserAuthStatus();
                return;
            }
            // Both lines read the flag from before the tap: a followed store is cancelled, then
            // the local flag flips without waiting for the reply.
            AddAttention(excellentStores.get(position).getSellerId(), excellentStores.get(position).isFocus());
            excellentStores.get(position).setFocus(!excellentStores.get(position).isFocus());
        }
    }

    @Override
    public void EnterStore(int position) {
        // Same gate as AddFocus; when it passes, StoreActivity opens with the row's seller id as
        // userid and Flag false.
        isExistsUser= CommonUtils.IsExistsUser(context);
        isExistToken=CommonUtils.IsExistToken(context);
        if(!isExistsUser){
            startActivityForResult(new Intent(context, LoginActivity.class),888);
        }else {
            if(!isExistToken){
                getUserAuthStatus();
                return;
            }
            context.startActivity(new Intent(context,StoreActivity.class).putExtra("userid",excellentStores.get(position).getSellerId()
            ).putExtra("Flag",false));
        }
    }
    /**
     * Asks for the account's status using the stored user id; the reply is routed in
     * successCallBack under user_auth/check/.
     */
    private void getUserAuthStatus() {
        String userid = SharedPreferenceUtils.getInstance(context).getSettingUserID();
        HttpRequestUtils.Get(context, baseHanlder, "https://api.shop.example/api/v1/", "user_auth/check/", userid, null, true);
    }
}
