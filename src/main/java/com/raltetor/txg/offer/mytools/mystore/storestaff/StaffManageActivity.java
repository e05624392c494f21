/*
 * Screen that lists the store's staff and lets the user add, edit and delete them through a
 * dialog. It loads the list from terminal_store_employee/list when it starts. Add, modify and
 * delete requests go to their own paths with the stored user token. successCallBack branches on
 * the path string in msg and fetches the list again after each successful change. showAddDialog
 * sets the isAddFlag, tempInfo and open fields that onClick later reads, so the dialog must be
 * shown before its confirm, delete or switch controls act.
 */
package com.raltetor.txg.offer.mytools.mystore.storestaff;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.StaffInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.BaseDialog;
import com.raltetor.txg.offer.views.CustomDialog;
import com.raltetor.txg.offer.views.MyListView;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：店员管理界面
 */

public class StaffManageActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_add_staff, tv_mobile, topbase_center_text;
    private MyListView list_staff;
    private ArrayList<StaffInfo> staffInfos = new ArrayList<>();
    private Context context;
    private String token;
    private StaffListAdapter staffListAdapter;
    private String staffName, staffMobile, mobile;
    private EditText edt_name, edt_mobile;
    private Button btn_dialog_confirm, btn_dialog_del;
    private Dialog loadingDialog;
    private BaseDialog AddDialog;
    /**
     * True while the dialog adds a new staff member and false while it edits one; showAddDialog
     * sets it and the confirm button reads it.
     */
    private boolean isAddFlag;
    /**
     * State of the service switch, sent as IsOpenService. It starts true and edit mode resets it
     * from the record, while add mode shows whatever value it holds.
     */
    private boolean open = true;
    private ImageView img_switch, img_close;
    /**
     * Id of the row last tapped, passed on to the delete confirmation.
     */
    private String mdyId;
    /**
     * Record being edited, or null in add mode; MdyStaff takes its Id from here.
     */
    private StaffInfo tempInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_manage);
        initView();
    }

    private void initView() {
        context = this;
        // One loading dialog is created here and reused for every write request.
        loadingDialog = CommonUtils.LoadingProcess(this, "正在提交...");
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        mobile = SharedPreferenceUtils.getInstance(context).getSettingUserMobile();
        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        tv_add_staff = (TextView) findViewById(R.id.tv_add_staff);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        list_staff = (MyListView) findViewById(R.id.list_staff);
        topbase_center_text.setText("店员管理");
        staffListAdapter = new StaffListAdapter(context, staffInfos);
        list_staff.setAdapter(staffListAdapter);
        tv_add_staff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddDialog(true, null);
            }
        });
        tv_mobile.setText("" + mobile);
        list_staff.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter renders staffInfos in order, so position i selects the tapped
                // record.
                mdyId = staffInfos.get(i).getId();
                showAddDialog(false, staffInfos.get(i));
            }
        });
        getStaffData();
    }

    private void getStaffData() {
        // The token is read again before each request, so the value currently stored is the one
        // sent.
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // successCallBack recognises the reply by matching msg against this path.
        HttpRequestUtils.Get(context, baseHanlder, "https://api.shop.example/api/v1/", "terminal_store_employee/list", null, token, true);
    }

    /**
     * Builds a JSON body from the fields onClick filled and the switch state, for example
     * {"TrueName":"A","IsOpenService":true,"Mobile":"1"}. It is encoded as UTF-8 so that non-ASCII
     * names keep their characters.
     */
    private void AddStaff() {
        loadingDialog.show();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        JSONObject json = null;
        ByteArrayEntity entity = null;
        try {
            json = new JSONObject();
            json.put("TrueName", staffName);
            json.put("IsOpenService", open);
            json.put("Mobile", staffMobile);
            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        CommonUtils.DebugLog(context, "提交的数据===" + json.toString());
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v1/", "terminal_store_employee/add", entity, token, true);
    }
    /**
     * Same body as AddStaff plus Id, so tempInfo must have been set by an edit-mode showAddDialog.
     */
    private void MdyStaff() {
        loadingDialog.show();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        JSONObject json = null;
        ByteArrayEntity entity = null;
        try {
            json = new JSONObject();
            json.put("Id", tempInfo.getId());
            json.put("TrueName", staffName);
            json.put("IsOpenService", open);
            json.put("Mobile", staffMobile);
            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        CommonUtils.DebugLog(context, "提交的数据===" + json.toString());
        HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v1/", "terminal_store_employee/modify", entity, token, true);
    }
    private void DelEmployee(String id) {
        loadingDialog.show();
        token = SharedPreferenceUtils.getInstance(context).getUserToken();
        // The id is passed apart from the bare path, and successCallBack recognises the delete by
        // that bare path.
        HttpRequestUtils.ParamsDELETE(context, baseHanlder, "https://api.shop.example/api/v1/", "terminal_store_employee/", id, token, true);
    }
    @Override
    public void successCallBack(String msg, String data) {
        super.successCallBack(msg, data);
        // This runs for every successful reply, including list loads that never showed the loading
        // dialog.
        loadingDialog.dismiss();
        if(msg.equals("terminal_store_employee/list")){
            try {
                JSONObject json = new JSONObject(data);
                // ReObj carries the staff array as JSON text, which Gson turns into StaffInfo
                // objects.
                String ReObj = json.getString("ReObj");
                Gson gson=new Gson();
                ArrayList<StaffInfo> tempList=new ArrayList<>();
                tempList=gson.fromJson(ReObj,new TypeToken<ArrayList<StaffInfo>>(){}.getType());
                // Clearing and refilling the same list object the adapter holds lets
                // notifyDataSetChanged show the new rows. Assigning a new list here would leave
                // the adapter on the old one.
                staffInfos.clear();
                staffInfos.addAll(tempList);
                staffListAdapter.notifyDataSetChanged();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(msg.equals("terminal_store_employee/add")){
            CommonUtils.showToast(context, "添加成功");
            // After a change the whole list is fetched again instead of being updated locally.
            getStaffData();
        }else if(msg.equals("terminal_store_employee/modify")){
            CommonUtils.showToast(context, "修改成功");
            getStaffData();
        }else if(msg.equals("terminal_store_employee/")){
            CommonUtils.showToast(context, "删除成功");
            getStaffData();
        }
    }

    @Override
    public void failCallBack(String msg, String data) {
        super.failCallBack(msg, data);
        // The failure text from the reply is shown to the user as a toast.
        CommonUtils.showToast(context,data);
        loadingDialog.dismiss();
    }

    /**
     * 展示添加/修改店员dialog
     */
    private void showAddDialog(final boolean isAddFlag, StaffInfo staffInfo) {
        // Each call builds a new dialog and stores the mode and record in fields for onClick to
        // use.
        this.isAddFlag = isAddFlag;
        this.tempInfo = staffInfo;
        AddDialog = new BaseDialog(this, R.style.BaseDialog,
                R.layout.dialog_add_staff);
        btn_dialog_confirm = (Button) AddDialog.findViewById(R.id.btn_dialog_confirm);
        btn_dialog_del = (Button) AddDialog.findViewById(R.id.btn_dialog_del);
        edt_name = (EditText) AddDialog.findViewById(R.id.edt_name);
        edt_mobile = (EditText) AddDialog.findViewById(R.id.edt_mobile);
        img_switch = (ImageView) AddDialog.findViewById(R.id.img_switch);
        img_close = (ImageView) AddDialog.findViewById(R.id.img_close);
        // All four controls route to this activity's onClick, which tells them apart by view id.
        img_close.setOnClickListener(this);
        AddDialog.setCanceledOnTouchOutside(true);
        btn_dialog_confirm.setOnClickListener(this);
        btn_dialog_del.setOnClickListener(this);
        img_switch.setOnClickListener(this);
        if(!isAddFlag){
            edt_name.setText(staffInfo.getTrueName());
            edt_mobile.setText(staffInfo.getMobile());
            // Edit mode takes the switch state from the record and sets the icon to match, and
            // only here is delete offered.
            open=staffInfo.isOpenService();
            if(open){
                img_switch.setBackgroundResource(R.mipmap.icon_turn_on);
            }else{
                img_switch.setBackgroundResource(R.mipmap.icon_turn_off);
            }
            btn_dialog_del.setVisibility(View.VISIBLE);
        }else{
            // Add mode keeps the current value of open and hides delete.
            img_switch.setBackgroundResource(open ? R.mipmap.icon_turn_on : R.mipmap.icon_turn_off);
            btn_dialog_del.setVisibility(View.GONE);
        }
        // Places the cursor after the name text; an empty name in add mode gives position 0.
        edt_name.setSelection(edt_name.getText().toString().length());
        AddDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_confirm:
                // Both fields must be non-empty, since TextUtils.isEmpty is true for null or "".
                // The dialog is then dismissed and the request is chosen by isAddFlag.
                staffMobile = edt_mobile.getText().toString();
                staffName = edt_name.getText().toString();
                if (TextUtils.isEmpty(staffName)) {
                    CommonUtils.showToast(context, "请输入店员名称");
                    return;
                }
                if (TextUtils.isEmpty(staffMobile)) {
                    CommonUtils.showToast(context, "请输入店员的手机号码");
                    return;
                }
                if (AddDialog != null)
                    AddDialog.dismiss();
                // Each branch breaks so that control does not fall through into the img_close
                // case.
                if(isAddFlag){
                    AddStaff();
                    break;
                }else{
                    MdyStaff();
                    break;
                }


            case R.id.img_close:
                if (AddDialog != null)
                    AddDialog.dismiss();
                break;
            case R.id.btn_dialog_del:
                if (AddDialog != null)
                    AddDialog.dismiss();
                // Delete is visible only in edit mode, where mdyId holds the tapped row's id.
                showSummitDialog(mdyId);
                break;
            case R.id.img_switch:
                // The toggle flips only the local state and icon; the value reaches the server
                // only when confirm is pressed.
                if (open) {
                    open = false;
                    img_switch.setBackgroundResource(R.mipmap.icon_turn_off);
                } else {
                    open = true;
                    img_switch.setBackgroundResource(R.mipmap.icon_turn_on);
                }
                break;
        }
    }
    /**
     * Asks for confirmation; the positive button deletes the id captured when this dialog was
     * built.
     */
    private void showSummitDialog(final String id) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage("确认要删除当前员工吗？");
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
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        DelEmployee(id);
                    }
                });
        builder.create().show();
    }

}
