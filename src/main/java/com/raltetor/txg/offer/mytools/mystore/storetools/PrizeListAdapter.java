/*
 * Feeds a list view with one row per PrizeInfo from a list passed in by the caller. The list is
 * kept by reference, so the caller changes it in place and calls notifyDataSetChanged instead of
 * passing a new one. Rows are inflated from item_prize_list once, then reused through a ViewHolder
 * kept in each row's tag.
 */
package com.raltetor.txg.offer.mytools.mystore.storetools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.mystore.storetools.model.PrizeInfo;
import com.raltetor.txg.offer.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PrizeListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The pattern gives at least one integer digit and exactly two decimals; for example, 12.5
     * prints as 12.50 and 0 as 0.00.
     */
    private DecimalFormat df=new DecimalFormat("######0.00");
    private ArrayList<PrizeInfo> prizeInfos=new ArrayList<>();

    public PrizeListAdapter(Context context, ArrayList<PrizeInfo> prizeInfos) {
        this.context = context;
        // The list made by the field initializer is replaced here by the caller's list.
        this.prizeInfos = prizeInfos;
    }

    @Override
    public int getCount() {
        return prizeInfos.size();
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
View view;
ViewHolder holder;
// A recycled convertView already carries its holder in the tag, so the findViewById lookups run
// only when a row is first inflated.
if(convertView==null){
    holder=new ViewHolder();
    view=LayoutInflater.from(context).inflate(R.layout.item_prize_list,null);
    holder.tv_prize_name=view.findViewById(R.id.tv_prize_name);
    holder.tv_status=view.findViewById(R.id.tv_status);
    holder.tv_prize_count=view.findViewById(R.id.tv_prize_count);
    holder.img_url=view.findViewById(R.id.img_url);
    holder.tv_person_limit=view.findViewById(R.id.tv_person_limit);
    holder.tv_probability=view.findViewById(R.id.tv_probability);
    holder.tv_person_day_limit=view.findViewById(R.id.tv_person_day_limit);
    holder.tv_day_limit=view.findViewById(R.id.tv_day_limit);
    view.setTag(holder);
}else{
    view=convertView;
    holder= (ViewHolder) convertView.getTag();
}
PrizeInfo prizeInfo=prizeInfos.get(position);
holder.tv_prize_name.setText(prizeInfo.getName());
holder.tv_prize_count.setText(prizeInfo.getCount()+"");
holder.tv_person_limit.setText(prizeInfo.getPersonLimit()+"");
// A percent sign follows the formatted rate; for example, 33.333 becomes "33.33%".
holder.tv_probability.setText(df.format(prizeInfo.getRate())+"%");
holder.tv_person_day_limit.setText("");
holder.tv_day_limit.setText(prizeInfo.getDayLimit()+"");
// Glide loads the prize image into the row using request options shared through CommonUtils.
Glide.with(context).load(prizeInfo.getImg()).apply(CommonUtils.getRequestOptions()).into(holder.img_url);
        // giftType values 0 to 3 each pick a fixed label. Any other value leaves tv_status with
        // whatever text it already held.
        if (prizeInfo.getGiftType()==0){
            holder.tv_status.setText("谢谢参与");
        }else if (prizeInfo.getGiftType()==1){
            holder.tv_status.setText("积分");
        }else if(prizeInfo.getGiftType()==2){
            holder.tv_status.setText("卡券");
        }else if(prizeInfo.getGiftType()==3){
            holder.tv_status.setText("实物");
        }
        return view;
    }

    class ViewHolder{
        private TextView tv_prize_name;
        private TextView tv_status;
        private TextView tv_prize_count;
        private ImageView img_url;
        private TextView tv_person_limit;
        private TextView tv_probability;
        private TextView tv_person_day_limit;
        private TextView tv_day_limit;


    }


}
