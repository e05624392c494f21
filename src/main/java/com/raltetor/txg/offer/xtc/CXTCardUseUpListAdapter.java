/*
 * Binds used-up or expired XTCardInfo items to item_cxt_use_up rows, each with a badge, the
 * amounts, the date range and a selection checkbox. The checkbox does not change state here. A
 * click reports its row position to the CXTDeleteListener set by setOnCheckedListener. The
 * listener is expected to flip isIsCheck in the shared list and refresh the adapter, and getView
 * then copies that flag back onto the checkbox.
 */
package com.raltetor.txg.offer.xtc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.listener.CXTDeleteListener;
import com.raltetor.txg.offer.model.XTCardInfo;
import com.raltetor.txg.offer.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**已用完或已过期的卡
 */
public class CXTCardUseUpListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Picks the badge icon for every row: icon_use_up when true, icon_expire when false.
	 */
	private boolean isUseUp;//true,说明是已用完的，false说明是已过期
	/**
	 * Null until setOnCheckedListener is called. Until then, checkbox clicks are ignored.
	 */
	public CXTDeleteListener deleteListener;
	private ArrayList<XTCardInfo> xtCardlists = new ArrayList<>();
	DecimalFormat df = new DecimalFormat("###0.00");

	public CXTCardUseUpListAdapter(Context context,boolean isUseUp,
			ArrayList<XTCardInfo> xtCardlists) {
		this.context = context;
		this.isUseUp = isUseUp;
		this.xtCardlists = xtCardlists;
	}

	@Override
	public int getCount() {
		return xtCardlists.size();
	}

	@Override
	public Object getItem(int position) {
		return xtCardlists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_cxt_use_up, null);
			holder = new ViewHolder();
			holder.tv_card_price = (TextView) convertView.findViewById(R.id.tv_card_price);//使用金额
			holder.tv_total_price = (TextView) convertView.findViewById(R.id.tv_total_price);//总金额
			holder.tv_expiry_date = (TextView) convertView.findViewById(R.id.tv_expiry_date);//过期时间
			holder.che_select_card = (CheckBox) convertView.findViewById(R.id.che_select_card);
			holder.iv_useup_or_expire = (ImageView) convertView.findViewById(R.id.iv_useup_or_expire);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The listener is set again on every bind because the view may be recycled for a different
		// row. The closure must capture the current position, or a click would report the row the
		// view was first built for.
		holder.che_select_card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (deleteListener!=null) {
					deleteListener.setChecked(position);
				}
			}
		});

		if(isUseUp){
			holder.iv_useup_or_expire.setBackgroundResource(R.mipmap.icon_use_up);

		}else{
			//已过期的标签
			holder.iv_useup_or_expire.setBackgroundResource(R.mipmap.icon_expire);

		}

		XTCardInfo card = xtCardlists.get(position);




		//卡金额
		holder.tv_card_price.setText(df.format(card.getUsePrice()));


		//总卡金额
		holder.tv_total_price.setText(df.format(card.getPrice())+"元");

		//卡的开始时间 卡的截止时间
		final String AssignTime = card.getAssignTime();
		final String ExpireTime = card.getExpireTime();
		String startTime = CommonUtils.FormatTime(AssignTime).replace("-", ".");
		String endTime = CommonUtils.FormatTime(ExpireTime).replace("-", ".");
		holder.tv_expiry_date.setText(startTime+" - "+endTime);

		//卡片的check
		if (card.isIsCheck()) {
			holder.che_select_card.setChecked(true);
		}else{
			holder.che_select_card.setChecked(false);
		}
		return convertView;
	}

	class ViewHolder {
		private TextView tv_card_price,tv_total_price,tv_expiry_date;
		private CheckBox che_select_card;
		private ImageView iv_useup_or_expire;
	}

	/**
	 * Registers the callback that receives row positions from checkbox clicks.
	 */
	public void setOnCheckedListener(CXTDeleteListener listener){
		this.deleteListener = listener;
	}
}
