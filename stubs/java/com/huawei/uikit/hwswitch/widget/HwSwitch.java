/*
 * Stand-in for the Huawei UIKit widget com.huawei.uikit.hwswitch.widget.HwSwitch (the EMUI switch):
 * a plain Switch doing the work, with the members the app calls.
 */
package com.huawei.uikit.hwswitch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class HwSwitch extends Switch {
    public HwSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
