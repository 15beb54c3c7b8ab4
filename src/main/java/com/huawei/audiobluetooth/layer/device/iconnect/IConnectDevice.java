/*
 * Device class bound to the SPP UUID configuration whose operations do nothing: connect and write
 * always return false, and the disconnect and data channel overrides have empty bodies.
 */
package com.huawei.audiobluetooth.layer.device.iconnect;

import com.huawei.audiobluetooth.layer.bluetooth.BluetoothManager;
import com.huawei.audiobluetooth.layer.device.base.BaseDevice;
import com.huawei.audiobluetooth.layer.device.base.UUIDConfig;

/**
 * IConnectDevice
 *
 */
public class IConnectDevice extends BaseDevice {
    /**
     * IConnectDevice
     */
    public IConnectDevice(String address) {
        // Resolves the address through the BluetoothManager singleton.
        super(BluetoothManager.getInstance().getBtDevice(address), UUIDConfig.getSppConfig());
    }

    @Override
    public boolean connect() {
        return false;
    }

    @Override
    public void disconnect() {

    }

    @Override
    public boolean write(byte[] message) {
        return false;
    }

    @Override
    public void registerDataChannel() {

    }

    @Override
    public void unregisterDataChannel() {

    }
}
