/*
 * Shows battery state either as separate left, right and case readouts or as a single charge
 * widget. setProductId stores the id and requests the product's audio config. Its callback sets
 * batteryConfig and caches case icon arrays in a static map that every instance shares. setBattery
 * posts updates to the UI thread, and while batteryConfig is null the three-part display is used.
 * Percentages map to three levels: index 0 is normal (above 20, or not positive), 1 is yellow (11
 * to 20) and 2 is red (1 to 10). These indexes select from the icon arrays, which are ordered
 * normal, yellow, red.
 */
package com.huawei.audiogenesis.ui.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiobluetooth.layer.protocol.mbb.BatteryPercent;
import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.uikit.bean.ConfigBean;
import com.huawei.audiodevicekit.uikit.widget.ResourceUtils;
import com.huawei.audiodevicekit.uikit.widget.battery.BatteryChargeWidget;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ResourceUtils2;
import com.huawei.common.product.AudioSupportApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 耳机盒／耳机／电池控件 只需要在业务逻辑中调用setBattery(BatteryPercent batteryPercent)方法设置百分比值即可
 */
public class BatteryView extends FrameLayout {
    /**
     * left battery  icons
     */
    private static final int[] batteryLeftIcons = new int[]{R.drawable.ic_battery_l, R.drawable.ic_battery_l_yellow,
            R.drawable.ic_battery_l_red};

    /**
     * right battery  icons
     */
    private static final int[] batteryRightIcons = new int[]{R.drawable.ic_battery_r, R.drawable.ic_battery_r_yellow,
            R.drawable.ic_battery_r_red};
    /**
     * box icons
     */
    private static final int[] boxIcons = new int[]{R.drawable.icon_box, R.drawable.icon_box_yellow,
            R.drawable.icon_box_red};

    /**
     * Box icon arrays cached per product id
     */
    private static final Map<String, int[]> boxIconsByProduct = new HashMap<>();

    private TextView leftPercentText;
    private LinearLayout leftContainer;
    private TextView rightPercentText;
    private ImageView leftChargingIcon;
    private ImageView rightChargingIcon;
    private ImageView boxChargingIcon;
    private ImageView leftBatteryIcon;
    private ImageView rightBatteryIcon;
    private ImageView boxIcon;
    private LinearLayout rightContainer;
    private TextView boxPercentText;
    private BatteryChargeWidget chargeWidget;

    /**
     * This stays null until the config callback runs, and null selects the three-part display.
     */
    private ConfigBean.Battery batteryConfig;
    /**
     * The id is the key into the static case icon cache.
     */
    private String productId;

    /**
     * constructor
     *
     * @param context Context
     * @param attrs AttributeSet
     */
    public BatteryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The child views must be found here, before any update is posted, because the posted task
        // uses all of them.
        initViews(context);
    }

    /**
     * 电池百分比
     *
     * @param batteryPercent 电池百分比
     */
    private void updateBattery(BatteryPercent batteryPercent) {
        // The arrays are read when the posted task runs, not when the method is called. Each array
        // is expected to hold at least three entries in the order left, right, case.
        post(() -> {
            int[] batteryInfos = batteryPercent.getArrayBattery();
            int leftBattery = batteryInfos[0];
            int rightBattery = batteryInfos[1];
            int boxBattery = batteryInfos[2];

            int[] chargingInfos = batteryPercent.getChargingState();
            int leftCharging = chargingInfos[0];
            int rightCharging = chargingInfos[1];
            int boxCharging = chargingInfos[2];
            // The single charge widget is used when the product lacks either two ears or a case.
            if (batteryConfig != null && (!batteryConfig.isSupportDoubleEar || !batteryConfig.isSupportBox)) {
                leftContainer.setVisibility(GONE);
                rightContainer.setVisibility(GONE);
                leftBatteryIcon.setVisibility(GONE);
                leftChargingIcon.setVisibility(GONE);
                leftPercentText.setVisibility(GONE);
                chargeWidget.setVisibility(VISIBLE);

                boolean isCharging;
                // For head-wear, charging depends only on the first entry being 1. Otherwise both
                // the first and second entries must be nonzero.
                if (batteryConfig.isSupportHeadWear) {
                    isCharging = leftCharging == 1;
                } else {
                    isCharging = leftCharging != 0 && rightCharging != 0;
                }
                // The minimum comes from BatteryPercent itself; showEmptyBattery sets it to -1.
                int minPercent = batteryPercent.getMinBattery();
                chargeWidget.setBatteryValue(isCharging, minPercent);
            } else {
                chargeWidget.setVisibility(GONE);
                SpannableString leftBatterystr = ResourceUtils.buildPercentContent(getContext(), leftBattery);
                SpannableString rightBatterystr = ResourceUtils.buildPercentContent(getContext(), rightBattery);
                SpannableString boxBatterystr = ResourceUtils.buildPercentContent(getContext(), boxBattery);
                leftPercentText.setText(formatPercent(leftBatterystr));
                rightPercentText.setText(formatPercent(rightBatterystr));
                boxPercentText.setText(formatPercent(boxBatterystr));
                leftPercentText.setTextColor(getBatteryColor(leftBattery));
                rightPercentText.setTextColor(getBatteryColor(rightBattery));
                boxPercentText.setTextColor(getBatteryColor(boxBattery));

                leftBatteryIcon.setImageResource(batteryLeftIcons[getBatteryLevel(leftBattery)]);
                rightBatteryIcon.setImageResource(batteryRightIcons[getBatteryLevel(rightBattery)]);
                setBoxIcon(getBatteryLevel(boxBattery));
                // The charging icon's color follows the percent, but its visibility follows the
                // charging state, where only 1 shows it.
                leftChargingIcon.setImageResource(getChargingIcon(leftBattery));
                rightChargingIcon.setImageResource(getChargingIcon(rightBattery));
                boxChargingIcon.setImageResource(getChargingIcon(boxBattery));
                leftChargingIcon.setVisibility(leftCharging == 1 ? VISIBLE : GONE);
                rightChargingIcon.setVisibility(rightCharging == 1 ? VISIBLE : GONE);
                boxChargingIcon.setVisibility(boxCharging == 1 ? VISIBLE : GONE);
                leftContainer.setVisibility(VISIBLE);
                rightContainer.setVisibility(VISIBLE);
                leftBatteryIcon.setVisibility(VISIBLE);
                leftPercentText.setVisibility(VISIBLE);
            }

        });
    }

    private String formatPercent(SpannableString percent) {
        // Calling toString drops the spans, and the spaces are removed from the plain text.
        return percent.toString().replace(" ", "");
    }

    private int getBatteryColor(int percent) {
        int color = R.color.color_light_black;
        // A percent of 0 or below, such as the -1 set by showEmptyBattery, keeps the default
        // color. For example, 15 gives yellow, 10 gives red and 21 gives the default.
        if (percent > 0) {
            if (percent <= 10) {
                color = com.huawei.audiodevicekit.datarouter.adapter.R.color.warning_battery_red;
            } else if (percent <= 20) {
                color = com.huawei.audiodevicekit.datarouter.adapter.R.color.warning_battery_yellow;
            }
        }
        return getResources().getColor(color);
    }

    private void initViews(Context context) {
        View rootView = inflate(context, R.layout.view_battery, this);
        this.leftPercentText = rootView.findViewById(R.id.left_bat);
        this.leftContainer = rootView.findViewById(R.id.left);
        this.rightPercentText = rootView.findViewById(R.id.right_bat);
        this.leftBatteryIcon = rootView.findViewById(R.id.left_battery_icon);
        this.rightBatteryIcon = rootView.findViewById(R.id.right_battery_icon);
        this.boxIcon = rootView.findViewById(R.id.box_icon);
        this.rightContainer = rootView.findViewById(R.id.right);
        this.boxPercentText = rootView.findViewById(R.id.case_bat);
        this.leftChargingIcon = rootView.findViewById(R.id.left_charging);
        this.rightChargingIcon = rootView.findViewById(R.id.right_charging);
        this.boxChargingIcon = rootView.findViewById(R.id.case_charging);
        // Inflating with this as the root returns this, so both lookups search the same tree.
        this.chargeWidget = findViewById(com.huawei.audiodevicekit.datarouter.adapter.R.id.bcwBattery);
    }

    /**
     * Cache charging case icons for a product
     *
     * @param productId Product ID
     * @param boxIconStrings Case icon resource strings
     */
    private void cacheBoxIcons(String productId, String[] boxIconStrings) {
        int[] icons = new int[3];
        // The default array is copied first, and the given strings then overwrite its leading
        // entries. A single string replaces only the normal-level icon, leaving yellow and red as
        // defaults. No strings, or more than three, caches the defaults unchanged. Each call
        // replaces any earlier entry for the same product.
        if (boxIconStrings != null && boxIconStrings.length > 0 && boxIconStrings.length <= boxIcons.length) {
            System.arraycopy(boxIcons, 0, icons, 0, 3);
            for (int i = 0; i < boxIconStrings.length; i++) {
                icons[i] = ResourceUtils2.getDrawableId(boxIconStrings[i]);
            }
            boxIconsByProduct.put(productId, icons);
        } else {
            System.arraycopy(boxIcons, 0, icons, 0, 3);
            boxIconsByProduct.put(productId, icons);
        }
    }

    /**
     * Set charging case icon
     *
     * @param batteryLevel Different power levels
     */
    private void setBoxIcon(int batteryLevel) {
        // getBatteryLevel only returns 0 to 2, so this guard catches other callers and falls back
        // to the normal default icon.
        if (batteryLevel >= boxIcons.length) {
            boxIcon.setImageResource(boxIcons[0]);
            return;
        }

        if (TextUtils.isEmpty(productId) || boxIconsByProduct.isEmpty()) {
            boxIcon.setImageResource(boxIcons[batteryLevel]);
            return;
        }

        int[] icons = boxIconsByProduct.get(productId);
        // If the product has no cached array, or the array is too short for the level, the default
        // icon for that level is used.
        if (icons == null || icons.length == 0 || batteryLevel >= icons.length) {
            boxIcon.setImageResource(boxIcons[batteryLevel]);
        } else {
            boxIcon.setImageResource(icons[batteryLevel]);
        }
    }

    /**
     * Show an empty battery state
     */
    public void showEmptyBattery() {
        LogUtils.i("BatteryView", "showEmptyBattery");
        BatteryPercent battery = new BatteryPercent();
        // A -1 for every part gives the default color, level 0 icons and the uncolored charging
        // icon. The zero states hide all charging icons, and in single-widget mode -1 goes to the
        // widget as the minimum.
        battery.setArrayBattery(new int[]{-1, -1, -1});
        battery.setChargingState(new int[]{0, 0, 0});
        battery.setMinBattery(-1);
        setBattery(battery);
    }

    /**
     * Refresh the display of the case icon
     */
    public void refreshBoxIcon() {
        // This always shows the level 0 icon, whatever the last level was. It is posted, so it
        // runs after any update already queued.
        post(() -> setBoxIcon(0));
    }

    /**
     * 电池百分比
     *
     * @param batteryPercent 电池百分比
     */
    public void setBattery(BatteryPercent batteryPercent) {
        LogUtils.i("BatteryView", "setBattery  battery = " + batteryPercent);
        // A null value is dropped here because the posted task reads its arrays without checking.
        if (batteryPercent == null) {
            LogUtils.e("BatteryView", "setBattery  batteryPercent is null!");
            return;
        }
        updateBattery(batteryPercent);
    }

    /**
     * Set product information
     *
     * @param productId Product ID
     */
    public void setProductId(String productId) {
        this.productId = productId;
        // If a battery update runs before this callback, it uses the three-part display and the
        // default case icons.
        AudioSupportApi.getInstance().getAudioConfig(productId, config -> {
            batteryConfig = config.battery;
            ConfigBean.Battery battery = config.battery;
            cacheBoxIcons(productId, battery.getBoxChangeIcons());
        });
    }

    private int getChargingIcon(int percent) {
        int imgResId = com.huawei.audiodevicekit.datarouter.adapter.R.drawable.ic_battery_charging;
        // The thresholds match getBatteryColor and getBatteryLevel, so the icon, text color and
        // level change at the same percentages.
        if (percent > 0) {
            if (percent <= 10) {
                imgResId = com.huawei.audiodevicekit.datarouter.adapter.R.drawable.ic_battery_charging_red;
            } else if (percent <= 20) {
                imgResId = com.huawei.audiodevicekit.datarouter.adapter.R.drawable.ic_battery_charging_yellow;
            }
        }
        return imgResId;
    }

    /**
     * The result is an index into the three icon arrays and is always 0, 1 or 2.
     */
    private int getBatteryLevel(int percent) {
        int batteryLevelIndex = 0;
        if (percent > 0) {
            if (percent <= 10) {
                batteryLevelIndex = 2;
            } else if (percent <= 20) {
                batteryLevelIndex = 1;
            }
        }
        return batteryLevelIndex;
    }
}
