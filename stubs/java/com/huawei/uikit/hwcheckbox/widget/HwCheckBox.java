/*
 * Stand-in for the Huawei UIKit widget com.huawei.uikit.hwcheckbox.widget.HwCheckBox (the EMUI check box):
 * a plain CheckBox doing the work, with the members the app calls.
 */
package com.huawei.uikit.hwcheckbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class HwCheckBox extends CheckBox {
    public HwCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
