package com.huawei.audiodevicekit.healthalerts.card.view;

import com.huawei.mvp.presenter.ContextView;

/**
 * health alerts view
 *
 */
public interface HealthAlertsView extends ContextView {
    /**
     * set result
     *
     * @param result result
     * @param isOpen open
     */
    void onSetResult(boolean result, boolean isOpen);

    /**
     * return get result
     *
     * @param result result
     * @param isOpen open
     */
    void onGetResult(boolean result, boolean isOpen);
}
