/*
 * Forwards Bluetooth A2DP codec-config-changed broadcasts to a single CodecChangeListener without
 * reading the intent.
 */
package com.huawei.audiodevicekit.qualitymode.codec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 蓝牙通道配置变化广播接收
 */
public class QualityModeReceiver extends BroadcastReceiver {
    private CodecChangeListener listener;

    /**
     * 动态注册通道变化监听
     */
    public void registerCodecReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.bluetooth.a2dp.profile.action.CODEC_CONFIG_CHANGED");
        // Only broadcasts from senders holding the BLUETOOTH permission are delivered, and the
        // null handler runs onReceive on the main thread.
        context.registerReceiver(this, filter, "android.permission.BLUETOOTH", null);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts arriving before a listener is set are dropped.
        if (listener != null) {
            listener.onCodecChanged();
        }
    }

    /**
     * 设置通道变化监听
     *
     * @param listener 通道变化监听
     */
    public void setListener(CodecChangeListener listener) {
        // Replaces any earlier listener; null stops forwarding.
        this.listener = listener;
    }

    /**
     * 通道变化监听
     */
    public interface CodecChangeListener {
        /**
         * codec变化
         */
        void onCodecChanged();
    }

}
