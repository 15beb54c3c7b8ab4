package com.huawei.audiobluetooth.layer.device.base.listener;

/**
 * Connection states of one headset.
 */
public interface IBtDeviceStatesListener {
    /**
     * Bond state changed.
     *
     * @param macAddress device address
     * @param status BluetoothDevice.BOND_*
     */
    void onBondStateChanged(String macAddress, int status);

    /**
     * A2DP state changed.
     *
     * @param status BluetoothProfile.STATE_*
     */
    void onDeviceA2DPChanged(int status);

    /**
     * ACL state changed.
     *
     * @param status BluetoothProfile.STATE_*
     */
    void onDeviceACLChanged(int status);

    /**
     * SPP data channel state changed.
     *
     * @param status BluetoothProfile.STATE_*, 3 = data channel ready
     */
    void onDeviceDataChannelChanged(int status);

    /**
     * HFP state changed.
     *
     * @param status BluetoothProfile.STATE_*
     */
    void onDeviceHFPChanged(int status);
}
