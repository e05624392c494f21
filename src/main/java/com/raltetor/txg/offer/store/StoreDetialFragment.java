/*
 * Shows the details of the store chosen earlier, read as JSON from shared preferences:
 * description, address, opening hours and delivery note. initView runs once the activity exists
 * and fills the text views, turning HH:mm:ss opening times into HH:mm with FormatTime. A click on
 * the licence row opens SeeBusinessQualityActivity with the paper image. A click on the contact
 * row opens a full-screen popup listing the store's contacts, where tapping one opens the dialer
 * with that number. The popup is held in cPopupWindow until onPopDismiss closes it and clears the
 * field, and page start and end are reported to the analytics agent on resume and pause.
 */
package com.raltetor.txg.offer.store;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.raltetor.txg.offer.BaseFragment;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.ConnectMobiles;
import com.raltetor.txg.offer.model.StoreSearchInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 商家详情
 */
public class StoreDetialFragment extends BaseFragment  implements View.OnClickListener {
	
	private View mMainView;
	private PopupWindow cPopupWindow;
	
	private TextView tv_store_desc;// 商家描述
	private TextView tv_bussiness_address;// 营业地址
	private TextView tv_shop_time;// 营业时间
	private TextView tv_express_desc;// 配送说明
	private RelativeLayout rl_contact_seller;// 联系商家
	private LinearLayout ll_see_business;// 查看营业执照
	/**
	 * Opening hours as shown, in HH:mm; a missing start becomes 00:00 and a missing end becomes
	 * 23:59.
	 */
	private String OpenBegin;
	private String OpenEnd;
	/**
	 * Parsed in initView before the click listeners are attached, and the click handlers read
	 * their data from it.
	 */
	private StoreSearchInfo storeInfo;

	@Override
	protected void preLoad() {
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.fragment_store_detial, container, false);
		return mMainView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView needs mMainView, which onCreateView has already set by this point.
		initView();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("StoreDetialFragment"); //统计页面
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("StoreDetialFragment"); //统计页面
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		// 获取选择的商家信息
		String storeinfoJson = SharedPreferenceUtils.getInstance(getActivity()).getSettingStoreInfo();
		Gson gson = new Gson();
		// All later reads of store data go through this parsed object; nothing else is fetched.
		storeInfo = gson.fromJson(storeinfoJson, StoreSearchInfo.class);
		
		tv_store_desc = (TextView) mMainView.findViewById(R.id.tv_store_desc);
		tv_bussiness_address = (TextView) mMainView.findViewById(R.id.tv_bussiness_address);
		tv_shop_time = (TextView) mMainView.findViewById(R.id.tv_shop_time);
		tv_express_desc = (TextView) mMainView.findViewById(R.id.tv_express_desc);
		
		// 查看营业执照
		ll_see_business = (LinearLayout) mMainView.findViewById(R.id.ll_see_business);
		ll_see_business.setOnClickListener(this);
		// 联系商家
		rl_contact_seller = (RelativeLayout) mMainView.findViewById(R.id.rl_contact_seller);
		rl_contact_seller.setOnClickListener(this);
		
		// 商家信息
		if (storeInfo.getBusinessDes()==null||storeInfo.getBusinessDes().equals("null")) {
			tv_store_desc.setText("");
		}else {
			tv_store_desc.setText(storeInfo.getBusinessDes());
		}
		// With no address, the text view keeps whatever the layout gives it.
		if(storeInfo.getAddressStr()!=null)
			tv_bussiness_address.setText(storeInfo.getAddressStr());
		// 计算营业时间
		if(storeInfo.getOpenBegin()==null){
			OpenBegin = "00:00";
		}else {
			// For example, "08:30:00" becomes "08:30"; an unparsable value yields an empty string.
			OpenBegin = FormatTime(storeInfo.getOpenBegin());
		}
		if(storeInfo.getOpenEnd()==null){
			OpenEnd = "23:59";
		}else {
			OpenEnd = FormatTime(storeInfo.getOpenEnd());
		}
		tv_shop_time.setText("营业时间： " + OpenBegin + "——"+ OpenEnd);
		// 配送说明
		if(storeInfo.isReplaceDeliver()){
			tv_express_desc.setText("由 示例平台 发货，并提供售后服务");
		}else {
			tv_express_desc.setText("由供应商发货，并提供售后服务");
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_see_business: //营业执照
			String paperimg = storeInfo.getPaperImg();
			// Without an image, the user gets a toast and no screen opens.
			if(paperimg == null){
				CommonUtils.showToast(getActivity(), "商家还没上传资质图片");
				return;
			}
			startActivity(new Intent(getActivity(), SeeBusinessQualityActivity.class).putExtra("paperImage", paperimg));
			break;
		case R.id.rl_contact_seller: //联系商家
			ArrayList<ConnectMobiles> connects = storeInfo.getConnects();
			// An empty contact list shows a toast instead of the popup.
			if(connects.size()>0){
				showPop(connects);// 弹出联系方式
			}else {
				CommonUtils.showToast(getActivity(), "暂没有联系方式");
			}
			break;
		case R.id.main_layout:
			onPopDismiss();
		// onPopDismiss ignores a popup that is null or no longer showing.
		case R.id.tv_cancel:
			onPopDismiss();
			break;
		default:
			break;
		}
	}

	// ========================================= 联系供应商 =========================================
	private void showPop(final ArrayList<ConnectMobiles> connectMobiles) {
		View popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_store_contactseller, null);
		// The popup is full-screen and focusable, so it takes touches and the back key until it is
		// dismissed.
		cPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		cPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.anim_alpha));
		
		//在底部显示 
		View main = mMainView;
        // The popup is anchored to the fragment's root view and placed at the bottom of the
        // window.
        cPopupWindow.showAtLocation(main, Gravity.BOTTOM, 0, 0);
        // 背景
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		cPopupWindow.setBackgroundDrawable(dw);
		cPopupWindow.setFocusable(true);
		
		popView.findViewById(R.id.main_layout).setOnClickListener(this);
		popView.findViewById(R.id.tv_cancel).setOnClickListener(this);
		
		ListView lv_contacts = (ListView) popView.findViewById(R.id.lv_seller_contacts);
		ContactListAdapter contactListAdapter = new ContactListAdapter(getActivity(), connectMobiles);
		lv_contacts.setAdapter(contactListAdapter);
		lv_contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				// The dialer opens with the tapped contact's number as a tel: URI; ACTION_DIAL
				// does not place the call by itself.
				Uri data = Uri.parse("tel:" + connectMobiles.get(position).getMobile());
				intent.setData(data);
				startActivity(intent);
			}
		});
		
		// Back pressed on the popup view closes the popup and consumes the event.
		popView.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					onPopDismiss();
					return true;
				}
				return false;
			}
		});
	}
	
	/**
	 * 关闭联系方式弹窗
	 */
	public void onPopDismiss(){
		// Clearing the field after dismissal lets a later showPop build a fresh popup and makes
		// repeated calls do nothing.
		if(cPopupWindow!=null && cPopupWindow.isShowing()){
			cPopupWindow.dismiss();
			cPopupWindow = null;
		}
	}
	/**
	 * 转换时间格式
	 */
	public String FormatTime(String longStr) {
		// The input must match HH:mm:ss; a parse failure prints the stack trace and falls through
		// to the empty-string return.
		SimpleDateFormat inputFormatter = new SimpleDateFormat("HH:mm:ss"); //输入的时间格式
        Date inputTime;
		try {
			inputTime = inputFormatter.parse(longStr);
			// Only hours and minutes are written, so "21:05:40" gives "21:05".
			SimpleDateFormat outputFormatter = new SimpleDateFormat("HH:mm"); //所需转化的时间格式
			String formatTime = outputFormatter.format(inputTime);
			return formatTime;
		} catch (ParseException e) {
			e.printStackTrace();
		} 
		return "";
	}
}
