/*
 * Sizes and arranges the TextView children of this LinearLayout as a row or a column of buttons.
 * modifyButtonWidth runs a fixed pipeline in three steps. First, changeOrientation compares
 * buttonNum times the widest label with the usable width and switches to vertical when the row
 * does not fit. Next, getButtonMinWidth computes one shared width into btnMinWidth. Last,
 * setButtonMinWidth gives every visible button that width plus margins chosen by dialog mode and
 * orientation. The pipeline runs on the first layout pass, on changeButtonNum and
 * changeButtonText, and after a configuration change once the measured width is nonzero.
 * Non-TextView children act as divider lines when hasListDivider is set.
 */
package com.huawei.audiodevicekit.uikit.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;

import java.util.Locale;

/**
 * Button bar that adapts button width and orientation to the available width
 *
 */
public class  HwButtonBarLayout extends LinearLayout {
    private static final String TAG = HwButtonBarLayout.class.getSimpleName();

    /**
     * The dimension constants here are dp values, passed through DensityUtils.dipToPx where they
     * are used. BUTTON_MARGIN appears only in a log message.
     */
    private static final float BUTTON_MARGIN = 32;

    private static final float BUTTON_MARGIN_TOG = 16;
    private static final float BUTTON_WIDTH_LAN_PAD = 180;
    private static final float BUTTON_PADDING = 32;
    private static final float BUTTON_MARGIN_BOTTOM_DIALOG = 8;

    private final HwColumnSystem hwColumnSystem;
    private static final float BUTTON_MARGIN_LEFT_RIGHT = 6;
    private static final float BUTTON_MARGIN_LEFT_RIGHT_DIALOG = 4;
    private static final float WAIT_ICON_WIDTH = 36;
    /**
     * Label text size in pixels from the buttonTextSize attribute, 0 when the attribute is absent.
     * It is used only to measure label widths.
     */
    private float textSize;
    private boolean isDialogButton;
    private boolean hasListDivider;
    /**
     * Button count from the buttonNum attribute or changeButtonNum. It multiplies the widest label
     * in the orientation test and divides widths, and onConfigurationChanged resets only the first
     * buttonNum children.
     */
    private int buttonNum;
    private int viewWidth = 0;
    /**
     * Shared result of getButtonMinWidth, read by setButtonMinWidth. Both run in that order inside
     * modifyButtonWidth.
     */
    private int btnMinWidth = 0;
    private final Context mContext;
    /**
     * Counts onLayout calls so that the width pipeline runs automatically only on the first one.
     */
    private int measureTimes = 0;
    /**
     * When non-empty, this text is set by changeButtonText and replaces every button's own label
     * when widths are measured. The wait-icon width is added when needWaitIcon is set.
     */
    private String content;
    private boolean needWaitIcon;

    public HwButtonBarLayout(Context context, AttributeSet attr) {
        super(context, attr);
        TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.HwButtonBarLayout);
        textSize = typedArray.getDimension(R.styleable.HwButtonBarLayout_buttonTextSize, 0);
        isDialogButton = typedArray.getBoolean(R.styleable.HwButtonBarLayout_isDialogButton, false);
        hasListDivider = typedArray.getBoolean(R.styleable.HwButtonBarLayout_hasListDivider, false);

        buttonNum = typedArray.getInteger(R.styleable.HwButtonBarLayout_buttonNum, 0);
        typedArray.recycle();
        mContext = context;
        hwColumnSystem = new HwColumnSystem(context, 1);
    }

    /**
     * Dialog buttons fill the measured width minus 32dp when there is one button or they are
     * stacked, and split the usable width evenly when in a row. Other bars delegate to the pad or
     * phone rule. The branches rely on changeOrientation having already set the orientation.
     */
    private void getButtonMinWidth() {
        if (isDialogButton) {
            if (buttonNum == 1) {
                btnMinWidth = getMeasuredWidth() - DensityUtils.dipToPx(BUTTON_PADDING);
            } else if (isVertical()) {
                btnMinWidth = getMeasuredWidth() - DensityUtils.dipToPx(BUTTON_PADDING);
            } else {
                btnMinWidth = getParentViewWidth() / buttonNum;
            }

        } else {
            if (DensityUtils.isPad(mContext)) {
                btnMinWidth = getPadButtonWidth(buttonNum);
            } else {
                btnMinWidth = getPhoneButtonWidth(buttonNum);
            }
        }
        LogUtils.d(TAG, "get min is = " + btnMinWidth);
    }

    private int getPadButtonWidth(int buttonNum) {
        if (DensityUtils.isPadLandscape(mContext)) {
            return getPadLandscapeButtonWidth(buttonNum);
        } else {
            return getPadPortraitWidth(buttonNum);
        }
    }

    /**
     * A single button gets the widest label clamped between the column system's min and max column
     * widths. Example for two buttons at density 3 with a 600px parent: (600 - 36) / 2 = 282px,
     * used if it is wider than the widest label, then capped at the max column width.
     */
    private int getPadPortraitWidth(int buttonNum) {
        if (buttonNum == 1) {
            return Math.min(Math.max(getButtonWidth(), hwColumnSystem.getMinColumnWidth()),
                hwColumnSystem.getMaxColumnWidth());
        } else {
            return Math.min(Math.max(getButtonWidth(),
                (getParentViewWidth() - DensityUtils.dipToPx(BUTTON_MARGIN_LEFT_RIGHT * buttonNum)) / 2),
                hwColumnSystem.getMaxColumnWidth());
        }
    }

    /**
     * A single button gets a fixed 180dp. Several buttons get half the parent width when all of
     * them fit at the widest label width, and 180dp otherwise. Example: widest 300px, 3 buttons,
     * parent 800px gives 900 > 800, so 180dp. This also writes btnMinWidth, which the caller then
     * overwrites with the returned value.
     */
    private int getPadLandscapeButtonWidth(int buttonNum) {
        if (buttonNum == 1) {
            btnMinWidth = DensityUtils.dipToPx(BUTTON_WIDTH_LAN_PAD);
        } else {
            btnMinWidth = getButtonWidth();
            if (btnMinWidth * buttonNum > getParentViewWidth()) {
                btnMinWidth = DensityUtils.dipToPx(BUTTON_WIDTH_LAN_PAD);
            } else {
                btnMinWidth = getParentViewWidth() / 2;
            }
        }
        return btnMinWidth;
    }

    /**
     * Measures the label in upper case, using a new Paint at textSize, and adds 32dp of padding.
     * Example at density 3: 100px of text gives 96 + 100 = 196px, and a wait icon adds a further
     * 108px.
     */
    private int getAdaptiveWidth(TextView textView) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);

        float textLength;
        if (!TextUtils.isEmpty(content)) {
            int width = needWaitIcon ? DensityUtils.dipToPx(WAIT_ICON_WIDTH) : 0;
            textLength = paint.measureText(content.toUpperCase(Locale.ROOT)) + width;
        } else {
            textLength = paint.measureText(textView.getText().toString().toUpperCase(Locale.ROOT));
        }
        int width = (int) (DensityUtils.dipToPx(BUTTON_PADDING) + textLength);
        LogUtils.d(TAG, "getAdaptiveWidth is " + width);
        return width;
    }

    /**
     * Returns the widest adaptive width among visible TextView children, or 0 when there are none.
     * GONE children and dividers do not count.
     */
    private int getButtonWidth() {
        int maxWidth = 0;
        View child;
        for (int i = 0; i < getChildCount(); i++) {
            child = getChildAt(i);
            if (child != null && child.getVisibility() != View.GONE && child instanceof TextView) {
                TextView textView = (TextView) child;
                maxWidth = Math.max(maxWidth, getAdaptiveWidth(textView));
                LogUtils.d(TAG, "getButtonWidth :" + i + " - is " + getAdaptiveWidth(textView));
            }
        }
        return maxWidth;
    }

    /**
     * For non-dialog bars, the usable width is the max column width on a portrait pad, and
     * otherwise the measured width minus 12dp (32 * 3 / 8). For dialogs it is the measured width
     * minus 32dp and 8dp per gap, for example 40dp for two buttons. Reads getMeasuredWidth, so it
     * depends on a prior measure pass.
     */
    private int getParentViewWidth() {
        if (!isDialogButton) {
            if (DensityUtils.isPadPort(mContext)) {
                return hwColumnSystem.getMaxColumnWidth();
            }
            return getMeasuredWidth() - DensityUtils.dipToPx(BUTTON_PADDING * 3 / 8);
        } else {
            return getMeasuredWidth() - DensityUtils.dipToPx((buttonNum - 1) * BUTTON_MARGIN_BOTTOM_DIALOG
                + BUTTON_PADDING);
        }
    }

    /**
     * A single button or stacked buttons switch the column system to type 1 and take the larger of
     * the widest label and the suggested width. Buttons side by side each take half the usable
     * width, whatever the count.
     */
    private int getPhoneButtonWidth(int buttonNum) {
        int minWidth;
        if (buttonNum == 1) {
            hwColumnSystem.setColumnType(1);
            minWidth = Math.max(getButtonWidth(), hwColumnSystem.getSuggestWidth());
        } else {
            if (isVertical()) {
                hwColumnSystem.setColumnType(1);
                minWidth = Math.max(getButtonWidth(), hwColumnSystem.getSuggestWidth());
            } else {
                minWidth = getParentViewWidth() / 2;
            }
        }
        return minWidth;
    }

    /**
     * Replaces each visible button's layout params with new WRAP_CONTENT ones carrying fresh
     * margins. It then fixes the width to the shared btnMinWidth with setWidth and applies the
     * minimum height from accessory_button_height.
     */
    private void setButtonMinWidth() {
        int buttonIndex = 0;
        int count = getChildCount();
        for (int i = 0; i < getChildCount(); i++) {
            View buttonView = getChildAt(i);
            if (buttonView != null && buttonView.getVisibility() != View.GONE && buttonView instanceof TextView) {
                // buttonIndex is 1-based and counts visible buttons only. In a row, the first
                // button therefore gets no start margin and the second gets no end margin.
                buttonIndex++;
            } else {
                continue;
            }
            LinearLayout.LayoutParams layoutParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            if (isDialogButton) {
                if (buttonNum == 1) {
                    layoutParams.setMargins(0, 0, 0, DensityUtils.dipToPx(BUTTON_MARGIN_BOTTOM_DIALOG));
                } else if (isVertical()) {
                    // Here i is the raw child index, so the larger 8dp bottom margin goes to the
                    // button that is the last child. Other stacked dialog buttons get 4dp.
                    layoutParams.setMargins(0, 0, 0, i == (count - 1)
                        ? DensityUtils.dipToPx(BUTTON_MARGIN_BOTTOM_DIALOG)
                        : DensityUtils.dipToPx(BUTTON_MARGIN_LEFT_RIGHT_DIALOG));
                } else {
                    // render horizontal
                    layoutParams.bottomMargin = DensityUtils.dipToPx(BUTTON_MARGIN_TOG);
                    layoutParams.setMarginStart(buttonIndex == 1 ? 0
                        : DensityUtils.dipToPx(BUTTON_MARGIN_LEFT_RIGHT_DIALOG));
                    layoutParams.setMarginEnd(buttonIndex == 2 ? 0
                        : DensityUtils.dipToPx(BUTTON_MARGIN_LEFT_RIGHT_DIALOG));
                }
            } else {
                if (isVertical()) {
                    layoutParams.setMargins(0, DensityUtils.dipToPx(BUTTON_MARGIN_TOG), 0, 0);
                } else if (buttonNum > 1) {
                    layoutParams.topMargin = DensityUtils.dipToPx(BUTTON_MARGIN_TOG);
                    layoutParams.setMarginStart(buttonIndex == 1 ? 0 : DensityUtils.dipToPx(BUTTON_MARGIN_LEFT_RIGHT));
                    layoutParams.setMarginEnd(buttonIndex == 2 ? 0 : DensityUtils.dipToPx(BUTTON_MARGIN_LEFT_RIGHT));
                } else {
                    // A single non-dialog button in a row keeps zero margins.
                    LogUtils.d(TAG, "no margin");
                }
            }
            if (buttonView instanceof TextView) {
                TextView textView = (TextView) buttonView;
                textView.setMinHeight((int) mContext.getResources().getDimension(R.dimen.accessory_button_height));
                textView.setWidth(btnMinWidth);
                LogUtils.d(TAG, "set minWidth " + i + "is" + btnMinWidth);
                textView.setLayoutParams(layoutParams);
            }
        }
    }

    private boolean isVertical() {
        return getOrientation() == VERTICAL;
    }

    /**
     * Shows or hides every non-TextView child, since those serve as dividers between buttons.
     */
    private void setSplitLine(boolean visible) {
        View child;
        for (int i = 0; i < getChildCount(); i++) {
            child = getChildAt(i);
            if (child == null) {
                continue;
            }
            if (!(child instanceof TextView)) {
                child.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            LogUtils.d(TAG, "setSplitLine :" + visible);
        }
    }

    private void setOrientation(boolean isVertical) {
        LogUtils.d(TAG, "is vertical " + isVertical);
        // Divider visibility is refreshed on every call, including calls where the orientation is
        // unchanged and the method returns early.
        if (hasListDivider) {
            setSplitLine(!isVertical);
        }
        if (isVertical == isVertical()) {
            return;
        }
        // This resolves to LinearLayout.setOrientation(int), not the boolean overload. The row
        // shows dividers between children and the column shows none.
        setOrientation(isVertical ? VERTICAL : HORIZONTAL);
        setShowDividers(isVertical ? SHOW_DIVIDER_NONE : LinearLayout.SHOW_DIVIDER_MIDDLE);
    }

    /**
     * ReC Button num change len
     *
     * @param buttonNum set changed button num
     */
    public void changeButtonNum(int buttonNum) {
        // Recomputes orientation, widths and margins immediately from the current measured width.
        this.buttonNum = buttonNum;
        modifyButtonWidth();
    }

    /**
     * ReC ButtonText change
     *
     * @param content Text Content
     * @param needWaitIcon set progress ring icon
     */
    public void changeButtonText(String content, boolean needWaitIcon) {
        // content overrides every button's measured label until it is changed again. Null or empty
        // text goes back to measuring each button's own text.
        this.content = content;
        this.needWaitIcon = needWaitIcon;
        modifyButtonWidth();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Before the full recompute, each of the first buttonNum children gets its label width as
        // a fixed layout width.
        viewWidth = 0;
        for (int i = 0; i < buttonNum; i++) {
            View buttonView = getChildAt(i);
            if (buttonView != null && buttonView.getVisibility() != View.GONE && buttonView instanceof TextView) {
                TextView textView = (TextView) buttonView;
                LogUtils.d(TAG, "current width is = " + textView.getWidth());
                int width = getAdaptiveWidth(textView);
                LinearLayout.LayoutParams layoutParams =
                    new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.width = width;
                LogUtils.d(TAG, "reset Button width is " + (width + buttonNum * (int) BUTTON_MARGIN));
                textView.setLayoutParams(layoutParams);
            }
        }

        // The listener stays registered through layouts whose measured width is zero. It removes
        // itself after the first layout with a real width and then reruns the pipeline once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewWidth = 0;
                LogUtils.d(TAG, "getWidth() = " + getMeasuredWidth());
                if (getMeasuredWidth() <= 0) {
                    return;
                }
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                modifyButtonWidth();
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only the first layout triggers modifyButtonWidth. Later passes rely on the public change
        // methods or a configuration change.
        if (measureTimes < 1) {
            LogUtils.d(TAG, "onLayout" + getMeasuredWidth());
            modifyButtonWidth();
        }
        measureTimes++;
    }

    private void modifyButtonWidth() {
        // Orientation must be settled first, because both the width rules and the margin rules
        // branch on isVertical().
        changeOrientation();
        getButtonMinWidth();
        setButtonMinWidth();
    }

    private void changeOrientation() {
        // Example: a widest label of 200px and 2 buttons give 400px. A usable width of 500px keeps
        // a row, and 350px switches to a column. Equal widths stay horizontal.
        viewWidth = getButtonWidth() * buttonNum;
        LogUtils.d(TAG, "viewWidth is " + viewWidth);
        if (viewWidth <= getParentViewWidth()) {
            setOrientation(false);
        } else {
            setOrientation(true);
        }
    }
}
