/*
 * Shows the signed-in user's delivery addresses in two lists, enabled and disabled, and lets the
 * user add, edit or delete them. When opened with the boolean extra "flag", it also lets the user
 * pick an address and hand it back to the caller. Every onResume fetches the whole list with the
 * stored token, and Gson parses the JSON "ReObj" array into addrssInfos. initData then splits that
 * list into CanUseInfos and NoUseInfos, and the two MyAddressAdapter instances, which hold those
 * same list objects, are told to redraw. Row taps come back through AddressManagerCallListener.
 * Deletes go through HttpRequestUtils and land in successCallBack, which fetches the list again. A
 * picked or newly added address is returned with result code 666 under the key "data".
 */
package com.raltetor.txg.offer.membercenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.listener.AddressManagerCallListener;
import com.raltetor.txg.offer.model.UserAddress;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.CustomDialog;
import com.raltetor.txg.offer.views.LoadingWhite;
import com.raltetor.txg.offer.views.MyListView;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class MyAddressActivity extends BaseActivity implements View.OnClickListener, AddressManagerCallListener {
    private MyListView lv_address;
    /**
     * Full server list. It is cleared and refilled on each successful fetch, and onClick uses its
     * size for the eight-address cap.
     */
    private ArrayList<UserAddress> addrssInfos = new ArrayList<>();
    /**
     * Addresses whose isEnabled is true. adapter keeps this exact list object as its data, so
     * initData must change it in place rather than assign a new list.
     */
    private ArrayList<UserAddress> CanUseInfos = new ArrayList<>();
    /**
     * Addresses whose isEnabled is false. NoUseadapter keeps this same list object as its data.
     */
    private ArrayList<UserAddress> NoUseInfos = new ArrayList<>();
    private MyAddressAdapter adapter;
    private LinearLayout ll_add_address;
    private Context context;
    private LinearLayout li_list_null;
    private String token;
    private MyAddressAdapter NoUseadapter;
    private MyListView lv_nouse_address;
    private LoadingWhite loading;
    /**
     * True when the caller wants an address picked. It chooses the title, makes row taps return a
     * result, and is forwarded to AddNewAddress.
     */
    private boolean flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);
        // Views and adapters are built here so they exist before onResume starts the first fetch.
        initView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Fetching on every resume keeps both lists current after coming back from AddNewAddress.
        getAddressData();

    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    private TextView topbase_center_text;
    private String AddressId;

    private void initView() {
        context = this;
        loading = (LoadingWhite) findViewById(R.id.loading);
        // The loading view stays up until a fetch callback (success, parse error or failure)
        // dismisses it.
        loading.show("页面加载中...");
        flag = getIntent().getBooleanExtra("flag", false);
        AddressId = getIntent().getStringExtra("AddressId");
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        if (flag) {
            topbase_center_text.setText("选择收货地址");
        } else {
            topbase_center_text.setText("管理我的地址");
        }
        lv_address = (MyListView) findViewById(R.id.lv_address);
        ll_add_address = (LinearLayout) findViewById(R.id.ll_add_address);
        ll_add_address.setOnClickListener(this);
        li_list_null = (LinearLayout) findViewById(R.id.li_list_null);
        //可参与配送
        adapter = new MyAddressAdapter(context, CanUseInfos, true);
        lv_address.setAdapter(adapter);
        adapter.setOnItemClick(this);
        //不参与配送
        ll_nouse = (LinearLayout) findViewById(R.id.ll_nouse);
        lv_nouse_address = (MyListView) findViewById(R.id.lv_nouse_address);
        NoUseadapter = new MyAddressAdapter(context, NoUseInfos, false);
        lv_nouse_address.setAdapter(NoUseadapter);
        NoUseadapter.setOnItemClick(this);

    }

    private LinearLayout ll_nouse;

    /**
     * 获取地址列表
     */
    private void getAddressData() {
        // The token is read from preferences again before each request rather than reusing the
        // copy taken in initView.
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        final AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("ClientId", "YOUR_CLIENT_ID");
        client.addHeader("ClientSecret", "YOUR_CLIENT_SECRET");
        client.addHeader("AccessToken", token);
        // Asynchronous GET. The handler below runs later and updates the views, and each of its
        // paths ends by dismissing loading.
        client.get(context, "https://api.shop.example/api/v1/user_address",
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int code, Header[] arg1,
                                          String arg2) {
                        CommonUtils.DebugLog(context, "获取地址列表成功===" + arg2);
                        try {
                            JSONObject obj = new JSONObject(arg2);
                            String reObj = obj.getString("ReObj");
                            Type type = new TypeToken<ArrayList<UserAddress>>() {
                            }.getType();
                            Gson gson = new Gson();
                            ArrayList<UserAddress> list = new ArrayList<UserAddress>();
                            // This is cleared before parsing. If Gson throws on the next step,
                            // addrssInfos stays empty and the catch block shows the empty view.
                            addrssInfos.clear();
                            list = (ArrayList<UserAddress>) gson.fromJson(reObj,
                                    type);
                            addrssInfos.addAll(list);
                            //显示数据
                            if (addrssInfos.size() <= 0) {
                                lv_address.setVisibility(View.GONE);
                                ll_nouse.setVisibility(View.GONE);
                                li_list_null.setVisibility(View.VISIBLE);
                            } else {
                                lv_address.setVisibility(View.VISIBLE);
                                li_list_null.setVisibility(View.GONE);
                                // initData must run before the NoUseInfos size check just below,
                                // because it rebuilds that list.
                                initData();
                                if (NoUseInfos.size() > 0) {
                                    ll_nouse.setVisibility(View.VISIBLE);
                                    NoUseadapter.notifyDataSetChanged();
                                } else {
                                    ll_nouse.setVisibility(View.GONE);
                                }
                            }

                            adapter.notifyDataSetChanged();
                            loading.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            lv_address.setVisibility(View.GONE);
                            ll_nouse.setVisibility(View.GONE);
                            li_list_null.setVisibility(View.VISIBLE);
                            loading.dismiss();
                        }

                    }

                    @Override
                    public void onFailure(int code, cz.msebera.android.httpclient.Header[] headers, String arg1, Throwable arg2) {
                        CommonUtils.DebugLog(context, "获取地址列表失败===" + arg1);
                        lv_address.setVisibility(View.GONE);
                        ll_nouse.setVisibility(View.GONE);
                        li_list_null.setVisibility(View.VISIBLE);
                        loading.dismiss();
                    }
                });

    }

    /**
     * 更新能否配送列表
     */
    private void initData() {
        // Splits addrssInfos by isEnabled and keeps server order within each half. For example,
        // server order A (enabled), B (disabled), C (enabled) gives CanUseInfos [A, C] and
        // NoUseInfos [B]. Both lists are cleared in place because the adapters hold these list
        // objects.
        CanUseInfos.clear();
        NoUseInfos.clear();
        for (int i = 0; i < addrssInfos.size(); i++) {
            if (addrssInfos.get(i).isEnabled()) {
                CanUseInfos.add(addrssInfos.get(i));
            } else {
                NoUseInfos.add(addrssInfos.get(i));
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add_address:

                // The cap counts enabled and disabled addresses together, since it checks the full
                // list.
                if (addrssInfos.size() >= 8) {
                    CommonUtils.showToast(context, "最多可添加8条地址");
                    return;
                }
                // onActivityResult matches request code 444. "edit" set to false opens the form
                // for a new address.
                startActivityForResult(new Intent(context, AddNewAddress.class).putExtra("edit", false).putExtra("flag", flag), 444);
                break;
            default:
                break;
        }
    }


    UserAddress userAddress;

    @Override
    public void onItemParentClick(int position, boolean IsInDelivery) {
        // A row tap does something only in picking mode.
        if (flag) {
            // IsInDelivery is the adapter's construction flag, so it tells which adapter's list
            // the position indexes.
            if (IsInDelivery) {
                userAddress = (UserAddress) adapter.getItem(position);
            } else {
                userAddress = (UserAddress) NoUseadapter.getItem(position);
            }
            Bundle bundle = new Bundle();
            Intent data = new Intent();
            bundle.putSerializable("data", userAddress);
            data.putExtras(bundle);
            // The reply format is result code 666 with the address under "data". onActivityResult
            // below uses the same format when it passes on a result from AddNewAddress.
            setResult(666, data);
            finish();
        }

    }

    /**
     * Kept in a field so the dialog's confirm listener, which runs later, can read it.
     */
    String id;

    @Override
    public void onItemDeteleClick(int position, boolean InDelivery) {
        if (InDelivery) {
            userAddress = (UserAddress) adapter.getItem(position);
        } else {
            userAddress = (UserAddress) NoUseadapter.getItem(position);
        }
        id = userAddress.getId();
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage("确认要删除该地址吗？");
        builder.setTitle("温馨提示");
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The outcome arrives asynchronously in successCallBack or failCallBack,
                        // told apart by the api path.
                        deleteAddress(id);
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    @Override
    public void onItemChooseDefultClick(int position, boolean IsDefault) {
    }

    @Override

    public void onItemEditClick(int position, boolean InDelivery) {
        if (InDelivery) {
            userAddress = (UserAddress) adapter.getItem(position);
        } else {
            userAddress = (UserAddress) NoUseadapter.getItem(position);
        }
        // "edit" set to true, plus the selected UserAddress, opens the same form filled in. Its
        // result comes back in onActivityResult under code 444.
        startActivityForResult(new Intent(context, AddNewAddress.class).putExtra("edit", true).putExtra("flag", flag).putExtra("userAddress", userAddress), 444);
    }


    /**
     * 设置默认地址
     *
     * @param id
     */
    private void setAddressDefault(String id) {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        RequestParams params = new RequestParams();
        params.put("id", id);
        // This path string is what successCallBack later receives as api, so it must match the
        // string compared there.
        HttpRequestUtils.post(context, baseHanlder, "https://api.shop.example/api/v1/", "user_address/set_address", params,
                null, token, true);
    }

    /**
     * 删除地址
     *
     * @param id
     */
    private void deleteAddress(String id) {
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        RequestParams params = new RequestParams();
        params.put("id", id);
        HttpRequestUtils.post(context, baseHanlder, "https://api.shop.example/api/v1/", "user_address/delete_address", params,
                null, token, true);
    }

    @Override
    public void successCallBack(String api, String data) {
        // Both handled paths fetch the whole list again, so the screen shows the server's state
        // instead of patching the local lists.
        super.successCallBack(api, data);

        if (api.equals("user_address/set_address")) {
            CommonUtils.showToast(context, "设置默认地址成功");
            getAddressData();
        } else if (api.equals("user_address/delete_address")) {
            CommonUtils.showToast(context, "删除成功");
            getAddressData();
        }
    }

    @Override
    public void failCallBack(String api, String message) {
        super.failCallBack(api, message);
        // An "Unauthorized" message sends the user to login using the application context. Any
        // other message is shown as a toast unchanged.
        if (message.equals("Unauthorized")) {
            CommonUtils.showToast(getApplicationContext(), "登录超时");
            CommonUtils.goLogin(getApplicationContext());
        } else {
            CommonUtils.showToast(context, message);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only in picking mode is the form's result passed up. In managing mode, the fetch in
        // onResume shows the change.
        if (flag) {
            // A 666 result from AddNewAddress carries the address under "data". It is forwarded
            // unchanged to this screen's caller, so both screens close in one step.
            if (requestCode == 444 && resultCode == 666) {
                UserAddress Address = (UserAddress) data.getExtras().getSerializable("data");
                CommonUtils.DebugLog(context, "返回的=====" + Address);
                Bundle bundle = new Bundle();
                Intent Data = new Intent();
                bundle.putSerializable("data", Address);
                Data.putExtras(bundle);
                setResult(666, Data);
                finish();
            }
        }
    }

}
