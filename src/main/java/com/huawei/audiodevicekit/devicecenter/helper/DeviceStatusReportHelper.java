package com.huawei.audiodevicekit.devicecenter.helper;

import com.huawei.audiobluetooth.layer.protocol.mbb.BatteryPercent;
import com.huawei.audiodevicekit.devicecloud.DeviceStatusReporter;
import com.huawei.audiodevicekit.devicecloud.entity.Data;
import com.huawei.audiodevicekit.devicecloud.entity.DevStatusData;
import com.huawei.audiodevicekit.devicecloud.entity.Services;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiodevicekit.utils.GsonUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.StringUtils;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 设备状态上报
 *
 * @see DeviceStatusReporter
 */
public class DeviceStatusReportHelper {
    private static final String TAG = DeviceStatusReportHelper.class.getSimpleName();

    /**
     * Last connect state and battery JSON sent per MAC. Neither cache is cleared here, so an
     * unchanged value is never sent twice for the same address.
     */
    private static final ConcurrentHashMap<String, Integer> connectStates = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, String> batteryStates = new ConcurrentHashMap<>();
    private static boolean reportEnabled = false;

    /**
     * 根据设备Mac地址查询设备所对应的ID
     *
     * @param deviceAddress 设备Mac地址
     * @return 设备ID
     */
    private static String getDeviceIdByMac(String deviceAddress) {
        DeviceMessage deviceMessage = DbDeviceMessageDaoManager.queryDevice(deviceAddress);
        if (deviceMessage == null) {
            LogUtils.d(TAG, "getDeviceIdByMac:deviceMessage is null");
            return "";
        }
        return deviceMessage.getDevId();
    }

    /**
     * 上报设备电量
     *
     * @param deviceAddress 设备Mac地址
     * @param percent 电量
     */
    public static void reportBattery(String deviceAddress, BatteryPercent percent) {
        // Battery and connect reports are sent only while reportEnabled is true.
        if (!reportEnabled) {
            LogUtils.i(TAG, "unSupport device battery status report");
            return;
        }

        String batteryInfo = GsonUtils.toJson(percent);
        LogUtils.i(TAG, "batteryJson: " + batteryInfo);

        if (StringUtils.isEmpty(batteryInfo)) {
            LogUtils.w(TAG, "battery info is empty");
            return;
        }

        // Battery values are de-duplicated by comparing the exact JSON string of the last report
        // for this address.
        if (StringUtils.equalsNullable(batteryStates.get(deviceAddress), batteryInfo)) {
            LogUtils.w(TAG, "battery info no change");
            return;
        }

        // The cache is updated before the device ID lookup, so a value dropped for lack of an ID
        // is still treated as sent.
        batteryStates.put(deviceAddress, batteryInfo);

        Data data = new Data();
        data.setDeviceBatter(batteryInfo);
        // A battery report also marks the device as connected, using 1 as the connected value.
        data.setConnectState(1);
        reportDeviceStatus(deviceAddress, data);
    }

    /**
     * 上报设备连接状态
     *
     * @param deviceAddress 设备Mac地址
     * @param connectState 连接状态，3 为已连接，0 为已断开
     */
    public static void reportConnectState(String deviceAddress, int connectState) {
        if (!reportEnabled) {
            LogUtils.i(TAG, "unSupport device connect status report");
            return;
        }

        // Only 3 (connected) and 0 (disconnected) are reported; any other state is ignored without
        // touching the cache.
        if (connectState != 3 && connectState != 0) {
            return;
        }

        Integer tempConnectState = connectStates.get(deviceAddress);
        if (tempConnectState != null && tempConnectState == connectState) {
            LogUtils.w(TAG, "device connect state no change");
            return;
        }

        connectStates.put(deviceAddress, connectState);

        Data data = new Data();
        // The reported value is remapped: local state 3 becomes 1 and 0 stays 0.
        if (connectState == 3) {
            data.setConnectState(1);
        }
        if (connectState == 0) {
            data.setConnectState(0);
        }
        reportDeviceStatus(deviceAddress, data);
    }

    private static void reportDeviceStatus(String deviceAddress, Data data) {
        LogUtils.i(TAG, "reportDeviceStatus mac: " + BluetoothUtils.convertMac(deviceAddress) + " data: " + data);

        String deviceId = getDeviceIdByMac(deviceAddress);
        // Devices with no stored ID, such as ones not found in the database, are not reported.
        if (StringUtils.isEmpty(deviceId)) {
            LogUtils.w(TAG, "reportDeviceStatus deviceId is empty");
            return;
        }

        List<Services> servicesList = new ArrayList<>();
        servicesList.add(new Services("Default", data));
        DeviceStatusReporter.reportDeviceStatus(deviceId, new DevStatusData(servicesList))
                .subscribeOn(Schedulers.io())
                .subscribe(response -> LogUtils.i(TAG, "report device status success"),
                        throwable -> LogUtils.e(TAG, "report device status failed: " + throwable));
    }
}
