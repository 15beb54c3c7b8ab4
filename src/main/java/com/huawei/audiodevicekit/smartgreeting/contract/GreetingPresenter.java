package com.huawei.audiodevicekit.smartgreeting.contract;

import com.huawei.mvp.presenter.Presenter;

/**
 * The type Greeting presenter.
 */
public interface GreetingPresenter extends Presenter {
    /**
     * Fetch greeting state.
     */
    void fetchGreetingState();

    /**
     * Sets greeting enabled.
     *
     * @param enabled the enabled
     */
    void setGreetingEnabled(boolean enabled);

    /**
     * Fetch device language.
     */
    void fetchDeviceLanguage();

    /**
     * Unregister.
     */
    void unregister();

    /**
     * Sets device language.
     *
     * @param language the language
     */
    void setDeviceLanguage(String language);

    /**
     * Register.
     */
    void register();
}
