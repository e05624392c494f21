/*
 * Renders parameter rows from ParasInfo, with the name and a display value parsed from the stored
 * value string. A value holds one or more comma-separated entries, and each entry is split on '|'
 * with its second piece shown. A piece equal to "其他" is replaced by the item's SelfValue when one
 * is set. getView reuses rows through a ViewHolder tag and logs the final text through
 * CommonUtils.DebugLog.
 */
package com.raltetor.txg.offer.parts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @类描述： 参数的适配器
 */
public class ParasAdapter extends BaseAdapter {

	private Context context;

	private List<ParasInfo> ParasInfos = new ArrayList<ParasInfo>();

	public ParasAdapter(Context context, List<ParasInfo> paraslist) {
		this.context = context;
		ParasInfos = paraslist;
	}

	@Override
	public int getCount() {
		return ParasInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return ParasInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_paras_list, null);

			holder = new ViewHolder();
			holder.tv_paras_name = (TextView) convertView.findViewById(R.id.tv_paras_name);
			holder.tv_paras_value = (TextView) convertView.findViewById(R.id.tv_paras_value);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_paras_name.setText(ParasInfos.get(position).getName());

			// The multi-entry path runs only when the value contains a comma and the flag is
			// false. With the flag set to true, the whole value goes through the single-entry
			// branch below even if it has commas.
			if(ParasInfos.get(position).getValue().indexOf(",")!=-1&&!ParasInfos.get(position).isFlag()){
				String[] spilt = ParasInfos.get(position).getValue().split(",");
				String content = "";
				// Joins the second pieces with commas, and the empty-content check decides whether
				// a comma goes in front. For example, "1|A,2|其他" becomes "A,x" when SelfValue is
				// "x" and "A,其他" when SelfValue is null.
				for(int i=0;i<spilt.length;i++){
					if(content.equals("")){
						if(spilt[i].split("\\|")[1].equals("其他")){
							if(ParasInfos.get(position).getSelfValue() == null){
								content = "其他";
							}else{
								content = ParasInfos.get(position).getSelfValue();
							}
						}else{
							content = spilt[i].split("\\|")[1];
						}
					}else{
						if(spilt[i].split("\\|")[1].equals("其他")){
							if(ParasInfos.get(position).getSelfValue() == null){
								content = content + ","+"其他";
							}else{
								content+=","+ParasInfos.get(position).getSelfValue();
							}
						}else{
							content+=","+spilt[i].split("\\|")[1];
						}
					}
				}
				holder.tv_paras_value.setText(content+"");
			}else{
				if(ParasInfos.get(position).getValue().split("\\|")[1].equals("其他")){
					String content = "";
					if(ParasInfos.get(position).getSelfValue() == null){
						content = "其他";
					}else{
						content = ParasInfos.get(position).getSelfValue();
					}
					holder.tv_paras_value.setText(content+"");
				}else{
					holder.tv_paras_value.setText(ParasInfos.get(position).getValue().split("\\|")[1]);
				}
			}
		
		CommonUtils.DebugLog(context, "获取文本数据===" + holder.tv_paras_value.getText().toString());
		return convertView;
	}

	class ViewHolder {
		private TextView tv_paras_name;
		TextView tv_paras_value;
	}

}
