/*
 * Stand-in for the Huawei UIKit widget com.huawei.uikit.hwviewpager.widget.HwViewPager (the EMUI pager):
 * AndroidX ViewPager doing the work; in loop mode moving on from the last page goes back to the first.
 */
package com.huawei.uikit.hwviewpager.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class HwViewPager extends ViewPager {
    private boolean supportLoop;

    public HwViewPager(Context context) {
        super(context);
    }

    public HwViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSupportLoop(boolean supportLoop) {
        this.supportLoop = supportLoop;
    }

    /**
     * Moves to the next page; from the last page it goes back to the first in loop mode.
     *
     * @return whether the page changed
     */
    public boolean nextPage() {
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        int next = getCurrentItem() + 1;
        if (next >= count) {
            if (!supportLoop || count < 2) {
                return false;
            }
            next = 0;
        }
        setCurrentItem(next, true);
        return true;
    }
}
