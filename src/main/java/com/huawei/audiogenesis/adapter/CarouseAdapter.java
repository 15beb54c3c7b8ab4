/*
 * Pages a fixed list of image views in an endlessly looping ViewPager by reporting a huge page
 * count and mapping each position back into the list modulo its size.
 */
package com.huawei.audiogenesis.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 轮播图 adapter
 *
 */
public class CarouseAdapter extends PagerAdapter {
    /**
     * The same view serves every position that maps to its index, so one view is moved between
     * pages.
     */
    private List<View> views;

    public CarouseAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // With zero or one view, the count is the exact size and no looping happens. With three
        // views, position 7 maps to index 1.
        if (null != views) {
            // 为了实现循环滑动
            return views.size() > 1 ? (Integer.MAX_VALUE) : views.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull final View view, @NonNull final Object object) {
        // instantiateItem returns the page view itself as its key.
        return view == object;
    }

    /**
     * Views are not removed here; instantiateItem detaches a view from its old parent before
     * adding it again.
     */
    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // Each element must be an ImageView, or the cast below throws.
        int thisIndex = position % views.size();
        // 负数取模时转换为有效下标
        if (thisIndex < 0) {
            thisIndex = views.size() + thisIndex;
        }

        // 如果View已经在之前添加到了一个父组件，则必须先remove，否则会抛出IllegalStateException。
        ImageView v = (ImageView) views.get(thisIndex);
        ViewParent vp = v.getParent();
        if (vp != null) {
            ViewGroup parent = (ViewGroup) vp;
            parent.removeView(v);
        }
        container.addView(v);

        return v;
    }
}
