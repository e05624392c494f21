/*
 * Binds a list of product summaries to recycler rows that show an image, a title, a two-decimal
 * price, stock, minimum batch and monthly sales. Row clicks go through the adapter's own onClick,
 * which reads the position stored in the row tag and hands it to the listener given to
 * setOnItemClickListener. Standard items also get an add icon and a row of attribute tags. The add
 * icon reports the position, the item and the icon view to addListener only when the adapter was
 * built with isopen true. The list reference passed to the constructor is kept as is, so counts
 * and lookups always read the caller's list.
 */
package com.raltetor.txg.offer.store;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.listener.StoreFragAdapterAddButtonListener;
import com.raltetor.txg.offer.model.AddiAttributesInfo;
import com.raltetor.txg.offer.model.GoodSkuSummaryInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.views.XCFlowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AllProductRecyclerAdapter extends RecyclerView.Adapter<AllProductRecyclerAdapter.MyViewHolder> implements View.OnClickListener {

    private Context context;
    private ArrayList<GoodSkuSummaryInfo> productLists = new ArrayList<GoodSkuSummaryInfo>();
    private boolean isopen;
    /**
     * The pattern always gives at least one integer digit and exactly two decimals, so 12.5
     * becomes "12.50". The price span in onBindViewHolder depends on those two trailing digits.
     */
    DecimalFormat df = new DecimalFormat("####0.00");//四舍五入，保留2位小数
    public StoreFragAdapterAddButtonListener addListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }

    private OnItemClickListener mOnItemClickListener = null;

    public AllProductRecyclerAdapter(Context mContext, ArrayList<GoodSkuSummaryInfo> arrayList, boolean isopen) {
        context = mContext;
        productLists = arrayList;
        this.isopen = isopen;

    }

    private String[] Attribute = {"原封", "纯净非原封", "刷机"};

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_recycle_all_product_store, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        //将创建的View注册点击事件,这里跟普通的没什么区别
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        //将position保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(position);
        final GoodSkuSummaryInfo item = productLists.get(position);

        // Only standard items show the add icon and attribute tags. Other items hide the icon with
        // INVISIBLE, which keeps its space, and collapse the tag row with GONE.
        if (item.isIsStandard()) {
            if (isopen) {
                holder.iv_add.setBackgroundResource(R.mipmap.ic_add_circle_outline_black_24dp);
                // A new listener is attached on every bind. It passes the bound position, the item
                // at that position in productLists and the icon view, so the receiver can act on
                // that exact row.
                holder.iv_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (addListener != null) {
                            addListener.setAdd(position, productLists.get(position), holder.iv_add);
                        }

                    }
                });
            } else {
                // A closed store shows a different icon, and no click listener is set in this
                // branch.
                holder.iv_add.setBackgroundResource(R.mipmap.icon_add_enable);

            }
            // Visibility is reset before the stock check because a recycled holder may still be
            // INVISIBLE from an earlier row. A stock count of zero or below hides the icon again.
            holder.iv_add.setVisibility(View.VISIBLE);

            if (item.getStockCount() < 1) {
                //产品都有0库存的，隐藏加号
                holder.iv_add.setVisibility(View.INVISIBLE);
            }
            if (item.getAddiAttributes() != null && item.getAddiAttributes().size() > 0) {
                ArrayList<AddiAttributesInfo> addiAttributes = item.getAddiAttributes();
                holder.flow_layout.setVisibility(View.VISIBLE);
                // Clearing first keeps tags from a previously bound item from piling up in a
                // recycled holder.
                holder.flow_layout.removeAllViews();
                // One LayoutParams instance, with the same margins, is shared by every tag in the
                // row.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                for (int i = 0; i < addiAttributes.size(); i++) {

                    TextView textView = new TextView(context);
                    textView.setPadding(10, 2, 10, 2);
                    params.setMargins(0, 14, 14, 0);
                    textView.setLayoutParams(params);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextSize(10);
                    textView.setText(addiAttributes.get(i).getValue());
                    // UIStyle 0 or 1 gives a green border and green text, and 2 gives grey. Any
                    // other value keeps the plain TextView defaults.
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


        } else {
            holder.iv_add.setVisibility(View.INVISIBLE);
            holder.flow_layout.setVisibility(View.GONE);
        }

        // The image is requested only with a non-null context on the main thread. Otherwise the
        // view keeps whatever a recycled holder last showed.
        if (context != null)
            if (Util.isOnMainThread()) {
                Glide.with(context).load(item.getMiddleImg()).apply(CommonUtils.getRequestOptions()).into(holder.img_url);
            }
        holder.tv_product_name.setText(item.getTitle());
        // For a price of 8.5 the string is "8.50" with length 4, so the span covers indices 2 to
        // 4. The decimals "50" are drawn at 15sp, converted to pixels for AbsoluteSizeSpan.
        String string = df.format(item.getMinPrice()).toString();
        Spannable WordtoSpan = new SpannableString(string);
        //设置assess特殊字符串的大小
        int lenth = string.length();
        //字符串的大小，代表单位是：sp
        WordtoSpan.setSpan(new AbsoluteSizeSpan(CommonUtils.sp2px(context, 15)), lenth - 2, lenth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_phone_price.setText(WordtoSpan);
        holder.tv_stock_count.setText("库存" + item.getStockCount());
        holder.tv_start_count.setText("起批量" + item.getStartCount());
        holder.tv_deal_count.setText("月销量" + item.getDealCount());

    }

    public void setAddListener(StoreFragAdapterAddButtonListener addListener) {
        this.addListener = addListener;
    }


    @Override
    public int getItemCount() {
        return productLists.size();
    }

    /**
     * The tag holds the position stored during the last bind. Clicks are ignored when no item
     * listener is set.
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            CommonUtils.DebugLog(context, "点击事件");
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    //定义类继承RecyclerView.ViewHolder
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_product_name, tv_phone_price, tv_stock_count, tv_start_count, tv_deal_count, tv_acount;
        ImageView iv_add, iv_remove, img_url;
        XCFlowLayout flow_layout;

        public MyViewHolder(View view) {
            super(view);
            tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
            tv_phone_price = (TextView) view.findViewById(R.id.tv_phone_price);
            iv_add = (ImageView) view.findViewById(R.id.iv_add);
            img_url = (ImageView) view.findViewById(R.id.img_url);
            tv_stock_count = (TextView) view.findViewById(R.id.tv_stock_count);
            tv_start_count = (TextView) view.findViewById(R.id.tv_start_count);
            tv_deal_count = (TextView) view.findViewById(R.id.tv_deal_count);
            tv_acount = (TextView) view.findViewById(R.id.tv_acount);
            iv_remove = (ImageView) view.findViewById(R.id.iv_remove);
            flow_layout = (XCFlowLayout) view.findViewById(R.id.flow_layout);
        }
    }
}
