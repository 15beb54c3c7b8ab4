package com.huawei.audiodevicekit.core.ota;

import android.app.Activity;
import android.content.Context;

import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiodevicekit.core.AudioService;
import com.huawei.audiodevicekit.core.ota.callback.OtaCheckListener;

/**
 *  OTA mvp
 *
 */
public interface OtaService extends AudioService {

    /**
     * 检查升级
     *
     * @param context context
     * @param address 设备mac地址
     * @param deviceCountry deviceCountry
     * @param countrySN countrySN
     * @param listener 监听
     */
    void checkNewVersion(Context context, String address, String deviceCountry,
        String countrySN, OtaCheckListener listener);

    /**
     * 打开升级
     *
     * @param context context
     * @param filePath filePath
     * @param address address
     */
    void startOtaUpdate(Context context, String filePath, String address);

    /**
     * OTA升级
     *
     * @param activity activity
     * @param address address
     * @param filePath filePath
     * @param isForce isForce
     * @param version version
     * @param checksum checksum
     * @param differenceXml differenceXml
     * @param isSupportMtu isSupportMtu
     * @param isSupportDualBdAddrs isSupportDualBdAddrs
     */
    void startOta(Activity activity, String address, String filePath, boolean isForce, String version, long checksum,
        String differenceXml, boolean isSupportMtu, boolean isSupportDualBdAddrs);

    /**
     * the name the device page starts the upgrade page by
     */
    default void startUpgrade(Activity activity, String address, String filePath, boolean isForce, String version,
        long checksum, String differenceXml, boolean isSupportMtu, boolean isSupportDualBdAddrs) {
        startOta(activity, address, filePath, isForce, version, checksum, differenceXml, isSupportMtu,
            isSupportDualBdAddrs);
    }

    /**
     * 设置设备
     *
     * @param address address
     * @param partNumber partNumber
     */
    void setDeviceOta(String address, String partNumber);

    /**
     * 检测版本
     *
     * @param address address
     * @param info info
     */
    void checkVersion(String address, DeviceInfo info);

    /**
     * 判断是否下载
     *
     * @param address address
     */
    boolean isDownloading(String address);

    /**
     * 是否正在OTA升级
     *
     * @return 是否正在OTA升级
     */
    boolean isOtaInProgress();

    /**
     * Starts a download for the device address from url, with the expected md5 and version; the
     * same address is the key for isDownloading and cancelDownload.
     */
    void startDownload(String address, String url, String md5, String version);

    /**
     * Takes only the address, the same key that startDownload and isDownloading use.
     */
    void cancelDownload(String address);
}
