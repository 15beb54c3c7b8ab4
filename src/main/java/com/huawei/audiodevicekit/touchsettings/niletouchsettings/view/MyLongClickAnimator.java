package com.huawei.audiodevicekit.touchsettings.niletouchsettings.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Gesture hint of the Nile touch pages: the view fades in one long pulse, as a long press, and repeats until release().
 */
public class MyLongClickAnimator extends DoubleClickAnimator {
    public MyLongClickAnimator(Context context, AttributeSet attrs) {
        super(context, attrs, 900);
    }
}
