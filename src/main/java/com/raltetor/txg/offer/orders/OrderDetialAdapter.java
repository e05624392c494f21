/*
 * Supplies list rows for the line items of one order, reading every count, item and row from the
 * details list of the first OrderDetialInfo in the list given to the constructor. getView binds
 * each row through a cached ViewHolder. It loads the product image, builds attribute tags in the
 * flow layout, and fills name, price and quantity in one of two ways based on the standard flag.
 * It then uses the order status with the item's work order id and type to choose which buttons
 * show and what they say. Button clicks go through lvButtonListener, which reads the details field
 * set by the latest getView. With a work order id the click opens the progress screen; otherwise
 * it goes to the listener given to setOnOrderDetialListener.
 */
package com.raltetor.txg.offer.orders;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.afterSales.ExamineProgressActivity;
import com.raltetor.txg.offer.listener.OrderDetialListButtonListener;
import com.raltetor.txg.offer.model.AddiAttributesInfo;
import com.raltetor.txg.offer.model.OrderDetialInfo;
import com.raltetor.txg.offer.model.OrderListInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.views.XCFlowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OrderDetialAdapter extends BaseAdapter {
    private Context context;
    /**
     * Always two decimals with at least one integer digit, so 12.5 shows as 12.50 and 0.5 as 0.50.
     */
    DecimalFormat df = new DecimalFormat("###0.00");
    /**
     * This field and details are overwritten on every getView call and read later by
     * lvButtonListener; both stay null until the first row is bound.
     */
    private OrderDetialInfo orderDetialInfo;
    private ArrayList<OrderDetialInfo> orderDetialInfos = new ArrayList<OrderDetialInfo>();
    private ArrayList<OrderListInfo> details;
    private OrderDetialListButtonListener orderDetialListButtonListener;

    /**
     * The list is stored as given. getCount, getItem and getView all index element 0, so it must
     * hold at least one entry with non-null details before the adapter is attached, or get(0)
     * throws.
     */
    public OrderDetialAdapter(Context context, ArrayList<OrderDetialInfo> orderDetialInfos) {
        this.context = context;
        this.orderDetialInfos = orderDetialInfos;

    }

    /**
     * The row count is the number of line items in the first order; any later entries in the list
     * are ignored.
     */
    public int getCount() {
        return orderDetialInfos.get(0).getDetails().size();
    }

    public Object getItem(int position) {
        return orderDetialInfos.get(0).getDetails().get(position);
    }

    /**
     * The id is just the position, so it shifts if the details list is reordered.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are inflated and looked up only for a fresh row; a recycled row reuses the holder
        // kept in its tag, so each binding below must reset whatever a previous item set.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_order_detial_listview, null);
            holder.iv_product = convertView.findViewById(R.id.iv_product);
            holder.tv_product_name = convertView.findViewById(R.id.tv_product_name);
            holder.tv_product_attr = convertView.findViewById(R.id.tv_product_attr);
            holder.tv_product_price = convertView.findViewById(R.id.tv_product_price);
            holder.tv_buy_count = convertView.findViewById(R.id.tv_buy_count);
            holder.tv_lable = convertView.findViewById(R.id.tv_lable);
            holder.ll_order_item = convertView.findViewById(R.id.ll_order_item);
            holder.ll_desc = convertView.findViewById(R.id.ll_desc);
            holder.tv_imeis = convertView.findViewById(R.id.tv_imeis);
            holder.tv_attrs = convertView.findViewById(R.id.tv_attrs);
            holder.tv_apply_after_sales = convertView.findViewById(R.id.tv_apply_after_sales);
            holder.flow_layout = convertView.findViewById(R.id.flow_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        orderDetialInfo = orderDetialInfos.get(0);
        details = orderDetialInfo.getDetails();
        final OrderListInfo orderListInfo = details.get(position);
        // Util.isOnMainThread checks that the calling thread is the main looper; when this test
        // fails the image view keeps whatever it showed before.
        if (context != null && Util.isOnMainThread()) {
            Glide.with(context).load(orderListInfo.getProductImg()).apply(CommonUtils.getRequestOptions()).into(holder.iv_product);
        }

        if (orderListInfo.getAddiAttributes() != null && orderListInfo.getAddiAttributes().size() > 0) {
            ArrayList<AddiAttributesInfo> addiAttributes = orderListInfo.getAddiAttributes();
            holder.flow_layout.setVisibility(View.VISIBLE);
            // Tags from the recycled row are cleared first, or each rebinding would append another
            // full set.
            holder.flow_layout.removeAllViews();
            // One LayoutParams instance is shared by every tag, so setMargins inside the loop
            // writes the same values each time; padding, margins and text size are plain numbers,
            // not converted from dp.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < addiAttributes.size(); i++) {
                final TextView textView = new TextView(context);
                textView.setPadding(10, 2, 10, 2);
                layoutParams.setMargins(0, 14, 14, 0);
                textView.setLayoutParams(layoutParams);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(10);
                textView.setText(addiAttributes.get(i).getValue());
                // UIStyle 0 or 1 gives a green border and text, 2 gives grey; any other value gets
                // a TextView with default colours and no background.
                if (addiAttributes.get(i).getUIStyle() == 0 || addiAttributes.get(i).getUIStyle() == 1) {
                    textView.setBackgroundResource(R.drawable.shap_border_green);
                    textView.setTextColor(context.getResources().getColor(R.color.green));
                } else if (addiAttributes.get(i).getUIStyle() == 2) {
                    textView.setBackgroundResource(R.drawable.shape_border_grey_6d);
                    textView.setTextColor(context.getResources().getColor(R.color.grey_color2));
                }
                holder.flow_layout.addView(textView);
            }
        } else {
            holder.flow_layout.setVisibility(View.GONE);
        }
        // A null standard flag counts as standard. Standard items show product name and SKU name
        // joined by a space, with the buy count; non-standard items show the other name, the parts
        // count and a parts SKU line.
        if (orderListInfo.isIsStandard() == null || orderListInfo.isIsStandard()) {
            holder.tv_attrs.setVisibility(View.GONE);
            holder.tv_product_name.setText(orderListInfo.getProductName() + " " + orderListInfo.getSkuName());
            holder.tv_product_price.setText("¥" + df.format(orderListInfo.getPrice()));
            // Concatenating with "" makes setText receive a String.
            holder.tv_buy_count.setText("" + orderListInfo.getBuyCount());
        } else {
            holder.tv_attrs.setVisibility(View.VISIBLE);
            holder.tv_product_name.setText(orderListInfo.getRProductName());
            holder.tv_product_price.setText("¥" + df.format(orderListInfo.getPrice()));
            holder.tv_buy_count.setText("" + orderListInfo.getPartsCount());
            // The text is cleared when there is no parts SKU name, so a recycled row does not keep
            // an earlier item's line.
            if (orderListInfo.getPartsSkuName() != null) {
                holder.tv_attrs.setText(CommonUtils.getPartsSkus(orderListInfo.getPartsSkuName(), orderListInfo.getPartsSkuValue()));
            } else {
                holder.tv_attrs.setText("");
            }
        }
        // A null or empty summary hides the whole description block; the text is written only when
        // the block is shown.
        if (orderListInfo.getSummary() == null || orderListInfo.getSummary().equals("")) {
            holder.ll_desc.setVisibility(View.GONE);
        } else {
            holder.tv_product_attr.setText(orderListInfo.getSummary());
            holder.ll_desc.setVisibility(View.VISIBLE);
        }
        // Both buttons get new listeners on every bind, each holding this row's position; details
        // is looked up only when a click happens.
        holder.tv_apply_after_sales.setOnClickListener(new lvButtonListener(position));
        holder.tv_imeis.setOnClickListener(new lvButtonListener(position));
        // Statuses 0, 10, 20, 40, 50, 60, 61, 62, 70 and 80 hide both buttons. 90 hides only the
        // after-sales button. 30, 99 and 100 work per item as below. Other values change neither
        // button.
        int status = orderDetialInfo.getStatus();
        if (status == 0) {
            //(暂无操作)
            holder.tv_apply_after_sales.setVisibility(View.GONE);
            holder.tv_imeis.setVisibility(View.GONE);
        } else if (status == 10) {
            //(暂无操作)
            holder.tv_apply_after_sales.setVisibility(View.GONE);
            holder.tv_imeis.setVisibility(View.GONE);
        } else if (status == 20) {
            //(暂无操作)
            holder.tv_apply_after_sales.setVisibility(View.GONE);
            holder.tv_imeis.setVisibility(View.GONE);
        } else if (status == 30) {
            // Status 30: the IMEI button is shown only for items flagged single.
            if (orderListInfo.isIsSingle()) {//是否相应单品
                holder.tv_imeis.setVisibility(View.VISIBLE);
            } else {
                holder.tv_imeis.setVisibility(View.GONE);
            }
            if (orderListInfo.getWorkOrderId() != null) {
                holder.tv_apply_after_sales.setVisibility(View.VISIBLE);
                // The generic progress label is set first and stays when type is null, the literal
                // string "null", or any value outside 0 to 4 and 9. For example, type "2" relabels
                // the button as return progress, while type "7" keeps the generic label.
                holder.tv_apply_after_sales.setText("进度查询");
                if (orderListInfo.getType() != null && !orderListInfo.getType().equals("null")) {
                    if (orderListInfo.getType().equals("0")) {
                        holder.tv_apply_after_sales.setText("退款进度");
                    } else if (orderListInfo.getType().equals("1")) {
                        holder.tv_apply_after_sales.setText("退款进度");
                    } else if (orderListInfo.getType().equals("2")) {
                        holder.tv_apply_after_sales.setText("退货进度");
                    } else if (orderListInfo.getType().equals("3")) {
                        holder.tv_apply_after_sales.setText("换货进度");
                    } else if (orderListInfo.getType().equals("4")) {
                        holder.tv_apply_after_sales.setText("维修进度");
                    } else if (orderListInfo.getType().equals("9")) {
                        holder.tv_apply_after_sales.setText("进度查询");
                    }
                }

            } else {
                // With no work order the button offers to apply for after-sales; a click then goes
                // to the registered listener.
                holder.tv_apply_after_sales.setVisibility(View.VISIBLE);
                holder.tv_apply_after_sales.setText("申请售后");
            }

        } else if (status == 40) {
            //(暂无操作)
            holder.tv_apply_after_sales.setVisibility(View.GONE);
            holder.tv_imeis.setVisibility(View.GONE);
        } else if (status == 50) {
            //(暂无操作)
            holder.tv_apply_after_sales.setVisibility(View.GONE);
            holder.tv_imeis.setVisibility(View.GONE);
        } else if (status == 60) {
            //(暂无操作)
            holder.tv_apply_after_sales.setVisibility(View.GONE);
            holder.tv_imeis.setVisibility(View.GONE);
        } else if (status == 61) {
            //（暂无操作）
            holder.tv_apply_after_sales.setVisibility(View.GONE);
            holder.tv_imeis.setVisibility(View.GONE);
        } else if (status == 62) {
            holder.tv_apply_after_sales.setVisibility(View.GONE);
            holder.tv_imeis.setVisibility(View.GONE);
        } else if (status == 70) {
            //(暂无操作)
            holder.tv_apply_after_sales.setVisibility(View.GONE);
            holder.tv_imeis.setVisibility(View.GONE);
        } else if (status == 80) {
            //（暂无操作）
            holder.tv_apply_after_sales.setVisibility(View.GONE);
            holder.tv_imeis.setVisibility(View.GONE);
        } else if (status == 90) {
            holder.tv_apply_after_sales.setVisibility(View.GONE);
        } else if (status == 99) {
            // Status 99 labels the button the same way as status 30. Without a work order the
            // button is hidden, and the apply label set after that is not visible.
            if (orderListInfo.getWorkOrderId() != null) {
                holder.tv_apply_after_sales.setVisibility(View.VISIBLE);
                holder.tv_apply_after_sales.setText("进度查询");
                if (orderListInfo.getType() != null && !orderListInfo.getType().equals("null")) {
                    if (orderListInfo.getType().equals("0")) {
                        holder.tv_apply_after_sales.setText("退款进度");
                    } else if (orderListInfo.getType().equals("1")) {
                        holder.tv_apply_after_sales.setText("退款进度");
                    } else if (orderListInfo.getType().equals("2")) {
                        holder.tv_apply_after_sales.setText("退货进度");
                    } else if (orderListInfo.getType().equals("3")) {
                        holder.tv_apply_after_sales.setText("换货进度");
                    } else if (orderListInfo.getType().equals("4")) {
                        holder.tv_apply_after_sales.setText("维修进度");
                    } else if (orderListInfo.getType().equals("9")) {
                        holder.tv_apply_after_sales.setText("进度查询");
                    }
                }
            } else {
                holder.tv_apply_after_sales.setVisibility(View.GONE);
                holder.tv_apply_after_sales.setText("申请售后");
            }
            if (orderListInfo.isIsSingle()) {//是否相应单品
                holder.tv_imeis.setVisibility(View.VISIBLE);
            } else {
                holder.tv_imeis.setVisibility(View.GONE);
            }
        } else if (status == 100) {
            // Status 100 repeats the status 30 rules: a progress label when a work order exists,
            // otherwise a visible apply button, and the IMEI button only for single items.
            if (orderListInfo.getWorkOrderId() != null) {
                holder.tv_apply_after_sales.setVisibility(View.VISIBLE);
                holder.tv_apply_after_sales.setText("进度查询");
                if (orderListInfo.getType() != null && !orderListInfo.getType().equals("null")) {
                    if (orderListInfo.getType().equals("0")) {
                        holder.tv_apply_after_sales.setText("退款进度");
                    } else if (orderListInfo.getType().equals("1")) {
                        holder.tv_apply_after_sales.setText("退款进度");
                    } else if (orderListInfo.getType().equals("2")) {
                        holder.tv_apply_after_sales.setText("退货进度");
                    } else if (orderListInfo.getType().equals("3")) {
                        holder.tv_apply_after_sales.setText("换货进度");
                    } else if (orderListInfo.getType().equals("4")) {
                        holder.tv_apply_after_sales.setText("维修进度");
                    } else if (orderListInfo.getType().equals("9")) {
                        holder.tv_apply_after_sales.setText("进度查询");
                    }
                }
            } else {
                holder.tv_apply_after_sales.setVisibility(View.VISIBLE);
                holder.tv_apply_after_sales.setText("申请售后");
            }
            if (orderListInfo.isIsSingle()) {//是否相应单品
                holder.tv_imeis.setVisibility(View.VISIBLE);
            } else {
                holder.tv_imeis.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Holds the views looked up once for each inflated row, so rebinding skips the findViewById
     * calls.
     */
    class ViewHolder {
        ImageView iv_product;
        XCFlowLayout flow_layout;
        TextView tv_product_name;
        TextView tv_product_attr;
        TextView tv_product_price;
        TextView tv_apply_after_sales;
        TextView tv_imeis;
        TextView tv_attrs;
        TextView tv_buy_count;
        TextView tv_lable;
        LinearLayout ll_desc;
        LinearLayout ll_order_item;
    }

    /**
     * The listener is optional. Without it, apply clicks on items that have no work order and all
     * IMEI clicks do nothing.
     */
    public void setOnOrderDetialListener(OrderDetialListButtonListener orderDetialListButtonListener) {
        this.orderDetialListButtonListener = orderDetialListButtonListener;
    }

    /**
     * A single class serves both buttons and tells them apart by the clicked view's id; any other
     * id falls through the switch with no effect.
     */
    class lvButtonListener implements View.OnClickListener {

        private int position;

        lvButtonListener(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_apply_after_sales:
                    // details comes from the most recent getView, which always reads element 0, so
                    // position indexes the same list this row was bound from unless that list
                    // changes before the click.
                    if (details.get(position).getWorkOrderId() != null) {
                        // The work order id goes to the progress screen under the extra key
                        // "WorkOrderId", started from the adapter's context.
                        context.startActivity(new Intent(context, ExamineProgressActivity.class).putExtra("WorkOrderId", details.get(position).getWorkOrderId()));
                    } else {
                        if (orderDetialListButtonListener != null) {
                            orderDetialListButtonListener.applyAfterSale(position, details.get(position));
                        }
                    }
                    break;
                case R.id.tv_imeis:
                    // IMEI clicks are only passed on to the listener with the position and item;
                    // the adapter opens no screen for them.
                    if (orderDetialListButtonListener != null) {
                        orderDetialListButtonListener.seeIMEI(position, details.get(position));
                    }
                    break;
            }
        }
    }
}
