/*
 * Fills @ZoneId fields with the device's default time-zone id.
 */
package com.huawei.audiodevicekit.datarouter.collector.observer.injector;

import android.os.Build;

import com.huawei.audiodevicekit.datarouter.base.annotations.manager.injector.ZoneId;
import com.huawei.audiodevicekit.datarouter.base.collector.observe.FieldInjector;
import com.huawei.audiodevicekit.datarouter.base.collector.observe.InjectContext;

/**
 * zoneId injector.
 *
 */
@SuppressWarnings("unused")
public class ZoneIdInjector implements FieldInjector<ZoneId, String> {

    @Override
    public String inject(InjectContext<ZoneId> context) {
        // java.time is available only from Android API 26, so older devices get the annotation's
        // value instead.
        if (Build.VERSION.SDK_INT >= 26) {
            return java.time.ZoneId.systemDefault().getId();
        }
        return context.annotation().value();
    }
}
