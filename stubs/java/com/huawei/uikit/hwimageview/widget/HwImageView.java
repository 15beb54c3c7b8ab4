/*
 * Stand-in for the Huawei UIKit widget com.huawei.uikit.hwimageview.widget.HwImageView (the EMUI image view):
 * a plain ImageView doing the work, with the members the app calls.
 */
package com.huawei.uikit.hwimageview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HwImageView extends ImageView {
    public HwImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
