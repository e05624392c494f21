/*
 * Pages through the bitmaps held in the static list Bimp.mBmps, starting at the index passed as
 * "ID" and showing a "current/total" counter. Deleting removes the same index from both mBmps and
 * the path list mDrr while holding the lock on mDrr, lowers Bimp.mMax, and closes the screen once
 * no bitmap is left. The two static lists are treated as index-aligned, so position n in mBmps
 * must match position n in mDrr.
 */
package com.raltetor.txg.offer.publishmood;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.utils.Bimp;

/**
 * 查看已选的图片（{@link Bimp#mBmps}），从 "ID" 那一张开始左右翻；"删除"把当前这张从
 * Bimp 的列表里去掉，删完最后一张即关闭。
 */
public class PhotoActivity extends Activity {

    private ViewPager pager;
    private TextView tvIndex;
    private PhotoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        tvIndex = (TextView) findViewById(R.id.tv_photo_index);
        pager = (ViewPager) findViewById(R.id.vp_photo);
        adapter = new PhotoAdapter();
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndex();
            }
        });
        int id = getIntent().getIntExtra("ID", 0);
        // A missing ID gives 0, and an out-of-range ID is ignored, so the pager stays on the first
        // page.
        if (id >= 0 && id < Bimp.mBmps.size()) {
            pager.setCurrentItem(id, false);
        }
        // Sets the counter explicitly because opening on page 0 causes no page change and so no
        // onPageSelected call.
        updateIndex();

        findViewById(R.id.tv_photo_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCurrent();
            }
        });
    }

    /**
     * Takes a View so a layout click attribute can call it.
     */
    public void back(View v) {
        finish();
    }

    private void deleteCurrent() {
        int position = pager.getCurrentItem();
        // Guards against an empty list or a stale position.
        if (position < 0 || position >= Bimp.mBmps.size()) {
            return;
        }
        // 图片格子的解码线程持有同一把锁，删除不会插在它的读取和加入之间
        synchronized (Bimp.mDrr) {
            Bimp.mBmps.remove(position);
            // mDrr may hold fewer entries than mBmps, so it is only trimmed when the index exists
            // there.
            if (position < Bimp.mDrr.size()) {
                Bimp.mDrr.remove(position);
            }
            // Never goes below 0.
            Bimp.mMax = Math.max(0, Bimp.mMax - 1);
        }
        if (Bimp.mBmps.isEmpty()) {
            finish();
            return;
        }
        // Together with POSITION_NONE in the adapter, this rebuilds every page so later images
        // shift down one place.
        adapter.notifyDataSetChanged();
        updateIndex();
    }

    private void updateIndex() {
        // Shown 1-based: page 0 of 3 reads "1/3".
        tvIndex.setText((pager.getCurrentItem() + 1) + "/" + Bimp.mBmps.size());
    }

    private class PhotoAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return Bimp.mBmps.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(PhotoActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setImageBitmap(Bimp.mBmps.get(position));
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as changed, so after a deletion the pager drops and recreates all
            // pages instead of keeping stale ones.
            return POSITION_NONE;
        }
    }
}
