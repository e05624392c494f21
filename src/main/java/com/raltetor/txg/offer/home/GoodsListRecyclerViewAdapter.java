/*
 * Feeds a RecyclerView with GoodSkuSummaryInfo items and adds one footer row after them. The item
 * layout is set by type: 0 binds list rows and 1 binds grid cells. getItemViewType picks the
 * footer type for the last position, onCreateViewHolder builds the matching holder, and
 * onBindViewHolder fills it by holder class. footer_state, set through changeState, decides what
 * the footer shows. setItemClickListener must be called before holders are created, because each
 * holder copies the listener when it is built.
 */
package com.raltetor.txg.offer.home;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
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

public class GoodsListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<GoodSkuSummaryInfo> productInfos;
    /**
     * The footer view type shares the value 3 with LOADING_END, but the two belong to different
     * checks.
     */
    static final int TYPE_FOOTER = 3;// 脚布局

    /**
     * Only 0 (list row) and 1 (grid cell) are handled by onCreateViewHolder. setType does not
     * refresh the list, so the caller has to do that.
     */
    private int type = 0;

    static final int LOADING_MORE = 1;
    static final int NO_MORE = 2;
    static final int LOADING_END = 3;
    /**
     * Formats with at least one integer digit and exactly two decimals, without grouping. For
     * example, 5 gives "5.00" and 1234.5 gives "1234.50".
     */
    DecimalFormat df = new DecimalFormat("####0.00");
    /**
     * Starts as LOADING_MORE, so a new list shows the loading footer until changeState is called.
     */
    int footer_state = 1;

    /**
     * Recycler点击事件
     **/
    public static interface MyItemClickListener {
        public void onItemClick(View view, int postion);
    }

    private MyItemClickListener mItemClickListener;

    public void setType(int type) {
        this.type = type;
    }

    public GoodsListRecyclerViewAdapter(Context context, ArrayList<GoodSkuSummaryInfo> productInfos) {
        this.context = context;
        this.productInfos = productInfos;
    }

    @Override
    public int getItemViewType(int position) {
        // getItemCount is size + 1, so the last position is always the footer. With 4 products,
        // positions 0 to 3 use type and position 4 is the footer. With an empty list, position 0
        // is the footer.
        if (position + 1 == getItemCount()) {//如果position + 1 == getItemCount() 就说明是最后一个item，返回type_footer
            return TYPE_FOOTER;
        } else {
            return type; //否则就是普通item，返回type_normal
        }
    }


    // create a new view
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_skusummary, parent, false);
            LinearViewHolder linearViewHolder = new LinearViewHolder(itemView, mItemClickListener);
            return linearViewHolder;
        } else if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_sku_grid, parent, false);
            GridViewHolder gridViewHolder = new GridViewHolder(itemView, mItemClickListener);
            return gridViewHolder;
        } else if (viewType == TYPE_FOOTER) {
            // The footer is inflated without a parent, so the XML root's layout attributes are not
            // applied to it.
            View itemView = View.inflate(context, R.layout.recyclerview_footer, null);
            return new FootViewHolder(itemView);

        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class. Only non-footer holders reach productInfos.get, so their
        // position is always below size.
        if (holder instanceof LinearViewHolder) {
            GoodSkuSummaryInfo goodSkuSummaryInfo = productInfos.get(position);
            LinearViewHolder linearViewHolder = (LinearViewHolder) holder;

            Glide.with(context).load(goodSkuSummaryInfo.getMiddleImg()).apply(CommonUtils.getRequestOptions()).into(linearViewHolder.img_url);
            linearViewHolder.tv_product_name.setText(goodSkuSummaryInfo.getTitle() + "");

            linearViewHolder.tv_phone_price.setText("¥" + df.format(goodSkuSummaryInfo.getMinPrice()));

            int storeCount = goodSkuSummaryInfo.getStoreCount();
            // Two or more stores gives "name 等3个商家", one store gives just the name. Counts below 1
            // clear the text.
            if (storeCount >= 2) {
                linearViewHolder.tv_store_name.setText(goodSkuSummaryInfo.getStoreName() + " 等" + goodSkuSummaryInfo.getStoreCount() + "个商家");
            } else if (storeCount == 1) {
                linearViewHolder.tv_store_name.setText(goodSkuSummaryInfo.getStoreName());
            } else {
                linearViewHolder.tv_store_name.setText("");
            }

            int quarterSellCount = goodSkuSummaryInfo.getQuarterSellCount();

            // The sold count comes from getQuarterSellCount. The unit falls back to "台" when it is
            // null or empty, so a count of 12 with no unit reads "月售12台".
            linearViewHolder.tv_month_volume.setText("月售" + quarterSellCount + "" + (goodSkuSummaryInfo.getUnit() != null && !goodSkuSummaryInfo.getUnit().equals("") ? goodSkuSummaryInfo.getUnit() : "台"));

            boolean isPlusPrice = goodSkuSummaryInfo.isPlusPrice();
            // The plus block is shown only for plus-price items and is set GONE otherwise, so a
            // recycled row never keeps another item's VIP price visible.
            if (isPlusPrice) {
                linearViewHolder.tv_plus_price.setText("¥" + df.format(goodSkuSummaryInfo.getVipPrice()));
                linearViewHolder.ll_plus.setVisibility(View.VISIBLE);
            } else {
                linearViewHolder.ll_plus.setVisibility(View.GONE);
            }


        } else if (holder instanceof GridViewHolder) {
            GoodSkuSummaryInfo goodSkuSummaryInfo = productInfos.get(position);
            GridViewHolder gridViewHolder = (GridViewHolder) holder;

            // Grid cells load getImg, while list rows load getMiddleImg.
            Glide.with(context).load(goodSkuSummaryInfo.getImg()).apply(CommonUtils.getRequestOptions()).into(gridViewHolder.img_big_url);
            gridViewHolder.tv_big_product_name.setText(goodSkuSummaryInfo.getTitle());
            String phone_price = df.format(goodSkuSummaryInfo.getMinPrice()).toString();

            Spannable wordtoSpan3 = new SpannableString(phone_price);
            // The formatted price always ends in two decimal digits, so the span covers exactly
            // those digits and sizes them at 15sp in pixels. For example, "12.50" has length 5, so
            // the span runs from 3 to 5 and covers "50".
            wordtoSpan3.setSpan(new AbsoluteSizeSpan(CommonUtils.sp2px(context, 15)), phone_price.length() - 2, phone_price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            gridViewHolder.tv_big_phone_price.setText(wordtoSpan3);

            int quarterSellCount = goodSkuSummaryInfo.getQuarterSellCount();

            gridViewHolder.tv_big_month_volume.setText("月售" + quarterSellCount + "" + (goodSkuSummaryInfo.getUnit() != null && !goodSkuSummaryInfo.getUnit().equals("") ? goodSkuSummaryInfo.getUnit() : "台"));

            // Even positions (0, 2, 4) show rightView and odd ones hide it. Both branches run so a
            // recycled cell drops its previous state.
            if (position % 2 == 0) {
                gridViewHolder.rightView.setVisibility(View.VISIBLE);
            } else {
                gridViewHolder.rightView.setVisibility(View.GONE);
            }

        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // Position 0 means the list is empty. The footer is then hidden and the switch below
            // is skipped.
            if (position == 0) {
                footViewHolder.mProgressBar.setVisibility(View.GONE);
                footViewHolder.tv_line1.setVisibility(View.GONE);
                footViewHolder.tv_line2.setVisibility(View.GONE);
                footViewHolder.tv_state.setText("");
                return;
            }
            // Each state sets all four footer views. A value outside the three constants leaves
            // the footer as it was last bound.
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
            }

        }
    }

    @Override
    public int getItemCount() {

        // The extra slot is the footer row, which exists even when productInfos is empty.
        return productInfos.size() + 1;
    }


    /**
     * A list-row holder keeps the listener it was given at creation, so a listener set later
     * reaches only holders created after it.
     */
    public static class LinearViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img_url;
        private TextView tv_product_name;
        private TextView tv_phone_price;
        private TextView tv_store_name;
        private TextView tv_month_volume;
        private TextView tv_plus_price;
        private LinearLayout ll_plus;


        private MyItemClickListener mListener;


        public LinearViewHolder(View view, MyItemClickListener listener) {
            super(view);
            img_url = (ImageView) view.findViewById(R.id.img_url);
            tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
            tv_phone_price = (TextView) view.findViewById(R.id.tv_phone_price);
            tv_store_name = (TextView) view.findViewById(R.id.tv_store_name);
            tv_month_volume = (TextView) view.findViewById(R.id.tv_month_volume);
            tv_plus_price = (TextView) view.findViewById(R.id.tv_plus_price);
            ll_plus = (LinearLayout) view.findViewById(R.id.ll_plus);

            mListener = listener;
            view.setOnClickListener(this);

        }


        @Override
        public void onClick(View view) {
            if (mListener != null) {
                // getPosition gives the holder's position at click time, which is an index into
                // productInfos because footers have no click handler.
                mListener.onItemClick(view, getPosition());
            }
        }
    }

    /**
     * A grid-cell holder captures the listener at construction, just like LinearViewHolder.
     * tv_big_seller_num is looked up but never bound by this adapter.
     */
    public static class GridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img_big_url;
        private TextView tv_big_product_name;
        private TextView tv_big_phone_price;
        private TextView tv_big_seller_num;
        private TextView tv_big_month_volume;
        private View rightView;


        private MyItemClickListener mListener;


        public GridViewHolder(View view, MyItemClickListener listener) {
            super(view);

            mListener = listener;
            view.setOnClickListener(this);

            img_big_url = (ImageView) view.findViewById(R.id.img_big_url);
            tv_big_product_name = (TextView) view.findViewById(R.id.tv_big_product_name);
            tv_big_phone_price = (TextView) view.findViewById(R.id.tv_big_phone_price);
            tv_big_seller_num = (TextView) view.findViewById(R.id.tv_big_seller_num);
            tv_big_month_volume = (TextView) view.findViewById(R.id.tv_big_month_volume);

            rightView = view.findViewById(R.id.view_right);

        }

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                mListener.onItemClick(view, getPosition());
            }
        }
    }

    /**
     * The footer holder has no click handling, so taps on the footer reach no listener.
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
     * 条目点击事件
     */
    public void setItemClickListener(MyItemClickListener mItemClickListener) {
        // Only holders created after this call get the listener, because each holder copies it in
        // its constructor.
        this.mItemClickListener = mItemClickListener;
    }

    // 更改FooterView状态的方法
    public void changeState(int state) {
        // Expects LOADING_MORE, NO_MORE or LOADING_END. notifyDataSetChanged rebinds every row,
        // including the footer, so the new state shows at once.
        this.footer_state = state;
        notifyDataSetChanged();
    }
}
