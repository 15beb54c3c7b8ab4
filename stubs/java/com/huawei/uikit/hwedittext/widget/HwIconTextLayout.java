/*
 * Stand-in for the Huawei UIKit widget com.huawei.uikit.hwedittext.widget.HwIconTextLayout:
 * an input row of an EditText and an icon at its end (e.g. "clear"), the icon reporting its clicks.
 */
package com.huawei.uikit.hwedittext.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class HwIconTextLayout extends LinearLayout {
    private final EditText editText;

    private final ImageView iconView;

    public HwIconTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        iconView = new ImageView(context);
        iconView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        iconView.setContentDescription("clear");
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText() {
        return editText;
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setOnIconClickListener(View.OnClickListener listener) {
        iconView.setOnClickListener(listener);
    }
}
