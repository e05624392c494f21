/*
 * Shows the order confirmation screen for seller groups and goods totals passed in the intent
 * extras. Each resume first fetches the member status. Its reply runs initData and then the
 * address load. The chosen address triggers a shipping template request. That reply fills each
 * seller's templates and then works out freight and totals. ServiceStoreInfos is the shared state:
 * the adapter's callbacks change it (template choice, remarks), and goToPay turns it into the JSON
 * body that is posted, after which the next screen opens with the returned order ids.
 */
package com.raltetor.txg.offer.orders;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.SystemApplication;
import com.raltetor.txg.offer.cashierdesk.DiscountAndLogisticsActivity;
import com.raltetor.txg.offer.listener.ConfirmOrderListener;
import com.raltetor.txg.offer.listener.ExpressListener;
import com.raltetor.txg.offer.membercenter.AddNewAddress;
import com.raltetor.txg.offer.membercenter.MyAddressActivity;
import com.raltetor.txg.offer.model.ExpressInfo;
import com.raltetor.txg.offer.model.PlusInfo;
import com.raltetor.txg.offer.model.SummitCartsIdInfo;
import com.raltetor.txg.offer.model.SummitCartsInfo;
import com.raltetor.txg.offer.model.UserAddress;
import com.raltetor.txg.offer.model.XTCardInfo;
import com.raltetor.txg.offer.parts.PartsPriceInfo;
import com.raltetor.txg.offer.shopcartthreelevel.PartCartFirst;
import com.raltetor.txg.offer.shopcartthreelevel.PartGroupInfo;
import com.raltetor.txg.offer.shopcartthreelevel.PartsDetailInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.CustomDialog;
import com.raltetor.txg.offer.views.MyListView;
import com.raltetor.txg.offer.xtc.CXTCardActivity;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener, ExpressListener, ConfirmOrderListener{

	private TextView topbase_center_text;
	private Context context;
	private MyListView listview_order;
	private RelativeLayout rl_new_address,rl_selected_address;
	private TextView tv_user_name,tv_user_phone,tv_user_address_detail;
	private TextView tv_pay,tv_total_count,tv_gift_price,tv_total_price,tv_goods_price,tv_express_price;
	private ScrollView scrollView;
	/**
	 * Used both in the template request path and in the path that successCallBack matches, so the
	 * two strings stay equal.
	 */
	private String city="0";
	/**
	 * Addresses from the latest user_address reply; cleared and refilled on each load.
	 */
	private ArrayList<UserAddress> addrssInfos=new ArrayList<UserAddress>();
	/**
	 * Templates for all sellers from the latest template reply; setGroupExpress sorts them to
	 * sellers by UserId.
	 */
	ArrayList<ExpressInfo> expressInfos=new ArrayList<ExpressInfo>();

	private RelativeLayout rl_papercard;//优惠券入口
	private Dialog loadingDialog;

	private String token;
	private Dialog MyPopWindow;
	private PartConfirmOrderAdapter adapter;
	/**
	 * Id of the chosen address; it survives reloads so setAddressInfo can keep it, and a null
	 * value blocks goToPay.
	 */
	private String AddressId;
	private UserAddress addressInfo;
	/**
	 * Regular goods total from the extras, without freight; freight is added to temptotalPrice,
	 * never to this field.
	 */
	private double FinaltotalPrice = 0;
	private double temptotalPrice = 0;
	/**
	 * Member-price goods total, used as the base instead of FinaltotalPrice only when IsPlus and
	 * IsPlusPrice are both true.
	 */
	private double VipFinaltotalPrice=0;
	DecimalFormat df = new DecimalFormat("###0.00");//保留两位小数
	private int totalCount;
	private boolean IsPlus;//是否是plus
	private boolean IsPlusPrice;//是否显示劲省
	/**
	 * One entry per seller, holding carts, templates, remark and freight; the adapter gets this
	 * same list, so changes here show up after notifyDataSetChanged.
	 */
	private List<PartCartFirst> ServiceStoreInfos = new ArrayList<PartCartFirst>();
	ExpressListAdapter expressListAdapter;
	private LinearLayout ll_bottom_plus,ll_bottom_notplus;
	private ImageView img_bottom_plus;
	private TextView tv_bottom_discount;
	private PlusInfo plusInfo;
	/**
	 * Enabled flag of the address set by setAddressInfo; the pay button submits only while it is
	 * true.
	 */
	private boolean IsCanUse=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_order);
		SystemApplication.getInstance().addPayActivity(ConfirmOrderActivity.this);
		initView();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(ConfirmOrderActivity.this);//友盟
		super.onPause();
		// Dismisses the template dialog so it is not left attached to a paused window; nulling it
		// stops onDestroy or the item click from dismissing it again.
		if(MyPopWindow!=null){
			MyPopWindow.dismiss();
			MyPopWindow=null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(ConfirmOrderActivity.this);//友盟
		// Runs on every resume, so coming back from the address, coupon or member screens re-reads
		// totals, address and freight.
		getVipUser();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(MyPopWindow!=null){
			MyPopWindow.dismiss();
			MyPopWindow=null;
		}
	}

	private void initView() {
		context = ConfirmOrderActivity.this;
		token= SharedPreferenceUtils.getInstance(ConfirmOrderActivity.this).getUserToken();
		// Shown only around the order submit; other requests use showLoadingDialog and
		// dismissLoadingDialog.
		loadingDialog = CommonUtils.LoadingProcess(context,"加载中...");
		scrollView=(ScrollView)findViewById(R.id.detail_scrollView);
		topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
		topbase_center_text.setText("确认订单");
		listview_order = (MyListView) findViewById(R.id.listview_order);
		rl_new_address = (RelativeLayout)findViewById(R.id.rl_new_address);
		rl_new_address.setOnClickListener(this);
		rl_selected_address = (RelativeLayout)findViewById(R.id.rl_selected_address);
		rl_selected_address.setOnClickListener(this);

		rl_papercard = (RelativeLayout) findViewById(R.id.rl_papercard);
		rl_papercard.setOnClickListener(this);

		tv_user_name = (TextView)findViewById(R.id.tv_user_name);
		tv_user_phone = (TextView)findViewById(R.id.tv_user_phone);
		tv_user_address_detail = (TextView)findViewById(R.id.tv_user_address_detail);
		tv_pay = (TextView)findViewById(R.id.tv_pay);
		tv_pay.setOnClickListener(this);
		tv_total_count = (TextView)findViewById(R.id.tv_total_count);
		tv_total_price = (TextView) findViewById(R.id.tv_total_price);
		// Starts the page at the top, above the order list.
		scrollView.smoothScrollTo(0, 0);
		tv_gift_price =(TextView) findViewById(R.id.tv_gift_price);
		tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
		tv_express_price = (TextView) findViewById(R.id.tv_express_price);
		ll_bottom_plus=(LinearLayout)findViewById(R.id.ll_bottom_plus);
		ll_bottom_notplus=(LinearLayout)findViewById(R.id.ll_bottom_notplus);
		img_bottom_plus=(ImageView)findViewById(R.id.img_bottom_plus);
		tv_bottom_discount=(TextView)findViewById(R.id.tv_bottom_discount);
		ll_bottom_plus.setOnClickListener(this);
	}

	private void initData() {
		// initData runs after every user_vip response, so totalCount restarts from zero and the
		// totals are re-read from the intent extras. The groups are read from them only once, so a
		// resume keeps the remarks and express templates chosen on them.
		totalCount = 0;
		Bundle bundle = getIntent().getExtras();
		// Bundle.getDouble returns 0.0 for a missing key, which would make every total start from
		// zero.
		FinaltotalPrice = bundle.getDouble("totalPrice");
		VipFinaltotalPrice=bundle.getDouble("ViptotalPrice");
		IsPlusPrice=bundle.getBoolean("IsPlusPrice",false);//是否显示劲省

		CommonUtils.DebugLog(context, "获取到的总价=="+FinaltotalPrice);
		temptotalPrice = FinaltotalPrice;

		if (adapter == null) {
			// The extra must be an ArrayList of PartCartFirst; the adapter keeps this reference,
			// so the later loops and freight updates change what it shows.
			ServiceStoreInfos = (ArrayList<PartCartFirst>) bundle.getSerializable("toBeAddGroups");
			adapter = new PartConfirmOrderAdapter(ConfirmOrderActivity.this,context,ServiceStoreInfos);
			listview_order.setAdapter(adapter);
			adapter.setListener(this);
			adapter.setOrderListener(this);
		}

		// Adds up every detail count over all sellers and carts, and gives each non-standard cart
		// one tier price for all its details, e.g. details of 3 and 4 pieces price both at the
		// tier for 7.
		for(int i=0;i<ServiceStoreInfos.size();i++){
			for(int j=0;j<ServiceStoreInfos.get(i).getCarts().size();j++){
				for(int k=0;k<ServiceStoreInfos.get(i).getCarts().get(j).getDetails().size();k++){
					totalCount+=ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(k).getCount();

					if(!ServiceStoreInfos.get(i).getCarts().get(j).isIsStandard()){//非标产品按总件数对应的阶梯价设置单价
						ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(k).setPrice(getPartPrice(ServiceStoreInfos.get(i).getCarts().get(j)));
					}
				}
			}
		}

		tv_total_count.setText(Html.fromHtml("共<font color=#ff6633>"+totalCount+"</font>件商品   总金额: "));

		CommonUtils.DebugLog(context, "IsPlusPrice==="+IsPlusPrice+VipFinaltotalPrice);
		// For example, a total of 100 and a member total of 90 show the bar with ¥10.00; with
		// equal totals the bar is hidden, though the text is still set.
		if(IsPlusPrice){
			// 当劲省总价小于普通总价时显示优惠信息
			if(FinaltotalPrice>VipFinaltotalPrice){//这里的FinaltotalPrice是传过来的总价,未加运费

				ll_bottom_plus.setVisibility(View.VISIBLE);
			}else{
				ll_bottom_plus.setVisibility(View.GONE);
			}

			if(IsPlus){//劲省用户
				img_bottom_plus.setVisibility(View.VISIBLE);
				ll_bottom_notplus.setVisibility(View.GONE);
				tv_bottom_discount.setText("已优惠:¥"+df.format(FinaltotalPrice-VipFinaltotalPrice));

			}else{
				img_bottom_plus.setVisibility(View.GONE);
				ll_bottom_notplus.setVisibility(View.VISIBLE);
				tv_bottom_discount.setText("可优惠:¥"+df.format(FinaltotalPrice-VipFinaltotalPrice));
			}
		}else{
			ll_bottom_plus.setVisibility(View.GONE);
		}
	}

	/**
	 * 判断是不是高级会员
	 */
	private void getVipUser() {
		// The reply arrives in successCallBack under user_info/user_vip, or in failCallBack on
		// failure.
		showLoadingDialog("加载中。。。。");
		token= SharedPreferenceUtils.getInstance(context).getUserToken();
		HttpRequestUtils.requestGet(context, baseHanlder, "https://api.store.example/api/v1/", "user_info/user_vip", token, true);
	}


	private void getAddressData() {
		//选择地址
		token= SharedPreferenceUtils.getInstance(ConfirmOrderActivity.this).getUserToken();
		CommonUtils.LogZZ(context, "token==== ***");

		// Uses its own client with headers instead of HttpRequestUtils, so the reply goes to the
		// handler below and not to successCallBack.
		AsyncHttpClient manager=new AsyncHttpClient();
		manager.addHeader("ClientId", "YOUR_CLIENT_ID");
		manager.addHeader("ClientSecret", "YOUR_CLIENT_SECRET");
		manager.addHeader("AccessToken", token);

		manager.get(context, "https://api.store.example/api/v1/user_address", new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Gson gson = null;
				ArrayList<UserAddress> addrssInfos1 = new ArrayList<UserAddress>();
				try {
					JSONObject jsonObj = new JSONObject(responseString);
					String str = jsonObj.getString("ReObj");
					Type listType = new TypeToken<ArrayList<UserAddress>>(){}.getType();
					gson = new Gson();
					addrssInfos1 = new ArrayList<UserAddress>();
					// Cleared before the parse; if ReObj is missing or unparsable, the exception
					// is caught, no address is chosen and the previous display stays.
					addrssInfos.clear();
					addrssInfos1 = gson.fromJson(str, listType);
					addrssInfos.addAll(addrssInfos1);
					// A non-empty list goes on to choose an address and load templates; an empty
					// one asks the user to add an address.
					if(addrssInfos.size()>0){
						setAddressInfo();
					}else {
						showNoAddress();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
								  Throwable throwable) {
				// On failure only a toast is shown; freight is not loaded.
				CommonUtils.showToast(context, "获取地址失败");
			}
		});

	}

	private void getExpress() {
		expressInfos.clear();
		JSONArray jArray = new JSONArray();
		// The body is a JSON array of seller ids, e.g. ["s1","s2"], in the order of
		// ServiceStoreInfos.
		for(int i=0;i<ServiceStoreInfos.size();i++){
			jArray.put(ServiceStoreInfos.get(i).getSellerId());//保存商家编号去申请物流模板
		}

		ByteArrayEntity byteArrayEntity=null;
		try {
			byteArrayEntity = new ByteArrayEntity(jArray.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		CommonUtils.DebugLog(context, jArray.toString());

		// The reply is matched in successCallBack by this exact path string, city included.
		HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.store.example/api/v1/","user_express/list_area_muli?city="+city,byteArrayEntity, null, true);
	}

	@Override
	public void successCallBack(String url, String result) {
		super.successCallBack(url, result);
		// Runs for every reply, so the loading dialog closes whichever request finished.
		dismissLoadingDialog();
		if(url.equals("user_express/list_area_muli?city="+city)){//获取物流模板

			CommonUtils.DebugLog(context, "获取物流模板=="+result);
			try {
				JSONObject jsonObj = new JSONObject(result);
				String str =jsonObj.getString("ReObj");
				Type listType = new TypeToken<ArrayList<ExpressInfo>>() {}.getType();

				// Replaces rather than extends, so templates from an earlier address do not stay.
				expressInfos.clear();
				Gson gson = new Gson();
				ArrayList<ExpressInfo> addlistInfo=new ArrayList<>();
				addlistInfo = gson.fromJson(str, listType);
				expressInfos.addAll(addlistInfo);
				setGroupExpress();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(url.equals("orders/submit")){//提交订单
			//从返回的数据中获取订单号,传给下一页面
			tv_pay.setClickable(true);
			String orderIds = null;
			try{
				if(loadingDialog!=null){
					loadingDialog.dismiss();
				}

				CommonUtils.DebugLog(context, "提交订单成功=="+result);
				JSONObject jsonObj = new JSONObject(result);
				// ReObj is passed on unparsed; if reading it fails, orderIds stays null and the
				// next screen still opens.
				orderIds =jsonObj.getString("ReObj");

			}catch(Exception e){
				e.printStackTrace();
			}

			Bundle bundle = new Bundle();
			bundle.putString("orderIds", orderIds);
			Intent intent=new Intent();
			intent.setClass(context,DiscountAndLogisticsActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			CommonUtils.LogZZ(context, "传递订单jsonarray数据为：===" + orderIds);


			// Closes this screen after starting the next one, so Back does not return to an order
			// already submitted.
			finish();
		}else if(url.equals("user_info/user_vip")){
			try {
				JSONObject json = new JSONObject(result);
				Gson gson = new Gson();
				plusInfo = gson.fromJson(json.getString("ReObj"), PlusInfo.class);
				// Set before initData, because initData picks the "already saved" or "can save"
				// text from IsPlus.
				IsPlus=plusInfo.isVipIsValid();
				initData();
				//判断是不是高级会员后再获取地址列表
				getAddressData();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void failCallBack(String url, String result) {
		super.failCallBack(url, result);
		dismissLoadingDialog();
		CommonUtils.DebugLog(context, "");
		// Runs for any failed request, so a failed submit lets the user tap pay again.
		tv_pay.setClickable(true);
		if(loadingDialog!=null){
			loadingDialog.dismiss();
		}
		// An expired login goes to the login screen instead of showing the reply.
		if(result.equals("Unauthorized")){
			CommonUtils.showToast(getApplicationContext(), "登录超时");
			CommonUtils.goLogin(getApplicationContext());
			return;
		}
		CommonUtils.showToast(context, result);
	}
	/**
	 * Requires a non-empty addrssInfos. Order of choice: the address chosen before if still
	 * listed, else the enabled default, else the first enabled one, else the first in the list.
	 * E.g. [A disabled default, B enabled, C enabled default] with no AddressId gives C.
	 */
	private void setAddressInfo(){
		addressInfo = null;
		if(AddressId!=null){//重选的地址存储在此
			for(int i=0;i<addrssInfos.size();i++){
				if(addrssInfos.get(i).getId().equals(AddressId)){
					addressInfo = addrssInfos.get(i);
					break;
				}
			}
		}
		if(addressInfo==null){//无重选或重选地址已不存在时优先取可用的默认地址
			for(int i=0;i<addrssInfos.size();i++){
				if(addrssInfos.get(i).isEnabled()){
					if (addressInfo==null){
						addressInfo = addrssInfos.get(i);
					}
					if(addrssInfos.get(i).isDefault()){//获取到默认地址
						addressInfo = addrssInfos.get(i);
						break;
					}
				}
			}
			if(addressInfo==null){//没有可用地址时取第一个地址
				addressInfo = addrssInfos.get(0);
			}
		}
		// Kept so the next reload on resume picks the same address.
		AddressId = addressInfo.getId();
		IsCanUse=addressInfo.isEnabled();
		rl_new_address.setVisibility(View.GONE);//添加新地址
		rl_selected_address.setVisibility(View.VISIBLE);//显示默认地址
		tv_user_name.setText(addressInfo.getContacts());//收货人
		tv_user_phone.setText(addressInfo.getMobile());
		String address ="";
		address += addressInfo.getProvinceName();
		//有的市级无数据
		if(addressInfo.getCityName()!=null&&!addressInfo.getCityName().equals("")){
			address += addressInfo.getCityName();
		}
		//有的区县级无数据
		if(addressInfo.getRegionName()!=null&&!addressInfo.getRegionName().equals("")){
			address += addressInfo.getRegionName();
		}
		//有的县级无数据
		if(addressInfo.getCountyName()!=null&&!addressInfo.getCountyName().equals("")){
			address += addressInfo.getCountyName();
		}
		tv_user_address_detail.setText(address +addressInfo.getAddress());//省市区县加详细地址
		// Templates depend on the destination, so they are fetched again for every address shown.
		getExpress();
		// A disabled address is still shown, but the user is asked to update it, and paying stays
		// blocked.
		if(!IsCanUse){
			showNoUserAddress();
		}
	}


	/**
	 * Gives each seller the templates whose UserId matches its SellerId, unless all of its carts
	 * are free-shipping, and preselects the one chosen before, or else the first one. Totals are
	 * then recalculated.
	 */
	private void setGroupExpress(){
		for(int i=0;i<ServiceStoreInfos.size();i++){//遍历服务商PartCartFirst
			// A template chosen before stays chosen when the new list still holds it.
			String chosenId = null;
			// Remembers the chosen id before clearing; if several are marked, the last one wins.
			for(int j=0;j<ServiceStoreInfos.get(i).getExpresss().size();j++){
				if(ServiceStoreInfos.get(i).getExpresss().get(j).isChoosed()){
					chosenId = ServiceStoreInfos.get(i).getExpresss().get(j).getId();
				}
			}
			//获取非免邮物流信息
			ServiceStoreInfos.get(i).getExpresss().clear();
			for(int j=0;j<expressInfos.size();j++){//遍历模板列表
				if(ServiceStoreInfos.get(i).getSellerId().equals(expressInfos.get(j).getUserId())){//比对UserId
					if(!isFree(ServiceStoreInfos.get(i).getCarts())){//服务商下并非所有购物车都免邮
						ServiceStoreInfos.get(i).getExpresss().add(expressInfos.get(j));
					}
				}
			}
			// E.g. a previously chosen "t2" with the new list [t1, t2, t3] gives k = 1; if "t2" is
			// gone, k stays 0 and t1 is chosen.
			if(ServiceStoreInfos.get(i).getExpresss().size()>0){//默认选中第一个物流模板
				int k = 0;
				for(int j=0;j<ServiceStoreInfos.get(i).getExpresss().size();j++){
					if(chosenId!=null&&chosenId.equals(ServiceStoreInfos.get(i).getExpresss().get(j).getId())){
						k = j;
					}
				}
				ServiceStoreInfos.get(i).getExpresss().get(k).setChoosed(true);
			}
		}
		setFreightInfo();

		// Base total is the member total only for a member on a member-priced order; otherwise it
		// is the regular total.
		if(IsPlus&&IsPlusPrice){
			temptotalPrice = VipFinaltotalPrice;
		}else{
			temptotalPrice = FinaltotalPrice;
		}
		for(int i=0;i<ServiceStoreInfos.size();i++){
			// A seller without a chosen template, or whose template type is neither 0 nor 1, keeps
			// the totalcharge it had before, since setFreightInfo leaves it as is.
			temptotalPrice+=ServiceStoreInfos.get(i).getTotalcharge();//逐个加上各服务商的运费
		}


		tv_total_price.setText("¥"+df.format(temptotalPrice));
		// Shows the regular goods total as a raw double, without the two-decimal format.
		tv_goods_price.setText(FinaltotalPrice+"元");
		if(IsPlus&&IsPlusPrice){
			// Freight shown is the total minus the base, e.g. base 90 with freights 10 and 5 gives
			// a total of 105.00 and freight of 15.00.
			tv_express_price.setText(df.format(temptotalPrice - VipFinaltotalPrice)+"元");
		}else{
			tv_express_price.setText(df.format(temptotalPrice - FinaltotalPrice)+"元");
		}
		adapter.notifyDataSetChanged();
	}
	//获取运费并赋值给服务商
	private void setFreightInfo(){
		// Uses the first chosen template of each seller; type 0 charges by weight, type 1 by piece
		// count.
		for (int i=0;i<ServiceStoreInfos.size();i++){//遍历服务商
			ExpressInfo mailPostInfo = null;
			for (int j=0;j<ServiceStoreInfos.get(i).getExpresss().size();j++){
				//如果选择物流
				if (ServiceStoreInfos.get(i).getExpresss().get(j).isChoosed()){//在服务商中查找到其选中的物流模板
					mailPostInfo = ServiceStoreInfos.get(i).getExpresss().get(j);
					break;
				}
			}
			if (mailPostInfo!=null) {
				if (mailPostInfo.getType() == 0) {//按重量计算
					ServiceStoreInfos.get(i).setTotalcharge(getFreightByWeight(mailPostInfo, ServiceStoreInfos.get(i)));
				} else if (mailPostInfo.getType() == 1) {//按件数计算
					ServiceStoreInfos.get(i).setTotalcharge(getFreightByNumber(mailPostInfo, ServiceStoreInfos.get(i)));
				}
			}
		}
	}

	//获取按重量的物流
	private double getFreightByWeight(ExpressInfo mailPostInfo, PartCartFirst firstInfo){
		// Price is the base charge covering up to Standard kilograms; each started step of
		// Additional kilograms above it adds AdditionalPrice.
		double freightPrice = mailPostInfo.getPrice();
		double Standard = mailPostInfo.getStandard();
		double Additional = mailPostInfo.getAdditional();
		double AdditionalPrice = mailPostInfo.getAdditionalPrice();
		double weight = 0;
		// Only carts without free freight add weight: product weight times the cart's total piece
		// count.
		for(int i=0;i<firstInfo.getCarts().size();i++){//遍历服务商购物车列表
			if (!firstInfo.getCarts().get(i).isIsFreeFreight()){ //查找出非包邮
				int count = 0;
				for(int j=0;j<firstInfo.getCarts().get(i).getDetails().size();j++){
					count += firstInfo.getCarts().get(i).getDetails().get(j).getCount();//累加,获得产品件数
				}
				weight+= firstInfo.getCarts().get(i).getProductWeight()*count;//计算重量
			}
		}
		// E.g. 300 g by 4 pieces plus 500 g by 1 piece is 1.7 kg; with price 10, Standard 1,
		// Additional 0.5, AdditionalPrice 2, that is 10 + ceil(0.7/0.5)*2 = 14. Zero weight
		// charges nothing.
		if (weight>0){
			weight = weight/1000;//千克
			if (weight>Standard){
				freightPrice = freightPrice + Math.ceil((weight - Standard) / Additional)*AdditionalPrice;
			}
		}else {
			freightPrice = 0;
		}
		return freightPrice;
	}
	//获取按件数的物流
	private double getFreightByNumber(ExpressInfo mailPostInfo, PartCartFirst firstInfo){
		// Same rule as the weight template, counted in pieces of carts without free freight.
		double freightPrice = mailPostInfo.getPrice();//基础运费
		double Standard = mailPostInfo.getStandard();
		double Additional = mailPostInfo.getAdditional();
		double AdditionalPrice = mailPostInfo.getAdditionalPrice();
		int count = 0;
		for(int i=0;i<firstInfo.getCarts().size();i++){
			if (!firstInfo.getCarts().get(i).isIsFreeFreight()){//查找出非包邮
				int tempCount = 0;//每个购物车的数目
				for(int j=0;j<firstInfo.getCarts().get(i).getDetails().size();j++){
					tempCount += firstInfo.getCarts().get(i).getDetails().get(j).getCount();
				}
				count += tempCount;
			}
		}
		// E.g. 5 pieces with price 8, Standard 2, Additional 1, AdditionalPrice 3 gives 8 +
		// ceil(3/1)*3 = 17; 2 pieces or fewer pay 8, and no pieces pay 0.
		if (count>0){
			if (count>Standard){
				freightPrice = freightPrice + Math.ceil((count - Standard) / Additional)*AdditionalPrice;
			}
		}else {
			freightPrice = 0;
		}
		return freightPrice;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.rl_papercard:
				// Request code 666 is checked in onActivityResult together with result code 666.
				startActivityForResult(new Intent(context,CXTCardActivity.class).
						putExtra("flag",true).putExtra("selectCardlists", new ArrayList<XTCardInfo>()), 666);

				break;
			case R.id.ll_bottom_plus:
				// plusInfo comes from the member status reply; level 0 opens the rights page, any
				// other level the upgrade page.
				if(plusInfo.getLevel()==0) {//普通用户
					CommonUtils.goToPlus(context, "/app/goto?url=/usercenter/plus/rights?s=app");//进入权益介绍界面
					break;
				}
				CommonUtils.goToPlus(context, "/app/goto?url=/usercenter/plus/level?s=app");//进入升级界面
				break;
			case R.id.rl_new_address:
				// Request code 555 marks address results for onActivityResult, as do the other
				// address screens opened here.
				startActivityForResult(new Intent(context,AddNewAddress.class).putExtra("edit",false), 555);
				break;
			case R.id.rl_selected_address:
				startActivityForResult(new Intent(context,MyAddressActivity.class).putExtra("flag",true).putExtra("AddressId", addressInfo.getId()), 555);
				break;
			case R.id.tv_pay:
				if (IsCanUse){
					goToPay();
				}else {
					showNoUserAddress();
				}
				break;
			default:
				break;
		}
	}

	private void goToPay() {
		// Without a chosen address nothing is sent and the button stays clickable.
		if(AddressId==null){
			CommonUtils.showToast(context, "请选择地址信息");
			return;
		}
		token= SharedPreferenceUtils.getInstance(ConfirmOrderActivity.this).getUserToken();
		// Blocks a second submit until successCallBack or failCallBack enables the button again.
		tv_pay.setClickable(false);

		ArrayList<SummitCartsInfo> cartss = new ArrayList<SummitCartsInfo>();
		for(int i=0;i<ServiceStoreInfos.size();i++){
			SummitCartsInfo cartsInfo = new SummitCartsInfo();
			cartsInfo.setRemark(ServiceStoreInfos.get(i).getRemark());//备注
			cartsInfo.setSellerId(ServiceStoreInfos.get(i).getSellerId());//商家号

			ArrayList<SummitCartsIdInfo> cartIds = new ArrayList<SummitCartsIdInfo>();
			for(int j = 0; j< ServiceStoreInfos.get(i).getCarts().size(); j++){//遍历购物车
				SummitCartsIdInfo cartIdsInfo = new SummitCartsIdInfo();
				cartIdsInfo.setCartId(ServiceStoreInfos.get(i).getCarts().get(j).getId());//购物车号
				// Standard carts are sent by cart id only; non-standard carts also list their
				// detail ids.
				if(!ServiceStoreInfos.get(i).getCarts().get(j).isIsStandard()){//如果是非标

					ArrayList<String> detailIds = new ArrayList<String>();//非标产品需提交明细id
					for(int k = 0;k < ServiceStoreInfos.get(i).getCarts().get(j).getDetails().size(); k++){
						detailIds.add(ServiceStoreInfos.get(i).getCarts().get(j).getDetails().get(k).getId());
					}
					cartIdsInfo.setDetailIds(detailIds);

				}
				cartIds.add(cartIdsInfo);
			}

			// Sends the first chosen template; a seller with none sent leaves UserExpressId unset.
			for(int k =0;k < ServiceStoreInfos.get(i).getExpresss().size(); k++){
				if(ServiceStoreInfos.get(i).getExpresss().get(k).isChoosed()){//设置物流模板id
					cartsInfo.setUserExpressId(ServiceStoreInfos.get(i).getExpresss().get(k).getId());
					break;
				}
			}


			cartsInfo.setCarts(cartIds);
			cartss.add(cartsInfo);

		}

		ByteArrayEntity byteArrayEntity= null;
		try {
			// Html escaping is off, so characters such as < or & in remarks are sent as typed.
			String cartsStr = new GsonBuilder().disableHtmlEscaping().create().toJson(cartss);
			//Gson将列表json化的数据要以JSONArray取出
			JSONArray jsonArray=new JSONArray(cartsStr);
			JSONObject jsonObject=new JSONObject();
			jsonObject.put("AddressId", AddressId);
			jsonObject.put("Remark", "");
			jsonObject.put("IsInvoice", "");
			jsonObject.put("InvoiceTitle", "");
			jsonObject.put("IsInvoice", false);
			jsonObject.put("Items", jsonArray);//Items对应各商家的购物车列表
			byteArrayEntity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
			CommonUtils.DebugLog(context, "token==***");

			CommonUtils.DebugLog(context, "提交的订单的信息=="+jsonObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Comma-joined seller ids, e.g. "s1,s2", passed to summitPost with the body.
		String sellerIds = "";//商家id
		for (int i = 0;i < cartss.size(); i++){
			if (sellerIds.isEmpty()){
				sellerIds = cartss.get(i).getSellerId();
			}else {
				sellerIds = sellerIds + "," + cartss.get(i).getSellerId();
			}
		}

		loadingDialog.show();
		tv_pay.setClickable(false);

		HttpRequestUtils.summitPost(context, baseHanlder, "https://api.store.example/api/v1.0/","orders/submit", byteArrayEntity,token, sellerIds, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Address screens return result code 666 with the address under "data"; a null address
			// means none is selected, so the list is reloaded.
			if(requestCode == 555&&resultCode==666){
				addressInfo = (UserAddress) data.getExtras().getSerializable("data");//获取返回地址
				CommonUtils.DebugLog(context, "返回的444444====="+addressInfo);
				if(addressInfo!=null){
					AddressId = addressInfo.getId();
					rl_new_address.setVisibility(View.GONE);
					rl_selected_address.setVisibility(View.VISIBLE);
					tv_user_name.setText(addressInfo.getContacts());//收货人
					tv_user_phone.setText(addressInfo.getMobile());
					String address ="";
					address += addressInfo.getProvinceName();
					//有的市级无数据
					if(addressInfo.getCityName()!=null&&!addressInfo.getCityName().equals("")){
						address += addressInfo.getCityName();
					}
					//有的区县级无数据
					if(addressInfo.getRegionName()!=null&&!addressInfo.getRegionName().equals("")){
						address += addressInfo.getRegionName();
					}
					//有的县级无数据
					if(addressInfo.getCountyName()!=null&&!addressInfo.getCountyName().equals("")){
						address += addressInfo.getCountyName();
					}
					tv_user_address_detail.setText(address +addressInfo.getAddress());//省市区县加详细地址
					// The new address changes the destination, so templates and freight are
					// fetched again.
					getExpress();
				}else{
					AddressId = null;
					rl_new_address.setVisibility(View.VISIBLE);
					rl_selected_address.setVisibility(View.GONE);
					tv_user_name.setText("");//收货人
					tv_user_phone.setText("");
					// AddressId is null here, so setAddressInfo falls back to the enabled default
					// address.
					getAddressData();
				}
			}else if(requestCode == 666&&resultCode==666){
				// Only the label changes; the coupon result does not change any total.
				tv_gift_price.setText("未使用");
			}
	}


	@Override
	public void SelectExpress(int i,int k) {
		// i is the seller index and k the template index in that seller's list; after this exactly
		// one template of the seller is chosen.
		for(int a=0;a<ServiceStoreInfos.get(i).getExpresss().size();a++){//一个服务商的各个物流模板
            ServiceStoreInfos.get(i).getExpresss().get(a).setChoosed(false);//全设置假
		}
		ServiceStoreInfos.get(i).getExpresss().get(k).setChoosed(true);//选择的设置真

		// Freight and totals are then recalculated the same way setGroupExpress does.
		setFreightInfo();//获取运费并保存

		if(IsPlus&&IsPlusPrice){
			temptotalPrice = VipFinaltotalPrice;
		}else{
			temptotalPrice = FinaltotalPrice;
		}
		for(int j=0;j<ServiceStoreInfos.size();j++){//加上所有服务商的运费
			temptotalPrice+=ServiceStoreInfos.get(j).getTotalcharge();
		}

		tv_total_price.setText("¥"+df.format(temptotalPrice));
		tv_goods_price.setText(FinaltotalPrice+"元");
		if(IsPlus&&IsPlusPrice){
			tv_express_price.setText(df.format(temptotalPrice - VipFinaltotalPrice)+"元");
		}else{
			tv_express_price.setText(df.format(temptotalPrice - FinaltotalPrice)+"元");
		}
		adapter.notifyDataSetChanged();//根据选择的快递刷新视图
	}

	@Override
	public void setRemark(int i, String remark) {
		// Stored on the seller entry and sent as that seller's Remark in goToPay.
		ServiceStoreInfos.get(i).setRemark(remark);
	}

	//按总件数所在的数量区间获取非标产品单价
	private double getPartPrice(PartGroupInfo price) {
		double temp = 0;
		int count=0;
		for(int i=0;i<price.getDetails().size();i++){
			count+=price.getDetails().get(i).getCount();
		}
		// Needs at least one tier and tiers in rising MinCount order; start and end are the lowest
		// and highest thresholds.
		int start = price.getPrices().get(0).getMinCount();
		int end = price.getPrices().get(price.getPrices().size()-1).getMinCount();


		// E.g. tiers (1→10), (10→9), (50→8): 7 pieces price at 10, exactly 10 pieces at 9, 60
		// pieces at 8, and 1 piece or fewer at 10.
		if(count<=start){
			temp = price.getPrices().get(0).getPrice();
		}else if(count>=end){
			temp = price.getPrices().get(price.getPrices().size()-1).getPrice();
		}else {
			for(int i=0;i<price.getPrices().size();i++){
				if (count>price.getPrices().get(i).getMinCount()) {
					if (count<price.getPrices().get(i+1).getMinCount()) {
						temp = price.getPrices().get(i).getPrice();
						break;
					}else if(count==price.getPrices().get(i+1).getMinCount()){
						temp = price.getPrices().get(i+1).getPrice();
						break;
					}
				}
			}
		}
		return temp;
	}


	private boolean isFree(ArrayList<PartGroupInfo> carts) {
		// True only when every cart has free freight; an empty cart list also gives true.
		boolean IsFreeFreight =false;
		//判断这个服务商下的所有购物车是不是全是免邮的
		for(int i=0;i<carts.size();i++){
			if(!carts.get(i).isIsFreeFreight()){
				return IsFreeFreight;
			}
		}
		IsFreeFreight = true;
		return IsFreeFreight;
	}

    @Override
    public void  showExpressDialog(final int position) {
		// Kept in a field so onPause, onDestroy and the item click can dismiss it.
		MyPopWindow=new Dialog(context,R.style.Translucent_NoTitle);
		PartCartFirst expressListInfo = ServiceStoreInfos.get(position);
		LayoutInflater mInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView=mInflater.inflate(R.layout.popwindow_express, null);
		ListView listview=(ListView)contentView.findViewById(R.id.lv_list_express);

		// The adapter shows the seller's own template list, so the flags set by SelectExpress show
		// the next time it opens.
		expressListAdapter=new ExpressListAdapter(expressListInfo.getExpresss(),context);
		listview.setAdapter(expressListAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
				// position is the seller and itemPosition the template tapped; the choice is
				// applied before the dialog closes.
				SelectExpress(position, itemPosition);
				if(MyPopWindow!=null){
					MyPopWindow.dismiss();
					MyPopWindow=null;
				}
			}
		});

		MyPopWindow.setContentView(contentView);
		MyPopWindow.setCanceledOnTouchOutside(true);
		Window dialogWindow =MyPopWindow. getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		lp.width = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		lp.x=20;
		dialogWindow.setAttributes(lp);
		MyPopWindow.show();

	}

	private void showNoAddress(){
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setMessage("您还没有设置默认收货地址，请设置收货地址");
		builder.setTitle("温馨提示");
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

			//cancel监听
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				//添加收货地址
				startActivityForResult(new Intent(context,AddNewAddress.class).putExtra("edit",false).putExtra("flag",true), 555);
				dialog.dismiss();
			}

		});

		builder.create().show();

	}

	private void showNoUserAddress(){
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setMessage("您的收货地址需要更新，现在去更新？");
		builder.setTitle("温馨提示");
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

			//cancel监听
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				//编辑收货地址
				startActivityForResult(new Intent(context,AddNewAddress.class).putExtra("edit",true).putExtra("flag",true).putExtra("userAddress", addressInfo), 555);
				dialog.dismiss();
			}

		});

		builder.create().show();
	}
}
