/*
 * Lets the user redeem a points-store gift, passed in through the "integralGoodsDesc" intent
 * extra, and shows its image, name and point cost. On start it loads the user's saved addresses
 * and picks one to show. The user can choose another address in MyAddressActivity, which comes
 * back through onActivityResult. Confirming opens a dialog, then a PUT sends the chosen address id
 * to the exchange endpoint, and a success dialog follows. Both server replies arrive in
 * successCallBack, keyed by request tag. AddressId links address loading, the picker result and
 * the submission.
 */
package com.raltetor.txg.offer.integral;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.membercenter.MyAddressActivity;
import com.raltetor.txg.offer.model.IntegralGoodsDesc;
import com.raltetor.txg.offer.model.UserAddress;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class ExchangeSummitActivity extends BaseActivity implements View.OnClickListener{

    private Context context;
    private TextView topbase_center_text;
    private RelativeLayout rl_topbase;
    private String token;
    private IntegralGoodsDesc integralGoodsDesc;
    private ImageView iv_product_img;
    private TextView tv_product_name_a;
    private TextView tv_integral_num;
    private Dialog confirmDialog;
    private Dialog SuccessDialog;
    private TextView tv_confirm;
    /**
     * Id of the address currently on screen and the one sent with the exchange; null until an
     * address has been chosen from the list or returned by the picker.
     */
    private String AddressId;
    private String city;
    private ImageView img_close;
    private ImageView img_product;
    private TextView tv_product_name;
    private TextView tv_desc;
    private Button btn_look;
    private RelativeLayout rl_exchange_address;
    private TextView tv_user_name;
    private TextView tv_user_phone;
    private TextView tv_user_address_detail;
    /**
     * Addresses from the latest "user_address" reply; the same instance is cleared and refilled on
     * each reply, never replaced.
     */
    private ArrayList<UserAddress> addrssInfos = new ArrayList<>();
    private RelativeLayout rl_new_address;
    private UserAddress addressInfo;
    private TextView tv_dec_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_summit);
        initView();
    }

    private void initView() {
        context  = this;
        rl_topbase = (RelativeLayout) findViewById(R.id.rl_topbase);
        rl_topbase.setBackgroundColor(context.getResources().getColor(R.color.white));
        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("兑换礼品");
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_user_phone = (TextView) findViewById(R.id.tv_user_phone);
        tv_user_address_detail = (TextView) findViewById(R.id.tv_user_address_detail);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        iv_product_img = (ImageView) findViewById(R.id.iv_product_img);
        tv_product_name_a = (TextView) findViewById(R.id.tv_product_name_a);
        tv_integral_num = (TextView) findViewById(R.id.tv_integral_num);
        tv_dec_num = (TextView) findViewById(R.id.tv_dec_num);
        // Must be assigned before initData, which reads the gift immediately; a missing extra
        // leaves it null.
        integralGoodsDesc = (IntegralGoodsDesc) getIntent().getSerializableExtra("integralGoodsDesc");
        initData();
        rl_exchange_address = (RelativeLayout) findViewById(R.id.rl_exchange_address);
        rl_exchange_address.setOnClickListener(this);
        rl_new_address = (RelativeLayout) findViewById(R.id.rl_new_address);
        rl_new_address.setOnClickListener(this);
    }
    private void initData() {
        String image = integralGoodsDesc.getImage();
        Glide.with(context).load(image).apply(CommonUtils.getRequestOptions()).into(iv_product_img);
        tv_product_name_a.setText(integralGoodsDesc.getName());
        // The same point cost fills both text views, once in the product row and once in the
        // deduction line.
        tv_integral_num.setText(integralGoodsDesc.getIntegralNum() + "积分");
        tv_dec_num.setText(integralGoodsDesc.getIntegralNum() + "积分");
        getAddressData();
    }
    private void getAddressData() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // The reply is recognised in successCallBack by the "user_address" tag.
        HttpRequestUtils.requestGet(context, baseHanlder, "https://api.shop.example/api/v1/", "user_address", token,false);
    }
    private void SummitExchange(){
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        RequestParams params = new RequestParams();
        params.put("addressId",AddressId);
        // The gift id is part of the path, and successCallBack rebuilds "integralstore/exchange/"
        // + id to match the reply. For giftType 1 the address check in onClick is skipped, so
        // addressId may be null here.
        HttpRequestUtils.PUT(context, baseHanlder, "https://api.shop.example/api/v1/", "integralstore/exchange/" + integralGoodsDesc.getId(), params, token, true);
    }
    @Override
    public void successCallBack(String tag,String response){
        super.successCallBack(tag,response);
        if (tag.equals("user_address")){
            try {
                JSONObject jsonObject = new JSONObject(response);
                // ReObj holds a JSON array as a string; Gson turns it into UserAddress objects
                // through the TypeToken type, since a generic list type cannot be passed as a
                // class.
                String ReObj = jsonObject.getString("ReObj");
                Type type = new TypeToken<ArrayList<UserAddress>>() {
                }.getType();
                Gson gson = new Gson();
                ArrayList<UserAddress> addrssInfos = new ArrayList<>();
                // The local list shadows the field; the field is cleared and then refilled from
                // the parsed list, so its reference never changes.
                this.addrssInfos.clear();
                addrssInfos = gson.fromJson(ReObj, type);
                this.addrssInfos.addAll(addrssInfos);

                // An empty address list leaves the address rows as the layout defines them, so no
                // address is chosen.
                if (this.addrssInfos.size()>0){
                    setAddressInfo();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (tag.equals("integralstore/exchange/" + integralGoodsDesc.getId())){
            CommonUtils.DebugLog(context,"兑换成功==" + response);
            ExchangeSuccessDialog();
        }
    }
    @Override
    public void failCallBack(String tag,String error){
        super.failCallBack(tag,error);
        // Only the exact error text "Unauthorized" sends the user to login; every other error is
        // shown as a toast.
        if (error.equals("Unauthorized")) {      //登录已过期
            CommonUtils.showToast(getApplicationContext(), "登录超时");
            CommonUtils.goLogin(getApplicationContext());
        } else      //出现异常
        {
            CommonUtils.showToast(context, error);
        }
    }
    /**
     * Picks the address to show in this order: the entry whose id equals AddressId if one is
     * already set, otherwise the first default entry, otherwise the first entry. Example: with [A
     * (not default), B (default)] and AddressId null, B is shown; with AddressId "A", A is kept.
     */
    private void setAddressInfo() {
        UserAddress userAddress = null;
        if (AddressId!=null){
            for (int i = 0; i < addrssInfos.size(); i++) {
                UserAddress userAddress1 = addrssInfos.get(i);
                if (userAddress1.getId().equals(AddressId)){
                    userAddress = userAddress1;
                    break;
                }
            }
        }else{
            for (int i = 0; i < addrssInfos.size(); i++) {
                UserAddress userAddress1 = addrssInfos.get(i);
                if (userAddress1.isIsDefault()){
                    userAddress = userAddress1;
                    break;
                }
            }
            if (userAddress==null){
                userAddress = addrssInfos.get(0);
            }
        }
        // Saves the chosen id for the exchange request, so a later reload keeps this choice
        // instead of going back to the default.
        AddressId = userAddress.getId();
        city = userAddress.getCityId();
        CommonUtils.DebugLog(context,"8888888888888");
        // Swaps the "add new address" row for the filled address row.
        rl_new_address.setVisibility(View.GONE);
        rl_exchange_address.setVisibility(View.VISIBLE);
        tv_user_name.setText(userAddress.getContacts());
        tv_user_phone.setText(userAddress.getMobile());
        // Province, city, region and street are joined with no separator.
        tv_user_address_detail.setText(userAddress.getProvinceName() + userAddress.getCityName() + userAddress.getRegionName() + userAddress.getAddress());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_confirm: //确认兑换
                // Gifts of type 1 skip the address check, matching the success text that says the
                // gift was credited to the account. Every other type needs a non-empty AddressId
                // before the dialog can open.
                if (integralGoodsDesc.getGiftType()!=1){
                    if (AddressId==null||AddressId.equals("")){
                        CommonUtils.showToast(context,"请选择收货地址");
                        return;
                    }
                }
                showDialog();
                break;
            // img_close and btn_look live in the success dialog and are wired to this listener in
            // ExchangeSuccessDialog.
            case R.id.img_close:
                if (SuccessDialog!=null&&SuccessDialog.isShowing()){
                    SuccessDialog.dismiss();
                }
                break;
            case R.id.btn_look:
                if (SuccessDialog!=null&&SuccessDialog.isShowing()){
                    SuccessDialog.dismiss();
                }
                startActivity(new Intent(context, ExchangeRecordActivity.class));
                // Closes this screen after opening the exchange records, so Back does not return
                // to a gift already redeemed.
                finish();
                break;
            // Both address rows open the same picker; flag true and request code 555 are what
            // onActivityResult expects back.
            case R.id.rl_new_address:
            case R.id.rl_exchange_address:
                startActivityForResult(new Intent(context, MyAddressActivity.class).putExtra("flag",true),555);
                break;
        }
    }
    private void showDialog(){
        // A new dialog is built on every confirm click; the field only tracks the one currently
        // open.
        confirmDialog = new Dialog(context,R.style.Translucent_NoTitle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_xchange_confirm,null);
        confirmDialog.setContentView(view);
        confirmDialog.setCanceledOnTouchOutside(true);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);

        // Html.fromHtml lets the font tag color the point cost inside the plain sentence.
        tv_content.setText(Html.fromHtml("点击确认将扣除您<font color='#ff5a00'>"+ integralGoodsDesc.getIntegralNum() +"积分</font>换取" + integralGoodsDesc.getName()));
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmDialog!=null){
                    confirmDialog.dismiss();
                    confirmDialog = null;
                }
            }
        });
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed and the field cleared before the request, so it cannot
                // stay open while the exchange is sent.
                if (confirmDialog!=null){
                    confirmDialog.dismiss();
                    confirmDialog = null;
                }
                SummitExchange();


            }
        });
        Window window = confirmDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        confirmDialog.show();
    }
    private void ExchangeSuccessDialog(){
        // Built again for each successful exchange, reassigning the dialog view fields that
        // onClick checks.
        SuccessDialog = new Dialog(context, R.style.Dialog_Fullscreen);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_exchange_success, null);
        SuccessDialog.setContentView(view);
        img_close = (ImageView) view.findViewById(R.id.img_close);
        img_product = (ImageView) view.findViewById(R.id.img_product);
        tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
        tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        btn_look = (Button) view.findViewById(R.id.btn_look);
        btn_look.setOnClickListener(this);
        img_close.setOnClickListener(this);
        SuccessDialog.setCanceledOnTouchOutside(true);
        tv_product_name.setText(integralGoodsDesc.getName());
        Glide.with(context).load(integralGoodsDesc.getImage()).apply(CommonUtils.getRequestOptions()).into(img_product);
        // Type 1 gifts say they were credited to the account; all others ask the user to watch for
        // delivery.
        if (integralGoodsDesc.getGiftType()==1){
            tv_desc.setText("已存入您的账户");

        }else{
            tv_desc.setText("请注意查收");
        }
        SuccessDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 666 for request 555 is handled; any other result, such as backing out
        // of the picker, leaves the current address as it is.
        if (requestCode==555&&resultCode==666){
            Bundle extras = data.getExtras();
             addressInfo = (UserAddress) extras.getSerializable("data");
            // A null "data" extra changes nothing; otherwise the address is shown as in
            // setAddressInfo, and AddressId is set so later list reloads keep this choice.
            if (addressInfo!=null){
                AddressId = addressInfo.getId();
                city = addressInfo.getCityId();
                rl_new_address.setVisibility(View.GONE);
                rl_exchange_address.setVisibility(View.VISIBLE);
                tv_user_name.setText(addressInfo.getContacts());
                tv_user_phone.setText(addressInfo.getMobile());
                tv_user_address_detail.setText(addressInfo.getProvinceName() + addressInfo.getCityName() + addressInfo.getRegionName() + addressInfo.getAddress());
            }
        }
    }
}
