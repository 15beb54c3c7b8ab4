/*
 * Presenter contract with two no-argument calls that show and hide controls.
 */
package com.huawei.audiogenesis.contract;

import com.huawei.mvp.presenter.Presenter;

public interface ControlView extends Presenter {
    /**
     * showControls
     */
    void showControls();

    /**
     * hideControls
     */
    void hideControls();
}
