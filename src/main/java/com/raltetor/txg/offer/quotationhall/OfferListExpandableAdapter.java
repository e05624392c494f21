/*
 * Backs an expandable list in which each OfferInfo is a group row and each entry of its getSkus()
 * list is a child row. Group rows show a logo, a name and a whole-number price range. When
 * expanded, a group row swaps its price area for a button row; the button's label depends on the
 * constructor's flag, and its clicks go to the registered AdapterCallListener. Child rows show one
 * sku's name and price range. Both row kinds share one ViewHolder class but fill different fields,
 * since they come from different layouts.
 */
package com.raltetor.txg.offer.quotationhall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.OfferInfo;
import com.raltetor.txg.offer.model.SkusInfo;
import com.raltetor.txg.offer.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OfferListExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<OfferInfo> offerLists;

    /**
     * Set once in the constructor. "hall" and "concern" pick the button label, and any other value
     * leaves the layout's own text. A null flag makes getGroupView throw on the first newly
     * inflated row.
     */
    private String flag;

    /**
     * Optional; while it is unset, button clicks are ignored.
     */
    private AdapterCallListener adapterCallListener;


    public AdapterCallListener getListItemBtnClickListener() {
        return adapterCallListener;
    }

    public void setListItemBtnClickListener(AdapterCallListener listItemBtnClickListener) {
        this.adapterCallListener = listItemBtnClickListener;
    }


    public OfferListExpandableAdapter(Context context, ArrayList<OfferInfo> offerLists, String flag) {
        this.context = context;
        this.offerLists = offerLists;
        this.flag = flag;
    }

    @Override
    public int getGroupCount() {

        return offerLists.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads getSkus() directly, so each OfferInfo shown here needs a non-null sku list.
        return offerLists.get(groupPosition).getSkus().size();
    }

    @Override
    public Object getGroup(int groupPosition) {

        return offerLists.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return offerLists.get(groupPosition).getSkus().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just the child index and repeat across groups; hasStableIds below reports
        // ids as not stable.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_offer_expandable_list, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            viewHolder.img_product_logo = (ImageView) convertView.findViewById(R.id.img_product_logo);
            viewHolder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
            viewHolder.tv_minprice = (TextView) convertView.findViewById(R.id.tv_minprice);
            viewHolder.tv_maxprice = (TextView) convertView.findViewById(R.id.tv_maxprice);
            viewHolder.btn_add_focus = (Button) convertView.findViewById(R.id.btn_add_focus);

            viewHolder.ll_price = (LinearLayout) convertView.findViewById(R.id.ll_price);
            viewHolder.ll_add = (LinearLayout) convertView.findViewById(R.id.ll_add);


            // The label is set only when the row is inflated, which is enough because flag never
            // changes after construction.
            if (flag.equals("hall")) {
                viewHolder.btn_add_focus.setText("添加关注");
            } else if (flag.equals("concern")) {
                viewHolder.btn_add_focus.setText("取消关注");
            }

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Expanded rows show the close icon and the button row, with the price row hidden;
        // collapsed rows are the reverse. Both branches set all three values, so a recycled row
        // never keeps the other state.
        if (isExpanded) {
            viewHolder.iv_arrow.setBackgroundResource(R.mipmap.icon_list_close);
            viewHolder.ll_add.setVisibility(View.VISIBLE);
            viewHolder.ll_price.setVisibility(View.GONE);
        } else {
            viewHolder.iv_arrow.setBackgroundResource(R.mipmap.icon_open);
            viewHolder.ll_add.setVisibility(View.GONE);
            viewHolder.ll_price.setVisibility(View.VISIBLE);
        }

        // A new listener is attached on every bind, so a click reports the position and expanded
        // state this row was last bound with, not the ones it was inflated for.
        viewHolder.btn_add_focus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (adapterCallListener != null) {
                    // Passes null for convertView, so the receiver has only the position, the
                    // expanded state and the parent to work with.
                    adapterCallListener.onItemButtClick(groupPosition, isExpanded, null, parent);
                }
            }
        });

        OfferInfo offerInfo = offerLists.get(groupPosition);

        // Same guard as the plain list adapter, but with the icon request options; when it is
        // skipped, a recycled row keeps its old logo.
        if (context != null && Util.isOnMainThread()) {
            Glide.with(context)
                    .load(offerInfo.getLogo())
                    .apply(CommonUtils.getIconRequestOptions())
                    .into(viewHolder.img_product_logo);
        }

        viewHolder.tv_product_name.setText(CommonUtils.ToDBC(offerInfo.getProductName()));
        // No decimals, so prices round to whole numbers using DecimalFormat's default half-even
        // rounding: 12.5 gives "12" and 13.5 gives "14".
        DecimalFormat df = new DecimalFormat("######0");

        // Today's prices show the minimum in green and the maximum in red; other prices show both
        // in gray. Each branch sets both colours because recycled rows keep earlier ones.
        if (offerInfo.isIsToday()) {
            viewHolder.tv_minprice.setTextColor(context.getResources().getColor(R.color.green));
            viewHolder.tv_maxprice.setTextColor(context.getResources().getColor(R.color.red));

        } else {
            viewHolder.tv_minprice.setTextColor(context.getResources().getColor(R.color.gray));
            viewHolder.tv_maxprice.setTextColor(context.getResources().getColor(R.color.gray));
        }

        viewHolder.tv_minprice.setText(df.format(offerInfo.getMinPrice()));
        viewHolder.tv_maxprice.setText(df.format(offerInfo.getMaxPrice()));

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {


        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Child rows use their own layout and fill only the attribute and price fields of the
            // shared holder.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_offer_expandable_child_list, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_product_attr = (TextView) convertView.findViewById(R.id.tv_product_attr);
            viewHolder.tv_minprice = (TextView) convertView.findViewById(R.id.tv_minprice);
            viewHolder.tv_maxprice = (TextView) convertView.findViewById(R.id.tv_maxprice);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Uses the same whole-number format and today/gray colouring as the group row, but reads
        // the values from the sku.
        SkusInfo skusInfo = offerLists.get(groupPosition).getSkus().get(childPosition);
        viewHolder.tv_product_attr.setText(CommonUtils.ToDBC(skusInfo.getSkuName()));

        DecimalFormat df = new DecimalFormat("######0");

        if (skusInfo.isIsToday()) {
            viewHolder.tv_minprice.setTextColor(context.getResources().getColor(R.color.green));
            viewHolder.tv_maxprice.setTextColor(context.getResources().getColor(R.color.red));

        } else {
            viewHolder.tv_minprice.setTextColor(context.getResources().getColor(R.color.gray));
            viewHolder.tv_maxprice.setTextColor(context.getResources().getColor(R.color.gray));
        }
        viewHolder.tv_minprice.setText(df.format(skusInfo.getMinPrice()));
        viewHolder.tv_maxprice.setText(df.format(skusInfo.getMaxPrice()));


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * One holder type serves both row kinds. Group rows leave tv_product_attr null, and child rows
     * leave the arrow, logo, name, button and layout fields null.
     */
    class ViewHolder {
        private ImageView iv_arrow;
        private ImageView img_product_logo;
        private TextView tv_product_name;
        private TextView tv_minprice;

        private TextView tv_maxprice;
        private Button btn_add_focus;
        private TextView tv_product_attr;
        private LinearLayout ll_price;
        private LinearLayout ll_add;
    }
}
