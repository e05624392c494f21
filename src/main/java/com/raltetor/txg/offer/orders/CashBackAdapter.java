/*
 * Feeds a list of cashback records, choosing each row's icon, label and number format from the
 * record's back type. Rows reuse inflated views through a ViewHolder kept in the view's tag.
 */
package com.raltetor.txg.offer.orders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.CashbackRecordModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 现金返利
 */
public class CashBackAdapter extends BaseAdapter{
    private Context context;
    /**
     * The constructor replaces this list with the caller's list, so getCount follows that list's
     * current size.
     */
    private  ArrayList<CashbackRecordModel>cashbackRecordModels = new ArrayList<>();
    public CashBackAdapter(Context context, ArrayList<CashbackRecordModel> cashbackRecordModels) {
        this.context = context;
        this.cashbackRecordModels=cashbackRecordModels;
    }
     /**
      * Formats money with at least one integer digit and two decimals, e.g. 3.5 becomes "3.50".
      */
     DecimalFormat df   = new DecimalFormat("##0.00");

    @Override
    public int getCount() {
        return cashbackRecordModels.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A recycled row reuses the children cached in its tag; only a new row is inflated and
        // looked up.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_cash_back, null);
            holder = new ViewHolder();
            holder.img_cash_type=(ImageView)convertView.findViewById(R.id.img_cash_type);
            holder.tv_cash_name=(TextView)convertView.findViewById(R.id.tv_cash_name);
            holder.tv_number=(TextView)convertView.findViewById(R.id.tv_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CashbackRecordModel cashbackRecordModel=cashbackRecordModels.get(position);
        // Types 0 and 2 show a money amount with "¥" and two decimals; types 1 and 3 show a count
        // cast to int, which drops the fraction, e.g. 12.9 shows "12".
        if(cashbackRecordModel.getBackType()==0){//余额返利
            holder.img_cash_type.setBackgroundResource(R.mipmap.icon_rebate_back);
            holder.tv_number.setText("¥"+df.format(cashbackRecordModel.getNumber()));
            holder.tv_cash_name.setText("余额返利");
        }else if(cashbackRecordModel.getBackType()==1){//赠送积分
            holder.img_cash_type.setBackgroundResource(R.mipmap.icon_integral_back);
            holder.tv_cash_name.setText("赠送积分");
            holder.tv_number.setText(""+((int)cashbackRecordModel.getNumber()));
        }else if(cashbackRecordModel.getBackType()==2){//赠送讯通卡
            holder.img_cash_type.setBackgroundResource(R.mipmap.icon_xtc_back);
            holder.tv_cash_name.setText("赠送讯通卡" );
            holder.tv_number.setText("¥"+df.format(cashbackRecordModel.getNumber()));
        }else if(cashbackRecordModel.getBackType()==3){//赠送包邮券
            holder.img_cash_type.setBackgroundResource(R.mipmap.icon_coupon_back);
            holder.tv_cash_name.setText("赠送包邮券");
            holder.tv_number.setText(""+((int)cashbackRecordModel.getNumber()));
        }
        return convertView;
    }
    /**
     * Caches the row's icon, name and number views so each getView call skips findViewById.
     */
    class ViewHolder {
        private ImageView img_cash_type;
        private TextView tv_cash_name;
        private TextView tv_number;
    }
}
