package com.huawei.audiodevicekit.touchsettings.ottertouchsettings;

import com.huawei.mvp.presenter.ContextView;

/**
 * OtterTouchSettings View
 */
public interface OtterTouchSettingsView extends ContextView {

    /**
     * on Double Click Set
     *
     * @param side     side
     * @param setValue set Value
     */
    void onDoubleClickSet(int side, int setValue);

    /**
     * On Noise Control Failed
     *
     * @param errorCode error Code
     */
    void onNoiseControlFailed(int errorCode);

    /**
     * On Noise Control Set
     *
     * @param value value
     */
    void onNoiseControlSet(int value);

    /**
     * On Double Click Failed
     *
     * @param errorCode error Code
     */
    void onDoubleClickFailed(int errorCode);

    /**
     * On Long Press Set
     *
     * @param side     side
     * @param setValue set Value
     */
    void onLongPressSet(int side, int setValue);

    /**
     * On Long Press Failed
     *
     * @param errorCode error Code
     */
    void onLongPressFailed(int errorCode);

}
