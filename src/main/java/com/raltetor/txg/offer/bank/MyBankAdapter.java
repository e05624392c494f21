/*
 * Draws the rows of the card list held by MyBankAcitivity. The adapter keeps the caller's list
 * reference, so the activity changes rows by refilling that list in place and calling
 * notifyDataSetChanged. setType switches how each row is drawn. Type 1 labels every card as a
 * debit card and hides the status views. Type 0 shows the card kind from its bank type code, plus
 * either a quick-pay status label or an amount icon.
 */
package com.raltetor.txg.offer.bank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.UserCardInfo;
import com.raltetor.txg.offer.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 我的银行卡界面adapter
 */
public class MyBankAdapter extends BaseAdapter {
	private Context context;
	/**
	 * This empty list is replaced by the constructor argument.
	 */
	private ArrayList<UserCardInfo> QuickCardInfos = new ArrayList<UserCardInfo>();
	private int Type;

	public MyBankAdapter(Context context, ArrayList<UserCardInfo> cardInfos) {
		this.context = context;
		QuickCardInfos = cardInfos;
	}
	
	/**
	 * Does not refresh the rows by itself; the new type shows on the next notifyDataSetChanged.
	 */
	public void setType(int type) {
		Type = type;
	}

	@Override
	public int getCount() {
		return QuickCardInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return QuickCardInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bankcard_list, null);
			holder.iv_bank_card = (ImageView) convertView.findViewById(R.id.iv_bank_card);
			holder.img_pay_type = (ImageView) convertView.findViewById(R.id.img_pay_type);
			holder.tv_bank_name = (TextView) convertView.findViewById(R.id.tv_bank_name);
			holder.tv_card_id = (TextView) convertView.findViewById(R.id.tv_card_id);
			holder.tv_card_type = (TextView) convertView.findViewById(R.id.tv_card_type);
			holder.tv_quick = (TextView) convertView.findViewById(R.id.tv_quick);
			// The label text from the layout is saved as a tag. A recycled row that once showed
			// the locked text can then get its original text back when it is reused for a status 0
			// card.
			holder.tv_quick.setTag(holder.tv_quick.getText());
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserCardInfo cardInfo = QuickCardInfos.get(position);
		// Loads the logo only with a non-null context on the main thread; otherwise the row keeps
		// whatever image it last had.
		if (context != null && Util.isOnMainThread()) {
            Glide.with(context)
                    .load(cardInfo.getBankInfo().getSmallLogo())
                    .apply(CommonUtils.getIconRequestOptions())
                    .into(holder.iv_bank_card);
        }
		holder.tv_bank_name.setText(cardInfo.getBankInfo().getBankName());
		// The account number passes through CommonUtils.changIdNumber before it is displayed.
		holder.tv_card_id.setText(CommonUtils.changIdNumber(cardInfo.getAccNo()));
		if (Type == 1) {
			holder.tv_card_type.setText("借记卡");
			holder.tv_quick.setVisibility(View.GONE);
			holder.img_pay_type.setVisibility(View.GONE);
		} else {
			if (cardInfo.getBankType().equals("01")) {
				// 借记卡
				holder.tv_card_type.setText("借记卡");
			} else if (cardInfo.getBankType().equals("02")) {
				// 信用卡
				holder.tv_card_type.setText("信用卡");
			}
			// 状态：0 未开通，1 已开通，2 锁定
			if (cardInfo.getStatus() == 0) {
				// Status 0 restores the label text saved in the tag.
				holder.tv_quick.setVisibility(View.VISIBLE);
				holder.img_pay_type.setVisibility(View.GONE);
				holder.tv_quick.setText((CharSequence) holder.tv_quick.getTag());
			} else if (cardInfo.getStatus() == 2) {
				holder.tv_quick.setVisibility(View.VISIBLE);
				holder.img_pay_type.setVisibility(View.GONE);
				holder.tv_quick.setText("锁定");
			} else if (cardInfo.getStatus() == 1) {
				holder.tv_quick.setVisibility(View.GONE);
				holder.img_pay_type.setVisibility(View.VISIBLE);
				// Support type 1 shows the small-amount icon and type 2 shows the large-amount
				// icon.
				if (cardInfo.getSupportType() == 1) {
					holder.img_pay_type.setBackgroundResource(R.mipmap.icon_small_amount);
				} else if (cardInfo.getSupportType() == 2) {
					holder.img_pay_type.setBackgroundResource(R.mipmap.icon_large_amount);
				}
			}
		}
		return convertView;
	}

	/**
	 * Holds the view lookups for one row, stored as the row's tag so recycled rows skip
	 * findViewById.
	 */
	class ViewHolder {
		ImageView iv_bank_card;
		ImageView img_pay_type;
		TextView tv_bank_name;
		TextView tv_card_id;
		TextView tv_card_type;
		TextView tv_quick;
	}

}
