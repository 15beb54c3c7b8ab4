package com.huawei.audiodevicekit.appupgrade.contract;

import com.huawei.audiodevicekit.appupgrade.bean.AudioUpgradeInfo;
import com.huawei.mvp.presenter.ContextView;

import java.util.List;

/**
 * 界面显示
 */
public interface CheckAppUpgradeView extends ContextView {
    /**
     * 显示下载进度
     */
    void showProgress(String appPackage, String progress);

    /**
     * 显示安装包下载路径
     */
    void showDownloadPath(String appPackage, String path);

    /**
     * 显示安装包是否下载成功
     */
    void showDownloadFail(String appPackage);

    /**
     * 显示可以升级的版本列表
     */
    void showAppList(List<AudioUpgradeInfo> appList);
}
