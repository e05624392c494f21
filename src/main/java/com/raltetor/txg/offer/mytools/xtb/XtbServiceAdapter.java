/*
 * Binds each XtbServicesInfo to a row: name, remark, and amount formatted without decimals, with
 * the logo loaded as a background image. Rows are recycled through a ViewHolder stored in the
 * view's tag. The adapter holds the caller's list reference, so the caller's in-place changes plus
 * notifyDataSetChanged update the rows.
 */
package com.raltetor.txg.offer.mytools.xtb;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.Util;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.XtbServicesInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 服务列表适配器
 */
public class XtbServiceAdapter extends BaseAdapter{
    private ArrayList<XtbServicesInfo> xtbServicesInfos = new ArrayList<>();
    private Context context;
    /**
     * No fraction digits are shown; with DecimalFormat's default half-even rounding, 128.6 prints
     * as "129" and 0.4 as "0".
     */
    private DecimalFormat intdf = new DecimalFormat("######0");
    public XtbServiceAdapter(Context context, ArrayList<XtbServicesInfo> xtbServicesInfos) {
        this.context = context;
        // Stores the caller's list, not a copy.
        this.xtbServicesInfos = xtbServicesInfos;
    }


    @Override
    public int getCount() {
        return xtbServicesInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        final View itemView;
        // A null convertView means a fresh row: inflate it, look up its views once and keep them
        // in the tag; otherwise reuse the cached holder.
        if (v == null){
            viewHolder = new ViewHolder();
            itemView = LayoutInflater.from(context).inflate(R.layout.item_xtb_service_list, null);
            viewHolder.tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            viewHolder.tv_remark = (TextView) itemView.findViewById(R.id.tv_remark);
            viewHolder.tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            viewHolder.ll_service = (LinearLayout) itemView.findViewById(R.id.ll_service);
            itemView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) v.getTag();
            itemView = v;
        }
        XtbServicesInfo xtbServicesInfo = xtbServicesInfos.get(i);
        // Concatenating with "" turns each value into a String for setText.
        viewHolder.tv_name.setText(""+xtbServicesInfo.getName());
        viewHolder.tv_remark.setText(""+xtbServicesInfo.getRemark());
        viewHolder.tv_money.setText(""+intdf.format(xtbServicesInfo.getAmount()));
        // The image request starts only with a non-null context on the main thread; otherwise a
        // recycled row keeps its previous background.
        if (context != null && Util.isOnMainThread()) {
            // 将图标加载为ll_service的背景
            Glide.with(context)
                    .load(xtbServicesInfo.getLogo())
                    .into(new ViewTarget<View, Drawable>(viewHolder.ll_service) {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            // getCurrent gives the drawable for its current state, which is then
                            // set as the layout's background.
                            view.setBackground(resource.getCurrent());
                        }
                    });
        }

        return itemView;
    }
    /**
     * Caches the row's child views, so getView avoids repeated findViewById calls.
     */
    class ViewHolder {
        private TextView tv_name,tv_remark,tv_money;
        private LinearLayout ll_service;
    }
}
