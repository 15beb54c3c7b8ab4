/*
 * Checks that SubTabLayoutFragmentPagerAdapter keeps an HwSubTabWidget and a ViewPager in step in
 * both directions, using real views inside a Robolectric activity. Three sub tabs are added with
 * one fragment each. Then a click on a tab must move the pager, and moving the pager must select
 * the matching tab.
 */
package com.huawei.audiodevicekit.uikit.widget.tablayout;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The gesture pages of the touch settings: a tab shows its page and a swiped-to page selects its tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubTabLayoutFragmentPagerAdapterTest {
    @Test
    public void tabsAndPagesFollowEachOther() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        HwSubTabWidget tabs = new HwSubTabWidget(activity);
        ViewPager pager = new ViewPager(activity);
        // A ViewPager that shows fragments needs an id, and generateViewId gives one that cannot
        // clash with the layout's ids.
        pager.setId(View.generateViewId());
        root.addView(tabs);
        root.addView(pager);
        activity.setContentView(root);
        SubTabLayoutFragmentPagerAdapter adapter = new SubTabLayoutFragmentPagerAdapter(activity, pager, tabs);

        // Only the first call passes true, and the checks below expect page 0 to be the starting
        // item.
        adapter.addSubTab(tabs.newSubTab("Double tap"), new Fragment(), null, true);
        adapter.addSubTab(tabs.newSubTab("Press and hold"), new Fragment(), null, false);
        adapter.addSubTab(tabs.newSubTab("Swipe"), new Fragment(), null, false);
        // Runs the work posted to the main looper while the tabs were added, so the count and the
        // current item are read after it.
        ShadowLooper.idleMainLooper();
        assertEquals(3, adapter.getCount());
        assertEquals(0, pager.getCurrentItem());

        // Child 2 of the widget is taken as the third tab's view, so clicking it must bring the
        // pager to page 2.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());

        // The reverse direction: setting the pager to page 1 must select sub tab 1.
        pager.setCurrentItem(1);
        assertEquals(1, tabs.getSelectedSubTabPosition());
    }
}
