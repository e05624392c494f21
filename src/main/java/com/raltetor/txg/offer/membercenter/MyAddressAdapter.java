/*
 * Renders UserAddress rows for MyAddressActivity, which creates one instance over enabled
 * addresses and one over disabled ones. The constructor keeps the caller's list by reference, so
 * the owner refills that list and calls notifyDataSetChanged. getView reuses rows through
 * ViewHolder and builds the address text from the province, city, region and county names plus the
 * street line. It also wires two tap targets that report the row position and the constructor flag
 * to an AddressManagerCallListener.
 */
package com.raltetor.txg.offer.membercenter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.listener.AddressManagerCallListener;
import com.raltetor.txg.offer.model.UserAddress;

import java.util.ArrayList;

public class MyAddressAdapter extends BaseAdapter {

    /**
     * The constructor replaces this initial list with the caller's list.
     */
    private ArrayList<UserAddress> addrssInfos = new ArrayList<UserAddress>();
    private Context context;
    private AddressManagerCallListener addressManagerCallListener;
    private boolean isDefaultAble;
    private int position;
    /**
     * Passed back unchanged in every listener call, so the listener knows which of its two
     * adapters the position belongs to.
     */
    private boolean FLAG;
    /**
     * 构造方法
     *
     */

    public MyAddressAdapter(Context context, ArrayList<UserAddress> addrssInfos, boolean flag) {
        super();
        this.context = context;
        this.addrssInfos = addrssInfos;
        this.FLAG = flag;
    }

    /**
     * The listener may stay null, and both click handlers check for null before calling it.
     */
    public void setOnItemClick(AddressManagerCallListener listener) {
        this.addressManagerCallListener = listener;
    }

    @Override
    public int getCount() {
        return addrssInfos.size();
    }

    @Override
    public Object getItem(int position) {

        return addrssInfos.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A row is inflated only when there is no recycled view. Otherwise its cached ViewHolder
        // is taken from the tag.
        if (view == null) {

            view = View.inflate(context, R.layout.item_my_address_list, null);
            holder = new ViewHolder();
            holder.ll_user_base_info = (LinearLayout) view.findViewById(R.id.ll_user_base_info);
            holder.rl_selected_address = (RelativeLayout) view.findViewById(R.id.rl_selected_address);
            holder.img_address_edit = (ImageView) view.findViewById(R.id.img_address_edit);
            holder.img_select = (ImageView) view.findViewById(R.id.img_select);
            holder.tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
            holder.tv_phone_num = (TextView) view.findViewById(R.id.tv_phone_num);
            holder.tv_address = (TextView) view.findViewById(R.id.tv_address);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final UserAddress addressInfo = addrssInfos.get(position);
        holder.tv_user_name.setText(addressInfo.getContacts());
        holder.tv_phone_num.setText(addressInfo.getMobile());
        //地址拼接
        String address = addressInfo.getProvinceName();
        if (addressInfo.getCityName() != null
                && !addressInfo.getCityName().equals("")) {
            address += addressInfo.getCityName();
        }
        if (addressInfo.getRegionName() != null
                && !addressInfo.getRegionName().equals("")) {
            address += addressInfo.getRegionName();
        }
        if (addressInfo.getCountyName() != null
                && !addressInfo.getCountyName().equals("")) {
            address += addressInfo.getCountyName();
        }
        // A default address gets a coloured prefix rendered through Html.fromHtml. Other addresses
        // are set as plain text.
        if (addressInfo.isIsDefault()) {
            holder.tv_address.setText(Html.fromHtml("<font color=#ff5a00>[默认]</font>" + address + addressInfo.getAddress()));
        } else {
            holder.tv_address.setText(address + addressInfo.getAddress());
        }

//默认收货地址-选中状态显示
        if (addressInfo.isCheck()) {
            holder.img_select.setVisibility(View.VISIBLE);
        } else {
            holder.img_select.setVisibility(View.GONE);
        }
        // Disabled addresses get a greyed colour on all three text fields.
        if (addressInfo.isEnabled()) {
            holder.tv_user_name.setTextColor(context.getResources().getColor(R.color.grey_color2));
            holder.tv_phone_num.setTextColor(context.getResources().getColor(R.color.grey_color2));
            holder.tv_address.setTextColor(context.getResources().getColor(R.color.grey_color1));
        } else {
            holder.tv_user_name.setTextColor(context.getResources().getColor(R.color.text_color_gray_b));
            holder.tv_phone_num.setTextColor(context.getResources().getColor(R.color.text_color_gray_b));
            holder.tv_address.setTextColor(context.getResources().getColor(R.color.text_color_gray_b));
        }
        //选中收货地址
        holder.rl_selected_address.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps on disabled addresses do nothing, so onItemParentClick fires only for
                // enabled rows.
                if (addressInfo.isEnabled()) {
                    if (addressManagerCallListener != null) {
                        addressManagerCallListener.onItemParentClick(position, FLAG);
                    }
                } else {
                    return;
                }

            }
        });

        // Edit fires for every row whatever its isEnabled value, so disabled addresses can still
        // be edited.
        holder.img_address_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (addressManagerCallListener != null) {

                    addressManagerCallListener.onItemEditClick(position, FLAG);
                }
            }
        });

        return view;
    }

    /**
     * Caches the row's subviews in the view tag, so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        LinearLayout ll_user_base_info;
        RelativeLayout rl_selected_address;
        ImageView img_address_edit;
        ImageView img_select;
        TextView tv_user_name;
        TextView tv_phone_num;
        TextView tv_address;
    }
}
