/*
 * Feeds a tab pager, creating the favourites and word list fragments when the pager asks for them.
 * getCount and getPageTitle both read titles, so its length sets the number of tabs.
 */
package com.cyritix.learn_vocabulary;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class WordTabAdapter extends FragmentPagerAdapter {

    /**
     * Tab order is index 0 = Favourite, 1 = Words. getItem() must return fragments in this same order.
     */
    private String[] titles = {"Favourite", "Words"};

    public WordTabAdapter( FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // getCount returns 2, so the pager only asks for positions 0 and 1; any other index gets
        // null.
        return position == 0 ? new FavoriteFragment() : position == 1 ? new WordListFragment() : null;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
