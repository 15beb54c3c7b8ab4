/*
 * Supplies a pager with fragments from a list held by the caller, counting them by the list's
 * size.
 */
package com.huawei.audiogenesis.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class GenesisFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public GenesisFragmentPagerAdapter(@NonNull FragmentManager fm, int behavior, List<Fragment> fragments) {
        super(fm, behavior);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    @NonNull
    public Fragment getItem(int position) {
        // A negative position yields a new empty Fragment. A position at or past the size throws
        // from List.get.
        if (position >= 0) {
            return fragments.get(position);
        }
        return new Fragment();
    }
}
