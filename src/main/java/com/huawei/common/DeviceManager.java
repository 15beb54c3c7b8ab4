/*
 * Holds the state of the currently connected device in one lazily created, process-wide instance
 * obtained through getInstance. The MAC, id, info, MAC hash and a serializable other-device value
 * are stored directly and returned as last set, so they are null or 0 until set. Product id,
 * sub-model id and download switch state are delegated to a CurrentDeviceBean created along with
 * the manager.
 */
package com.huawei.common;

import android.text.TextUtils;

import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.common.bean.CurrentDeviceBean;

import java.io.Serializable;

public class DeviceManager {
    /**
     * 日志TAG
     */
    private static final String TAG = "DeviceManager";

    /**
     * 当前连接设备的MAC
     */
    private volatile String mDeviceMac;

    /**
     * Created eagerly with the manager, so the methods that delegate to it never meet a null bean.
     */
    private volatile CurrentDeviceBean mCurrentDevice = new CurrentDeviceBean();

    private static volatile DeviceManager instance = null;

    private String deviceId;

    private DeviceInfo deviceInfo;

    private int macHash;

    private Serializable otherDevice;

    private DeviceManager() {
    }

    /**
     * 单例模式
     *
     * @return DeviceManager
     */
    public static DeviceManager getInstance() {
        // The unlocked check skips the lock once the instance exists; the second check under the
        // lock stops two threads that both saw null from each creating one, and the volatile field
        // makes the constructed object visible to other threads.
        if (instance == null) {
            synchronized (DeviceManager.class) {
                if (instance == null) {
                    instance = new DeviceManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取当前连接设备的ID
     *
     * @return 设备ID
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * 获取当前连接设备的Info
     *
     * @return DeviceInfo
     */
    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * 获取当前连接设备的MAC
     *
     * @return DeviceMac
     */
    public String getDeviceMac() {
        return mDeviceMac;
    }

    /**
     * 返回产品ID
     *
     * @return 产品ID
     */
    public String getDeviceProductId() {
        return mCurrentDevice.getDeviceProductId();
    }

    public String getDeviceSubModelId() {
        return mCurrentDevice.getDeviceSubModelId();
    }

    public boolean getDownloadSwitchState() {
        return mCurrentDevice.isNetSwitchState();
    }

    public int getMacHash() {
        return macHash;
    }

    public Serializable getOtherDevice() {
        return otherDevice;
    }

    /**
     * 模块初始化，记录MAC的哈希值
     *
     * @param macAddr 设备MAC
     */
    public void init(String macAddr) {
        // A null or empty MAC leaves the previous hash unchanged, so macHash stays 0 until init
        // gets a real address; otherwise it is String.hashCode of the address exactly as given, so
        // differing letter case gives a different hash.
        if (!TextUtils.isEmpty(macAddr)) {
            macHash = macAddr.hashCode();
        }
    }

    /**
     * 设置当前连接设备的ID
     *
     * @param deviceId 设备ID
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * 设置当前连接设备的Info
     *
     * @param deviceInfo 设备信息对象
     */
    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * 设置当前连接设备的MAC
     *
     * @param deviceMac 设备MAC
     */
    public void setDeviceMac(String deviceMac) {
        mDeviceMac = deviceMac;
    }

    /**
     * 设置产品ID
     *
     * @param productId 产品ID
     */
    public void setDeviceProductId(String productId) {
        mCurrentDevice.setDeviceProductId(productId);
    }

    public void setOtherDevice(Serializable otherDevice) {
        this.otherDevice = otherDevice;
    }
}
