/*
 * Collapses one device's separate link callbacks (ACL, bond, HFP, A2DP, data channel) into two:
 * overall connected and A2DP connected. Only the data channel can report connected; the rest
 * report loss. HFP or A2DP dropping counts as a disconnect only if the other profile, looked up by
 * mac, is also down.
 */
package com.huawei.audiobluetooth.layer.device.base.listener;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;

public abstract class ConnectStateListener implements IBtDeviceStatesListener {
    /**
     * Device address used to read the other profile's state when HFP or A2DP changes.
     */
    private final String mac;

    public ConnectStateListener(String mac) {
        this.mac = mac;
    }

    @Override
    public void onDeviceACLChanged(int state) {
        if (state != BluetoothAdapter.STATE_CONNECTED) {
            onConnectStateChanged(false);
            onA2dpStateChanged(false);
        }
    }

    @Override
    public void onBondStateChanged(String address, int state) {
        if (state != BluetoothDevice.BOND_BONDED) {
            onConnectStateChanged(false);
        }
    }

    @Override
    public void onDeviceHFPChanged(int state) {
        // Example: HFP drops while A2DP is still connected, so no disconnect is reported.
        if (state != BluetoothAdapter.STATE_CONNECTED
                && AudioBluetoothApi.getInstance().getDeviceA2dpState(mac) != BluetoothAdapter.STATE_CONNECTED) {
            onConnectStateChanged(false);
        }
    }

    @Override
    public void onDeviceA2DPChanged(int state) {
        if (state != BluetoothAdapter.STATE_CONNECTED
                && AudioBluetoothApi.getInstance().getDeviceHfpState(mac) != BluetoothAdapter.STATE_CONNECTED) {
            onConnectStateChanged(false);
        }
        onA2dpStateChanged(state == BluetoothAdapter.STATE_CONNECTED);
    }

    /**
     * The only path that reports connected as true; every other data channel state reports false.
     */
    @Override
    public void onDeviceDataChannelChanged(int state) {
        // 3 marks an established data channel
        onConnectStateChanged(state == 3);
    }

    public abstract void onConnectStateChanged(boolean isConnected);

    public abstract void onA2dpStateChanged(boolean isConnected);
}
