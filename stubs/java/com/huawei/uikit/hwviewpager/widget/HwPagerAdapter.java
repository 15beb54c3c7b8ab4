/*
 * Stand-in for the Huawei UIKit class com.huawei.uikit.hwviewpager.widget.HwPagerAdapter:
 * AndroidX PagerAdapter doing the work.
 */
package com.huawei.uikit.hwviewpager.widget;

import androidx.viewpager.widget.PagerAdapter;

public abstract class HwPagerAdapter extends PagerAdapter {
}
