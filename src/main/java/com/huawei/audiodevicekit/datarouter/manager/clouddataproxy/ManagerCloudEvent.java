/*
 * Runs at the end of collection for data types whose metadata marks them as managed by the cloud,
 * and passes the collected items to CloudManager for upload. The outcome is only logged: a success
 * logs the item count and the response fields, and a failure logs the response fields as an error.
 */
package com.huawei.audiodevicekit.datarouter.manager.clouddataproxy;

import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.DataRouterMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.MetaMatcher;
import com.huawei.audiodevicekit.datarouter.base.annotations.collector.CollectorOnEnd;
import com.huawei.audiodevicekit.datarouter.base.context.DataRouterContext;
import com.huawei.audiodevicekit.datarouter.base.lifecycle.LifecycleEvent;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

import java.util.List;

/**
 * 自动上传至云端操作
 */
@CollectorOnEnd
public class ManagerCloudEvent implements LifecycleEvent {

    private static final String TAG = "DataRouter_ManagerCloudEvent";

    @Override
    public MetaMatcher<DataRouterMeta, ?> matcher() {
        return MetaMatcher.IS_MANAGER_BY_CLOUD;
    }

    @Override
    public void onEvent(DataRouterContext context) {
        // Data that is null or empty is skipped, so no upload happens and no manager events are
        // posted.
        List data = context.data();
        if (ObjectUtils.isEmpty(data)) {
            return;
        }
        // Raw types are used because the context does not fix the item type at compile time.
        Class dataType = context.dataType();
        // Some APIs are called once per item, so this success log can appear several times for one
        // batch.
        CloudManager.getInstance().upload(dataType, data, baseResponse -> {
            PluginAccess.loadPlugin(Logger.class).i(TAG,
                    ObjectUtils.format("[%s] upload data to cloud success, size=%s, status=%d, code=%s, message=%s",
                            dataType.getSimpleName(), data.size(), baseResponse.getStatus(),
                            baseResponse.getCode(), baseResponse.getMessage()));
        }, baseResponse -> {
            // A failure is only logged, and the data is not retried or kept.
            PluginAccess.loadPlugin(Logger.class).e(TAG,
                    ObjectUtils.format("[%s] upload data to cloud failed, status=%d, code=%s, message=%s",
                            dataType.getSimpleName(), baseResponse.getStatus(),
                            baseResponse.getCode(), baseResponse.getMessage()));

        });

    }
}
