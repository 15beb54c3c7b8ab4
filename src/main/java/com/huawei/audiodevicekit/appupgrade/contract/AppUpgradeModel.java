package com.huawei.audiodevicekit.appupgrade.contract;

import com.huawei.mvp.model.MvpModel;

/**
 * 数据处理
 */
public interface AppUpgradeModel  extends MvpModel {
}
