/*
 * Shows followed stores as rows with a name, a shortened province-and-city line and a follower
 * count, read directly from the list handed to the constructor. Views are inflated once per row
 * and reused through a ViewHolder kept in the row's tag.
 */
package com.raltetor.txg.offer.concern;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.StoreSearchInfo;
import com.raltetor.txg.offer.utils.CommonUtils;

import java.util.ArrayList;

public class ConcernStoreListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<StoreSearchInfo> storeConcernInfos = new ArrayList<StoreSearchInfo>();

    public ConcernStoreListAdapter(Context context, ArrayList<StoreSearchInfo> infos) {
        this.context = context;
        this.storeConcernInfos = infos;
    }

    @Override
    public int getCount() {
        return storeConcernInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return storeConcernInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup arg2) {
        ViewHolder viewHolder;
        // Inflation happens only for a row the ListView has not recycled; otherwise the cached
        // holder comes back from the tag.
        if (contentView == null) {
            contentView = View.inflate(context, R.layout.item_concern_store_list, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_business_name = contentView.findViewById(R.id.tv_business_name);
            viewHolder.tv_address = contentView.findViewById(R.id.tv_address);
            viewHolder.tv_concern_num = contentView.findViewById(R.id.tv_concern_num);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) contentView.getTag();
        }

        StoreSearchInfo information = storeConcernInfos.get(position);
        // 名称
        viewHolder.tv_business_name.setText(information.getStoreName());

        String provinceStr = information.getProvinceStr();
        // Null and empty names fall to the empty branch, which also keeps length minus one from
        // dropping below zero. Otherwise the range requested ends one before the last character: a
        // name of length 3 asks for 0 to 2.
        if (provinceStr != null && !provinceStr.isEmpty()) {
            substringProvinceStr = CommonUtils.substring(provinceStr, 0, provinceStr.length() - 1);
        } else {
            substringProvinceStr = "";
        }
        String cityStr = information.getCityStr();
        if (cityStr != null && !cityStr.isEmpty()) {
            substringCityStr = CommonUtils.substring(cityStr, 0, cityStr.length() - 1);
        } else {
            substringCityStr = "";
        }
        // With both parts empty the address is a lone space.
        viewHolder.tv_address.setText(substringProvinceStr + " " + substringCityStr);
        // Concatenation writes the count as decimal digits before the suffix, so 12 reads 12人关注.
        viewHolder.tv_concern_num.setText(information.getFocusCount() + "人关注");
        return contentView;
    }

    class ViewHolder { // 存储当前View
        private TextView tv_business_name;
        private TextView tv_address;
        private TextView tv_concern_num;
    }

    /**
     * Scratch fields shared by every getView call. Each call assigns both in one branch or the
     * other before they are read, so no value carries over from one row to the next.
     */
    private String substringProvinceStr, substringCityStr;
}
