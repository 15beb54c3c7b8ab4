/*
 * Logs the success result or the failure code of a set-device-time request under the
 * TabDevicePresenter tag.
 */
package com.huawei.audiogenesis.presenter;

import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiodevicekit.utils.LogUtils;

class SetDeviceTimeListener implements IRspListener<Integer> {
    /**
     * The presenter argument is not stored; the listener only logs.
     */
    SetDeviceTimeListener(TabDevicePresenter tabDevicePresenter) {
    }

    @Override
    public void onSuccess(Integer result) {
        LogUtils.i("TabDevicePresenter", "setDeviceTime onSuccess == " + result);
    }

    @Override
    public void onFailed(int errorCode) {
        LogUtils.i("TabDevicePresenter", "setDeviceTime onFailed == " + errorCode);
    }
}
