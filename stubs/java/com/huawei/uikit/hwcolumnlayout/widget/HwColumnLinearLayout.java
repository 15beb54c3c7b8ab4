/*
 * Stand-in for the Huawei UIKit widget com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout:
 * a LinearLayout whose width is kept to the column grid's width for its column type.
 */
package com.huawei.uikit.hwcolumnlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;

public class HwColumnLinearLayout extends LinearLayout {
    private final HwColumnSystem columnSystem;

    private boolean hasColumnType;

    public HwColumnLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        columnSystem = new HwColumnSystem(context, 0);
    }

    public void setColumnType(int columnType) {
        columnSystem.setColumnType(columnType);
        hasColumnType = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int spec = widthMeasureSpec;
        if (hasColumnType) {
            int width = columnSystem.getSuggestWidth();
            int available = View.MeasureSpec.getSize(widthMeasureSpec);
            if (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.UNSPECIFIED) {
                width = Math.min(width, available);
            }
            spec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(spec, heightMeasureSpec);
    }
}
