/*
 * Implements the empty noise contract; construction only resolves the noise-control service
 * through the service locator and stores no fields.
 */
package com.huawei.audiogenesis.anc;

import com.huawei.audiodevicekit.core.noisecontrol.NoiseControlService;
import router.core.service.api.ServiceLocator;

/**
 * 降噪模式Presenter.
 */

public class NoisePresenter implements NoiseContract {

    public NoisePresenter(NoiseContract.NoiseView view) {
        NoiseControlService noiseControlService = ServiceLocator.getService(NoiseControlService.class);
    }
}
