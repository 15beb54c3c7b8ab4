/*
 * A ConstraintLayout toggle for the noise-control page that shows either a static icon or a Lottie
 * animation, with a text label under it. The constructors get the widget service, inflate the
 * layout and then read the styled attributes. The selected and unselected styles swap the icon
 * drawable and the text color. playSelectedLottie switches to the animation, and deselect or
 * resetLottie switch back to the icon. The shared widget service records whether the animation
 * resource changed, and that flag decides whether playback runs.
 */
package com.huawei.audiodevicekit.noisecontrol.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.audiodevicekit.core.noisecontrol.NoiseControlWidgetService;
import com.huawei.audiodevicekit.noisecontrol.R;
import com.huawei.audiodevicekit.uikit.interfaces.Connectable;
import com.huawei.audiodevicekit.utils.LogUtils;

import router.core.service.api.ServiceLocator;

/************************************************
 * 描 述：主动降噪页面切换按钮
 *************************************************/
public class NoiseControlRadioButton extends ConstraintLayout implements Connectable {
    private ImageView icon;
    private TextView text;
    private LottieAnimationView lottieAnimationView;
    private String selectedResourcePath;
    private boolean selected = false;
    private View iconLayout;
    private NoiseControlWidgetService widgetService;
    /**
     * While true, the next playSelectedLottie loads the resource and jumps to its end without
     * playing; resetLottie sets it back to true.
     */
    private boolean isInit = true;
    private Drawable selectIcon = null;
    private Drawable notSelectIcon = null;
    /**
     * Time in milliseconds of the last accepted playSelectedLottie call, used to drop repeat calls
     * within 200 ms.
     */
    private long lastAnimationTime = 0L;

    public NoiseControlRadioButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.widgetService = ServiceLocator.getService(NoiseControlWidgetService.class);
        // initViews must run before initAttributes, because initAttributes writes to the text and
        // icon views and would find them null otherwise.
        initViews(context);
        initAttributes(context, attrs);
    }

    public NoiseControlRadioButton(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.widgetService = ServiceLocator.getService(NoiseControlWidgetService.class);
        initViews(context);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, @Nullable AttributeSet set) {
        String textValue = "";
        TypedArray typedArraySets = context.getTheme().obtainStyledAttributes(set,
                R.styleable.nile_voice_control, 0, 0);
        // Only attributes set in XML are indexed, so absent ones keep their defaults: selected
        // stays false and the label text stays empty.
        int attrCount = typedArraySets.getIndexCount();
        for (int i = 0; i < attrCount; i++) {
            int attr = typedArraySets.getIndex(i);
            if (attr == R.styleable.nile_voice_control_nile_select_icon) {
                selectIcon = typedArraySets.getDrawable(attr);
            } else if (attr == R.styleable.nile_voice_control_nile_notselect_icon) {
                notSelectIcon = typedArraySets.getDrawable(attr);
            } else if (attr == R.styleable.nile_voice_control_nile_select_state) {
                selected = typedArraySets.getBoolean(attr, false);
            } else if (attr == R.styleable.nile_voice_control_nile_text) {
                textValue = typedArraySets.getString(attr);
            } else {
                LogUtils.d("");
            }
        }
        // The TypedArray goes back to its pool here and must not be read afterwards.
        typedArraySets.recycle();
        if (selected) {
            applySelectedStyle();
        } else {
            applyUnselectedStyle();
        }
        text.setText(textValue);
    }

    private void initViews(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.nile_view_noise_control, this);
        icon = rootView.findViewById(R.id.iv_icon);
        text = rootView.findViewById(R.id.tv_text);
        lottieAnimationView = findViewById(R.id.image_view_lottie);
        iconLayout = findViewById(R.id.rl_icon);
    }

    public void deselect() {
        iconLayout.setSelected(false);
        icon.setVisibility(VISIBLE);
        lottieAnimationView.setVisibility(INVISIBLE);
        applyUnselectedStyle();
    }

    /**
     * The icon changes only if a selected drawable was given; otherwise the current image stays
     * and only the text turns blue.
     */
    public void applySelectedStyle() {
        if (selectIcon != null) {
            icon.setImageDrawable(selectIcon);
        }
        text.setTextColor(getResources().getColor(R.color.audio_functional_blue));
    }

    public void playSelectedLottie() {
        long currTime = System.currentTimeMillis();
        // 距上次播放不足200ms时直接返回
        if (currTime - lastAnimationTime < 200) {
            return;
        }
        LogUtils.i("NoiseControlRadioButton",
                "setSelectedLottie selectedResourcePath = " + selectedResourcePath + " , mNoiseControlWidgetService.isAnimationChange() = "
                        + widgetService.isAnimationChange() + ", isInit = " + isInit);
        lastAnimationTime = System.currentTimeMillis();
        iconLayout.setSelected(true);
        lottieAnimationView.setRepeatCount(0);
        icon.setVisibility(INVISIBLE);
        lottieAnimationView.setVisibility(VISIBLE);
        // The first call after init or reset shows the animation at progress 1, its final frame,
        // so the selected look appears without playback.
        if (isInit) {
            lottieAnimationView.setAnimation(selectedResourcePath);
            lottieAnimationView.setProgress(1F);
            isInit = false;
        }
        // Playback runs only when the service reports a resource change; if isInit was also true,
        // the resource is set a second time before playing.
        if (widgetService.isAnimationChange()) {
            lottieAnimationView.setAnimation(selectedResourcePath);
            lottieAnimationView.playAnimation();
        }
        text.setTextColor(getResources().getColor(R.color.audio_functional_blue));
    }

    public String getText() {
        if (this.text != null) {
            return this.text.getText().toString();
        }
        return "";
    }

    @Override
    public void setConnectState(boolean connected) {
        // On connect only the enabled flag is restored, while on disconnect the unselected style
        // is applied first.
        if (connected) {
            setEnabled(true);
        } else {
            applyUnselectedStyle();
            setEnabled(false);
        }
    }

    /**
     * 设置图片动画资源
     * @param resource 图片动画资源
     */
    public void setResource(String resource) {
        // Keeps the path for playSelectedLottie and passes it to the service, which records that
        // the animation changed.
        selectedResourcePath = resource;
        if (widgetService != null) {
            widgetService.setAnimationChange(resource);
        }
    }

    /**
     * 重置未选中Lottie
     */
    public void resetLottie() {
        LogUtils.i("NoiseControlRadioButton", "resetNotSelectedLottie = " );
        isInit = true;
        // Clearing the change flag means the next playSelectedLottie only shows the final frame
        // unless setResource is called again.
        widgetService.setAnimationChange(false);
        deselect();
    }

    /**
     * This mirrors applySelectedStyle: the icon is swapped only when an unselected drawable
     * exists, and the text switches to the secondary color.
     */
    public void applyUnselectedStyle() {
        if (notSelectIcon != null) {
            icon.setImageDrawable(notSelectIcon);
        }
        text.setTextColor(getResources().getColor(R.color.emui_color_text_secondary));
    }
}
