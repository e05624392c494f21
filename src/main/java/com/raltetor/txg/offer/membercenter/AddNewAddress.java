/*
 * Adds or edits one shipping address. initData reads the "edit" and "flag" extras. In edit mode it
 * fills the form from a serialized UserAddress, clones it into TempAddress for the unsaved-changes
 * check, and parses its string ids into int fields where -1 means unset. The area picker writes
 * back through onAddressSelected, which updates both the ints and userAddress. Save runs
 * CheckAddress, then posts a JSON body to the add or update path; delete posts form params.
 * successCallBack matches the request path, returns the address (or null after delete) under
 * "data" with result code 666, and finishes.
 */
package com.raltetor.txg.offer.membercenter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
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
import com.raltetor.txg.offer.utils.SystemUtils;
import com.raltetor.txg.offer.views.CustomDialog;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import org.json.JSONObject;

/**
 * 新增地址
 */
public class AddNewAddress extends BaseActivity implements View.OnClickListener, OnAddressSelectedListener {
    private ImageView img_switch_order;
    private TextView tv_get_area, tv_save, tv_mdy_area;
    private EditText edt_receiver_name, edt_telephone_num, edt_detial_address;
    /**
     * Default-address toggle state, flipped by img_switch_order and sent as IsDefault.
     */
    private boolean IsDefault;
    /**
     * True once a usable area exists. In edit mode it comes from userAddress.isEnabled();
     * otherwise only onAddressSelected sets it. CheckAddress refuses to save while it is false.
     */
    private boolean IsCanUse = false;
    private Dialog loadingDialog;
    /**
     * -1 means the level is not chosen. provinceId -1 blocks saving. streetId -1 leaves CountyId
     * out of the request body.
     */
    private int provinceId = -1;
    private int cityId = -1;
    private int countyId = -1;
    private int streetId = -1;
    private boolean Flag;
    /**
     * userAddress is the working copy that form edits, picker choices and the server id are
     * written into. TempAddress is the untouched clone that the back handlers compare against.
     */
    private UserAddress userAddress, TempAddress;
    private RelativeLayout rl_default_address, ll_delete_address;
    private TextView topbase_center_text;
    private LinearLayout rl_save;
    private RelativeLayout rl_choose_address;
    private String ProvinceId;
    private String CityId;
    private String tempProvinceId;
    private String tempCityId;
    private String tempRegionId;
    private String receiverName;
    private String telephoneNum;
    private String detialAddress;
    private String RegionId;
    /**
     * Read from the "edit" extra. It picks update or add, decides whether the delete row shows,
     * and decides whether back checks for unsaved changes.
     */
    private Boolean editValue;
    private String id;
    private String token;
    private Context context;
    /**
     * Read from the "flag" extra. It only changes the save button's label.
     */
    private boolean Orderflag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_address);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    private void initView() {
        context = this;
        // One loading dialog is reused for every request: shown before each post and dismissed in
        // the callbacks.
        loadingDialog = CommonUtils.LoadingProcess(this, "加载中...");
        // 选择地区
        rl_choose_address = (RelativeLayout) findViewById(R.id.rl_choose_address);
        rl_choose_address.setOnClickListener(this);
        tv_get_area = (TextView) findViewById(R.id.tv_get_area); // 获取所有的地区
        ll_delete_address = (RelativeLayout) findViewById(R.id.ll_delete_address);
        ll_delete_address.setOnClickListener(this);

        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        rl_save = (LinearLayout) findViewById(R.id.rl_save);
        rl_save.setOnClickListener(this);

        tv_mdy_area = (TextView) findViewById(R.id.tv_mdy_area);
        edt_receiver_name = (EditText) findViewById(R.id.edt_receiver_name);
        edt_telephone_num = (EditText) findViewById(R.id.edt_telephone_num);
        edt_detial_address = (EditText) findViewById(R.id.edt_detial_address);
        img_switch_order = (ImageView) findViewById(R.id.img_switch_order);
        img_switch_order.setOnClickListener(this);
        rl_default_address = (RelativeLayout) findViewById(R.id.rl_default_address);
        tv_save = (TextView) findViewById(R.id.tv_save);
        // Consumes only key events with KEYCODE_ENTER. IME action callbacks arrive with a null
        // event, return false and get default handling.
        edt_detial_address.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
    }


    private void initData() {
        // Both extras default to false, so a launch without them opens add mode.
        editValue = getIntent().getBooleanExtra("edit", false);
        Orderflag = getIntent().getBooleanExtra("flag", false);
        Flag = editValue;
        if (editValue) {
            userAddress = (UserAddress) getIntent().getSerializableExtra("userAddress");
            // The clone is taken before any setter runs, so TempAddress keeps the values as they
            // were on arrival.
            if (userAddress != null)//备份一下原始数据
                TempAddress=userAddress.clone();
            topbase_center_text.setText("编辑地址");
            ll_delete_address.setVisibility(View.VISIBLE);
            IsCanUse = userAddress.isEnabled();

            // The prompt shows when the stored address is not enabled. onAddressSelected hides it
            // again.
            if (IsCanUse) {
                tv_mdy_area.setVisibility(View.GONE);
            } else {
                tv_mdy_area.setVisibility(View.VISIBLE);
            }

            if (userAddress.isIsDefault()) {
                IsDefault = true;
                img_switch_order.setBackgroundResource(R.mipmap.icon_turn_on);
            } else {
                img_switch_order.setBackgroundResource(R.mipmap.icon_turn_off);
            }

            edt_receiver_name.setText(userAddress.getContacts());
            edt_telephone_num.setText(userAddress.getMobile());
            // Non-empty names are joined with "-". For example, province "A", city "B", an empty
            // region and county "D" give "A-B-D".
            String str = userAddress.getProvinceName();
            if (userAddress.getCityName() != null && !userAddress.getCityName().equals("")) {
                str += "-" + userAddress.getCityName();
            }
            if (userAddress.getRegionName() != null && !userAddress.getRegionName().equals("")) {
                str += "-" + userAddress.getRegionName();
            }
            if (userAddress.getCountyName() != null && !userAddress.getCountyName().equals("")) {
                str += "-" + userAddress.getCountyName();
            }
            tv_get_area.setText(str);
            edt_detial_address.setText(userAddress.getAddress());

            ProvinceId = userAddress.getProvinceId();
            CityId = userAddress.getCityId();
            RegionId = userAddress.getRegionId();

            // Province is always parsed; the other levels are parsed only when non-empty and
            // otherwise stay -1. RegionId feeds countyId and CountyId feeds streetId, matching the
            // picker's county and street levels.
            provinceId = Integer.parseInt(userAddress.getProvinceId());
            if (userAddress.getCityId() != null && !userAddress.getCityId().equals(""))
                cityId = Integer.parseInt(userAddress.getCityId());
            if (userAddress.getRegionId() != null && !userAddress.getRegionId().equals(""))
                countyId = Integer.parseInt(userAddress.getRegionId());
            if (userAddress.getCountyId() != null && !userAddress.getCountyId().equals(""))
                streetId = Integer.parseInt(userAddress.getCountyId());

        } else {
            topbase_center_text.setText("添加新地址");
            ll_delete_address.setVisibility(View.GONE);
        }
        if (Orderflag) {
            tv_save.setText("保存并使用");
        } else {
            tv_save.setText("保存");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_switch_order:
                // Icon and flag change together, so the switch always shows the value that will be
                // sent.
                if (IsDefault) {
                    img_switch_order.setBackgroundResource(R.mipmap.icon_turn_off);
                    IsDefault = false;
                } else {
                    img_switch_order.setBackgroundResource(R.mipmap.icon_turn_on);
                    IsDefault = true;
                }
                break;

            case R.id.rl_choose_address:
                isKeyboardShownToHideKeyboard();
                // The dialog is built on the first tap and seeded with the current ids, so the
                // picker opens on the existing area. Later taps reuse the same dialog, which keeps
                // its own last selection.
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

            case R.id.ll_delete_address:// 删除本地址
                showDialog(userAddress);
                break;

            case R.id.rl_save:// 保存
                // CheckAddress also fills receiverName, telephoneNum and detialAddress, which both
                // request builders read, so it must run first.
                boolean check = CheckAddress();
                if (!check) {
                    return;
                }
                if (editValue) { // 编辑地址
                    ModifyAddres();
                } else { // 新增地址
                    AddNewAddres();
                }
                break;

            default:
                break;
        }
    }

    // 验证地址的合法性
    private boolean CheckAddress() {
        // These fields are what ModifyAddres and AddNewAddres send. Checks run in order (name,
        // phone, usable area, detail text, province), and the first failure shows a toast and
        // stops.
        receiverName = edt_receiver_name.getText().toString().trim();
        telephoneNum = edt_telephone_num.getText().toString().trim();
        detialAddress = edt_detial_address.getText().toString().trim();

        if (null == receiverName || receiverName.equals("")) {
            CommonUtils.showToast(context, "请输入收货人信息");
            return false;
        }
        if (null == telephoneNum || telephoneNum.equals("") || !CommonUtils.isPhone(telephoneNum)) {
            CommonUtils.showToast(context, "请正确输入手机号");
            return false;
        }
        if (!IsCanUse) {
            CommonUtils.showToast(context, "请完善地址信息");
            return false;
        }

        if (null == detialAddress || detialAddress.equals("")) {
            CommonUtils.showToast(context, "详细地址不能为空");
            return false;
        } else {
            // Length counts characters: a 5-character detail such as "12345" fails, while "123456"
            // passes.
            if (detialAddress.length() < 6) {
                CommonUtils.showToast(context, "详细地址不能少于6个字");
                return false;
            }

            if (provinceId == -1) {
                CommonUtils.showToast(context, "请选择收货区域");
                return false;
            }
            // Copying the form into userAddress lets the success callback hand the saved values
            // back to the caller.
            if (userAddress != null) {
                userAddress.setAddress(detialAddress);
                userAddress.setContacts(receiverName);
                userAddress.setMobile(telephoneNum);
                userAddress.setIsDefault(IsDefault);
            }


            return true;
        }
    }

    // 修改地址
    private void ModifyAddres() {
        // The token is read fresh from preferences for each request.
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        ByteArrayEntity bae = null;
        try {
            JSONObject jsonobj = new JSONObject();
            // Key mapping: countyId is sent as RegionId and streetId as CountyId. CityId and
            // RegionId go out as -1 when unset, while CountyId is left out.
            jsonobj.put("id", userAddress.getId());
            jsonobj.put("AddressType", "2");
            jsonobj.put("Contacts", receiverName);
            jsonobj.put("Mobile", telephoneNum);
            jsonobj.put("ProvinceId", provinceId);
            jsonobj.put("CityId", cityId);
            jsonobj.put("RegionId", countyId);
            if (streetId != -1) {
                jsonobj.put("CountyId", streetId);
            }
            jsonobj.put("Address", detialAddress);
            jsonobj.put("IsDefault", IsDefault);

            // The body is encoded as UTF-8 bytes so non-ASCII names and addresses keep their
            // characters.
            bae = new ByteArrayEntity(jsonobj.toString().getBytes("UTF-8"));
            CommonUtils.LogZZ(context, "entity参数为:" + jsonobj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingDialog.show();
        // The path string "user_address/update" is also what successCallBack matches to recognise
        // this reply.
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v1/", "user_address/update", bae, token, true);
    }

    // 新增地址
    private void AddNewAddres() {

        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        ByteArrayEntity bae = null;
        try {
            JSONObject jsonobj = new JSONObject();
            // Same body as an update but without id, posted to the add path.
            jsonobj.put("AddressType", "2");
            jsonobj.put("Contacts", receiverName);
            jsonobj.put("Mobile", telephoneNum);
            jsonobj.put("ProvinceId", provinceId);
            jsonobj.put("CityId", cityId);
            jsonobj.put("RegionId", countyId);
            if (streetId != -1)
                jsonobj.put("CountyId", streetId);
            jsonobj.put("Address", detialAddress);
            jsonobj.put("IsDefault", IsDefault);

            bae = new ByteArrayEntity(jsonobj.toString().getBytes("UTF-8"));
            CommonUtils.LogZZ(context, "entity参数为:" + jsonobj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingDialog.show();
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v1/", "user_address/add", bae, token, true);
    }

    private void showDialog(UserAddress userAddress) {
        // The id is kept in a field so the confirm listener can read it. Delete starts only when
        // the id is non-null; otherwise a toast is shown and the dialog stays open.
        id = userAddress.getId();
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage("确认要删除该地址吗？");
        builder.setTitle("温馨提示");
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (id != null) {
                    deleteAddress(id);
                    dialog.dismiss();
                } else {
                    CommonUtils.showToast(context, "数据有误,请联系系统管理员");
                }
            }
        });
        builder.create().show();
    }

    private void showNoSave() {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage("修改信息尚未保存，确认现在返回吗？");
        builder.setTitle("温馨提示");
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Confirming leaves without saving. Cancelling only closes the prompt and keeps the form.
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.create().show();
    }

    @Override
    public void back(View view) {
        // In edit mode the current form values are written into userAddress, then compared with
        // TempAddress through UserAddress's two-argument equals. Area changes from the picker are
        // already in userAddress, so they count as changes too. Add mode always leaves without a
        // prompt.
        if (editValue) {
            receiverName = edt_receiver_name.getText().toString().trim();
            telephoneNum = edt_telephone_num.getText().toString().trim();
            detialAddress = edt_detial_address.getText().toString().trim();
            userAddress.setAddress(detialAddress);
            userAddress.setContacts(receiverName);
            userAddress.setMobile(telephoneNum);
            userAddress.setIsDefault(IsDefault);
            if(userAddress.equals(userAddress,TempAddress)){
                finish();
            }else {
                showNoSave();
            }
        } else {
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        if (editValue) {
            receiverName = edt_receiver_name.getText().toString().trim();
            telephoneNum = edt_telephone_num.getText().toString().trim();
            detialAddress = edt_detial_address.getText().toString().trim();
            // With no userAddress in edit mode, the press neither finishes nor prompts.
            if (userAddress != null) {
                userAddress.setAddress(detialAddress);
                userAddress.setContacts(receiverName);
                userAddress.setMobile(telephoneNum);
                userAddress.setIsDefault(IsDefault);
                if (userAddress.equals(userAddress,TempAddress)) {
                    finish();
                } else {
                    showNoSave();
                }
            }
        } else {
            finish();
        }
    }

    @Override
    public void successCallBack(String path, String result) {
        super.successCallBack(path, result);
        // Replies are told apart by request path. Any other path does nothing beyond the super
        // call.
        if (path.equals("user_address/add")) { // 添加地址
            CommonUtils.showToast(context, "添加成功！");
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                // The server's ReObj string becomes the new address's id, so the caller receives
                // it. If parsing fails, the address goes back without a new id.
                String ReObj = jsonObject.getString("ReObj");
                userAddress.setId(ReObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Bundle bundle = new Bundle();
            Intent intent = new Intent();
            bundle.putSerializable("data", userAddress);
            intent.putExtras(bundle);
            // All three success branches use result code 666. The delete branch puts null under
            // "data", so the caller can tell deletion from a save.
            setResult(666, intent);
            finish();
        } else if (path.equals("user_address/update")) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            CommonUtils.showToast(context, "修改成功！");
            Bundle bundle = new Bundle();
            Intent intent = new Intent();
            bundle.putSerializable("data", userAddress);
            intent.putExtras(bundle);
            setResult(666, intent);
            finish();

        } else if (path.equals("user_address/delete_address")) { // 删除地址
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            CommonUtils.showToast(context, "删除成功！");
            Bundle bundle = new Bundle();
            Intent intent = new Intent();
            bundle.putSerializable("data", null);
            intent.putExtras(bundle);
            setResult(666, intent);
            finish();

        }

    }

    @Override
    public void failCallBack(String path, String result) {
        super.failCallBack(path, result);
        // An "Unauthorized" result sends the user to login. Any other result is shown as-is in a
        // toast.
        if (result.equals("Unauthorized")) {
            CommonUtils.showToast(getApplicationContext(), "登录超时");
            CommonUtils.goLogin(getApplicationContext());
        } else {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            CommonUtils.showToast(AddNewAddress.this, result.toString());
        }
    }

    private void deleteAddress(String id) {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // Delete sends form params instead of the JSON body used by add and update.
        com.loopj.android.http.RequestParams requestParams = new RequestParams();
        requestParams.put("id", id);
        loadingDialog.show();
        HttpRequestUtils.post(context, baseHanlder, "https://api.shop.example/api/v1/", "user_address/delete_address", requestParams, null, token, true);


    }

    // 键盘弹出时收起键盘
    private void isKeyboardShownToHideKeyboard() {
        // Hides the soft keyboard before the area dialog opens, so the bottom sheet shows with no
        // keyboard over the form.
        boolean isShow = SystemUtils.isKeyboardShown(rl_choose_address.getRootView());
        if (isShow) {
            SystemUtils.hideKeyboard(this, rl_choose_address.getApplicationWindowToken());
        }
    }

    /**
     * Null until the first tap on the area row, then reused for later taps.
     */
    private BottomDialog dialog;

    @Override
    public void onAddressSelected(Province province, City city, County county, Street street) {
        StringBuilder sb = new StringBuilder();
        provinceId = province.id;
        sb.append(province.name);
        // In add mode the address object is created here, with AddressType 2 matching the "2" sent
        // in request bodies.
        if (userAddress == null) {
            userAddress = new UserAddress();
            userAddress.setAddressType(2);
        }
        userAddress.setProvinceId(provinceId + "");
        userAddress.setProvinceName(province.name + "");

        if (city != null) {
            //如果有市
            cityId = city.id;
            sb.append("-").append(city.name);
            userAddress.setCityId(city.id + "");
            userAddress.setCityName(city.name + "");
        } else {
            cityId = -1;
            userAddress.setCityId("");
            userAddress.setCityName("");
        }

        if (county != null) {
            countyId = county.id;
            sb.append("-").append(county.name);
            userAddress.setRegionId(county.id + "");
            userAddress.setRegionName(county.name + "");
        } else {
            countyId = -1;
            userAddress.setRegionId("");
            userAddress.setRegionName("");
        }

        if (street != null) {
            streetId = street.id;
            sb.append("-").append(street.name);
            userAddress.setCountyId(street.id + "");
            userAddress.setCountyName(street.name + "");
        } else {
            streetId = -1;
            userAddress.setCountyId("");
            userAddress.setCountyName("");
        }
        tv_get_area.setText(sb.toString());
        if (dialog!=null)
        dialog.dismiss();
        // Marking the area usable lets CheckAddress pass its area check and hides the completion
        // prompt.
        IsCanUse = true;
        if (1 != 0) {
            tv_mdy_area.setVisibility(View.GONE);
        }

    }
}
