/*
 * Binds a three-level shopping cart into list rows: each outer row is a store (PartCartFirst)
 * holding an expandable list whose groups are products (PartGroupInfo) and whose children are
 * priced variants (PartsDetailInfo). ShopCartListAdapter inflates the store row and builds a new
 * ExpandListAdapter for it. It passes that adapter the store index and the row's total-count and
 * total-price views, so nested rows report against them. Checkbox clicks write the chosen flag
 * straight into the data objects and then call CheckInterface. Plus, minus and count taps go to
 * ModifyCountInterface, which does the counting. The isEdit flag, each store's open flag and each
 * group's state decide whether rows are drawn active or greyed out.
 */
package com.raltetor.txg.offer.shopcartthreelevel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.AddiAttributesInfo;
import com.raltetor.txg.offer.parts.PartsDetailActivity;
import com.raltetor.txg.offer.productdetail.ProductDetailActivity;
import com.raltetor.txg.offer.store.StoreActivity;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.views.MyExpandableListView;
import com.raltetor.txg.offer.views.XCFlowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Outer adapter with one row per store. Its nested ExpandListAdapter and view holders are inner
 * classes, so they read isEdit, df and the listener fields of this instance directly.
 */
public class ShopCartListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Read only while views are bound, so after setEditable the caller has to refresh the list
     * before the new mode shows.
     */
    private boolean isEdit;
    /**
     * Called from every checkbox click handler without a null check, so it must be set before the
     * user can tap a row.
     */
    private CheckInterface checkInterface;
    /**
     * Used by the plus, minus and count handlers of every child row without a null check, so it
     * must be set before those rows can be tapped.
     */
    private ModifyCountInterface modifyCountInterface;
    private GetItemView getItemView;
    /**
     * Holds the caller's list by reference. The store and group checkbox handlers set choosed
     * flags on its objects, so the caller sees selections without any copy back.
     */
    private ArrayList<PartCartFirst> ServiceStoreInfos = new ArrayList<>();
    /**
     * Holds only the ExpandListAdapter built by the most recent getView call; each bind replaces
     * it.
     */
    private ExpandListAdapter expandListAdapter;

    /**
     * The pattern always gives at least one integer digit and exactly two decimals, so 3 formats
     * as "3.00" and 1234.5 as "1234.50". The price spans below rely on the last two characters
     * being the decimals.
     */
    DecimalFormat df = new DecimalFormat("####0.00");

    /**
     * The list passed in replaces the empty default and is used as is, so later changes by the
     * caller show up after a data-set refresh.
     */
    public ShopCartListAdapter(Context context, ArrayList<PartCartFirst> ServiceStoreInfos) {
        this.context = context;
        this.ServiceStoreInfos = ServiceStoreInfos;
    }

    /**
     * Switches between normal and edit drawing. In edit mode checkboxes of closed stores and
     * unavailable groups stay enabled instead of being greyed out and unchecked.
     */
    public void setEditable(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

    /**
     * Registers the callback that getView invokes for each bound store row; this method sets a
     * listener and returns nothing.
     */
    public void getItemView(GetItemView getItemView) {
        this.getItemView = getItemView;
    }

    @Override
    public int getCount() {
        return ServiceStoreInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return ServiceStoreInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are plain positions, so they change whenever stores are inserted or removed.
        return i;
    }

    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated only when there is no view to recycle; otherwise the cached holder
        // avoids repeated findViewById lookups.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.three_level_shopcart_list, null);

            holder.expandableListView = view.findViewById(R.id.exListView);
            holder.tv_store_name = view.findViewById(R.id.tv_store_name);
            holder.che_store = view.findViewById(R.id.che_store);
            holder.tv_store_total_num = view.findViewById(R.id.tv_store_total_num);
            holder.tv_store_total_price = view.findViewById(R.id.tv_store_total_price);
            holder.tv_shop_closing = view.findViewById(R.id.tv_shop_closing);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A new nested adapter is made on every bind, carrying the store index i and this row's
        // total views. The nested handlers hand these to the callbacks so the listener knows which
        // store's totals to redraw.
        expandListAdapter = new ExpandListAdapter(context,
                ServiceStoreInfos.get(i).getCarts(),
                i,
                holder.tv_store_total_num,
                holder.tv_store_total_price,
                ServiceStoreInfos.get(i).isOpen());
        holder.expandableListView.setAdapter(expandListAdapter);
        // Every product group is expanded right after the adapter is set, so the variants under
        // each product always show and the user cannot collapse them.
        for (int j = 0; j < expandListAdapter.getGroupCount(); j++) {
            holder.expandableListView.expandGroup(j);
        }

        final PartCartFirst firstInfo = ServiceStoreInfos.get(i);
        if (firstInfo != null) {
            holder.tv_store_name.setText(firstInfo.getStoreName());

            // Only a real click fires this listener; the setChecked call below does not. The
            // choosed flag is written to the data before checkStore runs, so the callback already
            // sees the new state.
            holder.che_store.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    firstInfo.setChoosed(((CheckBox) view).isChecked()); //直接修改adapter维护的ServiceStoreInfos
                    checkInterface.checkStore(i, ((CheckBox) view).isChecked(), //检测商家
                            holder.tv_store_total_num, holder.tv_store_total_price);
                }
            });

            // Restores the checkbox from the data because a recycled row may still show the
            // previous store's state.
            holder.che_store.setChecked(firstInfo.isChoosed());

            // Lets the listener fill in or adjust the totals for this row each time it is bound;
            // it is skipped when no listener was registered.
            if (getItemView != null) {
                getItemView.getItemView(i, holder.tv_store_total_num, holder.tv_store_total_price);
            }
        }
        // Builds the summary text from the attribute count and the piece count; for example 3 and
        // 5 give "共3种5件".
        holder.tv_store_total_num.setText("共" + firstInfo.getTotalAttrCount() + "种" + firstInfo.getTotalStoreCount() + "件");
        // The formatted total always ends in two decimal digits, for example 58.5 gives "58.50".
        String format = df.format(firstInfo.getStoreTotalPrice());


        Spannable spanText = new SpannableString(format);
        AbsoluteSizeSpan span;
        span = new AbsoluteSizeSpan(CommonUtils.sp2px(context, 15));
        // Sizes only the last two characters, the decimals, at 15sp (converted to pixels), so in
        // "58.50" the "50" gets the span while "58." keeps the view's own size.
        spanText.setSpan(span, format.length() - 2, format.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_store_total_price.setText(spanText);

        // Set on every bind, so a recycled row always opens the store of the data now shown, not
        // the earlier one.
        holder.tv_store_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the store page only when status is 1; any other status makes the tap do
                // nothing. When the row is disabled for a closed store, the view gets no clicks at
                // all.
                if (firstInfo.getStatus() != 1)
                    return;
                Intent intent = new Intent(context, StoreActivity.class);
                context.startActivity(intent.putExtra("userid", firstInfo.getSellerId())
                        .putExtra("Flag", false));
            }
        });
        // In edit mode the store checkbox stays usable even for a closed store; only the closing
        // label and the name's enabled state follow the open flag.
        if (isEdit) {
            holder.che_store.setEnabled(true);
            holder.che_store.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cart_select_selector));
            if (firstInfo.isOpen()) {
                holder.tv_shop_closing.setVisibility(View.GONE);
                holder.tv_store_name.setEnabled(true);
            } else {
                holder.tv_shop_closing.setVisibility(View.VISIBLE);
                holder.tv_store_name.setEnabled(false);
            }
        } else {
            // Outside edit mode a closed store's checkbox is disabled and unchecked and gets a
            // different background. This unchecks only the view; the choosed flag in the data is
            // left as it was.
            if (firstInfo.isOpen()) {
                holder.tv_shop_closing.setVisibility(View.GONE);
                holder.tv_store_name.setEnabled(true);
                holder.che_store.setEnabled(true);
                holder.che_store.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cart_select_selector));
            } else {
                holder.tv_shop_closing.setVisibility(View.VISIBLE);
                holder.che_store.setEnabled(false);
                holder.che_store.setChecked(false);
                holder.tv_store_name.setEnabled(false);
                holder.che_store.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.icon_cart_check_out));
            }
        }
        return view;
    }

    /**
     * Refreshes only the nested adapter from the latest bind, so other visible store rows are
     * redrawn only when the outer adapter itself is notified.
     */
    public void ExpandListnotifyDataSetChanged() {
        if (expandListAdapter != null) {
            expandListAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Caches the views of one store row. The package-private fields are the ones captured by the
     * click handlers in getView.
     */
    class ViewHolder {
        private MyExpandableListView expandableListView;
        private TextView tv_store_name;
        CheckBox che_store;
        TextView tv_store_total_num;
        TextView tv_store_total_price;
        private TextView tv_shop_closing;
    }


    /**
     * 组元素绑定器
     */
    class GroupViewHolder {
        private TextView tv_product_name;
        private CheckBox check_parent;
        private TextView tv_batch_start;
        private RelativeLayout rl_out;
        private TextView tv_out;
        private TextView tv_lable;
        private ImageView iv_picture;
        private TextView tv_desc;
        private RelativeLayout rl_image;
        private LinearLayout ll_group;
        private View group_split;
        private XCFlowLayout flow_layout;
    }

    /**
     * 子元素绑定器
     */
    class ChildViewHolder {
        /**
         * Caches one variant row. check_child and tv_count are read later by the count handlers to
         * pass the current checked state and count view.
         */
        private TextView tv_price;
        private TextView tv_sku_name;
        CheckBox check_child;
        TextView tv_reduce;
        TextView tv_add;
        TextView tv_count;
        TextView tv_money_flag;
        LinearLayout ll_number;
        TextView tv_child_unit;
    }

    /**
     * Adapter for the products of a single store. Groups are PartGroupInfo entries and children
     * are their PartsDetailInfo details. Every click is forwarded to the outer adapter's
     * listeners, tagged with the store index.
     */
    public class ExpandListAdapter extends BaseExpandableListAdapter {
        private List<PartGroupInfo> groupLists = new ArrayList<>();
        private Context context;
        /**
         * Index of the owning store in the outer list, sent as the first argument of every
         * callback.
         */
        private int position;
        private TextView tv_store_total_num;
        private TextView tv_store_total_price;
        /**
         * The store's open flag, copied when the adapter is built. A group counts as active only
         * when its state is 0 and this flag is true.
         */
        private boolean IsOpen;

        public ExpandListAdapter(Context context, List<PartGroupInfo> groupLists, int position, TextView tv_store_total_num, TextView tv_store_total_price, boolean IsOpen) {
            this.context = context;
            this.groupLists = groupLists;
            this.position = position;
            this.tv_store_total_num = tv_store_total_num;
            this.tv_store_total_price = tv_store_total_price;
            this.IsOpen = IsOpen;
        }

        @Override
        public int getGroupCount() {
            return groupLists.size();
        }

        @Override
        public int getChildrenCount(int i) {
            // Reads the details list of the group with no null check, so every group must carry a
            // details list, even an empty one.
            return groupLists.get(i).getDetails().size();
        }

        @Override
        public Object getGroup(int i) {
            return groupLists.get(i);
        }

        @Override
        public Object getChild(int i, int i1) {
            return groupLists.get(i).getDetails().get(i1);
        }

        @Override
        public long getGroupId(int i) {
            return i;
        }

        @Override
        public long getChildId(int i, int i1) {
            // Child ids are just the index within the group, so children in different groups share
            // ids; this matches hasStableIds returning false.
            return i1;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.three_level_shopcart_group, null);
                holder.tv_product_name = convertView.findViewById(R.id.tv_product_name);
                holder.check_parent = convertView.findViewById(R.id.check_parent);
                holder.tv_batch_start = convertView.findViewById(R.id.tv_batch_start);
                holder.rl_out = convertView.findViewById(R.id.rl_out);
                holder.tv_out = convertView.findViewById(R.id.tv_out);
                holder.tv_lable = convertView.findViewById(R.id.tv_lable);
                holder.iv_picture = convertView.findViewById(R.id.iv_picture);
                holder.tv_desc = convertView.findViewById(R.id.tv_desc);
                holder.rl_image = convertView.findViewById(R.id.rl_image);
                holder.ll_group = convertView.findViewById(R.id.ll_group);
                holder.group_split = convertView.findViewById(R.id.group_split);
                holder.flow_layout = convertView.findViewById(R.id.flow_layout);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            // Used by the click handlers below; it is declared final so the anonymous listeners
            // can capture the group shown by this bind.
            final PartGroupInfo groupInfo = groupLists.get(groupPosition);

            if (groupInfo != null) {
                // The divider line sits above each group except the first, so nothing separates
                // the store header from its first product.
                if (groupPosition == 0) {
                    holder.group_split.setVisibility(View.GONE);
                } else {
                    holder.group_split.setVisibility(View.VISIBLE);
                }

                // Standard products show product name and SKU name, for example "Pump" and "X2"
                // give "Pump X2"; others show only their title. Each state branch below clears and
                // rebuilds the tag row again, so the tags added here are replaced, and
                // non-standard groups get tags there too.
                if (groupInfo.isIsStandard()) {
                    holder.tv_product_name.setText(groupInfo.getProductName() + " " + groupInfo.getSkuName());
                    holder.flow_layout.removeAllViews();
                    LinearLayout.LayoutParams paramsone = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    // The minimum-order text joins the minimum count, the unit and a fixed suffix;
                    // with count 10 and unit "件" it reads "10件起批", and with a null unit the fixed
                    // "台" is used instead.
                    String min_order = "";
                    if (groupInfo.getUnit() != null){
                        min_order = groupInfo.getMinCount() + groupInfo.getUnit() +"起批";
                    } else {
                        min_order = groupInfo.getMinCount() + "台起批";
                    }

                    holder.tv_batch_start.setText("" + min_order);
                    if (groupInfo.getAddiAttributes() != null) {
                        ArrayList<AddiAttributesInfo> addis = groupInfo.getAddiAttributes();
                        for (int i = 0; i < addis.size(); i++) {

                            TextView textView = new TextView(context);
                            textView.setPadding(10, 2, 10, 2);
                            // The same LayoutParams object is given to every tag view, so each
                            // setMargins call rewrites the margins shared by all tags in this row.
                            paramsone.setMargins(0, 14, 14, 0);
                            textView.setLayoutParams(paramsone);
                            textView.setGravity(Gravity.CENTER);
                            textView.setTextSize(10);
                            textView.setText(addis.get(i).getValue());

                            // UIStyle 0 and 1 both give the green border and 2 the grey one; any
                            // other value leaves the new TextView with its default background and
                            // text color.
                            if (addis.get(i).getUIStyle() == 0 || addis.get(i).getUIStyle() == 1) {
                                textView.setBackgroundResource(R.drawable.shap_border_green);
                                textView.setTextColor(context.getResources().getColor(R.color.green_deep));
                            } else if (addis.get(i).getUIStyle() == 2) {
                                textView.setBackgroundResource(R.drawable.shape_border_grey_6d);
                                textView.setTextColor(context.getResources().getColor(R.color.grey_color2));
                            }

                            holder.flow_layout.addView(textView);
                        }
                    }

                } else {
                    holder.tv_product_name.setText(groupInfo.getTitle());
                }

                // The description is hidden when the summary is null or exactly one space; an
                // empty string still shows an empty, visible view.
                if (groupInfo.getSummary() == null || groupInfo.getSummary().equals(" ")){
                    holder.tv_desc.setVisibility(View.GONE);
                }else {
                    holder.tv_desc.setVisibility(View.VISIBLE);
                    holder.tv_desc.setText(groupInfo.getSummary());
                }

                // The image is requested only when a context exists and the call is on the main
                // thread; otherwise the ImageView keeps whatever a recycled row last showed.
                if (context != null) {
                    if (Util.isOnMainThread()) {
                        Glide.with(context)
                                .load(groupInfo.getProductImg())
                                .apply(CommonUtils.getRequestOptions())
                                .into(holder.iv_picture);
                    }
                }
                // Writes the new checked state into the group before calling checkGroup with the
                // store index, so the listener reads the updated flag when it recomputes the
                // totals.
                holder.check_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        groupInfo.setChoosed(((CheckBox) view).isChecked()); //直接修改adapter维护的dataset
                        checkInterface.checkGroup(position, groupPosition, ((CheckBox) view).isChecked(),
                                tv_store_total_num, tv_store_total_price);
                    }
                });

                // Restores the checkbox from the data after the listener is attached; setChecked
                // does not fire an OnClickListener.
                holder.check_parent.setChecked(groupInfo.isChoosed());

                //是否失效
                if (isEdit) {
                    // An active group is one with state 0 in an open store. In edit mode every
                    // group keeps an enabled checkbox; inactive groups only differ in color and in
                    // showing the out-of-service overlay.
                    if (groupInfo.getState() == 0 && IsOpen) {
                        holder.check_parent.setEnabled(true);
                        holder.check_parent.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cart_select_selector));
                        holder.rl_out.setVisibility(View.GONE);
                        holder.tv_product_name.setTextColor(context.getResources().getColor(R.color.tab_press_color));
                        holder.tv_desc.setTextColor(context.getResources().getColor(R.color.orange_light));
                        holder.flow_layout.removeAllViews();

                        LinearLayout.LayoutParams paramsone = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                        String min_order = "";
                        if (groupInfo.getUnit() != null) {
                            min_order = groupInfo.getMinCount() + groupInfo.getUnit() + "起批";
                        } else {
                            min_order = groupInfo.getMinCount() + "台起批";
                        }

                        holder.tv_batch_start.setText("" + min_order);
                        if (groupInfo.getAddiAttributes() != null) {
                            ArrayList<AddiAttributesInfo> addis = groupInfo.getAddiAttributes();
                            for (int i = 0; i < addis.size(); i++) {

                                TextView textView = new TextView(context);
                                textView.setPadding(10, 2, 10, 2);
                                paramsone.setMargins(0, 14, 14, 0);
                                textView.setLayoutParams(paramsone);
                                textView.setGravity(Gravity.CENTER);
                                textView.setTextSize(10);
                                textView.setText(addis.get(i).getValue());
                                if (addis.get(i).getUIStyle() == 0 || addis.get(i).getUIStyle() == 1) {
                                    textView.setBackgroundResource(R.drawable.shap_border_green);
                                    textView.setTextColor(context.getResources().getColor(R.color.green));
                                } else if (addis.get(i).getUIStyle() == 2) {
                                    textView.setBackgroundResource(R.drawable.shape_border_grey_6d);
                                    textView.setTextColor(context.getResources().getColor(R.color.grey_color2));
                                }

                                holder.flow_layout.addView(textView);
                            }
                        }
                    } else {
                        holder.check_parent.setEnabled(true);
                        holder.check_parent.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cart_select_selector));

                        // The overlay container shows for every inactive group. Its inner label
                        // shows only when the state itself is not 0, so a group with state 0 in a
                        // closed store shows the container without that label.
                        holder.rl_out.setVisibility(View.VISIBLE);

                        if (groupInfo.getState() != 0) {
                            holder.tv_out.setVisibility(View.VISIBLE);
                        } else {
                            holder.tv_out.setVisibility(View.GONE);
                        }
                        holder.tv_product_name.setTextColor(context.getResources().getColor(R.color.text_color_gray_b));
                        holder.tv_desc.setTextColor(context.getResources().getColor(R.color.text_color_gray_b));
                        holder.flow_layout.removeAllViews();

                        LinearLayout.LayoutParams paramsone = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                        String min_order = "";
                        if (groupInfo.getUnit() != null) {
                            min_order = groupInfo.getMinCount() + groupInfo.getUnit() + "起批";
                        } else {
                            min_order = groupInfo.getMinCount() + "台起批";
                        }

                        holder.tv_batch_start.setText("" + min_order);
                        if (groupInfo.getAddiAttributes() != null) {
                            ArrayList<AddiAttributesInfo> addis = groupInfo.getAddiAttributes();
                            for (int i = 0; i < addis.size(); i++) {

                                TextView textView = new TextView(context);
                                textView.setPadding(10, 2, 10, 2);
                                paramsone.setMargins(0, 14, 14, 0);
                                textView.setLayoutParams(paramsone);
                                textView.setGravity(Gravity.CENTER);
                                textView.setTextSize(10);
                                textView.setText(addis.get(i).getValue());

                                // Inactive groups draw all tags with the same grey border and grey
                                // text, whatever their UIStyle.
                                textView.setBackgroundResource(R.drawable.shap_border_grey_out);
                                textView.setTextColor(context.getResources().getColor(R.color.text_color_gray_b));
                                holder.flow_layout.addView(textView);
                            }
                        }
                    }
                } else {
                    int state = groupInfo.getState();
                    // Outside edit mode, an active group gets the same look as in edit mode, with
                    // colored tags and an enabled checkbox.
                    if (state == 0 && IsOpen) {
                        holder.rl_out.setVisibility(View.GONE);
                        holder.check_parent.setEnabled(true);
                        holder.check_parent.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cart_select_selector));
                        holder.tv_product_name.setTextColor(context.getResources().getColor(R.color.tab_press_color));
                        holder.tv_desc.setTextColor(context.getResources().getColor(R.color.orange_light));

                        holder.flow_layout.removeAllViews();
                        LinearLayout.LayoutParams paramsone = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                        String min_order = "";
                        if (groupInfo.getUnit() != null) {
                            min_order = groupInfo.getMinCount() + groupInfo.getUnit() + "起批";
                        } else {
                            min_order = groupInfo.getMinCount() + "台起批";
                        }

                        holder.tv_batch_start.setText("" + min_order);
                        if (groupInfo.getAddiAttributes() != null) {
                            ArrayList<AddiAttributesInfo> addis = groupInfo.getAddiAttributes();

                            for (int i = 0; i < addis.size(); i++) {

                                TextView textView = new TextView(context);
                                textView.setPadding(10, 2, 10, 2);
                                paramsone.setMargins(0, 14, 14, 0);
                                textView.setLayoutParams(paramsone);
                                textView.setGravity(Gravity.CENTER);
                                textView.setTextSize(10);
                                textView.setText(addis.get(i).getValue());

                                if (addis.get(i).getUIStyle() == 0 || addis.get(i).getUIStyle() == 1) {
                                    textView.setBackgroundResource(R.drawable.shap_border_green);
                                    textView.setTextColor(context.getResources().getColor(R.color.green));
                                } else if (addis.get(i).getUIStyle() == 2) {
                                    textView.setBackgroundResource(R.drawable.shape_border_grey_6d);
                                    textView.setTextColor(context.getResources().getColor(R.color.grey_color2));
                                }

                                holder.flow_layout.addView(textView);
                            }
                        }
                    } else {
                        holder.rl_out.setVisibility(View.VISIBLE);

                        if (state != 0) {
                            holder.tv_out.setVisibility(View.VISIBLE);
                        } else {
                            holder.tv_out.setVisibility(View.GONE);
                        }
                        // Outside edit mode an inactive group cannot be selected. Its checkbox
                        // view is unchecked and disabled, while groupInfo's choosed flag is left
                        // as it was.
                        holder.check_parent.setChecked(false);
                        holder.check_parent.setEnabled(false);
                        holder.check_parent.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.icon_cart_check_out));

                        holder.tv_product_name.setTextColor(context.getResources().getColor(R.color.text_color_gray_b));
                        holder.tv_desc.setTextColor(context.getResources().getColor(R.color.text_color_gray_b));
                        holder.flow_layout.removeAllViews();

                        LinearLayout.LayoutParams paramsone = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                        String min_order = "";
                        if (groupInfo.getUnit() != null) {
                            min_order = groupInfo.getMinCount() + groupInfo.getUnit() + "起批";
                        } else {
                            min_order = groupInfo.getMinCount() + "台起批";
                        }

                        holder.tv_batch_start.setText("" + min_order);
                        if (groupInfo.getAddiAttributes() != null) {
                            ArrayList<AddiAttributesInfo> addis = groupInfo.getAddiAttributes();
                            for (int i = 0; i < addis.size(); i++) {

                                TextView textView = new TextView(context);
                                textView.setPadding(10, 2, 10, 2);
                                paramsone.setMargins(0, 14, 14, 0);
                                textView.setLayoutParams(paramsone);
                                textView.setGravity(Gravity.CENTER);
                                textView.setTextSize(10);
                                textView.setText(addis.get(i).getValue());

                                textView.setBackgroundResource(R.drawable.shap_border_grey_out);
                                textView.setTextColor(context.getResources().getColor(R.color.text_color_gray_b));
                                holder.flow_layout.addView(textView);
                            }
                        }
                    }
                }

                // Taps on the image open a detail page only for groups with state 0; the store's
                // open flag is not checked here.
                holder.rl_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (groupInfo.getState() != 0){
                            return;
                        }
                        // Standard products open the product page with the SKU id and an empty
                        // offerData extra. Other products open the parts page, which gets the
                        // RProductId under the same "skuId" key.
                        if (groupInfo.isIsStandard()) {
                            Intent intent = new Intent();//跳转到商品详情页
                            intent.setClass(context, ProductDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("skuId", groupInfo.getSkuId());
                            bundle.putString("offerData", "");
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, PartsDetailActivity.class);//跳转到配件详情页
                            Bundle bundle = new Bundle();
                            bundle.putString("skuId", groupInfo.getRProductId());
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }
                });

                // The whole group area opens the same detail page as the image, with the same
                // state-0 rule.
                holder.ll_group.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (groupInfo.getState() != 0){
                            return;
                        }
                        if (groupInfo.isIsStandard()) {
                            Intent intent = new Intent();//跳转到商品详情页
                            intent.setClass(context, ProductDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("skuId", groupInfo.getSkuId());
                            bundle.putString("offerData", "");
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, PartsDetailActivity.class);//跳转到配件详情页
                            Bundle bundle = new Bundle();
                            bundle.putString("skuId", groupInfo.getRProductId());
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }
                });
            }
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final ChildViewHolder holder;
            if (convertView == null) {
                holder = new ChildViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.three_level_shopcart_child, null);
                holder.tv_price = convertView.findViewById(R.id.tv_price);
                holder.tv_sku_name = convertView.findViewById(R.id.tv_sku_name);
                holder.check_child = convertView.findViewById(R.id.check_child);
                holder.tv_reduce = convertView.findViewById(R.id.tv_reduce);
                holder.tv_add = convertView.findViewById(R.id.tv_add);
                holder.tv_count = convertView.findViewById(R.id.tv_count);
                holder.ll_number = convertView.findViewById(R.id.ll_number);
                holder.tv_child_unit = convertView.findViewById(R.id.tv_child_unit);
                holder.tv_money_flag = convertView.findViewById(R.id.tv_money_flag);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }

            // The cast expects every detail entry of a group to be a PartsDetailInfo.
            final PartsDetailInfo childInfo = (PartsDetailInfo) getChild(groupPosition, childPosition);
            final PartGroupInfo groupInfo = groupLists.get(groupPosition);
            if (childInfo != null) {
                // The price uses the shared two-decimal format, and the span shrinks the last two
                // characters to 10sp, so 12.5 shows as "12.50" with a smaller "50".
                String format_price = df.format(childInfo.getPrice());

                Spannable spanText = new SpannableString(format_price);
                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(CommonUtils.sp2px(context, 10));
                spanText.setSpan(absoluteSizeSpan, format_price.length() - 2, format_price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_price.setText(spanText);

                holder.tv_count.setText("" + childInfo.getCount());
                holder.tv_sku_name.setText(childInfo.getValue());

                // Handlers are set again on every bind because the row may be recycled from
                // another child; the captured positions and childInfo must match the data now
                // shown.
                holder.check_child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        childInfo.setChoosed(((CheckBox) view).isChecked());
                        // Re-applies the state the click has already set on the view; the flag is
                        // written to childInfo before checkChild is called.
                        holder.check_child.setChecked(((CheckBox) view).isChecked());
                        checkInterface.checkChild(position, groupPosition, childPosition, ((CheckBox) view).isChecked(),
                                tv_store_total_num, tv_store_total_price);
                    }
                });
                holder.check_child.setChecked(childInfo.isChoosed());

                // The adapter does not change any count itself. It passes the store, group and
                // child indexes, the count view, the current checked state and the store's total
                // views, and the listener updates data and views.
                holder.tv_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        modifyCountInterface.doIncrease(position, groupPosition, childPosition, holder.tv_count, holder.check_child.isChecked(),
                                tv_store_total_num, tv_store_total_price);
                    }
                });

                holder.tv_reduce.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same arguments as the increase handler, so the listener can tell from
                        // the checked state whether the store totals should change too.
                        modifyCountInterface.doDecrease(position, groupPosition, childPosition,
                                holder.tv_count,
                                holder.check_child.isChecked(),
                                tv_store_total_num, tv_store_total_price);
                    }
                });

                holder.tv_count.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the number itself hands over to MdyNumber with the same
                        // arguments as the plus and minus handlers.
                        modifyCountInterface.MdyNumber(position, groupPosition, childPosition, holder.tv_count, holder.check_child.isChecked(),
                                tv_store_total_num, tv_store_total_price);
                    }
                });
            }
            //是否失效
            if (groupInfo != null) {
                // Child rows use the same active test as their group: state 0 and an open store.
                // In edit mode the checkbox stays enabled even for inactive items, and only the
                // number controls and colors change.
                if (isEdit) {
                    if (groupInfo.getState() == 0 && IsOpen) {
                        holder.check_child.setEnabled(true);
                        holder.check_child.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cart_select_selector));
                        holder.ll_number.setVisibility(View.VISIBLE);
                        holder.tv_sku_name.setTextColor(context.getResources().getColor(R.color.grey_color2));
                        holder.tv_money_flag.setTextColor(context.getResources().getColor(R.color.orange_light));
                        holder.tv_price.setTextColor(context.getResources().getColor(R.color.orange_light));
                        holder.tv_child_unit.setTextColor(context.getResources().getColor(R.color.gray));
                    } else {
                        holder.check_child.setEnabled(true);
                        holder.check_child.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cart_select_selector));
                        // INVISIBLE rather than GONE keeps the space of the number controls, so
                        // inactive rows line up with active ones.
                        holder.ll_number.setVisibility(View.INVISIBLE);
                        holder.tv_sku_name.setTextColor(context.getResources().getColor(R.color.text_color_gray_b));
                        holder.tv_money_flag.setTextColor(context.getResources().getColor(R.color.text_color_gray_b));
                        holder.tv_price.setTextColor(context.getResources().getColor(R.color.text_color_gray_b));
                        holder.tv_child_unit.setTextColor(context.getResources().getColor(R.color.text_color_gray_b));
                    }
                } else {
                    if (groupInfo.getState() == 0 && IsOpen) {
                        holder.check_child.setEnabled(true);
                        holder.check_child.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cart_select_selector));
                        holder.ll_number.setVisibility(View.VISIBLE);
                        holder.tv_sku_name.setTextColor(context.getResources().getColor(R.color.grey_color2));
                        holder.tv_money_flag.setTextColor(context.getResources().getColor(R.color.orange_light));
                        holder.tv_price.setTextColor(context.getResources().getColor(R.color.orange_light));
                        holder.tv_child_unit.setTextColor(context.getResources().getColor(R.color.gray));
                    } else {
                        // Outside edit mode an inactive child is unchecked only in the view and
                        // disabled; childInfo's choosed flag keeps its old value.
                        holder.check_child.setChecked(false);
                        holder.check_child.setEnabled(false);
                        holder.check_child.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.icon_cart_check_out));
                        holder.ll_number.setVisibility(View.INVISIBLE);
                        holder.tv_sku_name.setTextColor(context.getResources().getColor(R.color.text_color_gray_b));
                        holder.tv_money_flag.setTextColor(context.getResources().getColor(R.color.text_color_gray_b));
                        holder.tv_price.setTextColor(context.getResources().getColor(R.color.text_color_gray_b));
                        holder.tv_child_unit.setTextColor(context.getResources().getColor(R.color.text_color_gray_b));
                    }
                }

                // The unit label reads "/" plus the unit, for example "/件". When the unit is null,
                // the label text is cleared.
                String unit = groupInfo.getUnit();
                if (unit != null) {
                    holder.tv_child_unit.setText("/" + unit);
                } else {
                    holder.tv_child_unit.setText("");
                }
            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            return true;
        }
    }

    /**
     * 接口实现判断组元素是否全选
     */
    public interface CheckInterface {
        /**
         * 判断check组元素
         *
         * @param position      元素位置
         * @param groupPosition 所属组
         * @param isChecked     元素选中与否
         */
        void checkGroup(int position, int groupPosition, boolean isChecked, View tv_num, View tv_price);

        /**
         * 判断check子元素状态
         *
         * @param position      元素位置
         * @param groupPosition 所属组
         * @param isChecked     元素选中与否
         */
        void checkChild(int position, int groupPosition, int childPosition, boolean isChecked, View tv_num, View tv_price);

        /**
         * 选中商家
         *
         * @param position  元素位置
         * @param isChecked 元素选中与否
         */
        public void checkStore(int position, boolean isChecked, View tv_num, View tv_price);
    }

    /**
     * 接口实现对子元素数据的更改
     */
    public interface ModifyCountInterface {


        /**
         * 编辑购物车商品数量
         *
         * @param storeposition
         * @param groupPosition
         * @param childPosition
         * @param showCountView
         * @param isChecked
         */
        void MdyNumber(int storeposition, int groupPosition, int childPosition, View showCountView, boolean isChecked, View tv_num, View tv_price);

        /**
         * 增加数量
         *
         * @param storeposition
         * @param groupPosition
         * @param childPosition
         * @param showCountView
         * @param isChecked
         */
        void doIncrease(int storeposition, int groupPosition, int childPosition, View showCountView, boolean isChecked, View tv_num, View tv_price);

        /**
         * 减少数量
         *
         * @param groupPosition
         * @param childPosition
         * @param showCountView
         * @param isChecked
         */
        void doDecrease(int storeposition, int groupPosition, int childPosition, View showCountView, boolean isChecked, View tv_num, View tv_price);
    }

    /**
     * Callback invoked from getView for each bound store row that has data, with the store index
     * and that row's count and price views.
     */
    public interface GetItemView {
        void getItemView(int position, View tv_num, View tv_price);
    }
}
