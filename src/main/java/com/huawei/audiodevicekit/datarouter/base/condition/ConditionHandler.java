package com.huawei.audiodevicekit.datarouter.base.condition;

import java.util.List;

/**
 * ConditionHandler
 *
 */
public interface ConditionHandler {
    /**
     * filterByPackageName
     *
     * @param target  target
     * @param classes classes
     * @param <T>     T
     * @return list
     */
    <T> List<Class<T>> filterByPackageName(Object target, List<Class<T>> classes);
}
