/*
 * Adapts firmware load results to an RxJava emitter for OTASilentService.downloadAndUpgrade: a
 * loaded record is passed on with onNext, while a failure is only logged.
 */
package com.huawei.audiodevicekit.ota.service;

import com.huawei.audiodevicekit.ota.ui.listener.FirmwareDownLoadListener;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbSilentUpgradeRecord;
import com.huawei.audiodevicekit.utils.LogUtils;

import io.reactivex.rxjava3.core.ObservableEmitter;

/**
 * 下载固件包并连接SPP的监听
 */
class DownloadEmitterListener implements FirmwareDownLoadListener {
    final ObservableEmitter emitter;

    DownloadEmitterListener(OTASilentService service,
            ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onLoadFail(String msg) {
        LogUtils.d(OTASilentService.TAG, "onLoadFail msg = " + msg);

    }

    @Override
    public void onLoadSuccess(DbSilentUpgradeRecord record) {
        LogUtils.d(OTASilentService.TAG, "onLoadSuccess");
        // The record goes to the emitter created in downloadAndUpgrade, whose doOnNext then
        // connects SPP and starts the upgrade.
        emitter.onNext(record);
    }
}
