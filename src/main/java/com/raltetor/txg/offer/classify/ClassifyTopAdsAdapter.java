/*
 * Backs a banner pager that seems endless. getCount reports Integer.MAX_VALUE, and each page index
 * is reduced modulo the image count to choose the image and the index passed on click. Pages are
 * rounded NiceImageViews stretched to fit, built fresh for each instantiation and removed on
 * destroy. Clicks go through PosterClickListener to whatever TopItemClickListener is set when the
 * click happens.
 */
package com.raltetor.txg.offer.classify;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.othershe.library.NiceImageView;
import com.raltetor.txg.offer.listener.TopItemClickListener;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.views.AutoScrollViewPager;

//商品分类顶部广告适配器
public class ClassifyTopAdsAdapter extends PagerAdapter {

    Context context;
    private boolean flag;
    String[] imagepathArray;
    AutoScrollViewPager bcviewpager;

    private TopItemClickListener topItemClickListener = null;

    public ClassifyTopAdsAdapter(String[] imagepathArray, Context context, AutoScrollViewPager bcviewpager, boolean flag) {
        this.context = context;
        this.imagepathArray = imagepathArray;
        this.bcviewpager = bcviewpager;
        this.flag = flag;
    }

    @Override
    public void destroyItem(ViewGroup vp, int position, Object object) {
        vp.removeView((ImageView) object);//删除页卡
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        NiceImageView view = new NiceImageView(context);
        view.setAdjustViewBounds(true);
        view.setCornerRadius(5);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // With an empty array no page view is added to the pager, but the view is still returned
        // as the page key.
        if (imagepathArray.length > 0) {
            // Example: with 3 images, page 7 loads image 7 % 3 = 1 and reports position 1 on
            // click.
            Glide.with(context).load(imagepathArray[i % imagepathArray.length]).apply(CommonUtils.getRequestOptions()).into(view);//加载的中间的时候必须取模
            viewGroup.addView(view);
            view.setOnClickListener(new PosterClickListener(i % imagepathArray.length));//给图片增加点击事件
        }
        return view;
    }

    public TopItemClickListener getTopItemClickListener() {
        return topItemClickListener;
    }

    public void setTopItemClickListener(TopItemClickListener topItemClickListener) {
        this.topItemClickListener = topItemClickListener;
    }

    @Override
    public int getCount() {
        // The real image is chosen by modulo in instantiateItem, so a huge page count lets swiping
        // go on with the same few images.
        return Integer.MAX_VALUE;//启动无限循环
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's view is its own key, since instantiateItem returns the view it adds.
        return view == object;
    }

    class PosterClickListener implements View.OnClickListener {
        private int position;

        public PosterClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // The listener is read at click time, so one set after pages exist still receives
            // clicks; with none set, clicks are ignored.
            if (topItemClickListener != null) {
                topItemClickListener.onClick(position);
            }
        }
    }
}
