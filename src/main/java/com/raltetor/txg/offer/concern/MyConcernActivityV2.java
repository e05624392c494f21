/*
 * Shows the user's followed stores and followed products as two tabs on one screen. The product
 * tab is further split into four category filters and has an edit mode for unfollowing several
 * products at once. Every tab or category switch resets the header, the category highlights and
 * the edit controls, then sends a list request; successCallBack picks the branch by request path,
 * refills the matching list in place and toggles the empty view. Tapping a row opens a store,
 * product or parts detail screen and records the active tab, so onResume can rebuild and reload
 * that tab on return. Price curve data is parsed into offerLists, from which getXlines and
 * getYlines build fixed eight-slot axis arrays.
 */
package com.raltetor.txg.offer.concern;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.GoodSkuSummaryInfo;
import com.raltetor.txg.offer.model.OfferInfo;
import com.raltetor.txg.offer.model.StoreSearchInfo;
import com.raltetor.txg.offer.parts.PartsDetailActivity;
import com.raltetor.txg.offer.productdetail.ProductDetailActivity;
import com.raltetor.txg.offer.store.StoreActivity;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.LoadingWhite;
import com.raltetor.txg.offer.views.MyListView;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的关注以及修改界面
 * 
 */
public class MyConcernActivityV2 extends BaseActivity implements View.OnClickListener,
		ConcernProductListAdapter.CheckListener {

	private MyListView lv_concern_product;
	private MyListView lv_concern_store;
	private TextView tv_edit;
	private TextView tv_finish;
	private LinearLayout ll_concern_product;
	private LinearLayout ll_concern_store;
	private TextView tv_concern_store;
	private TextView tv_concern_product;
	private TextView tv_concern_product_line;
	private TextView tv_concern_store_line;
	/**
	 * Row of four category filters, shown only while the product tab is active.
	 */
	private LinearLayout ll_product_category;
	/**
	 * Empty-state panel; it is shown, with tv_desc_name carrying the message, when the server
	 * reports TotalCount of zero or less.
	 */
	private LinearLayout ll_empty;
	private TextView tv_desc_name;

	private TextView tv_mobile;// 手机
	private TextView tv_intelligent_device;// 智能设备
	private TextView tv_panel_computer;// 平板电脑
	private TextView tv_part_center;// 配件中心

	/**
	 * Shown only in edit mode; clicking it collects the checked product rows into ids.
	 */
	private Button btn_cancle_concern;

	/**
	 * Both lists are refilled in place with clear and addAll, so they remain the same list objects
	 * that initView handed to the adapters.
	 */
	private ArrayList<StoreSearchInfo> storeConcernInfos = new ArrayList<StoreSearchInfo>();
	private ArrayList<GoodSkuSummaryInfo> productConcernInfos = new ArrayList<GoodSkuSummaryInfo>();
	private ConcernStoreListAdapter storeListAdapter;
	private ConcernProductListAdapter productListAdapter;

	private Context context;

	/**
	 * Read from the intent extra "concernFlag"; the default false opens the store tab first.
	 */
	private boolean concernFlag;// 是否进入商品关注界面

	/**
	 * Passed to the adapter constructor only while still false; after that, editability is driven
	 * through setEditable, and tab switches do not reset this field.
	 */
	private boolean isEdit = false;// 是否处于编辑状态

	/**
	 * Set to "Store" or "Product" just before a detail screen is opened, then read and reset to ""
	 * in onResume. An empty value means no reload, so the first onResume after onCreate does not
	 * repeat the request that initView already sent.
	 */
	private String ProductOrStoreFlag = "";

	private String token;
	/**
	 * Last requested product category id. It decides which id field the cancel button collects, it
	 * is sent by the confirm dialog, and it is reloaded after a bulk cancel. It stays null until a
	 * product category is first requested.
	 */
	private String CateId;// 当前选择的品类
	/**
	 * Comma-joined ids of the checked rows, built by the cancel-button case in onClick.
	 */
	private String ids;
	private LoadingWhite loading;
	
	/**
	 * Price curve rows parsed from the "ReObj" field of the curve response.
	 */
	private ArrayList<OfferInfo> offerLists = new ArrayList<OfferInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_concern_v2);
		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// Must be assigned first, because every later colour lookup and the adapter constructors
		// use context.
		context = this;

		loading = (LoadingWhite) findViewById(R.id.loading);

		lv_concern_product = (MyListView) findViewById(R.id.lv_concern_product);
		lv_concern_store = (MyListView) findViewById(R.id.lv_concern_store);
		tv_edit = (TextView) findViewById(R.id.tv_edit);
		tv_finish = (TextView) findViewById(R.id.tv_finish);
		tv_edit.setOnClickListener(this);
		tv_finish.setOnClickListener(this);
		ll_concern_product = (LinearLayout) findViewById(R.id.ll_concern_product);
		ll_concern_product.setOnClickListener(this);
		ll_concern_store = (LinearLayout) findViewById(R.id.ll_concern_store);
		ll_concern_store.setOnClickListener(this);
		tv_concern_store = (TextView) findViewById(R.id.tv_concern_store);
		tv_concern_product = (TextView) findViewById(R.id.tv_concern_product);

		tv_concern_product_line = (TextView) findViewById(R.id.tv_concern_product_line);
		tv_concern_store_line = (TextView) findViewById(R.id.tv_concern_store_line);
		ll_product_category = (LinearLayout) findViewById(R.id.ll_product_category);
		tv_mobile = (TextView) findViewById(R.id.tv_mobile);
		tv_intelligent_device = (TextView) findViewById(R.id.tv_intelligent_device);
		tv_panel_computer = (TextView) findViewById(R.id.tv_panel_computer);
		tv_part_center = (TextView) findViewById(R.id.tv_part_center);

		// 产品类别点击事件
		tv_mobile.setOnClickListener(this);
		tv_intelligent_device.setOnClickListener(this);
		tv_panel_computer.setOnClickListener(this);
		tv_part_center.setOnClickListener(this);

		btn_cancle_concern = (Button) findViewById(R.id.btn_cancle_concern);
		btn_cancle_concern.setOnClickListener(this);

		ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
		tv_desc_name = (TextView) findViewById(R.id.tv_desc_name);

		concernFlag = getIntent().getBooleanExtra("concernFlag", false);

		// isEdit is still false here, so the product list starts in view-only mode.
		productListAdapter = new ConcernProductListAdapter(context, productConcernInfos, isEdit);
		lv_concern_product.setAdapter(productListAdapter);
		lv_concern_product.setOnItemClickListener(productItemListener);

		storeListAdapter = new ConcernStoreListAdapter(context, storeConcernInfos);
		lv_concern_store.setAdapter(storeListAdapter);
		lv_concern_store.setOnItemClickListener(StoreItemListener);

		// Registers this activity so that checkbox taps inside product rows reach setChecked.
		productListAdapter.setOnCheckedListener(this);

		// Resets every header and category highlight before the branch below highlights the
		// initial tab.
		clearSelectTitle();
		clearSelectCategory();

		if (concernFlag) {// 进入商品关注界面
			tv_concern_store.setTextColor(context.getResources().getColor(R.color.tab_press_color));
			tv_concern_product.setTextColor(context.getResources().getColor(R.color.orange_light));
			tv_concern_product_line.setVisibility(View.VISIBLE);
			tv_concern_store_line.setVisibility(View.INVISIBLE);
			// Edit stays hidden until a product list request returns at least one item.
			tv_edit.setVisibility(View.GONE);

			ll_product_category.setVisibility(View.VISIBLE);
			tv_mobile.setTextColor(context.getResources().getColor(R.color.orange_light));

			lv_concern_product.setVisibility(View.VISIBLE);
			lv_concern_store.setVisibility(View.GONE);

			// The product tab always opens on the tv_mobile filter; this id matches the one in the
			// tv_mobile click case.
			CateId = "db57c0f8-f820-4973-83e5-429e0882bd13";// 手机
			getFocusProductList(CateId);
		} else {// 进入商家关注界面
			tv_concern_store.setTextColor(context.getResources().getColor(R.color.orange_light));
			tv_concern_product.setTextColor(context.getResources().getColor(R.color.tab_press_color));
			tv_concern_product_line.setVisibility(View.INVISIBLE);
			tv_concern_store_line.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the header space reserved on the store tab.
			tv_edit.setVisibility(View.INVISIBLE);

			ll_product_category.setVisibility(View.GONE);

			lv_concern_product.setVisibility(View.GONE);
			lv_concern_store.setVisibility(View.VISIBLE);
			getFocusStoreList();
		}

	}

	@Override
	protected void onPause() {
		// Analytics session pause, paired with MobclickAgent.onResume in onResume.
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// Only a return from a detail screen opened by a row tap sets this flag, so the tab shown
		// before leaving is rebuilt and its list fetched again.
		if (ProductOrStoreFlag.equals("Store")) {// 处于店铺查看
			clearSelectTitle();
			clearSelectCategory();
			tv_concern_store.setTextColor(context.getResources().getColor(R.color.orange_light));
			tv_concern_product.setTextColor(context.getResources().getColor(R.color.tab_press_color));
			tv_concern_product_line.setVisibility(View.INVISIBLE);
			tv_concern_store_line.setVisibility(View.VISIBLE);
			tv_edit.setVisibility(View.INVISIBLE);

			ll_product_category.setVisibility(View.GONE);

			lv_concern_product.setVisibility(View.GONE);
			lv_concern_store.setVisibility(View.VISIBLE);
			getFocusStoreList();
		} else if (ProductOrStoreFlag.equals("Product")) {// 处于产品查看
			clearSelectTitle();
			clearSelectCategory();
			tv_concern_store.setTextColor(context.getResources().getColor(R.color.tab_press_color));
			tv_concern_product.setTextColor(context.getResources().getColor(R.color.orange_light));
			tv_concern_product_line.setVisibility(View.VISIBLE);
			tv_concern_store_line.setVisibility(View.INVISIBLE);
			tv_edit.setVisibility(View.GONE);

			ll_product_category.setVisibility(View.VISIBLE);
			tv_mobile.setTextColor(context.getResources().getColor(R.color.orange_light));

			lv_concern_product.setVisibility(View.VISIBLE);
			lv_concern_store.setVisibility(View.GONE);

			CateId = "db57c0f8-f820-4973-83e5-429e0882bd13";// 手机
			getFocusProductList(CateId);
		}
		// Cleared so that later resumes without a detail visit do not reload.
		ProductOrStoreFlag = "";
	}

	/**
	 * 获取商品价格曲线数据
	 */
	private void getCurveData(String skuid) {
		// Requests price curve data with type "1" for one sku; the response is handled in the
		// "offer/price/curve" branch of successCallBack.
		RequestParams pt = new RequestParams();
		pt.put("type", "1");
		pt.put("skuId", skuid);
		HttpRequestUtils.ParamsGet(context, baseHanlder, "https://api.offer-platform.example/api/v2/", 
				"offer/price/curve", pt, null, false);
	}
	
	
	// 商家查看
	private AdapterView.OnItemClickListener StoreItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Opens the store screen for the tapped row's user id, with the "Flag" extra set to
			// false.
			Intent intent = new Intent(context, StoreActivity.class);
			intent.putExtra("userid", storeConcernInfos.get(position).getUserId());
			intent.putExtra("Flag", false);
			MyConcernActivityV2.this.startActivity(intent);

			ProductOrStoreFlag = "Store";
		}
	};

	// 产品查看
	private AdapterView.OnItemClickListener productItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			// Standard items open ProductDetailActivity by skuId with empty offerData; other items
			// open PartsDetailActivity, passing getId() under the "skuId" key.
			GoodSkuSummaryInfo good = productConcernInfos.get(position);
			
			if (good.isIsStandard()) {
				Intent intent = new Intent();
				// 跳转到商品详情
				intent.setClass(context, ProductDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("skuId", good.getSkuId());
				bundle.putString("offerData", "");
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				// 跳转到配件详情
				Intent intent = new Intent(context, PartsDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("skuId", good.getId());
				intent.putExtras(bundle);
				startActivity(intent);
			}
			
			// Recorded after the detail screen is started; onResume reads it when this screen
			// returns.
			ProductOrStoreFlag = "Product";
		}
	};

	/**
	 * 清空标题选中状态
	 */
	private void clearSelectTitle() {
		// Sets both header tabs to the unselected colour and hides both underlines; callers then
		// highlight the one they want.
		tv_concern_store.setTextColor(context.getResources().getColor(R.color.tab_press_color));
		tv_concern_product.setTextColor(context.getResources().getColor(R.color.tab_press_color));
		tv_concern_product_line.setVisibility(View.INVISIBLE);
		tv_concern_store_line.setVisibility(View.INVISIBLE);
	}

	/**
	 * 清空产品类别选中状态
	 */
	private void clearSelectCategory() {
		// Sets all four category filters to the unselected colour; callers then highlight the
		// chosen one.
		tv_mobile.setTextColor(context.getResources().getColor(R.color.tab_press_color));
		tv_intelligent_device.setTextColor(context.getResources().getColor(R.color.tab_press_color));
		tv_panel_computer.setTextColor(context.getResources().getColor(R.color.tab_press_color));
		tv_part_center.setTextColor(context.getResources().getColor(R.color.tab_press_color));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Switching to the product tab always leaves edit mode and hides edit and finish; edit
		// reappears only after the list request succeeds with items.
		case R.id.ll_concern_product:// 商品关注查看与编辑
			clearSelectTitle();
			clearSelectCategory();
			tv_concern_product.setTextColor(context.getResources().getColor(R.color.orange_light));
			tv_concern_product_line.setVisibility(View.VISIBLE);

			ll_product_category.setVisibility(View.VISIBLE);
			tv_mobile.setTextColor(context.getResources().getColor(R.color.orange_light));
			tv_edit.setVisibility(View.GONE);
			tv_finish.setVisibility(View.GONE);

			lv_concern_product.setVisibility(View.VISIBLE);
			lv_concern_store.setVisibility(View.GONE);
			productListAdapter.setEditable(false);
			btn_cancle_concern.setVisibility(View.GONE);

			CateId = "db57c0f8-f820-4973-83e5-429e0882bd13";// 手机
			getFocusProductList(CateId);
			break;
		// Category highlights are not cleared here, because the whole category row is hidden on
		// the store tab.
		case R.id.ll_concern_store:// 商家查看
			clearSelectTitle();
			tv_concern_store.setTextColor(context.getResources().getColor(R.color.orange_light));
			tv_concern_store_line.setVisibility(View.VISIBLE);

			ll_product_category.setVisibility(View.GONE);
			tv_edit.setVisibility(View.INVISIBLE);
			tv_finish.setVisibility(View.GONE);
			productListAdapter.setEditable(false);
			btn_cancle_concern.setVisibility(View.GONE);

			lv_concern_product.setVisibility(View.GONE);
			lv_concern_store.setVisibility(View.VISIBLE);
			getFocusStoreList();
			break;
		// Enters edit mode: swaps edit for finish, shows the cancel button and redraws the rows in
		// editable form.
		case R.id.tv_edit:
			tv_edit.setVisibility(View.GONE);
			tv_finish.setVisibility(View.VISIBLE);
			isEdit = true;
			productListAdapter.setEditable(true);
			btn_cancle_concern.setVisibility(View.VISIBLE);
			productListAdapter.notifyDataSetChanged();
			break;
		// Leaves edit mode; check flags already set on items are not cleared here and stay on the
		// item objects until a reload replaces them.
		case R.id.tv_finish:
			tv_edit.setVisibility(View.VISIBLE);
			tv_finish.setVisibility(View.GONE);
			isEdit = false;
			productListAdapter.setEditable(false);
			btn_cancle_concern.setVisibility(View.GONE);
			productListAdapter.notifyDataSetChanged();
			break;
		// Each category case highlights its filter, leaves edit mode, stores the category id in
		// CateId and requests that category's list.
		case R.id.tv_mobile:// 手机
			clearSelectCategory();
			tv_mobile.setTextColor(context.getResources().getColor(R.color.orange_light));

			lv_concern_product.setVisibility(View.VISIBLE);
			lv_concern_store.setVisibility(View.GONE);
			productListAdapter.setEditable(false);
			btn_cancle_concern.setVisibility(View.GONE);
			tv_edit.setVisibility(View.GONE);
			tv_finish.setVisibility(View.GONE);
			CateId = "db57c0f8-f820-4973-83e5-429e0882bd13";// 手机
			getFocusProductList(CateId);
			break;
		case R.id.tv_part_center:// 配件中心
			clearSelectCategory();
			tv_part_center.setTextColor(context.getResources().getColor(R.color.orange_light));

			lv_concern_product.setVisibility(View.VISIBLE);
			lv_concern_store.setVisibility(View.GONE);
			productListAdapter.setEditable(false);
			btn_cancle_concern.setVisibility(View.GONE);
			tv_edit.setVisibility(View.GONE);
			tv_finish.setVisibility(View.GONE);
			CateId = "CAB325C8-399F-48CE-B078-91F6EC0267B3";// 配件
			getFocusProductList(CateId);
			break;
		case R.id.tv_intelligent_device:// 智能设备
			clearSelectCategory();
			tv_intelligent_device.setTextColor(context.getResources().getColor(R.color.orange_light));

			lv_concern_product.setVisibility(View.VISIBLE);
			lv_concern_store.setVisibility(View.GONE);
			productListAdapter.setEditable(false);
			btn_cancle_concern.setVisibility(View.GONE);
			tv_edit.setVisibility(View.GONE);
			tv_finish.setVisibility(View.GONE);
			CateId = "c00d865a-e4bc-4aee-bb26-362eabd7ef13";
			getFocusProductList(CateId);
			break;
		case R.id.tv_panel_computer:// 平板电脑
			clearSelectCategory();
			tv_panel_computer.setTextColor(context.getResources().getColor(R.color.orange_light));

			lv_concern_product.setVisibility(View.VISIBLE);
			lv_concern_store.setVisibility(View.GONE);
			productListAdapter.setEditable(false);
			btn_cancle_concern.setVisibility(View.GONE);
			tv_edit.setVisibility(View.GONE);
			tv_finish.setVisibility(View.GONE);
			CateId = "d6ace153-5f4e-430c-aa44-413b229b8900";
			getFocusProductList(CateId);
			break;
		// Collects the checked rows of the currently loaded product list into a comma-joined
		// string.
		case R.id.btn_cancle_concern:

			ids = "";
			// Items in this category are keyed by getId, matching the row click, which passes
			// getId for non-standard items. Other categories are keyed by skuId. The match uses
			// equals, so it is case-sensitive.
			if (CateId.equals("CAB325C8-399F-48CE-B078-91F6EC0267B3")) {
				// 配件按Id拼接
				for (int i = 0; i < productConcernInfos.size(); i++) {
					if (productConcernInfos.get(i).isCheck()) {
						CommonUtils.LogZZ(context, "选中位置：" + i);
						ids += productConcernInfos.get(i).getId() + ",";
					}
				}

			} else {
				// 普通商品按skuId拼接
				for (int i = 0; i < productConcernInfos.size(); i++) {
					if (productConcernInfos.get(i).isCheck()) {
						CommonUtils.LogZZ(context, "选中位置：" + i);
						ids += productConcernInfos.get(i).getSkuId() + ",";
					}
				}

			}

			CommonUtils.LogZZ(context, "选中的ids为==" + ids);
			// An empty string means no row was checked, so a toast is shown instead of the dialog.
			if (!ids.isEmpty()) {
				// 截取最后一个逗号
				ids = ids.substring(0, ids.lastIndexOf(","));
				CommonUtils.LogZZ(context, "截取后的ids为" + ids);
				showCancelNumDialog(ids);
			} else {
				CommonUtils.showToast(context, "您还没有选择商品哦");
			}

			break;

		default:
			break;
		}
	}

	/**
	 * 弹出框显示 选中的商品有多少件
	 */
	private void showCancelNumDialog(final String ids) {
		// The count in the message is the number of comma-separated parts, for example "a,b" gives
		// 2.
		final String[] sString = ids.split(",");
		final Dialog cancelDialog = new Dialog(context, R.style.Translucent_NoTitle);

		View layoutView = LayoutInflater.from(context).inflate(R.layout.dialog_show_cancel_num, null);
		cancelDialog.setContentView(layoutView);
		cancelDialog.setCanceledOnTouchOutside(true);

		TextView tv_cancel = (TextView) layoutView.findViewById(R.id.tv_cancel);
		TextView tv_confirm = (TextView) layoutView.findViewById(R.id.tv_confirm);
		TextView tv_cancel_num = (TextView) layoutView.findViewById(R.id.tv_cancel_num);
		tv_cancel_num.setText("取消关注" + sString.length + "种商品");

		// Confirm reads the CateId field at click time and sends the unfollow for that category
		// and the given ids.
		tv_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 点击确定，批量取消关注
				batCancel(CateId, ids);

				if (cancelDialog != null)
					cancelDialog.dismiss();
			}
		});
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cancelDialog != null)
					cancelDialog.dismiss();
			}
		});

		// Centres the dialog window before showing it.
		cancelDialog.getWindow().setGravity(Gravity.CENTER);
		cancelDialog.show();
	}

	/**
	 * 取消指定品类商品关注
	 */
	private void batCancel(String pid,String ids) {
		// Sends one POST that unfollows every listed id in the given category; on success,
		// successCallBack reloads that category.
		CommonUtils.LogZZ(context, "取消cateId==" + pid+"********,ids======"+ids);
		token = SharedPreferenceUtils.getInstance(context).getUserToken();
		// The body is the comma list wrapped in double quotes as a JSON string literal, for
		// example a,b becomes "a,b".
		String json = "\"" + ids + "\"";
		ByteArrayEntity entity = null;
		// If encoding throws, the exception is only printed and entity stays null when the post
		// below is sent.
		try {
			entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The category id is appended to the path, which is why successCallBack matches this
		// response with contains rather than equals.
		HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.offer-platform.example/api/v2/",
				"offer/focus/bat_cancel/" + pid, entity, token, true);
	}

	/**
	 * 获取商家关注列表
	 */
	private void getFocusStoreList() {
		// The spinner is dismissed in successCallBack or failCallBack.
		loading.show("加载中...");

		token = SharedPreferenceUtils.getInstance(context).getUserToken();
		RequestParams pt = new RequestParams();
		// Requests the followed stores with sort "0"; the response arrives in the
		// "offer/self/focus_store/" branch.
		pt.put("sort", "0");
		HttpRequestUtils.getPage(context, baseHanlder, "https://api.offer-platform.example/api/v2/",
				"offer/self/focus_store/", 1, 1000, pt, token, false);
	}

	/**
	 * 获取后台商品关注列表
	 */
	private void getFocusProductList(String CategoryID) {
		// Requests the followed products of one category; the response arrives in the
		// "offer/self/cate_focus_list/" branch.
		loading.show("加载中...");

		token = SharedPreferenceUtils.getInstance(context).getUserToken();
		RequestParams pt = new RequestParams();
		pt.put("cateId", CategoryID);
		HttpRequestUtils.getPage(context, baseHanlder, "https://api.offer-platform.example/api/v2/",
				"offer/self/cate_focus_list/", 1, 1000, pt, token, false);
	}

	/**
	 * Branches on the response path, which is compared with the same literals that the request
	 * methods pass.
	 */
	@Override
	public void successCallBack(String path, String content) {
		super.successCallBack(path, content);
		// Dismissed for every response, including the bulk cancel and curve requests, which do not
		// show the spinner here.
		loading.dismiss();
		
		if (path.equals("offer/self/focus_store/")) {
			CommonUtils.LogZZ(context, "获取我关注的商家列表数据为:" + content);
			try {
				JSONObject object = new JSONObject(content);
				String reArr = object.getString("ArrayList");
				int count = object.getInt("TotalCount");
				CommonUtils.LogZZ(context, "请求总数量为：" + count);
				// In the empty case storeConcernInfos keeps its old contents; only the list view
				// is hidden.
				if (count <= 0) {// 没有任何关注商家
					ll_empty.setVisibility(View.VISIBLE);
					lv_concern_store.setVisibility(View.GONE);
					lv_concern_product.setVisibility(View.GONE);
					tv_desc_name.setText("您暂时还没有关注任何店铺");
				} else {
					ll_empty.setVisibility(View.GONE);
					lv_concern_store.setVisibility(View.VISIBLE);
					lv_concern_product.setVisibility(View.GONE);

					// Gson parses the "ArrayList" field into a LinkedList, which is then copied
					// into the field list so the adapter's list object stays the same.
					Type type = new TypeToken<LinkedList<StoreSearchInfo>>() {
					}.getType();
					List<StoreSearchInfo> reInfos = new ArrayList<StoreSearchInfo>();
					Gson gson = new Gson();
					reInfos = gson.fromJson(reArr, type);
					storeConcernInfos.clear();
					storeConcernInfos.addAll(reInfos);
					storeListAdapter.notifyDataSetChanged();
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		} else if (path.equals("offer/self/cate_focus_list/")) {// 商品列表
			CommonUtils.LogZZ(context, "获取我关注的商品列表数据为:" + content);
			try {
				JSONObject object = new JSONObject(content);
				String reArr = object.getString("ArrayList");
				int count = object.getInt("TotalCount");
				CommonUtils.LogZZ(context, "请求总数量为：" + count);
				// An empty product list also hides every edit control, so edit mode cannot be
				// entered with nothing to check.
				if (count <= 0) {// 没有任何关注商品
					ll_empty.setVisibility(View.VISIBLE);
					lv_concern_store.setVisibility(View.GONE);
					lv_concern_product.setVisibility(View.GONE);
					tv_desc_name.setText("您暂时还没有关注任何商品");
					tv_edit.setVisibility(View.GONE);
					tv_finish.setVisibility(View.GONE);
					btn_cancle_concern.setVisibility(View.GONE);
				} else {
					// A non-empty list shows edit and leaves any edit mode that was active before
					// the reload.
					ll_empty.setVisibility(View.GONE);
					lv_concern_store.setVisibility(View.GONE);
					lv_concern_product.setVisibility(View.VISIBLE);
					tv_edit.setVisibility(View.VISIBLE);
					tv_finish.setVisibility(View.GONE);
					btn_cancle_concern.setVisibility(View.GONE);
					productListAdapter.setEditable(false);

					Type type = new TypeToken<LinkedList<GoodSkuSummaryInfo>>() {
					}.getType();

					List<GoodSkuSummaryInfo> reInfos = new ArrayList<GoodSkuSummaryInfo>();
					Gson gson = new Gson();
					reInfos = gson.fromJson(reArr, type);
					productConcernInfos.clear();
					productConcernInfos.addAll(reInfos);
					productListAdapter.notifyDataSetChanged();
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		} else if (path.contains("offer/focus/bat_cancel/")) {// 批量取消关注
			CommonUtils.showToast(context, "取消关注成功");
			getFocusProductList(CateId);
		} else if (path.equals("offer/price/curve")) {// 获取曲线图数据

			// Any exception while parsing the curve data is caught and only printed, leaving
			// offerLists cleared or partly filled.
			try {
				JSONObject object = new JSONObject(content);
				String reArr = object.getString("ReObj");
				CommonUtils.DebugLog(context, "曲线列表数据====" + content);
				Type type = new TypeToken<LinkedList<OfferInfo>>() {
				}.getType();
				Gson gson = new Gson();
				offerLists.clear();
				List<OfferInfo> reInfos = new ArrayList<OfferInfo>();
				reInfos = gson.fromJson(reArr, type);
				offerLists.addAll(reInfos);
			
				/**设置曲线图相关数据*/
				showLineView();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void failCallBack(String path, String error) {
		super.failCallBack(path, error);
		loading.dismiss();

		// Only the exact error text "Unauthorized" sends the user to login; any other error is
		// shown as a toast.
		if (error.equals("Unauthorized")) {// 登录超时
			CommonUtils.showToast(getApplicationContext(), "登录超时");
			CommonUtils.goLogin(getApplicationContext());
		} else {
			CommonUtils.showToast(context, error);
		}
	}

	// 设置是否选择
	@Override
	public void setChecked(int position) {
		// Toggles the check flag stored on the item at the tapped position, then redraws the list
		// so the checkbox reflects it.
		productConcernInfos.get(position).setCheck(!productConcernInfos.get(position).isCheck());
		productListAdapter.notifyDataSetChanged();
	}

	/**
	 * 获取曲率图x轴
	 * @return
	 */
	private String[] getXlines() {
		// Builds eight x-axis day labels from offerLists by calling CommonUtils.getDay on each
		// offer date; slots without data stay "0".
		String[] xLines = {"0", "0", "0", "0", "0", "0", "0", "0"};
		
		if (offerLists.size() >= 8) {
			for (int i = 0; i < offerLists.size(); i++) {
				xLines[i] = CommonUtils.getDay(offerLists.get(i).getOfferDate());
			}
		} else {
			for (int i = 0; i < offerLists.size(); i++) {
				xLines[7 - offerLists.size() + i] = CommonUtils.getDay(offerLists.get(i).getOfferDate());
			}
		}
		
		return xLines;
	}
	
	/**
	 * 获取曲率图Y轴
	 * @return
	 */	
	private List<String[]> getYlines() {
		
		List<String[]> list = new ArrayList<>();
		
		// Three eight-slot arrays, added to the result in the order max, min, average. Each price
		// is truncated by an int cast, for example 12.9 becomes "12", and slots without data stay
		// "0".
		String[] maxPrices = {"0", "0" ,"0" ,"0" ,"0" ,"0" ,"0", "0"};
		String[] minPrices = {"0", "0" ,"0" ,"0" ,"0" ,"0" ,"0", "0"};
		String[] avgPrices = {"0", "0" ,"0" ,"0" ,"0" ,"0" ,"0", "0"};
		
		if (offerLists.size() >= 8) {
			for (int i = 0; i < offerLists.size(); i++) {
				maxPrices[i] = "" + (int)offerLists.get(i).getMaxPrice();
				minPrices[i] = "" + (int)offerLists.get(i).getMinPrice();
				avgPrices[i] = "" + (int)offerLists.get(i).getAvgPrice();
			}
			
		} else {
			for (int i = 0; i < offerLists.size(); i++) {
				maxPrices[7 - offerLists.size() + i] = "" + (int)offerLists.get(i).getMaxPrice();
				minPrices[7 - offerLists.size() + i] = "" + (int)offerLists.get(i).getMinPrice();
				avgPrices[7 - offerLists.size() + i] = "" + (int)offerLists.get(i).getAvgPrice();
			}
			
		}
		
		list.add(maxPrices);
		list.add(minPrices);
		list.add(avgPrices);
		
		return list;
		
	}
	
	/**
	 * 曲率图显示，当前为空实现
	 */
	private void showLineView() {
	}
}
