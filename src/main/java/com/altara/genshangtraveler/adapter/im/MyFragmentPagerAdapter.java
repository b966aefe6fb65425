/*
 * Serves a fixed list of fragments to a ViewPager, one page per list entry, with the page count
 * taken from the list size.
 */
package com.altara.genshangtraveler.adapter.im;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 一页一个Fragment
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<? extends Fragment> list;

    public MyFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter keeps fragments it has created in the FragmentManager and calls
        // this only for pages that do not exist yet.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
