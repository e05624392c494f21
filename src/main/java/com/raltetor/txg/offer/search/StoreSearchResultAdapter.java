/*
 * Binds each StoreSearchInfo to a row showing the logo, store name, formatted offer date and a
 * short province and city address. The adapter holds the caller's list itself, so getCount and
 * getView see whatever the owning screen adds or clears once it calls notifyDataSetChanged. Rows
 * are recycled through a ViewHolder stored as the view tag. Name and address colours depend on
 * whether an offer date exists.
 */
package com.raltetor.txg.offer.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.StoreSearchInfo;
import com.raltetor.txg.offer.utils.CommonUtils;

import java.util.List;

public class StoreSearchResultAdapter extends BaseAdapter {

    private List<StoreSearchInfo> storeSearchInfos;
    private Context context;
    /**
     * These scratch values are overwritten on each getView call and only used within that call.
     */
    private String substringProvinceStr;
    private String substringCityStr;
    private StoreSearchInfo storeSearchInfo;

    public StoreSearchResultAdapter(Context context, List<StoreSearchInfo> storeSearchInfos) {
        this.context = context;
        this.storeSearchInfos = storeSearchInfos;
    }

    @Override
    public int getCount() {
        return storeSearchInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so callers must read rows from the list they passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view. Otherwise the cached holder
        // comes back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_store_search_result,
                    null);
            holder = new ViewHolder();
            holder.img_product_logo = (ImageView) convertView.findViewById(R.id.img_product_logo);
            holder.tv_store_name = (TextView)convertView.findViewById(R.id.tv_store_name);
            holder.tv_offer_date = (TextView) convertView.findViewById(R.id.tv_offer_date);
            holder.tv_store_address = (TextView)convertView.findViewById(R.id.tv_store_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        storeSearchInfo = storeSearchInfos.get(position);
        //商铺图像
        if (context != null && Util.isOnMainThread()) {
            Glide.with(context).load(storeSearchInfo.getLogo()).apply(CommonUtils.getRequestOptions()).into(holder.img_product_logo);
        }
        //商铺名称
        holder.tv_store_name.setText(storeSearchInfo.getStoreName());
        String offerDate = storeSearchInfo.getOfferDate();
        // Both branches set the text and both colours. Because rows are recycled, a row would
        // otherwise keep the previous store's date styling.
        if (offerDate != null&&!offerDate.equals("")) {
            String time2 = CommonUtils.FormatTime(offerDate);
            holder.tv_offer_date.setText(time2);
            holder.tv_store_name.setTextColor(context.getResources().getColor(R.color.tab_press_color));
            holder.tv_store_address.setTextColor(context.getResources().getColor(R.color.tab_press_color));
        }else{
            holder.tv_offer_date.setText("---");
            holder.tv_store_name.setTextColor(context.getResources().getColor(R.color.gray_7c));
            holder.tv_store_address.setTextColor(context.getResources().getColor(R.color.gray_7c));
        }
        //商铺地址
        String provinceStr = storeSearchInfo.getProvinceStr();
        if (provinceStr != null&&!provinceStr.equals("")) {
            // CommonUtils.substring is asked for the range 0 to length minus one. For example, a
            // 3-character province requests range 0 to 2.
            substringProvinceStr = CommonUtils.substring(provinceStr, 0, provinceStr.length() - 1);
        }else{
            substringProvinceStr = "";
        }

        String cityStr = storeSearchInfo.getCityStr();
        if (cityStr != null&&!cityStr.equals("")) {
            substringCityStr = CommonUtils.substring(cityStr, 0, cityStr.length() - 1);
        }else{
            substringCityStr = "";
        }
        // With an empty province the text starts with the space, for example " " plus the city
        // part.
        holder.tv_store_address.setText(substringProvinceStr+" "+substringCityStr);
        return convertView;
    }


    class ViewHolder {
        private ImageView img_product_logo;
        private TextView tv_store_name;
        private TextView tv_offer_date;
        private TextView tv_store_address;
    }

}
