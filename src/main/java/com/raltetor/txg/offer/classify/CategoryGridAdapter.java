/*
 * Fills a grid of second-level categories. Each cell shows the category name and an icon loaded by
 * Glide with the shared icon request options from CommonUtils. Cells are recycled through a
 * ViewHolder in the view tag, and each call rebinds both the name and the icon.
 */
package com.raltetor.txg.offer.classify;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.SecondCategoryInfo;
import com.raltetor.txg.offer.utils.CommonUtils;

import java.util.ArrayList;

//商品分类下的适配器
public class CategoryGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SecondCategoryInfo> secondCategoryInfos = new ArrayList<>();

    public CategoryGridAdapter(Context context, ArrayList<SecondCategoryInfo> secondCategoryInfos) {
        this.context = context;
        this.secondCategoryInfos = secondCategoryInfos;
    }

    @Override
    public int getCount() {
        return secondCategoryInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return null and 0 for every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_second_category, null);
            holder.tv_name = convertView.findViewById(R.id.tv_name_grid_item);
            holder.Imageicon = convertView.findViewById(R.id.iv_grid_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String logoUrl = secondCategoryInfos.get(position).getLogo();
        // Appending an empty string turns a null name into the text "null" instead of passing null
        // to setText.
        holder.tv_name.setText(secondCategoryInfos.get(position).getName() + "");
        // A null or empty logo still goes through Glide, using an empty model. The icon request
        // options then decide what a failed load shows, and the new request replaces any icon left
        // from the cell's earlier position.
        if (logoUrl != null && !logoUrl.equals("")) {//不为空
            Glide.with(context).load(logoUrl).apply(CommonUtils.getIconRequestOptions()).into(holder.Imageicon);
        } else {//图片出现异常的时候还是需要加载
            Glide.with(context).load("").apply(CommonUtils.getIconRequestOptions()).into(holder.Imageicon);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tv_name;
        private ImageView Imageicon;
    }

}
