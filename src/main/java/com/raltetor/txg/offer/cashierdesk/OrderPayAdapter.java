/*
 * Shows a user's bank cards as rows of a pay-method list, one row per UserCardInfo in the list
 * given to the constructor. getView builds a row or reuses one through the ViewHolder kept in the
 * view's tag. It then fills the row with the bank name and card type, the account number, the
 * limit text, a pay-type icon, the check state and a divider, and loads the bank logo with Glide.
 * A tap on a row's select area is passed by position to the BankSelectCallListener set through
 * setOnItemClick. The check box only mirrors isIsCheck on each UserCardInfo at bind time, so the
 * data must change before the row shows a new selection.
 */
package com.raltetor.txg.offer.cashierdesk;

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
    DecimalFormat df = new DecimalFormat("##0.00");
    private double total;
    private double Fee;
    private boolean isCheck;
    /**
     * Held by reference, not copied, so getCount, getItem and getView read the caller's list as it
     * is now; it must not be null.
     */
    private ArrayList<UserCardInfo> userCardInfos;

    public OrderPayAdapter(Context context, ArrayList<UserCardInfo> userCardInfos) {
        this.context = context;
        this.userCardInfos = userCardInfos;
    }

    /**
     * Until a listener is set, or after null is set, taps on the select area do nothing, because
     * onClick checks for null.
     */
    public void setOnItemClick(BankSelectCallListener bankSelectCallListener) {
        this.bankSelectCallListener = bankSelectCallListener;
    }

    public void setTotalFee(double total, double fee) {
        this.total = total;
        this.Fee = fee;
    }

    private BankSelectCallListener bankSelectCallListener;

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
        // The id is the position itself, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    /**
     * Receives the adapter position of the row whose select area was tapped.
     */
    public interface BankSelectCallListener {
        void selectBank(int position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row looks up its child views once and stores them as the tag, so a recycled row
        // skips findViewById.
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
        // The click listener is set on every bind, not only at creation, so a recycled row reports
        // the position it shows now and not the one it was built for.
        holder.ll_select_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bankSelectCallListener != null) {
                    bankSelectCallListener.selectBank(position);
                }
            }
        });
        // getBankInfo must not be null here or in the logo load below.
        holder.tv_LimitDes.setText(userCardInfo.getBankInfo().getLimitDes());
        holder.tv_bank_serial_number.setText("(" + userCardInfo.getAccNo() + ")");
        // Bank type "01" adds a debit-card suffix to the bank name and "02" a credit-card suffix;
        // getBankType must not be null, since equals is called on it.
        if (userCardInfo.getBankType().equals("01")) {
            holder.tv_bank_name.setText(userCardInfo.getBankInfo().getBankName() + "借记卡");
        } else if (userCardInfo.getBankType().equals("02")) {
            holder.tv_bank_name.setText(userCardInfo.getBankInfo().getBankName() + "信用卡");
        }
        // The pay-type icon is only set for cards with status 1: support type 1 shows the
        // small-amount icon and 2 the large-amount icon.
        if (userCardInfo.getStatus() == 1) {
            if (userCardInfo.getSupportType() == 1) {
                holder.img_pay_type.setBackgroundResource(R.mipmap.icon_small_amount);
            } else if (userCardInfo.getSupportType() == 2) {
                holder.img_pay_type.setBackgroundResource(R.mipmap.icon_large_amount);
            }
        }
        // The check box is set in both branches because a recycled row keeps the state from its
        // last bind.
        if (userCardInfo.isIsCheck()) {
            holder.che_isChecked.setChecked(true);
        } else {
            holder.che_isChecked.setChecked(false);
            holder.ll_poundage.setVisibility(View.GONE);
        }
        // The divider is hidden under the last row only; with 3 cards, position 2 has no line and
        // positions 0 and 1 show one.
        if (position == userCardInfos.size() - 1) {
            holder.bottom_line.setVisibility(View.GONE);
        } else {
            holder.bottom_line.setVisibility(View.VISIBLE);
        }
        // The logo is requested only when a context exists and getView runs on the main thread.
        if (context != null && Util.isOnMainThread()) {
            Glide.with(context)
                    .load(userCardInfo.getBankInfo().getSmallLogo())
                    .apply(CommonUtils.getRequestOptions())
                    .into(holder.iv_bank_card);
        }
        return convertView;
    }


    public  void  setCheckAble(boolean isCheck){
        this.isCheck= isCheck;
    }

    /**
     * Holds one row's child views, stored as the row's tag so they can be reused.
     */
    class ViewHolder {
        CheckBox che_isChecked;
        LinearLayout ll_poundage;
        View bottom_line;
        ImageView iv_bank_card, img_pay_type;
        TextView tv_bank_serial_number, tv_bank_name, tv_poundage, tv_LimitDes;
        LinearLayout ll_select_bank;
    }
}
