/*
 * Backs a grid of up to three uploaded images plus an "add" cell. It reads the caller's list
 * directly, so getCount and getView use the list's size at the moment they run. Clicks go to the
 * PhotoItemLisenter set through SetLisenter: ItemClick for the add cell and DelClick for an
 * image's delete button. The caller then changes its list and refreshes the grid.
 */
package com.raltetor.txg.offer.mytools.mystore.releaseproduct;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 发布商品/积分礼品的图片格子：显示已上传的图片地址，每张带删除按钮，
 * 不满 3 张时最后多一格“添加”。列表与调用方共用，调用方改动后 notifyDataSetChanged 即可。
 */
public class PhotoGridAdapter extends BaseAdapter {
    /**
     * At this count the add cell disappears. With a longer list, every image is still shown.
     */
    private static final int MAX_COUNT = 3;
    private Context context;
    private ArrayList<String> imgUrls;
    private PhotoItemLisenter lisenter;

    public PhotoGridAdapter(Context context, ArrayList<String> imgUrls) {
        this.context = context;
        this.imgUrls = imgUrls;
    }

    public void SetLisenter(PhotoItemLisenter lisenter) {
        this.lisenter = lisenter;
    }

    @Override
    public int getCount() {
        // 满 3 张后不再显示添加格
        if (imgUrls.size() >= MAX_COUNT) {
            return imgUrls.size();
        }
        return imgUrls.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item behind it, so it returns null.
        return position < imgUrls.size() ? imgUrls.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The view-holder pattern inflates a cell only when there is no recycled view. It then
        // reuses the cached ImageViews through the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_release_photo_grid, parent, false);
            holder.img_photo = (ImageView) convertView.findViewById(R.id.img_photo);
            holder.img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The add cell is the one whose position equals the list size. That position only exists
        // while the list has fewer than MAX_COUNT images.
        if (position == imgUrls.size()) {
            // 添加格
            holder.img_photo.setImageResource(R.mipmap.icon_choose_picture);
            // The delete button is hidden explicitly because a recycled view may come from an
            // image cell where it was visible.
            holder.img_delete.setVisibility(View.GONE);
            holder.img_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lisenter != null) {
                        lisenter.ItemClick(position);
                    }
                }
            });
        } else {
            holder.img_delete.setVisibility(View.VISIBLE);
            // The add-cell click is cleared because a recycled view may still carry it; tapping an
            // image does nothing.
            holder.img_photo.setOnClickListener(null);
            // Glide is called only on the main thread with a non-null context. When the check
            // fails, the image view is left as it was.
            if (context != null && Util.isOnMainThread()) {
                Glide.with(context).load(imgUrls.get(position)).apply(CommonUtils.getRequestOptions()).into(holder.img_photo);
            }
            // 每次都重新绑定，复用的格子才不会删错位置
            holder.img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lisenter != null) {
                        lisenter.DelClick(position);
                    }
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        ImageView img_photo;
        ImageView img_delete;
    }
}
