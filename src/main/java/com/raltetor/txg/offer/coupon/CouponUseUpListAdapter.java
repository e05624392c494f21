/*
 * Binds the shared coupon list to swipeable rows, showing the expiry, the name and a select
 * marker. Each row's delete button reports its position to the CouponDeleteListener. Swipe status
 * callbacks track open rows in sets, so opening one row closes the others.
 */
package com.raltetor.txg.offer.coupon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.views.SwipeListLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class CouponUseUpListAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this initial list with the caller's list, so the caller must mutate
	 * that list and then call notifyDataSetChanged.
	 */
	private ArrayList<CouponInfo> couponInfos = new ArrayList<CouponInfo>();
	/**
	 * Rows whose swipe status is currently Open.
	 */
	private Set<SwipeListLayout> sets = new HashSet<>();
	private Context context;
	/**
	 * Must be set through setListener before any delete tap, because onClick calls it without a
	 * check.
	 */
	private CouponDeleteListener	listener;

	public CouponUseUpListAdapter(Context context,
			ArrayList<CouponInfo> couponInfos) {
		this.context = context;
		this.couponInfos = couponInfos;
	}
	
	public void setListener(CouponDeleteListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return couponInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means no recycled row is available, so one is inflated and its views
		// are cached in a ViewHolder tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_list_coupon_have_use, null);
			viewHolder = new ViewHolder();
			viewHolder.img_select = (ImageView) convertView.findViewById(R.id.img_select);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
			viewHolder.sll_main = (SwipeListLayout) convertView.findViewById(R.id.sll_main);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		

		// A new click listener is made on each bind, so a recycled view reports the position it
		// shows now and not the one it was built for.
		viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.DeleteCoupon(position);
			}
		});
		
		 // Rebound on each call for the same reason, so the listener always refers to this row's
		 // SwipeListLayout.
		 viewHolder.sll_main.setOnSwipeStatusListener(new MyOnSlipStatusListener(viewHolder.sll_main));

		CouponInfo info=couponInfos.get(position);
		String time=CommonUtils.FormatTime(info.getExpireTime());
		
		viewHolder.tv_time.setText("有效期至：" + time);
		viewHolder.tv_name.setText("" + info.getName());
		
		// Both branches are needed, because a recycled view keeps the visibility set for its
		// previous row.
		if (info.getStatus() == 1) {
			viewHolder.img_select.setVisibility(View.VISIBLE);
		} else {
			viewHolder.img_select.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		private ImageView img_select;
		private TextView tv_name,tv_time;
		private TextView tv_delete;
		
		private SwipeListLayout sll_main;
	}
	
	class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {

        private SwipeListLayout slipListLayout;

        public MyOnSlipStatusListener(SwipeListLayout slipListLayout) {
            this.slipListLayout = slipListLayout;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {
            
            // On Open, each row recorded as open is closed and dropped, and this row is recorded.
            // Any other status just removes this row from the set.
            if (status == SwipeListLayout.Status.Open) {
                //若有其他的item的状态为Open，则Close，然后移除
                if (sets.size() > 0) {
                    for (SwipeListLayout s : sets) {
                        s.setStatus(SwipeListLayout.Status.Close, true);
                        sets.remove(s);
                    }
                }
                sets.add(slipListLayout);
            } else {
                if (sets.contains(slipListLayout))
                    sets.remove(slipListLayout);
            }
        }

        @Override
        public void onStartOpenAnimation() {
            
        }

        @Override
        public void onStartCloseAnimation() {
            
        }
        
    }

}
