/*
 * Feeds a pager whose page count and titles come from the given titles list. Position 0 builds a
 * new cash-out fragment and every other position a new cash-in fragment, so with three titles,
 * pages 1 and 2 are both cash-in.
 */
package com.selbeto.EXC.UI.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import androidx.fragment.app.FragmentPagerAdapter;

public class TabsAdapter extends FragmentPagerAdapter {
    ArrayList<String> titles;

    public TabsAdapter(FragmentManager fm, int behavior, ArrayList<String> titles) {
        super(fm, behavior);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return QcCashOutFragment.newInstance();
            default:
                return CashInFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        // The titles list alone sets the page count, so it must hold at least one entry for the
        // cash-out page to appear.
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position).toString();
    }
}
