/*
 * Asks the launcher to pin a home-screen shortcut for a stored device. The shortcut opens the
 * given activity with the device's productId, mac and deviceId as extras, uses the device id as
 * its shortcut id and the device name as its label.
 */
package com.huawei.audiodevicekit.devicesettings.connection;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.utils.StringUtils;

/**
 * 创建桌面快捷方式辅助类
 *
 */
public class ShortcutHelper {
    /**
     * 创建桌面快捷方式
     *
     * @param context           context
     * @param connectActivity   跳转activity
     * @param iconCompat        icon
     * @param deviceMessage     data
     */
    public static void createShortcut(Context context, Class<?> connectActivity,
                                      IconCompat iconCompat, DeviceMessage deviceMessage) {
        // Both the id (used as shortcut id) and the name (used as the label) are required. If
        // either is empty, no shortcut is requested.
        if (StringUtils.isEmpty(deviceMessage.getDevId())
                || StringUtils.isEmpty(deviceMessage.getDeviceName())) {
            return;
        }
        Intent intent = new Intent(context.getApplicationContext(), connectActivity);
        intent.setAction(Intent.ACTION_CREATE_SHORTCUT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("productId", deviceMessage.getProductId());
        intent.putExtra("mac", deviceMessage.getDeviceMac());
        intent.putExtra("deviceId", deviceMessage.getDevId());
        // Request code 0 with FLAG_UPDATE_CURRENT means that calls with equal intents share one
        // PendingIntent, whose extras are overwritten with the latest device. Its IntentSender is
        // the callback that is sent once the pin request succeeds.
        PendingIntent shortCutIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, deviceMessage.getDevId())
                .setIcon(iconCompat)
                .setShortLabel(deviceMessage.getDeviceName())
                .setIntent(intent)
                .build();
        if (shortCutIntent != null) {
            ShortcutManagerCompat.requestPinShortcut(context, info, shortCutIntent.getIntentSender());
        }

    }
}
