/*
 * Shows one battery entry for a left earbud, right earbud or case: a type icon, a level number, a
 * percent text and a charging mark. The attribute constructor turns the accessory_type attribute
 * into a Type. initView then inflates one of two layouts, caches the views, sets the charge
 * drawable and calls refresh. setPower and setBoxIcon store state that refresh reads: refresh
 * picks the icon from type and boxIcon and rewrites both texts from powerLevel.
 */
package com.huawei.audiodevicekit.uikit.widget.battery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.ResourceUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ResourceUtils2;

public class TwsPowerWidget extends LinearLayout {
    private static final String TAG = TwsPowerWidget.class.getSimpleName();

    private TextView tvBatteryLevel;
    private TextView tvPercent;
    private ImageView ivLabelIcon;
    private ImageView ivLabelCharge;
    /**
     * Stays -1 until setPower is called, so the refresh at the end of initView formats -1 into the
     * level texts.
     */
    private int powerLevel = -1;
    private Type type;
    private boolean isCharging;
    /**
     * Empty by default, so a BOX widget shows the default case drawable until setBoxIcon supplies
     * a name.
     */
    private String boxIcon = "";

    /**
     * This constructor delegates to the attribute constructor with no attributes, so type is BOX
     * and the views are built.
     */
    public TwsPowerWidget(Context context) {
        this(context, null);
    }

    public TwsPowerWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.accessory_PowerWidget);
        // getInt returns -1 when the attribute is absent, and Type.valueOf maps that to BOX; 0
        // gives LEFT and 1 gives RIGHT. Type must be set before initView, because its final
        // refresh picks the icon by type.
        type = Type.valueOf(typedArray.getInt(R.styleable.accessory_PowerWidget_accessory_type, -1));
        typedArray.recycle();
        initView();
    }

    /**
     * Truncates to int; at a density of 2.0, dp 10 gives 20 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * For BOX the named icon is tried first, and a missing resource is logged and falls back to
     * the default case drawable. Each of the three Type values has its own branch, so only the
     * default branch would leave the result null.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private Drawable getIconByType(Type type) {
        Drawable drawable = null;
        switch (type) {
            case LEFT:
                drawable = getResources().getDrawable(R.drawable.ic_device_battery_earphone_left);
                break;
            case RIGHT:
                drawable = getResources().getDrawable(R.drawable.ic_device_battery_earphone_right);
                break;
            case BOX:
                LogUtils.d(TAG, "getIconByType:" + boxIcon);
                if (!TextUtils.isEmpty(boxIcon)) {
                    try {
                        drawable = getResources().getDrawable(ResourceUtils2.getDrawableId(boxIcon));
                    } catch (Resources.NotFoundException e) {
                        LogUtils.d(TAG, "resource not found");
                    }
                }
                if (drawable == null) {
                    drawable = getResources().getDrawable(R.drawable.hwic_device_16641_case);
                }
                break;
            default:
                break;
        }
        return drawable;
    }

    private void initView() {
        View view;
        // Pads in landscape use the parallel layout unless large picture mode is on; both layouts
        // must provide the four ids looked up below.
        if (DensityUtils.isPadLandscape(getContext()) && !DensityUtils.isUseLargePicMode(getContext())) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.mermaid_widget_power_layout_parallel, this);
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.mermaid_widget_power_layout, this);
        }
        tvBatteryLevel = view.findViewById(R.id.tvValue);
        tvPercent = view.findViewById(R.id.tvPercent);
        ivLabelIcon = view.findViewById(R.id.ivLabelIcon);
        ivLabelCharge = view.findViewById(R.id.ivLabelCharge);

        Drawable chargeDrawable = getResources().getDrawable(R.drawable.ic_device_battery_charging_tws);
        chargeDrawable.setBounds(dp2px(4), 0, dp2px(10), dp2px(10));
        ivLabelCharge.setImageDrawable(chargeDrawable);
        // Runs once here so the icon and texts are filled before the first setPower.
        refresh();
    }

    private void refresh() {
        Drawable drawableIcon = getIconByType(type);
        if (drawableIcon == null) {
            ivLabelIcon.setVisibility(GONE);
        } else {
            ivLabelIcon.setVisibility(VISIBLE);
            ivLabelIcon.setImageDrawable(drawableIcon);
        }
        tvBatteryLevel.setText(ResourceUtils.buildNumberStr(getContext(), powerLevel));
        tvPercent.setText(ResourceUtils.buildPercentStr(getContext(), powerLevel));
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Stores the name for later refreshes and sets the icon at once, without checking type; on a
     * LEFT or RIGHT widget the next refresh puts the earbud icon back. An empty name changes
     * nothing on screen, and a missing resource is logged and leaves the current icon.
     */
    public void setBoxIcon(String boxIcon) {
        this.boxIcon = boxIcon;
        if (!TextUtils.isEmpty(boxIcon)) {
            try {
                if (getResources() != null
                    && getResources().getDrawable(ResourceUtils2.getDrawableId(this.boxIcon)) != null) {
                    ivLabelIcon.setImageDrawable(getResources().getDrawable(ResourceUtils2.getDrawableId(this.boxIcon)));
                }
            } catch (Resources.NotFoundException e) {
                LogUtils.d(TAG, "resource not found");
            }
        }
    }

    /**
     * The charge mark is toggled here and not in refresh, so only this method changes it; refresh
     * then rewrites the icon and both level texts.
     */
    public void setPower(int batteryLevel, boolean isCharging) {
        this.powerLevel = batteryLevel;
        this.isCharging = isCharging;
        if (isCharging) {
            LogUtils.d(TAG, "ivLabelCharge:visble");
            ivLabelCharge.setVisibility(VISIBLE);
        } else {
            LogUtils.d(TAG, "ivLabelCharge:gone");
            ivLabelCharge.setVisibility(GONE);
        }
        refresh();
    }

    public enum Type {
        LEFT,
        RIGHT,
        BOX;

        /**
         * Adds an int lookup beside the enum's built-in valueOf(String), in which any value other
         * than 0 or 1, including the default -1, means BOX.
         */
        public static Type valueOf(int type) {
            switch (type) {
                case 0:
                    return LEFT;
                case 1:
                    return RIGHT;
                default:
                    return BOX;
            }
        }
    }
}
