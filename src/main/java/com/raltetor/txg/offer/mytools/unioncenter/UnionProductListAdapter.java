/*
 * Builds the product rows for the union product list. Each row shows the title, the price, a
 * struck-through original price, the commission, the voucher resources consumed, and the first
 * image from the product's picture list loaded with Glide. It shares the list the activity hands
 * in and reuses recycled rows through a ViewHolder in the view tag.
 */
package com.raltetor.txg.offer.mytools.unioncenter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.UnionProductInfo;
import com.raltetor.txg.offer.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class UnionProductListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<UnionProductInfo> unionProductInfos=new ArrayList<>();
    /**
     * Prints amounts with exactly two decimals, for example 12 becomes "12.00".
     */
    private DecimalFormat df = new DecimalFormat("######0.00");
    public UnionProductListAdapter(Context context, ArrayList<UnionProductInfo>unionProductInfos){
        this.context=context;
        // The adapter keeps the activity's list itself, so items the activity adds or clears
        // appear after notifyDataSetChanged.
        this.unionProductInfos=unionProductInfos;
    }

    @Override
    public int getCount() {
        return unionProductInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder = null;
        if (view == null) {
            holder =new ViewHolder();
            view=LayoutInflater.from(context).inflate(R.layout.item_union_product,null);
            holder.tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
            holder.tv_phone_price = (TextView) view.findViewById(R.id.tv_phone_price);
            holder.tv_old_price = (TextView) view.findViewById(R.id.tv_old_price);
            holder.tv_return_money = (TextView) view.findViewById(R.id.tv_return_money);
            holder.tv_voucher = (TextView) view.findViewById(R.id.tv_voucher);
            holder.img_url=(ImageView)view.findViewById(R.id.img_url);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        UnionProductInfo unionProductInfo=unionProductInfos.get(i);
        // Concatenating with "" turns a null title into the text "null".
        holder.tv_product_name.setText(""+unionProductInfo.getTitle());
        holder.tv_phone_price.setText(""+df.format( unionProductInfo.getPrice()));
        // getPicBig() holds comma-separated URLs, and only the first is loaded: "a.jpg,b.jpg"
        // loads "a.jpg". When it is null, the image view is cleared so a recycled row does not
        // keep another product's picture. Glide is called only on the main thread and with a
        // non-null context.
        if (unionProductInfo.getPicBig() != null && context != null && Util.isOnMainThread()) {
            Glide.with(context).load(unionProductInfo.getPicBig().split(",")[0]).apply(CommonUtils.getIconRequestOptions()).into(holder.img_url);
        } else if (unionProductInfo.getPicBig() == null && context != null && Util.isOnMainThread()) {
            Glide.with(context).clear(holder.img_url);
        }
        holder.tv_old_price.setText("¥"+df.format( unionProductInfo.getOrignalPrice()));
        holder.tv_old_price.getPaint().setAntiAlias(true);
        // The strike-through flag is OR-ed into the existing paint flags, so the other flags stay
        // set. Setting it again on a recycled row changes nothing.
        holder.tv_old_price.getPaint().setFlags(holder.tv_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG );
        holder.tv_return_money.setText("返佣：" + df.format( unionProductInfo.getReturnAmount()));
        // The voucher amount uses the same two-decimal format, for example 5 becomes "消耗资源：5.00".
        holder.tv_voucher.setText("消耗资源：" +df.format(unionProductInfo.getVoucher()));
        return view;
    }
    class ViewHolder{
        private TextView tv_product_name,tv_phone_price,tv_old_price,tv_return_money,tv_voucher;
        private ImageView img_url;

    }
}
