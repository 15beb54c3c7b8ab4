package com.huawei.audiodevicekit.smartgreeting.model;

import com.huawei.mvp.model.MvpModel;

/**
 * Model class of smart greeting.
 */
public interface GreetingModel extends MvpModel {
    /**
     * Get smartGreeting status.
     */
    void fetchGreetingState();

    /**
     * Click to change greeting state.
     *
     * @param go True or false.
     */
    void setGreetingEnabled(boolean go);

    /**
     * Get device language.
     */
    void fetchDeviceLanguage();

    /**
     * Set smartGreeting language.
     *
     * @param language Now language.
     */
    void setDeviceLanguage(String language);

    /**
     * The interface Model callback.
     */
    interface ModelCallback {
        /**
         * Set smartGreeting status callback.
         *
         * @param object object
         */
        void onSetGreetingStateResult(boolean object);

        /**
         * Get smartGreeting status callback.
         *
         * @param object object
         */
        void onGetGreetingStateResult(boolean object);

        /**
         * Get device language callback.
         *
         * @param language language
         */
        void onGetDeviceLanguageResult(String language);

        /**
         * Set device language callback.
         *
         * @param object object
         */
        void onSetDeviceLanguageResult(boolean object);
    }
}
