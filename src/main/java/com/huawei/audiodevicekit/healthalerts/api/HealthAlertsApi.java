/*
 * Health alert support for earbuds, reached through its route path and the HealthAlertsService
 * interface. startCheck hands a ThresholdTask to the shared executor. The task asks the device for
 * its current threshold, and ThresholdListener passes type-2 replies back to getFeatureConfig and
 * syncThreshold. syncThreshold writes the configured interval and threshold to the device unless
 * they are invalid or already match. setAlertEnabled and queryAlert wrap the switch commands of
 * MbbCmdApi and turn their replies into callback results.
 */
package com.huawei.audiodevicekit.healthalerts.api;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.WearTimeNotifyQueryResult;
import com.huawei.audiodevicekit.core.healthalerts.HealthAlertsService;
import com.huawei.audiodevicekit.utils.ExecutorHolder;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.libresource.bean.FeatureConfigBean;
import com.huawei.libresource.helper.FeatureConfigUtil;
import com.huawei.libresource.helper.FeatureConfigUtil.ConfigKey;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/healthalerts/service/HealthAlertsApi")
public class HealthAlertsApi implements HealthAlertsService {
    private static final String TAG = HealthAlertsApi.class.getSimpleName();

    /**
     * start thread query to set sync threshold
     *
     * @param mac       device mac
     * @param context   context
     * @param productId product id
     */
    @Override
    public void startCheck(Context context, String productId, String mac) {
        // Any null argument ends the call silently, and no task is scheduled.
        if (context == null || productId == null || mac == null) {
            return;
        }
        ExecutorHolder.getInstance().execute(new ThresholdTask(this, mac, context, productId));
    }

    /**
     * set alert enable
     *
     * @param mac                  device mac
     * @param enable               alert enable
     * @param alertStateCallback   alert state change
     */
    @Override
    public void setAlertEnabled(String mac, boolean enable, AlertStateCallback alertStateCallback) {
        MbbCmdApi.getDefault().setHealthAlertsSwitch(enable ? 1 : 0,
                new IRspListener<Integer>() {
                    @Override
                    public void onSuccess(Integer status) {
                        // The callback receives whether the device returned status 100000, not the
                        // state that was requested.
                        alertStateCallback.onAlertChanged(status == 100000);
                    }

                    @Override
                    public void onFailed(int code) {
                        alertStateCallback.onAlertChanged(false);
                    }
                }, mac);
    }

    /**
     * query alert enable
     *
     * @param mac                  device mac
     * @param alertResultCallback  alert enable callback
     */
    @Override
    public void queryAlert(String mac, AlertResultCallback alertResultCallback) {
        MbbCmdApi.getDefault().getHealthAlertsSwitch(
                new IRspListener<WearTimeNotifyQueryResult>() {
                    @Override
                    public void onSuccess(WearTimeNotifyQueryResult result) {
                        // A reply of any report type other than 1 gives no callback at all; only a
                        // failure reports (false, false).
                        if (result.getReportType() == 1) {
                            alertResultCallback.onResult(true, result.isOpen());
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        alertResultCallback.onResult(false, false);
                    }
                }, mac);
    }

    @Override
    public void init(Context context) {
    }

    /**
     * Prefers the loaded feature config and falls back to the local copy from the context; the
     * result may still be null, which ThresholdListener checks.
     */
    final FeatureConfigBean getFeatureConfig(Context context) {
        FeatureConfigBean featureConfig = FeatureConfigUtil.loadFeatureConfig();
        if (featureConfig != null) {
            return featureConfig;
        }

        return FeatureConfigUtil.loadLocalFeatureConfig(context);
    }

    private void setAlertsThreshold(String mac, int validInterval, int threshold,
                                    IRspListener<Integer> listener) {
        MbbCmdApi.getDefault().setHealthAlertsThreshold(validInterval, threshold, listener, mac);
    }

    final void syncThreshold(String mac, String productId,
                       FeatureConfigBean featureConfig, WearTimeNotifyQueryResult result) {
        JSONObject object =
                FeatureConfigUtil.getSpecificConfig(featureConfig, productId, ConfigKey.CONFIG_0, "healthy_prompt");
        int validInterval;
        int threshold;
        // A missing or non-integer key makes the sync stop silently, without logging or sending a
        // command.
        try {
            validInterval = object.getInt("ear_validInterval");
            threshold = object.getInt("ear_threshold");
        } catch (JSONException e) {
            return;
        }

        LogUtils.d(TAG, "setHealthAlertsThreshold validInterval="
                + validInterval + ",threshold=" + threshold);

        // Thresholds under 60 are never sent; for example 59 stops here, while 60 goes on to the
        // duplicate check.
        if (threshold < 60) {
            return;
        }

        // Avoids a redundant write: if the device already reports validInterval 10 and threshold
        // 60 and the config says the same, nothing is sent, while a device value of 10/30 is
        // overwritten. A null result always leads to a write.
        if (result != null && result.getValidInterval() == validInterval
                && result.getThreshold() == threshold) {
            LogUtils.d(TAG, "setHealthAlertsThreshold Duplicate data");
            return;
        }

        setAlertsThreshold(mac, validInterval, threshold, new IRspListener<Integer>() {
            // A successful write needs no follow-up; a failure is only logged and not retried.
            @Override
            public void onSuccess(Integer info) {
            }

            @Override
            public void onFailed(int code) {
                LogUtils.d(TAG, "setHealthAlertsThreshold onFailed=" + code);
            }
        });
    }

    final void queryThreshold(String mac, IRspListener<WearTimeNotifyQueryResult> listener) {
        MbbCmdApi.getDefault().getHealthAlertsThreshold(listener, mac);
    }
}
