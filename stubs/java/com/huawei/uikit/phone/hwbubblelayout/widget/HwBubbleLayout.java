/*
 * Stand-in for the Huawei UIKit widget com.huawei.uikit.phone.hwbubblelayout.widget.HwBubbleLayout (the EMUI bubble layout):
 * a plain FrameLayout doing the work, with the members the app calls.
 */
package com.huawei.uikit.phone.hwbubblelayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class HwBubbleLayout extends FrameLayout {
    public HwBubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
