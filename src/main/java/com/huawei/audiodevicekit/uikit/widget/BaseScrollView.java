package com.huawei.audiodevicekit.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view that grows with its content up to a maximum height, then scrolls.
 */
public class BaseScrollView extends ScrollView {
    private int mMaxHeight;

    public BaseScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the maximum height in px (0 or less: no limit).
     */
    public void setmMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int spec = heightMeasureSpec;
        if (mMaxHeight > 0) {
            spec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, spec);
    }
}
