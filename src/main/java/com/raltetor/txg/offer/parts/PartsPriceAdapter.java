/*
 * Lists price tiers, and each PartsPriceInfo row shows its price with a "¥" prefix and the
 * quantity range it covers. A range depends on the row's position and on the next tier's MinCount,
 * so the ranges read correctly only when the list is in ascending MinCount order. The unit is
 * appended unless it is the literal string "null".
 */
package com.raltetor.txg.offer.parts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.txg.offer.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * @类描述： 价格适配器
 */
public class PartsPriceAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<PartsPriceInfo> PricesInfos = new ArrayList<PartsPriceInfo>();
	
	private boolean isPlus;

	private String Unit;

	/**
	 * The field is static, so every instance shares one "##0.00" pattern: 3.5 formats as "3.50"
	 * and 0.2 as "0.20".
	 */
	private static DecimalFormat df = new DecimalFormat("##0.00");
	
	public PartsPriceAdapter(Context context, ArrayList<PartsPriceInfo> PricesInfos, String Unit,boolean isPlus) {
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
			convertView = View.inflate(context, R.layout.item_parts_price, null);

			holder = new ViewHolder();
			holder.tv_numbers = (TextView) convertView.findViewById(R.id.tv_numbers);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.ll_price = (LinearLayout) convertView.findViewById(R.id.ll_price);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PartsPriceInfo item = PricesInfos.get(position);
		holder.tv_price.setText("¥" + df.format(item.getPrice()));
		// There are three cases. The last row of a list with more than one row shows "≥min",
		// position 0 shows "min…起批", and a middle row shows "min-(next min − 1)". With tiers 10,
		// 50, 100 and unit "个", the rows read "10个起批", "50-99个" and "≥100个". A list with one tier
		// falls into the position-0 case.
		if(position == PricesInfos.size()-1&&position!=0){//最后一个
			holder.tv_numbers.setText("≥"+item.getMinCount()+(Unit.equals("null")?"":Unit));
		}else{
			if(position == 0){
				holder.tv_numbers.setText(""+item.getMinCount()+(Unit.equals("null")?"":Unit)+"起批");
			}else{
			holder.tv_numbers.setText(""+item.getMinCount()+"-"+(PricesInfos.get(position+1).getMinCount()-1)+(Unit.equals("null")?"":Unit));
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_numbers;
		TextView tv_price;
		LinearLayout ll_price;
	}

}
