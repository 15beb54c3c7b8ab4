/*
 * Radio-style compound button built from an inflated layout holding an icon, a text label and a
 * Lottie animation view. Each constructor inflates the child views first and then reads styled
 * attributes for the two icons, the initial selected flag and the label. parseAttributes depends
 * on initViews having run, because it writes into those views. Selection is shown either by
 * swapping the icon drawable and label colour, or, through setSelectedLottie, by hiding the icon
 * and playing the animation named by setResource. setConnectState disables the button on
 * disconnect and restores the unselected, icon-visible look.
 */
package com.huawei.audiodevicekit.spatialaudio.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.audiodevicekit.spatialaudio.R;
import com.huawei.audiodevicekit.uikit.interfaces.Connectable;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * 空间音频单选按钮
 */
public class SpatialAudioRadioButton extends ConstraintLayout implements Connectable {

    private ImageView icon;

    private TextView text;

    private View iconContainer;

    private LottieAnimationView lottieView;

    /**
     * Animation asset handed to the Lottie view by setSelectedLottie; it is null until setResource
     * is called.
     */
    private String resourceName;

    /**
     * Read from nile_select_state and used only in parseAttributes to pick the initial look; later
     * state changes do not update it.
     */
    private boolean selected = false;

    /**
     * Either icon stays null when its attribute is absent, and the show methods then leave the
     * current drawable unchanged.
     */
    private Drawable selectedIcon = null;

    private Drawable unselectedIcon = null;

    public SpatialAudioRadioButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
        parseAttributes(context, attrs);
    }

    public SpatialAudioRadioButton(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
        parseAttributes(context, attrs);
    }

    private void parseAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme()
            .obtainStyledAttributes(attrs, R.styleable.nile_voice_control, 0, 0);

        String text = "";
        // Only attributes actually present in the XML are visited, so absent ones keep their field
        // defaults and the label stays empty.
        int length = typedArray.getIndexCount();
        for (int i = 0; i < length; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.nile_voice_control_nile_select_icon) {
                selectedIcon = typedArray.getDrawable(attr);
            } else if (attr == R.styleable.nile_voice_control_nile_notselect_icon) {
                unselectedIcon = typedArray.getDrawable(attr);
            } else if (attr == R.styleable.nile_voice_control_nile_select_state) {
                selected = typedArray.getBoolean(attr, false);
            } else if (attr == R.styleable.nile_voice_control_nile_text) {
                text = typedArray.getString(attr);
            } else {
                LogUtils.d("SpatialAudioRadioButton", "unknown style");
            }
        }
        // Recycling is safe here because every value has already been copied out of the array.
        typedArray.recycle();
        if (selected) {
            showSelectedState();
        } else {
            showUnselectedState();
        }
        // this.text is the TextView field; the local text only holds the label string read above.
        this.text.setText(text);
    }

    private void initViews(Context context) {
        // Passing this as root attaches the layout's children directly to this ConstraintLayout.
        View layout = LayoutInflater.from(context).inflate(R.layout.view_spatial_audio_radio_button, this);
        icon = layout.findViewById(R.id.iv_icon);
        text = layout.findViewById(R.id.tv_text);
        // findViewById on this searches the same attached children as layout.findViewById.
        lottieView = findViewById(R.id.image_view_lottie);
        iconContainer = findViewById(R.id.rl_icon);
    }

    /**
     * Undoes setSelectedLottie: it clears the container's selected state, shows the static icon
     * again and hides the animation.
     */
    public void resetSpatialStates() {
        iconContainer.setSelected(false);
        icon.setVisibility(View.VISIBLE);
        lottieView.setVisibility(View.INVISIBLE);
        showUnselectedState();
    }

    public void showSelectedState() {
        if (selectedIcon != null) {
            icon.setImageDrawable(selectedIcon);
        }
        text.setTextColor(getResources().getColor(R.color.audio_functional_blue));
    }

    @Override
    public void setConnectState(boolean isConnected) {
        if (isConnected) {
            setEnabled(true);
        } else {
            // resetSpatialStates calls showUnselectedState too, so the unselected look is applied
            // twice on disconnect.
            showUnselectedState();
            resetSpatialStates();
            setEnabled(false);
        }
    }

    /**
     * Only the icon and label fade; the container and the Lottie view keep their alpha.
     */
    public void setIconAndTextAlpha(float alpha) {
        if (icon != null) {
            icon.setAlpha(alpha);
        }
        if (text != null) {
            text.setAlpha(alpha);
        }
    }

    public void setResource(String resourceName) {
        this.resourceName = resourceName;
    }

    /**
     * Selected look driven by the Lottie animation in place of the static icon; setResource should
     * be called first.
     */
    public void setSelectedLottie(boolean autoPlay) {
        iconContainer.setSelected(true);
        icon.setVisibility(View.INVISIBLE);
        lottieView.setVisibility(VISIBLE);
        lottieView.setAnimation(resourceName);
        if (autoPlay) {
            // 使用 ValueAnimator 动画。实现：循环播放三次，每次 1s
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(1000);
            animator.addUpdateListener(it -> lottieView.setProgress((Float) it.getAnimatedValue()));
            animator.setRepeatCount(2);
            animator.start();
        } else {
            // Without autoplay, the animation jumps straight to its final frame.
            lottieView.setProgress(1f);
        }
        text.setTextColor(getResources().getColor(R.color.audio_functional_blue));
    }

    public void showUnselectedState() {
        if (unselectedIcon != null) {
            icon.setImageDrawable(unselectedIcon);
        }
        text.setTextColor(getResources().getColor(R.color.emui_color_text_secondary));
    }
}
