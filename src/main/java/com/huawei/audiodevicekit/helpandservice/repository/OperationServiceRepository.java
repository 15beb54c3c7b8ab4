/*
 * Fetches operation-service resources for a language and group through an API proxy. Each request
 * runs on the RxJava io scheduler and reports through an OperationServiceCallback. The two fetches
 * differ only in that one also sends a page size. Neither applies observeOn, so callbacks are not
 * moved to the main thread and must not assume they run there.
 */
package com.huawei.audiodevicekit.helpandservice.repository;

import com.huawei.audiodevicekit.cloudbase.ApiProxy;
import com.huawei.audiogenesis.operationservice.api.OperationServiceApi;
import com.huawei.audiodevicekit.helpandservice.bean.OperationServiceBean;
import com.huawei.audiodevicekit.utils.LogUtils;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class OperationServiceRepository {
    private static final String TAG = "OperationServiceRepository";

    /**
     * Created once per repository instance and shared by both fetches.
     */
    private final OperationServiceApi mOperationServiceApi
            = ApiProxy.getApi(OperationServiceApi.class);

    /**
     * getEffectiveResources
     *
     * @param languageCode languageCode
     * @param groupId groupId
     * @param groupKey groupKey
     * @param pageSize pageSize
     * @param callback callback
     */
    public void fetchEffectiveResources(String languageCode, int groupId, int groupKey, int pageSize,
                                        OperationServiceCallback callback) {
        // With no callback the request is not sent at all, since nothing could receive its result.
        if (callback == null) {
            return;
        }
        // pageSize is passed to the service unchecked.
        mOperationServiceApi.getEffectiveResources(languageCode, groupId, groupKey, pageSize)
                .subscribeOn(Schedulers.io())
                .subscribe(responseData -> {
                    LogUtils.i(TAG, "getEffectiveResources success");
                    callback.onOperationServiceSuccess(responseData);
                }, throwable -> {
                    LogUtils.i(TAG, "getEffectiveResources fail");
                    callback.onOperationServiceError(throwable);
                });
    }

    /**
     * fetchResources
     *
     * @param languageCode languageCode
     * @param groupId groupId
     * @param groupKey groupKey
     * @param callback callback
     */
    public void fetchResources(String languageCode, int groupId, int groupKey,
                               OperationServiceCallback callback) {

        // Same guard as above: no callback means no request.
        if (callback == null) {
            return;
        }
        // Same flow as fetchEffectiveResources, but without a page size.
        mOperationServiceApi.getResources(languageCode, groupId, groupKey)
                .subscribeOn(Schedulers.io())
                .subscribe(responseData -> {
                    LogUtils.i(TAG, "getResources success");
                    callback.onOperationServiceSuccess(responseData);
                }, throwable -> {
                    LogUtils.i(TAG, "getResources fail");
                    callback.onOperationServiceError(throwable);
                });
    }

}
