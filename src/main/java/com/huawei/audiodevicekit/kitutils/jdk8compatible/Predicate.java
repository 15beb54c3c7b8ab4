package com.huawei.audiodevicekit.kitutils.jdk8compatible;

/**
 * java.util.function.Predicate for platforms without Java 8 library support
 */
public interface Predicate<T> {
    boolean test(T t);
}
