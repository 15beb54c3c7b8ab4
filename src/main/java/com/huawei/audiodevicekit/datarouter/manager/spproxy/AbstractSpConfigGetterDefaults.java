/*
 * Static, untyped counterparts of the two default get methods of AbstractSpConfigGetter; each
 * takes the instance as thiz and does the same SpManager read, and the callback form passes any
 * exception to error.
 */
package com.huawei.audiodevicekit.datarouter.manager.spproxy;

import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

public final class AbstractSpConfigGetterDefaults {
    public static Object $default$get(AbstractSpConfigGetter thiz) {
        return SpManager.getInstance().get(thiz.dataRouterType(), thiz.dataType());
    }

    public static void $default$get(AbstractSpConfigGetter thiz, Consumer output, Consumer error) {
        try {
            output.accept(SpManager.getInstance().get(thiz.dataRouterType(), thiz.dataType()));
        } catch (Exception e) {
            error.accept(e);
        }
    }
}
