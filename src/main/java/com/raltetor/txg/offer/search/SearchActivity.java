/*
 * Lets the user type a search term or tap a hot keyword, pick goods or stores from a drop-down
 * under the title, and then opens the matching result screen with the trimmed text. While the
 * screen is set up, it requests hot keywords over HTTP, and successCallBack appends their names to
 * mList, which the tag cloud adapter shares. The text watcher keeps flag and the right-hand button
 * label matched to whether the box is empty. onClick reads flag and the title text to either close
 * the screen or start the store or goods result activity.
 */
package com.raltetor.txg.offer.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.SearchKeyInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.views.TagBaseAdapter;
import com.raltetor.txg.offer.views.TagCloudLayout;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private EditText edt_search;
	private TextView tv_search;
	private LinearLayout ll_search_title;
	/**
	 * True means the right-hand button searches and false means it cancels; the watcher sets it on
	 * every edit, and onClick reads it.
	 */
	private Boolean flag = false;//editText里面有无内容，没有默认为取消，有为搜索
	private TextView tv_search_title,tv_type1,tv_type2;
	private LinearLayout ll_product,ll_store;
	private PopupWindow popWindow;
	private View popView;
	/**
	 * Written only in onClick, just before the trimmed text is passed on as the "searchContent"
	 * extra.
	 */
	private String searchContent="";

	private TagCloudLayout tag_layout;
	/**
	 * Keyword names in server order; the adapter was built on this same list, so appending and
	 * calling notifyDataSetChanged is enough to redraw the cloud.
	 */
	private List<String> mList;
	private TagBaseAdapter mAdapter;
	private ArrayList<SearchKeyInfo> searchKeyInfos = new ArrayList<SearchKeyInfo>();

	private TextWatcher watcher=new TextWatcher() {
		private CharSequence temp;//最近一次变化后的文本
		@Override
		public void onTextChanged(CharSequence s, int start, int count, int after) {
			temp=s;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// This sees the text before the edit, so afterTextChanged decides the final state:
			// deleting the last character "a" gives 搜索 here, then 取消 and flag false after.
			if (TextUtils.isEmpty(s)) {//返回值一真一假，editText有内容和无内容的情况
				tv_search.setText("取消");
				flag=false;
			}else {
				tv_search.setText("搜索");
				flag=true;
			}
		}
		@Override
		public void afterTextChanged(Editable s) {
			if (TextUtils.isEmpty(s)) {
				tv_search.setText("取消");
				flag=false;
			}else {
				tv_search.setText("搜索");
				flag=true;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initView(){
		flag=false;
		context = this;
		edt_search = (EditText) findViewById(R.id.edt_search);//输入框
		ll_search_title = (LinearLayout) findViewById(R.id.ll_search_title);//选择栏
		ll_search_title.setOnClickListener(this);
		tv_search_title = (TextView) findViewById(R.id.tv_search_title);
		edt_search.requestFocus();

		tag_layout = (TagCloudLayout) findViewById(R.id.tag_layout);
		mList = new ArrayList<>();
		mAdapter = new TagBaseAdapter(SearchActivity.this,mList);
		tag_layout.setAdapter(mAdapter);
		tag_layout.setItemClickListener(new TagCloudLayout.TagItemClickListener() {

			@Override
			public void itemClick(int index) {
				// Filling the box fires the watcher, so flag becomes true; the cursor goes to the
				// end, and the type is reset to goods.
				edt_search.setText(mList.get(index));
				edt_search.setSelection(mList.get(index).length());
				tv_search_title.setText("商品");
			}
		});	

		tv_search = (TextView) findViewById(R.id.tv_search);//取消、搜索
		tv_search.setOnClickListener(this);
		edt_search.addTextChangedListener(watcher);

		//搜索热词
		getHotSearch();
	}


	/**
	 * 获取热搜记录
	 */
	private void getHotSearch(){
		// The response returns through successCallBack under the command id "search_key".
		HttpRequestUtils.requestGet(context, baseHanlder, "https://api.app.example/api/v1/", "search_key", null, true);
	}

	@Override
	public void successCallBack(String commandId, String responseInfo) {
		if(commandId.equals("search_key")){
			try {
				JSONObject obj = new JSONObject(responseInfo);
				// Names come from the string field ReObj, parsed by Gson as a SearchKeyInfo list;
				// a missing field raises JSONException, which is printed, and the list stays as it
				// was.
				String ReObj = obj.getString("ReObj");
				Type type = new TypeToken<ArrayList<SearchKeyInfo>>() {
				}.getType();
				searchKeyInfos = new Gson().fromJson(ReObj, type);
				for (int i = 0; i < searchKeyInfos.size(); i++) {
					mList.add(searchKeyInfos.get(i).getName());
				}
				mAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}


	@Override
	public void failCallBack(String commandId, String failInfo) {
		super.failCallBack(commandId, failInfo);
		// After the base handling, an "Unauthorized" failure shows a login-timeout toast and sends
		// the user to the login screen.
		if(failInfo.equals("Unauthorized")){
			CommonUtils.showToast(getApplicationContext(),"登录超时");
			CommonUtils.goLogin(getApplicationContext());
		}
	}

	@Override
	public void onClick(View v) {
		String searchTitle;
		switch (v.getId()) {
			case R.id.ll_search_title://选择商品、店铺
				//获取PopupWindow实例
				if (popWindow == null) {
					popWindow = new PopupWindow(this);
					popView = getLayoutInflater().inflate(R.layout.search_title_pop_layout, null);
					tv_type1 = (TextView) popView.findViewById(R.id.tv_type1);
					tv_type2 = (TextView) popView.findViewById(R.id.tv_type2);
					ll_product = (LinearLayout) popView.findViewById(R.id.ll_product);
					ll_store = (LinearLayout) popView.findViewById(R.id.ll_store);

					ll_product.setOnClickListener(this);
					ll_store.setOnClickListener(this);

					popWindow.setWidth(tv_search_title.getWidth()*3);
					popWindow.setHeight(tv_search_title.getHeight()*3);
					popWindow.setContentView(popView);
					popWindow.setFocusable(true);
				}
				//显示PopupWindow--窗体
				if (popWindow.isShowing()) {
					popWindow.dismiss();
				} else {
					popWindow.showAsDropDown(tv_search_title, -50, 0);
				}
				break;
			case R.id.ll_product://商品
				// The label of the tapped row is copied into the title, which the search branch
				// below compares with "店铺" and "商品".
				searchTitle = tv_type1.getText().toString();
				tv_search_title.setText(searchTitle);
				popWindow.dismiss();
				break;
			case R.id.ll_store://店铺
				searchTitle = tv_type2.getText().toString();
				tv_search_title.setText(searchTitle);
				popWindow.dismiss();
				break;
			case R.id.tv_search:
				if(flag==false){
					finish();
				}else if(flag==true){
					String searchTitle1 = tv_search_title.getText().toString().trim();
					searchContent = edt_search.getText().toString().trim();
					// Only these two exact titles start a screen; any other title text does
					// nothing when flag is true.
					if(searchTitle1.equals("店铺")){
						startActivity(new Intent(context,StoreSearchResultActivity.class)
								.putExtra("searchContent",searchContent));
						finish();
					}else if(searchTitle1.equals("商品")){
						startActivity(new Intent(context,SearchResultListActivity.class)
								.putExtra("searchContent",searchContent));
						finish();
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a visible popup so it is not left attached to the finished activity's window.
		if (popWindow != null && popWindow.isShowing()) {   // 如果弹框存在
			popWindow.dismiss();							// 隐藏
		}
	}

}
