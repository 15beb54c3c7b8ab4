package com.huawei.audiodevicekit.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The update button of an app row; its text tells the update state (e.g. a download percentage).
 */
public class ProgressButton extends Button {
    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
