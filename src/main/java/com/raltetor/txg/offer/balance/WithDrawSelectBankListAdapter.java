/*
 * Lists bank cards to choose from when withdrawing cash, with one row per card showing its logo,
 * bank name and the last four digits of the account number. Taps on any row are forwarded by
 * position to a BankSelectCallListener. As in the recharge list, each checkbox reflects its
 * UserCardInfo's own check flag, so the caller moves the selection by updating those flags and
 * refreshing the adapter.
 */
package com.raltetor.txg.offer.balance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.UserCardInfo;
import com.raltetor.txg.offer.utils.CommonUtils;

import java.util.ArrayList;

/*
 * 提现的时候选择银行卡
 */
public class WithDrawSelectBankListAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<UserCardInfo> userCardInfos;
	/**
	 * Row taps are ignored until a listener is registered here.
	 */
	public void setOnItemClick(BankSelectCallListener bankSelectCallListener) {
		this.bankSelectCallListener = bankSelectCallListener;
	}
	private BankSelectCallListener bankSelectCallListener;


	public WithDrawSelectBankListAdapter(Context context, ArrayList<UserCardInfo> userCardInfos) {
		this.context = context;
		this.userCardInfos = userCardInfos;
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
		return arg0;  
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		// A new row is inflated and its views looked up only once; recycled rows fetch the stored
		// holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_withdraw_cash_bank_list, null);
			holder.iv_bank_logo = (ImageView) convertView.findViewById(R.id.iv_bank_logo);
			holder.tv_bank_name = (TextView) convertView.findViewById(R.id.tv_bank_name);
			holder.tv_end_four_num = (TextView) convertView.findViewById(R.id.tv_end_four_num);
			holder.rl_select_bank = (RelativeLayout) convertView.findViewById(R.id.rl_select_bank);
			holder.che_isChecked = (CheckBox) convertView.findViewById(R.id.che_isChecked);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every row is selectable here, with no card-type filter; the listener is rebuilt per bind
		// so it reports this row's current position.
		holder.rl_select_bank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(bankSelectCallListener!=null){
					bankSelectCallListener.selectBank(position);
				}
			}
		});

		
		 final UserCardInfo info = userCardInfos.get(position);
		 

			// The logo is loaded through Glide only on the main thread.
			if(context!=null && Util.isOnMainThread()){
				Glide.with(context).load(info.getBankInfo().getSmallLogo()).apply(CommonUtils.getIconRequestOptions()).into(holder.iv_bank_logo);
			}
	      holder.tv_bank_name.setText(info.getBankInfo().getBankName());
	      
	      String accNo=info.getAccNo();
	      // Takes the last four characters, so "6222020012345678" yields "5678", shown after "尾号";
	      // the account number must have at least four characters, or substring throws.
	      String fourNum =  accNo.substring(accNo.length()-4, accNo.length());
	      holder.tv_end_four_num.setText("尾号"+fourNum);
	      
	      // Both states are set explicitly because a recycled view may still show the previous
	      // row's check.
	      if(info.isIsCheck()){
				holder.che_isChecked.setChecked(true);
			}else{
				holder.che_isChecked.setChecked(false);						
			}
		 return convertView;
	}
   public interface BankSelectCallListener{
	   public void selectBank(int position);
   }

   
   
	class ViewHolder {
		TextView tv_card_type;
		ImageView iv_bank_logo;
		TextView tv_bank_name;
		TextView tv_card_id;
		TextView tv_end_four_num;
		RelativeLayout rl_select_bank;
		CheckBox che_isChecked;
	}



}
