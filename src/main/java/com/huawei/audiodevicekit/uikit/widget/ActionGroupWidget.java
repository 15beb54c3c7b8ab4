package com.huawei.audiodevicekit.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A horizontal group of action buttons of a card (the buttons are its children in the layout).
 */
public class ActionGroupWidget extends LinearLayout {
    public ActionGroupWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionGroupWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }
}
