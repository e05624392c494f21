/*
 * Provides an order search screen with a text field, a clear icon, a search button and a list of
 * past searches stored through MySearchRecordDao. The text watcher enables the search button and
 * shows the clear icon only while the field is non-empty. A search stores the trimmed text if it
 * is new, puts it at the top of the in-memory list, and keeps the history at ten entries by
 * dropping the last one. It then opens OrderSearchResultActivity. Adapter callbacks let the user
 * delete one record or copy a record into the field, and a confirm dialog clears the whole
 * history.
 */
package com.raltetor.txg.offer.orders.search;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.db.MySearchRecordDao;
import com.raltetor.txg.offer.listener.SearchRecordListener;
import com.raltetor.txg.offer.model.SearchRecordInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.views.CustomDialog;
import com.raltetor.txg.offer.views.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class OrderSearchActivity extends BaseActivity implements View.OnClickListener,SearchRecordListener {
	
	private Context context;
	private EditText edt_search_content;
	private ImageView iv_delete;
	private LinearLayout ll_search_record;
	private TextView tv_search_order;
	private MyListView lv_search_record;
	private SearchRecordListAdapter adapter;//历史记录adapter
	private TextView tv_clear_search_record;//清空历史记录
	/**
	 * Persistent store of search records; allCount is read again from it after each change and
	 * decides whether the history section is visible.
	 */
	private MySearchRecordDao searchRecordDao;
	private int allCount;
	
	/**
	 * In-memory copy of the history; its indexes are the adapter positions that the callbacks
	 * receive.
	 */
	private ArrayList<SearchRecordInfo> searchRecords = new ArrayList<SearchRecordInfo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_order_search);
		initView();
	}
	//重写两个方法
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
	private void initView() {
		context = this;
		edt_search_content = (EditText)findViewById(R.id.edt_search_content);
		edt_search_content.addTextChangedListener(mTextWatcher);
		
		iv_delete = (ImageView)findViewById(R.id.iv_delete);
		iv_delete.setOnClickListener(this);
		
		ll_search_record = (LinearLayout)findViewById(R.id.ll_search_record);
		tv_search_order = (TextView)findViewById(R.id.tv_search_order);
		tv_search_order.setOnClickListener(this);
		// Starts disabled because the field starts empty; the text watcher enables it again.
		tv_search_order.setEnabled(false);
		lv_search_record = (MyListView)findViewById(R.id.lv_search_record);
		tv_clear_search_record = (TextView)findViewById(R.id.tv_clear_search_record);
		tv_clear_search_record.setOnClickListener(this);
		
		searchRecordDao = MySearchRecordDao.getInstance(context);
		allCount = searchRecordDao.getAllCount();
		if(allCount<=0){
			ll_search_record.setVisibility(View.GONE);
		}else{
			ll_search_record.setVisibility(View.VISIBLE);
		}
		searchRecords = searchRecordDao.getSearchRecord();
		adapter = new SearchRecordListAdapter(context, searchRecords);
		lv_search_record.setAdapter(adapter);
		// The delete listener is registered here only when records already exist; otherwise the
		// first search registers it.
		if(searchRecords.size()<=0){
			return;
		}else{
			this.adapter.setOnDeleterecord(this);
		}
	}
	
	@Override
	public void onClick(View v) {
		 switch(v.getId()){
		case R.id.iv_delete:
			edt_search_content.setText("");
			break;
		case R.id.tv_search_order://订单搜索
			// The watcher checks the untrimmed length, so text of only spaces enables the button
			// but is rejected here.
			String searchContent = edt_search_content.getText().toString().trim();
			if(searchContent.isEmpty()){
				CommonUtils.showToast(context, "搜索内容不能为空");
				return;
			}
			//检查重复
			if(!searchRecordDao.hasData(searchContent)){
				searchRecordDao.addRecord(searchContent);
				searchRecords.add(0, new SearchRecordInfo(searchContent));
			}
			allCount = searchRecordDao.getAllCount();
			if(allCount<=0){
				ll_search_record.setVisibility(View.GONE);
			}else{
				ll_search_record.setVisibility(View.VISIBLE);
				if(searchRecords.size()>=1){
					adapter.notifyDataSetChanged();
					adapter.setOnDeleterecord(this);
				}
			}
			//如果超过十条，删除最后一条
			if(allCount > 10){
				CommonUtils.LogZZ(context, "删除"+searchRecords.get(searchRecords.size()-1).getName());
				searchRecordDao.delteSearchRecord(searchRecords.get(searchRecords.size()-1).getName());
				searchRecords.remove(searchRecords.size()-1);
				adapter.notifyDataSetChanged();
			}
			// Opens the results screen even when the text was already in the history.
			startActivity(new Intent(context,OrderSearchResultActivity.class).putExtra("searchContent", searchContent));
			break;
		case R.id.tv_clear_search_record:
			CustomDialog.Builder builder = new CustomDialog.Builder(context);
			builder.setMessage("确定删除全部历史记录？");
			builder.setTitle("温馨提示");
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The store is cleared first, so the allCount read right after is what
							// hides the section.
							searchRecordDao.deleteAllSearchRecord();
							allCount = searchRecordDao.getAllCount();
							if(allCount<=0){
								ll_search_record.setVisibility(View.GONE);
							}else{
								ll_search_record.setVisibility(View.VISIBLE);
							}
							searchRecords.removeAll(searchRecords);
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;
		}
	}
	//接口回调
	@Override
	public void onDeleteRecord(final int position) {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setMessage("确定删除该历史记录？");
		builder.setTitle("温馨提示");
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The record is deleted by its name from the store, and then by position
						// from the list.
						searchRecordDao.delteSearchRecord(searchRecords.get(position).getName());
						allCount = searchRecordDao.getAllCount();
						if(allCount<=0){
							ll_search_record.setVisibility(View.GONE);
						}else{
							ll_search_record.setVisibility(View.VISIBLE);
						}
						searchRecords.remove(position);
						adapter.notifyDataSetChanged();
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	@Override
	public void onSetContent(int position) {
		// Fills the field with the record's text and moves the cursor to its end.
		edt_search_content.setText(searchRecords.get(position).getName());
		edt_search_content.setSelection(searchRecords.get(position).getName().length());
	}
	
	/**
	 * Each text change toggles the clear icon and the search button together, based on whether the
	 * field is empty.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
			this.temp = s;
			if (temp.length() <= 0) {
				iv_delete.setVisibility(View.INVISIBLE);
				tv_search_order.setEnabled(false);
			}else {
				iv_delete.setVisibility(View.VISIBLE);
				tv_search_order.setEnabled(true);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
			this.temp = s;
		}

		@Override
		public void afterTextChanged(Editable arg0) {

		}

	};
}
