/*
 * Collects a recharge amount, a remark and at least one proof photo, uploads the photos, then
 * posts a recharge record and closes on success. On start it opens the Alipay client if it is
 * installed. Photo paths live in the static Bimp lists, which are filled by the camera result here
 * or by PicActivity. Those lists are cleared on create and on destroy and read by the grid adapter
 * on update and on onRestart. Submission runs summitApply validation, then UploadUtils.UploadFile,
 * then the setUrl callback, then AddRecharge, then successCallBack.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.listener.UploadCallback;
import com.raltetor.txg.offer.model.CompanyAccountInfo;
import com.raltetor.txg.offer.publishmood.MyPopupWindow;
import com.raltetor.txg.offer.publishmood.PicActivity;
import com.raltetor.txg.offer.utils.AlipayUtil;
import com.raltetor.txg.offer.utils.Bimp;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.FileUtil;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.utils.SystemUtils;
import com.raltetor.txg.offer.utils.UploadUtils;
import com.raltetor.txg.offer.views.MyGridView;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.File;

import org.json.JSONObject;

/**支付宝充值的activity
 */
public class AliPayRechargeActivity extends BaseActivity{

	private Context context;
	/**
	 * Passed in through the intent and sent unchanged in the recharge body.
	 */
	private String RechargeNumber;
	private EditText edt_money_num,edt_input;
	private TextView tv_summit_apply;
	private boolean isPrepared = false;
	private CompanyAccountInfo AccountInfo;
	private MyGridView mGridView; 
	private String token;
	private BalanceGridAdapter mAdapter;
	/**
	 * Request code that onActivityResult matches to recognise the camera result.
	 */
	private static final int TAKE_PICTURE = 0x000000;
	public static String mImagePath;
	/**
	 * Generated in photo and reused in onActivityResult to rebuild the path the camera wrote to.
	 */
	private String mImageFileName;
	/**
	 * Set by summitApply and the upload callback, then read by AddRecharge.
	 */
	private String Money,Remark,Images;
	
	private Dialog loadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alipay_recharge);
		initView();
	}
	
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	private void initView() {
		context = this;
		token = SharedPreferenceUtils.getInstance(this).getUserToken();
		
		RechargeNumber = getIntent().getStringExtra("RechargeNumber");
		
		loadingDialog = CommonUtils.LoadingProcess(context, "正在提交...");
		mGridView = (MyGridView)findViewById(R.id.gv_gridview);
		mAdapter = new BalanceGridAdapter(context, this);
		// Clears shared photo state so that photos from an earlier screen do not appear in this
		// grid.
		Bimp.mBmps.clear();
		Bimp.mDrr.clear();
		Bimp.mMax = 0;
		mAdapter.update();
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cell just after the last photo acts as the add button; taps on photo cells
				// do nothing.
				if (position == Bimp.mBmps.size()) {
					showPopupWindow();
				}
			}
		});
		edt_money_num = (EditText) findViewById(R.id.edt_money_num);
		edt_input = (EditText) findViewById(R.id.edt_input);
		tv_summit_apply = (TextView) findViewById(R.id.tv_summit_apply);
		tv_summit_apply.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				summitApply();
			}
		});
		
		if (AlipayUtil.hasInstalledAlipayClient(this)) {
			AlipayUtil.startAlipayClient(this, "YOUR_ALIPAY_PAYMENT_CODE");
		}else{
			CommonUtils.centerToast(this, "您没有安装支付宝客户端");
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Refreshes the grid after returning from the camera or PicActivity, which may have added
		// paths to Bimp.mDrr.
		mAdapter.update();
	}
	
	// 添加余额充值
	private void AddRecharge() {
		// Sends Type "1" with the number, amount, remark and, when present, the uploaded image
		// string with its double quotes removed, so "a","b" becomes a,b.
		token = SharedPreferenceUtils.getInstance(context).getUserToken();
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		ByteArrayEntity entity = null;
		try {
			JSONObject all = new JSONObject();
			all.put("Type", "1");
			all.put("RechargeNumber", ""+RechargeNumber);
			all.put("Money", Money);
			all.put("Remark", Remark);//备注
			if (Images!=null) 
				all.put("Imgs", Images.replace("\"", ""));//上传图片
			CommonUtils.DebugLog(context, "申请售后提交的数据=="+all.toString());
			entity = new ByteArrayEntity(all.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpRequestUtils.bodyPost(context, baseHanlder,"https://api.shop.example/api/v1/", "user_recharge", entity, token,true);
	}
	

	@Override
	public void successCallBack(String apiPath, String content) {

		super.successCallBack(apiPath, content);
		// On success the dialog is closed and the screen finishes, returning to the caller.
		if (apiPath.equals("user_recharge")) {
			CommonUtils.showToast(context, "提交成功");
			loadingDialog.dismiss();
			finish();
		}
		
	}
	@Override
	public void failCallBack(String apiPath, String content) {

		super.failCallBack(apiPath, content);
		super.failCallBack(apiPath, content);
		loadingDialog.dismiss();
		// An "Unauthorized" response is treated as an expired session and sends the user to the
		// login screen; any other message is shown as is.
		if(content.equals("Unauthorized")){
			CommonUtils.showToast(context, "登录超时");
			CommonUtils.goLogin(context);
		}else{
			CommonUtils.showToast(context, content);
		}
		
	}
	
	// 点击提交申请
	private void summitApply() {
		// Checks run in order (amount, then remark, then photos), and only the first missing item
		// is reported.
		Money = edt_money_num.getText().toString();
		Remark = edt_input.getText().toString();
		if (Money.equals("") || Money==null) {
			CommonUtils.showToast(context, "请输入充值金额");
		}else{
			if (Remark.equals("") || Remark==null) {
				CommonUtils.showToast(context, "请输入备注信息");
			}else{
				//判断是否传照片
				if ((Bimp.mDrr).size()>0) {
					// Each selected path is mapped to a file of the same base name with a .JPEG
					// extension in FileUtil's save directory. For example, "/dcim/IMG_1.jpg"
					// becomes IMG_1.JPEG; a name with no dot after the last slash keeps its whole
					// name.
					File[] files = new File[Bimp.mDrr.size()];
					for (int i = 0; i < Bimp.mDrr.size(); i++) {
						try {
							String path = Bimp.mDrr.get(i);
							String str = path.substring(path.lastIndexOf("/")+1, path.lastIndexOf(".") > path.lastIndexOf("/") ? path.lastIndexOf(".") : path.length());
							files[i] = new File(FileUtil.getSaveFilePath()+ str + ".JPEG");
							CommonUtils.DebugLog(context, "图片路径=="+Bimp.mDrr.get(i));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// The dialog stays up through the upload and is closed by AddRecharge's
					// callbacks or by the failure branch below.
					loadingDialog.show();
					UploadUtils.UploadFile(context, files, new UploadCallback() {
						@Override
						public void setUrl(String url) {
							CommonUtils.DebugLog(context, "回调成功返回的路径="+url);
							Images = url;
							// A null or empty URL counts as a failed upload, so no recharge is
							// posted.
							if(Images!=null && !Images.equals("")){
								AddRecharge();
							}else{
								CommonUtils.showToast(context, "图片上传失败");
								if (loadingDialog != null) {
									loadingDialog.dismiss();
								}
							}
						}
					}, "");
				}else{
					CommonUtils.showToast(context, "请上传凭证照片");
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the shared photo lists and deletes the save directory of converted images.
		super.onDestroy();
		Bimp.mBmps.clear();
		Bimp.mDrr.clear();
		Bimp.mMax = 0;
		FileUtil.DeleteFile(new File(FileUtil.getSaveFilePath()));
	}

	public void photo() {
		// The time-based file name is stored so that onActivityResult can find the photo the
		// camera wrote to the external storage root.
		mImageFileName = FileUtil.getFileNameForSystemTime(".jpg");
		// 判断内存卡是否存在
		String sdStatus = Environment.getExternalStorageState();
		if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),mImageFileName)));
			// 换成指定的Uri路径
			startActivityForResult(openCameraIntent, TAKE_PICTURE);
		} else {
			CommonUtils.showToast(context, "内存卡不存在");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful camera capture is handled; its path is added only while fewer than
		// nine photos are held.
		if (resultCode == Activity.RESULT_OK && requestCode == TAKE_PICTURE) 
			if (Bimp.mDrr.size() < 9 && resultCode == RESULT_OK) {
				try {
					mImagePath = new File(Environment.getExternalStorageDirectory() + "/" + mImageFileName).getPath();
					Bimp.mDrr.add(mImagePath);
				} catch (Exception e) {
					e.printStackTrace();
					CommonUtils.showToast(context, "图片保存失败");
				}
			}
	}

	private void showPopupWindow() {
		// Hides the keyboard before the chooser; index 0 opens the camera and index 1 opens
		// PicActivity with a flag extra.
		isKeyboardShownToHideKeyboard();
		new MyPopupWindow(context).showPopupWindowForFoot(new String[] { "拍照", "从相册中选择" },
				new MyPopupWindow.Callback() {
					@Override
					public void callback(String result, int index) {
						switch (index) {
						case 0:
							photo();
							break;
						case 1:
							Intent intent = new Intent(context, PicActivity.class);
							intent.putExtra("flag", "OfflineRechargeActivity");
							startActivity(intent);
							break;
						}
					}
				});
	}

	private void isKeyboardShownToHideKeyboard() {
		// The keyboard is hidden only when it is currently shown.
		if (SystemUtils.isKeyboardShown(edt_input.getRootView())) {
			SystemUtils.hideKeyboard(context, edt_input.getApplicationWindowToken());
		}
	}

}
