/*
 * Immutable holder that pairs a PairedDeviceInfo with an int change state; both are fixed in the
 * constructor and only read back.
 */
package com.huawei.audiogenesis.bean;

import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceInfo;

public class PairedDeviceChangeBean {

    private int mChangeState;
    private PairedDeviceInfo mPairedDeviceInfo;

    /**
     * Note the argument order: device info first, then the state.
     */
    public PairedDeviceChangeBean(PairedDeviceInfo mPairedDeviceInfo, int mChangeState) {
        this.mPairedDeviceInfo = mPairedDeviceInfo;
        this.mChangeState = mChangeState;
    }

    public int getChangeState() {
        return mChangeState;
    }

    public PairedDeviceInfo getPairedDeviceInfo() {
        return mPairedDeviceInfo;
    }
}
