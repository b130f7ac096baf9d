package com.belnerel.steps.activity.event;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belnerel.steps.activity.event.discover.DestinationFragment;

/**
 * Two-page fragment pager whose page count and titles both come from titles; getItem builds a
 * fresh DestinationFragment for page index 0 or 1, and getPageTitle indexes titles directly.
 */
public class DestinationAdapter extends FragmentPagerAdapter {
    private final String[] titles = { "国内", "国际/港澳台" };

    public DestinationAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        return DestinationFragment.newInstance(position);
    }
}
