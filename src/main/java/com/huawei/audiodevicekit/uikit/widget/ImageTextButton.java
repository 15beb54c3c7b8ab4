package com.huawei.audiodevicekit.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.huawei.audiodevicekit.uikit.R;

/**
 * Image Text Button
 *
 */
public class ImageTextButton extends RelativeLayout {
    private static final int NOISE_AUTO_SIZE_STEP = 2;
    private static final int NOISE_AUTO_SIZE_MIN_TEXT_SIZE = 10;
    private static final int NOISE_AUTO_SIZE_MAX_TEXT_SIZE = 12;
    private TextView textView;
    private ImageView imgView;
    private int resourceID;
    private int resourceIDPressed;
    private boolean isPressed;

    /**
     * Image Text Button
     *
     * @param context Context
     */
    public ImageTextButton(Context context) {
        // This constructor delegates to the two-argument constructor, which inflates the layout.
        this(context, null);
    }

    /**
     * Image Text Button
     *
     * @param context Context
     * @param attrs AttributeSet
     */
    public ImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.base_widget_img_text_btn, this, true);

        imgView = findViewById(R.id.imgview);
        textView = findViewById(R.id.textview);

        setClickable(true);
        setFocusable(true);
    }

    /**
     * is Button Pressed
     *
     * @return boolean
     */
    public boolean isButtonPressed() {
        return isPressed;
    }

    /**
     * Set Button Pressed
     *
     * @param isPressed boolean
     */
    public void setButtonPressed(boolean isPressed) {
        // Call setResource first; until then both icon ids are 0. While pressed, the button is not
        // focusable.
        this.isPressed = isPressed;
        if (this.isPressed) {
            setImgResource(resourceIDPressed);
            setTextColor(getResources().getColor(R.color.base_color_btn_bg));
            setFocusable(false);
        } else {
            setImgResource(resourceID);
            setTextColor(getResources().getColor(R.color.color_noise_control_text));
            setFocusable(true);
        }
    }

    /**
     * set ImageView Size
     *
     * @param iconSize size
     */
    public void setImageViewSize(int iconSize) {
        float density = getResources().getDisplayMetrics().density;
        // The cast requires imgview's layout params to be RelativeLayout.LayoutParams; otherwise
        // it throws ClassCastException.
        RelativeLayout.LayoutParams imgParams =
                (RelativeLayout.LayoutParams) imgView.getLayoutParams();
        // Converts dp to px with rounding. For example, 20 at density 2.625 gives 52.5 + 0.5 =
        // 53px.
        imgParams.height = (int) (iconSize * density + 0.5F);
        imgParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        imgView.setLayoutParams(imgParams);
    }

    /**
     * set Image Resource
     *
     * @param resid drawable resource id
     */
    public void setImgResource(int resid) {
        imgView.setImageResource(resid);
    }

    /**
     * set Icon Resource
     *
     * @param outID     icon resource in normal state
     * @param pressedID icon resource in pressed state
     */
    public void setResource(int outID, int pressedID) {
        resourceID = outID;
        resourceIDPressed = pressedID;
    }

    /**
     * set Text
     *
     * @param value String
     */
    public void setText(String value) {
        textView.setText(value);
        // Enables uniform auto-size from 10sp to 12sp in 2sp steps on every call. Once it is
        // enabled, setTextSize has no effect on API 26 and above.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView,
                NOISE_AUTO_SIZE_MIN_TEXT_SIZE, NOISE_AUTO_SIZE_MAX_TEXT_SIZE,
                NOISE_AUTO_SIZE_STEP, TypedValue.COMPLEX_UNIT_SP);
    }

    /**
     * set Text Color
     *
     * @param value int
     */
    public void setTextColor(int value) {
        textView.setTextColor(value);
    }

    /**
     * set text size
     *
     * @param value float
     */
    public void setTextSize(float value) {
        // The size is in sp.
        textView.setTextSize(value);
    }
}
