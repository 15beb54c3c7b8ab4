/*
 * Declares fit-detection operations: start and stop, showing detecting and results, enabling the
 * check, loading, volume tip, back, messages, retry, connection errors, settings and a running
 * query.
 */
package com.huawei.audiodevicekit.fittingdetect.contract;

import com.huawei.mvp.presenter.Presenter;

public interface FitDetectView extends Presenter {
    void onStart();

    void onStop();

    void showDetecting();

    void showResultView();

    void setFitCheckEnabled(boolean enabled);

    void hideLoading();

    void showVolumeTip();

    void onBackPressed();

    void showMessage(String msg);

    void onRetry();

    void showConnectError();

    void showSettingsPage();

    boolean isFitCheckRunning();

}
