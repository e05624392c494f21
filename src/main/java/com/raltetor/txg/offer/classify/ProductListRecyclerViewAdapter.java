/*
 * Binds a list of product summaries to a RecyclerView and adds one extra footer row after them
 * that reports paging state. Item rows use a list layout (type 0) or a grid layout (type 1),
 * chosen for all rows at once by setType, while getItemViewType gives the last position
 * TYPE_FOOTER instead. onCreateViewHolder maps the view type to one of three holder classes, and
 * onBindViewHolder picks a branch by holder class to fill it from productInfos or from
 * footer_state. Callers change the footer through changeState, which redraws the whole list, and
 * get taps through MyItemClickListener.
 */
package com.raltetor.txg.offer.classify;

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

public class ProductListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for every non-footer row: 0 inflates the list layout and 1 the grid layout.
     * setType does not notify, so the caller must refresh the list for a new value to reach rows
     * already shown.
     */
    private int type=0;
    private Context context;
    /**
     * Footer view type. It has the same value as LOADING_END, but the two are compared in
     * different places: this one against view types, LOADING_END against footer_state.
     */
    static final int TYPE_FOOTER=3;
    static final int LOADING_MORE = 1;//正在加载
    static final int NO_MORE = 2;//没有更多商品
    static final int LOADING_END = 3;//加载更多结束
    /**
     * Formats with at least one integer digit and exactly two decimals, e.g. 5 becomes "5.00" and
     * 1234.567 becomes "1234.57".
     */
    DecimalFormat df=new DecimalFormat("####0.00");
    /**
     * Stored as given, so changes the caller makes to this list show up after a notify, and
     * getItemCount reads its size each time.
     */
    private ArrayList<GoodSkuSummaryInfo> productInfos;
    private MyItemClickListener mItemClickListener;
    /**
     * Read only when the footer row is bound. A value other than the three constants matches no
     * case, so the footer views keep whatever they showed last.
     */
    int footer_state=LOADING_MORE;//页脚初始状态是加载更多
    public ProductListRecyclerViewAdapter(Context context, ArrayList<GoodSkuSummaryInfo> productInfos) {
        this.context=context;
        this.productInfos=productInfos;
    }
    public void setType(int type){
        this.type=type;
    }
    @Override
    public int getItemViewType(int position) {
        if ((position + 1) == getItemCount() ) {
            return TYPE_FOOTER;//最后一个position设置成footer
        } else {
            return type;//普通子条目
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Item layouts are inflated against the parent so they take the RecyclerView's layout
        // params, with attachToRoot false because RecyclerView attaches the view itself.
        if(viewType==0){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_products_skusummary, parent,false);
            // The listener is captured here, so a listener set later through setItemClickListener
            // reaches only holders created after that call.
            LinearViewHolder linearViewHolder=new LinearViewHolder(view,mItemClickListener);
            return linearViewHolder;
        }else if(viewType==1){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_sku_grid, parent,false);
            GridViewHolder viewHolder=new GridViewHolder(view,mItemClickListener);
            return viewHolder;
        }else if (viewType == TYPE_FOOTER) {
            view = View.inflate(context, R.layout.recyclerview_footer, null);
            FootViewHolder fvh = new FootViewHolder(view);  //如果是底部的View类型用底部布局FootViewHolder进行处理
            return fvh;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof LinearViewHolder){
            // Position indexes productInfos directly because the footer is the only extra row and
            // it comes after every product.
            final GoodSkuSummaryInfo groupInfo=productInfos.get(position);
            final LinearViewHolder linearViewHolder = (LinearViewHolder) holder;
            Glide.with(context).load(groupInfo.getMiddleImg()).apply(CommonUtils.getIconRequestOptions()).into(linearViewHolder.img_url);
            linearViewHolder.tv_product_name.setText(groupInfo.getTitle()+"");
            // Shows the minimum price with a currency sign, e.g. 12.5 becomes "¥12.50".
            linearViewHolder.tv_phone_price.setText("¥"+df.format(groupInfo.getMinPrice()));
            // Both branches set visibility because a recycled holder still has the state of the
            // product it showed before.
            if(groupInfo.isPlusPrice()){//如果有plus价格，则显示之，否则隐藏
                linearViewHolder.tv_plus_price.setText("¥"+df.format(groupInfo.getVipPrice()));
                linearViewHolder.ll_plus.setVisibility(View.VISIBLE);
            }else{
                linearViewHolder.ll_plus.setVisibility(View.GONE);
            }
        }else if (holder instanceof GridViewHolder) {
            GoodSkuSummaryInfo groupInfo=productInfos.get(position);
            GridViewHolder viewHolder=(GridViewHolder)holder;
            Glide.with(context).load(groupInfo.getImg()).apply(CommonUtils.getIconRequestOptions()).into((viewHolder).img_big_url);
            (viewHolder).tv_big_product_name.setText(groupInfo.getTitle());
            // The format always gives two decimals, so the last two characters are the fraction
            // digits and str.length()-2 is never negative.
            String str = (df.format(groupInfo.getMinPrice())).toString();
            Spannable spannable = new SpannableString(str);
            // Only the two decimal digits are sized at 15sp, e.g. in "199.00" the "00" is 15sp and
            // "199." keeps the layout's size. sp2px converts the size because this
            // AbsoluteSizeSpan constructor takes pixels.
            spannable.setSpan(new AbsoluteSizeSpan(CommonUtils.sp2px(context,15)),str.length()-2,str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            (viewHolder).tv_big_phone_price.setText(spannable);
            // The label is "月售", then this count, then the unit, or "台" when the unit is null or
            // empty; e.g. 12 with no unit reads "月售12台".
            int quarterSellCount=groupInfo.getQuarterSellCount();

            (viewHolder).tv_big_month_volume.setText("月售"+quarterSellCount+""
                    +(groupInfo.getUnit()==null||groupInfo.getUnit().equals("")?"台":groupInfo.getUnit()));
            // Even positions show rightView and odd ones hide it, e.g. 0 and 2 show it and 1 and 3
            // do not. Both branches run so recycled holders are reset.
            if(position%2==0){
                (viewHolder).rightView.setVisibility(View.VISIBLE);
            }else{
                (viewHolder).rightView.setVisibility(View.GONE);
            }
        } else if (holder instanceof FootViewHolder)
        {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // With no products this block hides the footer and the footer_state switch below is
            // skipped. Otherwise the switch sets the progress bar, lines and text.
            if(position==0){//如果子条目的总数为零，则隐藏footer
                footViewHolder.mProgressBar.setVisibility(View.GONE);
                footViewHolder.tv_line1.setVisibility(View.GONE);
                footViewHolder.tv_line2.setVisibility(View.GONE);
                footViewHolder.tv_state.setText("");
                return;
            }
            // LOADING_MORE shows the spinner and loading text, NO_MORE shows both lines around
            // grey text, and LOADING_END hides all of them and clears the text.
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
        // With an empty list this returns 1, so the footer alone sits at position 0, which
        // onBindViewHolder hides.
        return productInfos.size()+1;//返回的是数量+1，要包括最后加载更多按钮
    }

    public void setItemClickListener(MyItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Receives taps on item rows only. FootViewHolder sets no click listener, so the footer never
     * calls it.
     */
    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }
    public static class LinearViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ImageView img_url;
        private TextView tv_product_name;
        private TextView tv_phone_price;
        private TextView tv_month_volume;
        private TextView tv_store_name;
        private TextView tv_plus_price;
        private LinearLayout ll_plus;
        private MyItemClickListener mListener;
        public LinearViewHolder(View itemView, MyItemClickListener myItemClickListener) {
            super(itemView);
            img_url=(ImageView)itemView.findViewById(R.id.img_url);
            tv_product_name=(TextView)itemView.findViewById(R.id.tv_product_name);
            tv_phone_price=(TextView)itemView.findViewById(R.id.tv_phone_price);
            tv_store_name=(TextView)itemView.findViewById(R.id.tv_store_name);
            tv_month_volume=(TextView)itemView.findViewById(R.id.tv_month_volume);
            tv_plus_price=(TextView)itemView.findViewById(R.id.tv_plus_price);
            ll_plus=(LinearLayout)itemView.findViewById(R.id.ll_plus);
            this.mListener=myItemClickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set the tap is ignored. The position is read at click time, so it
            // follows the row's current place in the adapter.
            if (mListener != null) {
                mListener.onItemClick(v, getPosition());
            }
        }
    }

    public static class GridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ImageView img_big_url;
        private TextView tv_big_product_name;
        private TextView tv_big_phone_price;
        private TextView tv_big_seller_num;
        private TextView tv_big_month_volume;
        private View rightView;
        private MyItemClickListener mListener;
        public GridViewHolder(View itemView, MyItemClickListener myItemClickListener){
            super(itemView);
            this.mListener=myItemClickListener;
            itemView.setOnClickListener(this);
            img_big_url=(ImageView)itemView.findViewById(R.id.img_big_url);
            tv_big_product_name=(TextView)itemView.findViewById(R.id.tv_big_product_name);
            tv_big_phone_price=(TextView)itemView.findViewById(R.id.tv_big_phone_price);
            tv_big_seller_num=(TextView)itemView.findViewById(R.id.tv_big_seller_num);
            tv_big_month_volume=(TextView)itemView.findViewById(R.id.tv_big_month_volume);
            rightView=itemView.findViewById(R.id.view_right);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(v, getPosition());
            }
        }
    }
    public static class FootViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar mProgressBar;

        private TextView tv_state;
        private TextView tv_line1;
        private TextView tv_line2;
        public FootViewHolder(View itemView) {
            super(itemView);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
            tv_state=(TextView)itemView.findViewById(R.id.foot_view_item_tv);
            tv_line1=(TextView)itemView.findViewById(R.id.tv_line1);
            tv_line2=(TextView)itemView.findViewById(R.id.tv_line2);
        }
    }
    /**
     * 改变页脚状态并刷新列表
     */
    public void changeState(int state) {
        // notifyDataSetChanged rebinds every row, not only the footer, so each state change also
        // redraws the item rows.
        this.footer_state = state;//改变状态
        notifyDataSetChanged();
    }
}
