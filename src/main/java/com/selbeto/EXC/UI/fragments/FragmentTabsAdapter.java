/*
 * Supplies the pages for a tabbed pager: the titles list passed to the constructor sets both the
 * page count and each tab label, while the page fragments come from a switch on position.
 */
package com.selbeto.EXC.UI.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import androidx.fragment.app.FragmentPagerAdapter;

public class FragmentTabsAdapter extends FragmentPagerAdapter {

    ArrayList<String> titles;

    public FragmentTabsAdapter(FragmentManager fm, int behavior, ArrayList<String> titles) {
        super(fm, behavior);
        this.titles = titles;
    }


    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position).toString();
    }

    @Override
    public Fragment getItem(int position) {

        // Only position 0 gets a RequestTransferFragment; every other position, so every title
        // after the first, gets a new TransferDeliveringFragment.
        switch (position) {
            case 0:
                return RequestTransferFragment.newInstance();
            default:
                return TransferDeliveringFragment.newInstance();
        }
    }
}
