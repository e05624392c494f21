/*
 * Adapts a list of prize records for a ListView. Each row shows the gift name, the mobile value
 * and a state label. The adapter reads from the caller's own list, so the caller changes that list
 * and then calls notifyDataSetChanged to refresh the rows. Row views are recycled through a
 * ViewHolder kept in the view's tag.
 */
package com.raltetor.txg.offer.mytools.mystore.storetools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.mystore.storetools.model.prizeRecordInfo;

import java.util.ArrayList;

public class PrizeRecordAdapter extends BaseAdapter {
    private Context context;

    /**
     * The empty list here is replaced in the constructor by the caller's list, which is kept by
     * reference, not copied.
     */
    private ArrayList<prizeRecordInfo> prizeRecordInfos = new ArrayList<>();

    public PrizeRecordAdapter(Context context, ArrayList<prizeRecordInfo> prizeRecordInfos) {
        this.context = context;
        this.prizeRecordInfos = prizeRecordInfos;
    }

    @Override
    public int getCount() {
        return prizeRecordInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return prizeRecordInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position itself, so it changes when rows are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;

        ViewHolder viewHolder;
        // A new row is inflated only when the list has no view to recycle. Otherwise the holder
        // stored in the tag is reused, which saves repeating findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.item_integral_record_list, null);

            viewHolder.tv_payment_time = (TextView) view.findViewById(R.id.tv_payment_time);
            viewHolder.tv_integral_num = (TextView) view.findViewById(R.id.tv_integral_num);
            viewHolder.tv_payment_source = (TextView) view.findViewById(R.id.tv_payment_source);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        prizeRecordInfo info = prizeRecordInfos.get(position);
        viewHolder.tv_payment_source.setText(info.getGiftName());
        viewHolder.tv_payment_time.setText(info.getMobile());
        // State 0 shows "not issued" in red and 1 shows "issued" in green. Any other value, for
        // example 2 or -1, shows "abnormal" in red-orange. Text and colour are set on every
        // branch, so a recycled row never keeps the previous item's label.
        if (info.getState() == 0) {
            viewHolder.tv_integral_num.setText("未发放");
            viewHolder.tv_integral_num.setTextColor(context.getResources().getColor(R.color.red_fd));

        } else if (info.getState() == 1) {
            viewHolder.tv_integral_num.setText("已发放");
            viewHolder.tv_integral_num.setTextColor(context.getResources().getColor(R.color.green_color_1da));
        } else {
            viewHolder.tv_integral_num.setText("异常");
            viewHolder.tv_integral_num.setTextColor(context.getResources().getColor(R.color.red_orange));
        }

        return view;
    }


    /**
     * Caches the three text views of one row so rebinding does not search the layout again.
     */
    class ViewHolder {
        private TextView tv_payment_time;
        private TextView tv_integral_num;
        private TextView tv_payment_source;
    }

}
