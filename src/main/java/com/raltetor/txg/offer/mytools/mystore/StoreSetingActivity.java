/*
 * Loads the store's saved location when the screen opens and fills the contact name, mobile,
 * detail address and area label from the server reply. The user can pick a new province, city,
 * county and street in a bottom-sheet selector, whose callback overwrites the four id fields. On
 * save, CheckAddress copies and validates the inputs, then SummitMyAddress posts them with those
 * ids as JSON. Both requests reply through successCallBack or failCallBack, which route on a flag
 * equal to the request path.
 */
package com.raltetor.txg.offer.mytools.mystore;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.citys.AddressSelector;
import com.raltetor.txg.offer.citys.BottomDialog;
import com.raltetor.txg.offer.citys.OnAddressSelectedListener;
import com.raltetor.txg.offer.model.City;
import com.raltetor.txg.offer.model.County;
import com.raltetor.txg.offer.model.Province;
import com.raltetor.txg.offer.model.Street;
import com.raltetor.txg.offer.model.UserAddress;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreSetingActivity extends BaseActivity implements View.OnClickListener, OnAddressSelectedListener {
    private TextView topbase_center_text;
    private Context context;

    private EditText edt_receiver_name, edt_telephone_num, edt_detial_address;
    private RelativeLayout rl_choose_address;
    //根地址选择
    private UserAddress userAddress;
    private BottomDialog dialog;
    /**
     * Each area id uses -1 for "not chosen". Save is refused while provinceId is -1, and the
     * street key is left out of the request while streetId is -1.
     */
    private int provinceId = -1;
    private int cityId = -1;
    private int countyId = -1;
    private int streetId = -1;
    private TextView tv_get_area;

    /**
     * receiverName, telephoneNum and detialAddress are set either from the server reply or by
     * CheckAddress, and SummitMyAddress sends them exactly as they stand.
     */
    private String telephoneNum;
    private String receiverName;

    private String detialAddress;
    private String token;
    private LinearLayout rl_save;

    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_setting);
        initView();
    }

    private void initView() {
        context = this;
        // One loading dialog is built here and reused: SummitMyAddress shows it, and either
        // callback dismisses it.
        loadingDialog = CommonUtils.LoadingProcess(this, "正在提交...");
        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText("门店设置");

        edt_receiver_name = (EditText) findViewById(R.id.edt_receiver_name);
        edt_telephone_num = (EditText) findViewById(R.id.edt_telephone_num);
        edt_detial_address = (EditText) findViewById(R.id.edt_detial_address);


        tv_get_area = (TextView) findViewById(R.id.tv_get_area);


        rl_choose_address = (RelativeLayout) findViewById(R.id.rl_choose_address);
        rl_choose_address.setOnClickListener(this);
        rl_save = (LinearLayout) findViewById(R.id.rl_save);
        rl_save.setOnClickListener(this);

        // Prefills the form; the reply arrives in successCallBack under the flag "terminal_store".
        getStoreData();
    }


    //提交收货地址信息
    private void SummitMyAddress() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        ByteArrayEntity byteArrayEntity = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Contacts", receiverName);
            jsonObject.put("Mobile", telephoneNum);
            // The server names shift by one level: "Region" carries the county id and "County"
            // carries the street id.
            jsonObject.put("Province", provinceId);

            jsonObject.put("City", cityId);

            jsonObject.put("Region", countyId);
            if (streetId != -1) {
                jsonObject.put("County", streetId);
            }

            jsonObject.put("Address", detialAddress);
            byteArrayEntity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
            CommonUtils.LogZZ(context, "entity参数为:" + jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //开启动画
        loadingDialog.show();
        // successCallBack recognises the reply because its flag equals the path
        // "terminal_store/location".
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.example/api/v1/", "terminal_store/location", byteArrayEntity, token, true);
    }

    private void getStoreData() {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        HttpRequestUtils.Get(context, baseHanlder, "https://api.example/api/v1/", "terminal_store", null, token, false);
    }

    @Override
    public void successCallBack(String flag, String result) {
        super.successCallBack(flag, result);
        // A saved location dismisses the dialog, shows a toast and closes the screen.
        if (flag.equals("terminal_store/location")) {
            loadingDialog.dismiss();
            CommonUtils.showToast(context, "设置成功");
            finish();
        } else if (flag.equals("terminal_store")) {
            try {
                JSONObject jsonObject = new JSONObject(result).getJSONObject("ReObj");
                detialAddress = jsonObject.getString("Address");
                // An empty or literal "null" address means no location is saved yet. The form
                // stays blank and all ids stay -1, so the user must pick an area before saving.
                if (detialAddress == null || detialAddress.equals("") || detialAddress.equals("null")) {

                } else {
                    provinceId = jsonObject.getInt("Province");
                    cityId = jsonObject.getInt("City");
                    countyId = jsonObject.getInt("Region");
                    // The server's "Town" becomes streetId, which SummitMyAddress later sends back
                    // under "County".
                    streetId = jsonObject.getInt("Town");
                    receiverName = jsonObject.getString("Contacter");
                    telephoneNum = jsonObject.getString("Mobile");
                    edt_receiver_name.setText(receiverName);
                    edt_telephone_num.setText(telephoneNum);
                    edt_detial_address.setText(detialAddress);

                    // JSONObject.getString returns the text "null" for a JSON null. Without a town
                    // the label has three parts, such as "A-B-C", and streetId is reset to -1 so
                    // the street is not submitted.
                    if (jsonObject.getString("TownName").equals("null")) {
                        tv_get_area.setText(jsonObject.getString("ProvinceName") + "-" + jsonObject.getString("CityName") + "-" + jsonObject.getString("RegionName"));
                        streetId = -1;
                    } else {
                        tv_get_area.setText(jsonObject.getString("ProvinceName") + "-" + jsonObject.getString("CityName") + "-" + jsonObject.getString("RegionName") + "-" + jsonObject.getString("TownName"));

                    }


                    // Places the cursor at the end of the prefilled name.
                    edt_receiver_name.setSelection(edt_receiver_name.getText().toString().length());
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failCallBack(String flag, String result) {
        super.failCallBack(flag, result);
        // The failure text is shown for whichever request failed, and the dialog is dismissed even
        // if it was never shown.
        CommonUtils.showToast(context, result);
        loadingDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_choose_address:
                // The dialog is built once and seeded with the ids held at that moment, so it
                // opens at the loaded area. Later clicks reuse the same dialog without reseeding
                // it.
                if (dialog == null) {
                    dialog = new BottomDialog(this);
                    AddressSelector selector = new AddressSelector(this);
                    selector.initData(provinceId, cityId, countyId, streetId);
                    dialog.init(this, selector);
                    dialog.setOnAddressSelectedListener(this);
                    dialog.show();
                } else {
                    dialog.show();
                }
                break;
            case R.id.rl_save:
                // CheckAddress must run first, because it is what copies the current input text
                // into the fields that SummitMyAddress sends.
                if (!CheckAddress()) return;
                SummitMyAddress();
                break;

        }
    }



    //选择地址的回调
    @Override
    public void onAddressSelected(Province province, City city, County county, Street street) {
        // Builds a "-"-joined label from each non-null level. Levels that are missing reset their
        // id to -1 so an older, deeper id is not sent. For example, picking only province P and
        // city C shows "P-C" and sets countyId and streetId to -1.
        String str = "";
        provinceId = province.id;
        str += province.name;
        // userAddress is created on the first selection with type 2 and mirrors the ids as
        // strings. SummitMyAddress builds its request from the int fields instead.
        if (userAddress == null) {
            userAddress = new UserAddress();
            userAddress.setAddressType(2);
        }
        userAddress.setProvinceId(provinceId + "");
        userAddress.setProvinceName(province.name + "");
        if (city != null) {
            cityId = city.id;
            str += "-";
            str += city.name;
            userAddress.setCityId(city.id + "");
            userAddress.setCityName(city.name + "");
        } else {
            cityId = -1;
            userAddress.setCityId("");
            userAddress.setCityName("");
        }
        if (county != null) {
            countyId = county.id;
            str += "-";
            str += county.name;
            userAddress.setRegionId(county.id + "");
            userAddress.setRegionName(county.name + "");
        } else {
            countyId = -1;
            userAddress.setRegionId("");
            userAddress.setRegionName("");
        }
        if (street != null) {
            streetId = street.id;
            str += "-";
            str += street.name;
            userAddress.setCountyId(street.id + "");
            userAddress.setCountyName(street.name + "");
        } else {
            streetId = -1;
            userAddress.setCountyId("");
            userAddress.setCountyName("");
        }
        tv_get_area.setText(str);
        if (dialog != null)
            dialog.dismiss();
    }

    //校验用户填写的地址信息是否合法
    private boolean CheckAddress() {
        // The trimmed values are kept in the fields so SummitMyAddress sends the same text that
        // was checked.
        receiverName = edt_receiver_name.getText().toString().trim();
        telephoneNum = edt_telephone_num.getText().toString().trim();
        detialAddress = edt_detial_address.getText().toString().trim();


        if (receiverName == null || receiverName.equals("")) {
            CommonUtils.showToast(context, "请输入收货人信息");
            return false;
        }
        // The phone format rule lives in CommonUtils.isPhone.
        if (telephoneNum == null || telephoneNum.equals("") || !CommonUtils.isPhone(telephoneNum)) {
            CommonUtils.showToast(context, "请正确输入手机号");
            return false;
        }
        if (detialAddress == null || detialAddress.equals("")) {
            CommonUtils.showToast(context, "详细地址不能为空");
            return false;
        }
        // Length is counted in characters after trimming: "12345" is rejected and "123456" passes.
        if (detialAddress.length() < 6) {
            CommonUtils.showToast(context, "详细地址不能少于6个字");
            return false;
        }
        // Only the province is required; city and county may still be -1 when the request is sent.
        if (provinceId == -1) {
            CommonUtils.showToast(context, "请选择收货区域");
            return false;
        }

        // userAddress exists only after an area was picked in this session; loading from the
        // server does not create it.
        if (userAddress != null) {
            userAddress.setAddress(detialAddress);
            userAddress.setContacts(receiverName);
            userAddress.setMobile(telephoneNum);
        }
        return true;
    }


}
