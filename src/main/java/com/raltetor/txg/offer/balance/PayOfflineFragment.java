/*
 * Shows the company bank account for an offline transfer top-up and submits the transfer request
 * with proof photos. initView wires the views and clears the static Bimp picture lists that the
 * grid shows. Each onResume sets isPrepared and calls preLoad, which fetches the company accounts
 * and refreshes the grid. Photos come from the camera (onActivityResult) or from PicActivity, and
 * both feed Bimp.mDrr. Submitting checks the amount, the remark and that there is at least one
 * photo, then uploads the photos. The returned image URL then goes into AddRecharge's JSON post,
 * and successCallBack and failCallBack route both replies by endpoint path.
 */
package com.raltetor.txg.offer.balance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseFragment;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.afterSales.GridAdapter;
import com.raltetor.txg.offer.listener.UploadCallback;
import com.raltetor.txg.offer.model.CompanyAccountInfo;
import com.raltetor.txg.offer.publishmood.MyPopupWindow;
import com.raltetor.txg.offer.publishmood.PicActivity;
import com.raltetor.txg.offer.utils.Bimp;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.FileUtil;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.utils.SystemUtils;
import com.raltetor.txg.offer.utils.UploadUtils;
import com.raltetor.txg.offer.views.MyGridView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.DeviceConfig;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：充值-线下转账
 */

public class PayOfflineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request code for the camera: photo() passes the literal 0, which equals this value, so
     * onActivityResult's case matches it.
     */
    private static final int TAKE_PICTURE = 0x000000;
    private TextView tv_bank_name,tv_bank_number,tv_bank_user;
    private TextView tv_recharge_number,tv_summit_apply;
    private EditText edt_money_num,edt_input;
    private GridAdapter mAdapter;
    private MyGridView mGridView;
    /**
     * Set by photo() before the camera starts and read back in onActivityResult to rebuild the
     * captured file's path, so both must run on the same fragment instance.
     */
    private String mImageFileName;

    protected Context mContext;
    protected View mMainView;
    /**
     * Becomes true only in onResume; until then preLoad returns without fetching.
     */
    private boolean isPrepared=false;
    private Dialog loadingDialog;
    private String token;
    /**
     * Static, so the last captured path is shared across instances of this class.
     */
    public static String mImagePath;
    /**
     * RechargeNumber and Url come from the launching intent, Money and Remark are read at submit
     * time, and Images is set by the upload callback.
     */
    private String RechargeNumber,Url,Money,Remark,Images;
    /**
     * First account from the company_accounts reply, nested into the recharge request. While it is
     * null, AddRecharge's JSONObject parse of the serialized "null" throws, and its catch shows
     * the failure toast.
     */
    private CompanyAccountInfo AccountInfo;


    /**
     * initView runs here rather than in onCreateView because it uses getView(), which is only set
     * once onCreateView has returned.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_pay_offline, container, false);
        return mMainView;
    }

    private void initView() {
        // The token is read again in getBankInfo and AddRecharge so that each request uses the
        // currently stored value.
        token= SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
        loadingDialog=CommonUtils.LoadingProcess(getActivity(),"正在提交...");
        RechargeNumber=getActivity().getIntent().getStringExtra("RechargeNumber");
        Url=getActivity().getIntent().getStringExtra("Url");
        mGridView = (MyGridView) getView().findViewById(R.id.gv_gridview);

        mAdapter = new GridAdapter(getActivity());
        // The Bimp lists are static and shared with the picture screens, so they are cleared here
        // to start the grid empty for this recharge.
        Bimp.mBmps.clear();
        Bimp.mDrr.clear();
        Bimp.mMax=0;
        mAdapter.update();
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter places the add cell after the last picture, so its position equals
                // mBmps.size(); taps on existing pictures do nothing.
                if (position == Bimp.mBmps.size()) {//添加图片
                    showPopupWindow();
                }
            }
        });
        edt_money_num=(EditText) getView().findViewById(R.id.edt_money_num);//充值金额
        edt_input=(EditText) getView().findViewById(R.id.edt_input);//备注信息
        // mTextWatcher limits the remark to 50 characters.
        edt_input.addTextChangedListener(mTextWatcher);
        tv_bank_name=(TextView) getView().findViewById(R.id.tv_bank_name);//开户行
        tv_bank_number=(TextView) getView().findViewById(R.id.tv_bank_number);//银行账号
        tv_bank_user=(TextView) getView().findViewById(R.id.tv_bank_user);//开户名
        tv_recharge_number=(TextView) getView().findViewById(R.id.tv_recharge_number);//充值单号
        // Concatenating with "" shows "null" instead of throwing when the intent had no recharge
        // number.
        tv_recharge_number.setText(""+RechargeNumber);
        tv_summit_apply=(TextView) getView().findViewById(R.id.tv_summit_apply);//提交
        tv_summit_apply.setOnClickListener(this);

    }
    //取公司银行账号
    private void getBankInfo(){
        token= SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
        // The reply comes back through successCallBack with url "user_recharge/company_accounts",
        // or through failCallBack.
        HttpRequestUtils.Get(DeviceConfig.context,baseHanlder, "https://api.example/api/v1/","user_recharge/company_accounts",null,token,false);
    }
    //充值记录-申请充值
    private void AddRecharge() {
        token= SharedPreferenceUtils.getInstance(getActivity()).getUserToken();
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        ByteArrayEntity byteArrayEntity = null;
        try {
            // Serializing the account and parsing it again nests it as a JSON object rather than
            // as a quoted string.
            JSONObject object = new JSONObject(gson.toJson(AccountInfo));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("RechargeNumber",""+RechargeNumber);
            jsonObject.put("Money",Money);
            jsonObject.put("Remark",Remark);
            jsonObject.put("AccountInfo",object);
            if(Images!=null){
                // Quote characters are stripped from the upload URL string before it is sent as
                // "Imgs".
                jsonObject.put("Imgs",Images.replace("\"",""));
            }
            CommonUtils.DebugLog(DeviceConfig.context, "申请售后提交的数据=="+jsonObject.toString());
            byteArrayEntity  = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showToast(DeviceConfig.context,"提交失败");
            loadingDialog.dismiss();
            return;
        }
        // A successful post arrives in successCallBack with url "user_recharge".
        HttpRequestUtils.bodyPost(DeviceConfig.context,baseHanlder, "https://api.example/api/v1/","user_recharge",byteArrayEntity,token,true);
    }
    @Override
    public void successCallBack(String url, String obj) {
        super.successCallBack(url, obj);
        if(url.equals("user_recharge/company_accounts")){
            try {
                JSONObject jsonObject=new JSONObject(obj);
                // ReObj holds the account list, which Gson reads as an ArrayList of
                // CompanyAccountInfo.
                String ArrayTmpObj =jsonObject.getString("ReObj");
                Gson gson=new Gson();
                List<CompanyAccountInfo> dateTmpList=new ArrayList<CompanyAccountInfo>();
                dateTmpList=gson.fromJson(ArrayTmpObj,new TypeToken<ArrayList<CompanyAccountInfo>>(){}.getType());
                // Only the first account is shown and kept; an empty list leaves the labels and
                // AccountInfo unchanged.
                if(dateTmpList.size()>0){
                    AccountInfo=dateTmpList.get(0);
                    tv_bank_user.setText(""+dateTmpList.get(0).getAccountName());
                    String str=dateTmpList.get(0).getBankNumber();
                    // The pattern inserts a space after every 4 characters except at the end, e.g.
                    // "1234567890" becomes "1234 5678 90" and "12345678" becomes "1234 5678" with
                    // no trailing space.
                    String regex = ".{4}(?!$)";
                    str = str.replaceAll(regex, "$0 ");
                    tv_bank_number.setText(""+str);
                    tv_bank_name.setText(""+dateTmpList.get(0).getOpenBankName());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(url.equals("user_recharge")){
            CommonUtils.showToast(getActivity(),"提交成功");
            loadingDialog.dismiss();
            // After a successful submit the hosting activity closes, which also triggers
            // RechargeActivity's picture cache clearing.
            getActivity().finish();
        }
    }

    @Override
    public void failCallBack(String url, String msg) {
        super.failCallBack(url, msg);
        // Runs for failures of both requests; dismissing the loading dialog when it is not showing
        // is harmless.
        loadingDialog.dismiss();
        // The literal "Unauthorized" message is treated as an expired session and sends the user
        // to login; any other message is shown as is.
        if (msg.equals("Unauthorized")){
            CommonUtils.showToast(getActivity(),"登录超时");
            CommonUtils.goLogin(getActivity());
        }else{
            CommonUtils.showToast(getActivity(),msg);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_summit_apply://提交
                Money=edt_money_num.getText().toString();//充值金额
                Remark=edt_input.getText().toString();//备注信息
                if(Money.equals("")||Money==null){
                    CommonUtils.showToast(getActivity(),"请输入充值金额");
                    return;
                }
                if(Remark.equals("")||Remark==null){
                    CommonUtils.showToast(getActivity(),"请输入备注信息");
                    return;
                }
                // At least one proof photo path is required before uploading.
                if(Bimp.mDrr.size()<=0){
                    CommonUtils.showToast(getActivity(),"请上传凭证照片");
                    return;
                }
                File[] files=new File[Bimp.mDrr.size()];
                for (int i = 0; i < Bimp.mDrr.size(); i++) {
                    // Takes the base name between the last "/" and the last ".", e.g.
                    // "/sdcard/123.jpg" gives "123". The file uploaded is that name plus ".JPEG"
                    // in FileUtil's save directory, not the path in mDrr. A name with no "." is
                    // taken whole, as the picture grid saved it.
                    String path=Bimp.mDrr.get(i);
                    String fileName=path.substring(path.lastIndexOf("/") + 1,path.lastIndexOf(".") > path.lastIndexOf("/") ? path.lastIndexOf(".") : path.length());
                    // One File per picture path, in the same order as Bimp.mDrr.
                    files[i] = new File(FileUtil.getSaveFilePath()+fileName+".JPEG");
                    CommonUtils.DebugLog(DeviceConfig.context, "图片路径=="+Bimp.mDrr.get(i));
                }
                // Shown before the upload; dismissed by the empty-URL branch, by AddRecharge's
                // catch, or by either HTTP callback.
                loadingDialog.show();
                // setUrl receives the uploaded image URL; a null or empty value is treated as an
                // upload failure and no recharge is posted.
                UploadUtils.UploadFile(DeviceConfig.context, files, new UploadCallback() {
                    @Override
                    public void setUrl(String url) {
                        CommonUtils.DebugLog(DeviceConfig.context,"回调成功返回的路径="+url);
                        Images=url;
                        if(Images!=null&&!Images.equals("")){
                            AddRecharge();
                        }else{
                            CommonUtils.showToast(DeviceConfig.context,"图片上传失败");
                            if(loadingDialog!=null){
                                loadingDialog.dismiss();
                            }
                        }
                    }
                },"");
                break;
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PayOfflineFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PayOfflineFragment");
        // Setting the flag just before preLoad makes every resume refetch the bank info and
        // refresh the grid, so pictures added by the camera or by PicActivity appear on return.
        isPrepared=true;
        preLoad();
    }

    @Override
    protected void preLoad()
    {
        CommonUtils.DebugLog(getActivity(), "活动====="+isPrepared);
        if(!isPrepared) {
            return;
        }
        getBankInfo();
        mAdapter.update();
    }

    public void photo() {
        // Timestamp-based name, so each capture writes a new file in the external storage root.
        mImageFileName = FileUtil.getFileNameForSystemTime(".jpg");
        // The camera output goes to external storage, so without mounted storage the capture is
        // refused with a toast.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//"android.media.action.IMAGE_CAPTURE"
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                    Environment.getExternalStorageDirectory(), mImageFileName)));
            startActivityForResult(intent, 0);
        } else {
            CommonUtils.showToast(getActivity(),"内存卡不存在");
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TAKE_PICTURE:
                    // The list is capped at 9; a capture beyond that is still taken but not added.
                    if (Bimp.mDrr.size() < 9 && resultCode == Activity.RESULT_OK) {
                        mImagePath = new File(Environment.getExternalStorageDirectory() + "/" + mImageFileName).getPath();
                        // Only the path is recorded; the grid shows it at the next onResume
                        // through preLoad's mAdapter.update().
                        Bimp.mDrr.add(mImagePath);
                    }
                    break;
            }
        }
    }
    private void showPopupWindow() {
        isKeyboardShownToHideKeyboard();
        MyPopupWindow mMyPopupWindow =new MyPopupWindow(getActivity());
        // Index 0 in the callback is the camera and index 1 is the album picker.
        final String[] data=new String[]{"拍照","从相册中选择"};
        mMyPopupWindow.showPopupWindowForFoot(data,new MyPopupWindow.Callback()
        {
            @Override
            public void callback(String str, int index) {
                switch (index)
                {
                    case 0:
                        photo();
                        break;
                    case 1:
                        Intent intent = new Intent(getActivity(), PicActivity.class);
                        // The "flag" extra tells PicActivity which screen opened it.
                        intent.putExtra("flag","RechargeActivity");
                        startActivity(intent);
                        break;

                }
            }
        });

    }

    private void isKeyboardShownToHideKeyboard() {
        View mIView=edt_input;
        // The keyboard is hidden first so that the bottom popup is not covered.
        if (SystemUtils.isKeyboardShown(mIView.getRootView())) {
            //隐藏键盘
            SystemUtils.hideKeyboard(getActivity(), mIView.getApplicationWindowToken());
        }
    }
    TextWatcher mTextWatcher= new TextWatcher() {
        private int editStart;
        private int editEnd;
        // Holds the latest text from either callback, so afterTextChanged checks the length after
        // the edit.
        private CharSequence temp;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,int count) {
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {

            editStart = edt_input.getSelectionStart();
            editEnd = edt_input.getSelectionEnd();
            // The remark is limited to 50 characters. Typing a 51st character with the cursor at
            // 51 deletes the range 50..51 and puts the cursor back at 50. setText fires this
            // watcher again with the trimmed text.
            if (temp.length() > 50){
                CommonUtils.showToast(DeviceConfig.context,"你输入的字数已经超过了限制！");
                s.delete(editStart - 1, editEnd);
                // The cursor is saved before setText, because setText resets the selection.
                int tempSelection = editStart;
                edt_input.setText(s);
                edt_input.setSelection(tempSelection);
            }
        }
    };
}
