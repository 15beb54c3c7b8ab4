package com.huawei.audiodevicekit.touchsettings.nemotouchsettings.nemolongholddetail;

import com.huawei.audiobluetooth.layer.protocol.mbb.ANCControlInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.FunctionSetResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.LongClickFunction;
import com.huawei.mvp.model.MvpModel;

/**
 * Device access for the long-press page. Results arrive through ModelCallback, which the presenter
 * implements and passes in createModel.
 */
public interface NemoLongHoldModel extends MvpModel {
    /**
     * Every query and setting reply comes back here. A successful setting makes the presenter
     * query again, so the page shows what the device reports rather than what was clicked.
     */
    interface ModelCallback {
        /**
         * onNoiseControlQuerySuccess
         *
         * @param value value ANCControlInfo
         */
        void onNoiseControlQuerySuccess(ANCControlInfo value);

        /**
         * onNoiseControlQueryFail
         *
         * @param errorCode errorCode
         */
        void onNoiseControlQueryFail(int errorCode);

        /**
         * onNoiseControlSettingFail
         *
         * @param errorCode errorCode
         */
        void onNoiseControlSettingFail(int errorCode);

        /**
         * onNoiseControlSettingSuccess
         *
         * @param setResult setResult
         */
        void onNoiseControlSettingSuccess(int setResult);

        /**
         * onHoldFuncQuerySuccess
         *
         * @param value value
         */
        void onHoldFuncQuerySuccess(LongClickFunction value);

        /**
         * onListenerMusicQueryFail
         *
         * @param errorCode errorCode
         */
        void onListenerMusicQueryFail(int errorCode);

        /**
         * onHoldFuncSettingSuccess
         *
         * @param functionSetResult value
         */
        void onHoldFuncSettingSuccess(FunctionSetResult functionSetResult);

        /**
         * onListenerMusicSettingSuccess
         *
         * @param result result
         */
        void onListenerMusicSettingSuccess(int result);
    }

    /**
     * queryNoiseControl
     */
    void queryNoiseControl();

    /**
     * setNoiseControl
     *
     * @param setNoiseControl setNoiseControl
     * @param useLeft useLeft
     */
    void setNoiseControl(byte setNoiseControl, boolean useLeft);

    /**
     * queryListenerMusic
     */
    void queryListenerMusic();

    /**
     * setHoldFunction
     *
     * @param setFunc setFunc
     * @param useLeft useLeft
     */
    void setHoldFunction(byte setFunc, boolean useLeft);

    /**
     * queryHoldFunction
     */
    void queryHoldFunction();

}
