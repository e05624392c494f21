/*
 * Turns each after-sales work order into a list row showing its number, status, type-specific
 * progress label, time, product image, title, summary, attribute chips, price and count. The
 * adapter reads the list object passed to its constructor, so the owner fills that same list and
 * calls notifyDataSetChanged to redraw. Rows are recycled through a ViewHolder kept in the view
 * tag, so getView fills the children on each bind instead of at inflation. A tap on the progress
 * label goes to the QueryProgressInterface set by the owner, together with the row position.
 */
package com.raltetor.txg.offer.afterSales;

import android.content.Context;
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
import com.raltetor.txg.offer.model.AddiAttributesInfo;
import com.raltetor.txg.offer.model.WorkOrdersApplyInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.views.XCFlowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MyCustomerServiceAdapter extends BaseAdapter{
    private Context context;
    private ArrayList<WorkOrdersApplyInfo> worklists = new ArrayList<>();
    /**
     * The pattern ####0.00 prints at least one integer digit, exactly two decimals and no
     * grouping, so 12.5 becomes 12.50 and 1234.5 becomes 1234.50.
     */
    DecimalFormat df = new DecimalFormat("####0.00");
    /**
     * Null until setQueryProgressInterface is called; taps before then do nothing.
     */
    private QueryProgressInterface queryProgressInterface;

    public MyCustomerServiceAdapter(Context context, ArrayList<WorkOrdersApplyInfo> worklists) {
        this.context = context;
        this.worklists = worklists;
    }

    public void setQueryProgressInterface(QueryProgressInterface queryProgressInterface){
        this.queryProgressInterface = queryProgressInterface;
    }

    /**
     * Implemented by the hosting screen, which receives the tapped row's position and looks up the
     * order itself.
     */
    public interface QueryProgressInterface{
        void queryProgress(int position);
    }

    @Override
    public int getCount() {
        return worklists.size();
    }

    @Override
    public Object getItem(int position) {
        return worklists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id follows the slot in the list and not a particular work
        // order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and child lookups run only for a new row; a recycled row reuses the holder
        // cached in its tag.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_mycustomer_service, null);
            holder.tv_query_progress = convertView.findViewById(R.id.tv_query_progress);
            holder.tv_service_num = convertView.findViewById(R.id.tv_service_num);
            holder.tv_work_status = convertView.findViewById(R.id.tv_work_status);
            holder.tv_add_time = convertView.findViewById(R.id.tv_add_time);
            holder.iv_product = convertView.findViewById(R.id.iv_product);
            holder.tv_product_name = convertView.findViewById(R.id.tv_product_name);
            holder.tv_product_attr = convertView.findViewById(R.id.tv_product_attr);
            holder.tv_lable = convertView.findViewById(R.id.tv_lable);
            holder.tv_product_price = convertView.findViewById(R.id.tv_product_price);
            holder.tv_buy_count = convertView.findViewById(R.id.tv_buy_count);
            holder.flow_layout = convertView.findViewById(R.id.flow_layout);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener is replaced on every bind so that a recycled row reports its current
        // position, not the one it was first built for.
        holder.tv_query_progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(queryProgressInterface != null){
                    queryProgressInterface.queryProgress(position);
                }
            }
        });
        WorkOrdersApplyInfo bean = worklists.get(position);
        holder.tv_service_num.setText(bean.getWorkNo());
        int status = bean.getStatus();
        // Only statuses 0 to 3 are mapped. Any other value clears the label.
        if (status == 0){
            holder.tv_work_status.setText("待处理");
        }else if (status == 1){
            holder.tv_work_status.setText("处理中");
        }else if (status == 2){
            holder.tv_work_status.setText("处理失败");
        }else if (status == 3){
            holder.tv_work_status.setText("处理成功");
        }else {
            holder.tv_work_status.setText("");
        }
        // Types 0 and 1 share the refund label, and 9 and any other type get the generic label.
        if (bean.getType() == 0){
            holder.tv_query_progress.setText("退款进度");
        } else if (bean.getType() == 1){
            holder.tv_query_progress.setText("退款进度");
        }else if (bean.getType() == 2){
            holder.tv_query_progress.setText("退货进度");
        }else if (bean.getType() == 3){
            holder.tv_query_progress.setText("换货进度");
        }else if (bean.getType() == 4){
            holder.tv_query_progress.setText("维修进度");
        }else if (bean.getType() == 9){
            holder.tv_query_progress.setText("进度查询");
        }else {
            holder.tv_query_progress.setText("进度查询");
        }
        String addTime = bean.getAddTime();
        if (addTime != null){
            holder.tv_add_time.setText(CommonUtils.FormatTimeLong(addTime));
        }
        // The image load is skipped when there is no context or when the call is not on the main
        // thread.
        if (context != null && Util.isOnMainThread()){
            Glide
                    .with(context)
                    .load(bean.getImage())
                    .apply(CommonUtils.getRequestOptions())
                    .into(holder.iv_product);
        }
        String title = bean.getTitle();
        if (title != null){
            holder.tv_product_name.setText(title);
        }
        String summary = bean.getSummary();
        // A null or empty summary hides the attribute line so it takes no space; any other text
        // shows it.
        if (summary != null && !summary.equals("")){
            holder.tv_product_attr.setVisibility(View.VISIBLE);
            holder.tv_product_attr.setText(summary);
        }else {
            holder.tv_product_attr.setVisibility(View.GONE);
        }
        if (bean.getAddiAttributes() != null && bean.getAddiAttributes().size() > 0){
            ArrayList<AddiAttributesInfo> addiAttributes = bean.getAddiAttributes();
            holder.flow_layout.setVisibility(View.VISIBLE);
            // Clearing first matters because a recycled row may still hold chips from the order it
            // showed before.
            holder.flow_layout.removeAllViews(); // 先移除所有的view

            //定义布局参数
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Adds one chip per attribute. All chips share the one layoutParams object, and the
            // margins set on each pass are identical: 14 px above and at the end, with 10 px side
            // and 2 px vertical padding and 10 sp text.
            for (int i = 0; i < addiAttributes.size(); i++) {
                TextView attr_text = new TextView(context);
                attr_text.setPadding(10, 2, 10, 2);
                layoutParams.setMargins(0, 14 ,14,0);
                attr_text.setLayoutParams(layoutParams);
                attr_text.setGravity(Gravity.CENTER);
                attr_text.setTextSize(10);
                attr_text.setText(addiAttributes.get(i).getValue());
                // UIStyle 0 and 1 give a green outline and text, and 2 gives a grey one; any other
                // value keeps the default TextView look.
                if (addiAttributes.get(i).getUIStyle() == 0 || addiAttributes.get(i).getUIStyle() == 1){
                    attr_text.setBackgroundResource(R.drawable.shap_border_green);
                    attr_text.setTextColor(context.getResources().getColor(R.color.green));
                }else if (addiAttributes.get(i).getUIStyle() == 2){
                    attr_text.setBackgroundResource(R.drawable.shape_border_grey_6d);
                    attr_text.setTextColor(context.getResources().getColor(R.color.grey_color2));
                }

                holder.flow_layout.addView(attr_text);   //动态添加控件到布局文件中
            }
        }else {
            holder.flow_layout.setVisibility(View.GONE);
        }
        double price = bean.getPrice();
        // Example: a price of 99 shows as ¥99.00.
        holder.tv_product_price.setText("¥" + df.format(price));
        // Concatenation turns the count into text, so a numeric value is shown rather than passed
        // to the setText overload that reads a resource id.
        holder.tv_buy_count.setText(""+ bean.getCount());
        return convertView;
    }

    /**
     * Caches each row's child views in the convertView tag so that findViewById runs once per
     * inflated row.
     */
    class ViewHolder{
        private TextView tv_query_progress;
        private TextView tv_service_num;
        private TextView tv_work_status;
        private TextView tv_add_time;
        private ImageView iv_product;
        private TextView tv_product_name;
        private TextView tv_product_attr;
        private TextView tv_lable;
        private TextView tv_product_price;
        private TextView tv_buy_count;
        private XCFlowLayout flow_layout;
    }
}
