/*
 * Static, untyped counterparts of the default set methods of AbstractSpConfigSetter, taking the
 * instance as thiz; the callback form calls success with the saved data only when SpManager.set
 * does not throw, and otherwise calls error.
 */
package com.huawei.audiodevicekit.datarouter.manager.spproxy;

import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

public final class AbstractSpConfigSetterDefaults {
    public static void $default$set(AbstractSpConfigSetter thiz, Object data) {
        SpManager.getInstance().set(thiz.dataRouterType(), thiz.dataType(), data);
    }

    public static void $default$set(AbstractSpConfigSetter thiz, Object data, Consumer success, Consumer error) {
        try {
            SpManager.getInstance().set(thiz.dataRouterType(), thiz.dataType(), data);
            success.accept(data);
        } catch (Exception e) {
            error.accept(e);
        }
    }
}
