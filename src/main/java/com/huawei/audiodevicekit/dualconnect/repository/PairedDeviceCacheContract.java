package com.huawei.audiodevicekit.dualconnect.repository;

import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceInfo;
import com.huawei.mvp.model.MvpModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备连接列表缓存功能模块接口。
 *
 */
public interface PairedDeviceCacheContract extends MvpModel {
    /**
     * 将设备连接列表列表缓存到本地数据库。
     *
     * @param mac   耳机地址
     * @param infoList 配对列表
     */
    void savePairedDeviceList(String mac, List<PairedDeviceInfo> infoList);

    /**
     * 读取本地缓存的配对列表。
     *
     * @param mac 耳机地址
     */
    void queryCachedDeviceList(String mac);

    /**
     * 回调接口。
     */
    interface PairedDeviceCacheCallback {

        /**
         * 设备连接列表从数据库加载完成时回调。
         *
         * @param cachedPairedDeviceList 读取的数据库列表
         */
        void onPairedDevicesLoaded(ArrayList<PairedDeviceInfo> cachedPairedDeviceList);
    }
}
