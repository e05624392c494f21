/*
 * Supplies the rows of a ListView that lets the user pick a saved bank card to pay an order with,
 * one row per UserCardInfo in the list given to the constructor. Each row shows the bank name with
 * a card-kind suffix, the account number in brackets, a limit text, the bank logo loaded through
 * Glide, an amount badge and a checkbox that mirrors the card's own isIsCheck flag. Taps on a
 * row's select area only report the row position to a BankSelectCallListener; the listener decides
 * what selecting means. The adapter keeps the caller's list reference, so after changing that list
 * the caller must call notifyDataSetChanged.
 */
package com.raltetor.txg.offer.orders;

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
import com.raltetor.txg.offer.model.UserCardInfo;
import com.raltetor.txg.offer.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OrderPayAdapter extends BaseAdapter {
    private Context context;
    private boolean isCheck;
    private ArrayList<UserCardInfo> userCardInfos;
    private double total;
    private double Fee;
    DecimalFormat df = new DecimalFormat("##0.00");

    public OrderPayAdapter(Context context, ArrayList<UserCardInfo> userCardInfos) {
        this.context = context;
        this.userCardInfos = userCardInfos;
    }

    private BankSelectCallListener bankSelectCallListener;

    /**
     * The listener is optional; while it is null, taps on the select area do nothing.
     */
    public void setOnItemClick(BankSelectCallListener onItemClick) {
        this.bankSelectCallListener = onItemClick;
    }

    public void setCheckAble(boolean b) {
        this.isCheck = b;
    }

    public void setTotalFee(double total, double fee) {
        this.total = total;
        this.Fee = fee;
    }

    /**
     * Receives the adapter position of the tapped row, which is also the index into the card list.
     */
    public interface BankSelectCallListener {
        public void selectBank(int position);
    }

    @Override
    public int getCount() {
        return userCardInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return userCardInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id does not follow a card when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder;
        // Views are inflated and looked up only when the ListView has no row to recycle; recycled
        // rows get their cached lookups back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_pay, null);
            holder.ll_select_bank = (LinearLayout) convertView.findViewById(R.id.ll_select_bank);
            holder.che_isChecked = (CheckBox) convertView.findViewById(R.id.che_isChecked);
            holder.tv_bank_serial_number = (TextView) convertView.findViewById(R.id.tv_bank_serial_number);
            holder.tv_bank_name = (TextView) convertView.findViewById(R.id.tv_bank_name);
            holder.iv_bank_card = (ImageView) convertView.findViewById(R.id.iv_bank_card);
            holder.img_pay_type = (ImageView) convertView.findViewById(R.id.img_pay_type);
            holder.tv_poundage = (TextView) convertView.findViewById(R.id.tv_poundage);
            holder.tv_LimitDes = (TextView) convertView.findViewById(R.id.tv_LimitDes);
            holder.ll_poundage = (LinearLayout) convertView.findViewById(R.id.ll_poundage);
            holder.bottom_line = convertView.findViewById(R.id.bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserCardInfo userCardInfo = userCardInfos.get(position);
        // The listener is rebuilt on every bind so that it carries the position this recycled row
        // now shows, not the one it was first inflated for.
        holder.ll_select_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bankSelectCallListener != null) {
                    bankSelectCallListener.selectBank(position);
                }
            }
        });

        holder.tv_LimitDes.setText(userCardInfo.getBankInfo().getLimitDes());
        holder.tv_bank_serial_number.setText("(" + userCardInfo.getAccNo() + ")");
        // Bank type "01" adds a debit-card suffix to the bank name and "02" a credit-card suffix.
        if (userCardInfo.getBankType().equals("01")) {
            holder.tv_bank_name.setText(userCardInfo.getBankInfo().getBankName() + "借记卡");
        } else if (userCardInfo.getBankType().equals("02")) {
            holder.tv_bank_name.setText(userCardInfo.getBankInfo().getBankName() + "信用卡");
        }
        // The badge is cleared first because a recycled row may still show the previous card's
        // badge; only cards with status 1 and supportType 1 or 2 get a badge again.
        holder.img_pay_type.setBackgroundResource(0);
        if (userCardInfo.getStatus() == 1) {
            if (userCardInfo.getSupportType() == 1) {
                holder.img_pay_type.setBackgroundResource(R.mipmap.icon_small_amount);
            } else if (userCardInfo.getSupportType() == 2) {
                holder.img_pay_type.setBackgroundResource(R.mipmap.icon_large_amount);
            }
        }

        if (userCardInfo.isIsCheck()) {
            holder.che_isChecked.setChecked(true);
        } else {
            holder.che_isChecked.setChecked(false);
            holder.ll_poundage.setVisibility(View.GONE);
        }
        // Only the last row hides its divider; with three cards, position 2 hides it and positions
        // 0 and 1 show it.
        if (position == (userCardInfos.size() - 1)) {
            holder.bottom_line.setVisibility(View.GONE);
        } else {
            holder.bottom_line.setVisibility(View.VISIBLE);
        }
        // Glide.with must run on the main thread, so the logo is skipped rather than loaded from
        // another thread.
        if ((context != null) && Util.isOnMainThread()) {
            Glide.with(context).load(userCardInfo.getBankInfo().getSmallLogo()).apply(CommonUtils.getRequestOptions()).into(holder.iv_bank_card);
        }
        return convertView;
    }

    class ViewHolder {
        LinearLayout ll_select_bank, ll_poundage;
        CheckBox che_isChecked;
        TextView tv_bank_serial_number, tv_bank_name, tv_poundage, tv_LimitDes;
        ImageView iv_bank_card, img_pay_type;
        View bottom_line;
    }
}
