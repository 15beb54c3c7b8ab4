package com.huawei.audiodevicekit.audiodetail.view;

import com.huawei.audiodevicekit.audiodetail.mvp.contract.DetailPresenter;

/**
 * The device detail page's presenter contract, as the presenter implements it.
 */
public interface DeviceDetailContract extends DetailPresenter {
}
