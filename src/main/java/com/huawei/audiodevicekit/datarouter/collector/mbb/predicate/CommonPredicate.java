/*
 * Wraps a plain predicate as a machine step check, pairing it with the name and error code a
 * failing step reports; validate only delegates to the wrapped test.
 */
package com.huawei.audiodevicekit.datarouter.collector.mbb.predicate;

import com.huawei.audiodevicekit.kitutils.jdk8compatible.Predicate;

/**
 * A step check given as a predicate.
 */
public class CommonPredicate<T> extends MachineStepPredicate<T> {
    private final Predicate<T> predicate;

    public CommonPredicate(String name, int code, Predicate<T> predicate) {
        super(name, code);
        this.predicate = predicate;
    }

    @Override
    public boolean validate(T data) {
        return predicate.test(data);
    }
}
