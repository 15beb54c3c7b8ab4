/*
 * A noise-cancellation mode item that shows either a static mode icon or a one-shot Lottie
 * animation in the same place, plus a name label. Selection state is passed to the label, the
 * container and the icon.
 */
package com.huawei.audiogenesis.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * 降噪按钮控件
 */
public class NoiseCancelButtonView extends FrameLayout {

    private static final String TAG = "NoiseCancelButtonView";
    private ImageView modeImageView;
    private LottieAnimationView lottieView;
    private BaseTextView modeNameView;
    private RelativeLayout container;

    public NoiseCancelButtonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates the layout and attaches it to this frame, so the lookups below come from that
        // layout.
        View view = inflate(context, R.layout.noise_cancellation_button_item, this);
        container = view.findViewById(R.id.container);
        modeImageView = view.findViewById(R.id.image_view_mode);
        lottieView = view.findViewById(R.id.image_view_lottie);
        modeNameView = view.findViewById(R.id.text_view_mode_name);
    }

    /**
     * Hides the static icon and plays the named asset once (repeat count 0). An empty name changes
     * nothing and leaves whichever view was already visible.
     */
    public void startLottieAnimation(String assetName) {
        LogUtils.i(TAG, "startLottieAnimation assetName = " + assetName);
        if (!TextUtils.isEmpty(assetName)) {
            modeImageView.setVisibility(INVISIBLE);
            lottieView.setVisibility(VISIBLE);
            lottieView.setRepeatCount(0);
            lottieView.setAnimation(assetName);
            lottieView.playAnimation();
        }
    }

    /**
     * The reverse of startLottieAnimation: it shows the static icon and hides the animation.
     * Non-positive ids are ignored, so the Lottie view stays if it was showing.
     */
    public void setModeImageResId(int id) {
        if (id > 0) {
            lottieView.setVisibility(INVISIBLE);
            modeImageView.setVisibility(VISIBLE);
            modeImageView.setImageResource(id);
        }
    }

    /**
     * An empty name keeps the previous label text.
     */
    public void setModeName(String name) {
        if (!TextUtils.isEmpty(name)) {
            modeNameView.setText(name);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // Does not call super, so this frame's own selected state never changes. Only these three
        // children change, and the Lottie view is left as it is.
        modeNameView.setSelected(selected);
        container.setSelected(selected);
        modeImageView.setSelected(selected);
    }

}
