/*
 * A horizontal-layout button that inflates a label and a progress spinner from XML. The label is
 * upper-cased with the root locale, so the casing does not depend on the device language. The
 * spinner is shown only when its attribute says so, and the setters ignore empty text and views
 * that are missing.
 */
package com.huawei.audiodevicekit.uikit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.audiodevicekit.uikit.R;

import java.util.Locale;

/**
 * 带有进度条的按钮
 */
public class ButtonWithProgressbar extends LinearLayout {
    private ProgressBar progressBar;
    private TextView tvBtnTxt;

    public ButtonWithProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ButtonWithProgressbar);
        // With attachToRoot set to true the inflated children are added to this layout, and the
        // returned view is this layout.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.button_with_progressbar, this, true);
        progressBar = inflate.findViewById(R.id.progressBar);
        tvBtnTxt = inflate.findViewById(R.id.tv_btn_txt);
        String btnTxt = typedArray.getString(R.styleable.ButtonWithProgressbar_btnTxt);
        // When the attribute is absent the default is false, and GONE hides the spinner without
        // reserving space for it.
        boolean showPress = typedArray.getBoolean(R.styleable.ButtonWithProgressbar_showProgressbar, false);
        progressBar.setVisibility(showPress ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(btnTxt)) {
            // Locale.ROOT avoids locale-specific case rules, such as the Turkish dotted i.
            tvBtnTxt.setText(btnTxt.toUpperCase(Locale.ROOT));
        }
        typedArray.recycle();
    }

    public void setBtnText(String btnText) {
        // Null or empty text is ignored and leaves the previous label in place.
        if (tvBtnTxt != null && !TextUtils.isEmpty(btnText)) {
            tvBtnTxt.setText(btnText.toUpperCase(Locale.ROOT));
        }
    }

    public void setProgressBarVisibility(boolean isVisibility) {
        if (progressBar != null) {
            // GONE rather than INVISIBLE, so a hidden spinner frees its space in the layout.
            progressBar.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        }
    }
}
