/*
 * Draws the after-sales timeline rows that ExamineProgressActivity builds, choosing icon, label,
 * name and time for each row from its isMessage flag, status and type. Message rows take the
 * message look and a name of me for type 0; other rows pick their label from the status, with type
 * -2 marking the acceptance row. After those choices the position sets the background, the last
 * row hides its bottom line, and a comma-separated image string becomes a tappable grid that opens
 * ImagePagerActivity at the tapped index.
 */
package com.raltetor.txg.offer.afterSales;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.imagepager.ImagePagerActivity;
import com.raltetor.txg.offer.model.WorkOrderByTime;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.views.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class ExamineProgressAdapter extends BaseAdapter {
	private Context context;
	private List<WorkOrderByTime> workOrders = new ArrayList<>();

	public ExamineProgressAdapter(Context context,List<WorkOrderByTime> workOrders) {
		this.context = context;
		// Shares the activity's list, so rows change when that list is edited and
		// notifyDataSetChanged is called.
		this.workOrders = workOrders;
	}

	@Override
	public int getCount() {
		return workOrders.size();
	}

	@Override
	public Object getItem(int position) {
		return workOrders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		messageHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new messageHolder();
			convertView = View.inflate(context, R.layout.item_message_list, null);
			viewHolder.ll_item_message = (LinearLayout) convertView.findViewById(R.id.ll_item_message);
			viewHolder.image_status = (ImageView) convertView.findViewById(R.id.image_status);
			viewHolder.line_bottom = (TextView) convertView.findViewById(R.id.line_bottom);
			viewHolder.tv_remark =(TextView)convertView.findViewById(R.id.tv_remark);
			viewHolder.tv_status =(TextView)convertView.findViewById(R.id.tv_status);
			viewHolder.tv_time =(TextView)convertView.findViewById(R.id.tv_time);
			viewHolder.tv_name =(TextView)convertView.findViewById(R.id.tv_name);
			viewHolder.gv_gridview =  (MyGridView)convertView.findViewById(R.id.gv_gridview);
			viewHolder.tv_line =  convertView.findViewById(R.id.tv_line);
			// Views are found once per inflated row and cached in the tag; each branch below must
			// set every view it touches, because a recycled row keeps the values of its previous
			// item.
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (messageHolder) convertView.getTag();
		}

		// A null remark is cleared explicitly, since the concatenation below would show the word
		// null.
		if (workOrders.get(position).getRemark()==null){
			viewHolder.tv_remark.setText("");
		}else {
			viewHolder.tv_remark.setText(""+workOrders.get(position).getRemark());
		}

		// The literal text null is treated like a missing time, as are null and empty text.
		if (workOrders.get(position).getAddTime()!=null&&!workOrders.get(position).getAddTime().equals("")
				&&!workOrders.get(position).getAddTime().equals("null")){
			viewHolder.tv_time.setText(""+CommonUtils.FormatTimeLong(workOrders.get(position).getAddTime()));
		}else {
			viewHolder.tv_time.setText("");
		}

		if (workOrders.get(position).isMessage()){  //是留言的情况
			//图标和item颜色参数设置
			viewHolder.image_status.setBackgroundResource(R.mipmap.message_remark);
			viewHolder.ll_item_message.setBackgroundResource(R.drawable.message_gray);
			//留言人 管理员(客服)/客户(我) 字段数据拿取判断
			if (workOrders.get(position).getType()==0){
				viewHolder.tv_name.setText("我");
			}else {
				viewHolder.tv_name.setText(""+workOrders.get(position).getManName());
			}
			viewHolder.tv_status.setText("“发表留言”");
			viewHolder.tv_time.setVisibility(View.VISIBLE);
			
		}else {
			//管理员名字
			if (workOrders.get(position).getAdminName()!=null&&!workOrders.get(position).getAdminName().equals("")
					&&!workOrders.get(position).getAdminName().equals("null")){
				viewHolder.tv_name.setText(""+workOrders.get(position).getAdminName());
			}else {
				// Falls back to the row's name when the admin name is null, empty or the text
				// null.
				viewHolder.tv_name.setText(""+workOrders.get(position).getName());
			}

			// Statuses 1 to 3 show accepted on an acceptance row (type -2); on a task row they
			// show in progress, agreed and refused, each with its own icon.
			if (workOrders.get(position).getStatus()==1) { //获取是否处于处理状态
				//处理中状态参数设置
				if (workOrders.get(position).getType()==-2){
					viewHolder.tv_status.setText("“已受理”");
					viewHolder.image_status.setBackgroundResource(R.mipmap.message_accept);
				}else {
					viewHolder.tv_status.setText("“处理中”");
					viewHolder.image_status.setBackgroundResource(R.mipmap.message_time);
				}
				viewHolder.ll_item_message.setBackgroundResource(R.drawable.message_gray);
				viewHolder.tv_time.setVisibility(View.VISIBLE);
			} else if (workOrders.get(position).getStatus()==2) { //获取是否处于  成功/同意 状态
				//同意/成功状态参数设置
				if (workOrders.get(position).getType()==-2){
					viewHolder.tv_status.setText("“已受理”");
				}else {
					viewHolder.tv_status.setText("“同意”");
				}
				viewHolder.image_status.setBackgroundResource(R.mipmap.message_accept);
				viewHolder.ll_item_message.setBackgroundResource(R.drawable.message_gray);
				viewHolder.tv_time.setVisibility(View.VISIBLE);
			} else if (workOrders.get(position).getStatus()==3) {//获取是否处于 失败/拒绝 状态
				//拒绝状态参数设置
				
				if (workOrders.get(position).getType()==-2){
					viewHolder.tv_status.setText("“已受理”");
					viewHolder.image_status.setBackgroundResource(R.mipmap.message_accept);
				}else {
					viewHolder.tv_status.setText("“拒绝”");
					viewHolder.image_status.setBackgroundResource(R.mipmap.message_refuse);
				}

				viewHolder.ll_item_message.setBackgroundResource(R.drawable.message_gray);
				viewHolder.tv_time.setVisibility(View.VISIBLE);
			}else if (workOrders.get(position).getStatus()==66){ //留言样式

				// Same label and icon as the message branch, for a non-message row whose status is
				// 66.
				viewHolder.tv_status.setText("“发表留言”");
				viewHolder.image_status.setBackgroundResource(R.mipmap.message_remark);
				viewHolder.ll_item_message.setBackgroundResource(R.drawable.message_gray);
				viewHolder.tv_time.setVisibility(View.VISIBLE);

			}else if (workOrders.get(position).getStatus()==88){ //手动设置任务是提交申请信息

				// Shows statusRemark in quotes, such as the launch text built for the submission
				// row.
				viewHolder.tv_status.setText("“"+workOrders.get(position).getStatusRemark()+"”");
				viewHolder.image_status.setBackgroundResource(R.mipmap.message_accept);
				viewHolder.ll_item_message.setBackgroundResource(R.drawable.message_gray);
				viewHolder.tv_time.setVisibility(View.VISIBLE);

			}else if (workOrders.get(position).getStatus()==0){ //是否处于  待处理 状态

                 //待处理状态参数设置
				if (workOrders.get(position).getType()==-2){

					// An acceptance row waiting at status 0 keeps its time visible, while a
					// pending task hides its time.
					viewHolder.tv_status.setText("等待受理");
					viewHolder.image_status.setBackgroundResource(R.mipmap.message_wait);
					viewHolder.ll_item_message.setBackgroundResource(R.drawable.message_orange);
					viewHolder.tv_time.setVisibility(View.VISIBLE);
				}else {
					viewHolder.tv_time.setVisibility(View.GONE);
					viewHolder.tv_status.setText("“等待处理”");
					viewHolder.image_status.setBackgroundResource(R.mipmap.message_time);
					viewHolder.ll_item_message.setBackgroundResource(R.drawable.message_gray);
				}

			} else { //未知状态参数设置
				// Unknown statuses clear the label and keep the accept icon and a visible time.
				viewHolder.tv_status.setText("");
				viewHolder.image_status.setBackgroundResource(R.mipmap.message_accept);
				viewHolder.tv_time.setVisibility(View.VISIBLE);

			}

		}

		//第一个条目如果不是留言，则设置它为橙色
		if (position == 0 &&!workOrders.get(position).isMessage()) {
			//设置第一个孩子的背景参数
			viewHolder.ll_item_message.setBackgroundResource(R.drawable.message_orange);
		}else {
			// The background is set here last, so this rule is what shows: orange only for a
			// non-message row at index 0, gray for every other row.
			viewHolder.ll_item_message.setBackgroundResource(R.drawable.message_gray);
		}
		//最后一个孩子不显示下面那条线
		if (position+1 == getCount()){
			// position+1 equal to getCount marks the last row; with 3 rows, index 2 hides its
			// line.
			viewHolder.line_bottom.setVisibility(View.GONE);
		}else{
			viewHolder.line_bottom.setVisibility(View.VISIBLE);
		}

		//设置留言，图片什么的
		if(workOrders.get(position).getImages()!=null&&!workOrders.get(position).getImages().equals("")
				&&!workOrders.get(position).getImages().equals("null")){
			// Splitting on commas turns a string of two addresses into two grid cells; a trailing
			// comma adds no empty cell, because split drops trailing empty strings.
			final String [] imgUrl=workOrders.get(position).getImages().split(",");
			viewHolder.gv_gridview.setVisibility(View.VISIBLE);
			// A new grid adapter is made on each bind, so a recycled row never keeps the previous
			// item's images.
			ImgViewGridAdapter imgAdapter = new ImgViewGridAdapter(context, imgUrl);
			//设置条目,直接显示九宫格
			viewHolder.gv_gridview.setAdapter(imgAdapter);
			//设置数据
			imgAdapter.notifyDataSetChanged();
			// imgUrl is final so the listener can capture it; tapping a cell opens the pager at
			// that cell's index.
			viewHolder.gv_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parentView, View itemView, int index,
				                        long id) {
					//照片浏览器代码 index默认跳转位置
					imageBrower(index, imgUrl);
				}
			});
		}else{
			// Removing the adapter and hiding the grid stops a recycled row from showing images on
			// a row that has none.
			viewHolder.gv_gridview.setAdapter(null);
			viewHolder.gv_gridview.setVisibility(View.GONE);
		}
		
		
		// The divider shows when the row has images or a remark, using the same null, empty and
		// null-text checks as above.
		if((workOrders.get(position).getImages()!=null&&!workOrders.get(position).getImages().equals("")&&!workOrders.get(position).getImages().equals("null"))
				||(workOrders.get(position).getRemark()!=null&&!workOrders.get(position).getRemark().equals("")&&!workOrders.get(position).getRemark().equals("null"))){
			viewHolder.tv_line.setVisibility(View.VISIBLE);
		}else{
			viewHolder.tv_line.setVisibility(View.GONE);
		}
		
		
		return convertView;
	}


	/**
	 * Passes the whole URL array and the start index as the image_urls and image_index extras.
	 */
	private void imageBrower(int position, String[] urls2) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

	class messageHolder {
		LinearLayout ll_item_message;
		ImageView image_status;
		TextView line_bottom;
		TextView tv_remark,tv_status,tv_time,tv_name;
		MyGridView gv_gridview;
		View tv_line;
	}
}
