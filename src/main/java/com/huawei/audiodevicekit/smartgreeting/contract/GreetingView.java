package com.huawei.audiodevicekit.smartgreeting.contract;

import com.huawei.mvp.presenter.ContextView;

/**
 * View class of smart greeting.
 */
public interface GreetingView extends ContextView {
    /**
     * Smart greeting result feedback of set
     *
     * @param status set status
     */
    void onSetGreetingStateResult(boolean status);

    /**
     * Update language checked status
     *
     * @param language selected language
     * @param isUserAction false if the language was reported by the device and is kept as the current one
     */
    void updateLanguage(String language, boolean isUserAction);

    /**
     * Sets greeting check.
     *
     * @param go the checked status
     */
    void setGreetingChecked(boolean go);

    /**
     * Close.
     */
    void close();

    /**
     * Set smart greeting language
     *
     * @param status set status
     */
    void onSetDeviceLanguageResult(boolean status);
}
