/*
 * Card base that turns off the click animation and, when built from XML, keeps the styled
 * attributes for subclasses to read.
 */
package com.huawei.audiodevicekit.uikit.widget.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.uikit.R;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;

/**
 * BaseAudioAppCardView
 */
public class BaseAudioAppCardView extends HwAdvancedCardView {
    /**
     * Null after the context-only constructor; the subclass that reads it is responsible for
     * recycling it.
     */
    protected TypedArray typedArray;

    public BaseAudioAppCardView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setClickAnimationEnable(false);
    }

    @SuppressLint("CustomViewStyleable")
    public BaseAudioAppCardView(@NonNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
        typedArray = context.obtainStyledAttributes(attributeSet,
            R.styleable.base_audioapp_cardView_attr);
    }
}
