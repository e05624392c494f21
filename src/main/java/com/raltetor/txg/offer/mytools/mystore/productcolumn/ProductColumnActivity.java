/*
 * Lists the store's product columns as parents with sub-columns, and lets the user add, rename and
 * delete them through the store column API. Each change shows the loading dialog and sends a
 * request through HttpRequestUtils with baseHanlder. successCallBack picks its branch by comparing
 * type against the request paths, and every successful change calls getMyData again, which refills
 * columnFirstModels in place. Indices passed between the dialogs use -1 to mean "none": a group
 * index of -1 means a new parent, and a child index of -1 means the parent itself.
 */
package com.raltetor.txg.offer.mytools.mystore.productcolumn;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.CustomDialog;
import com.raltetor.txg.offer.views.EditViewDialog;
import com.raltetor.txg.offer.views.MyListView;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductColumnActivity extends BaseActivity implements
		ColumnItemClickLisenter {

	private Context context;
	private Dialog loadingDialog;
	private TextView topbase_center_text;
	private ColumnlistAdapter columnlistAdapter;
	private TextView tv_add;
	private String token;
	private MyListView list_column;
	private EditText edt_text,add_text;
	private Dialog EditDialog,AddDialog;

	/**
	 * The same list instance is given to ColumnlistAdapter. It must be cleared and refilled rather
	 * than reassigned, or the adapter would keep showing the old list.
	 */
	private ArrayList<ColumnFirstModel> columnFirstModels = new ArrayList<ColumnFirstModel>();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_product_column);

		initView();
		
	}

	private void initView() {

		context = this;
		loadingDialog = CommonUtils.LoadingProcess(this, "正在加载...");

		topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
		topbase_center_text.setText("商品栏目管理");
		
		list_column = (MyListView) findViewById(R.id.list_column);
		columnlistAdapter = new ColumnlistAdapter(context, columnFirstModels);
		list_column.setAdapter(columnlistAdapter);
		// The listener is set right after the adapter is created, before any data arrives, so row
		// taps never reach a null listener.
		columnlistAdapter.setLisenter(this);

		tv_add = (TextView) findViewById(R.id.tv_add);
		tv_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				// -1 tells showAddDialog to create a top-level column rather than a child.
				showAddDialog(-1);
			}
		});
		// Runs last because getMyData shows loadingDialog, which is created at the top of this
		// method.
		getMyData();
	}
/**
 * 获取我的栏目信息
 */
	private void getMyData() {

		loadingDialog.show();
		// The token is read again on every request, so a token that changes between requests is
		// still picked up.
		token = SharedPreferenceUtils.getInstance(context).getUserToken();

		HttpRequestUtils.Get(context, baseHanlder, "https://api.shop.example/api/v1/",
				"terminal_store_column/all_tree", null, token, true);
	}

	/**
	 * 添加父栏目
	 * 
	 * @param Name
	 */
	private void AddParent(String Name) {

		loadingDialog.show();
		token = SharedPreferenceUtils.getInstance(context).getUserToken();
		// Declared outside the try so that the debug log after it can print the request body.
		JSONObject object=null;
		ByteArrayEntity entity=null;
		try {
			 object = new JSONObject();
			object.put("Name", Name);
			// The request body is the JSON text as UTF-8 bytes, for example {"Name":"Shoes"}.
			entity = new ByteArrayEntity(object.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		CommonUtils.DebugLog(context, "提交的数据===" + object.toString());
		HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v1/",
				"terminal_store_column/add", entity, token, true);
	}
	/**
	 * 添加子栏目
	 */
	private void AddChild(String Name,String parentID){
		loadingDialog.show();
		token = SharedPreferenceUtils.getInstance(context).getUserToken();
		ByteArrayEntity entity=null;
		try {
			JSONObject	object = new JSONObject();
			object.put("Name", Name);
			// The child uses the same add endpoint as a parent; only the ParentId key tells the
			// server it belongs under an existing column.
			object.put("ParentId", parentID);
			entity = new ByteArrayEntity(object.toString().getBytes("UTF-8"));
			CommonUtils.LogZZ(context, "entity参数为:" + object.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v1/",
				"terminal_store_column/add", entity, token, true);
	}
	
	
	
	/**
	 * 修改栏目信息
	 * 
	 * @param name
	 * @param id
	 */
	private void MdyColumn(String name, String id) {
		loadingDialog.show();
		token = SharedPreferenceUtils.getInstance(context).getUserToken();
		ByteArrayEntity entity=null;
		try {
			JSONObject object = new JSONObject();
			object.put("Name", name);
			// Id selects the column to rename, so one method serves both parents and children.
			object.put("Id", id);
			entity = new ByteArrayEntity(object.toString().getBytes("UTF-8"));
			CommonUtils.LogZZ(context, "entity参数为:" + object.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpRequestUtils.bodyPost(context, baseHanlder, "https://api.shop.example/api/v1/",
				"terminal_store_column/modify", entity, token, true);
	}

	/**
	 * 删除栏目信息
	 * 
	 * @param id
	 */
	private void DelColumn(String id) {

		loadingDialog.show();
		token = SharedPreferenceUtils.getInstance(context).getUserToken();
		// The id is passed as its own argument, while successCallBack recognises a delete by the
		// bare path "terminal_store_column/".
		HttpRequestUtils.ParamsDELETE(context, baseHanlder, "https://api.shop.example/api/v1/",
				"terminal_store_column/", id, token, true);
	}

	@Override
	public void successCallBack(String type, String response) {

		super.successCallBack(type, response);
		loadingDialog.dismiss();
		// Each branch compares type with the path string that the matching request passed to
		// HttpRequestUtils.
		if (type.equals("terminal_store_column/all_tree")) {
			// 获取我的栏目信息
			CommonUtils.DebugLog(context, "获取我的栏目信息===" + response);
			try {
				JSONObject object = new JSONObject(response);
				// getString returns the ReObj array as JSON text, which Gson maps into
				// ColumnFirstModel objects, nested Childs included.
				String ReObj = object.getString("ReObj");
				Gson gson = new Gson();
				ArrayList<ColumnFirstModel> models = new ArrayList<ColumnFirstModel>();
				models = (ArrayList<ColumnFirstModel>) gson.fromJson(ReObj,
						new TypeToken<ArrayList<ColumnFirstModel>>() {
						}.getType());
				// clear plus addAll keeps the adapter's list reference valid. Calling
				// notifyDataSetChanged afterwards redraws every row and rebuilds each row's grid.
				columnFirstModels.clear();
				columnFirstModels.addAll(models);
				columnlistAdapter.notifyDataSetChanged();
				
			} catch (JSONException e) {
				// On a parse failure the old list stays on screen, and the loading dialog has
				// already been dismissed above.
				e.printStackTrace();
			}

		} else if (type.equals("terminal_store_column/modify")) {
			// Rather than patching the local list, a successful add, modify or delete reloads the
			// whole tree.
			getMyData();
			
		} else if (type.equals("terminal_store_column/add")) {
			getMyData();
		} else if (type.equals("terminal_store_column/")) {
			CommonUtils.showToast(context, "删除成功");
			getMyData();
		}

	}

	@Override
	public void failCallBack(String type, String response) {
		super.failCallBack(type, response);
		loadingDialog.dismiss();
		// Whatever text the failed request returns is shown to the user as is.
		CommonUtils.showToast(context, response);
	}
	
	/**
	 * 显示修改父栏目名称
	 * 
	 */
	@Override
	public void EditParentName(int groupposition) {
		
		// A child index of -1 makes showEditDialog work on the parent at groupposition.
		showEditDialog(groupposition, -1);
		
	}
	/**
	 *显示添加子栏目的dialog
	 *
	 */
	@Override
	public void AddChild(int groupposition) {
		
		showAddDialog(groupposition);
		
	}
	
	@Override
	public void EditChild(int groupposition, int position) {
		
		showEditDialog(groupposition, position);
	}
	
	
	//显示修改栏目的dialog
	private void showEditDialog(final int groupposition,final int position){
		
		EditViewDialog.Builder builder=new EditViewDialog.Builder(context);
		builder.setNegativeButton("删除", new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.dismiss();
				if (position==-1) {
					
					showSummitDialog(columnFirstModels.get(groupposition).getId()+"");
				}else{
					
					showSummitDialog(columnFirstModels.get(groupposition).getChilds().get(position).getId()+"");
				}
			}
		});
		
		
		builder.setPositiveButton("保存", new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// edt_text is assigned after builder.create() further down. It is set by the time
				// the button can be pressed.
				String getStr=edt_text.getText().toString();			
				if (TextUtils.isEmpty(getStr)) {	
					
					CommonUtils.showToast(context, "请输入分类名称");
				}else{
					
					if (position==-1) {
						
						MdyColumn(getStr,""+columnFirstModels.get(groupposition).getId());
					}else{
						
						MdyColumn(getStr, ""+columnFirstModels.get(groupposition).getChilds().get(position).getId());
					}
					
					// The dialog is dismissed here only on the non-empty branch, so after the
					// warning the user can correct the name.
					EditDialog.dismiss();
				}
			}
		});
		
		
		
		EditDialog=builder.create();
		// The field is overwritten each time a dialog opens, so the Save handler reads the edit
		// box of the most recently created edit dialog.
		edt_text=(EditText) EditDialog.findViewById(R.id.edt_text);
		edt_text.requestFocus();
		if (position==-1) {
			
			// The box is prefilled with the current name, and setSelection below puts the caret at
			// its end.
			edt_text.setText(""+columnFirstModels.get(groupposition).getName());
		}else{
			
			edt_text.setText(""+columnFirstModels.get(groupposition).getChilds().get(position).getName());
		}
		edt_text.setSelection(edt_text.getText().toString().length());
		
		EditDialog.show();
		
	}
	
	/**
	 * 显示添加栏目的dialog
	 * @param groupposition
	 */
	private void showAddDialog(final int groupposition){
		
		EditViewDialog.Builder builder=new EditViewDialog.Builder(context);
		builder.setPositiveButton("保存",new android.content.DialogInterface.OnClickListener() {
					
					@Override
				public void onClick(DialogInterface dialog,	int which) {
						
						String getName=add_text.getText().toString();
						if (TextUtils.isEmpty(getName)) {	
							
							CommonUtils.showToast(context, "请输入分类名称");
						}else {
							
							if (groupposition==-1) {
								//添加父栏目名字
								AddParent(getName);
								AddDialog.dismiss();
							}else{
								//添加子栏目名称
								AddChild(getName, ""+columnFirstModels.get(groupposition).getId());
								AddDialog.dismiss();
							}		
						}
					}
				});
		AddDialog=builder.create();
		// The add dialog's edit box has the same view id as the edit dialog's. It is kept in
		// add_text so that the two dialogs' fields do not overwrite each other.
		add_text=(EditText) AddDialog.findViewById(R.id.edt_text);
		add_text.setSelection(add_text.getText().toString().length());
		add_text.requestFocus();
		AddDialog.show();
	}
	
	
	
	/**
	 * 显示删除栏目的dialog
	 * 
	 */
	private void showSummitDialog(String id) {
		// Copied into a final local so that the anonymous click listener below can capture it.
		final String str_id=id;
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setMessage("删除分类后，该分类下的商品将全部删除，是否确认删除？");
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
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						DelColumn(str_id);
					}
				});

		builder.create().show();

	}


	
	

}
