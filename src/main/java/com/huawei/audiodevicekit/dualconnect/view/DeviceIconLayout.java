/*
 * Composite device tile that inflates either the standard or the smart-audio circle-icon layout
 * into itself and wraps a DeviceIconView, a MelodyView, a name label and a width spacer. Each
 * connection-state method forwards to the matching DeviceIconView method, which owns the
 * animation, and restyles the label in the same call. Connected and success get the active color
 * and the named font; every other state gets the inactive color and the default typeface. Colors
 * come from app resources in applyColors, which runs during construction and overwrites the colors
 * the icon view read from its XML attributes.
 */
package com.huawei.audiodevicekit.dualconnect.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.audiodevicekit.dualconnect.R;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * device icon layout
 */
public class DeviceIconLayout extends ConstraintLayout {
    /**
     * Label color for connected and success states, also handed to the icon view as its activated
     * background; set only by applyColors.
     */
    private int activeColor;

    private int inactiveColor;

    private DeviceIconView iconView;

    private MelodyView melodyView;

    private TextView nameText;

    private View widthControlView;

    public DeviceIconLayout(Context context, AttributeSet attrs) {
        // Path used when inflated from XML: the width spacer stays visible and the standard layout
        // is used.
        this(context, attrs, true, false);
    }

    public DeviceIconLayout(Context context, AttributeSet attrs, boolean isWidthMatch, boolean isSmartAudio) {
        super(context, attrs);
        View view;
        int layoutId = R.layout.common_item_circle_icon;
        if (isSmartAudio) {
            layoutId = R.layout.common_item_circle_icon_on_smart_audio;
        }
        // Passing this as root attaches the inflated children directly to this ConstraintLayout,
        // so the lookups below search them; each id must exist in both layout variants because the
        // next lines use the results without null checks.
        view = LayoutInflater.from(context).inflate(layoutId, this);
        iconView = view.findViewById(R.id.icon_view);
        nameText = view.findViewById(R.id.tv_name);
        melodyView = view.findViewById(R.id.iv_business);
        widthControlView = view.findViewById(R.id.view_width_control);
        // When GONE the spacer occupies no space in the layout.
        widthControlView.setVisibility(isWidthMatch ? VISIBLE : GONE);
        melodyView.setMelodyCount(4);
        initDefaultColors();
    }

    private void initDefaultColors() {
        applyColors();
    }

    /**
     * Re-reads all colors from resources and pushes background and loading colors into the icon
     * view, which only stores them, so they show at its next draw; the activated loading color is
     * the same resource as activeColor.
     */
    public void applyColors() {
        Resources resources = getResources();
        activeColor = resources.getColor(R.color.audio_functional_blue);
        inactiveColor = resources.getColor(R.color.emui_color_text_secondary);
        int bgColorDefault = resources.getColor(R.color.common_icon_bg_color_default);
        int loadingColorDefault = resources.getColor(R.color.color_device_disconnecting);
        iconView.setBgColors(activeColor, bgColorDefault);
        int loadingColorActivated = resources.getColor(R.color.audio_functional_blue);
        iconView.setLoadingColors(loadingColorActivated, loadingColorDefault);
    }

    public void setIconResIds(@DrawableRes int iconResActivated, @DrawableRes int iconResDefault) {
        iconView.setIconResIds(iconResActivated, iconResDefault);
    }

    public void showConnected() {
        LogUtils.d("DeviceIconLayout", "showConnected");
        iconView.showConnected();
        nameText.setTextColor(activeColor);
        nameText.setTypeface(Typeface.create("HwChinese-medium", Typeface.NORMAL));
    }

    public void showConnecting() {
        LogUtils.d("DeviceIconLayout", "showConnecting");
        iconView.showConnecting();
        nameText.setTextColor(inactiveColor);
        nameText.setTypeface(Typeface.DEFAULT);
    }

    public void showDisconnected() {
        LogUtils.d("DeviceIconLayout", "showDisconnected");
        iconView.showDisconnected();
        nameText.setTextColor(inactiveColor);
        nameText.setTypeface(Typeface.DEFAULT);
    }

    /**
     * A working device gets one label line and an idle one up to two; the text is set again with
     * its own value so the label is laid out anew under the new limit.
     */
    public void setWorking(boolean isWorking) {
        melodyView.setWorking(isWorking);
        if (isWorking) {
            nameText.setMaxLines(1);
        } else {
            nameText.setMaxLines(2);
        }
        nameText.setText(nameText.getText());
    }

    public void startConnect() {
        LogUtils.d("DeviceIconLayout", "startConnect");
        iconView.startConnect();
        nameText.setTextColor(inactiveColor);
        nameText.setTypeface(Typeface.DEFAULT);
    }

    public DeviceIconView getIconView() {
        return iconView;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        iconView.setEnabled(enabled);
    }

    /**
     * Replaces the spacer's params with a width-by-1-pixel box; these fresh params carry none of
     * the constraints from the inflated layout.
     */
    public void setLayoutWidth(int width) {
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(width,1);
        widthControlView.setLayoutParams(layoutParams);
    }

    public void setText(String text) {
        nameText.setText(text);
    }

    public void connectFailed() {
        LogUtils.d("DeviceIconLayout", "connectFailed");
        iconView.connectFailed();
        nameText.setTextColor(inactiveColor);
        nameText.setTypeface(Typeface.DEFAULT);
    }

    public void connectSuccess() {
        LogUtils.d("DeviceIconLayout", "connectSuccess");
        iconView.connectSuccess();
        nameText.setTextColor(activeColor);
        nameText.setTypeface(Typeface.create("HwChinese-medium", Typeface.NORMAL));
    }

    /**
     * The label turns inactive at once while the icon runs its multi-step disconnect animation;
     * onDisconnected is passed through and runs only when that sequence finishes.
     */
    public void disconnect(Runnable onDisconnected) {
        LogUtils.d("DeviceIconLayout", "disconnect");
        iconView.disconnect(onDisconnected);
        nameText.setTextColor(inactiveColor);
        nameText.setTypeface(Typeface.DEFAULT);
    }
}
