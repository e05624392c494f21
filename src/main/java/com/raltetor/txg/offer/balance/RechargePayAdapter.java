/*
 * Renders a user's bank cards as rows for a recharge payment screen and passes taps on selectable
 * rows back to the screen through a BankSelectCallListener. getView builds each row from the
 * UserCardInfo at that position. The card type sets the name suffix, the colours, and whether the
 * checkbox or an overlay shows, while status and support type pick a badge icon. The adapter keeps
 * the caller's list itself, not a copy, and reads each card's own check flag. The caller therefore
 * moves the selection by changing those flags and refreshing the adapter.
 */
package com.raltetor.txg.offer.balance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.UserCardInfo;
import com.raltetor.txg.offer.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RechargePayAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<UserCardInfo> userCardInfos;
	/**
	 * Until a listener is set here, row taps do nothing.
	 */
	public void setOnItemClick(BankSelectCallListener bankSelectCallListener) {
		this.bankSelectCallListener = bankSelectCallListener;
	}
	private BankSelectCallListener bankSelectCallListener;
	private boolean isCheck;
	DecimalFormat df = new DecimalFormat("##0.00");
	private double total;  //总额
	private double Fee;	//手续费
	


	public RechargePayAdapter(Context context, ArrayList<UserCardInfo> userCardInfos) {
		this.context = context;
		this.userCardInfos = userCardInfos;
	}


	public void setTotalFee(double total , double fee){
		 this.total = total;
		 this.Fee = fee;
	}

	@Override
	public int getCount() {
		return userCardInfos.size();
	}


	@Override
	public Object getItem(int arg0) {
		return userCardInfos.get(arg0);  
	}


	@Override
	public long getItemId(int arg0) {
		// The id is just the position, so it does not follow a card if the list is reordered.
		return arg0;  
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		// Child views are looked up only when a row is first inflated; recycled rows reuse the
		// holder stored in the view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order_pay, null);
			holder.ll_select_bank = (LinearLayout) convertView.findViewById(R.id.ll_select_bank);
			holder.che_isChecked = (CheckBox) convertView.findViewById(R.id.che_isChecked);
			holder.tv_bank_serial_number = (TextView) convertView.findViewById(R.id.tv_bank_serial_number);
			holder.tv_bank_name = (TextView) convertView.findViewById(R.id.tv_bank_name);
			holder.iv_bank_card = (ImageView) convertView.findViewById(R.id.iv_bank_card);
			holder.img_pay_type = (ImageView) convertView.findViewById(R.id.img_pay_type);
			holder.tv_poundage = (TextView) convertView.findViewById(R.id.tv_poundage);
			holder.tv_LimitDes = (TextView) convertView.findViewById(R.id.tv_LimitDes);
            holder.ll_poundage = (LinearLayout) convertView.findViewById(R.id.ll_poundage);
            holder.bottom_line  = convertView.findViewById(R.id.bottom_line);
            holder.rl_out = (RelativeLayout) convertView.findViewById(R.id.rl_out);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final  UserCardInfo info = userCardInfos.get(position);
		// The listener is attached again on every bind so that it captures this row's position and
		// card; a recycled view would otherwise report the row it was first built for.
		holder.ll_select_bank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Type "02" rows never reach the listener, which matches their hidden checkbox and
				// gray text below; getBankType() must not be null, or equals throws here.
				if(!info.getBankType().equals("02") && bankSelectCallListener!=null){  // 信用卡不可选
					bankSelectCallListener.selectBank(position);
				}
			}
		});

		holder.tv_LimitDes.setText(info.getBankInfo().getLimitDes());
		holder.tv_bank_serial_number.setText("("+info.getAccNo()+")");
		// Each branch sets every property the other branch changes, because a recycled view may
		// last have shown a card of the other type; a type matching neither code keeps whatever
		// the reused view last showed.
		if(info.getBankType().equals("01")){   //只有借记卡可选
			holder.tv_bank_name.setText(info.getBankInfo().getBankName()+"借记卡");
			holder.tv_LimitDes.setVisibility(View.GONE);
			holder.che_isChecked.setVisibility(View.VISIBLE);
			holder.rl_out.setVisibility(View.GONE);
			holder.tv_bank_name.setTextColor(context.getResources().getColor(R.color.tab_press_color));
			holder.tv_bank_serial_number.setTextColor(context.getResources().getColor(R.color.tab_press_color));
		}else if(info.getBankType().equals("02")){
			holder.tv_LimitDes.setVisibility(View.VISIBLE);
			holder.tv_bank_name.setText(info.getBankInfo().getBankName()+"信用卡");
			holder.tv_LimitDes.setText("该卡片类型不支持当前交易");
			holder.che_isChecked.setVisibility(View.GONE);
			holder.rl_out.setVisibility(View.VISIBLE);
			holder.tv_bank_serial_number.setTextColor(context.getResources().getColor(R.color.gray));
			holder.tv_bank_name.setTextColor(context.getResources().getColor(R.color.gray));
		}




		// Clearing the background first means a row whose status is not 1, or whose support type
		// is neither 1 nor 2, shows no badge instead of one left over from a recycled view.
		holder.img_pay_type.setBackgroundResource(0);
		if(info.getStatus() == 1){
			if(info.getSupportType() == 1){

				holder.img_pay_type.setBackgroundResource(R.mipmap.icon_small_amount);
			}else if(info.getSupportType() == 2){
				holder.img_pay_type.setBackgroundResource(R.mipmap.icon_large_amount);
			}
		}


		// The checkbox only mirrors the card's flag; selection changes come from the caller
		// updating the flags, not from this view.
		if(info.isIsCheck()){
			holder.che_isChecked.setChecked(true);
		}else{
			holder.che_isChecked.setChecked(false);
			holder.ll_poundage.setVisibility(View.GONE);
		}

		// Only the final row hides its divider, and the else branch restores it on a view recycled
		// from a former last row.
		if(position == (userCardInfos.size()-1)){
			holder.bottom_line.setVisibility(View.GONE);
		}else{
			holder.bottom_line.setVisibility(View.VISIBLE);
		}
		

		// Glide is asked for the logo only on the main thread; on any other thread the image view
		// keeps whatever it last showed.
		if(context!=null && Util.isOnMainThread()){
			Glide.with(context).load(info.getBankInfo().getSmallLogo()).apply(CommonUtils.getIconRequestOptions()).into(holder.iv_bank_card);
		}
		
		return convertView;
	}
	
	public interface BankSelectCallListener{
		public void selectBank(int position);
	}


	class ViewHolder {
		LinearLayout ll_select_bank;
		CheckBox che_isChecked;
		TextView tv_bank_serial_number;
		TextView tv_bank_name;
		ImageView iv_bank_card;
		ImageView img_pay_type;
		TextView tv_poundage;

		TextView tv_LimitDes;
		
		LinearLayout ll_poundage;
		View bottom_line;
		
		RelativeLayout rl_out;
	}


	public void setCheckAble(boolean isCheck) {
		this.isCheck = isCheck;
	}
}
