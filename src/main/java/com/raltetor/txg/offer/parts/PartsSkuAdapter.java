/*
 * Lists SecondSkuInfo specification rows, each with a name, a stock label, and plus and minus
 * buttons around a tappable count. The adapter never changes a count itself. It forwards taps to
 * the CountInterface set through setSkuListener, along with the row position, the count TextView
 * to refresh and the selectPositon given at construction. setSkuListener must be called before any
 * enabled row is tapped, because the click handlers call the listener directly.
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

/**
 * @类描述： 规格适配器
 */
public class PartsSkuAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<SecondSkuInfo> second = new ArrayList<SecondSkuInfo>();

	private int selectPositon;

	/**
	 * Measure specs that are UNSPECIFIED with size 0 let tv_count report its natural width before
	 * layout.
	 */
	int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	private int tvCountWidth;

	/**
	 * Each callback receives the row position, the count view to refresh, a boolean that this
	 * adapter always passes as false, and the constructor's selectPositon.
	 */
	public interface CountInterface {
		public void doIncrease(int position, View showCountView, boolean isChecked, int ischecked);

		public void doDecrease(int position, View showCountView, boolean isChecked, int ischecked);

		public void MdyNumber(int position, View showCountView, boolean isChecked, int ischecked);
	}

	public void setSkuListener(CountInterface modifyCountInterface) {
		this.modifyCountInterface = modifyCountInterface;
	}

	CountInterface modifyCountInterface;

	public PartsSkuAdapter(Context context, ArrayList<SecondSkuInfo> second, int selectPositon) {
		this.context = context;
		this.second = second;
		this.selectPositon = selectPositon;
	}

	@Override
	public int getCount() {
		return second.size();
	}

	@Override
	public Object getItem(int position) {
		return second.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_parts_sku, null);

			holder = new ViewHolder();
			holder.tv_numbers = (TextView) convertView.findViewById(R.id.tv_numbers);
			holder.tv_sku = (TextView) convertView.findViewById(R.id.tv_sku);
			holder.tv_add = (TextView) convertView.findViewById(R.id.tv_add);
			holder.tv_reduce = (TextView) convertView.findViewById(R.id.tv_reduce);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);

			holder.tv_count.measure(w, h);
			// Records the measured width of each newly inflated count view; every new inflation
			// overwrites it, and recycled rows leave it as it is.
			tvCountWidth = holder.tv_count.getMeasuredWidth();

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The item and position are captured by the click listeners below. The listeners are
		// reassigned on every bind, so a recycled row's buttons act on the current item and not
		// the one the row last showed.
		final SecondSkuInfo item = second.get(position);

		// 增加数量
		holder.tv_add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An increase is forwarded only while BuyCount is below Stock: 4 of 5 may grow,
				// while 5 of 5 shows the "库存不足" toast.
				if (item.getBuyCount() < item.getStock())
					modifyCountInterface.doIncrease(position, holder.tv_count, false, selectPositon);
				else {
					CommonUtils.showToast(context, "库存不足");
				}
			}
		});

		holder.tv_reduce.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A decrease is forwarded only while BuyCount is above zero.
				if (item.getBuyCount() > 0)
					modifyCountInterface.doDecrease(position, holder.tv_count, false, selectPositon);
			}
		});

		holder.tv_count.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A count tap is forwarded to MdyNumber only when Stock is positive.
				if (item.getStock() > 0)
					modifyCountInterface.MdyNumber(position, holder.tv_count, false, selectPositon);
			}
		});

		holder.tv_sku.setText(item.getName());
		holder.tv_count.setText("" + item.getBuyCount());
		// Both branches set all three enabled states because a recycled row may come from the
		// other stock state.
		if (item.getStock() > 0) {
			// 有货
			holder.tv_numbers.setText("库存：" + item.getStock());
			holder.tv_count.setEnabled(true);
			holder.tv_add.setEnabled(true);
			holder.tv_reduce.setEnabled(true);
		} else {
			holder.tv_numbers.setText("缺货");
			holder.tv_count.setEnabled(false);
			holder.tv_add.setEnabled(false);
			holder.tv_reduce.setEnabled(false);
		}

		return convertView;
	}

	class ViewHolder {
		TextView tv_sku;
		TextView tv_add;
		TextView tv_count;
		TextView tv_reduce;
		TextView tv_numbers;
	}

}
