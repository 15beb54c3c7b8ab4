package com.huawei.audiodevicekit.factoryreset.contract;

import com.huawei.mvp.presenter.ContextView;
import com.huawei.mvp.ui.UiView;

/**
 * Screen callbacks driven by the presenter; the activity moves its UI work onto the UI thread
 * itself with runOnUiThread.
 */
public interface ResetView extends UiView, ContextView {
    /**
     * Shows the reset dialog for the given result code.
     *
     * @param isCheck whether the dialog asks to confirm the reset
     * @param errorCode result code
     */
    void showResetResult(boolean isCheck, int errorCode);

    /**
     * Called when the data channel of the device is disconnected.
     */
    void showResetIdle();

    /**
     * Shows the resetting state.
     */
    void showResetInProgress();
}
