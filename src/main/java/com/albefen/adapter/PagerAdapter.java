/*
 * Backs a ViewPager2 with a list of fragments given up front: page n is element n of that list and
 * the page count is its size.
 */
package com.albefen.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

/**
 * Pages of a ViewPager2, one fragment each.
 */
public class PagerAdapter extends FragmentStateAdapter {
    private final ArrayList<Fragment> fragments;

    public PagerAdapter(FragmentManager manager, Lifecycle lifecycle, ArrayList<Fragment> fragments) {
        super(manager, lifecycle);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Hands back the list's own instance instead of building one; positions outside the list
        // throw.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
