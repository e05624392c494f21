/*
 * Renders a list of BankInfo entries as rows showing a logo, the bank name and a checkbox that
 * mirrors each entry's isIsCheck flag. Row taps are passed on to a BankSelectListener as list
 * positions. updateList replaces the whole list and triggers a redraw. getView recycles row views
 * by keeping a ViewHolder in each view's tag.
 */
package com.raltetor.txg.offer.bank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.listener.BankSelectListener;
import com.raltetor.txg.offer.model.BankInfo;
import com.raltetor.txg.offer.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 展示绑定银行卡适配器
 */

public class AddCardAdapter extends BaseAdapter {

    private Context context;
    /**
     * The constructor replaces this initializer with its argument, and getCount and getView read
     * the list directly, so the list passed in must not be null.
     */
    private ArrayList<BankInfo> bankList = new ArrayList<>();
    private BankSelectListener listener;

    public AddCardAdapter(Context context, ArrayList<BankInfo> bankList) {
        this.context = context;
        this.bankList = bankList;

    }

    /**
     * Set this before rows can be tapped, because the row click handler calls the listener
     * directly.
     */
    public void setListener(BankSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list reference instead of copying it, then notifies the ListView so the
     * visible rows are rebuilt.
     */
    public void updateList(ArrayList<BankInfo> bankList) {
        this.bankList = bankList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return bankList.size();
    }

    @Override
    public Object getItem(int position) {
        return bankList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay attached to an entry once updateList
        // swaps the data.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its children are looked up only once. Recycled rows carry that
        // holder in their tag, so findViewById does not run again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_add_card, null);


            holder.iv_bank_logo = (ImageView) convertView
                    .findViewById(R.id.iv_bank_logo);

            holder.tv_bank_name = (TextView) convertView
                    .findViewById(R.id.tv_bank_name);
            holder.rl_select_bank = (RelativeLayout) convertView
                    .findViewById(R.id.rl_select_bank);
            holder.che_read = (CheckBox) convertView
                    .findViewById(R.id.che_read);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BankInfo bankInfo = bankList.get(position);

        // Glide starts only with a non-null context on the main thread. Otherwise a recycled
        // ImageView keeps the logo of whatever entry it showed before.
        if (context != null && Util.isOnMainThread()) {

            Glide.with(context)
                    .load(bankInfo.getSmallLogo())
                    .apply(CommonUtils.getIconRequestOptions())
                    .into(holder.iv_bank_logo);
        }

        holder.tv_bank_name.setText(bankInfo.getBankName());
        // Both states are set explicitly because a recycled row may still hold the previous
        // entry's checked state.
        if (bankInfo.isIsCheck()) {
            holder.che_read.setChecked(true);
        } else {
            holder.che_read.setChecked(false);
        }
        // The click listener is reattached on every bind, so the captured final position always
        // matches the row as it is currently shown.
        holder.rl_select_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                listener.selectBank(position);
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView iv_bank_logo;
        TextView tv_bank_name;
        CheckBox che_read;
        RelativeLayout rl_select_bank;
    }
}
