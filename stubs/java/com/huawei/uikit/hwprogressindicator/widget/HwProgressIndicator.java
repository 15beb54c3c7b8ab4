/*
 * Stand-in for the Huawei UIKit widget com.huawei.uikit.hwprogressindicator.widget.HwProgressIndicator (the EMUI progress indicator):
 * a plain ProgressBar doing the work, with the members the app calls.
 */
package com.huawei.uikit.hwprogressindicator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class HwProgressIndicator extends ProgressBar {
    public HwProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
