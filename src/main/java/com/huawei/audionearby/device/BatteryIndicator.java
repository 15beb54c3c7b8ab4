/*
 * Shows battery state for an audio device in a view tree, held as one process-wide instance.
 * bindViews must run first to capture the four battery containers from a layout. updateBatteryInfo
 * then looks up the device's NearbyBean through NearbyBeanManager and fills either the single
 * monaural container or the left, right and case containers, hiding the others. Each container is
 * filled by updateBatteryView, which picks a level icon, formats a percentage and shows or hides
 * the charging badge.
 */
package com.huawei.audionearby.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audionearby.R;
import com.huawei.audionearby.bean.DeviceBatteryInfo;
import com.huawei.libresource.bean.NearbyBean;

import java.text.NumberFormat;

public class BatteryIndicator {

    /**
     * the static instance keeps View references, so the leak warning is suppressed; the views are
     * replaced only by a later bindViews call with non-null arguments.
     */
    @SuppressLint({"StaticFieldLeak"})
    private static BatteryIndicator instance = new BatteryIndicator();
    /**
     * each battery field is null until bindViews runs and points at a container layout holding
     * vector, level, charging and text children.
     */
    private View leftBattery;
    private View rightBattery;
    private View caseBattery;
    private View monoauralBattery;

    private BatteryIndicator() {
    }

    /**
     * buckets are inclusive at their upper bound, so 23 gives the 30 icon, 91 gives the 95 icon
     * and 96 gives the 100 icon; anything at or below 5, including -1, gets the 5 icon and
     * anything above 100 gets the 100 icon.
     */
    private int batteryIconFor(int batteryLevel) {
        if (batteryLevel <= 5) {
            return R.drawable.device_battery_5_save;
        } else if (batteryLevel <= 10) {
            return R.drawable.device_battery_10_save;
        } else if (batteryLevel <= 20) {
            return R.drawable.device_battery_20_save;
        } else if (batteryLevel <= 30) {
            return R.drawable.device_battery_30_save;
        } else if (batteryLevel <= 40) {
            return R.drawable.device_battery_40_save;
        } else if (batteryLevel <= 50) {
            return R.drawable.device_battery_50_save;
        } else if (batteryLevel <= 60) {
            return R.drawable.device_battery_60_save;
        } else if (batteryLevel <= 70) {
            return R.drawable.device_battery_70_save;
        } else if (batteryLevel <= 80) {
            return R.drawable.device_battery_80_save;
        } else if (batteryLevel <= 90) {
            return R.drawable.device_battery_90_save;
        } else {
            return batteryLevel <= 95 ? R.drawable.device_battery_95_save : R.drawable.device_battery_100_save;
        }
    }

    public static BatteryIndicator getInstance() {
        return instance;
    }

    /**
     * a null container is only logged; otherwise the container is made visible even when the level
     * is unknown, so the "--" text still shows.
     */
    private void updateBatteryView(View batteryView, int batteryLevel, boolean charging) {
        if (batteryView == null) {
            LogUtils.e("AudioNearby", "batteryView == null");
        } else {
            batteryView.setVisibility(View.VISIBLE);
            ImageView vectorView = (ImageView) batteryView.findViewById(R.id.vector);
            ImageView levelView = (ImageView) batteryView.findViewById(R.id.level);
            ImageView chargingView = (ImageView) batteryView.findViewById(R.id.charging);
            TextView percentView = (TextView) batteryView.findViewById(R.id.textView);
            // -1 means the battery level is unknown
            if (batteryLevel == -1) {
                vectorView.setVisibility(View.INVISIBLE);
                levelView.setVisibility(View.INVISIBLE);
                chargingView.setVisibility(View.INVISIBLE);
                percentView.setText("--");
            } else {
                vectorView.setVisibility(View.VISIBLE);
                levelView.setVisibility(View.VISIBLE);
                // the charging badge is switched on here and then set to its real state after the
                // text is written.
                chargingView.setVisibility(View.VISIBLE);

                // the percent format follows the default locale and expects a fraction, so a level
                // of 45 becomes 0.45 and is shown as something like "45%".
                NumberFormat percentInstance = NumberFormat.getPercentInstance();
                double level = (double) batteryLevel;
                Double.isNaN(level);
                percentView.setText(percentInstance.format(level * 0.01));
                chargingView.setVisibility(charging ? View.VISIBLE : View.INVISIBLE);
            }

            // images are assigned in both branches, so when a known level arrives later only the
            // visibility has to be turned back on.
            levelView.setImageResource(this.batteryIconFor(batteryLevel));
            vectorView.setImageResource(R.drawable.battery_vector);
            chargingView.setImageResource(R.drawable.charging);
        }
    }

    /**
     * both arguments must be non-null or the previous views stay bound; the context is only
     * checked, not used.
     */
    public void bindViews(View view, Context context) {
        if (view != null && context != null) {
            leftBattery = view.findViewById(R.id.device_battery_1);
            rightBattery = view.findViewById(R.id.device_battery_2);
            caseBattery = view.findViewById(R.id.device_battery_3);
            monoauralBattery = view.findViewById(R.id.device_battery_monoaural);
        }
    }

    /**
     * a null info object is only logged and no view changes.
     */
    public void updateBatteryInfo(DeviceBatteryInfo deviceBatteryInfo, String modelId, String subModelId) {
        if (deviceBatteryInfo != null) {
            LogUtils.i("AudioNearby", "deviceBatteryInfo ==" + deviceBatteryInfo.toString());
            // passes null as the device name, which getNearByBean writes onto the matched bean.
            NearbyBean bean = NearbyBeanManager.getInstance().getNearByBean(modelId, subModelId, null);
            // when no bean matches the model id, every container keeps whatever it showed before.
            if (bean != null) {
                // device type "02" shows a single battery
                if ("02".equals(bean.getDeviceType())) {
                    // the monaural view takes the left level but the case charging flag.
                    this.updateBatteryView(monoauralBattery, deviceBatteryInfo.getLeftBatteryLevel(), deviceBatteryInfo.isBoxCharging());
                    leftBattery.setVisibility(View.GONE);
                    rightBattery.setVisibility(View.GONE);
                    caseBattery.setVisibility(View.GONE);
                } else {
                    monoauralBattery.setVisibility(View.GONE);
                    this.updateBatteryView(leftBattery, deviceBatteryInfo.getLeftBatteryLevel(), deviceBatteryInfo.isLeftCharging());
                    this.updateBatteryView(rightBattery, deviceBatteryInfo.getRightBatteryLevel(), deviceBatteryInfo.isRightCharging());
                    this.updateBatteryView(caseBattery, deviceBatteryInfo.getBoxBatteryLevel(), deviceBatteryInfo.isBoxCharging());
                }
            }
        } else {
            LogUtils.e("AudioNearby", "deviceBatteryInfo == null ");
        }
    }
}
