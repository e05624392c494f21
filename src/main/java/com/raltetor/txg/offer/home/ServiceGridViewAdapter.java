/*
 * Fills a grid with one text cell per service entry, showing the entry's name. The cell uses the
 * pressed-style background when the entry is checked and the plain one otherwise. Cells are
 * recycled through a one-field ViewHolder kept as the view's tag. The data list is the caller's
 * own object, read on each call.
 */
package com.raltetor.txg.offer.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.ScreenService;

import java.util.ArrayList;

public class ServiceGridViewAdapter extends BaseAdapter {

    /**
     * Read directly by getCount and getView, so it must be non-null and its size must match what
     * the grid was last told.
     */
    private ArrayList<ScreenService> screenServiceData;
    private Context context;

    public ServiceGridViewAdapter(Context context, ArrayList<ScreenService> screenServiceData) {
        this.context = context;
        this.screenServiceData = screenServiceData;
    }

    @Override
    public int getCount() {
        return screenServiceData.size();
    }

    @Override
    public Object getItem(int position) {
        return screenServiceData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a newly inflated cell looks up its text view; a recycled cell returns it from the
        // tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_screen_service_textview, null);
            viewHolder.tv_brand_attr = (TextView) convertView.findViewById(R.id.tv_brand_attr);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ScreenService service = screenServiceData.get(position);
        viewHolder.tv_brand_attr.setText(service.getName());
        // A background is set in both branches, since a recycled cell otherwise keeps the
        // background of the entry it showed before.
        if (service.isChecked()) {
            viewHolder.tv_brand_attr.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.screen_edittext_shape_press));
        } else {
            viewHolder.tv_brand_attr.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.screen_edittext_shape));
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tv_brand_attr;
    }
}
