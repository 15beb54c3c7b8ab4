/*
 * Declares the calls for the fit-detection screen: starting a check, showing main status progress,
 * fit results, volume level, wear state and settings, toggling sounding and reporting readiness.
 */
package com.huawei.audiodevicekit.fittingdetect.contract;

import com.huawei.audiobluetooth.layer.protocol.mbb.FitDetectResult;
import com.huawei.mvp.presenter.ContextView;

public interface FitDetectPresenter extends ContextView {
    void startFitCheck();

    void onGetBtMainStatusResult(int progress);

    void showFitResult(FitDetectResult fitDetectResult);

    void setSoundingEnabled(boolean enabled);

    boolean isFitCheckReady();

    void showVolumeLevel(int result);

    void updateWearState(boolean left, boolean right, boolean isCharging);

    void showCheckSettings();
}
