package com.huawei.audiodevicekit.nps.callback;

import com.huawei.audiodevicekit.nps.bean.NpsDataBean;

/**
 * Reports either loaded survey data or an error message string.
 */
public interface NpsDataCallback {
    /**
     * on Nps Data Loaded
     *
     * @param npsData nps data
     */
    void onDataLoaded(NpsDataBean npsData);

    /**
     * on error callback
     *
     * @param errMsg error message
     */
    void onError(String errMsg);
}
