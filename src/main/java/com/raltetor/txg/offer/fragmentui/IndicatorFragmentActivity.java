/*
 * Base activity for a tab strip over a ViewPager. In onCreate the subclass fills the tab list
 * through supplyTabs, and each tab gets a view with a title and an underline. The pager adapter
 * creates each page's Fragment lazily from its class. Both pager swipes and tab clicks end in
 * selectTab, which recolours the titles and shows only the selected underline. mTabViews and
 * mTabLines run parallel to mTabs by index.
 */
package com.raltetor.txg.offer.fragmentui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.raltetor.txg.offer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏 + 标签条 + ViewPager 的页面：子类在 {@link #supplyTabs(List)} 里按顺序加入各标签
 * （{@link TabInfo}：编号、名称、Fragment 类），返回最先显示的标签下标。
 */
public abstract class IndicatorFragmentActivity extends FragmentActivity {

    /** 一个标签：编号、名称与页面的 Fragment 类 */
    public static class TabInfo {
        /**
         * Kept for subclasses; pages are found by list position, not by this id.
         */
        private final int id;
        private final String name;
        private final Class<?> clss;
        /**
         * Cached instance, so every call for this tab returns the same Fragment.
         */
        private Fragment fragment;

        public TabInfo(int id, String name, Class<?> clss) {
            this.id = id;
            this.name = name;
            this.clss = clss;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /** 第一次用到时创建该页的 Fragment */
        Fragment createFragment() {
            if (fragment == null) {
                try {
                    // newInstance needs an accessible no-argument constructor; any failure is
                    // rethrown unchecked with the class name.
                    fragment = (Fragment) clss.newInstance();
                } catch (Exception e) {
                    throw new RuntimeException("无法创建页面 " + clss.getName(), e);
                }
            }
            return fragment;
        }
    }

    /**
     * The order of this list is the order of the tabs and pages.
     */
    private final List<TabInfo> mTabs = new ArrayList<TabInfo>();
    private final List<TextView> mTabViews = new ArrayList<TextView>();
    private final List<View> mTabLines = new ArrayList<View>();
    private ViewPager mPager;
    private int mCurrentTab;

    /**
     * 加入各标签，返回最先显示的标签下标。
     */
    protected abstract int supplyTabs(List<TabInfo> tabs);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indicator_fragment);
        // supplyTabs runs after setContentView and before the tab views are built, so initTabs
        // sees every tab it added.
        mCurrentTab = supplyTabs(mTabs);
        // An out-of-range start index, including any index on an empty list, falls back to 0.
        if (mCurrentTab < 0 || mCurrentTab >= mTabs.size()) {
            mCurrentTab = 0;
        }
        initTabs();
        mPager = (ViewPager) findViewById(R.id.indicator_pager);
        mPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // false skips the scroll animation. selectTab is then called directly because staying on
        // item 0 fires no page change.
        mPager.setCurrentItem(mCurrentTab, false);
        selectTab(mCurrentTab);
    }

    private void initTabs() {
        LinearLayout strip = (LinearLayout) findViewById(R.id.indicator_tabs);
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < mTabs.size(); i++) {
            LinearLayout tab = new LinearLayout(this);
            tab.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(this);
            title.setText(mTabs.get(i).getName());
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Height 0 with weight 1 lets the title fill the height left over after the 2 dp line.
            tab.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            View line = new View(this);
            line.setBackgroundColor(getResources().getColor(R.color.orange_light));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (2 * density));
            // The underline is inset 12 dp from both sides of its tab.
            lp.leftMargin = lp.rightMargin = (int) (12 * density);
            tab.addView(line, lp);
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only moves the pager; the highlight follows through onPageSelected.
                    mPager.setCurrentItem(index);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the strip.
            strip.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            mTabViews.add(title);
            mTabLines.add(line);
        }
    }

    private void selectTab(int index) {
        mCurrentTab = index;
        // Every tab is reset on each call, so exactly one title is orange and one underline is
        // visible. INVISIBLE keeps the line's space so the titles do not shift.
        for (int i = 0; i < mTabViews.size(); i++) {
            boolean selected = i == index;
            mTabViews.get(i).setTextColor(getResources().getColor(
                    selected ? R.color.orange_light : R.color.tab_normal_color));
            mTabLines.get(i).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Public with a View parameter, the form a layout's onClick attribute can call.
     */
    public void back(View v) {
        finish();
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {
        TabPagerAdapter(FragmentManager fm) {
            // 各页（BaseFragment）在 setUserVisibleHint(true) 时才加载数据，所以要由适配器告诉当前页
            super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the tab's cached Fragment, creating it on first use.
            return mTabs.get(position).createFragment();
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }
    }
}
