package com.huawei.audiodevicekit.detailsettings.contract;

import com.huawei.mvp.presenter.ContextView;

/**
 * Details Settings View.
 *
 */
public interface DetailSettingsView extends ContextView {
    /**
     * update switch state.
     *
     * @param tipsProperty tipsProperty
     * @param value value
     */
    void updateSwitch(String tipsProperty, boolean value);

    /**
     * show dialog
     *
     * @param title title
     * @param message message
     * @param groupTag groupTag
     */
    void showDialog(String title, String message, String groupTag);

    /**
     * setCardText.
     *
     * @param cardTag cardTag
     * @param value value
     */
    void setCardText(String cardTag, String value);

    /**
     * setCardVisible.
     *
     * @param cardTag cardTag
     * @param visible visible
     */
    void setCardVisible(String cardTag, boolean visible);

    /**
     * refreshState.
     *
     * @param connected connected
     */
    void refreshState(boolean connected);

    /**
     * setCardEnabled.
     *
     * @param cardTag cardTag
     * @param value value
     */
    void setCardEnabled(String cardTag, boolean value);

    /**
     * onActiveVisible.
     *
     * @param cardTag cardTag
     * @param value value
     */
    void onActiveVisible(String cardTag, boolean value);

    /**
     * isClickable.
     *
     * @param cardTag cardTag
     * @param value value
     */
    void isClickable(String cardTag, boolean value);
}
