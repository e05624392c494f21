/*
 * Binds a list of CardIssuingCodeModel entries to rows that each show a bank name and a radio
 * button mirroring the entry's checked flag. The constructor stores the caller's list reference
 * rather than a copy, so a caller changes what is shown by editing that same list and then
 * notifying the adapter. Rows are recycled, with their child views cached in a ViewHolder kept in
 * the row's tag.
 */
package com.raltetor.txg.offer.bank;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.CardIssuingCodeModel;

import java.util.ArrayList;

public class SelectBankTypeAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CardIssuingCodeModel> CardInfos = new ArrayList<CardIssuingCodeModel>();

    public SelectBankTypeAdapter(Context context,ArrayList<CardIssuingCodeModel> data) {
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
        ViewHolder holder=null;
        // A row is inflated only when the ListView offers no recycled view; otherwise the holder
        // saved in the tag spares repeated findViewById lookups.
        if (view==null){
            holder=new ViewHolder();
            view=View.inflate(context, R.layout.item_select_bank,null);
            holder.tv_bank_name=(TextView)view.findViewById(R.id.tv_bank_name);
            holder.radio_btn_bank=(RadioButton)view.findViewById(R.id.radio_btn_bank);
            view.setTag(holder);
        }else{
            holder=(ViewHolder)view.getTag();
        }
        final CardIssuingCodeModel c=CardInfos.get(position);
        // Concatenating with an empty string makes a null bank name display as the text "null"
        // rather than passing null to setText.
        holder.tv_bank_name.setText(""+c.getBankName());
        // Both branches are needed because a recycled row may still carry the checked state of the
        // entry it showed before.
        if (c.isChecked()){
            holder.radio_btn_bank.setChecked(true);
        }else{
            holder.radio_btn_bank.setChecked(false);
        }
        return view;
    }
    class ViewHolder{
        TextView tv_bank_name;
        RadioButton radio_btn_bank;
    }
}
