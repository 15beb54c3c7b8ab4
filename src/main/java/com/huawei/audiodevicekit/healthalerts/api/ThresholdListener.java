/*
 * Receives the device's threshold query reply for a ThresholdTask and, for reports of type 2,
 * loads the feature config through the task's api and calls syncThreshold with it. Other report
 * types, a null config and a failed query all end without any action.
 */
package com.huawei.audiodevicekit.healthalerts.api;

import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.WearTimeNotifyQueryResult;
import com.huawei.libresource.bean.FeatureConfigBean;

class ThresholdListener implements IRspListener<WearTimeNotifyQueryResult> {
    /**
     * Gives access to the api, context, MAC and product id captured when startCheck ran.
     */
    final ThresholdTask task;

    ThresholdListener(ThresholdTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(WearTimeNotifyQueryResult rspResult) {
        if (rspResult.getReportType() != 2) {
            return;
        }
        FeatureConfigBean featureConfig = task.api.getFeatureConfig(task.context);
        if (featureConfig == null) {
            return;
        }
        task.api.syncThreshold(task.deviceMac, task.productId, featureConfig, rspResult);
    }

    @Override
    public void onFailed(int code) {
    }
}
