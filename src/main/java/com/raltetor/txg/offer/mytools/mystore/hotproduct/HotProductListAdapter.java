/*
 * Shows a grid whose first cell is an "add" tile, followed by one cell per product in the list it
 * was given. A position p greater than 0 shows the product at index p-1 with its title, its price
 * to two decimals and the first comma-separated image URL, loaded with Glide. The list is kept by
 * reference, so the owner refills that same list and calls notifyDataSetChanged. Cells are reused
 * through a ViewHolder stored in the view's tag.
 */
package com.raltetor.txg.offer.mytools.mystore.hotproduct;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.mytools.modle.StoreProductInfo;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.ScreenUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 热销商品GridView适配器
 */
public class HotProductListAdapter extends BaseAdapter {

    private Context context;

    /**
     * Replaced by the caller's list in the constructor; the two do not share contents through a
     * copy.
     */
    private ArrayList<StoreProductInfo> storeProductInfos = new ArrayList<>();

    /**
     * Always two decimals and at least one integer digit, e.g. 5 gives "5.00" and 0.5 gives
     * "0.50".
     */
    private DecimalFormat df = new DecimalFormat("######0.00");

    public HotProductListAdapter(Context context,ArrayList<StoreProductInfo> storeProductInfos) {
        this.context = context;
        this.storeProductInfos = storeProductInfos;
    }

    @Override
    public int getCount() {
        // One extra cell for the add tile, so an empty list still gives a count of 1.
        return storeProductInfos.size()+1;
    }

    @Override
    public Object getItem(int position) {
        // No item objects or ids are exposed; click handlers must read the list themselves at
        // position-1.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null) {
            holder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_hot_product_grid, null);
            holder.img_big_url = (ImageView)convertView.findViewById(R.id.img_big_url);
            holder.tv_big_product_name = (TextView)convertView.findViewById(R.id.tv_big_product_name);
            holder.tv_big_phone_price = (TextView)convertView.findViewById(R.id.tv_big_phone_price);
            holder.ll_grid_content = (LinearLayout)convertView.findViewById(R.id.ll_grid_content);
            holder.ll_add_product = (LinearLayout)convertView.findViewById(R.id.ll_add_product);

            convertView.setTag(holder);
        }else {
            holder=(ViewHolder) convertView.getTag();
        }
        // Makes the image square at half the screen width minus 30, e.g. 1080 gives (1080-30)/2 =
        // 525.
        ViewGroup.LayoutParams params = holder.img_big_url.getLayoutParams();
        params.height = (ScreenUtil.getScreenWidth(context)-30)/2;
        params.width = (ScreenUtil.getScreenWidth(context)-30)/2;

        if(position==0) {
            holder.ll_add_product.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE, so the hidden product content still takes up its layout
            // space in the add cell.
            holder.ll_grid_content.setVisibility(View.INVISIBLE);
        }else {
            // Shift by one because position 0 is the add tile.
            StoreProductInfo info = storeProductInfos.get(position-1);
            holder.ll_add_product.setVisibility(View.GONE);
            holder.ll_grid_content.setVisibility(View.VISIBLE);
            holder.tv_big_product_name.setText(info.getTitle());
            holder.tv_big_phone_price.setText(df.format(info.getPrice()));
            // Glide is only called with a context and on the main thread; only the first of
            // several comma-separated URLs is shown.
            if(info.getPicBig()!=null&&context!=null&& Util.isOnMainThread()){
                Glide.with(context).load(info.getPicBig().split(",")[0]).apply(CommonUtils.getIconRequestOptions()).into(holder.img_big_url);
            }else {
                if(context!=null&& Util.isOnMainThread()){
                    // Cancels any load still bound to this recycled image view, so an earlier
                    // product's picture cannot arrive later.
                    Glide.with(context).clear(holder.img_big_url);
                }
                // Empties the image so a reused cell does not keep the previous product's picture.
                holder.img_big_url.setImageDrawable(null);
            }
        }
        return convertView;
    }

    class ViewHolder{
        private ImageView img_big_url;
        private TextView tv_big_product_name;
        private TextView tv_big_phone_price;
        private LinearLayout ll_grid_content;
        private LinearLayout ll_add_product;
    }
}
