/*
 * Tells observers about a device's connection states when they differ from a baseline fixed at
 * construction. Each updateStates call compares the incoming ACL, HFP, A2DP, data channel and bond
 * states with that baseline, not with the previous update, and notifies observers with the
 * incoming object only when any one differs.
 */
package com.huawei.audiodevicekit.devicecenter.connection;

import com.huawei.audiobluetooth.layer.device.base.BaseDeviceStates;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.Observable;

/**
 * Observable that notifies its observers when the connection states differ from the initial ones.
 */
public class ObservableConnection extends Observable {
    /**
     * Baseline for every comparison; never replaced after construction.
     */
    private final BaseDeviceStates deviceStates;

    public ObservableConnection(BaseDeviceStates deviceStates) {
        this.deviceStates = deviceStates;
    }

    /**
     * True as soon as any one of the five states differs from the baseline.
     */
    private boolean isStateChanged(BaseDeviceStates states) {
        if (deviceStates.getAclChannelState() != states.getAclChannelState()) {
            return true;
        }
        if (deviceStates.getHfpChannelState() != states.getHfpChannelState()) {
            return true;
        }
        if (deviceStates.getA2dpChannelState() != states.getA2dpChannelState()) {
            return true;
        }
        if (deviceStates.getDataChannelState() != states.getDataChannelState()) {
            return true;
        }
        return deviceStates.getBondState() != states.getBondState();
    }

    public synchronized void updateStates(BaseDeviceStates deviceStates) {
        // Observable sends notifications only while its changed flag is set, and notifyObservers
        // clears it again, so the flag is set before each possible notification.
        setChanged();
        if (!isStateChanged(deviceStates)) {
            LogUtils.d("ObservableConnection", "Same connection status, ");
            return;
        }
        notifyObservers(deviceStates);
    }
}
