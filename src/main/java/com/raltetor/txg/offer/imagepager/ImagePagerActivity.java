/*
 * A full-screen image viewer. The URL array and start index come from the intent, and a
 * PagerAdapter builds one ImageView per page for Glide to load into. A text indicator shows
 * position/total; it is set once at start and updated from the page listener. Tapping any image
 * finishes the activity.
 */
package com.raltetor.txg.offer.imagepager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.raltetor.txg.offer.R;

/**
 * 全屏看图：左右翻 "image_urls"（String[]）里的图片，从 "image_index" 那张开始，点图片关闭。
 */
public class ImagePagerActivity extends Activity {

    private String[] urls;
    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        urls = getIntent().getStringArrayExtra("image_urls");
        // A missing extra becomes an empty array, so the pager has no pages and the indicator
        // stays blank.
        if (urls == null) {
            urls = new String[0];
        }
        int index = getIntent().getIntExtra("image_index", 0);
        indicator = (TextView) findViewById(R.id.tv_image_indicator);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_image_pager);
        pager.setAdapter(new ImageAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // An index outside 0..length-1 is ignored and the pager stays on the first page.
        if (index >= 0 && index < urls.length) {
            pager.setCurrentItem(index, false);
        }
        // Covers the start page, including index 0, where no page change is reported. Example:
        // index 2 of 5 shows "3/5".
        showIndicator(pager.getCurrentItem());
    }

    private void showIndicator(int position) {
        // Position is zero-based, hence the +1.
        indicator.setText(urls.length == 0 ? "" : (position + 1) + "/" + urls.length);
    }

    private class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own ImageView, so an identity check is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(ImagePagerActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The view must be in the container before instantiateItem returns it.
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Glide ties the load to this activity's lifecycle.
            Glide.with(ImagePagerActivity.this).load(urls[position]).into(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes pages the pager no longer keeps, so only nearby ImageViews stay attached.
            container.removeView((View) object);
        }
    }
}
