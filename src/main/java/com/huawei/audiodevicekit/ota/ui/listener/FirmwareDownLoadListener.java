package com.huawei.audiodevicekit.ota.ui.listener;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbSilentUpgradeRecord;

/**
 * Receives the outcome of a firmware download: the stored record on success, or an error text.
 */
public interface FirmwareDownLoadListener {
    /**
     * 下载固件成功回调
     *
     * @param entity 结果对象
     */
    void onLoadSuccess(DbSilentUpgradeRecord entity);

    /**
     * 下载错误回调
     *
     * @param errorMessage 错误描述
     */
    void onLoadFail(String errorMessage);

}
