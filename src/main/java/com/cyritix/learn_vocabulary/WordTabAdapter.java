package com.cyritix.learn_vocabulary;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.s;

public class WordTabAdapter extends s {

    /**
     * Tab order is index 0 = Favourite, 1 = Words. a() must return fragments in this same order.
     */
    private String[] titles = {"Favourite", "Words"};

    public WordTabAdapter( FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment a(int position) {
        // Only positions 0 and 1 yield a fragment, so titles must keep exactly two entries.
        return position == 0 ? new FavoriteFragment() : position == 1 ? new WordListFragment() : null;
    }

    @Override
    public int b() {
        return titles.length;
    }

    @Override
    public CharSequence b(int position) {
        return titles[position];
    }
}
