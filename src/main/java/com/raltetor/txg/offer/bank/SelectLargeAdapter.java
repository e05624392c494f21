/*
 * Adapter for the large-payment bank list, turning each CardIssuingCodeModel into a row with a
 * logo, a bank name, an optional limit message, a checkbox and a divider. It holds the caller's
 * list itself, so the owning screen refreshes rows by changing that list's contents and calling
 * notifyDataSetChanged. Each row's views are looked up once and cached in a ViewHolder stored as
 * the view tag.
 */
package com.raltetor.txg.offer.bank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.CardIssuingCodeModel;
import com.raltetor.txg.offer.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 大额支付开户银行列表的适配器
 *
 */

public class SelectLargeAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CardIssuingCodeModel> CardInfos = new ArrayList<CardIssuingCodeModel>();

    public SelectLargeAdapter(Context context,ArrayList<CardIssuingCodeModel> data) {
        this.context=context;
        this.CardInfos=data;
    }

    @Override
    public int getCount() {
        return CardInfos.size();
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view==null){
            holder=new ViewHolder();
            // Inflating with a null parent returns the row's root view directly, without attaching
            // it to the ListView.
            view=LayoutInflater.from(context).inflate(R.layout.item_large_bank,null);
            holder.ll_select_bank= (LinearLayout) view.findViewById(R.id.ll_select_bank);
            holder.che_isChecked= (CheckBox) view.findViewById(R.id.che_isChecked);
            holder.tv_bank_name=(TextView)view.findViewById(R.id.tv_bank_name);
            holder.iv_bank_card=(ImageView)view.findViewById(R.id.iv_bank_card);
            holder.tv_LimitDes=(TextView)view.findViewById(R.id.tv_LimitDes);
            holder.bottom_line=view.findViewById(R.id.bottom_line);
            view.setTag(holder);
        }else{
            holder=(ViewHolder)view.getTag();
        }
        CardIssuingCodeModel c=CardInfos.get(position);
        holder.tv_bank_name.setText(c.getBankName());
        // A limit message is shown only when it is neither null nor the literal string "null".
        // Anything else clears the text so that a recycled row does not keep an earlier bank's
        // message.
        if (c.getLimitMsg()!=null&&!c.getLimitMsg().equals("null")){//有银行限制需要显示
            holder.tv_LimitDes.setText(c.getLimitMsg());
        }else{
            holder.tv_LimitDes.setText("");
        }
        // Set in both branches so a reused row never keeps a stale checkbox state.
        if (c.isChecked()){
            holder.che_isChecked.setChecked(true);
        }else{
            holder.che_isChecked.setChecked(false);
        }

        // Only the last row hides its divider. With five banks, position 4 is GONE and positions 0
        // to 3 are VISIBLE; the explicit VISIBLE matters when a row that was last is reused higher
        // up.
        if (position==CardInfos.size()-1){
            holder.bottom_line.setVisibility(View.GONE);
        }else {
            holder.bottom_line.setVisibility(View.VISIBLE);
        }
        // The logo is requested only from the main thread and with a non-null context, the
        // conditions under which Glide.with(context) is called here; the request options come from
        // CommonUtils.
        if(context!=null&& Util.isOnMainThread())
            Glide.with(context).load(c.getLogo()).apply(CommonUtils.getIconRequestOptions()).into(holder.iv_bank_card);
        return view;
    }
    class ViewHolder{
        LinearLayout ll_select_bank;
        CheckBox che_isChecked;
        TextView tv_bank_name;
        ImageView iv_bank_card;
        TextView tv_LimitDes;
        View bottom_line;
    }
}
