/*
 * Holds the latest A2DP, HFP, data-channel, ACL and bond state values of one device, plus an OTA
 * flag, and pushes each state change to listeners registered under string tags. Every state starts
 * at -1 until its setter runs. Each setter stores the new value first and then calls the matching
 * method on every listener, synchronously on the caller's thread, so a listener that reads a
 * getter sees the new value. The OTA flag is only stored and raises no callback.
 */
package com.huawei.audiobluetooth.layer.device.base;

import android.text.TextUtils;

import com.huawei.audiobluetooth.layer.device.base.listener.IBtDeviceStatesListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 记录设备连接状态对象
 *
 */
public class BtDeviceStates {
    // A2dp和Hfp的连接状态
    private volatile AtomicInteger a2dpChannelState = new AtomicInteger(-1);
    private volatile AtomicInteger hfpChannelState = new AtomicInteger(-1);

    // 数据通道状态
    private volatile AtomicInteger dataChannelState = new AtomicInteger(-1);

    // 基本物理连接状态
    private volatile AtomicInteger aclChannelState = new AtomicInteger(-1);

    private volatile AtomicInteger bondState = new AtomicInteger(-1);

    // 记录耳机OTA状态
    private volatile AtomicBoolean isOtaUpdating = new AtomicBoolean(false);

    /**
     * Keyed by tag, so adding a listener under an existing tag replaces the earlier one; iterating
     * this map tolerates listeners being added or removed during a dispatch.
     */
    private volatile ConcurrentHashMap<String, IBtDeviceStatesListener> mDeviceStatesListener
            = new ConcurrentHashMap<>();

    /**
     * 新增回调监听
     *
     * @param tag      标签
     * @param listener 监听
     * @return 新增状态
     */
    public boolean addDeviceStatesListener(String tag, IBtDeviceStatesListener listener) {
        // Empty tags and null listeners are refused, and the refusal is reported with false.
        if (TextUtils.isEmpty(tag) || null == listener) {
            return false;
        }
        mDeviceStatesListener.put(tag, listener);
        return true;
    }

    /**
     * A2DP 数据通道状态
     *
     * @return A2DP 数据通道状态值
     */
    public int getA2dpChannelState() {
        return a2dpChannelState.get();
    }

    /**
     * ACL 数据通道状态
     *
     * @return ACL 数据通道状态值
     */
    public int getAclChannelState() {
        return aclChannelState.get();
    }

    /**
     * 绑定状态
     *
     * @return 绑定状态值
     */
    public int getBondState() {
        return bondState.get();
    }

    /**
     * 数据通道状态
     *
     * @return 数据通道状态值
     */
    public int getDataChannelState() {
        return dataChannelState.get();
    }

    /**
     * HFP 数据通道状态
     *
     * @return HFP 数据通道状态值
     */
    public int getHfpChannelState() {
        return hfpChannelState.get();
    }

    /**
     * 设备是否连接
     *
     * @return true: 连上，false：没连上
     */
    public boolean isDeviceConnected() {
        // True when either the A2DP state or the HFP state is 2; the data-channel and ACL states
        // play no part.
        return a2dpChannelState.get() == 2 || hfpChannelState.get() == 2;
    }

    /**
     * 设备是否在OTA更新
     *
     * @return 返回是否在更新
     */
    public boolean isOtaUpdating() {
        return isOtaUpdating.get();
    }

    /**
     * 移除队列中的监听
     *
     * @param tag 标签
     */
    public void removeDeviceStatesListener(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        mDeviceStatesListener.remove(tag);
    }

    /**
     * 设置A2DP 数据通道状态
     *
     * @param state A2DP 数据通道状态
     */
    public void setA2dpChannelState(int state) {
        a2dpChannelState.set(state);
        if (mDeviceStatesListener.isEmpty()) {
            return;
        }
        for (Map.Entry<String, IBtDeviceStatesListener> entry : mDeviceStatesListener.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().onDeviceA2DPChanged(state);
            }
        }
    }

    /**
     * 设置ACL通道状态
     *
     * @param state ACL通道状态
     */
    public void setAclChannelState(int state) {
        aclChannelState.set(state);
        if (mDeviceStatesListener.isEmpty()) {
            return;
        }
        for (Map.Entry<String, IBtDeviceStatesListener> entry : mDeviceStatesListener.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().onDeviceACLChanged(state);
            }
        }
    }

    /**
     * 设置绑定状态
     *
     * @param mac   设备的 mac
     * @param state 绑定的状态
     */
    public void setBondState(String mac, int state) {
        // Only the state is stored; mac is passed through to listeners and not kept.
        bondState.set(state);
        if (mDeviceStatesListener.isEmpty()) {
            return;
        }
        for (Map.Entry<String, IBtDeviceStatesListener> entry : mDeviceStatesListener.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().onBondStateChanged(mac, state);
            }
        }
    }

    /**
     * 设置数据通道状态
     *
     * @param state 数据通道状态
     */
    public void setDataChannelState(int state) {
        dataChannelState.set(state);
        if (mDeviceStatesListener.isEmpty()) {
            return;
        }
        for (Map.Entry<String, IBtDeviceStatesListener> entry : mDeviceStatesListener.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().onDeviceDataChannelChanged(state);
            }
        }
    }

    /**
     * 设置HFP 数据通道状态
     *
     * @param state HFP 数据通道状态
     */
    public void setHfpChannelState(int state) {
        hfpChannelState.set(state);
        if (mDeviceStatesListener.isEmpty()) {
            return;
        }
        for (Map.Entry<String, IBtDeviceStatesListener> entry : mDeviceStatesListener.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().onDeviceHFPChanged(state);
            }
        }
    }

    /**
     * 设置是否OTA正在更新
     * 此状态现存在于内存中
     *
     * @param update 是否更新
     */
    public void setOtaUpdating(boolean update) {
        isOtaUpdating.set(update);
    }

    @Override
    public String toString() {
        // Lists only the A2DP and HFP values; each AtomicInteger prints its current number.
        return "A2DP: " + a2dpChannelState + " HFP: " + hfpChannelState;
    }
}
