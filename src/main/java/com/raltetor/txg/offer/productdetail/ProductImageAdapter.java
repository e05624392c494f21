/*
 * Feeds a ViewPager with ImageViews that Glide fills from an array of image paths, repeating the
 * array over and over. The page count is effectively unbounded, and each position is mapped back
 * into the array with a modulo. Each page is built on demand in instantiateItem and removed in
 * destroyItem, and the ImageView itself serves as the page key.
 */
package com.raltetor.txg.offer.productdetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.views.AutoScrollViewPager;

public class ProductImageAdapter extends PagerAdapter {
    Context context;
    String[] imagepathArray;
    AutoScrollViewPager bcviewpager;

    private boolean flag;

    public ProductImageAdapter(String[] path, Context context , AutoScrollViewPager bcviewpager) {
        this.context = context;
        imagepathArray = path;
        this.bcviewpager = bcviewpager;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE; // 设置成最大，使用户看不到边界
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The object returned by instantiateItem is the ImageView itself, so identity is the whole
        // match.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((ImageView) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        ImageView img = new ImageView(context);
        img.setAdjustViewBounds(true);
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        img.setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // With an empty array the view is neither filled nor added to the pager, but it is still
        // returned as the page key.
        if(imagepathArray.length > 0){
            // Glide is only started on the main thread with a non-null context; otherwise the page
            // is added without an image.
            if (context != null && Util.isOnMainThread()) {

                // The modulo wraps the position, e.g. with 3 paths position 7 shows index 1.
                Glide.with(context).load(imagepathArray[position % imagepathArray.length]).apply(CommonUtils.getIconRequestOptions()).into(img);
            }
            ((ViewPager) container).addView(img);
        }
        return img;

    }


}
