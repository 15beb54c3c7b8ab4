package com.huawei.audiodevicekit.core;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * AudioService: the base of every service interface. Each implementation is an ARouter
 * provider registered with @Route, so ServiceLocator finds it by path or by interface.
 */
public interface AudioService extends IProvider {
}
