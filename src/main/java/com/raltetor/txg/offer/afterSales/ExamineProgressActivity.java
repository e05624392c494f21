/*
 * Shows the review progress of one after-sales work order, with buttons that open the
 * leave-message screen, open the modify screen or cancel the application. On each onResume it
 * reads the WorkOrderId extra and requests that order. successCallBack parses the reply's ReObj
 * into a WorkOrdersApplyInfo, fills the header fields and calls EncapsulationData, which rebuilds
 * the shared workOrders list that ExamineProgressAdapter draws. The cancel request is a DELETE
 * whose path carries the id, and successCallBack tells the two replies apart by that cmd string.
 * The loading view is shown in initView and dismissed by either callback.
 */
package com.raltetor.txg.offer.afterSales;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.WorkOrderByTime;
import com.raltetor.txg.offer.model.WorkOrdersApplyInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.HttpRequestUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.LoadingWhite;
import com.raltetor.txg.offer.views.MyListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamineProgressActivity extends BaseActivity implements View.OnClickListener{

	private LoadingWhite loading;
	private TextView topbase_center_text;
	private TextView tv_leave_message,tv_cancel_apply,tv_modify_apply,tv_service_order_num,tv_add_time,tv_status;
	private Context context;
	private MyListView listview_message;
	private String token,passWorkOrderId;
	private ScrollView slv_examine;
	/**
	 * Holds the same list object as workOrders, so EncapsulationData edits that list in place and
	 * then notifies this adapter.
	 */
	private ExamineProgressAdapter mAdapter;

	/**
	 * Timeline rows made of messages, tasks and two entries built from the order itself; cleared
	 * and refilled only by EncapsulationData.
	 */
	private List<WorkOrderByTime> workOrders = new ArrayList<>();
	private WorkOrdersApplyInfo workOrdersApplyInfo;

	// 售后类型，按申请类型下标取
	private String[] Types = { "取消订单","退款", "退货", "换货", "维修", "其他", "其他", "其他", "其他",
			"其他" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_examine_progress);

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs in onResume, so the order is fetched again each time the screen comes back to the
		// front, not only when it is created.
		initData();
	}

	private void initView() {
		context = this;
		loading = (LoadingWhite) findViewById(R.id.loading);
		loading.show("页面加载中...");
		topbase_center_text= (TextView) findViewById(R.id.topbase_center_text);
		topbase_center_text.setText("审核进度");
		tv_leave_message= (TextView)findViewById(R.id.tv_leave_message);
		tv_leave_message.setOnClickListener(this);
		tv_modify_apply= (TextView)findViewById(R.id.tv_modify_apply);
		tv_modify_apply.setOnClickListener(this);
		tv_cancel_apply= (TextView)findViewById(R.id.tv_cancel_apply);
		tv_cancel_apply.setOnClickListener(this);
		tv_service_order_num= (TextView)findViewById(R.id.tv_service_order_num);
		tv_add_time= (TextView)findViewById(R.id.tv_add_time);
		tv_status= (TextView)findViewById(R.id.tv_status);
		listview_message= (MyListView)findViewById(R.id.listview_message);
		mAdapter =new ExamineProgressAdapter(context,workOrders);
		listview_message.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		slv_examine= (ScrollView) findViewById(R.id.slv_examine);
		slv_examine.smoothScrollTo(0, 0);
	}

	private void initData() {
		// 从后台获取该订单的属性
		String workOrderId = getIntent().getStringExtra("WorkOrderId");
		getOrderProgressInfo(workOrderId);
         // Kept for the leave-message intent and the cancel request, which both need the id after
         // this method returns.
         passWorkOrderId =workOrderId;
	}


	// 调用接口、根据售后单id拿售后单数据接口
	private void getOrderProgressInfo(String workOrderId) {
		token = SharedPreferenceUtils.getInstance(context).getUserToken();
		HttpRequestUtils.Get(context, baseHanlder, "https://api.shop.example/api/v1/",
				"work_orders/apply/", workOrderId, token, false);
	}

	@Override
	public void onClick(View v) {
	   switch (v.getId()){
		   case R.id.tv_leave_message:
			   startActivity(new Intent(context, LeaveMessageActivity.class)
					   .putExtra("passWorkOrderId",passWorkOrderId));
			   break;
		   case R.id.tv_modify_apply:
			   startActivity(new Intent(context, ModifyApplyActivity.class));
			   break;
		   case R.id.tv_cancel_apply:
			   token = SharedPreferenceUtils.getInstance(context).getUserToken();
			   HttpRequestUtils.DELETE(context, baseHanlder, "https://api.shop.example/api/v1/",
					   "work_orders/apply/" + passWorkOrderId, new RequestParams(), token, true);
			   break;
	   }
	}

	/**
	 * Handler返回成功
	 */
	@Override
	public void successCallBack(String cmd, String jsonData) {
		super.successCallBack(cmd, jsonData);

		loading.dismiss();
		if (cmd.equals("work_orders/apply/")) {
			CommonUtils.LogZZ(context, "获取单个售后的数据为：" + jsonData);
			try {
				JSONObject json = new JSONObject(jsonData);
				// The order data sits under the ReObj key; a missing key throws JSONException,
				// which is caught below, so the header and list stay unchanged.
				String json1 = json.getString("ReObj");
				 workOrdersApplyInfo = new Gson().fromJson(json1,WorkOrdersApplyInfo.class);
				// 得到订单号
				String orderNum = workOrdersApplyInfo.getWorkNo();
				tv_service_order_num.setText(orderNum);
                // 获取申请时间
				String Time = workOrdersApplyInfo.getAddTime();
				if (Time!=null){
					tv_add_time.setText(CommonUtils.FormatTimeLong(Time));
				}

				// 申请成功/失败
				int workStatus = workOrdersApplyInfo.getStatus();
				// Status codes 0 to 3 map to pending, in progress, failed and succeeded; any other
				// value leaves the text as it was.
				if (workStatus == 0) {
					tv_status.setText("待处理");
				} else if (workStatus == 1) {
					tv_status.setText("处理中");
				} else if (workStatus == 2) {
					tv_status.setText("处理失败");
				} else if (workStatus == 3) {
					tv_status.setText("处理成功");
				}
				EncapsulationData();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (cmd.equals("work_orders/apply/" + passWorkOrderId)) {
			// Closing here returns to the previous screen once the cancellation has succeeded.
			CommonUtils.showToast(context, "取消申请成功");
			finish();
		}
		}



	// Handler返回失败
	@Override
	public void failCallBack(String cmd, String jsonData) {
		super.failCallBack(cmd, jsonData);
		loading.dismiss();
		// An Unauthorized body means the session timed out, so the user is sent to log in; any
		// other body is shown as the toast text.
		if (jsonData.equals("Unauthorized")) {
			CommonUtils.showToast(getApplicationContext(), "登录超时");
			CommonUtils.goLogin(getApplicationContext());
		} else {
			CommonUtils.showToast(context, jsonData);
		}
	}

	/**
	 * Rebuilds workOrders from the parsed order in four steps: copy messages and tasks, sort them
	 * newest first, lift one open task to the top, then append the acceptance and submission
	 * entries. For example, with tasks at 10:00 (status 2) and 11:00 (status 1) and a message at
	 * 12:00, the sort gives message, 11:00, 10:00; the open 11:00 task then moves to index 0,
	 * giving 11:00, message, 10:00, acceptance, submission. It ends with notifyDataSetChanged so
	 * the list redraws.
	 */
	private void EncapsulationData(){
		//先给workOrders集合清空，防止重复数据
		workOrders.clear();
         //拿到留言列表的数据
		if (workOrdersApplyInfo.getMessages().size()>0){
			for (int i = 0; i < workOrdersApplyInfo.getMessages().size(); i++) {
				WorkOrderByTime  workOrderByTime = new WorkOrderByTime();
				workOrderByTime.setAddTime(workOrdersApplyInfo.getMessages().get(i).getAddTime()); //留言时间
				workOrderByTime.setId(workOrdersApplyInfo.getMessages().get(i).getId()); //留言id
				workOrderByTime.setImages(workOrdersApplyInfo.getMessages().get(i).getImages()); //留言图片
				workOrderByTime.setManName(workOrdersApplyInfo.getMessages().get(i).getManName());// 留言人的名字
				workOrderByTime.setRemark(workOrdersApplyInfo.getMessages().get(i).getRemark()); //留言备注
				workOrderByTime.setType(workOrdersApplyInfo.getMessages().get(i).getType()); //留言的类型
				workOrderByTime.setStatus(66); //手动设置为  留言的那种图标样式
				// The adapter checks this flag before the status, and it keeps messages out of the
				// open-task search below.
				workOrderByTime.setMessage(true); //标记是留言
				workOrders.add(workOrderByTime);
			}
		}

		//拿到受理列表的数据
		if (workOrdersApplyInfo.getTasks().size()>0){
			for (int i = 0; i < workOrdersApplyInfo.getTasks().size(); i++) {
				WorkOrderByTime  workOrderByTime = new WorkOrderByTime();
				workOrderByTime.setAddTime(workOrdersApplyInfo.getTasks().get(i).getAddTime());
				workOrderByTime.setId(workOrdersApplyInfo.getTasks().get(i).getId()); //任务id
				workOrderByTime.setImages(workOrdersApplyInfo.getTasks().get(i).getImages()); //图片
				workOrderByTime.setRemark(workOrdersApplyInfo.getTasks().get(i).getRemark()); //备注
				workOrderByTime.setAdminName(workOrdersApplyInfo.getTasks().get(i).getAdminName()); //管理员名字
				workOrderByTime.setName(workOrdersApplyInfo.getTasks().get(i).getName());  //任务名称
				workOrderByTime.setType(-1); //标记为 任务 条目
				workOrderByTime.setStatus(workOrdersApplyInfo.getTasks().get(i).getStatus()); //任务状态
				workOrderByTime.setMessage(false);
				workOrders.add(workOrderByTime);
			}
		}

		//排序，将留言和任务列表按时间从后到前排序
		Collections.sort(workOrders, new Comparator<WorkOrderByTime>()
		{
			@Override
			public int compare(WorkOrderByTime lhs, WorkOrderByTime rhs)
			{
				// 按照 添加时间 降序排列
				Date addTime = getDate(lhs.getAddTime());
				Date addTime2 = getDate(rhs.getAddTime());
				// A time that does not parse counts as the earliest.
				long time = addTime == null ? Long.MIN_VALUE : addTime.getTime();
				long time2 = addTime2 == null ? Long.MIN_VALUE : addTime2.getTime();

				// Reversing the usual compare gives descending order: a later lhs returns -1 and
				// sorts first.
				if (time < time2)
				{
					return 1;
				}
				return time == time2 ? 0 : -1;
			}
		});

		// The list is already newest first, so the first match is the newest task with status 0 or
		// 1; only that one moves, as the loop stops at break.
		for (int i = 0; i < workOrders.size(); i++) {
			//排序后遍历，找到 处于 等待处理 或 处理中 的任务
			if (!workOrders.get(i).isMessage()&&(workOrders.get(i).getStatus()==0
					||workOrders.get(i).getStatus()==1)){
				// 获取那个列表
				WorkOrderByTime workOrderByTime=workOrders.get(i);
				//移除第i条
				workOrders.remove(i);
				//插入到list[0]位置
				workOrders.add(0,workOrderByTime);
				break;
			}
		}

		//将workOrdersApplyInfo中的任务插入到workOrders中
		WorkOrderByTime  workOrderByTime = new WorkOrderByTime();
		workOrderByTime.setAddTime(workOrdersApplyInfo.getAddTime());
		workOrderByTime.setId(workOrdersApplyInfo.getId());//任务id
		workOrderByTime.setImages(workOrdersApplyInfo.getWorkOrderImages()); //图片
		// Type 1 adds a refund amount line; Types is indexed by the order type, so type 1 reads
		// its second entry.
		if (workOrdersApplyInfo.getType()==1){
			workOrderByTime.setRemark(Types[workOrdersApplyInfo.getType()]+"原因:"+workOrdersApplyInfo.getReasonStr()
					+"\n退款金额:"+workOrdersApplyInfo.getReturnMoney()+"元"+"\n"+workOrdersApplyInfo.getContent()); //备注
		}else {
			workOrderByTime.setRemark(Types[workOrdersApplyInfo.getType()]+"原因:"+workOrdersApplyInfo.getReasonStr()+"\n"+workOrdersApplyInfo.getContent());
		}

		workOrderByTime.setStatusRemark("发起"+Types[workOrdersApplyInfo.getType()]+"申请");  //状态备注
		workOrderByTime.setAdminName("我"); //管理员名字
		workOrderByTime.setName("提交申请");  //任务名称
		workOrderByTime.setType(-1); //标记为 任务 条目
		// 88 makes the adapter show the statusRemark text set above, in quotes, with the accept
		// icon.
		workOrderByTime.setStatus(88); //手动设置一个任务状态
		workOrderByTime.setMessage(false);

		WorkOrderByTime  workOrderByTime2 = new WorkOrderByTime();
		// The acceptance row takes the accept time and the order's own status, so the adapter
		// shows waiting for acceptance while the status is 0 and accepted for 1 to 3.
		workOrderByTime2.setAddTime(workOrdersApplyInfo.getAcceptTime());
		workOrderByTime2.setId(workOrdersApplyInfo.getId());//任务id
		workOrderByTime2.setAdminName(workOrdersApplyInfo.getAdminName());
		workOrderByTime2 .setType(-2); //标记为 受理 条目
		workOrderByTime2 .setStatus(workOrdersApplyInfo.getStatus()); //任务状态
		workOrderByTime2 .setMessage(false);

	    // Appended after the sort and the reorder, so these two always sit last whatever their
	    // times: acceptance second to last, submission last.
	    workOrders.add(workOrderByTime2);
		workOrders.add(workOrderByTime);

		mAdapter.notifyDataSetChanged();
	}

	private Date getDate(String time) {
		// The pattern expects a T between date and time and fractional seconds after a dot; text
		// that does not parse makes parse throw and the method return null.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SS");// 注意月份是MM
		Date date = null;
		try {
			date = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
}
