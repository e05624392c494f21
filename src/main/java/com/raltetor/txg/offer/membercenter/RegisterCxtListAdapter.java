/*
 * Binds a list of registration gift entries to list rows, showing each entry's name, a
 * whole-number price, and either an expiry date or a pending label. The constructor keeps the
 * caller's list by reference, so the owning screen refills that same list and calls
 * notifyDataSetChanged to update the rows. The certified flag is fixed at construction and decides
 * how every row is styled.
 */
package com.raltetor.txg.offer.membercenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.RegisterCxtInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RegisterCxtListAdapter extends BaseAdapter {

	private ArrayList<RegisterCxtInfo> cxtInfos = new ArrayList<RegisterCxtInfo>();
	private Context context;
	private boolean isCertified;
	/**
	 * Pattern ######0 prints a numeric price with no decimal places and at least one digit, so 0.4
	 * shows as 0.
	 */
	DecimalFormat df=new DecimalFormat("######0");
	public RegisterCxtListAdapter(Context context,ArrayList<RegisterCxtInfo> cxtInfos,boolean isCertified) {
		this.context =context;
		this.cxtInfos=cxtInfos;
		this.isCertified=isCertified;
	}
	@Override
	public int getCount() {
		return cxtInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return cxtInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView==null) {
			convertView=View.inflate(context, R.layout.item_register_cxt_list, null);
			holder = new ViewHolder();
			holder.tv_expire=(TextView)convertView.findViewById(R.id.tv_expire);
			holder.tv_pound=(TextView)convertView.findViewById(R.id.tv_pound);
			holder.tv_cxt=(TextView)convertView.findViewById(R.id.tv_cxt);
			holder.tv_money_flag=(TextView)convertView.findViewById(R.id.tv_money_flag);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		RegisterCxtInfo info=cxtInfos.get(position);
		holder.tv_cxt.setText(info.getName());
		
		String endTime=info.getEndTime();
		if (isCertified) {
			// Only the text before the first T of the end time is shown, so an end time in
			// date-T-time form displays just its date part.
			holder.tv_expire.setText("有效期至"+endTime.substring(0,endTime.indexOf("T")));
			holder.tv_money_flag.setTextColor( context.getResources().getColor( R.color.register_suc_red));
			holder.tv_pound.setTextColor( context.getResources().getColor( R.color.register_suc_red));
		}else{
			holder.tv_expire.setText("待生效");
			holder.tv_money_flag.setTextColor( context.getResources().getColor( R.color.tab_normal_color ));
			holder.tv_pound.setTextColor( context.getResources().getColor( R.color.tab_normal_color ));
		}
		
		
		
		holder.tv_pound.setText(df.format(info.getPrice())+"");
		
		return convertView;
	}
	
	class ViewHolder{
		TextView tv_expire;
		TextView tv_pound;
		TextView tv_cxt;
		TextView tv_money_flag;
	}

}
