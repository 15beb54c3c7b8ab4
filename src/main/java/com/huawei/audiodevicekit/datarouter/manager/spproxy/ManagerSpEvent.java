/*
 * A lifecycle event, selected by the IS_MANAGER_BY_SP matcher, that writes data carried by a
 * DataRouterContext to SharedPreferences. Only the final element of context.data() is written,
 * through SpManager.set, with context.dataType() passed as both the router type and the data type.
 */
package com.huawei.audiodevicekit.datarouter.manager.spproxy;

import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.DataRouterMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.MetaMatcher;
import com.huawei.audiodevicekit.datarouter.base.annotations.collector.CollectorOnEnd;
import com.huawei.audiodevicekit.datarouter.base.context.DataRouterContext;
import com.huawei.audiodevicekit.datarouter.base.lifecycle.LifecycleEvent;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

import java.util.List;

/**
 * <pre>
 *     desc  :  保存数据到SP事件.
 * </pre>
 */
@CollectorOnEnd
public class ManagerSpEvent implements LifecycleEvent {

    /**
     * 日志TAG
     */
    private static final String TAG = "DataRouter_ManagerSpEvent";

    @Override
    public MetaMatcher<DataRouterMeta, ?> matcher() {
        return MetaMatcher.IS_MANAGER_BY_SP;
    }

    @Override
    public void onEvent(DataRouterContext context) {
        List<?> data = context.data();
        // An empty list returns early, which also keeps the index below from becoming -1.
        if (ObjectUtils.isEmpty(data)) {
            return;
        }
        // 只保存最后一条数据
        Object last = data.get(data.size() - 1);
        // For data [a, b, c] only c is saved; SpManager.set throws IllegalStateException when
        // neither type is SP-managed.
        SpManager.getInstance().set(context.dataType(), context.dataType(), last);
    }
}
