/*
 * Registers for six Bluetooth broadcast actions and sends each arriving intent, by its action, to
 * one handler: ACL connect and disconnect and adapter state go to the BluetoothManager singleton,
 * bond changes to BondHelper, A2DP and headset profile changes to A2dpHelper and HfpHelper.
 * register(context, true) must run before any intent can reach onReceive, and register(context,
 * false) undoes it.
 */
package com.huawei.audiobluetooth.layer.bluetooth;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * Routes the system Bluetooth broadcasts (ACL, adapter, bond, A2DP and HFP state) to the helpers
 * that handle them.
 */
public class BluetoothActionReceiver extends BroadcastReceiver {
    private static final String TAG = "BluetoothActionReceiver";

    /**
     * Registers this receiver for the Bluetooth broadcasts, or unregisters it.
     *
     * @param context context
     * @param isRegister true to register
     */
    public void register(Context context, boolean isRegister) {
        // With a null context neither registering nor unregistering happens, so the call does
        // nothing at all.
        if (context == null) {
            return;
        }
        if (!isRegister) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so a repeated or early unregister only logs a warning.
            try {
                context.unregisterReceiver(this);
            } catch (IllegalArgumentException e) {
                LogUtils.w(TAG, "receiver not registered");
            }
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A switch on a null String throws NullPointerException, so intents without an action are
        // dropped here.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        switch (intent.getAction()) {
            case BluetoothDevice.ACTION_ACL_CONNECTED:
                // The boolean tells the shared handler which ACL event this is: true for
                // connected, false for disconnected.
                BluetoothManager.getInstance().handleACLChangedIntent(intent, true);
                break;
            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                BluetoothManager.getInstance().handleACLChangedIntent(intent, false);
                break;
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                BluetoothManager.getInstance().handleBtStateChangeIntent(intent);
                break;
            case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                BondHelper.getInstance().handleIntent(intent);
                break;
            case BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED:
                A2dpHelper.getInstance().handleIntent(intent);
                break;
            case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED:
                HfpHelper.getInstance().handleIntent(intent);
                break;
            // Only the six registered actions are expected; anything else is ignored.
            default:
                break;
        }
    }
}
