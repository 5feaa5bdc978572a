package com.selbeto.EXC.UI.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import androidx.fragment.app.FragmentPagerAdapter;

public class SubscriberPagerAdapter extends FragmentPagerAdapter {

    ArrayList<String> titles;

    /**
     * The list passed as titles supplies the tab titles, and its size sets the page count.
     */
    public SubscriberPagerAdapter(FragmentManager fm, int behavior,ArrayList<String> titles) {
        super(fm, behavior);
        this.titles=titles;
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
    public Fragment getItem(int i) {
        // Position 0 gets TopupFragment. Every other position gets OffersFragment.
        switch (i){
            case 0:
                return TopupFragment.newInstance();
        }
        return OffersFragment.newInstance();

    }

}
