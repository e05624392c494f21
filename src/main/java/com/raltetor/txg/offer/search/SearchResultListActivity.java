/*
 * Shows the offer list for one search, built from intent extras (keyword, brand, product, SKU) and
 * the stored user id. onCreate reads the extras in initView and then initSearchData posts a JSON
 * body. The reply reaches successCallBack under its command id and is parsed into offerLists, and
 * a new OfferListAdapter is set on the list each time. A total count of zero swaps the list for
 * the empty-result views. Tapping the search box goes back to SearchActivity, tapping a row opens
 * product detail, and failures either redirect to login or show as a toast.
 */
package com.raltetor.txg.offer.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.db.MyConcernDao;
import com.raltetor.txg.offer.model.MyConcernBrandBean;
import com.raltetor.txg.offer.model.OfferInfo;
import com.raltetor.txg.offer.productdetail.ProductDetailActivity;
import com.raltetor.txg.offer.quotationhall.OfferListAdapter;
import com.raltetor.txg.offer.swipeLayout.PullToRefreshSwipeMenuListView;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultListActivity extends BaseActivity implements
		AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {

	private Context context;
	private MyConcernDao concernDao;
	private TextView tv_search_key,tv_null,tv_pop_det;
	private PullToRefreshSwipeMenuListView pull_refresh_list;
	private String token;
	private String UserId;
	private ArrayList<OfferInfo> offerLists = new ArrayList<OfferInfo>();
	private OfferListAdapter adapter;
	private EditText edt_search;
	/**
	 * Each comes from an intent extra and is null when the sender did not put it; SearchActivity
	 * supplies only searchContent, so the brand, product and SKU values are null on that path.
	 */
	private String brandId,brandId2,ProductId,brandName,SkuId;//品牌id、第二品牌id、商品id、品牌名称、商品的skuId
	private String searchContent = "";//搜索框内容
	private LinearLayout ll_record,ll_null;

	/**
	 * With PageSize 1000 and both pull gestures off, the results arrive as one page from a single
	 * request.
	 */
	private int PageIndex=1,PageSize=1000;//请求数据的页码

	private ArrayList<MyConcernBrandBean> myConcernBrand;
	private ArrayList<String> brandidsdb = new ArrayList<String>();
	private PopupWindow pop;
	private OfferInfo offerInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		initView();
		initSearchData();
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

	private void initView(){
		context = this;
		concernDao = MyConcernDao.getInstance(this);
		token = SharedPreferenceUtils.getInstance(context).getUserToken();
		UserId = SharedPreferenceUtils.getInstance(context).getSettingUserID();
		//获取搜索品牌id
		brandId = getIntent().getStringExtra("brandId");
		ProductId = getIntent().getStringExtra("ProductId");
		SkuId = getIntent().getStringExtra("SkuId");
		brandName = getIntent().getStringExtra("brandName");
		searchContent = getIntent().getStringExtra("searchContent");
		CommonUtils.LogZZ(context, "搜索的内容===品牌名称"+brandName);

		tv_search_key = (TextView) findViewById(R.id.tv_search_key);
		pull_refresh_list = (PullToRefreshSwipeMenuListView) findViewById(R.id.pull_refresh_list);
		pull_refresh_list.setOnItemClickListener(this);
		// Both pull-to-refresh and load-more are off, so the list changes only through
		// initSearchData's response.
		pull_refresh_list.setPullRefreshEnable(false);//设置是否可以下拉刷新
		pull_refresh_list.setPullLoadEnable(false);
		edt_search = (EditText) findViewById(R.id.edt_search);//搜索框
		ll_record = (LinearLayout) findViewById(R.id.ll_record);
		tv_null = (TextView) findViewById(R.id.tv_null);//无跟踪商品
		ll_null = (LinearLayout) findViewById(R.id.ll_null);//无跟踪商品
		edt_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Starts a fresh SearchActivity and finishes this one, so going back does not
				// return to these results.
				context.startActivity(new Intent(context,SearchActivity.class));
				finish();
			}
		});

	}

	private void initSearchData(){
		ByteArrayEntity entity = null;
        // The user id is read again here rather than reusing the value set in initView.
        UserId=SharedPreferenceUtils.getInstance(context).getSettingUserID();
		try {
			JSONObject json = new JSONObject();
            // The UserId key is added only for a non-empty id; org.json's put with a null value
            // leaves the key out, so a search from SearchActivity sends KeyWord, Sort, PageIndex
            // and PageSize, plus UserId when set.
            if(UserId!=null&&!UserId.equals("")){
				json.put("UserId",UserId);
			}
			json.put("KeyWord", searchContent);
			json.put("BrandIds", brandId);
			json.put("SkuId", SkuId);
			json.put("Sort", 1);
			json.put("ProductId", ProductId);
			json.put("PageIndex", PageIndex);
			json.put("PageSize", PageSize);
			CommonUtils.DebugLog(context,"传递的参数==="+json.toString());
			// The body is UTF-8 bytes; if building it throws, entity stays null and bodyPost is
			// still called with it.
			entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The command id "offer/price/jq_search" routes the reply to the matching branch of
		// successCallBack.
		HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.app.example/api/v2/",
				"offer/price/jq_search", entity, null, true);
	}

	@Override
	public void successCallBack(String commandId, String responseInfo) {
		// This branch and the jq_search branch parse replies the same way: list JSON under
		// "ArrayList" and the count under "TotalCount".
		if(commandId.equals("offer/price/search_withyest")){
			CommonUtils.LogZZ(context, "搜索的结果为："+responseInfo);
			try {
				JSONObject jso = new JSONObject(responseInfo);
				String arrGoodList = jso.getString("ArrayList");
				int resultNum = jso.getInt("TotalCount");//商品总数
				CommonUtils.LogZZ(context, "商品列表数据数量===="+resultNum);
				// A zero count shows the empty views, but parsing continues and an adapter is
				// still set on the hidden list.
				if (resultNum==0) {
					ll_record.setVisibility(View.GONE);//隐藏“搜索记录”
					tv_null.setVisibility(View.VISIBLE);
					ll_null.setVisibility(View.VISIBLE);
					pull_refresh_list.setVisibility(View.GONE);
				}
				Type type = new TypeToken<ArrayList<OfferInfo>>() {}.getType();
				offerLists = new Gson().fromJson(arrGoodList, type);
				
				// The header shows the keyword if there is one, otherwise the brand name; if both
				// are empty, it keeps its layout text.
				if(!TextUtils.isEmpty(searchContent)){
					tv_search_key.setText(searchContent);
				}else if(TextUtils.isEmpty(searchContent)&&!TextUtils.isEmpty(brandName)){
					tv_search_key.setText(brandName);
				}
				adapter = new OfferListAdapter(context, offerLists);
				pull_refresh_list.setAdapter(adapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(commandId.equals("offer/price/jq_search")){
			CommonUtils.LogZZ(context, "查询搜索的结果为"+responseInfo);
			try {
				JSONObject jso = new JSONObject(responseInfo);
				String arrGoodList = jso.getString("ArrayList");
				int resultNum = jso.getInt("TotalCount");//商品总数
				CommonUtils.LogZZ(context, "商品列表数据数量===="+resultNum);
				if (resultNum==0) {
					ll_record.setVisibility(View.GONE);//隐藏“搜索记录”
					tv_null.setVisibility(View.VISIBLE);
					ll_null.setVisibility(View.VISIBLE);
					pull_refresh_list.setVisibility(View.GONE);
				}
				Type type = new TypeToken<ArrayList<OfferInfo>>() {}.getType();
				offerLists = new Gson().fromJson(arrGoodList, type);
				
				if(!TextUtils.isEmpty(searchContent)){
					tv_search_key.setText(searchContent);
				}else if(TextUtils.isEmpty(searchContent)&&!TextUtils.isEmpty(brandName)){
					tv_search_key.setText(brandName);
				}
				adapter = new OfferListAdapter(context, offerLists);
				pull_refresh_list.setAdapter(adapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(commandId.equals("offer/focus")){
			CommonUtils.LogZZ(context, "method11111111111111111");
			CommonUtils.showToast(context,"添加关注成功");
			// Marks the stored offerInfo as followed after the follow request succeeds.
			offerInfo.setIsFocus(true);
		}
	}

	@Override
	public void failCallBack(String commandId, String failInfo) {
		// "Unauthorized" leads to the login screen; any other failure text is shown unchanged as a
		// toast.
		if(failInfo.equals("Unauthorized")){
			CommonUtils.showToast(getApplicationContext(),"登录超时");
			CommonUtils.goLogin(getApplicationContext());
		}else{
			CommonUtils.showToast(context,failInfo);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// Returning true consumes the long press, so the row's click action does not also run.
		showPopwindows(view,offerLists.get(position).getSkuId());
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(context,ProductDetailActivity.class);
		// The list index is the position minus one, so the row at position 1 opens offerLists
		// element 0.
		intent.putExtra("skuId", offerLists.get(position-1).getSkuId());
		intent.putExtra("brandId", offerLists.get(position-1).getBrandId());
		intent.putExtra("offerData", offerLists.get(position-1).getOfferDate());
		startActivity(intent);
	}

	private void showPopwindows(View view,final String skuId){
		View convertView = getLayoutInflater().inflate(R.layout.pop_copy_delete, null);
		// A new popup is inflated on every long press, and the field keeps only the latest one.
		pop = new PopupWindow(convertView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setFocusable(true);
		// A background drawable is set so that touching outside the popup dismisses it.
		pop.setBackgroundDrawable(new BitmapDrawable());// 在Android中一定要加上这一句，否则在初始化状态下无法退出pop
		pop.setOutsideTouchable(true);
		
		int of = view.getMeasuredHeight();
		// The popup is moved 300 px right and lifted by the row height plus 60 px, for example
		// −180 px for a 120 px row, so that it sits over the pressed row.
		pop.showAsDropDown(view, 300, -of - 60);
		
		TextView tv_pop_original = (TextView) convertView.findViewById(R.id.tv_pop_original);
		tv_pop_original.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				pop.dismiss();
			}
		});
		tv_pop_det = (TextView) convertView.findViewById(R.id.tv_pop_det);
		tv_pop_det.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both popup buttons only close the popup.
				pop.dismiss();
			}
		});
	}
	/**
	 * 
	 * 方法描述：dp转px工具方法
	 */
	private int dp2px(int dp){
		// applyDimension multiplies by the screen density and the cast truncates, for example 10
		// dp at density 3.0 gives 30 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
}
