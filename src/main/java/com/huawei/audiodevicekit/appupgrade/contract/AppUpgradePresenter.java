package com.huawei.audiodevicekit.appupgrade.contract;

import com.huawei.audiodevicekit.appupgrade.bean.AudioUpgradeInfo;
import com.huawei.mvp.presenter.Presenter;

/**
 * 升级点
 */
public interface AppUpgradePresenter extends Presenter {
    /**
     * 停止接收服务器的结果
     */
    void stopListening();

    /**
     * 下载升级包
     */
    void startDownload(AudioUpgradeInfo apkUpgradeInfo);

    /**
     * 开始接收服务器的结果
     */
    void startListening();
}
