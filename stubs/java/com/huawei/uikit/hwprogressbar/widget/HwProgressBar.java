/*
 * Stand-in for the Huawei UIKit widget com.huawei.uikit.hwprogressbar.widget.HwProgressBar (the EMUI progress bar):
 * a plain ProgressBar doing the work, with the members the app calls.
 */
package com.huawei.uikit.hwprogressbar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class HwProgressBar extends ProgressBar {
    public HwProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
