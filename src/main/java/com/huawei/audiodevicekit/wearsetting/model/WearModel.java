/*
 * Forwards wear-detection requests to the WearSettingService that ServiceLocator supplies at
 * construction. Both operations hand the service the callback's onWearStateResult, so a set and a
 * query both end in the same state report to the presenter.
 */
package com.huawei.audiodevicekit.wearsetting.model;

import com.huawei.audiodevicekit.core.wearsetting.WearSettingService;
import router.core.service.api.ServiceLocator;

public class WearModel implements WearContract {
    /**
     * callback for notify presenter to do something
     */
    private final Callback callback;

    private WearSettingService service;

    public WearModel(Callback callback) {
        this.callback = callback;
        service = ServiceLocator.getService(WearSettingService.class);
    }

    @Override
    public void setWearDetection(boolean enable, String macAddress) {
        service.setWearEnabled(enable, macAddress, callback::onWearStateResult);
    }

    @Override
    public void queryWearState(String macAddress) {
        service.queryWear(macAddress, callback::onWearStateResult);
    }
}
