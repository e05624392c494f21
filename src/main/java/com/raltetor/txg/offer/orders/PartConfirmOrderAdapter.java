/*
 * Builds the order-confirmation list, with one row per store, and nests an expandable list of
 * product groups and their priced detail lines inside each row. For each store, getView creates a
 * fresh ExpandListAdapter over that store's carts and expands every group. It also totals the item
 * count and the price, with the store's shipping charge added, and shows the chosen delivery
 * option. Remark text is cached per position in a SparseArray and forwarded to the
 * ConfirmOrderListener. A tap on the delivery row asks the ExpressListener for a picker. Both
 * listeners must be set before the user types a remark or taps a delivery row, because getView's
 * callbacks call them directly.
 */
package com.raltetor.txg.offer.orders;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.listener.ConfirmOrderListener;
import com.raltetor.txg.offer.listener.ExpressListener;
import com.raltetor.txg.offer.model.AddiAttributesInfo;
import com.raltetor.txg.offer.model.ExpressInfo;
import com.raltetor.txg.offer.shopcartthreelevel.PartCartFirst;
import com.raltetor.txg.offer.shopcartthreelevel.PartGroupInfo;
import com.raltetor.txg.offer.shopcartthreelevel.PartsDetailInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.views.MyExpandableListView;
import com.raltetor.txg.offer.views.XCFlowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PartConfirmOrderAdapter extends BaseAdapter {
    /**
     * Holds only the inner adapter built by the most recent getView call, so
     * ExpandListnotifyDataSetChanged refreshes just that one store's nested list.
     */
    private ExpandListAdapter expandListAdapter;
    private List<PartCartFirst> ServiceStoreInfos = new ArrayList<>();
    private Context context;
    /**
     * Always gives at least one integer digit and exactly two decimals, e.g. 3.5 becomes "3.50"
     * and 12 becomes "12.00". The span code relies on the last two characters being the cents.
     */
    DecimalFormat df = new DecimalFormat("####0.00");
    ConfirmOrderListener Orderlistener;
    private ConfirmOrderActivity activity;
    private ExpressListener listener;
    private GetItemView getItemView;
    private PopupWindow MyPopWindow;
    /**
     * Keyed by store position, so a recycled row shows its own store's remark and not the text
     * left over from another store.
     */
    private SparseArray<String> remarks = new SparseArray<>();


    public PartConfirmOrderAdapter(ConfirmOrderActivity activity, Context context, List<PartCartFirst> list) {
        this.context = context;
        // The caller's list is stored by reference, so later edits to it appear after the next
        // notifyDataSetChanged.
        this.ServiceStoreInfos = list;
        this.activity = activity;
    }

    public void setOrderListener(ConfirmOrderListener listener) {
        this.Orderlistener = listener;
    }

    public void setListener(ExpressListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return ServiceStoreInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return ServiceStoreInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates the row layout once and caches its views in a ViewHolder; recycled rows reuse
        // the holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.three_level_order_list, null);
            holder.expandableListView = (MyExpandableListView) convertView.findViewById(R.id.exListView);
            holder.tv_store_name = (TextView) convertView.findViewById(R.id.tv_store_name);
            holder.tv_store_total_num = (TextView) convertView.findViewById(R.id.tv_store_total_num);
            holder.tv_store_total_price = (TextView) convertView.findViewById(R.id.tv_store_total_price);
            holder.tv_express = (TextView) convertView.findViewById(R.id.tv_express);
            holder.edt_remark = (EditText) convertView.findViewById(R.id.edt_remark);
            holder.rl_express = (RelativeLayout) convertView.findViewById(R.id.rl_express);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A new nested adapter is built on every bind, recycled rows included, so the inner list
        // always shows this position's carts.
        expandListAdapter = new ExpandListAdapter(context, ServiceStoreInfos.get(position).getCarts(), position);
        holder.expandableListView.setAdapter(expandListAdapter);
        // Expands every group, so all detail lines are visible without the user tapping a group
        // header.
        for (int i = 0; i < expandListAdapter.getGroupCount(); i++) {
            holder.expandableListView.expandGroup(i);
        }
        final PartCartFirst firstInfo = ServiceStoreInfos.get(position);
        if (firstInfo != null) {
            holder.tv_store_name.setText(firstInfo.getStoreName());
            // Example: two groups whose details have counts 2 and 1, plus a group with count 4,
            // give 7 and display "共7件商品".
            int totalCount = reckonTotalCount(firstInfo);
            double totalPrice = reckonTotalPrice(firstInfo);
            holder.tv_store_total_num.setText("共" + totalCount + "件商品");
            // The raw double is written here first; after the null check it is read back,
            // reformatted to two decimals and styled.
            holder.tv_store_total_price.setText(totalPrice + "");
            // With delivery options, this shows the chosen option's name and the formatted charge,
            // e.g. "name-8.00". If no option is marked chosen, getExpressInfo returns "" and the
            // text becomes "-8.00".
            if (firstInfo.getExpresss().size() > 0) {
                holder.tv_express.setText(getExpressInfo(firstInfo) + "-" + df.format(firstInfo.getTotalcharge()));
            } else {
                holder.tv_express.setText("由平台统一配送,运费另计");
            }
            // The old watcher must be detached before setText. Otherwise, restoring this store's
            // remark would fire the previous position's watcher and overwrite that store's saved
            // remark and listener value.
            if (holder.remarkWatcher != null) {
                holder.edt_remark.removeTextChangedListener(holder.remarkWatcher);
            }
            // Stores without a saved remark fall back to an empty string.
            holder.edt_remark.setText(remarks.get(position, ""));
            holder.remarkWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every change is saved under this bind's position and then sent to the order
                    // listener, which must already be set.
                    remarks.put(position, s.toString());
                    Orderlistener.setRemark(position, s.toString());
                }
            };
            holder.edt_remark.addTextChangedListener(holder.remarkWatcher);
            // The click listener is replaced on each bind so it captures the current position and
            // store.
            holder.rl_express.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores without delivery options ignore the tap, which matches the
                    // platform-delivery text shown for them.
                    if (firstInfo.getExpresss().size() > 0) {
                        if (MyPopWindow == null) {
                            listener.showExpressDialog(position);
                        }
                    }
                }
            });
        }

        // If firstInfo was null, this reads whatever text the recycled view still held. Example:
        // 33.5 formats to "33.50".
        String value = holder.tv_store_total_price.getText().toString().trim();
        String result = df.format(Double.parseDouble(value));
        SpannableString spannable = new SpannableString(result);
        // Only the last two characters, the cents, are given the absolute size;
        // AbsoluteSizeSpan(int) takes pixels, so the size goes through CommonUtils.sp2px. The
        // format always yields at least four characters, so length minus two is never negative.
        spannable.setSpan(new AbsoluteSizeSpan(CommonUtils.sp2px(context, 15)), result.length() - 2, result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_store_total_price.setText(spannable);
        return convertView;
    }

    /**
     * Also keeps the current remark watcher so the next bind can remove it before reusing the
     * EditText.
     */
    class ViewHolder {
        private MyExpandableListView expandableListView;
        private TextView tv_store_name;
        TextView tv_store_total_num;
        TextView tv_store_total_price;
        TextView tv_express;
        EditText edt_remark;
        TextWatcher remarkWatcher;
        RelativeLayout rl_express;
    }

    /**
     * 店铺二级商品ExpandListAdapter
     */
    public class ExpandListAdapter extends BaseExpandableListAdapter {
        private Context context;
        /**
         * Each PartGroupInfo is one product whose getDetails list supplies the child rows;
         * getChildrenCount expects that list to be non-null.
         */
        private List<PartGroupInfo> groupLists = new ArrayList<>();
        private int position;

        public ExpandListAdapter(Context context, List<PartGroupInfo> groupLists, int position) {
            this.context = context;
            this.groupLists = groupLists;
            this.position = position;
        }

        @Override
        public int getGroupCount() {
            return groupLists.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return groupLists.get(groupPosition).getDetails().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupLists.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groupLists.get(groupPosition).getDetails().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        /**
         * Ids are plain positions, which change when the data changes, so they are reported as
         * unstable.
         */
        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder groupViewHolder = null;
            // Group rows inflate the group layout once and then reuse the cached GroupViewHolder.
            if (convertView == null) {
                groupViewHolder = new GroupViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.three_level_order_group, null);
                groupViewHolder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
                groupViewHolder.tv_product_attr = (TextView) convertView.findViewById(R.id.tv_product_attr);
                groupViewHolder.split_line = convertView.findViewById(R.id.split_line);
                groupViewHolder.iv_picture = (ImageView) convertView.findViewById(R.id.iv_picture);
                groupViewHolder.flow_layout = (XCFlowLayout) convertView.findViewById(R.id.flow_layout);
                convertView.setTag(groupViewHolder);
            } else {
                groupViewHolder = (GroupViewHolder) convertView.getTag();
            }
            PartGroupInfo item = groupLists.get(groupPosition);
            if (item != null) {
                // Standard items show product and sku name plus attribute tags. Other items show
                // only their title and hide the tag area.
                if (item.isIsStandard()) {
                    groupViewHolder.tv_product_name.setText(item.getProductName() + "  " + item.getSkuName());
                    if (item.getAddiAttributes() != null && item.getAddiAttributes().size() > 0) {
                        groupViewHolder.flow_layout.setVisibility(View.VISIBLE);
                        ArrayList<AddiAttributesInfo> attributes = item.getAddiAttributes();
                        // Tags are cleared first because a recycled group view still holds the
                        // previous product's tags.
                        groupViewHolder.flow_layout.removeAllViews();
                        // One LayoutParams instance is shared by every tag, and each pass sets the
                        // same pixel margins on it.
                        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        for (int i = 0; i < attributes.size(); i++) {
                            TextView tag = new TextView(context);
                            tag.setPadding(10, 2, 10, 2);
                            ((LinearLayout.LayoutParams) params).setMargins(0, 14, 14, 0);
                            tag.setLayoutParams(params);
                            tag.setGravity(Gravity.CENTER);
                            tag.setTextSize(10);
                            tag.setText(attributes.get(i).getValue());

                            // UIStyle 0 or 1 gives a green border and green text, and 2 gives
                            // grey. Any other value leaves the TextView's default background and
                            // colour.
                            if (attributes.get(i).getUIStyle() == 0 || attributes.get(i).getUIStyle() == 1) {
                                tag.setBackgroundResource(R.drawable.shap_border_green);
                                tag.setTextColor(context.getResources().getColor(R.color.green));
                            } else if (attributes.get(i).getUIStyle() == 2) {
                                tag.setBackgroundResource(R.drawable.shape_border_grey_6d);
                                tag.setTextColor(context.getResources().getColor(R.color.grey_color2));
                            }
                            groupViewHolder.flow_layout.addView(tag);

                        }
                    } else {
                        groupViewHolder.flow_layout.setVisibility(View.GONE);
                    }
                } else {
                    groupViewHolder.tv_product_name.setText(item.getTitle());
                    groupViewHolder.flow_layout.setVisibility(View.GONE);
                }

                // The image load starts only with a non-null context and on the main thread.
                if (context != null && Util.isOnMainThread()) {
                    Glide.with(context).load(item.getProductImg()).apply(CommonUtils.getRequestOptions()).into(groupViewHolder.iv_picture);

                }
                // The summary is hidden when null, empty or the literal text "null"; otherwise it
                // is shown, so recycled views get their visibility reset.
                if (item.getSummary() == null || item.getSummary().equals("") || item.getSummary().equals("null")) {
                    groupViewHolder.tv_product_attr.setVisibility(View.GONE);
                } else {
                    groupViewHolder.tv_product_attr.setText(item.getSummary());
                    groupViewHolder.tv_product_attr.setVisibility(View.VISIBLE);
                }
                // The divider is hidden above the first group only, so lines appear only between
                // products.
                if (groupPosition == 0) {
                    groupViewHolder.split_line.setVisibility(View.GONE);
                } else {
                    groupViewHolder.split_line.setVisibility(View.VISIBLE);
                }

            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ChildViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.three_level_order_child, null);
                viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                viewHolder.tv_sku_name = (TextView) convertView.findViewById(R.id.tv_sku_name);
                viewHolder.tv_details_count = (TextView) convertView.findViewById(R.id.tv_details_count);
                viewHolder.tv_child_unit = (TextView) convertView.findViewById(R.id.tv_child_unit);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ChildViewHolder) convertView.getTag();
            }
            // Example: a price of 9.9 becomes "9.90", with "90" drawn at 10sp.
            PartsDetailInfo item = (PartsDetailInfo) getChild(groupPosition, childPosition);
            if (item != null) {
                String result = df.format(item.getPrice());
                SpannableString spannable = new SpannableString(result);
                spannable.setSpan(new AbsoluteSizeSpan(CommonUtils.sp2px(context, 10)), result.length() - 2, result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.tv_price.setText(spannable);
                viewHolder.tv_sku_name.setText(item.getValue());
                viewHolder.tv_details_count.setText(item.getCount() + "");
            }
            // The unit comes from the parent group, not the detail, and is shown after the price
            // as "/unit".
            PartGroupInfo info = groupLists.get(groupPosition);
            if (info != null) {
                String unit = info.getUnit();
                // A null unit clears the unit text.
                if (unit != null) {
                    viewHolder.tv_child_unit.setText("/" + unit);
                } else {
                    viewHolder.tv_child_unit.setText("");
                }
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        class GroupViewHolder {
            private TextView tv_product_name;
            private TextView tv_product_attr;
            private ImageView iv_picture;
            private XCFlowLayout flow_layout;
            private View split_line;
        }

        class ChildViewHolder {
            private TextView tv_price;
            private TextView tv_sku_name;
            private TextView tv_details_count;
            private TextView tv_child_unit;
        }
    }

    /**
     * 通知二级商品列表数据已改变
     */
    public void ExpandListnotifyDataSetChanged() {
        // Call only after at least one store row has been bound; until then the field is null.
        expandListAdapter.notifyDataSetChanged();
    }

    /**
     * Passes a group position together with a group view and a child view.
     */
    public interface GetItemView {
        void getItemView(int groupPosition, View group, View childPosition);
    }

    /**
     * 商铺Group选择接口
     */
    public interface CheckInterface {
        /**
         * 商铺的点击事件
         */
        void checkStore(int groupPosition, boolean isChecked, View group, View childPosition);

        /**
         * 店铺里面每一个Group选择事件
         */
        void checkGroup(int groupPosition, int childPosition, boolean isChecked, View checkChildView, View group);

        /**
         * Group中每一个子商品的点击事件
         */
        void checkChild(int groupPosition, int childPosition, boolean isChecked, View checkChildView, View group);
    }

    /**
     * 增加或减少按钮的点击事件接口
     */
    public interface ModifyCountInterface {
        /**
         * 增加
         */
        void doIncrease(int groupPosition, int childPosition, int showCountValues, View showCountView, boolean isChecked, View checkChildBox, View checkGroupView);

        /**
         * 减少
         */
        void doDecrease(int groupPosition, int childPosition, int showCountValues, View showCountView, boolean isChecked, View checkChildBox, View checkGroupView);
    }

    /**
     * Returns the name of the first option marked chosen. It returns an empty string when the list
     * is empty or no option is chosen.
     */
    private String getExpressInfo(PartCartFirst cartFirste) {
        ExpressInfo info = null;
        for (int i = 0; i < cartFirste.getExpresss().size(); i++) {
            if (cartFirste.getExpresss().get(i).isChoosed()) {
                info = cartFirste.getExpresss().get(i);
                break;
            }
        }
        if (info != null) {
            return info.getName();
        } else {
            return "";
        }
    }

    /**
     * Sums detail counts across every group. Example: groups with counts [2,1] and [4] total 7.
     */
    private int reckonTotalCount(PartCartFirst firstInfo) {
        int total = 0;
        for (int i = 0; i < firstInfo.getCarts().size(); i++) {
            for (int j = 0; j < firstInfo.getCarts().get(i).getDetails().size(); j++) {
                total += firstInfo.getCarts().get(i).getDetails().get(j).getCount();

            }
        }
        return total;
    }

    /**
     * 计算商品的总的钱数(含运费)
     */
    private double reckonTotalPrice(PartCartFirst firstInfo) {
        // Example: details 2×10.00 and 1×5.50 give 25.5, and a charge of 8 makes 33.5, shown as
        // "33.50". The float literal 0f widens to 0.0.
        double firstTotalPrice = 0f;
        for (int i = 0; i < firstInfo.getCarts().size(); i++) {
            for (int j = 0; j < firstInfo.getCarts().get(i).getDetails().size(); j++) {
                firstTotalPrice += (firstInfo.getCarts().get(i).getDetails().get(j).getCount())
                        * (firstInfo.getCarts().get(i).getDetails().get(j).getPrice());
            }
        }
        // The store's total charge is added once per store, after all product lines are summed.
        firstTotalPrice = firstTotalPrice + firstInfo.getTotalcharge();
        return firstTotalPrice;
    }

}
