/*
 * Pager adapter for a looping image banner. getCount reports Integer.MAX_VALUE, and each page
 * position is reduced modulo the array length, so the images repeat endlessly in order. Every page
 * is a new ImageView filled by Glide and added to the pager. Its click listener reports the image
 * index to the TopItemClickListener given through the setter.
 */
package com.raltetor.txg.offer.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.raltetor.txg.offer.listener.TopItemClickListener;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.views.AutoScrollViewPager;

public class TopviewAdapter extends PagerAdapter {

    Context context;
    String[] imagepathArray;
    AutoScrollViewPager bcviewpager;
    private TopItemClickListener topItemClickListener = null;
    private boolean flag;

    public TopviewAdapter(String[] imagepathArray, Context context, AutoScrollViewPager bcviewpager, boolean flag) {
        this.context = context;
        this.imagepathArray = imagepathArray;
        this.bcviewpager = bcviewpager;
        this.flag = flag;
    }

    @Override
    public int getCount() {
        // Paging therefore never reaches an end; with 3 images, page 7 shows image 7 % 3 = 1.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Pages are keyed by their own ImageView, which instantiateItem returns as the key object.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        // The cast relies on instantiateItem always returning an ImageView.
        ImageView imp = (ImageView) object;
        ((ViewPager) view).removeView(imp);

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // An empty array skips loading, adding and the click listener, which also avoids a modulo
        // by zero.
        if (imagepathArray.length > 0) {
            // 根据图片路径获取图片对象，然后将对象设置给ImageView
            Glide.with(context).load(imagepathArray[position % imagepathArray.length]).apply(CommonUtils.getRequestOptions()).into(imageView);
            // 将imageView添加到容器中
            ((ViewPager) container).addView(imageView);
            // The listener gets the array index rather than the page number, so page 7 with 3
            // images reports 1.
            imageView.setOnClickListener(new PosterClickListener(position % imagepathArray.length));
        }
        return imageView;
    }

    public TopItemClickListener getTopItemClickListener() {
        return topItemClickListener;
    }

    public void setTopItemClickListener(TopItemClickListener topItemClickListener) {
        this.topItemClickListener = topItemClickListener;
    }

    /**
     * Reads topItemClickListener when clicked, so a listener set after pages exist still receives
     * clicks; while it is null, clicks are ignored.
     */
    class PosterClickListener implements View.OnClickListener {
        private int position;

        public PosterClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (topItemClickListener != null) {
                topItemClickListener.onClick(position);
            }
        }
    }
}
