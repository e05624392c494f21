/*
 * Builds one ListView row per store: a nested grid of the store's product images, its name and
 * monthly sales count, and either follow controls or a go-to-store button. Taps are not handled
 * here but passed by row position to the AddFocusListener from setListener, which must be set
 * before any row is tapped: the follow area calls AddFocus, while the name, the go-to-store button
 * and any grid cell call EnterStore.
 */
package com.raltetor.txg.offer.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.listener.AddFocusListener;
import com.raltetor.txg.offer.model.ExcellentStoreModel;

import java.util.ArrayList;

public class PreferedSellerAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ExcellentStoreModel> excellentStores=new ArrayList<>();
	private AddFocusListener focusListener;
	public PreferedSellerAdapter(Context context, ArrayList<ExcellentStoreModel> excellentStores) {
		super();
		this.context = context;
		this.excellentStores = excellentStores;
	}
	public void setListener(AddFocusListener focusListener) {
		this.focusListener = focusListener;
	}
	@Override
	public int getCount() {
		return excellentStores.size();
	}

	@Override
	public Object getItem(int position) {
		return excellentStores.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=View.inflate(context, R.layout.item_prefer_list, null);
			viewHolder.gv_product=(GridView) convertView.findViewById(R.id.gv_product);
			viewHolder.ll_add_focus=(LinearLayout) convertView.findViewById(R.id.ll_add_focus);
			viewHolder.tv_go_store=(TextView) convertView.findViewById(R.id.tv_go_store);
			viewHolder.tv_seller_name=(TextView) convertView.findViewById(R.id.tv_seller_name);
			viewHolder.tv_month_count=(TextView) convertView.findViewById(R.id.tv_month_count);
			viewHolder.tv_focus=(TextView) convertView.findViewById(R.id.tv_focus);
			viewHolder.img_add_focus=(ImageView) convertView.findViewById(R.id.img_add_focus);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		ExcellentStoreModel excellentSeller=excellentStores.get(position);
		// A fresh grid adapter is built on each bind, so a recycled row always shows the images of
		// the store now in it.
		viewHolder.gv_product.setAdapter(new PreferGridViewAdapter(context, excellentSeller.getUrls()));
		// The test counts the whole list, not this row, so all rows share one look: with four or
		// more stores every row shows the follow area, with three or fewer every row shows the
		// go-to-store button.
		if(excellentStores.size()>3){
			viewHolder.tv_go_store.setVisibility(View.GONE);
			viewHolder.ll_add_focus.setVisibility(View.VISIBLE);
			// Icon and label follow the store's focus flag, which PreferredSellerActivity flips
			// when the follow area is tapped.
			if(excellentSeller.isFocus()){
				viewHolder.img_add_focus.setBackgroundResource(R.mipmap.icon_focused);
				viewHolder.tv_focus.setText("已关注");
			}else{
				viewHolder.img_add_focus.setBackgroundResource(R.mipmap.heart_no_focus);
				viewHolder.tv_focus.setText("关注");
			}
		}else{
			viewHolder.tv_go_store.setVisibility(View.VISIBLE);
			viewHolder.ll_add_focus.setVisibility(View.GONE);
		}
		// Appending an empty string turns a null name into the text null rather than passing null
		// to setText.
		viewHolder.tv_seller_name.setText(excellentSeller.getStoreName()+"");
		viewHolder.tv_seller_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				focusListener.EnterStore(position);
			}
		});
		viewHolder.tv_month_count.setText("月销量"+excellentSeller.getMonthSellCount()+"笔");
		viewHolder.tv_go_store.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				focusListener.EnterStore(position);
			}
		});
		viewHolder.ll_add_focus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				focusListener.AddFocus(position);
			}
		});
		// The grid's own cell index is ignored; any cell opens the store of the enclosing row.
		viewHolder.gv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
				focusListener.EnterStore(position);
			}
		});
		return convertView;
	}
	class ViewHolder{
		private GridView gv_product;
		private LinearLayout ll_add_focus;
		private TextView tv_go_store;
		private TextView tv_seller_name;
		private TextView tv_month_count;
		private TextView tv_focus;
		private ImageView img_add_focus;
	}
}
