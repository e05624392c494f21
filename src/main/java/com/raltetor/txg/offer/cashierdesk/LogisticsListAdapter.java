/*
 * Draws the carrier options as rows, each with a check box, a cash-on-delivery tag and a divider
 * that is hidden on the last row. It works on the caller's list object, so choice flags the caller
 * sets show on the next redraw. While init is on, every getView call also marks as chosen the item
 * matching the preselected code, or the first item when the code is empty; the caller turns init
 * off once the user picks, so the user's choice is not overridden.
 */
package com.raltetor.txg.offer.cashierdesk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.Expresses;

import java.util.ArrayList;

public class LogisticsListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Expresses> expressesInfos = new ArrayList<>();
    private String ShipperCodeStr;
    private boolean isInit;
    /**
     * Stores the caller's list reference; ShipperCodeStr must be non-null because getView calls
     * equals on it.
     */
    public LogisticsListAdapter(Context context,ArrayList<Expresses> expressesInfos,String ShipperCodeStr){
        this.context = context;
        this.expressesInfos = expressesInfos;
        this.ShipperCodeStr = ShipperCodeStr;
    }

    @Override
    public int getCount() {
        return expressesInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return expressesInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Reuses the recycled row's holder so lookups happen only when a row is first inflated.
        if(view == null){
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_cashier_logistic, null);
            holder.tv_express_name = (TextView) view.findViewById(R.id.tv_express_name);
            holder.cb_express = (CheckBox) view.findViewById(R.id.cb_express);
            holder.tv_iscod = (TextView) view.findViewById(R.id.tv_iscod);
            holder.bottom_view = view.findViewById(R.id.bottom_view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        //初始化时选中指定的物流，没有指定则默认选中第一个
        if(isInit){
            // Marks the first match without clearing other flags; a code that matches no item
            // leaves all flags as they were.
            if(!ShipperCodeStr.equals("")){
                for (int j = 0 ; j < expressesInfos.size() ; j ++){
                    if(expressesInfos.get(j).getCode().equals(ShipperCodeStr)){
                        expressesInfos.get(j).setChoosed(true);
                        break;
                    }
                }
            }else{
                // Assumes at least one carrier, since index 0 is read directly.
                expressesInfos.get(0).setChoosed(true);
            }
        }
        if(expressesInfos.get(i).isChoosed()){
                holder.cb_express.setChecked(true);
        }else{
            holder.cb_express.setChecked(false);
        }
        if(expressesInfos.get(i).getIsCod()){
            holder.tv_iscod.setVisibility(View.VISIBLE);
        }else {
            holder.tv_iscod.setVisibility(View.GONE);
        }
        holder.tv_express_name.setText(expressesInfos.get(i).getName());
        // The last row drops its divider so no separator shows below the final carrier.
        if(i == expressesInfos.size() - 1){
            holder.bottom_view.setVisibility(View.GONE);
        }else{
            holder.bottom_view.setVisibility(View.VISIBLE);
        }
        return view;
    }

    class ViewHolder{
        TextView tv_express_name;//物流名称
        CheckBox cb_express;//选中
        TextView tv_iscod;//是否支持货到付款
        View bottom_view;//底部分隔线
    }
    public void setInit(boolean isInit) {
        this.isInit = isInit;
    }
}
