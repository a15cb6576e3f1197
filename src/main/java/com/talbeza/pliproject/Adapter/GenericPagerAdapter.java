package com.talbeza.pliproject.Adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * A pager over a fixed number of tabs; each screen supplies the page of each tab.
 */
public abstract class GenericPagerAdapter extends FragmentStatePagerAdapter {

    private final int count;

    public GenericPagerAdapter(FragmentManager fragmentManager, int count) {
        super(fragmentManager);
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }
}
