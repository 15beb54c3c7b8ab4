/*
 * Receives the outcome of OperationServiceRepository fetches: the response bean on success, or the
 * throwable on failure.
 */
package com.huawei.audiodevicekit.helpandservice.repository;

import com.huawei.audiodevicekit.helpandservice.bean.OperationServiceBean;

public interface OperationServiceCallback {

    /**
     * success return
     */
    void onOperationServiceSuccess(OperationServiceBean serviceBean);

    /**
     * error
     */
    void onOperationServiceError(Throwable throwable);

}
