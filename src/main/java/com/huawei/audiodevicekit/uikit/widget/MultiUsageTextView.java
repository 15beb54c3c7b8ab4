package com.huawei.audiodevicekit.uikit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.audiodevicekit.uikit.R;

/**
 * The settings row: a title (primacy text), an optional subtitle (secondary text), an info text on
 * the right and one control chosen by the button type: a switch, a check box, a radio button or an
 * arrow. A tap on the control (on the whole row for check box and radio button) is reported to the
 * checked-click listener; the row itself keeps its state until setCheckedState is called, so the
 * caller can ask the headset first. A gray or disabled row ignores taps.
 */
public class MultiUsageTextView extends LinearLayout {
    /** no control */
    public static final int BUTTON_TYPE_NONE = 0;

    /** a switch */
    public static final int BUTTON_TYPE_SWITCH = 1;

    /** a check box */
    public static final int BUTTON_TYPE_CHECK_BOX = 2;

    /** a radio button */
    public static final int BUTTON_TYPE_RADIO = 3;

    /** an arrow: the row opens another page */
    public static final int BUTTON_TYPE_ARROW = 4;

    private static final float GRAY_ALPHA = 0.38f;

    private final View container;

    private final TextView primacyTextView;

    private final TextView secondaryTextView;

    private final TextView infoTextView;

    private final ImageView rightImageView;

    private final View hotZone;

    private final CompoundButton switchView;

    private final CompoundButton checkBox;

    private final CompoundButton radioButton;

    private final ImageView arrowView;

    private final View divider;

    private int buttonType = BUTTON_TYPE_NONE;

    private boolean checkedState;

    private boolean grayAndUnClickable;

    private OnCheckedClickListener checkedClickListener;

    private boolean toggleOnClick;

    public MultiUsageTextView(Context context) {
        this(context, null);
    }

    public MultiUsageTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiUsageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.uikit_multi_usage_text_view, this);
        container = findViewById(R.id.container);
        primacyTextView = findViewById(R.id.multi_usage_primacy);
        secondaryTextView = findViewById(R.id.multi_usage_secondary);
        infoTextView = findViewById(R.id.multi_usage_info);
        rightImageView = findViewById(R.id.multi_usage_right_image);
        hotZone = findViewById(R.id.multi_usage_hot_zone);
        switchView = findViewById(R.id.multi_usage_switch);
        checkBox = findViewById(R.id.multi_usage_check);
        radioButton = findViewById(R.id.multi_usage_radio);
        arrowView = findViewById(R.id.multi_usage_arrow);
        divider = findViewById(R.id.multi_usage_divider);
        hotZone.setOnClickListener(v -> onCheckedClick());
        // the labels and the control a layout gives the row
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MultiUsageTextView);
        primacyTextView.setText(array.getText(R.styleable.MultiUsageTextView_android_text));
        setSecondaryTextView(array.getString(R.styleable.MultiUsageTextView_secondaryText));
        if (array.hasValue(R.styleable.MultiUsageTextView_usageButtonType)) {
            setButtonType(array.getInt(R.styleable.MultiUsageTextView_usageButtonType, BUTTON_TYPE_NONE));
        }
        array.recycle();
    }

    private void onCheckedClick() {
        if (grayAndUnClickable || !isEnabled()) {
            return;
        }
        if (checkedClickListener == null) {
            // A row whose page listens to the whole row: a tap on its control is a tap on the row.
            performClick();
            return;
        }
        if (toggleOnClick) {
            setCheckedState(!checkedState);
        }
        checkedClickListener.onCheckedClick();
    }

    /**
     * Sets the control of the row (BUTTON_TYPE_*).
     */
    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
        switchView.setVisibility(buttonType == BUTTON_TYPE_SWITCH ? VISIBLE : GONE);
        checkBox.setVisibility(buttonType == BUTTON_TYPE_CHECK_BOX ? VISIBLE : GONE);
        radioButton.setVisibility(buttonType == BUTTON_TYPE_RADIO ? VISIBLE : GONE);
        boolean hasControl = buttonType == BUTTON_TYPE_SWITCH || buttonType == BUTTON_TYPE_CHECK_BOX
            || buttonType == BUTTON_TYPE_RADIO;
        hotZone.setVisibility(hasControl ? VISIBLE : GONE);
        arrowView.setVisibility(buttonType == BUTTON_TYPE_ARROW ? VISIBLE : GONE);
        updateRowClick();
        setCheckedState(checkedState);
    }

    public int getButtonType() {
        return buttonType;
    }

    public void setCheckedState(boolean checked) {
        checkedState = checked;
        switchView.setChecked(checked);
        checkBox.setChecked(checked);
        radioButton.setChecked(checked);
    }

    public boolean getCheckedState() {
        return checkedState;
    }

    /**
     * Reports taps on the control; the state stays as it is until setCheckedState.
     */
    public void setOnCheckedClickListener(OnCheckedClickListener listener) {
        setOnCheckedClickListener(listener, false);
    }

    /**
     * Reports taps on the control.
     *
     * @param listener the listener
     * @param isToggleOnClick true: the row flips its state before telling the listener
     */
    public void setOnCheckedClickListener(OnCheckedClickListener listener, boolean isToggleOnClick) {
        checkedClickListener = listener;
        toggleOnClick = isToggleOnClick;
        updateRowClick();
    }

    private void updateRowClick() {
        // A check box or a radio button is chosen by a tap anywhere on its row.
        if (checkedClickListener != null
            && (buttonType == BUTTON_TYPE_CHECK_BOX || buttonType == BUTTON_TYPE_RADIO)) {
            container.setOnClickListener(v -> onCheckedClick());
        } else {
            container.setOnClickListener(null);
            container.setClickable(false);
        }
    }

    /**
     * The area around the switch that takes its taps.
     */
    public View getSwitchViewHotZone() {
        return hotZone;
    }

    /**
     * Replaces the mark of the check box (e.g. play and pause icons).
     */
    public void setCheckedMark(Drawable drawable) {
        checkBox.setButtonDrawable(drawable);
        radioButton.setButtonDrawable(drawable);
    }

    public void setPrimacyTextView(String text) {
        primacyTextView.setText(text);
    }

    public TextView getPrimacyTextView() {
        return primacyTextView;
    }

    public void setSecondaryTextView(String text) {
        setCheckSubName(text, !TextUtils.isEmpty(text));
    }

    public TextView getSecondaryTextView() {
        return secondaryTextView;
    }

    /**
     * Sets the subtitle under the title and whether it shows.
     */
    public void setCheckSubName(CharSequence subName, boolean isVisible) {
        secondaryTextView.setText(subName);
        secondaryTextView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * Sets the info text at the right of the row; an empty text hides it.
     */
    public void setInfo(String info) {
        infoTextView.setText(info);
        infoTextView.setVisibility(TextUtils.isEmpty(info) ? GONE : VISIBLE);
    }

    public TextView getInfoTextView() {
        return infoTextView;
    }

    public void setBtvInfoAlpha(float alpha) {
        infoTextView.setAlpha(alpha);
    }

    public void setInfoTextRightMargin(int marginDp) {
        LayoutParams params = (LayoutParams) infoTextView.getLayoutParams();
        params.setMarginEnd(Math.round(marginDp * getResources().getDisplayMetrics().density));
        infoTextView.setLayoutParams(params);
    }

    public void setRightImageView(boolean isVisible) {
        rightImageView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * Shows the image at the right end of the row, in the arrow's place.
     */
    public void setRightImageRes(Drawable drawable) {
        rightImageView.setImageDrawable(drawable);
        rightImageView.setVisibility(drawable == null ? GONE : VISIBLE);
        if (drawable != null) {
            arrowView.setVisibility(GONE);
        }
    }

    /**
     * Shows two small images, one above the other, beside the info text.
     */
    public void setDoubleInfoImage(Drawable top, Drawable bottom) {
        infoTextView.setCompoundDrawablesWithIntrinsicBounds(null, top, null, bottom);
        infoTextView.setVisibility(VISIBLE);
    }

    public void setArrowHead(boolean isVisible) {
        arrowView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setDividerVisiable(boolean isVisible) {
        divider.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * A gray row is dimmed and ignores taps.
     */
    public void setGrayAndUnClickable(boolean isGray) {
        grayAndUnClickable = isGray;
        container.setAlpha(isGray ? GRAY_ALPHA : 1f);
        setClickable(!isGray);
    }

    /**
     * Enables or disables the row and its control; a disabled row is dimmed.
     */
    public void setViewEnable(boolean isEnable) {
        setEnabled(isEnable);
        container.setAlpha(isEnable ? 1f : GRAY_ALPHA);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        hotZone.setEnabled(enabled);
        switchView.setEnabled(enabled);
        checkBox.setEnabled(enabled);
        radioButton.setEnabled(enabled);
    }

    @Override
    public boolean performClick() {
        // A gray row ignores taps (its own click listener too).
        if (grayAndUnClickable) {
            return false;
        }
        return super.performClick();
    }

    /**
     * Hears taps on the control of the row.
     */
    public interface OnCheckedClickListener {
        void onCheckedClick();
    }
}
