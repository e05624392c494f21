/*
 * Lists the same price tiers for a selection dialog and highlights a tier whose isSelect flag is
 * set. It shows VipPrice when the adapter was built with isPlus true and Price otherwise. The
 * range text follows the same position rules, and the same ascending-MinCount order, as the plain
 * price adapter.
 */
package com.raltetor.txg.offer.parts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * @类描述： 选择价格 弹框处的adapter
 */
public class PartsPriceDialogAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<PartsPriceInfo> PricesInfos = new ArrayList<PartsPriceInfo>();

	private static DecimalFormat df = new DecimalFormat("##0.00");

	private String Unit;
	
	private boolean isPlus;
	
	public PartsPriceDialogAdapter(Context context, ArrayList<PartsPriceInfo> PricesInfos,String Unit,boolean isPlus) {
		this.context = context;
		this.PricesInfos = PricesInfos;
		this.Unit = Unit;
		this.isPlus = isPlus;
	}

	@Override
	public int getCount() {
		return PricesInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return PricesInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_parts_select_price, null);

			holder = new ViewHolder();
			holder.tv_numbers = (TextView) convertView.findViewById(R.id.tv_numbers);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PartsPriceInfo item = PricesInfos.get(position);
		// The price choice comes from the constructor flag once per adapter, not from each item's
		// IsPlusPrice.
		if(isPlus){
			holder.tv_price.setText("¥" + df.format(item.getVipPrice()));
		}else{
			holder.tv_price.setText("¥" + df.format(item.getPrice()));
		}
		if (position == PricesInfos.size() - 1&&position!=0) {// 最后一个
			holder.tv_numbers.setText("≥" + item.getMinCount()+(Unit.equals("null")?"":Unit));
		} else {
			if (position == 0) {
				holder.tv_numbers.setText("" + item.getMinCount()+(Unit.equals("null")?"":Unit) + "起批");
			} else {
				// A middle tier ends one below the next tier's MinCount, so 20 followed by 50
				// gives "20-49".
				holder.tv_numbers.setText("" + item.getMinCount() + "-" + (PricesInfos.get(position+1).getMinCount()-1)+(Unit.equals("null")?"":Unit));
			}
		}

		// Both branches set the background and both text colors because a recycled row may carry
		// the other state's colors. A changed isSelect appears on screen only when getView runs
		// again for that row.
		if (item.isSelect()) {
			convertView.setBackgroundResource(R.color.select_price);
			holder.tv_numbers.setTextColor(context.getResources().getColor(R.color.orange_text_color));
			holder.tv_price.setTextColor(context.getResources().getColor(R.color.orange_text_color));
		} else {
			convertView.setBackgroundResource(R.color.bg_divider);
			holder.tv_numbers.setTextColor(context.getResources().getColor(R.color.grey_color3));
			holder.tv_price.setTextColor(context.getResources().getColor(R.color.grey_color3));
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_numbers;
		TextView tv_price;
	}

}
