/*
 * Holds the A2DP, headset and adapter states that BluetoothManager reads and writes. Each value
 * sits in an AtomicInteger, so updates made on one thread are visible on others without locking.
 */
package com.huawei.audiobluetooth.layer.bluetooth;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Bluetooth state machine.
 */
public class BluetoothStateMachine {
    /**
     * 2 stays until a profile callback sets 0 or 1, and isBtOpen stays -1 until the first
     * adapter-state intent.
     */
    private AtomicInteger isA2dp = new AtomicInteger(2);
    private AtomicInteger isHfp = new AtomicInteger(2);
    private AtomicInteger isBtOpen = new AtomicInteger(-1);

    public int getIsA2dp() {
        return isA2dp.get();
    }

    public int getIsBtOpen() {
        return isBtOpen.get();
    }

    public int getIsHfp() {
        return isHfp.get();
    }

    public void setA2dp(int state) {
        this.isA2dp.set(state);
    }

    public void setHfp(int state) {
        this.isHfp.set(state);
    }

    public void setIsBtOpen(int state) {
        this.isBtOpen.set(state);
    }
}
