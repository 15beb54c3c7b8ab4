package com.huawei.audiobluetooth.constant;

/**
 * Names of the connection states (BluetoothProfile.STATE_*, 3 = SPP data channel ready) for logs.
 */
public final class ConnectState {
    private ConnectState() {
    }

    public static String toString(int state) {
        switch (state) {
            case 0:
                return "DISCONNECTED";
            case 1:
                return "CONNECTING";
            case 2:
                return "CONNECTED";
            case 3:
                return "DATA_CHANNEL_READY";
            default:
                return "UNKNOWN(" + state + ")";
        }
    }
}
