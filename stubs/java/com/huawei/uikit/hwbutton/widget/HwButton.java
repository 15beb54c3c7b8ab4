/*
 * Stand-in for the Huawei UIKit widget com.huawei.uikit.hwbutton.widget.HwButton (the EMUI button):
 * a plain Button; in its waiting state it shows the waiting text and takes no clicks.
 */
package com.huawei.uikit.hwbutton.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class HwButton extends Button {
    private CharSequence textBeforeWaiting;

    public HwButton(Context context) {
        super(context);
    }

    public HwButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWaitingEnable(boolean waiting, String waitingText) {
        if (waiting) {
            if (textBeforeWaiting == null) {
                textBeforeWaiting = getText();
            }
            setText(waitingText);
            setEnabled(false);
        } else {
            if (textBeforeWaiting != null) {
                setText(textBeforeWaiting);
                textBeforeWaiting = null;
            }
            setEnabled(true);
        }
    }
}
