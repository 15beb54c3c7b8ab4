/*
 * Fills @Mac fields with the MAC carried by the inject context.
 */
package com.huawei.audiodevicekit.datarouter.collector.observer.injector;

import com.huawei.audiodevicekit.datarouter.base.annotations.manager.injector.Mac;
import com.huawei.audiodevicekit.datarouter.base.collector.observe.FieldInjector;
import com.huawei.audiodevicekit.datarouter.base.collector.observe.InjectContext;
import com.huawei.audiodevicekit.kitutils.utils.StringUtils;

/**
 * mac injector.
 *
 */
@SuppressWarnings("unused")
public class MacInjector implements FieldInjector<Mac, String> {

    @Override
    public String inject(InjectContext<Mac> context) {
        // An empty MAC falls back to the annotation's value, so the field gets that default
        // instead.
        return StringUtils.isEmpty(context.mac()) ? context.annotation().value() : context.mac();
    }
}
