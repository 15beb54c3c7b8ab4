/*
 * A text view that styles itself in code, with a fixed background drawable, centered 16sp text in
 * the secondary text color and a medium typeface, whichever constructor is used.
 */
package com.huawei.audiogenesis.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.uikit.hwbutton.R;

public class MoreIconTextView extends AppCompatTextView {
    public MoreIconTextView(Context context) {
        super(context);
        initStyle();
    }

    public MoreIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void initStyle() {
        setBackground(getResources().getDrawable(R.drawable.icon_package_settings));
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        setTextColor(getResources().getColor(R.color.emui_color_text_secondary));
        // If no font family of this name is available, Typeface.create falls back to the default
        // family.
        setTypeface(Typeface.create("emui_text_font_family_medium", Typeface.NORMAL));
    }
}
