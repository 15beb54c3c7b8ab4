package com.huawei.audiodevicekit.uikit.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text of a device card that ends with an ellipsis when it does not fit.
 */
public class AccessoryTextView extends TextView {
    public AccessoryTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccessoryTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
