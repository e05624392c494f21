/*
 * Shows ImeiInfo entries as rows of the item_express_list layout, each with the IMEI text and a
 * check box that mirrors the entry's isCheck flag.
 */
package com.raltetor.txg.offer.afterSales;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.ImeiInfo;

import java.util.ArrayList;

public class  ImeiAdapter extends BaseAdapter{
	ArrayList<ImeiInfo> imeiInfos =new ArrayList<>();
	private Context context;

	/**
	 * Stores the given list itself, so changes made to its entries elsewhere appear on the next
	 * redraw.
	 */
	public ImeiAdapter(ArrayList<ImeiInfo> imeiInfos,Context context) {
		this.imeiInfos=imeiInfos;
		this.context=context;
	}

	@Override
	public int getCount() {
		return imeiInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return imeiInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImeiHolder imeiHolder=null;
		if (convertView==null){
			imeiHolder = new ImeiHolder();
		 	convertView=View.inflate(context, R.layout.item_express_list,null);
			imeiHolder.tv_express_name= (TextView) convertView.findViewById(R.id.tv_express_name);
			imeiHolder.cb_express= (CheckBox) convertView.findViewById(R.id.cb_express);
			convertView.setTag(imeiHolder);
		}else {
			imeiHolder= (ImeiHolder) convertView.getTag();
		}
		// Sets the box in both cases because rows are recycled, and a reused view would otherwise
		// keep the checked state of the entry it showed before.
		if (imeiInfos.get(position).isCheck()){
			imeiHolder.cb_express.setChecked(true);
		} else {
			imeiHolder.cb_express.setChecked(false);
		}
		imeiHolder.tv_express_name.setText(imeiInfos.get(position).getImei());
		return convertView;
	}


  class ImeiHolder{
	  TextView tv_express_name;
	  CheckBox cb_express;
  }
}
