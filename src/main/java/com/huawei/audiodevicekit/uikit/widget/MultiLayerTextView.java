package com.huawei.audiodevicekit.uikit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.audiodevicekit.uikit.R;

/**
 * An option row in two layers: a title with a subtitle under it, a value at the right of the title
 * and, on rows that a page checks, a check mark showing whether the option is the chosen one.
 */
public class MultiLayerTextView extends LinearLayout {
    private final TextView primacyTextView;

    private final TextView secondaryTextView;

    private final TextView primacyRightTextView;

    private final CompoundButton checkView;

    public MultiLayerTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiLayerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(Math.round(56 * getResources().getDisplayMetrics().density));
        LayoutInflater.from(context).inflate(R.layout.uikit_multi_layer_text_view, this);
        primacyTextView = findViewById(R.id.multi_layer_primacy);
        secondaryTextView = findViewById(R.id.multi_layer_secondary);
        primacyRightTextView = findViewById(R.id.multi_layer_primacy_right);
        checkView = findViewById(R.id.multi_layer_check);
        // the labels a layout gives the row
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MultiLayerTextView);
        primacyTextView.setText(array.getText(R.styleable.MultiLayerTextView_android_text));
        String secondary = array.getString(R.styleable.MultiLayerTextView_secondaryText);
        array.recycle();
        setSecondaryText(secondary, !TextUtils.isEmpty(secondary));
    }

    public TextView getPrimacyTextView() {
        return primacyTextView;
    }

    /**
     * Sets the value shown at the right of the title and whether it shows.
     */
    public void setPrimacyRightTextView(String text, boolean isVisible) {
        primacyRightTextView.setText(text);
        primacyRightTextView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * Sets the subtitle and whether it shows.
     */
    public void setSecondaryText(String text, boolean isVisible) {
        secondaryTextView.setText(text);
        secondaryTextView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * Shows the check mark (hidden until a page asks for it) and whether the option is the chosen one.
     */
    public void setCheckedState(boolean checked) {
        checkView.setVisibility(VISIBLE);
        checkView.setChecked(checked);
    }
}
