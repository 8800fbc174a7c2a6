/*
 * Supplies a FragmentPagerAdapter with pages from two parallel lists filled by addFragment, so
 * position n gives the n-th fragment added and the n-th title.
 */
package com.selvonor.mix_sodani_2020;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the tabs' fragments and titles in the order they are added.
 */
public class viewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public viewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Adds to both lists together, keeping them the same length, which getPageTitle relies on.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from the fragment list, so pages added after the adapter is in use need
        // notifyDataSetChanged from the caller.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
