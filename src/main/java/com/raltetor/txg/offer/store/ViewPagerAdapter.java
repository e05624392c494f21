/*
 * Supplies the two tabs of a store page to a view pager: position 0 is the full product list and
 * position 1 is StoreDetialFragment, with titles taken from tabTitles by the same index.
 */
package com.raltetor.txg.offer.store;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class ViewPagerAdapter extends FragmentPagerAdapter  {
    private Context context;
    final int PAGE_COUNT = 2;

    // tab titles
    private String[] tabTitles = new String[] { "全部商品", "店铺详情"};

    public ViewPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0 : //全部商品
            	return new AllProductFragment();
            case 1 : //店铺详情
			    return new StoreDetialFragment();
        }
        // Reached only for positions other than 0 and 1, which getCount never reports.
        return null;
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    
}
