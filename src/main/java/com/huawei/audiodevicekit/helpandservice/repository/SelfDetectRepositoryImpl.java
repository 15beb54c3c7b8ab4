/*
 * Backs self-detection with a SelfDetectService found through ServiceLocator at construction. When
 * no service is found, the support check returns false and launching is a logged no-op.
 */
package com.huawei.audiodevicekit.helpandservice.repository;

import android.content.Context;

import com.huawei.audiodevicekit.core.selfdetect.SelfDetectService;
import com.huawei.audiodevicekit.utils.LogUtils;
import router.core.service.api.ServiceLocator;

public class SelfDetectRepositoryImpl implements SelfDetectRepository {
    private static final String TAG = "TipsDetailRepository";

    private SelfDetectService detectService;

    public SelfDetectRepositoryImpl(SelfDetectCallback callback) {
        // Looked up only once, so a service registered after construction is not seen by this
        // instance.
        detectService = ServiceLocator.getService(SelfDetectService.class);

    }

    @Override
    public boolean isDetectEnabled(String modelid) {
        if (detectService != null) {
            // The answer comes entirely from the service.
            return detectService.isDetectSupported(modelid);
        } else {
            LogUtils.i(TAG, "getDetectEnable detectService is null !!!");
            return false;
        }
    }

    @Override
    public void startDetectActivity(Context context) {
        if (detectService == null) {
            LogUtils.i(TAG, "startDetectActivity detectService is null !!!");
            return;
        }
        detectService.startDetect(context);
    }
}
