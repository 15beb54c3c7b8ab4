/*
 * Watches Bluetooth connection broadcasts through a receiver held by one process-wide instance,
 * bound to a context by register and released by unregister. When a broadcast names a device with
 * an address and reports the disconnected state while the nearby dialog exists, it forwards event
 * 103 with that address to NearbyEventManager. Connected and other states are only logged.
 */
package com.huawei.audionearby.device;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Handler;

import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.StringUtils;
import com.huawei.audionearby.control.NearbyDialogManager;
import com.huawei.audionearby.control.NearbyEventManager;

public class ReconnectManager {
    @SuppressLint({"StaticFieldLeak"})
    private static ReconnectManager instance = new ReconnectManager();
    /**
     * broadcasts that carry no profile state extra read as -1 and reach only the final log line.
     */
    private BroadcastReceiver reconnectReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction() != null) {
                    int state;
                    BluetoothDevice device;
                    // reading the device extra can throw BadParcelableException while
                    // unparcelling, in which case the broadcast is dropped.
                    try {
                        state = intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1);
                        device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                    } catch (BadParcelableException e) {
                        LogUtils.e("AudioNearby", "BadParcelableException try");
                        return;
                    }

                    if (device != null && !StringUtils.isEmpty(device.getAddress())) {
                        LogUtils.i("AudioNearby", BluetoothUtils.convertMac(device.getAddress()) + " ReConnect status: " + state);
                        // 0 and 2 are the profile disconnected and connected states, as the log
                        // text shows.
                        if (state == 0) {
                            LogUtils.i("AudioNearby", "reconnect STATE_DISCONNECTED");
                            // a disconnect only triggers the event while a nearby dialog is
                            // present.
                            if (NearbyDialogManager.getInstance().getDialog() != null) {
                                ReconnectManager.this.sendReconnectEvent(device);
                            }
                            return;
                        }

                        if (state == 2) {
                            LogUtils.i("AudioNearby", "reconnect STATE_CONNECTED");
                            return;
                        }

                        LogUtils.i("AudioNearby", "ReConnect status: " + state);
                    }

                }
            }
        }
    };

    private ReconnectManager() {
    }

    public static ReconnectManager getInstance() {
        return instance;
    }

    /**
     * the bundle carries the device address and event id 103 under the keys NearbyEventManager
     * reads, and is sent with the application context rather than the receiver's.
     */
    private void sendReconnectEvent(BluetoothDevice device) {
        Bundle bundle = new Bundle();
        bundle.putString("DEVICE_ADDRESS", device.getAddress());
        bundle.putInt("DEVICE_EVENT_ID", 103);
        NearbyEventManager.getInstance().handleEvent(ContextUtils.getAppContext(), bundle);
    }

    /**
     * only senders holding the BLUETOOTH permission can deliver these broadcasts, and the null
     * handler makes onReceive run on the main thread.
     */
    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
        filter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
        filter.addAction("com.android.bluetooth.gatt.ACTION_ON_CONNECT");
        filter.addAction("android.bluetooth.hiddevice.profile.action.CONNECTION_STATE_CHANGED");
        filter.addAction("android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED");
        filter.addAction("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED");
        context.registerReceiver(reconnectReceiver, filter, "android.permission.BLUETOOTH", (Handler) null);
    }

    /**
     * a null context is ignored, and unregistering a receiver that is not registered throws
     * IllegalArgumentException, which is caught and logged.
     */
    public void unregister(Context context) {
        if (context != null) {
            if (reconnectReceiver != null) {
                try {
                    context.unregisterReceiver(reconnectReceiver);
                } catch (IllegalArgumentException e) {
                    LogUtils.e("AudioNearby", "reConnectReceiver not registered");
                }

            }
        }
    }
}
