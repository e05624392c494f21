/*
 * Shows gift products in a RecyclerView with one extra footer row after them. getItemCount adds
 * one to the product count, and getItemViewType gives the last position the footer type and every
 * other position the value set by setType. Product rows load the image with Glide, format prices
 * to two decimals and build a pack-size and sales line. The footer shows a loading, end-of-list or
 * blank state picked by footer_state, which changeState sets before redrawing every row. Each
 * holder keeps the click listener present when it was created, so setItemClickListener must run
 * before rows are built to reach them.
 */
package com.raltetor.txg.offer.gift;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.GoodSkuSummaryInfo;
import com.raltetor.txg.offer.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 礼品列表的适配器
 */

public class GiftListRecylerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Used both by Glide to load images and to inflate the footer view.
     */
    private Context context;
    /**
     * The caller's list is stored as-is, and product positions index straight into it.
     */
    private ArrayList<GoodSkuSummaryInfo> productInfos;

    /**
     * View type for every non-footer row. Only 0 has a layout in onCreateViewHolder, and 3 would
     * collide with TYPE_FOOTER.
     */
    private int type = 0;

    /**
     * Copied into each holder when it is created, not read at click time.
     */
    private MyItemClickListener mItemClickListener;

    /**
     * 滑动到最底部
     */
    final static int LOADING_MORE = 1;

    /**
     * NO_MORE shows the end-of-list text with both divider lines, and LOADING_END blanks the
     * footer.
     */
    final static int NO_MORE = 2;
    final static int LOADING_END = 3;

    /**
     * Always two decimals, at least one integer digit and no grouping: 5 becomes "5.00", 0.5
     * becomes "0.50" and 1234.567 becomes "1234.57".
     */
    DecimalFormat df = new DecimalFormat("####0.00");

    public GiftListRecylerViewAdapter(Context context, ArrayList<GoodSkuSummaryInfo> productInfos) {
        this.context = context;
        this.productInfos = productInfos;
    }


    /**
     * Does not notify the adapter, so the new type applies only to rows created or rebound later.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Shares the value 3 with LOADING_END, but one is a view type and the other a footer state.
     */
    static final int TYPE_FOOTER = 3;

    @Override
    public int getItemViewType(int position) {
        // With 4 products the count is 5, so position 4 is the footer. With no products the count
        // is 1 and position 0 is the footer.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // attaches the row itself.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_list, parent, false);
            LinearViewHolder linearViewHolder = new LinearViewHolder(view, mItemClickListener);
            return linearViewHolder;
        } else if (viewType == TYPE_FOOTER) {
            // The footer holder gets no click listener, so taps on it are not reported.
            View footView = View.inflate(context, R.layout.recyclerview_footer, null);
            return new FootViewHolder(footView);
        }

        return null;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LinearViewHolder) {


            // Safe to index by position because the footer is always last, so product positions
            // run from 0 to size minus 1.
            GoodSkuSummaryInfo sp = productInfos.get(position);
            LinearViewHolder viewHolder = (LinearViewHolder) holder;

            Glide.with(context).load(sp.getMiddleImg()).apply(CommonUtils.getRequestOptions()).into(viewHolder.img_url);
            // Concatenating with an empty string turns a null title into the text "null" instead
            // of throwing.
            viewHolder.tv_product_name.setText("" + sp.getTitle());
            viewHolder.tv_phone_price.setText("¥" + df.format(sp.getMinPrice()));
            viewHolder.tv_store_name.setText(sp.getSummary());

            int month_volume = sp.getQuarterSellCount();
            int tipQty = sp.getMinCount();

            // Falls back to "台" unless the product has a non-null, non-empty unit.
            String unit = "台";
            if (sp.getUnit() != null && !sp.getUnit().equals("")) {
                unit = sp.getUnit();
            }
            // Both branches set visibility because holders are recycled. Without the GONE branch,
            // a row could keep the plus price of an earlier product.
            if (sp.isPlusPrice()) {
                viewHolder.tv_plus_price.setText("¥" + df.format(sp.getVipPrice()));
                viewHolder.ll_plus.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ll_plus.setVisibility(View.GONE);
            }

            // For a min count of 6, unit "瓶" and a sold count of 120, this shows "6瓶/箱   月售120瓶".
            viewHolder.tv_month_volume.setText(tipQty + unit + "/箱   月售" + month_volume + unit);


        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;

            // The footer is at position 0 only when there are no products. It is then hidden and
            // footer_state below is skipped.
            if (position == 0) {
                footViewHolder.mProgressBar.setVisibility(View.GONE);
                footViewHolder.tv_line1.setVisibility(View.GONE);
                footViewHolder.tv_line2.setVisibility(View.GONE);
                footViewHolder.tv_state.setText("");
                return;
            }

            // Any value other than the three states leaves the recycled footer showing whatever it
            // showed before.
            switch (footer_state) {
                case LOADING_MORE:
                    footViewHolder.mProgressBar.setVisibility(View.VISIBLE);
                    footViewHolder.tv_line1.setVisibility(View.GONE);
                    footViewHolder.tv_line2.setVisibility(View.GONE);
                    footViewHolder.tv_state.setText("正在加载...");

                    break;
                case NO_MORE:
                    footViewHolder.mProgressBar.setVisibility(View.GONE);
                    footViewHolder.tv_line1.setVisibility(View.VISIBLE);
                    footViewHolder.tv_line2.setVisibility(View.VISIBLE);
                    footViewHolder.tv_state.setText("勤奋的老板 已经到底啦");
                    footViewHolder.tv_state.setTextColor(Color.parseColor("#999999"));
                    break;
                case LOADING_END:
                    footViewHolder.mProgressBar.setVisibility(View.GONE);
                    footViewHolder.tv_line1.setVisibility(View.GONE);
                    footViewHolder.tv_line2.setVisibility(View.GONE);
                    footViewHolder.tv_state.setText("");

                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public int getItemCount() {
        // There is always at least one row, the footer, even when the list is empty.
        return productInfos.size() + 1;
    }


    /**
     * Receives the clicked row view and the holder's position at the time of the click.
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }

    /**
     * Holds the larger-image row views and forwards clicks the same way LinearViewHolder does.
     */
    public static class GridViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        private MyItemClickListener mListener;

        private ImageView img_big_url;
        private TextView tv_big_product_name;
        private TextView tv_big_phone_price;
        private TextView tv_big_seller_num;
        private TextView tv_big_month_volume;
        private View rightView;

        public GridViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            mListener = listener;
            itemView.setOnClickListener(this);
            img_big_url = (ImageView) itemView.findViewById(R.id.img_big_url);
            tv_big_product_name = (TextView) itemView.findViewById(R.id.tv_big_product_name);
            tv_big_phone_price = (TextView) itemView.findViewById(R.id.tv_big_phone_price);
            tv_big_seller_num = (TextView) itemView.findViewById(R.id.tv_big_seller_num);
            tv_big_month_volume = (TextView) itemView.findViewById(R.id.tv_big_month_volume);
            rightView = itemView.findViewById(R.id.view_right);
        }

        @Override
        public void onClick(View v) {
            // Holders created before a listener was set carry null and ignore clicks.
            if (mListener != null) {
                mListener.onItemClick(v, getPosition());
            }
        }

    }

    /**
     * Looks up each product row's views once so onBindViewHolder can refill them on every reuse.
     */
    public static class LinearViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        private ImageView img_url;
        private TextView tv_product_name;
        private TextView tv_phone_price;
        private TextView tv_store_name;
        private TextView tv_month_volume;
        private TextView tv_plus_price;
        private LinearLayout ll_plus;
        private MyItemClickListener mListener;

        public LinearViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            img_url = (ImageView) itemView.findViewById(R.id.img_url);
            tv_product_name = (TextView) itemView.findViewById(R.id.tv_product_name);
            tv_phone_price = (TextView) itemView.findViewById(R.id.tv_phone_price);
            tv_store_name = (TextView) itemView.findViewById(R.id.tv_store_name);
            tv_month_volume = (TextView) itemView.findViewById(R.id.tv_month_volume);


            tv_plus_price = (TextView) itemView.findViewById(R.id.tv_plus_price);
            ll_plus = (LinearLayout) itemView.findViewById(R.id.ll_plus);

            // Captured once here, so a later setItemClickListener call does not reach this holder.
            mListener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(v, getPosition());
            }
        }
    }

    /**
     * Holds the footer's progress bar, status text and the two lines shown only in the NO_MORE
     * state.
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar mProgressBar;
        private TextView tv_state;
        private TextView tv_line1;
        private TextView tv_line2;

        public FootViewHolder(View view) {
            super(view);
            mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar);
            tv_state = (TextView) view.findViewById(R.id.foot_view_item_tv);
            tv_line1 = (TextView) view.findViewById(R.id.tv_line1);
            tv_line2 = (TextView) view.findViewById(R.id.tv_line2);
        }
    }

    /**
     * Affects only holders created after this call.
     */
    public void setItemClickListener(MyItemClickListener myItemClickListener) {
        this.mItemClickListener = myItemClickListener;
    }

    /**
     * 上拉加载更多
     */
    int footer_state = LOADING_MORE;

    /**
     * footer_state starts as LOADING_MORE. notifyDataSetChanged rebinds every row, not only the
     * footer, so the new state shows at once.
     */
    public void changeState(int status) {
        this.footer_state = status;
        notifyDataSetChanged();
    }
}
