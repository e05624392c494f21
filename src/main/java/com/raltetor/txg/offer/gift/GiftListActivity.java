/*
 * Shows a paged gift product list filtered by a first category taken from the launching intent,
 * with header dropdowns for price range, sub category and sort order. Startup sends a notice
 * request and a sub category request; the first list page is requested only once the notice call
 * returns, whether it succeeds or fails, and each list success then sends a cart count request.
 * All responses come back through successCallBack or failCallBack, which branch on the request
 * path. Every filter change resets pageindex to 1 and sets freshFlag so the next response replaces
 * productInfos instead of appending to it. Scrolling to the end loads further pages and updates a
 * page counter and a back-to-top button.
 */
package com.raltetor.txg.offer.gift;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.MainActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.home.OverallRankListAdapter;
import com.raltetor.txg.offer.listener.AnimListenerBuilder;
import com.raltetor.txg.offer.model.AdsInfo;
import com.raltetor.txg.offer.model.GoodSkuSummaryInfo;
import com.raltetor.txg.offer.model.OverallRankInfo;
import com.raltetor.txg.offer.model.PriceAreaInfo;
import com.raltetor.txg.offer.model.ProductCategoryFirstInfo;
import com.raltetor.txg.offer.utils.AnimUtils;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.FocusTextView;
import com.raltetor.txg.offer.views.MyListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/*礼品列表*/
public class GiftListActivity extends BaseActivity implements View.OnClickListener{
	private Context context;


	/**
	 * After a category response, index 0 is a locally added all-categories entry with no id,
	 * followed by the server list; the whole list is rebuilt on each category response.
	 */
	private ArrayList<ProductCategoryFirstInfo> CategoryFirstInfos=new ArrayList<>();
	private TextView tv_no_data;
	private GiftListRecylerViewAdapter RecyclerViewadapter;
	private RecyclerView recyclerView;

	private Dialog waitloading;
	private FocusTextView tv_tips_gift;
	private String token;
	private TextView tvPageCount;
	private LinearLayout ll_region;
	private LinearLayout ll_classify;
	private LinearLayout ll_sort;
	private View pop_drow_line;
	private ImageView img_sort;
	private ImageView img_classify;
	private RelativeLayout rl_tips;
	private RelativeLayout rl_cart;
	private TextView tv_classify;
	private TextView tv_sort;
	private ImageView ivStick;
	/**
	 * End category filter sent with each list request; starts from the intent extra and is
	 * replaced by the classify popup selection.
	 */
	private String endCateIds;
	/**
	 * First category id read from the intent extra named nameFlag; it never changes, and is sent
	 * both with the sub category lookup and with every list request.
	 */
	private String firstCateId;
	private TextView tv_red_cart_num;
 	/**
 	 * All setup, including the first network requests, happens in initView.
 	 */
 	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_list);
		initView();
	}
	private void initView() {
		context=this;

		// Created once and reused by getData and the sort listener; the list callbacks dismiss it.
		waitloading= CommonUtils.LoadingProcess(this,"加载中...");
		waitloading.setCanceledOnTouchOutside(false);
		firstCateId=getIntent().getStringExtra("nameFlag");
		endCateIds=getIntent().getStringExtra("endCateIds");
		// One builder is shared by all scroll callbacks; it is given each new scroll state, and
		// its isAnimFinish result decides whether the page counter may be hidden.
		final AnimListenerBuilder builder=new AnimListenerBuilder();
		tv_no_data=(TextView)findViewById(R.id.tv_no_data);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		tvPageCount=(TextView)findViewById(R.id.tv_page_count);

		tv_region = (TextView) findViewById(R.id.tv_region);
		tv_classify = (TextView) findViewById(R.id.tv_classify);
		tv_red_cart_num=(TextView)findViewById(R.id.tv_red_cart_num);
		tv_sort = (TextView) findViewById(R.id.tv_sort);
		ll_region=(LinearLayout)findViewById(R.id.ll_region);
		ll_region.setOnClickListener(this);

		ll_classify=(LinearLayout)findViewById(R.id.ll_classify);
		ll_classify.setOnClickListener(this);

		ll_sort=(LinearLayout)findViewById(R.id.ll_sort);
		ll_sort.setOnClickListener(this);
		img_sort=(ImageView)findViewById(R.id.img_sort);
		img_classify=(ImageView)findViewById(R.id.img_classify);
		iv_region_down=(ImageView)findViewById(R.id.iv_region_down);

		rl_cart = (RelativeLayout) findViewById(R.id.rl_cart);
		rl_cart.setOnClickListener(this);

		pop_drow_line=findViewById(R.id.pop_drow_line);
		// productInfos is handed to the adapter here and later changed in place by list responses,
		// each followed by notifyDataSetChanged.
		RecyclerViewadapter= new GiftListRecylerViewAdapter(context,productInfos);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		recyclerView.setHasFixedSize(true);
		recyclerView.setAdapter(RecyclerViewadapter);
		// Posted so the hide runs after the view is attached and laid out, which keeps the counter
		// hidden until the first scroll.
		tvPageCount.post(new Runnable() {
			@Override
			public void run() {
				AnimUtils.hide(tvPageCount);
			}
		});
		ivStick=(ImageView)findViewById(R.id.iv_stick);
		ivStick.setOnClickListener(this);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);

				// Loads the next page only when scrolling stops with the last adapter item visible
				// and no request is in flight. isLoading is cleared when a list response
				// succeeds or fails.
				if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1
						== RecyclerViewadapter.getItemCount() && !isLoading) {
					//滚动到了最底部
					//表示正在加载 -> 防止用户滑动时多次加载
					if (pageindex < TotalPage) {
						// Set before the request so further idle events at the bottom are ignored
						// until a callback clears it; freshFlag false makes the response append to
						// the rows.
						isLoading = true;
						freshFlag = false;
						CommonUtils.DebugLog(context,"开始加载==");
						RecyclerViewadapter.changeState(1);
						// pageindex is advanced inside the posted runnable, so the increment and
						// the request run in a later main thread message rather than inside the
						// scroll callback. With 45 items and TotalPage 3, reaching the bottom
						// while on page 2 requests page 3.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								pageindex++;
								getData();
							}
						}, 0);
					}
					else
					{
						// Reached when pageindex has reached TotalPage, so no request is made.
						RecyclerViewadapter.changeState(2);
					}
				}
				// The counter is hidden only when scrolling has stopped and the builder reports
				// its animation finished; any other state shows it again if it is not already
				// visible.
				builder.setNewState(newState);
				if (newState == RecyclerView.SCROLL_STATE_IDLE && builder.isAnimFinish()) {
					AnimUtils.hide(tvPageCount);
				} else if (tvPageCount.getVisibility() != View.VISIBLE) {
					AnimUtils.show(tvPageCount, builder.build());
				}
			}
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
				if (layoutManager instanceof LinearLayoutManager) {
					LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
					int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
					// Stored for onScrollStateChanged, which compares it with the adapter count to
					// detect the bottom.
					lastVisibleItem = manager.findLastVisibleItemPosition();


					// The back-to-top button appears once the first visible position passes 10,
					// that is from the twelfth row at the top; clicking it scrolls back to
					// position 0.
					if (firstVisibleItemPosition>10) {
						ivStick.setVisibility(View.VISIBLE);
					}
					else
					{
						ivStick.setVisibility(View.GONE);
					}

					//当前页码
					// Converts the 0-based last visible position to a 1-based page number. With
					// PAGE_PER 20, position 45 gives 3 and position 40 gives 3. The footer row
					// after the last item would count as a page more, so it is capped at TotalPage.
					int page= Math.min(lastVisibleItem/PAGE_PER+1, TotalPage);


					tvPageCount.setText(page + "/" + TotalPage);
				}
			}

		});
		// Initial footer state before any data arrives; a bottom scroll switches it to 1 while the
		// next page loads and to 2 when no page remains.
		RecyclerViewadapter.changeState(3);
		// 　　设置item的点击事件

		RecyclerViewadapter.setItemClickListener(new GiftListRecylerViewAdapter.MyItemClickListener() {
			// position indexes productInfos directly, and only the sku id of that entry is passed
			// on to GiftDetailActivity.
			@Override
			public void onItemClick(View view, int position) {
				GoodSkuSummaryInfo  data=productInfos.get(position);

				data.isIsStandard();
				Intent intent=new Intent(context, GiftDetailActivity.class);
				Bundle bundle=new Bundle();

				bundle.putString("skuId", data.getId());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		rl_tips=(RelativeLayout)findViewById(R.id.rl_tips);
		tv_tips_gift=(FocusTextView)findViewById(R.id.tv_tips_gift);
		// Only the notice and sub category requests start here; the first list page is requested
		// from the notice callbacks.
		getNoticeData();
		getProductCategoryChild(firstCateId); //获取子分类
	}

	/*获取公告提示*/
	 private  void getNoticeData()
	 {
		 // Its callbacks, matched by the ads/ path, start the list load whether this request
		 // succeeds or fails.
		 HttpRequestUtils.Get(context,baseHanlder, "https://api.giftshop.example/api/v1/","ads/","2009",null,true);
	 }

	/**
	 * Reads the stored user token on each call and sends it with the cart count request; this runs
	 * after every list success.
	 */
	private void getCartNumber() {
		token= SharedPreferenceUtils.getInstance(context).getUserToken();
		HttpRequestUtils.bodyPost(context,baseHanlder, "https://api.giftshop.example/api/v1/","carts/total_count",null,token,true);
	}
	/**
	 * Builds one list page request from the current filters. Prices are sent only when above 0, so
	 * a bound of 0 is left out: the 0-10 range sends only maxPrice 10, and 100元以上 sends only
	 * minPrice 100. The loading dialog is shown only when isLiving is true.
	 */
	private void getData() {
		if (isLiving)
		{
			waitloading.show();
		}
		RequestParams params=new RequestParams();
		params.put("sort",sort+"");
		if (minPrice>0)
		{
			params.put("minPrice",minPrice+"");
		}
		if (maxPrice>0)
		{
			params.put("maxPrice",maxPrice+"");
		}
		params.put("firstCateId",firstCateId);
		params.put("endCateIds",endCateIds);
		// pageindex is 1-based, and PAGE_PER fixes the page size at 20.
		HttpRequestUtils.getPage(context,baseHanlder, "https://api.giftshop.example/api/v2/","rproduct/list/",pageindex,PAGE_PER,params,null,true);
	}

	/**
	 * Asks for the sub categories under the given first category; the response fills
	 * CategoryFirstInfos.
	 */
	private  void getProductCategoryChild(String id)
	{
		RequestParams params=new RequestParams();
		params.put("id",id);
		HttpRequestUtils.ParamsGet(context,baseHanlder, "https://api.giftshop.example/api/v3/","product_category/child",params,null,true);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId())
		{
			case R.id.iv_stick:
				recyclerView.scrollToPosition(0);
				break;
			case R.id.ll_region:
				// priceLists is built only once, so selection flags set in the price popup persist
				// across openings even though the popup's adapter is recreated each time.
				if (priceLists.size()<=0)
				{
					priceData();
				}
				showPricePop();
				break;
			case R.id.ll_classify:
				showClassfyPop();
				break;
			case R.id.ll_sort:
				showRankPop();
				break;
			case R.id.rl_cart:
				// Opens MainActivity with shopFlag set and closes this screen.
				startActivity(new Intent(context, MainActivity.class).putExtra("shopFlag",true));
				finish();
				break;
		}
	}
	/**
	 * Branches on the request path; each branch parses its own JSON and catches JSONException by
	 * printing it, leaving the rest of the screen as it was.
	 */
	@Override
	public void successCallBack(String url,String result) {
		super.successCallBack(url, result);
		if (url.equals("rproduct/list/")) {
			//列表

			getCartNumber();
			// Cleared before parsing, so a JSON error still lets the next bottom scroll start a
			// load.
			isLoading = false;
			if (waitloading != null && waitloading.isShowing())
				waitloading.dismiss();
			CommonUtils.DebugLog(context, "获取的数据列表=" + result);
			try {
				JSONObject obj = new JSONObject(result);
				String ArrayList = obj.getString("ArrayList");
				// TotalPage is COUNT divided by PAGE_PER, rounded up: 45 items give 2 with
				// remainder 5, so 3 pages, while 40 items give exactly 2.
				COUNT = obj.getInt("TotalCount");
				if (COUNT % PAGE_PER == 0) {
					TotalPage = COUNT / PAGE_PER;
				} else {
					TotalPage = COUNT / PAGE_PER + 1;
				}
				Gson gson = new Gson();
				ArrayList<GoodSkuSummaryInfo> data = new ArrayList<GoodSkuSummaryInfo>();
				// freshFlag true means a filter changed and pageindex was reset, so the old rows
				// are dropped; otherwise the new page is appended.
				if (freshFlag) {
					productInfos.clear();
				} else {
					freshFlag = false;
				}
				data = gson.fromJson(ArrayList,
						new TypeToken<ArrayList<GoodSkuSummaryInfo>>() {
						}.getType());
				productInfos.addAll(data);
				// An empty list after merging shows the no data text in place of the list.
				if (productInfos.size() <= 0) {
					recyclerView.setVisibility(View.GONE);
					tv_no_data.setVisibility(View.VISIBLE);
				} else {
					recyclerView.setVisibility(View.VISIBLE);
					tv_no_data.setVisibility(View.GONE);
				}
				// A single page cannot be followed by another load, so state 2 is set right away
				// instead of waiting for a scroll to the bottom.
				if (TotalPage == 1) {
					RecyclerViewadapter.changeState(2);
				}

				RecyclerViewadapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else if (url.equals("product_category/child"))
		{
			CommonUtils.DebugLog(context,"获取的分类数据="+result);
			try {
				// ReObj holds the child list; a new all-categories entry without an id is put at
				// index 0 in front of it, and the classify popup handles position 0 separately.
				JSONObject jsonObject=new JSONObject(result);
				String productCate= jsonObject.getString("ReObj");

				Gson gson=new Gson();
				ArrayList<ProductCategoryFirstInfo> nav= new ArrayList<>();
				nav=gson.fromJson(productCate,new TypeToken<ArrayList<ProductCategoryFirstInfo>>(){}.getType());
				CategoryFirstInfos.clear();
				ProductCategoryFirstInfo productCategoryFirstInfo=new ProductCategoryFirstInfo();
				productCategoryFirstInfo.setName("全部分类");
				CategoryFirstInfos.add(productCategoryFirstInfo);
				CategoryFirstInfos.addAll(nav);

				// When the screen was opened with an end category, the matching entry is
				// preselected and its name is shown in the header; the loop stops at the first
				// match.
				if (endCateIds!=null)
				{
					for (int i=0;i<CategoryFirstInfos.size();i++)
					{
						if (endCateIds.equals(CategoryFirstInfos.get(i).getId()))
						{
							CategoryFirstInfos.get(i).setSelect(true);
							tv_classify.setText(""+CategoryFirstInfos.get(i).getName());
							break;
						}
					}

				}
			}catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		else if (url.equals("carts/total_count"))
		{
			try {
				JSONObject jsonObject=new JSONObject(result);
				// Here ReObj is a number; a positive count is shown on the badge, and 0 or less
				// hides the badge while keeping its space.
				int total_count=jsonObject.getInt("ReObj");
				if (total_count>0)
				{
					tv_red_cart_num.setVisibility(View.VISIBLE);
					tv_red_cart_num.setText(""+total_count);
				}
				else
				{
					tv_red_cart_num.setVisibility(View.INVISIBLE);
				}
			}catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		else if (url.contains("ads/")) {
				//获取公告
				getData();
			// getData has already been called above, so the list load goes ahead even if the
			// notice JSON fails to parse.
			try {
				JSONObject jsonObject=new JSONObject(result);
				String ReObj=jsonObject.getString("ReObj");
				Gson gson=new Gson();
				ArrayList<AdsInfo> datas=new ArrayList<>();
				datas=gson.fromJson(ReObj,new TypeToken<ArrayList<AdsInfo>>(){}.getType());
				// Only the first notice is used: its name fills the tips bar and its content is
				// only logged. An empty or null list hides the bar.
				if (datas!=null&&datas.size()>0)
				{
					rl_tips.setVisibility(View.VISIBLE);
					CommonUtils.DebugLog(context,"获取公告信息=="+datas.get(0).getContent());
					tv_tips_gift.setText(datas.get(0).getName());
				}
				else
				{
					rl_tips.setVisibility(View.GONE);
				}
			}catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	/**
	 * Any failure dismisses the loading dialog. A failed notice still starts the list load. A
	 * failed list page steps pageindex back so the next bottom scroll retries it: if page 3 fails,
	 * pageindex returns to 2 and the next load increments it to 3 again, while page 1 stays at 1.
	 */
	@Override
	public void failCallBack(String url,String result) {
		super.failCallBack(url, result);
		CommonUtils.DebugLog(context, "失败=" + result);
		if (waitloading != null && waitloading.isShowing())
			waitloading.dismiss();
		if (url.contains("ads/")) {
			rl_tips.setVisibility(View.GONE);
			getData();
		}
		else if (url.equals("rproduct/list/")) {
			isLoading = false;
			if (pageindex > 1) {
				pageindex--;
			}
		}
	}


	/*价格区间*/
	private ArrayList<PriceAreaInfo> priceData() {
		// Maps each label in prices to a range. Index 0 gets min 0 and max 0, the last index gets
		// min 100 and max 0, and middle labels are split on the dash, so 10-30 gives min 10 and
		// max 30. Each label also becomes the remark that the header shows when it is picked.
		priceLists.clear();
		for (int i = 0; i < prices.length; i++) {
			PriceAreaInfo info = new PriceAreaInfo();
			if (i == 0) {
				info.setMax(0);
				info.setMin(0);
			} else if (i == prices.length - 1) {
				info.setMax(0);
				info.setMin(100);
			} else {
				String str = prices[i];
				String[] arr = str.split("-");
				try {
					info.setMin(Integer.parseInt(arr[0]));
					info.setMax(Integer.parseInt(arr[1]));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			info.setRemark(prices[i] + "");
			priceLists.add(info);
		}
		return priceLists;
	}
	/**
	 * Builds a new, unselected entry for each label in ranks on every call, so showRankPop has to
	 * restore the selection itself.
	 */
	private ArrayList<OverallRankInfo> rankData() {
		ArrayList<OverallRankInfo> data = new ArrayList<OverallRankInfo>();
		for (int i = 0; i < ranks.length; i++) {
			OverallRankInfo info = new OverallRankInfo();
			info.setRankName(ranks[i]);
			data.add(info);
		}
		return data;
	}

	/**
	 * Creates a new popup and adapter on each opening, bound to the shared priceLists. Picking an
	 * entry applies its range and reloads from page 1.
	 */
	private void showPricePop() {
		// 一个自定义的布局，作为显示的内容
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.popwindow_rank, null);
		//设置布局
		pricePopwindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		//动画效果
		pricePopwindow.setAnimationStyle(R.style.ProductListPopupWindowAnimation);
		pricePopwindow.setFocusable(false);
		// 设置点击窗口外边窗口消失
		pricePopwindow.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0);
		pricePopwindow.setBackgroundDrawable(dw);
		showAsDropDown(pricePopwindow, pop_drow_line, 0, 0);

		price_listView = (MyListView) contentView.findViewById(R.id.rank_listView);
		priceListAdapter = new PriceListAdapter(context, priceLists);
		price_listView.setAdapter(priceListAdapter);
		//点击外围
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The content fills the popup, so an ACTION_UP whose y lies above the list's top
				// or below its bottom counts as a tap outside the list and dismisses the popup;
				// every touch on the content is consumed.
				int bottom = contentView.findViewById(R.id.rank_listView).getBottom();
				int top = contentView.findViewById(R.id.rank_listView).getTop();
				final int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y > bottom || y < top) {
						pricePopwindow.dismiss();
						iv_region_down.setBackgroundResource(R.mipmap.icon_sort_down_press);
						sortPosition=0;
					}
				}
				return true;
			}
		});
		if (pricePopwindow != null)
		{

			// The header stays highlighted with an up arrow while the popup is open.
			tv_region.setTextColor(context.getResources().getColor(R.color.orange_light));
			iv_region_down.setBackgroundResource(R.mipmap.icon_sort_up);
			sortPosition = 0;
		}
		price_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Marks only the tapped entry, so exactly one range is selected.
				for (int i = 0; i < priceLists.size(); i++) {
					if (i == position) {
						priceLists.get(position).setSelect(true);
					} else {
						priceLists.get(i).setSelect(false);
					}
				}
				priceListAdapter.notifyDataSetChanged();
				// clearSelect resets all three headers first; the price header is then highlighted
				// again with the chosen label.
				clearSelect();
				pricePopwindow.dismiss();
				iv_region_down.setBackgroundResource(R.mipmap.icon_sort_down_press);
				tv_region.setTextColor(context.getResources().getColor(R.color.orange_light));
				tv_region.setText("" + priceLists.get(position).getRemark());
				// Position 0 clears both bounds and the last entry keeps only its minimum; middle
				// entries use both stored bounds.
				if (position == 0) {
					minPrice =0;
					maxPrice=0;
				} else if (position == priceLists.size() - 1) {
					minPrice = priceLists.get(position).getMin();
					maxPrice = 0;
				}else
				{
					minPrice = priceLists.get(position).getMin();
					maxPrice = priceLists.get(position).getMax();
				}
				// freshFlag set with pageindex 1 makes the response replace the current rows.
				freshFlag=true;
				pageindex=1;
				getData();
			}
		});
	}
	/**
	 * Follows the same popup pattern as the price popup, bound to CategoryFirstInfos, whose
	 * selection flags carry over between openings.
	 */
	private void showClassfyPop() {
		// 一个自定义的布局，作为显示的内容
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.popwindow_rank, null);
		//设置布局
		classifyPopwindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		//动画效果
		classifyPopwindow.setAnimationStyle(R.style.ProductListPopupWindowAnimation);
		classifyPopwindow.setFocusable(false);
		// 设置点击窗口外边窗口消失
		classifyPopwindow.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0);
		classifyPopwindow.setBackgroundDrawable(dw);
		showAsDropDown(classifyPopwindow, pop_drow_line, 0, 0);

		classfy_listView = (MyListView) contentView.findViewById(R.id.rank_listView);
		giftclassfyAdapter= new GiftclassfyAdapter(context,CategoryFirstInfos);
		classfy_listView.setAdapter(giftclassfyAdapter);
		//点击外围
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int bottom = contentView.findViewById(R.id.rank_listView).getBottom();
				int top = contentView.findViewById(R.id.rank_listView).getTop();
				final int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y > bottom || y < top) {
						classifyPopwindow.dismiss();
						img_classify.setBackgroundResource(R.mipmap.icon_sort_down_press);
						sortPosition=1;
					}
				}
				return true;
			}
		});
		if (classifyPopwindow != null)
		{

			tv_classify.setTextColor(context.getResources().getColor(R.color.orange_light));
			img_classify.setBackgroundResource(R.mipmap.icon_sort_up);
			sortPosition = 1;
		}
		classfy_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				for (int i = 0; i < CategoryFirstInfos.size(); i++) {
					if (i == position) {
						CategoryFirstInfos.get(position).setSelect(true);
					} else {
						CategoryFirstInfos.get(i).setSelect(false);
					}
				}
				giftclassfyAdapter.notifyDataSetChanged();
				// Position 0 is the locally added entry without an id, so the end category filter
				// is set to an empty string instead of reading an id.
				if (position == 0) {
					endCateIds="";
				} else {
					endCateIds = CategoryFirstInfos.get(position).getId();
				}
				clearSelect();
				classifyPopwindow.dismiss();
				img_classify.setBackgroundResource(R.mipmap.icon_sort_down_press);
				tv_classify.setTextColor(context.getResources().getColor(R.color.orange_light));
				tv_classify.setText("" + CategoryFirstInfos.get(position).getName());
				// Reloads from page 1 with the new end category, replacing the rows.
				freshFlag=true;
				pageindex=1;
				getData();
			}
		});
	}

	/**
	 * Unlike the other popups, the rank list is rebuilt on each opening, and the entry whose name
	 * equals the current sort header text is marked selected so the last choice shows again.
	 */
	private void showRankPop() {
		// 一个自定义的布局，作为显示的内容
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.popwindow_rank, null);
		//设置布局
		rankPopWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		//动画效果
		rankPopWindow.setAnimationStyle(R.style.ProductListPopupWindowAnimation);
		rankPopWindow.setFocusable(false);
		// 设置点击窗口外边窗口消失
		rankPopWindow.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0);
		rankPopWindow.setBackgroundDrawable(dw);
		showAsDropDown(rankPopWindow, pop_drow_line, 0, 0);


		rank_listView = (MyListView) contentView.findViewById(R.id.rank_listView);
		//点击外围
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int bottom = contentView.findViewById(R.id.rank_listView).getBottom();
				int top = contentView.findViewById(R.id.rank_listView).getTop();
				final int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y > bottom || y < top) {
						rankPopDismiss();
						img_sort.setBackgroundResource(R.mipmap.icon_sort_down_press);
						sortPosition=0;
					}
				}
				return true;
			}
		});
		if (rankPopWindow != null)
		{

			tv_sort.setTextColor(context.getResources().getColor(R.color.orange_light));
			img_sort.setBackgroundResource(R.mipmap.icon_sort_up);
			sortPosition = 2;
		}
		rankLists = rankData();
		rankListAdapter = new OverallRankListAdapter(context, rankLists);
		rank_listView.setAdapter(rankListAdapter);
		rank_listView.setOnItemClickListener(rankListener);
		for (int i = 0; i < rankLists.size(); i++) {
			if (rankLists.get(i).getRankName().equals(tv_sort.getText().toString().trim())) {
				rankLists.get(i).setSelect(true);
				tv_sort.setTextColor(context.getResources().getColor(R.color.orange_light));
			}
		}
		rankListAdapter.notifyDataSetChanged();
	}
	/**
	 * Dismisses only when the popup exists and is showing, which covers calls made before it was
	 * created or after it closed.
	 */
	private void rankPopDismiss() {
		if (rankPopWindow != null && rankPopWindow.isShowing()) {
			rankPopWindow.dismiss();
		}

	}


	/**
	 * On API 24 and later, the popup height is set to the screen height minus the anchor's visible
	 * bottom, so the window spans from the anchor to the screen bottom; a 1920 pixel screen with
	 * the anchor ending at 400 gives 1520. Older versions show the popup with the height given
	 * when it was built.
	 */
	public static void showAsDropDown(PopupWindow pw, View parent,int xoff,int yoff) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Rect visibleFrame = new Rect();
			parent.getGlobalVisibleRect(visibleFrame);
			int height=parent.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
			pw.setHeight(height);
			pw.showAsDropDown(parent, xoff, yoff);
		} else {
			pw.showAsDropDown(parent, xoff, yoff);
		}
	}
	//清空选择
	private void clearSelect() {
		// Resets all three header labels and arrows to their normal look; callers highlight the
		// chosen header afterwards.
		tv_sort.setTextColor(context.getResources().getColor(R.color.tab_press_color));
		img_sort.setBackgroundResource(R.mipmap.icon_sort_down_normal);
		img_classify.setBackgroundResource(R.mipmap.icon_sort_down_normal);
		tv_classify.setTextColor(context.getResources().getColor(R.color.tab_press_color));
		iv_region_down.setBackgroundResource(R.mipmap.icon_sort_down_normal);
		tv_region.setTextColor(context.getResources().getColor(R.color.tab_press_color));
	}
	/**
	 * Each rank position maps to a sort value: 0 to 0, 1 to 3, 2 to 4 and 3 to 6. A reload from
	 * page 1 happens only when the value changes, so picking the current order just closes the
	 * popup. The default sort of 3 matches position 1.
	 */
	AdapterView.OnItemClickListener rankListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			for (int i = 0; i < rankLists.size(); i++) {
				if (i == position) {
					rankLists.get(position).setSelect(true);
				} else {
					rankLists.get(i).setSelect(false);
				}
			}
			rankListAdapter.notifyDataSetChanged();
			if (position == 0) {
				if (sort != 0) {
					sort = 0;
					freshFlag = true;
					pageindex = 1;
					waitloading.show();
					getData();
				}
			} else if (position == 1) {
				if (sort != 3) {
					sort = 3;
					freshFlag = true;
					pageindex = 1;
					getData();
					waitloading.show();
				}
			} else if (position == 2) {
				if (sort != 4) {
					sort = 4;
					freshFlag = true;
					pageindex = 1;
					waitloading.show();
					getData();
				}
			} else if (position == 3) {
				if (sort != 6) {
					sort = 6;
					freshFlag = true;
					pageindex = 1;
					waitloading.show();
					getData();
				}
			}
			// The popup closes and the headers reset whatever was picked; the sort header then
			// shows the chosen name with the pressed arrow.
			rankPopDismiss();
			sortPosition=0;
			clearSelect();
			tv_sort.setTextColor(context.getResources().getColor(R.color.orange_light));

			if (rankLists.get(position).isSelect()) {
				tv_sort.setText(rankLists.get(position).getRankName());
				img_sort.setBackgroundResource(R.mipmap.icon_sort_down_press);
			}

		}
	};

	private PopupWindow rankPopWindow;
	private PopupWindow classifyPopwindow;
	private PopupWindow pricePopwindow;
	private MyListView rank_listView;
	private OverallRankListAdapter rankListAdapter;
	private ArrayList<OverallRankInfo> rankLists;
	/**
	 * Number of pages from the last list response, computed from COUNT. It is 0 until the first
	 * list arrives, so a bottom scroll before then makes no request.
	 */
	private int TotalPage;
	private int COUNT;
	/**
	 * Current 1-based page; bottom scrolls advance it, filter changes reset it to 1, and failed
	 * page loads step it back.
	 */
	private int pageindex=1;
	private int PAGE_PER=20;
	private String[] ranks = { "综合排序", "价格最低", "价格最高", "销量最高" };
	private String[] prices = {"不限金额", "0-10",
			"10-30", "30-50", "50-100", "100元以上" };
	/**
	 * Sort value sent with each list request; it starts at 3 and only rankListener changes it.
	 */
	private int sort = 3;
	private ArrayList<GoodSkuSummaryInfo> productInfos = new ArrayList<GoodSkuSummaryInfo>();
	/**
	 * Last visible adapter position from the most recent onScrolled call.
	 */
	int lastVisibleItem;
	/**
	 * True from the start of a bottom scroll load until its list response or failure arrives.
	 */
	boolean isLoading=false;
	private ImageView iv_region_down;
	private MyListView classfy_listView;
	private GiftclassfyAdapter giftclassfyAdapter;
	private TextView tv_region;
	private PriceListAdapter priceListAdapter;
	private MyListView price_listView;
	private int sortPosition=2;
	/**
	 * Price ranges built once by priceData and kept, with their selection flags, for the lifetime
	 * of the screen.
	 */
	ArrayList<PriceAreaInfo> priceLists = new ArrayList<>();
	/**
	 * Price bounds are sent by getData only when above 0.
	 */
	private int maxPrice=0;
	private int minPrice=0;
	/**
	 * When true, the next list response clears productInfos first; filter changes set it, and
	 * bottom scroll loads clear it.
	 */
	private boolean freshFlag;
}
