package com.huawei.audiobluetooth.layer.device.base;

import android.text.TextUtils;

import com.huawei.audiobluetooth.layer.device.base.listener.IBtDeviceStatesListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Device States
 *
 */
public class BaseDeviceStates {
    /**
     * State attribute - a2dp connection state
     */
    private final AtomicInteger a2dpChannelState = new AtomicInteger(-1);

    /**
     * State attribute - hfp connection state
     */
    private final AtomicInteger hfpChannelState = new AtomicInteger(-1);

    /**
     * State attribute - spp connection state
     */
    private final AtomicInteger dataChannelState = new AtomicInteger(-1);

    /**
     * State attribute - acl connection state
     */
    private final AtomicInteger aclChannelState = new AtomicInteger(-1);

    /**
     * State attribute - bond state
     */
    private final AtomicInteger bondState = new AtomicInteger(-1);

    /**
     * State attribute - ota updating Flag
     */
    private final AtomicBoolean isOtaUpdating = new AtomicBoolean(false);

    /**
     * State attribute Listener, thread-safe
     */
    private final ConcurrentHashMap<String, IBtDeviceStatesListener> mDeviceStatesListener = new ConcurrentHashMap<>();

    /**
     * add State Listener
     *
     * @param featureId            featureId
     * @param deviceStatesListener deviceStatesListener
     * @return result
     */
    public boolean addDeviceStatesListener(String featureId, IBtDeviceStatesListener deviceStatesListener) {
        // TextUtils.isEmpty covers both null and empty. Such ids and null listeners are rejected,
        // since ConcurrentHashMap refuses null keys and values.
        if (TextUtils.isEmpty(featureId) || deviceStatesListener == null) {
            return false;
        }
        // Only one listener is kept per featureId; adding again under the same id replaces the old
        // listener.
        mDeviceStatesListener.put(featureId, deviceStatesListener);
        return true;
    }

    /**
     * Get a2dp connection state
     *
     * @return a2dp connection state
     */
    public int getA2dpChannelState() {
        return a2dpChannelState.get();
    }

    /**
     * Get acl connection state
     *
     * @return acl connection state
     */
    public int getAclChannelState() {
        return aclChannelState.get();
    }

    /**
     * Get bond state
     *
     * @return bond state
     */
    public int getBondState() {
        return bondState.get();
    }

    /**
     * Get data channel state
     *
     * @return data channel state
     */
    public int getDataChannelState() {
        return dataChannelState.get();
    }

    /**
     * Get hfp connection state
     *
     * @return hfp connection state
     */
    public int getHfpChannelState() {
        return hfpChannelState.get();
    }

    /**
     * Whether a2dp or hfp is connected (state 2)
     *
     * @return Device State
     */
    public boolean isDeviceConnected() {
        // True if either profile reports state 2. While both are still at the initial -1 this is
        // false.
        return (a2dpChannelState.get() == 2
                || hfpChannelState.get() == 2);
    }

    /**
     * Get Flag whether it is updating OTA
     *
     * @return Flag whether it is updating OTA
     */
    public boolean isOtaUpdating() {
        return isOtaUpdating.get();
    }

    /**
     * Remove device state listener
     *
     * @param featureId feature Id
     */
    public void removeDeviceStatesListener(String featureId) {
        // Null or empty ids are ignored, since ConcurrentHashMap.remove throws on a null key.
        if (!TextUtils.isEmpty(featureId)) {
            mDeviceStatesListener.remove(featureId);
        }
    }

    /**
     * Set a2dp connection state
     *
     * @param a2dpChannelState a2dp connection state
     */
    public void setA2dpChannelState(int a2dpChannelState) {
        // The new value is stored before listeners are called, so a listener reading the getter
        // sees it. Listeners run on the caller's thread on every set, even when the value is
        // unchanged.
        this.a2dpChannelState.set(a2dpChannelState);
        if (mDeviceStatesListener.isEmpty()) {
            return;
        }
        // Iterating a ConcurrentHashMap never throws on concurrent changes. A listener added or
        // removed during dispatch may or may not be called.
        for (Map.Entry<String, IBtDeviceStatesListener> listener : mDeviceStatesListener.entrySet()) {
            if (listener.getValue() != null) {
                listener.getValue().onDeviceA2DPChanged(a2dpChannelState);
            }
        }
    }

    /**
     * Set acl connection state
     *
     * @param aclChannelState acl connection state
     */
    public void setAclChannelState(int aclChannelState) {
        this.aclChannelState.set(aclChannelState);
        if (mDeviceStatesListener.isEmpty()) {
            return;
        }
        for (Map.Entry<String, IBtDeviceStatesListener> listener : mDeviceStatesListener.entrySet()) {
            if (listener.getValue() != null) {
                listener.getValue().onDeviceACLChanged(aclChannelState);
            }
        }
    }

    /**
     * Set bond state
     *
     * @param address device address
     * @param bondState bond state
     */
    public void setBondState(String address, int bondState) {
        // The address is only passed on to listeners; it is not stored.
        this.bondState.set(bondState);
        if (mDeviceStatesListener.isEmpty()) {
            return;
        }
        for (Map.Entry<String, IBtDeviceStatesListener> listener : mDeviceStatesListener.entrySet()) {
            if (listener.getValue() != null) {
                listener.getValue().onBondStateChanged(address, bondState);
            }
        }
    }

    /**
     * Set data channel state
     *
     * @param dataChannelState data channel state
     */
    public void setDataChannelState(int dataChannelState) {
        this.dataChannelState.set(dataChannelState);
        if (mDeviceStatesListener.isEmpty()) {
            return;
        }
        for (Map.Entry<String, IBtDeviceStatesListener> listener : mDeviceStatesListener.entrySet()) {
            if (listener.getValue() != null) {
                listener.getValue().onDeviceDataChannelChanged(dataChannelState);
            }
        }
    }

    /**
     * Set hfp connection state
     *
     * @param hfpChannelState hfp connection state
     */
    public void setHfpChannelState(int hfpChannelState) {
        this.hfpChannelState.set(hfpChannelState);
        if (mDeviceStatesListener.isEmpty()) {
            return;
        }
        for (Map.Entry<String, IBtDeviceStatesListener> listener : mDeviceStatesListener.entrySet()) {
            if (listener.getValue() != null) {
                listener.getValue().onDeviceHFPChanged(hfpChannelState);
            }
        }
    }

    /**
     * Set Flag whether it is updating OTA
     *
     * @param isOtaUpdating Flag whether it is updating OTA
     */
    public void setOtaUpdating(boolean isOtaUpdating) {
        // Unlike the other setters, this does not notify listeners.
        this.isOtaUpdating.set(isOtaUpdating);
    }

    /**
     * toString
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // Only A2DP and HFP are printed; AtomicInteger prints its current value.
        sb.append("A2DP: ").append(a2dpChannelState).append(" ");
        sb.append("HFP: ").append(hfpChannelState);
        return sb.toString();
    }
}
