package com.huawei.audiodevicekit.uikit.widget.tablayout;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments under a sub-tab strip: each tab has one fragment; choosing a tab shows its page
 * and swiping to a page selects its tab.
 */
public class SubTabLayoutFragmentPagerAdapter extends FragmentPagerAdapter
    implements HwSubTabWidget.SubTabListener, ViewPager.OnPageChangeListener {
    private final ViewPager viewPager;

    private final HwSubTabWidget subTabWidget;

    private final List<Fragment> fragments = new ArrayList<>();

    public SubTabLayoutFragmentPagerAdapter(FragmentActivity activity, ViewPager viewPager,
        HwSubTabWidget subTabWidget) {
        super(activity.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.viewPager = viewPager;
        this.subTabWidget = subTabWidget;
        viewPager.setAdapter(this);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Adds a tab and its page.
     *
     * @param subTab the tab, from subTabWidget.newSubTab
     * @param fragment the page
     * @param args the page's arguments, or null
     * @param isSelected whether the new tab is chosen now
     */
    public void addSubTab(HwSubTabWidget.SubTab subTab, Fragment fragment, Bundle args, boolean isSelected) {
        if (args != null) {
            fragment.setArguments(args);
        }
        fragments.add(fragment);
        notifyDataSetChanged();
        subTab.setSubTabListener(this);
        subTabWidget.addSubTab(subTab, isSelected);
        if (isSelected) {
            viewPager.setCurrentItem(fragments.size() - 1, false);
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public void onSubTabSelected(HwSubTabWidget.SubTab subTab) {
        if (viewPager.getCurrentItem() != subTab.getPosition()) {
            viewPager.setCurrentItem(subTab.getPosition());
        }
    }

    @Override
    public void onSubTabUnselected(HwSubTabWidget.SubTab subTab) {
        // the page of the next tab is shown by onSubTabSelected
    }

    @Override
    public void onSubTabReselected(HwSubTabWidget.SubTab subTab) {
        // the page is already shown
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // the tab changes only when a page is selected
    }

    @Override
    public void onPageSelected(int position) {
        if (subTabWidget.getSelectedSubTabPosition() != position) {
            subTabWidget.setSubTabSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // the tab changes only when a page is selected
    }
}
