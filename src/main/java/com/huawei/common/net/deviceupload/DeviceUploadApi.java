/*
 * Client for a cloud device registry: it adds, deletes, lists, fetches and renames devices through
 * DeviceUploadApiHelper. Every request first needs the stored HAS_AGREE_HW_STATEMENT preference to
 * be true and the support flag to be set with setSupportDeviceUpload; otherwise the callback fails
 * with a fixed message. Each failure handler treats a message containing "401" or "Authorization"
 * as a token failure. With isRetry set, it asks TokenManager for a token and, if one differing
 * from the current token arrives, repeats the request once with isRetry false. Every request
 * method except modifyDeviceName is synchronized, which covers only the work done before the
 * method returns.
 */
package com.huawei.common.net.deviceupload;

import android.text.TextUtils;

import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.net.TokenManager;
import com.huawei.audiodevicekit.net.model.DeviceData;
import com.huawei.audiodevicekit.net.model.DeviceInfoFromCloud;
import com.huawei.audiodevicekit.net.retrofit.listener.CommonCallback;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.secret.DeviceFieldCipher;

import java.util.List;

public class DeviceUploadApi {
    /**
     * Preference key read as a boolean defaulting to false, so requests fail until it is stored as
     * true.
     */
    public static final String HAS_AGREE_HW_STATEMENT = "has_agree_hw_statement";

    static final String TAG = "DeviceUploadApi";
    private static final String NOT_AGREE_HW_STATEMENT = "has_agree_hw_statement is false";
    private static final String NOT_SUPPORT_MSG = "DeviceUpload is not support";
    /**
     * Starts false, so every request fails with NOT_SUPPORT_MSG until setSupportDeviceUpload(true)
     * is called.
     */
    private boolean isSupportDeviceUpload = false;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that thread-safe.
     */
    private static class SingletonHolder {
        private static final DeviceUploadApi INSTANCE = new DeviceUploadApi();
    }

    public static DeviceUploadApi getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * setAddDeviceCallback
     *
     * @param deviceInfo deviceInfo
     * @param callback addDeviceCallback
     * @param isRetry isRetry
     */
    private void setAddDeviceCallback(DeviceInfo deviceInfo, CommonCallback<String> callback, boolean isRetry) {
        // Sends the add request; the failure handler decides between reporting the failure and
        // refreshing the token and retrying.
        DeviceUploadApiHelper.addDevice(deviceInfo, new CommonCallback<String>() {
            @Override
            public void onSuccess(String msg) {
                callback.onSuccess(msg);
                LogUtils.d(TAG, "addDevice device success");
            }

            @Override
            public void onFail(String msg) {
                // An empty failure message goes to the caller without a retry.
                if (TextUtils.isEmpty(msg)) {
                    LogUtils.e(TAG, "addDevice msg is null");
                    callback.onFail(msg);
                    return;
                }
                LogUtils.e(TAG, "addDevice device onFail msg = " + msg);
                // Failures that are not authorization failures are reported at once.
                if (!msg.contains("401") && !msg.contains("Authorization")) {
                    callback.onFail(msg);
                    return;
                }
                // A call that is already a retry reports the failure instead of refreshing the
                // token again.
                if (!isRetry) {
                    callback.onFail(msg);
                    return;
                }
                TokenManager.getInstance().tokenAuthFail(newToken -> {
                    LogUtils.d(TAG, "addDevice get");
                    // No token, or the same token as before, means a retry would fail the same
                    // way.
                    if (TextUtils.isEmpty(newToken)
                        || TokenManager.getInstance().getAccessToken().equals(newToken)) {
                        callback.onFail(msg);
                    } else {
                        try {
                            // The repeated addDevice call runs all checks again; the serial number
                            // and MAC stored back into deviceInfo are already in final form, so
                            // they are not decrypted a second time.
                            addDevice(deviceInfo, callback, false);
                        } catch (IllegalArgumentException e) {
                            LogUtils.d(TAG, "addDevice again error");
                        }
                    }
                });
            }
        });
    }

    /**
     * addDevice 添加设备
     *
     * @param deviceInfo deviceInfoData
     * @param callback addDeviceCallback
     * @param isRetry isRetry
     */
    public synchronized void addDevice(DeviceInfo deviceInfo, CommonCallback<String> callback, boolean isRetry) {
        // Same agreement and support gate as every other request.
        boolean hasAgree = SpUtils.getInstance().getBoolean(HAS_AGREE_HW_STATEMENT, false);
        if (!hasAgree) {
            LogUtils.d(TAG, "addDevice " + NOT_AGREE_HW_STATEMENT);
            callback.onFail(NOT_AGREE_HW_STATEMENT);
            return;
        }
        if (!isSupportDeviceUpload()) {
            LogUtils.d(TAG, "addDevice is not support");
            callback.onFail(NOT_SUPPORT_MSG);
            return;
        }

        String deviceSn = deviceInfo.getDeviceSn();
        String deviceMac = deviceInfo.getDeviceBtMac();
        // Missing serial number or MAC ends the call without invoking the callback.
        if (TextUtils.isEmpty(deviceSn) || TextUtils.isEmpty(deviceMac)) {
            LogUtils.d(TAG, "addDevice-----sn or mac is null");
            return;
        }

        // sn长度不为16或mac格式不合法时，先经DeviceFieldCipher处理
        if (deviceSn.length() != 16) {
            deviceSn = DeviceFieldCipher.decrypt(deviceSn);
        }
        if (!BluetoothUtils.checkMac(deviceMac)) {
            deviceMac = DeviceFieldCipher.decrypt(deviceMac);
        }

        // Writes the possibly decrypted values into the caller's DeviceInfo even if the checks
        // below then reject them.
        deviceInfo.setDeviceSn(deviceSn);
        deviceInfo.setDeviceBtMac(deviceMac);
        // Values that still fail the length or MAC check after decryption end the call without
        // invoking the callback.
        if (deviceSn.length() != 16) {
            LogUtils.d(TAG, "addDevice-----sn is not Normal");
            return;
        }
        if (!BluetoothUtils.checkMac(deviceMac)) {
            LogUtils.d(TAG, "addDevice-----mac is not Normal");
            return;
        }
        setAddDeviceCallback(deviceInfo, callback, isRetry);
    }

    /**
     * delete Devices
     *
     * @param callback deleteDeviceCallback
     */
    public synchronized void deleteAllDevice(CommonCallback<String> callback) {
        // The public entry always starts with one token retry allowed.
        deleteAllDevice(callback, true);
    }

    private synchronized void deleteAllDevice(CommonCallback<String> callback, boolean isRetry) {
        boolean hasAgree = SpUtils.getInstance().getBoolean(HAS_AGREE_HW_STATEMENT, false);
        if (!hasAgree) {
            LogUtils.d(TAG, "deleteAllDevice " + NOT_AGREE_HW_STATEMENT);
            callback.onFail(NOT_AGREE_HW_STATEMENT);
            return;
        }
        if (!isSupportDeviceUpload()) {
            LogUtils.d(TAG, "deleteAllDevice is not support");
            callback.onFail(NOT_SUPPORT_MSG);
            return;
        }
        // Fetches the device list and then deletes each entry; the list request is made with its
        // own retry allowed.
        getDeviceList(new CommonCallback<List<DeviceInfoFromCloud>>() {
            @Override
            public void onSuccess(List<DeviceInfoFromCloud> deviceInfoFromClouds) {
                // A null or empty list ends without any callback.
                if (deviceInfoFromClouds != null && deviceInfoFromClouds.size() > 0) {
                    for (int i = 0; i < deviceInfoFromClouds.size(); i++) {
                        // Each delete shares the caller's callback with isRetry false, so
                        // onSuccess or onFail can arrive once per device, e.g. three times for
                        // three devices.
                        deleteDevice(deviceInfoFromClouds.get(i).getDevId(), callback, false);
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                if (TextUtils.isEmpty(msg)) {
                    LogUtils.e(TAG, "deleteDevice msg is null");
                    callback.onFail(msg);
                    return;
                }
                LogUtils.e(TAG, "deleteDevice device onFail msg = " + msg);
                // Because getDeviceList already retried once, an authorization failure reaching
                // here may lead to a second token refresh and a full restart.
                if ((!msg.contains("401") && !msg.contains("Authorization")) || !isRetry) {
                    callback.onFail(msg);
                } else {
                    // With isRetry set, a token that differs from the current one restarts the
                    // whole deletion once, with isRetry false.
                    TokenManager.getInstance().tokenAuthFail(newToken -> {
                        LogUtils.d(TAG, "deleteAllDevice get");
                        if (TextUtils.isEmpty(newToken)
                            || TokenManager.getInstance().getAccessToken().equals(newToken)) {
                            callback.onFail(msg);
                        } else {
                            deleteAllDevice(callback, false);
                        }
                    });
                }
            }
        }, true);
    }

    /**
     * deleteDevice 删除设备
     *
     * @param deviceId 设备id
     * @param callback deleteDeviceCallback
     * @param isRetry isRetry
     */
    public synchronized void deleteDevice(String deviceId, CommonCallback<String> callback, boolean isRetry) {
        boolean hasAgree = SpUtils.getInstance().getBoolean(HAS_AGREE_HW_STATEMENT, false);
        if (!hasAgree) {
            LogUtils.d(TAG, "deleteDevice " + NOT_AGREE_HW_STATEMENT);
            callback.onFail(NOT_AGREE_HW_STATEMENT);
            return;
        }
        if (!isSupportDeviceUpload()) {
            LogUtils.d(TAG, "deleteDevice is not support");
            callback.onFail(NOT_SUPPORT_MSG);
            return;
        }
        // Delete request for one device; failure handling follows the same authorization-retry
        // rule.
        DeviceUploadApiHelper.deleteDevice(deviceId, new CommonCallback<String>() {
            @Override
            public void onSuccess(String msg) {
                callback.onSuccess(msg);
                LogUtils.d(TAG, "deleteDevice device success ");
            }

            @Override
            public void onFail(String msg) {
                if (TextUtils.isEmpty(msg)) {
                    LogUtils.e(TAG, "deleteDevice msg is null");
                    callback.onFail(msg);
                    return;
                }
                LogUtils.e(TAG, "deleteDevice device onFail msg = " + msg);
                if ((!msg.contains("401") && !msg.contains("Authorization")) || !isRetry) {
                    callback.onFail(msg);
                } else {
                    TokenManager.getInstance().tokenAuthFail(newToken -> {
                        LogUtils.d(TAG, "deleteDevice get ");
                        if (TextUtils.isEmpty(newToken)
                            || TokenManager.getInstance().getAccessToken().equals(newToken)) {
                            callback.onFail(msg);
                        } else {
                            // Repeats only this device's delete, with no further retry.
                            deleteDevice(deviceId, callback, false);
                        }
                    });
                }
            }
        });
    }

    /**
     * getDeviceDetail 获取设备详情
     *
     * @param deviceId 设备id
     * @param callback getDeviceDetail
     * @param isRetry isRetry
     */
    public synchronized void getDeviceDetail(String deviceId, CommonCallback<DeviceData> callback, boolean isRetry) {
        boolean hasAgree = SpUtils.getInstance().getBoolean(HAS_AGREE_HW_STATEMENT, false);
        if (!hasAgree) {
            LogUtils.d(TAG, "getDeviceDetail " + NOT_AGREE_HW_STATEMENT);
            callback.onFail(NOT_AGREE_HW_STATEMENT);
            return;
        }
        if (!isSupportDeviceUpload()) {
            LogUtils.d(TAG, "getDeviceDetail is not support");
            callback.onFail(NOT_SUPPORT_MSG);
            return;
        }
        // DeviceDetailCallback handles the reply, including the one token retry.
        DeviceUploadApiHelper.getDeviceInfo(deviceId, new DeviceDetailCallback(this, callback, isRetry, deviceId));
    }

    /**
     * getDeviceList 获取设备列表
     *
     * @param callback callback
     * @param isRetry isRetry
     */
    public synchronized void getDeviceList(CommonCallback<List<DeviceInfoFromCloud>> callback, boolean isRetry) {
        boolean hasAgree = SpUtils.getInstance().getBoolean(HAS_AGREE_HW_STATEMENT, false);
        if (!hasAgree) {
            LogUtils.d(TAG, "getDeviceList " + NOT_AGREE_HW_STATEMENT);
            callback.onFail(NOT_AGREE_HW_STATEMENT);
            return;
        }
        if (!isSupportDeviceUpload()) {
            LogUtils.d(TAG, "getDeviceList is not support");
            callback.onFail(NOT_SUPPORT_MSG);
            return;
        }
        DeviceUploadApiHelper.getDeviceList(new CommonCallback<List<DeviceInfoFromCloud>>() {
            @Override
            public void onSuccess(List<DeviceInfoFromCloud> deviceInfos) {
                callback.onSuccess(deviceInfos);
                // The caller gets the list as received, even null; null is only logged as size 0.
                int size = deviceInfos == null ? 0 : deviceInfos.size();
                LogUtils.d(TAG, "getDeviceList device success size = " + size);
            }

            @Override
            public void onFail(String msg) {
                if (TextUtils.isEmpty(msg)) {
                    LogUtils.e(TAG, "getDeviceList msg is null");
                    callback.onFail(msg);
                    return;
                }
                LogUtils.e(TAG, "getDeviceList device onFail msg = " + msg);
                // Non-authorization failures, or any failure on a call that is already a retry, go
                // straight to the caller.
                if ((!msg.contains("401") && !msg.contains("Authorization")) || !isRetry) {
                    callback.onFail(msg);
                } else {
                    TokenManager.getInstance().tokenAuthFail(newToken -> {
                        LogUtils.d(TAG, "getDeviceList get");
                        if (TextUtils.isEmpty(newToken)
                            || TokenManager.getInstance().getAccessToken().equals(newToken)) {
                            callback.onFail(msg);
                        } else {
                            // Repeats the list request once with no further retry.
                            getDeviceList(callback, false);
                        }
                    });
                }
            }
        });
    }

    /**
     * modifyDeviceName 修改设备名称
     *
     * @param deviceId 设备id
     * @param deviceName 设备名称
     * @param callback callback
     * @param isRetry isRetry
     */
    public void modifyDeviceName(String deviceId, String deviceName, CommonCallback<String> callback, boolean isRetry) {
        // Unlike the other requests, this method is not synchronized.
        boolean hasAgree = SpUtils.getInstance().getBoolean(HAS_AGREE_HW_STATEMENT, false);
        if (!hasAgree) {
            LogUtils.d(TAG, "modifyDeviceName " + NOT_AGREE_HW_STATEMENT);
            callback.onFail(NOT_AGREE_HW_STATEMENT);
            return;
        }
        if (!isSupportDeviceUpload()) {
            LogUtils.d(TAG, "modifyDeviceName is not support");
            callback.onFail(NOT_SUPPORT_MSG);
            return;
        }
        DeviceUploadApiHelper.modifyDeviceName(deviceId, deviceName, new CommonCallback<String>() {
            @Override
            public void onSuccess(String msg) {
                callback.onSuccess(msg);
                LogUtils.d(TAG, "modifyDeviceName device success");
            }

            @Override
            public void onFail(String msg) {
                if (TextUtils.isEmpty(msg)) {
                    LogUtils.e(TAG, "modifyDeviceName msg is null");
                    callback.onFail(msg);
                    return;
                }
                LogUtils.e(TAG, "modifyDeviceName device onFail msg = " + msg);
                if ((!msg.contains("401") && !msg.contains("Authorization")) || !isRetry) {
                    callback.onFail(msg);
                } else {
                    TokenManager.getInstance().tokenAuthFail(newToken -> {
                        LogUtils.d(TAG, "modifyDeviceName get");
                        if (TextUtils.isEmpty(newToken)
                            || TokenManager.getInstance().getAccessToken().equals(newToken)) {
                            callback.onFail(msg);
                        } else {
                            // Repeats the rename once with the same id and name and no further
                            // retry.
                            modifyDeviceName(deviceId, deviceName, callback, false);
                        }
                    });
                }
            }
        });
    }

    /**
     * isSupportDeviceUpload 获取是否支持设备上传
     *
     * @return isSupportDeviceUpload
     */
    public boolean isSupportDeviceUpload() {
        // Read by every request before anything is sent.
        return isSupportDeviceUpload;
    }

    /**
     * setSupportDeviceUpload
     *
     * @param isSupportDeviceUpload 是否支持设备上传
     */
    public void setSupportDeviceUpload(boolean isSupportDeviceUpload) {
        // Must be set to true before any request can succeed.
        this.isSupportDeviceUpload = isSupportDeviceUpload;
    }
}
